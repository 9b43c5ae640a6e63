/*
 * Sends a login request off the main thread and hands the server's reply to a listener.
 * doInBackground builds a LoginModel from the string params plus the application's website id,
 * serializes it with Gson and posts it with the stored refresh token through HttpClientNew.POST1;
 * any exception sets failed. onPostExecute then passes the reply's "result", "message" and "error"
 * fields to listener.onComplete, or (null, null, "1") when the request failed, the reply can't be
 * parsed, or the task was cancelled.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.login.LoginModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginTask extends AsyncTask<String, Void, String> {

    public final String logTag = UserLoginTask.class.getName();
    public ServiceInterfaceNew listener = null;
    public Context context;
    public static final String RESPONSE_LOGIN_FAIL = "false";
    /**
     * Written only in doInBackground's catch and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    public boolean failed = false;

    public UserLoginTask(Context context, ServiceInterfaceNew listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCancelled() {
        listener.onComplete(null, null, "1");
    }

    @Override
    public String doInBackground(String... params) {
        String result;

        try {

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            LoginModel loginModel = null;
            // Four params pass the fourth as an extra LoginModel argument; any other count uses
            // params[0..2], so fewer than three throws and is reported as a failure.
            if (params.length == 4) {
                loginModel = new LoginModel(params[0], params[1],
                        ((TBApplication) context.getApplicationContext())
                                .getmWebsiteId(), params[2], params[3]);
            } else {
                loginModel = new LoginModel(params[0], params[1],
                        ((TBApplication) context.getApplicationContext())
                                .getmWebsiteId(), params[2]);
            }
            String registrationUrl = context.getString(R.string.server_url)
                    + context.getString(R.string.login_url);
            String jsonData = gson.toJson(loginModel, LoginModel.class);
            // the request body holds the credentials, so only the URL is logged
            Logger.d(logTag, "Request: " + registrationUrl);
            String refresToken = TBUtils.getPreferences(
                    "refresh_token", "", context);
            result = HttpClientNew.POST1(registrationUrl, jsonData, refresToken);
        } catch (Exception e) {
            // The message may be null; onPostExecute ignores it because failed is set.
            result = e.getMessage();
            failed = true;
        }
        Logger.d(logTag, "Response: " + result);
        return result;

    }

    @Override
    public void onPostExecute(String result) {
        if (failed) {
            listener.onComplete(null, null, "1");
        } else {
            try {
                // getString throws if any of the three keys is missing, which sends the failure
                // triple instead.
                JSONObject jsonObject = new JSONObject(result);
                String responseCode = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                String error = jsonObject.getString("error");

                listener.onComplete(responseCode, message, error);
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onComplete(null, null, "1");
            }
        }
    }

}

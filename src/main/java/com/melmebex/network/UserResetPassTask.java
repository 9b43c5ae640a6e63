/*
 * Requests a password reset in the background and passes the server's reply to a listener. Only
 * params[0] is used, wrapped in a ResetPassModel, serialized and posted with the stored refresh
 * token; onPostExecute forwards the reply's "result", "message" and "error", or (null, null, "1")
 * on an exception, bad JSON or cancellation.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.login.ResetPassModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResetPassTask extends AsyncTask<String, Void, String> {

    public final String logTag = UserResetPassTask.class.getName();
    public ServiceInterfaceNew listener = null;
    public Context context;
    public static final String RESPONSE_SUCESS = "1",
            RESPONSE_NOT_REGISTERED = "2";
    public boolean failed = false;

    public UserResetPassTask(Context context, ServiceInterfaceNew listener) {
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
            Gson gson = new Gson();

            // Extra params are ignored; an empty array throws and is reported as a failure.
            ResetPassModel loginModel = new ResetPassModel(params[0]);
            String registrationUrl = context.getString(R.string.server_url)
                    + context.getString(R.string.reset_pass_url);
            String jsonData = gson.toJson(loginModel, ResetPassModel.class);
            Logger.d(logTag, "Request: " + registrationUrl + jsonData);
            String refresToken = TBUtils.getPreferences(
                    "refresh_token", "", this.context);
            result = HttpClientNew.POST1(registrationUrl, jsonData, refresToken);
        } catch (Exception e) {
            result = e.getMessage();
            // failed makes onPostExecute skip parsing and report failure.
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
                JSONObject jsonObject = new JSONObject(result);
                // All three keys must be present or getString throws into the failure branch.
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

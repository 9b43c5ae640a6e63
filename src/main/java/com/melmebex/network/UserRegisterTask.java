/*
 * Registers a user and, when the server accepts, logs the same user in during the same background
 * run. doInBackground posts a RegistrationModel built from params[0..2] and the website id; if the
 * reply's "result" is non-empty and neither "2" nor "0", it posts a LoginModel with the same three
 * params and the login reply replaces the registration reply. onPostExecute reports whichever
 * reply came last to the listener, falling back to (null, null, "1") on an exception, unparseable
 * JSON or cancellation.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.login.LoginModel;
import com.melmebex.login.RegistrationModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterTask extends AsyncTask<String, Void, String> {

    public final String logTag = UserRegisterTask.class.getName();
    public ServiceInterfaceNew listener = null;
    public Context context;
    /**
     * Registration reply codes that stop the follow-up login; the listener then receives them
     * unchanged.
     */
    public static final String RESPONSE_REGISTERED_FAILED = "0",
            RESPONSE_ALREADY_REGISTERED = "2";
    public boolean failed = false;

    public UserRegisterTask(Context context, ServiceInterfaceNew listener) {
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
            // Needs at least three params; a shorter array throws and the task reports failure.
            RegistrationModel gsonObject = new RegistrationModel(params[0],
                    params[1], params[2],
                    ((TBApplication) context.getApplicationContext())
                            .getmWebsiteId());
            String registrationUrl = context.getString(R.string.server_url)
                    + context.getString(R.string.registratoin_url);
            String jsonData = gson.toJson(gsonObject, RegistrationModel.class);
            // the request body holds the credentials, so only the URL is logged
            Logger.d(logTag, "Request: " + registrationUrl);
            String refresToken = TBUtils.getPreferences(
                    "refresh_token", "", this.context);
            result = HttpClientNew.POST1(registrationUrl, jsonData.toString(),
                    refresToken);

            // The registration reply must be JSON with a "result" key, or the exception marks the
            // whole task failed.
            JSONObject jsonObject = new JSONObject(result);
            // Example: a "result" of "1" triggers the login, while "0", "2" or an empty value
            // returns the registration reply as is.
            if (!TextUtils.isEmpty(jsonObject.getString("result"))
                    && !jsonObject.getString("result").equals(
                    RESPONSE_ALREADY_REGISTERED)
                    && !jsonObject.getString("result").equals(
                    RESPONSE_REGISTERED_FAILED)) {
                // registration succeeded: log the new user in
                LoginModel loginModel = new LoginModel(params[0], params[1],
                        ((TBApplication) context.getApplicationContext())
                                .getmWebsiteId(), params[2]);
                String loginUrl = context.getString(R.string.server_url)
                        + context.getString(R.string.login_url);
                String loginData = gson.toJson(loginModel, LoginModel.class);
                Logger.d(logTag, "Request: " + loginUrl);
                // Read again rather than reused for the login post.
                refresToken = TBUtils.getPreferences(
                        "refresh_token", "", this.context);
                // From here result holds the login reply, so the listener never sees the
                // registration reply's fields.
                result = HttpClientNew
                        .POST1(loginUrl, loginData, refresToken);
            }

        } catch (Exception e) {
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
                // Both the registration and the login reply must carry "result", "message" and
                // "error", or the listener is told the request failed.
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

/*
 * Sends the registration in the background and hands the parsed answer to the callback on the UI
 * thread. doInBackground builds an authorized multipart POST and returns the raw response body, or
 * "0" on any exception. onPostExecute reads result, message and error from that body as a JSON
 * object, and any body it cannot read that way ends in the fallback answer.
 */
package com.melmebex.clientChallenge;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.utility.TBUtils;

import java.io.File;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

/**
 * Registers the challenge player as multipart form data. params are first name, last name and
 * email, plus an optional fourth image path sent as the player's photo. The callback gets the
 * server's result, message and error, or ("0", error_msg, "1") when the request fails.
 */
public class SubmitUserDetailsTask extends AsyncTask<String, Void, String> {
    private Context context;
    private ServiceInterfaceNew<String> callback;

    public SubmitUserDetailsTask(Context c, ServiceInterfaceNew<String> callback) {
        context = c;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The application object supplies both the bearer token and the website id sent below.
            TBApplication tbApplication = (TBApplication) context.getApplicationContext();
            PostMethod httppost = new PostMethod(context.getString(R.string.server_url)
                    + context.getString(R.string.submit_challenge_user));
            httppost.addRequestHeader("Authorization", "Bearer " + tbApplication.getUserToken());
            HttpClient client = new HttpClient();
            // The connection timeout is in milliseconds, so connecting may take up to 100 seconds;
            // no read timeout is set here.
            client.getHttpConnectionManager().getParams().setConnectionTimeout(100000);

            // One slot more than params for website_id: three params give four parts, and four
            // params give five with the image at index 4. Fewer than three params throws here, is
            // caught, and ends as "0".
            Part[] parts = new Part[params.length + 1];
            parts[0] = new StringPart("first_name", params[0], "UTF-8");
            parts[1] = new StringPart("last_name", params[1], "UTF-8");
            parts[2] = new StringPart("email", params[2]);
            parts[3] = new StringPart("website_id", tbApplication.getmWebsiteId());
            if (params.length > 3) {
                FilePart filePart = new FilePart("image", new File(params[3]));
                filePart.setContentType("image/jpeg");
                // With no charset, the image part's Content-Type header carries none.
                filePart.setCharSet(null);
                parts[4] = filePart;
            }
            httppost.setRequestEntity(new MultipartRequestEntity(parts, httppost.getParams()));
            String response = TBUtils.executeForBody(client, httppost);
            Log.e("httpPost", "Response status: " + response);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // "0" is not a JSON object, so onPostExecute's parse fails and the callback gets the
            // fallback answer.
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // A non-object body or a missing "result", "message" or "error" key throws
            // JSONException and falls through to the catch.
            JSONObject jsonObj = new JSONObject(result);
            callback.onComplete(jsonObj.getString("result"), jsonObj.getString("message"), jsonObj.getString("error"));
        } catch (Exception e) {
            e.printStackTrace();
            // Error "1" marks a failure to callers that treat "0" as no error.
            callback.onComplete("0", context.getString(R.string.error_msg), "1");
        }
    }
}

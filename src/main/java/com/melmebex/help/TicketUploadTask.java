/*
 * Sends a support ticket as a multipart POST off the main thread and reports the outcome through
 * ServiceInterfaceNew. onPreExecute shows a progress dialog and onPostExecute dismisses it.
 * doInBackground returns the raw response body, or "0" on failure, and onPostExecute turns that
 * into result, message and error strings for the callback.
 */
package com.melmebex.help;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketUploadTask extends AsyncTask<String, Integer, String> {
    /**
     * Called once from onPostExecute with result, message and error.
     */
    private ServiceInterfaceNew<String> callback;
    private ProgressDialog progressDialog;

    /**
     * c must be an Activity, because onPostExecute casts it to check isDestroyed.
     */
    public TicketUploadTask(Context c, ServiceInterfaceNew<String> callback) {
        context = c;
        this.callback = callback;
    }

    private Context context;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, null, "Sending Ticket");
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            ((TBApplication) context.getApplicationContext())
                    .getmWebsiteId();
            // Token from the application object, sent as a Bearer Authorization header.
            String authtoken = ((TBApplication) context.getApplicationContext())
                    .getUserToken();
            String android_id = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            PostMethod httppost = new PostMethod(context.getString(R.string.server_url)
                    + context.getString(R.string.help_id));
            httppost.addRequestHeader("Authorization",
                    "Bearer " + authtoken);
            HttpClient client = new HttpClient();
            // 100 seconds, in milliseconds; this bounds only connection setup, not reading the
            // response.
            client.getHttpConnectionManager().getParams()
                    .setConnectionTimeout(100000);
            FilePart filePart = null;
            // One slot per argument plus one for device_id, which comes from ANDROID_ID rather
            // than params. Five arguments give six parts; six arguments give seven, with the file
            // last.
            Part[] parts = new Part[params.length + 1];
            // A sixth argument is the image path, split at the last slash into directory and file
            // name for the FilePart named screenshot.
            if (params.length > 5) {
                String fileName = params[5].substring(params[5].lastIndexOf("/") + 1);
                String path = params[5].substring(0, params[5].lastIndexOf("/") + 1);
                filePart = new FilePart("screenshot", new File(path, FilenameUtils.getName(fileName)));
                filePart.setContentType("image/jpeg");
                filePart.setCharSet(null);

                parts[0] = new StringPart("z_name", params[0]);
                parts[1] = new StringPart("z_email", params[1]);
                parts[2] = new StringPart("z_tag", params[2]);
                parts[3] = new StringPart("device_os", params[3]);
                parts[4] = new StringPart("device_id", android_id);
                parts[5] = new StringPart("z_description", params[4]);
                parts[6] = filePart;
            } else {
                parts[0] = new StringPart("z_name", params[0]);
                parts[1] = new StringPart("z_email", params[1]);
                parts[2] = new StringPart("z_tag", params[2]);
                parts[3] = new StringPart("device_os", params[3]);
                parts[4] = new StringPart("device_id", android_id);
                parts[5] = new StringPart("z_description", params[4]);
            }

            httppost.setRequestEntity(new MultipartRequestEntity(
                    parts, httppost.getParams()));
            String response = TBUtils.executeForBody(client, httppost);

            Log.e("httpPost", "Response status: " + response);

            return response;
        }

        catch (FileNotFoundException e) {
            // Each failure returns "0", which onPostExecute maps to onComplete("0", null, "1").
            e.printStackTrace();
            return "0";
        }

        catch (HttpException e) {
            e.printStackTrace();
            return "0";
        }

        catch (IOException e) {
            e.printStackTrace();
            return "0";
        }

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A response body that is not JSON, or that lacks result, message or error, raises
        // JSONException. In that case the callback gets the same failure as a network error, and
        // the progress dialog is still dismissed.
        if (result.equals("0")) {
            callback.onComplete(result, null, "1");
        } else {
            try {
                JSONObject jsonObj = new JSONObject(result);
                callback.onComplete(jsonObj.getString("result"), jsonObj.getString("message"), jsonObj.getString("error"));
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onComplete("0", null, "1");
            }
        }
        // The dialog is left alone once the activity has been destroyed.
        if (!((Activity) context).isDestroyed()) progressDialog.dismiss();

    }

}

/*
 * doInBackground builds the request from the stored date and compares that date with the server's.
 * onPostExecute hands the result flag, together with message and error, to the callback. Only the
 * failure path sets message and error.
 */
package com.melmebex.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.HttpClientNew;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import org.json.JSONObject;

/**
 * Asks the server (getData with checkUpdate) whether its data is newer than the last sync. The
 * callback gets true when the server's latest_date differs from the one stored in
 * tb_checkupdate; a failed request gives false with error "1".
 */
public class CheckForUpdate extends AsyncTask<Void, Void, Boolean> {

    public String tag = CheckForUpdate.class.getSimpleName();
    public Context context;
    public ServiceInterfaceNew<Boolean> callback;
    /**
     * message stays null and error stays "0" unless the request throws.
     */
    public String message = null;
    public String error = "0";

    public CheckForUpdate(Context context, ServiceInterfaceNew<Boolean> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            TBApplication app = (TBApplication) context.getApplicationContext();
            String lastDate = new DatabaseHandler(context).getRecordTbCheckUpdate(app.getmWebsiteId());
            JSONObject postData = new JSONObject();
            // A null or empty stored date is sent as an encoded empty string.
            postData.put("updated_date", TBUtils.encodingData(TextUtils.isEmpty(lastDate) ? "" : lastDate));
            postData.put("checkUpdate", "yes");
            postData.put("platform", "Android");
            String response = HttpClientNew.POST1(context.getString(R.string.server_url)
                    + context.getString(R.string.getData), postData.toString(), app.getUserToken());
            Logger.d(tag, "Response: " + response);
            String latestDate = new JSONObject(response).getJSONObject("result").getString("latest_date");
            // An empty latest_date counts as no change. A stored "A" and a server "A" give false;
            // a null stored date and a server "B" give true.
            return !TextUtils.isEmpty(latestDate) && !latestDate.equals(lastDate);
        } catch (Exception e) {
            Logger.e(tag, e.getMessage());
            message = e.getMessage();
            error = "1";
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean changed) {
        // The callback must be non-null, since it is called without a check.
        callback.onComplete(changed, message, error);
    }
}

package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.HttpClientNew;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.utility.Logger;

import org.json.JSONObject;

/**
 * Uploads the check-ins made on this device (tb_user_checkins_sync) in the background, the way
 * MyShowSyncUtilTask uploads personal events, and replaces tb_user_checkins with the server's list.
 */
public class MyShowCheckinsSyncUtilTask extends AsyncTask<Void, Void, Boolean> {

    public String TAG = MyShowCheckinsSyncUtilTask.class.getName();
    public Context context;

    public MyShowCheckinsSyncUtilTask(Context context) {
        this.context = context;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return syncUtilForPersonalEvents();
    }

    @Override
    public void onPostExecute(Boolean result) {
        Logger.d(TAG, "Check-ins synced: " + result);
    }

    /**
     * Syncs the check-ins (the name is the one SyncAsyncTask calls). Posts only when
     * tb_user_checkins_sync has rows; success needs error "0" and a result that is neither empty
     * nor "0", after which the local check-ins are replaced and the sync table cleared in one
     * transaction.
     */
    public boolean syncUtilForPersonalEvents() {
        boolean isSync = false;
        ScheduleDAOImpl scheduleDAOImpl = new ScheduleDAOImpl(context);
        DatabaseHandler databaseHandler = null;
        try {
            if (scheduleDAOImpl.getCountForSyncMyCheckins() > 0) {
                String response = HttpClientNew.POST1(context.getString(R.string.server_url)
                                + context.getString(R.string.sync_checkins),
                        scheduleDAOImpl.getMyCheckinsData().toString(),
                        ((TBApplication) context.getApplicationContext()).getUserToken());
                JSONObject json = new JSONObject(response);
                if (json.getString("error").equals("0")
                        && !TextUtils.isEmpty(json.getString("result"))
                        && !"0".equals(json.getString("result"))) {
                    databaseHandler = DatabaseHandler.getDatabaseInstence(context);
                    databaseHandler.open();
                    databaseHandler.beginTransaction();
                    JsonArray jsonArr = new JsonParser().parse(json.getString("result")).getAsJsonArray();
                    if (jsonArr != null && jsonArr.size() > 0) {
                        databaseHandler.deleteAllRecordsNormally("tb_user_checkins");
                        databaseHandler.insertRecordsNormally(jsonArr, "tb_user_checkins");
                        databaseHandler.deleteAllRecordsNormally("tb_user_checkins_sync");
                    }
                    databaseHandler.setTransactionSuccessful();
                    databaseHandler.endTranscation();
                    isSync = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
        return isSync;
    }
}

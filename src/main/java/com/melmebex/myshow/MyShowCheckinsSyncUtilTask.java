package com.melmebex.myshow;

import android.content.Context;

import com.melmebex.utility.Logger;

/**
 * Runs MyShowSyncUtilTask's check-in sync alone, in the background, when My Check-ins is left. No
 * dialog or toast, because it gets the application context.
 */
public class MyShowCheckinsSyncUtilTask extends MyShowSyncUtilTask {

    public MyShowCheckinsSyncUtilTask(Context context) {
        super(context);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return syncUtilForCheckins();
    }

    @Override
    public void onPostExecute(Boolean result) {
        Logger.d(TAG, "Check-ins synced: " + result);
    }
}

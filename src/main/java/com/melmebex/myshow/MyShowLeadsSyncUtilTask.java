package com.melmebex.myshow;

import android.content.Context;

import com.melmebex.utility.Logger;

/**
 * Runs MyShowSyncUtilTask's lead sync alone, in the background, when My Leads is left. No dialog
 * or toast, because it gets the application context.
 */
public class MyShowLeadsSyncUtilTask extends MyShowSyncUtilTask {

    public MyShowLeadsSyncUtilTask(Context context) {
        super(context);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return syncUtilForLeads();
    }

    @Override
    public void onPostExecute(Boolean result) {
        Logger.d(TAG, "Leads synced: " + result);
    }
}

package com.melmebex.myshow;

import android.content.Context;

import com.melmebex.utility.Logger;

/**
 * Runs MyShowSyncUtilTask's personal-event sync alone, in the background, when a My Show schedule
 * screen is left. No dialog or toast, because it gets the application context.
 */
public class MyShowPersonalEventSyncUtilTask extends MyShowSyncUtilTask {

    public MyShowPersonalEventSyncUtilTask(Context context) {
        super(context);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return syncUtilForPersonalEvents();
    }

    @Override
    public void onPostExecute(Boolean result) {
        Logger.d(TAG, "Personal events synced: " + result);
    }
}

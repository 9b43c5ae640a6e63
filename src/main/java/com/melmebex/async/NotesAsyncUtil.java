package com.melmebex.async;

import android.content.Context;

import com.melmebex.myshow.MyNotesDAOImpl.NotesModule;
import com.melmebex.myshow.MyShowSyncUtilTask;
import com.melmebex.utility.Logger;

/**
 * Sends the one note just saved on a detail screen, through MyShowSyncUtilTask's single-note sync,
 * in the background. No dialog or toast, because it gets the application context.
 */
public class NotesAsyncUtil extends MyShowSyncUtilTask {

    public NotesModule notesModule;
    public int id;

    public NotesAsyncUtil(Context context, NotesModule notesModule, int id) {
        super(context);
        this.notesModule = notesModule;
        this.id = id;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return syncUtilForNotes(notesModule, id);
    }

    @Override
    public void onPostExecute(Boolean result) {
        Logger.d(TAG, "Note synced: " + result);
    }
}

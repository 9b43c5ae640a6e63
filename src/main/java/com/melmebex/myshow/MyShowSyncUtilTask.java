/*
 * Uploads the user's locally stored notes and personal events to the server on a background thread
 * while a progress dialog is shown, then reports the outcome with a toast. doInBackground runs the
 * notes upload first and then the personal-event sync, whatever the notes upload returned. onPostExecute
 * dismisses the dialog and picks the toast from the combined result. Notes are grouped per module
 * into JSON objects that name the server-side key column, notes column and table, chosen by the
 * three private lookup methods.
 */
package com.melmebex.myshow;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.leadretrieval.LeadDAOImpl;
import com.melmebex.leadretrieval.LeadModel;
import com.melmebex.myshow.MyNotesDAOImpl.NotesModule;
import com.melmebex.network.HttpClientNew;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyShowSyncUtilTask extends AsyncTask<Void, Void, Boolean> {

    public String TAG = MyShowSyncUtilTask.class.getName();
    public Context context;
    /**
     * Scratch list that syncUtilForNotes clears and refills for each module, so after a run it
     * holds only the last module's notes.
     */
    public ArrayList<NoteData> notesList = new ArrayList<NoteData>();
    /**
     * Created in onPreExecute and dismissed in onPostExecute, and it stays null until the task
     * starts.
     */
    public ProgressDialog sendMessageDialog;


    public MyShowSyncUtilTask(Context context) {
        this.context = context;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();

        sendMessageDialog = ProgressDialog.show(context, null,
                "Sharing notes...");
        sendMessageDialog.show();
    }

    /**
     * Posts the notes of the schedule, exhibitor, speaker and attendee modules in one request. It
     * returns true only if at least one module had notes and nothing threw. When every module is
     * empty, nothing is sent and false is returned.
     */
    public boolean syncUtilForNotes() {

        boolean isSynced = false;
        ArrayList<NotesModule> syncModuleList = new ArrayList<NotesModule>();
        syncModuleList.add(NotesModule.SCHEDULE);
        syncModuleList.add(NotesModule.EXHIBITOR);
        syncModuleList.add(NotesModule.SPEAKER);
        syncModuleList.add(NotesModule.ATTENDEE);

        try {

            JSONObject obj = new JSONObject();
            JSONArray userTag = new JSONArray();
            String user_id = ((TBApplication) context.getApplicationContext()).getUserId_2();
            for (NotesModule notesModule : syncModuleList) {
                // Cleared before each module so that the previous module's notes are not sent
                // again under the wrong table.
                notesList.clear();
                MyNotesDAOImpl myNotesDAOImpl = new MyNotesDAOImpl(context);
                myNotesDAOImpl.getNotes(notesList, notesModule, user_id, null);
                Logger.d(TAG, "notesList.size: " + notesList);

                JSONObject notesObj = new JSONObject();

                // For SPEAKER this object becomes {keyCol: speaker_id, notesColName:
                // speaker_notes, table_name: tb_user_speaker_notes, notesDetail: [{value: id,
                // notes: text}, ...]}.
                notesObj.put("keyCol", getKeyColumn(notesModule));
                notesObj.put("notesColName", getNotesColumn(notesModule));
                notesObj.put("table_name", getTableName(notesModule));

                JSONArray notesDetailArr = new JSONArray();
                if (!notesList.isEmpty()) {
                    isSynced = true;
                    for (int i = 0; i < notesList.size(); i++) {
                        JSONObject userNoteDetail = new JSONObject();
                        userNoteDetail.put("value", notesList.get(i).getId());
                        userNoteDetail.put("notes", notesList.get(i).getNotes());
                        notesDetailArr.put(userNoteDetail);
                    }
                }

                notesObj.put("notesDetail", notesDetailArr);

                // Modules without notes are left out of the payload entirely.
                if (!notesList.isEmpty()) {
                    userTag.put(notesObj);
                }
            }

            if(isSynced) {
                // The response is not inspected, so success depends only on POST1 returning
                // without an exception.
                String response = HttpClientNew.POST1(context.getString(R.string.server_url) + "add_notes.php?",
                        userTag.toString(), ((TBApplication)context.getApplicationContext()).getUserToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSynced = false;
        }
        return isSynced;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // Both syncs always run; the task succeeds when either of them synced.
        boolean notesSynced = syncUtilForNotes();
        return syncUtilForPersonalEvents() || notesSynced;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Checks isShowing so that a dialog that was never created or is already gone is not
        // dismissed again.
        if (sendMessageDialog != null && sendMessageDialog.isShowing()) {
            sendMessageDialog.dismiss();
        }
        if (result == true) {
            TBToast.makeToast(context, "Sync Notes completed successfully", Toast.LENGTH_SHORT).show();
        } else {
            TBToast.makeToast(context, "Sync Notes Failed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts the locally read personal events when ScheduleDAOImpl counts at least one, then
     * replaces tb_personal_events with the rows the server returns. Success needs error "0" and a
     * result that is neither empty nor "0". A missing key makes getString throw, which is caught
     * and gives false.
     */
    public boolean syncUtilForPersonalEvents() {
        JSONArray jsonArray = new DatabaseHandler(context).getPersonalEventData();
        boolean isSync = false;

        DatabaseHandler databaseHandler = null;
        try {
            if (new ScheduleDAOImpl(context).getCountForPersonalEvent() > 0) {
                String response = HttpClientNew.POST1(((TBApplication) context
                                .getApplicationContext())
                                .getString(R.string.server_url)
                                + ((TBApplication) (context
                                .getApplicationContext()))
                                .getString(R.string.personal_event), jsonArray
                                .toString(),
                        ((TBApplication) context.getApplicationContext())
                                .getUserToken());
                JSONObject json = new JSONObject(response);
                if (json.getString("error").equals("0")
                        && !TextUtils.isEmpty(json.getString("result"))
                        && !"0".equals(json.getString("result"))) {
                    databaseHandler = DatabaseHandler
                            .getDatabaseInstence(context);
                    databaseHandler.open();
                    // The delete, the insert and the clearing of tb_sync_personal_events share one
                    // transaction, so the sync table is emptied only together with the refreshed
                    // events.
                    databaseHandler.beginTransaction();
                    try {
                        // The result field is itself a JSON array encoded as a string, so Gson parses
                        // it a second time. An empty array skips the table rewrite but still commits
                        // and counts as success.
                        JsonArray jsonArr = new JsonParser().parse(
                                json.getString("result")).getAsJsonArray();
                        if (jsonArr != null && jsonArr.size() > 0) {
                            databaseHandler.deleteAllRecordsNormally("tb_personal_events");
                            databaseHandler.insertRecordsNormally(jsonArr,
                                    "tb_personal_events");
                            databaseHandler.deleteAllRecordsNormally("tb_sync_personal_events");

                        }
                        databaseHandler.setTransactionSuccessful();
                    } finally {
                        databaseHandler.endTranscation();
                    }
                    isSync = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the handler whenever it was obtained, including after a failure.
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
        return isSync;
    }

    /**
     * Posts the check-ins made on this device (tb_user_checkins_sync) only when there are any.
     */
    public boolean syncUtilForCheckins() {
        ScheduleDAOImpl scheduleDAOImpl = new ScheduleDAOImpl(context);
        try {
            return scheduleDAOImpl.getCountForSyncMyCheckins() > 0
                    && postAndReplace(R.string.sync_checkins, scheduleDAOImpl.getMyCheckinsData().toString(), "tb_user_checkins");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts {user_id, website_id, leads} for the leads added, edited or deleted on this device
     * (tb_user_leads_sync) only when there are any.
     */
    public boolean syncUtilForLeads() {
        try {
            ArrayList<LeadModel> leads = new LeadDAOImpl(context).getMyCheckinsData();
            if (leads.isEmpty()) {
                return false;
            }
            TBApplication application = (TBApplication) context.getApplicationContext();
            PostLeadModel postLeadModel = new PostLeadModel();
            postLeadModel.setUser_id(application.getUserId_2());
            postLeadModel.setWebsite_id(application.getmWebsiteId());
            postLeadModel.setLeads(leads);
            return postAndReplace(R.string.sync_leads, new Gson().toJson(postLeadModel), "tb_user_leads");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts the body to the endpoint; success needs error "0" and a result that is neither empty
     * nor "0", after which the table is replaced with the server's list and its "_sync" table
     * cleared in one transaction.
     */
    public boolean postAndReplace(int endpoint, String body, String table) {
        DatabaseHandler databaseHandler = null;
        try {
            String response = HttpClientNew.POST1(context.getString(R.string.server_url) + context.getString(endpoint),
                    body, ((TBApplication) context.getApplicationContext()).getUserToken());
            JSONObject json = new JSONObject(response);
            if (json.getString("error").equals("0")
                    && !TextUtils.isEmpty(json.getString("result"))
                    && !"0".equals(json.getString("result"))) {
                databaseHandler = DatabaseHandler.getDatabaseInstence(context);
                databaseHandler.open();
                databaseHandler.beginTransaction();
                try {
                    JsonArray jsonArr = new JsonParser().parse(json.getString("result")).getAsJsonArray();
                    if (jsonArr != null && jsonArr.size() > 0) {
                        databaseHandler.deleteAllRecordsNormally(table);
                        databaseHandler.insertRecordsNormally(jsonArr, table);
                        databaseHandler.deleteAllRecordsNormally(table + "_sync");
                    }
                    databaseHandler.setTransactionSuccessful();
                } finally {
                    databaseHandler.endTranscation();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
        return false;
    }

    ///////////////////////////////// EXTRA SYNC UTIL CODE /////////////////////



    public boolean syncUtilForNotes(NotesModule notesModule, int id) {
        // This overload sends the single note found by module and id. The request is posted even
        // when no note is found, with an empty notesDetail array, and it returns true whenever
        // POST1 does not throw, whatever the server answers.
        boolean isSynced = false;


        try {

            JSONObject obj = new JSONObject();
            JSONArray userTag = new JSONArray();
            String user_id = ((TBApplication) context.getApplicationContext()).getUserId_2();
            //get data
            MyNotesDAOImpl myNotesDAOImpl = new MyNotesDAOImpl(context);
            NoteData notesData = myNotesDAOImpl.getNotes(notesModule, user_id, id);

            JSONObject notesObj = new JSONObject();
            notesObj.put("keyCol", getKeyColumn(notesModule));
            notesObj.put("notesColName", getNotesColumn(notesModule));
            notesObj.put("table_name", getTableName(notesModule));

            JSONArray notesDetailArr = new JSONArray();
            if (notesData != null) {
                JSONObject userNoteDetail = new JSONObject();
                userNoteDetail.put("value", notesData.getId());
                userNoteDetail.put("notes", notesData.getNotes());
                notesDetailArr.put(userNoteDetail);
            }

            notesObj.put("notesDetail", notesDetailArr);
            userTag.put(notesObj);

            String response = HttpClientNew.POST1(context.getString(R.string.server_url) + "add_notes.php?",
                    userTag.toString(), ((TBApplication)context.getApplicationContext()).getUserToken());
            Log.d("insert", response);
            isSynced = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSynced = false;
        }
        return isSynced;
    }


    /**
     * The three lookups map a module to server-side names. SCHEDULE and SCHEDULECLONE share the
     * event table and columns, and any other module gives an empty string.
     */
    private Object getTableName(NotesModule notesModule) {
        if(notesModule == NotesModule.SCHEDULECLONE || notesModule == NotesModule.SCHEDULE) {
            return "tb_user_event_notes";
        } else if(notesModule == NotesModule.EXHIBITOR) {
            return "tb_user_exhibitor_notes";
        } else if(notesModule == NotesModule.ATTENDEE) {
            return "tb_user_attendee_notes";
        } else if(notesModule == NotesModule.SPEAKER) {
            return "tb_user_speaker_notes";
        }
        return "";
    }

    private String getNotesColumn(NotesModule notesModule) {
        if(notesModule == NotesModule.SCHEDULECLONE || notesModule == NotesModule.SCHEDULE) {
            return "event_notes";
        } else if(notesModule == NotesModule.EXHIBITOR) {
            return "exhibitor_notes";
        } else if(notesModule == NotesModule.ATTENDEE) {
            return "attendee_notes";
        } else if(notesModule == NotesModule.SPEAKER) {
            return "speaker_notes";
        }
        return "";
    }

    private String getKeyColumn(NotesModule notesModule) {
        if(notesModule == NotesModule.SCHEDULECLONE || notesModule == NotesModule.SCHEDULE) {
            return "event_id";
        } else if(notesModule == NotesModule.EXHIBITOR) {
            return "exhibitor_id";
        } else if(notesModule == NotesModule.ATTENDEE) {
            return "attendee_id";
        } else if(notesModule == NotesModule.SPEAKER) {
            return "speaker_id";
        }
        return "";
    }
}

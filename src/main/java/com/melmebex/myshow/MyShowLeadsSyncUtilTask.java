package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.leadretrieval.LeadDAOImpl;
import com.melmebex.leadretrieval.LeadModel;
import com.melmebex.network.HttpClientNew;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Uploads the leads added, edited or deleted on this device (tb_user_leads_sync) in the
 * background, the way MyShowSyncUtilTask uploads personal events, and replaces tb_user_leads with
 * the server's list.
 */
public class MyShowLeadsSyncUtilTask extends AsyncTask<Void, Void, Boolean> {

    public String TAG = MyShowLeadsSyncUtilTask.class.getName();
    public Context context;

    public MyShowLeadsSyncUtilTask(Context context) {
        this.context = context;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return syncUtilForLeads();
    }

    @Override
    public void onPostExecute(Boolean result) {
        Logger.d(TAG, "Leads synced: " + result);
    }

    /**
     * Posts {user_id, website_id, leads} only when tb_user_leads_sync has rows; success needs error
     * "0" and a result that is neither empty nor "0", after which the local leads are replaced and
     * the sync table cleared in one transaction.
     */
    public boolean syncUtilForLeads() {
        boolean isSync = false;
        DatabaseHandler databaseHandler = null;
        try {
            ArrayList<LeadModel> leads = new LeadDAOImpl(context).getMyCheckinsData();
            if (!leads.isEmpty()) {
                TBApplication application = (TBApplication) context.getApplicationContext();
                PostLeadModel postLeadModel = new PostLeadModel();
                postLeadModel.setUser_id(application.getUserId_2());
                postLeadModel.setWebsite_id(application.getmWebsiteId());
                postLeadModel.setLeads(leads);
                String response = HttpClientNew.POST1(context.getString(R.string.server_url)
                                + context.getString(R.string.sync_leads),
                        new Gson().toJson(postLeadModel), application.getUserToken());
                JSONObject json = new JSONObject(response);
                if (json.getString("error").equals("0")
                        && !TextUtils.isEmpty(json.getString("result"))
                        && !"0".equals(json.getString("result"))) {
                    databaseHandler = DatabaseHandler.getDatabaseInstence(context);
                    databaseHandler.open();
                    databaseHandler.beginTransaction();
                    JsonArray jsonArr = new JsonParser().parse(json.getString("result")).getAsJsonArray();
                    if (jsonArr != null && jsonArr.size() > 0) {
                        databaseHandler.deleteAllRecordsNormally("tb_user_leads");
                        databaseHandler.insertRecordsNormally(jsonArr, "tb_user_leads");
                        databaseHandler.deleteAllRecordsNormally("tb_user_leads_sync");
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

/*
 * fetchMessagesInBackground runs on the worker thread and returns whether any messages were
 * stored. onPostExecute, on the UI thread, passes that flag first to
 * sendBroadcastAfterMessagesUpdate and then to the optional callback. The only state carried from
 * one poll to the next is the date returned by the DAO, which is sent as updated_date.
 */
package com.melmebex.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.messages.MessageModel;
import com.melmebex.messages.MessageUtils;
import com.melmebex.messages.MessagesDAOImpl;
import com.melmebex.network.HttpClientNew;
import com.melmebex.utility.Logger;

import org.json.JSONObject;

/**
 * Fetches the messages changed since the newest one in tb_messages (send_thread_url, action
 * "get") and stores them. When any came, the unread badge is recounted and the message lists are
 * told to reload. The callback gets true when messages were stored.
 */
public class CheckForMessageUpdate extends AsyncTask<Void, Void, Boolean> {

    public String tag = CheckForMessageUpdate.class.getSimpleName();
    public Context context;
    public ServiceInterface<Boolean> callback;

    public CheckForMessageUpdate(Context context) {
        // With no callback, onPostExecute only does the recount and broadcast.
        this(context, null);
    }

    public CheckForMessageUpdate(Context context, ServiceInterface<Boolean> callback) {
        this.context = context;
        this.callback = callback;
    }

    public Boolean fetchMessagesInBackground() {
        try {
            MessagesDAOImpl dao = new MessagesDAOImpl(context);
            String lastDate = dao.getLastUpdatedDate();
            JSONObject postData = new JSONObject();
            postData.put("action", "get");
            // A null date is sent as an empty string, for example on the first poll when nothing
            // is stored yet.
            postData.put("updated_date", lastDate == null ? "" : lastDate);
            String response = HttpClientNew.POST1(context.getString(R.string.server_url)
                    + context.getString(R.string.send_thread_url), postData.toString(),
                    ((TBApplication) context.getApplicationContext()).getUserToken());
            Logger.d(tag, "Response: " + response);
            String result = new JSONObject(response).getString("result");
            // Only a JSON array is parsed; any other result value returns false and stores
            // nothing.
            if (result.trim().startsWith("[")) {
                MessageModel[] messages = new Gson().fromJson(result, MessageModel[].class);
                // An empty array gives false, so the badge is not recounted and no refresh
                // broadcast is sent.
                if (messages.length > 0) {
                    dao.insertOrReplaceArrayMessageModel(messages);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any network, JSON or database failure ends here as false, and the callback still
            // runs with false.
            Logger.e(tag, e.getMessage());
        }
        return false;
    }

    public void sendBroadcastAfterMessagesUpdate(Boolean updated) {
        // This runs on the UI thread from onPostExecute and does nothing when no messages were
        // stored.
        if (updated) {
            MessageUtils.updateUnreadCount(context);
            context.sendBroadcast(new Intent("com.melmebex.messages.REFRESH"));
        }
    }

    @Override
    public Boolean doInBackground(Void... params) {
        return fetchMessagesInBackground();
    }

    @Override
    public void onPostExecute(Boolean updated) {
        sendBroadcastAfterMessagesUpdate(updated);
        if (callback != null) {
            callback.onComplete(updated);
        }
    }
}

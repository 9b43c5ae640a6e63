/*
 * Sends the in-app DISPLAY_MESSAGE broadcast that names which badge to redraw, and handles push
 * tokens. registerPushNotification asks Firebase Messaging for the token asynchronously and stores
 * it in preferences before it reports to the callback. unRegisterPushNotification blanks the
 * stored token in one website's preference file. A single shared instance is kept for the process,
 * built on the application context.
 */
package com.melmebex.utility;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;

/**
 * Push registration and the in-app broadcast (com.melmebex.DISPLAY_MESSAGE) that redraws the
 * alert, message and sync badges.
 */
public class TBPushnotificationUtilities {

    public static final String TAG = TBPushnotificationUtilities.class.getSimpleName();
    public static final String DISPLAY_MESSAGE_ACTION = "com.melmebex.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Which badge a DISPLAY_MESSAGE broadcast refreshes.
     */
    public enum BroadcastMessage {
        ALL, ALERT, MSG, SYNC
    }

    /**
     * Created lazily by getInstence and reused after that; setting it to null makes the next call
     * build a new one.
     */
    public static TBPushnotificationUtilities instence;

    public Context context;

    public TBPushnotificationUtilities(Context context) {
        this.context = context;
    }

    public static TBPushnotificationUtilities getInstence(Context context) {
        if (instence == null) {
            // Uses the application context, so the kept instance does not hold on to an activity.
            instence = new TBPushnotificationUtilities(context.getApplicationContext());
        }
        return instence;
    }

    public static void displayMessage(Context context, BroadcastMessage message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        // An enum is Serializable, so a receiver reads this extra with getSerializableExtra.
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    /**
     * Gets the device's push token and keeps it in the current website's preferences as
     * "push_token"; the callback gets true when a token was registered.
     */
    public void registerPushNotification(final String userToken, final ServiceInterface<Boolean> callback) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed task or an empty token counts as not registered, and in that case
                // nothing is stored.
                boolean registered = task.isSuccessful() && !TextUtils.isEmpty(task.getResult());
                if (registered) {
                    TBUtils.addPreferences("push_token", task.getResult(), context);
                }
                Logger.d(TAG, "Push registration: " + registered);
                // The callback runs once per call, after the task completes, whether or not it
                // succeeded.
                callback.onComplete(registered);
            }
        });
    }

    public void unRegisterPushNotification(String websiteId) {
        TBUtils.addPreferences(((TBApplication) context.getApplicationContext()).getPrefName(websiteId), "push_token", "", context);
    }
}

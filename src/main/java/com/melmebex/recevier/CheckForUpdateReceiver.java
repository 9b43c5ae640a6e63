/*
 * Decides, on each broadcast, whether the app should sync its data and tells it through a local
 * broadcast, and separately starts a check for new messages. Nothing runs until the configuration
 * holds a parent website id. If the user already has personal data stored locally, a sync is
 * flagged and announced at once. Otherwise a server check runs, and only a true result flags and
 * announces the sync. The static count is shared by every instance and decides whether the
 * announcement carries the extra that marks the first sync request.
 */
package com.melmebex.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmebex.asynctask.CheckForMessageUpdate;
import com.melmebex.asynctask.CheckForUpdate;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.topspot.TopSpotDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBUtils;

public class CheckForUpdateReceiver extends BroadcastReceiver {
    public CheckForUpdate checkForUpdateTask = null;
    public CheckForMessageUpdate checkForMessageUpdateTask = null;
    public String tag = CheckForUpdateReceiver.class.getName();
    /**
     * Incremented for each immediate sync request and for each completed server check, whatever
     * its result; it is not reset in this class.
     */
    public static int count;

    @Override
    public void onReceive(final Context context, Intent arg1) {

        // An empty parent website id is taken to mean the configuration was never loaded.
        if (TextUtils.isEmpty(TBConfiguration.getInstence(context).getParentWebsiteId()))
        {
            Logger.d(tag, "Configuration not loaded. App is not running..");
        }else {
            Logger.d(tag, "Intent: " + arg1.hasExtra("FROM_HOME") + "   " + arg1.getBooleanExtra("FROM_HOME", false));
            Logger.d(tag, "on Check for update receiver");
            // Skips the sync decision when a sync is already flagged or no user id is stored, so a
            // pending sync is announced once.
            if (!TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, context)
                    && !TextUtils.isEmpty(TBUtils.getPreferences("key_user_id", "", context))) {
                // Only tasks started by this same receiver instance can be seen and cancelled
                // here.
                if (checkForUpdateTask != null && checkForUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
                    checkForUpdateTask.cancel(true);
                }
                // The conditions short-circuit, so once one count is above zero the later database
                // queries are not run.
                if (new ScheduleDAOImpl(context).getCountForPersonalEvent() > 0
                        || new ScheduleDAOImpl(context).getCountForMySchedule() > 0
                        || new TopSpotDAOImpl(context).getCountForMyCity() > 0
                        || new ExhibitorDAOImpl(context).getCountForMyBooth() > 0
                        || new AttendeeDAOImpl(context).getCountForMyContacts() > 0
                        || TBUtils.getPreferences("is_red_badge_for_notes", false, context)) {
                    Logger.d(tag, "personal event count > 0");
                    // The flag is stored before broadcasting so later broadcasts fail the check
                    // above until it is cleared elsewhere.
                    TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, context);
                    count++;
                    Logger.d("SYNC_REQ", "Check for update called: " + count);
                    broadcastSyncMessage(context, TBPushnotificationUtilities.BroadcastMessage.SYNC);
                } else {
                    checkForUpdateTask = new CheckForUpdate(context, new ServiceInterfaceNew<Boolean>() {

                        @Override
                        public void onComplete(Boolean serverStatus, String serverError, String msg) {
                            // Counts the check even when the server reports no update.
                            count++;
                            Logger.d("SYNC_REQ", "Check for update called: " + count);
                            if (serverStatus) {
                                TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, context);
                                broadcastSyncMessage(context, TBPushnotificationUtilities.BroadcastMessage.SYNC);
                            }

                        }
                    });

                    checkForUpdateTask.execute();
                }
            }

            // Runs independently of the sync branch whenever messaging is enabled and an attendee
            // id is stored.
            if (TBConfiguration.getInstence(context).isMessagingEnabled() && !TextUtils.isEmpty(TBUtils.getPreferences("attendee_id", "", context))) {
                if (checkForMessageUpdateTask != null && checkForMessageUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
                    checkForMessageUpdateTask.cancel(true);
                }

                checkForMessageUpdateTask = new CheckForMessageUpdate(context, new ServiceInterface<Boolean>() {
                    @Override
                    public void onComplete(Boolean serverStatus) {
                        serverStatus.booleanValue();
                    }
                });

                checkForMessageUpdateTask.execute();
            }
        }
    }

    /**
     * Broadcasts the message under the app's display action. Example: on the first request after
     * the process starts, count is 1, so the extra is added; on the second, count is 2 and it is
     * left out.
     */
    public void broadcastSyncMessage(Context context, TBPushnotificationUtilities.BroadcastMessage message) {
        final Intent intent = new Intent("com.melmebex.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        if (count == 1) {
            intent.putExtra("EXTRA_SYNC_REQUIRE", true);
        }
        context.sendBroadcast(intent);
    }


}

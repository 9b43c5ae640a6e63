/*
 * Receives Firebase Cloud Messaging pushes and turns each one into either a system notification or
 * a foreground pop-up activity. onMessageReceived picks one of three payload kinds by top-level
 * key: alert, share_profile, or anything else, which is treated as an event follow. It parses the
 * nested JSON, checks that a user token exists and that push notifications are enabled in the
 * website's preferences, then calls one of the static generate methods. Alert pushes are also
 * stored in a per-website database and increment a shared alert counter before they are shown.
 * Each notification builder picks a target activity and back stack from the tablet flag and the
 * configured application type, then posts on its own channel, always with notification id 0.
 */
package com.melmebex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.melmebex.alert.AlertsActivity;
import com.melmebex.alert.AlertsModel;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static builders take any Context, so they depend on no service instance state and can be
 * called with the service itself as the context.
 */
public class TBGcmIntentService extends FirebaseMessagingService {

    /**
     * Tag passed to Logger for every message logged by this class.
     */
    public static final String TAG = "GCMIntentService";
    /**
     * Top-level keys of the push data map; KEY_ALERT and KEY_SHARE_PROFILE are tested with
     * containsKey, while KEY_FOLLOW is only read in the fallback branch.
     */
    public final String KEY_ALERT = "alert";
    public final String KEY_SHARE_PROFILE = "share_profile";
    public final String KEY_FOLLOW = "follow_following";

    /**
     * Posts an alert notification on channel my_channel_01; alertDetail is the Gson form of the
     * stored alert, or an empty string when none was read back, and travels to the opened screen
     * as the ALERT_DETAIL extra.
     */
    public static void generateAlertNotification(Context context, String title, String detail, String alertDetail) {
        // The transparent launcher icon is used on API levels above 19, and the regular launcher
        // icon on 19 and below.
        int icon = (Build.VERSION.SDK_INT > 19) ? R.drawable.ic_launcher_trans : R.drawable.ic_launcher;
        Intent notificationIntent = null;
        PendingIntent contentIntent = null;

        // A null parent website id is taken to mean configuration is not loaded yet, so it is
        // loaded before the app-type checks below read it.
        if (TBConfiguration.getInstence(context).getParentWebsiteId() == null)
            ((TBApplication) context.getApplicationContext()).loadConfiguration();

        // Only MelmeBex_MultiEvent is excluded here, so a tablet running
        // MelmeBex_MultiEvent_PASSCODE also takes this HomeActivity branch rather than the
        // multi-event one.
        if (TBUtils.isTablet(context) && TBConfiguration.getInstence(context).getCuppAppType() != CONSTANTS.ApplicationType.MelmeBex_MultiEvent) {
            notificationIntent = new Intent(context, HomeActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("module_name", HomeIconFragment.Module.ALERTS);
            notificationIntent.putExtra("ALERT_DETAIL", alertDetail);

            // Request code 0 with FLAG_UPDATE_CURRENT means a later PendingIntent for the same
            // target replaces the extras of an earlier one, so the newest ALERT_DETAIL wins.
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (TBConfiguration.getInstence(context).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent ||
                TBConfiguration.getInstence(context).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
            // Multi-event apps open AlertsActivity with EventsListActivity as its parent, so Back
            // from the alert returns to the event list.
            notificationIntent = new Intent(context, AlertsActivity.class);
            notificationIntent.putExtra(Intent.EXTRA_TITLE, "Alerts");
            notificationIntent.putExtra("ALERT_DETAIL", alertDetail);

            // TaskStackBuilder builds the parent chain declared for the given activity, so
            // pressing Back after opening the notification walks that stack instead of leaving the
            // app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(EventsListActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            // The remaining phones and app types use AlertsActivity's own declared parent chain.
            notificationIntent = new Intent(context, AlertsActivity.class);
            notificationIntent.putExtra(Intent.EXTRA_TITLE, "Alerts");
            notificationIntent.putExtra("ALERT_DETAIL", alertDetail);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(AlertsActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The channel id here must match the channel created below, or the notification will not
        // appear on Android O and later.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "my_channel_01")
                        .setSmallIcon(icon)
                        .setColor(context.getResources().getColor(R.color.main_color))
                        .setContentTitle(title)
                        .setContentIntent(contentIntent)
                        .setDefaults(Notification.DEFAULT_ALL);

        // An empty or null detail leaves the notification with only a title and no expandable
        // text.
        if (!TextUtils.isEmpty(detail)) {
            mBuilder.setContentText(detail);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(detail));
        }

        Notification notification = mBuilder.build();


        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating an existing channel again does not
        // duplicate it, so calling this on every alert is harmless.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel("my_channel_01",
                    "Alert", NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationManager.createNotificationChannel(androidChannel);
        }

        // Every builder in this class posts with id 0, so a new alert, follow or share
        // notification replaces whichever one is currently shown.
        mNotificationManager.notify(0, notification);
    }

    /**
     * Opens the alert pop-up directly while the app is in the foreground, passing the same
     * ALERT_DETAIL payload the notification would carry.
     */
    public static void generatePopUpNotification(Context context, String title, String message,String alertDetail) {
        Intent in = new Intent(context, NotificationPopUpActivity.class);
        in.putExtra("alertnotification_title", title);
        in.putExtra("alertnotification_detail", message);
        // NEW_TASK is required because the context is a service, not an activity.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("ALERT_DETAIL", alertDetail);
        context.startActivity(in);
    }

    /**
     * Foreground counterpart of generateFollowNotification; shows the event pop-up keyed by
     * eventId.
     */
    public static void generateDetailPopUpNotification(Context context, String title, String detail,String eventId) {
        Intent in = new Intent(context, DetailNotificationPopUpActivity.class);
        in.putExtra("alertnotification_title", title);
        in.putExtra("alertnotification_detail", detail);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("EVENT_ID_NOTIFICATION", eventId);
        context.startActivity(in);
    }

    /**
     * Foreground counterpart of generateShareNotification; shows the attendee pop-up keyed by
     * attendeeId.
     */
    public static void generateAttendeeDetailPopUpNotification(Context context, String title, String detail,String attendeeId) {
        Intent in = new Intent(context, AttendeeDetailNotificationPopUpActivity.class);
        in.putExtra("alertnotification_title", title);
        in.putExtra("alertnotification_detail", detail);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("ATTENDEE_ID_NOTIFICATION", attendeeId);
        context.startActivity(in);
    }

    /**
     * Posts an event-follow notification on my_channel_02; the tapped target depends on the
     * schedule type that the local ScheduleClone data reports for eventID.
     */
    public static void generateFollowNotification(Context context, String title, String eventID, String detail) {
        int icon = (Build.VERSION.SDK_INT > 19) ? R.drawable.ic_launcher_trans : R.drawable.ic_launcher;
        Intent notificationIntent = null;
        PendingIntent contentIntent = null;

        if (TBConfiguration.getInstence(context).getParentWebsiteId() == null)
            ((TBApplication) context.getApplicationContext()).loadConfiguration();
        if (TBUtils.isTablet(context) && TBConfiguration.getInstence(context).getCuppAppType() != CONSTANTS.ApplicationType.MelmeBex_MultiEvent) {
            notificationIntent = new Intent(context, HomeActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            ScheduleCloneDAOImpl scheduleDao = null;
            scheduleDao = new ScheduleCloneDAOImpl(context);
            // A result of 0 is treated as an event that is not a schedule clone, and it leads to
            // HomeActivity without a schedule module.
            int key_schedule_type = scheduleDao.getEventType(eventID);

            // On tablets the schedule module is selected only for non-zero types; for type 0
            // HomeActivity opens with just the event id.
            if (key_schedule_type != 0)
                notificationIntent.putExtra("module_name", HomeIconFragment.Module.SCHEDULECLONE);

            notificationIntent.putExtra("EVENT_ID_NOTIFICATION", eventID);

            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (TBConfiguration.getInstence(context).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent ||
                TBConfiguration.getInstence(context).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
            ScheduleCloneDAOImpl scheduleDao = null;
            scheduleDao = new ScheduleCloneDAOImpl(context);
            int key_schedule_type = scheduleDao.getEventType(eventID);

            // A non-zero type opens the schedule list directly; type 0 falls back to HomeActivity.
            if (key_schedule_type != 0)
                notificationIntent = new Intent(context, ScheduleCloneListActivity.class);
            else
                notificationIntent = new Intent(context, HomeActivity.class);

            // Each type from 3 to 6 maps to the icon name of one configured schedule module, used
            // as the screen title; for example, type 5 uses the ScheduleFive module's icon name.
            // Any other value, including 0, 1 and 2, leaves the title empty.
            String module_name = "";
            if (key_schedule_type == 3)
                module_name = TBConfiguration.getInstence(context).getScheduleCloneModuleInfo().getIcon_name();
            else if (key_schedule_type == 4)
                module_name = TBConfiguration.getInstence(context).getScheduleSubCloneModuleInfo().getIcon_name();
            else if (key_schedule_type == 5)
                module_name = TBConfiguration.getInstence(context).getScheduleFiveModuleInfo().getIcon_name();
            else if (key_schedule_type == 6)
                module_name = TBConfiguration.getInstence(context).getScheduleSixModuleInfo().getIcon_name();

            notificationIntent.putExtra(Intent.EXTRA_TITLE, module_name);
            // The schedule type is passed on so the opened list knows which schedule variant to
            // show.
            notificationIntent.putExtra("EXTRA_SCHEDULE_TYPE", key_schedule_type);
            notificationIntent.putExtra("EVENT_ID_NOTIFICATION", eventID);

            // The multi-event back stack is rooted at EventsListActivity, while the branch below
            // uses HomeActivity's parent chain.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(EventsListActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            ScheduleCloneDAOImpl scheduleDao = null;
            scheduleDao = new ScheduleCloneDAOImpl(context);
            int key_schedule_type = scheduleDao.getEventType(eventID);

            if (key_schedule_type != 0)
                notificationIntent = new Intent(context, ScheduleCloneListActivity.class);
            else
                notificationIntent = new Intent(context, HomeActivity.class);

            String module_name = "";
            if (key_schedule_type == 3)
                module_name = TBConfiguration.getInstence(context).getScheduleCloneModuleInfo().getIcon_name();
            else if (key_schedule_type == 4)
                module_name = TBConfiguration.getInstence(context).getScheduleSubCloneModuleInfo().getIcon_name();
            else if (key_schedule_type == 5)
                module_name = TBConfiguration.getInstence(context).getScheduleFiveModuleInfo().getIcon_name();
            else if (key_schedule_type == 6)
                module_name = TBConfiguration.getInstence(context).getScheduleSixModuleInfo().getIcon_name();

            notificationIntent.putExtra(Intent.EXTRA_TITLE, module_name);
            notificationIntent.putExtra("EXTRA_SCHEDULE_TYPE", key_schedule_type);
            notificationIntent.putExtra("EVENT_ID_NOTIFICATION", eventID);

            // Back stack for single-event apps is built from HomeActivity's declared parents.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Unlike the alert notification, follow and share notifications set auto-cancel, so they
        // disappear once tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "my_channel_02")
                        .setSmallIcon(icon)
                        .setColor(context.getResources().getColor(R.color.main_color))
                        .setContentTitle(title)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL);

        if (!TextUtils.isEmpty(detail)) {
            mBuilder.setContentText(detail);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(detail));
        }

        Notification notification = mBuilder.build();


        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channel my_channel_02 is named "Follow Notification" so users can control follow pushes
        // separately from alerts and shares.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel("my_channel_02",
                    "Follow Notification", NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationManager.createNotificationChannel(androidChannel);
        }

        // Id 0 again, so this replaces any alert or share notification on screen.
        mNotificationManager.notify(0, notification);
    }

    /**
     * Posts a profile-share notification on my_channel_03, titled with the sender's name and aimed
     * at attendee id.
     */
    public static void generateShareNotification(Context context, String name, String id, String detail) {
        int icon = (Build.VERSION.SDK_INT > 19) ? R.drawable.ic_launcher_trans : R.drawable.ic_launcher;
        Intent notificationIntent = null;
        PendingIntent contentIntent = null;
        // The DAO is created up front but is queried only in the two non-tablet branches.
        AttendeeDAOImpl attDao = new AttendeeDAOImpl(context);

        if (TBConfiguration.getInstence(context).getParentWebsiteId() == null)
            ((TBApplication) context.getApplicationContext()).loadConfiguration();

        if (TBUtils.isTablet(context) && TBConfiguration.getInstence(context).getCuppAppType() != CONSTANTS.ApplicationType.MelmeBex_MultiEvent) {
            notificationIntent = new Intent(context, HomeActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("module_name", HomeIconFragment.Module.ATTENDEES);
            notificationIntent.putExtra("ATTENDEE_ID_NOTIFICATION", id);

            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (TBConfiguration.getInstence(context).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent ||
                TBConfiguration.getInstence(context).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
            // If the attendee is already stored locally, the attendee list opens; otherwise
            // HomeActivity opens, and it still receives the attendee id.
            if (attDao.getAttendeesDetails(id) != null)
                notificationIntent = new Intent(context, AttendeeListActivity.class);
            else
                notificationIntent = new Intent(context, HomeActivity.class);

            // The title extra always comes from the attendee module's icon name, whichever
            // activity is opened.
            notificationIntent.putExtra(Intent.EXTRA_TITLE, TBConfiguration.getInstence(context).getAttendeeModuleInfo().getIcon_name());
            notificationIntent.putExtra("ATTENDEE_ID_NOTIFICATION", id);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(EventsListActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            if (attDao.getAttendeesDetails(id) != null)
                notificationIntent = new Intent(context, AttendeeListActivity.class);
            else
                notificationIntent = new Intent(context, HomeActivity.class);

            notificationIntent.putExtra(Intent.EXTRA_TITLE, TBConfiguration.getInstence(context).getAttendeeModuleInfo().getIcon_name());
            notificationIntent.putExtra("ATTENDEE_ID_NOTIFICATION", id);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Title is the attendee name, and detail, which is the push's title field, becomes the
        // body text.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "my_channel_03")
                        .setSmallIcon(icon)
                        .setColor(context.getResources().getColor(R.color.main_color))
                        .setContentTitle(name)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL);

        if (!TextUtils.isEmpty(detail)) {
            mBuilder.setContentText(detail);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(detail));
        }

        Notification notification = mBuilder.build();

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channel my_channel_03 holds share notifications.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel("my_channel_03",
                    "Share", NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationManager.createNotificationChannel(androidChannel);
        }

        // Id 0, shared with the other two notification types.
        mNotificationManager.notify(0, notification);
    }

    /**
     * Runs for each push with a data payload; the key checks go in order, so a payload holding
     * both alert and share_profile is handled as an alert.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        JSONObject objData;
        Map<String, String> data = remoteMessage.getData();
        // Logs the full data map at error level so the raw payload is visible in logcat.
        Log.e("JSON_OBJECT", (new JSONObject(data)).toString());

        if (remoteMessage.getData().containsKey(KEY_ALERT)) {
            String title = null;
            String detail = null;
            String websiteId = null;
            AlertsModel model = null;
            JSONObject alertData = null;
            try {
                // The map's string form is parsed, then the object under the alert key is read;
                // any JSONException is logged and leaves later fields null.
                objData = new JSONObject(remoteMessage.getData().toString());
                alertData = objData.getJSONObject(KEY_ALERT);
                // websiteId is assigned before the other fields, so if title or description is
                // missing the exception still leaves websiteId set, and the notification path
                // below runs with null text.
                websiteId = alertData.getString("website_id");

                if (TextUtils.isEmpty(websiteId)) {
                    Logger.e(TAG, "Empty website Id");
                } else {
                    // Each website has its own database, whose name is resolved from the website
                    // id, and the announcement is stored there.
                    DatabaseHandler handler = new DatabaseHandler(this, ((TBApplication) getApplicationContext()).getDatabaseName(websiteId));
                    boolean result = handler.insertRecord(alertData, "tb_announcements");
                    Logger.d(TAG, "Row inserted:?? " + result);
                    // The stored alert is read back by announcement_id only when the insert
                    // reports success; on failure, model stays null and an empty string is passed
                    // on as the detail.
                    if (result)
                        model = handler.getAlert(alertData.getInt("announcement_id"));
                    title = alertData.getString("title");
                    detail = alertData.getString("description");
                }
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }

            // Display rules are read from the website-specific preference file, and a missing
            // token or disabled setting stops the alert from being shown, although it has already
            // been stored.
            if (!TextUtils.isEmpty(websiteId)) {
                String prefName = ((TBApplication) getApplicationContext()).getPrefName(websiteId);
                String userId = (String) TBUtils.getPreferences(prefName, "key_user_token", "", this);
                // Push display defaults to enabled when the user has never changed the setting.
                Boolean isSettingPushNotification = (Boolean) TBUtils.getPreferences(prefName, "settingPushNotification", true, this);


                if (!TextUtils.isEmpty(userId) && isSettingPushNotification) {
                    // The unread alert counter lives in the shared melmebex_pref file; for
                    // example, a stored count of 2 becomes 3 before the ALERT broadcast notifies
                    // any listening screen.
                    TBUtils.addPreferences("melmebex_pref", "KEY_ALERT_COUNT", ((Integer) TBUtils.getPreferences("melmebex_pref", "KEY_ALERT_COUNT", 0, this) + 1), this);
                    TBPushnotificationUtilities.displayMessage(this, TBPushnotificationUtilities.BroadcastMessage.ALERT);

                    String modelString = "";
                    if (model != null) {
                        Gson gson = new Gson();
                        modelString = gson.toJson(model);
                    }

                    // In the background, a system notification is posted; in the foreground, the
                    // alerts-in-popup setting chooses between pop-up and notification.
                    if (!((TBApplication) getApplicationContext()).ismIsInForegroundMode())
                        generateAlertNotification(this, title, detail, modelString);
                    else {
                        // When the alerts-in-popup entry is null, neither a pop-up nor a
                        // notification is shown for a foreground alert, though the counter was
                        // already incremented.
                        if (TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getAlertsInPopup() != null) {
                            // Only the string "1" turns on pop-up mode; any other value posts a
                            // normal notification.
                            if ("1".equals(TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getAlertsInPopup().getIs_active()))
                                generatePopUpNotification(this, title, detail, modelString);
                            else
                                generateAlertNotification(this, title, detail, modelString);
                        }
                    }
                } else {
                    // Logs why nothing was shown: either an empty token or display turned off.
                    Logger.d(TAG, "User Id: " + userId + "\nSetting pref: " + isSettingPushNotification);
                }
            } else {
                Logger.d(TAG, "Website Id empty");
            }
        } else if (remoteMessage.getData().containsKey(KEY_SHARE_PROFILE)) {
            // Profile sharing push
            String title = null;
            // Share pushes are not stored locally; they only lead to a notification or a pop-up.
            String websiteId = null;
            String attendeeId = null;
            String name = null;

            try {
                // Parsing follows the alert branch, but a JSONException here skips display
                // entirely.
                objData = new JSONObject(remoteMessage.getData().toString());

                JSONObject cardData = objData.getJSONObject(KEY_SHARE_PROFILE);
                websiteId = cardData.getString("website_id");

                attendeeId = cardData.getString("attendee_id");
                name = cardData.getString("attendee_name");
                title = cardData.getString("title");

                String prefName = ((TBApplication) getApplicationContext()).getPrefName(websiteId);
                // The token is read without naming a preference file, unlike the alert branch,
                // while the display setting still comes from the website-specific file.
                String userId = TBUtils.getPreferences("key_user_token", "", this);
                Boolean isSettingPushNotification = (Boolean) TBUtils.getPreferences(prefName, "settingPushNotification", true, this);

                if (!TextUtils.isEmpty(userId) && isSettingPushNotification) {
                    // The payload's title field serves as the notification body, and attendee_name
                    // serves as its title.
                    if (!((TBApplication) getApplicationContext()).ismIsInForegroundMode())
                        generateShareNotification(this, name, attendeeId, title);
                    else
                        generateAttendeeDetailPopUpNotification(this, name, title, attendeeId);
                }
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
        } else {// Event follow push
            // Any payload with neither alert nor share_profile lands here; if it also lacks
            // follow_following, getJSONObject throws, the error is logged, and nothing is shown.
            String title = null;
            String websiteId = null;
            String eventId = null;
            String name = null;

            try {
                objData = new JSONObject(remoteMessage.getData().toString());

                JSONObject followData = objData.getJSONObject(KEY_FOLLOW);
                websiteId = followData.getString("website_id");

                // event_id selects the schedule type and target screen in
                // generateFollowNotification, or the pop-up's event in the foreground.
                eventId = followData.getString("event_id");
                name = followData.getString("event_name");
                title = followData.getString("title");

                String prefName = ((TBApplication) getApplicationContext()).getPrefName(websiteId);
                // The same token and setting checks as in the share branch decide whether anything
                // is shown.
                String userId = TBUtils.getPreferences("key_user_token", "", this);
                Boolean isSettingPushNotification = (Boolean) TBUtils.getPreferences(prefName, "settingPushNotification", true, this);

                if (!TextUtils.isEmpty(userId) && isSettingPushNotification) {
                    // In the background, a follow notification is posted; in the foreground, the
                    // event detail pop-up opens with the same name and title.
                    if (!((TBApplication) getApplicationContext()).ismIsInForegroundMode())
                        generateFollowNotification(this, name, eventId, title);
                    else
                        generateDetailPopUpNotification(this, name, title, eventId);
                }
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
        }

    }

    /**
     * Called when Firebase issues a new registration token; here it is only passed to the base
     * class and logged.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("NEW_TOKEN",s);
    }
}

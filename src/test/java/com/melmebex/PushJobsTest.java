package com.melmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import com.melmebex.alert.AlertsActivity;
import com.melmebex.alert.AlertsListFragment;
import com.melmebex.attendee.AttendeeFragment;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.app.TBApplication;
import com.melmebex.login.LoginActivity;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.login.LoginFragment;
import com.melmebex.recevier.CheckForUpdateReceiver;
import com.melmebex.scheduleclone.ScheduleCloneFragment;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.utility.TBUtils;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	AppRunner app;

	@Before
	public void setUp() throws Exception {
		CoreJobs.reset();
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		CoreJobs.settle();
	}

	static void push(String key, JSONObject payload) {
		TBGcmIntentService service = Robolectric.buildService(TBGcmIntentService.class).create().get();
		service.onMessageReceived(new RemoteMessage(Map.of(key, payload.toString())));
		AppRunner.waitFor(() -> true);
	}

	static JSONObject alert(String website, int id, String title, String text) throws Exception {
		return new JSONObject().put("website_id", website).put("announcement_id", id).put("title", title)
				.put("description", text).put("announcement_date", "2025-06-10").put("announcement_time", "10:30:00")
				.put("is_active", "1");
	}

	/** Sends the app to the background, as the Home key does. */
	static void background(HomeActivity home) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
	}

	static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The screen a notification opens: the last intent of its pending intent. */
	static Intent target(Notification n) {
		Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
		return intents[intents.length - 1];
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void drainStarted() {
		while (nextStarted() != null) {
		}
	}

	static androidx.fragment.app.Fragment main(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT);
	}

	void setFeature(String label, String value) throws Exception {
		JSONObject config = app.config();
		CoreJobs.feature(config, label, value);
		app.setConfig(config);
	}

	// An alert pushed while the app is in the background is stored, counted on the
	// alert badge and notified; the notification opens the alert.
	@Test
	public void alertPushInTheBackgroundIsStoredCountedAndNotified() throws Exception {
		HomeActivity home = app.home();
		background(home);

		push("alert", alert("571", 7, "Shuttle moved", "Buses leave from Gate B."));

		assertEquals("Shuttle moved", new DatabaseHandler(home).getAlert(7).getAlertTitle());
		assertEquals(2, CoreJobs.count(home, "tb_announcements"));
		assertEquals(1, TBUtils.getGlobalPreferences("KEY_ALERT_COUNT", 0, home));
		assertEquals(View.VISIBLE, home.mAlertBadge.getVisibility());
		assertEquals("1", home.mAlertBadge.getText().toString());

		Notification n = notifications().getNotification(0);
		assertEquals("my_channel_01", n.getChannelId());
		assertEquals("Shuttle moved", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Buses leave from Gate B.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
		Intent opens = target(n);
		assertEquals(AlertsActivity.class.getName(), opens.getComponent().getClassName());
		AlertsActivity alerts = (AlertsActivity) AppRunner.followIntent(opens);
		AppRunner.waitFor(() -> AppRunner.visibleTexts(alerts).contains("Buses leave from Gate B."));
	}

	// In front, with alerts in popups, the alert comes as a popup whose View opens the alerts.
	@Test
	public void alertPushInFrontShowsThePopup() throws Exception {
		setFeature("AlertsInPopup", "1");
		app.home();
		drainStarted();

		push("alert", alert("571", 8, "Lunch is served", "Hall C, until 14:00."));

		assertNull(notifications().getNotification(0));
		Intent popup = nextStarted();
		assertEquals(NotificationPopUpActivity.class.getName(), popup.getComponent().getClassName());
		NotificationPopUpActivity shown = (NotificationPopUpActivity) AppRunner.followIntent(popup);
		assertTrue(CoreJobs.dialogTexts().containsAll(java.util.List.of("Lunch is served", "Hall C, until 14:00.")));
		CoreJobs.clickInDialog("View");
		Intent opens = shadowOf(shown).getNextStartedActivity();
		assertEquals(AlertsActivity.class.getName(), opens.getComponent().getClassName());
		assertTrue(opens.getStringExtra("ALERT_DETAIL").contains("Lunch is served"));
		assertTrue(shown.isFinishing());
	}

	// The rules before an alert is shown: the push setting off keeps it quiet, in front
	// without popups it is a notification, and an alert without an event is dropped.
	@Test
	public void alertPushRules() throws Exception {
		setFeature("AlertsInPopup", "0");
		HomeActivity home = app.home();

		TBUtils.addPreferences("settingPushNotification", false, home);
		push("alert", alert("571", 9, "Quiet", "Not shown."));
		assertEquals("Quiet", new DatabaseHandler(home).getAlert(9).getAlertTitle());
		assertEquals(0, TBUtils.getGlobalPreferences("KEY_ALERT_COUNT", 0, home));
		assertNull(notifications().getNotification(0));

		TBUtils.addPreferences("settingPushNotification", true, home);
		push("alert", alert("571", 10, "Room change", "Now in 204."));
		assertEquals("Room change", notifications().getNotification(0).extras.getString(Notification.EXTRA_TITLE));

		push("alert", alert("", 11, "Lost", "No event."));
		assertNull(new DatabaseHandler(home).getAlert(11));
		assertEquals(1, TBUtils.getGlobalPreferences("KEY_ALERT_COUNT", 0, home));
	}

	// A shared profile is notified in the background and opens the attendee; in front it
	// comes as a popup.
	@Test
	public void profileSharePushOpensTheAttendee() throws Exception {
		HomeActivity home = app.home();
		drainStarted();
		background(home);

		push("share_profile", new JSONObject().put("website_id", "571").put("attendee_id", "2")
				.put("attendee_name", "John Smith").put("title", "John Smith shared his profile with you."));

		Notification n = notifications().getNotification(0);
		assertEquals("my_channel_03", n.getChannelId());
		assertEquals("John Smith", n.extras.getString(Notification.EXTRA_TITLE));
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent opens = target(n);
		assertEquals(AttendeeListActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("2", opens.getStringExtra("ATTENDEE_ID_NOTIFICATION"));
		assertEquals("Attendees", opens.getStringExtra(Intent.EXTRA_TITLE));

		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		push("share_profile", new JSONObject().put("website_id", "571").put("attendee_id", "99")
				.put("attendee_name", "New Person").put("title", "New Person shared a profile."));
		Intent popup = nextStarted();
		assertEquals(AttendeeDetailNotificationPopUpActivity.class.getName(), popup.getComponent().getClassName());
		AttendeeDetailNotificationPopUpActivity shown = (AttendeeDetailNotificationPopUpActivity) AppRunner.followIntent(popup);
		CoreJobs.clickInDialog("View");
		// An attendee the app has not synced yet opens home.
		assertEquals(HomeActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
	}

	/** A clone-schedule session "Roundtable" (40) and its Sessions module. */
	void addRoundtableSession() throws Exception {
		JSONArray events = app.table("tb_events");
		events.put(new JSONObject(events.getJSONObject(0).toString()).put("event_id", 40).put("event_type", 3)
				.put("event_name", "Roundtable"));
		app.setTable("tb_events", events);
		JSONObject config = app.config();
		CoreJobs.module(config, "SCHEDULECLONE", "Sessions", 1, "");
		app.setConfig(config);
	}

	// A followed session's push opens it in its schedule list; in front it comes as a popup.
	@Test
	public void eventFollowPushOpensTheSession() throws Exception {
		addRoundtableSession();
		HomeActivity home = app.home();
		drainStarted();
		background(home);

		JSONObject follow = new JSONObject().put("website_id", "571").put("event_id", "40")
				.put("event_name", "Roundtable").put("title", "Roundtable starts in 10 minutes.");
		push("follow_following", follow);

		Notification n = notifications().getNotification(0);
		assertEquals("my_channel_02", n.getChannelId());
		assertEquals("Roundtable", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Roundtable starts in 10 minutes.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = target(n);
		assertEquals(ScheduleCloneListActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(3, opens.getIntExtra("EXTRA_SCHEDULE_TYPE", 0));
		assertEquals("Sessions", opens.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("40", opens.getStringExtra("EVENT_ID_NOTIFICATION"));

		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		push("follow_following", follow);
		DetailNotificationPopUpActivity shown = (DetailNotificationPopUpActivity) AppRunner.followIntent(nextStarted());
		assertTrue(CoreJobs.dialogTexts().contains("Roundtable starts in 10 minutes."));
		CoreJobs.clickInDialog("View");
		Intent view = shadowOf(shown).getNextStartedActivity();
		assertEquals(ScheduleCloneListActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(3, view.getIntExtra("EXTRA_SCHEDULE_TYPE", 0));
	}

	// A new push token is logged when the service gets it, and the next login registers
	// with it.
	@Test
	public void tokenRefreshIsTakenUpByTheNextRegistration() throws Exception {
		FirebaseMessaging.getInstance().token = "token-after-refresh";
		TBGcmIntentService service = Robolectric.buildService(TBGcmIntentService.class).create().get();
		service.onNewToken("token-after-refresh");
		assertTrue(ShadowLog.getLogsForTag("NEW_TOKEN").stream().anyMatch(l -> l.msg.equals("token-after-refresh")));

		HomeActivity home = CoreJobs.loginAs(app, "jane.doe@example.com", "expo2025");
		assertEquals("token-after-refresh", TBUtils.getPreferences("push_token", "", home));
	}

	// The first sync sets the repeating update check; when it fires and the server holds
	// newer data, the sync badge shows with its one-time hint and the need is stored.
	@Test
	public void updateCheckFindsNewerDataAndShowsTheSyncBadge() throws Exception {
		HomeActivity home = app.home();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(15 * 60 * 1000L, alarm.interval);
		Intent check = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CheckForUpdateReceiver.class.getName(), check.getComponent().getClassName());
		home.onWindowFocusChanged(true);

		JSONArray alerts = app.table("tb_announcements");
		alerts.put(alert("571", 12, "Keynote moved", "Now at 11:00.").put("updated_date", "2099-01-01 00:00:00"));
		app.setTable("tb_announcements", alerts);
		app.load();
		alarm.operation.send();
		AppRunner.waitFor(() -> home.mSyncBadge.getVisibility() == View.VISIBLE);

		assertTrue(TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, home));
		assertTrue(CoreJobs.dialogTexts().contains("To get the latest event info, please click the sync icon located on the main screen."));
	}

	// Local changes not yet sent (here a note) need a sync without asking the server; with
	// auto-sync on, the first check of a home session syncs at once, later ones only show the badge.
	@Test
	public void updateCheckAutoSyncsOncePerHomeSession() throws Exception {
		JSONArray websites = app.table("tb_websites");
		websites.getJSONObject(0).put("is_auto_sync", 1);
		app.setTable("tb_websites", websites);
		HomeActivity home = app.home();
		PendingIntent check = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation;
		TBUtils.addPreferences("is_red_badge_for_notes", true, home);
		ShadowToast.reset();

		check.send();
		AppRunner.waitFor(() -> "Sync completed.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(TBUtils.getPreferences("KEY_SYNC_REQUIRE", true, home));

		ShadowToast.reset();
		check.send();
		AppRunner.waitFor(() -> home.mSyncBadge.getVisibility() == View.VISIBLE);
		assertTrue(TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, home));
		CoreJobs.settle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	// On a tablet, an alert notification opens home with the alert list in its main pane.
	@Test
	@Config(qualifiers = "large")
	public void onATabletTheAlertNotificationOpensTheAlertsInsideHome() throws Exception {
		HomeActivity home = app.home();
		background(home);
		push("alert", alert("571", 7, "Shuttle moved", "Buses leave from Gate B."));

		Intent opens = target(notifications().getNotification(0));
		assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
		HomeActivity shown = (HomeActivity) AppRunner.followIntent(opens);
		AppRunner.waitFor(() -> main(shown) instanceof AlertsListFragment);
		// the list and the alert's detail load in the background
		AppRunner.waitFor(() -> AppRunner.visibleTexts(shown).containsAll(List.of("Shuttle moved", "Welcome", "Buses leave from Gate B.")));
	}

	// On a tablet, a shared profile's and a followed session's notifications reach the
	// running home (a new intent), which shows the attendees, then the session's schedule.
	@Test
	@Config(qualifiers = "large")
	public void onATabletProfileAndSessionNotificationsOpenInsideTheRunningHome() throws Exception {
		addRoundtableSession();
		HomeActivity home = app.home();
		background(home);

		push("share_profile", new JSONObject().put("website_id", "571").put("attendee_id", "2")
				.put("attendee_name", "John Smith").put("title", "John Smith shared his profile with you."));
		Intent share = target(notifications().getNotification(0));
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, share);
		AppRunner.waitFor(() -> main(home) instanceof AttendeeFragment && AppRunner.visibleTexts(home).contains("Smith, John"));
		assertEquals("ATTENDEES", AppRunner.visibleTexts(home).get(0));

		push("follow_following", new JSONObject().put("website_id", "571").put("event_id", "40")
				.put("event_name", "Roundtable").put("title", "Roundtable starts in 10 minutes."));
		Intent follow = target(notifications().getNotification(0));
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, follow);
		AppRunner.waitFor(() -> main(home) instanceof ScheduleCloneFragment && AppRunner.visibleTexts(home).contains("Roundtable"));
		assertEquals("SESSIONS", AppRunner.visibleTexts(home).get(0));
	}

	static final String OPT_IN = "Would you like to receive push notifications from this event?";

	/**
	 * Makes the event a multi-event parent whose child "Spring Summit" asks for push notifications,
	 * starts the app on the event list and opens the child; returns the child's home.
	 */
	HomeActivity childEventAskingForPush() throws Exception {
		JSONArray websites = app.table("tb_websites");
		JSONObject parent = websites.getJSONObject(0).put("website_type_id", 3);
		JSONObject config = new JSONObject(parent.getString("config"));
		CoreJobs.feature(config, "EventLevelPushNotificationPopup", "1");
		CoreJobs.message(config, "EventLevelPushNotificationPopupMessage", OPT_IN);
		JSONObject child = new JSONObject(parent.toString()).put("website_id", 601).put("parent_id", 571)
				.put("website_type_id", 1).put("event_name", "Spring Summit").put("config", config.toString());
		app.setTable("tb_websites", websites.put(child));
		app.load();
		EventsListActivity list = AppRunner.start(EventsListActivity.class);
		ListView events = list.findViewById(R.id.list);
		AppRunner.waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() == 1 && !CoreJobs.busy());
		events.performItemClick(events.getAdapter().getView(0, null, events), 0, 0);
		HomeActivity home = AppRunner.follow(list, HomeActivity.class);
		assertEquals("601", ((TBApplication) home.getApplication()).getmWebsiteId());
		return home;
	}

	// A child event asks once whether to receive its pushes; "Don't Allow" turns them off,
	// and a later sync does not ask again.
	@Test
	public void childEventAsksOnceForPushNotifications() throws Exception {
		HomeActivity home = childEventAskingForPush();
		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains(OPT_IN));
		assertTrue(CoreJobs.dialogTexts().contains("Event Level Push Notification"));

		CoreJobs.clickInDialog("Don't Allow");
		assertFalse(TBUtils.getPreferences("settingPushNotification", true, home));
		assertFalse(TBUtils.getPreferences("SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION", true, home));

		ShadowToast.reset();
		home.findViewById(R.id.sync_container).performClick();
		AppRunner.waitFor(() -> "Sync completed.".equals(ShadowToast.getTextOfLatestToast()));
		CoreJobs.settle();
		assertFalse(CoreJobs.dialogTexts().contains(OPT_IN));
	}

	// "OK" turns the child event's pushes on; an event that is no child never asks.
	@Test
	public void pushOptInTurnsPushOnAndOnlyChildEventsAsk() throws Exception {
		HomeActivity child = childEventAskingForPush();
		TBUtils.addPreferences("settingPushNotification", false, child);
		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains(OPT_IN));
		CoreJobs.clickInDialog("OK");
		assertTrue(TBUtils.getPreferences("settingPushNotification", false, child));

		CoreJobs.reset();
		app = new AppRunner();
		setFeature("EventLevelPushNotificationPopup", "1");
		app.home();
		assertFalse(CoreJobs.dialogTexts().contains(OPT_IN));
	}
}

/*
 * Robolectric tests of the event alerts. Alerts reach the screen three ways: the header bell opens
 * AlertsActivity over the announcements table, a push goes through TBGcmIntentService and a
 * notification, and pull-to-refresh fetches again once AppRunner has loaded new data. The tests
 * check the list order and the stored KEY_ALERT_COUNT, which pushes raise and opening the list
 * clears. They also check the detail text and the notice shown when there are no alerts.
 */
package com.melmebex.alert;

import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.row;
import static com.melmebex.PersonalKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.TBGcmIntentService;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The event alerts, from the header bell or a push (phone). */
@RunWith(RobolectricTestRunner.class)
public class AlertsJobsTest {

	@Before
	public void newProcess() {
		// Each test starts from a fresh process before building its app.
		PersonalKit.newProcess();
	}

	/**
	 * Builds an announcement row for site 571 whose updated_date is the date followed by 08:00:00;
	 * the list rows pair that date with announcement_time.
	 */
	static JSONObject alert(int id, String title, String description, String date) throws Exception {
		return new JSONObject().put("announcement_id", id).put("website_id", "571").put("title", title)
				.put("description", description).put("announcement_date", date).put("announcement_time", "08:00:00")
				.put("is_active", "1").put("updated_date", date + " 08:00:00");
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.alertlist);
	}

	@Test
	public void theBellListsTheAlertsNewestFirstClearsTheCountAndOpensOne() throws Exception {
		AppRunner app = new AppRunner();
		JSONArray alerts = app.table("tb_announcements");
		// Added to the default table, which already holds the Welcome alert that later appears
		// last.
		alerts.put(alert(2, "Keynote moved", "The keynote starts at <b>10:30</b> in Hall B.", "2025-06-11"));
		// Marked inactive, so it must not appear even though its date is the newest.
		alerts.put(alert(3, "Old news", "Inactive.", "2025-06-12").put("is_active", "0"));
		app.setTable("tb_announcements", alerts);
		HomeActivity home = app.home();
		// A count of 2 is set first so the check below shows that opening the list resets it to 0.
		TBUtils.addGlobalPreferences("KEY_ALERT_COUNT", 2, home);

		home.findViewById(R.id.alert_button_container).performClick();
		AlertsActivity screen = next(AlertsActivity.class);
		// Newest first: the keynote dated the 11th comes before Welcome on the 10th, and each
		// title is followed by its date and time.
		assertEquals(Arrays.asList("Keynote moved", "2025-06-11 08:00:00", "Welcome", "2025-06-10 08:00:00"),
				texts(list(screen)));
		assertEquals(0, TBUtils.getGlobalPreferences("KEY_ALERT_COUNT", -1, home));

		row(list(screen), "Keynote moved").performClick();
		List<String> detail = texts(screen.findViewById(R.id.root_single_panel));
		// The detail shows the description with the bold tags removed.
		assertTrue(detail.toString(), detail.contains("The keynote starts at 10:30 in Hall B."));
	}

	@Test
	public void aPushStoresTheAlertCountsItAndItsNotificationOpensIt() throws Exception {
		AppRunner app = new AppRunner();
		HomeActivity home = app.home();
		JSONObject pushed = alert(7, "Lunch is served", "Lunch in the foyer until 14:00.", "2025-06-10")
				.put("announcement_time", "12:00:00");

		// The push carries the whole alert as a JSON string under the alert key, handed straight
		// to onMessageReceived.
		Robolectric.setupService(TBGcmIntentService.class)
				.onMessageReceived(new RemoteMessage(Collections.singletonMap("alert", pushed.toString())));

		// One push raises the stored count from 0 to 1 and posts exactly one notification titled
		// with the alert.
		assertEquals(1, TBUtils.getGlobalPreferences("KEY_ALERT_COUNT", 0, home));
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Lunch is served", shadowOf(shown.get(0)).getContentTitle().toString());
		// The notification's pending intent is followed as if it had been tapped; it opens
		// AlertsActivity on the pushed alert's detail.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		AlertsActivity screen = (AlertsActivity) AppRunner.followIntent(open);
		assertTrue(texts(screen.findViewById(R.id.root_single_panel)).contains("Lunch in the foyer until 14:00."));

		// Going back from that detail shows the list, with the pushed noon alert above the morning
		// Welcome alert of the same day.
		screen.onBackPressed();
		assertEquals(Arrays.asList("Lunch is served", "2025-06-10 12:00:00", "Welcome", "2025-06-10 08:00:00"),
				texts(list(screen)));
	}

	@Test
	public void withoutAlertsTheNoticeShowsAndPullToRefreshFetchesNewOnes() throws Exception {
		AppRunner app = new AppRunner();
		// An empty table, so the screen shows only the no-alerts notice.
		app.setTable("tb_announcements", new JSONArray());
		HomeActivity home = app.home();
		home.findViewById(R.id.alert_button_container).performClick();
		AlertsActivity screen = next(AlertsActivity.class);
		assertEquals(Collections.singletonList("No alerts available."), texts(screen.findViewById(R.id.root_single_panel)));

		app.setTable("tb_announcements", new JSONArray().put(alert(4, "Shuttle bus", "Every 20 minutes.", "2025-06-10")));
		// load() republishes the changed table so that the refresh below can fetch it.
		app.load();
		((AlertsListFragment) screen.getSupportFragmentManager().findFragmentByTag("single_pane")).onRefresh();
		// onRefresh is called on the fragment directly in place of a pull gesture, and the test
		// waits until the new alert is listed.
		AppRunner.waitFor(() -> texts(list(screen)).contains("Shuttle bus"));
	}
}

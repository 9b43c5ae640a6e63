/*
 * Robolectric tests cover the settings screen on a phone. Each test starts with
 * PersonalKit.newProcess and builds an app runner, often signing in attendee 1 of group Attendee.
 * It then adjusts config, opens Settings from the home grid and acts on one row. Results are read
 * from preferences through TBUtils, toasts, dialogs, notifications and the fake EventServer's
 * recorded rows. Several helpers call settle so posted work has run before views are checked, and
 * the privacy helpers are used in the order privacy, details, fill.
 */
package com.melmebex.settings;

import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.config;
import static com.melmebex.PersonalKit.dialogShowing;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.press;
import static com.melmebex.PersonalKit.settle;
import static com.melmebex.PersonalKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.TBGcmIntentService;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import eventserver.EventServer;

/** The settings screen, its toggles, interest groups and privacy requests (phone). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Before
	public void newProcess() {
		PersonalKit.newProcess();
	}

	/** Jane (attendee 1, group Attendee) signed in. */
	static AppRunner event() throws Exception {
		AppRunner app = new AppRunner();
		PersonalKit.signInAs(app, "1", "Attendee");
		return app;
	}

	/**
	 * Taps the Settings tile in the home grid and returns the activity that the tap started, as a
	 * SettingsActivity.
	 */
	static SettingsActivity open(HomeActivity home) {
		clickRow(home.findViewById(R.id.icon_grid), "Settings");
		return next(SettingsActivity.class);
	}

	/**
	 * Settles first so visibility reflects pending work; isShown is false when the view or any
	 * ancestor is not visible.
	 */
	static boolean shown(SettingsActivity s, int id) {
		settle();
		return s.findViewById(id).isShown();
	}

	// ---- open settings

	@Test
	public void settingsShowsTheRowsTheEventAndTheUserHave() throws Exception {
		AppRunner app = event();
		// The interest group text and the terms-of-use feature are what let the user group and
		// personal data rows appear.
		config(app, "text", "LoginOnly_UserInterestGroup", null, 1);
		config(app, "feature", "HasTermsOfUse", null, "1");
		SettingsActivity settings = open(app.home());
		assertTrue(shown(settings, R.id.addToCalendar));
		assertTrue(shown(settings, R.id.pushNotification));
		assertTrue(shown(settings, R.id.message));
		assertTrue(shown(settings, R.id.userGroup));
		assertTrue(shown(settings, R.id.personal_data_rights));
		List<String> texts = AppRunner.visibleTexts(settings);
		assertTrue(texts.toString(), texts.contains("General Setting Push Notification."));
		assertTrue(texts.toString(), texts.contains("Change interest groups"));
		// The version row is checked by prefix only, so the number itself does not matter.
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Version ")));
	}

	@Test
	public void withoutAnAttendeeOrTheFeaturesTheirRowsAreHidden() throws Exception {
		// No sign-in here, so there is no attendee.
		AppRunner app = new AppRunner();
		config(app, "text", "MySchedule", null, 0);
		SettingsActivity settings = open(app.home());
		assertFalse(shown(settings, R.id.addToCalendar));
		assertFalse(shown(settings, R.id.message));
		assertFalse(shown(settings, R.id.userGroup));
		assertFalse(shown(settings, R.id.personal_data_rights));
		// The push row stays even without an attendee.
		assertTrue(shown(settings, R.id.pushNotification));
	}

	// ---- calendar

	@Test
	public void theCalendarToggleIsStored() throws Exception {
		SettingsActivity settings = open(event().home());
		CompoundButton toggle = settings.findViewById(R.id.toggleButtonAddToCalendar);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		toast("Settings changed successfully!");
		// With true as the default, reading false proves the toggle wrote the value; turning it
		// off also records CalendarPermissionDeny.
		assertFalse(TBUtils.getPreferences("settingAddToCalendar", true, settings));
		assertTrue(TBUtils.getPreferences("CalendarPermissionDeny", false, settings));
	}

	// ---- push

	@Test
	public void pushOffStopsAlertNotificationsAndOnBringsThemBack() throws Exception {
		HomeActivity home = event().home();
		SettingsActivity settings = open(home);
		CompoundButton toggle = settings.findViewById(R.id.toggleButtonPushNotification);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		assertFalse(TBUtils.getPreferences("settingPushNotification", true, settings));
		// Turning push off also empties the stored push token.
		assertEquals("", TBUtils.getPreferences("push_token", "", settings));

		// A push that arrives while push is off must post no notification.
		push(7, "Doors open");
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		toggle.performClick();
		toast("Settings changed successfully!");
		// The token returns asynchronously after push is turned back on, so it is awaited before
		// the next push.
		AppRunner.waitFor(() -> !TBUtils.getPreferences("push_token", "", settings).isEmpty());
		push(8, "Coffee break");
		// Only the second push, sent while on, shows.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	/**
	 * Delivers an announcement to the messaging service as a remote message would, a JSON string
	 * under the key alert; id and title vary and the rest is fixed.
	 */
	static void push(int id, String title) throws Exception {
		JSONObject alert = new JSONObject().put("announcement_id", id).put("website_id", "571").put("title", title)
				.put("description", "").put("announcement_date", "2025-06-10").put("announcement_time", "09:00:00")
				.put("is_active", "1");
		Robolectric.setupService(TBGcmIntentService.class)
				.onMessageReceived(new RemoteMessage(Collections.singletonMap("alert", alert.toString())));
	}

	// ---- in-app messaging

	@Test
	public void turningMessagingOffIsSavedOnTheServerAndHidesTheMessageButton() throws Exception {
		HomeActivity home = event().home();
		assertTrue(home.findViewById(R.id.message_btn_container).isShown());
		SettingsActivity settings = open(home);
		CompoundButton toggle = settings.findViewById(R.id.toggleButtonMessaggeNotification);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		toast("Your settings were saved.");
		List<Map<String, Object>> sent = EventServer.rows("571", "srv_settings");
		assertEquals("1", sent.get(0).get("attendee_id"));
		// The server gets the string false keyed by messaging for attendee 1, and the same string
		// is saved locally.
		assertEquals(Collections.singletonMap("messaging", "false"), sent.get(0).get("settings"));
		assertEquals("false", TBUtils.getPreferences("settingMessageNotification", "", settings));

		settings.finish();
		// After leaving settings, the home screen rebuilds its message icon, which must now be
		// hidden.
		home.setUpMessageIcon();
		assertFalse(home.findViewById(R.id.message_btn_container).isShown());
	}

	@Test
	public void whenTheServerRefusesTheToggleFlipsBackAndSettingsStillOpen() throws Exception {
		HomeActivity home = event().home();
		SettingsActivity settings = open(home);
		// The server no longer knows the session.
		((TBApplication) settings.getApplication()).userToken = "expired";
		CompoundButton toggle = settings.findViewById(R.id.toggleButtonMessaggeNotification);
		toggle.performClick();
		toast("Failed to save the settings! Please try again.");
		// On failure the toggle is put back on and the stored value stays true; reopening settings
		// still shows it on.
		assertTrue(toggle.isChecked());
		assertEquals("true", TBUtils.getPreferences("settingMessageNotification", "", settings));
		SettingsActivity again = open(home);
		assertTrue(((CompoundButton) again.findViewById(R.id.toggleButtonMessaggeNotification)).isChecked());
	}

	// ---- interest groups

	@Test
	public void pickingInterestGroupsSavesThemForTheUser() throws Exception {
		AppRunner app = event();
		config(app, "text", "LoginOnly_UserInterestGroup", null, 1);
		SettingsActivity settings = open(app.home());
		TextView groups = settings.findViewById(R.id.toggleArrowUserGroupNotification);
		assertEquals("Attendee", groups.getText().toString());
		groups.performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Three groups to pick from; clicking item 2 adds Speaker to Attendee.
		assertEquals(3, picker.getListView().getCount());
		shadowOf(picker).clickOnItem(2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		toast("Your groups were saved.");
		// The groups are saved joined by a pipe.
		assertEquals("Attendee|Speaker", TBUtils.getPreferences("user_group", "", settings));
		// The default x makes sure latest_time was written as empty rather than being absent.
		assertEquals("", TBUtils.getPreferences("latest_time", "x", settings));
		// Every server user whose email starts with the device id must carry the new groups.
		for (Map<String, Object> u : EventServer.users()) {
			if (String.valueOf(u.get("email")).startsWith(PersonalKit.ANDROID_ID)) {
				assertEquals("Attendee|Speaker", u.get("user_group"));
			}
		}
	}

	// ---- privacy requests

	static SettingPrivacyActivity privacy(SettingsActivity settings) {
		// The arrow button opens the privacy screen.
		settings.findViewById(R.id.arrowbutton).performClick();
		return next(SettingPrivacyActivity.class);
	}

	/**
	 * Settles so the dialog fragment has been added before it is looked up by tag; the result is
	 * null if none showed.
	 */
	static UserSettingDetailDialog details(SettingPrivacyActivity screen) {
		settle();
		return (UserSettingDetailDialog) screen.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment");
	}

	/**
	 * Fills the three fields, submits and settles so the toast or request has happened before the
	 * caller checks.
	 */
	static void fill(UserSettingDetailDialog d, String first, String last, String email) {
		d.firstNameInput.setText(first);
		d.lastNameInput.setText(last);
		d.emailInput.setText(email);
		d.submitButton.performClick();
		settle();
	}

	@Test
	public void anExportRequestIsConfirmedCheckedAndSent() throws Exception {
		AppRunner app = event();
		config(app, "feature", "HasTermsOfUse", null, "1");
		SettingPrivacyActivity screen = privacy(open(app.home()));
		screen.findViewById(R.id.btn_request_export).performClick();
		// Export asks for confirmation first; the delete test below goes straight to the details
		// dialog.
		press("Export Request", DialogInterface.BUTTON_POSITIVE);
		UserSettingDetailDialog d = details(screen);
		// Checks run on first name, last name, email, then email format, and each failing case
		// shows its own toast.
		fill(d, "", "lee", "ann@example.com");
		toast("Please enter First Name!");
		fill(d, "ann", "", "ann@example.com");
		toast("Please enter Last Name!");
		fill(d, "ann", "lee", "");
		toast("Please enter Email!");
		fill(d, "ann", "lee", "ann lee@example.com");
		toast("Please enter a valid e-mail address.");
		// None of the invalid tries reaches the server.
		assertTrue(EventServer.rows("571", "srv_privacy_requests").isEmpty());

		fill(d, "ann", "lee", "ann@example.com");
		toast("Your Export request was received.");
		Map<String, Object> sent = EventServer.rows("571", "srv_privacy_requests").get(0);
		assertEquals("Export", sent.get("request_type"));
		// Names are sent with a capital first letter, so ann becomes Ann.
		assertEquals("Ann", sent.get("firstname"));
		assertEquals("Lee", sent.get("lastname"));
		assertEquals("ann@example.com", sent.get("email"));
		assertEquals(PersonalKit.ANDROID_ID, sent.get("device_id"));
	}

	@Test
	public void deleteAndWithdrawRequestsGoToTheirEndpoints() throws Exception {
		AppRunner app = event();
		config(app, "feature", "HasTermsOfUse", null, "1");
		SettingPrivacyActivity screen = privacy(open(app.home()));
		screen.findViewById(R.id.btn_request_delete).performClick();
		fill(details(screen), "ann", "lee", "ann@example.com");
		toast("Your Delete request was received.");
		assertEquals("Delete", EventServer.rows("571", "srv_privacy_requests").get(0).get("request_type"));

		// Withdrawing consent uses the same details dialog but is recorded in srv_terms.
		screen.findViewById(R.id.btn_consent_policy).performClick();
		fill(details(screen), "ann", "lee", "ann@example.com");
		toast("Your consent has been withdrawn.");
		Map<String, Object> terms = EventServer.rows("571", "srv_terms").get(0);
		// Flag 0 marks the withdrawal. Locally the terms are set to show on the main screen again
		// with counter 0, and the -1 default proves the counter was written.
		assertEquals("0", terms.get("flag"));
		assertEquals("Lee", terms.get("lastname"));
		assertTrue(TBUtils.getPreferences("SHOW_ON_MAIN_SCREEN", false, screen));
		assertEquals(0, TBUtils.getPreferences("STR_TERMS_OF_USE_COUNTER", -1, screen));
	}

	@Test
	public void offlineTheExportRequestAsksForAConnection() throws Exception {
		AppRunner app = event();
		config(app, "feature", "HasTermsOfUse", null, "1");
		SettingPrivacyActivity screen = privacy(open(app.home()));
		// No active network makes the screen report that there is no connection.
		shadowOf((android.net.ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		screen.findViewById(R.id.btn_request_export).performClick();
		// The request stops at a dialog showing the check-connection string.
		dialogShowing(screen.getString(R.string.checkr_internet_connection));
	}
}

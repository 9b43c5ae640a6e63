/*
 * Robolectric tests of checking in and out of sessions, either by typing a four-character code in
 * My Check-ins or by scanning it in the QR screen. event() turns on both modules and gives the
 * first two sample sessions a check-in and a check-out code. The helpers fill in the name dialog,
 * type or scan a code, and read the outcome back from the tb_user_checkins_sync table in the
 * device database. A name dialog comes before the first check-in; when the name and email are
 * already stored as preferences, check-ins go through without it. A fresh process is started
 * before each test.
 */
package com.melmebex.qrcode;

import static com.melmebex.PersonalKit.clickMenu;
import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.press;
import static com.melmebex.PersonalKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.attendee.UserDetailsDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.myshow.MyShowMyCheckinsListActivity;
import com.melmebex.schedule.ScheduleCheckinDialog;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Check in by code (CHECKINSVIACODE) and by QR code (QRCHECKINS), phone. */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {

	@Before
	public void newProcess() {
		PersonalKit.newProcess();
	}

	/**
	 * The sample's sessions with check-in and check-out codes; no check-out window, so a session
	 * of the sample may be checked out of now.
	 */
	static AppRunner event() throws Exception {
		AppRunner app = new AppRunner();
		// Both entry points are registered as home modules, so the tests can reach them through
		// their tile labels.
		PersonalKit.module(app, "CHECKINSVIACODE", "Code Check-In");
		PersonalKit.module(app, "QRCHECKINS", "QR Check-In");
		PersonalKit.config(app, "feature", "CheckinsViaCode", null, "1");
		PersonalKit.config(app, "text", "MyCheckIns", "My Check-ins", 1);
		PersonalKit.config(app, "text", "CodeCheckIn_Title", "Check In/Out", 1);
		PersonalKit.config(app, "text", "schedule_CheckOutAfterMins", "", 1);
		// The {Session Name} placeholder is filled with the session's title, which gives messages
		// such as "You are checked in to Opening Keynote."
		PersonalKit.config(app, "message", "CheckIn_Success", "You are checked in to {Session Name}.", null);
		PersonalKit.config(app, "message", "CheckOut_Success", "You are checked out of {Session Name}.", null);
		PersonalKit.config(app, "message", "ForcefulCheckoutWithoutCheckin", "You never checked in. Check out anyway?", null);
		JSONArray events = app.table("tb_events");
		// Sample sessions 0 and 1 are event ids 1 and 2 in checkIns(), so AB12/CD34 belong to
		// event 1 and EF56/GH78 to event 2.
		events.getJSONObject(0).put("checkin_code", "AB12").put("checkout_code", "CD34");
		events.getJSONObject(1).put("checkin_code", "EF56").put("checkout_code", "GH78");
		app.setTable("tb_events", events);
		return app;
	}

	/** The user's check-ins on the device, as "event id|checked in|checked out". */
	static List<String> checkIns() {
		List<String> rows = new ArrayList<>();
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.open();
		// Rows are ordered by event_id so that lists compare in a fixed order. Each row becomes
		// "id|in|out", where each flag says whether that date is non-empty; checked in and out of
		// event 1 gives "1|true|true". The finally block closes the database even when the query
		// throws.
		try (Cursor c = db.database.rawQuery("select event_id, checkin_date_time, checkout_date_time from tb_user_checkins_sync order by event_id", null)) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + "|" + !isEmpty(c.getString(1)) + "|" + !isEmpty(c.getString(2)));
			}
		} finally {
			db.close();
		}
		return rows;
	}

	static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	static <T> T dialog(FragmentActivity a, String tag, Class<T> cls) {
		// Dialogs are shown through fragment transactions that complete later, so this waits until
		// a fragment with the tag exists and has the expected type before casting it.
		AppRunner.waitFor(() -> cls.isInstance(a.getSupportFragmentManager().findFragmentByTag(tag)));
		return cls.cast(a.getSupportFragmentManager().findFragmentByTag(tag));
	}

	/** Gives the name and email the check-ins are sent with. */
	static void whoChecksIn(FragmentActivity a) {
		// The submit sends the typed first name, last name and email; test one checks that "first
		// last" is stored as KEY_USER_NAME.
		UserDetailsDialog who = dialog(a, "user_details_dialog_fragment", UserDetailsDialog.class);
		who.edtFirstName.setText("Jane");
		who.edtLastName.setText("Doe");
		who.edtEmail.setText("jane@expo.test");
		who.submitButton.performClick();
		AppRunner.waitFor(() -> true);
	}

	/** Types a code into the check-in dialog of My Check-ins and submits it. */
	static void enterCode(MyShowMyCheckinsListActivity screen, String code) {
		screen.findViewById(R.id.btn_checkinout).performClick();
		ScheduleCheckinDialog dialog = dialog(screen, "dialog_schedule_checking_fragment", ScheduleCheckinDialog.class);
		// The code is split one character per box, so the code must have at least four characters
		// or substring throws.
		dialog.editText1.setText(code.substring(0, 1));
		dialog.editText2.setText(code.substring(1, 2));
		dialog.editText3.setText(code.substring(2, 3));
		dialog.editText4.setText(code.substring(3, 4));
		dialog.buttonSubmit.performClick();
		AppRunner.waitFor(() -> true);
	}

	static MyShowMyCheckinsListActivity openCodeCheckIn(HomeActivity home) {
		clickRow(home.findViewById(R.id.icon_grid), "Code Check-In");
		return next(MyShowMyCheckinsListActivity.class);
	}

	static QrCodeActivity openQr(HomeActivity home) {
		// The camera permission is granted before opening so the scanner can start; scan() returns
		// false while the camera is off, which fails the assert with "camera off".
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		clickRow(home.findViewById(R.id.icon_grid), "QR Check-In");
		return next(QrCodeActivity.class);
	}

	static void scan(QrCodeActivity screen, String text) {
		assertTrue("camera off", screen.detailFragment.mScannerView.scan(text));
		AppRunner.waitFor(() -> true);
	}

	// Check in and out of sessions by their codes; a wrong code is refused
	@Test
	public void codesCheckInToSessionsAndOutAgainAndAWrongCodeIsRefused() throws Exception {
		MyShowMyCheckinsListActivity screen = openCodeCheckIn(event().home());
		Button button = screen.findViewById(R.id.btn_checkinout);
		// The button label comes from the CodeCheckIn_Title text set in event(), and the empty
		// list shows its placeholder text.
		assertEquals("Check In/Out", button.getText().toString());
		assertTrue(texts(screen.myCheckinsListFragment.mListView.getRootView()).contains("No check-ins yet."));

		// The first tap asks who is checking in before the code dialog can be used.
		button.performClick();
		whoChecksIn(screen);
		assertEquals("Jane Doe", com.melmebex.utility.TBUtils.getPreferences("KEY_USER_NAME", "", screen));

		// ZZ99 matches no session and is refused. AB12 and EF56 then check in to events 1 and 2,
		// and both titles show in the list.
		enterCode(screen, "ZZ99");
		press("Invalid Code.", DialogInterface.BUTTON_POSITIVE);
		enterCode(screen, "AB12");
		press("You are checked in to Opening Keynote.", DialogInterface.BUTTON_POSITIVE);
		enterCode(screen, "EF56");
		press("You are checked in to Building Better Booths.", DialogInterface.BUTTON_POSITIVE);
		AppRunner.waitFor(() -> screen.myCheckinsListFragment.mListView.getCount() == 2);
		List<String> shown = texts(screen.myCheckinsListFragment.mListView);
		assertTrue(shown.toString(), shown.containsAll(List.of("Opening Keynote", "Building Better Booths")));

		// CD34 checks out of event 1 only, which gives event 1 both dates and event 2 just a
		// check-in.
		enterCode(screen, "CD34");
		press("You are checked out of Opening Keynote.", DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("1|true|true", "2|true|false"), checkIns());
	}

	// The QR code of a session checks in and out of it, once the user's name is known; a strange code is refused
	@Test
	public void aScannedSessionCodeChecksInAndOut() throws Exception {
		QrCodeActivity screen = openQr(event().home());
		// The scan comes before any name is known, so the name dialog appears first and the
		// success message only after it.
		scan(screen, "AB12");
		whoChecksIn(screen);
		press("You are checked in to Opening Keynote.", DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("1|true|false"), checkIns());

		// Scanning a check-in code again gives the already-checked-in message. Text that is no
		// session code, such as a web address, is refused. CD34 then checks out.
		scan(screen, "AB12");
		press(screen.getString(R.string.msg_already_in_checkion), DialogInterface.BUTTON_POSITIVE);
		scan(screen, "http://example.com/not-a-session");
		press("Invalid Code.", DialogInterface.BUTTON_POSITIVE);
		scan(screen, "CD34");
		press("You are checked out of Opening Keynote.", DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("1|true|true"), checkIns());

		// The QR screen's menu leads to My Check-ins, which lists the one session.
		clickMenu(screen, screen.myCheckInsId);
		MyShowMyCheckinsListActivity mine = next(MyShowMyCheckinsListActivity.class);
		AppRunner.waitFor(() -> mine.myCheckinsListFragment.mListView.getCount() == 1);
		assertTrue(texts(mine.myCheckinsListFragment.mListView).contains("Opening Keynote"));
	}

	@Test
	public void checkingOutWithoutACheckInAsksFirstAndTheWindowApplies() throws Exception {
		AppRunner app = event();
		// A 15 minute check-out window now applies, and {N} in the refusal message is filled with
		// it.
		PersonalKit.config(app, "text", "schedule_CheckOutAfterMins", "15", 1);
		PersonalKit.config(app, "message", "CheckOutNotAllowed", "Check-out closes {N} minutes after the session.", null);
		JSONArray events = app.table("tb_events");
		// a session that ended a minute ago by the event's clock (the sample's zone is CDT, GMT-5 to the app)
		java.time.LocalDateTime end = java.time.LocalDateTime.now(java.time.ZoneOffset.ofHours(-5)).minusMinutes(1).withNano(0);
		// Sample session 2, event id 3, gets a check-out code and an end one minute back, which
		// lies inside the window.
		events.getJSONObject(2).put("checkout_code", "IJ90").put("event_date", end.toLocalDate().toString())
				.put("event_start_time", "00:00:00").put("event_end_time", end.toLocalTime().toString());
		app.setTable("tb_events", events);
		HomeActivity home = app.home();
		// Storing the name and email directly skips the name dialog.
		com.melmebex.utility.TBUtils.addPreferences("KEY_USER_NAME", "Jane Doe", home);
		com.melmebex.utility.TBUtils.addPreferences("KEY_USER_EMAIL", "jane@expo.test", home);

		QrCodeActivity qr = openQr(home);
		// CD34's session falls outside the window, so its check-out is refused.
		scan(qr, "CD34");
		press("Check-out closes 15 minutes after the session.", DialogInterface.BUTTON_POSITIVE);
		// Checking out without a check-in asks first. Answering no must write nothing; answering
		// yes stores a row with only a check-out date, "3|false|true".
		scan(qr, "IJ90");
		press("You never checked in. Check out anyway?", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(checkIns().isEmpty());
		scan(qr, "IJ90");
		press("You never checked in. Check out anyway?", DialogInterface.BUTTON_POSITIVE);
		press("You are checked out of Closing Panel.", DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("3|false|true"), checkIns());

		MyShowMyCheckinsListActivity codes = openCodeCheckIn(home);
		// The code path applies the same window: CD34 is refused there too, and the table is
		// unchanged.
		enterCode(codes, "CD34");
		press("Check-out closes 15 minutes after the session.", DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("3|false|true"), checkIns());
	}
}

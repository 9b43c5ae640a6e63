/*
 * Robolectric tests that drive the phone's My Show screens through their views and menus and then
 * check what reached the screen, the device calendar, the exported CSV file and the event server.
 * setUp signs in one attendee, remaps that attendee to server user 7 and seeds three sessions, two
 * of which are in My Schedule, plus one personal event. The helpers then walk the same path a user
 * takes: home grid, then the My Show menu, which refreshes My Schedule, then one section.
 * serverSchedule and personalEvents read back the server rows for user 7, so each test can wait
 * for background sends to land. tearDown settles background jobs after every test.
 */
package com.melmebex.myshow;

import static com.melmebex.PersonalKit.clickMenu;
import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.menu;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.press;
import static com.melmebex.PersonalKit.row;
import static com.melmebex.PersonalKit.settle;
import static com.melmebex.PersonalKit.texts;
import static com.melmebex.PersonalKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.common.ui.MapItActivity;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.RelDatabaseHandler;
import com.melmebex.schedule.FakeCalendar;
import com.melmebex.schedule.Jobs;
import com.melmebex.schedule.ScheduleListActivity;
import com.melmebex.scheduleclone.ScheduleCloneDetailActivity;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import eventserver.EventServer;

/** The My Show menu, its export, and My Schedule with its variants (phone). */
@RunWith(RobolectricTestRunner.class)
public class MyScheduleJobsTest {

	/**
	 * Built anew in each setUp. It holds the tables and config the app reads, and every helper and
	 * test goes through it.
	 */
	AppRunner app;

	/**
	 * Builds one tb_events row with every text column present, most of them blank. The type
	 * argument picks the list the event lands in: type 1 shows in My Schedule, and the clone tests
	 * use 3, 5 and 6 for Sessions, Agenda and Program. order_index is set to the id, so rows built
	 * here keep their id order wherever that index is used.
	 */
	static JSONObject event(int id, int type, String name, String date, String start, String end) throws Exception {
		return new JSONObject().put("event_id", id).put("website_id", 571).put("parent_id", 0).put("event_type", type)
				.put("is_custom", 0).put("event_name", name).put("event_date", date).put("event_start_time", start)
				.put("event_end_time", end).put("event_location", "Hall A").put("event_room", "Room " + id)
				.put("event_track", "Main").put("custom1", "").put("event_sem", "").put("event_sub_name", "")
				.put("event_long_description", "").put("event_floor_name", "").put("event_mapit_address", "")
				.put("event_fee", "").put("event_chairs", "").put("event_moderator_name", "").put("event_speaker_name", "")
				.put("event_sponsor_name", "").put("event_handout_link", "").put("event_url", "").put("month_id", 1).put("order_index", id).put("is_active", 1)
				.put("updated_date", "2025-05-01 09:00:00");
	}

	/**
	 * A tb_user_event_relation row that puts one event into user 7's schedule. serverSchedule
	 * reads these rows back by the same user id.
	 */
	static JSONObject mine(int eventId) throws Exception {
		return new JSONObject().put("user_id", "7").put("event_id", eventId).put("updated_date", "2025-05-01 09:00:00");
	}

	/**
	 * The device signs in as attendee 1 (user 7 at the server), who has the keynote and the closing
	 * panel in My Schedule, and a team dinner as a personal event.
	 */
	@Before
	public void setUp() throws Exception {
		// Starts a new app process before the runner is built, so no state from the previous test
		// leaks in.
		PersonalKit.newProcess();
		app = new AppRunner();
		PersonalKit.signInAs(app, "1", "Attendee");
		JSONArray users = app.table("users");
		// Rewrites the user_id of the last users row to 7, which is the id that mine(), the
		// personal event row, serverSchedule and personalEvents all filter on.
		users.getJSONObject(users.length() - 1).put("user_id", "7");
		app.setTable("users", users);
		// Sessions 1 and 2 are on the first day and session 3 is on the next, so My Schedule has
		// two days to page between.
		app.setTable("tb_events", new JSONArray().put(event(1, 1, "Opening Keynote", "2025-06-10", "09:00:00", "10:00:00"))
				.put(event(2, 1, "Building Better Booths", "2025-06-10", "10:30:00", "11:30:00"))
				.put(event(3, 1, "Closing Panel", "2025-06-11", "16:00:00", "17:00:00")));
		// Only sessions 1 and 3 are mine. Session 2 stays out until a test adds it at the server.
		app.setTable("tb_user_event_relation", new JSONArray().put(mine(1)).put(mine(3)));
		// One personal event on the first day, at an evening time, so it sorts after the keynote
		// on that day.
		app.setTable("tb_personal_events", new JSONArray().put(new JSONObject().put("event_id", 50).put("website_id", 571)
				.put("user_id", "7").put("event_name", "Team dinner").put("event_date", "2025-06-10")
				.put("event_start_time", "19:00:00").put("event_end_time", "21:00:00").put("event_location", "Bistro")
				.put("notes", "Book a table").put("is_active", 1).put("updated_date", "2025-05-01 09:00:00")));
	}

	@After
	public void tearDown() {
		// Waits for CoreJobs work still queued by the test, so it does not run into the next
		// test's setUp.
		CoreJobs.settle();
	}

	/**
	 * Every list screen here uses the same R.id.list view, so this one lookup serves the menu, My
	 * Schedule and the clone lists.
	 */
	static ListView list(Activity a) {
		return a.findViewById(R.id.list);
	}

	MyShowListActivity openMyShow() {
		return openMyShow(app.home());
	}

	/** Opens My Show and waits for its refresh of My Schedule from the server. */
	static MyShowListActivity openMyShow(HomeActivity home) {
		// Waits for the refresh toast, so every caller gets a menu whose My Schedule already
		// matches the server.
		clickRow(home.findViewById(R.id.icon_grid), "My Show");
		MyShowListActivity menu = next(MyShowListActivity.class);
		toast("My Schedule has been refreshed.");
		return menu;
	}

	/**
	 * Returns the plain activity for tests that never need to pause or destroy it. Tests that do
	 * need that use openMyScheduleController.
	 */
	MyShowMyScheduleListActivity openMySchedule() {
		MyShowListActivity menu = openMyShow();
		clickRow(list(menu), "My Schedule");
		return next(MyShowMyScheduleListActivity.class);
	}

	// The My Show menu lists the sections the event turned on, refreshes My Schedule from the server, and opens a section
	@Test
	public void myShowListsItsSectionsAndOpensOne() throws Exception {
		// Home is opened first and the server table is changed afterwards. The only way session 2
		// can appear is through My Show's own refresh.
		HomeActivity home = app.home();
		// meanwhile the user added a session on another device
		app.setTable("tb_user_event_relation", app.table("tb_user_event_relation").put(mine(2)));
		// Pushes the changed tables to the server without reopening home.
		app.load();
		MyShowListActivity menu = openMyShow(home);
		assertEquals("My Show", menu.getTitle().toString());
		assertEquals(List.of("My Schedule", "My Contacts", "My Booths", "My Notes"), texts(list(menu)));

		clickRow(list(menu), "My Schedule");
		MyShowMyScheduleListActivity schedule = next(MyShowMyScheduleListActivity.class);
		assertEquals("My Schedule", schedule.getTitle().toString());
		// Session 2 was added only at the server, so seeing it here proves the refresh ran when My
		// Show opened.
		assertTrue(texts(list(schedule)).contains("Building Better Booths"));
	}

	/**
	 * Check-ins are switched on and Contacts are switched off. The Sessions copy has its label on,
	 * but its module has is_active 3 and a passcode, so it is expected to stay out of the menu.
	 */
	@Test
	public void aSectionShowsWhenItsLabelIsOnAndItsModuleOpensForTheUser() throws Exception {
		PersonalKit.config(app, "text", "MyCheckIns", null, 1);
		PersonalKit.config(app, "text", "MyContacts", null, 0);
		PersonalKit.config(app, "text", "MyScheduleClone", null, 1);
		JSONObject config = app.config();
		config.getJSONArray("module").put(new JSONObject().put("label", "SCHEDULECLONE").put("icon_name", "Sessions")
				.put("is_active", 3).put("passcode", "1234").put("sort_order", 30));
		app.setConfig(config);
		assertEquals(List.of("My Schedule", "My Booths", "My Check-ins", "My Notes"), texts(list(openMyShow())));
	}

	// Ticked sections go out as one CSV file in a mail; with none ticked, the user is asked to tick some
	@Test
	public void exportTickedSectionsByMail() throws Exception {
		// Item 999 cycles between Export and Send. The first press enters tick mode, and Send with
		// nothing ticked shows a toast and drops back to Export.
		MyShowListActivity menu = openMyShow();
		assertEquals("Export", menu(menu).findItem(999).getTitle().toString());
		clickMenu(menu, 999);
		assertEquals("Send", menu(menu).findItem(999).getTitle().toString());
		clickMenu(menu, 999);
		toast("Please check off the sections you want to export.");
		assertEquals("Export", menu(menu).findItem(999).getTitle().toString());

		// The third press enters tick mode again, this time with My Schedule ticked.
		clickMenu(menu, 999);
		((CheckBox) row(list(menu), "My Schedule").findViewById(R.id.checkToShare)).setChecked(true);
		// Clears earlier started intents, so the next started activity read below is the chooser.
		dropStarted(menu);
		clickMenu(menu, 999);
		// The CSV is written off the main thread, so the test waits until an activity has been
		// started.
		AppRunner.waitFor(() -> shadowOf(menu.getApplication()).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(menu.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("My Show", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Attached is my My Show list.", mail.getStringExtra(Intent.EXTRA_TEXT));
		Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.melmebex.provider", file.getAuthority());
		// The content Uri's last path segment is the file name inside the external cache
		// directory, which lets the test read the attachment directly.
		String csv = new String(Files.readAllBytes(new File(menu.getExternalCacheDir(), file.getLastPathSegment()).toPath()),
				StandardCharsets.UTF_8);
		// The expected file is a section title, a header row, the keynote and the closing panel in
		// schedule order, and then the personal event with its notes as the last column. Session 2
		// is not mine, so it is left out.
		assertEquals(List.of("My Schedule",
				"EventType,Name,ParentName,SubName,\"\",Date,Track,\"\",\"\",FloorPlanName,\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"",
				"Schedule,Opening Keynote,,,,\"Tuesday, Jun. 10 09:00 AM - 10:00 AM\",Main,Hall A,Room 1,,,,,,,,,,",
				"Schedule,Closing Panel,,,,\"Wednesday, Jun. 11 04:00 PM - 05:00 PM\",Main,Hall A,Room 3,,,,,,,,,,",
				"Personal Event,Team dinner,,,,\"Tuesday, Jun. 10 07:00 PM - 09:00 PM\",,Bistro,,,,,,,,,,,Book a table"),
				List.of(csv.split("\n")));
		// After sending, the menu leaves tick mode and the checkboxes are hidden again.
		assertFalse(((CheckBox) row(list(menu), "My Schedule").findViewById(R.id.checkToShare)).isShown());
	}

	/**
	 * Two ticked copies go into a single file, and each section starts with its own title.
	 */
	@Test
	public void theCopiesAreExportedEachUnderItsName() throws Exception {
		clonesInMyShow();
		MyShowListActivity menu = openMyShow();
		clickMenu(menu, 999);
		((CheckBox) row(list(menu), "My Sessions").findViewById(R.id.checkToShare)).setChecked(true);
		((CheckBox) row(list(menu), "My Program").findViewById(R.id.checkToShare)).setChecked(true);
		dropStarted(menu);
		clickMenu(menu, 999);
		AppRunner.waitFor(() -> shadowOf(menu.getApplication()).peekNextStartedActivity() != null);
		Intent mail = shadowOf(menu.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		String csv = new String(Files.readAllBytes(new File(menu.getExternalCacheDir(), file.getLastPathSegment()).toPath()),
				StandardCharsets.UTF_8);
		// Sections are separated by an empty line. Each copy has its own header: Sessions shows
		// date only, and Program has month and time columns. Workshop C and Farewell are not mine,
		// so they are absent.
		assertEquals(List.of("My Sessions", "EventType,Name,ParentName,SubName,\"\",\"\",Track,\"\",\"\",\"\",\"\",\"\",\"\"",
				"Sessions,Workshop B,,,,\"Wednesday, Jun. 11\",Main,,,,,,", "Sessions,Workshop A,,,,\"Tuesday, Jun. 10\",Main,,,,,,", "",
				"My Program", "Name,Sub Name,Month,Date,Start Time,End Time,\"\",Filter,People,\"\",\"\",\"\",\"\",\"\"",
				"Gala,,June 2025,\"Tuesday, Jun. 10\",20:00:00,23:00:00,Hall A,Main,,,,,,"), List.of(csv.split("\n")));
	}

	// My Schedule shows one day at a time, sessions and personal events in time order
	@Test
	public void myScheduleShowsEachDaySessionsAndPersonalEvents() {
		MyShowMyScheduleListActivity schedule = openMySchedule();
		// Dismisses the tip about the + button that My Schedule shows on entry.
		press("Tap + to add a personal meeting to your schedule.", DialogInterface.BUTTON_NEGATIVE);
		// The root view is read because the day header sits outside the list. Sessions show hours
		// without a leading zero, while the personal event keeps two digits.
		assertEquals(List.of("Tuesday, Jun. 10", "9:00 AM", "Opening Keynote", "9:00 AM - 10:00 AM", "Room 1", "Hall A",
				"07:00 PM", "Team dinner", "07:00 PM - 09:00 PM", "Bistro"), texts(schedule.findViewById(R.id.list).getRootView()).subList(0, 10));
		// The first day has no earlier day, so previous is disabled. The next check shows the same
		// for next on the last day.
		assertFalse(schedule.findViewById(R.id.btn_date_prev).isEnabled());

		schedule.findViewById(R.id.btn_date_next).performClick();
		assertEquals(List.of("Wednesday, Jun. 11", "4:00 PM", "Closing Panel", "4:00 PM - 5:00 PM", "Room 3", "Hall A"),
				texts(schedule.findViewById(R.id.list).getRootView()).subList(0, 6));
		assertFalse(schedule.findViewById(R.id.btn_date_next).isEnabled());

		clickRow(list(schedule), "Closing Panel");
		com.melmebex.schedule.ScheduleDetailActivity detail = next(com.melmebex.schedule.ScheduleDetailActivity.class);
		// The detail is opened with the flag that marks My Show as its source, and it carries the
		// session's data as text.
		assertTrue(detail.getIntent().getBooleanExtra("if_source_is_myshow", false));
		assertTrue(detail.getIntent().getStringExtra("arg_detail").contains("Closing Panel"));
	}

	@Test
	public void myScheduleOpensOnTodayWhenTheEventRunsToday() throws Exception {
		// Adds a session dated today. My Schedule should then open on that day instead of the
		// first seeded day.
		String today = LocalDate.now().toString();
		app.setTable("tb_events", app.table("tb_events").put(event(4, 1, "Daily stand-up", today, "08:00:00", "08:15:00")));
		app.setTable("tb_user_event_relation", app.table("tb_user_event_relation").put(mine(4)));
		MyShowMyScheduleListActivity schedule = openMySchedule();
		// list() holds only the rows, so the day header is not in this list. The two button checks
		// expect today to come after both seeded days, leaving an earlier day but no later one.
		assertEquals(List.of("8:00 AM", "Daily stand-up", "8:00 AM - 8:15 AM", "Room 4", "Hall A"), texts(list(schedule)));
		assertTrue(schedule.findViewById(R.id.btn_date_prev).isEnabled());
		assertFalse(schedule.findViewById(R.id.btn_date_next).isEnabled());
	}

	// A session row's buttons open its floor plan, its rating page and the switch-session page
	@Test
	public void aSessionRowOpensMapItRateItAndSwitchSession() throws Exception {
		// Turns on the survey feature, titles its button Evaluate, and gives the keynote a floor
		// plan, a survey link and custom4 set to 1.
		PersonalKit.config(app, "feature", "SessionSurvey", null, "1");
		PersonalKit.config(app, "text", "Schedule_Surveys", "Evaluate", 1);
		JSONArray events = app.table("tb_events");
		events.getJSONObject(0).put("event_floor_name", "Hall A plan").put("survey_url", "www.example.com/rate")
				.put("custom4", "1");
		app.setTable("tb_events", events);
		MyShowMyScheduleListActivity schedule = openMySchedule();
		// Drains intents started before this point, so each getNextStartedActivity below returns
		// the activity started by the button just pressed.
		dropStarted(schedule);
		View keynote = row(list(schedule), "Opening Keynote");
		// The personal event row hides the rate button, while the session row gets all three
		// buttons.
		assertFalse(row(list(schedule), "Team dinner").findViewById(R.id.btn_rate_it).isShown());

		keynote.findViewById(R.id.btn_event_mapit).performClick();
		Intent map = shadowOf(schedule.getApplication()).getNextStartedActivity();
		assertEquals(MapItActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Hall A plan", map.getStringExtra("floorplan_name"));
		assertEquals(DatabaseHandler.CSVTYPE.SCHEDULE, map.getSerializableExtra("MAPIT_TYPE"));
		// The tap is also logged in HomeKit's click record.
		assertTrue(HomeKit.clicks(schedule).contains("54 MapIt"));

		keynote.findViewById(R.id.btn_rate_it).performClick();
		Intent rate = shadowOf(schedule.getApplication()).getNextStartedActivity();
		assertEquals(TBWebViewActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("Evaluate", rate.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("http://www.example.com/rate", rate.getStringExtra("extra_url"));

		keynote.findViewById(R.id.btn_switch_session).performClick();
		Intent switchSession = shadowOf(schedule.getApplication()).getNextStartedActivity();
		assertEquals(TBWebViewActivity.class.getName(), switchSession.getComponent().getClassName());
		// The switch-session page URL ends with the device's user_unique_id preference.
		assertEquals("http://127.0.0.1:8765/files/switch_session.html?user_unique_id="
				+ TBUtils.getGlobalPreferences("user_unique_id", "", schedule), switchSession.getStringExtra("extra_url"));
	}

	// Removing a session from My Schedule removes it at the server and from the device calendar
	@Test
	public void removeASessionFromMySchedule() {
		// Grants calendar access and seeds two calendar entries that match the keynote and the
		// dinner, so removal can be checked against the calendar.
		FakeCalendar.grant();
		ContentValues keynote = new ContentValues();
		keynote.put("title", "Opening Keynote");
		keynote.put("eventLocation", "Hall A - Room 1");
		keynote.put("_id", 98L);
		FakeCalendar.events.add(keynote);
		ContentValues dinner = new ContentValues();
		dinner.put("title", "Team dinner");
		dinner.put("eventLocation", "Bistro");
		dinner.put("_id", 99L);
		FakeCalendar.events.add(dinner);
		// The controller is kept so the test can destroy the activity later, which is what sends
		// personal event removals.
		ActivityController<? extends Activity> controller = openMyScheduleController();
		MyShowMyScheduleListActivity schedule = (MyShowMyScheduleListActivity) controller.get();
		// Delete buttons stay hidden until Edit (item 999) is pressed, and pressing it renames the
		// item to Done.
		assertFalse(row(list(schedule), "Opening Keynote").findViewById(R.id.imageButtonDelete).isShown());
		clickMenu(schedule, 999);
		assertEquals("Done", menu(schedule).findItem(999).getTitle().toString());
		row(list(schedule), "Opening Keynote").findViewById(R.id.imageButtonDelete).performClick();
		toast("Removed\nRemoved from My Schedule");
		// With the keynote gone, the first day holds only the dinner's four texts.
		assertEquals(List.of("07:00 PM", "Team dinner", "07:00 PM - 09:00 PM", "Bistro"), texts(list(schedule)));
		// The server update happens in the background. The wait ends when event 1 is gone, leaving
		// only event 3.
		AppRunner.waitFor(() -> !serverSchedule().contains("1"));
		assertEquals(List.of("3"), serverSchedule());
		// The keynote's calendar entry is removed, and the dinner's entry is kept.
		assertEquals(List.of("Team dinner @ Bistro"), FakeCalendar.titles());

		// a personal event goes too (at the server once My Schedule is left), and with the day empty the Edit item hides
		row(list(schedule), "Team dinner").findViewById(R.id.imageButtonDelete).performClick();
		// The day is now empty, so the list is empty and the Edit item is hidden.
		assertEquals(List.of(), texts(list(schedule)));
		assertFalse(menu(schedule).findItem(999).isVisible());
		assertTrue(FakeCalendar.titles().isEmpty());
		// Destroying the activity sends the personal event removal. The wait checks the server
		// until user 7 has none.
		controller.pause().stop().destroy();
		AppRunner.waitFor(() -> personalEvents().isEmpty());
	}

	@Test
	public void aRemovalTheServerDoesNotConfirmIsQueuedForTheNextSync() throws Exception {
		HomeActivity home = app.home();
		MyShowListActivity menu = openMyShow(home);
		clickRow(list(menu), "My Schedule");
		MyShowMyScheduleListActivity schedule = next(MyShowMyScheduleListActivity.class);
		// the server no longer knows the device's session
		JSONArray users = app.table("users");
		// Removes the signed-in user at the server, so the server rejects the removal below.
		JSONObject me = (JSONObject) users.remove(users.length() - 1);
		app.setTable("users", users);
		app.load();
		clickMenu(schedule, 999);
		row(list(schedule), "Opening Keynote").findViewById(R.id.imageButtonDelete).performClick();
		// The rejected removal shows the offline message, and the event id is recorded locally as
		// deleted.
		toast("You do not have an internet connection. To save your MyShow selections and notes, tap the Sync icon on the main screen when the red badge appears.");
		assertEquals("1", new RelDatabaseHandler(schedule).getDeletedRecords("tb_user_event_relation", "event_id"));
		// Event 1 is still on the server until a sync sends the queued removal.
		assertTrue(serverSchedule().contains("1"));

		// back, the Sync icon sends the queued removal
		app.setTable("users", users.put(me));
		// The user row is restored and the Sync icon on home is pressed, which sends the queued
		// removal.
		app.load();
		home.findViewById(R.id.sync_container).performClick();
		AppRunner.waitFor(() -> !serverSchedule().contains("1"));
		assertEquals(List.of("3"), serverSchedule());
	}

	@Test
	public void leavingMyScheduleOfflineSaysOnceThatPersonalEventsWaitForSync() {
		ActivityController<? extends Activity> controller = openMyScheduleController();
		// A null active network makes the device look offline when the activity is destroyed.
		ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		controller.pause().stop().destroy();
		// Leaving offline shows the pending-sync toast. The first-failure preference is then set
		// to false, so the toast is not repeated on later exits.
		toast("Personal Event is yet to be synced with Server. Please Sync to save Personal Events");
		assertFalse(TBUtils.getPreferences("is_first_personal_event_sync_fail", Boolean.TRUE, controller.get()));
		// The + tip preference was set when the tip showed on entry and was dismissed in
		// openMyScheduleController.
		assertTrue(TBUtils.getPreferences("IS_PERSONAL_SCHEDULE_TIP_SHOWN", Boolean.FALSE, controller.get()));
	}

	// Add offers a session from the schedule or a personal event
	@Test
	public void addOffersASessionOrAPersonalEvent() {
		MyShowMyScheduleListActivity schedule = openMySchedule();
		// Item 889 is Add. Its dialog offers a schedule session or a personal event.
		clickMenu(schedule, 889);
		assertEquals(List.of("Add to My Schedule", "Schedule event", "Personal event"),
				texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_schedule_event).performClick();
		ScheduleListActivity sessions = next(ScheduleListActivity.class);
		assertEquals("Schedule", sessions.getTitle().toString());

		// Add is pressed again on the same schedule activity to reach the personal event choice.
		clickMenu(schedule, 889);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_personal_event).performClick();
		assertEquals("Personal Meeting", next(MyShowMySchedulePersonalEventActivity.class).getTitle().toString());
	}

	@Test
	public void aLockedScheduleLeavesOnlyThePersonalEventToAdd() throws Exception {
		// Locks the SCHEDULE module with is_active 3 and a passcode. The Add dialog then drops the
		// schedule-event choice.
		JSONObject config = app.config();
		JSONArray modules = config.getJSONArray("module");
		for (int i = 0; i < modules.length(); i++) {
			if (modules.getJSONObject(i).getString("label").equals("SCHEDULE")) {
				modules.getJSONObject(i).put("is_active", 3).put("passcode", "1234");
			}
		}
		app.setConfig(config);
		MyShowMyScheduleListActivity schedule = openMySchedule();
		clickMenu(schedule, 889);
		assertEquals(List.of("Add to My Schedule", "Personal event"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}

	// A new personal meeting is checked field by field, saved, put in the device calendar and sent when My Schedule is left
	@Test
	public void createAPersonalMeeting() {
		// Calendar access is granted, so saving adds the meeting to the calendar without a
		// permission prompt.
		FakeCalendar.grant();
		ActivityController<? extends Activity> controller = openMyScheduleController();
		MyShowMyScheduleListActivity schedule = (MyShowMyScheduleListActivity) controller.get();
		clickMenu(schedule, 889);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_personal_event).performClick();
		MyShowMySchedulePersonalEventActivity meeting = next(MyShowMySchedulePersonalEventActivity.class);
		assertEquals("Done", menu(meeting).findItem(999).getTitle().toString());

		// Save checks run in a fixed order: name, then location. End time cannot be set before
		// start time. After that, start must be before end, and the two must differ.
		PersonalKit.up(meeting);
		toast("Please enter Event Name.");
		((EditText) meeting.findViewById(R.id.editTitle)).setText("Lunch with Ann");
		PersonalKit.up(meeting);
		toast("Please enter Location Name.");
		((EditText) meeting.findViewById(R.id.editLocation)).setText("Cafe");
		meeting.findViewById(R.id.editEndTime).performClick();
		toast("Set Start Time first!");
		// Month 5 is the sixth month, because DatePickerDialog counts months from zero. Day 11 is
		// the second seeded day.
		pickDate(meeting, 2025, 5, 11);
		pickTime(meeting, R.id.editStartTime, 12, 30);
		// An end time of 12:00 before a 12:30 start gives the smaller-than error. An equal 12:30
		// gives the not-same error. An end of 13:15 passes.
		pickTime(meeting, R.id.editEndTime, 12, 0);
		PersonalKit.up(meeting);
		toast("Start Time should be smaller than End Time");
		pickTime(meeting, R.id.editEndTime, 12, 30);
		PersonalKit.up(meeting);
		toast("Start and End time can not be same.");
		pickTime(meeting, R.id.editEndTime, 13, 15);
		// The form shows 13:15 as 01:15 PM, in 12-hour form with a leading zero.
		assertEquals(List.of("Lunch with Ann", "Cafe", "Wednesday, Jun. 11", "12:30 PM", "01:15 PM"),
				texts((View) meeting.findViewById(R.id.editTitle).getParent()));

		PersonalKit.up(meeting);
		toast("Personal Meeting added Successfully");
		assertEquals(List.of("Lunch with Ann @ Cafe"), FakeCalendar.titles());
		// Gives the main looper 300 ms so the activity's delayed finish can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(meeting.isFinishing());

		// Pausing and resuming reloads the list. On the second day, the 12:30 meeting sorts before
		// the 4:00 PM panel.
		controller.pause().resume();
		schedule.findViewById(R.id.btn_date_next).performClick();
		assertEquals(List.of("12:30 PM", "Lunch with Ann", "12:30 PM - 01:15 PM", "Cafe", "4:00 PM", "Closing Panel",
				"4:00 PM - 5:00 PM", "Room 3", "Hall A"), texts(list(schedule)));
		// The new meeting goes to the server only when My Schedule is destroyed, and the wait
		// looks for it there.
		controller.pause().stop().destroy();
		AppRunner.waitFor(() -> personalEvents().contains("Lunch with Ann 2025-06-11 Cafe"));
	}

	// Tapping a personal event opens it filled in; the edit is saved even when the calendar is refused
	@Test
	public void editAPersonalMeeting() {
		// No calendar grant is given here, so saving triggers the permission request that the test
		// then denies.
		ActivityController<? extends Activity> controller = openMyScheduleController();
		MyShowMyScheduleListActivity schedule = (MyShowMyScheduleListActivity) controller.get();
		clickRow(list(schedule), "Team dinner");
		MyShowMySchedulePersonalEventActivity meeting = next(MyShowMySchedulePersonalEventActivity.class);
		// The form is filled from the stored row, including the notes field.
		assertEquals(List.of("Team dinner", "Bistro", "Tuesday, Jun. 10", "07:00 PM", "09:00 PM", "Book a table"),
				texts((View) meeting.findViewById(R.id.editTitle).getParent()));
		((EditText) meeting.findViewById(R.id.editLocation)).setText("Bistro Nord");
		PersonalKit.up(meeting);
		Intent request = shadowOf(meeting.getApplication()).getNextStartedActivity();
		// Denies the calendar request. The toasts show the edit is still saved, and the
		// add-to-calendar preference is set to false.
		HomeKit.answerPermissions(meeting, request, PackageManager.PERMISSION_DENIED);
		toast("Calendar permission were NOT granted");
		toast("Personal Meeting edited Successfully");
		assertFalse(TBUtils.getPreferences("settingAddToCalendar", Boolean.TRUE, meeting));

		controller.pause().resume();
		// Rows on the first day: the keynote takes positions 0 to 4 and the dinner's time is 5, so
		// 6 to 8 are its name, times and new location.
		assertEquals(List.of("Team dinner", "07:00 PM - 09:00 PM", "Bistro Nord"), texts(list(schedule)).subList(6, 9));
		controller.pause().stop().destroy();
		AppRunner.waitFor(() -> personalEvents().contains("Team dinner 2025-06-10 Bistro Nord"));
		// Exactly one dinner row is on the server, so the edit replaced the old row instead of
		// adding a new one.
		assertEquals(List.of("Team dinner 2025-06-10 Bistro Nord"), personalEvents());
	}

	// A meeting saved but not yet sent is changed in place, not added twice
	@Test
	public void aMeetingNotYetSentIsEditedInPlace() {
		FakeCalendar.grant();
		ActivityController<? extends Activity> controller = openMyScheduleController();
		MyShowMyScheduleListActivity schedule = (MyShowMyScheduleListActivity) controller.get();
		clickMenu(schedule, 889);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_personal_event).performClick();
		MyShowMySchedulePersonalEventActivity meeting = next(MyShowMySchedulePersonalEventActivity.class);
		((EditText) meeting.findViewById(R.id.editTitle)).setText("Coffee");
		((EditText) meeting.findViewById(R.id.editLocation)).setText("Lobby");
		pickDate(meeting, 2025, 5, 10);
		pickTime(meeting, R.id.editStartTime, 8, 0);
		pickTime(meeting, R.id.editEndTime, 8, 30);
		// The meeting is saved but not yet sent, because the schedule activity is only paused and
		// resumed, never destroyed.
		PersonalKit.up(meeting);
		controller.pause().resume();

		clickRow(list(schedule), "Coffee");
		meeting = next(MyShowMySchedulePersonalEventActivity.class);
		((EditText) meeting.findViewById(R.id.editTitle)).setText("Coffee with Bo");
		PersonalKit.up(meeting);
		controller.pause().resume();
		// The 08:00 meeting sorts before the 9:00 keynote, so it takes the first four texts of the
		// day.
		assertEquals(List.of("08:00 AM", "Coffee with Bo", "08:00 AM - 08:30 AM", "Lobby"), texts(list(schedule)).subList(0, 4));
		assertFalse(texts(list(schedule)).contains("Coffee"));
		controller.pause().stop().destroy();
		AppRunner.waitFor(() -> personalEvents().contains("Coffee with Bo 2025-06-10 Lobby"));
		// The server ends with the seeded dinner and one renamed meeting, showing the unsent
		// meeting was changed in place instead of added twice.
		assertEquals(List.of("Team dinner 2025-06-10 Bistro", "Coffee with Bo 2025-06-10 Lobby"), personalEvents());
	}

	/**
	 * Same path as openMySchedule, but returns the controller so tests can pause, resume and
	 * destroy the activity. It also dismisses the + tip on entry.
	 */
	ActivityController<? extends Activity> openMyScheduleController() {
		MyShowListActivity menu = openMyShow();
		clickRow(list(menu), "My Schedule");
		ActivityController<? extends Activity> controller = Jobs.nextController();
		press("Tap + to add a personal meeting to your schedule.", DialogInterface.BUTTON_NEGATIVE);
		return controller;
	}

	/**
	 * Reads the server's personal events for site 571 and user 7 as name, date and location joined
	 * by spaces, in server row order.
	 */
	static List<String> personalEvents() {
		List<String> events = new java.util.ArrayList<>();
		for (java.util.Map<String, Object> r : EventServer.rows("571", "tb_personal_events")) {
			if ("7".equals(String.valueOf(r.get("user_id")))) {
				events.add(r.get("event_name") + " " + r.get("event_date") + " " + r.get("event_location"));
			}
		}
		return events;
	}

	/** Sessions (type 3) and a programme (type 6) on the grid, each with its My Show list turned on. */
	void clonesInMyShow() throws Exception {
		// Adds two active modules without passcodes, Sessions and Programme, and switches on both
		// My Show labels.
		JSONObject config = app.config();
		config.getJSONArray("module").put(new JSONObject().put("label", "SCHEDULECLONE").put("icon_name", "Sessions")
				.put("is_active", 1).put("passcode", "").put("sort_order", 30))
				.put(new JSONObject().put("label", "SCHEDULESIX").put("icon_name", "Programme")
				.put("is_active", 1).put("passcode", "").put("sort_order", 31));
		app.setConfig(config);
		PersonalKit.config(app, "text", "MyScheduleClone", null, 1);
		PersonalKit.config(app, "text", "MyScheduleSix", null, 1);
		// Three type 3 workshops and two type 6 programme entries are added. Only Workshop A,
		// Workshop B and Gala are linked to the user below.
		JSONArray events = app.table("tb_events");
		events.put(event(11, 3, "Workshop A", "2025-06-10", "13:00:00", "14:00:00"))
				.put(event(12, 3, "Workshop B", "2025-06-11", "09:00:00", "10:00:00"))
				.put(event(13, 3, "Workshop C", "2025-06-11", "11:00:00", "12:00:00"))
				.put(event(21, 6, "Gala", "2025-06-10", "20:00:00", "23:00:00"))
				.put(event(22, 6, "Farewell", "2025-06-11", "18:00:00", "19:00:00"));
		app.setTable("tb_events", events);
		app.setTable("tb_user_event_relation", app.table("tb_user_event_relation").put(mine(11)).put(mine(12)).put(mine(21)));
	}

	// The sessions copy lists my sessions of its type by date; a tap opens one, Add the full list, Edit removes one
	@Test
	public void mySessionsListsTheCopysSessions() throws Exception {
		clonesInMyShow();
		MyShowListActivity menu = openMyShow();
		assertEquals(List.of("My Schedule", "My Sessions", "My Program", "My Contacts", "My Booths", "My Notes"), texts(list(menu)));
		clickRow(list(menu), "My Sessions");
		MyShowMySchedulecloneListActivity sessions = next(MyShowMySchedulecloneListActivity.class);
		assertEquals("My Sessions", sessions.getTitle().toString());
		// Sessions are grouped under a date header per day, and only the user's own sessions are
		// listed.
		assertEquals(List.of("Tuesday, Jun. 10", "Workshop A", "Wednesday, Jun. 11", "Workshop B"), texts(list(sessions)));

		clickRow(list(sessions), "Workshop B");
		Intent detail = next(ScheduleCloneDetailActivity.class).getIntent();
		// The detail receives the copy's type, 3, and the session as JSON text.
		assertEquals(3, detail.getIntExtra("EXTRA_SCHEDULE_TYPE", 0));
		assertTrue(detail.getStringExtra("arg_detail").contains("\"name\":\"Workshop B\""));
		// Add (889) opens the full list for this copy, titled with the module's icon name.
		clickMenu(sessions, 889);
		assertEquals("Sessions", next(ScheduleCloneListActivity.class).getTitle().toString());

		clickMenu(sessions, 999);
		row(list(sessions), "Workshop A").findViewById(R.id.imageButtonDelete).performClick();
		toast("Removed\nRemoved from My Sessions");
		assertEquals(List.of("Wednesday, Jun. 11", "Workshop B"), texts(list(sessions)));
		AppRunner.waitFor(() -> !serverSchedule().contains("11"));
		// After removing 11, the server keeps the other relation rows for user 7 in row order.
		assertEquals(List.of("1", "3", "12", "21"), serverSchedule());
	}

	@Test
	public void eachCopyListsOnlyItsOwnType() throws Exception {
		clonesInMyShow();
		// A third copy, Agenda of type 5, is added on top of the two from clonesInMyShow.
		JSONObject config = app.config();
		config.getJSONArray("module").put(new JSONObject().put("label", "SCHEDULEFIVE").put("icon_name", "Agenda")
				.put("is_active", 1).put("passcode", "").put("sort_order", 32));
		app.setConfig(config);
		PersonalKit.config(app, "text", "MyScheduleFive", null, 1);
		app.setTable("tb_events", app.table("tb_events").put(event(31, 5, "Breakfast briefing", "2025-06-11", "07:30:00", "08:30:00")));
		app.setTable("tb_user_event_relation", app.table("tb_user_event_relation").put(mine(31)));
		MyShowListActivity menu = openMyShow();
		clickRow(list(menu), "My Agenda");
		MyShowMySchedulecloneListActivity agenda = next(MyShowMySchedulecloneListActivity.class);
		assertEquals("My Agenda", agenda.getTitle().toString());
		// Only the type 5 event is listed, even though the type 3 and type 6 relations are also
		// the user's.
		assertEquals(List.of("Wednesday, Jun. 11", "Breakfast briefing"), texts(list(agenda)));
		clickMenu(agenda, 889);
		ScheduleCloneListActivity all = next(ScheduleCloneListActivity.class);
		assertEquals("Agenda", all.getTitle().toString());
		// The full list opened from Add carries type 5, matching this copy.
		assertEquals(5, all.getIntent().getIntExtra("EXTRA_SCHEDULE_TYPE", 0));
	}

	// The programme copy (type 6) lists my programme by month, and Edit removes an entry
	@Test
	public void myProgramListsTheProgrammeByMonth() throws Exception {
		clonesInMyShow();
		MyShowListActivity menu = openMyShow();
		clickRow(list(menu), "My Program");
		MyShowMyScheduleSixListActivity program = next(MyShowMyScheduleSixListActivity.class);
		assertEquals("My Program", program.getTitle().toString());
		// The programme is grouped under a month header, and each row shows its time range and
		// location. Farewell is not the user's, so it is absent.
		assertEquals(List.of("June 2025", "Gala", "8:00 PM - 11:00 PM", "Hall A"), texts(list(program)));
		clickRow(list(program), "Gala");
		assertEquals(6, next(ScheduleCloneDetailActivity.class).getIntent().getIntExtra("EXTRA_SCHEDULE_TYPE", 0));

		clickMenu(program, 999);
		row(list(program), "Gala").findViewById(R.id.imageButtonDelete).performClick();
		toast("Removed\nRemoved from My Program");
		assertEquals(List.of(), texts(list(program)));
		// Once the list is empty, the Edit item is hidden.
		assertFalse(menu(program).findItem(999).isVisible());
		AppRunner.waitFor(() -> !serverSchedule().contains("21"));
	}

	/**
	 * The month is zero-based, as DatePickerDialog expects. settle() after the tap lets the dialog
	 * appear, and settle() after OK lets its listener fill the field.
	 */
	static void pickDate(Activity a, int year, int month, int day) {
		a.findViewById(R.id.editEventDate).performClick();
		settle();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/**
	 * hour is 0 to 23. field names which time box opens the dialog, either start or end.
	 */
	static void pickTime(Activity a, int field, int hour, int minute) {
		a.findViewById(field).performClick();
		settle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Drops what the app started on the way here (home's storage permission request). */
	static void dropStarted(Activity a) {
		// Each call pops one started intent, so the empty loop runs until the queue is empty.
		while (shadowOf(a.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/**
	 * Returns the event ids, as strings, of server relation rows for site 571 and user 7, in
	 * server row order.
	 */
	static List<String> serverSchedule() {
		List<String> ids = new java.util.ArrayList<>();
		for (java.util.Map<String, Object> r : EventServer.rows("571", "tb_user_event_relation")) {
			if ("7".equals(String.valueOf(r.get("user_id")))) ids.add(String.valueOf(r.get("event_id")));
		}
		return ids;
	}
}

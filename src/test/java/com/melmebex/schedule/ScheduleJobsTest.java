/*
 * Drives the schedule module end to end under Robolectric. Each test seeds tables and
 * configuration through AppRunner, opens the schedule from the home grid, then taps rows,
 * checkboxes and menu items through the Jobs helpers. It asserts on list contents, dialogs,
 * toasts, started intents, the calendar provider and the rows the event server received. setUp
 * clears the app singletons and adds four sessions over two days. A test edits those sessions or
 * the config before open() pushes the tables, and most steps idle the main looper or wait for a
 * condition because the app loads and posts its work asynchronously.
 */
package com.melmebex.schedule;

import static com.melmebex.schedule.Jobs.json;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import eventserver.EventServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

	/**
	 * A fresh runner per test from Jobs.newApp(), which first clears the app's singletons.
	 */
	AppRunner app;
	/**
	 * Rows for tb_events; tests append or edit entries here, and open() sends them, so later edits
	 * are not seen.
	 */
	JSONArray events = new JSONArray();

	/**
	 * Builds a tb_events row with defaults for every column the screens read: website 571, no
	 * parent, location Hall A, room "Room <id>", track Main. The pairs in more are put afterwards,
	 * so they override a default or add a column; event(2, ..., "event_track", "Design") replaces
	 * Main with Design.
	 */
	static JSONObject event(int id, String name, String date, String start, String end, Object... more) throws Exception {
		JSONObject e = json("event_id", id, "website_id", 571, "parent_id", 0, "event_type", 1, "is_custom", 0,
				"event_name", name, "event_date", date, "event_start_time", start, "event_end_time", end,
				"event_location", "Hall A", "event_room", "Room " + id, "event_track", "Main", "custom1", "",
				"custom2", "1", "event_sem", "", "event_sub_name", "", "event_long_description", "", "is_active", 1, "updated_date", "2025-05-01 09:00:00");
		// more holds key, value pairs; an odd count would fail on more[i + 1].
		for (int i = 0; i < more.length; i += 2) e.put((String) more[i], more[i + 1]);
		return e;
	}

	/**
	 * Two sessions on each of two days; the fourth has the two tracks "Design|Social", which the
	 * filter test relies on.
	 */
	@Before
	public void setUp() throws Exception {
		app = Jobs.newApp();
		events.put(event(1, "Opening Keynote", "2025-06-10", "09:00:00", "10:00:00"));
		events.put(event(2, "Building Better Booths", "2025-06-10", "10:30:00", "11:30:00", "event_track", "Design"));
		events.put(event(3, "Closing Panel", "2025-06-11", "16:00:00", "17:00:00"));
		events.put(event(4, "Awards Night", "2025-06-11", "19:00:00", "21:00:00", "event_track", "Design|Social"));
	}

	/**
	 * Sends the events and an empty user-event relation table, so nothing starts in My Schedule,
	 * then opens the Schedule module from home and waits for rows or the empty message.
	 */
	ScheduleListActivity open() throws Exception {
		app.setTable("tb_events", events);
		app.setTable("tb_user_event_relation", new JSONArray());
		HomeActivity home = app.home();
		ScheduleListActivity list = Jobs.openModule(home, "Schedule", ScheduleListActivity.class);
		try {
		// Either outcome ends the wait, so the empty-schedule test can use this helper too.
		AppRunner.waitFor(() -> !Jobs.rows(list(list)).isEmpty() || Jobs.texts(list).contains("No data available."));
		} catch (AssertionError e) { System.out.println("DBG " + Jobs.texts(list) + Jobs.rows(list(list))); throw e; }
		return list;
	}

	static ListView list(ScheduleListActivity a) {
		return a.findViewById(R.id.list);
	}

	static String date(ScheduleListActivity a) {
		return ((TextView) a.findViewById(R.id.txt_schedule_date)).getText().toString();
	}

	/**
	 * The txt_name text of every row the adapter makes, with "" for a row where it is hidden.
	 */
	static List<String> names(ScheduleListActivity a) {
		return Jobs.column(list(a), R.id.txt_name);
	}

	@Test
	public void browseSessionsDayByDay() throws Exception {
		ScheduleListActivity a = open();

		// The list opens on the earlier of the two days, in start-time order.
		assertEquals("Tue, Jun. 10", date(a));
		assertEquals(List.of("Opening Keynote", "Building Better Booths"), names(a));
		// Row text joins the shown parts with |: time range, room, then location.
		assertTrue(Jobs.rows(list(a)).get(0).contains("9:00 AM - 10:00 AM|Room 1|Hall A"));
		// No earlier day has sessions, so Previous is off.
		assertFalse(a.findViewById(R.id.btn_date_prev).isEnabled());

		// Changing the day reloads the list asynchronously, so the check waits for a session of
		// the new day.
		a.findViewById(R.id.btn_date_next).performClick();
		AppRunner.waitFor(() -> names(a).contains("Closing Panel"));
		assertEquals("Wed, Jun. 11", date(a));
		assertEquals(List.of("Closing Panel", "Awards Night"), names(a));
		// The second day is the last one with sessions, so Next is off.
		assertFalse(a.findViewById(R.id.btn_date_next).isEnabled());
	}

	@Test
	public void sessionsAtTheSameTimeWithoutANumberAreBothListed() throws Exception {
		events.put(event(5, "Lunch Talk", "2025-06-10", "12:00:00", "13:00:00", "event_sem", JSONObject.NULL));
		events.put(event(6, "Lunch Demo", "2025-06-10", "12:00:00", "13:00:00", "event_sem", JSONObject.NULL));
		ScheduleListActivity a = open();
		// Both null-numbered lunch sessions appear after the morning ones, and Lunch Demo comes
		// ahead of Lunch Talk although Talk was added first.
		assertEquals(List.of("Opening Keynote", "Building Better Booths", "Lunch Demo", "Lunch Talk"), names(a));
	}


	@Test
	public void rightNowShowsOnlyRunningSessionsAndAllBringsTheDayBack() throws Exception {
		// the app takes "now" in the event's time zone (CDT = GMT-5)
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US), time = new SimpleDateFormat("HH:mm:ss", Locale.US);
		// Both formats use GMT-5 so "today" and the window match the app's now; near midnight
		// another zone could give a different day.
		day.setTimeZone(TimeZone.getTimeZone("GMT-5:00"));
		time.setTimeZone(TimeZone.getTimeZone("GMT-5:00"));
		long now = System.currentTimeMillis();
		String today = day.format(new Date(now));
		// The running window is an hour either side of now, kept inside the day: at 00:30 the
		// start would fall on the day before, so it becomes 00:00:00; the end is clamped to
		// 23:59:59 the same way.
		String from = day.format(new Date(now - 3600000)).equals(today) ? time.format(new Date(now - 3600000)) : "00:00:00";
		String to = day.format(new Date(now + 3600000)).equals(today) ? time.format(new Date(now + 3600000)) : "23:59:59";
		events.put(event(5, "Running Session", today, from, to));
		events.put(event(6, "Also Running", today, from, to, "event_track", "Design"));
		// Ended one second after midnight, so it lies outside the window except in the day's first
		// second.
		events.put(event(7, "Over Session", today, "00:00:00", "00:00:01"));
		ScheduleListActivity a = open();
		// The day view before Right Now, kept to compare after All.
		List<String> before = names(a);

		a.findViewById(R.id.btn_right_now).performClick();
		AppRunner.waitFor(() -> names(a).contains("Running Session"));
		// Right Now drops the ended session and the other days; Next is off and the menu is
		// disabled while this view is on.
		assertEquals(List.of("Also Running", "Running Session"), names(a));
		assertFalse(a.findViewById(R.id.btn_date_next).isEnabled());
		assertFalse(a.isMenuEnable);

		a.findViewById(R.id.btn_all).performClick();
		// Either condition ends the wait: a non-empty list without Also Running, or the list
		// already equal to the earlier view.
		AppRunner.waitFor(() -> !names(a).isEmpty() && !names(a).contains("Also Running") || names(a).equals(before));
		assertEquals(before, names(a));
		assertTrue(a.isMenuEnable);
	}

	@Test
	public void searchFindsSessionsOfEveryDayAndClearingBringsTheDayBack() throws Exception {
		events.put(event(5, "Booth Tour", "2025-06-11", "08:00:00", "09:00:00", "event_location", "Hall B"));
		// Lunch has "booth" only in its keywords, so a match proves search reads keywords as well
		// as names.
		events.put(event(6, "Lunch", "2025-06-11", "12:00:00", "13:00:00", "event_keywords", "booth food"));
		ScheduleListActivity a = open();
		// Options menu item id 1 carries the SearchView.
		SearchView search = (SearchView) Jobs.menu(a).findItem(1).getActionView();

		// A submitted query searches all days: three matches over both, each row led by its full
		// weekday and date.
		search.setQuery("booth", true);
		AppRunner.waitFor(() -> names(a).size() == 3);
		assertEquals(List.of("Building Better Booths", "Booth Tour", "Lunch"), names(a));
		assertTrue(Jobs.rows(list(a)).get(0).startsWith("Tuesday, Jun. 10|"));
		assertTrue(Jobs.rows(list(a)).get(1).startsWith("Wednesday, Jun. 11|"));

		// A query with no match shows the no-results text instead of rows.
		search.setQuery("zebra", true);
		AppRunner.waitFor(() -> Jobs.texts(a).contains("No results match your search."));

		// An empty, unsubmitted query still brings back the opened day's list.
		search.setQuery("", false);
		AppRunner.waitFor(() -> names(a).size() == 2);
		assertEquals(List.of("Opening Keynote", "Building Better Booths"), names(a));
	}

	@Test
	public void filterByTrackShowsTheMatchingSessionsAndResetShowsAll() throws Exception {
		// One FILTER customization whose name Track is shown later in the filter text.
		app.setTable("tb_customization", Jobs.rows(json("website_id", 571, "fieldType", "FILTER", "custom1", "filter1",
				"custom2", "Track", "custom3", "1")));
		ScheduleListActivity a = open();

		Jobs.menu(a, "Filter");
		AppRunner.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("filter") != null);
		ScheduleFilterDialog dialog = (ScheduleFilterDialog) a.getSupportFragmentManager().findFragmentByTag("filter");
		AppRunner.waitFor(() -> dialog.mItems.get(0).getmListView().getAdapter() != null);
		ListView values = dialog.mItems.get(0).getmListView();
		// Values come from every session's track, with "Design|Social" split into two values,
		// after an All entry.
		assertEquals(List.of("All", "Design", "Main", "Social"), Jobs.rows(values));
		// Positions 1 and 3 are Design and Social; the row id passed equals the position.
		values.performItemClick(values.getAdapter().getView(1, null, values), 1, 1);
		values.performItemClick(values.getAdapter().getView(3, null, values), 3, 3);
		dialog.mRootView.findViewById(R.id.btn_dialog_select).performClick();

		// The filtered list spans both days: Booths on the first and Awards Night, through its
		// Design and Social tracks, on the second.
		AppRunner.waitFor(() -> names(a).size() == 2 && !names(a).contains("Opening Keynote"));
		assertEquals(List.of("Building Better Booths", "Awards Night"), names(a));
		assertEquals("Track: Design|Social", ((TextView) a.findViewById(R.id.filter_text)).getText().toString());

		// Reset brings back the first day's unfiltered list and hides the filter text.
		a.findViewById(R.id.reset_filter).performClick();
		AppRunner.waitFor(() -> names(a).contains("Opening Keynote"));
		assertEquals(List.of("Opening Keynote", "Building Better Booths"), names(a));
		assertFalse(a.findViewById(R.id.filter_text).isShown());
	}

	@Test
	public void mainSessionOpensItsSubSessions() throws Exception {
		// Parent session with a long description, which the info dialog shows.
		events.put(event(10, "Workshops", "2025-06-10", "13:00:00", "17:00:00", "event_long_description", "Hands-on afternoon."));
		// parent_id 10 makes these children of Workshops: they are left out of the main list and
		// shown only under it.
		events.put(event(11, "Lighting Workshop", "2025-06-10", "13:00:00", "14:00:00", "parent_id", 10));
		events.put(event(12, "Signage Workshop", "2025-06-10", "15:00:00", "16:00:00", "parent_id", 10));
		ScheduleListActivity a = open();
		assertEquals(List.of("Opening Keynote", "Building Better Booths", "Workshops"), names(a));

		View parent = Jobs.row(list(a), "Workshops");
		// On a parent row this button opens the About Event dialog with the description.
		parent.findViewById(R.id.btn_event_mapit).performClick();
		AppRunner.waitFor(() -> Jobs.dialogTexts().contains("Hands-on afternoon."));
		assertTrue(Jobs.dialogTexts().contains("About Event"));

		// Tapping the parent starts a second ScheduleListActivity listing its children, titled
		// with the parent's name and without the Right Now bar.
		parent.findViewById(R.id.list_item).performClick();
		ScheduleListActivity sub = (ScheduleListActivity) Jobs.next();
		AppRunner.waitFor(() -> names(sub).size() == 2);
		assertEquals(List.of("Lighting Workshop", "Signage Workshop"), names(sub));
		assertTrue(((TextView) sub.findViewById(R.id.txt_main_session)).getText().toString().endsWith("Workshops"));
		assertFalse(sub.findViewById(R.id.right_now_container).isShown());
	}


	/**
	 * Taps the row's list_item, builds the started ScheduleDetailActivity through Jobs.next() and
	 * waits until the session name shows.
	 */
	ScheduleDetailActivity detail(ScheduleListActivity a, String name) {
		Jobs.row(list(a), name).findViewById(R.id.list_item).performClick();
		ScheduleDetailActivity d = (ScheduleDetailActivity) Jobs.next();
		AppRunner.waitFor(() -> Jobs.texts(d).contains(name));
		return d;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void sessionDetailShowsTheSession() throws Exception {
		// Fills the optional columns: sub name, fee, keywords, number, long description and two
		// speaker names joined by |.
		events.put(event(5, "Retail Trends", "2025-06-10", "14:00:00", "15:30:00", "event_sub_name", "Data and stories",
				"event_fee", "$20", "event_keywords", "retail", "event_sem", "S5", "event_long_description", "What shoppers want.",
				"event_speaker_name", "Ann Lee|Bo Chen"));
		ScheduleListActivity a = open();

		ScheduleDetailActivity d = detail(a, "Retail Trends");

		assertEquals("Detail", d.getTitle().toString());
		assertEquals("Data and stories", text(d, R.id.detail_subname));
		assertEquals("Tuesday, Jun. 10", text(d, R.id.detail_date));
		// Start and end times are shown in 12-hour form, 14:00:00 as 2:00 PM.
		assertEquals("2:00 PM - 3:30 PM", text(d, R.id.detail_event_time));
		assertEquals("Room 5", text(d, R.id.detail_event_room));
		assertEquals("Hall A", text(d, R.id.detail_event_location));
		assertEquals("$20", text(d, R.id.detail_event_fee));
		// Tab captions for the description, the speakers and the notes.
		assertTrue(Jobs.texts(d).containsAll(List.of("About", "Speakers", "Notes")));
	}

	@Test
	public void addSessionsToMySchedulePutsThemInTheCalendarAndAtTheServer() throws Exception {
		// The provider and permissions are in place before the tick, so adding writes a calendar
		// event.
		FakeCalendar.grant();
		events.put(event(5, "Coffee Talk", "2025-06-10", "09:30:00", "10:15:00"));
		ScheduleListActivity a = open();

		tick(a, "Opening Keynote");
		assertEquals("Added\nAdded to My Schedule", Jobs.toast());
		// The server gets the relation row asynchronously, so its rows are polled.
		AppRunner.waitFor(() -> serverSchedule().contains("1"));
		// titles() joins title and eventLocation, so the app stored "Hall A - Room 1", location
		// and room together, as the event location.
		assertEquals(List.of("Opening Keynote @ Hall A - Room 1"), FakeCalendar.titles());

		// overlaps the keynote: asked first, "No" leaves it out
		CheckBox coffee = tick(a, "Coffee Talk");
		// Coffee Talk runs 9:30 to 10:15 and the keynote 9:00 to 10:00, so the tick asks for
		// confirmation first.
		assertEquals("Confirm Action", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(coffee.isChecked());
		// A new tick asks again; Positive adds it despite the overlap.
		coffee = tick(a, "Coffee Talk");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> serverSchedule().contains("5"));
		assertTrue(coffee.isChecked());

		// Ticking a checked session removes it from the server and the calendar, leaving Coffee
		// Talk alone.
		tick(a, "Opening Keynote");
		assertEquals("Removed\nRemoved from My Schedule", Jobs.toast());
		AppRunner.waitFor(() -> !serverSchedule().contains("1"));
		assertEquals(List.of("Coffee Talk @ Hall A - Room 5"), FakeCalendar.titles());
	}

	@Test
	public void aFullSessionCannotBeAddedAndNeedsTheNetwork() throws Exception {
		JSONObject config = app.config();
		for (int i = 0; i < config.getJSONArray("feature").length(); i++) {
			JSONObject f = config.getJSONArray("feature").getJSONObject(i);
			// Turns on ScheduleCapacityFeature in the feature list the config already has.
			if (f.getString("label").equals("ScheduleCapacityFeature")) f.put("is_active", "1");
		}
		app.setConfig(config);
		// Capacity "0" makes the keynote full; "20" leaves Booths room.
		events.getJSONObject(0).put("capacity", "0");
		events.getJSONObject(1).put("capacity", "20");
		ScheduleListActivity a = open();
		FakeCalendar.grant();

		CheckBox full = tick(a, "Opening Keynote");
		AppRunner.waitFor(() -> Jobs.dialogTexts().contains("This time slot is already booked."));
		assertFalse(full.isChecked());
		assertFalse(serverSchedule().contains("1"));

		CheckBox open = tick(a, "Building Better Booths");
		AppRunner.waitFor(() -> serverSchedule().contains("2"));
		assertTrue(open.isChecked());

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// With no active network, the next tick ends in the connection message and the box stays
		// unticked.
		shadowOf(cm).setActiveNetworkInfo(null);
		CheckBox offline = tick(a, "Opening Keynote");
		AppRunner.waitFor(() -> Jobs.dialogTexts().contains("An internet connection is required for this action."));
		assertFalse(offline.isChecked());
	}

	@Test
	public void aSessionTheServerFindsFullIsTakenOffAgainWithoutTheCapacityFeature() throws Exception {
		// Capacity 0 with the feature left off: the slot is still refused, and the app leaves no
		// local relation row and no calendar event.
		events.getJSONObject(0).put("capacity", "0");
		FakeCalendar.grant();
		ScheduleListActivity a = open();

		CheckBox full = tick(a, "Opening Keynote");
		AppRunner.waitFor(() -> Jobs.dialogTexts().contains("This time slot is already booked."));
		assertFalse(full.isChecked());
		assertEquals(0, com.melmebex.CoreJobs.count(a, "tb_user_event_relation where event_id = 1"));
		assertEquals(List.of(), FakeCalendar.titles());
	}

	/**
	 * Taps the row's add checkbox and idles the main looper so posted work and dialogs run before
	 * the caller checks. Jobs.row builds the row view anew through getView with no view to reuse,
	 * so the returned box shows what the click left on that one view, and a second tick needs a
	 * new call.
	 */
	static CheckBox tick(ScheduleListActivity a, String name) {
		CheckBox box = Jobs.row(list(a), name).findViewById(R.id.check_add_toschedule);
		box.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return box;
	}

	/**
	 * Event ids of the relation rows the event server holds for website 571, turned to strings so
	 * they compare with "1" whatever type the server kept.
	 */
	static List<String> serverSchedule() {
		List<String> ids = new java.util.ArrayList<>();
		for (java.util.Map<String, Object> r : EventServer.rows("571", "tb_user_event_relation")) ids.add(String.valueOf(r.get("event_id")));
		return ids;
	}


	/** A keynote with everything a session detail can offer. */
	ScheduleDetailActivity richKeynote(boolean rest) throws Exception {
		// Turns on the detail's tool buttons through their text entries and sets the evaluation
		// and switch-session page addresses.
		JSONObject config = app.config();
		Jobs.text(config, "Schedule_AskSpeaker", "Ask the speakers", 1);
		Jobs.text(config, "Schedule_AskEmailSubject", "Question", 1);
		Jobs.text(config, "Schedule_Discuss", "Discuss", 1);
		Jobs.text(config, "Schedule_Surveys", "Evaluate", 1);
		Jobs.text(config, "Schedule_Polling", "Poll", 1);
		Jobs.text(config, "Schedule_Handouts", "Handouts", 1);
		Jobs.message(config, "EvaluationsURL", "http://127.0.0.1:8765/files/eval.html?user=");
		Jobs.message(config, "SwitchSessionURL", "http://127.0.0.1:8765/files/switch.html?user=");
		app.setConfig(config);
		// Speaker emails joined by | become the mail recipients; custom3, custom4 and
		// is_conversation are set for the keynote only.
		events.getJSONObject(0).put("event_speaker_name", "Guest Star").put("event_speaker_emails", "ann@expo.test|bo@expo.test")
				.put("custom3", "1").put("custom4", "1").put("is_conversation", 1).put("event_long_description", "Welcome.");
		// Speaker 1 is linked as a chair (role C) and speaker 2 as a speaker (role S).
		app.setTable("tb_speaker_sess_relation", Jobs.rows(json("speaker_id", 1, "session_id", 1, "role_type", "C"),
				json("speaker_id", 2, "session_id", 1, "role_type", "S")));
		// Two handouts for event 1 and one for event 2, so the list must show only the keynote's
		// two.
		app.setTable("tb_event_handouts", Jobs.rows(
				json("handout_id", 1, "event_id", 1, "handout_name", "Slides", "handout_file_name", "slides.pdf", "is_pdf", 1, "is_active", 1, "order_index", 1),
				json("handout_id", 2, "event_id", 1, "handout_name", "Reading list", "handout_file_name", "list.pdf", "is_pdf", 1, "is_active", 1, "order_index", 2),
				json("handout_id", 3, "event_id", 2, "handout_name", "Other", "handout_file_name", "o.pdf", "is_pdf", 1, "is_active", 1, "order_index", 1)));
		ScheduleListActivity a = open();
		return detail(a, "Opening Keynote");
	}

	@Test
	public void speakersTabListsChairsAndSpeakersAndOpensOne() throws Exception {
		ScheduleDetailActivity d = richKeynote(false);
		ListView speakers = d.findViewById(R.id.detail_list);

		// Only the first |-separated part of each row is compared: the Chairs and Speakers
		// headers, the linked people under them, and the free-text event_speaker_name last.
		assertEquals(List.of("Chairs", "Lopez, Maria", "Speakers", "Baker, Tom", "Guest Star"), Jobs.rows(speakers).stream()
				.map(r -> r.split("\\|")[0]).toList());
		// A name without a speaker record gets a toast instead of a detail screen.
		Jobs.row(speakers, "Guest Star").performClick();
		assertEquals("No details available for this speaker.", Jobs.toast());
		Jobs.row(speakers, "Baker, Tom").performClick();
		android.app.Activity speaker = Jobs.next();
		assertEquals("com.melmebex.speaker.SpeakerDetailActivity", speaker.getClass().getName());
		AppRunner.waitFor(() -> Jobs.texts(speaker).contains("Booth Studio"));
	}


	@Test
	public void notesAreKeptAndSentToTheServer() throws Exception {
		ScheduleListActivity a = open();
		Jobs.row(list(a), "Opening Keynote").findViewById(R.id.list_item).performClick();
		// The controller is kept so the detail can be paused, stopped and destroyed as leaving it
		// would do.
		var c = Jobs.nextController();
		android.widget.EditText note = c.get().findViewById(R.id.detail_note);
		note.setText("Ask about budgets");
		// The server row is checked only after the screen is closed.
		c.pause().stop().destroy();
		AppRunner.waitFor(() -> !EventServer.rows("571", "tb_user_event_notes").isEmpty());
		assertEquals("Ask about budgets", EventServer.rows("571", "tb_user_event_notes").get(0).get("event_notes"));
		assertEquals("1", String.valueOf(EventServer.rows("571", "tb_user_event_notes").get(0).get("event_id")));

		// Reopening the detail shows the saved note.
		ScheduleDetailActivity again = detail(a, "Opening Keynote");
		assertEquals("Ask about budgets", ((TextView) again.findViewById(R.id.detail_note)).getText().toString());
	}

	@Test
	public void notesTabShowsWithoutAUserId() throws Exception {
		ScheduleListActivity a = open();
		// Empties the user id both in the preferences and in the application object; the Notes tab
		// must still appear.
		com.melmebex.utility.TBUtils.addPreferences("key_user_id", "", a);
		((com.melmebex.app.TBApplication) a.getApplication()).setUserId("");
		ScheduleDetailActivity d = detail(a, "Opening Keynote");
		assertTrue(Jobs.texts(d).contains("Notes"));
		assertNotNull(d.findViewById(R.id.detail_note));
	}

	@Test
	public void askTheSpeakersByMailAndOpenTheSessionTwitter() throws Exception {
		ScheduleDetailActivity d = richKeynote(false);

		d.findViewById(R.id.btn_ask_it).performClick();
		// The mail goes through a chooser, so the send intent is its EXTRA_INTENT.
		Intent chooser = Jobs.started();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		// Recipients are event_speaker_emails split on |; the subject is the configured subject
		// text, a colon and the session name.
		assertArrayEquals(new String[]{"ann@expo.test", "bo@expo.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Question: Opening Keynote", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// The social button starts a view intent for the configured page.
		d.findViewById(R.id.btn_twitter).performClick();
		Intent twitter = Jobs.started();
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertEquals("http://mobile.twitter.com/@sampleexpo", twitter.getDataString());
	}

	@Test
	public void webToolsOpenTheirPages() throws Exception {
		// Poll question 7 is linked to session 1 for the Poll button.
		app.setTable("tb_audience_response", Jobs.rows(json("poll_question_id", 7, "website_id", 571, "is_active", 1, "order_index", 1)));
		app.setTable("tb_audience_resp_sess_rel", Jobs.rows(json("poll_question_id", 7, "session_id", 1)));
		ScheduleDetailActivity d = richKeynote(false);
		String user = com.melmebex.utility.TBUtils.getGlobalPreferences("user_unique_id", "", d);
		String token = ((com.melmebex.app.TBApplication) d.getApplication()).getUserToken();

		d.findViewById(R.id.btn_discuss).performClick();
		Intent discuss = Jobs.started();
		assertEquals("com.melmebex.conversation.ConversationActivity", discuss.getComponent().getClassName());
		// The conversation URL carries the encoded event id, the user token and via_native=1.
		assertEquals("http://127.0.0.1:8765/files/conversation.html?event_id=MQ==\n&user_token=" + token + "&via_native=1",
				discuss.getStringExtra("EXTRA_URL"));

		d.findViewById(R.id.btn_surveys).performClick();
		// Evaluation and switch-session pages are the configured addresses with the user's unique
		// id appended; polling builds its URL from event id and token.
		assertEquals("http://127.0.0.1:8765/files/eval.html?user=" + user, Jobs.started().getStringExtra("extra_url"));
		d.findViewById(R.id.btn_polling).performClick();
		assertEquals("http://127.0.0.1:8765/files/polling.html?event_id=1&calltype=native&user_token=" + token,
				Jobs.started().getStringExtra("extra_url"));
		d.findViewById(R.id.btn_switch_session).performClick();
		Intent sw = Jobs.started();
		assertEquals("com.melmebex.common.ui.TBWebViewActivity", sw.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/files/switch.html?user=" + user, sw.getStringExtra("extra_url"));

		ConnectivityManager cm = (ConnectivityManager) d.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Offline, Discuss shows the internet error dialog instead of opening the conversation
		// screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		d.findViewById(R.id.btn_discuss).performClick();
		AppRunner.waitFor(() -> Jobs.dialogTexts().contains(d.getString(R.string.error_internet_response)));
		// Drains every intent still queued and checks none is the conversation screen; one without
		// a component compares as "".
		for (Intent i = Jobs.started(); i != null; i = Jobs.started()) {
			assertNotEquals("com.melmebex.conversation.ConversationActivity", i.getComponent() == null ? "" : i.getComponent().getClassName());
		}
	}

	@Test
	public void handoutsOfTheSessionAreListed() throws Exception {
		ScheduleDetailActivity d = richKeynote(false);
		// Opens the session's handout list: both keynote handouts, not event 2's Other.
		d.findViewById(R.id.btn_hand_out).performClick();
		android.app.Activity handouts = Jobs.next();
		assertEquals("com.melmebex.common.ui.HandoutActivity", handouts.getClass().getName());
		AppRunner.waitFor(() -> Jobs.texts(handouts).contains("Slides"));
		assertTrue(Jobs.texts(handouts).contains("Reading list"));
		assertFalse(Jobs.texts(handouts).contains("Other"));
	}


	@Test
	public void rateItOpensTheSessionSurveyPageWhenItHasOne() throws Exception {
		JSONObject config = app.config();
		Jobs.feature(config, "SessionSurvey", "1");
		Jobs.text(config, "Schedule_RateIt", "Rate it", 1);
		Jobs.text(config, "Schedule_Surveys", "Session survey", 1);
		app.setConfig(config);
		app.setTable("tb_survey_questions", new JSONArray());
		events.getJSONObject(1).put("survey_url", "127.0.0.1:8765/files/rate.html");
		ScheduleListActivity a = open();

		// The keynote has no survey_url, so its Rate it button is hidden.
		assertFalse(Jobs.row(list(a), "Opening Keynote").findViewById(R.id.btn_rate_it).isShown());
		Jobs.row(list(a), "Building Better Booths").findViewById(R.id.btn_rate_it).performClick();
		Intent web = Jobs.started();
		assertEquals("com.melmebex.common.ui.TBWebViewActivity", web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/files/rate.html", web.getStringExtra("extra_url"));
		// The page title is the Schedule_Surveys text, not the Rate it label.
		assertEquals("Session survey", web.getStringExtra(Intent.EXTRA_TITLE));
	}

	@Test
	public void mapItPinsTheSessionRoomOnItsFloorPlan() throws Exception {
		// Floor and room names are what link the session to a floor plan image and a pixelation
		// rectangle.
		events.getJSONObject(0).put("event_floor_name", "Level 1").put("event_room", "Room 101");
		app.setTable("tb_artwork_images", Jobs.rows(json("artwork_image_id", 1, "website_id", 571, "image_name", "level1.png",
				"image_type", "floor_plan", "is_verified", 1, "floor_plan_name", "Level 1", "order_index", 1)));
		app.setTable("tb_floor_plan_pixilation", Jobs.rows(
				json("pixilation_id", 1, "website_id", 571, "floor_plan_name", "Level 1", "room_name", "Room 100", "booth_name", "", "x", 0, "y", 0, "w", 20, "h", 20),
				json("pixilation_id", 2, "website_id", 571, "floor_plan_name", "Level 1", "room_name", "Room 101", "booth_name", "", "x", 100, "y", 40, "w", 20, "h", 10)));
		ScheduleListActivity a = open();
		// Booths has no floor name, so it gets no map button.
		assertFalse(Jobs.row(list(a), "Building Better Booths").findViewById(R.id.btn_event_mapit).isShown());

		Jobs.row(list(a), "Opening Keynote").findViewById(R.id.btn_event_mapit).performClick();
		com.melmebex.common.ui.MapItActivity map = (com.melmebex.common.ui.MapItActivity) Jobs.next();
		android.os.Bundle plan = map.floorplanFragment.getArguments();
		assertEquals("level1.png", plan.getString("floorplan_image_name"));
		List<com.melmebex.customViews.PinPoint> pins = plan.getParcelableArrayList("extra_pin");
		// Only the session's room is pinned, not Room 100 on the same plan.
		assertEquals(1, pins.size());
		assertEquals("Opening Keynote", pins.get(0).text);
		// The pin sits at the rectangle's centre: x = 100 + 20 / 2 = 110, y = 40 + 10 / 2 = 45.
		assertEquals(110f, pins.get(0).x, 0);
		assertEquals(45f, pins.get(0).y, 0);
	}

	@Test
	public void checkInToASessionWithItsCode() throws Exception {
		JSONObject config = app.config();
		Jobs.feature(config, "CheckinsViaCode", "1");
		Jobs.text(config, "Schedule_CheckIn", "Check in", 1);
		Jobs.text(config, "Schedule_CheckOut", "Check out", 1);
		app.setConfig(config);
		// Four-character check-in code and an empty checkout code.
		events.getJSONObject(0).put("checkin_code", "AB12").put("checkout_code", "");
		ScheduleListActivity a = open();
		ScheduleDetailActivity d = detail(a, "Opening Keynote");
		android.widget.Button button = d.findViewById(R.id.btn_checkInOut);
		assertEquals("Check in", button.getText().toString());

		// who checks in, asked once
		button.performClick();
		com.melmebex.attendee.UserDetailsDialog who = (com.melmebex.attendee.UserDetailsDialog) find(d, "user_details_dialog_fragment");
		who.edtLastName.setText("Doe");
		who.edtEmail.setText("jane@expo.test");
		who.submitButton.performClick();
		// A missing first name is refused by toast and the dialog stays.
		assertEquals("Please enter First Name!", Jobs.toast());
		who.edtFirstName.setText("jane");
		who.submitButton.performClick();
		// A lower-case first name is stored capitalised, with the last name after it.
		assertEquals("Jane Doe", com.melmebex.utility.TBUtils.getPreferences("KEY_USER_NAME", "", d));

		// A wrong code gets the error answer and the button stays usable.
		assertEquals("Invalid Code.", enterCode(d, "ZZZZ"));
		button.performClick();
		ScheduleCheckinDialog code = (ScheduleCheckinDialog) find(d, "dialog_schedule_checking_fragment");
		// One box filled out of four is refused before the code is checked.
		code.editText1.setText("A");
		code.buttonSubmit.performClick();
		assertEquals("Please Enter Code.", Jobs.toast());
		code.buttonCancel.performClick();

		assertEquals("Success.", enterCode(d, "AB12"));
		// After success the button reads Checked In and is disabled, and the DAO records the
		// check-in for event 1.
		assertEquals("Checked In", button.getText().toString());
		assertFalse(button.isEnabled());
		assertTrue(new ScheduleDAOImpl(d).isCheckedInViaCode("1"));
	}

	@Test
	public void checkInIsRefusedTooLongBeforeTheSession() throws Exception {
		JSONObject config = app.config();
		Jobs.feature(config, "CheckinsViaCode", "1");
		// Check-in opens 15 minutes before start; {N} in the message is replaced by that number.
		Jobs.text(config, "schedule_CheckInBeforeMins", "15", 1);
		Jobs.message(config, "CheckInNotAllowed", "Check-in opens {N} minutes before the session.");
		app.setConfig(config);
		// Future Talk lies far beyond the 15-minute window; Past Talk has already started.
		events.put(event(8, "Future Talk", "2099-06-10", "09:00:00", "10:00:00", "checkin_code", "FT99"));
		events.put(event(9, "Past Talk", "2025-06-10", "18:00:00", "19:00:00", "checkin_code", "PT99"));
		ScheduleListActivity a = open();
		// Name and email are preset, so the check-in button goes straight to the code dialog.
		com.melmebex.utility.TBUtils.addPreferences("KEY_USER_NAME", "Jane Doe", a);
		com.melmebex.utility.TBUtils.addPreferences("KEY_USER_EMAIL", "jane@expo.test", a);
		ScheduleDetailActivity past = detail(a, "Past Talk");
		assertEquals("Success.", enterCode(past, "PT99"));

		// Days are the two base days plus the far day, so two steps forward reach Future Talk.
		a.findViewById(R.id.btn_date_next).performClick();
		a.findViewById(R.id.btn_date_next).performClick();
		AppRunner.waitFor(() -> names(a).contains("Future Talk"));
		ScheduleDetailActivity d = detail(a, "Future Talk");
		assertEquals("Check-in opens 15 minutes before the session.", enterCode(d, "FT99"));
		assertFalse(new ScheduleDAOImpl(d).isCheckedInViaCode("8"));
	}

	/**
	 * Waits for the fragment with this tag, since the dialogs are added through the fragment
	 * manager, not at once.
	 */
	static androidx.fragment.app.Fragment find(ScheduleDetailActivity d, String tag) {
		AppRunner.waitFor(() -> d.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return d.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Types a code into the check-in dialog and returns the message the app answers with. */
	static String enterCode(ScheduleDetailActivity d, String code) {
		d.findViewById(R.id.btn_checkInOut).performClick();
		ScheduleCheckinDialog dialog = (ScheduleCheckinDialog) find(d, "dialog_schedule_checking_fragment");
		// One character per box; the code needs at least four characters and only the first four
		// are used.
		dialog.editText1.setText(code.substring(0, 1));
		dialog.editText2.setText(code.substring(1, 2));
		dialog.editText3.setText(code.substring(2, 3));
		dialog.editText4.setText(code.substring(3, 4));
		dialog.buttonSubmit.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The app answers with an alert; its message is read, then the positive button closes it
		// so the next step starts clean.
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(answer).getMessage().toString();
		answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return message;
	}

	@Test
	public void tipsShowOnceByThemselvesAndOnHelp() throws Exception {
		ScheduleListActivity a = open();
		assertTrue(Jobs.dialogTexts().contains("Schedule Tip."));
		// OK dismisses the tip and records IS_SCHEDULE_TIP_SHOWN.
		Jobs.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(com.melmebex.utility.TBUtils.getPreferences("IS_SCHEDULE_TIP_SHOWN", false, a));

		// Forgets earlier dialogs, so the empty check below sees only dialogs the second screen
		// shows.
		org.robolectric.shadows.ShadowDialog.reset();
		// A second schedule screen built directly; the stored flag keeps it from showing the tip
		// again.
		ScheduleListActivity again = org.robolectric.Robolectric.buildActivity(ScheduleListActivity.class,
				new Intent(a, ScheduleListActivity.class)).setup().get();
		AppRunner.waitFor(() -> !names(again).isEmpty());
		assertTrue(Jobs.dialogTexts().isEmpty());

		// Help shows the tip on demand whatever the flag says.
		Jobs.menu(again, "Help");
		AppRunner.waitFor(() -> Jobs.dialogTexts().contains("Schedule Tip."));
	}

	@Test
	public void detailMenuAddsAndRemovesTheSession() throws Exception {
		FakeCalendar.grant();
		ScheduleListActivity a = open();
		ScheduleDetailActivity d = detail(a, "Opening Keynote");
		Jobs.menu(d, "Add to My Show");
		assertEquals("Added\nAdded to My Schedule", Jobs.toast());
		AppRunner.waitFor(() -> serverSchedule().contains("1"));
		// Item 809 is the add and remove toggle; its title flips once the session is in My Show.
		assertNotNull(Jobs.menu(d).findItem(809));
		assertEquals("Remove from My Show", Jobs.menu(d).findItem(809).getTitle().toString());

		Jobs.menu(d, "Remove from My Show");
		AppRunner.waitFor(() -> !serverSchedule().contains("1"));
		assertEquals("Add to My Show", Jobs.menu(d).findItem(809).getTitle().toString());
	}

	@Test
	public void noSessionsSaysSo() throws Exception {
		// Replaces the seeded sessions, so tb_events goes out empty.
		events = new JSONArray();
		ScheduleListActivity a = open();
		assertTrue(Jobs.texts(a).contains("No data available."));
	}
}

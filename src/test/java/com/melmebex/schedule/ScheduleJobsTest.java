package com.melmebex.schedule;

import static com.melmebex.schedule.Jobs.json;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

	AppRunner app;
	JSONArray events = new JSONArray();

	static JSONObject event(int id, String name, String date, String start, String end, Object... more) throws Exception {
		JSONObject e = json("event_id", id, "website_id", 571, "parent_id", 0, "event_type", 1, "is_custom", 0,
				"event_name", name, "event_date", date, "event_start_time", start, "event_end_time", end,
				"event_location", "Hall A", "event_room", "Room " + id, "event_track", "Main", "custom1", "",
				"custom2", "1", "event_sem", "", "event_sub_name", "", "is_active", 1, "updated_date", "2025-05-01 09:00:00");
		for (int i = 0; i < more.length; i += 2) e.put((String) more[i], more[i + 1]);
		return e;
	}

	@Before
	public void setUp() throws Exception {
		app = Jobs.newApp();
		events.put(event(1, "Opening Keynote", "2025-06-10", "09:00:00", "10:00:00"));
		events.put(event(2, "Building Better Booths", "2025-06-10", "10:30:00", "11:30:00", "event_track", "Design"));
		events.put(event(3, "Closing Panel", "2025-06-11", "16:00:00", "17:00:00"));
		events.put(event(4, "Awards Night", "2025-06-11", "19:00:00", "21:00:00", "event_track", "Design|Social"));
	}

	ScheduleListActivity open() throws Exception {
		app.setTable("tb_events", events);
		HomeActivity home = app.home();
		ScheduleListActivity list = Jobs.openModule(home, "Schedule", ScheduleListActivity.class);
		try {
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

	static List<String> names(ScheduleListActivity a) {
		return Jobs.column(list(a), R.id.txt_name);
	}

	@Test
	public void browseSessionsDayByDay() throws Exception {
		ScheduleListActivity a = open();

		assertEquals("Tue, Jun. 10", date(a));
		assertEquals(List.of("Opening Keynote", "Building Better Booths"), names(a));
		assertTrue(Jobs.rows(list(a)).get(0).contains("9:00 AM - 10:00 AM|Room 1|Hall A"));
		assertFalse(a.findViewById(R.id.btn_date_prev).isEnabled());

		a.findViewById(R.id.btn_date_next).performClick();
		AppRunner.waitFor(() -> names(a).contains("Closing Panel"));
		assertEquals("Wed, Jun. 11", date(a));
		assertEquals(List.of("Closing Panel", "Awards Night"), names(a));
		assertFalse(a.findViewById(R.id.btn_date_next).isEnabled());
	}


	@Test
	public void rightNowShowsOnlyRunningSessionsAndAllBringsTheDayBack() throws Exception {
		// the app takes "now" in the event's time zone (CDT = GMT-5)
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US), time = new SimpleDateFormat("HH:mm:ss", Locale.US);
		day.setTimeZone(TimeZone.getTimeZone("GMT-5:00"));
		time.setTimeZone(TimeZone.getTimeZone("GMT-5:00"));
		long now = System.currentTimeMillis();
		String today = day.format(new Date(now));
		String from = day.format(new Date(now - 3600000)).equals(today) ? time.format(new Date(now - 3600000)) : "00:00:00";
		String to = day.format(new Date(now + 3600000)).equals(today) ? time.format(new Date(now + 3600000)) : "23:59:59";
		events.put(event(5, "Running Session", today, from, to));
		events.put(event(6, "Also Running", today, from, to, "event_track", "Design"));
		events.put(event(7, "Over Session", today, "00:00:00", "00:00:01"));
		ScheduleListActivity a = open();
		List<String> before = names(a);

		a.findViewById(R.id.btn_right_now).performClick();
		AppRunner.waitFor(() -> names(a).contains("Running Session"));
		assertEquals(List.of("Also Running", "Running Session"), names(a));
		assertFalse(a.findViewById(R.id.btn_date_next).isEnabled());
		assertFalse(a.isMenuEnable);

		a.findViewById(R.id.btn_all).performClick();
		AppRunner.waitFor(() -> !names(a).isEmpty() && !names(a).contains("Also Running") || names(a).equals(before));
		assertEquals(before, names(a));
		assertTrue(a.isMenuEnable);
	}

	@Test
	public void searchFindsSessionsOfEveryDayAndClearingBringsTheDayBack() throws Exception {
		events.put(event(5, "Booth Tour", "2025-06-11", "08:00:00", "09:00:00", "event_location", "Hall B"));
		events.put(event(6, "Lunch", "2025-06-11", "12:00:00", "13:00:00", "event_keywords", "booth food"));
		ScheduleListActivity a = open();
		SearchView search = (SearchView) Jobs.menu(a).findItem(1).getActionView();

		search.setQuery("booth", true);
		AppRunner.waitFor(() -> names(a).size() == 3);
		assertEquals(List.of("Building Better Booths", "Booth Tour", "Lunch"), names(a));
		assertTrue(Jobs.rows(list(a)).get(0).startsWith("Tuesday, Jun. 10|"));
		assertTrue(Jobs.rows(list(a)).get(1).startsWith("Wednesday, Jun. 11|"));

		search.setQuery("zebra", true);
		AppRunner.waitFor(() -> Jobs.texts(a).contains("No results match your search."));

		search.setQuery("", false);
		AppRunner.waitFor(() -> names(a).size() == 2);
		assertEquals(List.of("Opening Keynote", "Building Better Booths"), names(a));
	}

	@Test
	public void filterByTrackShowsTheMatchingSessionsAndResetShowsAll() throws Exception {
		app.setTable("tb_customization", Jobs.rows(json("website_id", 571, "fieldType", "FILTER", "custom1", "filter1",
				"custom2", "Track", "custom3", "1")));
		ScheduleListActivity a = open();

		Jobs.menu(a, "Filter");
		AppRunner.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("filter") != null);
		ScheduleFilterDialog dialog = (ScheduleFilterDialog) a.getSupportFragmentManager().findFragmentByTag("filter");
		AppRunner.waitFor(() -> dialog.mItems.get(0).getmListView().getAdapter() != null);
		ListView values = dialog.mItems.get(0).getmListView();
		assertEquals(List.of("All", "Design", "Main", "Social"), Jobs.rows(values));
		values.performItemClick(values.getAdapter().getView(1, null, values), 1, 1);
		values.performItemClick(values.getAdapter().getView(3, null, values), 3, 3);
		dialog.mRootView.findViewById(R.id.btn_dialog_select).performClick();

		AppRunner.waitFor(() -> names(a).size() == 2 && !names(a).contains("Opening Keynote"));
		assertEquals(List.of("Building Better Booths", "Awards Night"), names(a));
		assertEquals("Track: Design|Social", ((TextView) a.findViewById(R.id.filter_text)).getText().toString());

		a.findViewById(R.id.reset_filter).performClick();
		AppRunner.waitFor(() -> names(a).contains("Opening Keynote"));
		assertEquals(List.of("Opening Keynote", "Building Better Booths"), names(a));
		assertFalse(a.findViewById(R.id.filter_text).isShown());
	}

	@Test
	public void mainSessionOpensItsSubSessions() throws Exception {
		events.put(event(10, "Workshops", "2025-06-10", "13:00:00", "17:00:00", "event_long_description", "Hands-on afternoon."));
		events.put(event(11, "Lighting Workshop", "2025-06-10", "13:00:00", "14:00:00", "parent_id", 10));
		events.put(event(12, "Signage Workshop", "2025-06-10", "15:00:00", "16:00:00", "parent_id", 10));
		ScheduleListActivity a = open();
		assertEquals(List.of("Opening Keynote", "Building Better Booths", "Workshops"), names(a));

		View parent = Jobs.row(list(a), "Workshops");
		parent.findViewById(R.id.btn_event_mapit).performClick();
		AppRunner.waitFor(() -> Jobs.dialogTexts().contains("Hands-on afternoon."));
		assertTrue(Jobs.dialogTexts().contains("About Event"));

		parent.findViewById(R.id.list_item).performClick();
		ScheduleListActivity sub = (ScheduleListActivity) Jobs.next();
		AppRunner.waitFor(() -> names(sub).size() == 2);
		assertEquals(List.of("Lighting Workshop", "Signage Workshop"), names(sub));
		assertTrue(((TextView) sub.findViewById(R.id.txt_main_session)).getText().toString().endsWith("Workshops"));
		assertFalse(sub.findViewById(R.id.right_now_container).isShown());
	}

	@Test
	public void noSessionsSaysSo() throws Exception {
		events = new JSONArray();
		ScheduleListActivity a = open();
		assertTrue(Jobs.texts(a).contains("No data available."));
	}
}

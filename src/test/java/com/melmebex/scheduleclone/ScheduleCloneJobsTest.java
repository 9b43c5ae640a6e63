/*
 * Robolectric tests drive the clone schedule screens end to end. Each test seeds tb_events rows
 * built by item, installs a module through the config, opens it from the home screen, then checks
 * the list, its folders, search, posting, detail, My Schedule, follow, filter and the month view.
 * The app runner and the events array are fresh for each test. Config helpers such as text must
 * run before open, because open writes the tables and config and only then starts the activity.
 * Checks read list rows, toasts, dialogs, the local database through CoreJobs.count and the fake
 * EventServer's rows for what was sent.
 */
package com.melmebex.scheduleclone;

import static com.melmebex.schedule.Jobs.json;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.schedule.Jobs;

import eventserver.EventServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleCloneJobsTest {

	/**
	 * Fake app for the current test; every helper below writes its tables and config through it.
	 */
	AppRunner app;
	/**
	 * Rows for tb_events, seeded in setUp but only written to the app when open or a test calls
	 * setTable, so tests may edit them before that.
	 */
	JSONArray events = new JSONArray();

	/**
	 * Builds one tb_events row with every column the screens read, all for website 571 and ending
	 * at 23:00:00. more holds keys and values in turn, put after the defaults so they add columns
	 * or replace them, e.g. "month_id", 1. An odd-length more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static JSONObject item(int id, int type, int parent, String name, String date, String start, Object... more) throws Exception {
		JSONObject e = json("event_id", id, "website_id", 571, "parent_id", parent, "event_type", type, "is_custom", 0,
				"event_name", name, "event_date", date, "event_start_time", start, "event_end_time", "23:00:00",
				"event_location", "", "event_room", "", "event_track", "", "custom1", "", "custom2", "", "event_sem", "",
				"event_sub_name", "", "event_long_description", "About " + name, "is_active", 1, "updated_date", "2025-05-01 09:00:00");
		for (int i = 0; i < more.length; i += 2) e.put((String) more[i], more[i + 1]);
		return e;
	}

	@Before
	public void setUp() throws Exception {
		app = Jobs.newApp();
		// The saved list state is a static field, so it outlives a single test in the same JVM;
		// clearing it keeps an earlier test's list from being restored.
		ScheduleCloneFragment.mScheduleSavedData = null;
		// Type 3 is the clone's list. Ids 1 and 2 are top-level, 3 and 4 sit under id 2 and so
		// make it a folder, and id 5 has type 4 and must stay out of the clone's list.
		events.put(item(1, 3, 0, "Ask the Organisers", "2025-06-10", "09:00:00"));
		events.put(item(2, 3, 0, "Networking Board", "2025-06-10", "10:00:00"));
		events.put(item(3, 3, 2, "Looking for a ride", "2025-06-10", "11:00:00"));
		events.put(item(4, 3, 2, "Breakfast meetup", "2025-06-10", "08:00:00"));
		events.put(item(5, 4, 0, "Sub clone item", "2025-06-10", "09:00:00"));
	}

	/**
	 * Adds or sets a config text label with 1 as the last argument and saves the config; call it
	 * before open so the screen sees it.
	 */
	void text(String label, String value) throws Exception {
		JSONObject config = app.config();
		Jobs.text(config, label, value, 1);
		app.setConfig(config);
	}

	ScheduleCloneListActivity open(String label, String caption) throws Exception {
		return open(label, caption, false);
	}

	/**
	 * Writes the events and an empty My Schedule table, adds the module under label with caption,
	 * sets ScheduleExclusiveFilter to 0, then opens the module from a plain or a signed-in home.
	 */
	ScheduleCloneListActivity open(String label, String caption, boolean loggedIn) throws Exception {
		app.setTable("tb_events", events);
		app.setTable("tb_user_event_relation", new JSONArray());
		JSONObject config = app.config();
		Jobs.module(config, label, caption, 1);
		Jobs.feature(config, "ScheduleExclusiveFilter", "0");
		app.setConfig(config);
		HomeActivity home = loggedIn ? com.melmebex.PeopleScreens.loggedInHome(app) : app.home();
		ScheduleCloneListActivity a = Jobs.openModule(home, caption, ScheduleCloneListActivity.class);
		// Waits for either rows or the empty message, so it returns for an empty list as well as a
		// filled one.
		AppRunner.waitFor(() -> list(a) != null && (!Jobs.rows(list(a)).isEmpty() || Jobs.texts(a).contains("No data available.")));
		return a;
	}

	static ListView list(ScheduleCloneListActivity a) {
		return a.findViewById(R.id.list);
	}

	static List<String> names(ScheduleCloneListActivity a) {
		return Jobs.column(list(a), R.id.txt_name);
	}

	// SCL-1: a clone schedule lists its own top-level topics, newest first, a folder marked as one
	@Test
	public void browseTheTopicsOfAScheduleClone() throws Exception {
		ScheduleCloneListActivity a = open("SCHEDULECLONE", "Topics");
		// Same date, so order follows start time: Networking Board at 10:00 comes before Ask the
		// Organisers at 09:00. Ids 3 and 4 are children and id 5 is another type, so none of them
		// shows.
		assertEquals(List.of("Networking Board", "Ask the Organisers"), names(a));
		// Only the row with children shows the folder icon.
		assertEquals(android.view.View.VISIBLE, Jobs.row(list(a), "Networking Board").findViewById(R.id.icn_parent).getVisibility());
		assertNotEquals(android.view.View.VISIBLE, Jobs.row(list(a), "Ask the Organisers").findViewById(R.id.icn_parent).getVisibility());
	}

	// SCL-4: a folder opens on its own screen with its items, which sort by name or by the newest
	@Test
	public void aFolderListsItsItemsSortedByNewestOrByName() throws Exception {
		ScheduleCloneListActivity a = open("SCHEDULECLONE", "Topics");
		Jobs.row(list(a), "Networking Board").performClick();
		// The click starts a new list activity for the folder; followIntent builds it from the
		// recorded intent.
		ScheduleCloneListActivity folder = (ScheduleCloneListActivity) AppRunner.followIntent(shadowOf(a).getNextStartedActivity());
		AppRunner.waitFor(() -> !names(folder).isEmpty());
		// Newest first: 11:00 before 08:00.
		assertEquals(List.of("Looking for a ride", "Breakfast meetup"), names(folder));

		folder.findViewById(R.id.sort_by_alpha_order).performClick();
		// Waits for the first name to change, since the list stays nonempty while it re-sorts.
		AppRunner.waitFor(() -> !names(folder).isEmpty() && names(folder).get(0).equals("Breakfast meetup"));
		assertEquals(List.of("Breakfast meetup", "Looking for a ride"), names(folder));
	}

	// SCL-2: search finds topics inside folders too; nothing found says so
	@Test
	public void searchFindsTopicsAndSaysWhenNothingMatches() throws Exception {
		ScheduleCloneListActivity a = open("SCHEDULECLONE", "Topics");
		// The search view is the action view of menu item 1.
		androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView) Jobs.menu(a).findItem(1).getActionView();
		search.setQuery("ride", true);
		AppRunner.waitFor(() -> names(a).size() == 1);
		// "ride" matches only the child "Looking for a ride", and the result shows its top-level
		// folder Networking Board instead of the child.
		assertEquals(List.of("Networking Board"), names(a));
		search.setQuery("zebra", true);
		AppRunner.waitFor(() -> Jobs.texts(a).contains("No results match your search."));
		assertEquals(List.of(), names(a));
	}

	// SCL-5: a topic posted into a folder reaches the server and comes back into the folder;
	// a title is asked for first
	@Test
	public void postANewTopicIntoAFolder() throws Exception {
		// The post button's label comes from this text, and the test finds the button by it.
		text("ScheduleClone_PostNewTopic", "Post a topic");
		ScheduleCloneListActivity a = open("SCHEDULECLONE", "Topics");
		Jobs.row(list(a), "Networking Board").performClick();
		ScheduleCloneListActivity folder = (ScheduleCloneListActivity) AppRunner.followIntent(shadowOf(a).getNextStartedActivity());
		AppRunner.waitFor(() -> !names(folder).isEmpty());
		Jobs.withText(folder, "Post a topic").performClick();
		PostNewTopicActivity post = (PostNewTopicActivity) AppRunner.followIntent(shadowOf(folder).getNextStartedActivity());

		// Submitting with both fields empty must stop at the title check and post nothing.
		post.onOptionsItemSelected(Jobs.menu(post).findItem(999));
		assertEquals("Please enter Topic Title.", Jobs.toast());
		((android.widget.EditText) post.findViewById(R.id.topic_title)).setText("Shared taxi at six");
		((android.widget.EditText) post.findViewById(R.id.topic_description)).setText("From the north hall");
		post.onOptionsItemSelected(Jobs.menu(post).findItem(999));
		AppRunner.waitFor(post::isFinishing);
		assertEquals("Your topic was posted.", Jobs.toast());
		// The server row must carry the folder's id 2 as parent and the clone's type 3;
		// String.valueOf lets the comparison hold whether the server stores numbers or strings.
		assertTrue(EventServer.rows("571", "tb_events").stream().anyMatch(r -> "Shared taxi at six".equals(r.get("event_name"))
				&& "2".equals(String.valueOf(r.get("parent_id"))) && "3".equals(String.valueOf(r.get("event_type")))));
		// The posted topic must also be saved exactly once in the local table.
		assertEquals(1, CoreJobs.count(post, "tb_events where event_name = 'Shared taxi at six' and parent_id = 2"));
	}

	// SCL-6: a topic's detail shows its description and opens its link in the app's web page
	@Test
	public void aTopicOpensItsDetailAndItsLink() throws Exception {
		events.getJSONObject(0).put("event_url", "www.example.com/ask");
		text("ScheduleClone_Url", "Website");
		ScheduleCloneListActivity a = open("SCHEDULECLONE", "Topics");
		Jobs.row(list(a), "Ask the Organisers").performClick();
		ScheduleCloneDetailActivity d = (ScheduleCloneDetailActivity) AppRunner.followIntent(shadowOf(a).getNextStartedActivity());
		assertTrue(Jobs.texts(d).containsAll(List.of("Ask the Organisers", "Website")));
		d.findViewById(R.id.btn_url).performClick();
		android.content.Intent web = shadowOf(d).getNextStartedActivity();
		assertEquals(com.melmebex.common.ui.TBWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.com/ask", web.getStringExtra("extra_url"));
		assertEquals("Website", web.getStringExtra(android.content.Intent.EXTRA_TITLE));
	}

	// a topic's detail shows its notes page also when no user id is stored
	@Test
	public void aTopicShowsItsNotesWithoutAUserId() throws Exception {
		ScheduleCloneListActivity a = open("SCHEDULECLONE", "Topics");
		// The user id is emptied both in preferences and in the application object, so neither can
		// supply one.
		com.melmebex.utility.TBUtils.addPreferences("key_user_id", "", a);
		((com.melmebex.app.TBApplication) a.getApplication()).setUserId("");
		Jobs.row(list(a), "Ask the Organisers").performClick();
		ScheduleCloneDetailActivity d = (ScheduleCloneDetailActivity) AppRunner.followIntent(shadowOf(a).getNextStartedActivity());
		assertTrue(Jobs.texts(d).contains("Ask the Organisers"));
		assertNotNull(d.findViewById(R.id.detail_note));
	}

	// SCL-7: the list's check box adds a topic to My Schedule (stored and sent) and takes it off again
	@Test
	public void aTopicIsAddedToAndRemovedFromMySchedule() throws Exception {
		text("MyScheduleClone", "My Topics");
		ScheduleCloneListActivity a = open("SCHEDULECLONE", "Topics");
		android.widget.CheckBox box = Jobs.row(list(a), "Ask the Organisers").findViewById(R.id.check_add_toschedule);
		box.performClick();
		AppRunner.waitFor(() -> Jobs.toast() != null);
		// endsWith leaves room for any text ahead of the My Topics label set above.
		assertTrue(Jobs.toast().endsWith("Added to My Topics"));
		assertEquals(1, CoreJobs.count(a, "tb_user_event_relation where event_id = 1"));

		Jobs.row(list(a), "Ask the Organisers").findViewById(R.id.check_add_toschedule).performClick();
		// The earlier toast still ends with the add message, so waiting for it to change avoids
		// reading the stale one.
		AppRunner.waitFor(() -> !Jobs.toast().endsWith("Added to My Topics"));
		assertTrue(Jobs.toast().endsWith("Removed from My Topics"));
		assertEquals(0, CoreJobs.count(a, "tb_user_event_relation where event_id = 1"));
	}

	// a topic opens when the clone's follow is off and the other lists have no follow setting
	@Test
	public void aTopicOpensWithoutTheOtherListsFollowSettings() throws Exception {
		// is_conversation 1 gives the topic a follow button, as in the follow tests below.
		events.getJSONObject(0).put("is_conversation", 1);
		JSONObject config = app.config();
		// The clone's follow label gets 0 as its last argument, unlike the 1 used in
		// followAndUnfollowATopic.
		Jobs.text(config, "ScheduleClone_Follow", "Follow", 0);
		JSONArray texts = config.getJSONArray("text");
		// Removes any follow label of the sub clone, six and five lists. The loop runs backwards
		// so that removing index i does not shift entries it has yet to check.
		for (int i = texts.length() - 1; i >= 0; i--)
			if (texts.getJSONObject(i).getString("label").matches("Schedule(SubClone|Six|Five)_Follow")) texts.remove(i);
		app.setConfig(config);
		ScheduleCloneListActivity a = open("SCHEDULECLONE", "Topics");
		Jobs.row(list(a), "Ask the Organisers").performClick();
		ScheduleCloneDetailActivity d = (ScheduleCloneDetailActivity) AppRunner.followIntent(shadowOf(a).getNextStartedActivity());
		assertTrue(Jobs.texts(d).contains("Ask the Organisers"));
		assertFalse(Jobs.dialogTexts().contains("Follow Instruction Message."));
	}

	// SCL-8: a topic with a conversation is followed and unfollowed at the server
	@Test
	public void followAndUnfollowATopic() throws Exception {
		events.getJSONObject(0).put("is_conversation", 1);
		JSONObject config = app.config();
		Jobs.text(config, "ScheduleClone_Follow", "Follow", 1);
		Jobs.text(config, "ScheduleClone_Following", "Following", 1);
		app.setConfig(config);
		// Following needs a signed-in home.
		ScheduleCloneListActivity a = open("SCHEDULECLONE", "Topics", true);
		Jobs.row(list(a), "Ask the Organisers").performClick();
		ScheduleCloneDetailActivity d = (ScheduleCloneDetailActivity) AppRunner.followIntent(shadowOf(a).getNextStartedActivity());
		android.widget.Button follow = d.findViewById(R.id.btn_follow);
		// Opening the detail shows the follow instruction dialog at once.
		assertEquals(List.of("Follow Instruction Message.", "OK"), Jobs.dialogTexts());
		follow.performClick();
		AppRunner.waitFor(() -> "Following".equals(follow.getText().toString()));
		// One following row is at the server and one local row for event 1.
		assertEquals(1, EventServer.rows("571", "tb_event_following").size());
		assertEquals(1, CoreJobs.count(d, "tb_event_following where event_id = 1"));

		follow.performClick();
		AppRunner.waitFor(() -> "Follow".equals(follow.getText().toString()));
		assertEquals(0, EventServer.rows("571", "tb_event_following").size());
		assertEquals(0, CoreJobs.count(d, "tb_event_following"));
	}

	// a follow the server does not answer says so and lets go of the screen
	@Test
	public void aFollowWithoutAnAnswerLetsGoOfTheScreen() throws Exception {
		events.getJSONObject(0).put("is_conversation", 1);
		text("ScheduleClone_Follow", "Follow");
		ScheduleCloneListActivity a = open("SCHEDULECLONE", "Topics", true);
		Jobs.row(list(a), "Ask the Organisers").performClick();
		ScheduleCloneDetailActivity d = (ScheduleCloneDetailActivity) AppRunner.followIntent(shadowOf(a).getNextStartedActivity());
		// Offline is set after the detail has opened, so only the follow request fails.
		EventServer.setOffline(true);
		d.findViewById(R.id.btn_follow).performClick();
		AppRunner.waitFor(() -> Jobs.dialogTexts().contains(d.getString(R.string.error_msg)));
		// Besides the error, no progress dialog may still be showing.
		assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
				.noneMatch(x -> x instanceof android.app.ProgressDialog && x.isShowing()));
	}

	// SCL-3: the filter lists the values of the event's filter and narrows the topics; reset brings all back
	@Test
	public void filterTopicsByTrackAndReset() throws Exception {
		// Only the two top-level topics get tracks, Travel and Food.
		events.getJSONObject(0).put("event_track", "Travel");
		events.getJSONObject(1).put("event_track", "Food");
		// Declares one hot filter whose custom2, Theme, becomes the label shown after filtering.
		app.setTable("tb_customization", Jobs.rows(json("website_id", 571, "fieldType", "HOT_FILTER", "custom1", "filter1",
				"custom2", "Theme", "custom3", "1")));
		ScheduleCloneListActivity a = open("SCHEDULECLONE", "Topics");
		Jobs.menu(a, "Filter");
		AppRunner.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("filter") != null);
		ScheduleFilterDialog dialog = (ScheduleFilterDialog) a.getSupportFragmentManager().findFragmentByTag("filter");
		// The dialog fills its lists after it is added, so both the list view and its adapter are
		// awaited.
		AppRunner.waitFor(() -> dialog.filterModels.get(0).getListView() != null && dialog.filterModels.get(0).getListView().getAdapter() != null);
		ListView values = dialog.filterModels.get(0).getListView();
		// Values are the distinct tracks in alphabetical order, after All.
		assertEquals(List.of("All", "Food", "Travel"), Jobs.rows(values));
		int food = Jobs.rows(values).indexOf("Food");
		// The row view is built from the adapter so the click carries a real view for position
		// food, here 1.
		values.performItemClick(values.getAdapter().getView(food, null, values), food, food);
		dialog.rootView.findViewById(R.id.btn_dialog_select).performClick();
		// Food keeps only Networking Board, and the chosen value is shown under the filter's name.
		AppRunner.waitFor(() -> names(a).equals(List.of("Networking Board")));
		assertTrue(Jobs.texts(a).contains("Theme: Food"));

		a.findViewById(R.id.reset_filter).performClick();
		// Reset brings back both top-level topics.
		AppRunner.waitFor(() -> names(a).size() == 2);
	}

	// SIX-1: SCHEDULESIX groups its items by month and a child opens the clone detail
	@Test
	public void scheduleSixListsItemsByMonth() throws Exception {
		// Type 6 rows with month_id 1 tie both items to the single month row below.
		events.put(item(20, 6, 0, "Summer Fair", "2025-06-20", "10:00:00", "month_id", 1));
		events.put(item(21, 6, 0, "Harbour Walk", "2025-06-22", "10:00:00", "month_id", 1));
		app.setTable("tb_events", events);
		app.setTable("tb_calendar_month", Jobs.rows(json("month_id", 1, "month", "June 2025", "is_expand", 1, "is_active", 1, "order_index", 1, "website_id", 571)));
		JSONObject config = app.config();
		Jobs.module(config, "SCHEDULESIX", "Calendar", 1);
		Jobs.feature(config, "ScheduleExclusiveFilter", "0");
		app.setConfig(config);
		HomeActivity home = app.home();
		ScheduleSixListActivity a = Jobs.openModule(home, "Calendar", ScheduleSixListActivity.class);
		AppRunner.waitFor(() -> Jobs.texts(a).contains("Harbour Walk"));
		// Month header first, then each item with its time span: 10:00:00 and the end 23:00:00
		// from item read as 10:00 AM - 11:00 PM.
		assertEquals(List.of("June 2025", "Summer Fair", "10:00 AM - 11:00 PM", "Harbour Walk", "10:00 AM - 11:00 PM"),
				Jobs.texts(a).subList(0, 5));

		android.widget.ExpandableListView months = a.findViewById(R.id.list);
		// Flat position 2 counts the month header at 0 and Summer Fair at 1, so it is Harbour
		// Walk.
		months.performItemClick(months.getChildAt(2), 2, 0);
		ScheduleCloneDetailActivity d = (ScheduleCloneDetailActivity) AppRunner.followIntent(shadowOf(a).getNextStartedActivity());
		assertTrue(Jobs.texts(d).contains("Harbour Walk"));
	}
}

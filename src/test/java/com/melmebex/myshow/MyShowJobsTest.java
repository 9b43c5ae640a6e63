/*
 * Robolectric tests that drive the phone and large-screen My Show screens end to end against an
 * in-process event server. Each test seeds tables and config through the shared AppRunner, opens
 * Home, walks to a My Show row, and acts on real views. It then checks both what the screen shows
 * and the rows EventServer now holds for website 571. Screens the test only inspects are reached
 * with openMyShow and next. Screens whose leave-the-screen code must run are built as
 * ActivityControllers (startMyShow, nextScreen) and torn down with close, so their pause, stop and
 * destroy steps run on demand.
 */
package com.melmebex.myshow;

import static com.melmebex.PersonalKit.clickMenu;
import static com.melmebex.PersonalKit.clickRow;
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
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.UserPasscodeDialog;
import com.melmebex.attendee.UserDetailsDialog;
import com.melmebex.leadretrieval.AddLeadActivity;
import com.melmebex.leadretrieval.LeadModel;
import com.melmebex.schedule.ScheduleCheckinDialog;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.attendee.AttendeeDetailActivity;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.common.ui.MapItActivity;
import com.melmebex.exhibitor.ExhibitorDetailActivity;
import com.melmebex.exhibitor.ExhibitorListActivity;
import com.melmebex.speaker.SpeakerDetailActivity;
import com.melmebex.topspot.MapActivity;
import com.melmebex.utility.TBUtils;
import com.melmebex.topspot.TopSpotActivity;
import com.melmebex.topspot.TopSpotDetailActivity;
import com.melmebex.speaker.SpeakersListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import eventserver.EventServer;

/** My Contacts, Booths, City, Check-ins, Leads, Notes and their sync (phone). */
@RunWith(RobolectricTestRunner.class)
public class MyShowJobsTest {

	/** The server's id of the device's user (the one signInAs adds after Jane). */
	static final String ME = "2";

	/**
	 * Rebuilt by setUp before every test; it holds the seeded tables and config that home() and
	 * load() hand to the app.
	 */
	AppRunner app;

	/** Attendee 1 (Jane) signed in on the device; Ann (3) joins John (2) as an attendee. */
	@Before
	public void setUp() throws Exception {
		// Runs before anything else so no per-process state from an earlier test leaks into this
		// sign-in.
		PersonalKit.newProcess();
		// a new process starts My Contacts on the attendees tab (a static the last test may have left)
		MyShowMyContactsListAdapter.isAttendee = true;
		app = new AppRunner();
		// Must come before the table edits below: the attendee table read next already contains
		// the rows the sign-in created, so the copy at index 1 exists.
		PersonalKit.signInAs(app, "1", "Attendee");
		// Row 1 is used as a template so the new attendee has every column the screens read; only
		// id, names, company and email are overridden to make attendee 3.
		JSONArray attendees = app.table("tb_attendees");
		// Copying through toString gives an independent object, so the put calls change only the
		// new row and leave row 1 as it was.
		attendees.put(new JSONObject(attendees.getJSONObject(1).toString()).put("attendee_id", 3).put("first_name", "Ann")
				.put("last_name", "Lee").put("company_name", "Lee Labs").put("email", "ann@example.com"));
		// The whole array is written back, because only what setTable stores is served to the app.
		app.setTable("tb_attendees", attendees);
	}

	/**
	 * Builds a per-user row owned by ME, with one id column and a fixed update stamp; callers
	 * chain more puts because JSONObject.put returns the same object.
	 */
	static JSONObject mine(String key, Object id) throws Exception {
		return new JSONObject().put("user_id", ME).put(key, id).put("updated_date", "2025-05-01 09:00:00");
	}

	/**
	 * Reads what the fake server holds for website 571, the same website_id the seeded rows carry,
	 * so assertions see only what the app uploaded.
	 */
	static List<Map<String, Object>> server(String table) {
		return EventServer.rows("571", table);
	}

	/** Home → My Show → the row with the text → the screen it opens. */
	static <T extends Activity> T openMyShow(HomeActivity home, String row, Class<T> cls) {
		clickRow(home.findViewById(R.id.icon_grid), "My Show");
		MyShowListActivity myShow = next(MyShowListActivity.class);
		// The My Show rows load asynchronously; clicking before the list has text would find no
		// row to click.
		AppRunner.waitFor(() -> !texts(list(myShow)).isEmpty());
		clickRow(list(myShow), row);
		// The row click only queues an intent, and next turns the queued intent of the given class
		// into the screen that is returned.
		return next(cls);
	}

	/** Drops what the screens started on their own so far (the storage permission request). */
	static void drain() {
		// Called with a condition that is already true before the queue of started intents is
		// emptied.
		AppRunner.waitFor(() -> true);
		// Each getNextStartedActivity call removes one queued intent, so the empty loop body is
		// enough and ends once the queue returns null; later next calls then see only intents
		// started after this point.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.list);
	}

	// My Contacts shows my attendees and speakers, opens one, removes one, and picks more
	@Test
	public void myContacts() throws Exception {
		// Two saved attendees, 2 and 3, so both names must appear on the attendees tab.
		app.setTable("tb_user_attendee_relation", new JSONArray().put(mine("attendee_id", 2)).put(mine("attendee_id", 3)));
		app.setTable("tb_user_speaker_relation", new JSONArray().put(mine("speaker_id", 1)).put(mine("speaker_id", 2)));
		HomeActivity home = app.home();
		MyShowMyContactsListActivity contacts = openMyShow(home, "My Contacts", MyShowMyContactsListActivity.class);
		List<String> shown = texts(list(contacts));
		// Joining the rows into the message shows the actual list when the assertion fails.
		assertTrue(String.join("|", shown), shown.contains("Smith, John") && shown.contains("Lee, Ann"));

		clickRow(list(contacts), "Lee, Ann");
		AttendeeDetailActivity ann = next(AttendeeDetailActivity.class);
		// The company text proves the detail screen opened with attendee 3's data and not just any
		// attendee.
		assertTrue(texts(ann.getWindow().getDecorView()).toString(), texts(ann.getWindow().getDecorView()).contains("Lee Labs"));

		// Delete buttons are only reached after switching to EDIT; looking them up before that
		// step is not what this test covers.
		clickMenu(contacts, contacts.EDIT);
		row(list(contacts), "Smith, John").findViewById(R.id.imageButtonDelete).performClick();
		// The toast is checked as title and message separated by a newline.
		toast("Removed\nRemoved from My Contacts");
		// The removal reaches the server asynchronously, so the test waits for the two relation
		// rows to drop to one before reading it.
		AppRunner.waitFor(() -> server("tb_user_attendee_relation").size() == 1);
		// String.valueOf compares the id whether the server stored it as a number or as text.
		assertEquals("3", String.valueOf(server("tb_user_attendee_relation").get(0).get("attendee_id")));
		assertFalse(texts(list(contacts)).contains("Smith, John"));

		// Switching to the speakers tab changes which list the same ListView shows, and which
		// screen ADD opens later.
		contacts.findViewById(R.id.btnSpeakers).performClick();
		shown = texts(list(contacts));
		assertTrue(shown.toString(), shown.contains("Lopez, Maria") && shown.contains("Baker, Tom"));
		clickRow(list(contacts), "Baker, Tom");
		next(SpeakerDetailActivity.class);
		// ADD on the speakers tab opens the speaker list, not the attendee list.
		clickMenu(contacts, contacts.ADD);
		next(SpeakersListActivity.class);
	}
	// My profile is private (my own privacy setting); I share it with one contact, whose button then reads Shared
	@Test
	public void shareMyPrivateProfile() throws Exception {
		JSONArray attendees = app.table("tb_attendees");
		// Privacy settings are a JSON string; email flagged 0 makes this profile count as private,
		// which is what shows the share button.
		attendees.getJSONObject(0).put("privacy_settings", "{\"email\": 0, \"title\": 1}");
		app.setTable("tb_attendees", attendees);
		app.setTable("tb_user_attendee_relation", new JSONArray().put(mine("attendee_id", 2)).put(mine("attendee_id", 3)));
		// Both the module and the button text must be configured, or the assertions on visibility
		// and label below fail.
		PersonalKit.module(app, "MYPROFILE", "My Profile");
		PersonalKit.config(app, "text", "Attendees_Share", "Share my profile", 1);
		HomeActivity home = app.home();
		MyShowMyContactsListActivity contacts = openMyShow(home, "My Contacts", MyShowMyContactsListActivity.class);
		TextView share = row(list(contacts), "Lee, Ann").findViewById(R.id.shareProfile);
		// isShown is true only if the view and all its parents are visible, so a hidden row part
		// also fails here.
		assertTrue("share hidden", share.isShown());
		assertEquals("Share my profile", share.getText().toString());

		share.performClick();
		// The negative button cancels, and the empty share table proves nothing was sent.
		press("Confirm you want to share your private profile information with Ann Lee", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(server("srv_shares").isEmpty());

		share.performClick();
		press("Confirm you want to share your private profile information with Ann Lee", DialogInterface.BUTTON_POSITIVE);
		toast("Your contact details were shared with Ann Lee");
		// The row is looked up again on each poll because the list may rebuild its views, which
		// would leave the earlier share reference pointing at an old view.
		AppRunner.waitFor(() -> "Shared".equals(((TextView) row(list(contacts), "Lee, Ann").findViewById(R.id.shareProfile)).getText().toString()));
		assertFalse(row(list(contacts), "Lee, Ann").findViewById(R.id.shareProfile).isEnabled());
		// The share row names the target attendee as the text "3" and carries that contact's
		// email.
		assertEquals("3", server("srv_shares").get(0).get("to_attendee"));
		assertEquals("ann@example.com", server("srv_shares").get(0).get("email"));
		// Sharing is per contact: the other contact's button stays enabled.
		assertTrue(row(list(contacts), "Smith, John").findViewById(R.id.shareProfile).isEnabled());
	}
	/** The text of a view with the id in each row of a list, top to bottom. */
	static List<String> column(ListView list, int id) {
		// Lets pending layout finish so the child views reflect the adapter's current data.
		settle();
		List<String> out = new ArrayList<>();
		// Reads only rows currently laid out as children, so rows scrolled off screen are not
		// included; sessions reads the adapter for that case.
		for (int i = 0; i < list.getChildCount(); i++) {
			// The cast fails if a row has no view with the id, making a missing column a test
			// error.
			out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return out;
	}

	// My Booths lists my exhibitors by booth or by name, opens one, maps one, removes one, picks more
	@Test
	public void myBooths() throws Exception {
		JSONArray exhibitors = app.table("tb_exhibitor");
		// Only the first exhibitor gets a floor plan here, which decides which rows offer Map It
		// below.
		exhibitors.getJSONObject(0).put("exhibitor_floor_plan", "Hall B");
		// A new exhibitor 3 copied from row 1, with booth "12" so numeric and text ordering
		// differ.
		exhibitors.put(new JSONObject(exhibitors.getJSONObject(1).toString()).put("exhibitor_id", 3)
				.put("exhibitor_name", "Zed Corp").put("exhibitor_booth", "12"));
		app.setTable("tb_exhibitor", exhibitors);
		app.setTable("tb_user_exhibitor_relation", new JSONArray().put(mine("exhibitor_id", 1)).put(mine("exhibitor_id", 2))
				.put(mine("exhibitor_id", 3)));
		PersonalKit.config(app, "text", "Exhibitors_SortByBooth", "By Booth", 1);
		PersonalKit.config(app, "text", "Exhibitors_SortByName", "By Name", 1);
		PersonalKit.config(app, "text", "Exhibitors_MapIt", "Map It", 1);
		HomeActivity home = app.home();
		MyShowMyBoothListActivity booths = openMyShow(home, "My Booths", MyShowMyBoothListActivity.class);
		// Booth order is numeric: 12 < 101 < 205, so the exhibitor with booth 12 comes first; a
		// text sort would give "101", "12", "205".
		assertEquals(Arrays.asList("Zed Corp", "Acme Displays", "Bright Lights Co"), column(list(booths), R.id.txt_name));
		assertEquals(Arrays.asList("12", "101", "205"), column(list(booths), R.id.txt_number));
		PersonalKit.withText(booths.getWindow().getDecorView(), "By Name").performClick();
		// By Name re-sorts the same three rows alphabetically.
		assertEquals(Arrays.asList("Acme Displays", "Bright Lights Co", "Zed Corp"), column(list(booths), R.id.txt_name));

		clickRow(list(booths), "Zed Corp");
		next(ExhibitorDetailActivity.class);
		// The exhibitor copied from row 1, which was given no floor plan here, shows no Map It
		// button.
		assertFalse(row(list(booths), "Zed Corp").findViewById(R.id.btn_event_mapit).isShown());
		PersonalKit.withText(row(list(booths), "Acme Displays"), "Map It").performClick();
		MapItActivity map = next(MapItActivity.class);
		// The map screen gets the floor plan name and the booth number as intent extras.
		assertEquals("Hall B", map.getIntent().getStringExtra("floorplan_name"));
		assertEquals("101", map.getIntent().getStringExtra("BOOTH_LOCATION"));

		clickMenu(booths, booths.EDIT);
		row(list(booths), "Bright Lights Co").findViewById(R.id.imageButtonDelete).performClick();
		toast("Removed\nRemoved from My Booths");
		// Three saved exhibitors minus the removed one leaves two relation rows on the server.
		AppRunner.waitFor(() -> server("tb_user_exhibitor_relation").size() == 2);
		assertEquals(Arrays.asList("Acme Displays", "Zed Corp"), column(list(booths), R.id.txt_name));
		clickMenu(booths, booths.ADD);
		next(ExhibitorListActivity.class);
	}
	/**
	 * Builds an active destination row in city 1. Every listed text column is set to an empty
	 * string, and callers overwrite the few a test needs through the returned object.
	 */
	static JSONObject place(int id, String name, int type, double lat, double lng) throws Exception {
		JSONObject p = new JSONObject().put("content_id", id).put("sight_name", name).put("sight_type_id", type)
				.put("latitude", lat).put("longitude", lng).put("is_active", 1).put("city", 1);
		for (String c : new String[]{"sight_name2", "sight_type_name2", "cuisine_type_name2", "neighbourhood",
				"neighbourhood_name2", "region", "address1", "address2", "city_name", "state", "state_name", "country",
				"country_name", "zip", "tel1", "tel2", "email", "web", "hours", "subway_stop", "cost_dollar", "cost_pound",
				"cost_euro", "minimap_description", "cityguides_description", "picture_1"}) {
			p.put(c, "");
		}
		return p;
	}

	// My City lists my saved places, opens one, hands one to the map screen, shows them on the map
	// view, where a marker opens its place, removes them, and picks more
	@Test
	public void myCity() throws Exception {
		PersonalKit.module(app, "EVENTCITY", "Event City");
		// Type 10 and type 3 places are used; the third place is never saved, so it must stay off
		// the list.
		app.setTable("tb_destination_content", new JSONArray()
				.put(place(1, "Luigi Trattoria", 10, 39.799, -89.644).put("cuisine_type_name2", "Italian").put("cost_dollar", "$$"))
				.put(place(2, "City Museum", 3, 39.801, -89.650).put("sight_type_name2", "Museum"))
				.put(place(3, "Far Diner", 10, 40.48, -88.99)));
		// Only places 1 and 2 are saved, in that order.
		app.setTable("tb_user_destination_relation", new JSONArray().put(mine("content_id", 1)).put(mine("content_id", 2)));
		HomeActivity home = app.home();
		MyShowMyCityListActivity city = openMyShow(home, "My City", MyShowMyCityListActivity.class);
		// Waits for the second place because the rows arrive asynchronously.
		AppRunner.waitFor(() -> texts(list(city)).contains("City Museum"));
		List<String> shown = texts(list(city));
		// The subtitle joins cuisine and cost, "Italian" and "$$", as "Italian / $$".
		assertTrue(shown.toString(), shown.contains("Luigi Trattoria") && shown.contains("Italian / $$"));
		assertFalse(shown.contains("Far Diner"));

		// Clears the intents the screen started on its own, so the next call returns the detail
		// screen this click starts.
		drain();
		ViewGroup museum = (ViewGroup) row(list(city), "City Museum");
		// The last child of the row is what opens the place's detail screen.
		museum.getChildAt(museum.getChildCount() - 1).performClick();
		next(TopSpotDetailActivity.class);
		row(list(city), "Luigi Trattoria").findViewById(R.id.btn_event_mapit).performClick();
		MapActivity map = next(MapActivity.class);
		assertEquals("Luigi Trattoria", map.getIntent().getStringExtra("extra_address"));
		// Latitude travels as a double extra; the 1e-9 delta allows for floating-point noise.
		assertEquals(39.799, map.getIntent().getDoubleExtra("extra_lat", 0), 1e-9);

		// Switches the container fragment to its map view.
		city.findViewById(R.id.btn_map_view).performClick();
		MyShowMyCityListContainerFragment pane = city.mySheduleListFragment;
		// The map fragment is added asynchronously; two visible texts means both saved places have
		// markers.
		AppRunner.waitFor(() -> pane.getFragmentManager().findFragmentByTag(pane.TAG_MAP) != null
				&& AppRunner.visibleTexts(pane.getFragmentManager().findFragmentByTag(pane.TAG_MAP).getView()).size() == 2);
		View mapPane = pane.getFragmentManager().findFragmentByTag(pane.TAG_MAP).getView();
		// Markers follow the saved order, restaurant first.
		assertEquals(List.of("Luigi Trattoria", "City Museum"), texts(mapPane));
		PersonalKit.tap(mapPane, "City Museum");
		TopSpotDetailActivity museumDetail = next(TopSpotDetailActivity.class);
		assertTrue(texts(museumDetail.getWindow().getDecorView()).contains("City Museum"));

		clickMenu(city, city.EDIT);
		// After EDIT the list is shown, so the delete buttons below are in the list and not on the
		// map.
		assertTrue(list(city).isShown());
		row(list(city), "City Museum").findViewById(R.id.imageButtonDelete).performClick();
		toast("Removed\nRemoved from My City");
		row(list(city), "Luigi Trattoria").findViewById(R.id.imageButtonDelete).performClick();
		// Both relations removed means the server table becomes empty.
		AppRunner.waitFor(() -> server("tb_user_destination_relation").isEmpty());
		city.findViewById(R.id.btn_list_view).performClick();
		// With nothing saved, the list view shows the empty-state text.
		AppRunner.waitFor(() -> texts(city.getWindow().getDecorView()).contains("Nothing added to My Show yet."));
		clickMenu(city, city.ADD);
		next(TopSpotActivity.class);
	}
	// The fast-scroll index of My City follows the places shown: Eat and Visit, then only Visit
	// once the restaurant is removed
	@Test
	public void myCityScrollIndexFollowsThePlaces() throws Exception {
		PersonalKit.module(app, "EVENTCITY", "Event City");
		app.setTable("tb_destination_content", new JSONArray()
				.put(place(1, "Luigi Trattoria", 10, 39.799, -89.644)).put(place(2, "City Museum", 3, 39.801, -89.650)));
		app.setTable("tb_user_destination_relation", new JSONArray().put(mine("content_id", 1)).put(mine("content_id", 2)));
		MyShowMyCityListActivity city = openMyShow(app.home(), "My City", MyShowMyCityListActivity.class);
		AppRunner.waitFor(() -> texts(list(city)).contains("City Museum"));
		MyShowMyCityListAdapter places = city.mySheduleListFragment.myListFragment.mAdapter;
		// Type 10 lands in the "Eat" section and type 3 in "Visit", so two sections are listed.
		assertEquals(Arrays.asList("Eat", "Visit"), Arrays.asList(places.getSections()));
		// The restaurant sits at position 0, so section 1, Visit, starts at position 1.
		assertEquals(1, places.getPositionForSection(1));

		clickMenu(city, city.EDIT);
		row(list(city), "Luigi Trattoria").findViewById(R.id.imageButtonDelete).performClick();
		// Removing the only restaurant drops the Eat section, and the index updates without
		// reopening the screen.
		assertEquals(Arrays.asList("Visit"), Arrays.asList(places.getSections()));
		// With one section left, asking for section 1 returns position 0.
		assertEquals(0, places.getPositionForSection(1));
	}
	/** Home → My Show → the row with the text; the screen it opens, started as the system would, to be closed later. */
	static <T extends Activity> ActivityController<T> startMyShow(HomeActivity home, String row, Class<T> cls) {
		clickRow(home.findViewById(R.id.icon_grid), "My Show");
		MyShowListActivity myShow = next(MyShowListActivity.class);
		AppRunner.waitFor(() -> !texts(list(myShow)).isEmpty());
		clickRow(list(myShow), row);
		// The queued intent is taken here instead of letting next start the screen, so the test
		// owns the controller.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume; keeping the controller lets close run pause, stop
		// and destroy later, where the screens send their changes.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static void close(ActivityController<?> screen) {
		// Navigates up first, then ends the lifecycle in order, and lets pending work run.
		PersonalKit.up(screen.get());
		screen.pause().stop().destroy();
		AppRunner.waitFor(() -> true);
	}

	/** Types a four-character code into the check-in dialog the button opens. */
	static void enterCode(Activity a, String code) {
		// The button opens the code dialog, which is added as a fragment asynchronously, hence the
		// wait.
		a.findViewById(R.id.btn_checkinout).performClick();
		AppRunner.waitFor(() -> ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("dialog_schedule_checking_fragment") != null);
		ScheduleCheckinDialog dialog = (ScheduleCheckinDialog) ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("dialog_schedule_checking_fragment");
		// One character per box, so the code must have at least four characters or substring
		// throws.
		dialog.editText1.setText(code.substring(0, 1));
		dialog.editText2.setText(code.substring(1, 2));
		dialog.editText3.setText(code.substring(2, 3));
		dialog.editText4.setText(code.substring(3, 4));
		dialog.buttonSubmit.performClick();
		AppRunner.waitFor(() -> true);
	}

	/** The sessions a check-ins list holds, top to bottom (a long list runs past the screen). */
	static List<String> sessions(Activity a) {
		// Walks the adapter rather than the child views, so sessions past the bottom of the screen
		// are counted too.
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list(a).getAdapter().getCount(); i++) {
			names.add(((ScheduleModel) list(a).getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** Sessions 1 and 2 take codes (in, out); I checked in to session 3 before; check-in by code is on. */
	JSONArray checkinsEvent() throws Exception {
		// Turns on the check-in texts and the code feature, and sets the messages the tests press
		// by exact text.
		PersonalKit.config(app, "text", "MyCheckIns", null, 1);
		PersonalKit.config(app, "feature", "CheckinsViaCode", null, "1");
		PersonalKit.config(app, "text", "CodeCheckIn_Title", "Check in / out", 1);
		PersonalKit.config(app, "text", "schedule_CheckOutAfterMins", "", 1);
		// "{Session Name}" is replaced with the session's name; with code "AB12" the test expects
		// "Welcome to Opening Keynote.".
		PersonalKit.config(app, "message", "CheckIn_Success", "Welcome to {Session Name}.", null);
		PersonalKit.config(app, "message", "CheckOut_Success", "Goodbye from {Session Name}.", null);
		PersonalKit.config(app, "message", "ForcefulCheckoutWithoutCheckin", "You never checked in. Check out anyway?", null);
		JSONArray events = app.table("tb_events");
		// Session 1 takes codes AB12 in and CD34 out; session 2 takes EF56 in and GH78 out.
		events.getJSONObject(0).put("checkin_code", "AB12").put("checkout_code", "CD34");
		events.getJSONObject(1).put("checkin_code", "EF56").put("checkout_code", "GH78");
		app.setTable("tb_events", events);
		// A prior check-in to event 3 with an empty checkout time, so the list starts with that
		// one session.
		app.setTable("tb_user_checkins", new JSONArray().put(mine("event_id", 3).put("checkin_id", "1").put("website_id", 571)
				.put("is_active", 1).put("checkin_date_time", "2025-06-10 13:55:00").put("checkout_date_time", "")
				.put("created_date", "2025-06-10 13:55:00")));
		return events;
	}

	// My Check-ins lists my check-ins; I check in and out by code (once with a wrong code), check
	// out of a session I never checked in to, and leaving the screen sends them to the server
	@Test
	public void myCheckins() throws Exception {
		JSONArray events = checkinsEvent();
		String third = events.getJSONObject(2).getString("event_name");
		HomeActivity home = app.home();
		ActivityController<MyShowMyCheckinsListActivity> screen = startMyShow(home, "My Check-ins", MyShowMyCheckinsListActivity.class);
		MyShowMyCheckinsListActivity checkins = screen.get();
		// Only the prior check-in is listed when the screen opens.
		assertEquals(Arrays.asList(third), sessions(checkins));

		// In this test the first tap asks for the user's details before any code; filling them in
		// lets later taps reach the code dialog.
		checkins.findViewById(R.id.btn_checkinout).performClick();
		AppRunner.waitFor(() -> checkins.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment") != null);
		UserDetailsDialog who = (UserDetailsDialog) checkins.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment");
		who.edtFirstName.setText("Jane");
		who.edtLastName.setText("Doe");
		who.edtEmail.setText("jane@expo.test");
		who.submitButton.performClick();
		AppRunner.waitFor(() -> true);

		// A code no session uses gives "Invalid Code." and adds nothing.
		enterCode(checkins, "ZZZZ");
		press("Invalid Code.", DialogInterface.BUTTON_POSITIVE);
		enterCode(checkins, "AB12");
		press("Welcome to Opening Keynote.", DialogInterface.BUTTON_POSITIVE);
		enterCode(checkins, "CD34");
		press("Goodbye from Opening Keynote.", DialogInterface.BUTTON_POSITIVE);
		// GH78 is session 2's checkout code with no check-in, so a confirmation comes first and
		// then the goodbye message.
		enterCode(checkins, "GH78");
		press("You never checked in. Check out anyway?", DialogInterface.BUTTON_POSITIVE);
		String second = events.getJSONObject(1).getString("event_name");
		press("Goodbye from " + second + ".", DialogInterface.BUTTON_POSITIVE);
		// Three sessions are listed once the code steps are done: sessions 1 and 3 and then 2.
		AppRunner.waitFor(() -> sessions(checkins).equals(Arrays.asList("Opening Keynote", third, second)));

		// Leaving the screen is what uploads the check-ins.
		close(screen);
		// The prior check-in plus the two new ones make three server rows.
		AppRunner.waitFor(() -> server("tb_user_checkins").size() == 3);
		for (Map<String, Object> r : server("tb_user_checkins")) {
			// Every row except the prior event 3 check-in must carry a checkout time.
			if (!"3".equals(String.valueOf(r.get("event_id")))) {
				assertFalse(r.toString(), String.valueOf(r.get("checkout_date_time")).isEmpty());
			}
		}
	}
	/**
	 * The attendee id is offset by 10, so lead 2 gets attendee 12; qualifiers are one
	 * pipe-separated string.
	 */
	static JSONObject lead(int id, String name, String title, String company, String qualifiers) throws Exception {
		return mine("lead_id", id).put("website_id", 571).put("attendee_id", 10 + id).put("name", name).put("title", title)
				.put("company", company).put("qualifiers", qualifiers).put("email", "").put("notes", "");
	}

	/** Three leads of mine, and the event's qualifiers. */
	void leadsEvent() throws Exception {
		PersonalKit.module(app, "LEADS", "Leads");
		PersonalKit.config(app, "text", "MyLeads", null, 1);
		// The event's qualifier choices come from custom1, "Hot|Warm|Cold".
		app.setTable("tb_customization", new JSONArray().put(new JSONObject().put("website_id", 571)
				.put("fieldType", "Qualifier").put("custom1", "Hot|Warm|Cold").put("custom2", "").put("custom3", "")));
		// Lead 1 carries a follow-up date qualifier besides "Hot"; leads 1 and 3 are Hot.
		app.setTable("tb_user_leads", new JSONArray()
				.put(lead(1, "Anna Berg", "Buyer", "Berg AB", "Hot|Follow up Date - [2025-07-01]"))
				.put(lead(2, "Carl Dahl", "Engineer", "Dahl Tools", "Cold")).put(lead(3, "Eva Fisk", "Owner", "Fisk Foods", "Hot")));
	}

	// My Leads lists my leads, filters them by qualifier, opens one, deletes one, and leaving
	// the screen sends the change to the server
	@Test
	public void myLeads() throws Exception {
		leadsEvent();
		HomeActivity home = app.home();
		ActivityController<MyShowMyLeadsListActivity> screen = startMyShow(home, "My Leads", MyShowMyLeadsListActivity.class);
		MyShowMyLeadsListActivity leads = screen.get();
		assertEquals(Arrays.asList("Anna Berg", "Carl Dahl", "Eva Fisk"), column(list(leads), R.id.txt_name));
		// The pipe turns into a comma and the follow-up date is shown as weekday, month and day.
		assertEquals("Hot,Follow up Date - [Tuesday, Jul. 01]", column(list(leads), R.id.txt_qualifiers).get(0));
		assertEquals(Arrays.asList("Buyer", "Engineer", "Owner"), column(list(leads), R.id.txt_title));

		clickMenu(leads, leads.FILTER);
		AppRunner.waitFor(() -> leads.getSupportFragmentManager().findFragmentByTag("multi_filter") != null);
		// The filter is a multi-choice dialog; picking Hot and confirming keeps leads 1 and 3.
		AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView qualifiers = filter.getListView();
		clickRow(qualifiers, "Hot");
		filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> column(list(leads), R.id.txt_name).equals(Arrays.asList("Anna Berg", "Eva Fisk")));
		// Reset brings back all three leads.
		leads.findViewById(R.id.reset_filter).performClick();
		AppRunner.waitFor(() -> column(list(leads), R.id.txt_name).size() == 3);

		clickRow(list(leads), "Carl Dahl");
		AddLeadActivity carl = next(AddLeadActivity.class);
		// The lead reaches the edit screen as a parcelable extra.
		assertEquals("Carl Dahl", ((LeadModel) carl.getIntent().getParcelableExtra("EXTRA_LEAD_MODEL")).getName());

		clickMenu(leads, leads.EDIT);
		row(list(leads), "Eva Fisk").findViewById(R.id.imageButtonDelete).performClick();
		// Deleting asks for confirmation; the row only goes after the positive button.
		press("Are you sure you want to Delete this Lead?", DialogInterface.BUTTON_POSITIVE);
		AppRunner.waitFor(() -> column(list(leads), R.id.txt_name).equals(Arrays.asList("Anna Berg", "Carl Dahl")));

		close(screen);
		// Three leads minus the deleted one leaves two on the server after the screen is closed.
		AppRunner.waitFor(() -> server("tb_user_leads").size() == 2);
		for (Map<String, Object> r : server("tb_user_leads")) {
			assertFalse("Eva Fisk".equals(r.get("name")));
		}
	}
	static JSONObject note(String module, Object id, String text) throws Exception {
		// note("event", 1, text) gives a row with event_id 1 and event_notes text, owned by ME.
		return mine(module + "_id", id).put(module + "_notes", text);
	}

	// My Notes lists the modules; each shows my notes on its items
	@Test
	public void myNotes() throws Exception {
		app.setTable("tb_user_event_notes", new JSONArray().put(note("event", 1, "Great start")).put(note("event", 2, "Ask about stands")));
		app.setTable("tb_user_exhibitor_notes", new JSONArray().put(note("exhibitor", 2, "Call about lights")));
		HomeActivity home = app.home();
		MyShowMyNotesListActivity notes = openMyShow(home, "My Notes", MyShowMyNotesListActivity.class);
		// Four module rows are listed, even for modules with no notes.
		assertEquals(Arrays.asList("Notes - Schedule", "Notes - Exhibitors", "Notes - Speakers", "Notes - Attendees"), texts(list(notes)));

		clickRow(list(notes), "Notes - Schedule");
		MyShowMyNotes_NotesList_ListActivity schedule = next(MyShowMyNotes_NotesList_ListActivity.class);
		// The title extra is the module name in upper case.
		assertEquals("SCHEDULE NOTES", schedule.getIntent().getStringExtra(Intent.EXTRA_TITLE));
		// Notes are matched to events 1 and 2, and the list shows the event names beside the note
		// text.
		assertEquals(Arrays.asList("Opening Keynote", "Building Better Booths"), column(list(schedule), R.id.txt_name));
		assertEquals(Arrays.asList("Great start", "Ask about stands"), column(list(schedule), R.id.txt_notes));

		clickRow(list(notes), "Notes - Exhibitors");
		MyShowMyNotes_NotesList_ListActivity exhibitors = next(MyShowMyNotes_NotesList_ListActivity.class);
		assertEquals(Arrays.asList("Bright Lights Co"), column(list(exhibitors), R.id.txt_name));
		assertEquals(Arrays.asList("Call about lights"), column(list(exhibitors), R.id.txt_notes));
		clickRow(list(notes), "Notes - Speakers");
		// Speakers have no notes, so their list is empty.
		assertTrue(texts(list(next(MyShowMyNotes_NotesList_ListActivity.class))).isEmpty());
	}
	/** The screen the current one started last, started as the system would, to be closed later. */
	static <T extends Activity> ActivityController<T> nextScreen(Class<T> cls) {
		// Same as startMyShow but for a screen the current one just started, after letting pending
		// work run.
		AppRunner.waitFor(() -> true);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	// Notes typed on an attendee's and an exhibitor's detail screen are kept, sent to the
	// server, and found in My Notes
	@Test
	public void notesFromDetailScreens() throws Exception {
		app.setTable("tb_user_attendee_relation", new JSONArray().put(mine("attendee_id", 3)));
		app.setTable("tb_user_exhibitor_relation", new JSONArray().put(mine("exhibitor_id", 2)));
		HomeActivity home = app.home();
		MyShowMyContactsListActivity contacts = openMyShow(home, "My Contacts", MyShowMyContactsListActivity.class);
		clickRow(list(contacts), "Lee, Ann");
		// A controller, so that destroying it runs the detail screen's leave code that keeps and
		// sends the note.
		ActivityController<AttendeeDetailActivity> ann = nextScreen(AttendeeDetailActivity.class);
		((EditText) ann.get().findViewById(R.id.detail_note)).setText("Send the brochure");
		// Ending the lifecycle without pressing Up is enough for the typed note to be kept.
		ann.pause().stop().destroy();

		MyShowMyBoothListActivity booths = openMyShow(home, "My Booths", MyShowMyBoothListActivity.class);
		clickRow(list(booths), "Bright Lights Co");
		ActivityController<ExhibitorDetailActivity> bright = nextScreen(ExhibitorDetailActivity.class);
		// The exhibitor detail's note field appears later, so the test waits before typing.
		AppRunner.waitFor(() -> bright.get().findViewById(R.id.detail_note) != null);
		((EditText) bright.get().findViewById(R.id.detail_note)).setText("Quote for 20 lamps");
		bright.pause().stop().destroy();

		// Both notes are uploaded asynchronously after their screens are destroyed.
		AppRunner.waitFor(() -> server("tb_user_attendee_notes").size() == 1 && server("tb_user_exhibitor_notes").size() == 1);
		assertEquals("Send the brochure", server("tb_user_attendee_notes").get(0).get("attendee_notes"));
		assertEquals("Quote for 20 lamps", server("tb_user_exhibitor_notes").get(0).get("exhibitor_notes"));
		MyShowMyNotesListActivity notes = openMyShow(home, "My Notes", MyShowMyNotesListActivity.class);
		clickRow(list(notes), "Notes - Attendees");
		assertEquals(Arrays.asList("Send the brochure"), column(list(next(MyShowMyNotes_NotesList_ListActivity.class)), R.id.txt_notes));
		clickRow(list(notes), "Notes - Exhibitors");
		MyShowMyNotes_NotesList_ListActivity exhibitors = next(MyShowMyNotes_NotesList_ListActivity.class);
		assertEquals(Arrays.asList("Bright Lights Co"), column(list(exhibitors), R.id.txt_name));
		assertEquals(Arrays.asList("Quote for 20 lamps"), column(list(exhibitors), R.id.txt_notes));
	}
	// Offline, a check-in and a deleted lead stay on the device when their screens are left
	// (told once); the Sync button on the home screen sends them
	@Test
	public void syncButtonSendsWhatWasKeptOffline() throws Exception {
		checkinsEvent();
		leadsEvent();
		HomeActivity home = app.home();
		// Name and email are stored beforehand, and this test goes straight to the code dialog
		// without the details step myCheckins fills in.
		TBUtils.addPreferences("KEY_USER_NAME", "Jane Doe", home);
		TBUtils.addPreferences("KEY_USER_EMAIL", "jane@expo.test", home);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored; setting null makes the device
		// offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);

		ActivityController<MyShowMyCheckinsListActivity> checkins = startMyShow(home, "My Check-ins", MyShowMyCheckinsListActivity.class);
		enterCode(checkins.get(), "AB12");
		press("Welcome to Opening Keynote.", DialogInterface.BUTTON_POSITIVE);
		close(checkins);
		// The failure toast is checked once, when the check-ins screen closes offline.
		toast(home.getString(R.string.checkins_fail));
		ActivityController<MyShowMyLeadsListActivity> leads = startMyShow(home, "My Leads", MyShowMyLeadsListActivity.class);
		clickMenu(leads.get(), leads.get().EDIT);
		row(list(leads.get()), "Carl Dahl").findViewById(R.id.imageButtonDelete).performClick();
		press("Are you sure you want to Delete this Lead?", DialogInterface.BUTTON_POSITIVE);
		close(leads);
		// While offline nothing reached the server: still one check-in and three leads.
		assertEquals(1, server("tb_user_checkins").size());
		assertEquals(3, server("tb_user_leads").size());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Resetting toasts makes the next check see the sync toast, not the earlier failure.
		ShadowToast.reset();
		home.findViewById(R.id.sync_container).performClick();
		toast(home.getString(R.string.sync_completed));
		// The Sync button sent both the kept check-in, 1 + 1 = 2, and the deletion, 3 - 1 = 2.
		assertEquals(2, server("tb_user_checkins").size());
		assertEquals(2, server("tb_user_leads").size());
		ActivityController<MyShowMyLeadsListActivity> again = startMyShow(home, "My Leads", MyShowMyLeadsListActivity.class);
		// Reopening My Leads shows the deleted lead is still gone on the device.
		assertEquals(Arrays.asList("Anna Berg", "Eva Fisk"), column(list(again.get()), R.id.txt_name));
	}
	/** On a large screen: Home → My Show (left pane) → the row with the text, which opens in the main pane. */
	static void tabletMyShow(HomeActivity home, String row) {
		HomeKit.tap(home, "My Show");
		// On a large screen My Show opens as a fragment under MAIN_FRAGMENT, not as a new
		// activity.
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof MyShowListFragment);
		MyShowListFragment myShow = (MyShowListFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT);
		AppRunner.waitFor(() -> !texts(myShow.listView).isEmpty());
		clickRow(myShow.listView, row);
		// Waits until the row's screen has replaced the My Show fragment.
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) != myShow);
	}

	// On a large screen the Sync button of My Notes sends the notes kept on the device
	@Test
	@Config(qualifiers = "large")
	public void syncMyNotesOnALargeScreen() throws Exception {
		// Notes are seeded so home() pulls them onto the device.
		app.setTable("tb_user_event_notes", new JSONArray().put(note("event", 1, "Great start")));
		app.setTable("tb_user_speaker_notes", new JSONArray().put(note("speaker", 2, "Ask for slides")));
		HomeActivity home = app.home();
		// The server copies are then emptied and reloaded, so only an upload from the device can
		// bring the notes back.
		app.setTable("tb_user_event_notes", new JSONArray());
		app.setTable("tb_user_speaker_notes", new JSONArray());
		app.load();
		assertTrue(server("tb_user_event_notes").isEmpty());

		tabletMyShow(home, "My Notes");
		home.findViewById(R.id.btn_sync).performClick();
		AppRunner.waitFor(() -> server("tb_user_event_notes").size() == 1 && server("tb_user_speaker_notes").size() == 1);
		assertEquals("Great start", server("tb_user_event_notes").get(0).get("event_notes"));
		assertEquals("Ask for slides", server("tb_user_speaker_notes").get(0).get("speaker_notes"));
	}

	// With no notes at all, the sync reports a failure
	@Test
	@Config(qualifiers = "large")
	public void syncWithoutNotesFails() throws Exception {
		HomeActivity home = app.home();
		tabletMyShow(home, "My Notes");
		home.findViewById(R.id.btn_sync).performClick();
		toast("Sync Notes Failed");
	}

	// With no notes, the Sync button still sends a personal event kept on the device
	@Test
	@Config(qualifiers = "large")
	public void syncWithoutNotesSendsAPendingPersonalEvent() throws Exception {
		HomeActivity home = app.home();
		// what the personal meeting screen stores when it saves a new meeting
		new ScheduleDAOImpl(home).updateCustomSchedule("0", "Coffee", "2025-06-10", "8:0", "8:30", "Lobby", "", "1");
		tabletMyShow(home, "My Notes");
		home.findViewById(R.id.btn_sync).performClick();
		toast("Sync Notes completed successfully");
		// The pending meeting reaches tb_personal_events even though there were no notes.
		assertEquals("Coffee", server("tb_personal_events").get(0).get("event_name"));
	}

	// On a large screen My Check-ins are exported by e-mail (a CSV with each session and its note)
	@Test
	@Config(qualifiers = "large")
	public void exportMyCheckinsOnALargeScreen() throws Exception {
		checkinsEvent();
		app.setTable("tb_user_event_notes", new JSONArray().put(note("event", 3, "Panel Q and A")));
		HomeActivity home = app.home();
		tabletMyShow(home, "My Check-ins");
		// Clears intents started so far, so the next started intent is the share chooser.
		drain();
		home.findViewById(R.id.btn_share).performClick();
		// peek leaves the intent queued, so it can be taken in the next line.
		AppRunner.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("My Check-ins", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("My check-ins are attached.", send.getStringExtra(Intent.EXTRA_TEXT));
		// handed to the mail app through the app's file provider, with leave to read it
		assertEquals("com.melmebex.provider", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The CSV file is read from the external cache directory, using the last path segment of
		// the shared URI.
		String csv = new String(java.nio.file.Files.readAllBytes(new java.io.File(home.getExternalCacheDir(),
				((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment()).toPath()));
		// Each session is a row, with its note in a later comma-separated column.
		assertTrue(csv, csv.contains("Closing Panel") && csv.contains(",Panel Q and A"));
	}
	// Rule: booth order is numeric on the part before a space; a "-" booth goes last
	@Test
	public void boothOrderIsNumericWithUnnumberedBoothsLast() throws Exception {
		JSONArray exhibitors = app.table("tb_exhibitor");
		exhibitors.getJSONObject(0).put("exhibitor_booth", "205");
		// A "-" booth has no number and must sort after all numbered booths.
		exhibitors.getJSONObject(1).put("exhibitor_booth", "-");
		exhibitors.put(new JSONObject(exhibitors.getJSONObject(1).toString()).put("exhibitor_id", 3)
				.put("exhibitor_name", "Zed Corp").put("exhibitor_booth", "12 A"));
		exhibitors.put(new JSONObject(exhibitors.getJSONObject(1).toString()).put("exhibitor_id", 4)
				.put("exhibitor_name", "Mid Co").put("exhibitor_booth", "101"));
		app.setTable("tb_exhibitor", exhibitors);
		app.setTable("tb_user_exhibitor_relation", new JSONArray().put(mine("exhibitor_id", 1)).put(mine("exhibitor_id", 2))
				.put(mine("exhibitor_id", 3)).put(mine("exhibitor_id", 4)));
		PersonalKit.config(app, "text", "Exhibitors_SortByBooth", "By Booth", 1);
		PersonalKit.config(app, "text", "Exhibitors_SortByName", "By Name", 1);
		MyShowMyBoothListActivity booths = openMyShow(app.home(), "My Booths", MyShowMyBoothListActivity.class);
		// 12 < 101 < 205, and "-" goes last.
		assertEquals(Arrays.asList("12 A", "101", "205", "-"), column(list(booths), R.id.txt_number));
	}

	// Rule: without HasMySpeakers there are no tabs; adding asks for the attendee module's
	// passcode while that module is locked, and opens the attendee list once it is given
	@Test
	public void contactsAddAsksForTheAttendeePasscode() throws Exception {
		// With the feature off the speakers tab is hidden.
		PersonalKit.config(app, "feature", "HasMySpeakers", null, "0");
		JSONObject config = app.config();
		JSONArray modules = config.getJSONArray("module");
		for (int i = 0; i < modules.length(); i++) {
			if (modules.getJSONObject(i).getString("label").equals("ATTENDEES")) {
				// is_active 3 together with a passcode marks the attendee module as locked here.
				modules.getJSONObject(i).put("is_active", 3).put("passcode", "4321");
			}
		}
		app.setConfig(config);
		app.setTable("tb_user_attendee_relation", new JSONArray().put(mine("attendee_id", 2)));
		HomeActivity home = app.home();
		// The module is listed as enabled, so ADD leads to the passcode prompt rather than
		// nothing.
		TBUtils.addPreferences("ENABLED_MODULES", "ATTENDEES,", home);
		MyShowMyContactsListActivity contacts = openMyShow(home, "My Contacts", MyShowMyContactsListActivity.class);
		assertFalse(contacts.findViewById(R.id.btnSpeakers).isShown());
		// Clears earlier intents so the null check below sees only what ADD started.
		drain();
		clickMenu(contacts, contacts.ADD);
		AppRunner.waitFor(() -> contacts.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment") instanceof UserPasscodeDialog);
		// While locked, ADD shows the passcode dialog and starts no screen.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Storing the matching passcode unlocks the module, so the second ADD opens the attendee
		// list.
		TBUtils.addPreferences("PASSCODE", "4321", home);
		clickMenu(contacts, contacts.ADD);
		next(AttendeeListActivity.class);
	}

	// Empty lists say why
	@Test
	public void emptyCheckinsAndLeadsSayWhy() throws Exception {
		PersonalKit.config(app, "text", "MyCheckIns", null, 1);
		PersonalKit.module(app, "LEADS", "Leads");
		PersonalKit.config(app, "text", "MyLeads", null, 1);
		HomeActivity home = app.home();
		MyShowMyCheckinsListActivity checkins = openMyShow(home, "My Check-ins", MyShowMyCheckinsListActivity.class);
		// With no check-ins the empty view explains why.
		assertEquals(Arrays.asList("No check-ins yet."), texts(checkins.findViewById(R.id.list_empty_view)));
		// The check-in button is hidden while the list is empty.
		assertFalse(checkins.findViewById(R.id.btn_checkinout).isShown());
		MyShowMyLeadsListActivity leads = openMyShow(home, "My Leads", MyShowMyLeadsListActivity.class);
		assertEquals(Arrays.asList("No leads yet."), texts(leads.findViewById(R.id.list_empty_view)));
		// The leads EDIT menu item is hidden while there are no leads.
		assertFalse(PersonalKit.menu(leads).findItem(leads.EDIT).isVisible());
	}
}

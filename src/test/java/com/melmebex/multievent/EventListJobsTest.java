/*
 * Tests the multi-event parent app: the event list of child websites, passcode and access-code
 * gates, events that are not live, link events, single sign-on, background sync and a disabled
 * login. Each test first calls parentWithChildren to turn website 571 into a parent with children
 * 601 and 602. It then edits child or parent columns, calls app.load() and starts
 * EventsListActivity or LoginActivity. Taps go through tapEvent, and the app's current website id,
 * preferences, dialogs and toasts are checked. CoreJobs.reset in setUp and CoreJobs.settle in
 * tearDown bracket each test, so background work does not run on into the next one.
 */
package com.melmebex.multievent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.login.LoginActivity;
import com.melmebex.login.LoginFragment;
import com.melmebex.utility.TBUtils;

import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventListJobsTest {

	/**
	 * A fresh runner per test, created after CoreJobs.reset.
	 */
	AppRunner app;

	@Before
	public void setUp() throws Exception {
		CoreJobs.reset();
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		// Lets pending background work finish before the next test resets shared state.
		CoreJobs.settle();
	}

	/** Makes the first website a multi-event parent of the given type with two child events. */
	void parentWithChildren(int type) throws Exception {
		// getJSONObject returns the row held by the array, so setting the type on it changes the
		// parent in place. Type 3 shows the event list; type 5 asks for a passcode first, as the
		// tests show.
		JSONArray websites = app.table("tb_websites");
		JSONObject parent = websites.getJSONObject(0);
		parent.put("website_type_id", type);
		// Sort orders 1 and 2 fix the list order to Spring Summit then Autumn Forum.
		JSONObject spring = child(parent, 601, "Spring Summit", "April 2-3, 2025", "12 Harbor Road, Bayview", 1);
		JSONObject autumn = child(parent, 602, "Autumn Forum", "October 8, 2025", "5 Lake Street, Milltown", 2);
		// The config is stored as a JSON string, so it is parsed, given a module list, and
		// serialised back. Only child 601 gets the active "Keynotes" module, which the child-home
		// test looks for.
		JSONObject springConfig = new JSONObject(spring.getString("config"));
		springConfig.put("module", new JSONArray().put(new JSONObject().put("label", "SPEAKERS").put("icon_name", "Keynotes")
				.put("is_active", 1).put("passcode", "").put("sort_order", 1)));
		spring.put("config", springConfig.toString());
		websites.put(spring).put(autumn);
		app.setTable("tb_websites", websites);
	}

	static JSONObject child(JSONObject parent, int id, String name, String date, String address, int order) throws Exception {
		// Reparsing the parent's text gives the child every parent column, config included,
		// without sharing objects with the parent row. parent_id links the child to the parent's
		// website id.
		JSONObject c = new JSONObject(parent.toString());
		c.put("website_id", id).put("parent_id", parent.get("website_id")).put("website_type_id", 1).put("event_name", name)
				.put("event_date_text", date).put("event_address", address).put("sort_order", order);
		return c;
	}

	/**
	 * Reads event names from the adapter's items rather than the views, so the result reflects
	 * filtering and works before rows are laid out.
	 */
	static List<String> rows(EventsListActivity list) {
		ListView view = list.findViewById(R.id.list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			names.add(((com.melmebex.TBWebsiteModel) view.getAdapter().getItem(i)).getEvent_name());
		}
		return names;
	}

	/** Starts the app on its event list and waits until the list shows and its background work is done. */
	static EventsListActivity eventList() {
		EventsListActivity list = AppRunner.start(EventsListActivity.class);
		assertNotNull(list);
		// The list counts as ready only when it has rows, the is_synced preference is true and
		// CoreJobs reports no busy work.
		AppRunner.waitFor(() -> rows(list).size() > 0 && TBUtils.getPreferences("is_synced", false, list) && !CoreJobs.busy());
		return list;
	}

	static void tapEvent(EventsListActivity list, String name) {
		ListView view = list.findViewById(R.id.list);
		// A name missing from the list gives position -1.
		int position = rows(list).indexOf(name);
		// Builds a row view through the adapter and clicks it, passing the position as the item
		// id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		AppRunner.waitFor(() -> true);
	}

	// A multi-event app opens on its event list, each with its date and place; the search
	// box filters it.
	@Test
	public void multiEventAppListsItsEventsAndFilters() throws Exception {
		parentWithChildren(3);
		app.load();
		EventsListActivity list = eventList();

		// The order follows the children's sort_order values.
		assertEquals(List.of("Spring Summit", "Autumn Forum"), rows(list));
		List<String> texts = AppRunner.visibleTexts(list.findViewById(R.id.list));
		// The date and the address appear together in one text view, joined by a newline.
		assertTrue(texts.contains("April 2-3, 2025\n12 Harbor Road, Bayview"));

		// Matches a word of the second child's address, ignoring case, so only that event remains.
		list.onQueryTextChange("milltown");
		AppRunner.waitFor(() -> rows(list).size() == 1);
		assertEquals(List.of("Autumn Forum"), rows(list));
	}

	// Tapping an event sets it up and opens its home; the back arrow returns to the
	// parent's event list.
	@Test
	public void childEventOpensAndGoesBackToTheList() throws Exception {
		parentWithChildren(3);
		app.load();
		EventsListActivity list = eventList();

		tapEvent(list, "Spring Summit");
		HomeActivity child = AppRunner.follow(list, HomeActivity.class);
		assertNotNull(child);
		// Opening a child switches the application's website id to 601; the back arrow below
		// restores the parent's 571.
		assertEquals("601", ((TBApplication) child.getApplication()).getmWebsiteId());
		AppRunner.waitFor(() -> AppRunner.visibleTexts(child.findViewById(R.id.icon_grid)).contains("Keynotes"));

		child.findViewById(R.id.img_btn_parent_back).performClick();
		EventsListActivity back = AppRunner.follow(child, EventsListActivity.class);
		assertNotNull(back);
		assertEquals("571", ((TBApplication) back.getApplication()).getmWebsiteId());
		AppRunner.waitFor(() -> rows(back).size() == 2);
	}

	/**
	 * Returns the row object held by the array, or fails with an AssertionError when no website
	 * has the id.
	 */
	JSONObject childRow(int id) throws Exception {
		JSONArray websites = app.table("tb_websites");
		for (int i = 0; i < websites.length(); i++) {
			if (websites.getJSONObject(i).getInt("website_id") == id) return websites.getJSONObject(i);
		}
		throw new AssertionError("no website " + id);
	}

	/**
	 * Changes every row with the id in the fetched array, then writes the whole array back with
	 * setTable so the edit is stored.
	 */
	void editChild(int id, String key, Object value) throws Exception {
		JSONArray websites = app.table("tb_websites");
		for (int i = 0; i < websites.length(); i++) {
			if (websites.getJSONObject(i).getInt("website_id") == id) websites.getJSONObject(i).put(key, value);
		}
		app.setTable("tb_websites", websites);
	}

	/**
	 * Adds the feature to the parent's config through CoreJobs and stores the changed config.
	 */
	void parentFeature(String label, String value) throws Exception {
		JSONObject config = app.config();
		CoreJobs.feature(config, label, value);
		app.setConfig(config);
	}

	static EventsListFragment fragment(EventsListActivity list) {
		return (EventsListFragment) list.getSupportFragmentManager().findFragmentByTag("events_list");
	}

	static void submitCode(EventsListActivity list, String code) {
		((EditText) list.findViewById(R.id.editPassCode)).setText(code);
		list.findViewById(R.id.btn_submit).performClick();
		AppRunner.waitFor(() -> true);
	}

	// A passcode multi-event app asks for a code first; the code shows the events it opens.
	@Test
	public void passcodeShowsTheMatchingEvents() throws Exception {
		parentWithChildren(5);
		// Each child gets its own passcode.
		editChild(601, "access_code", "SPRING25");
		editChild(602, "access_code", "AUTUMN25");
		app.load();
		EventsListActivity list = AppRunner.start(EventsListActivity.class);
		AppRunner.waitFor(() -> TBUtils.getPreferences("is_synced", false, list));
		assertTrue(AppRunner.visibleTexts(list).contains("Enter passcode"));

		// The lowercase code still selects the child whose code is uppercase, so matching ignores
		// case. The code is saved as typed, and passcode_single_event is set in this single-match
		// case.
		submitCode(list, "autumn25");
		AppRunner.waitFor(() -> rows(list).size() > 0);
		assertEquals(List.of("Autumn Forum"), rows(list));
		assertTrue(list.findViewById(R.id.list).isShown());
		assertEquals("autumn25", TBUtils.getPreferences("saved_pass_code", "", list));
		assertTrue(TBUtils.getPreferences("passcode_single_event", false, list));

		// Back from the matched events returns to the passcode field.
		list.onBackPressed();
		AppRunner.waitFor(() -> list.findViewById(R.id.editPassCode).isShown());
	}

	// An empty code is asked for; a code no event has is reported.
	@Test
	public void emptyOrUnknownPasscodeShowsNoEvents() throws Exception {
		parentWithChildren(5);
		editChild(601, "access_code", "SPRING25");
		app.load();
		EventsListActivity list = AppRunner.start(EventsListActivity.class);
		AppRunner.waitFor(() -> TBUtils.getPreferences("is_synced", false, list));

		// A code of one space is treated as empty and shows an error on the field, not a dialog.
		submitCode(list, " ");
		assertEquals(list.getString(R.string.msg_provide_code),
				String.valueOf(((EditText) list.findViewById(R.id.editPassCode)).getError()));

		// A code that no child has shows the no-event dialog and leaves the list empty.
		submitCode(list, "WINTER");
		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains(list.getString(R.string.msg_noevent_for_passcode)));
		assertEquals(0, rows(list).size());
	}

	// With child access codes on, an event opens only with its code; an empty or wrong code
	// is refused.
	@Test
	public void childEventAccessCodeGuardsTheEvent() throws Exception {
		parentWithChildren(3);
		// With the access-code feature on, only child 601 has a code, so only that event is gated
		// here.
		parentFeature("HasChildEventAccessCode", "1");
		editChild(601, "access_code", "Bay2025");
		app.load();
		EventsListActivity list = eventList();

		tapEvent(list, "Spring Summit");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(CoreJobs.dialogTexts().contains("Access Code Popup Header"));
		// The dialog's header and hint come from label texts, which the assertions expect.
		assertEquals("Child Access Code Tip.", ((EditText) dialog.findViewById(R.id.edtFirstName)).getHint().toString());

		// An empty submit keeps the dialog and shows a toast. A wrong code closes the dialog with
		// a toast, so a new tap is needed for the second try.
		dialog.findViewById(R.id.submitButton).performClick();
		assertEquals("Please enter Password.", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.edtFirstName)).setText("guess");
		dialog.findViewById(R.id.submitButton).performClick();
		AppRunner.waitFor(() -> !dialog.isShowing());
		assertEquals("You have entered an invalid passcode", ShadowToast.getTextOfLatestToast());

		tapEvent(list, "Spring Summit");
		Dialog again = ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.edtFirstName)).setText("BAY2025");
		again.findViewById(R.id.submitButton).performClick();
		HomeActivity child = AppRunner.follow(list, HomeActivity.class);
		assertNotNull(child);
		assertEquals("601", TBUtils.getGlobalPreferences("CHILD_EVENT_ACCESS", "", child));
	}

	// An event that is not live shows its notice; the organizer's admin code opens it anyway.
	@Test
	public void eventNotLiveOpensWithTheAdminCode() throws Exception {
		parentWithChildren(3);
		// is_live 0 makes the tap show the check_back_desc notice with an admin code field instead
		// of opening the event.
		editChild(602, "is_live", 0);
		editChild(602, "check_back_desc", "Autumn Forum opens on October 1.");
		editChild(602, "admin_access_code", "ADMIN7");
		app.load();
		EventsListActivity list = eventList();

		tapEvent(list, "Autumn Forum");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(CoreJobs.dialogTexts().contains("Autumn Forum opens on October 1."));
		((EditText) dialog.findViewById(R.id.edit_passcode)).setText("nope");
		// A wrong admin code keeps the dialog open, so the correct one can be typed into the same
		// field.
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals("Incorrect password. Please try again.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.edit_passcode)).setText("admin7");
		dialog.findViewById(R.id.btn_submit).performClick();
		HomeActivity child = AppRunner.follow(list, HomeActivity.class);
		assertNotNull(child);
		assertEquals("602", ((TBApplication) child.getApplication()).getmWebsiteId());
	}

	// A link event opens its page in the app's web view instead of an event home.
	@Test
	public void linkEventOpensItsPage() throws Exception {
		parentWithChildren(3);
		// A URL in google_map_key makes the tap open the web view with that URL and the event name
		// as title. The application stays on the parent website.
		editChild(602, "google_map_key", "http://127.0.0.1:8765/files/autumn.html");
		app.load();
		EventsListActivity list = eventList();

		tapEvent(list, "Autumn Forum");
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(TBWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/files/autumn.html", page.getStringExtra("extra_url"));
		assertEquals("Autumn Forum", page.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("571", ((TBApplication) list.getApplication()).getmWebsiteId());
	}

	// With single sign-on, the user who logged in to the parent enters a child event
	// with the parent's stored credentials, without a login screen.
	@Test
	public void singleSignOnEntersTheChildAsTheParentUser() throws Exception {
		parentWithChildren(3);
		// Single sign-on is set on the parent; loginBy makes the app require login. The child's
		// config is then overwritten with the parent's, so the child also has both settings.
		parentFeature("HasSingleSignOn", "1");
		CoreJobs.loginBy(app, "LoginOnly");
		editChild(601, "config", app.config().toString());
		app.load();
		LoginActivity login = AppRunner.start(LoginActivity.class);
		LoginFragment form = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
		// Logs in through the form's fields and button, which takes the app to the event list as
		// the parent user.
		form.mEmailView.setText("jane.doe@example.com");
		form.mPasswordView.setText("expo2025");
		form.getView().findViewById(R.id.btn_login).performClick();
		EventsListActivity list = AppRunner.follow(login, EventsListActivity.class);
		AppRunner.waitFor(() -> rows(list).size() == 2);

		tapEvent(list, "Spring Summit");
		HomeActivity child = AppRunner.follow(list, HomeActivity.class);
		assertNotNull(child);
		// The child opens without a login screen. The AUTHORISED_CHILD_EVENT flag is set, and the
		// parent user's name, email and attendee id are stored for the child.
		assertTrue(TBUtils.getGlobalPreferences("AUTHORISED_CHILD_EVENT", false, child));
		assertEquals("601", ((TBApplication) child.getApplication()).getmWebsiteId());
		assertEquals("Jane Doe", TBUtils.getPreferences("KEY_USER_NAME", "", child));
		assertEquals("jane.doe@example.com", TBUtils.getPreferences("KEY_USER_EMAIL", "", child));
		assertEquals("1", TBUtils.getPreferences("attendee_id", "", child));
	}

	// The event list syncs the parent's data first; on a later start it refreshes the
	// configuration and syncs again when the server has newer data.
	@Test
	public void eventListSyncsAndRefreshesInTheBackground() throws Exception {
		parentWithChildren(3);
		app.load();
		EventsListActivity list = eventList();
		AppRunner.waitFor(() -> TBUtils.getPreferences("is_synced", false, list));
		// The first sync stores both seeded speakers.
		assertEquals(2, CoreJobs.count(list, "tb_speakers"));

		JSONArray speakers = app.table("tb_speakers");
		// Copies a speaker row with a new id, so the server then holds three speakers.
		speakers.put(new JSONObject(speakers.getJSONObject(0).toString()).put("speaker_id", 99).put("speaker_name", "Ada"));
		app.setTable("tb_speakers", speakers);
		app.load();

		EventsListActivity later = eventList();
		// The second start sees newer server data, shows the config-changed dialog, syncs the
		// third speaker and clears KEY_SYNC_REQUIRE.
		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains(later.getString(R.string.config_changed)));
		AppRunner.waitFor(() -> CoreJobs.count(later, "tb_speakers") == 3);
		AppRunner.waitFor(() -> !TBUtils.getPreferences("KEY_SYNC_REQUIRE", true, later));
	}

	// A login the organizer disabled is logged out from the event list.
	@Test
	public void disabledLoginIsLoggedOutFromTheEventList() throws Exception {
		parentWithChildren(3);
		CoreJobs.loginBy(app, "LoginOnly");
		app.load();
		LoginActivity login = AppRunner.start(LoginActivity.class);
		LoginFragment form = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
		form.mEmailView.setText("jane.doe@example.com");
		form.mPasswordView.setText("expo2025");
		form.getView().findViewById(R.id.btn_login).performClick();
		EventsListActivity list = AppRunner.follow(login, EventsListActivity.class);
		AppRunner.waitFor(() -> TBUtils.getPreferences("is_synced", false, list));

		// Edits the event's users file on disk to deactivate the first user, the one who just
		// logged in, then reloads.
		JSONArray users = new JSONArray(Files.readString(app.eventDir.resolve("users.json")));
		users.getJSONObject(0).put("is_active", "0");
		Files.writeString(app.eventDir.resolve("users.json"), users.toString());
		app.load();

		// The next start of the event list sends the user to login with a toast and clears the
		// stored user token.
		EventsListActivity later = AppRunner.start(EventsListActivity.class);
		LoginActivity again = AppRunner.follow(later, LoginActivity.class);
		assertNotNull(again);
		assertEquals("app_logout from event list", ShadowToast.getTextOfLatestToast());
		assertEquals("", TBUtils.getPreferences("key_user_token", "", again));
	}
}

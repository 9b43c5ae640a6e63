/*
 * Robolectric tests that drive the attendee screens from a signed-in home: the list with its
 * sorting, searching and matchmaking filter, the detail with its privacy rules, profile sharing,
 * My Contacts, messages, e-mail, address book and notes. Each test builds its event with event()
 * or matchmaking(), changes the runner's settings or tables, and only then calls
 * PeopleScreens.loggedInHome, so home starts with those rows in place. Helpers open the list, wait
 * for its adapter to fill, and find rows by attendee id. Assertions read the adapter's items, the
 * visible texts, the latest toast or dialog, and the rows EventServer.rows returns for website
 * 571. Work the app does in the background is awaited with AppRunner.waitFor or CoreJobs.settle
 * before anything is checked.
 */
package com.melmebex.attendee;

import static com.google.common.util.concurrent.Uninterruptibles.awaitUninterruptibly;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.PeopleScreens;
import com.melmebex.R;
import com.melmebex.messages.NewMessageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import eventserver.EventServer;

@RunWith(RobolectricTestRunner.class)
public class AttendeeJobsTest {

	/**
	 * Privacy settings that mark every listed field with 1. Private variants are made by replacing
	 * one exact "field": 1 pair with 0, so the spacing after each colon must stay as written, or
	 * String.replace finds nothing and the field stays open.
	 */
	static final String OPEN = "{\"address_1\": 1, \"address_2\": 1, \"company_name\": 1, \"title\": 1, \"phone\": 1, \"country\": 1, "
			+ "\"home_phone\": 1, \"other_phone\": 1, \"zip\": 1, \"email\": 1, \"city\": 1, \"attendee_bio\": 1, \"linkedin_url\": 1, "
			+ "\"office_phone\": 1, \"website\": 1, \"state\": 1, \"attendee_twitter_handle\": 1}";

	/**
	 * Builds one tb_attendees row for website 571 that is active, visible and has messaging on,
	 * with an empty email and photo; the unique id is "U" plus 1000 + id, so id 2 gives "U1002".
	 * JSONObject.put returns the same object and replaces an existing key, so callers chain more
	 * put calls to override any field.
	 */
	static JSONObject attendee(int id, String first, String last, String company, String title, String type) throws Exception {
		return new JSONObject().put("attendee_id", id).put("unique_attendee_id", "U" + (1000 + id)).put("website_id", 571)
				.put("first_name", first).put("last_name", last).put("company_name", company).put("title", title)
				.put("attendee_type", type).put("email", "").put("photo_name", "").put("privacy_settings", OPEN)
				.put("device_settings", "{\"messaging\":\"true\"}").put("is_active", 1).put("is_visible", 1)
				.put("updated_date", "2025-05-01 09:00:00");
	}

	/**
	 * Me (Jane Doe), John Smith with every contact detail, Ann Adams who keeps her company and email
	 * private, the company Acme Corp whose members they are, and a hidden attendee.
	 */
	static AppRunner event() throws Exception {
		// Every test that uses this runner only signs in after the tables below are set, so the
		// first load of the list sees these rows.
		AppRunner app = PeopleScreens.newApp();
		// Rows sit in index order 0 to 4 for ids 1 to 5, and later tests edit them by index:
		// getJSONObject(0) is the signed-in attendee 1 and getJSONObject(3) is the company 4.
		// Reordering these puts would change which row those edits reach.
		app.setTable("tb_attendees", new JSONArray()
				.put(attendee(1, "Jane", "Doe", "Doe Events", "Manager", "individual").put("email", "jane.doe@example.com"))
				.put(attendee(2, "John", "Smith", "Smith Supplies", "Buyer", "individual").put("email", "john.smith@example.com")
						.put("office_phone", "5550102").put("website", "www.smith.example").put("linkedin_url", "www.linkedin.com/in/jsmith")
						.put("attendee_twitter_handle", "jsmith").put("address_1", "2 Market St").put("city", "Springfield")
						.put("state", "IL").put("zip", "62702").put("attendee_bio", "Buys for the Smith stores.")
						.put("industry1", "Retail").put("industry2", "Europe"))
				.put(attendee(3, "Ann", "Adams", "Zeta Corp", "Analyst", "individual").put("email", "ann@zeta.example")
						.put("privacy_settings", OPEN.replace("\"company_name\": 1", "\"company_name\": 0").replace("\"email\": 1", "\"email\": 0"))
						.put("industry1", "Finance").put("industry2", "Asia"))
				.put(attendee(4, "", "", "Acme Corp", "", "company").put("email", "info@acme.example"))
				.put(attendee(5, "Hidden", "Person", "Nowhere", "", "individual").put("is_visible", 0)));
		// The company 4 is linked to attendees 2 and 3, and these two links are exactly what the
		// company's individuals tab is expected to list.
		app.setTable("tb_attendee_interrelation", new JSONArray()
				.put(new JSONObject().put("attendee_id", 4).put("related_attendee_id", 2).put("website_id", 571))
				.put(new JSONObject().put("attendee_id", 4).put("related_attendee_id", 3).put("website_id", 571)));
		// The runner is returned before any activity is started, so callers can still add
		// settings, modules or files.
		return app;
	}

	/**
	 * Opens the Attendees module from home and waits until the single-pane fragment has an adapter
	 * with at least one item. The list loads in the background, so reading ids before this wait
	 * could see no adapter at all.
	 */
	static AttendeeListActivity openList(HomeActivity home) {
		AttendeeListActivity list = PeopleScreens.open(home, "Attendees", AttendeeListActivity.class);
		assertNotNull(list);
		AppRunner.waitFor(() -> fragment(list).listFragment.mAdapter != null && fragment(list).listFragment.mAdapter.getCount() > 0);
		return list;
	}

	/**
	 * On a phone the attendee fragment is added under the tag "single_pane"; the tablet test looks
	 * for it on home under a different tag instead.
	 */
	static AttendeeFragment fragment(AttendeeListActivity list) {
		return (AttendeeFragment) list.getSupportFragmentManager().findFragmentByTag("single_pane");
	}

	/**
	 * The adapter's items in display order, so comparing this list checks both the filter and the
	 * sort.
	 */
	static List<Integer> ids(AttendeeListActivity list) {
		List<Integer> ids = new ArrayList<>();
		for (AttendeeModel m : fragment(list).listFragment.mAdapter.mItems) ids.add(m.getAttendeeId());
		return ids;
	}

	/**
	 * Inflates a fresh view through getView, with no view to reuse, for the first item whose
	 * attendee id matches. Each call builds a new view, so a change of state shows only on a view
	 * fetched again later, which is why the share test calls row again inside its wait. A missing
	 * id throws AssertionError, failing the test with the id named.
	 */
	static View row(AttendeeListActivity list, int id) {
		AttendeeListAdapter adapter = fragment(list).listFragment.mAdapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.mItems.get(i).getAttendeeId() == id) return adapter.getView(i, null, fragment(list).listFragment.mListView);
		}
		throw new AssertionError("no row " + id);
	}

	/**
	 * Takes the first text of the header view at each position. It gives one entry per row, not
	 * per section, so two rows under the same letter give that letter twice.
	 */
	static List<String> headers(AttendeeListActivity list) {
		AttendeeListAdapter adapter = fragment(list).listFragment.mAdapter;
		List<String> headers = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			headers.add(PeopleScreens.texts(adapter.getHeaderView(i, null, fragment(list).listFragment.mListView)).get(0));
		}
		return headers;
	}

	/**
	 * Clicks the attendee's row and picks up the detail activity it started through
	 * AppRunner.follow; the assert stops the test at once if the click did not open a detail.
	 */
	static AttendeeDetailActivity openDetail(AttendeeListActivity list, int id) {
		row(list, id).performClick();
		AttendeeDetailActivity detail = AppRunner.follow(list, AttendeeDetailActivity.class);
		assertNotNull(detail);
		return detail;
	}

	static AttendeeDetailFragment detailFragment(AttendeeDetailActivity detail) {
		return (AttendeeDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("single_pane");
	}

	/**
	 * The pager adapter's page titles in order, turned into strings because getPageTitle returns a
	 * CharSequence.
	 */
	static List<String> tabs(AttendeeDetailActivity detail) {
		ViewPager pager = detail.findViewById(R.id.pager);
		List<String> tabs = new ArrayList<>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
		return tabs;
	}

	/**
	 * Joins the texts of the latest AlertDialog into one string through List.toString, so
	 * contains() matches a phrase anywhere in the dialog, and the same string serves as the
	 * message of a failed assertion.
	 */
	static String latestDialogText() {
		return PeopleScreens.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).toString();
	}

	// ATT-1: browse attendees, sorted by name or by company
	@Test
	public void browseSortsByNameOrCompanyWithHeaders() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		AttendeeListActivity list = openList(home);

		// The name sort orders individuals by last name and the company row by its company name.
		// Attendee 5 is missing because its is_visible is 0.
		assertEquals(Arrays.asList(4, 3, 1, 2), ids(list));
		// Headers are the sort key's first letter, once per row: the company and attendee 3 both
		// fall under A.
		assertEquals(Arrays.asList("A", "A", "D", "S"), headers(list));
		// A row shows the name as "last, first", then the title, the company and the Let's Meet
		// label.
		assertEquals(Arrays.asList("Smith, John", "Buyer", "Smith Supplies", "Lets Meet List"), PeopleScreens.texts(row(list, 2)));
		// Ann keeps her company private; the company row shows its name only.
		assertFalse(PeopleScreens.texts(row(list, 3)).contains("Zeta Corp"));
		assertEquals("Acme Corp", PeopleScreens.texts(row(list, 4)).get(0));

		fragment(list).mRootView.findViewById(R.id.btn_sort_by_compny).performClick();
		// In the company sort attendee 3 still comes last under Z, so sorting uses the stored
		// company even where the row keeps it hidden.
		AppRunner.waitFor(() -> ids(list).equals(Arrays.asList(4, 1, 2, 3)));
		assertEquals(Arrays.asList("A", "D", "S", "Z"), headers(list));

		fragment(list).mRootView.findViewById(R.id.btn_sort_by_name).performClick();
		// Going back to the name sort restores the first order.
		AppRunner.waitFor(() -> ids(list).equals(Arrays.asList(4, 3, 1, 2)));

		// The help item shows the event's tip.
		PeopleScreens.clickMenu(list, list.getString(R.string.help));
		assertTrue(latestDialogText(), latestDialogText().contains("Attendee Tip."));
	}

	// ATT-1: with company and individual members the list shows one kind at a time
	@Test
	public void individualsAndCompaniesAreListedApart() throws Exception {
		AppRunner app = event();
		// Both member kinds switched on, so the list shows one kind at a time through its two
		// filter buttons.
		PeopleScreens.setting(app, "feature", "HasCompanyMembers", null, 1);
		PeopleScreens.setting(app, "feature", "HasIndividualMembers", null, 1);
		HomeActivity home = PeopleScreens.loggedInHome(app);
		AttendeeListActivity list = openList(home);

		// With these features the sort buttons are hidden.
		assertEquals(View.GONE, fragment(list).mRootView.findViewById(R.id.sort_container).getVisibility());
		// Individuals are shown first; the company 4 and the hidden attendee 5 are left out.
		assertEquals(Arrays.asList(1, 2, 3), ids(list));

		fragment(list).mRootView.findViewById(R.id.btn_filter_companies).performClick();
		// The companies filter leaves only the company row.
		AppRunner.waitFor(() -> ids(list).equals(Arrays.asList(4)));

		fragment(list).mRootView.findViewById(R.id.btn_filter_individuals).performClick();
		AppRunner.waitFor(() -> ids(list).size() == 3);
	}

	// ATT-2: search attendees
	@Test
	public void searchOneWordFullNameAndNoHit() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		AttendeeListActivity list = openList(home);

		// A single word matches part of a company name regardless of letter case.
		list.onQueryTextSubmit("supplies");
		AppRunner.waitFor(() -> ids(list).equals(Arrays.asList(2)));

		// Spaces around the query are dropped, and two words match the first and last names
		// together.
		list.onQueryTextSubmit("  Ann Adams ");
		AppRunner.waitFor(() -> ids(list).equals(Arrays.asList(3)));

		list.onQueryTextSubmit("nobody");
		// A query with no hit shows the no-results text and empties the adapter.
		AppRunner.waitFor(() -> AppRunner.visibleTexts(list).contains(list.getString(R.string.search_no_results)));
		assertEquals(0, fragment(list).listFragment.mAdapter.getCount());

		// Clearing the query through onQueryTextChange alone, without a submit, brings back all
		// four visible rows.
		list.onQueryTextChange("");
		AppRunner.waitFor(() -> ids(list).size() == 4);
	}

	/**
	 * Adds matchmaking and two industry fields whose allowed values are separated by "|". Attendee
	 * 2 carries Retail and Europe and attendee 3 Finance and Asia in industry1 and industry2, the
	 * values the filter tests select.
	 */
	static AppRunner matchmaking() throws Exception {
		AppRunner app = event();
		PeopleScreens.setting(app, "feature", "HasMatchMaking", null, 1);
		app.setTable("tb_industries", new JSONArray()
				.put(new JSONObject().put("industry_id", 1).put("fieldName", "Industry").put("fieldValue", "Retail|Finance").put("is_active", 1))
				.put(new JSONObject().put("industry_id", 2).put("fieldName", "Region").put("fieldValue", "Europe|Asia").put("is_active", 1)));
		return app;
	}

	/**
	 * The filter dialog is added under the tag "filter" only after the menu click is handled, and
	 * its root view is set later still, so both are awaited before the dialog is used.
	 */
	static AttendeeFilterDialog openMatch(AttendeeListActivity list) {
		PeopleScreens.clickMenu(list, "Match");
		AppRunner.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("filter") != null);
		AttendeeFilterDialog dialog = (AttendeeFilterDialog) list.getSupportFragmentManager().findFragmentByTag("filter");
		AppRunner.waitFor(() -> dialog.mRootView != null);
		return dialog;
	}

	/**
	 * Each adapter item is read as a String, the form in which the filter lists hold their
	 * choices.
	 */
	static List<String> choices(ListView tab) {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < tab.getAdapter().getCount(); i++) values.add((String) tab.getAdapter().getItem(i));
		return values;
	}

	// ATT-3: matchmaking by industries, then reset
	@Test
	public void matchmakingFiltersByIndustriesAndResetRestores() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(matchmaking());
		AttendeeListActivity list = openList(home);

		AttendeeFilterDialog dialog = openMatch(list);
		// The pager's pages have to be laid out before their list views exist, hence the wait for
		// the second page's list on the next line.
		PeopleScreens.layout(dialog.mViewPager);
		AppRunner.waitFor(() -> dialog.mItems.get(1).getmListView() != null);
		ListView industry = dialog.mItems.get(0).getmListView();
		ListView region = dialog.mItems.get(1).getmListView();
		// The choices are sorted, with "All" always first at index 0; so index 1 is Finance or
		// Asia and index 2 is Retail or Europe.
		assertEquals(Arrays.asList("All", "Finance", "Retail"), choices(industry));
		assertEquals(Arrays.asList("All", "Asia", "Europe"), choices(region));

		// Index 2 in each tab picks Retail and Europe, a pair only attendee 2 has.
		industry.setItemChecked(2, true);
		region.setItemChecked(2, true);
		dialog.mRootView.findViewById(R.id.btn_dialog_ok).performClick();
		AppRunner.waitFor(() -> ids(list).equals(Arrays.asList(2)));
		// The active match is shown as "field: value" pairs joined with commas.
		assertTrue(AppRunner.visibleTexts(list).toString(), AppRunner.visibleTexts(list).contains("Industry: Retail, Region: Europe"));
		// The label changes to the main color while a match is applied.
		assertEquals(list.getResources().getColor(R.color.main_color), list.tv.getCurrentTextColor());

		// A search keeps the match: Ann is in Finance.
		list.onQueryTextSubmit("Ann");
		// The search runs inside the match: attendee 3 is in Finance, not Retail, so its name
		// finds nothing.
		AppRunner.waitFor(() -> AppRunner.visibleTexts(list).contains(list.getString(R.string.search_no_results)));
		list.onQueryTextChange("");
		// Clearing the search returns to the matched list, not to all four.
		AppRunner.waitFor(() -> ids(list).equals(Arrays.asList(2)));

		fragment(list).mRootView.findViewById(R.id.reset_filter).performClick();
		AppRunner.waitFor(() -> ids(list).size() == 4);
		// The reset button brings back the full list and hides the row that described the match.
		assertEquals(View.GONE, fragment(list).mRootView.findViewById(R.id.filter_text_container).getVisibility());
	}

	// ATT-3: a first-and-last-name search keeps the match and finds the attendee
	@Test
	public void fullNameSearchWithAMatchFindsTheAttendee() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(matchmaking());
		AttendeeListActivity list = openList(home);

		AttendeeFilterDialog dialog = openMatch(list);
		PeopleScreens.layout(dialog.mViewPager);
		AppRunner.waitFor(() -> dialog.mItems.get(0).getmListView() != null);
		// Index 1 of the first tab is Finance, so only attendee 3 is left.
		dialog.mItems.get(0).getmListView().setItemChecked(1, true);
		dialog.mRootView.findViewById(R.id.btn_dialog_ok).performClick();
		AppRunner.waitFor(() -> ids(list).equals(Arrays.asList(3)));

		list.onQueryTextSubmit("Ann Adams");
		// The expected list equals the one already shown, so the wait is on the loading task
		// finishing; a wait on the ids would pass before the search had even run.
		AppRunner.waitFor(() -> fragment(list).mLoadAttendee.getStatus() == android.os.AsyncTask.Status.FINISHED);
		assertFalse(AppRunner.visibleTexts(list).contains(list.getString(R.string.search_no_results)));
		assertEquals(Arrays.asList(3), ids(list));
	}

	// ATT-3: with no industries the dialog says so and OK just closes
	@Test
	public void matchmakingWithoutIndustriesSaysNoMatch() throws Exception {
		AppRunner app = event();
		PeopleScreens.setting(app, "feature", "HasMatchMaking", null, 1);
		HomeActivity home = PeopleScreens.loggedInHome(app);
		AttendeeListActivity list = openList(home);

		AttendeeFilterDialog dialog = openMatch(list);
		// With no tb_industries rows the dialog tells the user that nothing can be matched.
		assertEquals("No match found.", ShadowToast.getTextOfLatestToast());
		dialog.mRootView.findViewById(R.id.btn_dialog_ok).performClick();
		// OK then only closes the dialog; the list keeps all four rows.
		AppRunner.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("filter") == null);
		assertEquals(4, ids(list).size());
	}

	// ATT-2, ATT-3, ATT-5 on a tablet: the list's own search box and Match button, the detail beside it
	@Test
	@org.robolectric.annotation.Config(qualifiers = "large")
	public void onATabletTheListSearchesAndMatchesItselfAndTheDetailOpensBesideIt() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(matchmaking());
		// On a tablet the module opens inside home, so the class passed is HomeActivity and no new
		// screen starts.
		PeopleScreens.open(home, "Attendees", HomeActivity.class);
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("main_fragmnent") instanceof AttendeeFragment);
		AttendeeFragment attendees = (AttendeeFragment) home.getSupportFragmentManager().findFragmentByTag("main_fragmnent");
		// Waits for the full count of four, so the later counts of one and four are compared with
		// a fully loaded list.
		AppRunner.waitFor(() -> attendees.listFragment.mAdapter != null && attendees.listFragment.mAdapter.getCount() == 4);

		attendees.searchView.setText("supplies");
		// The tablet's own search box runs its search on the keyboard's search action, not through
		// the activity's query callbacks.
		attendees.searchView.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		AppRunner.waitFor(() -> attendees.listFragment.mAdapter.getCount() == 1);
		// The cancel button clears the search and restores all four rows.
		attendees.mRootView.findViewById(R.id.cancel_search).performClick();
		AppRunner.waitFor(() -> attendees.listFragment.mAdapter.getCount() == 4);

		android.widget.CheckedTextView match = attendees.mRootView.findViewById(R.id.btn_attendee_filter);
		// The Match control is a CheckedTextView; its checked state shows whether a match is
		// applied.
		assertEquals("Match", match.getText().toString());
		match.performClick();
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("filter") != null);
		AttendeeFilterDialog dialog = (AttendeeFilterDialog) home.getSupportFragmentManager().findFragmentByTag("filter");
		AppRunner.waitFor(() -> dialog.mRootView != null);
		PeopleScreens.layout(dialog.mViewPager);
		AppRunner.waitFor(() -> dialog.mItems.get(0).getmListView() != null);
		// Index 1 is Finance again, leaving attendee 3.
		dialog.mItems.get(0).getmListView().setItemChecked(1, true);
		dialog.mRootView.findViewById(R.id.btn_dialog_ok).performClick();
		AppRunner.waitFor(() -> attendees.listFragment.mAdapter.getCount() == 1);
		assertEquals(3, (int) attendees.listFragment.mAdapter.mItems.get(0).getAttendeeId());
		assertTrue(match.isChecked());

		attendees.listFragment.mAdapter.getView(0, null, attendees.listFragment.mListView).performClick();
		// A tapped row opens its detail beside the list, under the tag "detail_fragment" on home,
		// instead of in a new activity.
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("detail_fragment") instanceof AttendeeDetailContainer);
		AttendeeDetailContainer pane = (AttendeeDetailContainer) home.getSupportFragmentManager().findFragmentByTag("detail_fragment");
		AppRunner.waitFor(() -> AppRunner.visibleTexts(home).contains("Adams, Ann"));
		android.widget.Button myContacts = pane.getView().findViewById(R.id.detail_right_button);
		assertEquals(home.getString(R.string.detail_btn_add), myContacts.getText().toString());
		myContacts.performClick();
		// The button's label flips to remove as soon as it is tapped.
		assertEquals(home.getString(R.string.detail_btn_remove), myContacts.getText().toString());
		// The server learns of the new contact in the background, so its relation rows are
		// awaited.
		AppRunner.waitFor(() -> relation().contains("3"));
	}

	// ATT-4: attendee detail, privacy-aware
	@Test
	public void detailShowsWhatThePrivacyAllowsAndAllOnceShared() throws Exception {
		AppRunner app = event();
		HomeActivity home = PeopleScreens.loggedInHome(app);
		AttendeeListActivity list = openList(home);

		AttendeeDetailActivity john = openDetail(list, 2);
		List<String> texts = AppRunner.visibleTexts(john);
		// The address is shown as address_1 on one line and "city, state zip" on the next.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Smith, John", "Smith Supplies", "Buyer", "2 Market St",
				"Springfield, IL 62702")));
		// An individual's detail has a Bio and a Notes tab.
		assertEquals(Arrays.asList("Bio", "Notes"), tabs(john));

		AttendeeDetailActivity ann = openDetail(list, 3);
		texts = AppRunner.visibleTexts(ann);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Adams, Ann", "Analyst")));
		// Attendee 3's private company is not shown in the detail either.
		assertFalse(texts.toString(), texts.contains("Zeta Corp"));
		// With the email field private the e-mail button is gone.
		assertEquals(View.GONE, ann.findViewById(R.id.btn_email).getVisibility());
	}

	/** Home, signed in as Jane, with Ann (3) having shared her private profile with her at the server. */
	HomeActivity homeWithAnnsProfileSharedWithMe() throws Exception {
		// The signed-in attendee is 1, the first row of event(); the MYPROFILE module is added
		// next to it.
		AppRunner app = event();
		PeopleScreens.module(app, "MYPROFILE", "My Profile");
		// The file is written before sign-in; from_attendee and to_attendee hold attendee ids as
		// strings.
		Files.write(app.eventDir.resolve("srv_shares.json"),
				"[{\"from_attendee\": \"3\", \"to_attendee\": \"1\"}]".getBytes());
		return PeopleScreens.loggedInHome(app);
	}

	// ATT-4: a shared profile shows in full
	@Test
	public void aProfileSharedWithMeShowsInFull() throws Exception {
		HomeActivity home = homeWithAnnsProfileSharedWithMe();
		AttendeeListActivity list = openList(home);

		AttendeeDetailActivity ann = openDetail(list, 3);
		// Once the profile is shared, the private company appears in the detail.
		assertTrue(AppRunner.visibleTexts(ann).contains("Zeta Corp"));
		// The private e-mail button is shown as well.
		assertEquals(View.VISIBLE, ann.findViewById(R.id.btn_email).getVisibility());
	}

	// ATT-4: the push of a shared profile opens the list, then the attendee
	@Test
	public void sharedProfilePushOpensTheAttendee() throws Exception {
		HomeActivity home = homeWithAnnsProfileSharedWithMe();

		// A push carries the attendee id as a string extra; isapp_open true marks that the app was
		// already running.
		Intent push = new Intent(home, AttendeeListActivity.class).putExtra("ATTENDEE_ID_NOTIFICATION", "3")
				.putExtra(Intent.EXTRA_TITLE, "Attendees").putExtra("isapp_open", true);
		AttendeeListActivity list = (AttendeeListActivity) AppRunner.followIntent(push);
		// The list opens the attendee's detail by itself when it has a pushed id.
		AttendeeDetailActivity ann = AppRunner.follow(list, AttendeeDetailActivity.class);
		assertNotNull(ann);
		// The share is fetched in the background, so the private company is awaited.
		AppRunner.waitFor(() -> AppRunner.visibleTexts(ann).contains("Zeta Corp"));
		assertTrue(AppRunner.visibleTexts(ann).contains("Adams, Ann"));

		// Up from the list the push opened in a running app just closes it.
		list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
		// Up from the list a push opened in a running app finishes the list instead of starting
		// home.
		assertTrue(list.isFinishing());
	}

	// ATT-4: a push whose share the server does not hold leaves the list usable
	@Test
	public void sharedProfilePushWithoutAShareClosesTheProgress() throws Exception {
		// No shares file is written here, so the server holds no share for attendee 3.
		HomeActivity home = PeopleScreens.loggedInHome(event());

		Intent push = new Intent(home, AttendeeListActivity.class).putExtra("ATTENDEE_ID_NOTIFICATION", "3")
				.putExtra(Intent.EXTRA_TITLE, "Attendees").putExtra("isapp_open", true);
		AttendeeListActivity list = (AttendeeListActivity) AppRunner.followIntent(push);
		AppRunner.waitFor(() -> fragment(list).listFragment.mAdapter != null && fragment(list).listFragment.mAdapter.getCount() > 0);
		// Lets every pending background task end before the progress state is checked.
		CoreJobs.settle();
		// The progress shown while the share was fetched is closed even though no share came back.
		assertFalse(fragment(list).listFragment.progressBar.isShowing());
	}

	// ATT-4: the list the push opened is left before the share arrives
	@Test
	public void sharedProfilePushLeftBeforeTheShareArrives() throws Exception {
		HomeActivity home = homeWithAnnsProfileSharedWithMe();

		Intent push = new Intent(home, AttendeeListActivity.class).putExtra("ATTENDEE_ID_NOTIFICATION", "3")
				.putExtra(Intent.EXTRA_TITLE, "Attendees").putExtra("isapp_open", true);
		// The app's background tasks run one after another; two held ones keep the share's request
		// waiting until the list is loaded and then until the screen is left.
		CountDownLatch started = new CountDownLatch(1), left = new CountDownLatch(1);
		// The first held task is queued before the activity is built, so the tasks its setup
		// queues run only after this latch is released.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> awaitUninterruptibly(started));
		// setup() takes the list through create, start and resume with the push intent.
		ActivityController<AttendeeListActivity> controller = Robolectric.buildActivity(AttendeeListActivity.class, push).setup();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> awaitUninterruptibly(left));
		// Releasing the first latch lets the tasks queued so far run; anything queued after the
		// second latch stays held.
		started.countDown();
		AttendeeListFragment listFragment = fragment(controller.get()).listFragment;
		// The progress showing proves the share's request is pending.
		AppRunner.waitFor(() -> listFragment.progressBar.isShowing());
		// The screen is torn down while the request is still held.
		controller.pause().stop().destroy();
		// Releases the request after the screen has gone.
		left.countDown();
		CoreJobs.settle();
		// The progress is closed even though its screen no longer exists.
		assertFalse(listFragment.progressBar.isShowing());
	}

	// ATT-4: a push that started the app cold: Up rebuilds the way back home
	@Test
	public void upFromAColdStartPushGoesHome() throws Exception {
		AppRunner app = event();
		// Here attendee 2 is the one that shared with attendee 1.
		Files.write(app.eventDir.resolve("srv_shares.json"),
				"[{\"from_attendee\": \"2\", \"to_attendee\": \"1\"}]".getBytes());
		HomeActivity home = PeopleScreens.loggedInHome(app);

		Intent push = new Intent(home, AttendeeListActivity.class).putExtra("ATTENDEE_ID_NOTIFICATION", "2")
				.putExtra(Intent.EXTRA_TITLE, "Attendees").putExtra("isapp_open", false);
		AttendeeListActivity list = (AttendeeListActivity) AppRunner.followIntent(push);
		AttendeeDetailActivity john = AppRunner.follow(list, AttendeeDetailActivity.class);
		assertNotNull(john);

		list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
		Intent up = PeopleScreens.nextStarted();
		assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
	}

	// ATT-5: My Contacts add from the list, remove from the detail menu
	@Test
	public void myContactsAddFromListRemoveFromDetail() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		AttendeeListActivity list = openList(home);
		// The signed-in user's id, the key under which My Contacts are stored locally.
		String userId = ((com.melmebex.app.TBApplication) home.getApplication()).getUserId_2();

		// The row's check button adds the attendee straight from the list.
		row(list, 2).findViewById(R.id.check_add_toschedule).performClick();
		// Only the end of the toast is the fixed string, so the test checks the ending.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(list.getString(R.string.added_to_mycontact)));
		// The local store is updated as the click is handled, before the server is told.
		assertTrue(new AttendeeDAOImpl(list).isInMyShow(userId, "2"));
		// The server's relation rows change in the background, so they are awaited.
		AppRunner.waitFor(() -> relation().contains("2"));

		AttendeeDetailActivity detail = openDetail(list, 2);
		assertTrue(PeopleScreens.menuTitles(detail).contains(list.getString(R.string.btn_removeFromschedule)));
		// The detail's menu removes the contact; the local store and then the server follow.
		PeopleScreens.clickMenu(detail, list.getString(R.string.btn_removeFromschedule));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(list.getString(R.string.removed_from_mycontact)));
		assertFalse(new AttendeeDAOImpl(list).isInMyShow(userId, "2"));
		AppRunner.waitFor(() -> !relation().contains("2"));
		// The menu then offers adding again.
		assertTrue(PeopleScreens.menuTitles(detail).contains(list.getString(R.string.btn_addToschedule)));
	}

	/**
	 * The attendee ids in the server's tb_user_attendee_relation rows for website 571, turned into
	 * strings so that contains("2") works whatever type the rows hold.
	 */
	static List<String> relation() {
		List<String> ids = new ArrayList<>();
		for (Map<String, Object> r : EventServer.rows("571", "tb_user_attendee_relation")) ids.add(String.valueOf(r.get("attendee_id")));
		return ids;
	}

	// ATT-6: Let's Meet: an in-app message to a person, an e-mail to a company
	@Test
	public void letsMeetMessagesAPersonAndMailsACompany() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		AttendeeListActivity list = openList(home);

		// An individual's message button opens an in-app message.
		row(list, 2).findViewById(R.id.btn_messages).performClick();
		NewMessageActivity message = AppRunner.follow(list, NewMessageActivity.class);
		assertNotNull(message);
		// The message screen gets the receiver as an int id and the name as "first last", not in
		// the list's "last, first" order.
		assertEquals(2, message.getIntent().getIntExtra("receiverId", 0));
		assertEquals("John Smith", message.getIntent().getStringExtra("name"));
		AppRunner.waitFor(() -> AppRunner.visibleTexts(message).contains("John Smith"));

		row(list, 4).findViewById(R.id.btn_messages).performClick();
		// A company's message button opens a chooser for an e-mail to the company's own address.
		Intent send = PeopleScreens.chosen();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("info@acme.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The subject is fixed to "Let's Meet".
		assertEquals("Let's Meet", send.getStringExtra(Intent.EXTRA_SUBJECT));

		AttendeeDetailActivity detail = openDetail(list, 2);
		detail.findViewById(R.id.btn_messages).performClick();
		// The detail's message button also starts the in-app message for attendee 2.
		NewMessageActivity fromDetail = (NewMessageActivity) AppRunner.followIntent(PeopleScreens.nextStarted());
		assertEquals(2, fromDetail.getIntent().getIntExtra("receiverId", 0));
	}

	// ATT-6: a company without an e-mail cannot be met
	@Test
	public void letsMeetACompanyWithoutEmailSaysSo() throws Exception {
		AppRunner app = event();
		JSONArray rows = app.table("tb_attendees");
		// Row index 3 is the company 4; its e-mail is emptied before sign-in.
		rows.getJSONObject(3).put("email", "");
		app.setTable("tb_attendees", rows);
		HomeActivity home = PeopleScreens.loggedInHome(app);
		AttendeeListActivity list = openList(home);

		row(list, 4).findViewById(R.id.btn_messages).performClick();
		// With no address to write to, the company's button only shows an error toast.
		assertEquals("Sorry, Something goes wrong here..", ShadowToast.getTextOfLatestToast());
	}

	// ATT-7: an e-mail sent through the app
	@Test
	public void blindEmailAsksTheSenderAndReachesTheServer() throws Exception {
		AppRunner app = event();
		// With this feature on, the detail's e-mail button opens the app's own e-mail screen
		// instead of a mail app.
		PeopleScreens.setting(app, "feature", "HasBlindEmail", null, 1);
		HomeActivity home = PeopleScreens.loggedInHome(app);
		AttendeeListActivity list = openList(home);
		AttendeeDetailActivity detail = openDetail(list, 2);

		detail.findViewById(R.id.btn_email).performClick();
		NewEmailActivity email = AppRunner.follow(detail, NewEmailActivity.class);
		assertNotNull(email);
		// The recipient is shown as last name, space, first name.
		assertTrue(AppRunner.visibleTexts(email).contains("Smith John"));

		PeopleScreens.clickMenu(email, "Message Send");
		// Sending with no subject stops at this toast and opens no dialog.
		assertEquals("Subject cannot be empty!", ShadowToast.getTextOfLatestToast());

		((EditText) email.findViewById(R.id.editTextSubjectNewMessage)).setText("Meeting");
		((EditText) email.findViewById(R.id.editTextMessage)).setText("Shall we meet at ten?");
		PeopleScreens.clickMenu(email, "Message Send");
		AppRunner.waitFor(() -> email.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment") != null);
		UserDetailsDialog sender = (UserDetailsDialog) email.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment");
		// The sender form is read from the fragment's view, or from its dialog window when the
		// fragment has no view of its own.
		View form = sender.getView() != null ? sender.getView() : sender.getDialog().getWindow().getDecorView();
		form.findViewById(R.id.submitButton).performClick();
		// An empty first name is refused before anything is sent.
		assertEquals("Please enter First Name!", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.edtFirstName)).setText("Jane");
		((EditText) form.findViewById(R.id.edtLastName)).setText("Doe");
		((EditText) form.findViewById(R.id.edtEmail)).setText("jane.doe@example.com");
		form.findViewById(R.id.submitButton).performClick();
		AppRunner.waitFor(() -> "Your email has been sent.".equals(ShadowToast.getTextOfLatestToast()));
		// The first e-mail the server received for website 571.
		Map<String, Object> sent = EventServer.rows("571", "srv_emails").get(0);
		// The address comes from the attendee's row, and fromName joins the first and last names
		// typed into the form.
		assertEquals("john.smith@example.com", sent.get("toEmail"));
		assertEquals("Jane Doe", sent.get("fromName"));
		assertEquals("Meeting", sent.get("subject"));
		assertEquals("Shall we meet at ten?", sent.get("message"));
		// The e-mail screen finishes once the e-mail has been sent.
		assertTrue(email.isFinishing());
	}

	// ATT-7: the e-mail screen is turned while the e-mail is being sent
	@Test
	public void blindEmailScreenTurnedWhileSending() throws Exception {
		AppRunner app = event();
		PeopleScreens.setting(app, "feature", "HasBlindEmail", null, 1);
		HomeActivity home = PeopleScreens.loggedInHome(app);
		AttendeeDetailActivity detail = openDetail(openList(home), 2);
		detail.findViewById(R.id.btn_email).performClick();
		// Built through a controller so the screen can be recreated while the e-mail is on its
		// way.
		ActivityController<NewEmailActivity> controller = Robolectric.buildActivity(NewEmailActivity.class, PeopleScreens.nextStarted()).setup();
		NewEmailActivity email = controller.get();
		((EditText) email.findViewById(R.id.editTextSubjectNewMessage)).setText("Meeting");
		PeopleScreens.clickMenu(email, "Message Send");
		AppRunner.waitFor(() -> email.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment") != null);
		UserDetailsDialog sender = (UserDetailsDialog) email.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment");
		View form = sender.getView() != null ? sender.getView() : sender.getDialog().getWindow().getDecorView();
		((EditText) form.findViewById(R.id.edtFirstName)).setText("Jane");
		((EditText) form.findViewById(R.id.edtLastName)).setText("Doe");
		((EditText) form.findViewById(R.id.edtEmail)).setText("jane.doe@example.com");

		// The app's background tasks run one after another; a held one keeps the e-mail's request
		// waiting until the screen has turned.
		CountDownLatch turned = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> awaitUninterruptibly(turned));
		form.findViewById(R.id.submitButton).performClick();
		// The screen is turned while its request is held.
		controller.recreate();
		turned.countDown();
		CoreJobs.settle();
		// The e-mail still reaches the server with its subject after the turn.
		assertEquals("Meeting", EventServer.rows("571", "srv_emails").get(0).get("subject"));
	}

	/** Signed in at home, with My Profile and my own phone kept private: a private profile to share. */
	static HomeActivity privateProfileHome() throws Exception {
		AppRunner app = event();
		JSONArray rows = app.table("tb_attendees");
		// Row index 0 is the signed-in attendee 1; only its phone is made private, which makes the
		// whole profile count as private.
		rows.getJSONObject(0).put("privacy_settings", OPEN.replace("\"phone\": 1", "\"phone\": 0"));
		app.setTable("tb_attendees", rows);
		PeopleScreens.module(app, "MYPROFILE", "My Profile");
		return PeopleScreens.loggedInHome(app);
	}

	// ATT-8: share my private profile
	@Test
	public void shareMyPrivateProfileFromTheList() throws Exception {
		HomeActivity home = privateProfileHome();
		AttendeeListActivity list = openList(home);

		// With a private profile of my own, each other attendee's row shows a share button.
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.btn_share).getVisibility());
		row(list, 2).findViewById(R.id.btn_share).performClick();
		// The confirm dialog names the attendee the profile goes to.
		assertTrue(latestDialogText(), latestDialogText().contains("Confirm you want to share your private profile information with John Smith"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> !EventServer.rows("571", "srv_shares").isEmpty());
		// The share reaches the server addressed to attendee 2.
		assertEquals("2", String.valueOf(EventServer.rows("571", "srv_shares").get(0).get("to_attendee")));
		AppRunner.waitFor(() -> "Your contact details were shared with John Smith".equals(ShadowToast.getTextOfLatestToast()));

		// A row fetched again shows the Shared label, since views built earlier keep their old
		// state.
		AppRunner.waitFor(() -> PeopleScreens.texts(row(list, 2)).contains(list.getString(R.string.Shared)));
		// The share button is disabled once the profile has been shared.
		assertFalse(row(list, 2).findViewById(R.id.btn_share).isEnabled());
	}

	// ATT-8: the same from the detail
	@Test
	public void shareMyPrivateProfileFromTheDetail() throws Exception {
		HomeActivity home = privateProfileHome();
		AttendeeDetailActivity detail = openDetail(openList(home), 3);

		// The detail has its own share button, with the same confirm dialog.
		detail.findViewById(R.id.btn_shareProfile).performClick();
		assertTrue(latestDialogText(), latestDialogText().contains("Confirm you want to share your private profile information with Ann Adams"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> !EventServer.rows("571", "srv_shares").isEmpty());
		assertEquals("3", String.valueOf(EventServer.rows("571", "srv_shares").get(0).get("to_attendee")));
	}

	// ATT-9: call, website, LinkedIn, Twitter and e-mail hand over to other apps
	@Test
	public void callWebsiteLinkedInTwitterAndEmail() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		AttendeeDetailActivity detail = openDetail(openList(home), 2);

		detail.findViewById(R.id.btn_website).performClick();
		assertEquals("http://www.smith.example", PeopleScreens.nextStarted().getDataString());
		detail.findViewById(R.id.btn_linkedinProfile).performClick();
		assertEquals("http://www.linkedin.com/in/jsmith", PeopleScreens.nextStarted().getDataString());
		detail.findViewById(R.id.btn_twitter).performClick();
		// The Twitter handle becomes a link to the mobile Twitter profile.
		assertEquals("http://mobile.twitter.com/jsmith", PeopleScreens.nextStarted().getDataString());
		detail.findViewById(R.id.btn_email).performClick();
		// Without blind e-mail, the e-mail button hands the address to a mail app through a
		// chooser.
		assertEquals("john.smith@example.com", PeopleScreens.chosen().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The call uses office_phone and goes through the phone permission first.
		PeopleScreens.callThroughPermission(detail, detailFragment(detail), detail.findViewById(R.id.btn_call), "5550102");
	}

	// ATT-10: add an attendee to the address book
	@Test
	public void addToAddressBookWritesTheContact() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		AttendeeDetailActivity detail = openDetail(openList(home), 2);
		View add = detail.findViewById(R.id.btn_contacts);
		// The button's label reads as shown while the contact is not yet in the address book.
		assertEquals("Add To Address Book", ((TextView) add).getText().toString());

		add.performClick();
		// The first tap asks for the contacts permissions.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", PeopleScreens.nextStarted().getAction());
		// One denied permission out of the two is enough for the refusal toast.
		detailFragment(detail).onRequestPermissionsResult(AttendeeDetailFragment.REQUEST_CONTACTS, AttendeeDetailFragment.PERMISSIONS_CONTACT,
				new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		assertEquals("Contact permission were NOT granted", ShadowToast.getTextOfLatestToast());

		// The address book already holds an entry, id 7, named like attendee 2.
		PeopleScreens.AddressBook.install(new Object[][]{{"7", "John Smith"}});
		shadowOf(detail).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
		add.performClick();
		assertEquals("Successfully added to Address Book.", ShadowToast.getTextOfLatestToast());
		List<ContentProviderOperation> ops = PeopleScreens.AddressBook.applied;
		String written = ops.toString();
		assertTrue(written, written.contains("Smith Supplies") && written.contains("5550102") && written.contains("john.smith@example.com")
				&& written.contains("2 Market St") && written.contains("jsmith"));
		// That entry is deleted first, and then a new raw contact is inserted with the attendee's
		// details.
		assertTrue(ops.get(0).isDelete());
		assertTrue(written, ops.stream().anyMatch(o -> o.isInsert() && o.getUri().equals(ContactsContract.RawContacts.CONTENT_URI)));
	}

	// ATT-11: write attendee notes
	@Test
	public void notesAreSavedWhenTheDetailClosesAndSentToTheServer() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		AttendeeListActivity list = openList(home);
		row(list, 2).performClick();
		// Built through a controller so the detail's lifecycle can be ended by hand.
		ActivityController<AttendeeDetailActivity> controller = Robolectric.buildActivity(AttendeeDetailActivity.class, PeopleScreens.nextStarted()).setup();
		AttendeeDetailFragment fragment = detailFragment(controller.get());
		AppRunner.waitFor(() -> fragment.noteView != null);
		fragment.noteView.setText("Wants a catalogue");
		// Closing the detail is what saves the note typed into it.
		controller.pause().stop().destroy();

		// Notes are looked up locally by attendee id together with the signed-in user id.
		AttendeeModel model = new AttendeeModel();
		model.setAttendeeId(2);
		model.setUserId(Integer.parseInt(((com.melmebex.app.TBApplication) home.getApplication()).getUserId_2()));
		assertEquals("Wants a catalogue", new AttendeeDAOImpl(home).getAttendeesNotes(model));
		// The note is then sent to the server in the background.
		AppRunner.waitFor(() -> EventServer.rows("571", "tb_user_attendee_notes").toString().contains("Wants a catalogue"));

		AttendeeDetailActivity again = openDetail(list, 2);
		AppRunner.waitFor(() -> detailFragment(again).noteView != null);
		// Opening the detail again loads the saved note into the note view.
		assertEquals("Wants a catalogue", detailFragment(again).noteView.getText().toString());
	}

	// ATT-12: a company's individual members
	@Test
	public void companyListsItsMembersAndOpensOne() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		AttendeeDetailActivity acme = openDetail(openList(home), 4);
		// A company's detail has Notes and an individuals tab, and no Bio.
		assertEquals(Arrays.asList("Notes", acme.getString(R.string.detail_tab_individuals)), tabs(acme));

		ListView members = acme.findViewById(R.id.list);
		List<String> shown = new ArrayList<>();
		for (List<String> r : PeopleScreens.rows(members)) shown.add(r.get(0));
		// The members from tb_attendee_interrelation, each as "last, first" and sorted.
		assertEquals(Arrays.asList("Adams, Ann", "Smith, John"), shown);

		PeopleScreens.row(members, "Smith, John").performClick();
		// Tapping a member starts a new detail for that attendee.
		AttendeeDetailActivity john = (AttendeeDetailActivity) AppRunner.followIntent(PeopleScreens.nextStarted());
		assertNotNull(john);
		assertTrue(AppRunner.visibleTexts(john).contains("Smith Supplies"));
		// The new detail holds attendee 2, the member that was tapped.
		assertEquals(2, (int) detailFragment(john).mCurrentAttendee.getAttendeeId());
	}
}

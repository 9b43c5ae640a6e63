/*
 * Robolectric tests of the exhibitor list and detail screens against a local event server. event
 * seeds three exhibitors, openList opens the Exhibitors module and waits for a filled adapter, and
 * row builds a row view straight from the adapter so its buttons can be clicked without relying on
 * the list's layout. The tests cover sort order and section headers, the clone module's type
 * filter, search, category filtering, the detail tabs, My Booths and notes both locally and on the
 * server, the hand-offs to mail, browser, phone and map screens, and handouts. EventServer.rows
 * reads what reached the server for website 571, and relation lists the exhibitor ids in the
 * user's booth relation.
 */
package com.melmebex.exhibitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PeopleScreens;
import com.melmebex.R;
import com.melmebex.common.ui.HandoutActivity;
import com.melmebex.common.ui.MapItActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import eventserver.EventServer;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorJobsTest {

	/**
	 * Every seeded exhibitor is active, of type 1 and on website 571; the category may hold
	 * several names joined by "|", as Alpha Lights' "Lighting|Tools" splits into two filter
	 * values.
	 */
	static JSONObject exhibitor(int id, String name, String booth, String featured, String category) throws Exception {
		return new JSONObject().put("exhibitor_id", id).put("website_id", 571).put("exhibitor_type_id", 1)
				.put("exhibitor_name", name).put("exhibitor_booth", booth).put("featured_exhibitor", featured)
				.put("exhibitor_category", category).put("is_active", 1).put("updated_date", "2025-05-01 09:00:00");
	}

	/** Three exhibitors: a featured one with the highest booth, two plain ones in reverse name/booth order. */
	static AppRunner event() throws Exception {
		AppRunner app = PeopleScreens.newApp();
		// Only Alpha Lights gets email, phone, site, description, offers and a floor plan, so it
		// shows the contact, Let's Meet and map buttons; Zeta Tools' keyword is what search finds,
		// and Mid Corp is the featured one.
		app.setTable("tb_exhibitor", new JSONArray()
				.put(exhibitor(1, "Alpha Lights", "300", "0", "Lighting|Tools")
						.put("exhibitor_email", "alpha@example.com").put("exhibitor_tel", "5550100")
						.put("exhibitor_url", "www.alpha.example").put("exhibitor_city", "Springfield")
						.put("exhibitor_long_description", "We light booths.").put("special_offers", "Two for one.")
						.put("exhibitor_floor_plan", "Hall A"))
				.put(exhibitor(2, "Zeta Tools", "120", "0", "Tools").put("exhibitor_keywords", "hammers"))
				.put(exhibitor(3, "Mid Corp", "500", "1", "Food")));
		return app;
	}

	static ExhibitorListActivity openList(HomeActivity home) {
		ExhibitorListActivity list = PeopleScreens.open(home, "Exhibitors", ExhibitorListActivity.class);
		assertNotNull(list);
		// Waits for a non-empty adapter, since the list loads asynchronously and an empty adapter
		// would make every helper below see no rows.
		AppRunner.waitFor(() -> fragment(list).listFragment.getmAdapter() != null
				&& fragment(list).listFragment.getmAdapter().getCount() > 0);
		return list;
	}

	static ExhibitorFragment fragment(ExhibitorListActivity list) {
		// The list activity's fragment is found under the "single_pane" tag; the cast fails if
		// anything else sits there.
		return (ExhibitorFragment) list.getSupportFragmentManager().findFragmentByTag("single_pane");
	}

	static List<String> names(ExhibitorListActivity list) {
		List<String> names = new ArrayList<>();
		// Names come from the adapter's items rather than the visible rows, so section headers
		// never appear in the result.
		for (ExhibitorModel m : fragment(list).listFragment.getmAdapter().getItems()) names.add(m.getExhibitorName());
		return names;
	}

	static View row(ExhibitorListActivity list, String name) {
		ExhibitorListAdapter adapter = fragment(list).listFragment.getmAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItems().get(i).getExhibitorName().equals(name)) {
				// Builds a fresh row view with no recycled view, so clicks run through the
				// adapter's own listeners even when the ListView has not laid out that row.
				return adapter.getView(i, null, fragment(list).listFragment.mListView);
			}
		}
		throw new AssertionError("no row " + name);
	}

	static ExhibitorDetailActivity openDetail(ExhibitorListActivity list, String name) {
		row(list, name).performClick();
		// follow returns the detail activity that the row click started.
		return AppRunner.follow(list, ExhibitorDetailActivity.class);
	}

	@Test
	public void browseListsFeaturedFirstThenByBoothWithHeaders() throws Exception {
		HomeActivity home = event().home();
		ExhibitorListActivity list = openList(home);

		// Mid Corp is featured and comes first despite booth 500; the rest follow by booth, Zeta
		// Tools (120) before Alpha Lights (300).
		assertEquals(Arrays.asList("Mid Corp", "Zeta Tools", "Alpha Lights"), names(list));
		List<List<String>> rows = PeopleScreens.rows(fragment(list).listFragment.mListView);
		// PeopleScreens.rows gives the texts of each list child; the first starts with the
		// featured header, and the second carries the "Exhibitors" header followed by Zeta Tools'
		// name and booth.
		assertEquals("Featured Exhibitor", rows.get(0).get(0));
		assertEquals(Arrays.asList("Exhibitors", "Zeta Tools", "120"), rows.get(1));
		// My Booths is active: each row has its add box; Let's Meet only where an email is given.
		assertTrue(PeopleScreens.texts(row(list, "Alpha Lights")).contains("Lets Meet List"));
		assertEquals(View.VISIBLE, row(list, "Zeta Tools").findViewById(R.id.check_add_toschedule).getVisibility());
		// Zeta Tools has no email, so its Let's Meet button is gone while its add box stays.
		assertEquals(View.GONE, row(list, "Zeta Tools").findViewById(R.id.btn_lets_meet).getVisibility());
	}

	@Test
	public void careerCloneListsOnlyItsOwnTypeAndEmptyListSaysSo() throws Exception {
		AppRunner app = event();
		JSONArray rows = app.table("tb_exhibitor");
		// Two rows of type 42 are added; the clone module should show only these.
		rows.put(exhibitor(4, "Junior Engineer", "", "0", "Jobs").put("exhibitor_type_id", 42));
		rows.put(exhibitor(5, "Senior Engineer", "", "0", "Jobs").put("exhibitor_type_id", 42));
		app.setTable("tb_exhibitor", rows);
		PeopleScreens.module(app, "EXHIBITORCLONE", "Careers");
		HomeActivity home = app.home();

		ExhibitorListActivity list = PeopleScreens.open(home, "Careers", ExhibitorListActivity.class);
		AppRunner.waitFor(() -> fragment(list).listFragment.getmAdapter().getCount() > 0);
		// The clone fragment takes type 42 and lists only the two rows of that type.
		assertEquals(42, fragment(list).mExhibitorType);
		assertEquals(Arrays.asList("Junior Engineer", "Senior Engineer"), names(list));

		// A filter that matches nothing leaves the list empty with the no-data message.
		fragment(list).mSelectedCategory1 = "Food";
		// Setting the category field and calling loadData skips the filter dialog; neither type-42
		// row is in Food, so the list ends empty with the no-data message.
		fragment(list).loadData();
		AppRunner.waitFor(() -> AppRunner.visibleTexts(list).contains(list.getString(R.string.data_not_available)));
		assertEquals(0, fragment(list).listFragment.getmAdapter().getCount());
	}

	@Test
	public void sortByNameAndBackByBooth() throws Exception {
		HomeActivity home = event().home();
		ExhibitorListActivity list = openList(home);
		View byName = fragment(list).mRootView.findViewById(R.id.btn_sort_by_name);
		View byBooth = fragment(list).mRootView.findViewById(R.id.btn_sort_by_booth);
		// The sort bar is shown while both sort settings are active.
		assertEquals(View.VISIBLE, fragment(list).mRootView.findViewById(R.id.exhibitor_header).getVisibility());

		byName.performClick();
		AppRunner.waitFor(() -> true);
		// Sorting by name keeps the featured exhibitor first and orders the rest alphabetically,
		// Alpha Lights before Zeta Tools.
		assertEquals(Arrays.asList("Mid Corp", "Alpha Lights", "Zeta Tools"), names(list));

		byBooth.performClick();
		AppRunner.waitFor(() -> true);
		// Sorting by booth restores the opening order.
		assertEquals(Arrays.asList("Mid Corp", "Zeta Tools", "Alpha Lights"), names(list));
	}

	@Test
	public void sortBarHiddenAndNameOrderWhenOnlyNameSortIsActive() throws Exception {
		AppRunner app = event();
		// The exhibitors_SortByBooth setting is given 0, leaving only name sorting active.
		PeopleScreens.setting(app, "text", "exhibitors_SortByBooth", null, 0);
		HomeActivity home = app.home();
		ExhibitorListActivity list = openList(home);

		// With one sort left the bar is hidden and the list opens in name order.
		assertEquals(View.GONE, fragment(list).mRootView.findViewById(R.id.exhibitor_header).getVisibility());
		assertEquals(Arrays.asList("Mid Corp", "Alpha Lights", "Zeta Tools"), names(list));
	}

	@Test
	public void searchFiltersInMemoryAndClearingRestores() throws Exception {
		HomeActivity home = event().home();
		ExhibitorListActivity list = openList(home);

		// "hammer" matches Zeta Tools only through its keyword "hammers", so the search covers
		// keywords and matches part of a word.
		list.onQueryTextSubmit("hammer");
		AppRunner.waitFor(() -> fragment(list).listFragment.getmAdapter().getCount() == 1);
		assertEquals(Arrays.asList("Zeta Tools"), names(list));

		list.onQueryTextSubmit("nothing like this");
		AppRunner.waitFor(() -> fragment(list).listFragment.getmAdapter().getCount() == 0);

		// Clearing the query text brings back all three rows.
		list.onQueryTextChange("");
		AppRunner.waitFor(() -> fragment(list).listFragment.getmAdapter().getCount() == 3);
	}

	@Test
	public void filterByCategoryThenReset() throws Exception {
		HomeActivity home = event().home();
		ExhibitorListActivity list = openList(home);

		PeopleScreens.clickMenu(list, list.getString(R.string.filter));
		AppRunner.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("exhibitor_dialog") != null);
		ExhibitorFilterDialog dialog = (ExhibitorFilterDialog) list.getSupportFragmentManager().findFragmentByTag("exhibitor_dialog");
		AppRunner.waitFor(() -> dialog.mItems.get(0).getmListView() != null);
		ListView categories = dialog.mItems.get(0).getmListView();
		List<String> values = new ArrayList<>();
		for (int i = 0; i < categories.getAdapter().getCount(); i++) values.add((String) categories.getAdapter().getItem(i));
		// The first filter list holds "All" followed by the distinct categories in alphabetical
		// order; "Lighting|Tools" is split, so Tools appears once though two exhibitors have it.
		assertEquals(Arrays.asList("All", "Food", "Lighting", "Tools"), values);

		// Position 2 is Lighting, which only Alpha Lights has.
		categories.performItemClick(null, 2, 2);
		dialog.mRootView.findViewById(R.id.btn_dialog_select).performClick();
		AppRunner.waitFor(() -> names(list).equals(Arrays.asList("Alpha Lights")));
		// The active filter is shown as a line of text above the list.
		assertTrue(AppRunner.visibleTexts(list).contains("Category : Lighting"));

		// Reset brings back all three rows and hides the filter text container.
		fragment(list).mRootView.findViewById(R.id.reset_filter).performClick();
		AppRunner.waitFor(() -> names(list).size() == 3);
		assertEquals(View.GONE, fragment(list).mRootView.findViewById(R.id.filter_text_container).getVisibility());
	}

	@Test
	public void detailFromListShowsTheExhibitorAndItsTabs() throws Exception {
		HomeActivity home = event().home();
		ExhibitorListActivity list = openList(home);

		ExhibitorDetailActivity detail = openDetail(list, "Alpha Lights");
		assertNotNull(detail);
		List<String> texts = AppRunner.visibleTexts(detail);
		// The texts list is passed as the failure message so a missing item shows what the screen
		// did contain.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Alpha Lights", "300", "About", "Offers", "Notes", "We light booths.")));
	}

	@Test
	public void myBoothsAddFromListRemoveFromDetail() throws Exception {
		// My Booths needs a logged-in user, whose id is taken from the application for the local
		// checks.
		HomeActivity home = PeopleScreens.loggedInHome(event());
		ExhibitorListActivity list = openList(home);
		String userId = ((com.melmebex.app.TBApplication) home.getApplication()).getUserId_2();

		// Ticking the add box shows a toast and records the exhibitor locally at once, while the
		// server relation arrives later, which is why relation() is polled.
		row(list, "Zeta Tools").findViewById(R.id.check_add_toschedule).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains(list.getString(R.string.added_to_mybooth)));
		AppRunner.waitFor(() -> relation().contains("2"));
		assertTrue(new ExhibitorDAOImpl(list).isInMyShow(userId, "2"));

		ExhibitorDetailActivity detail = openDetail(list, "Zeta Tools");
		AppRunner.waitFor(() -> true);
		// An exhibitor already in My Booths offers Remove in the detail menu.
		assertTrue(PeopleScreens.menuTitles(detail).contains(list.getString(R.string.btn_removeFromschedule)));
		PeopleScreens.clickMenu(detail, list.getString(R.string.btn_removeFromschedule));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(list.getString(R.string.removed_from_mybooth)));
		assertFalse(new ExhibitorDAOImpl(list).isInMyShow(userId, "2"));
		// The local removal is checked at once but the server one only after a wait; the menu then
		// offers Add again.
		AppRunner.waitFor(() -> !relation().contains("2"));
		assertTrue(PeopleScreens.menuTitles(detail).contains(list.getString(R.string.btn_addToschedule)));
	}

	static List<String> relation() {
		List<String> ids = new ArrayList<>();
		// Ids are turned into strings so they can be compared with "2" whatever type the server
		// row holds.
		for (Map<String, Object> r : EventServer.rows("571", "tb_user_exhibitor_relation")) {
			ids.add(String.valueOf(r.get("exhibitor_id")));
		}
		return ids;
	}

	@Test
	public void letsMeetEmailWebsiteAndCallHandOverToOtherApps() throws Exception {
		HomeActivity home = event().home();
		ExhibitorListActivity list = openList(home);

		row(list, "Alpha Lights").findViewById(R.id.btn_lets_meet).performClick();
		Intent chooser = PeopleScreens.nextStarted();
		// Let's Meet starts a chooser whose EXTRA_INTENT is an ACTION_SEND with the exhibitor's
		// email and the "Let's Meet" subject.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("alpha@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Let's Meet", send.getStringExtra(Intent.EXTRA_SUBJECT));

		ExhibitorDetailActivity detail = openDetail(list, "Alpha Lights");
		detail.findViewById(R.id.btn_email).performClick();
		send = PeopleScreens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("alpha@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		detail.findViewById(R.id.btn_website).performClick();
		Intent web = PeopleScreens.nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.alpha.example", web.getDataString());

		// Without the phone permission the app asks for it; a denial says so.
		detail.findViewById(R.id.btn_call).performClick();
		// The permission request shows up as a started intent with the platform's
		// REQUEST_PERMISSIONS action, not as a call.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", PeopleScreens.nextStarted().getAction());
		ExhibitorDetailFragment fragment = (ExhibitorDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("single_pane");
		// The result is delivered by hand; with a denial only the toast appears and no call is
		// started.
		fragment.onRequestPermissionsResult(ExhibitorDetailFragment.REQUEST_CALL,
				new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("Phone Call permission was NOT granted.", ShadowToast.getTextOfLatestToast());

		shadowOf(detail).grantPermissions(Manifest.permission.CALL_PHONE);
		detail.findViewById(R.id.btn_call).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// With the permission granted the call first asks for confirmation, and its positive
		// button starts ACTION_CALL to the stored number.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> true);
		Intent call = PeopleScreens.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
	}

	@Test
	public void mapItFromListAndDetailOpensTheBoothOnItsPlan() throws Exception {
		HomeActivity home = event().home();
		ExhibitorListActivity list = openList(home);
		// Zeta Tools has no floor plan, so its map button is hidden.
		assertEquals(View.GONE, row(list, "Zeta Tools").findViewById(R.id.btn_event_mapit).getVisibility());

		row(list, "Alpha Lights").findViewById(R.id.btn_event_mapit).performClick();
		Intent mapIt = PeopleScreens.nextStarted();
		assertEquals(MapItActivity.class.getName(), mapIt.getComponent().getClassName());
		// The map screen gets the floor plan name, the booth and the exhibitor name as extras.
		assertEquals("Hall A", mapIt.getStringExtra("floorplan_name"));
		assertEquals("300", mapIt.getStringExtra("BOOTH_LOCATION"));
		assertEquals("Alpha Lights", mapIt.getStringExtra("BOOTH_NAME"));

		ExhibitorDetailActivity detail = openDetail(list, "Alpha Lights");
		detail.findViewById(R.id.btn_map_it).performClick();
		mapIt = PeopleScreens.nextStarted();
		assertEquals(MapItActivity.class.getName(), mapIt.getComponent().getClassName());
		assertEquals("300", mapIt.getStringExtra("BOOTH_LOCATION"));
	}

	@Test
	public void handoutsOpenTheExhibitorsHandoutList() throws Exception {
		AppRunner app = event();
		// Both handouts belong to exhibitor 1, Alpha Lights.
		app.setTable("tb_exhibitor_handouts", new JSONArray()
				.put(new JSONObject().put("handout_id", 1).put("exhibitor_id", 1).put("website_id", 571)
						.put("handout_name", "Price list").put("handout_file_name", "prices.pdf").put("is_pdf", 1)
						.put("is_active", 1).put("order_index", 1))
				.put(new JSONObject().put("handout_id", 2).put("exhibitor_id", 1).put("website_id", 571)
						.put("handout_name", "Catalogue").put("handout_file_name", "catalogue.pdf").put("is_pdf", 1)
						.put("is_active", 1).put("order_index", 2)));
		HomeActivity home = app.home();
		ExhibitorListActivity list = openList(home);

		ExhibitorDetailActivity zeta = openDetail(list, "Zeta Tools");
		// Zeta Tools has no handouts, so its button is hidden.
		assertEquals(View.GONE, zeta.findViewById(R.id.btn_hand_out).getVisibility());

		ExhibitorDetailActivity detail = openDetail(list, "Alpha Lights");
		detail.findViewById(R.id.btn_hand_out).performClick();
		HandoutActivity handouts = AppRunner.follow(detail, HandoutActivity.class);
		assertNotNull(handouts);
		// The handout list loads asynchronously; once "Catalogue" shows, "Price list" is checked
		// as well.
		AppRunner.waitFor(() -> AppRunner.visibleTexts(handouts).contains("Catalogue"));
		assertTrue(AppRunner.visibleTexts(handouts).contains("Price list"));
	}

	@Test
	public void notesAreSavedWhenTheDetailCloses() throws Exception {
		HomeActivity home = PeopleScreens.loggedInHome(event());
		ExhibitorListActivity list = openList(home);
		row(list, "Zeta Tools").performClick();
		Intent intent = PeopleScreens.nextStarted();
		// The detail is built with its own controller instead of follow, so the test can drive its
		// pause, stop and destroy steps itself.
		ActivityController<ExhibitorDetailActivity> controller = Robolectric.buildActivity(ExhibitorDetailActivity.class, intent).setup();
		ExhibitorDetailFragment fragment = (ExhibitorDetailFragment) controller.get().getSupportFragmentManager().findFragmentByTag("single_pane");
		AppRunner.waitFor(() -> fragment.noteView != null);
		fragment.noteView.setText("Ask about bulk prices");
		// The note is saved as the activity goes through these lifecycle steps; it is read back
		// with a model holding only exhibitor id 2 and the user id.
		controller.pause().stop().destroy();

		ExhibitorModel model = new ExhibitorModel();
		model.setExhibitorId(2);
		model.setUserId(((com.melmebex.app.TBApplication) home.getApplication()).getUserId_2());
		assertEquals("Ask about bulk prices", new ExhibitorDAOImpl(home).getExhibitorsNotes(model));
		// The note reaches the server's notes table later than the local store, hence the wait.
		AppRunner.waitFor(() -> EventServer.rows("571", "tb_user_exhibitor_notes").toString().contains("Ask about bulk prices"));
	}
}

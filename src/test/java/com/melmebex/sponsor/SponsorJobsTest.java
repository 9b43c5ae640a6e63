/*
 * Robolectric tests of the sponsor screens. They run against a fixture event built on the
 * floor-plan test's event, with three sponsor levels, three sponsors and a Sponsors module. Each
 * test starts a home screen from that fixture and opens the sponsor list through it. It waits
 * until the list adapter holds rows, then opens a sponsor's detail by tapping that sponsor's row.
 * From the detail, the tests press the email, website, call and Map It buttons and check the
 * intents started and the pin placed on the floor plan.
 */
package com.melmebex.sponsor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PeopleScreens;
import com.melmebex.R;
import com.melmebex.common.ui.MapItActivity;
import com.melmebex.common.ui.MapItJobsTest;
import com.melmebex.customViews.ResizableImageView;
import com.melmebex.floorplan.FloorPlanJobsTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SponsorJobsTest {

	/**
	 * Builds one active sponsor row for website 571 with a level given by type. Callers chain
	 * optional columns, such as booth, floor plan, contact fields and descriptions, onto the
	 * returned object.
	 */
	static JSONObject sponsor(int id, String name, int type) throws Exception {
		return new JSONObject().put("sponsor_id", id).put("website_id", 571).put("sponsor_type_id", type)
				.put("sponsor_name", name).put("is_active", 1);
	}

	/**
	 * Builds one active level row; type is the key that sponsors point at through sponsor_type_id.
	 */
	static JSONObject level(int type, String name, int order) throws Exception {
		return new JSONObject().put("sponsor_type_id", type).put("sponsor_level", name).put("is_active", 1).put("order_index", order);
	}

	/** Gold (Zenith, Apex Media) above Silver (Mint Labs); Bronze has no sponsor. Plan Hall A with booth 101. */
	static AppRunner event() throws Exception {
		AppRunner app = FloorPlanJobsTest.event();
		// The levels go in as Silver, Gold, Bronze. The test expects Gold sponsors first, which
		// shows the list does not follow table order.
		app.setTable("tb_sponsor_levels", new JSONArray().put(level(3, "Silver", 2)).put(level(2, "Gold", 1))
				.put(level(4, "Bronze", 3)));
		app.setTable("tb_sponsors", new JSONArray()
				.put(sponsor(1, "Zenith", 2).put("sponsor_sub_name", "Cloud services").put("sponsor_booth", "101")
						.put("sponsor_floor_plan", "Hall A").put("sponsor_email", "hello@zenith.example")
						.put("sponsor_tel", "5550111").put("sponsor_web", "zenith.example")
						.put("sponsor_long_description", "Zenith runs clouds.").put("sponsor_offer", "Free trial."))
				.put(sponsor(2, "Mint Labs", 3).put("sponsor_long_description", "Mint Labs tests."))
				.put(sponsor(3, "Apex Media", 2)));
		// The module title is the row that openList taps. The Map It setting supplies the title
		// the map test reads on the map screen.
		PeopleScreens.module(app, "SPONSORS", "Sponsors");
		PeopleScreens.setting(app, "text", "Sponsors_MapIt", "Map It", 1);
		return app;
	}

	/**
	 * Polls after opening because adapter returns null until the list fragment exists; once it
	 * does, the wait lasts until at least one row is loaded.
	 */
	static SponsorListActivity openList(HomeActivity home) {
		SponsorListActivity list = PeopleScreens.open(home, "Sponsors", SponsorListActivity.class);
		assertNotNull(list);
		AppRunner.waitFor(() -> adapter(list) != null && adapter(list).getCount() > 0);
		return list;
	}

	static SponsorListAdapter adapter(SponsorListActivity list) {
		// Returning null while the list fragment is absent lets waitFor poll without a
		// NullPointerException.
		return list.sponsorFragment.listFragment == null ? null : list.sponsorFragment.listFragment.mAdapter;
	}

	static SponsorDetailActivity openDetail(SponsorListActivity list, String name) {
		SponsorListAdapter adapter = adapter(list);
		// Searches the adapter's models by name. getView with no recycled view builds a fresh row,
		// and clicking it must start the detail activity that follow then returns. If no row
		// matches, the AssertionError carries the name that was not found.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((SponsorModel) adapter.getItem(i)).getSponsorName().equals(name)) {
				adapter.getView(i, null, null).performClick();
				SponsorDetailActivity detail = AppRunner.follow(list, SponsorDetailActivity.class);
				assertNotNull(detail);
				return detail;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void sponsorsAreListedByLevelThenName() throws Exception {
		HomeActivity home = event().home();
		SponsorListActivity list = openList(home);

		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter(list).getCount(); i++) names.add(((SponsorModel) adapter(list).getItem(i)).getSponsorName());
		// Both Gold sponsors come first in name order, then the Silver one; Bronze has no sponsor
		// and so gets no row.
		assertEquals(Arrays.asList("Apex Media", "Zenith", "Mint Labs"), names);
		// Only the first row of each level carries its heading. Row 0 starts with Gold, row 1 (the
		// second Gold sponsor) has no heading, and row 2 starts with Silver.
		List<List<String>> rows = PeopleScreens.rows(list.sponsorFragment.listFragment.mListView);
		assertEquals("Gold", rows.get(0).get(0));
		assertTrue(rows.get(0).contains("Apex Media"));
		assertFalse(rows.get(1).contains("Gold"));
		assertEquals("Silver", rows.get(2).get(0));
	}

	@Test
	public void noSponsorsSaysNoData() throws Exception {
		AppRunner app = event();
		// The table is emptied before home() builds the app. openList is not used here, because
		// its wait for a non-empty adapter would never end.
		app.setTable("tb_sponsors", new JSONArray());
		HomeActivity home = app.home();
		SponsorListActivity list = PeopleScreens.open(home, "Sponsors", SponsorListActivity.class);
		AppRunner.waitFor(() -> AppRunner.visibleTexts(list).contains(list.getString(R.string.data_not_available)));
	}

	@Test
	public void detailShowsTheSponsorWithAboutAndOffersOnlyWhereThereIsText() throws Exception {
		HomeActivity home = event().home();
		SponsorListActivity list = openList(home);

		SponsorDetailActivity zenith = openDetail(list, "Zenith");
		List<String> texts = AppRunner.visibleTexts(zenith);
		// The first sponsor has a subtitle, booth, long description and offer, so all of them
		// show, along with its level name.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Zenith", "Cloud services", "Gold", "101", "About", "Offers", "Zenith runs clouds.")));

		SponsorDetailActivity mint = openDetail(list, "Mint Labs");
		texts = AppRunner.visibleTexts(mint);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Mint Labs", "Silver", "About", "Mint Labs tests.")));
		// The second sponsor has no offer, email, booth or floor plan. So its Offers heading,
		// email button and Map It button are hidden, while About shows for its long description.
		assertFalse(texts.contains("Offers"));
		assertEquals(View.GONE, mint.findViewById(R.id.btn_email).getVisibility());
		assertEquals(View.GONE, mint.findViewById(R.id.btn_map_it).getVisibility());
	}

	@Test
	public void contactByEmailWebsiteAndCall() throws Exception {
		HomeActivity home = event().home();
		SponsorDetailActivity detail = openDetail(openList(home), "Zenith");

		detail.findViewById(R.id.btn_email).performClick();
		// The email button's intent carries the stored address as the first EXTRA_EMAIL entry.
		assertEquals("hello@zenith.example", PeopleScreens.chosen().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		detail.findViewById(R.id.btn_website).performClick();
		Intent web = PeopleScreens.nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://zenith.example", web.getDataString());

		// The call button is checked on the detail's single-pane fragment against the stored phone
		// number.
		PeopleScreens.callThroughPermission(detail, detail.getSupportFragmentManager().findFragmentByTag("single_pane"),
				detail.findViewById(R.id.btn_call), "5550111");
	}

	@Test
	public void mapItPinsTheSponsorsBoothAndThePinOpensTheSponsor() throws Exception {
		HomeActivity home = FloorPlanJobsTest.home(event());
		SponsorDetailActivity detail = openDetail(openList(home), "Zenith");

		detail.findViewById(R.id.btn_map_it).performClick();
		MapItActivity map = AppRunner.follow(detail, MapItActivity.class);
		assertNotNull(map);
		assertEquals("Map It", map.getTitle().toString());
		ResizableImageView plan = map.floorplanFragment.floorplanImage;
		// Exactly one pin, labelled with the sponsor's name and its booth 101 from Hall A.
		assertEquals(1, plan.pinPoints.size());
		assertEquals("Zenith", plan.text);
		assertEquals("101", plan.subText);

		MapItJobsTest.tapPopup(plan);
		// Tapping the pin's popup starts the sponsor's detail again; followIntent opens that
		// activity from the started intent.
		Intent back = PeopleScreens.nextStarted();
		assertEquals(SponsorDetailActivity.class.getName(), back.getComponent().getClassName());
		SponsorDetailActivity again = (SponsorDetailActivity) AppRunner.followIntent(back);
		assertTrue(AppRunner.visibleTexts(again).contains("Zenith"));
	}
}

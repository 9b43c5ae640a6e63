/*
 * Robolectric tests for Map It. They start from the exhibitor list, from the schedule, and from a
 * tablet's panes, all on the event FloorPlanJobsTest.event() builds. mapIt() clicks a row's Map It
 * button and follows to the map. tapPopup() first draws the plan so its popup gets a place, then
 * taps that popup. The tests check the pin's position on the plan image, the popup texts, and
 * which screen the popup opens. Some tests edit the event's tables before building the home
 * screen.
 */
package com.melmebex.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PeopleScreens;
import com.melmebex.R;
import com.melmebex.customViews.ResizableImageView;
import com.melmebex.exhibitor.ExhibitorDetailActivity;
import com.melmebex.exhibitor.ExhibitorDetailContainer;
import com.melmebex.exhibitor.ExhibitorFragment;
import com.melmebex.exhibitor.ExhibitorListActivity;
import com.melmebex.exhibitor.ExhibitorListAdapter;
import com.melmebex.floorplan.FloorPlanJobsTest;
import com.melmebex.schedule.ScheduleDetailActivity;
import com.melmebex.schedule.ScheduleFragment;
import com.melmebex.schedule.ScheduleListActivity;
import com.melmebex.schedule.ScheduleListAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapItJobsTest {

	static ExhibitorListActivity exhibitors(HomeActivity home) {
		ExhibitorListActivity list = PeopleScreens.open(home, "Exhibitors", ExhibitorListActivity.class);
		// The test event has two exhibitors; waiting for both keeps mapIt() from searching a
		// half-filled adapter.
		AppRunner.waitFor(() -> adapter(list).getCount() == 2);
		return list;
	}

	static ExhibitorListAdapter adapter(ExhibitorListActivity list) {
		// On a phone the exhibitor list sits in a fragment tagged "single_pane".
		return ((ExhibitorFragment) list.getSupportFragmentManager().findFragmentByTag("single_pane")).listFragment.getmAdapter();
	}

	/** Clicks the Map It of the exhibitor row with that name and follows to the Map It screen. */
	static MapItActivity mapIt(ExhibitorListActivity list, String name) {
		ExhibitorListAdapter adapter = adapter(list);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItems().get(i).getExhibitorName().equals(name)) {
				adapter.getView(i, null, null).findViewById(R.id.btn_event_mapit).performClick();
				MapItActivity map = AppRunner.follow(list, MapItActivity.class);
				assertNotNull(map);
				return map;
			}
		}
		// Reached only when no row carries that name; the error names the exhibitor looked for.
		throw new AssertionError(name);
	}

	/** Draws the plan as the screen would, so that the popup gets its place, and taps the popup. */
	public static void tapPopup(ResizableImageView view) {
		// The popup rectangle is set while drawing, so the view is laid out and drawn onto a 1080
		// x 1920 bitmap before popupRect is read.
		PeopleScreens.layout(view);
		view.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
		RectF popup = view.popupRect;
		assertNotNull(popup);
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at the popup's centre is the tap; no ACTION_UP follows.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, popup.centerX(), popup.centerY(), 0));
		AppRunner.waitFor(() -> true);
	}

	@Test
	public void mapItShowsTheBoothPinWithItsPopupAndThePopupOpensTheExhibitor() throws Exception {
		HomeActivity home = FloorPlanJobsTest.home(FloorPlanJobsTest.event());
		MapItActivity map = mapIt(exhibitors(home), "Bright Lights Co");

		ResizableImageView plan = map.floorplanFragment.floorplanImage;
		assertEquals(1000, plan.getBitmap().getWidth());
		assertEquals(1, plan.pinPoints.size());
		// Booth 102 spans x 600..700 and y 300..360 of the 1000 x 800 image; the pin is at its middle.
		assertEquals(0.65f, plan.pinPoints.get(0).x / plan.getBitmap().getWidth(), 0.001);
		assertEquals(0.4125f, plan.pinPoints.get(0).y / plan.getBitmap().getHeight(), 0.001);
		assertEquals("Bright Lights Co", plan.text);
		assertEquals("102", plan.subText);

		tapPopup(plan);
		Intent detail = PeopleScreens.nextStarted();
		assertEquals(ExhibitorDetailActivity.class.getName(), detail.getComponent().getClassName());
		ExhibitorDetailActivity exhibitor = (ExhibitorDetailActivity) AppRunner.followIntent(detail);
		assertTrue(AppRunner.visibleTexts(exhibitor).contains("Bright Lights Co"));
	}

	@Test
	public void aBoothWithoutAnAreaShowsThePlanWithoutAPinAndAPlanWithoutAnImageSaysSo() throws Exception {
		// A third plan, Hall C, is added to tb_artwork_images; the test later expects it to report
		// as not found.
		org.json.JSONObject hallC = new org.json.JSONObject().put("artwork_image_id", 12).put("website_id", 571)
				.put("image_name", "hall-c.png").put("image_type", "floor_plan").put("device_type", "android")
				.put("is_verified", 1).put("floor_plan_name", "Hall C").put("order_index", 3);
		com.melmebex.AppRunner app = FloorPlanJobsTest.event();
		JSONArray plans = app.table("tb_artwork_images");
		plans.put(hallC);
		app.setTable("tb_artwork_images", plans);
		JSONArray rows = app.table("tb_exhibitor");
		// The first exhibitor row moves to booth "999", so no pin is placed. The second is
		// assigned to Hall C, which is expected to report not found. The test shows these as Acme
		// Displays and Bright Lights Co.
		rows.getJSONObject(0).put("exhibitor_booth", "999");
		rows.getJSONObject(1).put("exhibitor_floor_plan", "Hall C");
		app.setTable("tb_exhibitor", rows);
		HomeActivity home = FloorPlanJobsTest.home(app);
		ExhibitorListActivity list = exhibitors(home);

		MapItActivity map = mapIt(list, "Acme Displays");
		assertNotNull(map.floorplanFragment.floorplanImage.getBitmap());
		// A booth without an area still shows its plan, just with no pin.
		assertTrue(map.floorplanFragment.floorplanImage.pinPoints.isEmpty());

		map = mapIt(list, "Bright Lights Co");
		assertEquals("Floorplan not found", ShadowToast.getTextOfLatestToast());
		// For a plan that can't be shown, a toast reports it and the view holds no bitmap.
		assertNull(map.floorplanFragment.floorplanImage.getBitmap());
	}

	@Test
	public void aSessionsRoomIsPinnedAndItsPopupOpensTheSession() throws Exception {
		com.melmebex.AppRunner app = FloorPlanJobsTest.event();
		JSONArray areas = app.table("tb_floor_plan_pixilation");
		// Adds an area for the session's room on Hall A; the pin is expected at x 150 on a
		// 1000-wide scale.
		areas.put(FloorPlanJobsTest.area(3, "Hall A", "", "Room 102", 100, 600));
		app.setTable("tb_floor_plan_pixilation", areas);
		JSONArray events = app.table("tb_events");
		// The second tb_events row gets Hall A as its floor so its Map It has a plan to use.
		events.getJSONObject(1).put("event_floor_name", "Hall A");
		app.setTable("tb_events", events);
		HomeActivity home = FloorPlanJobsTest.home(app);
		ScheduleListActivity schedule = PeopleScreens.open(home, "Schedule", ScheduleListActivity.class);
		ScheduleFragment fragment = (ScheduleFragment) schedule.getSupportFragmentManager().findFragmentByTag("single_pane");
		AppRunner.waitFor(() -> fragment.listFragment.mAdapter != null && fragment.listFragment.mAdapter.getCount() > 0);
		ScheduleListAdapter adapter = fragment.listFragment.mAdapter;
		int row = -1;
		// Finds the session's row by name; if it were missing, row would stay -1 and getView would
		// fail.
		for (int i = 0; i < adapter.getCount(); i++) {
			if ("Building Better Booths".equals(((com.melmebex.schedule.ScheduleModel) adapter.getItem(i)).getName())) row = i;
		}
		adapter.getView(row, null, null).findViewById(R.id.btn_event_mapit).performClick();
		MapItActivity map = AppRunner.follow(schedule, MapItActivity.class);
		assertNotNull(map);

		ResizableImageView plan = map.floorplanFragment.floorplanImage;
		assertEquals(1, plan.pinPoints.size());
		// The pin x is scaled to a 1000-wide plan before comparing, with a tolerance of 1.
		assertEquals(150f, plan.pinPoints.get(0).x * 1000 / plan.getBitmap().getWidth(), 1);
		assertEquals("Building Better Booths", plan.text);
		tapPopup(plan);
		assertEquals(ScheduleDetailActivity.class.getName(), PeopleScreens.nextStarted().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "large")
	public void onATabletMapItOpensInTheDetailPaneAndThePinOpensTheExhibitorThere() throws Exception {
		HomeActivity home = FloorPlanJobsTest.home(FloorPlanJobsTest.event());
		// On a large screen the home activity hosts the list in a fragment tagged
		// "main_fragmnent".
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("main_fragmnent") != null);
		PeopleScreens.open(home, "Exhibitors", HomeActivity.class);
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("main_fragmnent") instanceof ExhibitorFragment
				&& ((ExhibitorFragment) home.getSupportFragmentManager().findFragmentByTag("main_fragmnent")).listFragment.getmAdapter().getCount() == 2);
		ExhibitorListAdapter adapter = ((ExhibitorFragment) home.getSupportFragmentManager().findFragmentByTag("main_fragmnent")).listFragment.getmAdapter();
		// Takes Acme Displays' row whichever of the two positions it holds.
		int row = adapter.getItems().get(0).getExhibitorName().equals("Acme Displays") ? 0 : 1;
		adapter.getView(row, null, null).findViewById(R.id.btn_event_mapit).performClick();
		// Map It replaces the detail pane with a container, whose plan appears in a child tagged
		// "schedule_detail".
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("detail_fragment") instanceof MapItContainerFragment);
		MapItContainerFragment pane = (MapItContainerFragment) home.getSupportFragmentManager().findFragmentByTag("detail_fragment");
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("schedule_detail") instanceof FloorplanDetailFragment);
		assertTrue(AppRunner.visibleTexts(pane.mRootView).toString(), AppRunner.visibleTexts(pane.mRootView).contains("Map It"));
		FloorplanDetailFragment floorplan = (FloorplanDetailFragment) home.getSupportFragmentManager().findFragmentByTag("schedule_detail");
		assertEquals("Acme Displays", floorplan.floorplanImage.text);

		tapPopup(floorplan.floorplanImage);
		// The popup swaps the detail pane to the exhibitor container, whose "detail" fragment
		// shows the exhibitor's name.
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("detail_fragment") instanceof ExhibitorDetailContainer);
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("detail") != null);
		View detail = home.getSupportFragmentManager().findFragmentByTag("detail").getView();
		assertEquals("Acme Displays", ((android.widget.TextView) detail.findViewById(R.id.detail_title)).getText().toString());
	}
}

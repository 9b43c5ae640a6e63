/*
 * Tests the floor plan module under Robolectric. event builds an app with two plan rows and their
 * PNG files, two booth areas on Hall A, and exhibitors placed at those booths. home grants storage
 * and waits for the first sync to copy the images, and openList and openPlan then navigate from
 * home to the list and on to a plan. tapBitmapPoint turns image-pixel coordinates into view
 * coordinates through the view's private image matrix before sending a down/up pair. tapPopup
 * draws the view so popupBounds is set, then touches its centre. The tests cover list order, the
 * empty view, missing images, booth taps, and the tablet two-pane and full-screen flow.
 */
package com.melmebex.floorplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PeopleScreens;
import com.melmebex.R;
import com.melmebex.exhibitor.ExhibitorDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FloorPlanJobsTest {

	/** A floor plan served by the event: an artwork row and its image (width x height pixels). */
	public static JSONObject plan(AppRunner app, int id, String name, String image, int order) throws Exception {
		// Each image is written into the event's files/artwork directory, which mkdirs creates if
		// needed, so that the sync has a file to bring.
		File dir = app.eventDir.resolve("files/artwork").toFile();
		dir.mkdirs();
		// Every plan image is 1000 by 800 pixels whatever its name, which is why the detail test
		// expects a bitmap width of 1000.
		ImageIO.write(new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB), "png", new File(dir, image));
		return new JSONObject().put("artwork_image_id", id).put("website_id", 571).put("image_name", image)
				.put("image_type", "floor_plan").put("device_type", "android").put("is_verified", 1)
				.put("floor_plan_name", name).put("order_index", order);
	}

	/** A booth (or room) area of a plan, in the image's pixels. */
	public static JSONObject area(int id, String plan, String booth, String room, int x, int y) throws Exception {
		// Every area is 100 by 60 pixels from its (x, y) corner. For example, area 1 at 200,300
		// spans x 200 to 300 and y 300 to 360, so a tap at 210,310 hits it and one at 50,50 hits
		// no booth.
		return new JSONObject().put("pixilation_id", id).put("website_id", 571).put("floor_plan_name", plan)
				.put("booth_name", booth).put("room_name", room).put("x", x).put("y", y).put("w", 100).put("h", 60);
	}

	/** Hall A with booths 101 and 102, Hall B; Acme at 101 on Hall A. */
	public static AppRunner event() throws Exception {
		AppRunner app = PeopleScreens.newApp();
		// Hall B is inserted first but has order_index 2, and Hall A second with 1, so the list
		// test proves the plans are sorted by order_index rather than by insertion order.
		app.setTable("tb_artwork_images", new JSONArray().put(plan(app, 11, "Hall B", "hall-b.png", 2))
				.put(plan(app, 10, "Hall A", "hall-a.png", 1)));
		app.setTable("tb_floor_plan_pixilation", new JSONArray()
				.put(area(1, "Hall A", "101", "Hall A", 200, 300))
				.put(area(2, "Hall A", "102", "Hall A", 600, 300)));
		JSONArray exhibitors = app.table("tb_exhibitor");
		// The first two exhibitor rows from PeopleScreens.newApp are moved to booths 101 and 102
		// on Hall A, giving each area an exhibitor to show.
		exhibitors.getJSONObject(0).put("exhibitor_name", "Acme Displays").put("exhibitor_booth", "101")
				.put("exhibitor_floor_plan", "Hall A");
		exhibitors.getJSONObject(1).put("exhibitor_booth", "102").put("exhibitor_floor_plan", "Hall A");
		app.setTable("tb_exhibitor", exhibitors);
		PeopleScreens.module(app, "FLOORPLANS", "Floor Plans");
		PeopleScreens.setting(app, "text", "Exhibitors_MapIt", "Map It", 1);
		return app;
	}

	/**
	 * The home screen once the first sync has brought the plans' images: the user grants the
	 * storage permissions the app asks for after the sync.
	 */
	public static HomeActivity home(AppRunner app) {
		HomeActivity home = app.home();
		String[] storage = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// The shadow grant makes later permission checks pass. The two result codes of 0 equal
		// PackageManager.PERMISSION_GRANTED for both storage permissions.
		org.robolectric.Shadows.shadowOf(home.getApplication()).grantPermissions(storage);
		home.onRequestPermissionsResult(4, storage, new int[]{0, 0});
		String dir = ((com.melmebex.app.TBApplication) home.getApplication()).getDirectoryPath();
		// Both the finished sync and hall-a.png in the app directory are awaited, so a detail
		// screen opened afterwards can load its bitmap.
		AppRunner.waitFor(() -> !home.isSyncRunning && new File(dir + "hall-a.png").exists());
		return home;
	}

	static FloorPlanListActivity openList(HomeActivity home) {
		FloorPlanListActivity list = PeopleScreens.open(home, "Floor Plans", FloorPlanListActivity.class);
		assertNotNull(list);
		return list;
	}

	static FloorPlanDetailsActivity openPlan(FloorPlanListActivity list, int position) {
		ListView rows = list.listFragment.listView;
		// performItemClick needs a row view, so one is built from the adapter for that position,
		// and the position also serves as the id.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		FloorPlanDetailsActivity detail = AppRunner.follow(list, FloorPlanDetailsActivity.class);
		assertNotNull(detail);
		return detail;
	}

	/** Lays the view out, then taps it at a point of its bitmap. */
	static void tapBitmapPoint(View view, float x, float y) throws Exception {
		PeopleScreens.layout(view);
		// getImgMatrix is not public, so it is called through reflection. Mapping the bitmap point
		// through that matrix gives the view point the user would touch at the current zoom and
		// pan.
		Method m = view.getClass().getDeclaredMethod("getImgMatrix");
		m.setAccessible(true);
		float[] p = {x, y};
		((Matrix) m.invoke(view)).mapPoints(p);
		tap(view, p[0], p[1]);
	}

	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up share one down time and the up comes 10 ms later, forming a short tap at a
		// single point.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		AppRunner.waitFor(() -> true);
	}

	/** Draws the view, as the screen would, so that its popup gets its place, and taps the popup. */
	static void tapPopup(ResizablefloorImageView view) {
		// Drawing onto a 1080 by 1920 bitmap is what gives the popup its bounds. Without it
		// popupBounds stays null and the next assert fails. Only a down event is then sent, at the
		// popup's centre.
		view.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
		RectF popup = view.popupBounds;
		assertNotNull(popup);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, popup.centerX(), popup.centerY(), 0));
		AppRunner.waitFor(() -> true);
	}

	@Test
	public void browseListsThePlansInOrder() throws Exception {
		HomeActivity home = home(event());
		FloorPlanListActivity list = openList(home);

		AppRunner.waitFor(() -> list.listFragment.adapter != null);
		// Each row comes back as a list of its texts. Hall A (order 1) must come before Hall B
		// (order 2).
		assertEquals(Arrays.asList(Arrays.asList("Hall A"), Arrays.asList("Hall B")), PeopleScreens.rows(list.listFragment.listView));
	}

	@Test
	public void noPlansShowsTheEmptyView() throws Exception {
		AppRunner app = event();
		// The plans table is emptied before the home screen is built. app.home is used without the
		// storage grant because no images are needed.
		app.setTable("tb_artwork_images", new JSONArray());
		HomeActivity home = app.home();
		FloorPlanListActivity list = openList(home);

		AppRunner.waitFor(() -> list.listFragment.adapter != null);
		assertEquals(0, list.listFragment.listView.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.listFragment.listView.getEmptyView().getVisibility());
	}

	@Test
	public void openingAPlanShowsItsImageZoomed() throws Exception {
		HomeActivity home = home(event());
		FloorPlanDetailsActivity detail = openPlan(openList(home), 0);

		assertEquals("Hall A", detail.getTitle().toString());
		ResizablefloorImageView image = detail.detailsFragment.floorPlanImageView;
		assertNotNull(image.getBitmap());
		assertEquals(1000, image.getBitmap().getWidth());
		// The two pins are the two Hall A areas, booths 101 and 102.
		assertEquals(2, image.pins.size());
	}

	@Test
	public void aPlanWhoseImageIsMissingSaysSo() throws Exception {
		AppRunner app = event();
		// Removing Hall B's image before home means the sync has no file for it. Position 1 is
		// Hall B because the list is sorted by order_index.
		new File(app.eventDir.toFile(), "files/artwork/hall-b.png").delete();
		HomeActivity home = home(app);
		FloorPlanDetailsActivity detail = openPlan(openList(home), 1);

		assertEquals("Floorplan not found", ShadowToast.getTextOfLatestToast());
		assertEquals(null, detail.detailsFragment.floorPlanImageView.getBitmap());
	}

	@Test
	public void tappingABoothOfAPlanWhoseImageIsMissingDoesNothing() throws Exception {
		AppRunner app = event();
		// A third area, booth 201 on Hall B, and the second exhibitor moved there give the plan
		// whose image is missing exactly one pin.
		app.setTable("tb_floor_plan_pixilation", app.table("tb_floor_plan_pixilation").put(area(3, "Hall B", "201", "Hall B", 200, 300)));
		JSONArray exhibitors = app.table("tb_exhibitor");
		exhibitors.getJSONObject(1).put("exhibitor_booth", "201").put("exhibitor_floor_plan", "Hall B");
		app.setTable("tb_exhibitor", exhibitors);
		new File(app.eventDir.toFile(), "files/artwork/hall-b.png").delete();
		FloorPlanDetailsActivity detail = openPlan(openList(home(app)), 1);
		ResizablefloorImageView image = detail.detailsFragment.floorPlanImageView;
		assertEquals(1, image.pins.size());

		// 210,310 lies inside booth 201's area, yet no label or popup text appears because the
		// plan has no bitmap.
		tapBitmapPoint(image, 210, 310);
		assertEquals(0, image.labels.size());
		assertEquals(null, image.text);
	}

	@Test
	public void tappingABoothShowsItsExhibitorAndThePopupOpensTheDetail() throws Exception {
		HomeActivity home = home(event());
		FloorPlanDetailsActivity detail = openPlan(openList(home), 0);
		ResizablefloorImageView image = detail.detailsFragment.floorPlanImageView;

		// Outside every booth nothing is placed.
		tapBitmapPoint(image, 50, 50);
		assertEquals(0, image.labels.size());

		// 210,310 falls in booth 101's area (200 to 300, 300 to 360), whose exhibitor is the one
		// renamed in event.
		tapBitmapPoint(image, 210, 310);
		assertTrue(image.popupVisible);
		assertEquals("Acme Displays", image.text);
		assertEquals("101", image.subText);
		PinPoint pin = image.labels.get(image.labels.size() - 1);
		// A pin x of 250, within 1, is the horizontal centre of the area from 200 to 300.
		assertEquals(250f, pin.x, 1);

		tapPopup(image);
		// The popup touch starts the exhibitor detail activity for the exhibitor at the booth.
		ExhibitorDetailActivity exhibitor = AppRunner.follow(detail, ExhibitorDetailActivity.class);
		assertNotNull(exhibitor);
		assertTrue(AppRunner.visibleTexts(exhibitor).contains("Acme Displays"));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "large")
	public void onATabletThePlanOpensBesideTheListGoesFullScreenAndItsBoothsOpenTheExhibitor() throws Exception {
		// With the "large" qualifier Robolectric uses tablet resources, so the list and the detail
		// live as fragments inside HomeActivity under the tags main_fragmnent and detail_fragment.
		HomeActivity home = home(event());
		// After the first sync a tablet opens its first module; then the user picks Floor Plans.
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("main_fragmnent") != null);
		PeopleScreens.open(home, "Floor Plans", HomeActivity.class);
		FloorPlanListFragment list = (FloorPlanListFragment) home.getSupportFragmentManager().findFragmentByTag("main_fragmnent");
		AppRunner.waitFor(() -> list.adapter != null);
		// Position 1 is Hall B, whose artwork id is 11, so the static currentArtworkId must become
		// 11.
		list.listView.performItemClick(null, 1, 1);
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("detail_fragment") instanceof FloorPlanDetailsFragmentConatiner);
		assertEquals(11, FloorPlanListFragment.currentArtworkId);
		FloorPlanDetailsFragmentConatiner pane = (FloorPlanDetailsFragmentConatiner) home.getSupportFragmentManager().findFragmentByTag("detail_fragment");
		AppRunner.waitFor(() -> pane.detailsFragment.floorPlanImageView != null && pane.detailsFragment.floorPlanImageView.getBitmap() != null);

		// Full screen is started as its own activity, carrying the plan's name in the
		// floorplan_name extra.
		pane.mRootView.findViewById(R.id.imgBtnFullScreen).performClick();
		android.content.Intent full = PeopleScreens.nextStarted();
		assertEquals(FullScreenFloorPlanDetailsActivity.class.getName(), full.getComponent().getClassName());
		assertEquals("Hall B", full.getStringExtra("floorplan_name"));
		FullScreenFloorPlanDetailsActivity fullScreen = (FullScreenFloorPlanDetailsActivity) AppRunner.followIntent(full);
		AppRunner.waitFor(() -> fullScreen.floorPlanDetailsFragmentConatiner.detailsFragment.floorPlanImageView.getBitmap() != null);
		View close = fullScreen.floorPlanDetailsFragmentConatiner.mRootView.findViewById(R.id.imgBtnFullScreenClose);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertTrue(fullScreen.isFinishing());

		// Position 0 picks Hall A. Waiting until the detail fragment is no longer pane makes sure
		// a new fragment has replaced it.
		list.listView.performItemClick(null, 0, 0);
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("detail_fragment") != pane
				&& home.getSupportFragmentManager().findFragmentByTag("detail_fragment") instanceof FloorPlanDetailsFragmentConatiner);
		FloorPlanDetailsFragmentConatiner hallA = (FloorPlanDetailsFragmentConatiner) home.getSupportFragmentManager().findFragmentByTag("detail_fragment");
		AppRunner.waitFor(() -> hallA.detailsFragment.floorPlanImageView != null && hallA.detailsFragment.floorPlanImageView.getBitmap() != null);
		ResizablefloorImageView image = hallA.detailsFragment.floorPlanImageView;
		// 610,310 lies in booth 102's area (600 to 700, 300 to 360), whose exhibitor name comes
		// from the base data.
		tapBitmapPoint(image, 610, 310);
		assertEquals("Bright Lights Co", image.text);
		tapPopup(image);
		// On a tablet the popup opens the exhibitor as a detail-pane fragment in HomeActivity
		// instead of starting a new activity.
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("detail_fragment") instanceof com.melmebex.exhibitor.ExhibitorDetailContainer);
		assertTrue(AppRunner.visibleTexts(home).contains("Bright Lights Co"));
	}
}

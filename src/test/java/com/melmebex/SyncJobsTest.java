package com.melmebex;

import static com.melmebex.HomeKit.row;
import static com.melmebex.HomeKit.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.melmebex.alert.AlertsActivity;
import com.melmebex.alert.AlertsListFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.RelDatabaseHandler;
import com.melmebex.exhibitor.ExhibitorFragment;
import com.melmebex.exhibitor.ExhibitorListActivity;
import com.melmebex.exhibitor.ExhibitorListAdapter;
import com.melmebex.exhibitor.ExhibitorModel;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.myshow.MyShowListActivity;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import eventserver.EventServer;

/** Sync, configuration refresh, artwork, My Show at once, table refresh. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

	static final String OFFLINE_HINT = "You do not have an internet connection. To save your MyShow selections and notes, tap the Sync icon on the main screen when the red badge appears.";

	AppRunner app;

	@Before
	public void setUp() throws Exception {
		CoreJobs.reset();
		app = new AppRunner();
		app.setTable("tb_exhibitor", rows(exhibitor(1, "Alpha Lights", "300"), exhibitor(2, "Zeta Tools", "120"),
				exhibitor(3, "Mid Corp", "500")));
	}

	@After
	public void tearDown() {
		CoreJobs.settle();
	}

	static JSONObject exhibitor(int id, String name, String booth) throws Exception {
		return row("exhibitor_id", id, "website_id", 571, "exhibitor_type_id", 1, "exhibitor_name", name,
				"exhibitor_booth", booth, "featured_exhibitor", "0", "is_active", 1, "updated_date", "2025-05-01 09:00:00");
	}

	static ExhibitorListAdapter exhibitorList(HomeActivity home) {
		ExhibitorListActivity list = HomeKit.open(home, "Exhibitors", ExhibitorListActivity.class);
		ExhibitorFragment f = (ExhibitorFragment) list.getSupportFragmentManager().findFragmentByTag("single_pane");
		AppRunner.waitFor(() -> f.listFragment.getmAdapter() != null && f.listFragment.getmAdapter().getCount() > 0);
		return f.listFragment.getmAdapter();
	}

	static List<String> exhibitors(HomeActivity home) {
		List<String> names = new ArrayList<>();
		for (ExhibitorModel m : exhibitorList(home).getItems()) names.add(m.getExhibitorName());
		return names;
	}

	/** Ticks the My Booths box of an exhibitor's row. */
	static void tick(ExhibitorListAdapter list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItems().get(i).getExhibitorName().equals(name)) {
				list.getView(i, null, null).findViewById(R.id.check_add_toschedule).performClick();
				CoreJobs.settle();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Taps the sync button on home and waits until the sync, the artwork and the configuration check are done. */
	static void sync(HomeActivity home) {
		ShadowToast.reset();
		home.findViewById(R.id.sync_container).performClick();
		AppRunner.waitFor(() -> ShadowToast.shownToastCount() > 0);
		CoreJobs.settle();
	}

	static TreeSet<String> serverBooths() {
		TreeSet<String> ids = new TreeSet<>();
		for (Map<String, Object> r : EventServer.rows("571", "tb_user_exhibitor_relation")) ids.add(String.valueOf(r.get("exhibitor_id")));
		return ids;
	}

	static String queued(Context context, String flag) {
		RelDatabaseHandler log = new RelDatabaseHandler(context);
		return flag.equals("insert") ? log.getInsertedRecords("tb_user_exhibitor_relation", "exhibitor_id")
				: log.getDeletedRecords("tb_user_exhibitor_relation", "exhibitor_id");
	}

	// The first sync brings the rows the server holds to the screen that reads them; a row the
	// organizer changes or adds afterwards arrives with the next sync, and the others stay.
	@Test
	public void syncBringsTheServersRowsAndItsLaterChangesToTheScreens() throws Exception {
		HomeActivity home = app.home();
		assertEquals(List.of("Zeta Tools", "Alpha Lights", "Mid Corp"), exhibitors(home));

		EventServer.change("571", "tb_exhibitor", "exhibitor_id", exhibitor(2, "Zeta Tools & Dies", "120"));
		EventServer.change("571", "tb_exhibitor", "exhibitor_id", exhibitor(4, "Nova Signs", "410"));
		TBUtils.addPreferences("KEY_SYNC_REQUIRE", true, home);
		sync(home);

		assertEquals("Sync completed.", ShadowToast.getTextOfLatestToast());
		assertFalse(TBUtils.getPreferences("KEY_SYNC_REQUIRE", true, home));
		assertEquals(List.of("Zeta Tools & Dies", "Alpha Lights", "Nova Signs", "Mid Corp"), exhibitors(home));
	}

	// A tap is counted on the device, and the next sync hands the counts to the server and
	// clears them on the device.
	@Test
	public void clickCountsGoToTheServerWithTheNextSync() throws Exception {
		HomeActivity home = app.home();
		home.findViewById(R.id.powered_by_tb).performClick();
		assertTrue(HomeKit.clicks(home).contains("40 Powered By"));

		sync(home);
		assertTrue(EventServer.rows("571", "srv_click_counts").stream()
				.anyMatch(r -> "40".equals(String.valueOf(r.get("click_code")))));
		assertEquals(List.of(), HomeKit.clicks(home));
	}

	// A table the server sends whole replaces what the app held, so a removed row is gone.
	@Test
	public void aTableSentWholeReplacesTheRowsTheAppHeld() throws Exception {
		HomeActivity home = app.home();
		app.setTable("tb_exhibitor", rows(exhibitor(3, "Mid Corp", "500")));
		app.load();
		sync(home);

		assertEquals(List.of("Mid Corp"), exhibitors(home));
	}

	// Without a network the sync is refused with a notice; when the server does not answer the
	// sync reports an error and the app keeps its data.
	@Test
	public void syncNeedsTheNetworkAndReportsAServerFailure() throws Exception {
		HomeActivity home = app.home();
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		home.findViewById(R.id.sync_container).performClick();
		assertTrue(CoreJobs.dialogTexts().contains("An internet connection is required for this action."));

		shadowOf(cm).setActiveNetworkInfo(network);
		EventServer.setOffline(true);
		sync(home);
		assertEquals("An error occurred while syncing. Please try again.", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Zeta Tools", "Alpha Lights", "Mid Corp"), exhibitors(home));
	}

	// A My Booths change reaches the server at once; while the server can't be reached the
	// change waits in the offline log (with a one-time hint), and the next sync sends it.
	@Test
	public void myShowChangesGoOutAtOnceOrWithTheNextSync() throws Exception {
		app.setTable("tb_user_exhibitor_relation", rows(row("user_id", 1, "exhibitor_id", 3, "updated_date", "2025-05-01 09:00:00")));
		HomeActivity home = CoreJobs.loginAs(app, "jane.doe@example.com", "expo2025");
		ExhibitorListAdapter list = exhibitorList(home);

		tick(list, "Zeta Tools");
		assertEquals(new TreeSet<>(List.of("2", "3")), serverBooths());
		assertEquals("", queued(home, "insert"));

		EventServer.setOffline(true);
		tick(list, "Mid Corp");
		assertTrue(ShadowToast.showedToast(OFFLINE_HINT));
		ShadowToast.reset();
		tick(list, "Alpha Lights");
		assertFalse(ShadowToast.showedToast(OFFLINE_HINT));
		assertEquals("3", queued(home, "delete"));
		assertEquals("1", queued(home, "insert"));
		assertEquals(new TreeSet<>(List.of("2", "3")), serverBooths());

		EventServer.setOffline(false);
		sync(home);
		assertEquals(new TreeSet<>(List.of("1", "2")), serverBooths());
		assertEquals("", queued(home, "insert"));
		assertEquals("", queued(home, "delete"));
	}

	// A configuration the organizer changed reaches home with the next check, which says so and
	// rebuilds the grid; an unchanged one leaves home as it is.
	@Test
	public void aChangedConfigurationRebuildsTheHomeGrid() throws Exception {
		HomeActivity home = app.home();
		sync(home);
		assertFalse(CoreJobs.dialogTexts().contains(CONFIG_CHANGED));

		JSONObject config = app.config();
		CoreJobs.module(config, "FAQS", "Questions", 1, "");
		CoreJobs.module(config, "SPEAKERS", "Speakers", 0, "");
		app.setConfig(config);
		app.load();
		sync(home);

		assertTrue(CoreJobs.dialogTexts().containsAll(List.of("Event Updated", CONFIG_CHANGED)));
		List<String> grid = captions(home);
		assertTrue(grid.toString(), grid.contains("Questions"));
		assertFalse(grid.toString(), grid.contains("Speakers"));
	}

	static final String CONFIG_CHANGED = "The event details have changed and have been reloaded.";

	static List<String> captions(HomeActivity home) {
		List<String> captions = new ArrayList<>();
		for (AppModuleInfo m : home.mIconListFragment.mItems) captions.add(m.getIcon_name());
		return captions;
	}

	static JSONObject artwork(int id, String type, String name, String device, String size, int verified) throws Exception {
		return row("artwork_image_id", id, "website_id", 571, "image_type", type, "image_name", name, "device_type", device,
				"width_height", size, "is_verified", verified, "floor_plan_name", name, "order_index", id,
				"updated_date", "2025-05-01 09:00:00");
	}

	static File artworkFile(HomeActivity home, String name) {
		return new File(((TBApplication) home.getApplication()).getDirectoryPath(), name);
	}

	static Intent permissionRequest() {
		for (Intent i; (i = HomeKit.next()) != null; ) {
			if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) return i;
		}
		throw new AssertionError("no permission request");
	}

	// After a sync the app asks for storage; refused, it says so and downloads nothing; granted
	// (at the next sync), it downloads the event's verified artwork for Android.
	@Test
	public void artworkIsDownloadedOnceStorageIsGranted() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		app.setTable("tb_artwork_images", rows(artwork(1, "floor_plan", "hall-a.png", "android", "", 1),
				artwork(2, "splash", "landing.png", "android", "800x1280", 1),
				artwork(3, "floor_plan", "hall-b.png", "android", "", 0),
				artwork(4, "splash", "landing-ios.png", "iphone", "800x1280", 1)));
		Path files = app.eventDir.resolve("files/artwork");
		Files.createDirectories(files);
		for (String name : List.of("hall-a.png", "landing.png", "hall-b.png", "landing-ios.png")) {
			Files.write(files.resolve(name), name.getBytes());
		}
		HomeActivity home = app.home();

		HomeKit.answerPermissions(home, permissionRequest(), PackageManager.PERMISSION_DENIED);
		assertEquals("Storage permission were NOT granted", ShadowToast.getTextOfLatestToast());
		CoreJobs.settle();
		assertFalse(artworkFile(home, "hall-a.png").exists());

		sync(home);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		HomeKit.answerPermissions(home, permissionRequest(), PackageManager.PERMISSION_GRANTED);
		CoreJobs.settle();
		assertEquals("hall-a.png", new String(Files.readAllBytes(artworkFile(home, "hall-a.png").toPath())));
		assertTrue(artworkFile(home, "landing.png").exists());
		assertFalse(artworkFile(home, "hall-b.png").exists());
		assertFalse(artworkFile(home, "landing-ios.png").exists());
	}

	static TreeSet<String> mySchedule(Context context) {
		TreeSet<String> ids = new TreeSet<>();
		DatabaseHandler db = new DatabaseHandler(context);
		db.open();
		try (Cursor c = db.database.rawQuery("select event_id from tb_user_event_relation", null)) {
			while (c.moveToNext()) ids.add(c.getString(0));
		} finally {
			db.close();
		}
		return ids;
	}

	// My Show reloads the user's schedule table from the server when it opens, so a session
	// added elsewhere is there; when the server fails it says so and keeps what it held.
	@Test
	public void myShowRefreshesTheScheduleTable() throws Exception {
		HomeActivity home = CoreJobs.loginAs(app, "jane.doe@example.com", "expo2025");
		assertEquals(new TreeSet<>(List.of("1")), mySchedule(home));
		EventServer.change("571", "tb_user_event_relation", "event_id", row("user_id", 1, "event_id", 3));

		ShadowToast.reset();
		HomeKit.open(home, "My Show", MyShowListActivity.class);
		PersonalKit.toast("My Schedule has been refreshed.");
		assertEquals(new TreeSet<>(List.of("1", "3")), mySchedule(home));

		EventServer.setOffline(true);
		HomeKit.open(home, "My Show", MyShowListActivity.class);
		PersonalKit.toast("Something went wrong. Please try again.");
		assertEquals(new TreeSet<>(List.of("1", "3")), mySchedule(home));
	}

	// An app update that raises the database version puts the packaged database in place and
	// keeps each note the user wrote, once.
	@Test
	public void aDatabaseUpdateKeepsTheUsersNotes() throws Exception {
		HomeActivity home = app.home();
		DatabaseHandler db = new DatabaseHandler(home);
		db.open();
		db.database.execSQL("insert into tb_user_event_notes values(1, 1, 'Bring the badge')");
		db.database.setVersion(6);
		db.close();

		assertEquals(1, CoreJobs.count(home, "tb_user_event_notes"));
	}

	static JSONObject alert(int site, int id, String title) throws Exception {
		return row("announcement_id", id, "website_id", site, "title", title, "description", title + ".", "announcement_date", "2025-06-10",
				"announcement_time", "08:00:00", "is_active", "1", "updated_date", "2025-05-01 09:00:00");
	}

	// In a child event the alerts list shows the parent's and the event's alerts; pulling to
	// refresh reloads both tables from the server.
	@Test
	public void childEventAlertsRefreshBothEventsTables() throws Exception {
		JSONArray websites = app.table("tb_websites");
		JSONObject parent = websites.getJSONObject(0).put("website_type_id", 3);
		JSONObject child = new JSONObject(parent.toString()).put("website_id", 601).put("parent_id", 571)
				.put("website_type_id", 1).put("event_name", "Spring Summit").put("sort_order", 1);
		app.setTable("tb_websites", websites.put(child));
		Files.createDirectories(app.eventDir.resolve("571"));
		Files.createDirectories(app.eventDir.resolve("601"));
		app.setTable("571/tb_announcements", rows(alert(571, 1, "Parking opens at 7")));
		app.setTable("601/tb_announcements", rows(alert(601, 2, "Summit badge pickup")));
		app.load();
		EventsListActivity events = AppRunner.start(EventsListActivity.class);
		ListView eventList = events.findViewById(R.id.list);
		AppRunner.waitFor(() -> eventList.getAdapter() != null && eventList.getAdapter().getCount() == 1
				&& TBUtils.getPreferences("is_synced", false, events) && !CoreJobs.busy());
		eventList.performItemClick(eventList.getAdapter().getView(0, null, eventList), 0, 0);
		HomeActivity home = AppRunner.follow(events, HomeActivity.class);
		AppRunner.waitFor(() -> TBUtils.getPreferences("is_synced", false, home) && !CoreJobs.busy());

		home.findViewById(R.id.alert_button_container).performClick();
		AlertsActivity screen = PersonalKit.next(AlertsActivity.class);
		ListView list = screen.findViewById(R.id.alertlist);
		AppRunner.waitFor(() -> PersonalKit.texts(list).contains("Summit badge pickup"));
		assertTrue(PersonalKit.texts(list).contains("Parking opens at 7"));

		EventServer.change("571", "tb_announcements", "announcement_id", alert(571, 3, "Shuttle every 20 minutes"));
		EventServer.change("601", "tb_announcements", "announcement_id", alert(601, 4, "Summit lunch in the foyer"));
		((AlertsListFragment) screen.getSupportFragmentManager().findFragmentByTag("single_pane")).onRefresh();
		AppRunner.waitFor(() -> PersonalKit.texts(list).contains("Summit lunch in the foyer"));
		List<String> texts = PersonalKit.texts(list);
		assertTrue(texts.toString(), texts.containsAll(List.of("Parking opens at 7", "Shuttle every 20 minutes",
				"Summit badge pickup", "Summit lunch in the foyer")));
	}
}

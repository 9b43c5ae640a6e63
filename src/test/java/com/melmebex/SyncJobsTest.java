package com.melmebex;

import static com.melmebex.HomeKit.row;
import static com.melmebex.HomeKit.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melmebex.db.handler.RelDatabaseHandler;
import com.melmebex.exhibitor.ExhibitorFragment;
import com.melmebex.exhibitor.ExhibitorListActivity;
import com.melmebex.exhibitor.ExhibitorListAdapter;
import com.melmebex.exhibitor.ExhibitorModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import eventserver.EventServer;

/** Jobs J19, J24, J31, J48 and J49 of jobs-core: sync, configuration refresh, artwork, My Show at once, table refresh. */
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

	// J19: the first sync brings the rows the server holds to the screen that reads them; a row the
	// organizer changes or adds afterwards arrives with the next sync, and the others stay.
	@Test
	public void syncBringsTheServersRowsAndItsLaterChangesToTheScreens() throws Exception {
		HomeActivity home = app.home();
		assertEquals(List.of("Zeta Tools", "Alpha Lights", "Mid Corp"), exhibitors(home));

		EventServer.change("571", "tb_exhibitor", "exhibitor_id", exhibitor(2, "Zeta Tools & Dies", "120"));
		EventServer.change("571", "tb_exhibitor", "exhibitor_id", exhibitor(4, "Nova Signs", "410"));
		sync(home);

		assertEquals("Sync completed.", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Zeta Tools & Dies", "Alpha Lights", "Nova Signs", "Mid Corp"), exhibitors(home));
	}

	// J19: a table the server sends whole replaces what the app held, so a removed row is gone.
	@Test
	public void aTableSentWholeReplacesTheRowsTheAppHeld() throws Exception {
		HomeActivity home = app.home();
		app.setTable("tb_exhibitor", rows(exhibitor(3, "Mid Corp", "500")));
		app.load();
		sync(home);

		assertEquals(List.of("Mid Corp"), exhibitors(home));
	}

	// J19: without a network the sync is refused with a notice; when the server does not answer the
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

	// J48: a My Booths change reaches the server at once; while the server can't be reached the
	// change waits in the offline log (with a one-time hint), and J19: the next sync sends it.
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
}

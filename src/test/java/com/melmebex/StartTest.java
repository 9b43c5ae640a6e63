/*
 * Robolectric tests of the start flow. Each test prepares event data through AppRunner, publishes
 * it with load(), then drives StartActivity or HomeActivity. Because the screens fill in
 * asynchronously, each test waits on a visible result with AppRunner.waitFor before it asserts.
 * CoreJobs.settle runs after every test.
 */
package com.melmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() {
		CoreJobs.settle();
	}

	/**
	 * Builds one module row for the configuration, with the caption stored under icon_name,
	 * is_active as 1 or 0, an empty passcode and sort_order; for example module("EXHIBITORS",
	 * "Booths", 0, 2) is an inactive row placed second.
	 */
	static JSONObject module(String label, String caption, int active, int order) throws Exception {
		return new JSONObject().put("label", label).put("icon_name", caption).put("is_active", active)
				.put("passcode", "").put("sort_order", order);
	}

	@Test
	public void homeListsExactlyTheActiveModules() throws Exception {
		AppRunner app = new AppRunner();
		JSONObject config = app.config();
		// Three modules with the middle one inactive, so the grid should hold only Agenda and
		// Presenters, in sort order, and leave out Booths.
		config.put("module", new JSONArray().put(module("SCHEDULE", "Agenda", 1, 1))
				.put(module("EXHIBITORS", "Booths", 0, 2)).put(module("SPEAKERS", "Presenters", 1, 3)));
		app.setConfig(config);
		app.load();

		HomeActivity home = AppRunner.start(HomeActivity.class);

		assertNotNull(home);
		// The grid fills after the activity starts, so the exact comparison below only runs once
		// any caption is visible.
		AppRunner.waitFor(() -> !AppRunner.visibleTexts(home.findViewById(R.id.icon_grid)).isEmpty());
		assertEquals(Arrays.asList("Agenda", "Presenters"), AppRunner.visibleTexts(home.findViewById(R.id.icon_grid)));
	}

	@Test
	public void configurationErrorShowsTheErrorDialogAndStaysOffHome() throws Exception {
		AppRunner app = new AppRunner();
		JSONArray websites = app.table("tb_websites");
		// Dropping the config field from the first website row makes the configuration response
		// unusable, which the test expects to surface as error_config_response.
		websites.getJSONObject(0).remove("config");
		app.setTable("tb_websites", websites);
		app.load();

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		String error = start.getString(R.string.error_config_response);

		// Passes only when the latest dialog exists and its view tree shows the error text.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& AppRunner.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(error));
		Intent next = shadowOf(start.getApplication()).getNextStartedActivity();
		// No activity may have been started at all, so a null intent also passes; any started
		// activity must not be HomeActivity.
		assertTrue(next == null || !HomeActivity.class.getName().equals(next.getComponent().getClassName()));
	}

	@Test
	public void offlineFirstLaunchReachesHomeOnceTheNetworkIsBack() throws Exception {
		new AppRunner().load();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved before it is cleared, so it can be restored after the
		// no-connection dialog appears.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains(start.getString(R.string.no_internet_connection)));
		shadowOf(cm).setActiveNetworkInfo(network);
		// The network is back before Try Again is tapped, so the retried start is expected to end
		// on HomeActivity.
		CoreJobs.clickInDialog("Try Again");

		assertNotNull(AppRunner.follow(start, HomeActivity.class));
	}
}

/*
 * Checks under Robolectric that the four custom home tiles open no screen and are each logged
 * under their own click id, and that a passcode-locked tile is logged only after its passcode is
 * submitted. Each test builds an AppRunner, adds tiles to its configuration through PersonalKit
 * and CoreJobs, opens home, taps captions through HomeKit and then reads the click log back.
 */
package com.melmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The custom tiles CUSTOM1-CUSTOM4 (phone). */
@RunWith(RobolectricTestRunner.class)
public class CustomTilesJobsTest {

	@Before
	public void newProcess() {
		PersonalKit.newProcess();
	}

	// A custom tile opens no screen; each tap is counted under its own click id
	@Test
	public void eachCustomTileIsCountedAndOpensNothing() throws Exception {
		AppRunner app = new AppRunner();
		for (int i = 1; i <= 4; i++) {
			PersonalKit.module(app, "CUSTOM" + i, "Custom " + i);
		}
		HomeActivity home = app.home();
		// Drops whatever home's own start queued, so the null check below only sees what the four
		// taps started.
		shadowOf(home.getApplication()).clearNextStartedActivities();
		for (int i = 1; i <= 4; i++) {
			HomeKit.tap(home, "Custom " + i);
		}
		assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
		assertFalse(home.isFinishing());
		// containsAll rather than equality, because the log may hold entries other than these
		// taps.
		assertTrue(HomeKit.clicks(home).containsAll(List.of("109 Custom1", "110 Custom2", "111 Custom3", "112 Custom4")));
	}

	@Test
	public void aLockedCustomTileIsCountedOnlyOnceUnlocked() throws Exception {
		AppRunner app = new AppRunner();
		PersonalKit.module(app, "CUSTOM3", "Custom 3");
		org.json.JSONObject config = app.config();
		// Reapplies CUSTOM3 with is_active 3 and passcode tile3, the setting under which this test
		// expects a tap to ask for the passcode instead of logging.
		CoreJobs.module(config, "CUSTOM3", "Custom 3", 3, "tile3");
		app.setConfig(config);
		HomeActivity home = app.home();
		HomeKit.tap(home, "Custom 3");
		assertTrue(CoreJobs.dialogTexts().contains("Please enter the passcode for this feature."));
		// Showing the prompt alone must not log the tap.
		assertFalse(HomeKit.clicks(home).contains("111 Custom3"));

		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_passcode)).setText("tile3");
		d.findViewById(R.id.btn_submit).performClick();
		AppRunner.waitFor(() -> true);
		// Filtering to the 111 entries and comparing with a one-item list proves the tile is
		// logged exactly once, after the passcode is accepted.
		assertEquals(List.of("111 Custom3"), HomeKit.clicks(home).stream().filter(c -> c.startsWith("111 ")).toList());
	}
}

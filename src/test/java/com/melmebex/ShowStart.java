package com.melmebex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

/**
 * The README's start command (not a test of a job): runs the launcher under Robolectric with the
 * stand-in server serving an event folder (-Devent=…, the sample event by default), lets the start
 * flow finish and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowStart {

	@Test
	public void show() throws Exception {
		AppRunner app = new AppRunner(Paths.get(System.getProperty("event", "stubs/sample-event")));
		app.load();
		HomeActivity home = AppRunner.start(HomeActivity.class);
		if (home == null) {
			System.out.println("The app did not reach its home screen.");
			return;
		}
		AppRunner.waitFor(() -> !AppRunner.visibleTexts(home.findViewById(R.id.icon_grid)).isEmpty());
		System.out.println("Home screen:");
		for (String text : AppRunner.visibleTexts(home)) {
			System.out.println("  " + text);
		}
	}
}

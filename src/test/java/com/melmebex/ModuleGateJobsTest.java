/*
 * Robolectric job tests of how the home grid gates its modules: a module set up with 3 and a
 * passcode asks for the passcode before it opens, and one set up with 2 asks a guest to log in
 * first. Each test builds the event configuration, starts home and taps a grid cell through
 * CoreJobs. It then reads the dialog, the toast, the intents home started and the ENABLED_MODULES
 * preference. setUp resets CoreJobs and then makes a fresh runner, and tearDown lets it settle.
 */
package com.melmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.melmebex.about.AboutActivity;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.login.LoginActivity;
import com.melmebex.login.LoginCombinationFragment;
import com.melmebex.schedule.ScheduleListActivity;
import com.melmebex.utility.TBUtils;

@RunWith(RobolectricTestRunner.class)
public class ModuleGateJobsTest {

	AppRunner app;

	@Before
	public void setUp() throws Exception {
		CoreJobs.reset();
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		CoreJobs.settle();
	}

	/**
	 * Home with one module, Schedule, locked by the passcode "open123".
	 */
	HomeActivity homeWithLockedSchedule() throws Exception {
		JSONObject config = app.config();
		CoreJobs.module(config, "SCHEDULE", "Schedule", 3, "open123");
		app.setConfig(config);
		return app.home();
	}

	/**
	 * Fills the latest dialog's passcode field and presses its submit button, so a caller must
	 * have opened the passcode dialog first.
	 */
	static void submitPasscode(String code) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_passcode)).setText(code);
		d.findViewById(R.id.btn_submit).performClick();
		AppRunner.waitFor(() -> true);
	}

	/**
	 * Pops the next intent home itself started, so each call consumes one and null means nothing
	 * was started since the last call.
	 */
	static Intent next(HomeActivity home) {
		return shadowOf(home).getNextStartedActivity();
	}

	// A passcode-locked module asks for its passcode; the right one (in any case) opens it
	// and keeps it open from then on.
	@Test
	public void passcodeUnlocksTheModule() throws Exception {
		HomeActivity home = homeWithLockedSchedule();
		CoreJobs.tapModule(home, "Schedule");
		assertTrue(CoreJobs.dialogTexts().contains("Please enter the passcode for this feature."));
		assertNull(next(home));

		// The upper-case entry against the configured "open123" shows that the passcode comparison
		// ignores case.
		submitPasscode("OPEN123");
		Intent opened = next(home);
		assertEquals(ScheduleListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Schedule", opened.getStringExtra(Intent.EXTRA_TITLE));
		// Unlocked labels are kept each followed by a comma, so unlocking only SCHEDULE stores
		// "SCHEDULE,".
		assertEquals("SCHEDULE,", TBUtils.getPreferences("ENABLED_MODULES", "", home));

		// With the label stored, a second tap opens the screen at once, without a dialog.
		CoreJobs.tapModule(home, "Schedule");
		assertEquals(ScheduleListActivity.class.getName(), next(home).getComponent().getClassName());
	}

	// Unlocking another module after About does not lock About again.
	@Test
	public void aboutStaysOpenAfterAnotherModuleIsUnlocked() throws Exception {
		JSONObject config = app.config();
		CoreJobs.module(config, "ABOUT", "About", 3, "about1");
		CoreJobs.module(config, "SCHEDULE", "Schedule", 3, "open123");
		app.setConfig(config);
		HomeActivity home = app.home();
		CoreJobs.tapModule(home, "About");
		submitPasscode("about1");
		assertEquals(AboutActivity.class.getName(), next(home).getComponent().getClassName());
		CoreJobs.tapModule(home, "Schedule");
		submitPasscode("open123");
		assertEquals(ScheduleListActivity.class.getName(), next(home).getComponent().getClassName());

		// About was unlocked first, so this checks that unlocking Schedule added to the stored
		// list rather than replacing it.
		CoreJobs.tapModule(home, "About");
		assertTrue(!CoreJobs.dialogTexts().contains("Please enter the passcode for this feature."));
		assertEquals(AboutActivity.class.getName(), next(home).getComponent().getClassName());
	}

	// An empty passcode is asked for again; a wrong one is refused and closes the dialog.
	@Test
	public void emptyOrWrongPasscodeKeepsTheModuleLocked() throws Exception {
		HomeActivity home = homeWithLockedSchedule();
		CoreJobs.tapModule(home, "Schedule");
		// Kept so the isShowing checks below look at this same dialog after each submit.
		Dialog dialog = ShadowDialog.getLatestDialog();

		// Blank spaces count as empty, so the dialog stays open for another try.
		submitPasscode("  ");
		assertEquals("Please enter Password.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		submitPasscode("guess");
		assertEquals("Incorrect password. Please try again.", ShadowToast.getTextOfLatestToast());
		assertTrue(!dialog.isShowing());
		// A wrong passcode starts nothing and stores no label.
		assertNull(next(home));
		assertEquals("", TBUtils.getPreferences("ENABLED_MODULES", "", home));
	}

	// A guest is told a login-only module needs a login; "Cancel" stays, "Login" leaves for
	// the login choice.
	@Test
	public void guestIsSentToLoginFromALoginOnlyModule() throws Exception {
		JSONObject config = app.config();
		CoreJobs.module(config, "ATTENDEES", "Attendees", 2, "");
		app.setConfig(config);
		// Guest path: the event offers a login choice, and "No Login" reaches home without a user;
		// the wait ends once home's first sync has set is_synced.
		CoreJobs.loginBy(app, "LoginCombination");
		app.load();
		LoginActivity choice = AppRunner.start(LoginActivity.class);
		CoreJobs.click(choice, "No Login");
		HomeActivity home = AppRunner.follow(choice, HomeActivity.class);
		AppRunner.waitFor(() -> TBUtils.getPreferences("is_synced", Boolean.FALSE, home));

		CoreJobs.tapModule(home, "Attendees");
		assertTrue(CoreJobs.dialogTexts().contains("Please log in to use this feature."));
		assertTrue(CoreJobs.dialogTexts().contains(home.getString(R.string.require_login_title)));
		// Cancel must leave home where it is, so nothing is started.
		CoreJobs.clickInDialog("Cancel");
		assertNull(next(home));

		CoreJobs.tapModule(home, "Attendees");
		CoreJobs.clickInDialog("Login");
		LoginActivity login = AppRunner.follow(home, LoginActivity.class);
		assertNotNull(login);
		AppRunner.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container) instanceof LoginCombinationFragment);
		// The guest has no user group yet on the login screen.
		assertEquals("", TBUtils.getPreferences("user_group", "", login));
	}

	// A signed-in user opens the login-only module directly.
	@Test
	public void signedInUserOpensALoginOnlyModule() throws Exception {
		JSONObject config = app.config();
		CoreJobs.module(config, "ATTENDEES", "Attendees", 2, "");
		app.setConfig(config);
		HomeActivity home = CoreJobs.loginAs(app, "jane.doe@example.com", "expo2025");

		CoreJobs.tapModule(home, "Attendees");
		assertEquals(AttendeeListActivity.class.getName(), next(home).getComponent().getClassName());
	}
}

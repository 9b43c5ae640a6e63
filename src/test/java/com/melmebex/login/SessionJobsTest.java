/*
 * Tests how a signed-in session ends. Each test sets up the event's tables and configuration
 * through AppRunner, signs in through CoreJobs.loginAs, acts on HomeActivity, then follows the
 * activity it starts to LoginActivity and checks which preferences and tables have been cleared.
 * Sessions end in three ways: the Logout module's confirmation dialog, a sync after the user is
 * made inactive in the event's users.json, or a sync after the ForceLogout feature is switched on.
 * One test instead checks that an event without login never shows the Logout module.
 */
package com.melmebex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

	AppRunner app;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a reset shared state and a new AppRunner, so preferences and
		// server data from earlier tests are not carried over.
		CoreJobs.reset();
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		CoreJobs.settle();
	}

	/**
	 * The two messages and the Logout module are stored before loginAs, so the home screen it
	 * returns already has them: one message to Jane and one from her, which the logout test later
	 * expects to be wiped.
	 */
	HomeActivity janeAtHome() throws Exception {
		app.setTable("tb_messages", new JSONArray()
				.put(new JSONObject().put("message_id", 1).put("sender_id", 2).put("receiver_id", 1).put("subject", "Hello").put("message", "Hi Jane"))
				.put(new JSONObject().put("message_id", 2).put("sender_id", 1).put("receiver_id", 2).put("subject", "Re: Hello").put("message", "Hi")));
		JSONObject config = app.config();
		CoreJobs.module(config, "LOGOUT", "Logout", 1, "");
		app.setConfig(config);
		return CoreJobs.loginAs(app, "jane.doe@example.com", "expo2025");
	}

	/**
	 * Fails the test unless home has started LoginActivity.
	 */
	static LoginActivity nextLogin(HomeActivity home) {
		LoginActivity login = AppRunner.follow(home, LoginActivity.class);
		assertNotNull(login);
		return login;
	}

	// "Logout" asks first; "yes" ends the session and opens the login form.
	@Test
	public void logoutAsksThenClearsTheSessionAndOpensLogin() throws Exception {
		HomeActivity home = janeAtHome();
		assertEquals("1", TBUtils.getPreferences("attendee_id", "", home));
		assertEquals(2, CoreJobs.count(home, "tb_messages"));

		CoreJobs.tapModule(home, "Logout");
		assertTrue(CoreJobs.dialogTexts().contains(home.getString(R.string.logout_msg)));
		// Answering "no" must leave the session in place, which the unchanged attendee_id shows.
		CoreJobs.clickInDialog(home.getString(R.string.no));
		assertEquals("1", TBUtils.getPreferences("attendee_id", "", home));

		CoreJobs.tapModule(home, "Logout");
		CoreJobs.clickInDialog(home.getString(R.string.yes));

		LoginActivity login = nextLogin(home);
		assertEquals(LoginActivity.LoginView.Login, login.loginType);
		assertTrue(home.isFinishing());
		assertEquals("", TBUtils.getPreferences("key_user_token", "", login));
		assertEquals("", TBUtils.getPreferences("attendee_id", "", login));
		// The Boolean.FALSE default means this passes both when is_synced was reset to false and
		// when it was removed.
		assertEquals(false, TBUtils.getPreferences("is_synced", Boolean.FALSE, login));
		assertEquals(0, CoreJobs.count(login, "tb_messages"));
	}

	// An event without login has no Logout on its home grid.
	@Test
	public void noLoginEventHasNoLogout() throws Exception {
		JSONObject config = app.config();
		CoreJobs.module(config, "LOGOUT", "Logout", 1, "");
		app.setConfig(config);
		HomeActivity home = app.home();
		AppRunner.waitFor(() -> !AppRunner.visibleTexts(home.findViewById(R.id.icon_grid)).isEmpty());
		assertTrue(AppRunner.visibleTexts(home.findViewById(R.id.icon_grid)).contains("About"));
		assertTrue(!AppRunner.visibleTexts(home.findViewById(R.id.icon_grid)).contains("Logout"));
	}

	// When the organizer disables the login, the next configuration check logs the user out.
	@Test
	public void disabledLoginIsLoggedOutOnTheNextCheck() throws Exception {
		HomeActivity home = janeAtHome();
		// Jane is switched to inactive only after she is signed in. The event is then reloaded so
		// that the sync tap's configuration check sees the change.
		JSONArray users = new JSONArray(Files.readString(app.eventDir.resolve("users.json")));
		users.getJSONObject(0).put("is_active", "0");
		Files.writeString(app.eventDir.resolve("users.json"), users.toString());
		app.load();

		home.findViewById(R.id.sync_container).performClick();

		LoginActivity login = nextLogin(home);
		assertEquals(LoginActivity.LoginView.Login, login.loginType);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The Event Organizer has disabled your Login."));
		assertEquals("", TBUtils.getPreferences("key_user_token", "", login));
	}

	// A configuration that forces logout sends the user to the login form, and the login is
	// refused while the organizer keeps it forced.
	@Test
	public void forcedLogoutBlocksLoginUntilLifted() throws Exception {
		HomeActivity home = janeAtHome();
		JSONObject config = app.config();
		CoreJobs.feature(config, "ForceLogout", "1");
		app.setConfig(config);
		app.load();

		home.findViewById(R.id.sync_container).performClick();

		LoginActivity login = nextLogin(home);
		assertTrue(TBUtils.getPreferences("force_logout", false, login));
		assertEquals("", TBUtils.getPreferences("attendee_id", "", login));
		// The form's fields are set directly; they keep their text, so the second login click
		// further down sends the same credentials again.
		LoginFragment form = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
		form.mEmailView.setText("jane.doe@example.com");
		form.mPasswordView.setText("expo2025");
		form.getView().findViewById(R.id.btn_login).performClick();
		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains("Error. Please try again."));
		assertEquals("", TBUtils.getPreferences("attendee_id", "", login));

		// The same config object is changed back and reloaded, lifting the forced logout before
		// the retry.
		CoreJobs.feature(config, "ForceLogout", "0");
		app.setConfig(config);
		app.load();
		form.getView().findViewById(R.id.btn_login).performClick();
		assertNotNull(AppRunner.follow(login, HomeActivity.class));
		assertEquals("1", TBUtils.getPreferences("attendee_id", "", login));
		// The default here is true, so this passes only if force_logout is stored as false after
		// the successful login.
		assertTrue(!TBUtils.getPreferences("force_logout", true, login));
	}
}

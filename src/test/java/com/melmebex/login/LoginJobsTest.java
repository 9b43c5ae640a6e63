package com.melmebex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.utility.AES;
import com.melmebex.utility.TBUtils;

import eventserver.EventServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	static final String PASSPHRASE = "sample-event-passphrase";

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

	LoginActivity startLogin(String loginFeature) throws Exception {
		CoreJobs.loginBy(app, loginFeature);
		app.load();
		LoginActivity login = AppRunner.start(LoginActivity.class);
		assertNotNull(login);
		return login;
	}

	static Fragment shown(LoginActivity login) {
		return login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
	}

	static void type(LoginActivity login, int id, String text) {
		((EditText) shown(login).getView().findViewById(id)).setText(text);
	}

	/** Fills in the registration form and submits it. */
	static void register(LoginActivity login, String email, String password, String confirmation) {
		type(login, R.id.email, email);
		type(login, R.id.password, password);
		type(login, R.id.confirm_password, confirmation);
		shown(login).getView().findViewById(R.id.registerButton).performClick();
	}

	static CharSequence error(LoginActivity login, int id) {
		return ((EditText) shown(login).getView().findViewById(id)).getError();
	}

	// A login-only event starts on the login form; the user's login opens home and keeps
	// the session and the encrypted credentials.
	@Test
	public void loginOnlyEventLogsInThroughTheLoginForm() throws Exception {
		LoginActivity login = startLogin("LoginOnly");
		assertTrue(shown(login) instanceof LoginFragment);

		type(login, R.id.email, "jane.doe@example.com");
		type(login, R.id.password, "expo2025");
		shown(login).getView().findViewById(R.id.btn_login).performClick();

		HomeActivity home = AppRunner.follow(login, HomeActivity.class);
		assertNotNull(home);
		assertEquals("1", TBUtils.getPreferences("attendee_id", "", home));
		assertEquals("Jane Doe", TBUtils.getPreferences("KEY_USER_NAME", "", home));
		assertEquals("jane.doe@example.com",
				AES.decryptStrAndFromBase64(TBUtils.getPreferences("KEY_LOGIN_NAME", "", home), PASSPHRASE));
		assertEquals("expo2025",
				AES.decryptStrAndFromBase64(TBUtils.getPreferences("KEY_LOGIN_PASSWORD", "", home), PASSPHRASE));
		assertTrue(!TBUtils.getPreferences("key_user_token", "", home).isEmpty());
	}

	// Empty e-mail and password are flagged on their fields and nothing is sent.
	@Test
	public void loginWithEmptyFieldsShowsFieldRequired() throws Exception {
		LoginActivity login = startLogin("LoginOnly");
		shown(login).getView().findViewById(R.id.btn_login).performClick();
		AppRunner.waitFor(() -> true);

		String required = login.getString(R.string.error_field_required);
		assertEquals(required, String.valueOf(error(login, R.id.email)));
		assertEquals(required, String.valueOf(error(login, R.id.password)));
		assertNull(((LoginFragment) shown(login)).mAuthTask);
	}

	// A wrong password is refused by the server and shown.
	@Test
	public void loginWithWrongPasswordShowsLoginFailed() throws Exception {
		LoginActivity login = startLogin("LoginOnly");
		type(login, R.id.email, "jane.doe@example.com");
		type(login, R.id.password, "wrong");
		shown(login).getView().findViewById(R.id.btn_login).performClick();

		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains("Invalid email or password."));
		assertTrue(CoreJobs.dialogTexts().contains(login.getString(R.string.login_failed)));
		assertEquals("", TBUtils.getPreferences("key_user_token", "", login));
	}

	// A sign-in answered with no JSON (the server is down) shows the error and brings the
	// login form back.
	@Test
	public void loginAnsweredWithoutJsonShowsTheErrorAndTheForm() throws Exception {
		LoginActivity login = startLogin("LoginOnly");
		type(login, R.id.email, "jane.doe@example.com");
		type(login, R.id.password, "expo2025");
		EventServer.setOffline(true);
		shown(login).getView().findViewById(R.id.btn_login).performClick();

		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains(login.getString(R.string.internet_connection_not_available)));
		assertTrue(shown(login).getView().findViewById(R.id.btn_login).isShown());
		assertNull(((LoginFragment) shown(login)).mAuthTask);
	}

	// An event without login signs the device in by itself: the server registers the device
	// user, the app keeps its session and the device credentials, encrypted.
	@Test
	public void noLoginEventSignsTheDeviceInAndOpensHome() throws Exception {
		HomeActivity home = app.home();

		String deviceUser = AES.decryptStrAndFromBase64(TBUtils.getPreferences("KEY_LOGIN_NAME", "", home), PASSPHRASE);
		assertTrue(deviceUser.endsWith("@melmebex.com"));
		assertEquals(home.getString(R.string.tripbuilderpwd),
				AES.decryptStrAndFromBase64(TBUtils.getPreferences("KEY_LOGIN_PASSWORD", "", home), PASSPHRASE));
		assertTrue(EventServer.users().stream().anyMatch(u -> deviceUser.equals(u.get("email"))));
		assertEquals("0", TBUtils.getPreferences("key_user_id", "", home));
		assertTrue(!TBUtils.getPreferences("key_user_token", "", home).isEmpty());
	}

	// The choice screen offers the configured ways in; entering without login makes a guest.
	@Test
	public void loginCombinationOffersTheWaysInAndEntersAsGuest() throws Exception {
		LoginActivity login = startLogin("LoginCombination");
		assertTrue(shown(login) instanceof LoginCombinationFragment);
		assertEquals(Arrays.asList("Login Combination Tip.", "Login Only", "Login And Register", "No Login"),
				AppRunner.visibleTexts(shown(login).getView()));

		CoreJobs.click(login, "No Login");

		HomeActivity home = AppRunner.follow(login, HomeActivity.class);
		assertNotNull(home);
		assertEquals("NoLogin", TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", home));
		assertEquals("NoLogin", TBUtils.getPreferences("user_group", "", home));
	}

	// "Login Only" opens the login form in login-only mode, "Login And Register" the
	// registration form; back returns to the choice.
	@Test
	public void loginCombinationButtonsOpenLoginAndRegistration() throws Exception {
		LoginActivity login = startLogin("LoginCombination");
		CoreJobs.click(login, "Login Only");
		AppRunner.waitFor(() -> shown(login) instanceof LoginFragment);
		assertTrue(TBUtils.getPreferences("LOGINONLY", false, login));
		assertTrue(AppRunner.visibleTexts(shown(login).getView()).contains("Username"));

		login.onBackPressed();
		AppRunner.waitFor(() -> shown(login) instanceof LoginCombinationFragment);
		CoreJobs.click(login, "Login And Register");
		AppRunner.waitFor(() -> shown(login) instanceof RegistrationFragment);
		assertEquals("RegisterAndLogin", TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", login));
	}

	// A new account is registered on the server and logged in.
	@Test
	public void registrationCreatesTheAccountAndOpensHome() throws Exception {
		LoginActivity login = startLogin("LoginAndRegister");
		assertTrue(shown(login) instanceof RegistrationFragment);

		register(login, "sam.new@example.com", "secret1", "secret1");

		HomeActivity home = AppRunner.follow(login, HomeActivity.class);
		assertNotNull(home);
		assertTrue(EventServer.users().stream().anyMatch(u -> "sam.new@example.com".equals(u.get("email"))
				&& "secret1".equals(u.get("password"))));
		assertEquals("sam.new@example.com",
				AES.decryptStrAndFromBase64(TBUtils.getPreferences("KEY_LOGIN_NAME", "", home), PASSPHRASE));
		assertTrue(!TBUtils.getPreferences("key_user_token", "", home).isEmpty());
	}

	// An address whose ending is longer than four letters is accepted and registered.
	@Test
	public void registrationAcceptsALongAddressEnding() throws Exception {
		LoginActivity login = startLogin("LoginAndRegister");
		register(login, "jane@example.travel", "secret1", "secret1");

		assertNotNull(AppRunner.follow(login, HomeActivity.class));
		assertTrue(EventServer.users().stream().anyMatch(u -> "jane@example.travel".equals(u.get("email"))));
	}

	// A mismatched confirmation, a password with a space and a malformed e-mail are each
	// flagged, and nothing is registered.
	@Test
	public void registrationFlagsMismatchSpaceAndBadEmail() throws Exception {
		LoginActivity login = startLogin("LoginAndRegister");
		register(login, "sam.new-at-example", "sec ret", "secret");
		AppRunner.waitFor(() -> true);

		assertEquals(login.getString(R.string.error_password_match), String.valueOf(error(login, R.id.confirm_password)));
		assertEquals(login.getString(R.string.space_in_password), String.valueOf(error(login, R.id.password)));
		assertEquals(login.getString(R.string.error_invalid_email), String.valueOf(error(login, R.id.email)));
		assertEquals(1, EventServer.users().size());
	}

	// An address the server already holds is refused with "already registered".
	@Test
	public void registrationOfAKnownAddressSaysAlreadyRegistered() throws Exception {
		LoginActivity login = startLogin("LoginAndRegister");
		register(login, "jane.doe@example.com", "secret1", "secret1");

		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains("This email address is already registered."));
		assertTrue(CoreJobs.dialogTexts().contains(login.getString(R.string.already_registered)));
		assertEquals("", TBUtils.getPreferences("key_user_token", "", login));
	}

	// "forgot password" sends a reset for a known address and returns to the login form.
	@Test
	public void resetPasswordSendsTheResetAndReturns() throws Exception {
		LoginActivity login = startLogin("LoginOnly");
		shown(login).getView().findViewById(R.id.forgot_password).performClick();
		AppRunner.waitFor(() -> shown(login) instanceof ResetPasswordFragment);
		assertTrue(AppRunner.visibleTexts(shown(login).getView()).contains("Reset Password"));

		type(login, R.id.email, "jane.doe@example.com");
		shown(login).getView().findViewById(R.id.btn_submit).performClick();

		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains("A new password has been sent to jane.doe@example.com."));
		assertTrue(CoreJobs.dialogTexts().contains(login.getString(R.string.password_sent)));
		AppRunner.waitFor(() -> shown(login) instanceof LoginFragment);
		assertEquals(1, EventServer.rows("571", "srv_password_resets").size());
	}

	// A malformed address is flagged; an unknown one is reported as not found.
	@Test
	public void resetPasswordChecksTheAddress() throws Exception {
		LoginActivity login = startLogin("LoginOnly");
		shown(login).getView().findViewById(R.id.forgot_password).performClick();
		AppRunner.waitFor(() -> shown(login) instanceof ResetPasswordFragment);

		type(login, R.id.email, "jane.doe");
		shown(login).getView().findViewById(R.id.btn_submit).performClick();
		AppRunner.waitFor(() -> true);
		assertEquals(login.getString(R.string.error_invalid_email), String.valueOf(error(login, R.id.email)));

		type(login, R.id.email, "nobody@example.com");
		shown(login).getView().findViewById(R.id.btn_submit).performClick();
		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains("Email address not found"));
		assertTrue(shown(login) instanceof ResetPasswordFragment);
		assertEquals(0, EventServer.rows("571", "srv_password_resets").size());
	}

	/** The event has terms of use, at their second version. */
	void termsOfUse() throws Exception {
		JSONObject config = app.config();
		CoreJobs.feature(config, "HasTermsOfUse", "1");
		app.setConfig(config);
		JSONArray websites = app.table("tb_websites");
		websites.getJSONObject(0).put("tc_count", 2);
		app.setTable("tb_websites", websites);
	}

	// The terms popup shows on home after the first sync; its pages open in the app's web
	// view, a rejection only explains, and the acceptance is sent and remembered.
	@Test
	public void termsOfUseArePresentedAndAccepted() throws Exception {
		termsOfUse();
		HomeActivity home = app.home();
		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains("Privacy Terms Text."));
		Dialog terms = ShadowDialog.getLatestDialog();

		CoreJobs.clickInDialog("Terms of Use");
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals("http://127.0.0.1:8765/files/terms.html", page.getStringExtra(TermsAndConditionDetailActivity.URL));
		TermsAndConditionDetailActivity detail = (TermsAndConditionDetailActivity) AppRunner.followIntent(page);
		assertTrue(AppRunner.visibleTexts(detail).contains(home.getString(R.string.title_activity_terms_and_condition_detail)));
		CoreJobs.click(terms.getWindow().getDecorView(), "Privacy Policy");
		assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra(TermsAndConditionDetailActivity.TYPE, 0));

		CoreJobs.click(terms.getWindow().getDecorView(), "Reject");
		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains(home.getString(R.string.accept_terms_privacy)));
		assertTrue(terms.isShowing());
		CoreJobs.clickInDialog("OK");

		CoreJobs.click(terms.getWindow().getDecorView(), "Accept");
		AppRunner.waitFor(() -> TBUtils.getPreferences("STR_TERMS_OF_USE_COUNTER", -1, home) == 2);
		assertTrue(!terms.isShowing());
		assertEquals("1", EventServer.rows("571", "srv_terms").get(0).get("flag"));
	}

	// Before sign-in: on a later launch, terms this device has not accepted come before the
	// login, which goes on to home once they are accepted.
	@Test
	public void unacceptedTermsComeFirstOnTheNextLaunch() throws Exception {
		termsOfUse();
		app.home();
		CoreJobs.reset();

		TermsAndConditionBlankActivity terms = AppRunner.start(TermsAndConditionBlankActivity.class);
		assertNotNull(terms);
		AppRunner.waitFor(() -> CoreJobs.dialogTexts().contains("Privacy Terms Text."));
		CoreJobs.clickInDialog("Accept");
		HomeActivity home = AppRunner.follow(terms, HomeActivity.class);
		assertNotNull(home);
		AppRunner.waitFor(() -> TBUtils.getPreferences("STR_TERMS_OF_USE_COUNTER", -1, home) == 2);
	}
}

/*
 * Hosts the login screens as fragments in one container and picks the first screen from the
 * "login_view" intent extra, defaulting to registration when there are no extras. The chosen
 * LoginView decides whether the login and registration screens are put on the back stack. A back
 * press either behaves normally or, for a child website, restores the parent website's id and logs
 * in again through LoginController, which is given the handler created in onCreate.
 */
package com.melmebex.login;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentTransaction;

import com.melmebex.BaseActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class LoginActivity extends BaseActivity {

	public static enum LoginView {
		Login, Registration, ForgotPassward, LoginCombination
	}

	/**
	 * Created in onCreate; it must exist before goParentScreen passes it to LoginController.
	 */
	public Handler mHandler;
	/**
	 * Set only from the intent extra; it stays null when the intent has no extras.
	 */
	public LoginView loginType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mHandler = new Handler();
		TBConfiguration.getInstence(this).getAppConfig().getHasTermsOfUse();
			// Only Login, Registration and LoginCombination have branches here; ForgotPassward
			// adds no fragment.
			if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().size() > 0) {
				// The extra is read back as the serialized LoginView enum value.
				loginType = (LoginView) getIntent().getExtras().get("login_view");
				if (loginType == LoginView.Login) {
					setUpLoginView();
				} else if (loginType == LoginView.Registration) {
					// Registration clears LOGINONLY so that an earlier login-only choice does not
					// carry over.
					TBUtils.addPreferences("LOGINONLY", false, this);
					setUpRegistrationView();
				} else if (loginType == LoginView.LoginCombination) {
					setUpLoginComboView();
				}
			} else {
				setUpRegistrationView();
			}
	}

	@Override
	public void onBackPressed() {
		// Comparing the literal first means a null parent id also goes to goParentScreen; only "0"
		// gets the default back behaviour.
		if("0".equals(TBConfiguration.getInstence(this).getParentWebsiteId())){
			super.onBackPressed();
		}else{
			goParentScreen();
		}
	}

	/**
	 * Sets enter, exit and pop animations and pushes onto the back stack, so back slides the
	 * previous screen in again.
	 */
	public void setUpResetPassView() {
		ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();

		FragmentTransaction fragTransac = getSupportFragmentManager().beginTransaction();
		fragTransac.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
				R.anim.slide_out_right);
		fragTransac.replace(R.id.login_fragment_container, resetPasswordFragment, "login_view");
		fragTransac.addToBackStack(null);
		fragTransac.commit();
	}

	public void setUpLoginView() {
		LoginFragment loginFragment = new LoginFragment();
		FragmentTransaction fragTransac = getSupportFragmentManager().beginTransaction();
		fragTransac.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		fragTransac.replace(R.id.login_fragment_container, loginFragment, "login_view");
		// Only when reached from the combination screen is this pushed onto the back stack, so
		// back returns to that choice; otherwise the screen is replaced with no history.
		if (loginType == LoginView.LoginCombination) {
			fragTransac.addToBackStack(null);
		}
		fragTransac.commit();
	}

	public void setUpLoginComboView() {
		LoginCombinationFragment loginCombinationFragment = new LoginCombinationFragment();
		FragmentTransaction fragTransac = getSupportFragmentManager().beginTransaction();
		fragTransac.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		fragTransac.replace(R.id.login_fragment_container, loginCombinationFragment, "member_view");
		fragTransac.commit();
	}

	public void setUpRegistrationView() {
		RegistrationFragment regFragment = new RegistrationFragment();
		FragmentTransaction fragTransac = getSupportFragmentManager().beginTransaction();
		fragTransac.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		fragTransac.replace(R.id.login_fragment_container, regFragment, "reg_view");
		if (loginType == LoginView.LoginCombination) {
			fragTransac.addToBackStack(null);
		}
		fragTransac.commit();
	}

	/**
	 * errorType is not used, and message2 is passed to TBDialog.show before message.
	 */
	public void showErrorDialog(String message, String message2,int errorType) {
		TBDialog.show(this, message2, message);
	}

	/**
	 * The parent id is read before clearConfiguration runs and is then set as the app's website
	 * id. The database instance is dropped before doLogin starts with that id.
	 */
	private void goParentScreen(){
		// The global "application_type" preference defaults to 1 when it has never been stored.
		CONSTANTS.ApplicationType parentloginType = CONSTANTS.getApplicationType(TBUtils.getGlobalPreferences("application_type",
				1, this));

		if(parentloginType == CONSTANTS.ApplicationType.MelmeBex_MultiParentHome){
			TBUtils.addGlobalPreferences("parent_back", true, this);
		}
		String parentWebsiteId = TBConfiguration.getInstence(this)
				.getParentWebsiteId();
		TBConfiguration.getInstence(this).clearConfiguration();
		((TBApplication) getApplicationContext()).setmWebsiteId(parentWebsiteId);
		DatabaseHandler.clearDatabaseInstence();

		LoginController controller = new LoginController(this, mHandler);
		controller.doLogin();
	}
}

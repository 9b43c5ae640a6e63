/*
 * Builds a login form whose labels, hints and visible fields come from TBConfiguration, and lays
 * it out either for a login-only mode or for a create-account mode. Login-only mode applies when
 * the configured login type is LOGIN_ONLY or the LOGINONLY preference is true. The login button or
 * the keyboard action calls attemptLogin, which validates the input, flips the ViewSwitcher to its
 * progress child and runs a UserLoginTask with a parameter array picked from the configuration.
 * When the response carries a token, the code stores the encrypted credentials and registers push
 * notifications with that token. On success it saves the user fields, then
 * getConfigurationAndGoHome loads configuration, starts the next activity and finishes the host.
 * The mAuthTask field is the shared guard against overlapping logins: it is set when a task is
 * built and cleared in its callback or in onDestroy.
 */
package com.melmebex.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.widget.Toast;

import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.MultiSelectSpinnerTextView;
import com.melmebex.customViews.TBDialog;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.network.GetConfigurationTask;
import com.melmebex.network.UserLoginTask;
import com.melmebex.utility.AES;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via email/password.
 */
public class LoginFragment extends BaseFragment {

    // Values for email and password at the time of the login attempt.
    public String mEmail;
    /**
     * Holds the typed text until attemptLogin reassigns it to its URL-encoded form just before the
     * task runs, so after a login attempt it no longer matches the password field.
     */
    public String mPassword;
    // UI references.
    public EditText mEmailView;
    /**
     * Hidden when the password entry for the current mode has is_active 0, and attemptLogin then
     * skips the password check.
     */
    public EditText mPasswordView;

    /**
     * Receives the signing-in message just before showProgress flips to the progress child.
     */
    public TextView mLoginStatusMessageView;
    public TextView loginTextView;
    /**
     * Assigned only in setUpViews when the interest group is active and login-only mode applies,
     * and attemptLogin reads it only under that same condition.
     */
    public MultiSelectSpinnerTextView mUserInterestedGroup;
    /**
     * Set in onCreateView before setUpViews runs, because every findViewById call in this class
     * goes through it.
     */
    public ViewGroup mRootElement = null;
    /**
     * Each showProgress call moves to the other child, so every flip to the progress view needs a
     * matching flip back.
     */
    public ViewSwitcher mViewSwitcher = null;
    public Context context;
    /**
     * Passed to the spinner as its selection list; the spinner listener appends the name of each
     * selected item to it.
     */
    public ArrayList<String> musergroup = new ArrayList<String>();
    /**
     * Interest group text with commas replaced by pipes, for example "Sales,Dev" becomes
     * "Sales|Dev". It stays unchanged when the spinner text is empty, and it is sent only as the
     * fourth task parameter in login-only interest-group mode.
     */
    public String mUserText = null;
    /**
     * Represents an asynchronous login/registration task used to authenticate the user.
     */
    public UserLoginTask mAuthTask = null;
    /**
     * Set only when both first and last name are non-empty, joined by one space. Otherwise it
     * keeps its earlier value, null at first, and that value is still saved as KEY_USER_NAME.
     */
    public String fullName = null;

    /**
     * Affects only the register button; repeated logins are blocked by the mAuthTask check in
     * attemptLogin instead.
     */
    private void disableComponent() {
        mRootElement.findViewById(R.id.registerButton).setClickable(false);
    }

    /**
     * Called on every attemptLogin exit that does not start a task, and again at the start of the
     * login callback.
     */
    private void enableComponent() {
        mRootElement.findViewById(R.id.registerButton).setClickable(true);
    }

    /**
     * Shows a modal progress dialog while GetConfigurationTask runs, then routes to the next
     * screen on success or shows an error dialog otherwise.
     */
    private void getConfigurationAndGoHome() {
        final ProgressDialog mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.getting_config_detail));

        new GetConfigurationTask(getActivity(), new ServiceInterfaceNew<String>() {

            @Override
            public void onComplete(String result, String message, String status) {

                // Success needs all three conditions: status "0", a non-empty result, and a result
                // other than LOAD_CONFIG_ERROR. Any failure shows the error dialog and stays on
                // this screen.
                if (!status.equals("0") || TextUtils.isEmpty(result) || result.equals("LOAD_CONFIG_ERROR")) {
                    TBDialog.show(getActivity(), getString(R.string.error_config_response), getString(R.string.error));
                } else {
                    // Both multi-event application types open the events list; every other type
                    // opens HomeActivity.
                    if ((TBConfiguration.getInstence(getActivity()).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent) || (TBConfiguration.getInstence(getActivity()).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE))
                        startActivity(new Intent(getActivity(), EventsListActivity.class));
                    else
                        startActivity(new Intent(getActivity(), HomeActivity.class));
                    // Finishing the host removes the login screen, so pressing back from the next
                    // screen does not return to it.
                    getActivity().finish();
                }

                // Runs after either branch, so the dialog is closed whether navigation happened or
                // an error dialog was shown.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }).execute();

    }

    /**
     * Used instead of a direct login while the force_logout preference is set; it refetches
     * configuration and decides from the result whether login may continue.
     */
    private void getConfigurationFromServer() {
        new GetConfigurationTask(getActivity(), new ServiceInterfaceNew<String>() {

            @Override
            public void onComplete(String result, String message, String status) {

                // An empty result ends the callback silently, so no dialog appears and no login is
                // attempted.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // The results "0" and "false" show an OK dialog and go no further.
                if ("0".equals(result) || "false".equals(result)) {
                    TBDialog.showOKDialogue(getActivity(), R.string.ok, R.string.ok);
                } else if (result.equals("LOAD_CONFIG_ERROR")) {
                    TBDialog.show(getActivity(), "Error while getting data from server");
                } else {
                    // Any other result counts as a changed configuration. Login proceeds only when
                    // the configuration's forceLogout value is null or "0"; any other value shows
                    // a retry error and leaves force_logout set.
                    TBDialog.showOKDialogue(getActivity(), R.string.config_changed, R.string.config_changed_header);
                    String forceLogout = TBConfiguration.getInstence(getActivity()).getAppConfig().getForceLogout();
                    if (forceLogout == null || "0".equals(forceLogout)) {
                        attemptLogin();
                        // Clearing the flag lets later button presses call attemptLogin directly
                        // instead of going through this refresh.
                        TBUtils.addPreferences("force_logout", false, getActivity());
                    } else {
                        TBDialog.show(getActivity(), "Error. Please try again.");
                    }
                }
            }
        }).execute();
    }

    /**
     * Turns the pipe-separated interest group value into a trimmed, sorted list for the spinner.
     * For example "Sales | Admin|Dev" becomes [Admin, Dev, Sales]. An empty value leaves the
     * spinner without items, and mUserInterestedGroup must be assigned before this runs.
     */
    private void setUpFilter1() {

        mRootElement.findViewById(R.id.detail_event_user_group).setVisibility(View.VISIBLE);
        mRootElement.findViewById(R.id.user_group_spinner).setVisibility(View.VISIBLE);
        String value = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getUserInterestGroup().getValue();

        final ArrayList<String> items1 = new ArrayList<String>();

        if (!TextUtils.isEmpty(value)) {
            if (value.contains("|")) {
                // The pipe is escaped because split takes a regular expression, and a bare "|"
                // would match the empty string and split between every character.
                String array[] = value.split("\\|");

                for (String avalue : array)
                    items1.add(avalue.trim());

            } else
                items1.add(value.trim());

            // Natural String order is case-sensitive, so capitalised names sort before lowercase
            // ones.
            Collections.sort(items1);

            // The third argument is the selection label from the configuration. The listener's
            // flags line up with items1 after sorting.
            mUserInterestedGroup.setItems(items1, musergroup, TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnly_SelectUserInterestGroup().getValue(), new MultiSelectSpinnerTextView.MultiSpinnerListener() {
                @Override
                public void onItemsSelected(boolean[] selected) {
                    Log.d("selected 0", selected[0]+"");
                    // Because selected[i] refers to items1.get(i), this loop depends on the sort
                    // above having been applied to the same list that was passed to setItems.
                    for (int i = 0; i < selected.length; i++) {
                        if (selected[i]) {
                            musergroup.add(items1.get(i));
                        }
                    }
                }
            });
        }
    }

    /**
     * Wires every view from configuration in a single pass. Texts and hints that are empty in the
     * configuration leave the layout defaults in place.
     */
    private void setUpViews() {
        mViewSwitcher = (ViewSwitcher) mRootElement.findViewById(R.id.view_switcher_login);

        // Set up the login form.
        mEmailView = (EditText) mRootElement.findViewById(R.id.email);
        // In login-only mode the label and hint come from the login-only entries; otherwise they
        // come from the create-account entries.
        if ((TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_ONLY) || TBUtils.getPreferences("LOGINONLY", false, getActivity())) {
            if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyUsername().getValue())) {
                ((TextView) mRootElement.findViewById(R.id.dialog_msg)).setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyUsername().getValue());
            }

            if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyUsernameTip().getValue())) {
                mEmailView.setHint(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyUsernameTip().getValue());
            }
        } else {
            if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginUsername().getValue())) {
                ((TextView) mRootElement.findViewById(R.id.dialog_msg)).setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginUsername().getValue());
            }

            if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginUsernameTip().getValue())) {
                mEmailView.setHint(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginUsernameTip().getValue());
            }
        }

        // Pre-fills the email field with the last attempted value held by this instance; a null
        // value shows an empty field.
        mEmailView.setText(mEmail);


        loginTextView = (TextView) mRootElement.findViewById(R.id.loginTextView);
        // LinkMovementMethod makes links inside the configured login tip respond to taps.
        loginTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The tip shows only when its configured text is non-empty; otherwise its view is removed
        // from the layout.
        if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginTip().getValue())) {
            loginTextView.setVisibility(View.VISIBLE);
            loginTextView.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginTip().getValue());
        } else {
            loginTextView.setVisibility(View.GONE);
        }

        mPasswordView = (EditText) mRootElement.findViewById(R.id.password);

        //set hint and text for password field and parent testview
        if ((TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_ONLY) || TBUtils.getPreferences("LOGINONLY", false, getActivity())) {

            // With is_active 0 both the password field and its label are hidden. In login-only
            // mode attemptLogin then sends "noPassword" as the third task parameter.
            if(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyPassword().getIs_active()==0){
                mPasswordView.setVisibility(View.GONE);
                mRootElement.findViewById(R.id.login_only_content).setVisibility(View.GONE);
            }else{
                mPasswordView.setVisibility(View.VISIBLE);
                ((TextView)mRootElement.findViewById(R.id.login_only_content)).setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyPassword().getValue());
                mRootElement.findViewById(R.id.login_only_content).setVisibility(View.VISIBLE);
                mPasswordView.setHint(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyPasswordTip().getValue());
             }

        } else {
            // The create-account password entry controls the same two views as the login-only
            // branch above.
            if(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginPassword().getIs_active()==0){
                mPasswordView.setVisibility(View.GONE);
                mRootElement.findViewById(R.id.login_only_content).setVisibility(View.GONE);
            }else{
                mPasswordView.setVisibility(View.VISIBLE);
                ((TextView)mRootElement.findViewById(R.id.login_only_content)).setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginPassword().getValue());
                mRootElement.findViewById(R.id.login_only_content).setVisibility(View.VISIBLE);
                mPasswordView.setHint(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginPasswordTip().getValue());
            }

        }

        //setup dropdown per the condition
        if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnly_UserInterestGroup().getIs_active() == 1) {
            // The interest group picker needs both the active flag and login-only mode. In every
            // other case its label and spinner are hidden.
            if ((TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_ONLY) || TBUtils.getPreferences("LOGINONLY", false, getActivity())) {
                TextView detailEventUserGroup = (TextView) mRootElement.findViewById(R.id.detail_event_user_group);
                detailEventUserGroup.setVisibility(View.VISIBLE);
                // Assigned before setUpFilter1, which calls setItems on it.
                mUserInterestedGroup = (MultiSelectSpinnerTextView) mRootElement.findViewById(R.id.user_group_spinner);
                detailEventUserGroup.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnly_UserInterestGroup().getValue());
                mRootElement.findViewById(R.id.user_group_spinner).setVisibility(View.VISIBLE);
                setUpFilter1();
            } else {
                mRootElement.findViewById(R.id.detail_event_user_group).setVisibility(View.GONE);
                mRootElement.findViewById(R.id.user_group_spinner).setVisibility(View.GONE);
            }
        } else {
            mRootElement.findViewById(R.id.detail_event_user_group).setVisibility(View.GONE);
            mRootElement.findViewById(R.id.user_group_spinner).setVisibility(View.GONE);
        }


        // Sets the default typeface so the password text and hint use the same face as the other
        // fields.
        mPasswordView.setTypeface(Typeface.DEFAULT);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Either the custom login action id or IME_NULL (an Enter key press) starts a
                // login; returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        mLoginStatusMessageView = (TextView) mRootElement.findViewById(R.id.login_status_message);
        mRootElement.findViewById(R.id.btn_login).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // While force_logout is set, a configuration refresh runs first, and that
                        // path calls attemptLogin itself only if the refreshed configuration
                        // allows it.
                        if(TBUtils.getPreferences("force_logout", false, getActivity())){
                        	getConfigurationFromServer();
                        }else{
                        	attemptLogin();
                        }
                        
                    }
                });

        mRootElement.findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only a LoginActivity host switches to the registration view; with any other host
                // the tap does nothing.
                if (getActivity() instanceof LoginActivity)
                    ((LoginActivity) getActivity()).setUpRegistrationView();
            }
        });

        // This is_active value is compared as a string. Anything but "1", including empty, makes
        // the link INVISIBLE, which keeps its space in the layout, and the click listener is
        // attached only when the value is "1".
        String forgotPasswodActiveKey = TBConfiguration.getInstence(getActivity()).getAppConfig().getForgotPassword().getIs_active();
        if (TextUtils.isEmpty(forgotPasswodActiveKey) || !"1".equals(forgotPasswodActiveKey))
            mRootElement.findViewById(R.id.forgot_password).setVisibility(View.INVISIBLE);
        else
            mRootElement.findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof LoginActivity)
                        ((LoginActivity) getActivity()).setUpResetPassView();
                }
            });


        // Login-only mode removes the register container and can rename the reset-password link.
        if ((TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_ONLY) || TBUtils.getPreferences("LOGINONLY", false, getActivity())) {
            mRootElement.findViewById(R.id.register_button_container).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyResetPassword().getValue())) {
                ((TextView) mRootElement.findViewById(R.id.forgot_password)).setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyResetPassword().getValue());
            }

        } else {
            // Create-account mode can override the "no account" prompt and the reset-password link
            // text.
            if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginDoNotHaveAccount().getValue())) {
                ((TextView) mRootElement.findViewById(R.id.not_yet_account_txt)).setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginDoNotHaveAccount().getValue());
            }

            if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginResetPassword().getValue())) {
                ((TextView) mRootElement.findViewById(R.id.forgot_password)).setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginResetPassword().getValue());
            }
        }
    }

    /**
     * Moves the switcher to its next child. With the form and progress children this toggles
     * between them, so the calls must stay paired.
     */
    private void showProgress() {
        mViewSwitcher.showNext();
    }

    /**
     * Validates the form, then builds and starts a UserLoginTask; all further outcomes are handled
     * in its callback.
     */
    public void attemptLogin() {
        // A non-null mAuthTask means a login is in flight, so a second tap or keyboard action is
        // ignored.
        if (mAuthTask != null) {
            return;
        }

        disableComponent();
        // With no network the method returns here after making the register button clickable
        // again, and mAuthTask stays null, so a later attempt can still run.
        if (!TBUtils.isNetworkAvailable(getActivity())) {
            if (getActivity() instanceof LoginActivity)
                ((LoginActivity) getActivity()).showErrorDialog(getActivity().getString(R.string.no_internet_connection), getActivity().getString(R.string.checkr_internet_connection), 0);
            enableComponent();
            return;
        }
        // Reset errors.
        mEmailView.setError(null);
        // Clears errors left from an earlier attempt, so only the problems found now are shown.
        mPasswordView.setError(null);
        // Store values at the time of the login attempt.
        mEmail = mEmailView.getText().toString();
        mPassword = mPasswordView.getText().toString();
        // Reads the interest group text only in login-only mode with the group active. Otherwise
        // mUserText keeps any earlier value.
        if ((TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnly_UserInterestGroup().getIs_active() == 1) && ((TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_ONLY) || TBUtils.getPreferences("LOGINONLY", false, getActivity()))) {
            if (!TextUtils.isEmpty(mUserInterestedGroup.getText().toString()))
                if (mUserInterestedGroup.getText().toString().contains(",")) {
                    mUserText = mUserInterestedGroup.getText().toString().replace(",", "|");
                } else {
                    mUserText = mUserInterestedGroup.getText().toString();
                }
        }


        // The email check runs after the password check, so when both fail the focus lands on the
        // email field.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if ((((TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_ONLY) || TBUtils.getPreferences("LOGINONLY", false, getActivity())) && TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyPassword().getIs_active() == 1) || (((TBConfiguration.getInstence(getActivity()).getAppLoginType() != CONSTANTS.LoginType.LOGIN_ONLY) && !TBUtils.getPreferences("LOGINONLY", false, getActivity())) && TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginPassword().getIs_active() == 1)) {

            // A password is required only when the password entry for the current mode is active.
            if (TextUtils.isEmpty(mPassword)) {
                mPasswordView.setError(getString(R.string.error_field_required));
                focusView = mPasswordView;
                cancel = true;
            } else if (mPassword.length() < 1) {
                mPasswordView.setError(getString(R.string.error_invalid_password));
                focusView = mPasswordView;
                cancel = true;
            }
        }

        // Check that a user name was entered.
        if (TextUtils.isEmpty(mEmail)) {
            // The user name is always required, whatever the mode.
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
            // Re-enables the register button, since no task was started.
            enableComponent();
        } else {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the password field's window token before the progress
            // view appears.
            imm.hideSoftInputFromWindow(mPasswordView.getWindowToken(), 0);
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            mLoginStatusMessageView.setText(R.string.login_progress_signing_in);
            // The switcher flips to the progress view here. Every completed path must call
            // showProgress once more to flip back: the push callback does it on the success path,
            // the empty-token branch does it itself, and the check at the end of onComplete does
            // it on every other path.
            showProgress();

            final String rawPassword = mPassword;
            // The callback below is built before mPassword is encoded and before execute is
            // called.
            mAuthTask = new UserLoginTask(getActivity(),
                    new ServiceInterfaceNew<String>() {

                        @Override
                        public void onComplete(String result, String message,
                                               String status) {
                            // Set to true once push registration is started, which hands the flip
                            // back to the push callback instead of the final check here.
                            boolean isFreshInstalation = false;
                            // Cleared first, so every outcome below allows a new attempt.
                            mAuthTask = null;
                            enableComponent();

                            // An empty result is reported as a connection problem.
                            if (TextUtils.isEmpty(result)) {
                                if (getActivity() instanceof LoginActivity)
                                    ((LoginActivity) getActivity()).showErrorDialog(getActivity().getString(R.string.try_again), getActivity().getString(R.string.internet_connection_not_available), 0);
                            } else if (TextUtils.isEmpty(result)
                                    || result.equalsIgnoreCase("false")) {
                                if (getActivity() instanceof LoginActivity)
                                    ((LoginActivity) getActivity()).showErrorDialog(getActivity().getString(R.string.login_failed), message, 0);

                            } else {
                                try {
                                    // Both token and attendee_id are required: getString throws
                                    // JSONException when either is missing, and that leads to the
                                    // message dialog below. The other fields fall back to null
                                    // when they are JSON null.
                                    JSONObject jsonObject = new JSONObject(result);
                                    String userToken = jsonObject.getString("token");
                                    String attendeeId = jsonObject.getString("attendee_id");
                                    final String userGroup = jsonObject.isNull("user_group") ? null : jsonObject.getString("user_group");
                                    final String userFname = jsonObject.isNull("first_name") ? null : jsonObject.getString("first_name");
                                    final String userLname = jsonObject.isNull("last_name") ? null : jsonObject.getString("last_name");

                                    final String userEmail = jsonObject.isNull("email") ? null : jsonObject.getString("email");

                                    // Stored in global preferences, with an empty string when the
                                    // field is absent or null.
                                    TBUtils.addGlobalPreferences("user_unique_id", jsonObject.isNull("user_unique_id")?"":jsonObject.getString("user_unique_id"), getActivity());

                                    if (!TextUtils.isEmpty(userFname) && !TextUtils.isEmpty(userLname)) {
                                        fullName = userFname + " " + userLname;
                                    }

                                    // An attendee id of "0" is stored as null; for example "57"
                                    // stays "57".
                                    final String finalAttendeeId = "0".equals(attendeeId) ? null : attendeeId;

                                    // This branch flips the switcher back itself and returns
                                    // early, so the final check in onComplete never runs here.
                                    if (TextUtils.isEmpty(userToken)) {
                                        if (getActivity() instanceof LoginActivity)
                                            ((LoginActivity) getActivity()).showErrorDialog(getActivity().getString(R.string.login_failed), getActivity().getString(R.string.invalid_response), 0);
                                        showProgress();
                                        return;
                                    } else {
                                        String androidPassphraseHash = TBConfiguration.getInstence(getActivity()).getPathConfig().getAndroid_passphrase_hash();
                                        // Credentials are stored encrypted under the configured
                                        // passphrase hash. rawPassword holds the text as typed,
                                        // because mPassword is URL-encoded after this callback
                                        // object is built and before execute.
                                        TBUtils.addPreferences("KEY_LOGIN_NAME", AES.encryptStrAndToBase64(mEmail, androidPassphraseHash), getActivity());
                                        TBUtils.addPreferences("KEY_LOGIN_PASSWORD", AES.encryptStrAndToBase64(rawPassword, androidPassphraseHash), getActivity());
                                        // The encrypted name and password are already saved at
                                        // this point, even if push registration later fails.
                                        isFreshInstalation = true;
                                        // Push registration uses the new token, and the saved
                                        // session depends on its success flag.
                                        TBPushnotificationUtilities.getInstence(getActivity().getApplicationContext()).registerPushNotification(userToken, new ServiceInterface<Boolean>() {

                                            @Override
                                            public void onComplete(Boolean success) {
                                                // Flips back to the form first, whatever the
                                                // registration result.
                                                showProgress();
                                                if (success) {
                                                    TBToast.makeToast(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                                    // The user id is always stored as "0". The attendee
                                                    // id, group, name and email may be stored as null.
                                                    TBUtils.addPreferences("key_user_token", userToken, getActivity());
                                                    TBUtils.addPreferences("key_user_id", "0", getActivity());
                                                    TBUtils.addPreferences("attendee_id", finalAttendeeId, getActivity());
                                                    TBUtils.addPreferences("user_group", userGroup, getActivity());
                                                    TBUtils.addPreferences("KEY_USER_NAME", fullName, getActivity());
                                                    TBUtils.addPreferences("KEY_USER_EMAIL", userEmail, getActivity());

                                                    // The latest_time preference is reset to empty only
                                                    // when the response included a user group.
                                                    if (!TextUtils.isEmpty(userGroup))
                                                        TBUtils.addPreferences("latest_time", "", getActivity());

                                                    // Navigation happens only after configuration loads;
                                                    // on failure the user stays here with the session
                                                    // fields already saved.
                                                    getConfigurationAndGoHome();

                                                } else {
                                                    // When registration fails, the token and profile
                                                    // fields are not saved.
                                                    TBDialog.show(getActivity(), R.string.error_msg);
                                                }
                                            }
                                        });
                                    }

                                } catch (JSONException e) {
                                    // A JSON parsing error, including a missing token or
                                    // attendee_id, shows the server message.
                                    Logger.d("loginfragment", e.getMessage());
                                    TBDialog.show(getActivity(), message);

                                } catch (Exception e) {
                                    // Other exceptions are only printed. The check below still
                                    // flips back unless push registration had already been
                                    // started.
                                    e.printStackTrace();
                                }
                            }
                            if (!isFreshInstalation)
                                showProgress();
                        }
                    });
            try {
                // Form-style encoding, so "a b&c" is sent as "a+b%26c". UTF-8 support is
                // guaranteed by Java, so this catch is not expected to run.
                mPassword = URLEncoder.encode(mPassword, "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // In login-only mode with the password inactive the third parameter is "noPassword"
            // and mUserText is not sent, even if the interest group is active. In login-only
            // interest-group mode mUserText is added as a fourth parameter. Every other case sends
            // an empty third parameter.
            if ((((TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_ONLY) || TBUtils.getPreferences("LOGINONLY", false, getActivity())) && TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyPassword().getIs_active() == 0)) {
                mAuthTask.execute(new String[]{mEmail, mPassword, "noPassword"});

            } else if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnly_UserInterestGroup().getIs_active() == 1) {
                if ((TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_ONLY) || TBUtils.getPreferences("LOGINONLY", false, getActivity())) {
                    mAuthTask.execute(new String[]{mEmail, mPassword, "", mUserText});
                } else {
                    mAuthTask.execute(new String[]{mEmail, mPassword, ""});
                }
            } else {
                mAuthTask.execute(new String[]{mEmail, mPassword, ""});
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without attaching it to the container and is assigned before
        // setUpViews, which resolves every view through it.
        mRootElement = (ViewGroup) inflater.inflate(com.melmebex.R.layout.fragment_login, container, false);

        setUpViews();

        // Keeps the application context, which is not tied to the activity's lifetime.
        context = getActivity().getApplicationContext();
        return mRootElement;
    }

    @Override
    public void onDestroy() {

        // Cancels a running login and clears the guard when the fragment is destroyed.
        if (mAuthTask != null) {
            mAuthTask.cancel(true);
            mAuthTask = null;
        }

        super.onDestroy();

    }

}

/*
 * Runs the startup login flow for the current website id. doLogin either shows an offline error,
 * reuses a stored user token, or requests a new token and then the configuration. goHome and
 * goLogin then read the site configuration from the local database, load it, and route by login
 * state, login type and application type. The routes are a login screen, a device
 * self-registration (doSelfLoginAndGoHome) or a home or events-list screen. mConfigTask and
 * mRegTask mark work in flight and are cleared in callbacks. Most routes end by starting an
 * activity and finishing mActivity, or by showing a dialog whose buttons restart doLogin.
 */
package com.melmebex.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.network.DeviceIdRegisterTask;
import com.melmebex.network.GetConfigurationTask;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.AES;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController {
    public FragmentActivity mActivity;
    /**
     * Reused by getConfigurationFromServer while non-null; cleared on a successful configuration
     * response and by both buttons of showErrorDialog.
     */
    public GetConfigurationTask mConfigTask = null;
    /**
     * Non-null while a device registration is pending; doSelfLoginAndGoHome starts no new
     * registration until the callback resets it.
     */
    public DeviceIdRegisterTask mRegTask = null;
    public String TAG = LoginController.class.getSimpleName();
    /**
     * Filled from preferences before registration; for ONLY_PARENT_LOGIN the response may
     * overwrite them, and they are saved only after push registration succeeds.
     */
    public String fullName = null, email = null;
    /**
     * Key of the token field read from the generate-token response in doLogin.
     */
    public String TOKEN = "token";


    public LoginController(FragmentActivity activity, Handler handler) {
        // Only the activity is kept; every dialog, preference write and navigation goes through
        // it.
        this.mActivity = activity;
    }

    /**
     * Used after a self-registration: a new task is built on each call, and on success the route
     * depends on the current configuration's app type (both multi-event types open the events
     * list, anything else opens HomeActivity). Failure shows a dialog with no retry button.
     */
    private void getConfigurationAndGoHome() {
        final ProgressDialog mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.getting_config_detail));
        new GetConfigurationTask(mActivity, new ServiceInterfaceNew<String>() {

            @Override
            public void onComplete(String result, String message, String errorCode) {
                // Success needs error code "0", a non-empty result and a result other than the
                // "LOAD_CONFIG_ERROR" marker.
                if (errorCode.equals("0") && !TextUtils.isEmpty(result) && !result.equals("LOAD_CONFIG_ERROR")) {
                    TBToast.makeToast(mActivity, mActivity.getString(R.string.logged_in_successful), Toast.LENGTH_SHORT).show();
                    if (TBConfiguration.getInstence(mActivity).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent
                            || TBConfiguration.getInstence(mActivity).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
                        mActivity.startActivity(new Intent(mActivity, EventsListActivity.class));
                    } else {
                        mActivity.startActivity(new Intent(mActivity, HomeActivity.class));
                    }
                    mActivity.finish();
                } else {
                    TBDialog.show(mActivity, mActivity.getString(R.string.error_config_response), mActivity.getString(R.string.error));
                }
                // Runs after either branch, so the spinner is dismissed on success and on failure.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }).execute();
    }

    /**
     * On success this hands control to goHome, which reads the configuration back from the
     * database. If it is still missing, goHome calls this method again, so the fetch repeats until
     * the database holds it.
     */
    private void getConfigurationFromServer() {
        final ProgressDialog mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.getting_config_detail));
        if (mConfigTask == null) {
            mConfigTask = new GetConfigurationTask(mActivity, new ServiceInterfaceNew<String>() {

                @Override
                public void onComplete(String result, String message, String errorCode) {
                    if (errorCode.equals("0") && !TextUtils.isEmpty(result) && !result.equals("LOAD_CONFIG_ERROR")) {
                        mConfigTask = null;

                        // A result of exactly "0" also clears latest_time, the same reset doLogin
                        // does after getting a new token.
                        if ("0".equals(result)) {
                            TBUtils.addPreferences("latest_time", "", mActivity);
                        }
                        // Once first_launch is false, a later doLogin with a stored user token
                        // skips the network and goes straight to goHome.
                        TBUtils.addGlobalPreferences("first_launch", false, mActivity);
                        goHome();
                    } else {
                        showErrorDialog(mActivity.getString(R.string.error), mActivity.getString(R.string.error_config_response));
                    }
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
        mConfigTask.execute();
    }

    /**
     * Both buttons do the same thing: clear the pending task and start the login again, which
     * requests a token before the configuration. The dialog has no way to abandon the retry loop.
     */
    public void showErrorDialog(String title, String errorMsg) {
        TBDialog.show(mActivity, errorMsg, title, "Try Again", null, new ISimpleDialogListener() {

            @Override
            public void onPositiveButtonClicked(int requestCode) {
                // Clearing the task makes getConfigurationFromServer build a new one on the retry
                // instead of reusing the old one.
                mConfigTask = null;
                doLogin();
            }

            @Override
            public void onNegativeButtonClicked(int requestCode) {
                mConfigTask = null;
                doLogin();
            }
        });
    }

    /**
     * Looks up the configuration stored for the application's website id; with none stored it
     * falls back to fetching from the server.
     */
    private void goHome() {
        TBWebsiteModel sModel = DatabaseHandler.getDatabaseInstence(mActivity).getConfiguration(((TBApplication) (mActivity.getApplicationContext())).getmWebsiteId());
        if (sModel != null) {
            goLogin(sModel);
        } else {
            getConfigurationFromServer();
        }
    }

    private void goLogin(TBWebsiteModel websiteModel) {
        DatabaseHandler.clearDatabaseInstence();
        // If the stored model cannot be loaded, the configuration is fetched again, which leads
        // back here through goHome.
        if (TBConfiguration.getInstence(mActivity.getApplicationContext()).loadConfiguration(websiteModel)) {
            // An empty second user id means nobody is logged in, so a login route is chosen;
            // otherwise the app type picks a home screen directly.
            if (TextUtils.isEmpty(((TBApplication) (mActivity.getApplicationContext())).getUserId_2())) {
                // Forces parent-only login when the AUTHORISED_CHILD_EVENT flag is set and the
                // parent website id is neither empty nor "0".
                if (TBUtils.getGlobalPreferences("AUTHORISED_CHILD_EVENT", Boolean.FALSE, mActivity.getApplicationContext()) && !TextUtils.isEmpty(TBConfiguration.getInstence(mActivity).getParentWebsiteId()) && !"0".equals(TBConfiguration.getInstence(mActivity).getParentWebsiteId())) {
                    TBConfiguration.getInstence(mActivity).setAppLoginType(CONSTANTS.LoginType.ONLY_PARENT_LOGIN);
                }
                CONSTANTS.LoginType appLoginType = TBConfiguration.getInstence(mActivity).getAppLoginType();
                // These two types register the device with no form; all other login types open
                // LoginActivity.
                if (appLoginType == CONSTANTS.LoginType.NO_LOGIN || appLoginType == CONSTANTS.LoginType.ONLY_PARENT_LOGIN) {
                    doSelfLoginAndGoHome(appLoginType);
                } else {
                    String parentId = TBConfiguration.getInstence(mActivity.getApplicationContext()).getParentWebsiteId();
                    // Copies the parent site's key_user_token, read from the parent's own
                    // preference file, into key_parent_user_token for the login screen.
                    TBUtils.addPreferences("key_parent_user_token", (String) TBUtils.getPreferences(((TBApplication) (mActivity.getApplicationContext())).getPrefName(parentId), "key_user_token", "", mActivity.getApplicationContext()), mActivity.getApplicationContext());
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    // Registration is the default view: LOGIN_ONLY maps to Login,
                    // LOGIN_COMBMINATION to LoginCombination, and any other type keeps
                    // Registration.
                    LoginActivity.LoginView loginView = LoginActivity.LoginView.Registration;
                    if (appLoginType == CONSTANTS.LoginType.LOGIN_ONLY) {
                        loginView = LoginActivity.LoginView.Login;
                    } else if (appLoginType == CONSTANTS.LoginType.LOGIN_COMBMINATION) {
                        loginView = LoginActivity.LoginView.LoginCombination;
                    }
                    intent.putExtra("login_view", loginView);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
                // The website type is stored as application_type only for a top-level site,
                // meaning a parent id that is empty or "0". This runs after navigation has
                // started.
                String appTopes = TBConfiguration.getInstence(mActivity).getParentWebsiteId();
                if (TextUtils.isEmpty(appTopes) || appTopes.equalsIgnoreCase("0")) {
                    TBUtils.addGlobalPreferences("application_type", websiteModel.getWebsite_type_id(), mActivity);
                }
            } else {
                String appTopes = TBConfiguration.getInstence(mActivity).getParentWebsiteId();
                if (TextUtils.isEmpty(appTopes) || appTopes.equalsIgnoreCase("0")) {
                    TBUtils.addGlobalPreferences("application_type", websiteModel.getWebsite_type_id(), mActivity);
                }
                // Types not listed here start no activity, so the current screen stays open.
                switch (CONSTANTS.getApplicationType(websiteModel.getWebsite_type_id())) {
                    case MelmeBex_EventMobile:
                    case MelmeBex_ExhibitorMobile:
                        mActivity.startActivity(new Intent(mActivity, HomeActivity.class));
                        mActivity.finish();
                        break;
                    case MelmeBex_MultiParentHome: {
                        Intent intent;
                        // On a phone the parent_back flag is used once: it is reset to false and
                        // the events list opens with can_back set. Tablets, or a cleared flag,
                        // open HomeActivity.
                        if (!TBUtils.isTablet(mActivity) && TBUtils.getGlobalPreferences("parent_back", Boolean.FALSE, mActivity)) {
                            TBUtils.addGlobalPreferences("parent_back", false, mActivity);
                            intent = new Intent(mActivity, EventsListActivity.class);
                            intent.putExtra("can_back", true);
                        } else {
                            intent = new Intent(mActivity, HomeActivity.class);
                        }
                        mActivity.startActivity(intent);
                        mActivity.finish();
                        break;

                    }
                    case MelmeBex_MultiEvent:
                    case MelmeBex_MultiEvent_PASSCODE:
                        mActivity.startActivity(new Intent(mActivity, EventsListActivity.class));
                        mActivity.finish();
                        break;
                }
            }
        } else {
            getConfigurationFromServer();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void doLogin() {
        //if no configuration and not online then show error.
        if (TBUtils.getGlobalPreferences("first_launch", Boolean.TRUE, mActivity) && !TBUtils.isNetworkAvailable(mActivity)) {
            showErrorDialog(mActivity.getString(R.string.no_internet_connection), mActivity.getString(R.string.checkr_internet_connection));
        } else if (!TBUtils.getGlobalPreferences("first_launch", Boolean.TRUE, mActivity) && !TextUtils.isEmpty(((TBApplication) (mActivity.getApplicationContext())).getUserToken())) {
            goHome();
        } else {

            // Otherwise request a fresh token. This runs on first launch while online, or when no
            // user token is stored.
            final ProgressDialog mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.getting_config_detail));

            JSONObject mJsonObject = new JSONObject();

            try {
                // Any JSONException here is only logged, and the request is still sent with
                // whatever the object holds.
                mJsonObject.put("identifier", ((TBApplication) (mActivity.getApplicationContext())).getmWebsiteId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Arguments are the generate-token URL (server_url followed by generate_token), the
            // JSON body, and an empty third value.
            new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

                @Override
                public void onComplete(String result, String message, String errorCode) {


                    if (errorCode.equals("0") && !TextUtils.isEmpty(result)) {
                        try {
                            // A response without a token field is only logged; the flow still goes
                            // on to fetch the configuration.
                            TBUtils.addPreferences("refresh_token", new JSONObject(result).getString(TOKEN), mActivity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The spinner is dismissed before getConfigurationFromServer shows its
                        // own.
                        mProgressDialog.dismiss();
                        TBUtils.addPreferences("latest_time", "", mActivity);
                        getConfigurationFromServer();
                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        showErrorDialog(mActivity.getString(R.string.error), mActivity.getString(R.string.error_msg));
                    }
                }
            }).execute(mActivity.getString(R.string.server_url) + mActivity.getString(R.string.generate_token), mJsonObject.toString(), "");
        }
        // Runs on all three branches, right away and before any async result, storing the current
        // website id in global preferences.
        TBUtils.addGlobalPreferences("website_id_571", ((TBApplication) (mActivity.getApplicationContext())).getmWebsiteId(), mActivity);
    }

    /**
     * Registers this device (or the parent login's stored credentials) and then loads the configuration.
     */
    public void doSelfLoginAndGoHome(CONSTANTS.LoginType appLoginType) {
        // Default credentials are built from the device's ANDROID_ID with a fixed suffix and a
        // password from string resources.
        String userName = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID) + "@melmebex.com";
        String password = mActivity.getString(R.string.tripbuilderpwd);
        String refreshUserToken = null;
        // Parent-only login swaps in credentials stored encrypted in the preference file for
        // R.string.website_id, decrypted with the configured passphrase hash. If decryption
        // throws, the device defaults stay in place.
        if (appLoginType == CONSTANTS.LoginType.ONLY_PARENT_LOGIN) {

            String idForEn = TBConfiguration.getInstence(mActivity).getPathConfig().getAndroid_passphrase_hash();

            String sdfd = ((TBApplication) (mActivity.getApplicationContext())).getPrefName(mActivity.getString(R.string.website_id));
            try {
                userName = AES.decryptStrAndFromBase64(String.valueOf(TBUtils.getPreferences(sdfd, "KEY_LOGIN_NAME", "", mActivity)), idForEn);
                password = AES.decryptStrAndFromBase64(String.valueOf(TBUtils.getPreferences(sdfd, "KEY_LOGIN_PASSWORD", "", mActivity)), idForEn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String appId = TBConfiguration.getInstence(mActivity.getApplicationContext()).getParentWebsiteId();
            // The parent site's user token is sent with the registration and also kept as
            // key_parent_user_token.
            refreshUserToken = (String) TBUtils.getPreferences(((TBApplication) (mActivity.getApplicationContext())).getPrefName(appId), "key_user_token", "", mActivity.getApplicationContext());
            TBUtils.addPreferences("key_parent_user_token", refreshUserToken, mActivity.getApplicationContext());

        } else {

            String idForEn = TBConfiguration.getInstence(mActivity).getPathConfig().getAndroid_passphrase_hash();

            // Stores the device credentials encrypted under the same keys that the parent-only
            // branch reads from the parent's preferences.
            try {
                TBUtils.addPreferences("KEY_LOGIN_NAME", AES.encryptStrAndToBase64(userName, idForEn), mActivity);
                TBUtils.addPreferences("KEY_LOGIN_PASSWORD", AES.encryptStrAndToBase64(password, idForEn), mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A call while a registration is pending does nothing more, though the credential
        // preferences above have already been written.
        if (mRegTask == null) {

            final ProgressDialog mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.getting_config_detail));
            String userGroupId = null;
            // A user group is sent only for LOGIN_COMBMINATION; for other types it stays null.
            if (TBConfiguration.getInstence(mActivity).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION) {
                userGroupId = TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", mActivity);
            }

            fullName = TBUtils.getPreferences("KEY_USER_NAME", "", mActivity);
            email = TBUtils.getPreferences("KEY_USER_EMAIL", "", mActivity);
            mRegTask = new DeviceIdRegisterTask(mActivity, new ServiceInterfaceNew<String>() {

                @Override
                public void onComplete(String result, String message, String errorCode) {
                    // Cleared first so that showErrorDialog's retry can start a new registration.
                    mRegTask = null;
                    boolean isRegisterCallComplete = false;
                    if (result != null && result instanceof String) {
                        // Success needs error code "0", a non-empty result and a result other than
                        // "false", compared without case.
                        if (errorCode.equals("0") && !TextUtils.isEmpty(result) && !result.equalsIgnoreCase("false")) {
                            JSONObject jsonObj;
                            try {
                                jsonObj = new JSONObject(result);
                                // token and attendee_id are required; if either is missing, a
                                // JSONException is thrown and the error dialog is shown.
                                final String refreshToken = jsonObj.getString("token");
                                final String attendeeId = jsonObj.getString("attendee_id");
                                final String userGroup = !jsonObj.isNull("user_group") ? jsonObj.getString("user_group") : null;

                                if (appLoginType == CONSTANTS.LoginType.ONLY_PARENT_LOGIN) {
                                    String firstName = !jsonObj.isNull("first_name") ? jsonObj.getString("first_name") : null;
                                    String lastName = !jsonObj.isNull("last_name") ? jsonObj.getString("last_name") : null;

                                    email = !jsonObj.isNull("email") ? jsonObj.getString("email") : null;

                                    // fullName is replaced only when both names are present, but
                                    // email is replaced even when the response gives null.
                                    if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                                        fullName = firstName + " " + lastName;
                                    }
                                }

                                // An attendee id of "0" counts as none, so no attendee_id
                                // preference is written for it.
                                final String mAttendeeId = "0".equals(attendeeId) ? null : attendeeId;
                                // Marks that the push callback now owns the spinner, so the check
                                // below leaves it showing.
                                isRegisterCallComplete = true;
                                TBPushnotificationUtilities.getInstence(mActivity.getApplicationContext()).registerPushNotification(refreshToken, new ServiceInterface<Boolean>() {

                                    @Override
                                    public void onComplete(Boolean result) {
                                        if (mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                        }
                                        // Only a successful push registration saves the session;
                                        // key_user_id is set to "0" on this route.
                                        if (result) {
                                            if (appLoginType == CONSTANTS.LoginType.ONLY_PARENT_LOGIN) {
                                                TBUtils.addPreferences("KEY_USER_NAME", fullName, mActivity);
                                                TBUtils.addPreferences("KEY_USER_EMAIL", email, mActivity);
                                            }
                                            TBUtils.addPreferences("key_user_token", refreshToken, mActivity);
                                            TBUtils.addPreferences("key_user_id", "0", mActivity);

                                            if (!TextUtils.isEmpty(mAttendeeId)) {
                                                TBUtils.addPreferences("attendee_id", mAttendeeId, mActivity);
                                            }
                                            // user_group is written even when null. A non-empty
                                            // group also clears latest_time.
                                            TBUtils.addPreferences("user_group", userGroup, mActivity);

                                            if (!TextUtils.isEmpty(userGroup)) {
                                                TBUtils.addPreferences("latest_time", "", mActivity);
                                            }
                                            getConfigurationAndGoHome();
                                        } else {
                                            // A failed push registration shows an error with no
                                            // retry button.
                                            TBDialog.show(mActivity, R.string.error_msg);
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                Logger.d("loginfragment", e.getMessage());
                                TBDialog.show(mActivity, R.string.error_msg);
                            }
                        } else {
                            showErrorDialog(mActivity.getString(R.string.error), mActivity.getString(R.string.error_msg));
                        }
                    } else {
                        showErrorDialog(mActivity.getString(R.string.error), message);
                    }
                    // Dismisses the spinner on every path that did not reach push registration.
                    if (!isRegisterCallComplete) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                }
            });
            // Argument order is user name, password, parent token (null unless parent-only login),
            // then user group (null unless combination login).
            mRegTask.execute(userName, password, refreshUserToken, userGroupId);
        }
    }

}

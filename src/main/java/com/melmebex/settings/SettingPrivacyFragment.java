/*
 * A privacy settings screen offers three actions (data export, data deletion and consent
 * withdrawal), and each one opens a shared detail dialog that collects a first name, last name and
 * email. The click handler records which action opened the dialog in the static requestType. The
 * dialog reports back through onActivityResult with request code 999. That callback builds a JSON
 * body from the device's Android ID, platform, app name, the entered details and the stored user
 * email, then posts it with the user token to one of two server endpoints. Consent requests also
 * store a counter from the reply and, on tablets outside multi-event apps, may show the terms
 * dialog.
 */
package com.melmebex.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.login.TermsAndConditionDialog;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so one onClick switch serves every view registered in
 * onCreateView.
 */
public class SettingPrivacyFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public boolean isTablet;
    /**
     * Set only on tablets outside multi-event apps, by casting the host activity, so the host must
     * implement this interface there. Otherwise it stays null and the back handler skips it.
     */
    public MyShowFragmentTransitionListener transitionListener;
    public boolean isMultiEvent = false;
    /**
     * Static, so the last chosen action is shared by every instance. It must be set before the
     * detail dialog returns, because onActivityResult reads it to pick the endpoint and body.
     */
    public static String requestType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_privacy, container, false);
        rootView.findViewById(R.id.btn_request_export).setOnClickListener(this);
        rootView.findViewById(R.id.btn_request_delete).setOnClickListener(this);
        rootView.findViewById(R.id.btn_consent_policy).setOnClickListener(this);

        // The app type from configuration decides both header visibility and whether tablet
        // navigation is wired up.
        isMultiEvent = TBConfiguration.getInstence(getActivity()).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent;

        // The cast assumes the host activity implements the transition listener, and it runs only
        // in the single-event tablet layout.
        if (TBUtils.isTablet(getActivity()) && !isMultiEvent) {
            transitionListener = (MyShowFragmentTransitionListener) getActivity();
        }

        isTablet = TBUtils.isTablet(getActivity());
        // Back and sync buttons get listeners only in the single-event tablet layout.
        if (isTablet && !isMultiEvent) {
            rootView.findViewById(R.id.btn_back).setOnClickListener(this);
            rootView.findViewById(R.id.btn_sync).setOnClickListener(this);
        }

        if (isMultiEvent) {
            rootView.findViewById(R.id.headerContainer).setVisibility(View.GONE); /* Hide header in multi-event apps */
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each request button opens the same UserSettingDetailDialog with its own title and tip.
        // The dialog targets this fragment with code 999, so its result returns through
        // onActivityResult, and the button records the action name used there.
        switch (v.getId()) {
            case R.id.btn_request_export:
                // Export asks for confirmation first, and the detail dialog appears only after OK
                // is pressed.
                if (TBUtils.isNetworkAvailable(getActivity())) {
                    TBDialog.show(getActivity(),
                            getString(R.string.gdpr_request_popup_text), "Export Request", "OK", "CANCEL", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    UserSettingDetailDialog details_dialog = new UserSettingDetailDialog();
                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                                    Bundle args = new Bundle();
                                    args.putString("UserDetailPopupTitle", getString(R.string.text_request_export));
                                    args.putString("UserDetailPopupTip", getString(R.string.popup_tip_message_export));

                                    details_dialog.setArguments(args);
                                    // The request code 999 must match the check in
                                    // onActivityResult, or the result is ignored.
                                    details_dialog.setTargetFragment(SettingPrivacyFragment.this, 999);
                                    details_dialog.show(ft, "user_details_dialog_fragment");
                                    // Sets the static field through the helper, with the same
                                    // effect as the direct assignments in the other branches.
                                    setRequestType("Export");
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    TBDialog.show(getActivity(), getActivity().getString(R.string.checkr_internet_connection),
                            getActivity().getString(R.string.no_internet_connection));
                }

                break;
            // Deletion opens the detail dialog directly, with no confirmation step.
            case R.id.btn_request_delete:
                if (TBUtils.isNetworkAvailable(getActivity())) {
                    UserSettingDetailDialog details_dialog = new UserSettingDetailDialog();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    Bundle args = new Bundle();
                    args.putString("UserDetailPopupTitle", getString(R.string.text_request_deletion));
                    args.putString("UserDetailPopupTip", getString(R.string.popup_tip_message_deletion));

                    details_dialog.setArguments(args);
                    details_dialog.setTargetFragment(SettingPrivacyFragment.this, 999);
                    details_dialog.show(ft, "user_details_dialog_fragment");
                    // Delete is later sent as the request_type value to the settings endpoint.
                    requestType = "Delete";
                }
                break;

            case R.id.btn_consent_policy:
                if (TBUtils.isNetworkAvailable(getActivity())) {
                    UserSettingDetailDialog details_dialog = new UserSettingDetailDialog();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    Bundle args = new Bundle();
                    args.putString("UserDetailPopupTitle", getString(R.string.text_consent_policy));
                    args.putString("UserDetailPopupTip", getString(R.string.popup_tip_message_withdraw));

                    details_dialog.setArguments(args);
                    details_dialog.setTargetFragment(SettingPrivacyFragment.this, 999);
                    details_dialog.show(ft, "user_details_dialog_fragment");
                    // Terms routes the result to the terms-of-use endpoint instead of the settings
                    // endpoint.
                    requestType = "Terms";
                } else {
                    TBDialog.show(getActivity(), getActivity().getString(R.string.checkr_internet_connection),
                            getActivity().getString(R.string.no_internet_connection));
                }
                break;

            // Asks the host to close its detail layer when a listener exists, then pops the back
            // stack at once rather than queueing the pop.
            case R.id.btn_back:
                if (transitionListener != null) {
                    transitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.CLOSE_DETAIL_LAYER, null);
                }
                getActivity().getSupportFragmentManager().popBackStackImmediate();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results from the detail dialog are handled; a cancelled dialog sends
        // nothing.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK, data is expected to be non-null, since the extras are read from
                // it directly.
                String fname = data.getStringExtra("STR_FIRST_NAME");
                String lname = data.getStringExtra("STR_LAST_NAME");
                String email = data.getStringExtra("email");

                // Consent withdrawal sends a flag to the terms-of-use endpoint, while export and
                // delete both go to the settings endpoint with request_type naming the action.
                if (requestType.equals("Terms")) {
                    JSONObject jParamsNew = new JSONObject();
                    try {
                        // The Android ID is read on each request and sent as device_id.
                        String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

                        jParamsNew.put("device_id", android_id);
                        jParamsNew.put("platform", "Android");
                        jParamsNew.put("name", TBConfiguration.getInstence(getActivity()).getAppName());
                        jParamsNew.put("email", email);
                        jParamsNew.put("firstname", fname);
                        jParamsNew.put("lastname", lname);
                        jParamsNew.put("app_email", TBUtils.getPreferences("KEY_USER_EMAIL", "", getActivity()));
                        // The flag is sent as the string "0", not as a number.
                        jParamsNew.put("flag", "0");

                        // The progress dialog is dismissed only inside the completion callback, on
                        // both the success and the error path, while the fragment is attached.
                        final ProgressDialog pd = ProgressDialog.show(getActivity(), null, "Sending request...");
                        pd.show();
                        // The application context is captured so that preference writes in the
                        // callback still have a context if the fragment has detached by then.
                        final Context appCtx = getActivity().getApplicationContext();
                        // The endpoint URL is the server base joined with the terms path, both
                        // taken from string resources.
                        String payload = this.getString(R.string.server_url) + this.getString(R.string.terms_of_use);
                        // The task runs with three arguments: the URL, the JSON body as text and
                        // the user token from the application object.
                        new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
                            @Override
                            public void onComplete(String result, String requestType, String requestCode) {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonResult;
                                    try {
                                        jsonResult = new JSONObject(result);
                                        TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN", true, appCtx);
                                        // The count field is read as a string and parsed to an
                                        // int. showTermOfUsePopup later compares this stored value
                                        // with the configured count.
                                        TBUtils.addPreferences("STR_TERMS_OF_USE_COUNTER", Integer.parseInt(jsonResult.getString("count")), appCtx);

                                        // The terms popup is considered only in the single-event
                                        // tablet layout and only while the fragment is attached.
                                        if (isTablet && !isMultiEventMode(SettingPrivacyFragment.this) && getActivity() != null) {
                                            showTermOfUsePopup();
                                        }
                                        // The server's msg field is shown to the user as the
                                        // outcome.
                                        showToast(jsonResult.getString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showToast("Some error occur. Please try again.!");
                                }
                                if (getActivity() != null)
                                    pd.dismiss();
                            }

                        }).execute(payload, jParamsNew.toString(),
                                ((TBApplication) getActivity().getApplicationContext()).getUserToken());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    JSONObject jParamsNew = new JSONObject();
                    try {
                        // request_type carries Export or Delete, the value stored when the dialog
                        // was opened.
                        jParamsNew.put("request_type", requestType);

                        String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

                        jParamsNew.put("device_id", android_id);
                        jParamsNew.put("platform", "Android");
                        jParamsNew.put("name", TBConfiguration.getInstence(getActivity()).getAppName());
                        jParamsNew.put("email", email);
                        jParamsNew.put("firstname", fname);
                        jParamsNew.put("lastname", lname);
                        jParamsNew.put("app_email", TBUtils.getPreferences("KEY_USER_EMAIL", "", getActivity()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Failures while building the body are only logged, so the request is still
                    // sent with whatever fields were added.
                    final ProgressDialog pd = ProgressDialog.show(getActivity(), null, "Sending request...");
                    pd.show();
                    // Export and delete share this settings endpoint and differ only in
                    // request_type.
                    String payload = this.getString(R.string.server_url) + this.getString(R.string.send_settings_url);

                    new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
                        @Override
                        public void onComplete(String result, String response, String requestCode) {
                            // Success needs both a non-empty result and a requestCode of "0". The
                            // callback's second argument is then shown directly as the message.
                            if (!TextUtils.isEmpty(result) && requestCode.equals("0")) {
                                showToast(response);
                            } else {
                                showToast("Some error occur. Please try again.!");
                            }
                            if (getActivity() != null)
                                pd.dismiss();
                        }

                    }).execute(payload, jParamsNew.toString(), ((TBApplication) getActivity().getApplicationContext())
                            .getUserToken());
                }
            }
        }
    }

    /**
     * Static accessor the completion callback uses to read the instance's multi-event flag.
     */
    public static boolean isMultiEventMode(SettingPrivacyFragment fragment) {
        return fragment.isMultiEvent;
    }

    /**
     * Stores the value and returns it. Because the field is static, the change is seen by every
     * instance.
     */
    public static String setRequestType(String requestType) {
        SettingPrivacyFragment.requestType = requestType;
        return SettingPrivacyFragment.requestType;
    }

    /**
     * Shows the terms dialog when terms are active in the app config and the stored counter
     * differs from the configured count. With a stored counter of 3 and a configured count of 4
     * the dialog opens; with both at 4 it stays closed. If no counter was stored, -1 is used in
     * the comparison.
     */
    public void showTermOfUsePopup() {
        TBWebsiteModel.FeatureInfo termofUseModal = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasTermsOfUse();

        if (termofUseModal != null && !TextUtils.isEmpty(termofUseModal.getIs_active())) {
            // The active flag is compared with "1" without regard to case.
            if ("1".equalsIgnoreCase(termofUseModal.getIs_active())
                    && TBUtils.getPreferences("STR_TERMS_OF_USE_COUNTER", -1, getActivity()) != TBConfiguration.getInstence(getActivity()).getTC_Count() ) {
                TermsAndConditionDialog termsDialog = new TermsAndConditionDialog(getActivity());
                // The platform fragment manager is used here, not the support manager that shows
                // the detail dialog.
                termsDialog.show(getActivity().getFragmentManager(), "terms_dialog");
            }
        }
    }
}

/*
 * A non-cancelable dialog that asks the user to accept the terms of use and privacy policy. Two
 * buttons open TermsAndConditionDetailActivity with the matching URL and type. Accept posts a flag
 * to the server, stores the count it returns, and dismisses the dialog. Reject shows a reminder
 * and leaves the dialog open. When the EXTRA_TYPE_NOLOGIN argument is true, the dialog is centred
 * rather than bottom-aligned, and Accept calls serviceInterface before sending the request.
 */
package com.melmebex.login;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.TBDialog;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TermsAndConditionDialog.java Dialog that asks the user to accept the terms of use
 * and privacy policy, and lets the user view both.
 */
public class TermsAndConditionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Called on Accept only in no-login mode. Hosts must set it again after recreation, because it
     * is a plain field.
     */
    public ServiceInterface<Void> serviceInterface;

    /**
     * Read from the arguments in onCreateView, which runs before onActivityCreated, so the window
     * gravity there already reflects it.
     */
    public boolean isNoLogin = false;

    /**
     * Set by the one-argument constructor. With the no-argument constructor it is taken from
     * the host activity once the dialog is attached; the response handler and the reject
     * button pass it on.
     */
    public FragmentActivity activity;

    public TermsAndConditionDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public TermsAndConditionDialog() {

    }

    public ServiceInterface<Void> getServiceInterface() {
        return serviceInterface;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // Only fills activity when the no-argument constructor left it null. Hosts that are not a
        // FragmentActivity leave it null.
        if (activity == null && getActivity() instanceof FragmentActivity) {
            activity = (FragmentActivity) getActivity();
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only a login-flow dialog is pinned to the bottom. A no-login dialog keeps the window's
        // default gravity.
        if (!isNoLogin) {
            params.gravity = Gravity.BOTTOM;
        }
        params.dimAmount = 0.5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        // A transparent window background means only the inflated layout's own background is drawn
        // behind the content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_view_terms:
                Intent intent = new Intent(getActivity(), TermsAndConditionDetailActivity.class);
                intent.putExtra(TermsAndConditionDetailActivity.URL, TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getTermsUrl().getValue());
                // Type 0 makes the detail screen show the terms title, and 1 below selects the
                // privacy title.
                intent.putExtra(TermsAndConditionDetailActivity.TYPE, 0);
                startActivity(intent);
                break;

            case R.id.button_privacy_policy:
                intent = new Intent(getActivity(), TermsAndConditionDetailActivity.class);
                intent.putExtra(TermsAndConditionDetailActivity.URL, TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getPrivacyUrl().getValue());
                intent.putExtra(TermsAndConditionDetailActivity.TYPE, 1);
                startActivity(intent);
                break;

            case R.id.button_accept_terms:
                // The callback runs before the request is built, so the no-login host starts its
                // login whether or not the server call succeeds.
                if (isNoLogin && serviceInterface != null) {
                    serviceInterface.onComplete(null);
                }
                JSONObject requestObject = new JSONObject();
                try {
                    requestObject.put("flag", "1");
                    final ProgressDialog pDialog = ProgressDialog.show(getActivity(), null, "Sending request...");
                    pDialog.show();
                    // The endpoint is made by joining two string resources, the server base and
                    // the terms path.
                    String url = getString(R.string.server_url) + getString(R.string.terms_of_use);
                    HttpAsyncTaskNew httpAsycnTask = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
                        @Override
                        public void onComplete(String response, String error, String url) {
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject result = new JSONObject(response);
                                    // Stores the server's count as an int under
                                    // STR_TERMS_OF_USE_COUNTER and clears SHOW_ON_MAIN_SCREEN. It
                                    // uses the saved activity, because the dialog has already been
                                    // dismissed by this point.
                                    TBUtils.addPreferences("STR_TERMS_OF_USE_COUNTER", Integer.parseInt(result.getString("count")), activity);
                                    TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN", false, activity);
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                }
                            } else {
                                // An empty response stores nothing and shows a short toast. The
                                // progress dialog is still dismissed below in both branches.
                                TBToast.makeToast(activity, "Some error occur. Please try again.!", Toast.LENGTH_SHORT).show();
                            }
                            pDialog.dismiss();
                        }
                    });
                    // The task receives, in order, the URL, the JSON body {"flag":"1"} and the
                    // user token from the application.
                    httpAsycnTask.execute(url, requestObject.toString(), ((TBApplication) getActivity().getApplicationContext()).getUserToken());


                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Dismisses right after starting the request, without waiting for the response,
                // even if building the request threw.
                dismiss();

                break;

            case R.id.button_reject_terms:
                // Reject only shows a message. The dialog stays open because it cannot be
                // cancelled.
                TBDialog.show(activity, getString(R.string.accept_terms_privacy), null, "OK");
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_TermsDialgStyle);
        // With cancelling turned off, only Accept can close the dialog.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_condition_dialog, container, false);
        Bundle bundle = getArguments();
        // Arguments without the key keep isNoLogin false, the login-flow layout.
        if (bundle != null && bundle.containsKey("EXTRA_TYPE_NOLOGIN")) {
            isNoLogin = bundle.getBoolean("EXTRA_TYPE_NOLOGIN");
        }
        view.findViewById(R.id.button_accept_terms).setOnClickListener(this);
        view.findViewById(R.id.button_view_terms).setOnClickListener(this);
        view.findViewById(R.id.button_privacy_policy).setOnClickListener(this);
        view.findViewById(R.id.button_reject_terms).setOnClickListener(this);
        // Replaces the layout's text with HTML from the app config only when the config provides
        // that entry.
        if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getPrivacyTermsText() != null) {
            TextView textView = (TextView) view.findViewById(R.id.textView10);
            textView.setText(Html.fromHtml(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getPrivacyTermsText().getValue()));
        }
        setCancelable(false);
        return view;
    }

    public void setServiceInterface(ServiceInterface<Void> serviceInterface) {
        this.serviceInterface = serviceInterface;
    }
}

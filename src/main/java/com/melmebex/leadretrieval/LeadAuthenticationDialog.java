/*
 * Dialog that checks a lead code with the server: Submit posts the entered code with the platform
 * and device ID to a check endpoint, and Send posts a name and email to a request-code endpoint.
 * Each request shows a spinner held in progressDialog, which the callback or onDetach closes.
 * Results go to the target fragment through onActivityResult, as RESULT_OK with IS_AUTHENTICATED
 * and the server message when the code is accepted, else RESULT_CANCELED, with isCodeSuccessed
 * telling onDismiss whether to send the cancel. A target fragment must be set before showing, as
 * every result path calls getTargetFragment() directly.
 */
package com.melmebex.leadretrieval;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.TBDialog;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.regex.Pattern;

public class LeadAuthenticationDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set only after the server accepts a code, and before dismiss(), so the onDismiss that
     * follows does not also report RESULT_CANCELED.
     */
    public boolean isCodeSuccessed = false;

    public EditText edtLeadCode, edtEmail, edtFirstName;
    public TextView txtLeadInfo;
    public TextView TextView1;
    public TextView txtHeader;
    /**
     * Holds the spinner of the latest request; each Submit or Send replaces it, and onDetach
     * dismisses whichever one is current.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.buttonSubmit) {
            String strLeadCode = edtLeadCode.getText().toString().trim();

            // A blank or whitespace-only code stops here with a toast, because trim() leaves an
            // empty string.
            if (TextUtils.isEmpty(strLeadCode)) {
                TBToast.makeToast(v.getContext(), "Please enter your code.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Every view in the dialog shares one window token, so edtEmail's token closes the
            // keyboard whichever field had focus.
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(edtEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            String url = getString(R.string.server_url)
                    + getString(R.string.checkExhibitorCode);

            // A plain new Gson() ignores @Expose and skips null fields, so the body carries code,
            // platform and unique_device_id, while website_id, never set here, is left out.
            LeadAuthModel leadAuthModel = new LeadAuthModel();
            leadAuthModel.setCode(strLeadCode);
            leadAuthModel.setPlatform("android");
            // ANDROID_ID is the per-device identifier from Settings.Secure, sent as
            // unique_device_id.
            leadAuthModel.setUnique_device_id(Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID));

            // Every outcome in onComplete dismisses this dialog if it is still showing, and
            // onDetach does if the fragment leaves first; a result after that is dropped.
            progressDialog = ProgressDialog.show(getActivity(), null, "Loading..");

            HttpAsyncTaskNew task = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
                @Override
                public void onComplete(String res, String message, String selectedDate) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (!isAdded()) return;
                    // An empty res means no usable reply and shows the generic error; "1" means
                    // the code was accepted; any other value shows the server's message and leaves
                    // the dialog open for another try.
                    if (TextUtils.isEmpty(res))
                        TBDialog.show(getActivity(), R.string.error_msg);
                    else if ("1".equals(res)) {
                        Intent in = new Intent();
                        in.putExtra("IS_AUTHENTICATED", true);
                        in.putExtra("IS_AUTHENTICATION_MESSAGE", message);
                        // The target learns of success here, before dismiss(), and gets the server
                        // message along with the flag.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, in);

                        isCodeSuccessed = true;
                        // Stored in preferences so the authenticated state outlives this dialog.
                        TBUtils.addPreferences("KEY_LEAD_AUTHENTICATED", true, getActivity());
                        dismiss();
                    } else {
                        TBDialog.show(getActivity(), message);
                    }
                }
            });

            // The arguments are the URL, the JSON body and the user token from the application
            // object, in the order HttpAsyncTaskNew receives them.
            task.execute(url, new Gson().toJson(leadAuthModel), ((TBApplication) getActivity().getApplicationContext()).getUserToken());

        } else if (v.getId() == R.id.buttonCancel) {
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(edtEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Cancel closes the dialog and reports RESULT_CANCELED with no data.
            dismiss();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED,
                    null);

        } else if (v.getId() == R.id.buttonSend) {

            String sendName = edtFirstName.getText().toString().trim();
            String sendEmail = edtEmail.getText().toString().trim();

            // The name is checked first, then that an email is present, then its format; the first
            // failure shows its toast and nothing is sent.
            if (TextUtils.isEmpty(sendName)) {
                TBToast.makeToast(v.getContext(), "Please enter name.", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(sendEmail)) {
                TBToast.makeToast(v.getContext(), "Please enter your email address.", Toast.LENGTH_SHORT).show();
                return;
            }

            final Pattern EMAIL_ADDRESS_PATTERN =
                    Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");

            if (!EMAIL_ADDRESS_PATTERN.matcher(sendEmail).matches()) {
                TBToast.makeToast(v.getContext(), "Please enter valid email address.", Toast.LENGTH_SHORT).show();
                return;
            }

            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(edtEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Same server base as Submit, with the request-code endpoint appended.
            String url = getString(R.string.server_url)
                    + getString(R.string.sendExhibitorCodeRequest);

            // Gson turns this into {"email": ..., "name": ...}; unlike Submit, no code or device
            // ID goes with it.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("email", sendEmail);
            jsonObject.addProperty("name", sendName);

            progressDialog = ProgressDialog.show(getActivity(), null, "Loading..");

            HttpAsyncTaskNew task = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
                @Override
                public void onComplete(String res, String message, String selectedDate) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (!isAdded()) return;
                    if (TextUtils.isEmpty(res))
                        TBDialog.show(getActivity(), R.string.error_msg);
                    else if ("1".equals(res)) {
                        TBDialog.show(getActivity(), message);
                        dismiss();
                    }
                    else {
                        TBDialog.show(getActivity(), message);
                    }
                }
            });

            task.execute(url, new Gson().toJson(jsonObject), ((TBApplication) getActivity().getApplicationContext()).getUserToken());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lead_authentication,
                container, false);

        // Both calls drop the title bar; window features must be requested before the dialog's
        // content is added, which DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().setCancelable(false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        edtFirstName = (EditText) view.findViewById(R.id.exitTextName);
        edtLeadCode = (EditText) view.findViewById(R.id.exitTextLeadCode);
        edtEmail = (EditText) view.findViewById(R.id.exitTextEmailAddress);
        txtLeadInfo = (TextView) view.findViewById(R.id.txtLeadInfo);
        TextView1 = (TextView) view.findViewById(R.id.TextView1);
        txtHeader = (TextView) view.findViewById(R.id.textview_submit_score_title);

        // The four texts come from the app configuration and pass through Html.fromHtml, so the
        // configured values may carry markup such as bold or line breaks.
        Spanned placeHolder = Html.fromHtml(TBConfiguration.getInstence(getActivity().getApplicationContext())
                .getAppConfig().getGeneral_LeadCodePlaceHolder().getValue());

        edtLeadCode.setHint(placeHolder);

        Spanned text = Html.fromHtml(TBConfiguration.getInstence(getActivity().getApplicationContext())
                .getAppConfig().getLRCodeTip().getValue());

        txtLeadInfo.setText(text);

        Spanned text1 = Html.fromHtml(TBConfiguration.getInstence(getActivity().getApplicationContext())
                .getAppConfig().getApplyLRCTip().getValue());
        TextView1.setText(text1);

        Spanned header = Html.fromHtml(TBConfiguration.getInstence(getActivity().getApplicationContext())
                .getAppConfig().getGeneral_LeadWelcomePopupHeader().getValue());

        txtHeader.setText(header);
        // All three buttons share onClick, which tells them apart by view id.
        view.findViewById(R.id.buttonSubmit).setOnClickListener(this);
        view.findViewById(R.id.buttonCancel).setOnClickListener(this);
        view.findViewById(R.id.buttonSend).setOnClickListener(this);

        return view;
    }

    /**
     * Request body for the code check; Gson uses the field names, such as unique_device_id, as the
     * JSON keys.
     */
    public class LeadAuthModel {
        @Expose public String code;
        @Expose public String platform ;
        @Expose public String unique_device_id ;
        @Expose public String website_id ;

        public String getCode() {
            return code;
        }

        public String getPlatform() {
            return platform;
        }

        public String getUnique_device_id() {
            return unique_device_id;
        }

        public String getWebsite_id() {
            return website_id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setUnique_device_id(String unique_device_id) {
            this.unique_device_id = unique_device_id;
        }

        public void setWebsite_id(String website_id) {
            this.website_id = website_id;
        }
    }

    @Override
    public void onDetach() {
        // The progress dialog belongs to the activity, so it is dismissed before the activity's
        // windows close.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal without a successful code tells the target the step was cancelled, except
        // the one when the screen is torn down with its state saved (e.g. on rotation), after
        // which the dialog shows again.
        if(!isCodeSuccessed && !isStateSaved()) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
        super.onDismiss(dialog);
    }
}

/*
 * Shows an event's pop-up text in a title-less dialog and, when the arguments carry an access
 * code, lets the user type that code to open the event early. onCreateView reads both arguments
 * and hides the input and submit button when no code is given. onClick compares the typed text
 * with the code and, on a match, reports it to the target fragment through onActivityResult before
 * dismissing. onStart widens the window to the screen width. The caller must set a target fragment
 * and request code, or a match only closes the dialog.
 */
package com.melmebex.multievent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.utility.TBToast;

/**
 * Shown for an event that is not live yet: its POPUP_TEXT, and a field for the organiser's
 * ADMIN_ALLOW_ACCESS_CODE. The right code hands IS_ALLOW=true and the event (CONFIG_ARRAYLIST)
 * back to the target fragment with RESULT_OK.
 */
public class AdminAccessDialog extends DialogFragment implements View.OnClickListener {

    public final String TAG = AdminAccessDialog.class.getName();
    public TextView btn_submit, btn_cancel, txt_tip1;
    public EditText edit_passcode;
    public String adminAccessCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.user_details_for_passcode_dialog_layout, container, false);
        // A window feature has to be requested before the dialog window gets its content, which is
        // why this runs in onCreateView rather than in onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The dialog must be created with an arguments bundle; getArguments() is dereferenced here
        // and again below without a null check.
        adminAccessCode = getArguments().getString("ADMIN_ALLOW_ACCESS_CODE");
        edit_passcode = v.findViewById(R.id.edit_passcode);
        btn_submit = v.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        txt_tip1 = v.findViewById(R.id.txt_tip1);
        txt_tip1.setText(getArguments().getString("POPUP_TEXT"));
        // Without an admin code the event cannot be opened early, so only the message is shown.
        if (TextUtils.isEmpty(adminAccessCode)) {
            edit_passcode.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == btn_submit.getId()) {
            // Leading and trailing spaces are dropped, and equalsIgnoreCase below ignores case, so
            // " abc1 " matches a code of "ABC1".
            String code = edit_passcode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                TBToast.makeToast(getActivity(), "Please enter Password.", Toast.LENGTH_SHORT).show();
            } else if (code.equalsIgnoreCase(adminAccessCode)) {
                Intent data = new Intent();
                data.putExtra("IS_ALLOW", true);
                // The event given in the arguments is passed back unchanged; the cast only selects
                // the Parcelable overload of putExtra.
                data.putExtra("CONFIG_ARRAYLIST", (TBWebsiteModel) getArguments().getParcelable("CONFIG_ARRAYLIST"));
                if (getTargetFragment() != null) {
                    // onActivityResult is called directly, so the target handles the result
                    // synchronously, before dismiss() runs.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                }
                dismiss();
            } else {
                // A wrong code leaves the dialog open so the user can try again.
                TBToast.makeToast(getActivity(), "Incorrect password. Please try again.", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == btn_cancel.getId()) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

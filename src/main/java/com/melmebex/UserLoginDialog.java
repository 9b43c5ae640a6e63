/*
 * Shows a passcode prompt for a child event and compares the typed text with the passcode given
 * through setServiceInterface. On a match it hides the keyboard and reports true to the callback.
 * It then records the website id under the CHILD_EVENT_ACCESS global preference and closes. A
 * wrong code shows a message and closes without calling back, and empty input shows a prompt and
 * keeps the dialog open. setServiceInterface must run before the user can submit, since submit
 * reads all three of its values.
 */
package com.melmebex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

/**
 *  Passcode dialog that grants access to a child event.
 */
public class UserLoginDialog extends DialogFragment implements View.OnClickListener {

    public final String TAG = UserLoginDialog.class.getName();

    public TextView title;
    public TextView cancel;
    public EditText edtFirstName;
    public Button submitButton;
    public String passCode,wesite_id;
    public ServiceInterface<Boolean> serviceInterface;
    public AppModuleInfo targetedModule;

    public ServiceInterface<Boolean> getServiceInterface() {
        return serviceInterface;
    }
    /**
     * Supplies the callback, the expected passcode and the website id that submit uses; if it is
     * not called, a matching submit dereferences a null callback.
     */
    public void setServiceInterface(ServiceInterface<Boolean> serviceInterface,String passCode,String wesite_id) {
        this.serviceInterface = serviceInterface;
        this.passCode=passCode;
        this.wesite_id=wesite_id;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() ==submitButton.getId() ){
            // The input is not trimmed, so " abc" does not match "abc".
            String enableMod = edtFirstName.getText().toString();
            if(TextUtils.isEmpty(enableMod)){
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                TBToast.makeToast( getActivity(),"Please enter Password.", Toast.LENGTH_SHORT).show();
            }else{
                // Case-insensitive, so "ABC" matches "abc"; a null passCode never matches, because
                // equalsIgnoreCase(null) returns false.
                if(enableMod.equalsIgnoreCase(passCode)){
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // The callback fires before the website id is saved and before the dialog is
                    // dismissed.
                    serviceInterface.onComplete(true);
                    TBUtils.addGlobalPreferences("CHILD_EVENT_ACCESS",wesite_id,getActivity());
                    dismiss();
                }else {
                    TBToast.makeToast( getActivity(),"You have entered an invalid passcode", Toast.LENGTH_SHORT).show();
                    // A wrong passcode closes the dialog without calling the callback, so the
                    // caller gets no failure signal.
                    dismiss();
                }
            }

        }else if(view.getId() == cancel.getId()){
            dismiss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.user_details_for_login_dialog_layout, container, false);
        // Removes the title bar; requestFeature has to run before the window content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        title = v.findViewById(R.id.textview_submit_score_title);
        title.setText(TBConfiguration.getInstence(getActivity()).getAppConfig().getGeneral_AccessCodePopupHeader().getValue());
        edtFirstName = v.findViewById(R.id.edtFirstName);
        edtFirstName.setHint(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getChildAccessCodeTip().getValue());
        submitButton = v.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        // Cancel is bound to the same view as the title, so tapping the title takes the cancel
        // branch and dismisses the dialog.
        cancel = v.findViewById(R.id.textview_submit_score_title);
        cancel.setOnClickListener(this);
        return v;
    }

}

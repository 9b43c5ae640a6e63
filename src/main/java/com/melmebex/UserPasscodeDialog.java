/*
 * Unlocks a passcode-protected module when the trimmed input matches the targeted module's
 * passcode, ignoring case. On success it prepends the module label in upper case to the
 * comma-separated ENABLED_MODULES preference. It also stores the passcode under PASSCODE, hands
 * the module to the callback and closes. On failure it shows a message, closes and passes null to
 * the callback, while cancel just closes. setTargetedModule and setServiceInterface must both be
 * called before the user submits, because submit reads both.
 */
package com.melmebex;

import android.app.Dialog;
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

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.Locale;

/**
 * Passcode dialog.
 * Here user can access passcode protected modules.
 */
public class UserPasscodeDialog extends DialogFragment implements View.OnClickListener {

    public final String TAG = UserPasscodeDialog.class.getName();
    public ServiceInterface<AppModuleInfo> serviceInterface;
    public TextView btn_submit,btn_cancel,txt_tip1;
    public AppModuleInfo targetedModule;
    public EditText edit_passcode;
    /**
     * Holds the last value written to ENABLED_MODULES.
     */
    public String enabledModule;

    public ServiceInterface<AppModuleInfo> getServiceInterface() {
        return serviceInterface;
    }

    public void setServiceInterface(ServiceInterface<AppModuleInfo> serviceInterface) {
        this.serviceInterface = serviceInterface;
    }

    @Override
    public void onClick(View view) {

        if(view.getId() ==btn_submit.getId() ){
            // Trimmed, so surrounding spaces typed by the user do not cause a mismatch.
            String enableMod = edit_passcode.getText().toString().trim();
            if(TextUtils.isEmpty(enableMod)){
                    TBToast.makeToast( getActivity(),"Please enter Password.", Toast.LENGTH_SHORT).show();
            }else{
                // Case-insensitive comparison, so "Abc" matches a stored "abc".
                if(enableMod.equalsIgnoreCase(targetedModule.getPasscode())){
                        // Prepends to the stored list; for example, label "Agenda" with stored
                        // "SURVEY," gives "AGENDA,SURVEY,", and an empty store gives "AGENDA,".
                        // Unlocking the same module again prepends it again. Upper-casing uses the
                        // default locale, so letters such as i can map differently in some
                        // locales.
                        enabledModule = targetedModule.getLabel().toUpperCase(Locale.getDefault()) + ","
                                + TBUtils.getPreferences("ENABLED_MODULES", "", getActivity().getApplicationContext());
                        TBUtils.addPreferences("ENABLED_MODULES", enabledModule, getActivity().getApplicationContext());
                        // Stores a single value, so each success replaces the previously saved
                        // passcode.
                        TBUtils.addPreferences("PASSCODE", targetedModule.getPasscode(), getActivity().getApplicationContext());
                    serviceInterface.onComplete(targetedModule);
                    dismiss();
                }else {
                    TBToast.makeToast( getActivity(),"Incorrect password. Please try again.", Toast.LENGTH_SHORT).show();
                    dismiss();
                    // Null tells the caller the attempt failed; it is sent after dismiss is
                    // requested.
                    serviceInterface.onComplete(null);

                }
            }

        }else if(view.getId() == btn_cancel.getId()){
            // Cancel closes the dialog without calling the callback.
            dismiss();
        }
    }

    public AppModuleInfo getTargetedModule() {
        return targetedModule;
    }

    public void setTargetedModule(AppModuleInfo targetedModule) {
        this.targetedModule = targetedModule;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.user_details_for_passcode_dialog_layout, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        edit_passcode = v.findViewById(R.id.edit_passcode);
        btn_submit = v.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        txt_tip1 = v.findViewById(R.id.txt_tip1);
        // The tip text comes from the app configuration rather than from the layout.
        txt_tip1.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getRestrictedPasscodeTip().getValue());
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        // getDialog can be null when the fragment is not shown as a dialog. Setting the layout
        // after super.onStart sizes the existing window to full width and content height.
        if (dialog != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    }
}

/*
 * Dialog that collects an email address and returns it to the fragment that opened it.
 * onCreateView fills the field from the stored "KEY_USER_EMAIL" preference, focuses it, shows the
 * keyboard and listens for editor actions. On Done, empty or malformed input only shows a toast
 * and keeps the dialog open; a valid address is put in an Intent under "email" and delivered
 * through the target fragment's onActivityResult with RESULT_OK. The opener must call
 * setTargetFragment before showing it.
 */
package com.melmebex.photogallary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melmebex.R;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExportPhotoDialog extends DialogFragment implements TextView.OnEditorActionListener {

    public EditText mEditText;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ExportPhotoDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_export, container);
        mEditText = (EditText) view.findViewById(R.id.email_id);
        getDialog().setTitle("Hit 'Done' or 'Enter'");
        mEditText.setText(TBUtils.getPreferences("KEY_USER_EMAIL", "", getActivity()));
        mEditText.requestFocus();
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mEditText.setOnEditorActionListener(this);
        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            // Requires a dot and an ending of two or more letters after the "@"; the whole
            // trimmed text must match, so surrounding characters are refused.
            String EMAIL_PATTERN = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b";
            Pattern mPattern = Pattern.compile(EMAIL_PATTERN);
            String email = mEditText.getText().toString();
            Matcher matcher = mPattern.matcher(email.trim());
            Context mcontext = getActivity();
            // Emptiness is checked on the raw text, so whitespace-only input reaches the pattern
            // and gets the invalid-email toast.
            if (TextUtils.isEmpty(email)) {
                TBToast.makeToast(
                        mcontext,
                        mcontext.getString(R.string.enter_email),
                        Toast.LENGTH_SHORT).show();
                // Returning true marks the action handled, leaving the dialog open for another
                // try.
                return true;
            } else if (!matcher.matches()) {
                TBToast.makeToast(
                        mcontext,
                        mcontext.getString(R.string.error_invalid_email),
                        Toast.LENGTH_SHORT).show();
                return true;
            } else {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                Intent i = new Intent();
                i.putExtra("email", email);
                // The caller's request code comes back unchanged so the target can tell this
                // result apart.
                getTargetFragment().onActivityResult(getTargetRequestCode(),
                        Activity.RESULT_OK, i);
                dismiss();
                return true;
            }
        }
        // Actions other than Done are left to default handling.
        return false;
    }

    public interface EditNameDialogListener {
        void onFinishEditDialog(String inputText);
    }
}

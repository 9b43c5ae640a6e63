/*
 * Collects a first name, last name and email in a dialog and hands them to the target fragment's
 * onActivityResult with RESULT_OK. onCreateView fills in an optional title and tip from the
 * arguments. onClick checks the fields in a fixed order and stops at the first problem with a
 * toast. Tapping the title closes the dialog without a result. The caller must set a target
 * fragment before showing it, because submit calls getTargetFragment() directly.
 */
package com.melmebex.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melmebex.R;
import com.melmebex.utility.TBToast;

import java.util.regex.Pattern;

public class UserSettingDetailDialog extends DialogFragment implements
		View.OnClickListener {

	public Button submitButton;
	public EditText firstNameInput;
	public EditText lastNameInput;
	public EditText emailInput;

	public TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.user_setting_detail_dialog,
				container, false);

		// Removes the dialog's title bar so only the layout's own title view appears.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		firstNameInput = (EditText) view.findViewById(R.id.edtFirstName);
		lastNameInput = (EditText) view.findViewById(R.id.edtLastName);
		emailInput = (EditText) view.findViewById(R.id.edtEmail);

		submitButton = (Button) view.findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);

		titleView = (TextView) view
				.findViewById(R.id.textview_submit_score_title);
		titleView.setOnClickListener(this);

		
		// The title is replaced only when the arguments contain "UserDetailPopupTitle".
		if(getArguments() != null && getArguments().containsKey("UserDetailPopupTitle"))
		((TextView)view.findViewById(R.id.textview_submit_score_title)).setText(getArguments()
				.getString("UserDetailPopupTitle"));
		
		// The tip is set under its own key check, so it is shown with or without a title.
		if(getArguments() != null && getArguments().containsKey("UserDetailPopupTip"))
		((TextView)view.findViewById(R.id.dialog_hint_msg)).setText(getArguments()
				.getString("UserDetailPopupTip"));

		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submitButton:
			String firstName = firstNameInput.getText().toString();
			String lastName = lastNameInput.getText().toString();
			String email = emailInput.getText().toString();
			// Checks run in order: first name, last name, empty email, email containing a space,
			// then the pattern.
			if (TextUtils.isEmpty(firstName)) {
				TBToast.makeToast(v.getContext(),
						"Please enter First Name!", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(lastName)) {
				TBToast.makeToast(v.getContext(),
						"Please enter Last Name!", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(email)) {
				TBToast.makeToast(v.getContext(), "Please enter Email!",
						Toast.LENGTH_SHORT).show();
			}else if(email.contains(" ")){
				TBToast.makeToast(v.getContext(), getString(R.string.error_invalid_email),
						Toast.LENGTH_SHORT).show();
				}else {
				
				if(!Pattern.compile( "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\." + "[A-Za-z]{2,}\\b").matcher(email.trim()).matches()){
					TBToast.makeToast(v.getContext(), getString(R.string.error_invalid_email),
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Capitalises only the first letter, so "anna" becomes "Anna" and "mcDonald"
				// becomes "McDonald".
				String str1 = TextUtils.isEmpty(firstName) ? "" : firstName
						.substring(0, 1).toUpperCase()
						+ firstName.substring(1);
				String str2 = TextUtils.isEmpty(lastName) ? "" : lastName
						.substring(0, 1).toUpperCase()
						+ lastName.substring(1);
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(emailInput.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				Intent intent = new Intent();

				intent.putExtra("STR_FIRST_NAME", str1);
				intent.putExtra("STR_LAST_NAME", str2);
				// The email is passed as typed; only the names are capitalised.
				intent.putExtra("email", emailInput.getText().toString());

				// The result goes straight to the target fragment, then the dialog closes.
				getTargetFragment().onActivityResult(getTargetRequestCode(),
						Activity.RESULT_OK, intent);

				this.dismiss();

			}
			break;
		// Tapping the title acts as cancel, and no result is sent.
		case R.id.textview_submit_score_title:
			this.dismiss();
			break;

		default:
			break;
		}
	}

}

/*
 * Asks for the sender's first name, last name and email, and hands them to the fragment that
 * opened the dialog. On submit the fields are checked in order, and each failure shows a toast and
 * keeps the dialog open. Valid input gets capitalised first letters and is delivered through the
 * target fragment's onActivityResult with RESULT_OK before the dialog closes. The title view also
 * works as a cancel button. When the arguments carry a session ID, the texts switch to check-in
 * wording and the ID is passed back in the result.
 */
package com.melmebex.attendee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserDetailsDialog extends DialogFragment implements OnClickListener {

	public EditText edtFirstName, edtLastName, edtEmail;
	public Button submitButton;
	public TextView titleAndCancel;
	public Bundle bundle;

	@Override
	public void onClick(View v) {
		if(v.getId() == submitButton.getId()) {
			String fname = edtFirstName.getText().toString();
			String lname = edtLastName.getText().toString();
			String email = edtEmail.getText().toString();
			if (TextUtils.isEmpty(fname)) {
				TBToast.makeToast(v.getContext(), "Please enter First Name!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(lname)) {
				TBToast.makeToast(v.getContext(), "Please enter Last Name!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(email)) {
				TBToast.makeToast(v.getContext(), "Please enter Email!", Toast.LENGTH_SHORT).show();
				return;
			} else if (email.contains(" ")){
				TBToast.makeToast(v.getContext(), getString(R.string.error_invalid_email), Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Accepts a simple address shape with a suffix of two or more letters; the whole
				// trimmed text must match, so extra words or characters are rejected.
				Pattern emailPattern = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");
				Matcher emailMatches = emailPattern.matcher(email.trim());
				if (!emailMatches.matches()) {
					TBToast.makeToast(v.getContext(), getString(R.string.error_invalid_email), Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// Both names are known to be non-empty here, so substring(0, 1) cannot go out of
			// range. Only the first character is upper-cased; for example, jo becomes Jo.
			fname = fname.substring(0, 1).toUpperCase() + fname.substring(1);
			lname = lname.substring(0, 1).toUpperCase() + lname.substring(1);

			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edtEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			Intent i = new Intent();
			i.putExtra("name", fname + " " + lname);
			// The email is taken from the field as typed, not from the trimmed copy used for the
			// check.
			i.putExtra("email", edtEmail.getText().toString());
			if(bundle !=null && bundle.containsKey("STRING_SESSION_ID")){
				i.putExtra("STRING_SESSION_ID", bundle.getString("STRING_SESSION_ID"));
			}
			// The target's onActivityResult runs directly and synchronously, so the target handles
			// the result before the dialog is dismissed.
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
			dismiss();
		} else if(v.getId() == titleAndCancel.getId()){
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.user_details_for_email_dialog_layout, container, false);

		// Removes the dialog's title bar. requestFeature has to be called before the window
		// content is set, which is why it runs while the view is created.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		edtFirstName = (EditText) v.findViewById(R.id.edtFirstName);
		edtLastName = (EditText) v.findViewById(R.id.edtLastName);
		edtEmail = (EditText) v.findViewById(R.id.edtEmail);
		submitButton = (Button) v.findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
		titleAndCancel = (TextView) v.findViewById(R.id.textview_submit_score_title);
		titleAndCancel.setOnClickListener(this);
		bundle = getArguments();
		if(bundle !=null && bundle.containsKey("STRING_SESSION_ID")){
			TextView tvHint =(TextView) v.findViewById(R.id.dialog_hint_msg);
			titleAndCancel.setText(getString(R.string.check_in_details));
			tvHint.setText(getString(R.string.checkin_dialog_msg));
			TextView mandatoryTV =(TextView) v.findViewById(R.id.mandatory_fields);
			mandatoryTV.setText(R.string.mandatory_note);
		}
		return v;
	}

}

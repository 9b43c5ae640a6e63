/*
 * Lets the user write a subject and message to one recipient and sends them as an email through a
 * server request. onCreateView loads the subject hint label and binds the views; onActivityCreated
 * then fills in the recipient name, address and title from the arguments. Sending takes two steps.
 * onSend checks the subject and opens UserDetailsDialog, and the dialog's result arrives in
 * onActivityResult, which saves the sender details and calls sendAction to post the JSON body.
 * When the server replies, the fragment shows a toast and leaves the form.
 */
package com.melmebex.attendee;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import org.json.JSONObject;

/**
 * <p>
 * This Fragment lets the user compose and send an email to an attendee
 * <p>
 * 
 */

public class NewEmailFragment extends Fragment {


	public String name, email,fromName,fromEmail;
	public String TAG = NewEmailFragment.class.getName();
	/**
	 * Matches the target request code given to UserDetailsDialog, so onActivityResult can tell its
	 * result apart from others.
	 */
	public static final int DIALOG_REQUEST_CODE = 999;
	public View mRootView;
	public TextView textMessageReceiverName;
	public TextView textMessageTitle;
	public EditText editTextSubjectNewMessage, editTextMessage;
	public OnFragmentInteractionListener fragListener;
	public boolean isTablet;
	public JsonObject jsonreturnObject;
	public ProgressDialog dialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpdata();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DIALOG_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {

				 // The dialog calls this method directly with the name and email the user entered.
				 // They are stored in preferences and the send starts right away.
				 fromName = data.getStringExtra("name");
				 fromEmail = data.getStringExtra("email");
				TBUtils.addPreferences("KEY_USER_NAME", fromName, getActivity());
				TBUtils.addPreferences("KEY_USER_EMAIL", fromEmail, getActivity());
				sendAction();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.new_email, container, false);
		JsonObject keys = new JsonObject();
		keys.addProperty("Attendees_MessageSubject", "");
		// Only the subject label is requested here. setupViews reads it for the hint, so this
		// lookup must come before that call.
		jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(keys);
		setupViews();
		return mRootView;
	}

	public void onSend() {
		if(TextUtils.isEmpty(editTextSubjectNewMessage.getText().toString())) {
			TBToast.makeToast(getActivity(), "Subject cannot be empty!", Toast.LENGTH_SHORT).show();
		} else {
			// These stored values are replaced in onActivityResult when the dialog returns, and
			// sending only starts from there.
			fromEmail = TBUtils.getPreferences("KEY_USER_EMAIL", "", getActivity());
			fromName = TBUtils.getPreferences("KEY_USER_NAME", "", getActivity());
			UserDetailsDialog details = new UserDetailsDialog();
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			details.setTargetFragment(NewEmailFragment.this, DIALOG_REQUEST_CODE);
			details.show(fragmentTransaction, "user_details_dialog_fragment");
		}

	}

	private void setupViews() {
		textMessageReceiverName = (TextView) mRootView.findViewById(R.id.textMessageReceiverName);
		textMessageTitle = (TextView) mRootView.findViewById(R.id.textMessageTitle);
		editTextMessage = (EditText) mRootView.findViewById(R.id.editTextMessage);
		editTextSubjectNewMessage = (EditText) mRootView.findViewById(R.id.editTextSubjectNewMessage);
		editTextSubjectNewMessage.setHint(jsonreturnObject.get("Attendees_MessageSubject").getAsString());

	}

	public void sendAction() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextSubjectNewMessage.getWindowToken(), 0);
		String subject = editTextSubjectNewMessage.getText().toString();
		// The subject is checked again because the field can change while the dialog is open.
		if (TextUtils.isEmpty(subject)) {
			TBToast.makeToast(getActivity(), "Subject cannot be empty!", Toast.LENGTH_SHORT).show();
		} else {
			String message = editTextMessage.getText().toString();
			JSONObject jsonSendMessage = new JSONObject();
			try {
				jsonSendMessage.put("toName", name);
				jsonSendMessage.put("toEmail", email);
				// The sender fields are left out of the body when empty, while recipient, subject,
				// message and site name are put in unconditionally.
				if (!TextUtils.isEmpty(fromName))jsonSendMessage.put("fromName", fromName);
				if (!TextUtils.isEmpty(fromEmail))jsonSendMessage.put("fromEmail", fromEmail);
				jsonSendMessage.put("subject", subject);
				jsonSendMessage.put("message", message);
				jsonSendMessage.put("websiteName", getString(R.string.app_name));
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = ProgressDialog.show(getActivity(), null, "Sending email...");
			dialog.show();
			// The endpoint is the server URL resource followed by the send path resource.
			String postMessageUrl = getString(R.string.server_url) + getString(R.string.send_email_url);
			HttpAsyncTaskNew sendMessage = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

				@Override
				public void onComplete(String result, String alertMsg, String error) {
					Logger.d(TAG, "data: " + result);
					// A result that arrives after the fragment left its activity is dropped;
					// onDetach has dismissed the dialog.
					if (!isAdded()) return;
					// Success means the result text is exactly "1". Anything else, including an
					// empty or null result, shows the failure toast.
					if (!TextUtils.isEmpty(result) && "1".equals(result)) {
						TBToast.makeToast(getActivity(), alertMsg, Toast.LENGTH_SHORT).show();
					} else {
						TBToast.makeToast(getActivity(), "Failed to send Email!", Toast.LENGTH_SHORT)
								.show();
					}
					dialog.dismiss();
					// On a tablet the form sits inside another screen. When it was opened from a
					// list, the listener is told to move on; otherwise the back stack is popped,
					// and the listener is told only if nothing was popped. On a phone the hosting
					// activity is finished.
					if (isTablet) {
						boolean isFromList = false;
						if(getArguments()!=null && getArguments().containsKey("FROM_LIST") && getArguments().getBoolean("FROM_LIST")){
							isFromList = true;
						}
						if(isFromList) {
							if (fragListener != null)
								fragListener.onFragmentInteraction(null);
						} else {
							if (!getActivity().getSupportFragmentManager().popBackStackImmediate()) {
								if (fragListener != null)
									fragListener.onFragmentInteraction(null);
							}
						}
					} else {
						getActivity().finish();
					}
				}
			});
			// The task receives the URL, the JSON body and the user token from the application
			// object.
			sendMessage.execute(postMessageUrl, jsonSendMessage.toString(),((TBApplication) getActivity().getApplicationContext()).getUserToken());
		}
	}

	/**
	 * The sending dialog belongs to the activity, so it is dismissed before the activity's windows
	 * close.
	 */
	@Override
	public void onDetach() {
		if (dialog != null) dialog.dismiss();
		super.onDetach();
	}

	public void setUpdata() {
		// On tablets the hosting activity must implement OnFragmentInteractionListener, or this
		// cast throws.
		isTablet = TBUtils.isTablet(getActivity());
		if (isTablet)
			fragListener = (OnFragmentInteractionListener) getActivity();
		// Arguments must be present. Name and email default to empty and are URL-decoded before
		// they are displayed and sent.
		Bundle bundle = getArguments();
		name = Uri.decode(bundle.getString("name", ""));
		email = Uri.decode(bundle.getString("email", ""));

		textMessageReceiverName.setText(name);
		textMessageTitle.setText(Uri.decode(bundle.getString("title")));
	}

}

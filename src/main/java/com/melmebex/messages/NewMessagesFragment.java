package com.melmebex.messages;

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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

/**
 * <p>
 * This Fragment lets the user compose and send an in-app message to an attendee, or a reply in a
 * thread. Arguments: receiverId, name, title, photo and, for a reply, parentId, subject and
 * message (the quoted original).
 * <p>
 * 
 */

public class NewMessagesFragment extends Fragment {

	public String TAG = NewMessagesFragment.class.getName();
	public View mRootView;
	public TextView textMessageReceiverName;
	public TextView textMessageTitle;
	public EditText editTextSubjectNewMessage, editTextMessage;
	public OnFragmentInteractionListener fragListener;
	public boolean isTablet;
	public JsonObject jsonreturnObject;
	public int receiverId;
	public long parentId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpdata();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.new_email, container, false);
		JsonObject keys = new JsonObject();
		keys.addProperty("Attendees_MessageSubject", "");
		jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(keys);
		textMessageReceiverName = (TextView) mRootView.findViewById(R.id.textMessageReceiverName);
		textMessageTitle = (TextView) mRootView.findViewById(R.id.textMessageTitle);
		editTextMessage = (EditText) mRootView.findViewById(R.id.editTextMessage);
		editTextSubjectNewMessage = (EditText) mRootView.findViewById(R.id.editTextSubjectNewMessage);
		if (!TextUtils.isEmpty(jsonreturnObject.get("Attendees_MessageSubject").getAsString())) {
			editTextSubjectNewMessage.setHint(jsonreturnObject.get("Attendees_MessageSubject").getAsString());
		}
		return mRootView;
	}

	public void setUpdata() {
		isTablet = TBUtils.isTablet(getActivity());
		if (isTablet)
			fragListener = (OnFragmentInteractionListener) getActivity();
		Bundle bundle = getArguments();
		receiverId = bundle.getInt("receiverId");
		// A reply keeps its thread; a new message starts one (parent 0).
		parentId = bundle.getLong("parentId", 0);
		textMessageReceiverName.setText(Uri.decode(bundle.getString("name", "")));
		textMessageTitle.setText(Uri.decode(bundle.getString("title", "")));
		editTextSubjectNewMessage.setText(bundle.getString("subject", ""));
		editTextMessage.setText(bundle.getString("message", ""));
	}

	public void onSend() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextSubjectNewMessage.getWindowToken(), 0);
		String subject = editTextSubjectNewMessage.getText().toString();
		if (TextUtils.isEmpty(subject.trim())) {
			TBToast.makeToast(getActivity(), "Subject cannot be empty!", Toast.LENGTH_SHORT).show();
			return;
		}

		MessageModel msgModel = new MessageModel();
		String attendeeId = ((TBApplication) getActivity().getApplicationContext()).getAttendeeId();
		if (!TextUtils.isEmpty(attendeeId)) {
			msgModel.setSender_id(Integer.parseInt(attendeeId));
		}
		msgModel.setReceiver_id(receiverId);
		msgModel.setParent_message_id((int) parentId);
		msgModel.setSubject(subject);
		// The detail screen shows the body as HTML, so line breaks are kept as <br/>.
		msgModel.setMessage(editTextMessage.getText().toString().replace("\n", "<br/>"));
		msgModel.setWebsite_id(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
		msgModel.setAction("insert");

		final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "Sending message...");
		dialog.show();
		String url = getString(R.string.server_url) + getString(R.string.send_message_url);
		Gson gson = new Gson();
		HttpAsyncTaskNew sendMessage = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

			@Override
			public void onComplete(String data, String message, String error) {
				Logger.d(TAG, "data: " + data);
				boolean success = false;
				if (!TextUtils.isEmpty(data)) {
					try {
						// The server answers with the stored message, which goes into the local
						// store so the sent list shows it at once.
						MessageModel sent = new Gson().fromJson(data, MessageModel.class);
						new MessagesDAOImpl(getActivity()).insertOrReplaceArrayMessageModel(new MessageModel[] { sent });
						getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.messages.REFRESH"));
						success = true;
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
				dialog.dismiss();
				// On failure the form stays open with the text the user typed.
				if (!success) {
					TBToast.makeToast(getActivity(), "Failed to send Message!", Toast.LENGTH_SHORT).show();
					return;
				}
				TBToast.makeToast(getActivity(), message, Toast.LENGTH_SHORT).show();
				if (isTablet) {
					if (getArguments().getBoolean("FROM_LIST", false)) {
						if (fragListener != null)
							fragListener.onFragmentInteraction(null);
					} else if (!getActivity().getSupportFragmentManager().popBackStackImmediate()) {
						if (fragListener != null)
							fragListener.onFragmentInteraction(null);
					}
				} else {
					getActivity().finish();
				}
			}
		});
		sendMessage.execute(url, gson.toJson(msgModel, MessageModel.class), ((TBApplication) getActivity().getApplicationContext()).getUserToken());
	}
}

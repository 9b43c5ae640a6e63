/*
 * Shows one message passed in the arguments as "message_details" and offers delete and reply. A
 * confirmed delete makes no server call here. It sends the message back instead, to the target
 * list fragment on tablets or as the activity result on phones, and the list side performs the
 * deletion. Reply builds the arguments for a new message to the other party: it keeps the thread's
 * parent id, quotes the original text and prefixes the subject. Views are bound in onCreateView
 * and filled in onActivityCreated, which runs after it.
 */
package com.melmebex.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

public class MessagesDetailsFragment extends Fragment implements
		View.OnClickListener {

	public String TAG = MessagesDetailsFragment.class.getName();
	public Context context;

	public ImageView imgViewProfileImage;
	public TextView textMessageSenderName;
	public TextView textMessageSubject;
	public TextView textMessageTitleName;
	public TextView textMessageSenderTime;
	public TextView textViewMessage;
	public ScrollView scrollViewMessageContainer;
	public TextView imageButtonDelete;
	public TextView imageButtonReply;
	public MessageModel msgModel;

	public boolean isTablet;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();

		isTablet = TBUtils.isTablet(context);

		Bundle extras = getArguments();

		if (extras != null) {
			// All text fields are filled from this parcel. The body is rendered as HTML, so its
			// markup shows as formatting.
			msgModel = extras.getParcelable("message_details");

			if (msgModel != null) {
				textMessageSenderName.setText(msgModel.getSenderName());
				textMessageSubject.setText(msgModel.getSubject());
				textMessageTitleName.setText(msgModel.getCompanyName());
				textMessageSenderTime
						.setText(msgModel.getFormattedCreatedDateDetails());
				textViewMessage.setText(Html.fromHtml(msgModel.getMessage()));

				ImageLoader imageLoader = ImageLoader.getInstance();
				// no_img is shown while loading, for an empty photo name and when loading fails.
				// Images are cached on disk but not in memory.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.no_img)
						.showImageForEmptyUri(R.drawable.no_img)
						.showImageOnFail(R.drawable.no_img).cacheInMemory(false)
						.cacheOnDisc(true).build();

				imageLoader.displayImage(msgModel.getPhotoName(),
						imgViewProfileImage, options);

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButtonDelete:
			TBDialog.show(getActivity(),
					"Are you sure you want to delete this message?", "", "Delete", "Cancel", new ISimpleDialogListener() {
						@Override
						public void onPositiveButtonClicked(int requestCode) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putParcelable("message_details", msgModel);
							intent.putExtras(bundle);

							// On tablets the target is the list fragment that set
							// DELETE_REQUEST_CODE, so the result is delivered by calling it
							// directly and the host is then notified. On phones the result goes to
							// the activity, which is then finished.
							if (isTablet) {
								getTargetFragment().onActivityResult(
										getTargetRequestCode(),
										Activity.RESULT_OK, intent);

								((OnFragmentInteractionListener) getActivity())
										.onFragmentInteraction(null);
							} else {
								Logger.d(TAG, "Act: "
										+ getActivity().getClass().getName());
								getActivity().setResult(Activity.RESULT_OK,
										intent);

								getActivity().finish();
							}
						}

						@Override
						public void onNegativeButtonClicked(int requestCode) {

						}
					});


			break;

		case R.id.imageButtonReply:
			Fragment replyFragment;
			Bundle replyFragmentExtras = new Bundle();

			// Replies go to the other party: when the current attendee sent this message the
			// receiver is addressed, otherwise the sender. The ids are compared as strings.
			if (((TBApplication) context.getApplicationContext())
					.getAttendeeId().equals(msgModel.getSender_id().toString())) {
				replyFragmentExtras
						.putInt("receiverId", msgModel.getReceiver_id());
			} else {
				replyFragmentExtras.putInt("receiverId",
						msgModel.getSender_id());
			}

			replyFragmentExtras.putString("name", msgModel.getSenderName());
			replyFragmentExtras.putString("title", msgModel.getCompanyName());
			replyFragmentExtras.putString("photo", msgModel.getPhotoName());

			// Keeps replies in one thread. Message 50 with parent 42 gives parentId 42, while a
			// first message 42 with parent 0 becomes the parent itself.
			if (msgModel.getParent_message_id() != 0) {
				replyFragmentExtras.putLong("parentId", msgModel
						.getParent_message_id().intValue());
			} else {
				replyFragmentExtras.putLong("parentId",
						msgModel.getMessage_id());
			}

			// The original text is quoted below blank lines, headed by its formatted date and
			// sender name.
			replyFragmentExtras.putString("message", "\n \n On "
					+ msgModel.getFormattedCreatedDateDetails() + ", "
					+ msgModel.getSenderName() + " wrote: \n \n"
					+ msgModel.getMessage());

			// Example: "Lunch" becomes "Re: Lunch", while "Re: Lunch", or any subject containing
			// "Re:" anywhere, is kept as is.
			if (!msgModel.getSubject().contains("Re:")) {
				replyFragmentExtras.putString("subject", "Re: "
						+ msgModel.getSubject());
			} else {
				replyFragmentExtras.putString("subject", msgModel.getSubject());
			}

			// Tablets slide the reply form into the detail pane; phones open NewMessageActivity
			// with the same extras.
			if (isTablet) {
				replyFragment = new NewMessagesFragmentConatiner();
				replyFragment.setArguments(replyFragmentExtras);

				addNewFragment(replyFragment);
			} else {
				Intent intent = new Intent(getActivity(),
						NewMessageActivity.class);
				intent.putExtra(Intent.EXTRA_TITLE, "Message");
				intent.putExtras(replyFragmentExtras);
				getActivity().startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.message_details, container,
				false);

		imgViewProfileImage = (ImageView) rootView
				.findViewById(R.id.imgViewProfileImage);
		textMessageSenderName = (TextView) rootView
				.findViewById(R.id.textMessageSenderName);
		textMessageSubject = (TextView) rootView
				.findViewById(R.id.textMessageSubject);
		textMessageTitleName = (TextView) rootView
				.findViewById(R.id.textMessageTitleName);
		textMessageSenderTime = (TextView) rootView
				.findViewById(R.id.textMessageSenderTime);
		textViewMessage = (TextView) rootView
				.findViewById(R.id.textViewMessage);
		scrollViewMessageContainer = (ScrollView) rootView
				.findViewById(R.id.scrollViewMessageContainer);
		imageButtonDelete = (TextView) rootView
				.findViewById(R.id.imageButtonDelete);
		imageButtonDelete.setOnClickListener(this);

		imageButtonReply = (TextView) rootView
				.findViewById(R.id.imageButtonReply);
		imageButtonReply.setOnClickListener(this);

		return rootView;
	}


	/**
	 * Keeps the target fragment link set by the list screen when state is saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Replaces whatever is in detail_container and adds the change to the back stack, so Back
	 * returns to this message with the reverse slide.
	 */
	private void addNewFragment(Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
				R.anim.slide_out_left, R.anim.slide_in_left,
				R.anim.slide_out_right);
		fragmentTransaction.replace(R.id.detail_container, fragment,
				"detail_fragment");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

}

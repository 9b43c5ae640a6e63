/*
 * Lists the messages of one thread from the local message store and lets the user open, mark read,
 * delete, search and refresh them. The arguments pick the thread and whether the inbox or sent
 * query runs. onActivityCreated builds the list and adapter, and onResume then fills them through
 * fetchMessagesLocally. Deletes and read-status changes are posted to the server, the returned
 * message is written back to the store, and the list is reloaded from there. On tablets this view
 * owns its search box, edit button and back button; on phones the hosting
 * ThreadMessagesListActivity forwards search and edit events into it.
 */
package com.melmebex.messages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MessagePreviewListFragment extends MessagesBaseListFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, MessageDeleteListener,
		TextView.OnEditorActionListener, SearchCallback, ThreadMessagesActCallback,
		TextWatcher, EditListener, SwipeRefreshLayout.OnRefreshListener {

	public String TAG = MessagePreviewListFragment.class.getName();
	public ListView listView;
	public Context context;

	/**
	 * Current attendee id as an int, used to tell whether the user sent or received a message. It
	 * stays 0 when the app has no id and becomes -1 when the id cannot be parsed.
	 */
	public int attendedId;

	public boolean isEdit = false;
	public boolean isInboxClicked = true;

	/**
	 * Thread selectors read from the arguments. Each keeps -1 when its argument is absent, and
	 * both are passed unchanged to the inbox or sent query.
	 */
	public int parentMessageId = -1;
	public long messageId = -1;

	/**
	 * Backing list shared with mplAdapter. The DAO query is handed this same instance, so it must
	 * not be replaced after the adapter is built.
	 */
	public ArrayList<MessageModel> threadModel;
	public MessagePreviewListAdapter mplAdapter;

	public boolean isTablet;

	// OnFragmentInteractionListener
	public OnFragmentInteractionListener fragListener;

	/**
	 * Holds the adapter itself, so toggleEdit reaches the list rows. It stays null until arguments
	 * are present.
	 */
	public EditListener editListener;

	public EditText edit_search_text;
	public View cancelSearch;

	/**
	 * Request code under which the details screen reports a confirmed delete back through
	 * onActivityResult.
	 */
	public static final int DELETE_REQUEST_CODE = 999;

	public MessagesDAOImpl msgDAOImpl;

	public SwipeRefreshLayout swipeLayout;

	/**
	 * Shows the clear-search control only while the box holds text. Clearing the box from onClick
	 * also passes through here and hides the control again.
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		if (TextUtils.isEmpty(arg0)) {
			cancelSearch.setVisibility(View.GONE);
		} else {
			cancelSearch.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Sends an update request carrying only the message id, the action and a deleted_by marker,
	 * not the whole record.
	 */
	@Override
	public void deleteMessage(final MessageModel msgDetails) {

		MessageModel model = new MessageModel();
		model.setMessage_id(msgDetails.getMessage_id());
		model.setAction("update");

		// Example: sender 5 and receiver 5 gives "SR". Sender 5 and receiver 8 with attendedId 5
		// gives "S"; with attendedId 8 it gives "R", and any other attendee also falls into "R".
		if (msgDetails.getSender_id().intValue() == msgDetails.getReceiver_id().intValue()) {
			model.setDeleted_by("SR");
		} else {
			if (msgDetails.getSender_id() == attendedId) {
				model.setDeleted_by("S");
			} else {
				model.setDeleted_by("R");
			}
		}

		final ProgressDialog sendMessageDialog = ProgressDialog.show(
				getActivity(), null, "Deleting...");
		sendMessageDialog.show();

		// Posts to the send-message endpoint; the action field in the body marks this as an
		// update.
		String url = String.format("%s%s",
				getString(R.string.server_url),
				getString(R.string.send_message_url));

		Gson gson = new Gson();

		// The reply must parse into a MessageModel. An empty or malformed body counts as failure:
		// it shows the failure toast and leaves the local store untouched. The dialog is dismissed
		// on both paths.
		new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

			@Override
			public void onComplete(String data, String message, String extraInfo) {
				Logger.d(TAG, "data: " + data);
				boolean valid = !TextUtils.isEmpty(data);
				MessageModel model = null;

				if (valid) {
					try {
						Gson gson = new Gson();
						model = gson.fromJson(data, MessageModel.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						valid = false;
					}
				}
				if (valid) {
					// The server's copy replaces the stored row, and the reload then shows
					// whatever deletion state that copy carries.
					msgDAOImpl.insertOrReplaceArrayMessageModel(new MessageModel[]{model});

					fetchMessagesLocally();

					TBToast.makeToast(getActivity(), message,
							Toast.LENGTH_SHORT).show();
				} else {
					TBToast.makeToast(getActivity(), "Message delete failed!",
							Toast.LENGTH_SHORT).show();
				}

				sendMessageDialog.dismiss();
			}
		}).execute(url,
				gson.toJson(model, MessageModel.class),
				((TBApplication) getActivity().getApplicationContext())
						.getUserToken());
	}

	@Override
	public void deleteMessage(ThreadModel threadDetails) {

	}

	/**
	 * Recomputes the unread badge first, then refills threadModel from the inbox or sent query
	 * according to isInboxClicked, and redraws the list. The base class also calls this when a
	 * refresh broadcast arrives.
	 */
	@Override
	public void fetchMessagesLocally() {
		MessageUtils.updateUnreadCount(context);

		if (isInboxClicked) {
			msgDAOImpl.getInboxMessages(threadModel, parentMessageId, messageId);
		} else {
			msgDAOImpl.getSentMessages(threadModel, parentMessageId, messageId);
		}

		mplAdapter.notifyDataSetChanged();
		// The title comes from the last item's subject. For example, a thread whose last entry has
		// subject "Re: Hotel" shows "Sub: Re: Hotel".
		if(threadModel != null && !threadModel.isEmpty()) {
			getActivity().setTitle("Sub: " + threadModel.get(threadModel.size() - 1).getSubject());
		} else {
			getActivity().setTitle("No Messages");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host activity must implement OnFragmentInteractionListener, or this cast fails. Item
		// clicks and back navigation reach the container through it.
		fragListener = (OnFragmentInteractionListener) getActivity();

		// On phones the activity holds the search box and edit button, so this fragment registers
		// as their callback and the activity is told to show its edit control.
		if (!isTablet) {
			if (getActivity() instanceof ThreadMessagesListActivity) {
				((ThreadMessagesListActivity) getActivity())
						.setSearchCallback(this);
				((ThreadMessagesListActivity) getActivity())
						.setThreadMessagesActCallback(this);
				((EditListener) getActivity()).isEdit(true);
				((ThreadMessagesListActivity) getActivity())
						.setEditToggleListener(this);
			}
		}

		String attendeeId = ((TBApplication) context
				.getApplicationContext()).getAttendeeId();
		if (!TextUtils.isEmpty(attendeeId)) {
			try {
				attendedId = Integer.parseInt(attendeeId);
			} catch (NumberFormatException e) {
				attendedId = -1;
				e.printStackTrace();
			}
		}

		threadModel = new ArrayList<MessageModel>();

		Bundle extras = getArguments();

		// Without arguments no adapter is created, so mplAdapter and editListener stay null;
		// search, cancel and toggleEdit check for null because of this.
		if (extras != null) {
			parentMessageId = extras.getInt("parentId", -1);
			messageId = extras.getLong("messageId", -1);
			isInboxClicked = extras.getBoolean("message_type", true);

			mplAdapter = new MessagePreviewListAdapter(this, threadModel);
			editListener = (EditListener) mplAdapter;
			listView.setAdapter(mplAdapter);
		}

		// Built last, before onResume runs the first fetchMessagesLocally, which depends on it.
		msgDAOImpl = new MessagesDAOImpl(context);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a confirmed delete from the details screen, returned with RESULT_OK and the message
		// parcel, triggers the server delete.
		if (requestCode == DELETE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			MessageModel msgDetails = data.getExtras().getParcelable("message_details");
			deleteMessage(msgDetails);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_messages_edit) {
			toggleEdit();
		} else if (v.getId() == R.id.btn_back) {
			fragListener.onFragmentInteraction(null);
			getActivity().getSupportFragmentManager()
					.popBackStackImmediate();
		} else if (v.getId() == R.id.cancel_search) {
			// Resetting the filter to the empty string brings back the full list. The setText call
			// also hides the clear control via afterTextChanged.
			edit_search_text.setText("");
			if(mplAdapter != null) {
                mplAdapter.getFilter().filter("");
            }
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Captured here because onActivityCreated runs after this method and reads this context
		// for the attendee id and the DAO.
		context = getActivity();

		isTablet = TBUtils.isTablet(context);

		View rootView = inflater.inflate(R.layout.messages_preview_list,
				container, false);

		listView = (ListView) rootView.findViewById(R.id.list);
		listView.setEmptyView(rootView.findViewById(R.id.empty));
		listView.setOnItemClickListener(this);

		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.message_preview_swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.main_color);
		swipeLayout.setEnabled(true);

		// Lets pull-to-refresh start only when the list is scrolled to its very top, so an upward
		// swipe anywhere else scrolls the list instead.
		listView.setOnScrollListener(new ListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Example: an empty list, or first visible item 0 whose top is at y 0, enables the
				// gesture. First item 0 with its top at -12 (partly scrolled off), or first
				// visible item 3, disables it.
				if (totalItemCount == 0) {
					swipeLayout.setEnabled(true);
				} else if (firstVisibleItem == 0 && visibleItemCount > 0
						&& view.getChildAt(0).getTop() >= 0) {
					swipeLayout.setEnabled(true);
				} else {
					swipeLayout.setEnabled(false);
				}
			}
		});

		// These controls exist only in the tablet layout. On phones edit_search_text and
		// cancelSearch stay null and the host activity drives search.
		if (isTablet) {
			Button btnEdit = (Button) rootView
					.findViewById(R.id.btn_messages_edit);
			btnEdit.setOnClickListener(this);

			edit_search_text = (EditText) rootView
					.findViewById(R.id.edit_search_text);
			edit_search_text
					.setOnEditorActionListener(this);
			edit_search_text.setHint(getString(R.string.search_subject));
			edit_search_text.addTextChangedListener(this);

			cancelSearch = rootView.findViewById(R.id.cancel_search);
			cancelSearch.setOnClickListener(this);

			ImageButton btnBack = (ImageButton) rootView
					.findViewById(R.id.btn_back);
			btnBack.setOnClickListener(this);

		}

		return rootView;
	}

	/**
	 * Any editor action, not only the search key, runs the search with the trimmed text and is
	 * reported as handled.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		search(v, edit_search_text.getText().toString().trim());

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos,
			long arg3) {

		// A status change is sent only when the status is known, not already read, and the current
		// attendee is the receiver. A sender opening their own message changes nothing.
		final MessageModel msgDetails = (MessageModel) adapter
				.getItemAtPosition(pos);

		// update the status to 'read'
		if (msgDetails.getMessage_status() != null
				&& !"read".equalsIgnoreCase(msgDetails.getMessage_status())
				&& msgDetails.getReceiver_id() == attendedId) {

			MessageModel model = new MessageModel();
			model.setMessage_id(msgDetails.getMessage_id());
			model.setMessage_status("read");
			model.setAction("update");

			final ProgressDialog sendMessageDialog = ProgressDialog.show(
					getActivity(), null, "Updating...");
			sendMessageDialog.show();

			String url = String.format("%s%s",
					getString(R.string.server_url),
					getString(R.string.send_message_url));

			Gson gson = new Gson();

			// On success the updated record is stored and the list reloaded. On failure the dialog
			// simply closes with no message.
			new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

				@Override
				public void onComplete(String data, String message, String extraInfo) {
					Logger.d(TAG,"data: " + data);
					boolean valid = !TextUtils.isEmpty(data);
					MessageModel model = null;

					if (valid) {
						try {
							Gson gson = new Gson();
							model = gson.fromJson(data, MessageModel.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							valid = false;
						}
					}
					if (valid) {
						msgDAOImpl.insertOrReplaceArrayMessageModel(new MessageModel[]{model});

						fetchMessagesLocally();
					}

					sendMessageDialog.dismiss();
				}
			}).execute(url,
					gson.toJson(model, MessageModel.class),
					((TBApplication) getActivity().getApplicationContext())
							.getUserToken());
		}

		// start details fragment
		MessagesDetailsFragmentConatiner detailsFragment = new MessagesDetailsFragmentConatiner();
		// Makes this fragment the delete target, so a confirmed delete in the details screen comes
		// back to onActivityResult with this code. The details open at once, without waiting for
		// the read update.
		detailsFragment.setTargetFragment(this, DELETE_REQUEST_CODE);

		Bundle extras = new Bundle();
		extras.putBoolean("can_back", false);

		extras.putParcelable("message_details", msgDetails);

		detailsFragment.setArguments(extras);

		fragListener.onFragmentInteraction(detailsFragment);
	}

	/**
	 * Shows the spinner right away. Only onRefreshComplete turns it off, and the base fetch calls
	 * that when the server check finishes or is refused.
	 */
	@Override
	public void onRefresh() {
		swipeLayout.setRefreshing(true);
		fetchMessagesFromServer();
	}

	@Override
	public void onRefreshComplete() {
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		fetchMessagesLocally();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void search(View v, String searchWord) {
		// Filtering acts on the adapter's rows. The keyboard is hidden only when a view is passed,
		// so callers without one can pass null.
		if(mplAdapter != null) {
            mplAdapter.getFilter().filter(searchWord);
        }

		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public void setRefreshing(boolean enable) {

	}

	/**
	 * Flips isEdit and pushes the new state to the adapter. Without an adapter the flag is left
	 * unchanged.
	 */
	@Override
	public void toggleEdit() {
		if (editListener != null) {
			if (isEdit) {
				isEdit = false;
				editListener.isEdit(false);
			} else {
				isEdit = true;
				editListener.isEdit(true);
			}
		}
	}

	@Override
	public void isEdit(boolean showEditIcon) {

	}

	@Override
	public void showEdit(boolean showEditIcon) {

	}
}

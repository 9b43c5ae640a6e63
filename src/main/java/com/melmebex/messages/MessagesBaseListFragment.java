/*
 * Shared base for message list screens. It fetches from the server and listens for a refresh
 * broadcast, and leaves local loading and spinner state to subclasses. A receiver for
 * com.melmebex.messages.REFRESH is registered on the application context in onCreate and
 * removed in onDestroy, and each broadcast reloads the local list. fetchMessagesFromServer runs
 * CheckForMessageUpdate and calls onRefreshComplete when it finishes.
 */
package com.melmebex.messages;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.melmebex.BaseFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.CheckForMessageUpdate;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBToast;

public abstract class MessagesBaseListFragment extends BaseFragment {

	public Context context;

	/**
	 * Set in onActivityCreated; an empty value blocks server fetches.
	 */
	public String attendeeId;

	public RefreshIntentReceiver refreshIntentReceiver;

    public CheckForMessageUpdate checkForMessageUpdate;

	private ProgressDialog fetchDialog;

	public abstract void setRefreshing(boolean enable);

	public abstract void onRefreshComplete();

	public abstract void fetchMessagesLocally();

	public void fetchMessagesFromServer() {

		if (!TextUtils.isEmpty(attendeeId)) {

			final ProgressDialog sendMessageDialog = ProgressDialog.show(
					getActivity(), null, "Fetching messages...");
			fetchDialog = sendMessageDialog;
			setRefreshing(true);

			sendMessageDialog.show();

			// A check that is still running is cancelled before a new one starts.
			if(checkForMessageUpdate != null && checkForMessageUpdate.getStatus() == AsyncTask.Status.RUNNING) {
				checkForMessageUpdate.cancel(true);
			}

			checkForMessageUpdate = new CheckForMessageUpdate(context,
					new ServiceInterface<Boolean>() {

						@Override
						public void onComplete(Boolean data) {
							sendMessageDialog.dismiss();
							onRefreshComplete();
						}
					});

			checkForMessageUpdate.execute();
		} else {
			TBToast.makeToast(context,
					"Please complete your profile to access this feature!",
					Toast.LENGTH_SHORT).show();

			onRefreshComplete();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();

		attendeeId = ((TBApplication) context.getApplicationContext())
				.getAttendeeId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered on the application context, so onDestroy must unregister it through that same
		// context.
		refreshIntentReceiver = new RefreshIntentReceiver();
		getActivity()
				.getApplicationContext()
				.registerReceiver(
						refreshIntentReceiver,
						new IntentFilter("com.melmebex.messages.REFRESH"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (checkForMessageUpdate != null) {
			checkForMessageUpdate.cancel(true);
		}
		if (fetchDialog != null && fetchDialog.isShowing()) {
			fetchDialog.dismiss();
		}

		if (refreshIntentReceiver != null) {
			getActivity().getApplicationContext().unregisterReceiver(
					refreshIntentReceiver);
		}
	}

	public class RefreshIntentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent receivedIntent) {

			if (receivedIntent.getAction() != null
					&& receivedIntent.getAction().equals(
							"com.melmebex.messages.REFRESH")) {
				fetchMessagesLocally();
			}
		}

	}

}

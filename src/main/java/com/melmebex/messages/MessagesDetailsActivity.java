package com.melmebex.messages;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/**
 * Phone host of {@link MessagesDetailsFragment}. It is started for a result by
 * ThreadMessagesListActivity: a confirmed delete sets RESULT_OK with the message and finishes.
 */
public class MessagesDetailsActivity extends SinglePaneActivity {

	@Override
	public Fragment onCreatePane() {
		return new MessagesDetailsFragment();
	}
}

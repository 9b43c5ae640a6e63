package com.melmebex.messages;

import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

/**
 * <p>
 * Phone host of {@link NewMessagesFragment}; the send menu item posts the message
 * <p>
 * 
 */

public class NewMessageActivity extends SinglePaneActivity {

	public NewMessagesFragment newMessagesFragment;
	public final int SENT_MSG_MENU_ID = 999;

	@Override
	public Fragment onCreatePane() {
		if (newMessagesFragment == null) {
			newMessagesFragment = new NewMessagesFragment();
		}
		// The extras carry the receiver and, for a reply, the thread, subject and quoted text.
		newMessagesFragment.setArguments(getIntent().getExtras());
		return newMessagesFragment;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem postMessage = menu.add(0, SENT_MSG_MENU_ID, 0, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getAttendeesMessageSend().getValue());
		MenuItemCompat.setShowAsAction(postMessage, MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case SENT_MSG_MENU_ID:
			Logger.d(NewMessageActivity.class.getName(), "Send Message clicked");
			newMessagesFragment.onSend();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}

/*
 * Shows a single NewEmailFragment built from the launching intent's extras and puts a send action,
 * labelled from app configuration, in the action bar. Choosing that action calls the fragment's
 * onSend, and the home button closes the screen.
 */
package com.melmebex.attendee;

import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

/**
 * <p>
 * This will just call on {@link NewEmailFragment}
 * <p>
 * 
 */

public class NewEmailActivity extends SinglePaneActivity {

	public NewEmailFragment newEmailFragment;
	public final int SENT_MSG_MENU_ID = 999;
	@Override
	public Fragment onCreatePane() {
		// Reuses the existing fragment when the pane is created again and refreshes its arguments
		// from the current intent.
		if (newEmailFragment == null) {
			newEmailFragment = new NewEmailFragment();
		}
		newEmailFragment.setArguments(getIntent().getExtras());
		return newEmailFragment;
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
			Logger.d(NewEmailActivity.class.getName(), "Send Email clicked");
			newEmailFragment.onSend();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}

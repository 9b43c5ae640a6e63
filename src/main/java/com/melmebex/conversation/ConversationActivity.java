/*
 * Phone host of ConversationWebFragment (session Discuss and the Conversations module). The page's
 * title goes to the action bar and its sync state to a Sync action; Back steps back through the
 * conversation pages before it leaves.
 */
package com.melmebex.conversation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class ConversationActivity extends SinglePaneActivity implements ConversationInterface {

	public ConversationWebFragment webFragment;
	public String syncState = "0";

	@Override
	public Fragment onCreatePane() {
		webFragment = new ConversationWebFragment();
		webFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return webFragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Sync shows only while the page reports "1" (sync) or "2" (red: token missing).
		if ("1".equals(syncState) || "2".equals(syncState)) {
			MenuItem sync = menu.add(0, 222, 0, R.string.sync);
			sync.setIcon("2".equals(syncState) ? R.drawable.conv_sync_icn_red : R.drawable.conv_sync_icn);
			MenuItemCompat.setShowAsAction(sync, MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		MenuItem home = menu.add(0, 808, 808, getResources().getString(R.string.home));
		home.setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(home, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 808) {
			Intent home = new Intent(this, HomeActivity.class);
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;
		} else if (item.getItemId() == 222) {
			if (webFragment != null) {
				webFragment.refreshData();
			}
			return true;
		} else if (item.getItemId() == android.R.id.home) {
			if (webFragment != null && webFragment.goBack()) {
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (webFragment == null || !webFragment.goBack()) {
			super.onBackPressed();
		}
	}

	@Override
	public void setConversationTitle(final String title) {
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
	}

	/**
	 * Called from the page's JavaScript bridge, off the UI thread.
	 */
	@Override
	public void setSyncIcon(final String syncIcon) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				syncState = syncIcon;
				invalidateOptionsMenu();
			}
		});
	}
}

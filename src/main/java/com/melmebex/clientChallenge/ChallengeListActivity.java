package com.melmebex.clientChallenge;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

/**
 * Phone host of ChallengeFragment. The fragment's help buttons are wired only on tablets, so the
 * how-to-play dialog is reached here from a Help item. In survey mode, where the phone header has
 * no player button, the fragment turns on a Search item that opens the searchable player list.
 */
public class ChallengeListActivity extends SinglePaneActivity {

	public final int homeId = 808;
	public final int helpId = 111;
	public final int searchId = 222;

	public boolean isSearchEnabled = false;
	public ChallengeFragment challengeFragment;

	/**
	 * invalidateOptionsMenu makes onPrepareOptionsMenu run again, which shows or hides the item.
	 */
	public void enableSearch(boolean isEnabled) {
		isSearchEnabled = isEnabled;
		invalidateOptionsMenu();
	}

	@Override
	public Fragment onCreatePane() {
		challengeFragment = new ChallengeFragment();
		challengeFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return challengeFragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, searchId, searchId, R.string.search)
				.setIcon(R.drawable.search_icn_phone), MenuItem.SHOW_AS_ACTION_IF_ROOM);
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, helpId, helpId, R.string.help)
				.setIcon(R.drawable.help_icn_64), MenuItem.SHOW_AS_ACTION_IF_ROOM);
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, homeId, homeId, R.string.home)
				.setIcon(R.drawable.home_icon_top), MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(searchId).setVisible(isSearchEnabled);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case homeId:
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		case helpId:
			challengeFragment.showHowToPlay(false);
			return true;
		case searchId:
			challengeFragment.openUrlInWebview();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}

/*
 * Phone host of SponsorDetailFragment with a Home action in the menu. The intent extras become the
 * fragment's arguments.
 */
package com.melmebex.sponsor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class SponsorDetailActivity extends SinglePaneActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the requested orientation to unspecified, so the system chooses it for this screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public Fragment onCreatePane() {
		Fragment mFragment = new SponsorDetailFragment();
		mFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return mFragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 808 is both the item id and its order, and it is the value onOptionsItemSelected
		// matches; SHOW_AS_ACTION_ALWAYS keeps Home out of the overflow.
		MenuItemCompat.setShowAsAction(
				menu.add(0, 808, 808, getResources().getString(R.string.home)).setIcon(
						R.drawable.home_icon_top), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 808:
			Intent homeIntent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP finishes the activities above an existing HomeActivity in the task instead
			// of stacking another one on top.
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			return true;
		default:
			// All other items, Up included, go to the parent handler.
			return super.onOptionsItemSelected(item);
		}
	}
}

/*
 * Single-pane activity that shows a ShowdailyDetailFragment built from its launch intent and adds
 * a home action that returns to HomeActivity.
 */
package com.melmebex.showdaily;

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

public class ShowdailyDetailActivity extends SinglePaneActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Allows any orientation for this screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	/**
	 * Id of the home menu item, also used as its order.
	 */
	public final int homeId = 808;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem homeItem = menu.add(Menu.NONE, homeId, homeId, getResources().getString(R.string.home));
		homeItem.setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(homeItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case homeId:
			Intent intent = new Intent(ShowdailyDetailActivity.this, HomeActivity.class);
			// CLEAR_TOP finishes the activities above an existing HomeActivity instead of stacking
			// another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new ShowdailyDetailFragment();
		// The launch intent is converted into fragment arguments, which the detail fragment reads
		// when it builds its view.
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}
}

/*
 * Shows one venue's details by hosting a VenuesDetailFragment that gets the launching intent's
 * data as arguments, and adds an always-visible home action that returns to HomeActivity.
 */
package com.melmebex.venues;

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

public class VenuesDetailActivity extends SinglePaneActivity {
	public final int homeId;
	
	/**
	 * constructor
	 */
	public VenuesDetailActivity() {
		super();
		// Used as both the menu item id and its order; onOptionsItemSelected compares against the
		// literal 808, so the two must change together.
		this.homeId = 808;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	@Override
	public Fragment onCreatePane() {
		Fragment mFragment = new VenuesDetailFragment();
		mFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return mFragment;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItemCompat.setShowAsAction(
				menu.add(0, this.homeId, this.homeId, getResources().getString(R.string.home)).setIcon(
						R.drawable.home_icon_top), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case 808:
			Intent homeIntent = new Intent(this, HomeActivity.class);
			// If HomeActivity is already in the task, the activities above it are finished instead
			// of a new copy being stacked on top.
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}

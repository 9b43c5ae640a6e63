/*
 * Hosts the top-spot detail fragment in a single pane and shows an options menu with Home and,
 * when the configured city is active, an add-or-remove-from-schedule item. A Boolean passed to
 * onDataChangedListener sets inMyShow and rebuilds the menu so the item's title matches, and a tap
 * on that item calls the fragment's addToMyShow.
 */
package com.melmebex.topspot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.OnDataChangedListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.TBConfiguration;

public class TopSpotDetailActivity extends SinglePaneActivity implements
		OnDataChangedListener {

	/**
	 * Whether the shown place is saved; it picks the schedule item's title.
	 */
	public boolean inMyShow = false;
	/**
	 * Read once in onCreate; when false, neither menu callback creates or looks up item 809.
	 */
	public boolean cityActive = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		cityActive = TBConfiguration.getInstence(TopSpotDetailActivity.this)
				.getAppConfig().getMyCity().getIs_active() == 1 ? true : false;
	}

	@Override
	public Fragment onCreatePane() {
		// get the detail fragment and return it
		final TopSpotDetailFragment details = new TopSpotDetailFragment();
		// The launching intent's data is handed to the fragment as its arguments.
		details.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return details;
	}

	@SuppressLint("NewApi")
	@Override
	public void onDataChangedListener(Object data) {
		// Data of any other type is ignored; invalidateOptionsMenu causes the menu to be rebuilt
		// so the title follows the new state.
		if (data instanceof Boolean) {
			inMyShow = (Boolean) data;
			invalidateOptionsMenu();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (cityActive) {
			// The schedule item is added before the home item; onPrepareOptionsMenu reaches
			// it by its id, 809. That works only while cityActive is true.
			final MenuItem item = menu
					.add(0, 809, 809,
							getString((inMyShow ? R.string.btn_removeFromschedule
									: R.string.btn_addToschedule)));
			MenuItemCompat.setShowAsAction(item,
					MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

		}

		// Order 808 is below 809, so Home sorts ahead of the schedule item even though it is added
		// second.
		final MenuItem item = menu
				.add(0, 808, 808,
						getResources().getString(R.string.home));
		item.setIcon(R.drawable.home_icon_top);

		MenuItemCompat.setShowAsAction(item,
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 808:
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;

		case 809:
			// The pane is found by the tag "single_pane"; if none is found, the tap is still
			// consumed and nothing else happens.
			TopSpotDetailFragment fragment = (TopSpotDetailFragment) getSupportFragmentManager()
					.findFragmentByTag("single_pane");
			if (null != fragment) {
				fragment.addToMyShow();
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		if (cityActive) {
			final MenuItem item = menu.findItem(809);
			item.setTitle(getString((inMyShow ? R.string.btn_removeFromschedule
					: R.string.btn_addToschedule)));
		}
		return super.onPrepareOptionsMenu(menu);
	}

}

/*
 * Phone host for Map It: a FloorplanDetailFragment showing the floor plan and booth/room pin that
 * MapItContainerFragment.getFloorplanArguments derives from the intent extras, with a Home action
 * in the menu.
 */
package com.melmebex.common.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class MapItActivity extends SinglePaneActivity {

	public FloorplanDetailFragment floorplanFragment;

	@Override
	public Fragment onCreatePane() {
		floorplanFragment = new FloorplanDetailFragment();
		floorplanFragment.setArguments(MapItContainerFragment.getFloorplanArguments(this,
				BaseActivity.intentToFragmentArguments(getIntent())));
		return floorplanFragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItemCompat.setShowAsAction(
				menu.add(0, 808, 808, getResources().getString(R.string.home)).setIcon(
						R.drawable.home_icon_top), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 808) {
			Intent homeIntent = new Intent(this, HomeActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

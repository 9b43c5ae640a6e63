/*
 * Single-pane host that lazily creates one FloorPlanDetailsFragment and adds a Home action to the
 * action bar. Up pops the fragment back stack first and finishes the activity only when nothing
 * was popped. Home returns to HomeActivity with CLEAR_TOP, so the activities above it are cleared.
 */
package com.melmebex.floorplan;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class FloorPlanDetailsActivity extends SinglePaneActivity {

	public FloorPlanDetailsFragment detailsFragment;

	@Override
	public Fragment onCreatePane() {
		if (detailsFragment == null) {
			detailsFragment = new FloorPlanDetailsFragment();
		}
		return detailsFragment;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 808 serves as both the item id and its order, and onOptionsItemSelected matches the same
		// literal, so both must change together.
		int OPTION_SETTINGS = 808;
		MenuItem optionSettings = menu.add(0, OPTION_SETTINGS, OPTION_SETTINGS,
						getResources().getString(R.string.home));
		optionSettings.setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(optionSettings,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			if (getSupportFragmentManager().popBackStackImmediate()) {
				return true;
			}
			finish();
			return true;
		} else if (item.getItemId() == 808) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

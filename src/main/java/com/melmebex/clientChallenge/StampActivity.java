/*
 * Single-pane screen that hosts a StampFragment built from the launching intent's extras, and adds
 * a Home action to its options menu that returns to HomeActivity.
 */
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

public class StampActivity extends SinglePaneActivity{
	
	public StampFragment stampFragment;
	/**
	 * Menu item id shared by onCreateOptionsMenu and onOptionsItemSelected; being a final int with
	 * a constant value lets it serve as a switch case label.
	 */
	public final int homeId=808;

	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public Fragment onCreatePane() {
		// The same fragment is reused once created, but its arguments are set again from the
		// current intent on each call.
		if (stampFragment == null) {
			stampFragment = new StampFragment();
		}
		stampFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return stampFragment;
	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem item = menu.add(Menu.NONE, homeId, Menu.NONE, getResources()
				.getString(R.string.home));
		item.setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(item,
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		

	
		case homeId:
	      Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP finishes any activities above an existing HomeActivity in the task, so Home
        // returns to it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
 

		default:
			return super.onOptionsItemSelected(item);
		}

	}
}

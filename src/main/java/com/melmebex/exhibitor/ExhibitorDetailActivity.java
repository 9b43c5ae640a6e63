/*
 * Shows one exhibitor's detail in a single pane, with two action-bar items above it: Home, and an
 * add/remove toggle that exists only when the app config's MyBooths is_active flag equals 1. The
 * pane fragment reports its state through onDataChangedListener. That Boolean picks the toggle's
 * title, and invalidating the menu makes onPrepareOptionsMenu re-title it. Clicking the toggle
 * passes the work to the fragment's addToMyShow.
 */
package com.melmebex.exhibitor;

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

public class ExhibitorDetailActivity extends SinglePaneActivity implements OnDataChangedListener{

	/**
	 * Each value serves as both the item id and its order, so Home (808) sorts ahead of the toggle
	 * (809).
	 */
	public final int HOMEID = 808;
	public final int ADDID = 809;
	/**
	 * Stays false until the fragment reports otherwise; false selects the add title and true the
	 * remove title.
	 */
	public boolean isAddedToMyShow = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		
		if (TBConfiguration.getInstence(this).getAppConfig().getMyBooths().getIs_active() == 1) {
			MenuItem add = menu.add(0, ADDID, ADDID,
					getString(!isAddedToMyShow ? R.string.btn_addToschedule : R.string.btn_removeFromschedule));
			MenuItemCompat.setShowAsAction(add, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}
		MenuItem add = menu.add(0, HOMEID, HOMEID, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(add, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new ExhibitorDetailFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onDataChangedListener(Object data){
		if(data instanceof Boolean){
			isAddedToMyShow = (Boolean) data;
			// Makes onPrepareOptionsMenu run again so the toggle title follows the new flag; data
			// that is not a Boolean is ignored.
			invalidateOptionsMenu();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case HOMEID:
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP finishes the activities above an existing HomeActivity in the task instead
			// of stacking another one on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		case ADDID:
			// The pane is looked up by the tag "single_pane"; if no fragment is found, the click
			// is still consumed.
			ExhibitorDetailFragment fragment = ((ExhibitorDetailFragment)getSupportFragmentManager().findFragmentByTag("single_pane"));
			if(fragment!=null){
				fragment.addToMyShow();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Uses the same config check as onCreateOptionsMenu, because findItem(ADDID) finds nothing
		// when the item was never added.
		if (TBConfiguration.getInstence(this).getAppConfig().getMyBooths().getIs_active() == 1)
			menu.findItem(ADDID).setTitle(getString(!isAddedToMyShow ? R.string.btn_addToschedule : R.string.btn_removeFromschedule));
		return super.onPrepareOptionsMenu(menu);
	}

}

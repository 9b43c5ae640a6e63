/*
 * Shows an AttendeeDetailFragment as the single pane and adds two always-visible menu items: Home,
 * and an add/remove toggle that appears only when the my-contacts config flag is 1. A Boolean
 * passed to onDataChangedListener is stored in isAddedToMyShow, and the menu is then invalidated
 * so onPrepareOptionsMenu can retitle the toggle. Tapping the toggle calls addToMyShow on the
 * fragment tagged "single_pane".
 */
package com.melmebex.attendee;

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

public class AttendeeDetailActivity extends SinglePaneActivity implements OnDataChangedListener{
	
	public final static int HOMEID = 808;
	/**
	 * These ids are also passed as the order argument in onCreateOptionsMenu, so Home (808) is
	 * ordered before the toggle (809).
	 */
	public final static int ADDTOSHOWID = 809;
	/**
	 * Stays false until a Boolean arrives; it decides whether the toggle reads add or remove.
	 */
	public boolean isAddedToMyShow = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		
		if (TBConfiguration.getInstence(this)
				.getAppConfig().getMyContacts().getIs_active() == 1) {
			MenuItem item =  menu.add(0, ADDTOSHOWID, ADDTOSHOWID, (!isAddedToMyShow) ? getString(R.string.btn_addToschedule) : getString(R.string.btn_removeFromschedule) );
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		
		MenuItem homeItem = menu.add(0, HOMEID, HOMEID, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(homeItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}
	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new AttendeeDetailFragment();
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Uses the same check as onCreateOptionsMenu, because findItem returns null when the
		// toggle was never added.
		if (TBConfiguration.getInstence(this)
				.getAppConfig().getMyContacts().getIs_active() == 1) {
			MenuItem item = menu.findItem(ADDTOSHOWID);
			item.setTitle((!isAddedToMyShow) ? getString(R.string.btn_addToschedule) : getString(R.string.btn_removeFromschedule));
		}
		return super.onPrepareOptionsMenu(menu);
	}
	@SuppressLint("NewApi")
	@Override
	public void onDataChangedListener(Object data) {
		// Non-Boolean data is ignored. invalidateOptionsMenu makes onPrepareOptionsMenu run again
		// with the new flag.
		if(data instanceof Boolean){
		isAddedToMyShow = (Boolean) data;
		invalidateOptionsMenu();
		}
	}

	   @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            case HOMEID:
	                Intent intent = new Intent(this, HomeActivity.class);
	                // If HomeActivity is already in the task, the activities above it are finished
	                // instead of a new copy being stacked.
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                startActivity(intent);

	                return true;
	           case ADDTOSHOWID:
	        	   // If no fragment is found under the "single_pane" tag, the click is still
	        	   // consumed and nothing changes.
	        	   AttendeeDetailFragment detailFragment = (AttendeeDetailFragment) getSupportFragmentManager().findFragmentByTag(
                                   "single_pane");
	        	   if(detailFragment != null){
	        		   detailFragment.addToMyShow();
	        	   }
	        	   return true;

	        }
	        return super.onOptionsItemSelected(item);
	    }
}

/*
 * Shows a ScheduleCloneDetailFragment as its single pane, with an add-or-remove schedule action
 * and a home action. onCreate decides once whether the schedule item appears, using the
 * EXTRA_SCHEDULE_TYPE extra (3 to 6) and the is_active flag of the matching module. The fragment
 * reports membership through onDataChangedListener, which updates isInSchedule and rebuilds the
 * menu. The item's title then switches between add and remove.
 */
package com.melmebex.scheduleclone;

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

public class ScheduleCloneDetailActivity extends SinglePaneActivity implements
		OnDataChangedListener {

	public boolean isInSchedule = false;

	public boolean showScheduleButton = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		// Any other type keeps showScheduleButton false; a missing extra is read as 0.
		if (getIntent().getIntExtra("EXTRA_SCHEDULE_TYPE", 0) == 3) {

			if (TBConfiguration.getInstence(this).getAppConfig()
					.getMyScheduleClone().getIs_active() == 1)
				showScheduleButton = true;
		} else if (getIntent().getIntExtra("EXTRA_SCHEDULE_TYPE", 0) == 4) {
			if (TBConfiguration.getInstence(this).getAppConfig()
					.getMyScheduleSubClone().getIs_active() == 1)
				showScheduleButton = true;
		} else if (getIntent().getIntExtra("EXTRA_SCHEDULE_TYPE", 0) == 5) {
			if (TBConfiguration.getInstence(this).getAppConfig()
					.getMyScheduleFive().getIs_active() == 1)
				showScheduleButton = true;
		}else if (getIntent().getIntExtra("EXTRA_SCHEDULE_TYPE", 0) == 6) {
			if (TBConfiguration.getInstence(this).getAppConfig()
					.getMyScheduleSix().getIs_active() == 1)
				showScheduleButton = true;
		}
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		if (showScheduleButton) {

			// The title is chosen from isInSchedule at the time the menu is built.
			MenuItem itemToSchedule = menu.add(
					0,
					809,
					809,
					getString((isInSchedule) ? R.string.btn_removeFromschedule
							: R.string.btn_addToschedule));
			MenuItemCompat.setShowAsAction(itemToSchedule,
					MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		MenuItem homeItem = menu.add(0, 808, 808, getResources().getString(
				R.string.home));
		homeItem.setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(homeItem,
				MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public Fragment onCreatePane() {
		// A new fragment is built on every call, with arguments converted from the launching
		// intent.
		Fragment fragment = new ScheduleCloneDetailFragment();

		fragment.setArguments(BaseActivity
				.intentToFragmentArguments(getIntent()));
		return fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onDataChangedListener(Object data) {
		// Data that is not a Boolean is ignored. A Boolean is taken as schedule membership, and
		// invalidateOptionsMenu makes the system rebuild the menu so the title follows it.
		if (data instanceof Boolean) {
			isInSchedule = (Boolean) data;
			invalidateOptionsMenu();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 809:
			// The pane is found by the tag single_pane. If it is absent, the click is still
			// consumed without any action.
			ScheduleCloneDetailFragment fragment = (ScheduleCloneDetailFragment) getSupportFragmentManager()
					.findFragmentByTag("single_pane");

			if (fragment != null) {
				fragment.addToSchedule();
			}
			return true;

		case 808:
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs on every menu rebuild, including those requested by onDataChangedListener, and
		// relabels an item from isInSchedule only when the schedule item was added.
		if (showScheduleButton) {
			MenuItem menuItem = menu.findItem(809);
			menuItem.setTitle(getString((isInSchedule) ? R.string.btn_removeFromschedule
					: R.string.btn_addToschedule));
		}

		return super.onPrepareOptionsMenu(menu);
	}

}

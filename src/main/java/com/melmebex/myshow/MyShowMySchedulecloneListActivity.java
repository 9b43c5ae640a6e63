/*
 * Hosts MyShowMySchedulecloneListFragment in a single pane and puts its add, edit and home actions
 * in the action bar. The fragment is created once in onCreatePane and kept as both the edit
 * listener and the add listener. The fragment reports back through showEdit, which records
 * toShowEdit and rebuilds the menu. onPrepareOptionsMenu then derives the edit item's visibility
 * and its Edit or Done label from toShowEdit and isDone.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;

public class MyShowMySchedulecloneListActivity extends MyShowSinglePaneBaseActivity implements MyShowEditListener{

	public MyShowMySchedulecloneListFragment mySheduleListFragment;
	public MyShowEditListener editListener;
	public MyShowAddListener addListener;
	public final int EDIT = 999;	
	public final int ADD = 889;	
	public final int homeId = 808;	
	/**
	 * Tracks whether the edit item should read Done; it flips on each edit tap and resets whenever
	 * the item is hidden.
	 */
	public boolean isDone = false;
	public boolean toShowEdit = false;
	@Override
	public Fragment onCreatePane() {
		if (mySheduleListFragment == null) {
			mySheduleListFragment = new MyShowMySchedulecloneListFragment();
			editListener = mySheduleListFragment;
			addListener = mySheduleListFragment;
		}
		return mySheduleListFragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Menu mymenu = menu;

		MenuItem edit = mymenu.add(0, ADD, 0, R.string.add_item).setIcon(R.drawable.add_icn_white);
		
		MenuItemCompat.setShowAsAction(edit, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		edit = mymenu.add(0, EDIT,	1, R.string.edit);
		
		MenuItemCompat.setShowAsAction(edit, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		MenuItem home = mymenu.add(0, homeId, homeId, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top);
		
		MenuItemCompat.setShowAsAction(home, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem editItem = menu.findItem(EDIT);
			// Hiding the edit item also clears isDone, so the item reads Edit again the next time
			// it appears.
			if(!toShowEdit){
				isDone = false;
			}
			if (!isDone) {
					editItem.setTitle(R.string.edit);
			} else {
					editItem.setTitle(R.string.done);
			}
			editItem.setVisible(toShowEdit);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up pops a fragment if one is on the back stack; otherwise the activity finishes.
			if (getSupportFragmentManager().popBackStackImmediate())
				return true;
			finish();
			return true;
		}
		if (item.getItemId() == EDIT) {
			// Flips the label state and rebuilds the menu, then lets the fragment toggle its own
			// edit mode.
			isDone = !isDone;
			invalidateOptionsMenu();
			if (editListener != null) {
				editListener.toggleEdit();
			}
			return true;
		}
		else if (item.getItemId() == ADD) {
		
			// After addItem runs, the ADD case falls through to the superclass result.
			if (addListener != null) {
				addListener.addItem();
			}
		}
		else if (item.getItemId() == homeId) {
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP reuses an existing HomeActivity and removes the activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Empty, because this activity only reacts to showEdit; edit mode itself lives in the
	 * fragment.
	 */
	@Override
	public void isEdit(boolean edit) {

	}

	@Override
	public void toggleEdit() {

	}

	@Override
	public void showEdit(boolean edit) {
		toShowEdit = edit;
		invalidateOptionsMenu();
	}
}

/*
 * Single-pane activity that hosts MyShowMyScheduleListFragment and gives it action-bar Add,
 * Edit/Done and Home items. The fragment serves as both the add and the edit listener and calls
 * showEdit to show or hide the edit item. isDone tracks whether edit mode is on, so the item reads
 * Done.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;

public class MyShowMyScheduleListActivity extends MyShowSinglePaneBaseActivity implements MyShowEditListener {
	
	public MyShowAddListener addListener;
	public MyShowEditListener editListener;
	public MyShowMyScheduleListFragment mySheduleListFragment;
	

	/**
	 * These ids tag the items added in onCreateOptionsMenu; homeId also serves as that item's
	 * order.
	 */
	public final int EDIT = 999;
	public final int ADD = 889;
	public final int homeId = 808;
	public boolean isDone = false;
	public boolean toShowEdit=false;

	@Override
	public Fragment onCreatePane() {
		// The fragment is created once and reused, and it must implement both listener interfaces
		// for the assignments below.
		if (mySheduleListFragment == null) {
			mySheduleListFragment = new MyShowMyScheduleListFragment();
			editListener=mySheduleListFragment;
			addListener=mySheduleListFragment;

		}
		return mySheduleListFragment;
	}
	@Override
	public void isEdit(boolean edit) {
		
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem edit = menu.findItem(EDIT);
		// Hiding the edit item also resets isDone, so the item reads Edit again when it is next
		// shown.
		if(!toShowEdit) isDone=false;
		if(!isDone){
			edit.setTitle(R.string.edit);
		}else{
			edit.setTitle(R.string.done);
		}
		edit.setVisible(toShowEdit);
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public void showEdit(boolean show) {
		this.toShowEdit=show;
		invalidateOptionsMenu();
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		MenuItemCompat.setShowAsAction(
				menu.add(0, ADD, 0, R.string.add_item).setIcon(R.drawable.add_icn_white),
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		MenuItemCompat.setShowAsAction(menu.add(0, EDIT, 1, R.string.edit),MenuItem.SHOW_AS_ACTION_ALWAYS);
		 
		MenuItemCompat.setShowAsAction(menu.add(0, homeId, homeId, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top),MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up first pops the fragment back stack and only finishes the activity when there is
		// nothing to pop.
		if (item.getItemId() == android.R.id.home) {
			if(getSupportFragmentManager().popBackStackImmediate()){
				return true;
			}
			finish();
			return true;
		} else if (item.getItemId() == EDIT) {
			// Flip the flag before rebuilding the menu, so onPrepareOptionsMenu shows the new Edit
			// or Done title.
			isDone = !isDone;
			invalidateOptionsMenu();
			if (editListener != null)
				editListener.toggleEdit();
			return true;
		}
		else if(item.getItemId()==ADD){
			if(addListener!=null) addListener.addItem();
		}else if(item.getItemId() == homeId){
			// With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
			// activities above it are closed.
			Intent homeIntent=new Intent(this, HomeActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void toggleEdit() {

	}
}

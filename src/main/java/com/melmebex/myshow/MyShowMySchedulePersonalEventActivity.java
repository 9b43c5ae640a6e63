/*
 * Single-pane host for the personal event form, built once in onCreatePane and also kept as a
 * MyShowSendListener. It adds one action-bar item with id SAVE, titled from cancle_personal in
 * onPrepareOptionsMenu. The Home button asks the fragment to save, while the SAVE item pops the
 * back stack or finishes the activity. eventId comes from the launch extras and is -1 when none is
 * given.
 */
package com.melmebex.myshow;

import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.R;

public class MyShowMySchedulePersonalEventActivity extends MyShowSinglePaneBaseActivity {
	public MyShowMySchedulePersonalEventFragment myShowPersonalEventFragment;
	public MyShowSendListener myShowSendListener;
	/**
	 * Menu item id used both when adding the item and when handling or finding it.
	 */
	public final int SAVE = 999;
	public int eventId = -1;

	@Override
	public Fragment onCreatePane() {
		// The fragment is created once and reused if the pane is requested again.
		if ( myShowPersonalEventFragment == null ) {
			myShowPersonalEventFragment = new MyShowMySchedulePersonalEventFragment();
			myShowSendListener = myShowPersonalEventFragment;
		}
		eventId = getIntent().getExtras().getInt("event_id", -1);
		return myShowPersonalEventFragment;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // add top menu button for save event.
		MenuItem mMenuSave = menu.add(Menu.NONE, SAVE, Menu.NONE,
				R.string.save);
		MenuItemCompat.setShowAsAction(mMenuSave,MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	// Home does not leave directly; it hands control to the fragment's save.
        	if ( myShowSendListener != null ) {
        		myShowSendListener.save();
        	}
        	return true;
		case SAVE:
			// Goes back within the activity when a back-stack entry exists, otherwise closes it.
			if ( getSupportFragmentManager().popBackStackImmediate() ) {
				return true;
			}
			finish();
			return true;
        }
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem weatherMenu = menu.findItem(SAVE);
        
        if ( eventId > 0 )    // edit event
        	weatherMenu.setTitle(getString(R.string.cancle_personal));
        else 
        	weatherMenu.setTitle(getString(R.string.cancle_personal));
		
		
		return super.onPrepareOptionsMenu(menu);
	}
}

/*
 * Hosts the city-list container fragment as the single pane and drives it from action-bar items
 * for Add, Edit/Done and Home. The container is created once in onCreatePane and kept as both
 * editListener and addListener. Edit therefore toggles the container's edit mode, and Add calls
 * its addItem after a passcode dialog when the city module requires one. The fragment calls
 * showEdit to decide whether Edit is visible, and onPrepareOptionsMenu keeps the Edit/Done title
 * in step with isDone.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.AppModuleInfo;
import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.UserPasscodeDialog;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.topspot.TopSpotDetailActivity;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class MyShowMyCityListActivity extends MyShowSinglePaneBaseActivity implements OnFragmentInteractionListener, MyShowEditListener {

	public MyShowMyCityListContainerFragment mySheduleListFragment;
	public MyShowEditListener editListener;
	public MyShowAddListener addListener;
	
	/**
	 * These menu ids are matched in onOptionsItemSelected; homeId also serves as the Home item's
	 * order, which places it after Add (0) and Edit (1).
	 */
	public final int EDIT = 999;
	public final int ADD = 889;
	public final int homeId = 808; 
	
	/**
	 * True while edit mode is on, which makes the Edit item read Done.
	 */
	public boolean isDone = false;
	
	/**
	 * Set by the fragment through showEdit, it decides whether the Edit item is visible at all.
	 */
	public boolean toShowEdit = false;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem addIcon = menu.add(0, ADD, 0, R.string.add_item).setIcon(R.drawable.add_icn_white);
		MenuItemCompat.setShowAsAction(addIcon, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		MenuItem editIcon = menu.add(0, EDIT, 1, R.string.edit);
		MenuItemCompat.setShowAsAction(editIcon, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		
		MenuItem HomeIcon = menu.add(0, homeId, homeId, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(HomeIcon, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public Fragment onCreatePane() {
		// The fragment is built only once, so repeated calls return the same instance and both
		// listeners keep pointing at it.
		if (mySheduleListFragment == null) {
			mySheduleListFragment = new MyShowMyCityListContainerFragment();
			editListener = mySheduleListFragment;
			addListener = mySheduleListFragment;
		}
		return mySheduleListFragment;
	}

	@Override
	public void onFragmentInteraction(BaseFragment proxy) {
		if (proxy != null) {
			Intent intent = new Intent(this, TopSpotDetailActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			if (proxy.getArguments() != null) {
				// The proxy fragment's arguments are copied into the intent so
				// TopSpotDetailActivity receives the same extras.
				intent.putExtras(proxy.getArguments());
			}
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up first pops a back-stack entry if there is one, and finishes the activity only
			// when nothing was popped.
			if (getSupportFragmentManager().popBackStackImmediate()) {
				return true;
			}
			finish();
			return true;
		}else if(item.getItemId() == EDIT) {
			Logger.d(MyShowMyCityListActivity.class.getName(), "EDIT clicked");
			// Flipping isDone and rebuilding the menu swaps the Edit/Done title before the
			// container toggles its edit mode.
			isDone = !isDone;
			invalidateOptionsMenu();
			if (editListener!=null) {
				editListener.toggleEdit();
			}
			return true;
		} else if (item.getItemId() == ADD) {
			
			// The passcode popup is shown only when all three conditions hold; otherwise Add goes
			// straight to addItem. Either way the method falls through to the superclass call at
			// the end.
			if((TBConfiguration.getInstence(this).getAppConfig().getCityModuleInfo().getIs_active() == 3)  	// Requires passcode
			&& !(TBUtils.getPreferences("PASSCODE", "", this).equals(TBConfiguration.getInstence(this).getAppConfig().getCityModuleInfo().getPasscode())) // Not already entered
			&& !(TBUtils.getPreferences("ENABLED_MODULES", "", this).contains(HomeIconFragment.Module.SCHEDULE.toString()+",")) // Not coming from Schedule screen.
			)
			{
				showLoginPopup(TBConfiguration.getInstence(this).getAppConfig().getCityModuleInfo());
			} else {
				if (addListener!=null) {
					addListener.addItem();
				}
			}
			
		}else if(item.getItemId() == homeId) {
				Intent aHomeIntent = new Intent(this,HomeActivity.class);
			    // CLEAR_TOP brings back a running HomeActivity and closes the activities above it.
			    aHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(aHomeIntent);
			    return true;
		}		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Update the edit/done item and show it only when editing is allowed
        MenuItem exportAllItem = menu.findItem(EDIT);
        // Hiding Edit also resets isDone, so the item reads Edit again when it next appears.
        if (!toShowEdit) {
			isDone = false;
		}
		if (!isDone){
			exportAllItem.setTitle(R.string.edit);
		}else{
			exportAllItem.setTitle(R.string.done);
		}
		exportAllItem.setVisible(toShowEdit);
        return super.onPrepareOptionsMenu(menu);
	}
	
	private void showLoginPopup(AppModuleInfo moduleData) {
		UserPasscodeDialog loginDialog = new UserPasscodeDialog();		
		loginDialog.setTargetedModule(moduleData);
		FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
		loginDialog.show(ft1, "user_details_dialog_fragment");
		
		// A non-null result means the passcode was accepted and the item is added; a null result
		// only dismisses the dialog.
		loginDialog.setServiceInterface(new ServiceInterface<AppModuleInfo>() {
			@Override
			public void onComplete(AppModuleInfo result) {
				if (result!=null) {
					if (addListener!=null) {
						addListener.addItem();
					}
				} else {
					loginDialog.dismiss();
				}
			}
			
		});
		
	}

	@Override
	public void showEdit(boolean toShow) {
		this.toShowEdit = toShow;
		// Rebuilding the menu makes onPrepareOptionsMenu apply the new visibility.
		invalidateOptionsMenu();
	}

	/**
	 * Left empty; this activity only receives showEdit from the fragment, and toggling is sent the
	 * other way through editListener.
	 */
	@Override
	public void isEdit(boolean toShow) {
		
	}

	@Override
	public void toggleEdit() {
		
	}
}

/*
 * Hosts the schedule list fragment as a single pane and adds three action-bar items: Add,
 * Edit/Done and Home. The list fragment is wired in as both edit and add listener, so Edit toggles
 * its edit mode and Add asks it to add an item. The fragment in turn calls showEdit to say whether
 * the Edit item should appear. Add is gated by a module passcode check that can show a passcode
 * dialog first.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.AppModuleInfo;
import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.UserPasscodeDialog;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

/**For list view of schedule six**/
public class MyShowMyScheduleSixListActivity extends MyShowSinglePaneBaseActivity implements MyShowEditListener{
	
	/**
	 * Menu item ids. homeId also serves as the order value, so Home sorts after Add (order 0) and
	 * Edit (order 1).
	 */
	public final int EDIT = 999;
	public final int ADD = 889;
	public final int homeId = 808;
	public MyShowMyScheduleSixListFragment mySheduleListFragment;
	/**
	 * True while the Edit item shows Done.
	 */
	public boolean isDone=false;
	public MyShowEditListener editListener;
	public MyShowAddListener addListener;
	public boolean toShowEdit=false;

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItemCompat.setShowAsAction(menu.add(0,ADD,0,R.string.add_item).setIcon(R.drawable.add_icn_white), MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu.add(0,EDIT,1,R.string.edit), MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItemCompat.setShowAsAction(menu.add(0,homeId, homeId, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top), MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public Fragment onCreatePane() {
		// The fragment is created once and reused, and the same instance serves as both listeners.
		if(mySheduleListFragment == null){
			mySheduleListFragment = new MyShowMyScheduleSixListFragment();
			editListener = mySheduleListFragment;
			addListener = mySheduleListFragment;
		}
		return mySheduleListFragment;
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button pops the fragment back stack and finishes the activity when there is
		// nothing left to pop.
		if (item.getItemId() == android.R.id.home) {
           if(getSupportFragmentManager().popBackStackImmediate()){
               return true;
           }else{
               finish();
               return true;
           }
       }
		
		if (item.getItemId() == EDIT) {
			// Flips between Edit and Done, redraws the menu so onPrepareOptionsMenu updates the
			// title, and forwards the toggle to the fragment.
			isDone=!isDone;
			invalidateOptionsMenu();
			if(editListener !=null)
				editListener.toggleEdit();
			return true;
		}
		if(item.getItemId() == ADD){
				// The passcode dialog shows only when the module's is_active value is 3, the
				// stored PASSCODE differs from the module passcode, and ENABLED_MODULES lacks the
				// SCHEDULE module name followed by a comma; in any other case the item is added
				// directly.
				if(TBConfiguration.getInstence(this).getAppConfig().getScheduleSixModuleInfo().getIs_active()==3 && !TBUtils.getPreferences("PASSCODE", "", this).equals(TBConfiguration.getInstence(this).getAppConfig().getScheduleSixModuleInfo().getPasscode()) && !TBUtils.getPreferences("ENABLED_MODULES", "", this).contains(HomeIconFragment.Module.SCHEDULE.toString()+","))
					showLoginPopup(TBConfiguration.getInstence(this).getAppConfig().getScheduleSixModuleInfo());
				else if(addListener != null)
					addListener.addItem();
		}else if(item.getItemId() == homeId){
			Intent intent = new Intent(this,HomeActivity.class);
			// CLEAR_TOP returns to an existing HomeActivity by removing the activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		 final MenuItem item = menu.findItem(EDIT);
		 // Hiding the Edit item also resets it to Edit, so it never reappears showing Done.
		 if(!toShowEdit)
		  isDone=false;
		 if(!isDone)
		  item.setTitle(R.string.edit);
		 else
		  item.setTitle(R.string.done); 
		 item.setVisible(toShowEdit);
		 return super.onPrepareOptionsMenu(menu);
		}
	
	@Override
	public void isEdit(boolean isEdit) {
	}

	@Override
	public void toggleEdit() {
	}

	@Override
	public void showEdit(boolean toShowEdit) {
		this.toShowEdit = toShowEdit;
		invalidateOptionsMenu();
	}
	private void showLoginPopup(final AppModuleInfo appModuleInfo) {
		final UserPasscodeDialog login_dialog	=	new UserPasscodeDialog();
		login_dialog.setTargetedModule(appModuleInfo);
		login_dialog.show(getSupportFragmentManager().beginTransaction(), "user_details_dialog_fragment");
		login_dialog.setServiceInterface(new ServiceInterface<AppModuleInfo>() {
			@Override
			public void onComplete(AppModuleInfo info) {
				// Non-null module info from the passcode dialog lets the add go ahead; null just
				// closes the dialog.
				if(info != null){
					if(addListener != null)
						addListener.addItem();
				}else
					login_dialog.dismiss();
			}
		});
	}

}

/*
 * Shows the user's own profile through a MyProfileFragment built from the intent extras, with
 * action-bar items to edit the profile and show a help tip. Editing opens EditMyProfileActivity
 * only when the application holds an attendee id; otherwise a short toast is shown.
 * navigateFragmentTo does nothing here.
 */
package com.melmebex.myprofile;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.FragmentTransitionRequestListener;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;

public class MyProfileActivity extends SinglePaneActivity implements FragmentTransitionRequestListener{

	@Override
	public void navigateFragmentTo(HomeIconFragment.Module module) {
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		
		// Ids 0 and 1 (Menu.NONE and Menu.NONE + 1) identify the edit and help items.
		// onOptionsItemSelected switches on these same numbers, so the two must stay in step.
		MenuItem item1 = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.menu_edit_profile);
		MenuItemCompat.setShowAsAction(item1, MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		item1 = menu.add(Menu.NONE, Menu.NONE + 1, Menu.NONE + 1, R.string.help);
		item1.setIcon(R.drawable.help_icn_64);
		MenuItemCompat.setShowAsAction(item1, MenuItem.SHOW_AS_ACTION_ALWAYS);		
		
		return true;
	}
	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new MyProfileFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case Menu.NONE:
				// An empty or null attendee id blocks editing.
				if(TextUtils.isEmpty(((TBApplication)getApplicationContext()).getAttendeeId())){
					TBToast.makeToast(this,"Attendee Id not available.", Toast.LENGTH_SHORT).show();
				}else{
					// The editor is started without calling finish(), so this screen stays below
					// it and is seen again on back.
					Intent intent = new Intent(MyProfileActivity.this,EditMyProfileActivity.class);
					intent.putExtra(Intent.EXTRA_TITLE, "Edit Profile");
					startActivity(intent);
				}
				break;
			case Menu.NONE + 1:
				TBConfiguration.getInstence(this).getAppConfig().getHasMatchMaking();
				TBDialog.show(this, TBConfiguration.getInstence(this).getAppConfig().getMyProfileTip().getValue());
				break;
			// The up button closes this screen.
			case android.R.id.home:
                finish();
                break;
		}

		// Every item is reported as handled, so super.onOptionsItemSelected is never reached.
		return true;
	}
	

}

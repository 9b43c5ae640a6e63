/*
 * Hosts the social wall web page in a single pane and adds Home, Help and Sync buttons to the
 * action bar. onCreatePane creates the SocialWallWebFragment, passes the launching intent's extras
 * to it as arguments and keeps a reference to it. The menu handler later uses that reference to
 * step back through the page history or reload the page.
 */
package com.melmebex.socialWall;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBConfiguration;

/**
 * The menu handler reaches the web page through the fragment reference that onCreatePane stores.
 */
public class SocialWallActivity extends SinglePaneActivity{

	/**
	 * Fragments
	 */
	public SocialWallWebFragment webFragment;
	@Override
	public Fragment onCreatePane() {
		webFragment = new SocialWallWebFragment();
		Bundle extras = BaseActivity.intentToFragmentArguments(getIntent());
		webFragment.setArguments(extras);
		return webFragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order values 2, 0 and 1 place Help first, Sync second and Home last. Only Home is
		// matched later by its id; the other two are matched by title.
		MenuItem home = menu.add(0, 808, 2, getResources().getString(R.string.home));
		home.setIcon(R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(home, MenuItem.SHOW_AS_ACTION_ALWAYS);  
        
        MenuItem item = menu.add(0, 111, 0, R.string.help);
        item.setIcon(R.drawable.help_icn_64);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem menuItem = menu.add(0, 222, 1, R.string.Sync);
        menuItem.setIcon(R.drawable.conv_sync_icn);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == 808) {
			Intent home = new Intent(this, HomeActivity.class);
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;
		} else if(item.getItemId() == android.R.id.home) {
			if(webFragment != null) {
				if(webFragment.goBack()) {
					return true;
				}
			}
		} else if (item.getTitle().equals(getString(R.string.help))) {
			// The module's icon name fills all four placeholders of the help text.
			String moreName = TBConfiguration.getInstence(SocialWallActivity.this).getAppConfig().getConversationModuleInfo().getIcon_name();
			TBDialog.show(SocialWallActivity.this, getString(R.string.conversation_help, 
					moreName, moreName, moreName, moreName));
			return true;
		} else if (item.getTitle().equals(getString(R.string.sync))) {
			if(webFragment != null) {
				webFragment.refreshData();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}

/*
 * Hosts the profile-editing screen. onCreatePane builds an EditMyProfileFragment from the
 * launching intent's extras, and the action bar offers a home button and a help tip. When
 * navigateFragmentTo is asked for the MYPROFILE module and an attendee id is known, this screen
 * replaces itself with MyProfileActivity. Other modules are ignored.
 */
package com.melmebex.myprofile;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.FragmentTransitionRequestListener;
import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBConfiguration;

public class EditMyProfileActivity extends SinglePaneActivity implements FragmentTransitionRequestListener{

    /**
     * These are menu item ids and also the sort order in onCreateOptionsMenu, so home (808) is
     * placed before help (809); onOptionsItemSelected matches on the same values.
     */
    public final int	homeId	= 808;
    public final int	helpId	= 809;

    @Override
    public void navigateFragmentTo(HomeIconFragment.Module module) {
        switch(module){
            case MYPROFILE:
                // With no attendee id the request is dropped and this screen stays open.
                if(!TextUtils.isEmpty(((TBApplication)getApplicationContext()).getAttendeeId())){
                    Intent intent = new Intent(this, MyProfileActivity.class);
                    intent.putExtra(Intent.EXTRA_TITLE, TBConfiguration.getInstence(this).getMyProfileModuleInfo().getIcon_name());
                    // CLEAR_TOP brings back an existing MyProfileActivity and drops the activities
                    // above it; finish() then removes this editor as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, homeId, homeId, getResources().getString(R.string.help));
        item.setIcon(R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        item = menu.add(Menu.NONE, helpId, helpId, R.string.help);
        item.setIcon(R.drawable.help_icn_64);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }
    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new EditMyProfileFragment();
        // Intent extras, such as the title, become the fragment's arguments.
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){

            case homeId:
                Intent in = new Intent(this, HomeActivity.class);
                // Activities above an existing HomeActivity are cleared; this activity does not
                // call finish() itself.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                return true;
            case helpId:
                TBConfiguration.getInstence(this).getAppConfig().getHasMatchMaking();
                // Shows the configured profile tip text in a dialog.
                TBDialog.show(this, TBConfiguration.getInstence(this).getAppConfig().getMyProfileTip().getValue());
                return true;
        }
        // Other ids, including the up button, fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }
}

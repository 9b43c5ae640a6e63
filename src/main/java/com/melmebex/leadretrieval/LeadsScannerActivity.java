/*
 * Hosts the lead scanner screen as a single pane. It builds a LeadsScannerFragment from the
 * launching intent's arguments and releases that fragment's camera when the activity is destroyed.
 * It also adds a My Leads action-bar item when the app configuration enables that feature.
 */
package com.melmebex.leadretrieval;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.myshow.MyShowSinglePaneBaseActivity;
import com.melmebex.utility.TBConfiguration;

public class LeadsScannerActivity extends MyShowSinglePaneBaseActivity {

    /**
     * Menu item ids. myLeadsId also serves as the item's order value, and homeId is handled in
     * onOptionsItemSelected but is not added in onCreateOptionsMenu.
     */
    public final int homeId = 808;
    public final int myLeadsId = 555;
    /**
     * Kept so that onDestroy can reach the fragment created in onCreatePane.
     */
    public LeadsScannerFragment detailFragment;

    @Override
    public Fragment onCreatePane() {
        detailFragment = new LeadsScannerFragment();
        detailFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return detailFragment;
    }

    @Override
    public void onDestroy() {
        // isAdded skips releaseCamera for a fragment that was never attached or has already been
        // removed, and the release runs before super.onDestroy.
        if (detailFragment != null && detailFragment.isAdded()) {
            detailFragment.releaseCamera();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // -- If the My Leads feature is active, show the My Leads menu item
        if (TBConfiguration.getInstence(LeadsScannerActivity.this)
                .getAppConfig().getMyLeads().getIs_active() == 1) {
            // The item's title comes from the same configuration entry, and SHOW_AS_ACTION_ALWAYS
            // keeps it on the bar rather than in the overflow menu.
            MenuItem myWishListMenuItem = menu
                    .add(Menu.NONE, myLeadsId, myLeadsId,
                            TBConfiguration.getInstence(LeadsScannerActivity.this)
                                    .getAppConfig().getMyLeads().getValue());
            MenuItemCompat.setShowAsAction(myWishListMenuItem,
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case homeId:
                Intent gotoMainActivity = new Intent(LeadsScannerActivity.this,
                        HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity
                // in the task, so going home does not leave this screen on the back stack.
                gotoMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotoMainActivity);
                return true;
            case myLeadsId:
                // Switches to the My Leads module through the base activity's navigation, with no
                // extra arguments.
                navigateFragmentTo(
                        MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYLEADS,
                        null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

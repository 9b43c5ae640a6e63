/*
 * Hosts the booth-list fragment in a single pane and drives it from an action bar with add,
 * edit/done and home items. The fragment made in onCreatePane is both the edit listener and the
 * add listener, so menu taps are forwarded to it. In the other direction, showEdit records whether
 * the edit item may appear and rebuilds the menu. isDone and toShowEdit are shared by
 * onOptionsItemSelected and onPrepareOptionsMenu, which reads them again on every
 * invalidateOptionsMenu. Adding can first require the passcode dialog when the exhibitor module is
 * gated.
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
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class MyShowMyBoothListActivity extends MyShowSinglePaneBaseActivity implements MyShowEditListener {

    public MyShowMyBoothListFragment mySheduleListFragment;
    public MyShowEditListener editListener;
    public MyShowAddListener addListener;

    /**
     * Menu item ids. They only need to differ from each other and from android.R.id.home, because
     * onOptionsItemSelected dispatches on them. homeId is also the home item's order value, which
     * places it after add (0) and edit (1).
     */
    public final int EDIT = 999;
    public final int ADD = 889;
    public final int homeId = 808;
    /**
     * isDone true means edit mode is on and the edit item reads "done". toShowEdit decides whether
     * the edit item is visible at all.
     */
    public boolean isDone = false;
    public boolean toShowEdit = false;

    @Override
    public Fragment onCreatePane() {
        // The fragment is created only once, so a repeated pane creation reuses it and both
        // listener fields keep pointing at the same instance.
        if (mySheduleListFragment == null) {
            mySheduleListFragment = new MyShowMyBoothListFragment();
            editListener = mySheduleListFragment;
            addListener = mySheduleListFragment;
        }
        return mySheduleListFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem addItem = menu.add(0, ADD, 0, R.string.add_item);
        addItem.setIcon(R.drawable.add_icn_white);
        MenuItemCompat.setShowAsAction(addItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItem edit = menu.add(0, EDIT, 1, R.string.edit);
        MenuItemCompat.setShowAsAction(edit, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        MenuItem homeItem = menu.add(0, homeId, homeId, getResources().getString(R.string.home));
        homeItem.setIcon(R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(homeItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up first pops a stacked fragment inside this activity. Only when nothing was popped
            // does the activity finish.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return true;
            }
            finish();
            return true;
        } else if (item.getItemId() == EDIT) {
            Logger.d(MyShowMyBoothListActivity.class.getName(), "EDIT clicked");
            // The state is flipped before invalidating, so onPrepareOptionsMenu shows "done" after
            // entering edit mode and "edit" after leaving it.
            isDone = !isDone;
            invalidateOptionsMenu();
            if (editListener != null)
                editListener.toggleEdit();
            return true;
        } else if (item.getItemId() == ADD) {
            // The prompt appears only when all three hold: is_active equals 3, the stored PASSCODE
            // differs from the module passcode, and ENABLED_MODULES does not contain the SCHEDULE
            // name followed by a comma. This branch returns super's result rather than true.
            if (TBConfiguration.getInstence(this).getAppConfig().
                    getExhibitorModuleInfo().getIs_active() == 3 && !TBUtils.getPreferences
                    ("PASSCODE", "", this).equals(TBConfiguration.getInstence(this)
                    .getAppConfig().getExhibitorModuleInfo().getPasscode()) && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.SCHEDULE.toString() + ",")) {
                showLoginPopup(TBConfiguration.getInstence(this).getAppConfig().getExhibitorModuleInfo());
            } else {
                if (addListener != null)
                    addListener.addItem();
            }
        } else if (item.getItemId() == homeId) {
            Intent homeActivity = new Intent(this, HomeActivity.class);
            homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeActivity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem edit = menu.findItem(EDIT);
        // While the edit item is hidden, the done state is cleared, so the item reappears reading
        // "edit".
        if(!toShowEdit)
        {
            isDone = false;
        }
        if (!isDone) {
            edit.setTitle(R.string.edit);
        } else {
            edit.setTitle(R.string.done);
        }
        edit.setVisible(toShowEdit);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void showEdit(boolean show) {
        // Records whether the edit item may show and rebuilds the menu so that
        // onPrepareOptionsMenu applies the new value.
        toShowEdit=show;
        invalidateOptionsMenu();
    }

    /**
     * toggleEdit and isEdit are required by MyShowEditListener but do nothing here. Only showEdit
     * affects the activity.
     */
    @Override
    public void toggleEdit() {
    }

    @Override
    public void isEdit(boolean isEdit) {
    }

    private void showLoginPopup(final AppModuleInfo module) {

        // The dialog is shown before its service interface is set. On a null result it is
        // dismissed; otherwise the add goes ahead through addListener.
        final UserPasscodeDialog passcodeDialog = new UserPasscodeDialog();
        passcodeDialog.setTargetedModule(module);
        String tag = "user_details_dialog_fragment";
        passcodeDialog.show(getSupportFragmentManager().beginTransaction(), tag);
        passcodeDialog.setServiceInterface(new ServiceInterface<AppModuleInfo>() {

            @Override
            public void onComplete(AppModuleInfo info_response) {
                if (info_response == null) {
                    passcodeDialog.dismiss();
                } else {
                    if (addListener != null)
                        addListener.addItem();
                }
            }
        });
    }
}

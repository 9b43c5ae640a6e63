/*
 * Phone activity that holds the contacts list fragment in a single pane and drives it from the
 * action bar. The fragment is created once in onCreatePane and kept as both edit listener and add
 * listener. The Edit item toggles edit mode on the fragment, the Add item calls addItem (sometimes
 * only after a passcode dialog), and the Home item returns to the home screen. showEdit decides
 * whether the Edit item is visible, and onPrepareOptionsMenu reads that state to title the item
 * Edit or Done.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.AppModuleInfo;
import com.melmebex.HomeActivity;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.UserPasscodeDialog;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class MyShowMyContactsListActivity extends MyShowSinglePaneBaseActivity implements
        MyShowEditListener {

    public MyShowMyContactsListFragment myShowMyContactsListFragment;

    public MyShowEditListener editListener;
    public MyShowAddListener addListener;

    /**
     * Menu item ids used to tell the items apart in onOptionsItemSelected; homeId is also the Home
     * item's order.
     */
    public final int EDIT = 999;
    public final int ADD = 889;
    public final int homeId = 808;

    /**
     * True while the Edit item should read Done; it is reset whenever the item is hidden.
     */
    public boolean isDone = false;

    /**
     * Whether the Edit item is visible, as last set by showEdit.
     */
    public boolean toShowEdit = false;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem menuItem = menu.add(Menu.NONE, ADD, Menu.NONE, R.string.add_item);
        menuItem.setIcon(R.drawable.add_icn_white);
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        // Titled Edit here; onPrepareOptionsMenu retitles it and sets its visibility each time the
        // menu is redrawn.
        menuItem = menu.add(Menu.NONE, EDIT, 1, R.string.edit);

        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        MenuItem item =
                (menu.add(0, homeId, homeId, getResources().getString(R.string.home)));
        item.setIcon(R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        return true;
    }


    @Override
    public Fragment onCreatePane() {
        // Later calls reuse the same fragment, so editListener and addListener keep pointing at
        // the fragment on screen.
        if (myShowMyContactsListFragment == null) {
            myShowMyContactsListFragment = new MyShowMyContactsListFragment();
            editListener = myShowMyContactsListFragment;
            addListener = myShowMyContactsListFragment;
        }
        return myShowMyContactsListFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation pops a back-stack entry if there is one, and finishes the activity
            // only when the stack is empty.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return true;
            }
            finish();
            return true;
        }else if (item.getItemId() == EDIT) {
            Logger.d(MyShowMyContactsListActivity.class.getName(),"EDIT clicked");
            // The menu state flips and the menu is redrawn before the fragment toggles, so the
            // Edit/Done title and the fragment's mode change together.
            isDone = !isDone;
            invalidateOptionsMenu();
            if (editListener != null) {
                editListener.toggleEdit();
            }
            return true;
        }else if(item.getItemId() == ADD) {
            // The passcode dialog is shown only when all three checks hold: the attendee module
            // status equals 3, the stored PASSCODE differs from the configured passcode, and the
            // stored ENABLED_MODULES does not contain the schedule module name followed by a
            // comma. Otherwise the fragment adds the item directly.
            if (TBConfiguration.getInstence(this).getAppConfig().getAttendeeModuleInfo()
                    .getIs_active() == 3 &&!(TBUtils.getPreferences(
                    "PASSCODE", "", this)).equals(TBConfiguration.getInstence(this)
                    .getAppConfig().getAttendeeModuleInfo().getPasscode()) &&!(TBUtils.getPreferences(
                    "ENABLED_MODULES", "", this)).contains(HomeIconFragment.Module.SCHEDULE.toString()+",")) {
                showLoginPopup(TBConfiguration.getInstence(this)
                        .getAppConfig().getAttendeeModuleInfo());
            } else {
                if (addListener != null) {
                    addListener.addItem();
                }
            }
        }else if (item.getItemId() == homeId) {
            final Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after every invalidateOptionsMenu call. Hiding the item also clears Done, so the
        // item reads Edit the next time it appears.
        MenuItem item = menu.findItem(EDIT);
        if (!toShowEdit)
            isDone = false;
        if (!isDone) {
            item.setTitle(R.string.edit);
        } else {
            item.setTitle(R.string.done);
        }
        item.setVisible(toShowEdit);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void showEdit(boolean isEdit) {
        toShowEdit = isEdit;
        // Redraws the menu so that onPrepareOptionsMenu applies the new visibility.
        invalidateOptionsMenu();
    }

    @Override
    public void toggleEdit() {

    }

    @Override
    public void isEdit(boolean isEdit) {

    }

    /**
     * Asks for the attendee passcode before an item may be added.
     */
    private void showLoginPopup(final AppModuleInfo targetModule) {
        UserPasscodeDialog login_dialog = new UserPasscodeDialog();
        // The dialog receives the attendee module info it checks against.
        login_dialog.setTargetedModule(targetModule);

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        login_dialog.show(ft, "user_details_dialog_fragment");

        login_dialog.setServiceInterface(new ServiceInterface<AppModuleInfo>() {

            @Override
            public void onComplete(AppModuleInfo response) {

                // A non-null response goes on to addItem, just as the Add item does when no
                // passcode is needed; a null response only closes the dialog.
                if (response != null) {
                    if (addListener != null) {
                        addListener.addItem();
                    }
                } else {
                    login_dialog.dismiss();
                }
            }
        });

    }
}

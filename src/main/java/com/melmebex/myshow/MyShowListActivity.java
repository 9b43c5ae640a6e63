/*
 * Hosts the My Show list in a single pane and owns its export menu action. onCreatePane makes one
 * MyShowListFragment and keeps it as the export listener, and the action is added only when the
 * config export entry is active. Tapping the action flips isDone, rebuilds the menu and calls the
 * fragment's toggleExport. On phones the fragment then calls enableExport back with its own state,
 * so isDone ends up matching the fragment. While isDone is true the action reads "Send" and has no
 * icon.
 */
package com.melmebex.myshow;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

public class MyShowListActivity extends MyShowSinglePaneBaseActivity implements MyShowExportListener {

    /**
     * Created once in onCreatePane and also stored as exportListener, so the menu action reaches
     * the fragment that is on screen.
     */
    public MyShowListFragment myShowListFragment;

    /**
     * Item id given to the export action in onCreateOptionsMenu, then matched in
     * onOptionsItemSelected and looked up in onPrepareOptionsMenu.
     */
    public final int EXPORT = 999;
    public MyShowExportListener exportListener;
    public boolean isDone = false;

    @Override
    public Fragment onCreatePane() {
        if (myShowListFragment == null) {
            exportListener = myShowListFragment = new MyShowListFragment();
        }
        return myShowListFragment;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem export = menu.findItem(EXPORT);
        if (isDone) {
            export.setTitle("Send");
            export.setIcon(null);
        } else if (TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getMyShow_Export() != null
                && TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getMyShow_Export().getIs_active() == 1) {
            export.setTitle(TBConfiguration.getInstence(getApplicationContext())
                    .getAppConfig().getMyShow_Export().getValue());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // popBackStackImmediate returns false when the back stack is empty, so home then
                // closes the activity instead.
                if (!fragmentManager.popBackStackImmediate()) {
                    finish();
                }
                return true;

            case EXPORT:


                Logger.d(MyShowListActivity.class.getName(), "EXPORT clicked");
                isDone = !isDone;
                invalidateOptionsMenu();
                if (exportListener != null) {
                    exportListener.toggleExport();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getMyShow_Export() != null
                && TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getMyShow_Export().getIs_active() == 1) {
            MenuItem export = menu.add(0, EXPORT, 0,
                    TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getMyShow_Export().getValue());
            MenuItemCompat.setShowAsAction(export, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void enableExport(boolean enable) {
        // Called back by the fragment, so the menu title follows the fragment's toExport value
        // rather than the count of presses here.
        isDone = enable;

        invalidateOptionsMenu();
    }

    @Override
    public void toggleExport() {
        isDone = !isDone;
    }
}

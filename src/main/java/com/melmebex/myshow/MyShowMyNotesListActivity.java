/*
 * Hosts the notes category list in a single pane and handles its action bar. It adds a Home item,
 * sends Up to the fragment back stack or finishes the activity, forwards the SYNC item to the
 * fragment as a MyShowSyncListener, and returns to HomeActivity from Home.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;

public class MyShowMyNotesListActivity extends MyShowSinglePaneBaseActivity {

    public MyShowMyNotesListFragment myShowMyNotesListFragment;
    public MyShowSyncListener myShowSyncListener;
    /**
     * These are the menu item ids compared in onOptionsItemSelected; homeId also serves as the
     * item's order.
     */
    public final int SYNC = 999, homeId = 808;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(0, homeId, homeId, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top), MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }



    public boolean isDone = false;

    @Override
    public Fragment onCreatePane() {
        // The fragment is created only once, and the same instance is kept as the sync listener,
        // so later calls return that instance.
        if (myShowMyNotesListFragment == null) {
            myShowMyNotesListFragment = new MyShowMyNotesListFragment();
            myShowSyncListener = myShowMyNotesListFragment;
        }
        return myShowMyNotesListFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            // Up pops a fragment if one is on the back stack, and finishes the activity only when
            // none is left. Both paths consume the event.
            if (getSupportFragmentManager().popBackStackImmediate()){
                return true;
            } else {
                finish();
                return true;
            }
        } else if (id == SYNC) {
            if (myShowSyncListener != null) {
                myShowSyncListener.sync();
            }
        } else if (id == homeId) {
            final Intent i = new Intent(this, HomeActivity.class);
            // CLEAR_TOP brings an existing HomeActivity forward and closes the activities above
            // it, instead of stacking another copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

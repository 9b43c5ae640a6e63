/*
 * Hosts MyShowMyNotes_NotesList_ListFragment in a single pane with a Home action item. Up pops the
 * fragment back stack or finishes the activity, and Home returns to an existing HomeActivity using
 * CLEAR_TOP.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;

public class MyShowMyNotes_NotesList_ListActivity extends MyShowSinglePaneBaseActivity {

    public MyShowMyNotes_NotesList_ListFragment myShowMyNotesListFragment;
    /**
     * This is both the Home item's id and its order in the menu.
     */
    public final int homeId = 808;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItemCompat.setShowAsAction(menu.add(0, homeId, homeId, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top), MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    public boolean isDone = false;

    @Override
    public Fragment onCreatePane() {
        // The fragment is created only once, so repeated pane requests get the same instance.
        if (myShowMyNotesListFragment == null) {
            myShowMyNotesListFragment = new MyShowMyNotes_NotesList_ListFragment();
        }
        return myShowMyNotesListFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity only when there is no fragment left to pop.
            if (getSupportFragmentManager().popBackStackImmediate()){
                return true;
            } else {
                finish();
                return true;
            }
        } else if (id == homeId) {
            final Intent i = new Intent(this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

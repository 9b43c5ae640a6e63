/*
 * Phone host of ScheduleSixFragment (SCHEDULESIX). It is ScheduleCloneListActivity with the month
 * list as its pane: the same filter and search items, detail activity and notification Up rule; a
 * parent row opens another instance of this activity for its children.
 */
package com.melmebex.scheduleclone;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.utility.Logger;

public class ScheduleSixListActivity extends ScheduleCloneListActivity {

    /**
     * Kept so onCreatePane reuses one fragment instance if it is called again; the menu and search
     * handlers ignore this field and look the fragment up by the "single_pane" tag instead.
     */
    public ScheduleSixFragment sixFragment;

    @Override
    public Fragment onCreatePane() {
        if (sixFragment == null) {
            sixFragment = new ScheduleSixFragment();
        }
        // Arguments come from the current intent, so a child instance started by
        // onFragmentInteraction receives the parent row's arguments as its own.
        sixFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return sixFragment;
    }

    @Override
    public void onFragmentInteraction(BaseFragment f) {
        // Only interactions from the month list start a new instance of this activity. The title
        // is carried over, and the fragment's arguments become the child's extras, which
        // onCreatePane turns back into arguments. Any other fragment goes to the parent handler.
        if (f instanceof ScheduleSixFragment) {
            Intent intent = new Intent(ScheduleSixListActivity.this, ScheduleSixListActivity.class);
            intent.putExtra(Intent.EXTRA_TITLE, getTitle());
            intent.putExtras(f.getArguments());
            startActivity(intent);
        } else {
            super.onFragmentInteraction(f);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item is matched by its title text, not an id, and Up is ruled out first so it
        // always reaches the parent handler. The item counts as handled even when no pane fragment
        // is found.
        if (item.getItemId() != android.R.id.home && item.getTitle().equals(getString(R.string.filter))) {
            ScheduleSixFragment fragment = (ScheduleSixFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            if (fragment != null)
                fragment.showFilterView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only a cleared query reloads, with an empty search string; typing without submitting
        // changes nothing, because onQueryTextSubmit runs the search.
        if (TextUtils.isEmpty(newText)) {
            Logger.d(className, "clear search");
            ScheduleSixFragment fragment = (ScheduleSixFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            if (fragment != null) {
                fragment.setSearchString("");
                fragment.loadScheduleData();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ScheduleSixFragment fragment = (ScheduleSixFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
        if (fragment != null) {
            fragment.setSearchString(query);
            fragment.loadScheduleData();
            // The keyboard is hidden only when the fragment has a view, since that view supplies
            // the window token.
            if (fragment.getView() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        fragment.getView().getWindowToken(), 0);
            }
        }
        return true;
    }
}

/*
 * Hosts the schedule list fragment and drives it from the action bar. The Filter, Search and Help
 * items are built in onCreateOptionsMenu. onPrepareOptionsMenu enables or disables the first two
 * from isMenuEnable. Filter and search input are forwarded to the fragment found under the tag
 * "single_pane", which reloads its data. Fragment interactions open either a detail screen or
 * another instance of this activity.
 */
package com.melmebex.schedule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

public class ScheduleListActivity extends SinglePaneActivity implements OnFragmentInteractionListener,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    public final String TAG = ScheduleListActivity.class.getName();

    public ScheduleFragment scheduleFragment;
    public boolean isMenuEnable = true;

    /**
     * invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, which applies the
     * new flag to the Filter and Search items.
     */
    public void enableSearch(boolean enable) {
        isMenuEnable = enable;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onClose() {
        Logger.d(TAG, "search on close");
        // Returning false leaves the SearchView's own close handling in place.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_schedule_hint));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        // Items are added in order 0, 1, 2. onPrepareOptionsMenu relies on index 0 being Filter
        // and index 1 being Search.
        MenuItemCompat.setShowAsAction(
                menu.add(0, 0, 0, R.string.filter).setIcon(R.drawable.filter_icn),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(
                menu.add(0, 1, 1, R.string.search).setIcon(R.drawable.search_icn_phone).setActionView(searchView),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setShowAsAction(
                menu.add(0, 2, 2, R.string.help).setIcon(R.drawable.help_icn_64),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }

    @Override
    public Fragment onCreatePane() {
        // The fragment is reused when one already exists, and it receives the arguments carried by
        // this activity's intent.
        if (scheduleFragment == null) {
            scheduleFragment = new ScheduleFragment();
        }
        scheduleFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return scheduleFragment;
    }

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        if (fragment != null) {
            if (fragment instanceof ScheduleDetail) {
                Intent mIntent = new Intent(ScheduleListActivity.this, ScheduleDetailActivity.class);
                mIntent.putExtra("arg_detail", fragment.getArguments().getString("arg_detail"));
                mIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
                startActivity(mIntent);
            } else if (fragment instanceof ScheduleFragment) {
                // Opening another schedule list starts a new instance of this activity with the
                // fragment's arguments and the current title, so nested lists stack as separate
                // screens.
                Intent mIntent = new Intent(ScheduleListActivity.this, ScheduleListActivity.class);
                mIntent.putExtra(Intent.EXTRA_TITLE, getTitle());
                mIntent.putExtras(fragment.getArguments());
                startActivity(mIntent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home first pops a fragment back-stack entry if there is one, and otherwise closes
            // the activity.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return true;
            }
            finish();
            return true;
        }

        // Items are matched by title rather than by item id, so the titles here must match those
        // set in onCreateOptionsMenu.
        if (item.getTitle().equals(getString(R.string.filter))) {
            ScheduleFragment scheduleFrag = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag
                    ("single_pane");
            if (scheduleFrag != null) {
                scheduleFrag.showFilterView();
            }
            return true;
        } else if (item.getTitle().equals(getString(R.string.help))) {
            TBDialog.show(this, TBConfiguration.getInstence(this).getAppConfig().getScheduleTip().getValue(), getString
                    (R.string.tip_title));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(1).setEnabled(isMenuEnable);
        menu.getItem(0).setEnabled(isMenuEnable);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        Logger.d(TAG, "search" + newText);

        // Only clearing the text reloads the list, with an empty search. Other edits take effect
        // on submit.
        if (TextUtils.isEmpty(newText)) {
            Logger.d(TAG, "clear search");
            ScheduleFragment scheduleFrag = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag
                    ("single_pane");
            if (scheduleFrag != null) {
                scheduleFrag.setSearchString("");
                scheduleFrag.loadScheduleData();
            }
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ScheduleFragment scheduleFrag = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag
                ("single_pane");
        if (scheduleFrag != null) {
            scheduleFrag.setSearchString(query);
            scheduleFrag.loadScheduleData();

            // The keyboard is hidden using the view of the scheduleFragment field. A
            // NullPointerException from a missing field or view is caught and logged, after the
            // search has already run.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(scheduleFragment.getView().getWindowToken(), 0);
            } catch (NullPointerException e) {
                Logger.e(TAG, "Fragment null");
            }
        }

        return true;
    }

}

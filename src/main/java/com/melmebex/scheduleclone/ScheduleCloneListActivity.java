/*
 * Hosts a ScheduleCloneFragment as its single pane and connects the action bar's filter and search
 * items to it. Search text and filter taps go to the fragment found under the tag "single_pane",
 * which then reloads its data. Fragment interactions open either a ScheduleCloneDetailActivity for
 * a leaf item or a new instance of this activity for a folder's contents. Back and home share one
 * rule: if the activity was started from a notification while the app was closed, it rebuilds a
 * parent task (home or the events list) instead of just finishing.
 */
package com.melmebex.scheduleclone;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

public class ScheduleCloneListActivity extends SinglePaneActivity implements OnFragmentInteractionListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    public final String className = ScheduleCloneListActivity.class.getName();
    public ScheduleCloneFragment scheduleFragment;

    /**
     * Controls both the filter and the search item; onPrepareOptionsMenu reads it.
     */
    public boolean searchEnabled = true;

    /**
     * Stores the flag and invalidates the menu so that onPrepareOptionsMenu runs again and applies
     * it to the filter and search items.
     */
    public void enableSearch(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
        invalidateOptionsMenu();
    }

    /**
     * Falls back to HomeActivity when no target is given. CLEAR_TOP together with SINGLE_TOP
     * brings an existing instance of the target forward and drops the activities above it, rather
     * than stacking a new copy; this activity then finishes.
     */
    public final void navigateUp(Intent upIntent) {
        Logger.d(className, "Navigate up manually .. ");
        if (upIntent == null)
            upIntent = new Intent(ScheduleCloneListActivity.this, HomeActivity.class);

        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        upIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(upIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A parent is rebuilt only for a launch that carries "EVENT_ID_NOTIFICATION" and whose
        // "isapp_open" is false; every other case just finishes.
        if (getIntent().getExtras().containsKey("EVENT_ID_NOTIFICATION")) {
            if (!getIntent().getExtras().getBoolean("isapp_open")) {
                Intent upIntent = new Intent(this, HomeActivity.class);
                // Multi-event builds, with or without a passcode, return to the events list
                // instead of home.
                if (TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent || TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
                    upIntent = new Intent(this, EventsListActivity.class);
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                }
                // If the parent is not already in this task, TaskStackBuilder starts it together
                // with its declared parents; otherwise the existing parent is reused through
                // navigateUp.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
                } else {
                    Logger.d(className, "else of shouldUpRecreateTask");
                    navigateUp(upIntent);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onClose() {
        Logger.d(className, "search on close");
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the action bar's themed context so the search field is styled like the toolbar.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_schedule_hint));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Filter gets id 0 and order 0, and search gets id 1 and order 1. onPrepareOptionsMenu
        // reaches them by those indexes, and a filter tap is matched by its title.
        MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, R.string.filter).setIcon(R.drawable.filter_icn), MenuItem.SHOW_AS_ACTION_ALWAYS);
        // When closed, the search view collapses back into its icon.
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 1, R.string.search).setIcon(R.drawable.search_icn_phone).setActionView(searchView), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    @Override
    public Fragment onCreatePane() {

        // Reuses the held fragment if there is one. Either way it receives the launching intent's
        // extras as arguments, so the notification and parent keys reach it.
        if (scheduleFragment == null) {
            scheduleFragment = new ScheduleCloneFragment();
        }
        scheduleFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));

        return scheduleFragment;
    }

    @Override
    public void onFragmentInteraction(BaseFragment f) {

        if (f == null)
            return;

        // A detail fragment carries its item as JSON in "arg_detail". The detail activity gets
        // that string, a detail title and the schedule type.
        if (f instanceof ScheduleCloneDetail) {

            Intent intent = new Intent(ScheduleCloneListActivity.this, ScheduleCloneDetailActivity.class);

            intent.putExtra("arg_detail", f.getArguments().getString("arg_detail"));
            intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
            intent.putExtra("EXTRA_SCHEDULE_TYPE", f.getArguments().getInt("EXTRA_SCHEDULE_TYPE"));
            startActivity(intent);

        } else if (f instanceof ScheduleCloneFragment) {

            // Folder navigation opens another instance of this activity and keeps the current
            // title. It passes the folder fragment's arguments (parent id, name, date and type),
            // so the new pane lists that folder.
            Intent intent = new Intent(ScheduleCloneListActivity.this, ScheduleCloneListActivity.class);
            intent.putExtra(Intent.EXTRA_TITLE, getTitle());
            intent.putExtras(f.getArguments());
            startActivity(intent);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home) {
            // A back-stack entry exists when a tablet opened a folder in place; popping it counts
            // as handling home.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return true;
            } else {
                // Applies the same notification rule as onBackPressed.
                if (getIntent().getExtras().containsKey("EVENT_ID_NOTIFICATION")) {
                    if (!getIntent().getExtras().getBoolean("isapp_open")) {
                        Intent upIntent = new Intent(this, HomeActivity.class);
                        if (TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent || TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
                            upIntent = new Intent(this, EventsListActivity.class);
                            upIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                        }
                        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
                        } else {
                            Logger.d(className, "else of shouldUpRecreateTask");
                            navigateUp(upIntent);
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                return true;
            }
        }


        // The filter item is recognised by its title string, not by its id.
        if (item.getTitle().equals(getString(R.string.filter))) {
            ScheduleCloneFragment fragment = (ScheduleCloneFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            if (fragment != null)
                fragment.showFilterView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Index 1 is search and index 0 is filter, in the order they were added.
        menu.getItem(1).setEnabled(searchEnabled);
        menu.getItem(0).setEnabled(searchEnabled);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Logger.d(className, "search" + newText);
        // Only an emptied query acts here: it clears the search and reloads the full list.
        // Non-empty text waits for submit.
        if (TextUtils.isEmpty(newText)) {
            Logger.d(className, "clear search");
            ScheduleCloneFragment fragment = (ScheduleCloneFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            if (fragment != null) {
                fragment.setSearchString("");
                fragment.loadScheduleData();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ScheduleCloneFragment fragment = (ScheduleCloneFragment) getSupportFragmentManager().findFragmentByTag("single_pane");

        if (fragment != null) {
            fragment.setSearchString(query);
            fragment.loadScheduleData();
            // Hides the keyboard using the held scheduleFragment's view. If that fragment or its
            // view is missing, the resulting NullPointerException is caught and only logged.
            try {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        scheduleFragment.getView().getWindowToken(), 0);
            } catch (NullPointerException e) {
                Logger.e(className, "Fragment null");
            }

        }
        return true;
    }

}

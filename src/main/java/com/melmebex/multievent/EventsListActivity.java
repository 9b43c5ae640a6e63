/*
 * Hosts the event list fragment and routes search text and Back presses to it. onCreate reads the
 * title and can_back extras and uses the app type to decide whether the toolbar or emptyView is
 * hidden. It attaches the fragment only on a fresh start and finds the restored one by tag
 * otherwise. Each change or submit of the search query reloads the fragment's data with that text.
 * Back first pops any fragment back stack entry, then either restores the passcode form, returns
 * home, or leaves normally.
 */
package com.melmebex.multievent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;

/**
 * Event list of a multi-event app, or the child events of a parent event (extra "can_back": Back
 * then returns to the home screen). The EventsListFragment sits in left_container under the event
 * logo; the search box in the toolbar filters its rows. In passcode apps the toolbar stays hidden
 * until a code is accepted, and Back then returns to the passcode form.
 */
public class EventsListActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    public final String TAG = EventsListActivity.class.getName();
    public EventsListFragment eventsListFragment;
    /**
     * Both flags are set once in onCreate: canBack from the intent extra, isMultieventPasscode
     * from the configured app type.
     */
    public boolean canBack = false, isMultieventPasscode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);
        setSupportActionBar((Toolbar) findViewById(R.id.tb_toolbar));
        if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
            setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        }
        canBack = getIntent().getBooleanExtra("can_back", false);
        // The Up arrow shows only for child lists, and its press is routed to onBackPressed
        // through onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(canBack);

        isMultieventPasscode = TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE;
        if (isMultieventPasscode) {
            findViewById(R.id.tb_toolbar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.emptyView).setVisibility(View.GONE);
        }

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy. The existing one is looked up by the same "events_list" tag
        // used in replace.
        if (savedInstanceState == null) {
            eventsListFragment = new EventsListFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.left_container, eventsListFragment, "events_list").commit();
        } else {
            eventsListFragment = (EventsListFragment) getSupportFragmentManager().findFragmentByTag("events_list");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The toolbar's themed context makes the search box's text and icons match the toolbar
        // rather than the activity background.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(this);
        MenuItem menuItem = menu.add(R.string.search).setIcon(R.drawable.search_icn_phone).setActionView(searchView);
        // With collapse-action-view the item shows only the icon until tapped, then expands into
        // the search box.
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A child event's web page opened over the list (tablets) closes first.
        if (getSupportFragmentManager().popBackStackImmediate()) {
            return;
        }
        // In passcode apps a visible toolbar means a code was accepted and the list is showing.
        // Back then hides the toolbar, shows the logo and emptyView again and calls showUp,
        // staying in this activity.
        if (isMultieventPasscode && findViewById(R.id.tb_toolbar).getVisibility() == View.VISIBLE) {
            eventsListFragment.showUp();
            findViewById(R.id.tb_toolbar).setVisibility(View.GONE);
            findViewById(R.id.event_logo_fragment).setVisibility(View.VISIBLE);
            findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
        } else if (canBack) {
            Intent home = new Intent(this, HomeActivity.class);
            // CLEAR_TOP removes any activities above an existing HomeActivity, and finish() keeps
            // this list from staying in the back stack.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        if (eventsListFragment != null) {
            eventsListFragment.loadEventData(s);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // After a submit the keyboard is hidden, using the list container's window token.
            inputManager.hideSoftInputFromWindow(findViewById(R.id.left_container).getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        if (eventsListFragment != null) {
            // Every keystroke reloads the list, so a submit repeats the same load and only adds
            // hiding the keyboard.
            eventsListFragment.loadEventData(s);
        }
        return true;
    }
}

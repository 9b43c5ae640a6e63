/*
 * Hosts the attendee list in a single pane and builds its action bar: a collapsible search box, an
 * optional matchmaking text action and a help item. Search text is pushed into the fragment found
 * by the tag "single_pane", which then reloads. Clearing the box resets the search. Interactions
 * reported by the list become launches of the detail or new-message activities, carrying the
 * fragment's arguments. Up navigation first pops the fragment back stack, then treats launches
 * from a notification specially by rebuilding the parent task or opening the events list.
 */
package com.melmebex.attendee;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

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
import com.melmebex.customViews.TBDialog;
import com.melmebex.messages.NewMessageActivity;
import com.melmebex.messages.NewMessagesFragmentConatiner;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

public class AttendeeListActivity extends SinglePaneActivity implements
        OnFragmentInteractionListener, SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Created lazily by onCreatePane and reused on later calls; each call refreshes its arguments
     * from the current intent.
     */
    public AttendeeFragment attendeeFragment;
    public final String TAG = AttendeeListActivity.class.getName();
    /**
     * Menu item id of the matchmaking action, matched in onOptionsItemSelected.
     */
    public int FILTER_ID = 999;
    /**
     * Matchmaking action view, assigned only when matchmaking is enabled; enableMatchmacking
     * recolours it only behind hasMatchmakingBoolean.
     */
    public TextView tv;
    public boolean isMenuEnable = false;
    /**
     * Set to true in onCreateOptionsMenu when matchmaking is configured, and never reset here.
     */
    public boolean hasMatchmakingBoolean = false;

    @Override
    public void onClick(View v) {
        // The custom action view receives taps itself, so this repeats the FILTER_ID branch of
        // onOptionsItemSelected and opens the same filter view.
        AttendeeFragment fragment = (AttendeeFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
        if (fragment != null)
            fragment.showFilterView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //Search
        final SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        // The SearchView uses the action bar's themed context so that it takes the bar's styling.
        searchView.setQueryHint(getString(R.string.search_attendees_hint));
        searchView.setOnQueryTextListener(this);
        MenuItem item = menu.add(R.string.search)
                .setIcon(R.drawable.search_icn_phone)
                .setActionView(searchView);

        // Shown as an icon that expands into the search field, and only when there is room.
        MenuItemCompat
                .setShowAsAction(
                        item,
                        MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
                                | MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

        //Matchmaking
        String hasMatchMaking = TBConfiguration.getInstence(this).getAppConfig().getHasMatchMaking();
        // The label comes from the attendeesMatch config entry, or falls back to "Match" when that
        // entry is absent.
        String name = null;
        if (TBConfiguration.getInstence(getApplicationContext()).getAppConfig()
                .getAttendeesMatch() != null)
            name = TBConfiguration.getInstence(getApplicationContext())
                    .getAppConfig().getAttendeesMatch().getValue();
        else
            name = "Match";
        // Only the value "1", compared case-insensitively, enables matchmaking; null, empty or any
        // other value leaves the action out.
        if (!TextUtils.isEmpty(hasMatchMaking)
                && "1".equalsIgnoreCase(hasMatchMaking)) {
            tv = new TextView(this);
            tv.setText(name + "  ");
            tv.setTextColor(getResources().getColor(R.color.WHITE));
            tv.setOnClickListener(this);
            tv.setPadding(5, 0, 5, 0);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextSize(14);
            // Order 1 and SHOW_AS_ACTION_ALWAYS keep the matchmaking text visible in the bar
            // instead of the overflow.
            MenuItemCompat.setShowAsAction(
                    menu.add(0, FILTER_ID, 1, name).setActionView(tv),
                    MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            hasMatchmakingBoolean = true;
        }

        // Help appears when matchmaking is on or My Contacts has is_active equal to 1; it has no
        // id, so onOptionsItemSelected matches it by title.
        if (hasMatchmakingBoolean || TBConfiguration.getInstence(this).getAppConfig().getMyContacts().getIs_active() == 1) {
            MenuItemCompat.setShowAsAction(menu.add(R.string.help).setIcon(R.drawable.help_icn_64), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public Fragment onCreatePane() {
        if (attendeeFragment == null)
            attendeeFragment = new AttendeeFragment();
        attendeeFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return attendeeFragment;
    }

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {

        // Detail launches pass only the "arg_detail" JSON string, while new-message launches copy
        // the whole argument bundle.
        if (fragment != null) {
            if (fragment instanceof AttendeeDetailContainer) {
                Intent intent = new Intent(this, AttendeeDetailActivity.class);
                intent.putExtra("arg_detail", fragment.getArguments().getString("arg_detail"));
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
                startActivity(intent);
            } else if (fragment instanceof NewMessagesFragmentConatiner) {
                Intent intent = new Intent(this, NewMessageActivity.class);
                intent.putExtras(fragment.getArguments());
                intent.putExtra(Intent.EXTRA_TITLE, "New Message");
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // A fragment on the back stack is popped first, so Up leaves the activity only when no
            // fragment is stacked.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return true;
            } else if (getIntent().getExtras().containsKey("ATTENDEE_ID_NOTIFICATION")) {
                // "isapp_open" false means the notification opened the app cold, so there is no
                // parent screen to return to and one must be built; otherwise finishing is enough.
                if (!getIntent().getExtras().getBoolean("isapp_open")) {
                    Intent upIntent = NavUtils.getParentActivityIntent(this);
                    // Multi-event app types return to the events list, and CLEAR_TASK drops the
                    // rest of the task.
                    if (TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent
                            || TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
                        upIntent = new Intent(this, EventsListActivity.class);
                        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    // When the target is outside this task, TaskStackBuilder builds a new back
                    // stack with the parent chain; otherwise navigateUp reuses the existing task.
                    if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                        TaskStackBuilder.create(this)
                                .addNextIntentWithParentStack(upIntent)
                                .startActivities();
                    } else {
                        Logger.d(TAG, "else of shouldUpRecreateTask");
                        navigateUp(upIntent);
                    }
                } else {
                    finish();
                }
            } else
                finish();

            return true;
        } else if (item.getItemId() == FILTER_ID) {
            AttendeeFragment fragment = (AttendeeFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            if (fragment != null)
                fragment.showFilterView();
            return true;
        } else if (item.getTitle().equals(getString(R.string.help))) {
            // A tip from the app config is preferred, and the bundled tip_attende_list1 text is
            // used when there is none.
            if (TBConfiguration.getInstence(this).getAppConfig().getAttendeeTip() != null) {
                TBDialog.show(this, TBConfiguration.getInstence(this).getAppConfig().getAttendeeTip().getValue());
            } else {
                TBDialog.show(this, R.string.tip_attende_list1);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Typing does not filter; only an emptied query acts here, resetting the search string and
        // reloading the full list. Filtering happens on submit.
        if (TextUtils.isEmpty(str)) {
            Logger.d(TAG, "clear search");
            AttendeeFragment fragment = (AttendeeFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            if (fragment != null) {
                fragment.setSearchString("");
                fragment.loadData();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        AttendeeFragment fragment = (AttendeeFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
        if (fragment != null) {
            fragment.setSearchString(str);
            fragment.loadData();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden after submitting so that the results are visible.
            imm.hideSoftInputFromWindow(attendeeFragment.getView().getWindowToken(), 0);
        }

        return true;
    }

    private void navigateUp(Intent upIntent) {
        Logger.d(TAG, "Navigate up manually .. ");
        // NavUtils.getParentActivityIntent returns null when no parent is declared, so
        // HomeActivity is used as the fallback.
        if (null == upIntent) {
            upIntent = new Intent(this, HomeActivity.class);
        }
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward instead of
        // stacking a new copy.
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        upIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(upIntent);
        finish();
    }

    @SuppressLint("NewApi")
    public void enableMatchmacking(boolean show) {
        // The flag is stored even without matchmaking; the text turns main_color when shown and
        // white otherwise.
        this.isMenuEnable = show;
        if (hasMatchmakingBoolean) {
            if (show)
                tv.setTextColor(getResources().getColor(R.color.main_color));
            else
                tv.setTextColor(getResources().getColor(R.color.WHITE));
        }
    }
}

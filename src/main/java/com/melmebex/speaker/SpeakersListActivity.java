/*
 * Shows the speaker list in a single pane and drives it from the action bar: a collapsible search
 * view filters the list, a help item opens a tip dialog, and a home item returns to HomeActivity.
 * A search runs when a query is submitted or the field is cleared; it sets the fragment's search
 * string and reloads the fragment. Picking a speaker in the fragment arrives at
 * onFragmentInteraction, which opens SpeakerDetailActivity with the fragment's "arg_detail"
 * argument.
 */
package com.melmebex.speaker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;

public class SpeakersListActivity extends SinglePaneActivity implements OnFragmentInteractionListener, SearchView.OnQueryTextListener {

    public final String TAG = SpeakersListActivity.class.getName();
    /**
     * Menu item id that onOptionsItemSelected compares against to return to HomeActivity.
     */
    public static final int HOMEID = 808;
    /**
     * Read by onPrepareOptionsMenu to enable or disable the search item.
     */
    public boolean isMenuEnable = true;

    public SpeakerFragment speakerFragment;

    /**
     * invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, which applies the
     * new value; setting the field alone would not change the menu until its next rebuild.
     */
    public void enableSearch(boolean value) {
        isMenuEnable = value;
        invalidateOptionsMenu();
    }

    @Override
    public Fragment onCreatePane() {
        // Reuses the one instance, so speakerFragment, which onQueryTextSubmit relies on, is the
        // pane that was actually created.
        if (null == speakerFragment) {
            speakerFragment = new SpeakerFragment();
        }
        return speakerFragment;
    }

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        if (fragment != null) {
            Intent detail = new Intent(this, SpeakerDetailActivity.class);
            Bundle args = fragment.getArguments();
            detail.putExtra("arg_detail", args.getString("arg_detail"));
            detail.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
            startActivity(detail);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        if (mi.getItemId() == android.R.id.home) {
            // The up arrow first pops a fragment from the back stack if there is one; only when
            // nothing was popped does it finish the activity.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return true;
            }
            finish();
            return true;
        } else if (mi.getTitle().equals(getString(R.string.help))) {
            TBDialog.show(this, R.string.tip_speaker_list);
            return true;
        } else if (mi.getItemId() == HOMEID) {// Back to Home
            Intent intent = new Intent(this, HomeActivity.class);
            // If HomeActivity is already in the task, the activities above it are closed instead
            // of stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(mi);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item 0 is the search item, the only item onCreateOptionsMenu adds.
        menu.getItem(0).setEnabled(isMenuEnable);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView sv = new SearchView(getSupportActionBar()
                .getThemedContext());
        sv.setQueryHint(getString(R.string.search_speakers_hint));
        sv.setOnQueryTextListener(this);
        // COLLAPSE_ACTION_VIEW shows search as an icon that expands into the SearchView when
        // tapped.
        MenuItem searchItem = menu.add(R.string.search)
                .setIcon(R.drawable.search_icn_phone).setActionView(sv);
        MenuItemCompat.setShowAsAction(searchItem,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                        | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The pane fragment is looked up by the tag "single_pane"; if none is found, nothing
        // happens but the submit still counts as handled.
        SpeakerFragment selected = (SpeakerFragment) getSupportFragmentManager()
                .findFragmentByTag("single_pane");
        if (selected != null) {
            selected.setSearchString(query);
            selected.loadData();

            //Hide Soft keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(speakerFragment.getView().getWindowToken(), 0);

        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Logger.d(TAG, "search" + newText);

        // Only an emptied field triggers a reload, resetting the search to "" so the full list
        // comes back; any other text change is just logged and waits for submit.
        if(TextUtils.isEmpty(newText)){
            Logger.d(TAG, "clear search");
            SpeakerFragment selected = (SpeakerFragment) getSupportFragmentManager().findFragmentByTag(
                    "single_pane");
            if (selected != null) {
                selected.setSearchString("");
                selected.loadData();
            }
        }
        return true;
    }
}

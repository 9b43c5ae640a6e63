/*
 * Single-pane screen that lists clones and puts a search box in the action bar. The
 * CloneListFragment is created once from the intent extras and is found again by the tag
 * single_pane when searching. Submitting a query, or clearing the box, calls the fragment's
 * setUpData with the text. Choosing an item arrives through onFragmentInteraction, which starts
 * CloneDetailActivity with the chosen fragment's arguments.
 */
package com.melmebex.clone;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.Logger;

public class CloneListActivity extends SinglePaneActivity implements OnFragmentInteractionListener, SearchView.OnQueryTextListener {
    public final String TAG = CloneListActivity.class.getName();
    public CloneListFragment cloneFragment;
    public SearchView searchView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Built in code rather than from a menu resource; the themed context makes it match the
        // action bar's style.
        searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_news_hint));
        searchView.setOnQueryTextListener(this);

        // COLLAPSE_ACTION_VIEW shows only the search icon until it is tapped, then expands it into
        // the search field.
        MenuItemCompat.setShowAsAction(menu.add(R.string.search).setIcon(R.drawable.search_icn_phone)
                .setActionView(searchView),
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        return true;
    }

    @Override
    public Fragment onCreatePane() {
        // Reusing the field means repeated pane requests return the same fragment with its
        // original arguments.
        if (cloneFragment == null) {
            cloneFragment = new CloneListFragment();
            cloneFragment.setArguments(getIntent().getExtras());
        }

        return cloneFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the Action Bar Home / Up button.
            case android.R.id.home:
                FragmentManager manager = getSupportFragmentManager();
                // Up first pops a fragment from the back stack, and finishes the activity only
                // when there is nothing to pop.
                boolean result = manager.popBackStackImmediate();
                if (result)
                    return true;
                else
                    finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(BaseFragment baseFragment) {
        if (baseFragment != null) {
            Intent intent = new Intent(this, CloneDetailActivity.class);
            intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
            // The detail fragment reads the item as JSON under arg_detail, so these arguments must
            // hold it.
            intent.putExtras(baseFragment.getArguments());
            startActivity(intent);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Looks up the pane by the tag single_pane; if no fragment has that tag, the query is
        // dropped.
        CloneListFragment mNewsfeedListFragment = (CloneListFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
        if (mNewsfeedListFragment != null) {
            mNewsfeedListFragment.setUpData(s);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard once the query has been submitted.
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Only an emptied box reloads the list, passing the empty text to setUpData; typing alone
        // does not filter until the query is submitted.
        if (TextUtils.isEmpty(s)) {
            Logger.d(TAG, "clear search");
            CloneListFragment mNewsfeedListFragment = (CloneListFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            if (mNewsfeedListFragment != null) {
                mNewsfeedListFragment.setUpData(s);
            }
        }
        return true;
    }
}

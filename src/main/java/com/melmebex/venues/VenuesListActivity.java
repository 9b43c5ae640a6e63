/*
 * Hosts VenuesFragment as its single pane and passes search queries to it. Search callbacks find
 * the fragment by the tag "single_pane", set its search term and reload it. An item interaction
 * opens VenuesDetailActivity with only a title extra.
 */
package com.melmebex.venues;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.Logger;

/**
 * Activity to show the venues module contents
 */
public class VenuesListActivity extends SinglePaneActivity
        implements OnFragmentInteractionListener, SearchView.OnQueryTextListener {
    public final String TAG = VenuesListActivity.class.getName();
    public VenuesFragment venueFragment;

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        if (fragment != null) {
            Intent intent = new Intent(VenuesListActivity.this, VenuesDetailActivity.class);
            intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up first pops this activity's fragment back stack; the activity finishes only when there
        // is nothing to pop.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getSupportFragmentManager().popBackStackImmediate()) {
                    return true;
                }
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Logger.d(TAG, "search" + newText);
        if (TextUtils.isEmpty(newText)) {
            Logger.d(TAG, "clear search");
            VenuesFragment fragment = (VenuesFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            if (fragment != null) {
                fragment.setSearchString("");
                fragment.loadData();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        VenuesFragment fragment = (VenuesFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
        if (fragment != null) {
            fragment.setSearchString(query);
            fragment.loadData();
        }
        return true;
    }

    @Override
    public VenuesFragment onCreatePane() {
        if (venueFragment == null) {
            venueFragment = new VenuesFragment();
        }
        return venueFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }
}

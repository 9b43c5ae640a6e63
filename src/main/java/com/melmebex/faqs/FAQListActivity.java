/*
 * Shows the FAQ list in a single pane that holds one FaqsFragment. The action bar carries a
 * collapsible SearchView: submitting or clearing it pushes the query into the fragment tagged
 * "single_pane" and reloads that fragment. Any non-null list selection opens FAQDetailActivity,
 * which gets only a title extra and so depends on the static model FAQDetailFragment reads.
 */
package com.melmebex.faqs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.Logger;

public class FAQListActivity extends SinglePaneActivity implements OnFragmentInteractionListener, SearchView.OnQueryTextListener {

    public final String TAG = FAQListActivity.class.getName();
    public boolean isMenuEnable = false;

    /**
     * Created on the first onCreatePane call and returned again on later calls instead of being
     * rebuilt.
     */
    public FaqsFragment faqsFragment;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_faq_hint));
        searchView.setOnQueryTextListener(this);
        MenuItem menuItem = menu.add(R.string.search).setIcon(R.drawable.search_icn_phone).setActionView(searchView);
        // COLLAPSE_ACTION_VIEW shows only the search icon until it is tapped, then expands the
        // SearchView into the bar.
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    @Override
    public Fragment onCreatePane() {
        if (faqsFragment == null) {
            faqsFragment = new FaqsFragment();
        }
        return faqsFragment;
    }

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        // The passed fragment itself is never used; only whether it is null matters. FaqsFragment
        // sends null when a tablet search starts, so those calls open nothing.
        if (fragment != null) {
            Intent intent = new Intent(this, FAQDetailActivity.class);
            intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up first unwinds the fragment back stack; the activity finishes only when there was
            // nothing to pop.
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
    public boolean onQueryTextSubmit(String s) {
        FaqsFragment faqsFragment = (FaqsFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
        if (faqsFragment != null) {
            faqsFragment.setSearchString(s);
            faqsFragment.loadData();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the window token of the list fragment's view once the new
            // search has started.
            inputManager.hideSoftInputFromWindow(this.faqsFragment.getView().getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Only an emptied query reloads here. Clearing the field restores the full list, while
        // typed text waits for submit.
        if (TextUtils.isEmpty(s)) {
            Logger.d(TAG, "clear search");
            FaqsFragment faqsFragment = (FaqsFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            if (faqsFragment != null) {
                faqsFragment.setSearchString("");
                faqsFragment.loadData();
            }
        }
        return true;
    }
}

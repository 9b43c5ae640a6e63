package com.melmebex.globalsearch;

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
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

/**
 * Phone global search: the query typed in the action bar's search box runs through every
 * searchable module of the GlobalSearchFragment. A result that hands over a detail fragment shows
 * it in the pane, on the back stack, so Back or Up returns to the results.
 */
public class GlobalSearchActivity extends SinglePaneActivity implements OnFragmentInteractionListener, SearchView.OnQueryTextListener {

    public final String TAG = GlobalSearchActivity.class.getName();
    public GlobalSearchFragment searchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().hasExtra(Intent.EXTRA_TITLE)) {
            setTitle(R.string.global_search_title);
        }
    }

    @Override
    public Fragment onCreatePane() {
        searchFragment = new GlobalSearchFragment();
        return searchFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        MenuItem menuItem = menu.add(R.string.search).setIcon(R.drawable.search_icn_phone).setActionView(searchView);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        if (fragment == null) {
            getSupportFragmentManager().popBackStackImmediate();
            return;
        }
        searchFragment.setDetailFragment(fragment);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.root_single_panel, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Results replace an open detail.
        getSupportFragmentManager().popBackStackImmediate();
        searchFragment.updateResults(query.trim());
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(findViewById(R.id.root_single_panel).getWindowToken(), 0);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText) && searchFragment.isResumed()) {
            searchFragment.updateResults("");
        }
        return true;
    }
}

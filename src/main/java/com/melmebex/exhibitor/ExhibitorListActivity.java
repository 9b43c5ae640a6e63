/*
 * Hosts ExhibitorFragment in a single pane and routes the options menu's filter, help and search
 * actions to it, finding it under the "single_pane" tag. The menu holds filter at index 0 and
 * search at index 1. enableSearch enables or disables both and rebuilds the menu. A non-null
 * fragment interaction opens the detail screen, and null is ignored.
 */
package com.melmebex.exhibitor;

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
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

/**
 * @description use to show Exhibitor/Career list.
 * 
 */
public class ExhibitorListActivity extends SinglePaneActivity implements
		OnFragmentInteractionListener, SearchView.OnQueryTextListener {
	public ExhibitorFragment exhibitorFragment;
	/**
	 * Read in onPrepareOptionsMenu; enableSearch changes it and calls invalidateOptionsMenu so the
	 * change takes effect.
	 */
	public boolean isMenuEnable = true;// search and filter options enabled or
										// disabled.
	public SearchView searchView;
	public final String TAG = ExhibitorListActivity.class.getName();

	@Override
	public Fragment onCreatePane() {

		// The same fragment instance is reused if the pane is created again.
		if (exhibitorFragment == null) {
			exhibitorFragment = new ExhibitorFragment();
		}
		return exhibitorFragment;
	}

	@Override
	public void onFragmentInteraction(BaseFragment fragment) {

		// The fragment sends null when search gains focus or a query is submitted, so only a
		// non-null fragment opens ExhibitorDetailActivity.
		if (fragment != null) {
			Intent mIntent = new Intent(this, ExhibitorDetailActivity.class);
			mIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			startActivity(mIntent);
		}
	}

	public void enableSearch(boolean isEnabled) {
		isMenuEnable = isEnabled;
		invalidateOptionsMenu();
	}

	/* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// A new SearchView is built on each menu creation, and this activity receives its query
		// callbacks.
		searchView = new SearchView(getSupportActionBar().getThemedContext());

		searchView.setQueryHint(getString(R.string.search_exhibitors_hint));
		searchView.setOnQueryTextListener(this);

		MenuItem mItemFilter = menu.add(R.string.filter).setIcon(
				R.drawable.filter_icn);
		MenuItemCompat.setShowAsAction(mItemFilter,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		MenuItem searchItem = menu.add(R.string.search)
				.setIcon(R.drawable.search_icn_phone)
				.setActionView(searchView);
		MenuItemCompat.setShowAsAction(searchItem,
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
						| MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Relies on the order items are added in onCreateOptionsMenu: filter first, then search.
		menu.getItem(0).setEnabled(isMenuEnable);
		menu.getItem(1).setEnabled(isMenuEnable);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Home pops the back stack if it can; only with an empty stack does it finish the
			// activity.
			if (getSupportFragmentManager().popBackStackImmediate())
				return true;
			finish();
			return true;
		}

		else if (item.getTitle().equals(getString(R.string.filter))) {
			// Menu items are added without ids, so they are matched by title text.
			ExhibitorFragment paneFragment = (ExhibitorFragment) getSupportFragmentManager()
					.findFragmentByTag("single_pane");
			if (paneFragment != null) {
				paneFragment.showFilterView();
			}
			return true;
		}
		else if (item.getTitle().equals(getString(R.string.help))) {
			TBDialog.show(this,TBConfiguration.getInstence(getApplicationContext())
                    .getAppConfig().getExhibitorListTip().getValue());
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		Logger.d(TAG, "search" + newText);
		// Only clearing the text takes effect, by resetting the filter; typing alone doesn't
		// filter until the query is submitted.
		if (TextUtils.isEmpty(newText)) {
			Logger.d(TAG, "clear search");

			ExhibitorFragment paneFragment = (ExhibitorFragment) getSupportFragmentManager()
					.findFragmentByTag("single_pane");
			if (paneFragment != null) {
				paneFragment.setSearchString("");
				paneFragment.filterAdapter();
			}
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		ExhibitorFragment paneFragment = (ExhibitorFragment) getSupportFragmentManager()
				.findFragmentByTag("single_pane");
		if (paneFragment != null) {
			// Applies the query to the loaded list only, with no reload from the service.
			paneFragment.setSearchString(query);
			paneFragment.filterAdapter();

			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden using the view of the exhibitorFragment field, not the
			// fragment found by tag.
			imm.hideSoftInputFromWindow(exhibitorFragment.getView()
					.getWindowToken(), 0);
		}
		return true;
	}

}

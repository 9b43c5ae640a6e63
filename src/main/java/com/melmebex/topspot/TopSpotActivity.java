/*
 * Phone host of TopSpotContainerFragment (Event City). The options menu holds filter at index 0
 * and search at index 1; both route to the container found under the "single_pane" tag, and
 * enableSearch turns them on or off (off while the weather tab shows). A non-null fragment
 * interaction opens TopSpotDetailActivity, which reads TopSpotDetailFragment.topSpotModel.
 */
package com.melmebex.topspot;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

/**
 * Also the SearchView's query listener, so the action-bar search drives the container's filterData
 * directly.
 */
public class TopSpotActivity extends SinglePaneActivity implements
		OnFragmentInteractionListener, SearchView.OnQueryTextListener {

	/**
	 * Created once per activity instance and reused if the pane is asked for again.
	 */
	public TopSpotContainerFragment containerFragment;
	/**
	 * Read by onPrepareOptionsMenu; changed only through enableSearch.
	 */
	public boolean isMenuEnable = true;
	public SearchView searchView;

	@Override
	public Fragment onCreatePane() {
		if (containerFragment == null) {
			containerFragment = new TopSpotContainerFragment();
		}
		return containerFragment;
	}

	@Override
	public void onFragmentInteraction(BaseFragment fragment) {
		// A null fragment is ignored. Otherwise its arguments go on as extras, and EXTRA_TITLE is
		// put last, so the detail string replaces any title among them.
		if (fragment != null) {
			Intent intent = new Intent(this, TopSpotDetailActivity.class);
			if (fragment.getArguments() != null) {
				intent.putExtras(fragment.getArguments());
			}
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			startActivity(intent);
		}
	}

	public void enableSearch(boolean isEnabled) {
		isMenuEnable = isEnabled;
		// invalidateOptionsMenu leads to onPrepareOptionsMenu, which applies the flag to both
		// items.
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A new SearchView on each menu creation, built with the action bar's themed context; the
		// field always holds the latest one.
		searchView = new SearchView(getSupportActionBar().getThemedContext());
		searchView.setQueryHint(getString(R.string.search));
		searchView.setOnQueryTextListener(this);

		MenuItem filterItem = menu.add(R.string.filter).setIcon(R.drawable.filter_icn);
		MenuItemCompat.setShowAsAction(filterItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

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
		// Index 0 is filter and 1 is search only because onCreateOptionsMenu adds them in that
		// order; an item added before them shifts these indexes.
		menu.getItem(0).setEnabled(isMenuEnable);
		menu.getItem(1).setEnabled(isMenuEnable);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up first pops a fragment from this activity's back stack, and only when none is left
			// does the activity finish.
			if (getSupportFragmentManager().popBackStackImmediate()) {
				return true;
			}
			finish();
			return true;
		} else if (getString(R.string.filter).equals(item.getTitle())) {
			// Filter was added without an id, so it is matched by title; a missing container is
			// skipped, but the item still counts as handled.
			TopSpotContainerFragment fragment = (TopSpotContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("single_pane");
			if (fragment != null) {
				fragment.showFilterPopup();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Only an emptied query acts before submit, clearing the filter with ""; typed text
		// applies only on submit.
		if (TextUtils.isEmpty(newText)) {
			TopSpotContainerFragment fragment = (TopSpotContainerFragment) getSupportFragmentManager()
					.findFragmentByTag("single_pane");
			if (fragment != null) {
				fragment.filterData("");
			}
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		TopSpotContainerFragment fragment = (TopSpotContainerFragment) getSupportFragmentManager()
				.findFragmentByTag("single_pane");
		if (fragment != null) {
			fragment.filterData(query);
		}
		return true;
	}
}

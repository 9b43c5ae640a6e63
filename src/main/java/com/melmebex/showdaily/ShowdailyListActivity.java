/*
 * Hosts the news list as a single pane holding one ShowdailyFragment. An action-bar SearchView
 * feeds search terms into that fragment. The activity opens the detail screen when the fragment
 * reports an interaction. Search callbacks find the fragment by the single_pane tag, set its term
 * and reload it.
 */
package com.melmebex.showdaily;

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

public class ShowdailyListActivity extends SinglePaneActivity implements
		OnFragmentInteractionListener, SearchView.OnQueryTextListener {

	public ShowdailyFragment showdailyFragment;
	public final String TAG = ShowdailyListActivity.class.getName();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		SearchView searchView = new SearchView(getSupportActionBar()
				.getThemedContext());
		searchView.setQueryHint(getString(R.string.search_news_hint));
		searchView.setOnQueryTextListener(this);

		// The search item shows when there is room and stays collapsed to its icon until opened.
		MenuItemCompat.setShowAsAction(
				menu.add(R.string.search)
						.setIcon(R.drawable.search_icn_phone)
						.setActionView(searchView),
				MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up pops the back stack first and finishes the activity only when there was nothing
			// to pop.
			if (!getSupportFragmentManager().popBackStackImmediate())
				finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public Fragment onCreatePane() {
		if (showdailyFragment == null) {
			showdailyFragment = new ShowdailyFragment();
		}
		return showdailyFragment;
	}

	@Override
	public void onFragmentInteraction(BaseFragment currentFragment) {
		// A null fragment, as sent when the tablet search box gains focus, opens nothing.
		if (currentFragment != null) {
			Intent detailIntent = new Intent(this,
					ShowdailyDetailActivity.class);
			detailIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			startActivity(detailIntent);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		// Only an emptied box triggers a reload that restores the full list; typing does not
		// search until the query is submitted.
		if (TextUtils.isEmpty(newText)) {
			Logger.d(TAG, "clear search");
			// if user emptied the text view, clear search
			ShowdailyFragment showdailyFragment = (ShowdailyFragment) getSupportFragmentManager()
					.findFragmentByTag("single_pane");
			if (showdailyFragment != null) {
				showdailyFragment.setSearchString("");
				showdailyFragment.loadData();
			}
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		ShowdailyFragment showdailyFragment = (ShowdailyFragment) getSupportFragmentManager()
				.findFragmentByTag("single_pane");
		if (showdailyFragment != null) {
			showdailyFragment.setSearchString(query);
			showdailyFragment.loadData();
			// The keyboard is hidden using the stored showdailyFragment's view; a missing view
			// causes a NullPointerException that is caught and only logged.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						this.showdailyFragment.getView().getWindowToken(), 0);
			} catch (NullPointerException e) {
				Logger.e(TAG, "Fragment null");
			}
		}

		return true;
	}

}

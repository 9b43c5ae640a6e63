/*
 * Hosts a PlayerWebViewFragment as its single pane and adds a home button and a search box to the
 * action bar. Submitted queries go to the fragment's loadPlayerData and hide the keyboard, and
 * clearing the box reloads with the empty string. Back presses go first to the fragment's goBack,
 * and the activity handles back itself only when that returns false.
 */
package com.melmebex.clientChallenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.Logger;

public class PlayerWebViewActivity extends SinglePaneActivity implements
		SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	public final String TAG = PlayerWebViewActivity.class.getName();

	/**
	 * Used both as the menu item id and as its order, and matched again in onOptionsItemSelected.
	 */
	public final int homeId = 808;
	/**
	 * Set in onCreatePane; back handling and keyboard hiding use this reference, while search
	 * looks the fragment up by the tag "single_pane".
	 */
	public PlayerWebViewFragment detailFragment;

	@Override
	public void onBackPressed() {
		if (detailFragment != null) {
			if (detailFragment.goBack()) {
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	public boolean onClose() {
		// Returning false lets the SearchView clear and collapse in its default way.
		return false;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("RestrictedApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		SearchView searchView = new SearchView(getSupportActionBar()
				.getThemedContext());
		searchView.setQueryHint(getString(R.string.search_schedule_hint));
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);
		MenuItemCompat.setShowAsAction(
				menu.add(0, homeId, 808, R.string.home).setIcon(
						R.drawable.home_icon_top), MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu.add(R.string.search)
				.setActionView(searchView), MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	@Override
	public Fragment onCreatePane() {
		detailFragment = new PlayerWebViewFragment();
		// The fragment gets the launching intent's data as its arguments.
		detailFragment.setArguments(BaseActivity
				.intentToFragmentArguments(getIntent()));
		return detailFragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case homeId:
			Intent i = new Intent(this, HomeActivity.class);
			// If HomeActivity is already in the back stack, the activities above it are finished
			// rather than a new home being stacked on top.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextChange(String searchString) {
		Logger.d(TAG, "search" + searchString);
		// Only an empty query triggers a reload; other typing waits for submit.
		if (TextUtils.isEmpty(searchString)) {
			Logger.d(TAG, "clear search");
			PlayerWebViewFragment toggleFragment = ((PlayerWebViewFragment) getSupportFragmentManager()
					.findFragmentByTag("single_pane"));
			if (toggleFragment != null)
				toggleFragment.loadPlayerData(searchString);
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String searchString) {
		PlayerWebViewFragment toggleFragment = ((PlayerWebViewFragment) getSupportFragmentManager()
				.findFragmentByTag("single_pane"));
		if (toggleFragment != null) {
			toggleFragment.loadPlayerData(searchString);
			// A NullPointerException from a missing fragment or view is caught, which leaves the
			// keyboard showing.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(detailFragment.getView()
						.getWindowToken(), 0);
			} catch (NullPointerException e) {
				Logger.e(TAG, "Fragment null");
			}
		}
		return true;
	}

}

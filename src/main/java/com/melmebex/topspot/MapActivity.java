/*
 * Phone host of a TopSpotMapFragment that shows one place from the intent extras (extra_lat,
 * extra_lng, extra_address). The map fragment requires its activity to be an
 * OnFragmentInteractionListener; a single-place map hands nothing over, so nothing is done.
 */
package com.melmebex.topspot;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class MapActivity extends SinglePaneActivity implements
		OnFragmentInteractionListener {

	public TopSpotMapFragment mapFragment;

	@Override
	public Fragment onCreatePane() {
		mapFragment = new TopSpotMapFragment();
		mapFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return mapFragment;
	}

	@Override
	public void onFragmentInteraction(BaseFragment fragment) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItemCompat.setShowAsAction(
				menu.add(0, 808, 808, getResources().getString(R.string.home)).setIcon(
						R.drawable.home_icon_top), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 808) {
			Intent homeIntent = new Intent(this, HomeActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

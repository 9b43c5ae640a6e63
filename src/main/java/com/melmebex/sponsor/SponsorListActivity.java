/*
 * Phone host of SponsorFragment. A sponsor row hands over a SponsorDetailContainer; the phone opens
 * SponsorDetailActivity instead, which reads the sponsor from SponsorDetailFragment.sponsorModel
 * and the "arg_detail" JSON passed on as an extra.
 */
package com.melmebex.sponsor;

import android.content.Intent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class SponsorListActivity extends SinglePaneActivity implements
		OnFragmentInteractionListener {

	public SponsorFragment sponsorFragment;

	@Override
	public Fragment onCreatePane() {
		if (sponsorFragment == null) {
			sponsorFragment = new SponsorFragment();
		}
		return sponsorFragment;
	}

	@Override
	public void onFragmentInteraction(BaseFragment fragment) {
		if (fragment != null) {
			Intent intent = new Intent(this, SponsorDetailActivity.class);
			if (fragment.getArguments() != null) {
				intent.putExtras(fragment.getArguments());
			}
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (getSupportFragmentManager().popBackStackImmediate()) {
				return true;
			}
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Hosts a HandoutFragment in the detail panel, passing its own arguments on and adding an Export
 * top button unless handout export is set inactive; presses on that button go to the fragment's
 * exportButtonClicked.
 */
package com.melmebex.common.ui;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailPanelFragment;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.utility.TBConfiguration;

public class HandoutFragmentContainer extends DetailPanelFragment {

	@Override
	public Fragment onCreateFragment() {
		HandoutFragment fragment = new HandoutFragment();
		fragment.setArguments(getArguments());
		TBWebsiteModel.FeatureInfo featureInfo = TBConfiguration.getInstence(getActivity()).getAppConfig().getHasHandoutExport();
		// The button is added when the feature info is missing, has no is_active value, or has any
		// value other than "0".
		if (featureInfo == null || 
				TextUtils.isEmpty(featureInfo.getIs_active()) ||
				!("0".equals(featureInfo.getIs_active()))) {
			fragment.setTopButton(setUpRightButton(getActivity().getString(R.string.export)));
		}
		return fragment;
	}

	@Override
	public void onRightTopButtonClick() {
		// The fragment is looked up under the "schedule_detail" tag.
		HandoutFragment fragment = (HandoutFragment) getFragmentManager().findFragmentByTag("schedule_detail");
		fragment.exportButtonClicked();
	}

}

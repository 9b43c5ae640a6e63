package com.melmebex.alert;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.DetailPanelFragment;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

/**
 * <p>
 * This Fragment hosts {@link AlertsDetailFragment} in the detail panel; its "arg_detail" argument
 * (the alert as JSON) is passed on to the detail.
 * <p>
 * 
 */

public class AlertsDetailContainer extends DetailPanelFragment implements DetailBaseFragmentInterface {

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}

	@Override
	public Fragment onCreateFragment() {
		setTitle(getString(R.string.detail));
		// On tablets the host closes the detail layer; on phones the back icon returns to the list.
		if (TBUtils.isTablet(getActivity())) {
			setBackButton(View.GONE);
		}
		return new AlertsDetailFragment();
	}

	@Override
	public void onRightTopButtonClick() {
	}
}

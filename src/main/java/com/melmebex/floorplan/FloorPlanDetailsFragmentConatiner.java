/*
 * Wraps a FloorPlanDetailsFragment in the detail panel. The panel title is the URL-decoded
 * floorplan_name, or "Detail" when that key is absent. It shows the full-screen button bar and
 * hands both buttons to the inner fragment before returning it, so the fragment's onCreateView can
 * wire them.
 */
package com.melmebex.floorplan;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.DetailPanelFragment;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

public class FloorPlanDetailsFragmentConatiner extends DetailPanelFragment
		implements DetailBaseFragmentInterface {

	public FloorPlanDetailsFragment detailsFragment;

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}

	@Override
	public Fragment onCreateFragment() {
		Bundle args = getArguments();
		if (args != null && args.containsKey("floorplan_name")) {
			setTitle(Uri.decode(args.getString("floorplan_name")));
		} else {
			setTitle("Detail");
		}

		detailsFragment = new FloorPlanDetailsFragment();
		// In tablet full-screen mode the back icon and its divider are hidden. This branch reads
		// getArguments() without a null check, so on tablets an arguments bundle is required.
		if (TBUtils.isTablet(getActivity())
				&& getArguments().getBoolean("is_fullscreen")) {
			mRootView.findViewById(R.id.detail_back_icn).setVisibility(
					View.GONE);
			mRootView.findViewById(R.id.icon_divider).setVisibility(View.GONE);
		}
		mRootView.findViewById(R.id.relLayoutFullScreenBtnContainer)
				.setVisibility(View.VISIBLE);
		detailsFragment
				.setImgBtnFullScreen((ImageButton) mRootView
						.findViewById(R.id.imgBtnFullScreen));
		detailsFragment
				.setImgBtnFullScreenClose((ImageButton) mRootView
						.findViewById(R.id.imgBtnFullScreenClose));
		return detailsFragment;
	}

	@Override
	public void onRightTopButtonClick() {

	}
}

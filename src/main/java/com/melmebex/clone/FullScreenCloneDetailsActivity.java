/*
 * Supplies the CloneDetailFragment pane for FullScreenActivity, creating it on the first
 * onCreatePane call and returning that same instance on later calls.
 */
package com.melmebex.clone;

import androidx.fragment.app.Fragment;

import com.melmebex.FullScreenActivity;

public class FullScreenCloneDetailsActivity  extends FullScreenActivity{
	public CloneDetailFragment floorPlanDetailsFragmentContianer;

	@Override
	public Fragment onCreatePane() {
		if (floorPlanDetailsFragmentContianer == null) {
			floorPlanDetailsFragmentContianer = new CloneDetailFragment();
		}
		return floorPlanDetailsFragmentContianer ;
	}
}

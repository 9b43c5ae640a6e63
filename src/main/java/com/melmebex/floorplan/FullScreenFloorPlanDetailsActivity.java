/*
 * Full-screen activity whose only pane is a FloorPlanDetailsFragmentConatiner, created on the first
 * onCreatePane call and returned again on later calls.
 */
package com.melmebex.floorplan;

import androidx.fragment.app.Fragment;

import com.melmebex.FullScreenActivity;

public class FullScreenFloorPlanDetailsActivity extends FullScreenActivity {
	public FloorPlanDetailsFragmentConatiner floorPlanDetailsFragmentConatiner;

	@Override
	public Fragment onCreatePane() {
		if (floorPlanDetailsFragmentConatiner == null) {
			floorPlanDetailsFragmentConatiner = new FloorPlanDetailsFragmentConatiner();
		}
		return floorPlanDetailsFragmentConatiner;
	}

}

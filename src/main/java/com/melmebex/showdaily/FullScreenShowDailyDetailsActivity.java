/*
 * Full-screen activity whose only pane is a ShowdailyDetailContainer, created on the first
 * onCreatePane call and returned again on later calls.
 */
package com.melmebex.showdaily;

import androidx.fragment.app.Fragment;

import com.melmebex.FullScreenActivity;

public class FullScreenShowDailyDetailsActivity extends FullScreenActivity {
	public ShowdailyDetailContainer floorPlanDetailsFragmentContianer;

	@Override
	public Fragment onCreatePane() {
		if (floorPlanDetailsFragmentContianer == null) {
			floorPlanDetailsFragmentContianer = new ShowdailyDetailContainer();
		}
		return floorPlanDetailsFragmentContianer;
	}

}

/*
 * Single-pane phone host for the floor plan list. It lazily creates one FloorPlanListFragment, and
 * when the list reports a selection it opens FloorPlanDetailsActivity rather than showing the
 * detail in place.
 */
package com.melmebex.floorplan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.SinglePaneActivity;

public class FloorPlanListActivity extends SinglePaneActivity implements
        OnFragmentInteractionListener {
	
	
	public FloorPlanListFragment listFragment;

		@Override
		public Fragment onCreatePane() {
			if (listFragment == null) {
			    listFragment = new FloorPlanListFragment();
			}
			return listFragment;
		}
		@Override
		public void onFragmentInteraction(BaseFragment newDetailFragment) {
			Intent intent = new Intent(this, FloorPlanDetailsActivity.class);
			// The detail fragment's arguments are copied in as intent extras, so the details
			// screen receives the same floorplan keys. The title falls back to "Detail" when
			// floorplan_name is absent.
			intent.putExtras(newDetailFragment.getArguments());
			Bundle args = newDetailFragment.getArguments();
			String title = "Detail";
			if(args!=null&&args.containsKey("floorplan_name")){
				title = Uri.decode(args.getString("floorplan_name"));
			}
			intent.putExtra(Intent.EXTRA_TITLE, title);
			startActivity(intent);
		}
		
		@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Up pops the fragment back stack when possible and otherwise finishes the activity.
		if (item.getItemId() == android.R.id.home) {
			if(getSupportFragmentManager().popBackStackImmediate()){
				return true;
			}
			finish();
		    	return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

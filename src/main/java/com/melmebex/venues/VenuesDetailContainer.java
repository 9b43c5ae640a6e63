/*
 * Inflates a holder layout, places a VenuesDetailFragment inside it with this fragment's own
 * arguments, and reports itself as part of the detail hierarchy.
 */
package com.melmebex.venues;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;

public class VenuesDetailContainer extends ListBaseFragment implements DetailBaseFragmentInterface {
	public final String DETAIL;
	
	public VenuesDetailContainer(){
		super();
		this.DETAIL="detail";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_venues_detail_container, container, false);
		Fragment mFragment = new VenuesDetailFragment();

		if (getArguments() != null) {
			mFragment.setArguments(getArguments());
		}
		// replace removes whatever fragment is already in detail_sub_container, so repeated view
		// creation does not stack detail fragments there.
		getFragmentManager().beginTransaction().replace(R.id.detail_sub_container, mFragment, DETAIL).commit();
		return rootView;
	}

	/**
	 * Left empty: this container keeps no data of its own to refresh.
	 */
	@Override
	public void notifyDataSetChanged() {
	}

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}

}

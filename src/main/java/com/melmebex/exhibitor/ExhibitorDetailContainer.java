/*
 * Hosts an exhibitor detail fragment inside a container layout. The layout's right-hand button is
 * handed to that fragment and shown only when the MyBooths is_active config flag is 1. The
 * container's arguments go straight to the detail fragment, and a true "can_back" argument reveals
 * back navigation that pops the back stack. The detail fragment is added under the tag "detail",
 * which notifyDataSetChanged uses to find it again and refresh its show status.
 */
package com.melmebex.exhibitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

public class ExhibitorDetailContainer extends ListBaseFragment implements View.OnClickListener, DetailBaseFragmentInterface {

	/**
	 * Tag for the nested detail fragment; notifyDataSetChanged finds the fragment only if this
	 * matches the tag used in the replace call in onCreateView.
	 */
	public static final String DETAIL = "detail";
	public ExhibitorDetailFragment detailFragment;

	@Override
	public void notifyDataSetChanged() {
		// Does nothing while no fragment is registered under that tag.
		if (getFragmentManager().findFragmentByTag(DETAIL) != null) {
			((ExhibitorDetailFragment) getFragmentManager().findFragmentByTag(DETAIL)).changeMyShowStatus();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_detail_back:

			// The immediate pop carries out the back-stack change synchronously instead of
			// scheduling it.
			getFragmentManager().popBackStackImmediate();
			break;
		case R.id.icn_detail_help:
			TBDialog.show(getActivity(), R.string.tip_exhibitor_details);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View baseView = inflater.inflate(R.layout.fragment_schedule_detail_container, container, false);
		
		detailFragment = new ExhibitorDetailFragment();
				
		Button addToMyShow = (Button) baseView.findViewById(R.id.detail_right_button);
		detailFragment.setAddToMyshow(addToMyShow);
		
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMyBooths().getIs_active() == 1) {
			addToMyShow.setVisibility(View.VISIBLE);			
		} else {
			addToMyShow.setVisibility(View.GONE);
		}
		
		if (getArguments() != null)
			detailFragment.setArguments(getArguments());
		// Back navigation stays hidden when the key is absent or false.
		if (getArguments() != null && getArguments().containsKey("can_back")) {
			boolean canBack = getArguments().getBoolean("can_back");
			if (canBack) {
				ViewFlipper navigation = (ViewFlipper) baseView.findViewById(R.id.navigation_icon);
				navigation.setVisibility(View.VISIBLE);
				View v = navigation.getCurrentView();
				v.setOnClickListener(this);
				v = baseView.findViewById(R.id.icon_detail_back);
				v.setOnClickListener(this);
			}
		}
		// A fresh detail fragment replaces whatever is in the sub container each time this view is
		// created.
		getFragmentManager().beginTransaction().replace(R.id.detail_sub_container, detailFragment, DETAIL).commit();
		return baseView;
	}

	@Override
	public void onDestroy() {
		// The detail fragment is removed from its fragment manager here; any exception is logged so this
		// container still finishes onDestroy.
		if(detailFragment!=null){
			try{
			getFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
			}catch(Exception e){
				Logger.e("Error", e.getMessage());
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}
}

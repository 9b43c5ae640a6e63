/*
 * Shows one sponsor's detail screen. It inflates the shared detail container layout, hides its
 * right button and places a SponsorDetailFragment, given this fragment's arguments, in the
 * sub-container. If the arguments carry can_back set to true, the navigation ViewFlipper moves to
 * its next child, and clicks on that child pop the back stack through onClick.
 */
package com.melmebex.sponsor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;

public class SponsorDetailContainer extends ListBaseFragment implements View.OnClickListener, DetailBaseFragmentInterface{

	public final String DETAIL = "detail";

	@Override
	public void notifyDataSetChanged() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_detail_back:
			getFragmentManager().popBackStackImmediate();
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_schedule_detail_container, container, false);

		rootView.findViewById(R.id.detail_right_button).setVisibility(View.GONE);
		// Add detail fragment
		SponsorDetailFragment mDetailFragment = new SponsorDetailFragment();
		if(getArguments()!=null)
			mDetailFragment.setArguments(getArguments());
		if(getArguments().containsKey("can_back") && getArguments().getBoolean("can_back")){
			ViewFlipper mFlipper = (ViewFlipper) rootView.findViewById(R.id.navigation_icon);
			// The child shown after showNext becomes the click target, so its id must be
			// icon_detail_back for onClick to pop the back stack.
			mFlipper.showNext();
			View view = mFlipper.getCurrentView();
			view.setOnClickListener(this);
		}

		// Uses this fragment's FragmentManager rather than its child manager and tags the detail
		// fragment with DETAIL; this transaction is not added to the back stack.
		getFragmentManager().beginTransaction().replace(R.id.detail_sub_container, mDetailFragment, DETAIL).commit();

		return rootView;
	}

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}

}

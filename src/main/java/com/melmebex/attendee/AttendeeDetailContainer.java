/*
 * Wraps an AttendeeDetailFragment as a child fragment tagged "detail". It gives the child its own
 * arguments and the header's right button, which is visible only when the my-contacts flag is 1. A
 * "can_back" argument of true switches in a back icon, which pops the back stack.
 * notifyDataSetChanged forwards to the child's changeMyShowStatus.
 */
package com.melmebex.attendee;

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

public class AttendeeDetailContainer extends ListBaseFragment implements
		View.OnClickListener, DetailBaseFragmentInterface
{
	/**
	 * The same tag is used when the child is added in onCreateView and when it is looked up in
	 * notifyDataSetChanged.
	 */
	public final  String DETAIL = "detail";
	public AttendeeDetailFragment detailFragment;
	@Override
	public void notifyDataSetChanged()
	{
		
		// Does nothing until the child transaction has been committed and the manager holds a
		// fragment under DETAIL.
		if (getChildFragmentManager().findFragmentByTag(DETAIL) != null) {
			AttendeeDetailFragment detailFragment = (AttendeeDetailFragment) getChildFragmentManager()
					.findFragmentByTag(DETAIL);
			detailFragment.changeMyShowStatus();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.icn_detail_help:
			TBDialog.show(getActivity(), R.string.tip_attendee_details);
			break;

		case R.id.icon_detail_back:
			getFragmentManager().popBackStackImmediate();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View view = inflater.inflate(
				R.layout.fragment_schedule_detail_container, container, false);

		detailFragment = new AttendeeDetailFragment();
		Button btnMyShow = (Button) view.findViewById(R.id.detail_right_button);
		detailFragment.setAddToMyshow(btnMyShow);
		detailFragment.setAddToMyshow((Button) view
				.findViewById(R.id.detail_right_button));
		if (TBConfiguration.getInstence(getActivity())
				.getAppConfig().getMyContacts().getIs_active() == 1) {
			btnMyShow.setVisibility(View.VISIBLE);
		} else {
			btnMyShow.setVisibility(View.GONE);
		}
		if (getArguments() != null)
		{
			detailFragment.setArguments(getArguments());
		}

		// Both containsKey and a true value are required; a missing key or false keeps the default
		// navigation icon.
		if (getArguments() != null && getArguments().containsKey("can_back")
				&& getArguments().getBoolean("can_back"))
		{
			ViewFlipper backButton = (ViewFlipper) view
					.findViewById(R.id.navigation_icon);
			// Flips the ViewFlipper to its next child and wires that view here, so a click on
			// icon_detail_back pops the back stack in onClick.
			backButton.showNext();
			backButton.getCurrentView().setOnClickListener(this);
		}

		getChildFragmentManager().beginTransaction()
				.replace(R.id.detail_sub_container, detailFragment, DETAIL)
				.commit();
		return view;
	}

	/**
	 * The child detail fragment is torn down by its fragment manager, not by hand here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}
}

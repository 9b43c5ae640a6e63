/*
 * Inflates a detail layout and hands its right-hand button and its arguments to a new
 * ScheduleCloneDetailFragment, which it places in detail_sub_container under the tag "detail". For
 * schedule types 3 to 6 it hides that button when the matching configured module is inactive. It
 * shows a back navigation icon when can_back is true. notifyDataSetChanged finds the child by tag
 * to refresh its add button, and onDestroy removes the child it created from the fragment manager.
 */
package com.melmebex.scheduleclone;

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

public class ScheduleCloneDetail extends ListBaseFragment implements
		View.OnClickListener, DetailBaseFragmentInterface {

	public ScheduleCloneDetailFragment detailFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_schedule_detail_container, container, false);

		detailFragment = new ScheduleCloneDetailFragment();
		Button addToSchedule = (Button) rootView
				.findViewById(R.id.detail_right_button);
		detailFragment.setAddToSchedule(addToSchedule);

		Bundle bundle = getArguments();
		// Arguments are required, since containsKey is called on them directly. Type values
		// outside 3 to 6 leave the button visible.
		if (bundle.containsKey("EXTRA_SCHEDULE_TYPE")) {
			if (bundle.getInt("EXTRA_SCHEDULE_TYPE") == 3) {
				if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleClone().getIs_active() == 0) {
					rootView.findViewById(R.id.detail_right_button)
							.setVisibility(View.GONE);
				}
			}
			if (bundle.getInt("EXTRA_SCHEDULE_TYPE") == 4) {
				if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleSubClone().getIs_active() == 0) {
					rootView.findViewById(R.id.detail_right_button)
							.setVisibility(View.GONE);
				}
			}
			if (bundle.getInt("EXTRA_SCHEDULE_TYPE") == 5) {
				if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleFive().getIs_active() == 0) {
					rootView.findViewById(R.id.detail_right_button)
							.setVisibility(View.GONE);
				}
			}
			
			if (bundle.getInt("EXTRA_SCHEDULE_TYPE") == 6) {
				if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleSix().getIs_active() == 0) {
					rootView.findViewById(R.id.detail_right_button)
							.setVisibility(View.GONE);
				}
			}
		}

		if (bundle != null)
			detailFragment.setArguments(bundle);

		if (bundle.containsKey("can_back")) {

			if (bundle.getBoolean("can_back")) {
				ViewFlipper navigationIcon = (ViewFlipper) rootView
						.findViewById(R.id.navigation_icon);
				navigationIcon.setVisibility(View.VISIBLE);
				// Only the child the ViewFlipper is currently showing gets this listener; onClick
				// handles the icn_detail_help and icon_detail_back ids.
				navigationIcon.getCurrentView().setOnClickListener(this);

				/* setting up a divider view */
				rootView.findViewById(R.id.img_divider).setVisibility(
						View.VISIBLE);
			}
		}

		// The child is added under the tag "detail", which notifyDataSetChanged relies on to find
		// it again.
		getFragmentManager().beginTransaction()
				.replace(R.id.detail_sub_container, detailFragment, "detail")
				.commit();
		return rootView;
	}

	@Override
	public void notifyDataSetChanged() {

		// The child is looked up by tag rather than through the field. Nothing happens until the
		// committed transaction has actually added it.
		if (getFragmentManager().findFragmentByTag("detail") != null) {

			ScheduleCloneDetailFragment detailFragment = (ScheduleCloneDetailFragment) getFragmentManager()
					.findFragmentByTag("detail");
			detailFragment.setAddButton();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.icn_detail_help:
			TBDialog.show(
					getActivity(),
					TBConfiguration
							.getInstence(getActivity().getApplicationContext())
							.getAppConfig().getScheduleDetailTip().getValue());
			break;

		case R.id.icon_detail_back:
			// The pop runs at once instead of being queued.
			getFragmentManager().popBackStackImmediate();
			break;
		}
	}

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}

	@Override
	public void onDestroy() {

		if (detailFragment != null) {
			// The child is removed from its fragment manager here; errors are only logged, so
			// super.onDestroy still runs.
			try {
				getFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
			} catch (Exception e) {
				Logger.e("Error", e.getMessage());
			}
		}
		super.onDestroy();
	}

}

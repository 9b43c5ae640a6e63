/*
 * Shows the detail screen for a single top spot by wrapping a TopSpotDetailFragment inside a
 * container layout. onCreateView builds the child, hands it the right-hand header button, forwards
 * this fragment's arguments and commits it under the tag "detail". notifyDataSetChanged later
 * finds that child by the same tag, and the header back and help icons are routed through onClick.
 */
package com.melmebex.topspot;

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
import com.melmebex.utility.TBConfiguration;

public class TopSpotDetailContainer extends ListBaseFragment implements
		View.OnClickListener, DetailBaseFragmentInterface {

	/**
	 * Inflated in onCreateView; hideNavigationViews needs this set before it is called.
	 */
	public View containerView;

	public final void hideNavigationViews() {
		containerView.findViewById(R.id.navigation_icon).setVisibility(
				View.GONE);
		containerView.findViewById(R.id.img_divider).setVisibility(View.GONE);

	}

	@Override
	public void notifyDataSetChanged() {
		// The child is looked up by the "detail" tag from onCreateView, so this does nothing
		// before that transaction has run or after the child is removed.
		if (getFragmentManager().findFragmentByTag("detail") != null) {
			((TopSpotDetailFragment) getFragmentManager().findFragmentByTag(
					"detail")).changeMyShowStatus();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_detail_back:
			getFragmentManager().popBackStackImmediate();
			break;
		case R.id.icn_detail_help:
			TBDialog.show(getActivity(), R.string.tip_exhibitor_details);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		containerView = inflater.inflate(
				R.layout.fragment_schedule_detail_container, container, false);
		// The child is handed the header button here, so it can drive the add-to-my-show button
		// itself.
		TopSpotDetailFragment topSportDetailFragment = new TopSpotDetailFragment();
		topSportDetailFragment
				.setAddToMyshow((Button) containerView
						.findViewById(R.id.detail_right_button));
		// A city whose is_active flag is 0 hides the add-to-my-show button, although the child
		// still holds a reference to it.
		if (TBConfiguration.getInstence(getActivity()).getAppConfig()
				.getMyCity().getIs_active() == 0) {
			containerView.findViewById(R.id.detail_right_button).setVisibility(
					View.GONE);
		}

		Bundle mbundle = getArguments();
		hideNavigationViews();
		if (mbundle != null) {
			topSportDetailFragment.setArguments(mbundle);
		}
		// The navigation flipper advances only when "can_back" is present and true; the advanced
		// child then routes its clicks to onClick, where it is expected to be the back icon.
		if (mbundle != null && mbundle.containsKey("can_back")
				&& mbundle.getBoolean("can_back")) {
			ViewFlipper backNavFilper = (ViewFlipper) containerView
					.findViewById(R.id.navigation_icon);
			backNavFilper.showNext();
			backNavFilper.getCurrentView().setOnClickListener(this);
		}

		getFragmentManager().beginTransaction()
				.replace(R.id.detail_sub_container, topSportDetailFragment, "detail")
				.commit();
		return containerView;
	}

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}

}

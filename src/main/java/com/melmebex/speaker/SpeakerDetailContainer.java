/*
 * Inflates the shared detail container layout and places a new SpeakerDetailFragment in its
 * sub-container, handing it the container's arguments and the My Contacts button. The inner
 * fragment is added through the same fragment manager as this container, not a child manager. That
 * is why notifyDataSetChanged can find it by tag and onDestroy must remove it explicitly.
 */
package com.melmebex.speaker;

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

/**
 * Wraps a SpeakerDetailFragment under the tag DETAIL with a help icon, optional back button and
 * the My Contacts button.
 */
public class SpeakerDetailContainer extends ListBaseFragment implements
		View.OnClickListener, DetailBaseFragmentInterface
{
	public final String DETAIL = "detail";
	public SpeakerDetailFragment detailFragment;

	@Override
	public void notifyDataSetChanged()
	{
		// The refresh is skipped when no fragment is registered under the tag.
		if (getFragmentManager().findFragmentByTag(DETAIL) != null) {
			SpeakerDetailFragment detailFragment = (SpeakerDetailFragment) getFragmentManager()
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
			TBDialog.show(getActivity(), R.string.tip_speaker_details);
			break;

		case R.id.icon_detail_back:
			// Back pops the most recent back stack entry at once.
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

		detailFragment = new SpeakerDetailFragment();
		Button btnMyShow = (Button) view.findViewById(R.id.detail_right_button);
		// The button is handed over whether or not it ends up visible.
		detailFragment.setAddToMyshow(btnMyShow);
		if (TBConfiguration.getInstence(getActivity())
				.getAppConfig().getMyContacts().getIs_active() == 1) {
			btnMyShow.setVisibility(View.VISIBLE);
		} else {
			btnMyShow.setVisibility(View.GONE);
		}
		if (getArguments() != null)
		{
			// Without container arguments the inner fragment gets none.
			detailFragment.setArguments(getArguments());
		}

		view.findViewById(R.id.icn_detail_help).setOnClickListener(this);
		// The back arrow is shown only when "can_back" is true, e.g. a speaker opened from a
		// session detail.
		if (getArguments() != null && getArguments().getBoolean("can_back", false))
		{
			ViewFlipper backButton = (ViewFlipper) view
					.findViewById(R.id.navigation_icon);
			// Flipping to the next child of the navigation flipper reveals the back arrow, and the
			// listener goes on that child now in view.
			backButton.showNext();
			backButton.getCurrentView().setOnClickListener(this);
		}

		getFragmentManager().beginTransaction()
				.replace(R.id.detail_sub_container, detailFragment, DETAIL)
				.commit();
		return view;
	}

	@Override
	public void onDestroy() {
		if (detailFragment != null) {
			try {
				// commitAllowingStateLoss lets the removal go through even after state has been
				// saved; any failure is only logged, and destruction continues.
				getFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
			} catch (Exception e) {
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

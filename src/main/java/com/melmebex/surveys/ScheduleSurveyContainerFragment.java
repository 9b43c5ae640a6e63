package com.melmebex.surveys;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailPanelFragment;

/**
 * Tablet detail panel of Rate It: ScheduleSurveysFragment under the title EXTRA_TITLE. The back icon
 * shows unless "can_back" is false (the panel opened from a list).
 */
public class ScheduleSurveyContainerFragment extends DetailPanelFragment {

	@Override
	public Fragment onCreateFragment() {
		setTitle(getArguments().getString(Intent.EXTRA_TITLE));
		setBackButton(getArguments().getBoolean("can_back", true) ? View.VISIBLE : View.GONE);
		ScheduleSurveysFragment fragment = new ScheduleSurveysFragment();
		fragment.setArguments(getArguments());
		return fragment;
	}

	@Override
	public void onRightTopButtonClick() {
	}
}

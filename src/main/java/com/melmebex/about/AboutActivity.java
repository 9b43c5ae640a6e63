package com.melmebex.about;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

/**
 * Phone host of the About pages; the intent's extras (EXTRA_TITLE, ABOUT_APP) become the
 * AboutFragment's arguments.
 */
public class AboutActivity extends SinglePaneActivity {

	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new AboutFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}
}

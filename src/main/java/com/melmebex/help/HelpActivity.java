package com.melmebex.help;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

/**
 * Phone host of the HELP module's ticket form.
 */
public class HelpActivity extends SinglePaneActivity {

	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new HelpFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}
}

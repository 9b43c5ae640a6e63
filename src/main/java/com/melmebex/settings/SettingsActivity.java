/*
 * Shows a SettingsFragment as the single pane, passing the launching intent's extras to it as
 * arguments.
 */
package com.melmebex.settings;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

/**
 * Phone host of the SETTINGS module.
 */
public class SettingsActivity extends SinglePaneActivity {

	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new SettingsFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}
}

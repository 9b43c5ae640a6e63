package com.melmebex.settings;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

/**
 * Phone host of the personal-data (GDPR) requests screen opened from Settings.
 */
public class SettingPrivacyActivity extends SinglePaneActivity {

	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new SettingPrivacyFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}
}

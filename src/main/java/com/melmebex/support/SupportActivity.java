/*
 * Supplies the single pane as a SupportFragment whose arguments are the launching intent's extras,
 * converted by BaseActivity.intentToFragmentArguments.
 */
package com.melmebex.support;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

/**
 * Phone host of the SUPPORT module's ticket form.
 */
public class SupportActivity extends SinglePaneActivity {

	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new SupportFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}
}

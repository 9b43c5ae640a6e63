package com.melmebex.crackthecode;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/**
 * Phone host of the crack-the-code game; the title comes from Intent.EXTRA_TITLE.
 */
public class CrackTheCodeListActivity extends SinglePaneActivity {

	public CrackTheCodeFragment crackTheCodeFragment;

	@Override
	public Fragment onCreatePane() {
		if (crackTheCodeFragment == null) {
			crackTheCodeFragment = new CrackTheCodeFragment();
		}
		return crackTheCodeFragment;
	}
}

package com.melmebex;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * SinglePaneActivity without status bar or action bar. Its fragment gets the intent's extras plus
 * "is_fullscreen" true, so the detail shows its close button.
 */
public abstract class FullScreenActivity extends SinglePaneActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("is_fullscreen", true);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
	}
}

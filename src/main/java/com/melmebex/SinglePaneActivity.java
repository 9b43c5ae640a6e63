package com.melmebex;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Activity that shows one fragment, made by onCreatePane, in root_single_panel under the tag
 * "single_pane". A fragment without arguments gets the intent's extras; the title comes from
 * Intent.EXTRA_TITLE and Up finishes the activity.
 */
public abstract class SinglePaneActivity extends BaseActivity {

	/**
	 * @return the fragment to show, or null for none
	 */
	public abstract Fragment onCreatePane();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setId(R.id.root_single_panel);
		setContentView(root);

		if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
			setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Made again after a restart too, so the fields that subclasses keep from onCreatePane
		// point at the fragment on screen.
		Fragment fragment = onCreatePane();
		if (fragment != null) {
			if (fragment.getArguments() == null) {
				fragment.setArguments(intentToFragmentArguments(getIntent()));
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.root_single_panel, fragment, "single_pane").commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

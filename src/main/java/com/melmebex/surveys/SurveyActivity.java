/*
 * Supplies the single pane as a SurveyFragment built from the launching intent's extras, and adds
 * one always-shown Home action with item id 808. Choosing Home starts HomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an existing Home; any other item goes
 * to the superclass.
 */
package com.melmebex.surveys;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

/**
 * Phone host of the overall event survey: SurveyFragment with the intent's extras
 * (EXTRA_SURVEY_TYPE OVERALL_SURVEY) and a Home action.
 */
public class SurveyActivity extends SinglePaneActivity {

	@Override
	public Fragment onCreatePane() {
		SurveyFragment fragment = new SurveyFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 808, 808, getResources().getString(R.string.home))
				.setIcon(R.drawable.home_icon_top), MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Must equal the id given to menu.add in onCreateOptionsMenu.
		if (item.getItemId() == 808) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

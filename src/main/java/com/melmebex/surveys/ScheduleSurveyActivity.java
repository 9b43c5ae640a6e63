/*
 * Supplies the single pane as a ScheduleSurveysFragment built from the launching intent's extras,
 * and adds one always-shown Home action with item id 808. Choosing Home starts HomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an existing Home in the task. Any
 * other item goes to the superclass.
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
 * Phone host of Rate It: ScheduleSurveysFragment with the intent's extras (EXTRA_EVENT_ID, NAME,
 * DATE, TIME, EXTRA_SURVEY_TYPE, is_from_schedule_clone, EXTRA_SCHEDULE_TYPE) and a Home action.
 */
public class ScheduleSurveyActivity extends SinglePaneActivity {

	@Override
	public Fragment onCreatePane() {
		ScheduleSurveysFragment fragment = new ScheduleSurveysFragment();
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
		// 808 must equal the id given to menu.add in onCreateOptionsMenu, or Home falls through to
		// the superclass.
		if (item.getItemId() == 808) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

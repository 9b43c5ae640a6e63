package com.melmebex.alert;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

/**
 * Phone host of AlertsListFragment (its arguments, such as ALERT_DETAIL from a notification, come
 * from the intent). An alert's detail covers the list in the same pane; Up or Back returns to
 * the list.
 */
public class AlertsActivity extends SinglePaneActivity implements OnFragmentInteractionListener {

	public static final int HOMEID = 808;

	@Override
	public Fragment onCreatePane() {
		return new AlertsListFragment();
	}

	@Override
	public void onFragmentInteraction(BaseFragment fragment) {
		if (fragment != null) {
			// The list is hidden, not replaced: made again, it would open the notification's
			// alert (ALERT_DETAIL) once more.
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
							R.anim.slide_in_left, R.anim.slide_out_right)
					.hide(getSupportFragmentManager().findFragmentByTag("single_pane"))
					.add(R.id.root_single_panel, fragment, "detail_fragment")
					.addToBackStack(null).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem homeItem = menu.add(0, HOMEID, HOMEID, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(homeItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (!getSupportFragmentManager().popBackStackImmediate()) {
				finish();
			}
			return true;
		case HOMEID:
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

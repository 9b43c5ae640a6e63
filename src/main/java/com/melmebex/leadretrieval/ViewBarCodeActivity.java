package com.melmebex.leadretrieval;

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
 * Phone host of ViewBarcodeFragment, the signed-in attendee's QR badge (MYQRIMAGE).
 */
public class ViewBarCodeActivity extends SinglePaneActivity {

	public final int homeId = 808;

	@Override
	public Fragment onCreatePane() {
		ViewBarcodeFragment fragment = new ViewBarcodeFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, homeId, homeId, R.string.home);
		item.setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == homeId) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Hosts a handout fragment in a single pane and adds Export and Home actions to the action bar.
 * Pressing Export tells the fragment, reads back whether mail mode is on, and invalidates the
 * menu; onPrepareOptionsMenu then relabels the item "Send" or Export. The fragment uses
 * setSendButton to enable or disable the item, and the refresh is posted through the handler
 * created in onCreatePane.
 */
package com.melmebex.common.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.TBWebsiteModel;
import com.melmebex.utility.TBConfiguration;

public class HandoutActivity extends SinglePaneActivity implements
		HandoutInterface {

	public boolean isExportSelected = false;
	/**
	 * "0" disables the export/send item; any other value enables it.
	 */
	public String sendButtonState = "1";
	public Handler handler;
	public boolean hasExportOption = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The export item is added when the feature info is missing or its is_active value is
		// empty or anything other than "0"; only an explicit "0" hides it.
		TBWebsiteModel.FeatureInfo featureInfo = TBConfiguration.getInstence(
				HandoutActivity.this).getAppConfig().getHasHandoutExport();
		if (featureInfo != null && !TextUtils.isEmpty(featureInfo.getIs_active())) {
			if (!"0".equals(featureInfo.getIs_active())) {
				MenuItemCompat.setShowAsAction(
						menu.add(Menu.NONE, 809,
								Menu.NONE, R.string.export).setIcon(null)
								.setTitle(R.string.export),
						MenuItem.SHOW_AS_ACTION_ALWAYS);

				hasExportOption = true;
			}
		} else {
			MenuItemCompat.setShowAsAction(
					menu.add(Menu.NONE, 809,
							Menu.NONE, R.string.export).setIcon(null)
							.setTitle(R.string.export),
					MenuItem.SHOW_AS_ACTION_ALWAYS);
			hasExportOption = true;
		}

		// Home (id 808) is always added, whatever the export setting.
		MenuItemCompat.setShowAsAction(
				menu.add(Menu.NONE, 808, 808, getResources().getString(R.string.home)).
				setIcon(R.drawable.home_icon_top), MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public Fragment onCreatePane() {


	    HandoutFragment fragment = new HandoutFragment();
		Intent intent = getIntent();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(intent));
		// setSendButton posts on this handler, so it relies on onCreatePane having run first.
		handler = new Handler();
		return fragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == 809) {

			// Looks up the fragment by the "single_pane" tag and assumes it is the HandoutFragment
			// created in onCreatePane.
			HandoutFragment handoutFragment = (HandoutFragment) getSupportFragmentManager()
					.findFragmentByTag("single_pane");
			handoutFragment.exportButtonClicked();
			isExportSelected = handoutFragment.isMailEnabled;
			invalidateOptionsMenu();
			return true;
		}
		if(item.getItemId() == 808){
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP returns to an existing HomeActivity and drops the activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// update export button title and enabled state
		if (hasExportOption) {
			// Item 809 exists only when hasExportOption is true, so the guard above keeps findItem
			// from returning null here.
			if (isExportSelected)
				menu.findItem(809).setIcon(null)
						.setTitle("Send");
			else {
				menu.findItem(809).setIcon(null)
						.setTitle(R.string.export);
			}
			if ("0".equals(sendButtonState))
				menu.findItem(809).setEnabled(false);
			else
				menu.findItem(809).setEnabled(true);

		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void setSendButton(String isValid) {
		sendButtonState = isValid;
		// The menu refresh is posted to the handler instead of being run directly inside the
		// caller's code.
		handler.post(new Runnable() {
			public void run() {
				invalidateOptionsMenu();
			}
		});
	}

}

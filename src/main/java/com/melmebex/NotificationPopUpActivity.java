package com.melmebex;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.melmebex.alert.AlertsActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

/**
 * Shows a push that arrives while the app is in front ("alertnotification_title" and
 * "alertnotification_detail") in a dialog; View opens its target, Close just goes away. This one
 * is for alerts ("ALERT_DETAIL") and opens the alerts.
 */
public class NotificationPopUpActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setTitle(getIntent().getStringExtra("alertnotification_title"))
				.setMessage(getIntent().getStringExtra("alertnotification_detail"))
				.setPositiveButton("View", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = getDetailIntent();
						// The app is open, so Up from the target just finishes it.
						intent.putExtra(CONSTANTS.ISAPP_OPEN, true);
						startActivity(intent);
						finish();
					}
				})
				.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}

	/**
	 * @return the screen that View opens
	 */
	public Intent getDetailIntent() {
		Intent intent = getTabletHomeIntent();
		if (intent != null) {
			intent.putExtra("module_name", HomeIconFragment.Module.ALERTS);
		} else {
			intent = new Intent(this, AlertsActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, "Alerts");
		}
		intent.putExtra("ALERT_DETAIL", getIntent().getStringExtra("ALERT_DETAIL"));
		return intent;
	}

	/**
	 * Tablets, except in the multi-event app, open the target inside the running HomeActivity.
	 *
	 * @return the intent for HomeActivity, or null when the target has its own activity
	 */
	public Intent getTabletHomeIntent() {
		if (!TBUtils.isTablet(this)
				|| TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent) {
			return null;
		}
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
}

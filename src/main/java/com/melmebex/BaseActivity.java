package com.melmebex;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melmebex.app.TBApplication;
import com.melmebex.artwork.AdPopup;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Base of the app's activities. While one is in front the application knows it (pushes then come
 * as popups) and the activity watches for timed-splash ads that are due, showing the first as an
 * AdPopup.
 */
public class BaseActivity extends AppCompatActivity implements Observer {

	/**
	 * Turns the intent's extras into a fragment arguments bundle; never returns null.
	 */
	public static Bundle intentToFragmentArguments(Intent intent) {
		Bundle arguments = new Bundle();
		if (intent != null && intent.getExtras() != null) {
			arguments.putAll(intent.getExtras());
		}
		return arguments;
	}

	@Override
	public void onResume() {
		super.onResume();
		TBApplication application = (TBApplication) getApplicationContext();
		application.setCurrentActivity(this);
		application.setmIsInForegroundMode(true);
		application.addTimeAdObserver(this);
	}

	@Override
	public void onPause() {
		TBApplication application = (TBApplication) getApplicationContext();
		application.deleteObserver(this);
		application.setmIsInForegroundMode(false);
		super.onPause();
	}

	/**
	 * Called on the ad timer's thread with the list of due ads.
	 */
	@Override
	public void update(Observable observable, final Object data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ArrayList<?> ads = (ArrayList<?>) data;
				if (ads.isEmpty() || !((TBApplication) getApplicationContext()).isTopMostActivity(BaseActivity.this)
						|| getSupportFragmentManager().isStateSaved()
						|| getSupportFragmentManager().findFragmentByTag("ad_popup") != null) {
					return;
				}
				ArtworkImageModel ad = (ArtworkImageModel) ads.get(0);
				Logger.d(BaseActivity.class.getName(), "Showing ad " + ad.getImage_name());
				Bundle args = new Bundle();
				args.putString(CONSTANTS.KEY_IMAGE_NAME, ad.getImage_name());
				args.putInt(CONSTANTS.KEY_IMAGE_ID, ad.getArtwork_image_id());
				args.putString(CONSTANTS.KEY_ADS_TIME, ad.getFloor_plan_name() + " " + ad.getBanner_name());
				AdPopup popup = new AdPopup();
				popup.setArguments(args);
				popup.show(getSupportFragmentManager(), "ad_popup");
			}
		});
	}
}

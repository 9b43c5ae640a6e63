/*
 * Shows a full-screen, non-cancelable dialog with one timed-splash ad image. The image comes from
 * the app's assets, else from a cached copy in the app directory path, else from a download on a
 * new thread; ImageDownloadTask then posts ImageDecodeTask or DismissTask to uiHandler so the
 * result is handled on the thread that built the view. Opening the view and tapping the close text
 * each insert a click-count row. Every bitmap shown is also added to the "PREF_SHOWN_ADS" global
 * preference.
 */
package com.melmebex.artwork;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class AdPopup extends DialogFragment implements OnClickListener {
	public ImageView adImage;
	public TextView closeView;
	public String logTag = AdPopup.class.getName();
	public Handler uiHandler;
	public int imageId;

	/**
	 * These static accessors are how ImageDownloadTask and ImageDecodeTask in this package reach
	 * the popup's display method, log tag and handler.
	 */
	public static boolean applyBitmap(AdPopup popup, Bitmap bMap) {
		return popup.showBitmap(bMap);
	}

	public static String getLogTag(AdPopup popup) {
		return popup.logTag;
	}

	public static Handler getUiHandler(AdPopup popup) {
		return popup.uiHandler;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE,
				R.style.full_screen_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back press and outside touches do nothing; the close text and the failure paths are the
		// only routes to dismiss().
		setCancelable(false);
		final View view = inflater.inflate(R.layout.user_add_popup_dialog_layout,
				container, false);
		adImage = (ImageView) view.findViewById(R.id.adevimage);
		closeView = (TextView) view
				.findViewById(R.id.textview_submit_score_title);
		closeView.setOnClickListener(this);
		// Must be assigned before setBannerImage runs, because the download thread started there
		// posts its follow-up task through this handler.
		uiHandler = new Handler();
		// Loading image into image view
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Both keys are needed; otherwise no image loads and imageId stays 0 for the
			// impression row below.
			if (bundle.containsKey("KEY_IMAGE_NAME")
					&& bundle.containsKey("KEY_IMAGE_ID")) {
				setBannerImage(bundle
						.getString("KEY_IMAGE_NAME"));
				imageId = bundle.getInt("KEY_IMAGE_ID");
			}
		}
		try {
			ClickCountDAOImpl clickCountHandler = new ClickCountDAOImpl(
					getActivity());
			// A SQLException is only printed, so the view is still returned and shown.
			clickCountHandler.insertClickCount(229,
					imageId, "TimedSplash Impression");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return view;
	}


	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();

		// The dialog window is sized here in onStart, where it exists, to fill the screen in both
		// directions.
		if (dialog != null) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}


	/**
	 * 
	 * Set image to image view
	 * 
	 * @param imageName
	 *            name of image to update into image view
	 */
	public void setBannerImage(String imageName) {
		// The path ends in "/", so appending the name gives a file path, e.g. "<cache>/" +
		// "ad.png" gives "<cache>/ad.png".
		final String destinationFolder = ((TBApplication) getActivity()
				.getApplicationContext()).getDirectoryPath();
		new File(destinationFolder).mkdirs();
		InputStream is = null;
		// A bundled asset with this name wins over any cached or remote copy.
		try {
			is = getActivity().getAssets().open(imageName);
		} catch (IOException e) {
			Logger.d(logTag,
					"Image not found in Asserts " + imageName + " \n"
							+ e.getMessage());
		}
		if (is != null) {
			BufferedInputStream bis = new BufferedInputStream(is);
			Bitmap bMap = BitmapFactory.decodeStream(bis);
			showBitmap(bMap);
			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			File file = new File(destinationFolder + imageName);
			// Checking file
			if (file.exists()) {
				Bitmap bMap = BitmapFactory.decodeFile(file.getAbsolutePath());
				// A file that does not decode is treated as broken: deleting it makes the next
				// showing download it again, and the popup closes.
				if (!showBitmap(bMap)) {
					// Delete wrong file
					boolean result = file.delete();
					Logger.d(logTag, "Delete wrong file" + result);
					dismiss();
				}
			} else {
				// Downloading file from server
				String url = TBConfiguration.getInstence(getActivity())
						.getPathConfig().getBase_path()
						+ TBConfiguration.getInstence(getActivity())
						.getPathConfig().getArtwork_android()
						+ imageName;
				// The download runs off the UI thread; the task reports back through uiHandler.
				new Thread(new ImageDownloadTask(this, url, imageName, file))
						.start();
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Only closeView has this listener, but the id check keeps other views from closing the
		// popup.
		if (v.getId() == closeView.getId()) {
			try {
				ClickCountDAOImpl clickCountHandler = new ClickCountDAOImpl(
						getActivity());
				clickCountHandler.insertClickCount(237,
						imageId, "Client Challange");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			dismiss();
		}

	}

	/**
	 * Show bitmap to image view
	 * @param bMap bitmap to show
	 * @return success or not 
	 */
	public final boolean showBitmap(Bitmap bMap) {
		// Nothing is recorded for a null bitmap, and callers use false to delete the file and
		// dismiss.
		if (bMap == null) {
			return false;
		}
		adImage.setImageBitmap(bMap);
		String shownAds = TBUtils.getGlobalPreferences("PREF_SHOWN_ADS", "",
				getActivity()); 
		// Prepends the hash of "name time" and a comma, e.g. "h1" becomes "h2,h1"; entries are
		// never removed or deduplicated, and a missing KEY_ADS_TIME adds the text "null".
		shownAds = (getArguments().getString(
				"KEY_IMAGE_NAME") + " " + getArguments()
				.getString("KEY_ADS_TIME")).hashCode() + "," + shownAds;

		TBUtils.addGlobalPreferences("PREF_SHOWN_ADS", shownAds, getActivity());
		return true;
	}

}

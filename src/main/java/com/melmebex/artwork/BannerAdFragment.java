package com.melmebex.artwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.melmebex.app.TBApplication;
import com.melmebex.customViews.OnBannerAdChangedListner;
import com.melmebex.utility.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Strip of the event's banner ads at the foot of a screen. TBApplication's banner timer tells it
 * to move on to the next banner (every 10 s), or once that there is none, which hides the strip.
 * The image comes from the assets or the artwork directory; a tap opens the banner full screen.
 */
public class BannerAdFragment extends Fragment implements OnBannerAdChangedListner, View.OnClickListener {

	public String TAG = BannerAdFragment.class.getName();
	public ImageView bannerView;
	public ArtworkImageModel currBannerAd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bannerView = new ImageView(getActivity());
		bannerView.setAdjustViewBounds(true);
		bannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		bannerView.setVisibility(View.GONE);
		bannerView.setOnClickListener(this);
		return bannerView;
	}

	@Override
	public void onResume() {
		super.onResume();
		((TBApplication) getActivity().getApplicationContext()).registerFragmentForBannerAd(this);
	}

	/**
	 * Called on the timer's thread; the banner changes on the UI thread.
	 */
	@Override
	public void onBannerAdChange() {
		final Activity activity = getActivity();
		if (activity == null)
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showNextBannerAd();
			}
		});
	}

	public void showNextBannerAd() {
		if (getActivity() == null || bannerView == null)
			return;
		TBApplication application = (TBApplication) getActivity().getApplicationContext();
		currBannerAd = null;
		if (!application.getBannerAdList().isEmpty()) {
			application.increseBannerPosition();
			currBannerAd = application.getCurrBannerAd();
		}
		Bitmap bitmap = currBannerAd != null ? loadImage(currBannerAd.getImage_name()) : null;
		Logger.d(TAG, "Banner: " + (currBannerAd != null ? currBannerAd.getImage_name() : "none"));
		bannerView.setImageBitmap(bitmap);
		bannerView.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
	}

	public Bitmap loadImage(String imageName) {
		try {
			InputStream is = getActivity().getAssets().open(imageName);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			// not bundled, look in the artwork directory
		}
		File file = new File(((TBApplication) getActivity().getApplicationContext()).getDirectoryPath() + imageName);
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	@Override
	public void onClick(View v) {
		if (currBannerAd != null) {
			Intent intent = new Intent(getActivity(), BannerFullScreenActivity.class);
			intent.putExtra("image_name", currBannerAd.getImage_name());
			intent.putExtra("banner_link", currBannerAd.getBanner_link());
			intent.putExtra("banner_id", String.valueOf(currBannerAd.getArtwork_image_id()));
			startActivity(intent);
		}
	}
}

package com.melmebex.artwork;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Brings the event's active artwork (logos, banners, splash and landing pages, timed splashes,
 * floor plans) into the artwork directory after a sync. Images bundled in the assets or already
 * downloaded are skipped; the rest come from base_path + artwork_android. Tablets also take the
 * landscape sizes. The callback gets "1" when every image is in place, else "0".
 */
public class DownloadArtworkTask extends AsyncTask<Void, Void, String> {

	public String logTag = DownloadArtworkTask.class.getName();
	public Context mContext;
	public ServiceInterface<String> mCallback;

	public DownloadArtworkTask(Context context, ServiceInterface<String> callback) {
		mContext = context;
		mCallback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		String directory = ((TBApplication) mContext.getApplicationContext()).getDirectoryPath();
		new File(directory).mkdirs();
		String url = TBConfiguration.getInstence(mContext).getPathConfig().getBase_path()
				+ TBConfiguration.getInstence(mContext).getPathConfig().getArtwork_android();

		String result = "1";
		for (ArtworkImageModel artwork : new DatabaseHandler(mContext).getActiveArtworks(TBUtils.isTablet(mContext))) {
			String imageName = artwork.getImage_name();
			if (isCancelled()) {
				return "0";
			}
			if (TextUtils.isEmpty(imageName) || isInAssets(imageName) || new File(directory + imageName).exists()) {
				continue;
			}
			Logger.d(logTag, "Downloading artwork " + imageName);
			if (!TBUtils.downloadImageFile(url + imageName, directory, imageName)) {
				result = "0";
			}
		}
		return result;
	}

	private boolean isInAssets(String imageName) {
		try {
			InputStream is = mContext.getAssets().open(imageName);
			is.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (mCallback != null) {
			mCallback.onComplete(result);
		}
	}
}

package com.melmebex.artwork;

import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBUtils;

import java.io.File;

/**
 * Runs on a plain background thread. All results are handed to the popup's UI handler.
 */
public class ImageDownloadTask implements Runnable {
	public final AdPopup popup;
	public final String url;
	public final String fileName;
	public final File file;

	/**
	 * Initialising ImageDownloadTask
	 * 
	 * @param adPopup
	 *            popup that shows the image
	 * @param imgUrl
	 *            url of image
	 * @param imgName
	 *            name of image
	 * @param imgFile
	 *            file object of image
	 */
	public ImageDownloadTask(AdPopup adPopup, String imgUrl, String imgName,
			File imgFile) {
		popup = adPopup;
		url = imgUrl;
		fileName = imgName;
		file = imgFile;
	}

	@Override
	public void run() {
		// Downloading file from server
		final TBApplication application = (TBApplication) popup.getActivity()
				.getApplicationContext();
		final String filePath = application.getDirectoryPath();
		// Saves under the app cache directory with the same name that AdPopup later decodes from.
		if (TBUtils.downloadImageFile(url, filePath, fileName)) {
			AdPopup.getUiHandler(popup).post(
					new ImageDecodeTask(this));
		} else {
			AdPopup.getUiHandler(popup).post(new DismissTask(this));
		}

	}
}

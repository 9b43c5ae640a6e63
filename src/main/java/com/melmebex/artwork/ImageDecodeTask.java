/*
 * Decodes the downloaded ad file on the popup's UI handler and shows it, or deletes the file and
 * closes the popup.
 */
package com.melmebex.artwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melmebex.utility.Logger;

public class ImageDecodeTask implements Runnable {

	public final ImageDownloadTask downloadTask;

	public ImageDecodeTask(ImageDownloadTask task) {
		downloadTask = task;
	}

	@Override
	public void run() {
		Bitmap bMap = BitmapFactory.decodeFile(downloadTask.file
				.getAbsolutePath());
		// False means the file did not decode, so it is deleted to force a fresh download.
		if (!AdPopup.applyBitmap(downloadTask.popup, bMap)) {
			// Delete wrong file
			boolean result = downloadTask.file.delete();
			Logger.d(AdPopup.getLogTag(downloadTask.popup),
					"Delete wrong file" + result);
			downloadTask.popup.dismiss();
		}

	}
}

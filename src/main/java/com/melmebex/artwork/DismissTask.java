/*
 * Closes the popup on its UI handler after the image download fails.
 */
package com.melmebex.artwork;

public class DismissTask implements Runnable {
	public final ImageDownloadTask downloadTask;

	public DismissTask(ImageDownloadTask task) {
		downloadTask = task;
	}

	@Override
	public void run() {
		downloadTask.popup.dismiss();

	}

}

/*
 * Posts a form to a URL on a worker thread and hands the reply body to a one-argument callback, or
 * null on failure or cancel. Parameters are the URL, then the JSON text.
 */
package com.melmebex.network;

import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;

public class HttpAsyncTask extends AsyncTask<String, Void, String> {

	public final String tag = HttpAsyncTask.class.getName();
	public ServiceInterface<String> callback = null;
	public boolean hasError = false;
	/**
	 * 0 means HttpClient's default of 20000 ms; it must be set before execute, since
	 * doInBackground reads it.
	 */
	public int timeOut = 0;

	public HttpAsyncTask(ServiceInterface<String> callback) {
		this.callback = callback;
	}

	public int getTimeOut() {
		return timeOut;
	}

	@Override
	public void onCancelled() {
		callback.onComplete(null);
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	@Override
	public String doInBackground(String... paramArray) {
		String result = null;
		try {
			if (timeOut == 0) {
				result = HttpClient.POST1(paramArray[0], paramArray[1]);
			} else {
				result = HttpClient.POST1(paramArray[0], paramArray[1], timeOut);
			}
		} catch (Exception e) {
			result = e.getMessage();
			hasError = true;
		}
		Logger.d(tag, "Response: " + result);
		return result;
	}

	@Override
	public void onPostExecute(String result) {
		if (hasError) {
			callback.onComplete(null);
		} else {
			callback.onComplete(result);
		}
	}
}

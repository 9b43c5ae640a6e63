/*
 * Posts JSON with a bearer token on a worker thread and reports the reply's result, message and
 * error fields to a three-string callback. Parameters are the URL, the JSON text and the auth
 * token. A network failure, a cancel, or a reply that is not JSON with all three fields each gives
 * null, null and error "1".
 */
package com.melmebex.network;

import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.utility.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAsyncTaskNew extends AsyncTask<String, Void, String> {

	public final String tag = HttpAsyncTaskNew.class.getName();
	public ServiceInterfaceNew<String> callback = null;
	public boolean hasError = false;
	/**
	 * 0 uses HttpClientNew's default of 20000 ms; any other value is the connect timeout in
	 * milliseconds, read when doInBackground runs.
	 */
	public int timeOut = 0;

	public HttpAsyncTaskNew(ServiceInterfaceNew<String> callback) {
		this.callback = callback;
	}

	public int getTimeOut() {
		return timeOut;
	}

	@Override
	public void onCancelled() {
		callback.onComplete(null, null, "1");
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	@Override
	public String doInBackground(String... paramArray) {
		String result = null;
		try {
			if (timeOut == 0) {
				result = HttpClientNew.POST1(paramArray[0], paramArray[1], paramArray[2]);
			} else {
				result = HttpClientNew.POST1(paramArray[0], paramArray[1], timeOut, paramArray[2]);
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
			callback.onComplete(null, null, "1");
		} else {
			try {
				// The reply must carry result, message and error. If any is missing, error "1" is
				// reported with a null result and message.
				JSONObject valueObj = new JSONObject(result);
				callback.onComplete(valueObj.getString("result"), valueObj.getString("message"),
						valueObj.getString("error"));
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onComplete(null, null, "1");
			}
		}
	}
}

/*
 * Runs GetConfiguration on a worker thread and reports its reply through a three-string callback.
 * A loader error shows a short toast first; then the reply is split into result, message and
 * error.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.utility.TBToast;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigurationTask extends AsyncTask<String, Void, String> {

	public static final String LOAD_CONFIG_ERROR = "LOAD_CONFIG_ERROR";
	public ServiceInterfaceNew<String> callback = null;
	public Context context;
	public GetConfiguration loader;

	public GetConfigurationTask(Context context, ServiceInterfaceNew<String> callback) {
		this.context = context;
		this.callback = callback;
		loader = new GetConfiguration();
	}

	@Override
	public void onCancelled() {
		callback.onComplete(null, null, "1");
	}

	@Override
	public String doInBackground(String... paramArray) {
		return loader.getConfiguration(context);
	}

	@Override
	public void onPostExecute(String result) {
		if (loader.isHasError()) {
			TBToast.makeToast(context, "Error while getting configuration from server", Toast.LENGTH_SHORT).show();
		}
		try {
			JSONObject valueObj = new JSONObject(result);
			callback.onComplete(valueObj.getString("result"), valueObj.getString("message"),
					valueObj.getString("error"));
		} catch (JSONException e) {
			e.printStackTrace();
			// LOAD_CONFIG_ERROR is not JSON, so a failed load reaches here and the callback gets
			// that text as the result with error "1".
			callback.onComplete(result, null, "1");
		}
	}
}

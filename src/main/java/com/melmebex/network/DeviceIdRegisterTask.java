/*
 * Registers a device with the server and then logs it in, off the main thread. doInBackground
 * posts a registration JSON built from the four string parameters and the application's website
 * id, and checks that the reply parses as JSON. It then posts a login request and returns that
 * second reply. onPostExecute splits the reply's result, message and error fields into the
 * callback. Both posts send the stored refresh_token as the bearer token, and any failure in the
 * background ends with the callback getting null, null and error "1".
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.login.LoginModel;
import com.melmebex.login.RegistratoinModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdRegisterTask extends AsyncTask<String, Void, String> {

	public Context context;
	public final String tag = DeviceIdRegisterTask.class.getName();
	public ServiceInterfaceNew callback = null;
	/**
	 * Set on the worker thread by doInBackground and read in onPostExecute; when true, the result
	 * string is ignored.
	 */
	public boolean hasError = false;

	public DeviceIdRegisterTask(Context context, ServiceInterfaceNew callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onCancelled() {
		callback.onComplete(null, null, "1");
	}

	@Override
	public String doInBackground(String... paramArray) {
		String result = null;
		try {
			Gson gson = new Gson();
			String phone = paramArray[0];
			String imei = paramArray[1];
			String magic_key = paramArray[2];
			String notification_code = paramArray[3];
			String parentWebsiteId = ((TBApplication) context.getApplicationContext()).getmWebsiteId();
			RegistratoinModel model = new RegistratoinModel(phone, imei, magic_key, parentWebsiteId, notification_code);

			StringBuffer url = new StringBuffer();
			url.append(context.getString(R.string.server_url) + context.getString(R.string.registratoin_url));

			String jsonString = gson.toJson(model, RegistratoinModel.class);

			Logger.d(tag, "Request: " + url.toString() + jsonString.toString());

			String refreshToken = TBUtils.getPreferences("refresh_token", "", context);
			// The registration reply is kept only for the format check below; the value finally
			// returned is the login reply that overwrites it.
			result = HttpClientNew.POST1(url.toString(), jsonString.toString(), refreshToken);

			// Throws if the registration response is not valid JSON
			new JSONObject(result);

			Logger.d(tag, "Already Registered. Loggin in..");

			LoginModel loginModel = new LoginModel(phone, imei, ((TBApplication) context.getApplicationContext())
					.getmWebsiteId(), "", notification_code);

			url = new StringBuffer();
			url.append(context.getString(R.string.server_url) + context.getString(R.string.login_url));

			String jsonStr = gson.toJson(loginModel, LoginModel.class);

			Logger.d(tag, "Request: " + url.toString() + jsonStr);

			result = HttpClientNew.POST1(url.toString(), jsonStr.toString(),
					TBUtils.getPreferences("refresh_token", "", context));
			Logger.d(tag, "Final Response.." + result);
		} catch (Exception ex) {
			// The exception message becomes the result, but onPostExecute discards it because
			// hasError is set.
			result = ex.getMessage();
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

/*
 * Refreshes the tb_announcements table in two websites' local databases, one after the other, on a
 * worker thread. For each site it opens that site's database, posts a request for the table with
 * the site's auth key, and replaces the local rows with the returned array. The second site is
 * fetched only when the first step ended without error. The callback gets true on success, false
 * on failure and null on cancel.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;

import org.json.JSONObject;

public class LoadAlertsDatabaseTableTask extends AsyncTask<String, Void, Boolean> {

	public Context context;
	public final String tag = LoadAlertsDatabaseTableTask.class.getName();
	public ServiceInterface<Boolean> callback = null;

	public LoadAlertsDatabaseTableTask(Context context, ServiceInterface<Boolean> callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onCancelled() {
		callback.onComplete(null);
	}

	@Override
	public Boolean doInBackground(String... toWebsiteNamesAndAuthKeys) {

		String websiteNameFrom = toWebsiteNamesAndAuthKeys[0];
		String websiteNameTo = toWebsiteNamesAndAuthKeys[1];
		String authKeyFrom = toWebsiteNamesAndAuthKeys[2];
		String authKeyTo = toWebsiteNamesAndAuthKeys[3];
		DatabaseHandler dbHandler = null;
		Boolean error = false;
		String result = null;
		// Get Announcements
		try {
			dbHandler = new DatabaseHandler(context, ((TBApplication) context.getApplicationContext())
					.getDatabaseName(websiteNameFrom));
			StringBuffer url = new StringBuffer();
			url.append(context.getString(R.string.server_url) + context.getString(R.string.get_data_utf8_url));
			JSONObject object = new JSONObject();
			object.put("tablename", "tb_announcements");
			object.put("platform", "android");
			Logger.d(tag, "Request: " + url.toString());

			result = HttpClientNew.POST1(url.toString(), object.toString(), authKeyFrom);
			// When the server reports error "1", this table is left as it is and error stays
			// false, so the second site is still processed.
			if (!new JSONObject(result).getString("error").equals("1")) {
				if (!TextUtils.isEmpty(new JSONObject(result).getString("result"))) {
					dbHandler.open();

					// Drop existing records
					dbHandler.deleteAllRecordsNormally("tb_announcements");

					if (!("0".equals(new JSONObject(result).getString("result"))))

					{
						Logger.d(tag, "Data Received: " + result);
						dbHandler.insertRecordsNormally(new JsonParser()
								.parse(new JSONObject(result).getString("result")).getAsJsonArray(),
								"tb_announcements");
					}
					error = false;
				} else {
					// An empty result counts as a failure and skips the second site.
					error = true;
				}
			}
		} catch (Exception e) {
			result = e.getMessage();
			error = true;
		} finally {
			// Runs whether the request or parsing threw or not, so the database is closed on every
			// path once the handler exists.
			if (dbHandler != null) {
				dbHandler.close();
			}
		}

		if (!error) {

			// Get Announcements
			try {
				dbHandler = new DatabaseHandler(context, ((TBApplication) context.getApplicationContext())
						.getDatabaseName(websiteNameTo));

				StringBuffer url = new StringBuffer();
				url.append(context.getString(R.string.server_url) + context.getString(R.string.get_data_utf8_url));

				JSONObject object = new JSONObject();
				object.put("tablename", "tb_announcements");
				object.put("platform", "android");

				Logger.d(tag, "Request: " + url.toString());

				result = HttpClientNew.POST1(url.toString(), object.toString(), authKeyTo);

				if (!TextUtils.isEmpty(new JSONObject(result).getString("result"))) {
					dbHandler.open();

					// Drop existing records
					dbHandler.deleteAllRecordsNormally("tb_announcements");

					if (!("0".equals(new JSONObject(result).getString("result"))))

					{
						Logger.d(tag, "Data Received: " + result);
						dbHandler.insertRecordsNormally(new JsonParser()
								.parse(new JSONObject(result).getString("result")).getAsJsonArray(),
								"tb_announcements");
					}
					error = false;
				} else {
					// An empty result here makes the whole task report failure.
					error = true;
				}
			} catch (Exception e) {
				result = e.getMessage();
				error = true;
			} finally {
				if (dbHandler != null) {
					dbHandler.close();
				}
			}
		}

		Logger.d(tag, "Response: " + result);
		return error;
	}

	@Override
	public void onPostExecute(Boolean result) {
		// error is inverted, so true means no step failed.
		callback.onComplete(!result);
	}
}

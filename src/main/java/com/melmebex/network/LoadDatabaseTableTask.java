/*
 * Fetches one table's rows from the server and writes them into the local database, then reports
 * the outcome through the callback. doInBackground posts the table name, and optionally an updated
 * date, to the get-data URL and parses the "result" field of the reply. With no date it replaces
 * the local table; with a date it only adds rows. onPostExecute inverts the background error flag,
 * so the callback receives true on success, false on failure and null if the task was cancelled.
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
import com.melmebex.utility.TBUtils;

import org.json.JSONObject;

public class LoadDatabaseTableTask extends AsyncTask<String, Void, Boolean> {

	public final String logTag = LoadDatabaseTableTask.class.getName();

	public ServiceInterface<Boolean> callback = null;

	public Context context;

	/**
	 * The context's application context must be a TBApplication, because doInBackground casts it
	 * to read the user token.
	 */
	public LoadDatabaseTableTask(Context mContext, ServiceInterface<Boolean> caller) {
		this.context = mContext;
		this.callback = caller;
	}

	@Override
	public void onCancelled() {
		// On cancellation the callback gets null, which is distinct from both true and false.
		callback.onComplete(null);
	}

	@Override
	public Boolean doInBackground(String... arg) {
		String response = "";
		DatabaseHandler db = null;
		boolean isError = true;
		// arg[0] is the table name. A third element (arg[2]) is sent as updated_date and makes the
		// load incremental.
		String tablename = arg[0];

		try {
			db = new DatabaseHandler(this.context);

			String serverUrl = this.context.getString(R.string.server_url)
					+ this.context.getString(R.string.get_data_utf8_url);

			String authToken = ((TBApplication) this.context
					.getApplicationContext()).getUserToken();

			JSONObject postdata = new JSONObject();

			postdata.put("tablename", tablename);
			postdata.put("platform", "android");

			if (arg.length > 2) {
				postdata.put("updated_date", arg[2]);
			}
			
			// Rows of tb_user_event_relation are scoped to the user unless the stored login type
			// is "NoLogin".
			if(tablename.equals("tb_user_event_relation") && !TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "",context).equals("NoLogin"))
			{
				postdata.put("user_unique_id", TBUtils.getGlobalPreferences("user_unique_id", "", context));
			}
			
			response = HttpClientNew.POST1(serverUrl, postdata.toString(), authToken);

			String error = (new JSONObject(response)).getString("result");

			// An empty "result" counts as an error. A result of "0" is a success with no rows to
			// insert.
			if (TextUtils.isEmpty(error)) {
				isError = true;
			} else {
				isError = false;
				db.open();
				// A full load (two or fewer args) clears the table first, so the server's rows
				// replace it instead of being appended.
				if (arg.length <= 2) {
					db.deleteAllRecordsNormally(tablename);
				}
				if (!"0".equals((new JSONObject(response)).getString("result"))) {
					Logger.d(logTag,
							"Data Received: "
									+ (new JSONObject(response))
											.getString("result"));

					db.insertRecordsNormally(new JsonParser().parse(
							(new JSONObject(response)).getString("result"))
							.getAsJsonArray(), tablename);
				}
			}

		} catch (Exception e) {
			// Any exception, including a reply with no "result" key, ends as an error. The message
			// is logged in place of the response.
			isError = true;
			response = e.getMessage();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		Logger.d(logTag, "Response: " + response);
		return isError;
	}

	@Override
	public void onPostExecute(Boolean result) {
		callback.onComplete(!result);
	}
}

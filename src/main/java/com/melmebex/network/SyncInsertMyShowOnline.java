/*
 * Sends one relation insertion to the server's insert.php and reports "1", "2" or "0" to the
 * callback. doInBackground wraps the single GetRelData in a JSON array, posts it and reads the
 * table's status from the reply's "result" object. onPostExecute may show a one-time no-connection
 * hint, tracked by a preference flag, before notifying the callback. This is the reverse of the
 * delete task's order.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncInsertMyShowOnline extends AsyncTask<String, Void, String> {

	public String logTag = SyncInsertMyShowOnline.class.getSimpleName();

	public Context context = null;

	public GetRelData relData = null;

	public JSONArray payload;

	public ServiceInterface<String> callback = null;

	public SyncInsertMyShowOnline(Context context, GetRelData relData,
			ServiceInterface<String> caller) {
		this.context = context;
		this.relData = relData;
		this.payload = new JSONArray();
		this.callback = caller;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	public String doInBackground(String... arg) {
		String success = "0";
		// The payload gets exactly this one element, so the server returns one status under the
		// record's table name.
		payload.put(relData.toJson());
		try {
			String url = context.getString(R.string.server_url)
					+ "insert.php?";

			String response = HttpClientNew.POST1(
					url,
					payload.toString(),
					((TBApplication) context.getApplicationContext())
							.getUserToken());

			JSONObject resultData = new JSONObject(response)
					.getJSONObject("result");

			String getResponse = resultData.getString(relData.getTablename());
			Logger.d(logTag, "insert Response: " + getResponse);

			// Only the two codes "1" and "2" are passed through. Any other status, an exception or
			// a missing key yields "0".
			if (!TextUtils.isEmpty(getResponse) && "1".equals(getResponse)) {
				success = "1";
			} else if (!TextUtils.isEmpty(getResponse)
					&& "2".equals(getResponse)) {
				success = "2";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);

		// Both "1" and "2" count as success here, so only "0" can trigger the hint. The flag is
		// cleared after the first hint so it is shown once.
		if (TBUtils.getPreferences("is_first_myshow_sync_fail", Boolean.TRUE, context)
				&& result != null
				&& !"1".equals(result) && !"2".equals(result)) {
			TBToast.makeToast(
					context,
					"You do not have an internet connection. To save your MyShow selections and notes, tap the Sync icon on the main screen when the red badge appears.",
					Toast.LENGTH_LONG).show();
			TBUtils.addPreferences("is_first_myshow_sync_fail", false, context);
		}

		// The callback runs after the toast check, so it receives the same result string that
		// decided whether the hint was shown.
		callback.onComplete(result);
	}

}

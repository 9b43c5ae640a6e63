/*
 * Sends one relation deletion to the server's delete.php and reports "1" or "0" to the callback.
 * doInBackground wraps the single GetRelData in a JSON array and reads the table's status from the
 * reply's "result" object. onPostExecute passes the result on first. Then, on failure, it shows a
 * no-connection hint once, tracked by a preference flag.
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

public class SyncDeleteMyShowOnline extends AsyncTask<String, Void, String> {

	public String logTag = SyncDeleteMyShowOnline.class.getSimpleName();

	public Context context = null;

	public GetRelData relData = null;

	public JSONArray payload;

	public ServiceInterface<String> callback = null;

	public SyncDeleteMyShowOnline(Context context, GetRelData relData,
			ServiceInterface<String> caller) {
		this.context = context;
		this.relData = relData;
		// The payload starts empty and gets exactly one element in doInBackground.
		this.payload = new JSONArray();
		this.callback = caller;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	public String doInBackground(String... arg) {
		// "0" is the default, returned for any non-"1" status and for any exception, such as no
		// network or the table key missing from the reply.
		String success = "0";
		payload.put(relData.toJson());
		try {
			String url = context.getString(R.string.server_url)
					+ "delete.php?";

			String response = HttpClientNew.POST1(
					url,
					payload.toString(),
					((TBApplication) context.getApplicationContext())
							.getUserToken());

			JSONObject resultData = new JSONObject(response)
					.getJSONObject("result");

			// The reply's result object is keyed by table name, so the status is looked up under
			// the same table that was sent.
			String getResponse = resultData.getString(relData.getTablename());
			Logger.d(logTag, "Delete Response: " + getResponse);

			if (!TextUtils.isEmpty(getResponse) && "1".equals(getResponse)) {
				success = "1";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	@Override
	public void onPostExecute(String result) {
		// The callback runs before the toast check, so it is notified even if showing the toast
		// fails.
		callback.onComplete(result);

		// The flag defaults to true and is set to false after the first failure toast. The hint
		// therefore appears only on the first failed MyShow sync.
		if (TBUtils.getPreferences("is_first_myshow_sync_fail", Boolean.TRUE, context)
				&& result != null
				&& !"1".equals(result)) {
			TBToast.makeToast(
					context,
					"You do not have an internet connection. To save your MyShow selections and notes, tap the Sync icon on the main screen when the red badge appears.",
					Toast.LENGTH_LONG).show();
			TBUtils.addPreferences("is_first_myshow_sync_fail", false, context);
		}
		super.onPostExecute(result);
	}

}

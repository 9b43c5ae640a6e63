/*
 * Fetches the website configuration from the server and stores it locally, synchronously on the
 * calling thread. getConfiguration posts a JSON request carrying the last update time and user
 * group kept in preferences. When the reply's result holds a non-empty JSON array, it replaces
 * every tb_websites row with its items, saves the new user group and update time, and reloads the
 * shared TBConfiguration for the current website. The raw reply is returned on success; on failure
 * the text LOAD_CONFIG_ERROR is returned and hasError is set for isHasError.
 */
package com.melmebex.network;

import android.content.Context;
import android.text.TextUtils;

import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConfiguration {

	public static final String TAG = null;
	public boolean hasError = false;

	public String getConfiguration(Context context) {
		// Stays the return value when the request throws or when the result array cannot be
		// parsed.
		String result = "LOAD_CONFIG_ERROR";
		try {
			String resultString = null;
			String userGroup = "";

			TBApplication tbApplication = (TBApplication) context.getApplicationContext();
			tbApplication.getUserId_2();
			StringBuffer url = null;
			url = new StringBuffer();

			String latestTime = TBUtils.getPreferences("latest_time", "", tbApplication);

			String prentWebsiteId = TBConfiguration.getInstence(tbApplication).getParentWebsiteId();
			JSONObject obj = new JSONObject();
			obj.put("getConfig", "yes");
			obj.put("multievents", "0");
			obj.put("updated_date", latestTime);
			obj.put("user_group", TBUtils.getPreferences("user_group", "", tbApplication));
			obj.put("platform", "android");

			// puser_id is added only when the parent website id is neither empty nor "0"; its
			// value is the key_user_token saved under the parent's preferences name.
			if (!TextUtils.isEmpty(prentWebsiteId) && !"0".equalsIgnoreCase(prentWebsiteId)) {
				obj.put("puser_id", (String) TBUtils.getPreferences(tbApplication.getPrefName(TBConfiguration
						.getInstence(tbApplication).getParentWebsiteId()), "key_user_token", "", tbApplication));
			}
			url.append(tbApplication.getString(R.string.server_url)
					+ tbApplication.getString(R.string.get_data_utf8_url));
			String refreshToken = TBUtils.getPreferences("refresh_token", "", context);
			// The stored user token is preferred; the refresh token is used only when the user
			// token is empty.
			String authToken = TextUtils.isEmpty(TBUtils.getPreferences("key_user_token", "", context)) ? refreshToken
					: TBUtils.getPreferences("key_user_token", "", context);
			resultString = HttpClientNew.POST1(url.toString(), obj.toString(), authToken);

			Logger.d(TAG, "Response: " + resultString);

			JSONObject valueObj = new JSONObject(resultString);
			// A reply without a result field throws here and ends in the outer catch.
			String jsonString = valueObj.getString("result");
			if (!TextUtils.isEmpty(jsonString)) {
				// Results "0", "false", "app_logout" and "parent_logout" skip the update but still
				// return the full reply; for example a result of "false" leaves tb_websites as it
				// was.
				if (!"0".equals(jsonString) && !"false".equals(jsonString)
						&& !"app_logout".equalsIgnoreCase(jsonString)
						&& !"parent_logout".equalsIgnoreCase(jsonString)) {

					try {
						JSONArray jsonArray = new JSONArray(jsonString);
						// An empty array leaves the table untouched, so a result of [] changes
						// nothing locally.
						if (jsonArray.length() > 0) {
							DatabaseHandler.getDatabaseInstence(tbApplication).deleteAllRecords(
									"tb_websites");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject tempObj = jsonArray.getJSONObject(i);
								if (tempObj.has("user_group")) {
									// When several items carry user_group, the last one wins; if
									// none does, an empty group is saved.
									userGroup = tempObj.getString("user_group");
								}
								DatabaseHandler.getDatabaseInstence(tbApplication).insertRecord(jsonArray.getJSONObject(i),
										"tb_websites");
							}
							TBUtils.addPreferences("user_group", userGroup, tbApplication);
							Logger.d(TAG, userGroup + "= userGroup");
							// The updated_date sent with the next request comes from the first
							// item only.
							TBUtils.addPreferences("latest_time", jsonArray.getJSONObject(0).getString(
									"updated_date"), tbApplication);
							TBWebsiteModel websiteModel = DatabaseHandler.getDatabaseInstence(tbApplication)
									.getConfiguration(tbApplication.getmWebsiteId());
							// Cleared and then reloaded from the row for the current website id
							// that was just read back from the database.
							TBConfiguration.getInstence(tbApplication).clearConfiguration();
							TBConfiguration.getInstence(tbApplication).loadConfiguration(websiteModel);
						}

					} catch (JSONException e) {
						Logger.e(TAG, e.getMessage());
						hasError = true;
						return result;
					}
				}
			}
			result = resultString;
		} catch (Exception e) {
			hasError = true;
		}
		return result;
	}

	public boolean isHasError() {
		return hasError;
	}
}

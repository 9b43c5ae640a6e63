/*
 * Runs the app's full two-way sync behind a progress dialog. doInBackground first pushes local
 * changes in a fixed order: messages, then notes, check-ins, leads and personal events, then user
 * relation inserts and deletes, click counts, shared data and surveys. It then pulls server tables
 * into the local database in one transaction through fetchAndWriteSyncData. Progress steps of 10,
 * 25, 50, 75 and 100 drive the dialog. Only the pull's outcome is kept, in syncSuccess, which
 * onPostExecute reads to pick the callback value. In background-only mode the push steps are
 * skipped and only the pull runs.
 */
package com.melmebex.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.gson.JsonArray;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.GetClickCount;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.CheckForMessageUpdate;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.RelDatabaseHandler;
import com.melmebex.myshow.MyShowSyncUtilTask;
import com.melmebex.surveys.SubmitSurveyTask;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncAsyncTask extends AsyncTask<String, Integer, Integer> {

	public ProgressDialog progressDialog;

	public Context context;

	public ServiceInterface<String> callback;

	public String websiteId;

	public String logTag = SyncAsyncTask.class.getSimpleName();

	/**
	 * Written on the background thread and read in onPostExecute, since doInBackground always
	 * returns null.
	 */
	public boolean syncSuccess = false;

	/**
	 * When true, doInBackground only pulls server data and the dialog shows without the horizontal
	 * 0–100 bar.
	 */
	public boolean backgroundOnly = false;

	/**
	 * websiteId is read once here, so it stays fixed for the task's lifetime. The cast requires a
	 * TBApplication application context.
	 */
	public SyncAsyncTask(Context context, ServiceInterface<String> callback) {
		this.context = context;
		this.callback = callback;
		this.websiteId = ((TBApplication) this.context.getApplicationContext())
				.getmWebsiteId();

	}

	public SyncAsyncTask(Context context, ServiceInterface<String> callback,
			boolean isSyncInBackground) {
		this.context = context;
		this.callback = callback;
		this.websiteId = ((TBApplication) this.context.getApplicationContext())
				.getmWebsiteId();
		this.backgroundOnly = isSyncInBackground;
	}

	/**
	 * Builds the pull request from the stored last-update date for this website, the configured
	 * city and app type, and the local website-module relation data. Returns null if any put
	 * fails, and fetchAndWriteSyncData then skips the request.
	 */
	public final JSONObject createPostData() {
		JSONObject postdata = new JSONObject();
		DatabaseHandler db = new DatabaseHandler(context);
		String TbCheckUpdate = db
				.getRecordTbCheckUpdate(this.websiteId);
		try {
			// A missing date is sent as an empty string, which the reply's empty updated_date
			// handling treats as a full reload.
			postdata.put("updated_date", TBUtils
					.encodingData(TextUtils.isEmpty(TbCheckUpdate) ? ""
							: TbCheckUpdate));
			postdata.put("city_id", String
					.valueOf(TBConfiguration.getInstence(context).getCityId()));
			postdata.put("compress", "1");
			postdata.put("event_type", String
					.valueOf(TBConfiguration.getInstence(context).getCurrAppTypeId()));
			postdata.put("tb_website_module_relation",
					db.getWebSiteModuleRelationData());
			postdata.put("platform", "Android");
		} catch (JSONException e) {
			e.printStackTrace();
			postdata = null;
		}
		return postdata;
	}

	/**
	 * Saves "result" under key_share only when "error" is "0" and the result is neither empty nor
	 * "0". Any other reply, or an exception, leaves the preference unchanged.
	 */
	public final void getSharedData() {
		try {
			String serverUrl = context.getString(R.string.server_url)
					+ context.getString(R.string.get_shared_id);
			String response = HttpClientNew.POST1(serverUrl, "",
					((TBApplication) context.getApplicationContext())
							.getUserToken());
			Logger.d(logTag, "Share Response" + response);
			if ((new JSONObject(response).getString("error")).equals("0")) {
				if (!TextUtils.isEmpty(new JSONObject(response)
						.getString("result"))) {
					if (!"0".equals(new JSONObject(response)
							.getString("result"))) {
						TBUtils.addPreferences("key_share", new JSONObject(
								response).getString("result"), context);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * For each of the five relation tables, sends the rows logged as inserted or deleted since the
	 * table's last row marker. Inserts go to insert.php and deletes to delete.php, at most one
	 * request each. The local change log is cleared only when the server confirms. Returns true
	 * only if no exception occurred.
	 */
	public final boolean insertUserDataToServer() {
		boolean isRetrived = false;
		DatabaseHandler db = new DatabaseHandler(context);
		RelDatabaseHandler relDb = new RelDatabaseHandler(context);

		ArrayList<String> tableList = new ArrayList<String>();
		tableList.add("tb_user_exhibitor_relation");
		tableList.add("tb_user_event_relation");
		tableList.add("tb_user_destination_relation");
		tableList.add("tb_user_attendee_relation");
		tableList.add("tb_user_speaker_relation");

		try {
			db.open();
			// POST START
			JSONArray insertPostData = new JSONArray();
			JSONArray deletePostData = new JSONArray();

			for (String tableName : tableList) {
				// The marker is column 1 of the last row of the cursor from getColumns. It is
				// passed to both log queries and to the server.
				Cursor cur = db.getColumns(tableName);
				cur.moveToLast();
				String lastRowid = cur.getString(1);
				cur.close();
				String insertedList = relDb.getInsertedRecords(tableName,
						lastRowid);
				// An empty string from the log query means no changes for that table, so no entry
				// is built.
				if (!"".equals(insertedList)) {
					GetRelData insertRelData = new GetRelData(
							tableName,
							((TBApplication) context.getApplicationContext())
									.getUserId_2(), lastRowid, insertedList);
					insertPostData.put(insertRelData.toJson());
				}
				String deletedList = relDb.getDeletedRecords(tableName,
						lastRowid);
				if (!"".equals(deletedList)) {
					GetRelData deleteRelData = new GetRelData(
							tableName,
							((TBApplication) context.getApplicationContext())
									.getUserId_2(), lastRowid, deletedList);
					deletePostData.put(deleteRelData.toJson());
				}
			}

			JSONObject jsonInsertData = null;
			JSONObject jsonDeleteData = null;

			if (insertPostData.length() > 0) {
				String insertUrl = ((TBApplication) context
						.getApplicationContext())
						.getString(R.string.server_url) + "insert.php?";
				String insertResponse = HttpClientNew.POST1(insertUrl,
						insertPostData.toString(),
						((TBApplication) context.getApplicationContext())
								.getUserToken());
				Logger.d(logTag, "insert Response: " + insertResponse);
				// The reply's "result" is itself JSON text, parsed into an object keyed by table
				// name.
				jsonInsertData = new JSONObject(new JSONObject(insertResponse)
						.getString("result"));
			}

			if (deletePostData.length() > 0) {
				String deleteUrl = ((TBApplication) context
						.getApplicationContext())
						.getString(R.string.server_url) + "delete.php?";
				String deleteResponse = HttpClientNew.POST1(deleteUrl,
						deletePostData.toString(),
						((TBApplication) context.getApplicationContext())
								.getUserToken());
				Logger.d(logTag, "Delete Response: " + deleteResponse);
				jsonDeleteData = new JSONObject(new JSONObject(deleteResponse)
						.getString("result"));
			}

			// POST END

			for (String tableName : tableList) {
				// The change log is cleared when at least one call was made and every call that
				// was made reports "1" for the table. A call that was not made is skipped.
				if ((jsonInsertData != null || jsonDeleteData != null)
						&& (jsonInsertData == null || "1".equals(jsonInsertData.getString(tableName)))
						&& (jsonDeleteData == null || "1".equals(jsonDeleteData.getString(tableName)))) {
					relDb.deleteAllRecords(tableName);
				}
			}
			isRetrived = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return isRetrived;
	}

	/**
	 * Pulls changed tables and writes them in one transaction. The reply's result holds
	 * "latest_date" and "tables", a JSON array text of objects with tableName, updated_date and
	 * data. Jackson streams over the array, and each object is written when its END_OBJECT is
	 * reached. Returns true only if the whole stream was written and committed.
	 */
	public final boolean fetchAndWriteSyncData() {
		JSONObject postdata = createPostData();
		boolean isRetrived = false;
		if (postdata != null) {

			try {
				String serverUrl = this.context
						.getString(R.string.server_url)
						+ this.context.getString(R.string.getData);
				String response = HttpClientNew.POST1(serverUrl,
						postdata.toString(),
						((TBApplication) this.context.getApplicationContext())
								.getUserToken());

				JsonFactory jsonfactory = new JsonFactory();
				JsonParser jp;

				jp = jsonfactory.createJsonParser((new JSONObject(response))
						.getJSONObject("result").getString("tables"));

				JsonArray Array = null;
				JsonToken current = null;
				String tableName = null, lastUpdatedDate = null;

				com.google.gson.JsonParser parser = new com.google.gson.JsonParser();

				DatabaseHandler db = DatabaseHandler
						.getDatabaseInstence(context);
				db.open();
				// The latest date is stored inside the same transaction, so a failed write also
				// rolls back the date. The next sync then asks for the same changes again.
				db.beginTransaction();

				long totalInsertTimeinms = 0;

				try {
					db.insertUpdateLatestUpdatedDate(
							(new JSONObject(response)).getJSONObject("result")
									.getString("latest_date"), this.websiteId);
					// a missing token ends the stream just like the closing array
					while ((current = jp.nextToken()) != JsonToken.END_ARRAY
							&& current != null) {
						String fieldName = jp.getCurrentName();
						// Clearing the three fields at each object start keeps values from one
						// table from leaking into the next.
						if (current.equals(JsonToken.START_OBJECT)) {
							Array = null;
							tableName = null;
							lastUpdatedDate = null;
						}
						if (current.equals(JsonToken.END_OBJECT)) {
							if ((Array != null) && (tableName != null)
									&& (lastUpdatedDate != null)) {
								// An empty updated_date marks a full reload. For example,
								// {"tableName":"t","updated_date":"","data":"[...]"} deletes t's
								// rows and then inserts the array. A non-empty date only inserts.
								if (TextUtils.isEmpty(lastUpdatedDate)) {
									db.deleteAllRecordsNormally(tableName);

									Log.e(logTag, "Table Deleted: " + tableName);
								}
								long totalInsertTimeintable = System
										.currentTimeMillis();

								Log.e(logTag, "Add some operation for " + tableName
										+ " " + Array.size() + " data");

								db.insertRecordsNormally(Array, tableName);

								long insertTimePerTable = System
										.currentTimeMillis()
										- totalInsertTimeintable;

								// Integer division in the final log truncates the total, so 1500
								// ms is logged as 1 sec.
								totalInsertTimeinms += insertTimePerTable;

								Logger.d(
										logTag,
										"Total time in sync db write per file .. "
												+ (insertTimePerTable) + " ms");

								Array = null;
								tableName = null;
								lastUpdatedDate = null;

							} else {
								Log.e(logTag, "Some thing wrong here");
							}
							Log.e(logTag, "Token " + fieldName);
							// The loop's own nextToken moves on to the next object or to the end
							// of the array.
						}
						// The value token is read only after advancing past the name. fieldName
						// was captured before advancing, so it still names the field.
						if (current == JsonToken.FIELD_NAME) {
							jp.nextToken();
							if (fieldName.equals("data")) {
								// data arrives as text parsed again by Gson. "0" means no rows,
								// and unparseable text also becomes an empty array, so the table
								// is still processed.
								if ("0".equals(jp.getText())) {
									Array = new JsonArray();
								} else {
									try {
										Array = parser.parse(jp.getText())
												.getAsJsonArray();
									} catch (Exception e) {
										Array = new JsonArray();
									}
								}
							} else if (fieldName.equals("tableName")) {
								tableName = jp.getText();
							} else if (fieldName.equals("updated_date")) {
								lastUpdatedDate = jp.getText();
							}
						}
					}

					// Reached only if the loop finished, so the transaction commits only the
					// complete stream.
					db.setTransactionSuccessful();
					isRetrived = true;

					Logger.d("Time","Total time in sync db write (Whole) "
									+ (totalInsertTimeinms / 1000) + " sec");
				} catch (SQLException e) {
					e.printStackTrace();
					isRetrived = false;
				} finally {
					// Ending without setTransactionSuccessful rolls back every table written in
					// this call.
					db.endTranscation();
					db.close();
				}

				jp.close();

				if (current == null) {
					Log.e(logTag, "Something worong here tokn = 0 ");
				}

			} catch (Exception e) {
				e.printStackTrace();
				isRetrived = false;
			}
		} else {
			Logger.d(logTag, "Empty post data");
		}
		return isRetrived;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage("Updating..");
		Drawable drawable = this.context.getResources().getDrawable(
				R.drawable.sync_progress);
		// In background-only mode the dialog keeps its default style. It is still shown and cannot
		// be cancelled.
		if (!this.backgroundOnly) {
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.progressDialog.setProgress(0);
			this.progressDialog.setMax(100);
			this.progressDialog.setProgressDrawable(drawable);
		}
		this.progressDialog.show();
	}

	/**
	 * Posts all stored click counts and clears tb_clickCounts only when the server's result is
	 * "1", ignoring case. Otherwise the counts stay and are sent again on the next sync. A failure
	 * while building the payload still sends whatever was added before it.
	 */
	public void syncClickCounts() {

		JSONObject data = new JSONObject();
		ClickCountDAOImpl clickCountDao = new ClickCountDAOImpl(this.context);

		try {
			ArrayList<GetClickCount> clickCountDatas = clickCountDao
					.getClickCountsData();
			JSONArray array = new JSONArray();

			for (GetClickCount clickCounts : clickCountDatas) {
				array.put(clickCounts.encode());
			}
			data.put("countDetail", array);
			data.put("platform", "Android");
		} catch (Exception e) {
			e.printStackTrace();
		}

		String responseBody = "";
		try {
			String url = context.getString(R.string.server_url)
					+ context.getString(R.string.app_analytics);
			responseBody = HttpClientNew
					.POST1(url,
							data.toString(),
							((TBApplication) this.context
									.getApplicationContext()).getUserToken());
			Log.d("Server Response", responseBody);
			if ("1".equalsIgnoreCase(new JSONObject(responseBody)
					.getString("result"))) {
				DatabaseHandler dbHandler = new DatabaseHandler(context);
				try {
					dbHandler.open();
					dbHandler
							.deleteAllRecords("tb_clickCounts");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dbHandler.close();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public Integer doInBackground(String... arg) {

		// Background-only mode returns right after the pull, skipping the pushes, the preference
		// updates and the progress steps.
		if (this.backgroundOnly) {
			this.syncSuccess = fetchAndWriteSyncData();
			return null;
		}

		long startTime = System.currentTimeMillis();

		/** Check for messages */
		if (TBConfiguration.getInstence(context).isMessagingEnabled()) {
			CheckForMessageUpdate message = new CheckForMessageUpdate(
					this.context);
			message.sendBroadcastAfterMessagesUpdate(message
					.fetchMessagesInBackground());
		}

		MyShowSyncUtilTask myShow1 = new MyShowSyncUtilTask(this.context);
		myShow1.syncUtilForNotes();

		publishProgress(10);

		/** Update checkins */
		myShow1.syncUtilForCheckins();
		
		myShow1.syncUtilForLeads();

		myShow1.syncUtilForPersonalEvents();

		publishProgress(25);

		// Each timestamp closes one logged interval. The "notes" interval also covers check-ins,
		// leads and personal events. The insertUserDataToServer interval also covers click counts.
		long updateUsers = System.currentTimeMillis();

		insertUserDataToServer();

		/** Update analytics */
		this.syncClickCounts();

		publishProgress(50);

		long gettingSharedData = System.currentTimeMillis();

		getSharedData();

		SubmitSurveyTask submitSurvey = new SubmitSurveyTask(this.context, null);
		submitSurvey.submitSurveys();

		publishProgress(75);

		long createingPostData = System.currentTimeMillis();

		// Only the pull's result decides syncSuccess. Failures in the earlier pushes do not affect
		// what the callback receives.
		this.syncSuccess = false;

		long gettingResponse = System.currentTimeMillis();

		this.syncSuccess = fetchAndWriteSyncData();

		TBUtils.addPreferences("PersonalEventChanged", false, this.context);

		long writetoFile = System.currentTimeMillis();

		Logger.d(logTag, "Total time in sync notes .. "
				+ ((updateUsers - startTime) / 1000) + " sec");
		Logger.d(logTag, "Total time in sync insertUserDataToServer.. "
				+ ((gettingSharedData - updateUsers) / 1000) + " sec");
		Logger.d(logTag, "Total time in sync getSharedData.. "
				+ ((createingPostData - gettingSharedData) / 1000) + " sec");
		// createPostData runs inside fetchAndWriteSyncData, so its time falls in the next logged
		// interval.
		Logger.d(logTag, "Total time in sync createPostData.. "
				+ ((gettingResponse - createingPostData) / 1000) + " sec");
		Logger.d(logTag,
				"Total time in sync getting response and writing to file.. "
						+ ((writetoFile - gettingResponse) / 1000) + " sec");

		Logger.d(logTag, "Total time in sync.. "
				+ ((writetoFile - startTime) / 1000) + " sec");
		// Refreshes the stored message-notification setting from the local attendee record, which
		// the pull may have just updated.
		TBUtils.addPreferences("settingMessageNotification",
				new AttendeeDAOImpl(this.context)
						.getAttendeesMessageSetting(((TBApplication) context
								.getApplicationContext()).getAttendeeId()),
				context);

		publishProgress(100);
		return null;
	}

	@Override
	public void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (this.progressDialog != null) {
			this.progressDialog.setProgress(100);
			this.progressDialog.dismiss();
			// Nulling the dialog makes any later onProgressUpdate a no-op.
			this.progressDialog = null;
		}
		// The callback gets the localized "sync completed" text on success and null on failure.
		if (this.syncSuccess) {
			this.callback
					.onComplete(context.getResources().getString(
							R.string.sync_completed));
		} else {
			this.callback.onComplete(null);
		}
	}

	@Override
	public void onProgressUpdate(Integer... params) {
		super.onProgressUpdate(params);
		if (this.progressDialog != null) {
			this.progressDialog.setProgress(params[0]);
		}
	}

}

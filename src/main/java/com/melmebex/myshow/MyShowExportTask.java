/*
 * Builds a CSV export of the user's My Show sections off the main thread and reports where it was
 * written. doInBackground walks myShowList and asks MyShowDAOImpl for each ticked section's text
 * by module. It joins the non-empty sections with newlines and writes the result as UTF-8 to
 * MyShow.csv in a cache directory. onPostExecute then passes the path, or null, to
 * serviceInterface on the main thread. For the contacts section it also reads, from preferences,
 * the ids of attendees who shared their profile.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Writes the CSV of every My Show section ticked for export into one file, in the list's order,
 * and hands back the file's path, or null when writing failed. Nothing ticked, or nothing to
 * export, gives an empty file.
 */
public class MyShowExportTask extends AsyncTask<Void, Void, String> {

	public String TAG = MyShowExportTask.class.getName();
	public Context context;
	public ArrayList<MyShowModel> myShowList;
	public ServiceInterface<String> serviceInterface;

	public MyShowExportTask(Context context, ArrayList<MyShowModel> myShowList, ServiceInterface<String> serviceInterface) {
		this.context = context;
		this.myShowList = myShowList;
		this.serviceInterface = serviceInterface;
	}

	@Override
	public String doInBackground(Void... voids) {
		try {
			MyShowDAOImpl myShowDAOImpl = new MyShowDAOImpl(context);
			StringBuilder csvData = new StringBuilder();
			for (MyShowModel model : myShowList) {
				// Entries that are not ticked or have no module add nothing.
				if (!model.isToExport() || model.getMyShowModule() == null) {
					continue;
				}
				String sectionData = "";
				switch (model.getMyShowModule()) {
				case MYSHOW_MYSCHEDULE:
					sectionData = myShowDAOImpl.exportMyScheduleData();
					break;
				case MYSHOW_MYSCHEDULECLONE:
					// The argument is the tb_events event type of each schedule copy: "3", "4" and
					// "5" share one export method, while type "6" uses its own.
					sectionData = myShowDAOImpl.exportMyScheduleCloneData("3");
					break;
				case MYSHOW_MYSCHEDULESUBCLONE:
					sectionData = myShowDAOImpl.exportMyScheduleCloneData("4");
					break;
				case MYSHOW_MYSCHEDULEFIVE:
					sectionData = myShowDAOImpl.exportMyScheduleCloneData("5");
					break;
				case MYSHOW_MYSCHEDULESIX:
					sectionData = myShowDAOImpl.exportMyScheduleSixData("6");
					break;
				case MYSHOW_MYCONTACTS:
					sectionData = myShowDAOImpl.exportMyContactsData(getSharedAttendeeIds());
					break;
				case MYSHOW_MYBOOTHS:
					sectionData = myShowDAOImpl.exportMyBoothsData();
					break;
				case MYSHOW_MYCITY:
					sectionData = myShowDAOImpl.exportMyCityData();
					break;
				case MYSHOW_MYCHECKINS:
					sectionData = myShowDAOImpl.exportMyCheckinsData();
					break;
				case MYSHOW_MYLEADS:
					sectionData = myShowDAOImpl.exportMyLeadsData();
					break;
				// Modules without an export case here add nothing to the file.
				default:
					break;
				}
				// Empty sections are dropped so no blank blocks appear; each kept section is
				// followed by one newline.
				if (!TextUtils.isEmpty(sectionData)) {
					csvData.append(sectionData).append("\n");
				}
			}

			// The external cache is used when available, otherwise the internal one. The file name
			// is fixed, so each export overwrites the previous file.
			File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
			File exportFile = new File(dir, "MyShow.csv");
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(exportFile), "UTF-8");
			// The finally block closes the writer even when write throws; that exception then
			// reaches the outer catch and the task returns null.
			try {
				writer.write(csvData.toString());
			} finally {
				writer.close();
			}
			Logger.d(TAG, "Exported " + exportFile.length() + " bytes to " + exportFile.getAbsolutePath());
			return exportFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);
		// serviceInterface must be non-null; it receives the path, or null on failure.
		serviceInterface.onComplete(result);
	}

	/**
	 * Ids of the attendees who shared their private profile with the user ("Users_share" of the
	 * "key_share" preference, comma-separated); their hidden fields are exported too.
	 */
	private ArrayList<String> getSharedAttendeeIds() {
		ArrayList<String> attendeeIds = new ArrayList<String>();
		String keyShare = TBUtils.getPreferences("key_share", "", context);
		// A stored "0" is treated like an empty preference: no attendee counts as shared.
		if (!TextUtils.isEmpty(keyShare) && !"0".equals(keyShare)) {
			try {
				String usersShare = new JSONObject(keyShare).getString("Users_share");
				if (!TextUtils.isEmpty(usersShare)) {
					// The value is split on commas as stored, so "12,13" gives "12" and "13".
					for (String id : usersShare.split(",")) {
						attendeeIds.add(id);
					}
				}
			} catch (Exception e) {
				// Unparsable JSON or a missing Users_share key throws before any id is added, so
				// an empty list is returned.
				e.printStackTrace();
			}
		}
		return attendeeIds;
	}
}

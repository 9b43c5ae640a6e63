/*
 * Lists one website's active announcements. Each row becomes an AlertsModel, and its text columns
 * are URI-decoded. getContent uses only the website id of the model it is given. Rows are ordered
 * by date, newest first, and within one date by time, newest first.
 */
package com.melmebex.alert;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melmebex.commonImpl.BaseDAOImpl;

import java.util.ArrayList;

/**
 * Reads the active announcements of one website from tb_announcements, newest first. The second
 * constructor reads another website's database (multi-event alerts).
 */
public class AlertsDAOImpl extends BaseDAOImpl<AlertsModel> {

	public Context mContext;

	public AlertsDAOImpl(Context context) {
		super(context);
		mContext = context;
	}

	public AlertsDAOImpl(Context context, String databaseName) {
		super(context, databaseName);
		mContext = context;
	}

	@Override
	public ArrayList<AlertsModel> getContent(AlertsModel model) {
		ArrayList<AlertsModel> alerts = new ArrayList<AlertsModel>();
		Cursor cursor = null;
		try {
			open();
			// The website id is bound as a parameter. is_active is compared to the text '1'.
			cursor = mDatabase.rawQuery("select * from tb_announcements WHERE website_id=? AND is_active='1' ORDER BY announcement_date DESC,announcement_time DESC;",
					new String[] { model.getWebsiteId() });
			while (cursor.moveToNext()) {
				alerts.add(createAlertFromCursor(cursor));
			}
		} catch (Exception e) {
			// On any error the trace is printed, and the list keeps whatever rows were read before
			// it, possibly none.
			e.printStackTrace();
		} finally {
			// The cursor is still null when open() or the query throws, hence the check.
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return alerts;
	}

	/**
	 * Same mapping as DatabaseHandler.getAlert: text fields are stored URI-encoded.
	 */
	private AlertsModel createAlertFromCursor(Cursor cursor) {
		AlertsModel alert = new AlertsModel();
		alert.setAlertTitle(Uri.decode(cursor.getString(cursor.getColumnIndex("title"))));
		alert.setAlertDescr(Uri.decode(cursor.getString(cursor.getColumnIndex("description"))));
		alert.setAlertTimeStamp(Uri.decode(cursor.getString(cursor.getColumnIndex("announcement_time"))));
		alert.setAlertDateStamp(Uri.decode(cursor.getString(cursor.getColumnIndex("announcement_date"))));
		alert.setAlertId(cursor.getInt(cursor.getColumnIndex("announcement_id")));
		// website_id is kept as stored, unlike the decoded text columns.
		alert.setWebsiteId(cursor.getString(cursor.getColumnIndex("website_id")));
		return alert;
	}
}

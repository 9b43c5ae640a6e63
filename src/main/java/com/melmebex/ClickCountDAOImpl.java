/*
 * Stores clicks for later upload and reads them back. insertClickCount adds one row carrying the
 * current user id and a local timestamp, and getClickCountsData returns every stored row as
 * GetClickCount objects. Each method opens the database itself and closes it in finally, whether
 * or not the work succeeded.
 */
package com.melmebex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Writes one row per click to tb_clickCounts, with the current user and time.
 */
public class ClickCountDAOImpl extends BaseDAOImpl<GetClickCount> implements ClickCountDAO {

	public ClickCountDAOImpl(Context context) {
		super(context);
	}

	@Override
	public void insertClickCount(int clickCode, int itemId, String label) throws SQLException {
		try {
			open();
			// open() can leave mDatabase null. This check turns that case into the declared
			// SQLException, and finally still calls close().
			if (mDatabase == null) {
				throw new SQLException("Database not available");
			}
			String userId = ((TBApplication) mContext.getApplicationContext()).getUserId_2();
			ContentValues values = new ContentValues();
			values.put("click_code", clickCode);
			values.put("item_id", itemId);
			values.put("label", label);
			// An empty or missing user id is stored as SQL NULL instead of an empty value.
			values.put("user_id", TextUtils.isEmpty(userId) ? null : userId);
			// Locale.US keeps the digits ASCII whatever the device language. The time is the
			// device's local time in this fixed pattern.
			values.put("created_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			mDatabase.insertOrThrow("tb_clickCounts", null, values);
		} catch (android.database.SQLException e) {
			throw new SQLException(e);
		} finally {
			close();
		}
	}

	@Override
	public ArrayList<GetClickCount> getClickCountsData() {
		ArrayList<GetClickCount> clicks = new ArrayList<GetClickCount>();
		try {
			open();
			// All rows are read, with no filter.
			Cursor cursor = mDatabase.rawQuery("select click_code, item_id, label, user_id, created_date from tb_clickCounts", null);
			while (cursor.moveToNext()) {
				clicks.add(new GetClickCount(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4)));
			}
			cursor.close();
		} catch (Exception e) {
			// Any failure is only logged, so the caller gets the rows read so far, possibly none,
			// and never an exception.
			Logger.d(TAG, e.getMessage());
		} finally {
			close();
		}
		return clicks;
	}
}

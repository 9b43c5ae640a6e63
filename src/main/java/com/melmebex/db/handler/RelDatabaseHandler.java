/*
 * Reads flagged rows from the delete-tracking database and deletes a user's rows, through one
 * shared instance. Each query method calls open, which copies the database from the asset on first
 * use. It then runs its SQL and closes the connection in a finally block, so no connection is held
 * between calls. Failures are printed, and the methods then return an empty string or zero.
 */
package com.melmebex.db.handler;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmebex.app.TBApplication;
import com.melmebex.db.connection.RelDatabaseHelper;
import com.melmebex.utility.Logger;

import java.net.URLEncoder;

public class RelDatabaseHandler {

	public RelDatabaseHelper dbHelper;

	public SQLiteDatabase database;

	public Context context;

	public String logTag = RelDatabaseHandler.class.getName();

	public static RelDatabaseHandler instance;

	/**
	 * Creates the instance on the first call only; later calls ignore their context argument.
	 */
	public static RelDatabaseHandler getDatabaseInstence(Context context) {

		if (instance == null) {
			instance = new RelDatabaseHandler(context);
		}

		return instance;

	}

	public RelDatabaseHandler(Context context) {
		this.context = context;

		dbHelper = new RelDatabaseHelper(context);
	}

	/**
	 * This function is used to close the database.
	 */
	public void close() {

		// If database was never assigned, the exception is printed rather than thrown.
		try {
			database.close();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	
	/**
	 * This method used to delete the current user's records from a specific table
	 * @param tableName
	 * @return int
	 */
	public int deleteAllRecords(String tableName) {
		int count1=0;
		try {

			open();
			 // Removes only rows whose user_id equals the id from the application object; count1
			 // stays 0 if open or delete fails.
			 count1=database.delete(tableName, "user_id=?", new String[]{((TBApplication)context.getApplicationContext()).getUserId_2()});
			Logger.d(logTag, "Delete Records are ::::" + count1);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close();
		}
		return count1;
	}

	/**
	 * URLEncoder turns spaces into plus signs, so 'a b' becomes 'a+b' and then 'a%20b'; a literal
	 * plus is already %2B and is kept.
	 */
	public String encodeData(String input) {
		String encodeStr = URLEncoder.encode(input);
		return encodeStr.replace("+", "%20");
	}

	
	/**
	 * This method used to get all deleted Records 
	 * @param tableName
	 * @param columnName
	 * @return String
	 */
	public String getDeletedRecords(String tableName, String columnName) {

		Cursor c = null;
		String result = "";
		try {
			open();
			c = database.rawQuery("select " + columnName + " from "
					+ tableName + " where flag='delete'", null);
			if (c != null) {

				if (c.getCount() > 0) {
					c.moveToFirst();
					result = "";
					 // Joins the first column of every flagged row with a comma and space, so rows
					 // 4 and 7 give "4, 7"; no rows leaves the empty string.
					 for (int j = 0; j < c.getCount(); j++) {
					 if (j == 0) {
					 result = c.getString(0);
					 } else {
					 result = result + ", " + c.getString(0);
					 }
					 Logger.d(logTag, "Delete Result : " + result);
					 c.moveToNext(); }
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			return "";
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			close();
		}
		return result;
	}

	
	/**
	 * This method used to get all insert Records into specific table
	 * @param tableName
	 * @param columnName
	 * @return String
	 */
	
	public String getInsertedRecords(String tableName, String columnName) {
		Cursor c = null;
		String result = "";
		try {
			open();
			c = database.rawQuery("select " + columnName + " from "
					+ tableName + " where flag='insert'", null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					result = "";
					for (int j = 0; j < c.getCount(); j++) {
						if (j == 0) {
							result = c.getString(0);
						} else {
							result = result + ", " + c.getString(0);
						}
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
             e.printStackTrace();
			return "";
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			close();
		}
		return result;
	}
	
	public void open() {
		try {
			// When the file is missing, opening and closing a readable database lets the helper
			// create the file and its folder, and the copy then overwrites it with the asset.
			if (!dbHelper.checkDataBase()) {
				dbHelper.getReadableDatabase().close();
				dbHelper.copyFromZipFile();
			}
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			Logger.d(logTag, e.getMessage());
			e.printStackTrace();
		}
	}

}

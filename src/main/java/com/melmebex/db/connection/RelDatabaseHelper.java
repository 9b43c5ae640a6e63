/*
 * Opens a SQLite database whose file is not built by SQL but copied from a zipped asset, so
 * onCreate and onUpgrade do nothing. The constructors and checkDataBase set the static packageName
 * and databasePath from the context, and copyFromZipFile writes to the file at that path. Because
 * these fields are static, the latest instance to set databasePath decides where every copy goes.
 * checkDataBase tells whether that file exists yet.
 */
package com.melmebex.db.connection;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melmebex.app.TBApplication;
import com.melmebex.utility.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

/**
 * Android class which extends SQLiteOpenHelper, to open the app's delete
 * records database, which is copied from a zip file in the assets folder.
 */
public class RelDatabaseHelper extends SQLiteOpenHelper {

	public final String logTag = RelDatabaseHelper.class.getName();
	public static String packageName = "com.melmebex";
	public static String databasePath = "/data/data/" + packageName
			+ "/databases/";

	/**
	 * Passed to SQLiteOpenHelper; raising it calls the empty onUpgrade, which leaves an existing
	 * file unchanged.
	 */
	public static int dbVersion = 2;

	public Context context = null;
	public String dbName = "melmeBex";

	/**
	 * Takes the database name from the application object, so the application context must be a
	 * TBApplication.
	 */
	public RelDatabaseHelper(Context currContext) {
		super(currContext,
				((TBApplication) currContext.getApplicationContext())
						.getCurrDelDatabaseName(), null, dbVersion);
		this.context = currContext;
		dbName = ((TBApplication) currContext.getApplicationContext())
				.getCurrDelDatabaseName();
		packageName = context.getApplicationContext().getPackageName();
		databasePath = context.getDatabasePath(dbName).getParent() + "/";
	}

	public RelDatabaseHelper(Context currContext, String dbName) {
		super(currContext, dbName, null, dbVersion);
		this.dbName = dbName;
		this.context = currContext;
		packageName = currContext.getApplicationContext().getPackageName();
		databasePath = context.getDatabasePath(dbName).getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Checks only that the file exists, not that it holds a valid database.
	 */
	public boolean checkDataBase() {
		File dbFile = null;
		packageName = context.getApplicationContext().getPackageName();
		databasePath = context.getDatabasePath(dbName).getParent() + "/";

		Logger.d(logTag, databasePath);
		dbFile = new File(databasePath + dbName);
		return dbFile.exists();
	}

	public void copyFromZipFile() throws IOException {
		ZipInputStream in;
		// Reads the melmeBexDelete.zip asset and writes each entry into one file under
		// databasePath.
		InputStream iS = context.getAssets().open("melmeBexDelete.zip");
		packageName = context.getApplicationContext().getPackageName();
		Logger.d(logTag, databasePath);
		File outFile = new File(databasePath, dbName);
		// FileOutputStream truncates any existing file, so a copy replaces the whole database.
		OutputStream out = new FileOutputStream(outFile.getAbsolutePath());
		in = new ZipInputStream(new BufferedInputStream(iS));

		try {
			while (in.getNextEntry() != null) {
				// Each entry is read fully into memory before it is written, and entries follow
				// each other in the output with no separator.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int l = 0;
				while ((l = in.read(buf)) != -1) {
					baos.write(buf, 0, l);
				}
				baos.writeTo(out);

			}
		} finally {
			in.close();
			out.flush();
			out.close();
			iS.close();
		}

	}

}

package com.melmebex.db.connection;

import android.content.Context;
import android.database.Cursor;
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
 * Android class which extends SQLiteOpenHelper, to open/upgrade the app
 * database, which is copied from a zip file in the assets folder.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public final String logTag = DatabaseHelper.class.getName();
	public static String packageName = "com.melmebex";
	public static String databasePath = "/data/data/" + packageName
			+ "/databases/";

	public static int dbVersion = 7;

	public Context context = null;
	public String dbName = "melmeBex";

	/**
	 * Constructor
	 * 
	 * @param currContext
	 *            : TBApplication class context, this context is used to get
	 *            database file stored in asset folder.
	 */
	public DatabaseHelper(Context currContext) {
		// The application context must be a TBApplication, or the cast throws ClassCastException.
		// The database name comes from it.
		super(currContext,
				((TBApplication) currContext.getApplicationContext())
						.getCurrDatabaseName(), null, dbVersion);
		dbName = ((TBApplication) currContext.getApplicationContext())
				.getCurrDatabaseName();
		this.context = currContext;
		// These statics are shared by every instance and are rewritten from the real package name,
		// so the default path holds only until a helper is built.
		packageName = currContext.getApplicationContext().getPackageName();
		databasePath = context.getDatabasePath(dbName).getParent() + "/";
	}
    
	/**
	 * The schema is not built here; open copies the packaged database into place when the file is
	 * missing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}
    



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any raise of dbVersion reads the user note tables, replaces the database file with the
		// packaged copy, and inserts their rows into it.
		if (newVersion > oldVersion) {
			
			
			// Each note table is assumed to have exactly three columns, read as strings in column
			// order.
			Cursor c1=db.rawQuery("select * from tb_user_event_notes;", null);
			if(c1!=null){
				// On an empty table moveToFirst lands after the last row, so the insert loop below
				// runs zero times.
				c1.moveToFirst();
			}
			
			Cursor c2=db.rawQuery("select * from tb_user_exhibitor_notes;", null);
			if(c2!=null){
				c2.moveToFirst();
			}
			
			Cursor c3=db.rawQuery("select * from tb_user_poster_notes;", null);
			if(c3!=null){
				c3.moveToFirst();
			}
			
			Cursor c4=db.rawQuery("select * from tb_user_speaker_notes;", null);
			if(c4!=null){
				c4.moveToFirst();
			}
			
			Cursor c5=db.rawQuery("select * from tb_user_attendee_notes;", null);
			if(c5!=null){
				c5.moveToFirst();
			}
			// The open transaction is ended while the file is replaced, so the connection reads the
			// packaged copy afterwards; the notes stay in the cursors.
			db.setTransactionSuccessful();
			db.endTransaction();
			try {
				copyFromZipFile();
			} catch (IOException e) {
			
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				db.beginTransaction();
			}
			

			if (c1 != null) {
				while (!c1.isAfterLast()) {
					db.execSQL("insert into tb_user_event_notes values(?,?,?);", new Object[]{c1.getString(0),c1.getString(1),c1.getString(2)});
					c1.moveToNext();
				}
				c1.close();
			}
			
			
			if (c2 != null) {
				while (!c2.isAfterLast()) {
					db.execSQL("insert into tb_user_exhibitor_notes values(?,?,?);", new Object[]{c2.getString(0),c2.getString(1),c2.getString(2)});
					c2.moveToNext();
				}
				c2.close();
			}
			
			
			if (c3 != null) {
				while (!c3.isAfterLast()) {
					db.execSQL("insert into tb_user_poster_notes values(?,?,?);", new Object[]{c3.getString(0),c3.getString(1),c3.getString(2)});
					c3.moveToNext();
				}
				c3.close();
			}
			
			if (c4 != null) {
				while (!c4.isAfterLast()) {
					db.execSQL("insert into tb_user_speaker_notes values(?,?,?);", new Object[]{c4.getString(0),c4.getString(1),c4.getString(2)});
					c4.moveToNext();
				}
				c4.close();
			}
			
			if (c5 != null) {
				while (!c5.isAfterLast()) {
					db.execSQL("insert into tb_user_attendee_notes values(?,?,?);", new Object[]{c5.getString(0),c5.getString(1),c5.getString(2)});
					c5.moveToNext();
				}
				c5.close();
			}
			
      }
	}
    
	/**
	 * Constructor
	 * 
	 * @param currContext
	 *            TBApplication class Context, this context is used to get
	 *            database file store in assets.
	 * @param dbName
	 *            Database name used for creating db in constructor.
	 */
	public DatabaseHelper(Context currContext, String dbName) {
		// Takes an explicit database name in place of the one held by the application.
		super(currContext, dbName, null, dbVersion);
		this.dbName = dbName;
		this.context = currContext;
		packageName = currContext.getApplicationContext().getPackageName();
		databasePath = context.getDatabasePath(dbName).getParent() + "/";
	}

	/**
	 * This method is used to check database is already preset or not.
	 * 
	 * @return boolean : True if database present else false.
	 */
	public boolean checkDataBase() {
		// The path is rebuilt from the context each time, so the check follows the actual package.
		File dbFile = null;
		packageName = context.getApplicationContext().getPackageName();
		databasePath = context.getDatabasePath(dbName).getParent() + "/";

		Logger.d(logTag, databasePath);
		dbFile = new File(databasePath + dbName);
		return dbFile.exists();
	}

	/**
	 * This method read database zip file kept in asset folder and
	 * copy content in byte streaming.
	 * 
	 * @throws IOException
	 *             : If unable to create byte stream.
	 */
	public void copyFromZipFile() throws IOException {
		ZipInputStream in;
		InputStream inputStream = context.getAssets().open("melmeBex.zip");
		packageName = context.getApplicationContext().getPackageName();
		Logger.d(logTag, databasePath);
		// Writes to the path last set in databasePath, which the constructors fill in.
		File outFile = new File(databasePath, dbName);
		OutputStream out = new FileOutputStream(outFile.getAbsolutePath());
		in = new ZipInputStream(new BufferedInputStream(inputStream));

		try {
			// Every zip entry is written one after another into the same output file, so the asset
			// is expected to hold one database entry.
			while (in.getNextEntry() != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Each entry is fully buffered in memory before it is written, so memory use grows
				// with the entry size.
				byte[] buf = new byte[1024];
				int l = 0;
				// Read the data.
				while ((l = in.read(buf)) != -1) {
					baos.write(buf, 0, l);
				}

				baos.writeTo(out);

			}
		} finally {
			// Streams are closed in the finally block, so an exception during the copy still
			// releases them.
			in.close();
			out.flush();
			out.close();
			inputStream.close();
		}

	}

}

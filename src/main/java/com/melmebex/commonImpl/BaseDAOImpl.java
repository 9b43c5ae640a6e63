/*
 * Base for data access objects that own two SQLite connections, one from DatabaseHelper and one
 * from RelDatabaseHelper, both built from the context and optionally an app id. Callers open a
 * connection with open or relOpen before queries and close it after. The DAOInterface methods here
 * do nothing or return null until overridden.
 */
package com.melmebex.commonImpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melmebex.db.connection.DatabaseHelper;
import com.melmebex.db.connection.RelDatabaseHelper;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

public class BaseDAOImpl<T> implements DAOInterface<T>{
	// Database Helper
    public DatabaseHelper mDatabaseHelper;

    // Database
    public SQLiteDatabase mDatabase;
    
    public RelDatabaseHelper relDatabaseHelper;
	public SQLiteDatabase mRelDatabase;
	
    public Context mContext;
    /**
     * Runtime class name, so log lines from subclasses carry the subclass name.
     */
    public String TAG = getClass().getName();
    public BaseDAOImpl(Context context) {
        this.mContext = context;
        mDatabaseHelper = new DatabaseHelper(mContext);
        relDatabaseHelper = new RelDatabaseHelper(mContext);
    }
    
    public BaseDAOImpl(Context context,String appId) {
        this.mContext = context;
        mDatabaseHelper = new DatabaseHelper(mContext,appId);
        relDatabaseHelper = new RelDatabaseHelper(mContext,appId);
    }
    /**
     * To close database connection.
     */
    public void close() {
        try {
            // Closing is skipped when the database was never opened or is already closed, and any
            // error is printed rather than thrown.
            if (mDatabase != null) {
                if (mDatabase.isOpen()) {
                    mDatabase.close();
                }
            }
        } catch (Exception se) {
            se.printStackTrace();
        }
    }

    @Override
    public void insert(T param) {

    }

    @Override
    public void delete(T param) {
    }

    @Override
    public ArrayList<T> getContent(T param) {
    
        return null;
    }

    @Override
    public T getDetail(int id) {
        
        return null;
    }

    @Override
    public ArrayList<String> getDate(T param) {
        
        return null;
    }

    /**
     * To open database connection.
     */
    public void open() {
        try {
            // When checkDataBase reports false, a readable database is opened and closed before
            // copyFromZipFile runs; then the writable handle is stored. Errors are logged and
            // swallowed, so mDatabase keeps its earlier value, possibly null.
            if (!mDatabaseHelper.checkDataBase()) {
                mDatabaseHelper.getReadableDatabase().close();
                mDatabaseHelper.copyFromZipFile();
            }
            mDatabase = mDatabaseHelper.getWritableDatabase();

        } catch (Exception se) {
            Logger.d(TAG, se.getMessage());
            se.printStackTrace();

        }
    }
    
    public void relClose() {
        try {
           
            mRelDatabase.close();
        } catch (Exception se) {
            se.printStackTrace();
        }
    }

    /**
     * Same sequence as open, applied to relDatabaseHelper and mRelDatabase.
     */
    public void relOpen() {
        try {
            if (!relDatabaseHelper.checkDataBase()) {
            	relDatabaseHelper.getReadableDatabase().close();
            	relDatabaseHelper.copyFromZipFile();
            }
            mRelDatabase = relDatabaseHelper.getWritableDatabase();

        } catch (Exception se) {
            Logger.d(TAG, se.getMessage());
            se.printStackTrace();
        }
    }

}

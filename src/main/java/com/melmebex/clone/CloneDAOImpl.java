/*
 * Reads active rows from the tb_clone table and turns each one into a CloneModel. Both query
 * methods open the inherited database, run a query, map rows through getCloneFromCursor, then
 * close the cursor and the database in a finally block, so each call stands alone and calls can
 * come in any order. Errors are logged and swallowed, so callers get null or a list instead of an
 * exception. Stored file and image names become full paths by prefixing the configured base path
 * and clone folder; an empty upload file stays empty, so callers can tell there is no file.
 */
package com.melmebex.clone;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;

public class CloneDAOImpl extends BaseDAOImpl<CloneModel> {

    public final String TAG = CloneDAOImpl.class.getName();

    public CloneDAOImpl(Context context) {
        super(context);
    }

    /**
     * Returns the first active row whose trimmed clone_name equals the argument. It returns null
     * when nothing matches or the query fails, and when several rows match only the first in
     * cursor order is used.
     */
    public CloneModel getColneModuleType(String clone_name) {
        Cursor cr = null;

        CloneModel mCloneModel = null;
        try {
            open();
            cr = mDatabase.rawQuery("Select * from tb_clone where trim(clone_name) = ? and is_active = 1", new String[]{clone_name});
            if (cr != null && cr.getCount() > 0) {
                // A fresh cursor sits before its first row, so it must be moved before any column
                // is read.
                cr.moveToFirst();
                mCloneModel = getCloneFromCursor(cr);
            }
        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
        } finally {
            if (cr != null)
                cr.close();
            close();
        }
        return mCloneModel;
    }

    @Override
    public ArrayList<CloneModel> getContent(CloneModel mCloneModel) {
        Cursor crTableClone = null;
        ArrayList<CloneModel> lstClones = new ArrayList<>();
        try {
            open();
            // The title is wrapped in % so LIKE matches it anywhere: a title of "Map" matches
            // "City Map Guide". An empty title gives "%%" and matches every title, while a null
            // title becomes the literal text "%null%".
            String[] whereArgs = {mCloneModel.getCloneName(), "%" + mCloneModel.getTitle() + "%"};
            crTableClone = mDatabase.query("tb_clone", null, "trim(clone_name) = ? and is_active = 1 and title like ?", whereArgs, null, null, "order_index");

            if (crTableClone != null && crTableClone.getCount() > 0) {
                crTableClone.moveToFirst();
                while (!crTableClone.isAfterLast()) {
                    // If one row fails to map, the exception leaves the loop and the rows mapped
                    // before it are still returned.
                    lstClones.add(getCloneFromCursor(crTableClone));
                    crTableClone.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
        } finally {
            if (crTableClone != null) {
                crTableClone.close();
            }
            close();
        }
        return lstClones;
    }

    /**
     * Maps the row the cursor is currently on, so the caller must position it first.
     * CLONETYPE.valueOf is case-sensitive and throws when clone_type is not spelled exactly like a
     * constant; for example "pdf" does not match PDF.
     */
    private CloneModel getCloneFromCursor(Cursor cr) {
        CloneModel mCloneModel = new CloneModel();
        // This prefix is the base path followed by the clone folder; no separator is added between
        // them or before the stored file name.
        String basepath = TBConfiguration.getInstence(mContext).getPathConfig().getBase_path() + TBConfiguration.getInstence(mContext).getPathConfig().getClone();
        mCloneModel.setId(cr.getInt(cr.getColumnIndex("id")));
        mCloneModel.setCloneName(cr.getString(cr.getColumnIndex("clone_name")));
        mCloneModel.setTitle(cr.getString(cr.getColumnIndex("title")));
        mCloneModel.setCloneType(CLONETYPE.valueOf(cr.getString(cr.getColumnIndex("clone_type"))));
        mCloneModel.setUrl(cr.getString(cr.getColumnIndex("URL")));
        String uploadFile = cr.getString(cr.getColumnIndex("upload_file"));
        mCloneModel.setUploadFile(TextUtils.isEmpty(uploadFile) ? "" : basepath + uploadFile);
        mCloneModel.setCloneImage(basepath + cr.getString(cr.getColumnIndex("clone_image")));
        mCloneModel.setDescription(cr.getString(cr.getColumnIndex("description")));
        mCloneModel.setOrderIndex(cr.getInt(cr.getColumnIndex("order_index")));
        return mCloneModel;
    }

    /**
     * Constant names must match the clone_type column text exactly, because getCloneFromCursor
     * looks them up with valueOf.
     */
    public enum CLONETYPE {PDF, Grid, URL, Text, Video}
}

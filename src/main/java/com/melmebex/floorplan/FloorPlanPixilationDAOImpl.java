package com.melmebex.floorplan;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.FloopplanPin;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

/**
 * Reads the booth and room areas of a floor plan from tb_floor_plan_pixilation. Each row is one
 * rectangle in bitmap pixels (x, y, w, h) with the booth and room it stands for.
 */
public class FloorPlanPixilationDAOImpl extends BaseDAOImpl<FloopplanPin> {

	public FloorPlanPixilationDAOImpl(Context context) {
		super(context);
	}

	/**
	 * The list is empty when the floor has no areas or the query fails.
	 */
	public ArrayList<FloopplanPin> getPixilationData(Context context, String floor, String websiteId) {
		ArrayList<FloopplanPin> pins = new ArrayList<FloopplanPin>();
		Cursor cursor = null;
		try {
			open();
			String sqlCmd = "select * from tb_floor_plan_pixilation where floor_plan_name=? and website_id=?";
			cursor = mDatabase.rawQuery(sqlCmd, new String[] { floor, websiteId });
			Logger.d(TAG, "Total areas: " + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					pins.add(new FloopplanPin(cursor.getString(cursor.getColumnIndex("x")),
							cursor.getString(cursor.getColumnIndex("y")),
							cursor.getString(cursor.getColumnIndex("w")),
							cursor.getString(cursor.getColumnIndex("h")),
							cursor.getString(cursor.getColumnIndex("booth_name")),
							cursor.getString(cursor.getColumnIndex("room_name"))));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return pins;
	}
}

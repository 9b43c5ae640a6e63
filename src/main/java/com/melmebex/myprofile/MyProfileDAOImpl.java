/*
 * Reads profile-related data from the local database for AttendeeModel screens.
 * getMatchmakingItems loads every active row of tb_industries into IndustriesModel objects,
 * opening the database before the query and closing it afterwards. getContent returns null.
 */
package com.melmebex.myprofile;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.attendee.AttendeeModel;
import com.melmebex.commonImpl.BaseDAOImpl;

import java.util.ArrayList;

public class MyProfileDAOImpl extends BaseDAOImpl<AttendeeModel>{


	public MyProfileDAOImpl(Context context) {
		super(context);
		this.context = context;
	}

	public final String selectExhibitors = 
		" exhibitor_id, exhibitor_name, exhibitor_booth,  custom1,  featured_exhibitor ";
	public Context context;


	@Override
	public ArrayList<AttendeeModel> getContent(AttendeeModel query) {
		return null;
	}
	/**
	 * Returns an empty list when no rows match. On any exception the stack trace is printed and
	 * the rows read so far are returned.
	 */
	public ArrayList<IndustriesModel> getMatchmakingItems(){
		ArrayList<IndustriesModel> items = new ArrayList<IndustriesModel>();
		String indQuery = "select * from tb_industries where is_active=1";
		Cursor cursor = null;
		try{
			open();
			cursor = mDatabase.rawQuery(indQuery, null);
			if(cursor !=null && cursor.getCount()>0){
				// Walks the rows in order, mapping fieldName, fieldValue and industry_id into each
				// model.
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					IndustriesModel model = new IndustriesModel();
					model.setName(cursor.getString(cursor.getColumnIndex("fieldName")));
					model.setValues(cursor.getString(cursor.getColumnIndex("fieldValue")));
					model.setIndustry_id(cursor.getInt(cursor.getColumnIndex("industry_id")));
					items.add(model);
					cursor.moveToNext();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!= null){
				cursor.close();
			}
			close();
		}
		return items;
	}
}

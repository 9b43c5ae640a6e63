/*
 * Loads the game's exhibitors from tb_exhibitor and its pass score from tb_customization, opening
 * and closing the base DAO's database around each query. Rows without a custom1 code are dropped,
 * so every model returned has a code to check against.
 */
package com.melmebex.crackthecode;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.commonImpl.BaseDAOImpl;

import java.util.ArrayList;
import java.util.Collections;

public class CrackTheCode_ExhibitorDAOImpl extends
		BaseDAOImpl<CrackTheCode_ExhibitorModel> {

	public Context context;

	public CrackTheCode_ExhibitorDAOImpl(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Builds one model from the current cursor row. It returns null when custom1 is empty, and
	 * getAll then removes those nulls.
	 */
	public final CrackTheCode_ExhibitorModel readExhibitor(Cursor cursor) {
		CrackTheCode_ExhibitorModel exhibitorModel = new CrackTheCode_ExhibitorModel(
				context);

		exhibitorModel.setExhibitorName(cursor.getString(cursor
				.getColumnIndex("exhibitor_name")));
		// setExhibitorId also loads the stored answered flag, so each model comes back already
		// marked if it was solved before.
		exhibitorModel.setExhibitorId(cursor.getInt(cursor
				.getColumnIndex("exhibitor_id")));
		exhibitorModel.setExhibitorBooth(cursor.getString(cursor
				.getColumnIndex("exhibitor_booth")));

		String custom1 = cursor.getString(cursor.getColumnIndex("custom1"));
		if (TextUtils.isEmpty(custom1)) {
			return null;
		} else {
			exhibitorModel.setCustom1(custom1);
		}

		exhibitorModel
				.setCustom2(cursor.getString(cursor.getColumnIndex("custom2")));

		exhibitorModel
				.setFeaturedExhibitor(cursor.getString(cursor
						.getColumnIndex("featured_exhibitor")));
		return exhibitorModel;
	}

	public ArrayList<CrackTheCode_ExhibitorModel> getAll(Integer parent_id) {
		ArrayList<CrackTheCode_ExhibitorModel> orderList = new ArrayList<CrackTheCode_ExhibitorModel>();
		Cursor cursor = null;
		try {
			open();
			// Active exhibitors of the given website come back with featured rows first and then
			// by name, ignoring case. The adapter's section grouping depends on this order.
			String query = "select * from tb_exhibitor where is_active='1' and website_id = "
					+ parent_id
					+ " order by featured_exhibitor desc ,exhibitor_name COLLATE NOCASE;";

			cursor = mDatabase.rawQuery(query, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext())
						orderList.add(readExhibitor(cursor));
				}
			}
			// Removes every null that readExhibitor produced for rows without a code.
			orderList.removeAll(Collections.singleton(null));
		} catch (Exception ex) {
			// Any exception is printed, and the rows gathered up to that point are returned.
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return orderList;
	}

	/**
	 * Reads custom3 from the first EXHIBITOR_GAME row as an integer. It returns 0 when there is no
	 * row or the query fails.
	 */
	public int getMinGameScore() {
		int minScore = 0;
		Cursor cursor = null;
		try {
			open();
			String query = "select custom3 from tb_customization where fieldType='EXHIBITOR_GAME';";

			cursor = mDatabase.rawQuery(query, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					minScore = cursor.getInt(0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return minScore;
	}

	@Override
	public ArrayList<CrackTheCode_ExhibitorModel> getContent(
			CrackTheCode_ExhibitorModel objInstance) {
		return getAll(objInstance.getWebsiteId());
	}
}

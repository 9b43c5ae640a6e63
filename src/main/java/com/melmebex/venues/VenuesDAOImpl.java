/*
 * Reads venue rows from the local tb_hotels table into VenuesModel lists, limited to active rows
 * of the website id held by TBApplication. getContent opens the database, loads the ordered venue
 * levels through getVenuesLevel, then runs one query per level and appends that level's venues in
 * turn, so the result is grouped by level. getGlobalContent instead runs a single wide text search
 * and builds each model with createVenueFromCursor. Both public query methods pair open() with
 * close() in a finally block; getVenuesLevel does neither and relies on its caller having opened
 * the database.
 */
package com.melmebex.venues;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.TBUtils;

import android.database.SQLException;
import java.util.ArrayList;

public class VenuesDAOImpl extends BaseDAOImpl<VenuesModel> {
	/**
	 * Kept to reach the TBApplication, whose website id is bound into every query here.
	 */
	public Context mContext;

	public VenuesDAOImpl(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	/**
	 * Parse out the cursor into a VenuesModel
	 * 
	 * @param cursor
	 *            , Cursor to be parsed
	 * 
	 * @return the parsed VenuesModel
	 */
	private VenuesModel createVenueFromCursor(Cursor cursor) {
		// Each column is read as text and passed through Uri.decode, so percent-escaped values
		// come back decoded; hotel_id and venue_type_id must decode to integers or
		// Integer.parseInt throws.
		VenuesModel venuesModel = new VenuesModel();
		venuesModel.setHotelId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_id")))));

		venuesModel.setHotelName(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_name"))));

		venuesModel.setHotelAdd1(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_add1"))));
		venuesModel.setHotelAdd2(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_add2"))));
		venuesModel.setHotelCity(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_city"))));
		venuesModel.setHotelState(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_state"))));
		venuesModel.setHotelCost(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_cost"))));
		venuesModel.setHotelDesc(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_desc"))));
		venuesModel.setHotelZip(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_zip"))));
		venuesModel.setHotelCountry(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_country"))));
		venuesModel.setHotelTel(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_tel"))));
		venuesModel.setHotelFax(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_fax"))));
		venuesModel.setHotelEmail(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_email"))));
		venuesModel.setHotelWeb(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_web"))));
		venuesModel.setHotelLat(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_lat"))));
		venuesModel.setHotelLong(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_longi"))));
		venuesModel.setVenueTypeId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("venue_type_id")))));
		return venuesModel;
	}

	/**
	 * Returns active venues for the current website grouped by level; with a search name, only
	 * rows whose name, city or state contain it are kept. For example, levels with ids 3 and 5
	 * give the level list [3, 5, 0], so three queries run and the result holds the level-3 venues,
	 * then level-5, then level-0, each block sorted by name ignoring case. An SQLException is
	 * printed and the rows gathered so far are returned.
	 */
	@Override
	public ArrayList<VenuesModel> getContent(VenuesModel searchModel) {
		VenuesModel venuesModel;
		ArrayList<VenuesModel> venueList = new ArrayList<VenuesModel>();
		Cursor cursor = null;
		try {
			open();

			// getVenuesLevel uses mDatabase without opening it, so this call must stay after
			// open().
			ArrayList<VenueLevelDetail> venueLevelDetailList = getVenuesLevel();
			String venueSearchField = TBUtils.dummyEncodeData1(searchModel.getHotelName());
			// Wrapping in % makes LIKE match the encoded text anywhere in a column; the pattern is
			// only bound when the name is non-empty.
			venueSearchField = "%" + venueSearchField + "%";
			for (int i = 0; i < venueLevelDetailList.size(); i++) {
				// The previous level's cursor is closed before the next query; the last one is
				// closed in finally.
				if (cursor != null) {
					cursor.close();
				}

				// An empty or null name drops the text filter and returns every active venue of
				// this level.
				if (TextUtils.isEmpty(searchModel.getHotelName())) {
					cursor = mDatabase
							.rawQuery(
									"select * FROM tb_hotels WHERE website_id=?  and is_active = '1' and venue_type_id = "
											+ venueLevelDetailList.get(i).getLevel_id()
											+ " order by hotel_name COLLATE NOCASE;",
									new String[] { ((TBApplication) mContext.getApplicationContext()).getmWebsiteId() });
				} else {
					cursor = mDatabase
							.rawQuery(
									"select * FROM tb_hotels WHERE website_id=?  and is_active = '1' and venue_type_id = "
											+ venueLevelDetailList.get(i).getLevel_id()
											+ " and (hotel_name LIKE ? OR hotel_city Like ? OR hotel_state Like ?) order by hotel_name COLLATE NOCASE;",
									new String[] { ((TBApplication) mContext.getApplicationContext()).getmWebsiteId(),
											venueSearchField, venueSearchField, venueSearchField });
				}
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						venuesModel = new VenuesModel();
						venuesModel.setHotelId(Integer.parseInt(Uri.decode(cursor.getString(cursor
								.getColumnIndex("hotel_id")))));
						venuesModel.setHotelName(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_name"))));

						venuesModel.setHotelAdd1(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_add1"))));
						venuesModel.setHotelAdd2(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_add2"))));
						venuesModel.setHotelCity(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_city"))));
						venuesModel.setHotelState(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_state"))));
						venuesModel.setHotelCost(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_cost"))));
						// Unlike the other text columns here and in createVenueFromCursor,
						// hotel_desc is stored as read, without Uri.decode.
						venuesModel.setHotelDesc(cursor.getString(cursor.getColumnIndex("hotel_desc")));
						venuesModel.setHotelZip(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_zip"))));
						venuesModel.setHotelCountry(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_country"))));
						venuesModel.setHotelTel(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_tel"))));
						venuesModel.setHotelFax(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_fax"))));
						venuesModel.setHotelEmail(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_email"))));
						venuesModel.setHotelWeb(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_web"))));
						venuesModel.setHotelLat(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_lat"))));
						venuesModel.setHotelLong(Uri.decode(cursor.getString(cursor.getColumnIndex("hotel_longi"))));
						venuesModel.setVenueTypeId(Integer.parseInt(Uri.decode(cursor.getString(cursor
								.getColumnIndex("venue_type_id")))));
						// Tags each venue with its level label; venues from the closing level 0
						// added by getVenuesLevel get " ".
						venuesModel.setLevel(venueLevelDetailList.get(i).getLevel());
						venueList.add(venuesModel);
						cursor.moveToNext();
					}
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, releasing the last level's cursor before close()
			// ends the open() at the top.
			if (cursor != null) {
				cursor.close();
			}
			close();
		}

		return venueList;
	}

	/**
	 * Searches every active venue of the current website across name, both address lines, city,
	 * state, country and description in one query, sorted by hotel_name without NOCASE, so letter
	 * case affects the order. With an empty name the pattern is "%%", which matches any row where
	 * at least one of those columns is non-null.
	 */
	public ArrayList<VenuesModel> getGlobalContent(VenuesModel venuesModel) {
		ArrayList<VenuesModel> venueList = new ArrayList<VenuesModel>();
		Cursor cursor = null;

		try {
			open();

			String venueSearchField;
			if (!TextUtils.isEmpty(venuesModel.getHotelName())) {
				// Trimmed before encoding, so spaces around the typed name do not end up inside
				// the pattern.
				venueSearchField = TBUtils.dummyEncodeData1(venuesModel.getHotelName().trim());
			} else {
				venueSearchField = "";
			}
			venueSearchField = "%" + venueSearchField + "%";

			cursor = mDatabase
					.rawQuery(
							"select * from tb_hotels WHERE website_id=? AND is_active=1 "
									+ "AND (hotel_name LIKE ? OR hotel_add1 LIKE ? "
									+ "OR hotel_add2 LIKE ? OR hotel_city LIKE ? "
									+ "OR hotel_state LIKE ? OR hotel_country LIKE ? "
									+ "OR hotel_desc LIKE ?)  order by hotel_name;",
							new String[] { ((TBApplication) mContext.getApplicationContext()).getmWebsiteId(),
									venueSearchField, venueSearchField, venueSearchField, venueSearchField,
									venueSearchField, venueSearchField, venueSearchField });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					venueList.add(createVenueFromCursor(cursor));
					cursor.moveToNext();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return venueList;
	}

	
	/**
	 * Reads active venue levels for the current website in order_index order and then appends a
	 * final level with id 0 and label " ", so the list is never empty and getContent also collects
	 * venues whose venue_type_id is 0. Any exception, including a non-numeric venue_type_id, is
	 * printed and ends reading, keeping the levels read so far. The database must already be open.
	 */
	public ArrayList<VenueLevelDetail> getVenuesLevel() {
		ArrayList<VenueLevelDetail> venueLevelDetailList = new ArrayList<VenueLevelDetail>();
		Cursor cursor = null;
		try {
			cursor = mDatabase
					.rawQuery(
							"select venue_type_id, venue_level from tb_venue_levels where is_active=1 and website_id=? order by order_index ASC;",
							new String[] { ((TBApplication) mContext.getApplicationContext()).getmWebsiteId() });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					VenueLevelDetail venueLevelDetail = new VenueLevelDetail();
					venueLevelDetail.setLevel_id(Integer.parseInt(Uri.decode(cursor.getString(cursor
							.getColumnIndex("venue_type_id")))));
					venueLevelDetail.setLevel(Uri.decode(cursor.getString(cursor.getColumnIndex("venue_level"))));
					venueLevelDetailList.add(venueLevelDetail);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Placed after the finally block, so this level is added even when the query failed.
		VenueLevelDetail venueLevelDetail = new VenueLevelDetail();
		venueLevelDetail.setLevel_id(0);
		venueLevelDetail.setLevel(" ");
		venueLevelDetailList.add(venueLevelDetail);
		return venueLevelDetailList;
	}

	/** POJO for venue levels **/

	public class VenueLevelDetail {
		/**
		 * Matched against tb_hotels.venue_type_id in getContent.
		 */
		public int level_id;
		/**
		 * Label copied onto each venue through setLevel.
		 */
		public String level;

		public String getLevel() {
			return level;
		}

		public int getLevel_id() {
			return level_id;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setLevel_id(int level_id) {
			this.level_id = level_id;
		}

	}
}

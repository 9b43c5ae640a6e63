/*
 * Reads and writes destination content for the top-spot screens over two databases. mDatabase,
 * used between open() and close(), holds tb_destination_content and the
 * tb_user_destination_relation list of saved places, while mRelDatabase, used between relOpen()
 * and relClose(), serves a count of that list and inserted operation rows. The search methods
 * build a LIKE query filtered by active flag, eat-or-visit type and the configured city, then map
 * each row to a DestinationContentModel through fromCursor. getContent first loads the saved
 * content ids into myShowContentIds so that fromCursor can mark results as already saved. Errors
 * are printed and swallowed, so failures reach callers as empty lists, zero, false or an empty
 * model.
 */
package com.melmebex.topspot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class TopSpotDAOImpl extends BaseDAOImpl<DestinationContentModel> {

	public final String logTag = TopSpotDAOImpl.class.getName();
	/**
	 * Content ids of saved places, filled by getContent and kept between calls; while it is null,
	 * fromCursor marks no row as saved.
	 */
	public ArrayList<String> myShowContentIds = null;

	/**
	 * EAT and VISIT pick the sight_type_id filter in the queries, and fromCursor assigns only
	 * those two.
	 */
	public enum TopSpotType {
		EAT, VISIT, WEATHER;
	}

	public TopSpotDAOImpl(Context context) {
		super(context);
	}

	/**
	 * Maps the current cursor row into a list-item model; it reads but never moves the cursor, so
	 * the caller's loop advances it. Text columns are URL-decoded and then passed through
	 * Html.fromHtml to turn markup and entities into plain text, while the three cost columns are
	 * only URL-decoded. uid is copied into the model rather than read from the row.
	 */
	public final DestinationContentModel fromCursor(Cursor cursor, int uid) {
		boolean isAlreadyIn = false;
		// The id is compared as a string, the form loadContentIds stores, although the model keeps
		// it as an int.
		if (null != myShowContentIds
				&& null != cursor.getString(cursor
						.getColumnIndex("content_id"))
				&& myShowContentIds.contains(cursor.getString(cursor
						.getColumnIndex("content_id")))) {
			isAlreadyIn = true;
		}

		DestinationContentModel topSpotModel = new DestinationContentModel();
		topSpotModel.setContent_id(cursor.getInt(cursor
				.getColumnIndex("content_id")));
		topSpotModel.setSight_name(Html.fromHtml(
				Uri.decode(cursor.getString(cursor
						.getColumnIndex("sight_name"))))
				.toString());
		topSpotModel.setLatitude(cursor.getDouble(cursor
				.getColumnIndex("latitude")));
		topSpotModel.setLongitude(cursor.getDouble(cursor
				.getColumnIndex("longitude")));
		topSpotModel.setSight_type_name2(Html
				.fromHtml(
						Uri.decode(cursor
								.getString(cursor
										.getColumnIndex("sight_type_name2"))))
				.toString());
		topSpotModel
				.setCuisine_type_name2(Html
						.fromHtml(
								Uri.decode(cursor
										.getString(cursor
												.getColumnIndex("cuisine_type_name2"))))
						.toString());
		topSpotModel.setNeighbourhood_name2(Html
				.fromHtml(
						Uri.decode(cursor
								.getString(cursor
										.getColumnIndex("neighbourhood_name2"))))
				.toString());
		topSpotModel
				.setCost_dollar(Uri.decode(cursor.getString(cursor
						.getColumnIndex("cost_dollar"))));
		topSpotModel
				.setCost_pound(Uri.decode(cursor.getString(cursor
						.getColumnIndex("cost_pound"))));
		topSpotModel
				.setCost_euro(Uri.decode(cursor.getString(cursor
						.getColumnIndex("cost_euro"))));
		topSpotModel
				.setAddress1(Html.fromHtml(
						Uri.decode(cursor.getString(cursor
								.getColumnIndex("address1"))))
						.toString());

		topSpotModel.setUserId(uid);
		topSpotModel.setInMyshow(isAlreadyIn);
		// sight type 10 marks places to eat
		if("10".equals(cursor.getString(cursor.getColumnIndex("sight_type_id")))){
			topSpotModel.setTopSpotType(TopSpotType.EAT);
		}else{
			topSpotModel.setTopSpotType(TopSpotType.VISIT);
		}
		
		return topSpotModel;

	}

	/**
	 * Adds one saved-place row for the model's user id and content id. The method makes no
	 * existence check of its own; isInMyShow answers whether the pair is already stored.
	 */
	public void addcityToMyShow(DestinationContentModel model) {
		String sqlCmd = "";
		try {
			open();
			sqlCmd = "insert into tb_user_destination_relation (user_id, content_id) values ('"
					+ model.getUserId()
					+ "','"
					+ model.getContent_id()
					+ "') ;";
			mDatabase.execSQL(sqlCmd);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

	}

	/**
	 * Collects the content_id of every row in tb_user_destination_relation, in cursor order. It
	 * neither opens nor closes mDatabase, so it must run while the database is open, as it does
	 * inside getContent. On an error the ids read so far are returned.
	 */
	public final ArrayList<String> loadContentIds(String userId) {
		Cursor cursor = null;
		String sqlCmd = "";
		ArrayList<String> troubleList = new ArrayList<String>();
		try {

			sqlCmd = "SELECT * FROM tb_user_destination_relation;";
			cursor = mDatabase.rawQuery(sqlCmd, null);
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					troubleList.add(new String(cursor.getString(cursor
							.getColumnIndex("content_id"))));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return troubleList;
	}

	/**
	 * Counts the rows of tb_user_destination_relation through the relation database; the count is
	 * aliased as count so it can be read by column name. Returns 0 when the query fails or yields
	 * no row.
	 */
	public int getCountForMyCity() {
		String sqlCmd = "";
		Cursor cursor = null;
		int counter = 0;
		try {
			((TBApplication) mContext.getApplicationContext())
					.getUserId_2();
			relOpen();
			sqlCmd = "select count(*) count from tb_user_destination_relation";
			cursor = mRelDatabase.rawQuery(sqlCmd, null);
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				counter = cursor.getInt(cursor.getColumnIndex("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			relClose();
		}
		return counter;
	}

	/**
	 * Searches active places of the model's tab type in the configured city, using the model's
	 * sight_name as the search text, and sorts them by name ignoring case. An empty or null name
	 * becomes "", whose pattern "%%" matches any row where at least one searched column is not
	 * NULL.
	 */
	public ArrayList<DestinationContentModel> getGlobalContent(
			DestinationContentModel modelObj) {
		Cursor cursor = null;
		String sqlCmd = "";
		ArrayList<DestinationContentModel> troubleList = new ArrayList<DestinationContentModel>();
		try {
			open();

			String search = TextUtils.isEmpty(modelObj.getSight_name()) ? ""
					: modelObj.getSight_name();
			String field = null;
			// The city id is written into the SQL text, while every search pattern is bound
			// through a ? argument.
			if (modelObj.getTopSpotType() == TopSpotType.VISIT) {
				field = "select * FROM tb_destination_content WHERE is_active='1' and sight_type_id != 10 and city = "
						+ TBConfiguration.getInstence(mContext).getCityId()
						+ " ";
			} else {
				field = "select * FROM tb_destination_content WHERE is_active='1' and sight_type_id = 10 and city = "
						+ TBConfiguration.getInstence(mContext).getCityId()
						+ " ";
			}

			// The text goes through TBUtils.dummyEncodeData1 before matching, whereas getContent
			// only trims it.
			search = TBUtils.dummyEncodeData1(search);
			// A space selects the multi-word form, where sight_name is matched against each word
			// separately and the other columns, including the three cost columns, against the
			// whole phrase. Two adjacent spaces yield an empty token, whose "%%" pattern matches
			// any non-null sight_name.
			if (search.contains(" ")) {
				String[] sTokens = search.split(" ");
				String tempQry = field + " and ( sight_name like ?";
				// The arguments' order must match the ? order: one per token first, then the whole
				// phrase for each of the 11 other columns. Example: "old town" gives "%old%",
				// "%town%", then eleven "%old town%", which is 13 arguments for 13 placeholders.
				for (int i = 1; i < sTokens.length; i++) {
					tempQry += " OR sight_name like ?";
				}
				String dbvalue = "%" + search + "%";

				tempQry += " OR address1 like ? OR address2 like ? OR neighbourhood_name2 like ? OR region like ? OR cityguides_description like ? OR minimap_description like ? OR cuisine_type_name2 like ? OR sight_type_name2 like ? OR cost_dollar like ? OR cost_euro like ? OR cost_pound like ?)"
						+ "ORDER BY sight_name COLLATE NOCASE;";

				sqlCmd = tempQry;

				String[] tempstr = new String[sTokens.length + 11];
				for (int i = 0; i < tempstr.length; i++) {
					tempstr[i] = i < sTokens.length ? "%" + sTokens[i] + "%" : dbvalue;
				}

				cursor = mDatabase.rawQuery(sqlCmd, tempstr);
			} else {
				// Single-word form: nine columns, without the cost columns, each bound to the same
				// pattern, so "museum" is passed as "%museum%" nine times.
				String dbvalue = "%" + search + "%";
				sqlCmd = field
						+ " and (sight_name like ? OR address1 like ? OR address2 like ? OR neighbourhood_name2 like ? OR region like ? OR cityguides_description like ? OR minimap_description like ? OR cuisine_type_name2 like ? OR sight_type_name2 like ?)"
						+ "ORDER BY sight_name COLLATE NOCASE;";
				cursor = mDatabase
						.rawQuery(sqlCmd, new String[] { dbvalue, dbvalue,
								dbvalue, dbvalue, dbvalue, dbvalue, dbvalue,
								dbvalue, dbvalue });
			}

			Logger.d(logTag, sqlCmd);
			Logger.d(logTag, "Total spots: " + cursor.getCount());

			// Each row gets the model's user id, and its saved flag comes from whatever
			// myShowContentIds currently holds, since this method does not reload it.
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					troubleList.add(fromCursor(cursor, modelObj.getUserId()));
					cursor.moveToNext();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			close();
		}
		return troubleList;
	}

	/**
	 * Lists active places of the given tab type whose content id appears in any row of
	 * tb_user_destination_relation, sorted by name ignoring case. userIdString is parsed with
	 * Integer.parseInt for each row; a non-numeric value throws on the first row, and the method
	 * then returns an empty list.
	 */
	public ArrayList<DestinationContentModel> getPlacesInMyshow(
			String userIdString, TopSpotType tapBar) {
		Cursor cursor = null;
		String sqlCmd = "";
		ArrayList<DestinationContentModel> troubleList = new ArrayList<DestinationContentModel>();
		try {
			open();
			if (tapBar == TopSpotType.VISIT) {
				sqlCmd = "select * from tb_destination_content WHERE is_active='1' and sight_type_id != 10"
						+ " and content_id IN (SELECT content_id FROM tb_user_destination_relation)"
						+ " order by sight_name COLLATE NOCASE";
			} else {
				sqlCmd = "select * from tb_destination_content WHERE is_active='1' and sight_type_id = 10"
						+ " and content_id IN (SELECT content_id FROM tb_user_destination_relation)"
						+ " order by sight_name COLLATE NOCASE";
			}
			Logger.d(logTag, sqlCmd);

			cursor = mDatabase.rawQuery(sqlCmd, null);
			Logger.d(logTag, "Total spots: " + cursor.getCount());
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					troubleList.add(fromCursor(cursor,
							Integer.parseInt(userIdString)));
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			close();
		}
		return troubleList;
	}

	/**
	 * Inserts one row into the table named by tabeName on the relation database, with colname set
	 * to colval, flag to operation and user_id to id. Failures are printed and not reported to the
	 * caller.
	 */
	public void insertOperation(String tabeName, String colname, String colval,
			String operation, int id) {
		try {
			relOpen();
			ContentValues values = new ContentValues();
			values.put(colname, colval);
			values.put("flag", operation);
			values.put("user_id", id);

			mRelDatabase.insert(tabeName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			relClose();
		}
	}

	/**
	 * True when at least one relation row matches both the user id and the content id, which are
	 * bound as arguments; any query error yields false.
	 */
	public boolean isInMyShow(String userIdString, String contentIdString) {
		Cursor cursor = null;
		String sqlCmd = "";
		boolean isExist = false;
		try {
			open();
			sqlCmd = "SELECT * FROM tb_user_destination_relation WHERE user_id=? and content_id=?;";
			cursor = mDatabase.rawQuery(sqlCmd, new String[] { userIdString,
					contentIdString });
			if (null != cursor && cursor.getCount() > 0) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			close();
		}
		return isExist;
	}

	/**
	 * Deletes every relation row for the model's content id, whatever its user_id.
	 */
	public void removeCityToMyShow(DestinationContentModel model) {
		String sqlCmd = "";
		try {
			open();
			sqlCmd = "delete from tb_user_destination_relation where content_id = '"
					+ model.getContent_id() + "' ;";
			mDatabase.execSQL(sqlCmd);
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Same search as getGlobalContent, with three differences: it first reloads myShowContentIds
	 * so fromCursor can flag saved results, it trims the search text instead of encoding it, and
	 * it adds the city filter after the OR group. loadContentIds is called after open() because it
	 * needs mDatabase open.
	 */
	@Override
	public ArrayList<DestinationContentModel> getContent(
			DestinationContentModel model) {
		Cursor cursor = null;
		String sqlCmd = "";
		ArrayList<DestinationContentModel> troubleList = new ArrayList<DestinationContentModel>();
		try {
			open();
			myShowContentIds = loadContentIds(String.valueOf(model.getUserId()));
			String search = TextUtils.isEmpty(model.getSight_name()) ? ""
					: model.getSight_name();
			String field = null;
			if (model.getTopSpotType() == TopSpotType.VISIT) {
				field = "select * FROM tb_destination_content WHERE is_active='1' and sight_type_id != 10";
			} else {
				field = "select * FROM tb_destination_content WHERE is_active='1' and sight_type_id = 10";
			}
			// Trimming keeps leading or trailing spaces from selecting the multi-word form; "
			// cafe " becomes "cafe" and uses the single-pattern query.
			search = search.trim();
			if (search.contains(" ")) {
				String[] sTokens = search.split(" ");
				String tempQry = field + " and ( sight_name like ?";
				for (int i = 1; i < sTokens.length; i++) {
					tempQry += " OR sight_name like ?";
				}
				String dbvalue = "%" + search + "%";
				tempQry += " OR address1 like ? OR address2 like ? OR neighbourhood_name2 like ? OR region like ? OR cityguides_description like ? OR minimap_description like ? OR cuisine_type_name2 like ? OR sight_type_name2 like ? OR cost_dollar like ? OR cost_euro like ? OR cost_pound like ?)"
						+ " and city = "
						+ TBConfiguration.getInstence(mContext).getCityId()
						+ " ORDER BY sight_name COLLATE NOCASE;";

				sqlCmd = tempQry;

				// One argument per token first, then the whole phrase for each of the 11 other
				// columns, in the order of the placeholders.
				String[] tempstr = new String[sTokens.length + 11];
				for (int i = 0; i < tempstr.length; i++) {
					tempstr[i] = i < sTokens.length ? "%" + sTokens[i] + "%" : dbvalue;
				}

				cursor = mDatabase.rawQuery(sqlCmd, tempstr);
			} else {

				String dbvalue = "%" + search + "%";
				sqlCmd = field
						+ " and (sight_name like ? OR address1 like ? OR address2 like ? OR neighbourhood_name2 like ? OR region like ? OR cityguides_description like ? OR minimap_description like ? OR cuisine_type_name2 like ? OR sight_type_name2 like ?)"
						+ " and city = "
						+ TBConfiguration.getInstence(mContext).getCityId()
						+ " ORDER BY sight_name COLLATE NOCASE;";

				cursor = mDatabase
						.rawQuery(sqlCmd, new String[] { dbvalue, dbvalue,
								dbvalue, dbvalue, dbvalue, dbvalue, dbvalue,
								dbvalue, dbvalue });
			}

			Logger.d(logTag, sqlCmd);
			Logger.d(logTag, "Total spots: " + cursor.getCount());

			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					troubleList.add(fromCursor(cursor, model.getUserId()));
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			close();
		}
		return troubleList;
	}

	/**
	 * Loads the full record for one content id and fills address, contact, hours, transit and
	 * description fields that fromCursor skips, but not the user id, saved flag or tab type. If no
	 * row matches or reading fails, the new empty model is returned rather than null.
	 */
	@Override
	public DestinationContentModel getDetail(int contentId) {
		Cursor cursor = null;
		String sqlCmd = "";
		DestinationContentModel topSpotModel = new DestinationContentModel();
		try {
			open();
			sqlCmd = "select * FROM tb_destination_content WHERE content_id = "
					+ contentId;

			cursor = mDatabase.rawQuery(sqlCmd, null);
			Logger.d(logTag, "Total spots: " + cursor.getCount());

			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				topSpotModel.setContent_id(cursor.getInt(cursor
						.getColumnIndex("content_id")));
				topSpotModel
						.setSight_name(Html.fromHtml(
								Uri.decode(cursor
										.getString(cursor
												.getColumnIndex("sight_name"))))
								.toString());
				topSpotModel
						.setAddress1(Html.fromHtml(
								Uri.decode(cursor.getString(cursor
										.getColumnIndex("address1"))))
								.toString());
				topSpotModel
						.setAddress2(Html.fromHtml(
								Uri.decode(cursor.getString(cursor
										.getColumnIndex("address2"))))
								.toString());
				topSpotModel
						.setCity_name(Html.fromHtml(
								Uri.decode(cursor.getString(cursor
										.getColumnIndex("city_name"))))
								.toString());
				topSpotModel.setState_name(Html
						.fromHtml(
								Uri.decode(cursor
										.getString(cursor
												.getColumnIndex("state_name"))))
						.toString());
				topSpotModel.setCountry_name(Html
						.fromHtml(
								Uri.decode(cursor
										.getString(cursor
												.getColumnIndex("country_name"))))
						.toString());
				topSpotModel
						.setCuisine_type_name2(Html
								.fromHtml(
										Uri.decode(cursor
												.getString(cursor
														.getColumnIndex("cuisine_type_name2"))))
								.toString());
				topSpotModel.setSight_type_name2(Html
						.fromHtml(
								Uri.decode(cursor
										.getString(cursor
												.getColumnIndex("sight_type_name2"))))
						.toString());
				topSpotModel.setZip(Html.fromHtml(
						Uri.decode(cursor.getString(cursor
								.getColumnIndex("zip"))))
						.toString());
				topSpotModel
						.setTel1(Html.fromHtml(
								Uri.decode(cursor.getString(cursor
										.getColumnIndex("tel1"))))
								.toString());
				topSpotModel
						.setTel2(Html.fromHtml(
								Uri.decode(cursor.getString(cursor
										.getColumnIndex("tel2"))))
								.toString());
				topSpotModel
						.setEmail(Html.fromHtml(
								Uri.decode(cursor.getString(cursor
										.getColumnIndex("email"))))
								.toString());
				topSpotModel
						.setWeb(Html.fromHtml(
								Uri.decode(cursor.getString(cursor
										.getColumnIndex("web"))))
								.toString());
				topSpotModel
						.setCost_dollar(Uri.decode(cursor.getString(cursor
								.getColumnIndex("cost_dollar"))));
				topSpotModel
						.setCost_pound(Uri.decode(cursor.getString(cursor
								.getColumnIndex("cost_pound"))));
				topSpotModel.setNeighbourhood_name2(Html
						.fromHtml(
								Uri.decode(cursor
										.getString(cursor
												.getColumnIndex("neighbourhood_name2"))))
						.toString());
				topSpotModel
						.setCost_euro(Uri.decode(cursor.getString(cursor
								.getColumnIndex("cost_euro"))));
				topSpotModel
						.setHours(Uri.decode(cursor.getString(cursor
								.getColumnIndex("hours"))));
				topSpotModel.setLatitude(cursor.getDouble(cursor
						.getColumnIndex("latitude")));
				topSpotModel.setSubway_stop(Html
						.fromHtml(
								Uri.decode(cursor
										.getString(cursor
												.getColumnIndex("subway_stop"))))
						.toString());
				topSpotModel
						.setLongitude(cursor.getDouble(cursor
								.getColumnIndex("longitude")));
				topSpotModel.setMinimap_description(Html
						.fromHtml(
								Uri.decode(cursor
										.getString(cursor
												.getColumnIndex("minimap_description"))))
						.toString());
				topSpotModel.setCityguides_description(Html
						.fromHtml(
								Uri.decode(cursor
										.getString(cursor
												.getColumnIndex("cityguides_description"))))
						.toString());
				// picture_1 holds a file name; when it is non-empty, the stored picture becomes
				// base path plus destination-content folder plus that name, otherwise picture_1 is
				// left unset.
				if (!TextUtils.isEmpty(Html.fromHtml(
						Uri.decode(cursor.getString(cursor
								.getColumnIndex("picture_1"))))
						.toString())) {
					topSpotModel.setPicture_1(TBConfiguration
							.getInstence(mContext).getPathConfig()
							.getBase_path()
							+ TBConfiguration.getInstence(mContext)
									.getPathConfig().getDestination_content()
							+ Html.fromHtml(
									Uri.decode(cursor.getString(cursor
											.getColumnIndex("picture_1"))))
									.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			close();
		}
		return topSpotModel;
	}

}

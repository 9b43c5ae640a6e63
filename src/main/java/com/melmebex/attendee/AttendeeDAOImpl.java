/*
 * Reads and writes attendee records in the local SQLite database. It covers attendee search and
 * listing, the My Contacts relation table, per-attendee notes, related attendees, industry filter
 * values and privacy defaults. Most public methods open the connection with open(), release it
 * with close() in a finally block, and build AttendeeModel objects through
 * createAttendeeFromCursor, which URI-decodes text columns and resolves photo paths. The search
 * path runs through getContent, which normalises the industry filters and then picks one of three
 * query shapes by the model's flag; each shape gets its ordering and member-type clause from
 * applyFiltering and marks rows already in My Contacts via parseAttendees. The member-type flags
 * are read once in the constructor and are shared by every query; a few methods use the separate
 * relation connection opened by relOpen instead.
 */
package com.melmebex.attendee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.db.QueryBuilder;
import com.melmebex.myprofile.PrivacySetting;
import com.melmebex.myshow.MyContactsModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Attendee related all db queries will be fired here.
 *
 */
public class AttendeeDAOImpl extends BaseDAOImpl<AttendeeModel> {

	public String TAG = AttendeeDAOImpl.class.getName();
	/**
	 * Kept so createAttendeeFromCursor and getAttendeesInMyContacts can read the photo path
	 * settings from TBConfiguration, and so TBApplication can be reached.
	 */
	public Context mContext;
	/**
	 * These member-type flags are fixed at construction and read by applyFiltering, so a
	 * configuration change only takes effect for a new DAO instance.
	 */
	public boolean hasCompanyMembers;
	public boolean hasIndividualMembers;
	public boolean hasBothMemberTypes;

	public AttendeeDAOImpl(Context context) {
		super(context);
		this.mContext = context;
		// A feature counts as active only when its FeatureInfo exists and is_active is exactly the
		// string "1"; a missing entry, "0" or " 1" all leave the flag false.
		TBWebsiteModel.FeatureInfo individualMember = TBConfiguration.getInstence(context).getAppConfig().getHasIndividualMembers();
		hasIndividualMembers = individualMember != null && "1".equals(individualMember.getIs_active());

		TBWebsiteModel.FeatureInfo companyMember = TBConfiguration.getInstence(context).getAppConfig().getHasCompanyMembers();
		hasCompanyMembers = companyMember != null && "1".equals(companyMember.getIs_active());

		// True only when both types are active; applyFiltering then lets the model's filter_type
		// choose between them.
		hasBothMemberTypes = hasCompanyMembers && hasIndividualMembers;
	}

	/**
	 * Get the list of attendees from the database from the passed in args in
	 * the model object
	 *
	 * @param model   - the AttendeeModel containing criteria for the attendee search
	 * @return Array list of attendees based on the search criteria
	 */
	@Override
	public ArrayList<AttendeeModel> getContent(AttendeeModel model) {

		Gson gson = new Gson();
		ArrayList<AttendeeModel> result = new ArrayList<>();

		// The literal "All", in any case, means no filter for that level, so it becomes the empty
		// string, which the query builders treat as absent.
		if (!TextUtils.isEmpty(model.getIndustry1()) && model.getIndustry1().equalsIgnoreCase("All"))
			model.setIndustry1("");

		// Single quotes are doubled because the two search helpers paste industry values into
		// quoted SQL literals, so "O'Neil" becomes "O''Neil". This rewrites the caller's model in
		// place.
		if (!TextUtils.isEmpty(model.getIndustry1())) {
			model.setIndustry1(model.getIndustry1().replaceAll("'", "''"));
		}

		if (!TextUtils.isEmpty(model.getIndustry2()) && model.getIndustry2().equalsIgnoreCase("All"))
			model.setIndustry2("");

		if (!TextUtils.isEmpty(model.getIndustry2())) {
			model.setIndustry2(model.getIndustry2().replaceAll("'", "''"));
		}

		if (!TextUtils.isEmpty(model.getIndustry3()) && model.getIndustry3().equalsIgnoreCase("All"))
			model.setIndustry3("");

		if (!TextUtils.isEmpty(model.getIndustry3())) {
			model.setIndustry3(model.getIndustry3().replaceAll("'", "''"));
		}
		try {
			String sortType =model.getSort_type();
			// Neither getAttendees nor getAttendeesWithFLNames calls open(), so they run on this
			// connection; the finally below closes it on every path, including the early returns.
			open();
			// Flag 1 searches by a first and last name pair, flag 2 by a single search term; any
			// other value lists all active, visible attendees with only ordering and the
			// member-type clause applied.
			if (model.getFlag()==1){
				return getAttendeesWithFLNames(model,sortType);
			} else if (model.getFlag()!=2) {
				Log.d(TAG, sortType);
				// Fetched before the main query so each parsed row can be marked as already in My
				// Contacts.
				ArrayList<String> attendees = getAttendeeInMyAttendee(model.getUserId().toString(),
						model.getWebsiteId().toString());
				QueryBuilder query = new QueryBuilder("SELECT *");
				query.addFrom("tb_attendees");
				query.appendAnd("is_active = '1'");
				query.appendAnd("is_visible = '1'");

				applyFiltering(query, model, sortType);

				// No bound arguments are needed here because every clause in this query is literal
				// text.
				Cursor cursor = mDatabase.rawQuery(query.getQuery(), null);
				result.addAll(parseAttendees(cursor, gson, attendees));
				if (cursor != null) cursor.close();
			} else {

				return getAttendees(model,sortType);
			}
		} catch (Exception e) {
			// Failures are printed and swallowed, so the caller receives whatever was collected,
			// usually an empty list.
			e.printStackTrace();
		} finally {
			close();
		}
		return result;
	}

	/**
	 * Get the list of individual attendees from the database based on the
	 * search value in the model object
	 *
	 * @param domainModel - the AttendeeModel containing criteria for the attendee search
	 * @param fromUi      - the sort type passed on to the filtering
	 * @return Array list of attendees based on the search criteria
	 */
	private ArrayList<AttendeeModel> getAttendees(AttendeeModel domainModel, String fromUi) {
		// Member type still comes from applyFiltering, not from the "individual" argument passed
		// here.
		return getAttendees(domainModel, "individual", fromUi);
	}

	/**
	 * Get the list of attendees from the database based on the search value and
	 * the industry filters
	 *
	 * @param AttendeeModel - the AttendeeModel containing criteria for the attendee search
	 * @param type          - member type, not used in the query
	 * @param sortType      - the sort type passed on to the filtering
	 * @return Array list of attendees matching the filter criteria
	 */
	private ArrayList<AttendeeModel> getAttendees(AttendeeModel AttendeeModel, String type, String sortType) {

		ArrayList<AttendeeModel> result = new ArrayList<>();
		Gson gson = new Gson();
		// Runs on the connection getContent opened; this method neither opens nor closes it.
		ArrayList<String> attendees = getAttendeeInMyAttendee(AttendeeModel.getUserId().toString(),
				AttendeeModel.getWebsiteId().toString());

		String industry1Where = "";
		String industry2Where = "";
		String industry3Where = "";
		// Each industry level becomes an OR-group of substring LIKE tests, one per "|"-separated
		// piece. For "Sector: Oil|Sector: Gas" the group is industry1 LIKE '%Oil%' OR industry1
		// LIKE '%Gas%'.
		if (!"".equals(AttendeeModel.getIndustry1())
				&& AttendeeModel.getIndustry1() != null) {
			String[] indust1 = null;
			if (!"".equals(AttendeeModel.getIndustry1())
					&& AttendeeModel.getIndustry1().contains("|")) {
				indust1 = AttendeeModel.getIndustry1().split("\\|");
			} else {
				indust1 = new String[1];
				indust1[0] = AttendeeModel.getIndustry1();
			}
			for (int i = 0; i < indust1.length; i++) {
				String industry = indust1[i];
				// Only the text after the first colon is kept, trimmed, so "Sector: Energy"
				// becomes "Energy" and "a:b:c" becomes "b". A value ending in a colon, such as
				// "Sector:", keeps an empty string, which matches any non-null value in the
				// column.
				if (industry.contains(":"))
					industry = industry.split(":", -1)[1].trim();
				// The first piece starts the group and later pieces are joined with OR, so pieces
				// within one level are alternatives.
				if (i == 0) {
					industry1Where = "industry1 LIKE '%" + industry + "%'";
				} else {
					industry1Where = industry1Where
							+ " OR industry1 LIKE '%" + industry + "%'";
				}
			}
		}

		// Built the same way as industry1, against the industry2 column.
		if (!"".equals(AttendeeModel.getIndustry2())
				&& AttendeeModel.getIndustry2() != null) {
			String[] indust2 = null;
			if (!"".equals(AttendeeModel.getIndustry2())
					&& AttendeeModel.getIndustry2().contains("|")) {
				indust2 = AttendeeModel.getIndustry2().split("\\|");
			} else {
				indust2 = new String[1];
				indust2[0] = AttendeeModel.getIndustry2();
			}
			for (int i = 0; i < indust2.length; i++) {
				String industry = indust2[i];
				if (industry.contains(":"))
					industry = industry.split(":", -1)[1].trim();
				if (i == 0) {
					industry2Where = "industry2 LIKE '%" + industry + "%'";
				} else {
					industry2Where = industry2Where
							+ " OR industry2 LIKE '%" + industry + "%'";
				}
			}
		}

		// Built the same way as industry1, against the industry3 column.
		if (!"".equals(AttendeeModel.getIndustry3())
				&& AttendeeModel.getIndustry3() != null) {
			String[] indust3 = null;
			if (!"".equals(AttendeeModel.getIndustry3())
					&& AttendeeModel.getIndustry3().contains("|")) {
				indust3 = AttendeeModel.getIndustry3().split("\\|");
			} else {
				indust3 = new String[1];
				indust3[0] = AttendeeModel.getIndustry3();
			}
			for (int i = 0; i < indust3.length; i++) {
				String industry = indust3[i];
				if (industry.contains(":"))
					industry = industry.split(":", -1)[1].trim();
				if (i == 0) {
					industry3Where = "industry3 LIKE '%" + industry + "%'";
				} else {
					industry3Where = industry3Where
							+ " OR industry3 LIKE '%" + industry + "%'";
				}
			}
			
		}

		// Non-empty levels are joined with AND, each in its own parentheses. With industry1 and
		// industry3 set, the result is "((g1) AND (g3)) ", where g1 and g3 are the OR-groups built
		// above.
		String finalindustryWhere = "";
		if (!"".equals(AttendeeModel.getIndustry1())) {
			finalindustryWhere = "((";
			finalindustryWhere = finalindustryWhere + industry1Where;
		}

		if (!"".equals(AttendeeModel.getIndustry2())) {
			if (!"".equals(finalindustryWhere)) {
				finalindustryWhere = finalindustryWhere + ") AND ("
						+ industry2Where;
			} else {
				finalindustryWhere = "((";
				finalindustryWhere = finalindustryWhere + industry2Where;
			}
		}

		if (!"".equals(AttendeeModel.getIndustry3())) {
			if (!"".equals(finalindustryWhere)) {
				finalindustryWhere = finalindustryWhere + ") AND ("
						+ industry3Where;
			} else {
				finalindustryWhere = "((";
				finalindustryWhere = finalindustryWhere + industry3Where;
			}
		}

		// Closes the last group and the outer parenthesis that "((" opened.
		if (!"".equals(finalindustryWhere)) {
			finalindustryWhere = finalindustryWhere + ")) ";
		}

		// The term is wrapped for substring matching and written back into the model, so the model
		// holds "%term%" afterwards; a null term becomes "%null%" through string concatenation.
		AttendeeModel.setSearchValue("%" + AttendeeModel.getSearchValue() + "%");
		try {
			QueryBuilder queryBuilder=new QueryBuilder("SELECT *");
			queryBuilder.addFrom("tb_attendees");
			queryBuilder.appendAnd("is_active = '1'");
			queryBuilder.appendAnd("is_visible = '1'");
			// Twelve placeholders, all bound to the same wrapped term below, so a row matches when
			// any of these columns contains it. Adding a column here needs one more argument in
			// the rawQuery array.
			queryBuilder.appendAnd("(last_name LIKE ? OR first_name LIKE ? OR company_name LIKE ? OR title LIKE ? " +
					"OR attendee_bio LIKE ? OR city LIKE ? OR state LIKE ? OR zip LIKE ? " +
					"OR country LIKE ?  OR industry2 LIKE ? OR industry1 LIKE ? OR industry3 LIKE ?)");
			// The industry groups narrow the result further: a row must match the term and every
			// selected industry level.
			if (!finalindustryWhere.isEmpty()) {
				queryBuilder.appendAnd(finalindustryWhere);
			}
			applyFiltering(queryBuilder,AttendeeModel,sortType);
			Cursor query = mDatabase.rawQuery(queryBuilder.getQuery(), new String[]{AttendeeModel.getSearchValue(), AttendeeModel.getSearchValue(), AttendeeModel.getSearchValue(), AttendeeModel.getSearchValue(), AttendeeModel.getSearchValue(), AttendeeModel.getSearchValue(), AttendeeModel.getSearchValue(), AttendeeModel.getSearchValue(), AttendeeModel.getSearchValue(), AttendeeModel.getSearchValue(), AttendeeModel.getSearchValue(), AttendeeModel.getSearchValue()});
			result.addAll(parseAttendees(query, gson, attendees));
			if (query != null) query.close();
		} catch (Exception e) {
			// Errors are printed and an empty or partial list is returned; the connection is left
			// for getContent's finally to close.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Searches by a first and last name pair from the model, plus the company name and a combined
	 * "first last" term, with the same industry and member-type narrowing as getAttendees. Runs on
	 * the connection getContent opened and also calls close() in its own finally.
	 */
	private ArrayList<AttendeeModel> getAttendeesWithFLNames(AttendeeModel domainModel , String sortType){
		ArrayList<AttendeeModel> result = new ArrayList<>();
		Gson gson = new Gson();
		ArrayList<String> attendees = getAttendeeInMyAttendee(domainModel.getUserId().toString(),
				domainModel.getWebsiteId().toString());

		String industry1Where = "";
		String industry2Where = "";
		String industry3Where = "";

		// Industry groups are built exactly as in getAttendees: split on "|", keep the text after
		// the first colon, and OR the pieces within a level.
		if (!"".equals(domainModel.getIndustry1())
				&& domainModel.getIndustry1() != null) {
			String[] indust1;
			if (!"".equals(domainModel.getIndustry1())
					&& domainModel.getIndustry1().contains("|")) {
				indust1 = domainModel.getIndustry1().split("\\|");
			} else {
				indust1 = new String[1];
				indust1[0] = domainModel.getIndustry1();
			}
			for (int i = 0; i < indust1.length; i++) {
				String industry = indust1[i];
				if (industry.contains(":"))
					industry = industry.split(":", -1)[1].trim();
				if (i == 0) {
					industry1Where = "industry1 LIKE '%" + industry + "%'";
				} else {
					industry1Where = industry1Where
							+ " OR industry1 LIKE '%" + industry + "%'";
				}
			}
		}

		if (!"".equals(domainModel.getIndustry2())
				&& domainModel.getIndustry2() != null) {
			String[] indust2;
			if (!"".equals(domainModel.getIndustry2())
					&& domainModel.getIndustry2().contains("|")) {
				indust2 = domainModel.getIndustry2().split("\\|");
			} else {
				indust2 = new String[1];
				indust2[0] = domainModel.getIndustry2();
			}
			for (int i = 0; i < indust2.length; i++) {
				String industry = indust2[i];
				if (industry.contains(":"))
					industry = industry.split(":", -1)[1].trim();
				if (i == 0) {
					industry2Where = "industry2 LIKE '%" + industry + "%'";
				} else {
					industry2Where = industry2Where
							+ " OR industry2 LIKE '%" + industry + "%'";
				}
			}
		}

		if (!"".equals(domainModel.getIndustry3())
				&& domainModel.getIndustry3() != null) {
			String[] indust3;
			if (!"".equals(domainModel.getIndustry3())
					&& domainModel.getIndustry3().contains("|")) {
				indust3 = domainModel.getIndustry3().split("\\|");
			} else {
				indust3 = new String[1];
				indust3[0] = domainModel.getIndustry3();
			}
			for (int i = 0; i < indust3.length; i++) {
				String industry = indust3[i];
				if (industry.contains(":"))
					industry = industry.split(":", -1)[1].trim();
				if (i == 0) {
					industry3Where = "industry3 LIKE '%" + industry + "%'";
				} else {
					industry3Where = industry3Where
							+ " OR industry3 LIKE '%" + industry + "%'";
				}
			}
		}

		// Levels are joined with AND into the "((g1) AND (g2)) " form, as in getAttendees.
		String finalindustryWhere = "";
		if (!"".equals(domainModel.getIndustry1())) {
			finalindustryWhere = "((";
			finalindustryWhere = finalindustryWhere + industry1Where;
		}

		if (!"".equals(domainModel.getIndustry2())) {
			if (!"".equals(finalindustryWhere)) {
				finalindustryWhere = finalindustryWhere + ") AND ("
						+ industry2Where;
			} else {
				finalindustryWhere = "((";
				finalindustryWhere = finalindustryWhere + industry2Where;
			}
		}

		if (!"".equals(domainModel.getIndustry3())) {
			if (!"".equals(finalindustryWhere)) {
				finalindustryWhere = finalindustryWhere + ") AND ("
						+ industry3Where;
			} else {
				finalindustryWhere = "((";
				finalindustryWhere = finalindustryWhere + industry3Where;
			}
		}

		if (!"".equals(finalindustryWhere)) {
			finalindustryWhere = finalindustryWhere + ")) ";
		}

		try {
			QueryBuilder query=new QueryBuilder("SELECT *");
			query.addFrom("tb_attendees");
			query.appendAnd("is_active = '1'");
			query.appendAnd("is_visible = '1'");
			// Fifteen placeholders. The first four let the name pair match in either order, so for
			// F "Ann" and L "Lee" a row with first_name "Lee" and last_name "Ann" also matches.
			query.appendAnd("((first_name like ? AND last_name like ?) OR (first_name like ? AND last_name like ?) OR company_name LIKE ? OR company_name like ? " +
					"OR title LIKE ? " +
					"OR attendee_bio LIKE ?" +
					" OR city LIKE ? OR state LIKE ? OR zip LIKE ? OR country LIKE ?" +
					" OR industry2 LIKE ? OR industry1 LIKE ? OR industry3 LIKE ? )");
			if (!finalindustryWhere.isEmpty()) {
				query.appendAnd(finalindustryWhere);
			}

			applyFiltering(query,domainModel,sortType);
			// The full name as one term: "Ann" and "Lee" give "%Ann Lee%", which only matches
			// columns containing that exact phrase.
			String str="%" + domainModel.getFirstName() + " " + domainModel.getLastName() + "%";
			// Arguments must follow the placeholder order: four name terms, then the company term,
			// then ten copies of the full-name term. The company term has only a trailing "%", so
			// it matches values that start with TBUtils.dummyEncodeData1 of the company name.
			Cursor cursor = mDatabase.rawQuery(query.getQuery(),
					new String[]{"%" + domainModel.getFirstName() + "%", "%" + domainModel.getLastName() + "%", "%" + domainModel.getLastName()+"%", "%"+ domainModel.getFirstName() + "%",
							TBUtils.dummyEncodeData1(domainModel.getCompanyName()) + "%",str,str, str, str,str,
							str, str,  str, str,
							str});
			result.addAll(parseAttendees(cursor, gson, attendees));
			if (cursor != null) cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			close();
		}
		return result;
	}
	/**
	 * Turns each cursor row into an AttendeeModel and flags it as added when its attendee_id
	 * appears in myAttendeeList. A null or empty cursor gives an empty list, and the cursor is
	 * left open for the caller to close.
	 */
	private ArrayList<AttendeeModel> parseAttendees(Cursor cursor, Gson gson, List<String> myAttendeeList) {
		ArrayList<AttendeeModel> attendeeList = new ArrayList<>();

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				boolean isAdded = false;
				// Ids are compared as strings, so "12" and "012" count as different ids.
				if (cursor.getString(cursor.getColumnIndex("attendee_id")) != null && myAttendeeList != null
						&& myAttendeeList.contains(cursor.getString(cursor.getColumnIndex("attendee_id")))) {
					isAdded = true;
				}

				AttendeeModel model = createAttendeeFromCursor(cursor, gson);
				model.setAddedToMyAttendee(isAdded);

				attendeeList.add(model);
				cursor.moveToNext();
			}
		}
		return attendeeList;
	}

	/**
	 * Build a new Attendee from the passed in cursor
	 *
	 * @param cursor the cursor pointing to a row in the Attendee table
	 * @param gson   The Gson object to use for making json strings into objects
	 * @return An AttendeeModel populated from the data in the cursor
	 */
	private AttendeeModel createAttendeeFromCursor(Cursor cursor, Gson gson) {
		AttendeeModel model = new AttendeeModel();

		model.setAttendeeId(cursor.getInt(cursor.getColumnIndex("attendee_id")));
		// Text columns go through Uri.decode, so percent escapes such as "%20" become a space.
		// attendee_bio and attendee_type below are kept exactly as stored.
		model.setLastName(Uri.decode(cursor.getString(cursor.getColumnIndex("last_name"))));
		model.setFirstName(Uri.decode(cursor.getString(cursor.getColumnIndex("first_name"))));
		model.setCompanyName(Uri.decode(cursor.getString(cursor.getColumnIndex("company_name"))));
		model.setEmail(Uri.decode(cursor.getString(cursor.getColumnIndex("email"))));
		model.setAddress1(Uri.decode(cursor.getString(cursor.getColumnIndex("address_1"))));
		model.setAddress2(Uri.decode(cursor.getString(cursor.getColumnIndex("address_2"))));
		model.setCity(Uri.decode(cursor.getString(cursor.getColumnIndex("city"))));
		model.setState(Uri.decode(cursor.getString(cursor.getColumnIndex("state"))));
		model.setZip(Uri.decode(cursor.getString(cursor.getColumnIndex("zip"))));
		model.setCountry(Uri.decode(cursor.getString(cursor.getColumnIndex("country"))));
		model.setTitle(Uri.decode(cursor.getString(cursor.getColumnIndex("title"))));
		model.setIndustry1(Uri.decode(cursor.getString(cursor.getColumnIndex("industry1"))));
		model.setIndustry2(Uri.decode(cursor.getString(cursor.getColumnIndex("industry2"))));
		model.setIndustry3(Uri.decode(cursor.getString(cursor.getColumnIndex("industry3"))));
		model.setFax(Uri.decode(cursor.getString(cursor.getColumnIndex("fax"))));
		model.setInterestes(Uri.decode(cursor.getString(cursor.getColumnIndex("interests"))));
		model.setWebsite(Uri.decode(cursor.getString(cursor.getColumnIndex("website"))));
		model.setPhone(Uri.decode(cursor.getString(cursor.getColumnIndex("phone"))));
		model.setOtherPhone(Uri.decode(cursor.getString(cursor.getColumnIndex("other_phone"))));
		model.setOfficePhone(Uri.decode(cursor.getString(cursor.getColumnIndex("office_phone"))));
		model.setHome_phone(Uri.decode(cursor.getString(cursor.getColumnIndex("home_phone"))));
		model.setAttendeeTwitterHandle(Uri.decode(cursor.getString(cursor.getColumnIndex("attendee_twitter_handle"))));
		model.setLinkedInURL(Uri.decode(cursor.getString(cursor.getColumnIndex("linkedin_url"))));
		model.setDevice_settings(Uri.decode(cursor.getString(cursor.getColumnIndex("device_settings"))));
		model.setAttendeeBio(cursor.getString(cursor.getColumnIndex("attendee_bio")));
		model.setUserId(model.getUserId());
		model.setAttendee_type(cursor.getString(cursor.getColumnIndex("attendee_type")));

		// When present, the privacy JSON is parsed with Gson and the raw text is kept as well; a
		// null or empty column leaves both unset. A malformed string makes Gson throw, and that
		// exception reaches the calling method's catch.
		String json = cursor.getString(cursor.getColumnIndex("privacy_settings"));

  	    if(!TextUtils.isEmpty(json)){
			model.setPrivacySetting(gson.fromJson(json, PrivacySetting.class));
			model.setPrivacyJSON(json);
		}

		// A photo name containing "http" is used as is. Any other name gets the configured base
		// path and attendee photo folder in front, so "p1.jpg" becomes base_path + attendee_photo
		// + "p1.jpg". An empty name leaves the photo unset.
		String mPhotoName = Uri.decode(cursor.getString(cursor.getColumnIndex("photo_name")));
		if (!TextUtils.isEmpty(mPhotoName)) {
			if (mPhotoName.contains("http")) {
				model.setPhoto_Name(mPhotoName);
			} else {
				model.setPhoto_Name(TBConfiguration.getInstence(mContext).getPathConfig().getBase_path()
						+ TBConfiguration.getInstence(mContext).getPathConfig().getAttendee_photo() + mPhotoName);
			}
		}

		return model;
	}

	/**
	 * Add the sort order and the member type clause to the query
	 *
	 * @param query     - QueryBuilder object to add the clause
	 * @param AttendeeModel - the search criteria parameters
	 * @param sortType  - "NAME" sorts by last name when only individual members exist
	 */
	public void applyFiltering(QueryBuilder query,
			AttendeeModel AttendeeModel, String sortType) {

		// Last-name-first ordering applies only when company members are off and sortType is
		// "NAME"; otherwise rows sort by company name, then last name. first_name is always the
		// final sort key.
		if(!hasBothMemberTypes && !hasCompanyMembers && "NAME".equals(sortType)) {
			query.addOrder("last_name COLLATE NOCASE");
		} else {
			query.addOrder("company_name COLLATE NOCASE");
			query.addOrder("last_name");
		}
		query.addOrder("first_name");
		// With both types active, a filter_type of "COMPANY" or "INDIVIDUAL" picks one, and any
		// other value, including null, keeps both. With one type active only that type is shown;
		// with neither active no type clause is added.
		if (hasBothMemberTypes) {
			if ("COMPANY".equals(AttendeeModel.getFilter_type())) {
				query.appendAnd("attendee_type = 'company'");
			} else if("INDIVIDUAL".equals(AttendeeModel.getFilter_type())) {
				query.appendAnd("attendee_type = 'individual'");
			}
		} else if (hasCompanyMembers) {
			query.appendAnd("attendee_type = 'company'");
		} else if (hasIndividualMembers) {
			query.appendAnd("attendee_type = 'individual'");
		}
	}

	/**
	 * Add an attendee to the attendee list for this user
	 *
	 * @param websiteId  value stored in the user_id column
	 * @param attendeeId The id of the attendee to be added to the list
	 */
	public void addAttendeeToMyContacts(String websiteId, String attendeeId) {

		try {
			open();
			// Values are bound as arguments, and websiteId fills the user_id column. Any error is
			// printed and swallowed, so the caller can't tell whether the row was added.
			mDatabase.execSQL("insert into tb_user_attendee_relation (user_id, attendee_id) values (?,?) ;",
					new Object[] { websiteId, attendeeId });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Remove an attendee from the this user's attendee list
	 *
	 * @param model - The attendee to be removed from the list
	 */
	public void removeAttendeeToMyContacts(AttendeeModel model) {
		try {
			open();
			// Deletes every relation row for this attendee id, whatever its user_id. Only
			// SQLException is caught; any other exception propagates after close().
			mDatabase.execSQL("delete from tb_user_attendee_relation where attendee_id = '" + model.getAttendeeId()
					+ "' ;");
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Get the attendee's notes from the database
	 *
	 * @param mUmodel The attendee we're looking for notes for
	 * @return The attendee's notes
	 */
	public String getAttendeesNotes(AttendeeModel mUmodel) {

		String notes = "";
		Cursor cursor = null;

		try {
			open();
			cursor = mDatabase.rawQuery(
					"select attendee_notes from tb_user_attendee_notes where attendee_id=? and user_id=?;",
					new String[] { String.valueOf(mUmodel.getAttendeeId()), mUmodel.getUserId().toString() });

			// Only the first matching row is read. The result is "" when no row exists or the
			// query fails, and null when the stored notes column is NULL.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				notes = cursor.getString(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(cursor!=null && !cursor.isClosed()) cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			close();
		}

		return notes;
	}

	/**
	 * Save the notes for this attendee to the database
	 *
	 * @param mUmodel The attendee we're saving notes for
	 */
	public void editAttendeeNotes(AttendeeModel mUmodel) {
		Cursor cursor = null;
		ContentValues content = new ContentValues();
		try {
			open();
			// Insert-or-update: the count shows whether a notes row for this attendee and user
			// already exists.
			cursor = mDatabase.rawQuery("select count(*) from tb_user_attendee_notes where attendee_id=? and user_id =?;",
					new String[] { String.valueOf(mUmodel.getAttendeeId()), mUmodel.getUserId().toString() });
			int count = 0;
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}

			content.put("attendee_id", String.valueOf(mUmodel.getAttendeeId()));
			content.put("user_id", mUmodel.getUserId().toString());
			// The notes text travels in the model's first-name field, so callers must put the
			// notes there before calling.
			content.put("attendee_notes", mUmodel.getFirstName());

			// A count of 0 inserts a new row; any positive count updates every matching row with
			// the same three values.
			if (count != 0) {
				mDatabase.update("tb_user_attendee_notes", content, "user_id=? and attendee_id=?",
						new String[] { String.valueOf(mUmodel.getUserId().toString()),
								mUmodel.getAttendeeId().toString() });
			} else {
				mDatabase.insert("tb_user_attendee_notes", null, content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			close();
		}
	}

	/**
	 * Get the number of attendees with a photo in this event
	 *
	 * @return number of attendees with a photo
	 */
	public Integer getAttendeePhotoCount() {


		int count = 0;
		try {
			open();
			Cursor cursor = mDatabase
					.rawQuery("select count(*) as count from tb_attendees where is_active ='1' and photo_name != '' ", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if (cursor != null) cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return count;
	}

	/**
	 * Get the details for an attendee
	 *
	 * @param AttendeeID The attendee to get the details for
	 * @return An attendee model populated with the data from the passed in attendee
	 */
	public AttendeeModel getAttendeesDetails(String AttendeeID) {

		AttendeeModel model = null;
		Gson gson = new Gson();
		try {
			open();
			Cursor cursor = mDatabase
					.rawQuery("select * from tb_attendees where attendee_id = ? ;", new String[] { AttendeeID });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				model = createAttendeeFromCursor(cursor, gson);
				model.setIs_visible(cursor.getString(cursor.getColumnIndex("is_visible")));
				model.setIsActive(cursor.getInt(cursor.getColumnIndex("is_active")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return model;
	}

	/**
	 * Get all active attendees on the my contacts list
	 *
	 * @param AttendeeID Not used
	 * @param userID        Not used
	 * @return List of attendees on the my contacts list
	 */
	public ArrayList<MyContactsModel> getAttendeesInMyContacts(String AttendeeID, String userID) {

		ArrayList<MyContactsModel> result = new ArrayList<>();
		Gson gson = new Gson();
		Cursor cursor = null;
		try {
			open();
			StringBuffer buffer = new StringBuffer();
			// Takes every attendee id in the relation table, whatever its user_id, keeps only
			// active attendees, and sorts by last name case-insensitively, then by first name.
			buffer.append(
					" select * from tb_attendees WHERE is_active='1' and attendee_id IN (SELECT attendee_id FROM tb_user_attendee_relation)");
			buffer.append(" order by last_name COLLATE NOCASE, first_name ");
			buffer.append(";");
			cursor = mDatabase.rawQuery(buffer.toString(), null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					MyContactsModel model = new MyContactsModel();
					model.setId(cursor.getString(cursor.getColumnIndex("attendee_id")));
					model.setLname(Uri.decode(cursor.getString(cursor.getColumnIndex("last_name"))));
					model.setFname(Uri.decode(cursor.getString(cursor.getColumnIndex("first_name"))));
					// The company name goes into the contact's info field.
					model.setInfo(Uri.decode(cursor.getString(cursor.getColumnIndex("company_name"))));
					model.setTitle(Uri.decode(cursor.getString(cursor.getColumnIndex("title"))));
					model.setEmail(Uri.decode(cursor.getString(cursor.getColumnIndex("email"))));

					String json = cursor.getString(cursor.getColumnIndex("privacy_settings"));

    	            if(!TextUtils.isEmpty(json)){
						model.setPrivacySetting(gson.fromJson(json, PrivacySetting.class));
					}

					// Photo paths are resolved by the same rule as createAttendeeFromCursor: a
					// name containing "http" is used as is, and any other name gets the base path
					// and photo folder in front.
					String mPhotoName = Uri.decode(cursor.getString(cursor.getColumnIndex("photo_name")));
					if (!TextUtils.isEmpty(mPhotoName)) {
						if (mPhotoName.contains("http")) {
							model.setPhoto(mPhotoName);
						} else {
							model.setPhoto(TBConfiguration.getInstence(mContext).getPathConfig().getBase_path()
									+ TBConfiguration.getInstence(mContext).getPathConfig().getAttendee_photo() + mPhotoName);
						}
					}

					result.add(model);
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

		return result;
	}

	/**
	 * Get the number of attendees on the my contacts list
	 *
	 * @return The number of attendees on this list
	 */
	public int getCountForMyContacts() {

		int count = 0;
		try {
			((TBApplication) mContext.getApplicationContext()).getUserId_2();
			// Reads through the relation connection (relOpen/mRelDatabase) instead of mDatabase
			// and counts every relation row. The method returns 0 on error.
			relOpen();
			Cursor cursor = mRelDatabase.rawQuery("select count(*) count from tb_user_attendee_relation", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			relClose();
		}

		return count;
	}

	/**
	 * Get all of the industry types from the database
	 *
	 * @return An array list containing all of the industries
	 */
	public ArrayList<FilterModel> getIndustries() {
		ArrayList<FilterModel> industries = new ArrayList<>();
		try {
			open();
			Cursor cursor = mDatabase
					.rawQuery("select * from tb_industries where is_active=1", null);
			if (cursor != null && cursor.getCount() > 0) {
				// filterType is incremented before use, so the first row gets 2 and the second
				// gets 3, following the cursor's row order.
				int filterType = 1;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					filterType++;
					FilterModel model = new FilterModel();

					// fieldName becomes the filter title and fieldValue its values, both
					// URI-decoded.
					model.setmTitle(Uri.decode(cursor.getString(cursor.getColumnIndex("fieldName"))));
					model.setmValues(Uri.decode(cursor.getString(cursor.getColumnIndex("fieldValue"))));
					model.setmFilterType(filterType);

					industries.add(model);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return industries;
	}

	/**
	 * Returns the raw cursor over active industries, moved to its first row when there are any;
	 * nothing in this method closes it. It returns null if rawQuery throws.
	 */
	public Cursor getIndustries1() {
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery("select * from tb_industries where is_active=1", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return cursor;
	}

	/**
	 * Insert a row into the relation database
	 *
	 * @param table  - table name the row will go into
	 * @param column - name of the field being inserted
	 * @param values - The data for the field specified in the column param
	 * @param flag   - value stored in the flag column
	 * @param id     - value stored in the user_id column
	 */
	public void insertOperation(String table, String column, String values, String flag, String id) {
		ContentValues values1;
		try {

			// Writes through the relation connection. There is no catch, so exceptions propagate
			// after relClose(); SQLiteDatabase.insert itself returns -1 rather than throwing for
			// most failures.
			relOpen();
			values1 = new ContentValues();
			values1.put(column, values);
			values1.put("flag", flag);
			values1.put("user_id", id);

			mRelDatabase.insert(table, null, values1);

		} finally {
			relClose();
		}

	}


	/**
	 * Gets the attendees User can see.
	 *
	 * @return the attendees User can see
	 */
	public ArrayList<AttendeeModel> getGlobalContent(AttendeeModel model) {
		ArrayList<AttendeeModel> mlist = new ArrayList<>();
		String searchValue;
		// A null or empty term becomes "", giving the pattern "%%", which matches any non-null
		// value and so returns every active, visible attendee with a non-null searched column.
		if(TextUtils.isEmpty(model.getSearchValue())){
			searchValue = "";
		}else {
			searchValue = model.getSearchValue().trim();
		}

		Gson gson = new Gson();

		Cursor mCursor = null;

		try {
			open();
			String lastName = "";
			String firstName = "";
			String whereClause = "";
			String[] whereArgs;

			String wid = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
			// The term is split at its first space: "Ann Marie Lee" gives first name "Ann" and
			// last name "Marie Lee". Without a space both stay null, and the single-term query is
			// used.
			if (searchValue.contains(" ")) {
				firstName = searchValue.substring(0, searchValue.indexOf(" ")).trim();
				lastName = searchValue.substring(searchValue.indexOf(" ")).trim();
			} else {
				lastName = null;
				firstName = null;
			}

			// The whole trimmed term, passed through TBUtils.dummyEncodeData1 and wrapped for
			// substring matching, is used for the non-name columns in both branches.
			String ssearchValue = "%" + TBUtils.dummyEncodeData1(searchValue) + "%";

			if (lastName == null || firstName == null) {
				// Twelve placeholders, each bound to the same term in whereArgs below.
				whereClause = "select * from tb_attendees where is_active = 1 and is_visible = '1' AND " +
						"(first_name like ? OR last_name like ? OR company_name like ? OR title LIKE ? " +
						"OR attendee_bio LIKE ?  OR city LIKE ? OR state LIKE ? OR zip LIKE ? " +
						"OR country LIKE ? OR industry2 LIKE ? OR industry1 LIKE ? OR industry3 LIKE ? \t)";
				whereArgs = new String[]{
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue
				};
			} else {

				lastName = "%" + TBUtils.dummyEncodeData1(lastName) + "%";
				firstName = "%" + TBUtils.dummyEncodeData1(firstName) + "%";

				// Fourteen placeholders: the two name tests let the pair match in either order,
				// and the remaining ten columns are tested against the whole encoded term.
				whereClause = "select * from tb_attendees where is_active = 1 and is_visible = '1' AND ((first_name like ? AND last_name like ?) OR (first_name like ? AND" +
						" last_name like ?) OR company_name like ? OR title LIKE ? OR" +
						" attendee_bio LIKE ? OR city LIKE ? OR state LIKE ? OR zip LIKE ?" +
						" OR country LIKE ? OR industry2 LIKE ? OR industry1 LIKE ? OR industry3 LIKE ?)";
				whereArgs = new String[]{
						firstName,
						lastName,
						lastName,
						firstName,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue,
						ssearchValue
				};
			}


			// Unlike the getContent paths, no ordering or member-type clause is added, and rows
			// are not marked as added to My Contacts.
			mCursor = mDatabase.rawQuery(whereClause, whereArgs);
			Logger.d(TAG, "Query" + whereClause);
			Logger.d(TAG, "Website Id" + wid);

			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					AttendeeModel attendeeModel = createAttendeeFromCursor(mCursor, gson);
					mlist.add(attendeeModel);

					mCursor.moveToNext();
				}
			}

		} catch (Exception e) {
			// Errors are logged, and the list collected so far is returned.
			Logger.d(TAG, e.getLocalizedMessage());
		} finally {
			if (mCursor != null) mCursor.close();
			close();
		}
		return mlist;
	}

	/**
	 * Gets the global privacy setting for the attendee table.
	 *
	 * @return the global privacy setting
	 */
	public PrivacySetting getGlobalPrivacySetting() {


		PrivacySetting globalPrivacySetting = null;
		try{
			open();

			// Only the first row of tb_websites is read. The method returns null when the table is
			// empty or the read fails.
			Cursor mCursor = mDatabase.rawQuery("select * from tb_websites", null);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				String privacy = mCursor.getString(mCursor.getColumnIndex("attendee_privacy"));

				if (!TextUtils.isEmpty(privacy)) {
					globalPrivacySetting = new Gson().fromJson(privacy, PrivacySetting.class);
				} else {
					// An empty attendee_privacy falls back to a fixed JSON object with every
					// listed field set to "1"; getGlobalPrivacyString holds the same literal, so
					// both must be changed together.
					privacy = "{\"title\":\"1\",\"company_name\":\"1\",\"address_1\":\"1\",\"address_2\":\"1\",\"city\":\"1\",\"state\":\"1\",\"zip\":\"1\",\"country\":\"1\",\"website\":\"1\",\"email\":\"1\",\"office_phone\":\"1\"," +
							"\"phone\":\"1\",\"home_phone\":\"1\",\"other_phone\":\"1\",\"attendee_twitter_handle\":\"1\",\"linkedin_url\":\"1\",\"attendee_bio\":\"1\"}";
					globalPrivacySetting = new Gson().fromJson(privacy, PrivacySetting.class);
				}
			}
			if (mCursor != null) mCursor.close();
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());
		} finally {
			close();
		}
		return globalPrivacySetting;
	}

	/**
	 * Does the same lookup as getGlobalPrivacySetting but returns the JSON text: the column value,
	 * the fixed default when the column is empty, or null when tb_websites has no rows or the read
	 * fails.
	 */
	public String getGlobalPrivacyString() {
		String privacy = null;
		try{
			open();

			Cursor mCursor = mDatabase.rawQuery("select * from tb_websites", null);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				privacy = mCursor.getString(mCursor.getColumnIndex("attendee_privacy"));

				if (TextUtils.isEmpty(privacy)) {
					privacy = "{\"title\":\"1\",\"company_name\":\"1\",\"address_1\":\"1\",\"address_2\":\"1\",\"city\":\"1\",\"state\":\"1\",\"zip\":\"1\",\"country\":\"1\",\"website\":\"1\",\"email\":\"1\",\"office_phone\":\"1\"," +
							"\"phone\":\"1\",\"home_phone\":\"1\",\"other_phone\":\"1\",\"attendee_twitter_handle\":\"1\",\"linkedin_url\":\"1\",\"attendee_bio\":\"1\"}";
				}
			}
			if (mCursor != null) mCursor.close();
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());
		} finally {
			close();
		}
		return privacy;
	}

	/**
	 * Gets the related attendees.
	 *
	 * @param model
	 *            the userModel
	 * @return the related attendees
	 */
	public ArrayList<AttendeeModel> getRelatedAttendees(AttendeeModel model) {
		Gson gson = new Gson();

		ArrayList<AttendeeModel> result = new ArrayList<>();
		try {
			open();
			// Called after open() because getAttendeeInMyAttendee uses mDatabase without opening
			// it.
			ArrayList<String> attendees = getAttendeeInMyAttendee(model.getUserId().toString(),
					model.getWebsiteId().toString());
			// Joins through tb_attendee_interrelation, so the rows returned are the attendees
			// listed as related_attendee_id for the model's attendee id, limited to active,
			// visible ones and ordered by last name, then first name.
			QueryBuilder query = new QueryBuilder("SELECT a.*");
			query.addFrom("tb_attendees a");
			query.addJoin("JOIN tb_attendee_interrelation ai ON a.attendee_id = ai.related_attendee_id");
			query.appendAnd("a.is_active = '1'");
    	    query.appendAnd("a.is_visible = '1'");
    	    query.appendAnd("ai.attendee_id = ?");
			query.addOrder("last_name");
			query.addOrder("first_name");

			Cursor cursor = mDatabase.rawQuery(query.getQuery(), new String[] { Integer.toString(model.getAttendeeId())});
			result.addAll(parseAttendees(cursor, gson, attendees));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return result;
	}

	/**
	 * Checks for related attendees.
	 *
	 * @param model
	 *            the member
	 * @return true, if successful
	 */
	public boolean hasRelatedAttendees(AttendeeModel model) {
		boolean hasRelatedAttendees = false;
		try {
			open();
			// Uses the same join and filters as getRelatedAttendees, so the two methods agree on
			// whether any related attendee exists.
			QueryBuilder query = new QueryBuilder("SELECT a.attendee_id");
			query.addFrom("tb_attendees a");
			query.addJoin("JOIN tb_attendee_interrelation ai ON a.attendee_id = ai.related_attendee_id");
			query.appendAnd("a.is_active = '1'");
			query.appendAnd("a.is_visible = '1'");
			query.appendAnd("ai.attendee_id = ?");
			// Only existence matters, so a single row is enough.
			query.setLimit(1);

			Cursor cursor = mDatabase.rawQuery(query.getQuery(), new String[]{Integer.toString(model.getAttendeeId())});
			hasRelatedAttendees = cursor.getCount() > 0;
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return hasRelatedAttendees;
	}
	/**
	 * Reports whether tb_user_attendee_relation holds any row for attendeeId; the match is on
	 * attendee_id alone. The method returns false on error.
	 */
	public boolean isInMyShow(String userId, String attendeeId) {
		boolean bInUserContact = false;
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery(
					"SELECT * FROM tb_user_attendee_relation WHERE attendee_id=?;",
					new String[] { attendeeId });
			bInUserContact = ((cursor != null) && (cursor.getCount() > 0));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}

		return bInUserContact;
	}

	/**
	 * Ids of the attendees in My Contacts. Runs on the connection the caller has opened; like
	 * isInMyShow it reads every relation row, so the arguments do not narrow the result.
	 */
	private ArrayList<String> getAttendeeInMyAttendee(String userId, String websiteId) {
		ArrayList<String> attendeeIdList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery("SELECT attendee_id FROM tb_user_attendee_relation;", null);
			// moveToNext from the starting position visits every row. An empty table gives an
			// empty list, and a failed query gives an empty list after printing the error.
			while (cursor.moveToNext()) {
				attendeeIdList.add(cursor.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return attendeeIdList;
	}


	/**
	 * Maps a unique_attendee_id to the URI-decoded attendee_id of the first matching row, or ""
	 * when nothing matches or on error.
	 */
	public String getAttendeeID(String unique_id) {
		String id= "";
		try {
			open();
			Cursor cursor = mDatabase.rawQuery("select * from tb_attendees where unique_attendee_id= ?;", new String[] { unique_id });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				id = Uri.decode(cursor.getString(cursor.getColumnIndex("attendee_id")));
			}
			if (cursor != null) cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return id;
	}

	/**
	 * Returns the "messaging" value from the attendee's device_settings JSON as a string, so
	 * {"messaging":false} gives "false". It falls back to "true" when there is no active row, the
	 * column is empty, the JSON is invalid, or the key is missing, since JSONObject.getString
	 * throws for a missing key.
	 */
	public String getAttendeesMessageSetting(String account_id){

		String settings = "";
		try {
			open();
			Cursor cursor = mDatabase.rawQuery( "select device_settings from tb_attendees where is_active='1' and attendee_id=? ;", new String[] { account_id });
			if(cursor!=null && cursor.getCount()>0){
				cursor.moveToFirst();
				settings = cursor.getString(cursor.getColumnIndex("device_settings"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			close();
		}
		// Parsing happens after close(), since only the settings string is needed from the
		// database.
		if(!TextUtils.isEmpty(settings)){
			try {
				JSONObject object = new JSONObject(settings);
				String message_setting = object.getString("messaging");
				return message_setting;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return "true";
	}
	/**
	 * Returns the qrcode column for an active attendee id: "" when no row matches or on error, and
	 * null when the column itself is NULL.
	 */
	public String getAttendeesQrCode(String account_id){

		String qrcode = "";
		try {
			open();
			Cursor cursor = mDatabase.rawQuery( "select qrcode from tb_attendees where is_active='1' and attendee_id=? ;", new String[] { account_id });
			if(cursor!=null && cursor.getCount()>0){
				cursor.moveToFirst();
				qrcode = cursor.getString(cursor.getColumnIndex("qrcode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			close();
		}

		return qrcode;
	}

}

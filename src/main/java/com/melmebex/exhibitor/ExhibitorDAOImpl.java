/*
 * Reads and writes exhibitor data in a local SQLite store: exhibitor listings, logos, handouts,
 * floor-plan images, category lists, per-user notes, and the user-to-exhibitor relation behind "My
 * Booths". Every public method opens the database itself (open() or, for insertOperation and
 * getCountForMyBooth, relOpen()) and closes it in a finally block. The private helpers
 * getExhibitor, getExhibitorInMyBooths(String) and getExibitorImageName use mDatabase without
 * opening it, so they may only run inside such a bracket. getExhibitor maps a cursor row to an
 * ExhibitorModel, URL-decoding some fields, building a logo URL and flagging booth membership.
 * Database errors are caught inside each method, so callers get empty lists, false, zero or null
 * instead of an exception.
 */
package com.melmebex.exhibitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.common.ui.HandoutModel;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import android.database.SQLException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * @class_name ExhibitorDAOImpl
 * @description this class have all methods which required to fetch and update exhibitor data
 */
public class ExhibitorDAOImpl extends BaseDAOImpl<ExhibitorModel>{

	/**
	 * Log tag for the Logger.d calls below.
	 */
	public final String TAG = ExhibitorDAOImpl.class.getName();
	/**
	 * Kept to reach TBApplication for the current user and website ids, and TBConfiguration for
	 * logo paths.
	 */
	public Context mContext;
	public ExhibitorDAOImpl(Context context) {
		super(context);
		this.mContext = context;
	}
	
	//this filer category by category list
	private ArrayList<String> getCategoryList(String cats){
		// Splits a '|'-joined category value into trimmed, de-duplicated entries in first-seen
		// order, e.g. "Food | Drink|Food" gives [Food, Drink]; an empty segment such as in "a||b"
		// is kept as "".
		ArrayList<String> categories = new ArrayList<String>();
		// Decoding before the split means a URL-encoded separator also divides entries.
		cats = Uri.decode(cats);
		if(cats.contains("|")){
			String[] categoriesArr = cats.split("\\|");
			for(String category: categoriesArr){
				if(!categories.contains(category.trim()))
					categories.add(category.trim());
			}
		}else{
			if(!categories.contains(cats.trim()))
				categories.add(cats.trim());
		}
		return categories;
	}
	
	//this filer detail of exhibitor by cursor
	private ExhibitorModel getExhibitor(final Cursor c,final ArrayList<Integer> exhibitorInBooths){
		// Reads whichever row the cursor is currently on and never moves it, so the caller handles
		// positioning and iteration.
		ExhibitorModel exhibitior = new ExhibitorModel();
		exhibitior.setExhibitorName(c.getString(c.getColumnIndex("exhibitor_name")));
		exhibitior.setExhibitorSubName(c.getString(c.getColumnIndex("exhibitor_sub_name")));
		exhibitior.setExhibitorContactTitle(c.getString(c.getColumnIndex("exhibitor_contact_title")));
		exhibitior.setExhibitorId(c.getInt(c.getColumnIndex("exhibitor_id")));
		exhibitior.setExhibitorBooth(c.getString(c.getColumnIndex("exhibitor_booth")));
		exhibitior.setExhibitorFloorPlan(c.getString(c.getColumnIndex("exhibitor_floor_plan")));
		exhibitior.setCustom1(c.getString(c.getColumnIndex("custom1")));
		exhibitior.setCustom2(c.getString(c.getColumnIndex("custom2")));
		exhibitior.setFeaturedExhibitor(c.getString(c.getColumnIndex("featured_exhibitor")));
		exhibitior.setAdd1(c.getString(c.getColumnIndex("exhibitor_add1")));
		exhibitior.setAdd2(c.getString(c.getColumnIndex("exhibitor_add2")));
		exhibitior.setCity(c.getString(c.getColumnIndex("exhibitor_city")));
		exhibitior.setState(c.getString(c.getColumnIndex("exhibitor_state")));
		exhibitior.setCountry(c.getString(c.getColumnIndex("exhibitor_country")));
		exhibitior.setZip(c.getString(c.getColumnIndex("exhibitor_zip")));
		exhibitior.setTel(c.getString(c.getColumnIndex("exhibitor_tel")));
		exhibitior.setFax(c.getString(c.getColumnIndex("exhibitor_fax")));
		exhibitior.setExhibitorEmail(c.getString(c.getColumnIndex("exhibitor_email")));
		exhibitior.setExhibitorUrl(c.getString(c.getColumnIndex("exhibitor_url")));
		exhibitior.setExhibitorContactName(c.getString(c.getColumnIndex("exhibitor_contact_name")));
		exhibitior.setExhibitorLongDesc(c.getString(c.getColumnIndex("exhibitor_long_description")));
		exhibitior.setExhibitorShortDesc(c.getString(c.getColumnIndex("exhibitor_short_description")));
		exhibitior.setExhibitorKeywords(c.getString(c.getColumnIndex("exhibitor_keywords")));
		exhibitior.setSpecialOffers(c.getString(c.getColumnIndex("special_offers")));
		exhibitior.setExhibitorTypeId(c.getInt(c.getColumnIndex("exhibitor_type_id")));
		// Only the category and the four custom_field columns are URL-decoded; the other text
		// columns are returned as stored.
		exhibitior.setExhibitorCategory(Uri.decode(c.getString(c.getColumnIndex("exhibitor_category"))));
		exhibitior.setCustomField1(Uri.decode(c.getString(c.getColumnIndex("custom_field1"))));
		exhibitior.setCustomField2(Uri.decode(c.getString(c.getColumnIndex("custom_field2"))));
		exhibitior.setCustomField3(Uri.decode(c.getString(c.getColumnIndex("custom_field3"))));
		exhibitior.setCustomField4(Uri.decode(c.getString(c.getColumnIndex("custom_field4"))));
		// Runs a second query on mDatabase for the logo, so the database must still be open here.
		String fileName = getExibitorImageName(c.getString(c.getColumnIndex("exhibitor_id")));
		if(!TextUtils.isEmpty(fileName)){
			// A stored name containing "http" is taken as a full URL; any other name is appended
			// to the configured base path and large-logo folder. When there is no active logo, the
			// image URL is left unset.
			if(fileName.contains("http")){
				exhibitior.setImageURL(fileName);
			}else{
				exhibitior.setImageURL(TBConfiguration.getInstence(mContext).getPathConfig().getBase_path()+TBConfiguration.getInstence(mContext).getPathConfig().getExhibitor_logo_large()+fileName);
			}
		}
		// Passing null, as the global search and floor-plan lookup do, marks every exhibitor as
		// not in My Show.
		if(exhibitorInBooths!=null && exhibitorInBooths.contains(exhibitior.getExhibitorId())){
			exhibitior.setInMyShow(true);
		}else{
			exhibitior.setInMyShow(false);
		}
		return exhibitior;
	}
	
	/**
	 * @methodName : insertOperation
	 * @description : this method is used to insert the operation it will as an Arguments Table Name,Operation Name,Operation Value,Operation Status,User ID
	 */
	public void insertOperation(final String Table,final String Operation,
			final String Value,final String Status,final String UserID) {
		// Writes one row into the caller-named table: the Operation argument names the column that
		// receives Value, alongside flag and user_id. It uses the rel database handle, not
		// mDatabase.
		try{
			relOpen();
			ContentValues cv=new ContentValues();
			cv.put(Operation, Value);
			cv.put("flag", Status);
			cv.put("user_id", UserID);
			// insert reports a constraint failure through its return value rather than an
			// SQLException.
			mRelDatabase.insert(Table, null, cv);

		}catch(SQLException exp){
			exp.printStackTrace();

		}finally{
			relClose();
		}
	}
	
	/**
	 * @methodName : addExhibitorToMyBooth
	 * @description : this method is used to add the exhibitor to booth
	 */
	public void addExhibitorToMyBooth(ExhibitorModel model){
		try{
			// Opening comes first because mDatabase is only usable between open() and close(). The
			// finally block closes it even when the insert fails.
			open();
			mDatabase.execSQL("insert into tb_user_exhibitor_relation (user_id, exhibitor_id) values (?,?) ;",
					new Object[]{String.valueOf(model.getUserId()), model.getExhibitorId().toString()});
		}catch(SQLException exp){
			exp.printStackTrace();

		}finally{
			close();
		}
	}
	
	//this is used to remove exhibitor form my booth
	public void removeExhibitorFromMyBooths(ExhibitorModel model){
		try{
			open();
			// Deletes every relation row for this user and exhibitor pair, however many there are.
			mDatabase.execSQL("delete from tb_user_exhibitor_relation where user_id = ? and exhibitor_id = ? ;",
					new Object[]{String.valueOf(model.getUserId()), String.valueOf(model.getExhibitorId())});
		}catch(SQLException exp){
			exp.printStackTrace();

		}finally{
			close();
		}
	}
	
	/**
	 * @methodName : isInMyShow
	 * @description : this method is used to fetch the status of my show details of the particular Exhibitor or product
	 */
	public boolean isInMyShow(String userid, String exhibitorId){
		// Returns true when at least one relation row links the user to the exhibitor. Errors and
		// the no-match case both give false.
		Cursor cursor = null;
		boolean result = false;
		try {
			open();
			cursor =  mDatabase.rawQuery("SELECT * FROM tb_user_exhibitor_relation WHERE user_id=? and exhibitor_id=?;",
					new String[]{userid,exhibitorId});
			if(cursor != null && cursor.getCount() > 0){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			close();
		}
		return result;
	}
	
	/**
	 * @methodName : getExhibitorInMyBooths
	 * @description : this method is used to fetch the ids of the exhibitors which exist in My Booths
	 */
	private ArrayList<Integer> getExhibitorInMyBooths(String userId){
		// Has no open()/close() of its own; it relies on getContent having opened mDatabase.
		// Column 0 is exhibitor_id, and the result is empty when the user has no rows or the query
		// fails.
		ArrayList<Integer> exhibitorIds = new ArrayList<Integer>();
		try{
			Cursor cursor = mDatabase.rawQuery("SELECT exhibitor_id FROM tb_user_exhibitor_relation WHERE user_id=?;", new String[]{userId});
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					exhibitorIds.add(cursor.getInt(0));
					cursor.moveToNext();
				}
			}
			if(cursor != null)
				cursor.close();
		}catch(Exception exp){
			exp.printStackTrace();
		}
		return exhibitorIds;
	}
	
	
	//this method is used here to get the image name 
	private String getExibitorImageName(String exhibitorId){
		String exhibitorImage = "";
		Cursor cursor = null;
		try {
			// Considers only active logos. If several match, the first row returned is used, and
			// "" is returned when none exist, which getExhibitor treats as no logo.
			cursor = mDatabase.query("tb_exhibitor_logo", new String[]{"logo_file_name"}, "is_active=1 and exhibitor_id =?", new String[]{exhibitorId}, null, null, null);
			if(cursor!=null && cursor.getCount() > 0){
				cursor.moveToFirst();
				exhibitorImage = cursor.getString(cursor.getColumnIndex("logo_file_name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return exhibitorImage;
	}
	
	//this method used to count for my booth 
	public int getCountForMyBooth(){
		int count = 0;
		try{
			// Takes the user id from the application object rather than from an argument, and
			// counts through the rel handle.
			TBApplication tbApplication = (TBApplication) mContext.getApplicationContext();
			String userId = tbApplication.getUserId_2();
			relOpen();
			String getAvailableRecord = "select count(*) count from tb_user_exhibitor_relation WHERE user_id = "+userId;
			Cursor c = mRelDatabase.rawQuery(getAvailableRecord, null);
			if(c!=null && c.getCount() > 0){
				c.moveToFirst();
				// The value is read by the "count" alias given in the SQL; 0 is returned on error
				// or when no rows exist.
				count = c.getInt(c.getColumnIndex("count"));
			}
			if(c != null)
				c.close();
			
		}catch(Exception exp){
			exp.printStackTrace();
		}finally{
			relClose();
		}
		return count;
	}

	
	/**
	 * @methodName : getContent(Basic query to fetch details )
	 * @description : this method used to get exhibitor list by ExhibitorModel object
	 */
	@Override
	public ArrayList<ExhibitorModel> getContent(ExhibitorModel model) {
		ArrayList<ExhibitorModel> exhibitors = new ArrayList<ExhibitorModel>();
		Cursor cursor = null;
		try {
			open();
			// Loads the user's booth ids once on the already-open handle, so flagging each row
			// later needs no extra query.
			ArrayList<Integer> exhibitorInBooths = getExhibitorInMyBooths(model.getUserId());
			// Null or empty filters are normalised to "" so the equality checks below never see
			// null.
			String category = TextUtils.isEmpty(model.getExhibitorCategory())?"":model.getExhibitorCategory();
			String filter2 = TextUtils.isEmpty(model.getFilter2())?"":model.getFilter2();
			String filter3 = TextUtils.isEmpty(model.getFilter3())?"":model.getFilter3();
			// SQL narrows rows only by active status, website and exhibitor type; the category
			// filter is applied in Java row by row, after URL decoding.
			String query = "select * from tb_exhibitor where is_active='1' and website_id =? and exhibitor_type_id = '"+model.getExhibitorTypeId()+"'";
			query = query + " order by exhibitor_name COLLATE NOCASE ";

			Logger.d(TAG, query);
			cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(model.getWebsiteId())});
			Logger.d(TAG, "Cursor Size: " + cursor.getCount());

			if(cursor!=null && cursor.getCount() >0){
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					// If category, filter2 and filter3 are all empty or "All", every row is kept.
					// Otherwise the row is matched against the category alone, and filter2 and
					// filter3 take no part in the match. For example, category "" with filter2 "X"
					// gives filterArray [""], which matches only an exhibitor whose category list
					// holds an empty entry.
					if((TextUtils.isEmpty(category) || category.equals("All")) && (TextUtils.isEmpty(filter2) || filter2.equals("All")) && (TextUtils.isEmpty(filter3) || filter3.equals("All"))){
						exhibitors.add(getExhibitor(cursor,exhibitorInBooths));
					}else{
						String exhibitorCategory = cursor.getString(cursor.getColumnIndex("exhibitor_category"));

						ArrayList<String> filterArray = new ArrayList<String>();
						// A row with an empty category never passes a non-"All" filter.
						if(!TextUtils.isEmpty(exhibitorCategory)){
							Logger.d(TAG, "Category: S" + exhibitorCategory);
							// The selected category may itself be '|'-joined. For example, the
							// filter "Food|Drink" against the stored value "Drink|Tools" matches
							// on Drink. The filter side is split here without URL decoding, while
							// the exhibitor side goes through getCategoryList.
							if(category.contains("|")){
								String[] categoriesArr = category.split("\\|");
								for(String exhibCategory: categoriesArr){
									filterArray.add(exhibCategory.trim());
								}
							}else{
								filterArray.add(category);
							}

							ArrayList<String> currentExhibitCategory = getCategoryList(exhibitorCategory);
							for(String filterString: filterArray){
								if(currentExhibitCategory.contains(filterString.trim())){
									exhibitors.add(getExhibitor(cursor,exhibitorInBooths));
									// Stops at the first matching category so an exhibitor that
									// matches several filters is added only once.
									break;
								}
							}
						}
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			close();
		}
		return exhibitors;
	}

	/**
	 * @methodName : isHandout
	 * @description : this method is used check for the availability of the handouts
	 */
	public boolean isHandout(String exhibitorId, String website_id) {
		// True when at least one active handout exists for this exhibitor and website. The cursor
		// is only checked for rows, not read.
		boolean result = false;
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery("select * from tb_exhibitor_handouts where is_active='1' and website_id = ?  and exhibitor_id="+exhibitorId+" order by order_index;",
					new String[]{website_id});
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
			close();
		}
		return result;
	}
	
	/**
	 * @methodName : getExhibitorHandout
	 * @description : this method is used fetch the handout details of the exhibitor
	 */
	public ArrayList<HandoutModel> getExhibitorHandout(String exhibitorId,String websiteId){
		ArrayList<HandoutModel> handouts = new ArrayList<HandoutModel>();
		Cursor cursor = null;
		try {
			open();
			// Uses the same selection as isHandout, so the two methods agree on which handouts
			// exist. The rows come back in order_index order.
			String query = "select * from tb_exhibitor_handouts where is_active='1' and website_id = ?  and exhibitor_id="+exhibitorId+" order by order_index;";
			cursor = mDatabase.rawQuery(query, new String[]{websiteId});
			if(cursor!=null && cursor.getCount() >0){
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					// Each active handout row becomes one HandoutModel in the returned list.
					HandoutModel handout = new HandoutModel();
					handout.setId(cursor.getString(cursor.getColumnIndex("handout_id")));
					handout.setLink(cursor.getString(cursor.getColumnIndex("is_pdf")));
					handout.setTitle(cursor.getString(cursor.getColumnIndex("handout_name")));
					handout.setIsPdf(cursor.getString(cursor.getColumnIndex("is_pdf")));
					handout.setHandoutFileName(cursor.getString(cursor.getColumnIndex("handout_file_name")));
					handouts.add(handout);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			close();
		}
		
		return handouts;
		
	}
	
	/**
	 * @methodName : getFloorPlanDetail
	 * @description : this method is used to fetch the Floor Plan Details
	 */
	public ArrayList<ArtworkImageModel> getFloorPlanDetail(String floorPlanName) {
		ArrayList<ArtworkImageModel> floorplans = new ArrayList<ArtworkImageModel>();
		Cursor cursor = null;
		try {
			open();
			// With a null or empty name, the query stays "" and nothing is run, so an empty list
			// comes back.
			String query = "";
			if(!TextUtils.isEmpty(floorPlanName)){
				// Only verified images are returned whose image_type contains "floor_plan"
				// anywhere.
				query = "select * from tb_artwork_images where image_type LIKE '%floor_plan%' and is_verified=1 and floor_plan_name=? order by order_index,floor_plan_name;";
			}
			if(!TextUtils.isEmpty(query)){
				cursor = mDatabase.rawQuery(query, new String[]{floorPlanName});
				if(cursor!=null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					while(!cursor.isAfterLast())
					{
						ArtworkImageModel newImage = new ArtworkImageModel();
						newImage.setArtwork_image_id(cursor.getInt(cursor.getColumnIndex("artwork_image_id")));
						newImage.setWebsite_id(cursor.getInt(cursor.getColumnIndex("website_id")));
						newImage.setImage_name(cursor.getString(cursor.getColumnIndex("image_name")));
						newImage.setBanner_link(cursor.getString(cursor.getColumnIndex("banner_link")));
						newImage.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
						// Filled from the argument, since the WHERE clause already limits rows to
						// this name.
						newImage.setFloor_plan_name(floorPlanName);
						floorplans.add(newImage);
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			Logger.d(TAG, e.getMessage());
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
			close();
		}
		return floorplans;
	}


	/**
	 * @methodName : getCategoriesList
	 * @description : this method is used to fetch the categories details
	 */
	public ArrayList<String> getCategoriesList(int type, String websiteId) {
		ArrayList<String> categories = new ArrayList<String>();
		Cursor cursor = null;
		try {
			open();
			// Picks the column to list. Type 1 uses custom3 and type 2 uses exhibitor_state; 0 and
			// any other value use exhibitor_category. The column name always comes from this fixed
			// set, never from caller text.
			if(type != 0){
				String columnName = "exhibitor_category";
				switch (type) {
				case 1:
					columnName = "custom3";
					break;
				case 2:
					columnName = "exhibitor_state";
					break;
				default:
					break;
				}
				// DISTINCT works on the raw stored strings, so values repeated inside different
				// '|'-joined cells are de-duplicated later in Java.
				cursor = mDatabase.rawQuery("select distinct "+columnName+" from tb_exhibitor where is_active='1' and website_id = ? and "+columnName+"<>'' order by "+columnName+" COLLATE NOCASE;", new String[]{websiteId});
			}else{
				cursor = mDatabase.rawQuery("select distinct exhibitor_category from tb_exhibitor where is_active='1' and website_id = ? and exhibitor_category<>'' order by exhibitor_category COLLATE NOCASE;", new String[]{websiteId});
			}

			if(cursor!=null && cursor.getCount() > 0){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// Each value is decoded, then split on '|' and trimmed. In the split branch,
					// empty pieces are dropped and duplicates skipped.
					String temp = Uri.decode(cursor.getString(0));
					if(temp.contains("|")){
						String[] temp1 = temp.split("\\|");
						for(String str:temp1) {
							if(!"".equalsIgnoreCase(str.trim())){
								if(!categories.contains(str.trim())){
									categories.add(str.trim());
								}
							}
						}
					}else{
						if(!categories.contains(temp.trim()))
							categories.add(temp.trim());
					}
					cursor.moveToNext();
				}
			}
			// Java's natural string order is case-sensitive, unlike the NOCASE order in the SQL.
			// For example, rows "Food|Drink" and "drink" give [Drink, Food, drink].
			Collections.sort(categories);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
			close();
		}
		return categories;
	}
	
	/**
	 * @methodName : editExhibitorNotes
	 * @description : this method is used to edit the notes of the user */
	public void editExhibitorNotes(ExhibitorModel model){
		// Works as an upsert: it counts the existing notes for this exhibitor and user, then
		// updates them if any exist and inserts otherwise.
		Cursor cursornote=null;
		int count=0;
		try{
			ContentValues values = new ContentValues();
			open();
			cursornote=mDatabase.rawQuery("select count(*) from tb_user_exhibitor_notes where exhibitor_id=? and user_id =?;", new String[]{model.getExhibitorId().toString(),model.getUserId()});

			if(cursornote!=null && cursornote.getCount()>0){
				cursornote.moveToFirst();
				count=cursornote.getInt(0);
			}
			values.put("exhibitor_id", model.getExhibitorId().toString());
			values.put("user_id", model.getUserId().toString());
			// The note text travels in the model's exhibitor-name field.
			values.put("exhibitor_notes", model.getExhibitorName());
			// A failed count query leaves count at 0, which takes the insert path.
			if(count!=0){
				mDatabase.update("tb_user_exhibitor_notes", values, "user_id=? and exhibitor_id=?", new String[]{model.getUserId(), model.getExhibitorId().toString()});	
			}else{
				mDatabase.insert("tb_user_exhibitor_notes", null, values);
			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursornote!=null){
				cursornote.close();
			}
			close();
		}
	}
	
	/**
	 * @methodName : getExhibitorsNotes
	 * @description : this method is used to fetch the notes of the user for particular exhibitor */
	public String getExhibitorsNotes(ExhibitorModel model) {
		Cursor cursornote=null;
		// Stays null when there is no note or the query fails. If several rows exist, the first
		// one is returned.
		String note = null;
		try{
			open();
			cursornote=mDatabase.rawQuery("select exhibitor_notes from tb_user_exhibitor_notes where exhibitor_id=? and user_id =?;", new String[]{String.valueOf(model.getExhibitorId()),model.getUserId()});
			if(cursornote!=null && cursornote.getCount()>0){
				cursornote.moveToFirst();
				note = cursornote.getString(cursornote.getColumnIndex("exhibitor_notes"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursornote != null)
				cursornote.close();
			close();
		}
		return note;
	}

//this method is used to get the Global Content
	/**
	 * @methodName : getGlobalContent
	 * @description : this method is used to fetch the Global Content List as per the search query.
	 */
	public ArrayList<ExhibitorModel> getGlobalContent(ExhibitorModel exhibitor) {
		ArrayList<ExhibitorModel> exhibitors=new ArrayList<ExhibitorModel>();
		String queryString = exhibitor.getExhibitorName();
		// A null term becomes "". The term is trimmed, passed through TBUtils.dummyEncodeData1 and
		// wrapped in '%' so LIKE matches it anywhere in a column. An empty term gives "%%", which
		// matches any non-null value.
		queryString = "%" + TBUtils.dummyEncodeData1(TextUtils.isEmpty(queryString) ? "" : queryString.trim()) + "%";
		Cursor cursor = null;
		String query = "";
		try{
			open();
			// A row matches if any of the listed text columns contains the pattern, within the
			// active exhibitors of the given type. Results are ordered by name regardless of case.
			query = "select * from tb_exhibitor WHERE website_id=? AND " +
					"is_active=1  AND exhibitor_type_id = '"+exhibitor.getExhibitorTypeId()+"' AND (exhibitor_name like ?" +
					" OR exhibitor_booth like ? OR exhibitor_category LIKE ? OR exhibitor_sub_name like ? OR exhibitor_keywords like ?" +
					" OR exhibitor_short_description like ? OR exhibitor_long_description like ? " +
					" OR exhibitor_contact_name like ? " +
					" OR exhibitor_contact_title like ? OR exhibitor_city like ? OR exhibitor_state like ? "+
					" OR exhibitor_zip like ? " +
					" OR exhibitor_country like ? OR special_offers like ?) " +
					" ORDER BY exhibitor_name COLLATE NOCASE;";

			Logger.d(TAG, "Query" + query);
			TBApplication tbApplication = (TBApplication) mContext.getApplicationContext();
			// The website id comes from the application object, not from the passed model.
			String webSiteId = tbApplication.getmWebsiteId();
			Logger.d(TAG, "Website Id" + webSiteId);
			// Every LIKE placeholder takes the same pattern; only the first argument is the
			// website id.
			cursor = mDatabase.rawQuery(query,new String[]{webSiteId, queryString,
					queryString,queryString,queryString,
					queryString,queryString,queryString,queryString,queryString,
					queryString,queryString,queryString,queryString,queryString});

			if(cursor!=null && cursor.getCount() >0){
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					// Passing null skips the booth lookup, so these results always carry inMyShow
					// false.
					exhibitors.add(getExhibitor(cursor,null));
					cursor.moveToNext();
				}
			}
		}catch(Exception e){
			Logger.d(TAG, e.getLocalizedMessage());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			close();
		}
		return exhibitors;
	}
	
	

	/**
	 * @methodName : getExhibitordetailForFloorplan
	 * @description : this method is used for fetch the exhibitor detail by booth pattern and floor plan . 
	 */
	public ExhibitorModel getExhibitordetailForFloorplan(String booth, String floorPlan){
		ExhibitorModel exhibitor = null;
		Cursor cursor = null;
		try {
			String query = null;
			open();
			// The booth argument is used directly as a LIKE pattern, so any wildcards are up to
			// the caller. Exhibitor type is not filtered here.
			query = "select * from tb_exhibitor WHERE " +
					"website_id=? AND is_active=1  AND (exhibitor_booth like ? ) " +
					"AND exhibitor_floor_plan=? ORDER BY exhibitor_name COLLATE NOCASE;";
			Logger.d(TAG, "Query" + query);
			TBApplication tbApplication = (TBApplication) mContext.getApplicationContext();
			String webSiteId = tbApplication.getmWebsiteId();
			Logger.d(TAG, "Website Id" + webSiteId);
			cursor = mDatabase.rawQuery(query,new String[]{webSiteId, booth,floorPlan});
			if(cursor!=null && cursor.getCount() >0){
				cursor.moveToFirst();
				// Only the first row by name is mapped. Null is returned when nothing matches or
				// the query fails.
				exhibitor = getExhibitor(cursor,null);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Logger.d(TAG, e.getLocalizedMessage());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			close();
		}
		return exhibitor;
	}
	
	
	//this method is used here to fetch the content of the exhibitor which exists in my booths
	public ArrayList<ExhibitorModel> getExhibitorInMyBooths(ArrayList<ExhibitorModel> sessions,boolean sortAZ, String websiteId, String userId) {
		// Empties the caller's list and refills it; the same list object is returned.
		sessions.clear();
		Cursor cursor = null;
		try {
			open();
			// The subquery limits rows to exhibitors this user has added. There is no ORDER BY, so
			// row order is whatever SQLite returns.
			String query = "select * from tb_exhibitor WHERE is_active='1' and website_id=? AND exhibitor_id IN (SELECT exhibitor_id FROM tb_user_exhibitor_relation WHERE user_id=?);";
			Logger.d(TAG, query);
			cursor = mDatabase.rawQuery(query, new String[]{websiteId,userId});
			Logger.d(TAG, "Cursor Size: " + cursor.getCount());
			if(cursor != null && cursor.getCount()> 0){
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					// Maps the row the same way getExhibitor does, except that inMyShow is not
					// set, even though every row here comes from the user's booth relation.
					ExhibitorModel exhibitior = new ExhibitorModel();
					exhibitior.setExhibitorName(cursor.getString(cursor.getColumnIndex("exhibitor_name")));
					exhibitior.setExhibitorSubName(cursor.getString(cursor.getColumnIndex("exhibitor_sub_name")));
					exhibitior.setExhibitorContactTitle(cursor.getString(cursor.getColumnIndex("exhibitor_contact_title")));
					exhibitior.setExhibitorId(cursor.getInt(cursor.getColumnIndex("exhibitor_id")));
					exhibitior.setExhibitorBooth(cursor.getString(cursor.getColumnIndex("exhibitor_booth")));
					exhibitior.setExhibitorFloorPlan(cursor.getString(cursor.getColumnIndex("exhibitor_floor_plan")));
					exhibitior.setCustom1(cursor.getString(cursor.getColumnIndex("custom1")));
					exhibitior.setCustom2(cursor.getString(cursor.getColumnIndex("custom2")));
					exhibitior.setFeaturedExhibitor(cursor.getString(cursor.getColumnIndex("featured_exhibitor")));
					exhibitior.setAdd1(cursor.getString(cursor.getColumnIndex("exhibitor_add1")));
					exhibitior.setAdd2(cursor.getString(cursor.getColumnIndex("exhibitor_add2")));
					exhibitior.setCity(cursor.getString(cursor.getColumnIndex("exhibitor_city")));
					exhibitior.setState(cursor.getString(cursor.getColumnIndex("exhibitor_state")));
					exhibitior.setCountry(cursor.getString(cursor.getColumnIndex("exhibitor_country")));
					exhibitior.setZip(cursor.getString(cursor.getColumnIndex("exhibitor_zip")));
					exhibitior.setTel(cursor.getString(cursor.getColumnIndex("exhibitor_tel")));
					exhibitior.setFax(cursor.getString(cursor.getColumnIndex("exhibitor_fax")));
					exhibitior.setExhibitorEmail(cursor.getString(cursor.getColumnIndex("exhibitor_email")));
					exhibitior.setExhibitorUrl(cursor.getString(cursor.getColumnIndex("exhibitor_url")));
					exhibitior.setExhibitorContactName(cursor.getString(cursor.getColumnIndex("exhibitor_contact_name")));
					exhibitior.setExhibitorContactTitle(cursor.getString(cursor.getColumnIndex("exhibitor_contact_title")));
					exhibitior.setExhibitorLongDesc(cursor.getString(cursor.getColumnIndex("exhibitor_long_description")));
					exhibitior.setExhibitorShortDesc(cursor.getString(cursor.getColumnIndex("exhibitor_short_description")));
					exhibitior.setExhibitorKeywords(cursor.getString(cursor.getColumnIndex("exhibitor_keywords")));
					exhibitior.setSpecialOffers(cursor.getString(cursor.getColumnIndex("special_offers")));
					exhibitior.setExhibitorCategory(Uri.decode(cursor.getString(cursor.getColumnIndex("exhibitor_category"))));
					exhibitior.setCustomField1(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field1"))));
					exhibitior.setCustomField2(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field2"))));
					exhibitior.setCustomField3(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field3"))));
					exhibitior.setCustomField4(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field4"))));
					exhibitior.setExhibitorTypeId(cursor.getInt(cursor.getColumnIndex("exhibitor_type_id")));
					// The logo lookup needs mDatabase open, which holds because it runs inside
					// this method's open()/close() bracket.
					String fileName = getExibitorImageName(cursor.getString(cursor.getColumnIndex("exhibitor_id")));
					if(!TextUtils.isEmpty(fileName)){
						if(fileName.contains("http")){
							exhibitior.setImageURL(fileName);
						}else{
							exhibitior.setImageURL(TBConfiguration.getInstence(mContext).getPathConfig().getBase_path()+TBConfiguration.getInstence(mContext).getPathConfig().getExhibitor_logo_large()+fileName);
						}
					}
					sessions.add(exhibitior);
					cursor.moveToNext();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
			close();
		}
		return sessions;

	}

}

/*
 * Loads photo gallery rows from the local database into PhotoModel objects, and decides whether
 * photo upload is hidden for the current user. Each public method opens the inherited database
 * connection and runs one raw query. It then closes both the cursor and the connection in a
 * finally block, so each call stands alone. Row mapping goes through createPhotoFromCursor, which
 * turns stored file names into full image and thumbnail paths from the path settings.
 */
package com.melmebex.photogallary;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import android.database.SQLException;
import java.util.ArrayList;

public class PhotoGalleryDAOImpl extends BaseDAOImpl<PhotoModel> {

	public PhotoGalleryDAOImpl(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Expects the cursor to be already positioned on a row. Both paths use the same stored file
	 * name and differ only in the folder: base path + gallery folder + name for the image, and
	 * base path + thumbnail folder + name for the thumbnail.
	 */
	private PhotoModel createPhotoFromCursor(Cursor cursor) {
		PhotoModel model = new PhotoModel();
		model.setPhoto_id(cursor
				.getInt(cursor.getColumnIndex("photo_id")));
		model.setUser_id(cursor.getInt(cursor
				.getColumnIndex("user_id")));
		model.setPic_filename(TBConfiguration.getInstence(mContext).getPathConfig()
				.getBase_path()
				+ TBConfiguration.getInstence(mContext).getPathConfig().getPhoto_gallary()
				+ cursor.getString(cursor
						.getColumnIndex("pic_filename")));
		model.setThumbURL(TBConfiguration.getInstence(mContext).getPathConfig()
				.getBase_path()
				+ TBConfiguration.getInstence(mContext).getPathConfig().getPhoto_gallary_thumb()
				+ cursor.getString(cursor
						.getColumnIndex("pic_filename")));
		return model;
	}

	/**
	 * Checks whether any of the user's groups is in the "|"-separated list of
	 * groups for which photo upload is hidden.
	 */
	public boolean isUploadDisabledForUser() {
		boolean isDisabed = false;
		Cursor cursor = null;
		try {
			open();
			String query = "select custom1 from tb_customization where fieldType='HidePhotoUploadForUsergroup'";
			cursor = mDatabase.rawQuery(query, null);
			// Only the first row's custom1 value is used.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String disabledGroups = cursor.getString(cursor
						.getColumnIndex("custom1"));
				// An empty list means nothing is hidden; the finally block still closes the cursor
				// and the connection.
				if (TextUtils.isEmpty(disabledGroups))
					return false;
				String userGrpId = TBUtils.getPreferences(
						"user_group", "", mContext);
				Logger.d(getClass().getName(), "UserGrp: " + userGrpId);
				Logger.d(getClass().getName(), "DisGrp: " + disabledGroups);
				// There are four cases, chosen by whether each side holds several '|'-separated
				// groups, and matching ignores case. Example: disabled 'Guest|Staff' and user
				// group 'staff' take the second branch, match 'Staff' and give true.
				if (disabledGroups.contains("|") && userGrpId.contains("|")) {
					String[] disableGrp = disabledGroups.split("\\|");
					String[] userGroups = userGrpId.split("\\|");
					for (String discName : disableGrp) {
						for (String usrname : userGroups) {
							if (discName.equalsIgnoreCase(usrname.trim())) {
								isDisabed = true;
								// This break leaves only the inner loop; the outer loop keeps
								// scanning, but the result stays true.
								break;
							}
						}
					}
				} else if (disabledGroups.contains("|")
						&& !userGrpId.contains("|")) {
					String[] disableGrp = disabledGroups.split("\\|");
					for (String discName : disableGrp) {
						if (userGrpId.equalsIgnoreCase(discName.trim())) {
							isDisabed = true;
							break;
						}
					}
				} else if (!disabledGroups.contains("|")
						&& userGrpId.contains("|")) {
					String[] userGroups = userGrpId.split("\\|");
					for (String usrname : userGroups) {
						if (disabledGroups.equalsIgnoreCase(usrname.trim())) {
							isDisabed = true;
							break;
						}
					}
				} else if (disabledGroups.equalsIgnoreCase(userGrpId.trim())) {
					isDisabed = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return isDisabed;
	}

	@Override
	public ArrayList<PhotoModel> getContent(PhotoModel content) {
		ArrayList<PhotoModel> resultList = new ArrayList<PhotoModel>();
		Cursor cursor = null;
		try {
			open();
			// Only active photos are returned, with the most recently updated first.
			String selectQuery = "select * from tb_photo_gallery where is_active = 1 order by updated_date DESC;";
			cursor = mDatabase.rawQuery(selectQuery, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					resultList.add(createPhotoFromCursor(cursor));
					cursor.moveToNext();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return resultList;
	}
}

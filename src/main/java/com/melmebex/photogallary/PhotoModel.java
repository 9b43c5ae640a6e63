/*
 * Holds one gallery photo's ids, full image path and thumbnail path, plus a selection flag for the
 * grid. The fields are public and are also exposed through getters and setters.
 */
package com.melmebex.photogallary;

public class PhotoModel {
	
	public int photo_id;
	public int user_id;
	public String pic_filename;
	public String thumbURL;
	/**
	 * Starts unselected and is toggled through setSelected.
	 */
	public boolean isSelected = false;

	public int getPhoto_id() {
		return photo_id;
	}

	public String getPic_filename() {
		return pic_filename;
	}

	public String getThumbURL() {
		return thumbURL;
	}

	public int getUser_id() {
		return user_id;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}

	public void setPic_filename(String pic_filename) {
		this.pic_filename = pic_filename;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setThumbURL(String thumbURL) {
		this.thumbURL = thumbURL;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}

/*
 * Holds one artwork or banner row in public fields, with matching getters and setters, so callers
 * may use either.
 */
package com.melmebex.artwork;

public class ArtworkImageModel {

	public int getArtwork_image_id() {
		return artwork_image_id;
	}

	public void setArtwork_image_id(int artwork_image_id) {
		this.artwork_image_id = artwork_image_id;
	}

	public int getWebsite_id() {
		return website_id;
	}

	public void setWebsite_id(int website_id) {
		this.website_id = website_id;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public String getImage_type() {
		return image_type;
	}

	public void setImage_type(String image_type) {
		this.image_type = image_type;
	}

	public String getWidth_height() {
		return width_height;
	}

	public void setWidth_height(String width_height) {
		this.width_height = width_height;
	}

	public String getFloor_plan_name() {
		return floor_plan_name;
	}

	public void setFloor_plan_name(String floor_plan_name) {
		this.floor_plan_name = floor_plan_name;
	}

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	public String getCsv_file_name() {
		return csv_file_name;
	}

	public void setCsv_file_name(String csv_file_name) {
		this.csv_file_name = csv_file_name;
	}

	public String getBanner_link() {
		return banner_link;
	}

	public void setBanner_link(String banner_link) {
		this.banner_link = banner_link;
	}

	public String getBanner_name() {
		return banner_name;
	}

	public void setBanner_name(String banner_name) {
		this.banner_name = banner_name;
	}

	public int getOrder_index() {
		return order_index;
	}

	public void setOrder_index(int order_index) {
		this.order_index = order_index;
	}

	public int getIs_verified() {
		return is_verified;
	}

	public void setIs_verified(int is_verified) {
		this.is_verified = is_verified;
	}

	public int artwork_image_id;

	public int website_id;

	public String device_type;

	public String image_type;

	public String width_height;

	/**
	 * AdvertiseObservable reads this as the ad's scheduled date in yyyy-MM-dd form and splits it
	 * on dashes into year, month and day.
	 */
	public String floor_plan_name;

	public String image_name;

	public String csv_file_name;

	public int order_index;

	/**
	 * AdvertiseObservable reads this as the time-zone abbreviation of the scheduled time, such as
	 * PST or CEST, compared case-insensitively.
	 */
	public String banner_link;

	/**
	 * AdvertiseObservable reads this as the scheduled time in HH:mm form. Joined with image_name
	 * and floor_plan_name, its text gives the key checked against the shown-ads preference.
	 */
	public String banner_name;

	public int is_verified;

}

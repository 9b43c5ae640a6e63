/*
 * Carries one attendee's profile between storage, JSON and the list and detail screens as a
 * mutable bean: every field is public and also has a plain getter and setter, and none of them
 * validate or convert values. Fields marked @Expose are the ones a Gson built with
 * excludeFieldsWithoutExposeAnnotation would read or write. A default Gson, as used when the list
 * adapter passes a model to the detail screen, serializes every non-transient field, including the
 * unmarked ones. Most values are strings, including flag-like fields such as is_visible and
 * removePhoto, so their meaning rests on the text callers store.
 */
package com.melmebex.attendee;

import com.google.gson.annotations.Expose;
import com.melmebex.myprofile.PrivacySetting;

public class AttendeeModel {
	/**
	 * Integer, so it can be null. The list adapter compares it with -1 by unboxing, so it must be
	 * set before a row is bound. In that adapter, -1 marks an entry with no detail record.
	 */
	public Integer attendee_id; 
	@Expose 
	public String attendee_type;
	@Expose
	public String filter_type;
	@Expose
	public String sort_type;
	@Expose
	public String first_name;
	@Expose
	public String email;
	@Expose
	public String country;
	@Expose
	public String company_name;
	@Expose
	public String photo_name;
	@Expose
	public String title;
	@Expose
	public String industry1;
	@Expose
	public String industry2;
	@Expose
	public String industry3;
	@Expose
	public String city;
	@Expose
	public String address1;
	@Expose
	public String address2;
	@Expose
	public String state;
	@Expose
	public String zip;
	
	@Expose
	public String phone;
	
	@Expose
	public String fax;
	
	@Expose
	public String website;
	
	/**
	 * Held as text rather than a boolean, so callers must agree on the string values it takes.
	 */
	@Expose
	public String is_visible;
	@Expose
	public String last_name;
	@Expose
	public String device_settings;
	/**
	 * Privacy is held three ways: this string, privacyJSON and the privacySetting object. None of
	 * the setters keep the others in step, so updating one leaves the other two unchanged.
	 */
	@Expose
	public String privacy_settings;
	@Expose
	public String privacyJSON;
	@Expose
	public String linkedin_url;
	@Expose
	public String home_phone;
	@Expose
	public String office_phone;
	@Expose
	public String other_phone;
	@Expose
	public String interests;
	@Expose
	public String email_change;
	@Expose
	public String qrCode;
	/**
	 * Not exposed and defaults to false; being a primitive, it can never be null, unlike the
	 * Integer fields.
	 */
	public boolean addedToMyAttendee;
	@Expose
	public String attendee_bio;
	
	@Expose
	public String attendee_twitter_handle;
	@Expose
	public String removePhoto;
	
	public Integer  userId;
	public String websiteId;
	
	public PrivacySetting privacySetting;
	
	
	/**
	 * orderIndex, isActive and flag are boxed and stay null until set, so any caller that unboxes
	 * them needs a value stored first.
	 */
	public Integer orderIndex;
	public Integer isActive;
	public Integer flag;
	
	public String searchValue;
	public boolean isAddedToMyAttendee() {
		return addedToMyAttendee;
	}
	public void setAddedToMyAttendee(boolean addedToMyAttendee) {
		this.addedToMyAttendee = addedToMyAttendee;
	}
	
	public String getAddress1() {
		return address1;
	}
	public String getAddress2() {
		return address2;
	}
	public String getAttendeeBio() {
		return attendee_bio;
	}
	public Integer getAttendeeId() {
		return attendee_id;
	}
	public String getAttendeeTwitterHandle() {
		return attendee_twitter_handle;
	}
	public String getAttendee_type() {
		return attendee_type;
	}
	public String getCity() {
		return city;
	}
	public String getCompanyName() {
		return company_name;
	}
	public String getCountry() {
		return country;
	}
	public String getDevice_settings() {
		return device_settings;
	}
	public String getEmail() {
		return email;
	}
	public String getEmail_change() {
		return email_change;
	}
	public String getFax() {
		return fax;
	}
	public String getFilter_type() {
		return filter_type;
	}
	public String getFirstName() {
		return first_name;
	}
	public Integer getFlag() {
		return flag;
	}
	public String getHome_phone() {
		return home_phone;
	}
	public String getIndustry1() {
		return industry1;
	}
	public String getIndustry2() {
		return industry2;
	}
	public String getIndustry3() {
		return industry3;
	}
	/**
	 * getInterestes and setInterestes read and write the interests field despite their spelling.
	 * Gson works on fields, so the JSON key is interests.
	 */
	public String getInterestes() {
		return interests;
	}
	public Integer getIsActive() {
		return isActive;
	}
	public String getIs_visible() {
		return is_visible;
	}
	public String getLastName() {
		return last_name;
	}
	public String getLinkedInURL() {
		return linkedin_url;
	}
	public String getOfficePhone() {
		return office_phone;
	}
	public Integer getOrderIndex() {
		return orderIndex;
	}
	public String getOtherPhone() {
		return other_phone;
	}
	public String getPhone() {
		return phone;
	}
	public String getPhoto_Name() {
		return photo_name;
	}
	public String getPrivacyJSON() {
		return privacyJSON;
	}
	/**
	 * Returns the object form; getPrivacy_settings below returns the separate string form.
	 */
	public PrivacySetting getPrivacySettingObj() {
		return privacySetting;
	}
	public String getPrivacy_settings() {
		return privacy_settings;
	}
	public String getQrCode() {
		return qrCode;
	}
	
	public String getRemovePhoto() {
		return removePhoto;
	}
	public String getSearchValue() {
		return searchValue;
	}
	public String getSort_type() {
		return sort_type;
	}
	public String getState() {
		return state;
	}
	public String getTitle() {
		return title;
	}
	
	public Integer getUserId() {
		return userId;
	}
	public String getWebsite() {
		return website;
	}
	public String getWebsiteId() {
		return websiteId;
	}
	public String getZip() {
		return zip;
	}
	
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public void setAttendeeBio(String attendee_bio) {
		this.attendee_bio = attendee_bio;
	}
	
	public void setAttendeeId(Integer attendee_id) {
		this.attendee_id = attendee_id;
	}
	
	public void setAttendeeTwitterHandle(String attendee_twitter_handle) {
		this.attendee_twitter_handle = attendee_twitter_handle;
	}
	public void setAttendee_type(String attendee_type) {
		this.attendee_type = attendee_type;
	}
	
	
	
	
	public void setCity(String city) {
		this.city = city;
	}
	
	
	public void setCompanyName(String company_name) {
		this.company_name = company_name;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	
	
	
	public void setDevice_settings(String device_settings) {
		this.device_settings = device_settings;
	}
	
	
	
	
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	
	
	public void setEmail_change(String email_change) {
		this.email_change = email_change;
	}
	
	
	public void setFax(String fax) {
		this.fax = fax;
	}
	public void setFilter_type(String filter_type) {
		this.filter_type = filter_type;
	}
	public void setFirstName(String first_name) {
		this.first_name = first_name;
	}
	
	
	
	public void setFlag(Integer flag) {
		this.flag = flag;
	}
	
	
	public void setHome_phone(String home_phone) {
		this.home_phone = home_phone;
	}
	public void setIndustry1(String industry1) {
		this.industry1 = industry1;
	}
	public void setIndustry2(String industry2) {
		this.industry2 = industry2;
	}
	public void setIndustry3(String industry3) {
		this.industry3 = industry3;
	}
	
	public void setInterestes(String interestes) {
		this.interests = interestes;
	}
	
	
	
	public void setIsActive(Integer isActive) {
		this.isActive = isActive;
	}
	
	
	public void setIs_visible(String is_visible) {
		this.is_visible = is_visible;
	}
	public void setLastName(String last_name) {
		this.last_name = last_name;
	}
	public void setLinkedInURL(String linkedInURL) {
		this.linkedin_url = linkedInURL;
	}
	
	public void setOfficePhone(String office_phone) {
		this.office_phone = office_phone;
	}
	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}
	
	public void setOtherPhone(String other_phone) {
		this.other_phone = other_phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPhoto_Name(String photo_name) {
		this.photo_name = photo_name;
	}
	public void setPrivacyJSON(String privacyJSON) {
		this.privacyJSON = privacyJSON;
	}
	
	public void setPrivacySetting(PrivacySetting privacySetting) {
		this.privacySetting = privacySetting;
	}
	public void setPrivacy_settings(String privacy_settings) {
		this.privacy_settings = privacy_settings;
	}
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	
	/**
	 * Stored as text like the other exposed fields; this class gives it no meaning of its own.
	 */
	public void setRemovePhoto(String removePhoto) {
		this.removePhoto = removePhoto;
	}
	
	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}
	public void setSort_type(String sort_type) {
		this.sort_type = sort_type;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public void setWebsiteId(String websiteId) {
		this.websiteId = websiteId;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	
	
	

}

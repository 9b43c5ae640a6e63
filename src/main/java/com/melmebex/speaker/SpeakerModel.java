/*
 * Holds one speaker's profile, contact, display and audit values as public fields, each mirrored
 * by a getter and setter, so callers can use either style. Its only real behaviour is equals,
 * which treats two speakers as the same when the other's title and name parts, in several
 * arrangements, match this object's first and last name joined, ignoring case. No value is checked
 * or normalised when set, so every field keeps exactly what it was given, null included.
 */
package com.melmebex.speaker;

import java.sql.Timestamp;

/**
 * Instances start with every field at its Java default: null for the String, Timestamp and Integer
 * fields, 0 for the int fields and false for addedToMyshow.
 */
public class SpeakerModel {
	/**
	 * Read by equals together with speakerLastName and speakerTitle; none of the three is checked
	 * for null, so a null value takes part in those comparisons as the text "null".
	 */
	public String speakerName;
	public String speakerLastName;
	/**
	 * Primitive, so a model whose id was never set reports 0 rather than null; setSpeakerId and
	 * setSpeakkerId both write it.
	 */
	public int speakerId;
	public String speakerTitle;
	public String speakerCity;
	public String speakerState;
	public String speakerMail;
	public String speakerWeb;
	public String speakerPhone;
	public String speakerFax;
	public String speakerAddress1;
	public String speakerAddress2;
	public String speakerBio;
	/**
	 * Kept as a String, unlike speakerId, so it holds whatever text the caller supplies.
	 */
	public String websiteId;
	public String speakerType;
	public String speakerCountry;
	public String speakerZip;
	public String speakerImageURL;
	/**
	 * Ordering value stored as text, so comparing two of them as strings puts "10" before "9".
	 */
	public String order_index;
	public String speakerComapnyName;
	public String speakerTwitterHandle;
	/**
	 * Stored as free text rather than a boolean; this class enforces no set of allowed values.
	 */
	public String featured_speaker;
	/**
	 * Plain boolean flag, false until a setter changes it.
	 */
	public boolean addedToMyshow;
	/**
	 * Audit values: the int ids stay 0 and the Timestamps stay null until set.
	 */
	public int createdBy;
	public Timestamp createdDate;
	public int updatedBy;
	public Timestamp updatedDate;
	/**
	 * Active flag kept as an int, 0 by default, rather than a boolean.
	 */
	public int isActive;
	/**
	 * Boxed Integers, unlike speakerId, so "not set" is null; unboxing one into an int while it is
	 * null throws NullPointerException.
	 */
	public Integer userId;
	public Integer speakerTypeId;

	/**
	 * Leaves every field at its default; super() here only reaches Object.
	 */
	public SpeakerModel() {
		super();

	}

	/**
	 * Equal when o is a SpeakerModel and one of six strings built from o matches, ignoring case,
	 * this.speakerName directly followed by this.speakerLastName. The six are o's first then last
	 * name, last then first name, and the title followed by either order, with the title separated
	 * by a space or by ", " and the names by single spaces. Example: o with title "Dr", first
	 * "Ann", last "Lee" gives "Ann Lee", "Lee Ann", "Dr Ann Lee", "Dr, Ann Lee", "Dr Lee Ann" and
	 * "Dr, Lee Ann", each tested in turn.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof already yields false for null, so the null test does not change the outcome.
		if (o != null && o instanceof SpeakerModel) {
			SpeakerModel speakerModel = (SpeakerModel) o;
			// Checks run in this order and the first match returns true; only the left side
			// varies, while the right side is always this object's joined name.
			if ((speakerModel.speakerName+" "+speakerModel.speakerLastName).equalsIgnoreCase(this.speakerName+this.speakerLastName)) {
				return true;
			} else if ((speakerModel.speakerLastName+" "+speakerModel.speakerName).equalsIgnoreCase(this.speakerName+this.speakerLastName)) {
				return true;
			} else if ((speakerModel.speakerTitle+" "+speakerModel.speakerName+" "+speakerModel.speakerLastName).equalsIgnoreCase(this.speakerName+this.speakerLastName)) {
				return true;
			} else if ((speakerModel.speakerTitle+", "+speakerModel.speakerName+" "+speakerModel.speakerLastName).equalsIgnoreCase(this.speakerName+this.speakerLastName)) {
				return true;
			} else if ((speakerModel.speakerTitle+" "+speakerModel.speakerLastName+" "+speakerModel.speakerName).equalsIgnoreCase(this.speakerName+this.speakerLastName)) {
				return true;
			} else if ((speakerModel.speakerTitle+", "+speakerModel.speakerLastName+" "+speakerModel.speakerName).equalsIgnoreCase(this.speakerName+this.speakerLastName)) {
				return true;
			}
		}
		// Reached when o is null, not a SpeakerModel, or matched none of the arrangements;
		// Object.equals then returns true only for the very same instance.
		return super.equals(o);
	}

	/**
	 * @return the speakerName
	 */
	public String getSpeakerName() {
		return speakerName;
	}

	/**
	 * @param speakerName
	 *            the speakerName to set
	 */
	public void setSpeakerName(String speakerName) {
		this.speakerName = speakerName;
	}

	/**
	 * @return the speakerId
	 */
	public int getSpeakerId() {
		return speakerId;
	}

	/**
	 * @param speakerId
	 *            the speakerId to set
	 */
	public void setSpeakerId(int speakerId) {
		// Accepts any int, including 0 and negative values.
		this.speakerId = speakerId;
	}

	/**
	 * @param speakerId
	 *            the speakerId to set
	 */
	public void setSpeakkerId(int speakerId) {
		// Writes the same field as setSpeakerId, so either method name has the same effect.
		this.speakerId = speakerId;
	}

	/**
	 * @return the speakerTitle
	 */
	public String getSpeakerTitle() {
		return speakerTitle;
	}

	/**
	 * @param speakerTitle
	 *            the speakerTitle to set
	 */
	public void setSpeakerTitle(String speakerTitle) {
		this.speakerTitle = speakerTitle;
	}

	/**
	 * @return the speakerCity
	 */
	public String getSpeakerCity() {
		return speakerCity;
	}

	/**
	 * @param speakerCity
	 *            the speakerCity to set
	 */
	public void setSpeakerCity(String speakerCity) {
		this.speakerCity = speakerCity;
	}

	/**
	 * @return the speakerState
	 */
	public String getSpeakerState() {
		return speakerState;
	}

	/**
	 * @param speakerState
	 *            the speakerState to set
	 */
	public void setSpeakerState(String speakerState) {
		this.speakerState = speakerState;
	}

	/**
	 * @return the speakerMail
	 */
	public String getSpeakerMail() {
		return speakerMail;
	}

	/**
	 * @param speakerMail
	 *            the speakerMail to set
	 */
	public void setSpeakerMail(String speakerMail) {
		this.speakerMail = speakerMail;
	}

	/**
	 * @return the speakerWeb
	 */
	public String getSpeakerWeb() {
		return speakerWeb;
	}

	/**
	 * @param speakerWeb
	 *            the speakerWeb to set
	 */
	public void setSpeakerWeb(String speakerWeb) {
		this.speakerWeb = speakerWeb;
	}

	/**
	 * @return the speakerPhone
	 */
	public String getSpeakerPhone() {
		return speakerPhone;
	}

	/**
	 * @param speakerPhone
	 *            the speakerPhone to set
	 */
	public void setSpeakerPhone(String speakerPhone) {
		this.speakerPhone = speakerPhone;
	}

	/**
	 * @return the speakerFax
	 */
	public String getSpeakerFax() {
		return speakerFax;
	}

	/**
	 * @param speakerFax
	 *            the speakerFax to set
	 */
	public void setSpeakerFax(String speakerFax) {
		this.speakerFax = speakerFax;
	}

	/**
	 * @return the speakerAddress1
	 */
	public String getSpeakerAddress1() {
		return speakerAddress1;
	}

	/**
	 * @param speakerAddress1
	 *            the speakerAddress1 to set
	 */
	public void setSpeakerAddress1(String speakerAddress1) {
		this.speakerAddress1 = speakerAddress1;
	}

	/**
	 * @return the speakerAddress2
	 */
	public String getSpeakerAddress2() {
		return speakerAddress2;
	}

	/**
	 * @param speakerAddress2
	 *            the speakerAddress2 to set
	 */
	public void setSpeakerAddress2(String speakerAddress2) {
		this.speakerAddress2 = speakerAddress2;
	}

	/**
	 * @return the speakerBio
	 */
	public String getSpeakerBio() {
		return speakerBio;
	}

	/**
	 * @param speakerBio
	 *            the speakerBio to set
	 */
	public void setSpeakerBio(String speakerBio) {
		this.speakerBio = speakerBio;
	}

	/**
	 * @return the websiteId
	 */
	public String getWebsiteId() {
		return websiteId;
	}

	/**
	 * @param websiteId
	 *            the websiteId to set
	 */
	public void setWebsiteId(String websiteId) {
		this.websiteId = websiteId;
	}

	/**
	 * @return the speakerType
	 */
	public String getSpeakerType() {
		return speakerType;
	}

	/**
	 * @param speakerType
	 *            the speakerType to set
	 */
	public void setSpeakerType(String speakerType) {
		this.speakerType = speakerType;
	}

	/**
	 * @return the speakerCountry
	 */
	public String getSpeakerCountry() {
		return speakerCountry;
	}

	/**
	 * @param speakerCountry
	 *            the speakerCountry to set
	 */
	public void setSpeakerCountry(String speakerCountry) {
		this.speakerCountry = speakerCountry;
	}

	/**
	 * @return the speakerZip
	 */
	public String getSpeakerZip() {
		return speakerZip;
	}

	/**
	 * @param speakerZip
	 *            the speakerZip to set
	 */
	public void setSpeakerZip(String speakerZip) {
		this.speakerZip = speakerZip;
	}

	/**
	 * @return the speakerImageURL
	 */
	public String getSpeakerImageURL() {
		return speakerImageURL;
	}

	/**
	 * @param speakerImageURL
	 *            the speakerImageURL to set
	 */
	public void setSpeakerImageURL(String speakerImageURL) {
		this.speakerImageURL = speakerImageURL;
	}

	/**
	 * @return the order_index
	 */
	public String getOrder_index() {
		return order_index;
	}

	/**
	 * @param order_index
	 *            the order_index to set
	 */
	public void setOrder_index(String order_index) {
		this.order_index = order_index;
	}

	/**
	 * @return the speakerComapnyName
	 */
	public String getSpeakerComapnyName() {
		return speakerComapnyName;
	}

	/**
	 * @param speakerComapnyName
	 *            the speakerComapnyName to set
	 */
	public void setSpeakerComapnyName(String speakerComapnyName) {
		this.speakerComapnyName = speakerComapnyName;
	}

	/**
	 * @return the speakerTwitterHandle
	 */
	public String getSpeakerTwitterHandle() {
		return speakerTwitterHandle;
	}

	/**
	 * @param speakerTwitterHandle
	 *            the speakerTwitterHandle to set
	 */
	public void setSpeakerTwitterHandle(String speakerTwitterHandle) {
		this.speakerTwitterHandle = speakerTwitterHandle;
	}

	/**
	 * @return the featured_speaker
	 */
	public String getFeatured_speaker() {
		return featured_speaker;
	}

	/**
	 * @param featured_speaker
	 *            the featured_speaker to set
	 */
	public void setFeatured_speaker(String featured_speaker) {
		this.featured_speaker = featured_speaker;
	}

	/**
	 * @return the addedToMyshow
	 */
	public boolean isAddedToMyshow() {
		// Boolean property uses the "is" prefix, the form JavaBeans-style property readers look
		// for.
		return addedToMyshow;
	}

	/**
	 * @param addedToMyshow
	 *            the addedToMyshow to set
	 */
	public void setAddedToMyshow(boolean addedToMyshow) {
		this.addedToMyshow = addedToMyshow;
	}

	/**
	 * Gets the created by.
	 * 
	 * @return the createdBy
	 */
	public int getCreatedBy() {
		return createdBy;
	}

	/**
	 * Sets the created by.
	 * 
	 * @param createdBy
	 *            the createdBy to set
	 */
	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Gets the created date.
	 * 
	 * @return the createdDate
	 */
	public Timestamp getCreatedDate() {
		return createdDate;
	}

	/**
	 * Sets the created date.
	 * 
	 * @param createdDate
	 *            the createdDate to set
	 */
	public void setCreatedDate(Timestamp createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * Gets the updated by.
	 * 
	 * @return the updatedBy
	 */
	public int getUpdatedBy() {
		return updatedBy;
	}

	/**
	 * Sets the updated by.
	 * 
	 * @param updatedBy
	 *            the updatedBy to set
	 */
	public void setUpdatedBy(int updatedBy) {
		this.updatedBy = updatedBy;
	}

	/**
	 * Gets the updated date.
	 * 
	 * @return the updatedDate
	 */
	public Timestamp getUpdatedDate() {
		return updatedDate;
	}

	/**
	 * Sets the updated date.
	 * 
	 * @param updatedDate
	 *            the updatedDate to set
	 */
	public void setUpdatedDate(Timestamp updatedDate) {
		this.updatedDate = updatedDate;
	}

	/**
	 * Gets the active flag.
	 * 
	 * @return the isActive
	 */
	public int getIsActive() {
		// Returns the raw int; this class attaches no meaning to particular values.
		return isActive;
	}

	/**
	 * Sets the active flag.
	 * 
	 * @param isActive
	 *            the isActive to set
	 */
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	/**
	 * Gets the user id.
	 * 
	 * @return the userId
	 */
	public Integer getUserId() {
		// May return null, since userId is a boxed Integer that never gets a default.
		return userId;
	}

	/**
	 * Sets the user id.
	 * 
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getSpeakerLastName() {
		return speakerLastName;
	}

	public void setSpeakerLastName(String speakerLastName) {
		this.speakerLastName = speakerLastName;
	}

	/**
	 * May return null for the same reason as getUserId.
	 */
	public Integer getSpeakerTypeId() {
		return speakerTypeId;
	}

	public void setSpeakerTypeId(Integer speakerTypeId) {
		this.speakerTypeId = speakerTypeId;
	}
}

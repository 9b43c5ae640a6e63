/*
 * Holds one exhibitor's fields plus an answered flag that persists in preferences under a key
 * built from the current user and the exhibitor id. setExhibitorId reloads that flag, so the
 * context from the constructor must be present and the id must be set before isAnswerCorrect means
 * anything. setFeaturedExhibitor(String) keeps a boolean flag in step with the raw string. Most
 * members are plain accessors.
 */
package com.melmebex.crackthecode;

import android.content.Context;

import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBUtils;

import java.sql.Timestamp;

public class CrackTheCode_ExhibitorModel {

	public Integer exhibitorId;
	public String exhibitorCategory;
	public String exhibitorName;
	public String exhibitorSubName;
	public String exhibitorBooth;
	public String featuredExhibitor;
	public String specialOffers;
	public String newProducts;
	public String giveAways;
	public String exhibitorShortDesc;
	public String exhibitorLongDesc;
	public String exhibitorKeywords;
	public Integer exhibitorSponsor;
	public String exhibitorLogo;
	public String isActive;
	public String exhibitorFloorPlan;
	public String userId;
	public Timestamp dateTime;
	public Integer orderIndex;
	public Integer websiteId;
	public Integer exhibitorTypeId;
	public String exhibitorHandoutFlag;
	public String custom1;
	public String custom2;
	public String searchString;
	/**
	 * Derived from featuredExhibitor by the string setter, and true only for exactly "1".
	 */
	public boolean featuredExhibitorFlag;
	public boolean inMyShow;

	public Context context;
	/**
	 * In-memory answered state; true values are also written to preferences.
	 */
	public boolean answerCorrect;

	public CrackTheCode_ExhibitorModel(Context context) {
		this.context = context;
	}

	public String getCustom1() {
		return custom1;
	}

	public String getCustom2() {
		return custom2;
	}

	public Timestamp getDateTime() {
		return dateTime;
	}

	public String getExhibitorBooth() {
		return exhibitorBooth;
	}

	public String getExhibitorCategory() {
		return exhibitorCategory;
	}

	public String getExhibitorFloorPlan() {
		return exhibitorFloorPlan;
	}

	public String getExhibitorHandoutFlag() {
		return exhibitorHandoutFlag;
	}

	public Integer getExhibitorId() {
		return exhibitorId;
	}

	public String getExhibitorKeywords() {
		return exhibitorKeywords;
	}

	public String getExhibitorLogo() {
		return exhibitorLogo;
	}

	public String getExhibitorLongDesc() {
		return exhibitorLongDesc;
	}

	public String getExhibitorName() {
		return exhibitorName;
	}

	public String getExhibitorShortDesc() {
		return exhibitorShortDesc;
	}

	public Integer getExhibitorSponsor() {
		return exhibitorSponsor;
	}

	public String getExhibitorSubName() {
		return exhibitorSubName;
	}

	public Integer getExhibitorTypeId() {
		return exhibitorTypeId;
	}

	public String getFeaturedExhibitor() {
		return featuredExhibitor;
	}

	public String getGiveAways() {
		return giveAways;
	}

	public String getIsActive() {
		return isActive;
	}

	public String getNewProducts() {
		return newProducts;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public String getSearchString() {
		return searchString;
	}

	public String getSpecialOffers() {
		return specialOffers;
	}

	public String getUserId() {
		return userId;
	}

	public Integer getWebsiteId() {
		return websiteId;
	}

	public boolean isFeaturedExhibitor() {
		return featuredExhibitorFlag;
	}

	public boolean isInMyShow() {
		return inMyShow;
	}

	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}

	public void setCustom2(String custom2) {
		this.custom2 = custom2;
	}

	public void setDateTime(Timestamp dateTime) {
		this.dateTime = dateTime;
	}

	public void setExhibitorBooth(String exhibitorBooth) {
		this.exhibitorBooth = exhibitorBooth;
	}

	public void setExhibitorCategory(String exhibitorCategory) {
		this.exhibitorCategory = exhibitorCategory;
	}

	public void setExhibitorFloorPlan(String exhibitorFloorPlan) {
		this.exhibitorFloorPlan = exhibitorFloorPlan;
	}

	public void setExhibitorHandoutFlag(String exhibitorHandoutFlag) {
		this.exhibitorHandoutFlag = exhibitorHandoutFlag;
	}

	/**
	 * Assigning the id reloads the answered flag from preferences, so a saved answer reappears
	 * whenever the model is rebuilt.
	 */
	public void setExhibitorId(Integer exhibitorId) {
		this.exhibitorId = exhibitorId;
		setAnswerCorrect(loadAnswerCorrect());
	}

	public void setExhibitorKeywords(String exhibitorKeywords) {
		this.exhibitorKeywords = exhibitorKeywords;
	}

	public void setExhibitorLogo(String exhibitorLogo) {
		this.exhibitorLogo = exhibitorLogo;
	}

	public void setExhibitorLongDesc(String exhibitorLongDesc) {
		this.exhibitorLongDesc = exhibitorLongDesc;
	}

	public void setExhibitorName(String exhibitorName) {
		this.exhibitorName = exhibitorName;
	}

	public void setExhibitorShortDesc(String exhibitorShortDesc) {
		this.exhibitorShortDesc = exhibitorShortDesc;
	}

	public void setExhibitorSponsor(Integer exhibitorSponsor) {
		this.exhibitorSponsor = exhibitorSponsor;
	}

	public void setExhibitorSubName(String exhibitorSubName) {
		this.exhibitorSubName = exhibitorSubName;
	}

	public void setExhibitorTypeId(Integer exhibitorTypeId) {
		this.exhibitorTypeId = exhibitorTypeId;
	}

	/**
	 * The comparison here is case-sensitive, so "1" sets the flag and anything else, including
	 * null, clears it.
	 */
	public void setFeaturedExhibitor(String featuredExhibitor) {
		this.featuredExhibitor = featuredExhibitor;
		if (featuredExhibitor != null && "1".equals(featuredExhibitor)) {
			setFeaturedExhibitor(true);
		} else {
			setFeaturedExhibitor(false);
		}

	}

	public void setGiveAways(String giveAways) {
		this.giveAways = giveAways;
	}

	public void setInMyShow(boolean inMyShow) {
		this.inMyShow = inMyShow;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public void setNewProducts(String newProducts) {
		this.newProducts = newProducts;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public void setSpecialOffers(String specialOffers) {
		this.specialOffers = specialOffers;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWebsiteId(Integer websiteId) {
		this.websiteId = websiteId;
	}

	public void setFeaturedExhibitor(boolean featuredExhibitor) {
		this.featuredExhibitorFlag = featuredExhibitor;
	}

	public boolean isAnswerCorrect() {
		return answerCorrect;
	}

	/**
	 * exhibitorId is unboxed here, so it must be set first. Only true is persisted, and only for
	 * ids above 0; setting false changes the in-memory flag and leaves a stored true in place.
	 */
	public void setAnswerCorrect(boolean answerCorrect) {
		this.answerCorrect = answerCorrect;
		if (exhibitorId > 0) {
			if (answerCorrect) {
				TBUtils.addPreferences(preferenceKey(), answerCorrect, context);
			}
		}
	}

	/**
	 * Ids of 0 or below never read preferences and always count as unanswered.
	 */
	public boolean loadAnswerCorrect() {
		if (exhibitorId > 0) {
			return TBUtils.getPreferences(preferenceKey(), Boolean.FALSE, context);
		}
		return false;
	}

	/**
	 * A user id of 7 and an exhibitor id of 15 give "crackthecode_user_id_7_exhibitor_id_15", so
	 * answers are kept apart per user.
	 */
	public final String preferenceKey() {
		return "crackthecode" + "_user_id_"
				+ ((TBApplication) context.getApplicationContext()).getUserId_2()
				+ "_exhibitor_id_" + exhibitorId;
	}
}

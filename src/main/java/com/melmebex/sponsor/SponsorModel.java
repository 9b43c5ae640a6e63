package com.melmebex.sponsor;

import java.sql.Timestamp;

/**
 * This is the class which holds the “Sponsor” details.
 */

public class SponsorModel {

    /**
     * Boxed type: a sponsor with no id gives null, and unboxing it for the selection compare in
     * the adapter throws.
     */
    public Integer sponsorId;
    public Integer sponsorTypeId;
    public String sponsorName;
    public String sponsorSubName;
    public String sponsorLongDescription;
    public String sponsorShortDescription;
    public String sponsorOffer;
    public String sponsorWeb;
    public String sponsorTel;
    public String sponsorEmail;
    /**
     * The list groups and titles sections by this value. Rows must arrive already grouped by
     * level.
     */
    public String sponsorLevel;
    /**
     * Stored URI-encoded; the list decodes it before display and hides the booth line when it is
     * empty.
     */
    public String sponsorBooth;
    /**
     * Either a bare file name resolved against the configured logo path, or a full URL containing
     * "http".
     */
    public String photoName;
    public String sponsorKeywords;
    public String sponsorFloorPlan;
    public String websiteId;
    public Timestamp createdDate;
    public Integer createdBy;
    public Timestamp updatedDate;
    public Integer updatedBy;
    public Integer isActive;
    public String userId;

    /**
     * Variable: createdBy
     * @return createdBy value of the
     */
    public Integer getCreatedBy() {
        return createdBy;
    }

    /**
     * Variable: createdDate
     * @return createdDate value of the
     */
    public Timestamp getCreatedDate() {
        return createdDate;
    }

    /**
     * Variable: isActive
     * @return isActive value of the
     */
    public Integer getIsActive() {
        return isActive;
    }

    /**
     * Variable: photoName
     * @return photoName value of the
     */
    public String getPhotoName() {
        return photoName;
    }

    /**
     * Variable: sponsorBooth
     * @return sponsorBooth value of the
     */
    public String getSponsorBooth() {
        return sponsorBooth;
    }

    /**
     * Variable: sponsorEmail
     * @return sponsorEmail value of the
     */
    public String getSponsorEmail() {
        return sponsorEmail;
    }

    /**
     * Variable: sponsorFloorPlan
     * @return sponsorFloorPlan value of the
     */
    public String getSponsorFloorPlan() {
        return sponsorFloorPlan;
    }

    /**
     * Variable: sponsorId
     * @return sponsorId value of the
     */
    public Integer getSponsorId() {
        return sponsorId;
    }

    /**
     * Variable: sponsorKeywords
     * @return sponsorKeywords value of the
     */
    public String getSponsorKeywords() {
        return sponsorKeywords;
    }

    /**
     * Variable: sponsorLevel
     * @return sponsorLevel value of the
     */
    public String getSponsorLevel() {
        return sponsorLevel;
    }

    /**
     * Variable: sponsorLongDescription
     * @return sponsorLongDescription value of the
     */
    public String getSponsorLongDescription() {
        return sponsorLongDescription;
    }

    /**
     * Variable: sponsorName
     * @return sponsorName value of the
     */
    public String getSponsorName() {
        return sponsorName;
    }

    /**
     * Variable: sponsorOffer
     * @return sponsorOffer value of the
     */
    public String getSponsorOffer() {
        return sponsorOffer;
    }

    /**
     * Variable: sponsorShortDescription
     * @return sponsorShortDescription value of the
     */
    public String getSponsorShortDescription() {
        return sponsorShortDescription;
    }

    /**
     * Variable: sponsorSubName
     * @return sponsorSubName value of the
     */
    public String getSponsorSubName() {
        return sponsorSubName;
    }

    /**
     * Variable: sponsorTel
     * @return sponsorTel value of the
     */
    public String getSponsorTel() {
        return sponsorTel;
    }

    /**
     * Variable: sponsorTypeId
     * @return sponsorTypeId value of the
     */
    public Integer getSponsorTypeId() {
        return sponsorTypeId;
    }

    /**
     * Variable: sponsorWeb
     * @return sponsorWeb value of the
     */
    public String getSponsorWeb() {
        return sponsorWeb;
    }

    /**
     * Variable: updatedBy
     * @return updatedBy value of the
     */
    public Integer getUpdatedBy() {
        return updatedBy;
    }

    /**
     * Variable: updatedDate
     * @return updatedDate value of the
     */
    public Timestamp getUpdatedDate() {
        return updatedDate;
    }

    /**
     * Variable: userId
     * @return userId value of the
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Variable: websiteId
     * @return websiteId value of the
     */
    public String getWebsiteId() {
        return websiteId;
    }
    /**
     * Variable: createdBy
     * @param createdBy value to be set to the createdBy property
     */
    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Variable: createdDate
     * @param createdDate value to be set to the createdDate property
     */
    public void setCreatedDate(Timestamp createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Variable: isActive
     * @param isActive value to be set to the isActive property
     */
    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    /**
     * Variable: photoName
     * @param photoName value to be set to the photoName property
     */
    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    /**
     * Variable: sponsorBooth
     * @param sponsorBooth value to be set to the sponsorBooth property
     */
    public void setSponsorBooth(String sponsorBooth) {
        this.sponsorBooth = sponsorBooth;
    }

    /**
     * Variable: sponsorEmail
     * @param sponsorEmail value to be set to the sponsorEmail property
     */
    public void setSponsorEmail(String sponsorEmail) {
        this.sponsorEmail = sponsorEmail;
    }

    /**
     * Variable: sponsorFloorPlan
     * @param sponsorFloorPlan value to be set to the sponsorFloorPlan property
     */
    public void setSponsorFloorPlan(String sponsorFloorPlan) {
        this.sponsorFloorPlan = sponsorFloorPlan;
    }

    /**
     * Variable: sponsorId
     * @param sponsorId value to be set to the sponsorId property
     */
    public void setSponsorId(Integer sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * Variable: sponsorKeywords
     * @param sponsorKeywords value to be set to the sponsorKeywords property
     */
    public void setSponsorKeywords(String sponsorKeywords) {
        this.sponsorKeywords = sponsorKeywords;
    }

    /**
     * Variable: sponsorLevel
     * @param sponsorLevel value to be set to the sponsorLevel property
     */
    public void setSponsorLevel(String sponsorLevel) {
        this.sponsorLevel = sponsorLevel;
    }

    /**
     * Variable: sponsorLongDescription
     * @param sponsorLongDescription value to be set to the sponsorLongDescription property
     */
    public void setSponsorLongDescription(String sponsorLongDescription) {
        this.sponsorLongDescription = sponsorLongDescription;
    }

    /**
     * Variable: sponsorName
     * @param sponsorName value to be set to the sponsorName property
     */
    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    /**
     * Variable: sponsorOffer
     * @param sponsorOffer value to be set to the sponsorOffer property
     */
    public void setSponsorOffer(String sponsorOffer) {
        this.sponsorOffer = sponsorOffer;
    }

    /**
     * Variable: sponsorShortDescription
     * @param sponsorShortDescription value to be set to the sponsorShortDescription property
     */
    public void setSponsorShortDescription(String sponsorShortDescription) {
        this.sponsorShortDescription = sponsorShortDescription;
    }

    /**
     * Variable: sponsorSubName
     * @param sponsorSubName value to be set to the sponsorSubName property
     */
    public void setSponsorSubName(String sponsorSubName) {
        this.sponsorSubName = sponsorSubName;
    }

    /**
     * Variable: sponsorTel
     * @param sponsorTel value to be set to the sponsorTel property
     */
    public void setSponsorTel(String sponsorTel) {
        this.sponsorTel = sponsorTel;
    }

    /**
     * Variable: sponsorTypeId
     * @param sponsorTypeId value to be set to the sponsorTypeId property
     */
    public void setSponsorTypeId(Integer sponsorTypeId) {
        this.sponsorTypeId = sponsorTypeId;
    }

    /**
     * Variable: sponsorWeb
     * @param sponsorWeb value to be set to the sponsorWeb property
     */
    public void setSponsorWeb(String sponsorWeb) {
        this.sponsorWeb = sponsorWeb;
    }

    /**
     * Variable: updatedBy
     * @param updatedBy value to be set to the updatedBy property
     */
    public void setUpdatedBy(Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * Variable: updatedDate
     * @param updatedDate value to be set to the updatedDate property
     */
    public void setUpdatedDate(Timestamp updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * Variable: userId
     * @param userId value to be set to the userId property
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Variable: websiteId
     * @param websiteId value to be set to the websiteId property
     */
    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }


}

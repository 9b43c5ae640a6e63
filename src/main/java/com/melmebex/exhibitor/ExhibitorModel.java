/*
 * Holds one exhibitor's data as public mutable fields, each paired with a getter and setter that
 * read or store the value unchanged, with no checks. Besides identity, it carries names, booth,
 * descriptions, contact and address details, media links, offer texts, filter and flag strings,
 * and custom fields. The list fragment reads three of them: the featured flag to split the list,
 * and the booth and name to order each part.
 */
package com.melmebex.exhibitor;

/**
 * Both the public fields and the accessors reach the same storage, so a value written one way is
 * seen the other way.
 */
public class ExhibitorModel {

    /**
     * A boxed Integer that stays null until set, so code that unboxes it needs it set first.
     */
    public Integer exhibitorId;
    public String userId;

    /**
     * Returns the my-show mark, which is false until setInMyShow changes it.
     */
    public boolean isInMyShow() {
        return isInMyShow;
    }

    public void setInMyShow(boolean inMyShow) {
        isInMyShow = inMyShow;
    }

    /**
     * Defaults to false, so a newly built exhibitor is not in the user's show.
     */
    public boolean isInMyShow = false;

    public String getWebsiteId() {
        return websiteId;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    /**
     * Has no default and stays null until setWebsiteId is called.
     */
    public String websiteId;
    /**
     * A boxed Integer, so it can be null, unlike the primitive my-show flag.
     */
    public Integer exhibitorTypeId;
    /**
     * Sorted ignoring case when the fragment orders by name, within the featured and non-featured
     * parts.
     */
    public String exhibitorName;
    public String exhibitorSubName;
    /**
     * Booth order treats an empty value or "-" as last and compares the first space-separated word
     * as a decimal number, falling back to text when it is not one.
     */
    public String exhibitorBooth;
    public String exhibitorShortDesc;
    public String exhibitorLongDesc;
    public String exhibitorKeywords;
    public String exhibitorCategory;
    public String exhibitorUrl;
    public String exhibitorLogo;
    /**
     * A boxed Integer, so it can be null until set.
     */
    public Integer exhibitorSponsor;
    public String exhibitorContactName;
    public String exhibitorContactTitle;
    public String exhibitorEmail;
    public String add1;
    public String add2;
    public String city;
    public String state;
    public String country;
    public String zip;
    public String tel;
    public String fax;
    public String imageURL;
    public String specialOffers;
    public String newProducts;
    public String giveAways;
    /**
     * Plain strings with no format enforced here.
     */
    public String filter2;
    public String filter3;
    public String exhibitorFloorPlan;
    public String exhibitorHandoutFlag;
    /**
     * The fragment sorts this flag descending as a string and treats "0" as not featured, so the
     * first "0" marks where the non-featured block starts.
     */
    public String featuredExhibitor;

    /**
     * Read by the fragment's featured comparator and by its divider search.
     */
    public String getFeaturedExhibitor() {
        return featuredExhibitor;
    }

    /**
     * Stores the string as given; only the exact string "0" counts as not featured.
     */
    public void setFeaturedExhibitor(String featuredExhibitor) {
        this.featuredExhibitor = featuredExhibitor;
    }

    /**
     * Four custom strings with no meaning given here; they are carried along with the rest of the
     * record.
     */
    public String customField1;
    public String customField2;
    public String customField3;
    public String customField4;
    /**
     * Two further custom strings, separate from customField1 through customField4.
     */
    public String custom1;
    public String custom2;

    public Integer getExhibitorId() {
        return exhibitorId;
    }

    public void setExhibitorId(Integer exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getExhibitorTypeId() {
        return exhibitorTypeId;
    }

    public void setExhibitorTypeId(Integer exhibitorTypeId) {
        this.exhibitorTypeId = exhibitorTypeId;
    }

    public String getExhibitorName() {
        return exhibitorName;
    }

    public void setExhibitorName(String exhibitorName) {
        this.exhibitorName = exhibitorName;
    }

    public String getExhibitorSubName() {
        return exhibitorSubName;
    }

    public void setExhibitorSubName(String exhibitorSubName) {
        this.exhibitorSubName = exhibitorSubName;
    }

    /**
     * Returns the raw booth text; the first-word parsing is done only by the fragment's
     * comparator.
     */
    public String getExhibitorBooth() {
        return exhibitorBooth;
    }

    public void setExhibitorBooth(String exhibitorBooth) {
        // Stores the booth as given; spaces are kept, and a leading word such as "010" is later
        // read as the number 10.
        this.exhibitorBooth = exhibitorBooth;
    }

    public String getExhibitorShortDesc() {
        return exhibitorShortDesc;
    }

    public void setExhibitorShortDesc(String exhibitorShortDesc) {
        this.exhibitorShortDesc = exhibitorShortDesc;
    }

    public String getExhibitorLongDesc() {
        return exhibitorLongDesc;
    }

    public void setExhibitorLongDesc(String exhibitorLongDesc) {
        this.exhibitorLongDesc = exhibitorLongDesc;
    }

    public String getExhibitorKeywords() {
        return exhibitorKeywords;
    }

    public void setExhibitorKeywords(String exhibitorKeywords) {
        this.exhibitorKeywords = exhibitorKeywords;
    }

    public String getExhibitorCategory() {
        return exhibitorCategory;
    }

    public void setExhibitorCategory(String exhibitorCategory) {
        this.exhibitorCategory = exhibitorCategory;
    }

    public String getExhibitorUrl() {
        return exhibitorUrl;
    }

    public void setExhibitorUrl(String exhibitorUrl) {
        this.exhibitorUrl = exhibitorUrl;
    }

    public String getExhibitorLogo() {
        return exhibitorLogo;
    }

    public void setExhibitorLogo(String exhibitorLogo) {
        this.exhibitorLogo = exhibitorLogo;
    }

    /**
     * May return null, because exhibitorSponsor has no default.
     */
    public Integer getExhibitorSponsor() {
        return exhibitorSponsor;
    }

    public void setExhibitorSponsor(Integer exhibitorSponsor) {
        this.exhibitorSponsor = exhibitorSponsor;
    }

    public String getExhibitorContactName() {
        return exhibitorContactName;
    }

    public void setExhibitorContactName(String exhibitorContactName) {
        this.exhibitorContactName = exhibitorContactName;
    }

    public String getExhibitorContactTitle() {
        return exhibitorContactTitle;
    }

    public void setExhibitorContactTitle(String exhibitorContactTitle) {
        this.exhibitorContactTitle = exhibitorContactTitle;
    }

    public String getExhibitorEmail() {
        return exhibitorEmail;
    }

    public void setExhibitorEmail(String exhibitorEmail) {
        this.exhibitorEmail = exhibitorEmail;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getSpecialOffers() {
        return specialOffers;
    }

    public void setSpecialOffers(String specialOffers) {
        this.specialOffers = specialOffers;
    }

    public String getNewProducts() {
        return newProducts;
    }

    public void setNewProducts(String newProducts) {
        this.newProducts = newProducts;
    }

    public String getGiveAways() {
        return giveAways;
    }

    public void setGiveAways(String giveAways) {
        this.giveAways = giveAways;
    }

    public String getFilter2() {
        return filter2;
    }

    public void setFilter2(String filter2) {
        this.filter2 = filter2;
    }

    public String getFilter3() {
        return filter3;
    }

    public void setFilter3(String filter3) {
        this.filter3 = filter3;
    }

    public String getExhibitorFloorPlan() {
        return exhibitorFloorPlan;
    }

    public void setExhibitorFloorPlan(String exhibitorFloorPlan) {
        this.exhibitorFloorPlan = exhibitorFloorPlan;
    }

    /**
     * Returns the handout flag as a raw string, with no meaning enforced here.
     */
    public String getExhibitorHandoutFlag() {
        return exhibitorHandoutFlag;
    }

    public void setExhibitorHandoutFlag(String exhibitorHandoutFlag) {
        this.exhibitorHandoutFlag = exhibitorHandoutFlag;
    }

    public String getCustomField1() {
        return customField1;
    }

    public void setCustomField1(String customField1) {
        this.customField1 = customField1;
    }

    public String getCustomField2() {
        return customField2;
    }

    public void setCustomField2(String customField2) {
        this.customField2 = customField2;
    }

    public String getCustomField3() {
        return customField3;
    }

    public void setCustomField3(String customField3) {
        this.customField3 = customField3;
    }

    public String getCustomField4() {
        return customField4;
    }

    public void setCustomField4(String customField4) {
        this.customField4 = customField4;
    }

    public String getCustom1() {
        return custom1;
    }

    public void setCustom1(String custom1) {
        this.custom1 = custom1;
    }

    public String getCustom2() {
        return custom2;
    }

    /**
     * Stores the value as given, like every setter in this class.
     */
    public void setCustom2(String custom2) {
        this.custom2 = custom2;
    }
}

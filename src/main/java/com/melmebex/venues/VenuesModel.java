/*
 * Plain data holder for one venue, with public fields and matching getters and setters that other
 * code fills and reads. The list adapter serializes it with Gson when opening a venue's detail.
 * Address parts, coordinates and level are kept as strings: the adapter parses latitude and
 * longitude as doubles and uses level as its section key.
 */
package com.melmebex.venues;

public class VenuesModel {

    /**
     * A hotelId of -1 makes the list adapter ignore taps on that row.
     */
    public int hotelId, venueTypeId, isActive;
    /**
     * When non-empty, hotelLat and hotelLong must parse as doubles, since the adapter's Map It
     * handler passes them to Double.parseDouble.
     */
    public String hotelAdd1, hotelAdd2, hotelCity, hotelState, hotelZip, hotelTel, hotelFax,
            hotelEmail, hotelLat, hotelLong, level, hotelName, hotelDesc, hotelWeb, hotelCost,
            hotelCountry;
    /**
     * Static, so one value is shared by all instances; Gson skips static fields by default, so it
     * is left out of an item's JSON.
     */
    public static String websiteId;

    public static String getWebsiteId() {
        return websiteId;
    }

    public String getHotelAdd1() {
        return hotelAdd1;
    }

    public String getHotelAdd2() {
        return hotelAdd2;
    }

    public String getHotelCity() {
        return hotelCity;
    }

    public String getHotelCost() {
        return hotelCost;
    }

    public String getHotelCountry() {
        return hotelCountry;
    }

    public String getHotelDesc() {
        return hotelDesc;
    }

    public String getHotelEmail() {
        return hotelEmail;
    }

    public String getHotelFax() {
        return hotelFax;
    }

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelLat() {
        return hotelLat;
    }

    public String getHotelLong() {
        return hotelLong;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelState() {
        return hotelState;
    }

    public String getHotelTel() {
        return hotelTel;
    }

    public String getHotelWeb() {
        return hotelWeb;
    }

    public String getHotelZip() {
        return hotelZip;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getLevel() {
        return level;
    }

    public int getVenueTypeId() {
        return venueTypeId;
    }

    public void setHotelAdd1(String hotelAdd1) {
        this.hotelAdd1 = hotelAdd1;
    }

    public void setHotelAdd2(String hotelAdd2) {
        this.hotelAdd2 = hotelAdd2;
    }

    public void setHotelCity(String hotelCity) {
        this.hotelCity = hotelCity;
    }

    public void setHotelCost(String hotelCost) {
        this.hotelCost = hotelCost;
    }

    public void setHotelCountry(String hotelCountry) {
        this.hotelCountry = hotelCountry;
    }

    public void setHotelDesc(String hotelDesc) {
        this.hotelDesc = hotelDesc;
    }

    public void setHotelEmail(String hotelEmail) {
        this.hotelEmail = hotelEmail;
    }

    public void setHotelFax(String hotelFax) {
        this.hotelFax = hotelFax;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelLat(String hotelLat) {
        this.hotelLat = hotelLat;
    }

    public void setHotelLong(String hotelLong) {
        this.hotelLong = hotelLong;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setHotelState(String hotelState) {
        this.hotelState = hotelState;
    }

    public void setHotelTel(String hotelTel) {
        this.hotelTel = hotelTel;
    }

    public void setHotelWeb(String hotelWeb) {
        this.hotelWeb = hotelWeb;
    }

    public void setHotelZip(String hotelZip) {
        this.hotelZip = hotelZip;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setVenueTypeId(int venueTypeId) {
        this.venueTypeId = venueTypeId;
    }

    /**
     * Though an instance method, it writes the shared static field, which changes the value seen
     * through every instance.
     */
    public void setWebsiteId(String websiteId) {
        VenuesModel.websiteId = websiteId;
    }

}

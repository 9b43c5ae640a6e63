/*
 * Holds one int per profile field (address, phone numbers, email, social links, bio and so on),
 * read and written through plain getters, void setters and chainable with-methods that all touch
 * the same public fields. The int values are stored and returned unchanged, with no range check,
 * and a field that is never set stays 0. Each field carries Gson's @Expose, so a Gson instance
 * built to include only exposed fields still reads and writes all seventeen of them.
 */
package com.melmebex.myprofile;

import com.google.gson.annotations.Expose;

/**
 * The fields are public, so code can assign them directly and skip the setters; every accessor
 * below reads or writes the field with no side effect.
 */
public class PrivacySetting {

    @Expose
    public int address_1;
    @Expose
    public int address_2;
    @Expose
    public int company_name;
    @Expose
    public int title;
    @Expose
    public int phone;
    @Expose
    public int country;
    @Expose
    public int home_phone;
    @Expose
    public int other_phone;
    @Expose
    public int zip;
    @Expose
    public int email;
    @Expose
    public int city;
    /**
     * The JSON key and field name is attendee_bio, but its accessors are getBio and setBio, so
     * searching for the field name will not find them.
     */
    @Expose
    public int attendee_bio;
    @Expose
    public int linkedin_url;
    @Expose
    public int office_phone;
    @Expose
    public int website;
    @Expose
    public int state;
    @Expose
    public int attendee_twitter_handle;

    /**
     * Getters return the stored int as is; an unset field returns 0.
     */
    public int getAddress_1() {
        return address_1;
    }

    public int getAddress_2() {
        return address_2;
    }

    public int getAttendee_twitter_handle() {
        return attendee_twitter_handle;
    }

    public int getBio() {
        return attendee_bio;
    }

    public int getCity() {
        return city;
    }

    public int getCompany_name() {
        return company_name;
    }

    public int getCountry() {
        return country;
    }

    public int getEmail() {
        return email;
    }

    public int getHome_phone() {
        return home_phone;
    }

    public int getLinkedin_url() {
        return linkedin_url;
    }

    public int getOffice_phone() {
        return office_phone;
    }

    public int getOther_phone() {
        return other_phone;
    }

    public int getPhone() {
        return phone;
    }

    public int getState() {
        return state;
    }

    public int getTitle() {
        return title;
    }

    public int getWebsite() {
        return website;
    }

    public int getZip() {
        return zip;
    }

    /**
     * Setters overwrite the field with any int, negatives included.
     */
    public void setAddress_1(int address_1) {
        this.address_1 = address_1;
    }

    public void setAddress_2(int address_2) {
        this.address_2 = address_2;
    }

    public void setAttendee_twitter_handle(int attendee_twitter_handle) {
        this.attendee_twitter_handle = attendee_twitter_handle;
    }

    public void setBio(int attendee_bio) {
        this.attendee_bio = attendee_bio;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCompany_name(int company_name) {
        this.company_name = company_name;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public void setHome_phone(int home_phone) {
        this.home_phone = home_phone;
    }

    public void setLinkedin_url(int linkedin_url) {
        this.linkedin_url = linkedin_url;
    }

    public void setOffice_phone(int office_phone) {
        this.office_phone = office_phone;
    }

    public void setOther_phone(int other_phone) {
        this.other_phone = other_phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setWebsite(int website) {
        this.website = website;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    /**
     * Each with-method writes the field on this same object and returns it, so calls can be
     * chained, as in new PrivacySetting().withEmail(1).withPhone(0); no copy is made.
     */
    public PrivacySetting withAddress_1(int address_1) {
        this.address_1 = address_1;
        return this;
    }

    public PrivacySetting withAddress_2(int address_2) {
        this.address_2 = address_2;
        return this;
    }

    public PrivacySetting withAttendee_twitter_handle(int attendee_twitter_handle) {
        this.attendee_twitter_handle = attendee_twitter_handle;
        return this;
    }

    public PrivacySetting withCity(int city) {
        this.city = city;
        return this;
    }

    public PrivacySetting withCompany_name(int company_name) {
        this.company_name = company_name;
        return this;
    }

    public PrivacySetting withCountry(int country) {
        this.country = country;
        return this;
    }

    public PrivacySetting withEmail(int email) {
        this.email = email;
        return this;
    }

    public PrivacySetting withHome_phone(int home_phone) {
        this.home_phone = home_phone;
        return this;
    }

    public PrivacySetting withOffice_phone(int office_phone) {
        this.office_phone = office_phone;
        return this;
    }

    public PrivacySetting withOther_phone(int other_phone) {
        this.other_phone = other_phone;
        return this;
    }

    public PrivacySetting withPhone(int phone) {
        this.phone = phone;
        return this;
    }

    public PrivacySetting withState(int state) {
        this.state = state;
        return this;
    }

    public PrivacySetting withTitle(int title) {
        this.title = title;
        return this;
    }

    public PrivacySetting withWebsite(int website) {
        this.website = website;
        return this;
    }

    public PrivacySetting withZip(int zip) {
        this.zip = zip;
        return this;
    }

    /**
     * Unlike the other with-methods this one is spelled with a lower-case l after "with", so
     * callers must use withlinkedin_url exactly.
     */
    public PrivacySetting withlinkedin_url(int linkedin_url) {
        this.linkedin_url = linkedin_url;
        return this;
    }


}

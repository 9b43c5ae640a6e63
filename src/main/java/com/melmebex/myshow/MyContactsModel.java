/*
 * Holds one contact's details: id, first and last name, email, photo, title, a free-form info
 * string, and a nested PrivacySetting. Every field is public and also has a plain getter and
 * setter, so values can be read or written either way with no checks. All fields start as null
 * until assigned.
 */
package com.melmebex.myshow;

import com.melmebex.myprofile.PrivacySetting;

public class MyContactsModel {
    public String id;
    public String info;
    public String fname;
    public String lname;
    public String email;
    public String photo;
    public String title;
    /**
     * Unlike the string fields, this holds a separate PrivacySetting object; it stays null until
     * set, so code reading getPrivacySetting must handle null before calling its getters.
     */
    public PrivacySetting privacySetting;

    public String getEmail() {
        return email;
    }

    public String getFname() {
        return fname;
    }

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getLname() {
        return lname;
    }

    public String getPhoto() {
        return photo;
    }

    public PrivacySetting getPrivacySetting() {
        return privacySetting;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters store the given value as is; null and empty strings are accepted.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPrivacySetting(PrivacySetting privacySetting) {
        this.privacySetting = privacySetting;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds login request fields, each reachable directly or through getters and setters. attendee and
 * platform start as "yes" and "android", and no constructor changes them.
 */
package com.melmebex.login;

public class LoginModel {

    public String email;
    public String password;
    public String website_id;
    public String flag;
    public String attendee = "yes";
    public String platform = "android";
    public String user_group;

    /**
     * Leaves every field except attendee and platform null.
     */
    public LoginModel() {
    }

    public String getAttendee() {
        return attendee;
    }

    public String getEmail() {
        return email;
    }

    public String getFlag() {
        return flag;
    }

    public String getPassword() {
        return password;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUsergroup() {
        return user_group;
    }

    public String getWebsite_id() {
        return website_id;
    }

    public void setAttendee(String attendee) {
        this.attendee = attendee;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUsergroup(String user_group) {
        this.user_group = user_group;
    }

    public void setWebsite_id(String website_id) {
        this.website_id = website_id;
    }


    /**
     * The only constructor that sets user_group.
     */
    public LoginModel(String email, String password, String website_id, String flag, String user_group) {
        this.email = email;
        this.password = password;
        this.website_id = website_id;
        this.flag = flag;
        this.user_group = user_group;
    }

    /**
     * Same as the five-argument form, but user_group stays null.
     */
    public LoginModel(String email, String password, String website_id, String flag) {
        this.email = email;
        this.password = password;
        this.website_id = website_id;
        this.flag = flag;
    }

}

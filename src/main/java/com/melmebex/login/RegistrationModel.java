/*
 * Holds the data for a registration request in public, mutable string fields. The constructor
 * fills four of them, and getters and setters read or replace each one. sendEmail starts as "no"
 * and platform as "android" until a setter changes them.
 */
package com.melmebex.login;

public class RegistrationModel {
    public String email = null;
    public String password = null;
    public String user_group = null;
    public String website_id = null;
    public String sendEmail = "no";
    public String platform = "android";

    /**
     * Nothing is checked, so any argument may be null. sendEmail and platform keep their defaults.
     */
    public RegistrationModel(String email, String password, String user_group, String website_id) {
        this.email = email;
        this.password = password;
        this.user_group = user_group;
        this.website_id = website_id;
    }

    public String getEmail() {
        return email;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSendEmail() {
        return sendEmail;
    }

    public String getUser_group() {
        return user_group;
    }

    public String getWebsite_id() {
        return website_id;
    }

    /**
     * The password is read and written only through getmPassword and setmPassword, or directly
     * through the public field; there is no plain getPassword.
     */
    public String getmPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSendEmail(String sendEmail) {
        this.sendEmail = sendEmail;
    }

    public void setUser_group(String user_group) {
        this.user_group = user_group;
    }

    public void setWebsite_id(String website_id) {
        this.website_id = website_id;
    }

    public void setmPassword(String password) {
        this.password = password;
    }

}

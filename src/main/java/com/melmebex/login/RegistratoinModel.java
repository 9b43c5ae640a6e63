/*
 * Holds the data for a registration request that also carries a user id, in public, mutable string
 * fields. The constructor fills five of them, and getters and setters read or replace each one.
 * sendEmail starts as "no" and platform as "android" unless a setter changes them.
 */
package com.melmebex.login;

public class RegistratoinModel {
    public String email = null;
    public String password = null;
    public String website_id = null;
    public String user_id = null;
    public String user_group = null;
    public String sendEmail = "no";
    public String platform = "android";

    /**
     * The argument order differs from the field order: user_id comes before website_id, and
     * user_group is last. For example, new RegistratoinModel(e, p, "7", "3", "g") sets user_id to
     * "7" and website_id to "3". Nothing is checked for null.
     */
    public RegistratoinModel(String email, String password, String user_id, String website_id, String user_group) {
        this.email = email;
        this.password = password;
        this.website_id = website_id;
        this.user_id = user_id;
        this.user_group = user_group;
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

    public String getUser_id() {
        return user_id;
    }

    public String getWebsite_id() {
        return website_id;
    }

    /**
     * The password is reached only through getmPassword and setmPassword, or through the public
     * field.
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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWebsite_id(String website_id) {
        this.website_id = website_id;
    }

    public void setmPassword(String password) {
        this.password = password;
    }

}

/*
 * JSON body for a photo export: the email, photo id and website id as strings, with field names as
 * keys. @Expose takes effect only with a Gson set to require it.
 */
package com.melmebex.photogallary;

import com.google.gson.annotations.Expose;

public class PhotoExportGsonModel {
    @Expose
    public String email;

    @Expose
    public String photo_id;

    @Expose
    public String website_id;

    public String getEmail() {
        return email;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public String getWebsite_id() {
        return website_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public void setWebsite_id(String website_id) {
        this.website_id = website_id;
    }
}

/*
 * Plain holder for a profile: three string ids (website, user, attendee) plus the linked
 * AttendeeModel, all public and exposed through getters and setters.
 */
package com.melmebex.myprofile;

import com.melmebex.attendee.AttendeeModel;

public class ProfileModel {
    public String website_id;
    public String user_id;
    public String attendee_id;
    public AttendeeModel attendee;

    public AttendeeModel getAttendee() {
        return attendee;
    }

    public String getAttendee_id() {
        return attendee_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWebsite_id() {
        return website_id;
    }

    public void setAttendee(AttendeeModel attendee) {
        this.attendee = attendee;
    }

    public void setAttendee_id(String attendee_id) {
        this.attendee_id = attendee_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWebsite_id(String website_id) {
        this.website_id = website_id;
    }
}

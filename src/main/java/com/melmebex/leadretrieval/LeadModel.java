/*
 * Holds one lead record as public fields with getters and setters; LeadDAOImpl uses it to carry
 * rows to and from the database, and it can be passed through a Parcel between Android components.
 * Every field carries Gson's @Expose, so each one is included when a Gson instance is set to
 * serialize only exposed fields. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, so any new field has to be added at the same position in both.
 */
package com.melmebex.leadretrieval;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class LeadModel implements Parcelable {
    /**
     * Row id in tb_user_leads_sync; removeLead matches on it when lead_id is 0.
     */
    public
    @Expose
    int local_lead_id;
    /**
     * removeLead treats 0 as having no lead_id to match; other values link tb_user_leads rows to
     * their tb_user_leads_sync rows.
     */
    public
    @Expose
    int lead_id;
    /**
     * A String here, but LeadDAOImpl writes the app's current website id over it when storing.
     */
    public
    @Expose
    String website_id;
    public
    @Expose
    int user_id;
    public
    @Expose
    int attendee_id;
    public
    @Expose
    String name;
    public
    @Expose
    String title;
    public
    @Expose
    String company;
    public
    @Expose
    String address;
    public
    @Expose
    String website;
    public
    @Expose
    String email;
    public
    @Expose
    String work_phone;
    public
    @Expose
    String mobile_phone;
    public
    @Expose
    String home_phone;
    public
    @Expose
    String other_phone;
    public
    @Expose
    String twitter_handle;
    /**
     * Free text that getMyLeads searches by substring with LIKE.
     */
    public
    @Expose
    String qualifiers;
    /**
     * 'delete' marks a removed lead in tb_user_leads_sync; rows coming from tb_user_leads are read
     * back with ''.
     */
    public
    @Expose
    String flag;
    public
    @Expose
    String created_date;
    public
    @Expose
    String notes;

    public LeadModel() {

    }

    public int getLocal_lead_id() {
        return local_lead_id;
    }

    public void setLocal_lead_id(int local_lead_id) {
        this.local_lead_id = local_lead_id;
    }

    public int getLead_id() {
        return lead_id;
    }

    public void setLead_id(int lead_id) {
        this.lead_id = lead_id;
    }

    public String getWebsite_id() {
        return website_id;
    }

    public void setWebsite_id(String website_id) {
        this.website_id = website_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getAttendee_id() {
        return attendee_id;
    }

    public void setAttendee_id(int attendee_id) {
        this.attendee_id = attendee_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWork_phone() {
        return work_phone;
    }

    public void setWork_phone(String work_phone) {
        this.work_phone = work_phone;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getHome_phone() {
        return home_phone;
    }

    public void setHome_phone(String home_phone) {
        this.home_phone = home_phone;
    }

    public String getOther_phone() {
        return other_phone;
    }

    public void setOther_phone(String other_phone) {
        this.other_phone = other_phone;
    }

    public String getTwitter_handle() {
        return twitter_handle;
    }

    public void setTwitter_handle(String twitter_handle) {
        this.twitter_handle = twitter_handle;
    }

    public String getQualifiers() {
        return qualifiers;
    }

    public void setQualifiers(String qualifiers) {
        this.qualifiers = qualifiers;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Reads values in the same sequence of types that writeToParcel wrote them. flag is read both
     * first and second-to-last to match its two writes; the later read is the one kept, and both
     * hold the same string.
     */
    public LeadModel(Parcel in) {
        flag = in.readString();

        lead_id = in.readInt();
        attendee_id = in.readInt();
        website_id = in.readString();
        user_id = in.readInt();
        name = in.readString();
        title = in.readString();
        company = in.readString();
        address = in.readString();
        website = in.readString();
        email = in.readString();
        work_phone = in.readString();
        mobile_phone = in.readString();
        home_phone = in.readString();
        other_phone = in.readString();
        twitter_handle = in.readString();
        qualifiers = in.readString();
        created_date = in.readString();
        notes = in.readString();
        flag = in.readString();
        local_lead_id = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no parcelled value is a file descriptor.
        return 0;
    }

    /**
     * Writes flag both first and second-to-last and local_lead_id last; the Parcel constructor
     * depends on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flag);

        dest.writeInt(lead_id);
        dest.writeInt(attendee_id);
        dest.writeString(website_id);
        dest.writeInt(user_id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(company);
        dest.writeString(address);
        dest.writeString(website);
        dest.writeString(email);
        dest.writeString(work_phone);
        dest.writeString(mobile_phone);
        dest.writeString(home_phone);
        dest.writeString(other_phone);
        dest.writeString(twitter_handle);
        dest.writeString(qualifiers);
        dest.writeString(created_date);
        dest.writeString(notes);
        dest.writeString(flag);
        dest.writeInt(local_lead_id);
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild LeadModel objects and arrays
     * from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Creator<LeadModel> CREATOR = new Creator<LeadModel>() {
        @Override
        public LeadModel createFromParcel(Parcel in) {
            return new LeadModel(in);
        }

        @Override
        public LeadModel[] newArray(int size) {
            return new LeadModel[size];
        }
    };

}

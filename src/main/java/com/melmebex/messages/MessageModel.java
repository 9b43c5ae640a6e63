/*
 * Carries one message between the server, the UI and Android components as plain fields with
 * accessors, plus two display strings derived from the raw creation timestamp. Calling
 * setCreated_date stores the raw text and at once derives a relative-age string for lists and an
 * absolute string for detail views, so those two strings follow the raw date only when it goes
 * through that setter. Parcelable support writes and reads every field in one fixed order. The
 * parcel constructor restores the derived strings as stored instead of recomputing them.
 * setQueryClause builds a SQL-style comparison fragment that is kept alongside the message.
 */
package com.melmebex.messages;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.melmebex.utility.TBUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MessageModel implements Parcelable {

    /**
     * Boxed so a missing value can be null; writeToParcel unboxes message_id, sender_id,
     * receiver_id and parent_message_id, so those four must be non-null before parceling or a
     * NullPointerException is thrown.
     */
    public Long message_id;
    public String subject;
    public String message;
    public String message_status;
    public Integer sender_id;
    public Integer receiver_id;
    public String created_date;
    public String updated_date;
    public Integer parent_message_id;
    public String deleted_by;
    public String website_id;
    public Boolean hasQuery;
    public String queryClause;
    public String senderName;
    public String receiverName;
    public String companyName;
    public String photoName;
    public String action;
    /**
     * Filled by setFormattedCreatedDateList and setFormattedCreatedDateDetails, normally through
     * setCreated_date, or restored directly from a parcel.
     */
    public String formattedCreatedDateList;
    public String formattedCreatedDateDetails;
    /**
     * Id of the viewing attendee; the list adapter compares it with receiver_id to decide whether
     * an unread message is addressed to this user.
     */
    public int currentAttendeeId;

    public String getAction() {
        return action;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCreated_date() {
        return created_date;
    }

    public int getCurrentAttendeeId() {
        return currentAttendeeId;
    }

    public String getDeleted_by() {
        return deleted_by;
    }

    public String getFormattedCreatedDateDetails() {
        return formattedCreatedDateDetails;
    }

    public String getFormattedCreatedDateList() {
        return formattedCreatedDateList;
    }

    public String getMessage() {
        return message;
    }

    public Long getMessage_id() {
        return message_id;
    }

    public String getMessage_status() {
        return message_status;
    }

    public Integer getParent_message_id() {
        return parent_message_id;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getQueryClause() {
        return queryClause;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public Integer getReceiver_id() {
        return receiver_id;
    }

    public String getSenderName() {
        return senderName;
    }

    public Integer getSender_id() {
        return sender_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public String getWebsite_id() {
        return website_id;
    }

    /**
     * Returns the boxed flag, which is null until set; unboxing a null result throws.
     */
    public Boolean hasQuery() {
        return hasQuery;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
        Log.d("Check msg","Time chk0: "+created_date);
        // Both derived strings are refreshed from the same raw text; on empty or unparseable input
        // each keeps its previous value.
        setFormattedCreatedDateList(created_date);
        setFormattedCreatedDateDetails(created_date);
    }

    public void setCurrentAttendeeId(int currentAttendeeId) {
        this.currentAttendeeId = currentAttendeeId;
    }

    public void setDeleted_by(String deleted_by) {
        this.deleted_by = deleted_by;
    }

    public void setFormattedCreatedDateDetails(String createdDate) {
        // No time zone is set, so the text is parsed and formatted in the device default zone and
        // the wall-clock digits come out unchanged, only rearranged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = null;
        if(!TextUtils.isEmpty(createdDate)){
            try {
                convertedDate = simpleDateFormat.parse(createdDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Gives an abbreviated month, day, year, a literal @, then 12-hour time with an AM/PM
        // marker, using the default locale's month names.
        SimpleDateFormat requiredDateFormat = new SimpleDateFormat("MMM dd, yyyy '@' hh:mm aaa");
        // After a failed parse or empty input, the earlier formatted value stays in place rather
        // than being cleared.
        if (convertedDate != null) {
            formattedCreatedDateDetails = requiredDateFormat.format(convertedDate);
        }
    }

    public void setFormattedCreatedDateList(String createdDate) {
        if(!TextUtils.isEmpty(createdDate)) {
            // Server dates are in New York time
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsing in this zone makes the resulting Date the true instant, which is what
            // TBUtils.getTimeAgo receives.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));

            Date convertedDate = null;
            try {
                convertedDate = simpleDateFormat.parse(createdDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (convertedDate != null) {
                formattedCreatedDateList = TBUtils.getTimeAgo(convertedDate);
            }
        }
    }

    public void setHasQuery(Boolean hasQuery) {
        this.hasQuery = hasQuery;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage_id(Long message_id) {
        this.message_id = message_id;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    public void setParent_message_id(Integer parent_message_id) {
        this.parent_message_id = parent_message_id;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    /**
     * The value is concatenated verbatim, so string values must already carry their own quotes;
     * e.g. ("status", true, "'read'") gives " status <> 'read' ", padded with spaces so fragments
     * can be joined.
     */
    public void setQueryClause(String columnValue, boolean notEqual, String value) {
        if(notEqual) {
            queryClause = " " + columnValue + " <> " + value +" ";
        } else {
            queryClause = " " + columnValue + " = " + value +" ";
        }
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiver_id(Integer receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSender_id(Integer sender_id) {
        this.sender_id = sender_id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public void setWebsite_id(String website_id) {
        this.website_id = website_id;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout: readFromParcel must read the same types in
        // exactly this order, so adding or moving a field means changing both methods together.
        dest.writeLong(this.message_id);
        dest.writeString(this.subject);
        dest.writeString(this.message);
        dest.writeString(this.message_status);
        dest.writeInt(this.sender_id);
        dest.writeInt(this.receiver_id);
        dest.writeString(this.created_date);
        dest.writeString(this.updated_date);
        dest.writeInt(this.parent_message_id);
        dest.writeString(this.deleted_by);
        dest.writeString(this.website_id);
        // writeValue tags the type, so a null hasQuery survives the round trip, unlike the unboxed
        // integer fields.
        dest.writeValue(this.hasQuery);
        dest.writeString(this.queryClause);
        dest.writeString(this.senderName);
        dest.writeString(this.receiverName);
        dest.writeString(this.companyName);
        dest.writeString(this.photoName);
        dest.writeString(this.action);
        // currentAttendeeId and the two formatted strings follow action here, matching the read
        // order below rather than the field declaration order.
        dest.writeInt(this.currentAttendeeId);
        dest.writeString(this.formattedCreatedDateList);
        dest.writeString(this.formattedCreatedDateDetails);
    }

    /**
     * Used only by the parcel constructor; the formatted date strings are read back as stored and
     * not re-derived from created_date.
     */
    private void readFromParcel(Parcel in) {
        message_id = in.readLong();
        subject = in.readString();
        message = in.readString();
        message_status = in.readString();
        sender_id = in.readInt();
        receiver_id = in.readInt();
        created_date = in.readString();
        updated_date = in.readString();
        parent_message_id = in.readInt();
        deleted_by = in.readString();
        website_id = in.readString();
        hasQuery = (Boolean) in.readValue(Boolean.class.getClassLoader());
        queryClause = in.readString();
        senderName = in.readString();
        receiverName = in.readString();
        companyName = in.readString();
        photoName = in.readString();
        action = in.readString();
        currentAttendeeId = in.readInt();
        formattedCreatedDateList = in.readString();
        formattedCreatedDateDetails = in.readString();
    }

    /**
     * Android finds this static field by name when recreating MessageModel instances from a
     * parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    public MessageModel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * No-argument constructor for building an instance field by field through the setters.
     */
    public MessageModel(){

    }
}

/*
 * Holds one message record with its sender, receiver, status and date fields, and moves it between
 * Android components as a Parcelable. Setting the creation date also parses it and stores two
 * display strings: a relative one for lists and a long one for detail screens. writeToParcel and
 * readFromParcel walk the same fields in the same order, and CREATOR rebuilds instances through
 * the Parcel constructor. The query clause, action and current attendee id travel with the message
 * data unchanged.
 */
package com.melmebex.attendee;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.melmebex.utility.TBUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageModel implements Parcelable {
	public Long message_id;
	public String subject, message, message_status;
	public Integer sender_id, receiver_id, parent_message_id,website_id;
	public String created_date, updated_date,deleted_by;
	public String senderName,receiverName,companyName,photoName;
	public String formattedCreatedDateList,formattedCreatedDateDetails;
	/**
	 * Boxed so it can be null; it is written with writeValue and read with readValue, so a null
	 * value survives the parcel.
	 */
	public Boolean hasQuery;
	public String queryClause,action;
	public int currentAttendeeId;

	public MessageModel() {
	}

	public MessageModel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method but not the other shifts every later value into the wrong field.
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
        website_id = in.readInt();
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

	public Integer getWebsite_id() {
		return website_id;
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public Boolean hasQuery() {
		return hasQuery;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Also recomputes both formatted display strings from the same text, so setting the date
	 * through this method keeps them in step, while assigning the field directly does not. The log
	 * line is debug output.
	 */
	public void setCreated_date(String created_date) {
		this.created_date = created_date;
		Log.d("Check msg", "Time chk0: "+created_date);
		setFormattedCreatedDateList(created_date);
		setFormattedCreatedDateDetails(created_date);
	}

	public void setCurrentAttendeeId(int currentAttendeeId) {
		this.currentAttendeeId = currentAttendeeId;
	}

	public void setDeleted_by(String deleted_by) {
		this.deleted_by = deleted_by;
	}

	/**
	 * Parses text of the form year-month-day hour:minute:second in 24-hour time. It reformats the
	 * date as month abbreviation, day, year, an @ and 12-hour time with an AM/PM marker; an hour
	 * of 15, for example, becomes 03 with the PM marker. Empty text or text that fails to parse
	 * leaves the previous value untouched, and a parse failure is only printed.
	 */
	public void setFormattedCreatedDateDetails(String timeStampsent) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = null;

		if (!TextUtils.isEmpty(timeStampsent)) {


			try {
				date1 = format.parse(timeStampsent);

			} catch (ParseException pe) {
				pe.printStackTrace();
			}

		}
		SimpleDateFormat format1 = new SimpleDateFormat("MMM dd, yyyy '@' hh:mm aaa");
		if (date1 != null) {
			this.formattedCreatedDateDetails = format1.format(date1);
		}
	}

	/**
	 * Uses the same input pattern as the details variant, but passes the parsed date to
	 * TBUtils.getTimeAgo. Empty or unparsable text keeps the old value.
	 */
	public void setFormattedCreatedDateList(String timeStampsent) {
		if (!TextUtils.isEmpty(timeStampsent)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1 = null;
			try {
				date1 = format.parse(timeStampsent);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date1 != null) {
				this.formattedCreatedDateList = TBUtils.getTimeAgo(date1);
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
	 * Builds a comparison with a space on each side and inserts column and value as given, with no
	 * quoting. For example, sender_id, true, 5 gives " sender_id <> 5 ", and with false gives "
	 * sender_id = 5 ".
	 */
	public void setQueryClause(String column, boolean notEqualto, String value) {
		if (notEqualto) {
			this.queryClause = " " + column + " <> " + value + " ";
		} else {
			this.queryClause = " " + column + " = " + value + " ";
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

	public void setWebsite_id(Integer website_id) {
		this.website_id = website_id;
	}

	/**
	 * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
	 * allocates an empty array of the requested size.
	 */
	public static final Creator CREATOR = new Creator() {
		public MessageModel createFromParcel(Parcel in) {
		    return new MessageModel(in);
		}
		
		public MessageModel[] newArray(int size) {

		    return new MessageModel[size];
		}
    };
	    
    /**
     * The order here must mirror readFromParcel field for field. message_id and the Integer ids
     * must be non-null before this runs, because writeLong and writeInt take primitives and unbox
     * them.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(message_id);
        out.writeString(subject);
        out.writeString(message);
        out.writeString(message_status);
        out.writeInt(sender_id);
        out.writeInt(receiver_id);
        out.writeString(created_date);
        out.writeString(updated_date);
        out.writeInt(parent_message_id);
        out.writeString(deleted_by);
        out.writeInt(website_id);
        out.writeValue(hasQuery);
		out.writeString(queryClause);
        out.writeString(senderName);
        out.writeString(receiverName);
        out.writeString(companyName);
        out.writeString(photoName);
		out.writeString(action);
		out.writeInt(currentAttendeeId);
		out.writeString(formattedCreatedDateList);
		out.writeString(formattedCreatedDateDetails);

    }
}

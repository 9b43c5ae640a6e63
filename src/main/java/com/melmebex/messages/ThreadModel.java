/*
 * Holds one conversation's messages as a list and counts, as messages are added, those marked
 * "unread" (any case) whose receiver is the message's current attendee. Only the single-argument
 * add updates that count.
 */
package com.melmebex.messages;

import android.text.TextUtils;

import java.util.ArrayList;

public class ThreadModel extends ArrayList<MessageModel> {
    public static final long serialVersionUID = 1L;
    /**
     * Starts at zero and is only raised by add; removals leave it unchanged.
     */
    public int unreadMessageCount = 0;
    
    public ThreadModel() {
        unreadMessageCount = 0;
    }

    @Override
    public boolean add(MessageModel msgModel) {
        String status = msgModel.getMessage_status();
        if (!TextUtils.isEmpty(status)
            && "unread"
                .equalsIgnoreCase(status)) {

            if (msgModel.getReceiver_id().intValue() == msgModel
                    .getCurrentAttendeeId()) {
                unreadMessageCount++;
            }
        }
        return super.add(msgModel);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || ThreadModel.class != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        ThreadModel that = (ThreadModel) o;
        return unreadMessageCount == that.unreadMessageCount;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + unreadMessageCount;
    }

}

/*
 * Holds one schedule entry as a mutable bean whose fields are public and are also reached through
 * getters and setters. Identity depends on eventId alone: equals and hashCode both derive from it,
 * so two entries with the same id match in lists and hash-based collections whatever their other
 * fields hold. setEventDate keeps the raw date and its formatted copy together by also calling
 * setFormatedEventDate. setPersonalSchedule returns the instance so it can be chained; every other
 * setter returns nothing.
 */
package com.melmebex.schedule;

import com.melmebex.utility.TBDateUtils;

public class ScheduleModel {

    /**
     * Declared long, but setEventId stores an int-range value and getEventId narrows it back to
     * int; only a direct write to the public field can go beyond int range.
     */
    public long eventId;
    public String name;
    public String subName;
    public String handoutLink;
    public String eventDate;
    public String startTime;
    public String endTime;
    public String location;
    public String room;
    public String track;
    public boolean addedToMyshow;
    public Integer eventType;
    public String notes;
    public boolean hasSubEvent;
    public Integer parentId;
    /**
     * Derived from a date string by TBDateUtils.formateDate whenever setEventDate or
     * setFormatedEventDate runs; a direct write to eventDate leaves it unchanged.
     */
    public String formatedEventDate;
    public Integer userId;
    public Integer localEventId;
    public String speakers;
    public String longDesc;
    public String sortDesc;
    public String keywords;
    public String searchString;
    public String polling_url;
    public String survey_url;
    public String moderators;
    public String capacity;
    public boolean isActive;
    public boolean isCustom;
    public String custom2;
    public String custom3;
    public String custom4;
    public String checkin_code;
    public String checkout_code;
    public String CheckinTime;
    public String CheckoutTime;
    public String websiteId;
    public String sponsor_logo;
    public String fee;
    public String sponsorName;
    public String filter3;
    public String event_speaker_emails;
    public String event_mapit_address;
    public int flagToCallMethod;
    public boolean isParent;
    /**
     * A separate value from eventId and localEventId; equals and hashCode do not use it.
     */
    public int id;
    public String grouping;
    public String chairs;
    public String floorplanName;
    public boolean isSuccess;
    /**
     * Its setter returns this, unlike the other setters in the class.
     */
    public boolean isPersonalSchedule;
    public String eventSem;
    public String number;

    @Override
    public boolean equals(final Object o) {
        // Any ScheduleModel with the same eventId is equal, whatever its other fields hold. Null
        // and objects of other types fall to Object.equals, which is false for them because they
        // cannot be this instance.
        if (o != null && o instanceof ScheduleModel) {
            final ScheduleModel temp = (ScheduleModel) o;
            return temp.eventId == eventId;
        }
        return super.equals(o);
    }

    public String getCapacity() {
        return capacity;
    }

    public String getChairs() {
        return chairs;
    }

    public String getCheckinTime() {
        return CheckinTime;
    }

    public String getCheckin_code() {
        return checkin_code;
    }

    public String getCheckoutTime() {
        return CheckoutTime;
    }

    public String getCheckout_code() {
        return checkout_code;
    }

    public String getCustom2() {
        return custom2;
    }

    public String getCustom3() {
        return custom3;
    }

    public String getCustom4() {
        return custom4;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEventDate() {
        return eventDate;
    }

    /**
     * Narrows the long with a cast. A value written directly to the field above the int range
     * wraps: 4294967297 (2^32 + 1) becomes 1.
     */
    public Integer getEventId() {
        return (int) eventId;
    }

    public String getEventSem() {
        return eventSem;
    }

    public Integer getEventType() {
        return eventType;
    }

    public String getEvent_mapit_address() {
        return event_mapit_address;
    }

    public String getEvent_speaker_emails() {
        return event_speaker_emails;
    }

    public String getFee() {
        return fee;
    }

    public String getFilter3() {
        return filter3;
    }

    public int getFlagToCallMethod() {
        return flagToCallMethod;
    }

    public String getFloorplanName() {
        return floorplanName;
    }

    public String getFormatedEventDate() {
        return formatedEventDate;
    }

    public String getGrouping() {
        return grouping;
    }

    public String getHandoutLink() {
        return handoutLink;
    }

    public int getId() {
        return id;
    }

    public String getKeywords() {
        return keywords;
    }

    public Integer getLocalEventId() {
        return localEventId;
    }

    public String getLocation() {
        return location;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public String getModerators() {
        return moderators;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getNumber() {
        return number;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getPolling_url() {
        return polling_url;
    }

    public String getRoom() {
        return room;
    }

    public String getSearchString() {
        return searchString;
    }

    public String getSortDesc() {
        return sortDesc;
    }

    public String getSpeakers() {
        return speakers;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getSponsor_logo() {
        return sponsor_logo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubName() {
        return subName;
    }

    public String getSurvey_url() {
        return survey_url;
    }

    public String getTrack() {
        return track;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit eventId into 32 bits the same way Long.hashCode does, so it agrees with
        // equals. For example, eventId 42 gives 42, and eventId 2^32 + 1 gives 1 XOR 2^32, which
        // casts to 0.
        return (int) (eventId ^ (eventId >>> 32));
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isAddedToMyshow() {
        return addedToMyshow;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isHasSubEvent() {
        return hasSubEvent;
    }

    public boolean isParent() {
        return isParent;
    }

    public boolean isPersonalSchedule() {
        return isPersonalSchedule;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setActive(final boolean isActive) {
        this.isActive = isActive;
    }

    public void setAddedToMyshow(final boolean isMyshow) {
        addedToMyshow = isMyshow;
    }

    public void setCapacity(final String capacity) {
        this.capacity = capacity;
    }

    public void setChairs(final String seatType) {
        chairs = seatType;
    }

    public void setCheckinTime(final String checkinTime) {
        CheckinTime = checkinTime;
    }

    public void setCheckin_code(final String checkincode) {
        checkin_code = checkincode;
    }

    public void setCheckoutTime(final String checkoutTime) {
        CheckoutTime = checkoutTime;
    }

    public void setCheckout_code(final String checkoutcode) {
        checkout_code = checkoutcode;
    }

    public void setCustom(final boolean isCustom) {
        this.isCustom = isCustom;
    }

    public void setCustom2(final String custom2) {
        this.custom2 = custom2;
    }

    public void setCustom3(final String custom3) {
        this.custom3 = custom3;
    }

    public void setCustom4(final String custom4) {
        this.custom4 = custom4;
    }

    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    /**
     * Recomputes formatedEventDate from the same string, so the two fields match whenever the date
     * is set through this setter.
     */
    public void setEventDate(final String eventDate) {
        this.eventDate = eventDate;
        setFormatedEventDate(eventDate);
    }

    /**
     * Unboxes the argument, so a null id throws NullPointerException before the field changes.
     */
    public void setEventId(final Integer eventId) {
        this.eventId = eventId.intValue();
    }

    public void setEventSem(final String eventSem) {
        this.eventSem = eventSem;
    }

    public void setEventType(final Integer eventType) {
        this.eventType = eventType;
    }

    public void setEvent_mapit_address(final String event_mapit_address) {
        this.event_mapit_address = event_mapit_address;
    }

    public void setEvent_speaker_emails(final String event_speaker_emails) {
        this.event_speaker_emails = event_speaker_emails;
    }

    public void setFee(final String fee) {
        this.fee = fee;
    }

    public void setFilter3(final String filter3) {
        this.filter3 = filter3;
    }

    public void setFlagToCallMethod(final int flagToCallMethod) {
        this.flagToCallMethod = flagToCallMethod;
    }

    public void setFloorplanName(final String floorplanName) {
        this.floorplanName = floorplanName;
    }

    /**
     * Formats the argument passed in, not the stored eventDate, so a direct call can set a
     * formatted date that differs from eventDate.
     */
    public void setFormatedEventDate(String eventDate) {
        formatedEventDate = TBDateUtils.formateDate(eventDate);
    }

    public void setGrouping(final String grouping) {
        this.grouping = grouping;
    }

    public void setHandoutLink(final String handoutLink) {
        this.handoutLink = handoutLink;
    }

    public void setHasSubEvent(final boolean hasSubEvent) {
        this.hasSubEvent = hasSubEvent;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setLocalEventId(final Integer localEventId) {
        this.localEventId = localEventId;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public void setLongDesc(final String longDesc) {
        this.longDesc = longDesc;
    }

    public void setModerators(final String moderators) {
        this.moderators = moderators;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNotes(final String notes) {
        this.notes = notes;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    public void setParent(final boolean isParent) {
        this.isParent = isParent;
    }

    public void setParentId(final Integer parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns this so that calls can be chained on one instance.
     */
    public ScheduleModel setPersonalSchedule(final boolean isPersonalSchedule) {
        this.isPersonalSchedule = isPersonalSchedule;
        return this;
    }

    public void setPolling_url(final String polling_url) {
        this.polling_url = polling_url;
    }

    public void setRoom(final String room) {
        this.room = room;
    }

    public void setSearchString(final String searchString) {
        this.searchString = searchString;
    }

    public void setSortDesc(final String sortDesc) {
        this.sortDesc = sortDesc;
    }

    public void setSpeakers(final String speakers) {
        this.speakers = speakers;
    }

    public void setSponsorName(final String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public void setSponsor_logo(final String sponsor_logo) {
        this.sponsor_logo = sponsor_logo;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public void setSubName(final String subName) {
        this.subName = subName;
    }

    public void setSuccess(final boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setSurvey_url(final String survey_url) {
        this.survey_url = survey_url;
    }

    public void setTrack(final String track) {
        this.track = track;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setWebsiteId(final String websiteId) {
        this.websiteId = websiteId;
    }

}

/*
 * A plain data holder with public fields and paired accessors, filled either from a database row
 * or as a request before a list load. Some accessors are aliases: three setters write grouping,
 * two write mapitAddress, and getAskEmail reads speakerEmails. Because equals and hashCode depend
 * only on eventId, list lookups, removals and hash sets treat two instances with the same id as
 * one row, whatever their other fields hold.
 */
package com.melmebex.scheduleclone;

import com.melmebex.utility.TBDateUtils;

/**
 * One tb_events row of the clone schedules (types 3 to 6), and the request of a clone list load
 * (filters, search, parent, sort order). Equality and hashing use only eventId, like ScheduleModel.
 */
public class ScheduleCloneModel {

    /**
     * As a primitive this field defaults to 0, so every model whose id was never set equals every
     * other such model.
     */
    public int eventId;
    public String name;
    public String subName;
    public String eventDate;
    /**
     * Only setEventDate keeps this in step with eventDate; assigning the public eventDate field
     * directly leaves the old header text here.
     */
    public String formatedEventDate;
    public String eventDateItems;
    public String month;
    public String startTime;
    public String endTime;
    public String location;
    public String room;
    public String floorName;
    public String mapitAddress;
    public String track;
    /**
     * Filter 2 of the clone schedules; the filter dialog calls it group name.
     */
    public String grouping;
    public String filter3;
    public String longDescription;
    public String sem;
    public String chairs;
    public String moderatorName;
    public String speakers;
    public String speakerEmails;
    public String sponsorName;
    public String sponsorLogo;
    public String fee;
    public String surveyUrl;
    public String pollingUrl;
    public String eventUrl;
    public String websiteUserId;
    public String hasSubevent;
    /**
     * These boxed fields stay null until they are set, and unboxing a null into an int throws
     * NullPointerException.
     */
    public Integer eventType;
    public Integer parentId;
    /**
     * MyShowMySchedulecloneListFragment sets this to -1 when the stored user id is not numeric.
     */
    public Integer userId;
    public String websiteId;
    public String searchString;
    /**
     * Sort order of a folder's items, "RECENT" or "ALPHA".
     */
    public String scheduleCloneType;
    public int fetchType;
    public int parentType;
    public int is_expand;
    public boolean addedToMyshow;
    public boolean isParent;
    public boolean isPersonalSchedule;
    public boolean isVisible;
    public boolean isSelected;
    public String notes;
    /**
     * Has no setter here and can only be written through the public field.
     */
    public Integer localEventId;

    /**
     * For example, two models with eventId 42 but different names are equal, so list.remove(model)
     * removes the first row with id 42. instanceof also lets subclass instances compare equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o instanceof ScheduleCloneModel) {
            return ((ScheduleCloneModel) o).eventId == eventId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashing consistent with equals, so a HashSet holds at most one
        // model per eventId.
        return eventId;
    }

    /**
     * Reads speakerEmails; no separate ask-email field exists.
     */
    public String getAskEmail() {
        return speakerEmails;
    }

    public String getChairs() {
        return chairs;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventDateItems() {
        return eventDateItems;
    }

    /**
     * Boxes the primitive field, so unlike getEventType this never returns null.
     */
    public Integer getEventId() {
        return eventId;
    }

    public String getEventSem() {
        return sem;
    }

    /**
     * Returns null when no event type was set.
     */
    public Integer getEventType() {
        return eventType;
    }

    /**
     * Returns the same field as getGrouping.
     */
    public String getFilter2() {
        return grouping;
    }

    public String getFilter3() {
        return filter3;
    }

    public String getFloorplanName() {
        return floorName;
    }

    public String getFormatedEventDate() {
        return formatedEventDate;
    }

    public String getGrouping() {
        return grouping;
    }

    public Integer getLocalEventId() {
        return localEventId;
    }

    public String getLocation() {
        return location;
    }

    public String getLongDesc() {
        return longDescription;
    }

    public String getMapitName() {
        return mapitAddress;
    }

    public String getModerators() {
        return moderatorName;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getPollingUrl() {
        return pollingUrl;
    }

    public String getRoom() {
        return room;
    }

    public String getScheduleCloneType() {
        return scheduleCloneType;
    }

    public String getSearchString() {
        return searchString;
    }

    public String getSpeakers() {
        return speakers;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubName() {
        return subName;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public String getTrack() {
        return track;
    }

    public String getUrl() {
        return eventUrl;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public String getWebsiteUserId() {
        return websiteUserId;
    }

    public boolean isAddedToMyshow() {
        return addedToMyshow;
    }

    public boolean isParent() {
        return isParent;
    }

    public boolean isPersonalSchedule() {
        return isPersonalSchedule;
    }

    public void setAddedToMyshow(final boolean addedToMyshow) {
        this.addedToMyshow = addedToMyshow;
    }

    public void setChairs(final String chairs) {
        this.chairs = chairs;
    }

    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    /**
     * Also sets formatedEventDate, the list section header of My Schedule.
     */
    public void setEventDate(final String eventDate) {
        this.eventDate = eventDate;
        // Recomputed on each call, so resetting the date also refreshes the header.
        formatedEventDate = TBDateUtils.formateDate(eventDate);
    }

    public void setEventDateItems(final String eventDateItems) {
        this.eventDateItems = eventDateItems;
    }

    /**
     * Changing the id changes equality and the hash, so a model changed while in a HashSet can no
     * longer be found there.
     */
    public void setEventId(final int eventId) {
        this.eventId = eventId;
    }

    /**
     * Takes an int, so this setter can never put eventType back to null.
     */
    public void setEventType(final int eventType) {
        this.eventType = eventType;
    }

    public void setEventUrl(final String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public void setFee(final String fee) {
        this.fee = fee;
    }

    public void setFetchType(final int fetchType) {
        this.fetchType = fetchType;
    }

    /**
     * setFilter2, setGroupName and setGrouping all write grouping; the last call wins.
     */
    public void setFilter2(final String filter2) {
        grouping = filter2;
    }

    public void setFilter3(final String filter3) {
        this.filter3 = filter3;
    }

    public void setFloorName(final String floorName) {
        this.floorName = floorName;
    }

    public void setGroupName(final String groupName) {
        grouping = groupName;
    }

    public void setGrouping(final String grouping) {
        this.grouping = grouping;
    }

    public void setHasSubevent(final String hasSubevent) {
        this.hasSubevent = hasSubevent;
    }

    public void setIs_expand(final int is_expand) {
        this.is_expand = is_expand;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public void setLongDescription(final String longDescription) {
        this.longDescription = longDescription;
    }

    /**
     * Writes the same field as setMapitAddress.
     */
    public void setMapItAddress(final String mapitAddress) {
        this.mapitAddress = mapitAddress;
    }

    public void setMapitAddress(final String mapitAddress) {
        this.mapitAddress = mapitAddress;
    }

    public void setModeratorName(final String moderatorName) {
        this.moderatorName = moderatorName;
    }

    public void setMonth(final String month) {
        this.month = month;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Sets the field read by isParent().
     */
    public void setParent(final boolean isParent) {
        this.isParent = isParent;
    }

    /**
     * Takes an Integer, so a null parent id can be stored, unlike setUserId, which takes an int.
     */
    public void setParentId(final Integer parentId) {
        this.parentId = parentId;
    }

    public void setParentType(final int parentType) {
        this.parentType = parentType;
    }

    public void setPollingUrl(final String pollingUrl) {
        this.pollingUrl = pollingUrl;
    }

    public void setRoom(final String room) {
        this.room = room;
    }

    public void setScheduleCloneType(final String scheduleCloneType) {
        this.scheduleCloneType = scheduleCloneType;
    }

    public void setSearchString(final String searchString) {
        this.searchString = searchString;
    }

    public void setSelected(final boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSem(final String sem) {
        this.sem = sem;
    }

    public void setSpeakerEmails(final String speakerEmails) {
        this.speakerEmails = speakerEmails;
    }

    public void setSpeakers(final String speakers) {
        this.speakers = speakers;
    }

    public void setSponsorLogo(final String sponsorLogo) {
        this.sponsorLogo = sponsorLogo;
    }

    public void setSponsorName(final String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public void setSubName(final String subName) {
        this.subName = subName;
    }

    public void setSurveyUrl(final String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }

    public void setTrack(final String track) {
        this.track = track;
    }

    /**
     * After this call userId is never null, since the int is autoboxed.
     */
    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public void setVisible(final boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void setWebsiteId(final String websiteId) {
        this.websiteId = websiteId;
    }

    public void setWebsiteUserId(final String websiteUserId) {
        this.websiteUserId = websiteUserId;
    }
}

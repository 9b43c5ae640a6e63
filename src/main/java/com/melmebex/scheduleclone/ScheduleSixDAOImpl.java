/*
 * Reads and writes an event schedule kept in a local SQLite database. Events live in tb_events,
 * often left-joined to tb_calendar_month for month grouping, and saved-schedule entries live in
 * tb_user_event_relation, keyed by event id. Entry points such as getContent, getGlobleContent,
 * getMyScheduleSixData and the filter-list builders call open() and close() around their work.
 * Helpers such as getEventDetails, getEventById, getMyScheduleEventIds, getChildEventsCursor,
 * getAllEventInMySchedule, isParent and cursorToModel query mDatabase directly and rely on their
 * caller having opened it. Filter choices travel in a ScheduleCloneModel and become pipe-token
 * LIKE clauses, whose placeholders bind by position from a parallel argument list.
 */
package com.melmebex.scheduleclone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * DAO over ScheduleCloneModel. mDatabase, mContext, open(), close(), relOpen(), relClose() and
 * mRelDatabase are not declared here and are inherited from BaseDAOImpl. Nested calls, such as
 * getContent calling getMyScheduleEventIds and getEventById, share the single connection the outer
 * method opened. Most methods catch their exceptions and print or log them, so callers receive
 * null, false, 0 or a list holding whatever was read before the failure.
 */
public class ScheduleSixDAOImpl extends BaseDAOImpl<ScheduleCloneModel> {

    /**
     * Tag passed to Logger by this class; it holds the fully qualified class name.
     */
    public String className = ScheduleSixDAOImpl.class.getName();

    public ScheduleSixDAOImpl(Context mContext) {
        super(mContext);
    }

    /**
     * Saves one event to the schedule by inserting a relation row with user_id 0 and the model's
     * event id. Nothing here checks for an existing row before inserting. The connection is opened
     * here and released in finally, even when the statement fails.
     */
    public void addToMySchedule(ScheduleCloneModel scheduleModel) {
        try {
            if (false) {
                // lets the SQLException handler below compile
                throw (SQLException) null;
            }
            open();

            // Both values are written into the SQL text as quoted literals. For event 42 the
            // statement is "insert into tb_user_event_relation (user_id, event_id) values
            // ('0','42') ;".
            mDatabase.execSQL("insert into tb_user_event_relation (user_id, event_id) values ('"
                    + 0
                    + "','" + scheduleModel.getEventId() + "') ;");

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Reports whether any saved, active event on the model's date and website overlaps the stored
     * time range of the model's event. The stored start and end come from getEventDetails, which
     * needs the connection opened first and returns the raw stored strings rather than formatted
     * times. Any failure yields false, including a null from getEventDetails when the id has no
     * active row, because the resulting exception is caught.
     */
    public boolean hasConflictingEvent(ScheduleCloneModel scheduleModel) {
        boolean flag = false;
        Cursor cursor = null;
        try {

            open();
            ScheduleCloneModel scheduleCloneModel = getEventDetails(scheduleModel.getEventId());
            // This is a strict overlap test on the stored time strings: a row conflicts when it
            // ends after the new start and starts before the new end. With 09:00-10:00 saved, a
            // new 10:00-11:00 event fails 10:00 > 10:00 and is not a conflict, while 09:30-10:30
            // passes both tests. The comparison is textual, so it orders correctly only for
            // zero-padded HH:MM values. If the event itself is already saved, its own row also
            // matches.
            String query = "select * FROM tb_events WHERE is_active='1' and event_date = ? and (event_end_time > ? AND event_start_time < ?) "
                    + "and website_id=? AND event_id IN (SELECT event_id FROM tb_user_event_relation) "
                    + "order by event_start_time, event_end_time, event_name";

            // The date comes from the passed model, while the start and end come from the stored
            // row just read; getWebsiteId() must be non-null for toString().
            cursor = mDatabase.rawQuery(query, new String[]{scheduleModel.getEventDate(), scheduleCloneModel.getStartTime(),
                    scheduleCloneModel.getEndTime(), scheduleModel.getWebsiteId().toString()});

            // One matching row is enough. The matching rows themselves are never read.
            if (cursor != null && cursor.getCount() > 0) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before close() releases the connection it came from.
            if (cursor != null)
                cursor.close();
            close();
        }

        return flag;
    }

    /**
     * Get event by eventId from tb_events table.
     */
    public final ScheduleCloneModel getEventById(int eventId) {
        // Needs the connection already open; getContent reaches this method after its own open().
        // The event id is concatenated into the SQL as a number. Each row builds a fresh model, so
        // when several rows match the last one is returned, and when none match the result is
        // null.
        ScheduleCloneModel scheduleCloneModel = null;
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery("select * from tb_events where is_active='1' and event_id=" + eventId + " ;", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    scheduleCloneModel = new ScheduleCloneModel();

                    // Stored times are percent-decoded and then read by position: characters 0-1
                    // give the hour and 3-4 the minutes. "14%3A30" decodes to "14:30", giving hour
                    // 14 and minute 30, which formats as "2:30 PM" in an English locale. An empty
                    // value leaves an empty string. A value shorter than five characters, or one
                    // with non-digits in those places, throws, and the catch ends the method.
                    String eventStartTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    CharSequence sdfStartTime = "";
                    if (!TextUtils.isEmpty(eventStartTime)) {
                        int hour = Integer.parseInt(eventStartTime.substring(0, 2));
                        int min = Integer.parseInt(eventStartTime.substring(3, 5));
                        Calendar calendar = Calendar.getInstance();
                        // Only hour and minute matter here: year, month and day are set to 0, and
                        // the pattern shows none of them.
                        calendar.set(0, 0, 0, hour, min);
                        sdfStartTime = DateFormat.format("h:mm aa", calendar.getTime());
                    }

                    String eventEndTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
                    CharSequence sdfEndTime = "";
                    if (!TextUtils.isEmpty(eventEndTime)) {
                        int hour = Integer.parseInt(eventEndTime.substring(0, 2));
                        int min = Integer.parseInt(eventEndTime.substring(3, 5));

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(0, 0, 0, hour, min);
                        sdfEndTime = DateFormat.format("h:mm aa", calendar.getTime());
                    }

                    // The id comes from the argument, not from the row.
                    scheduleCloneModel.setEventId(eventId);
                    scheduleCloneModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));
                    scheduleCloneModel.setStartTime(sdfStartTime.toString());
                    scheduleCloneModel.setEndTime(sdfEndTime.toString());
                    scheduleCloneModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
                    scheduleCloneModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
                    scheduleCloneModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
                    scheduleCloneModel.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
                    scheduleCloneModel.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
                    scheduleCloneModel.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
                    scheduleCloneModel.setMapitAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
                    scheduleCloneModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));

                    scheduleCloneModel.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
                    scheduleCloneModel.setAddedToMyshow(false);
                    scheduleCloneModel.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
                    scheduleCloneModel.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
                    scheduleCloneModel.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
                    // The website id comes from the application object, not from the row.
                    scheduleCloneModel.setWebsiteId(((TBApplication) mContext.getApplicationContext())
                            .getmWebsiteId());
                    scheduleCloneModel.setLongDescription(cursor.getString(cursor.getColumnIndex("event_long_description")));
                    scheduleCloneModel.setSem(cursor.getString(cursor.getColumnIndex("event_sem")));
                    scheduleCloneModel.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
                    scheduleCloneModel.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
                    scheduleCloneModel.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));

                    scheduleCloneModel.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
                    scheduleCloneModel.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
                    scheduleCloneModel.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
                    scheduleCloneModel.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
                    scheduleCloneModel.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
                    scheduleCloneModel.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
                    scheduleCloneModel.setEventUrl(cursor.getString(cursor.getColumnIndex("event_url")));
                    scheduleCloneModel.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
                    scheduleCloneModel.setParent(true);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return scheduleCloneModel;
    }

    /**
     * Get the All eventId's from user_event_relation table.
     */
    public final ArrayList<String> getMyScheduleEventIds(ScheduleCloneModel scheduleModel) {
        // Needs an open connection; getContent and getMyScheduleSixData call it after their own
        // open(). Returns the ids of active saved events for the model's website, in schedule
        // order. They stay as strings because callers compare them with
        // cursor.getString("event_id") values. Only event_id is read, although more columns are
        // selected. A failure, including a null website id, leaves the ids collected so far.
        ArrayList<String> connList = new ArrayList<String>();
        Cursor cursor = null;

        try {

            String sql = "select event_id, event_name, event_start_time, event_end_time, event_location, event_room, event_floor_name FROM tb_events WHERE is_active='1' and website_id=? and event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_date, event_start_time, event_end_time, event_name, is_custom;";

            cursor = mDatabase.rawQuery(sql, new String[]{scheduleModel.getWebsiteId().toString()});

            if (cursor != null
                    && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String event_id = new String(cursor.getString(cursor.getColumnIndex("event_id")));
                    connList.add(event_id);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return connList;
    }

    /**
     * Removes every relation row for the model's event id, so the event leaves the saved schedule
     * whatever user_id those rows hold. It runs the same statement as delete(); for event 42 the
     * text is "delete from tb_user_event_relation where event_id = '42' ;".
     */
    public void deleteclone(ScheduleCloneModel scheduleModel) {
        try {
            if (false) {
                // lets the SQLException handler below compile
                throw (SQLException) null;
            }
            open();
            mDatabase.execSQL("delete from tb_user_event_relation where event_id = '"
                    + scheduleModel.getEventId() + "' ;");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }


    /**
     * Get the All eventId's of event type 3 from user_event_relation table.
     */
    public final ArrayList<String> getMyScheduleSessionIds(ScheduleCloneModel scheduleModel) {
        // Same as getMyScheduleEventIds, but limited to saved events whose event_type is 3. Needs
        // an open connection and returns the ids gathered before any failure.
        ArrayList<String> connList = new ArrayList<String>();
        Cursor cursor = null;

        try {

            String sql = "select event_id, order_index, event_name, event_start_time, event_end_time, event_location, event_room, event_floor_name FROM tb_events WHERE is_active='1' and event_type ='3' and website_id=? and event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_date, event_start_time, event_end_time, event_name, is_custom;";

            cursor = mDatabase.rawQuery(sql, new String[]{scheduleModel.getWebsiteId().toString()});

            if (cursor != null
                    && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String event_id = new String(cursor.getString(cursor.getColumnIndex("event_id")));
                    connList.add(event_id);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return connList;
    }


    /**
     * Get the cursor of child event.
     */
    public final Cursor getChildEventsCursor(ScheduleCloneModel scheduleCloneModel, long eventId) {

        // Normalises the track on the caller's model in place: "All" becomes empty and apostrophes
        // become %27, and the change stays on that model after the call. A null track throws here,
        // outside the try, so the exception reaches the caller.
        if ("All".equalsIgnoreCase(scheduleCloneModel.getTrack())) {
            scheduleCloneModel.setTrack("");
        }
        scheduleCloneModel.setTrack(scheduleCloneModel.getTrack().replaceAll("'", "%27"));

        Cursor cursor = null;
        String query = "";
        try {
            // Children are active, non-custom rows whose parent_id equals eventId and whose
            // event_type and website match the model, ordered by order_index, start time and name.
            // Needs mDatabase already open.
            query = "select * from tb_events where is_active='1' and parent_id=? ";

            query = query + "and event_type = ? and is_custom='0' and website_id = ? order by order_index, event_start_time, event_name;";

            // String.valueOf turns a null website id or event type into the text "null" instead of
            // throwing, so such a request simply matches no rows.
            cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(eventId),
                    String.valueOf(scheduleCloneModel.getEventType()), String.valueOf(scheduleCloneModel.getWebsiteId())});
            Logger.d(this.className, "If Query: " + query);

            // The cursor is returned open and, when it has rows, already positioned on the first
            // one; the caller owns it and must close it.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }


    /**
     * Get event details by eventId form tb_events table.
     */
    public final ScheduleCloneModel getEventDetails(int eventId) {
        // Needs an open connection; hasConflictingEvent opens it before calling. Unlike
        // getEventById, start and end times are kept exactly as stored, neither decoded nor
        // reformatted, and that is the form the textual overlap test compares. Only a subset of
        // columns is mapped. Returns null when no active row matches, and the last row when
        // several do.
        ScheduleCloneModel scheduleCloneModel = null;
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery("select * from tb_events where is_active='1' and event_id=" + eventId + " ;", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    scheduleCloneModel = new ScheduleCloneModel();
                    // event_id is percent-decoded before parsing. A non-numeric id throws, and the
                    // catch returns whatever model had been assigned by then.
                    scheduleCloneModel.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
                    scheduleCloneModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));
                    scheduleCloneModel.setStartTime(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    scheduleCloneModel.setEndTime(cursor.getString(cursor.getColumnIndex("event_end_time")));
                    scheduleCloneModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
                    scheduleCloneModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
                    scheduleCloneModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
                    scheduleCloneModel.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
                    scheduleCloneModel.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
                    scheduleCloneModel.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
                    scheduleCloneModel.setMapitAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
                    scheduleCloneModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
                    scheduleCloneModel.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return scheduleCloneModel;
    }

    /**
     * Get the All eventId's from user_event_relation table.
     */
    public final ArrayList<String> getAllEventInMySchedule(String userId) {
        // Needs an open connection. Returns every event id in the relation table across all
        // websites, types and active states. getScheduleDetailsForNotification and
        // getSchedulesForSpeaker use it to mark saved rows.
        ArrayList<String> rssList = new ArrayList<String>();
        Cursor cursor = null;
        try {

            cursor = mDatabase.rawQuery("SELECT event_id FROM tb_user_event_relation", null);

            if (cursor != null && cursor.getCount() > 0
                    ) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String eventId = new String(cursor.getString(cursor.getColumnIndex("event_id")));
                    rssList.add(eventId);
                    cursor.moveToNext();
                }
            }
        }

        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return rssList;
    }


    /**
     * Returns the distinct dates of active events of the given type, ordered by the stored
     * event_date text. The order is chronological only when dates are stored in a sortable form. A
     * failure logs the exception message and returns the dates read so far.
     */
    public ArrayList<String> getDate(String eventType) {
        ArrayList<String> dateList = new ArrayList<String>();
        Cursor cursor = null;

        try {
            open();

            // The leading true makes the query DISTINCT, so each date appears once.
            cursor = mDatabase.query(true, "tb_events", new String[]{"event_date"},
                    "is_active='1' and event_type = ?", new String[]{eventType}, null, null, "event_date", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String filter = cursor.getString(cursor.getColumnIndex("event_date"));
                    dateList.add(filter);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.d(this.className, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return dateList;
    }

    /**
     * Returns the event_type of the first active row with this id. The result is 0 when no row
     * matches or the query fails, so 0 cannot be told apart from a missing event.
     */
    public int getEventType(String eventId) {
        int eventType = 0;
        Cursor cursor = null;
        try {
            open();
            String query = "select * from tb_events where is_active='1' and event_id=? ";
            cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                eventType = cursor.getInt(cursor.getColumnIndex("event_type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return eventType;
    }

    /**
     * Builds the filter3 choice list for one event type. Each distinct stored value is
     * percent-decoded, stripped of HTML, trimmed and split on pipes, and each non-empty token is
     * kept once. For stored "AI", "AI|Cloud" and "cloud", the tokens AI, Cloud and cloud are kept,
     * since duplicates match case-sensitively. A stable case-insensitive sort keeps Cloud before
     * cloud, giving [All, AI, Cloud, cloud].
     */
    public ArrayList<String> getFilter3Items(String eventType) {
        ArrayList<String> subscribedList = new ArrayList<String>();
        ArrayList<String> filterlist = new ArrayList<String>();
        Cursor cursor = null;
        try {
            open();
            // DISTINCT removes only identical stored strings. Tokens shared between different
            // strings are de-duplicated by the loop below.
            cursor = mDatabase.query(true, "tb_events", new String[]{"filter3"},
                    "is_active='1' and filter3 <> '' and event_type = ?", new String[]{eventType}, null, null, "filter3 COLLATE NOCASE", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 0 is filter3, the only column selected.
                    String filter = Html.fromHtml(Uri.decode(cursor.getString(0))).toString().trim();

                    // Only the pipe branch skips empty tokens. A value without a pipe is added
                    // whole once the contains check passes.
                    if (filter.contains("|")) {

                        String[] filterArray = filter.split("\\|");
                        for (int i = 0; i < filterArray.length; i++) {
                            if (!"".equalsIgnoreCase(filterArray[i].trim()) && !filterlist.contains(filterArray[i].trim())) {
                                filterlist.add(filterArray[i].trim());
                            }
                        }
                    } else if (!filterlist.contains(filter))
                        filterlist.add(filter);

                    cursor.moveToNext();
                }
            }
            // If anything throws before this point, the method returns an empty list without the
            // leading "All". "All" is the entry that getContent maps back to no selection.
            Collections.sort(filterlist, String.CASE_INSENSITIVE_ORDER);
            subscribedList.add("All");
            subscribedList.addAll(filterlist);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return subscribedList;
    }

    /**
     * Override of the base delete. Removes all relation rows for the model's event id, using the
     * same statement as deleteclone.
     */
    @Override
    public void delete(ScheduleCloneModel scheduleModel) {
        try {
            if (false) {
                // lets the SQLException handler below compile
                throw (SQLException) null;
            }
            open();
            mDatabase.execSQL("delete from tb_user_event_relation where event_id = '"
                    + scheduleModel.getEventId() + "' ;");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Builds the schedule list for one event type and website from the model's search string,
     * track, grouping, filter3 and parent id. The caller's model is changed: "All" and empty
     * selections are normalised, then empty ones become a marker string. One of three query shapes
     * is built (search, no filter, or filter), followed by a user-group clause and ordering. Each
     * row is then either added in full or replaced by its parent event.
     */
    @Override
    public ArrayList<ScheduleCloneModel> getContent(ScheduleCloneModel scheduleCloneModel) {
        // "All", as produced by the choice lists, means no selection. Apostrophes become %27
        // before the values are used as LIKE arguments. A null track, grouping or filter3 throws
        // here, before the try, so the exception reaches the caller.
        if ("All".equalsIgnoreCase(scheduleCloneModel.getTrack())) {
            scheduleCloneModel.setTrack("");
        }

        scheduleCloneModel.setTrack(scheduleCloneModel.getTrack().replaceAll("'", "%27"));

        if ("All".equalsIgnoreCase(scheduleCloneModel.getGrouping())) {
            scheduleCloneModel.setGrouping("");
        }

        scheduleCloneModel.setGrouping(scheduleCloneModel.getGrouping().replaceAll("'", "%27"));

        if ("All".equalsIgnoreCase(scheduleCloneModel.getFilter3())) {
            scheduleCloneModel.setFilter3("");
        }

        scheduleCloneModel.setFilter3(scheduleCloneModel.getFilter3().replaceAll("'", "%27"));

        ArrayList<ScheduleCloneModel> contentArrayList = new ArrayList<ScheduleCloneModel>();
        Cursor cursor = null;
        try {
            open();
            // Saved ids are read on the connection opened just above, before the main query runs,
            // so each row can later be marked as added or not.
            ArrayList<String> scheduleEventIdsList = getMyScheduleEventIds(scheduleCloneModel);
            StringBuffer buffer;
            buffer = new StringBuffer();
            List<String> argumentList = new ArrayList<>();

            // get the Value for Exclusive Filter
            String strExcFil = TBConfiguration.getInstence(mContext).getAppConfig().getScheduleExclusiveFilter().getIs_active();
            String strOr = "OR";

            if (!TextUtils.isEmpty(strExcFil) && ("1".equals(strExcFil)))
                strOr = "AND";

            // An empty selection becomes the marker string. Later checks treat a value equal to
            // the marker as not chosen, and all three equal to it as no filtering at all.
            if (TextUtils.isEmpty(scheduleCloneModel.getFilter3())) {
                scheduleCloneModel.setFilter3("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
            }

            if (TextUtils.isEmpty(scheduleCloneModel.getGrouping())) {
                scheduleCloneModel.setGrouping("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
            }

            if (TextUtils.isEmpty(scheduleCloneModel.getTrack())) {
                scheduleCloneModel.setTrack("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
            }

            boolean isSearch = !TextUtils.isEmpty(scheduleCloneModel.getSearchString());
            if (isSearch) {

                // Search mode matches the term anywhere in fourteen text columns, joined to the
                // month table. Because the WHERE clause requires tcm.is_active='1', events without
                // a month row drop out despite the left join.
                buffer.append("select * from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id where " +
                        "(event_name LIKE ? " +
                        "OR event_sub_name LIKE ? " +
                        "OR event_chairs LIKE ? " +
                        "OR event_moderator_name LIKE ? " +
                        "OR event_speaker_name LIKE ? " +
                        "OR event_short_description LIKE ? " +
                        "OR event_long_description LIKE ? " +
                        "OR event_room LIKE ? " +
                        "OR grouping like ? " +
                        "OR event_track like ? " +
                        "OR event_sem LIKE ? " +
                        "OR event_keywords LIKE ? " +
                        "OR filter3 LIKE ? " +
                        "OR event_location LIKE ?) " +
                        " and te.is_active='1' and tcm.is_active='1' ");


                // These fourteen arguments must stay aligned with the fourteen LIKE placeholders
                // above, in the same order. A search for "cloud" binds "%cloud%" to each, and
                // adding a searched column needs one more argument here.
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");
                argumentList.add("%" + scheduleCloneModel.getSearchString() + "%");

                // search results are narrowed by track, group and filter3 unless none is selected
                if (!(scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))) {
                    String track = "";
                    if (!"".equals(scheduleCloneModel.getTrack()) && scheduleCloneModel.getTrack() != null && !scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                        String[] trackList;
                        if (!"".equals(scheduleCloneModel.getTrack()) && scheduleCloneModel.getTrack().contains("|")) {
                            trackList = scheduleCloneModel.getTrack().split("\\|");
                        } else {
                            trackList = new String[1];
                            trackList[0] = scheduleCloneModel.getTrack();
                        }

                        // Each chosen token becomes a LIKE on the column wrapped in pipes, so only
                        // whole tokens match. event_track "AI|Cloud" is compared as "|AI|Cloud|",
                        // and choosing "Cloud" binds "%|Cloud|%", which matches, while "Clo" would
                        // not. Several chosen tokens, such as "AI|Web", are ORed inside one
                        // parenthesised group.
                        for (int i = 0; i < trackList.length; i++) {
                            String trackVal = trackList[i];
                            if (i == 0) {
                                track = "( '|'||event_track||'|' LIKE ?";
                                argumentList.add("%|" + trackVal + "|%");
                            } else {
                                track = track + " OR '|'||event_track||'|' LIKE ?";
                                argumentList.add("%|" + trackVal + "|%");
                            }
                        }
                        track += ")";
                    }

                    String groupBy = "";
                    if (!"".equals(scheduleCloneModel.getGrouping()) && scheduleCloneModel.getGrouping() != null && !scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                        String[] groupList;
                        if (!"".equals(scheduleCloneModel.getGrouping()) && scheduleCloneModel.getGrouping().contains("|")) {
                            groupList = scheduleCloneModel.getGrouping().split("\\|");
                        } else {
                            groupList = new String[1];
                            groupList[0] = scheduleCloneModel.getGrouping();
                        }

                        for (int i = 0; i < groupList.length; i++) {
                            String groupVal = groupList[i];
                            if (i == 0) {
                                groupBy = "('|'||grouping||'|' LIKE ?";
                                argumentList.add("%|" + groupVal + "|%");
                            } else {
                                groupBy = groupBy + " OR '|'||grouping||'|' LIKE ?";
                                argumentList.add("%|" + groupVal + "|%");
                            }
                        }
                        groupBy += ")";
                    }

                    String filter3Search = "";
                    if (!scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                        // Splitting a value without a pipe returns the whole value, so a single
                        // token needs no special case here.
                        String[] filter3List = scheduleCloneModel.getFilter3().split("\\|");
                        for (int i = 0; i < filter3List.length; i++) {
                            filter3Search += (i == 0 ? "( '|'||filter3||'|' LIKE ?" : " OR '|'||filter3||'|' LIKE ?");
                            argumentList.add("%|" + filter3List[i] + "|%");
                        }
                        filter3Search += ")";
                    }
                    // Groups are joined in the order track, grouping, filter3, the same order
                    // their arguments were added. An empty group is skipped, so strOr never
                    // dangles. Track "AI" with filter3 "Paid" and AND mode gives " and ((
                    // '|'||event_track||'|' LIKE ?)AND( '|'||filter3||'|' LIKE ?))".
                    String segments = track;
                    if (!TextUtils.isEmpty(groupBy))
                        segments = TextUtils.isEmpty(segments) ? groupBy : segments + strOr + groupBy;
                    if (!TextUtils.isEmpty(filter3Search))
                        segments = TextUtils.isEmpty(segments) ? filter3Search : segments + strOr + filter3Search;
                    buffer.append(" and (" + segments + ")");
                }

            } else if (scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {

                // No search and no filter: lists direct children of the model's parent id of this
                // type and website, where parent id 0 gives the top-level events.
                buffer.append("select * from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id where te.is_active='1' and parent_id= ? and event_type = ? and is_custom='0' and te.website_id = ? and tcm.is_active='1'");
                argumentList.add(scheduleCloneModel.getParentId().toString());
                argumentList.add(scheduleCloneModel.getEventType().toString());
                argumentList.add(scheduleCloneModel.getWebsiteId().toString());
            } else {
                // Filters without a search: a parent id of 0 drops the parent_id condition, so
                // matching events at any level are found. Matching children are swapped for their
                // parents in the row loop below.
                if (scheduleCloneModel.getParentId() == 0) {
                    buffer.append("select * from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id where te.is_active='1' and event_type = ? and is_custom='0' and te.website_id = ? and tcm.is_active='1'");
                    argumentList.add(scheduleCloneModel.getEventType().toString());
                    argumentList.add(scheduleCloneModel.getWebsiteId().toString());
                } else {
                    buffer.append("select * from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id where te.is_active='1' and parent_id= ? and event_type = ? and is_custom='0' and te.website_id = ? and tcm.is_active='1'");
                    argumentList.add(scheduleCloneModel.getParentId().toString());
                    argumentList.add(scheduleCloneModel.getEventType().toString());
                    argumentList.add(scheduleCloneModel.getWebsiteId().toString());
                }

                // Here the groups are written in the order filter3, track, grouping, matching the
                // order their arguments are added. strOr is written only when a group already
                // precedes.
                buffer.append(" and (");

                String tempvar = "";
                String track = "";
                String groupBy = "";
                if ((!"".equals(scheduleCloneModel.getFilter3())
                            && !(scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))
                        && scheduleCloneModel.getFilter3() != null)) {
                    String[] filter3List;
                    String filter3 = "";
                    if (("".equals(scheduleCloneModel.getFilter3())) == false && scheduleCloneModel.getFilter3().contains("|")) {
                        filter3List = scheduleCloneModel.getFilter3().split("\\|");
                    } else {
                        filter3List = new String[1];
                        filter3List[0] = scheduleCloneModel.getFilter3();
                    }
                    // Each pass resets filter3Sql, so the first token opens the parenthesis and
                    // later tokens add " OR ..." pieces to filter3. Two tokens give "(
                    // '|'||filter3||'|' LIKE ? OR '|'||filter3||'|' LIKE ?)".
                    for (int i = 0; i < filter3List.length; i++) {
                        String filter3Sql = "";
                        String filter3Val = filter3List[i];
                        if (i == 0) {
                            argumentList.add("%|" + filter3Val + "|%");
                            filter3Sql = "( '|'||filter3||'|' LIKE ?";
                        } else {
                            filter3Sql = filter3Sql + " OR '|'||filter3||'|' LIKE ?";
                            argumentList.add("%|" + filter3Val + "|%");
                        }
                        filter3 += filter3Sql;
                    }
                    filter3 += ")";
                    tempvar += filter3;

                    buffer.append(filter3);
                }

                if ((!"".equals(scheduleCloneModel.getTrack())
                            && !(scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))
                        && scheduleCloneModel.getTrack() != null)) {

                    String[] trackList;
                    if (("".equals(scheduleCloneModel.getTrack())) == false && scheduleCloneModel.getTrack().contains("|")) {
                        trackList = scheduleCloneModel.getTrack().split("\\|");
                    } else {
                        trackList = new String[1];
                        trackList[0] = scheduleCloneModel.getTrack();
                    }

                    for (int i = 0; i < trackList.length; i++) {
                        String trackSql = "";
                        String trackVal = trackList[i];
                        if (i == 0) {
                            trackSql = "( '|'||event_track||'|' LIKE ?";
                            argumentList.add("%|" + trackVal + "|%");
                        } else {
                            trackSql = trackSql + " OR '|'||event_track||'|' LIKE ?";
                            argumentList.add("%|" + trackVal + "|%");
                        }
                        track += trackSql;
                    }
                    track += ")";

                    // tempvar is non-empty only when a filter3 group was written, so strOr goes
                    // between filter3 and track only in that case.
                    if (!TextUtils.isEmpty(tempvar)) {
                        buffer.append(strOr);
                    }
                    buffer.append(track);
                }

                if ((!"".equals(scheduleCloneModel.getGrouping())
                            && !(scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))
                        && scheduleCloneModel.getGrouping() != null)) {

                    String[] groupList;
                    if (("".equals(scheduleCloneModel.getGrouping())) == false && scheduleCloneModel.getGrouping().contains("|")) {
                        groupList = scheduleCloneModel.getGrouping().split("\\|");
                    } else {
                        groupList = new String[1];
                        groupList[0] = scheduleCloneModel.getGrouping();
                    }

                    for (int i = 0; i < groupList.length; i++) {
                        String groupBySql = "";
                        String groupVal = groupList[i];
                        if (i == 0) {
                            groupBySql = "('|'||grouping||'|' LIKE ?";
                            argumentList.add("%|" + groupVal + "|%");
                        } else {
                            groupBySql = groupBySql + " OR '|'||grouping||'|' LIKE ?";
                            argumentList.add("%|" + groupVal + "|%");
                        }
                        groupBy += groupBySql;
                    }
                    groupBy += ")";

                    // A grouping group follows strOr when a filter3 group, a track group or both
                    // were written before it.
                    if (!TextUtils.isEmpty(tempvar) || !TextUtils.isEmpty(track)) {
                        buffer.append(strOr);
                    }
                    buffer.append(groupBy);
                }

                // Closes the " and (" opened above. At least one group exists here, because this
                // branch runs only when some selection differs from the marker.
                buffer.append(")");

                tempvar += " and (" + tempvar + strOr + groupBy + strOr + track + ")";

            }

            // User-group visibility: the saved user_group preference is split on pipes, and each
            // trimmed piece becomes a pipe-token LIKE on custom1. With the preference "staff|vip",
            // a row passes when custom1 is empty or contains the token staff or vip. These
            // arguments follow all filter arguments, matching their position in the SQL.
            String[] user_group;
            String filter = "";
            if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
                user_group = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
            } else {
                user_group = new String[1];
                user_group[0] = TBUtils.getPreferences("user_group", "", mContext);
            }
            for (int i = 0; i < user_group.length; i++) {
                String userGroupSql = "";
                String group = user_group[i];

                if (i == 0) {
                    argumentList.add("%|" + group.trim() + "|%");
                    userGroupSql = " ('|'||custom1||'|' LIKE ? ";
                } else {
                    userGroupSql += "OR '|'||custom1||'|' LIKE ? ";
                    argumentList.add("%|" + group.trim() + "|%");
                }
                filter += userGroupSql;
            }
            // split drops trailing empty strings, so a preference of just "|" yields zero pieces.
            // filter then stays empty, and only rows with an empty custom1 pass.
            if (user_group.length > 0)
                filter += isSearch ? ") " : ")";
            String temp = filter;
            // Both alternatives end in a space, which the later appended text relies on.
            buffer.append(TextUtils.isEmpty(temp) ? (" and custom1 = '' ") : (" and (custom1 = '' OR " + temp + ") "));

            // In search mode the type and website conditions come last, after the user-group
            // clause. With no filter, or with a non-zero parent id, parent_id is also required, so
            // a plain search with parent id 0 finds only top-level events.
            if (isSearch) {
                if (scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                    buffer.append(" and event_type = ? and is_custom='0' and  parent_id= ? and te.website_id = ? ");
                    argumentList.add(scheduleCloneModel.getEventType().toString());
                    argumentList.add(scheduleCloneModel.getParentId().toString());
                    argumentList.add(scheduleCloneModel.getWebsiteId().toString());
                } else if (scheduleCloneModel.getParentId() != 0) {
                    buffer.append(" and event_type = ? and is_custom='0' and  parent_id= ? and te.website_id = ? ");
                    argumentList.add(scheduleCloneModel.getEventType().toString());
                    argumentList.add(scheduleCloneModel.getParentId().toString());
                    argumentList.add(scheduleCloneModel.getWebsiteId().toString());
                } else {
                    buffer.append(" and event_type = ? and is_custom='0' and te.website_id = ? ");
                    argumentList.add(scheduleCloneModel.getEventType().toString());
                    argumentList.add(scheduleCloneModel.getWebsiteId().toString());
                }
            }
            // Results are ordered by calendar month (tcm.order_index) first, then date, times,
            // name, sem and the event's own order_index.
            buffer.append("order by tcm.order_index, te.event_date, te.event_start_time, te.event_end_time, te.event_name, te.event_sem, te.order_index;");

            Logger.d(this.className, "EventList schedule clone: " + buffer.toString());
            Logger.d(this.className, "EvntList arguments schedule clone: " + Arrays.toString(argumentList.toArray(new String[argumentList.size()])));

            // Arguments bind by position, so argumentList must follow the placeholder order of the
            // assembled text exactly. The two debug lines above print both for comparison.
            cursor = mDatabase.rawQuery(buffer.toString(), argumentList.toArray(new String[argumentList.size()]));
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    ScheduleCloneModel contentModel = null;
                    while (!cursor.isAfterLast()) {
                        contentModel = new ScheduleCloneModel();
                        boolean isAdded = false;
                        // isAdded is true when this row's id appears in the saved ids loaded
                        // before the query.
                        if (cursor.getString(cursor.getColumnIndex("event_id")) != null) {
                            isAdded = scheduleEventIdsList.contains(cursor.getString(cursor.getColumnIndex("event_id")));
                        }

                        // Same HH:MM parsing as getEventById. A malformed time here throws, and
                        // the catch ends the whole listing with only the rows already added.
                        String temp1 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));

                        CharSequence sdfStartTime = "";
                        if (!TextUtils.isEmpty(temp1)) {
                            int hour = Integer.parseInt(temp1.substring(0, 2));
                            int min = Integer.parseInt(temp1.substring(3, 5));

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(0, 0, 0, hour, min);
                            sdfStartTime = DateFormat.format("h:mm aa", calendar.getTime());
                        }

                        String temp2 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));

                        CharSequence sdfEndTime = "";
                        if (!TextUtils.isEmpty(temp2)) {
                            int hour = Integer.parseInt(temp2.substring(0, 2));
                            int min = Integer.parseInt(temp2.substring(3, 5));

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(0, 0, 0, hour, min);
                            sdfEndTime = DateFormat.format("h:mm aa", calendar.getTime());
                        }

                        Cursor childCursor = null;
                        contentModel.setEventId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("event_id"))));
                        // The child cursor is used only to count children.
                        childCursor = getChildEventsCursor(scheduleCloneModel, contentModel.getEventId());
                        Logger.d(this.className, "Patent Cursor:" + childCursor.getCount());

                        // A row counts as a parent when getChildEventsCursor finds at least one
                        // non-custom child of the request's type and website. That call rewrites
                        // the request model's track again, which leaves it unchanged because the
                        // track now holds no apostrophe and is not "All".
                        if (childCursor != null
                                && childCursor.getCount() > 0) {
                            contentModel.setParent(true);
                        } else {
                            contentModel.setParent(false);
                        }
                        if (childCursor != null)
                            childCursor.close();

                        // parent_id is parsed as an integer; a null or non-numeric value throws
                        // and ends the listing.
                        contentModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
                        Logger.d("Filter TAG", "Filter TAG" + cursor.getCount());
                        // A row is added in full when no filter is set, when the request has a
                        // parent id, or when the row is top-level or itself a parent. Otherwise
                        // the row is a child matched at top level, and its parent is listed
                        // instead. If track "AI" matches child 42 of parent 7, event 7 is fetched
                        // by getEventById and added at most once.
                        if ((scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) || (scheduleCloneModel.getParentId() != 0 || contentModel.getParentId() == 0 || contentModel.isParent())) {
                            Logger.d("Filter TAG", "Normal Run");

                            // contains depends on ScheduleCloneModel.equals. At this point the new
                            // model has only its id, parent id and parent flag set.
                            if (!contentArrayList.contains(contentModel)) {
                                contentModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));

                                contentModel.setStartTime(sdfStartTime.toString());
                                contentModel.setEndTime(sdfEndTime.toString());

                                contentModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
                                contentModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
                                contentModel.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
                                contentModel.setAddedToMyshow(isAdded);
                                contentModel.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
                                contentModel.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
                                contentModel.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
                                contentModel.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
                                contentModel.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
                                contentModel.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
                                // The website id is copied from the request, not read from the
                                // row.
                                contentModel.setWebsiteId(scheduleCloneModel.getWebsiteId());
                                contentModel.setLongDescription(cursor.getString(cursor.getColumnIndex("event_long_description")));
                                contentModel.setSem(cursor.getString(cursor.getColumnIndex("event_sem")));
                                contentModel.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
                                contentModel.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
                                contentModel.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
                                contentModel.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));

                                contentModel.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
                                contentModel.setMapitAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
                                contentModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));

                                contentModel.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
                                contentModel.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
                                contentModel.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
                                contentModel.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
                                contentModel.setEventUrl(cursor.getString(cursor.getColumnIndex("event_url")));
                                contentModel.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
                                // month and is_expand come from the joined tb_calendar_month row.
                                contentModel.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                                contentModel.setIs_expand(cursor.getInt(cursor.getColumnIndex("is_expand")));
                                contentArrayList.add(contentModel);
                            }
                        } else if (contentModel.getParentId() != 0) {
                            Logger.d("Filter TAG", "Filter Applied");
                            // getEventById runs on the connection this method opened. It marks the
                            // parent as a parent and as not added, whatever the relation table
                            // holds.
                            ScheduleCloneModel parentModel = getEventById(contentModel.getParentId());
                            if (parentModel != null && !contentArrayList.contains(parentModel)) {
                                contentArrayList.add(parentModel);
                            } else {
                                Logger.e(className, "Parent not found for: " + contentModel.getParentId());
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return contentArrayList;
    }

    /**
     * Same pipeline as getFilter3Items, applied to event_track: decode, strip HTML, trim, split on
     * pipes, keep each token once (case-sensitive), sort case-insensitively and put "All" first.
     * getContent and getChildEventsCursor both map "All" back to no selection.
     */
    public ArrayList<String> getTracksList(String eventType) {
        ArrayList<String> subscribedList = new ArrayList<String>();
        ArrayList<String> tracklist = new ArrayList<String>();
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.query(true, "tb_events", new String[]{"event_track"},
                    "is_active='1' and event_track <> '' and event_type = ?", new String[]{eventType}, null, null, "event_track COLLATE NOCASE", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String track = Html.fromHtml(Uri.decode(cursor.getString(0))).toString().trim();
                    if (track.contains("|")) {
                        String[] tracksArray = track.split("\\|");
                        for (int i = 0; i < tracksArray.length; i++) {
                            if (!"".equalsIgnoreCase(tracksArray[i].trim()) && !tracklist.contains(tracksArray[i].trim())) {
                                tracklist.add(tracksArray[i].trim());
                            }
                        }
                    } else if (!tracklist.contains(track))
                        tracklist.add(track);

                    cursor.moveToNext();
                }
            }

            Collections.sort(tracklist, String.CASE_INSENSITIVE_ORDER);
            subscribedList.add("All");
            subscribedList.addAll(tracklist);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return subscribedList;
    }

    /**
     * Searches active, non-custom events with event_user_id '0' across fifteen text columns. The
     * pattern is the trimmed search string passed through TBUtils.dummyEncodeData1, and results
     * are limited to the application's website and the model's event type. The user-group clause
     * is built as in getContent. Each row is mapped by cursorToModel and flagged through isParent,
     * both on the connection opened here.
     */
    public ArrayList<ScheduleCloneModel> getGlobleContent(ScheduleCloneModel scheduleCloneModel) {
        ArrayList<ScheduleCloneModel> arrayList = new ArrayList<ScheduleCloneModel>();
        Cursor cursor = null;
        try {
            open();
            String filter = TBUtils.dummyEncodeData1(TextUtils.isEmpty(scheduleCloneModel.getSearchString()) ? "" : scheduleCloneModel.getSearchString().trim());

            // Type 0 is sent as "1"; any other type is sent as its decimal string.
            String eventType = (scheduleCloneModel.getEventType() == 0) ? "1" : String.valueOf(scheduleCloneModel.getEventType());
            String[] user_group;

            if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
                user_group = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
            } else {
                user_group = new String[1];
                user_group[0] = TBUtils.getPreferences("user_group", "", mContext);
            }
            String filter1 = "";

            StringBuffer buffer = new StringBuffer();
            List<String> argumentList = new ArrayList<>();

            buffer.append("select * from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id " +
                    "WHERE te.website_id=? and event_type= ? AND is_custom = '0' AND event_user_id = '0' " +
                    "AND (event_name LIKE ? " +
                    "OR event_sub_name LIKE ? " +
                    "OR event_chairs LIKE ? " +
                    "OR event_moderator_name LIKE ? " +
                    "OR event_speaker_name LIKE ? " +
                    "OR event_short_description LIKE ? " +
                    "OR event_long_description LIKE ? " +
                    "OR event_room LIKE ? " +
                    "OR event_sem LIKE ? " +
                    "OR event_keywords LIKE ? " +
                    "OR event_track like ? " +
                    "OR grouping like ? " +
                    "OR filter3 LIKE ? " +
                    "OR event_location LIKE ? " +
                    "OR event_sponsor_name LIKE ?)  " +
                    "and te.is_active='1' and tcm.is_active='1' ");


            // Argument order is the website id, the event type, fifteen search patterns for the
            // fifteen LIKE columns, and then the user-group tokens. It must match the placeholder
            // order above.
            argumentList.add(((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
            argumentList.add(eventType);
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");
            argumentList.add("%" + filter + "%");

            // Pieces after the first start from " " and append "OR ...", giving one parenthesised
            // group of ORed custom1 token matches. With the preference "staff|vip" the clause
            // becomes " and (custom1 = '' OR  ('|'||custom1||'|' LIKE ?  OR '|'||custom1||'|' LIKE
            // ? ) ) ".
            for (int i = 0; i < user_group.length; i++) {
                String userGroupSql = " ";
                String group = user_group[i];

                if (i == 0) {
                    userGroupSql = " ('|'||custom1||'|' LIKE ? ";
                    argumentList.add("%|" + group.trim() + "|%");
                } else {
                    userGroupSql += "OR '|'||custom1||'|' LIKE ? ";
                    argumentList.add("%|" + group.trim() + "|%");
                }
                filter1 += userGroupSql;
            }

            if (user_group.length > 0)
                filter1 += ") ";
            String temp = filter1;
            buffer.append(TextUtils.isEmpty(temp) ? (" and custom1 = '' ") : (" and (custom1 = '' OR " + temp + ") "));

            // Ordered by date, the event's order_index, start time, sem and name, without the
            // month ordering getContent uses.
            buffer.append("order by event_date, te.order_index,event_start_time,event_sem,event_name;");

            Logger.d(this.className, "Eventlist gloabl hot issue: " + buffer.toString());
            Logger.d(this.className, "EventList Global hot issue arguments: " + Arrays.toString(argumentList.toArray(new String[argumentList.size()])));

            cursor = mDatabase.rawQuery(buffer.toString(), argumentList.toArray(new String[argumentList.size()]));

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    ScheduleCloneModel eventModel = cursorToModel(cursor);
                    // isParent runs one extra query per row, counting any active non-custom child
                    // regardless of type or website.
                    eventModel.setParent(isParent(eventModel.getEventId(), filter));
                    arrayList.add(eventModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return arrayList;
    }

    /**
     * Builds the same token list as getTracksList and getFilter3Items, from the grouping column.
     * Identical stored strings are removed by DISTINCT and repeated tokens by the contains check.
     * The result starts with "All", unless a failure happens before the sort.
     */
    public ArrayList<String> getGroupNames(String eventType) {
        ArrayList<String> subscribedList = new ArrayList<String>();
        ArrayList<String> filterlist = new ArrayList<String>();
        Cursor cursor = null;
        try {
            open();
            // Sorting with COLLATE NOCASE only orders the rows read; the final order comes from
            // the case-insensitive sort below.
            cursor = mDatabase.query(true, "tb_events", new String[]{"grouping"},
                    "is_active='1' and grouping <> '' and event_type = ?", new String[]{eventType}, null, null, "grouping COLLATE NOCASE", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String filter = Html.fromHtml(Uri.decode(cursor.getString(0))).toString().trim();

                    if (filter.contains("|")) {

                        String[] filterArray = filter.split("\\|");
                        for (int i = 0; i < filterArray.length; i++) {
                            if (!"".equalsIgnoreCase(filterArray[i].trim()) && !filterlist.contains(filterArray[i].trim())) {
                                filterlist.add(filterArray[i].trim());
                            }
                        }
                    } else if (!filterlist.contains(filter))
                        filterlist.add(filter);

                    cursor.moveToNext();
                }
            }
            Collections.sort(filterlist, String.CASE_INSENSITIVE_ORDER);
            subscribedList.add("All");
            subscribedList.addAll(filterlist);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return subscribedList;
    }

    /**
     * Returns, for each distinct (month, is_expand) pair of active top-level type-6 events on the
     * application's website, that pair's is_expand value, in calendar-month order. The month text
     * itself is not collected. Because the WHERE clause requires tcm.is_active='1', events without
     * a month row drop out despite the left join.
     */
    public ArrayList<Integer> getMonths() {
        ArrayList<Integer> monthlist = new ArrayList<Integer>();
        Cursor cursor = null;
        String strWebsiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
        try {
            open();
            String query = "select distinct tcm.month, tcm.is_expand from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id " +
                    "where te.is_active='1' and parent_id= '0' and event_type = '6' and is_custom='0' and te.website_id = ? " +
                    "and tcm.is_active= '1' order by tcm.order_index, te.event_date, te.event_start_time, te.event_end_time, te.event_name, te.event_sem, te.order_index; ";
            cursor = mDatabase.rawQuery(query, new String[]{strWebsiteId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Each list entry is the is_expand integer of one selected pair.
                    int month = cursor.getInt(cursor.getColumnIndex("is_expand"));
                    monthlist.add(month);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return monthlist;
    }

    /**
     * Same as getMonths, but limited to type-6 events present in the relation table. The website
     * id comes from the application object, and results use the same join and ordering as
     * getMyScheduleSixData.
     */
    public ArrayList<Integer> getMyshowMonths(final ScheduleCloneModel scheduleModel) {
        ArrayList<Integer> monthlist = new ArrayList<Integer>();
        Cursor cursor = null;
        String strWebsiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
        try {
            open();

            String sql = "select distinct tcm.month, tcm.is_expand FROM tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id WHERE te.is_active='1' and " +
                    "(event_type =6) and te.website_id = ? and tcm.is_active='1'" +
                    "and event_id IN (SELECT event_id FROM tb_user_event_relation) order by tcm.order_index, te.event_date, te.event_start_time, te.event_end_time, te.event_name, te.event_sem, te.order_index; ";
            cursor = mDatabase.rawQuery(sql, new String[]{strWebsiteId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int month = cursor.getInt(cursor.getColumnIndex("is_expand"));
                    monthlist.add(month);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return monthlist;
    }

    /**
     * True when any active, non-custom event names eventId as its parent_id, regardless of type or
     * website. Needs the connection already open, as getGlobleContent provides. Only the row count
     * is used. On failure the exception message is logged and false is returned.
     */
    public final boolean isParent(int eventId, String filter) {
        Cursor cursor = null;
        boolean flag = false;
        try {
            cursor = mDatabase.rawQuery("select event_id, event_name, event_start_time, event_end_time, event_location, event_room, parent_id, hasSubevent, event_date, event_floor_name,event_date_items from tb_events where is_active='1' and parent_id='" +
                    eventId + "' and is_custom='0';", null);
            if (cursor != null && cursor.getCount() > 0)
                flag = true;
        } catch (Exception e) {
            Logger.d(className, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return flag;
    }

    /**
     * Scheduled events of the given type for the model's website, ordered by month and time.
     * isAdded is set for all types, via getMyScheduleEventIds.
     */
    public ArrayList<ScheduleCloneModel> getMyScheduleSixData(ScheduleCloneModel scheduleModel, String eventType) {
        ArrayList<ScheduleCloneModel> dataList = new ArrayList<ScheduleCloneModel>();
        Cursor cursor = null;
        try {
            open();
            ArrayList<String> scheduleEventIdsList = new ArrayList<String>();
            // Ids of all types, loaded before the main query because getMyScheduleEventIds
            // reuses mDatabase.
            scheduleEventIdsList = getMyScheduleEventIds(scheduleModel);

            StringBuffer buffer;

            String sql;
            buffer = new StringBuffer();
            // Selects saved events of the requested type on the model's website, ordered by
            // calendar month and then date and time. The month row must be active, which drops
            // events that have none despite the left join.
            sql = "select * FROM tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id WHERE te.is_active='1' and (event_type =?) and te.website_id = ? and tcm.is_active='1'";
            sql = sql + " and event_id IN (SELECT event_id FROM tb_user_event_relation ) order by tcm.order_index, te.event_date, te.event_start_time, te.event_end_time, te.event_name, te.event_sem, te.order_index;";
            buffer.append(sql);
            // eventType is bound as text, and the model's website id must be non-null.
            cursor = mDatabase.rawQuery(buffer.toString(), new String[]{String.valueOf(eventType), scheduleModel.getWebsiteId().toString()});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ScheduleCloneModel console = new ScheduleCloneModel();
                    boolean isAdded = false;

                    // Both this query and getMyScheduleEventIds require active rows, the same
                    // website and presence in the relation table. Each row found here is therefore
                    // in the id list, so isAdded is true for it.
                    isAdded = (cursor.getString(cursor.getColumnIndex("event_id")) != null)
                            && scheduleEventIdsList.contains(cursor.getString(cursor.getColumnIndex("event_id")));

                    String temp1 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));

                    CharSequence sdfStartTime = "";
                    if (!TextUtils.isEmpty(temp1)) {
                        int hour = Integer.parseInt(temp1.substring(0, 2));
                        int min = Integer.parseInt(temp1.substring(3, 5));

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(0, 0, 0, hour, min);
                        sdfStartTime = DateFormat.format("h:mm aa", calendar.getTime());
                    }

                    String temp2 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));

                    CharSequence sdfEndTime = "";
                    if (!TextUtils.isEmpty(temp2)) {
                        int hour = Integer.parseInt(temp2.substring(0, 2));
                        int min = Integer.parseInt(temp2.substring(3, 5));

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(0, 0, 0, hour, min);
                        sdfEndTime = DateFormat.format("h:mm aa", calendar.getTime());
                    }

                    // Unlike getContent, most text fields here pass through Uri.decode, so %27
                    // comes back as an apostrophe. The formatted times contain no escapes and are
                    // unchanged by it. Fields from event_mapit_address onward are stored as read.
                    console.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
                    console.setName(Uri.decode(cursor.getString(cursor.getColumnIndex("event_name"))));
                    console.setStartTime(Uri.decode(sdfStartTime.toString()));
                    console.setEndTime(Uri.decode(sdfEndTime.toString()));
                    console.setLocation(Uri.decode(cursor.getString(cursor.getColumnIndex("event_location"))));
                    console.setRoom(Uri.decode(cursor.getString(cursor.getColumnIndex("event_room"))));
                    console.setAddedToMyshow(isAdded);
                    console.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
                    console.setHasSubevent(Uri.decode(cursor.getString(cursor.getColumnIndex("hasSubevent"))));
                    console.setEventDate(Uri.decode(cursor.getString(cursor.getColumnIndex("event_date"))));
                    console.setFloorName(Uri.decode(cursor.getString(cursor.getColumnIndex("event_floor_name"))));
                    console.setTrack(Uri.decode(cursor.getString(cursor.getColumnIndex("event_track"))));
                    console.setGrouping(Uri.decode(cursor.getString(cursor.getColumnIndex("grouping"))));
                    console.setFilter3(Uri.decode(cursor.getString(cursor.getColumnIndex("filter3"))));
                    console.setWebsiteId(scheduleModel.getWebsiteId());
                    console.setLongDescription(Uri.decode(cursor.getString(cursor.getColumnIndex("event_long_description"))));
                    console.setSem(Uri.decode(cursor.getString(cursor.getColumnIndex("event_sem"))));
                    console.setChairs(Uri.decode(cursor.getString(cursor.getColumnIndex("event_chairs"))));
                    console.setModeratorName(Uri.decode(cursor.getString(cursor.getColumnIndex("event_moderator_name"))));
                    console.setSpeakers(Uri.decode(cursor.getString(cursor.getColumnIndex("event_speaker_name"))));
                    console.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
                    console.setMapitAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
                    console.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
                    console.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
                    console.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
                    console.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
                    console.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
                    console.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
                    console.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
                    console.setEventUrl(cursor.getString(cursor.getColumnIndex("event_url")));
                    console.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
                    console.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                    // Every row starts unselected.
                    console.setSelected(false);

                    dataList.add(console);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return dataList;
    }

    /**
     * Loads one active event by id, with formatted times and an isAdded flag. The flag comes from
     * getAllEventInMySchedule, which runs on the connection opened here and covers every website.
     * Returns null when the id has no active row. The website id is taken from the application
     * object.
     */
    public ScheduleCloneModel getScheduleDetailsForNotification(String eventId) {
        ScheduleCloneModel scheduleCloneModel = null;
        Cursor cursor = null;
        try {
            open();
            ArrayList<String> scheduleEventIdsList = getAllEventInMySchedule(((TBApplication) mContext.getApplicationContext())
                    .getUserId_2());
            cursor = mDatabase.rawQuery("select * from tb_events where is_active='1' and event_id=? ;", new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    boolean isAdded = false;

                    // isAdded is true when the row's id text appears among all saved ids.
                    isAdded = (cursor.getString(cursor.getColumnIndex("event_id")) != null)
                            && scheduleEventIdsList.contains(cursor.getString(cursor.getColumnIndex("event_id")));

                    String eventStartTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    CharSequence sdfStartTime = "";
                    if (!TextUtils.isEmpty(eventStartTime)) {
                        int hour = Integer.parseInt(eventStartTime.substring(0, 2));
                        int min = Integer.parseInt(eventStartTime.substring(3, 5));
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(0, 0, 0, hour, min);
                        sdfStartTime = DateFormat.format("h:mm aa", calendar.getTime());
                    }

                    String eventEndTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
                    CharSequence sdfEndTime = "";
                    if (!TextUtils.isEmpty(eventEndTime)) {
                        int hour = Integer.parseInt(eventEndTime.substring(0, 2));
                        int min = Integer.parseInt(eventEndTime.substring(3, 5));

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(0, 0, 0, hour, min);
                        sdfEndTime = DateFormat.format("h:mm aa", calendar.getTime());
                    }

                    scheduleCloneModel = new ScheduleCloneModel();
                    scheduleCloneModel.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
                    scheduleCloneModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));
                    scheduleCloneModel.setStartTime(sdfStartTime.toString());
                    scheduleCloneModel.setEndTime(sdfEndTime.toString());
                    scheduleCloneModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
                    scheduleCloneModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
                    scheduleCloneModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
                    scheduleCloneModel.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
                    scheduleCloneModel.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
                    scheduleCloneModel.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
                    scheduleCloneModel.setMapitAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
                    scheduleCloneModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
                    scheduleCloneModel.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
                    scheduleCloneModel.setAddedToMyshow(isAdded);
                    scheduleCloneModel.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
                    scheduleCloneModel.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
                    scheduleCloneModel.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
                    scheduleCloneModel.setWebsiteId(((TBApplication) mContext.getApplicationContext())
                            .getmWebsiteId());
                    scheduleCloneModel.setLongDescription(cursor.getString(cursor.getColumnIndex("event_long_description")));
                    scheduleCloneModel.setSem(cursor.getString(cursor.getColumnIndex("event_sem")));
                    scheduleCloneModel.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
                    scheduleCloneModel.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
                    scheduleCloneModel.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
                    scheduleCloneModel.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
                    scheduleCloneModel.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
                    scheduleCloneModel.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
                    scheduleCloneModel.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
                    scheduleCloneModel.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
                    scheduleCloneModel.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
                    scheduleCloneModel.setEventUrl(cursor.getString(cursor.getColumnIndex("event_url")));
                    scheduleCloneModel.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return scheduleCloneModel;
    }

    /**
     * Lists active events linked to speakerId through tb_speaker_sess_relation, each with
     * formatted times and an isAdded flag. The flag comes from getAllEventInMySchedule, which
     * covers every saved id on any website. Both queries use the connection opened here.
     */
    public ArrayList<ScheduleCloneModel> getSchedulesForSpeaker(String speakerId, String userId) {
        String[] user_group;
        String filter = "";
        ArrayList<ScheduleCloneModel> list = new ArrayList<ScheduleCloneModel>();
        Cursor cursor = null;
        try {
            open();
            ArrayList<String> scheduleEventIdsList = getAllEventInMySchedule(userId);
            if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
                user_group = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
            } else {
                user_group = new String[1];
                user_group[0] = TBUtils.getPreferences("user_group", "", mContext);
            }

            StringBuffer buffer;
            buffer = new StringBuffer();
            List<String> argumentList = new ArrayList<>();
            // The ORDER BY is part of this base text, and the user-group text built below is
            // appended after it. Arguments are speakerId first and then one token per user-group
            // piece, matching their placeholder positions.
            buffer.append("select * from tb_events where is_active='1' and event_id in (select session_id from tb_speaker_sess_relation where speaker_id = ?) order by event_date, order_index, event_start_time, event_end_time, event_name, is_custom");
            argumentList.add(speakerId);

            for (int i = 0; i < user_group.length; i++) {
                String userGroupSql;
                String group = user_group[i];
                // Each piece contributes one placeholder, and its argument is added once per
                // iteration just below, so pieces and arguments stay paired.
                if (i == 0) {
                    userGroupSql = " ('|'||custom1||'|' LIKE ?";
                } else {
                    userGroupSql = " OR '|'||custom1||'|' LIKE ?";
                }
                argumentList.add("%|" + group.trim() + "|%");
                filter += userGroupSql;
            }
            if (user_group.length > 0)
                filter = filter + ") ";
            String temp = filter;
            buffer.append(TextUtils.isEmpty(temp) ? (" and custom1 = '' ") : (" and (custom1 = '' OR " + temp + ") ;"));

            Logger.d(className, buffer.toString());

            cursor = mDatabase.rawQuery(buffer.toString(), argumentList.toArray(new String[argumentList.size()]));

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ScheduleCloneModel model = new ScheduleCloneModel();
                    boolean isAdded = false;
                    isAdded = (cursor.getString(cursor.getColumnIndex("event_id")) != null)
                            && scheduleEventIdsList.contains(cursor.getString(cursor.getColumnIndex("event_id")));

                    // Unlike the other readers, this conversion has no empty check. Both times
                    // must be at least five characters in HH:MM form; otherwise the exception ends
                    // the loop and the events read so far are returned.
                    String temp1 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    int hour = Integer.parseInt(temp1.substring(0, 2));
                    int min = Integer.parseInt(temp1.substring(3, 5));
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(0, 0, 0, hour, min);
                    CharSequence sdfStartTime = DateFormat.format("h:mm aa", calendar.getTime());

                    String temp2 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
                    hour = Integer.parseInt(temp2.substring(0, 2));
                    min = Integer.parseInt(temp2.substring(3, 5));
                    calendar = Calendar.getInstance();
                    calendar.set(0, 0, 0, hour, min);
                    CharSequence sdfEndTime = DateFormat.format("h:mm aa", calendar.getTime());

                    model.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
                    model.setName(cursor.getString(cursor.getColumnIndex("event_name")));
                    model.setStartTime(sdfStartTime.toString());
                    model.setEndTime(sdfEndTime.toString());
                    model.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
                    model.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
                    model.setAddedToMyshow(isAdded);
                    model.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
                    model.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
                    model.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
                    model.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
                    model.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
                    model.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
                    model.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
                    model.setLongDescription(cursor.getString(cursor.getColumnIndex("event_long_description")));
                    model.setSem(cursor.getString(cursor.getColumnIndex("event_sem")));
                    model.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
                    model.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
                    model.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
                    model.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
                    model.setMapitAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
                    model.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
                    model.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
                    model.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
                    model.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
                    model.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
                    model.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
                    model.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
                    model.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));

                    list.add(model);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return list;
    }

    /**
     * Maps the cursor's current row without moving it; the caller owns positioning and closing.
     * The cursor must contain every column read here, including website_user_id, because
     * getColumnIndex returns -1 for an absent column and reading index -1 fails. isAdded is set
     * false, and the parent flag is left for the caller.
     */
    public final ScheduleCloneModel cursorToModel(Cursor cursor) {
        ScheduleCloneModel scheduleCloneModel = new ScheduleCloneModel();

        // Times use the same decode-and-position parsing as getEventById: "09:05" becomes "9:05
        // AM" in an English locale, and an empty value stays empty.
        String temp1 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
        CharSequence sdfStartTime = "";
        if (!TextUtils.isEmpty(temp1)) {
            int hour = Integer.parseInt(temp1.substring(0, 2));
            int min = Integer.parseInt(temp1.substring(3, 5));

            Calendar calendar = Calendar.getInstance();
            calendar.set(0, 0, 0, hour, min);
            sdfStartTime = DateFormat.format("h:mm aa", calendar.getTime());
        }

        String temp2 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
        CharSequence sdfEndTime = "";
        if (!TextUtils.isEmpty(temp2)) {
            int hour = Integer.parseInt(temp2.substring(0, 2));
            int min = Integer.parseInt(temp2.substring(3, 5));

            Calendar calendar = Calendar.getInstance();
            calendar.set(0, 0, 0, hour, min);
            sdfEndTime = DateFormat.format("h:mm aa", calendar.getTime());
        }

        // Both event_id and parent_id must parse as integers, or the exception propagates to the
        // caller's loop.
        scheduleCloneModel.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
        scheduleCloneModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));
        scheduleCloneModel.setStartTime(sdfStartTime.toString());
        scheduleCloneModel.setEndTime(sdfEndTime.toString());
        scheduleCloneModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
        scheduleCloneModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
        scheduleCloneModel.setAddedToMyshow(false);
        scheduleCloneModel.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
        scheduleCloneModel.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
        scheduleCloneModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
        scheduleCloneModel.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
        scheduleCloneModel.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
        scheduleCloneModel.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
        scheduleCloneModel.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
        scheduleCloneModel.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
        scheduleCloneModel.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
        scheduleCloneModel.setLongDescription(cursor.getString(cursor.getColumnIndex("event_long_description")));
        scheduleCloneModel.setSem(cursor.getString(cursor.getColumnIndex("event_sem")));
        scheduleCloneModel.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
        scheduleCloneModel.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
        scheduleCloneModel.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
        scheduleCloneModel.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
        scheduleCloneModel.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
        scheduleCloneModel.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
        scheduleCloneModel.setMapitAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
        scheduleCloneModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
        scheduleCloneModel.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
        scheduleCloneModel.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
        scheduleCloneModel.setEventUrl(cursor.getString(cursor.getColumnIndex("event_url")));
        scheduleCloneModel.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
        scheduleCloneModel.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));

        return scheduleCloneModel;
    }

    /**
     * Writes one row into tableName on the second database managed by relOpen() and relClose(),
     * setting columnName to rowId and the flag column to flag. SQLiteDatabase.insert reports a
     * failed insert by returning -1 rather than throwing. relClose() runs in finally.
     */
    public void insertOperation(String tableName, String columnName, String rowId, String flag, String userid) {
        try {
            if (false) {
                // lets the SQLException handler below compile
                throw (SQLException) null;
            }
            relOpen();

            ContentValues initialValues = new ContentValues();
            initialValues.put(columnName, rowId);
            initialValues.put("flag", flag);
            mRelDatabase.insert(tableName, null, initialValues);

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            relClose();
        }
    }

    /**
     * True when at least one relation row has this event id. Rows are matched on event_id alone;
     * addToMySchedule stores user_id 0 for every row it writes. The connection is opened and
     * closed here.
     */
    public boolean isInMyShow(String userid, String event_id) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            open();

            cursor = mDatabase.rawQuery("SELECT * FROM tb_user_event_relation WHERE event_id=?;",
                    new String[]{event_id});

            if (cursor != null && cursor.getCount() > 0)
                flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }

        return flag;
    }
}

/*
 * Reads and writes conference schedule data in a local SQLite database: events in tb_events, saved
 * sessions in tb_user_event_relation, notes, personal events, handouts and check-ins. Most public
 * methods bracket their work with open() and close() from BaseDAOImpl, while the private helpers
 * and the two saved-id listers need a connection their caller has already opened. getContent turns
 * a ScheduleModel's filters and the user_group preference into a parameterized query, maps rows
 * into ScheduleModel objects, flags saved ones, may swap children for their parents, and sorts
 * them with scheduleComparator. Most failures are caught and logged, so callers get empty lists,
 * null, 0, false or -1.
 */
package com.melmebex.schedule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.HandoutModel;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import android.database.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers such as getScheduleDetails, getEventInFilter, isParent and
 * getEventsListThatHasSurvey1Child never call open() or close(), so they depend on the caller's
 * open connection. getScheduleDetail and checkSessionTimeOverlap open the connection before
 * calling getScheduleDetails. getCountForMySchedule and insertOperation use the second handle,
 * mRelDatabase, with relOpen() and relClose().
 */
public class ScheduleDAOImpl extends BaseDAOImpl<ScheduleModel> {

    /**
     * Log tag set to the fully qualified class name. It is a public, non-final field, so other
     * code can reassign it and change the tag on every later log line written here.
     */
    public String TAG = ScheduleDAOImpl.class.getName();

    /**
     * Hands the context to BaseDAOImpl, which keeps it as mContext. Later methods use mContext to
     * read preferences, the app configuration and the TBApplication instance.
     */
    public ScheduleDAOImpl(Context context) {
        super(context);
    }

    /**
     * Removes the saved-session link for one event by deleting every tb_user_event_relation row
     * with that event_id, whatever its user_id; tb_events itself is not touched. A SQLException is
     * printed and swallowed, so the caller cannot tell whether a row was removed.
     */
    @Override
    public void delete(ScheduleModel schedule) {
        try {
            open();
            // The id is placed inside quotes in the SQL text, so the comparison is against its
            // text form; for example, event 42 matches event_id '42'.
            mDatabase.execSQL("delete from tb_user_event_relation where event_id = '"
                    + schedule.getEventId() + "' ;");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // close() sits in finally, so the connection is released even when execSQL throws.
            close();
        }
    }

    /**
     * Saves a session for the user by inserting one (user_id, event_id) row. No existence check is
     * made first, so calling it twice for the same event stores two rows. isInMyShow and the IN
     * subqueries elsewhere still just see the event as saved, and delete removes both rows.
     */
    public void addEventToMySchedule(ScheduleModel schedule) {
        try {
            open();
            mDatabase.execSQL("insert into tb_user_event_relation "
                    + "(user_id, event_id) " + "values ('"
                    + schedule.getUserId() + "','"
                    + schedule.getEventId() + "') ;");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Returns the event list for the schedule screens. The value from getFlagToCallMethod picks
     * one of three queries. A value of 1 lists child sessions of parentId that overlap a time
     * window. Otherwise, a non-empty search string runs a text search, and an empty one runs the
     * track/grouping/filter3 filter query. Every branch also limits rows by the user_group
     * preference. Rows are then mapped, flagged against the saved list, possibly replaced by their
     * parent event, and sorted. The passed ScheduleModel is changed in place along the way.
     */
    @Override
    public ArrayList<ScheduleModel> getContent(ScheduleModel schedule) {
        // set when any of track, grouping or filter3 is "All"
        boolean isAllSelected = false;
        String groupClause = "";
        int flag_to_call_method = 0;
        // A filter value of "All", in any case, means no restriction: it is cleared to "" and
        // isAllSelected is set, which later lets the unfiltered listing ignore the event date.
        // These steps run before the try block, so a null track, grouping or filter3 makes the
        // replaceAll calls throw straight to the caller instead of being logged.
        if ("All".equalsIgnoreCase(schedule.getTrack())) {
            isAllSelected = true;
            schedule.setTrack("");
        }
        // Single quotes are doubled; for example, track Kid's Track becomes Kid''s Track. Each
        // branch that turns a value into a bound LIKE argument first reverses this with
        // replaceAll("''", "'"), so the bound text matches what is stored.
        schedule.setTrack(schedule.getTrack().replaceAll("'", "''"));
        if ("All".equalsIgnoreCase(schedule.getGrouping())) {
            schedule.setGrouping("");
            isAllSelected = true;
        }
        schedule.setGrouping(schedule.getGrouping().replaceAll("'", "''"));
        if ("All".equalsIgnoreCase(schedule.getFilter3())) {
            schedule.setFilter3("");
            isAllSelected = true;
        }
        schedule.setFilter3(schedule.getFilter3().replaceAll("'", "''"));
        ArrayList<ScheduleModel> scheduleList;
        scheduleList = new ArrayList<ScheduleModel>();
        Cursor cursor = null;
        try {
            open();

            ArrayList<String> mySchedule = new ArrayList<String>();
            // getEventInMySchedule runs on the connection opened just above and does not open one
            // itself, so this call has to stay after open(). Its ids are compared as strings with
            // each row's event_id further down.
            mySchedule = getEventInMySchedule(schedule);
            StringBuffer query = new StringBuffer();
            ArrayList<String> args = new ArrayList<String>();

            // Stays OR unless the exclusive-filter configuration below is active. With OR, an
            // event passing any one selected filter is returned; with AND, it must pass every
            // selected filter.
            String toSponsorConditionOp = "OR";

            // operator joining the filter3, track and grouping conditions
            String sponsorHierarchy = "0";
            // sponsorHierarchy keeps "0" when getScheduleExclusiveFilter() returns null, so a
            // missing configuration leaves the operator as OR.
            if (TBConfiguration.getInstence(mContext).getAppConfig().getScheduleExclusiveFilter() != null) {
                sponsorHierarchy = TBConfiguration.getInstence(mContext).getAppConfig().getScheduleExclusiveFilter().getIs_active();
            }
            // Only the exact string "1" switches to AND. The isEmpty guard also covers a null
            // is_active value, since TextUtils.isEmpty treats null as empty.
            if (!TextUtils.isEmpty(sponsorHierarchy) && "1".equals(sponsorHierarchy)) {
                toSponsorConditionOp = "AND";
            }
            // Any value other than 1 takes the search or filter path below.
            flag_to_call_method = schedule.getFlagToCallMethod();

            // Time-window listing of active, non-custom child events under parentId on one date.
            // The first time placeholder takes the model's end time and the second its start time.
            // An event is therefore kept when it ends after the given end and starts before the
            // given start. With 10:00 and 11:00 given, an event from 09:30 to 11:30 is kept and
            // one from 10:15 to 10:45 is not. SQLite time() brings both sides to the same form
            // before comparing.
            if (flag_to_call_method == 1) {
                String groups[] = null;
                // user_group holds the user's groups separated by pipes. Without a pipe, the whole
                // value becomes a one-element array, even when it is empty. With a pipe,
                // String.split drops trailing empty pieces, so a value of just "|" yields an empty
                // array and no group clause.
                if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
                    groups = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
                } else {
                    groups = new String[]{TBUtils.getPreferences("user_group", "", mContext)};
                }

                query
                        .append("select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and is_custom='0' ");
                query.append(" and event_date = ? ");
                query.append("and (time(event_end_time) > time(?) ");
                query.append("AND time(event_start_time) < time(?)) ");
                query.append(" ");
                // Arguments are added in the same order as the placeholders: parentId, event type,
                // date, end time, start time. Adding a condition above means inserting its
                // argument at the matching position here.
                args.add(schedule.getParentId().toString());
                args.add(schedule.getEventType().toString());
                args.add(schedule.getEventDate());
                args.add(schedule.getEndTime());
                args.add(schedule.getStartTime());

                String userGroupClause = "";
                // Builds a parenthesized OR list of '|'||custom1||'|' LIKE ? terms, one argument
                // per group. Wrapping custom1 in pipes makes each pattern match a whole token:
                // custom1 A|B becomes |A|B|, so %|B|% matches while a group named BB would not.
                // Group names are trimmed, and an empty preference gives the pattern %||%.
                for (int i = 0; i < groups.length; i++) {

                    if (i == 0) {
                        userGroupClause = userGroupClause
                                + " ('|'||custom1||'|' LIKE ?";
                        args.add("%|" + groups[i].trim() + "|%");
                    } else {
                        userGroupClause = userGroupClause + " OR '|'||custom1||'|' LIKE ?";
                        args.add("%|" + groups[i].trim() + "|%");
                    }
                }
                // Closes the parenthesis opened by the first group. With an empty array nothing
                // was opened, so nothing is closed.
                if (groups.length > 0) {
                    userGroupClause = userGroupClause + ") ";
                }
                // An empty clause, from an empty groups array, leaves only events with blank
                // custom1. Otherwise, blank custom1 still counts as visible to everyone, and other
                // events need a matching group.
                if (TextUtils.isEmpty(userGroupClause)) {
                    query.append(" and custom1 = '' ");
                } else {
                    query.append(" and (custom1 = '' OR " + userGroupClause + ") ");
                }
                // Sorted by start time, then name; the final order is reset by scheduleComparator
                // after mapping.
                query.append("order by event_start_time, event_name;");
                Logger.d(TAG, query.toString());
            } else {
                // is_filter3 and is_track record whether those filters are unset, using the marker
                // assigned just below.
                boolean is_filter3, is_track;

                // An empty filter is replaced by a fixed marker made of x characters, so later
                // code can test for "unset" with one equals call. The marker stays in the caller's
                // model after the method returns, and the parent-swap check inside the row loop
                // depends on it.
                if (TextUtils.isEmpty(schedule.getFilter3())) {
                    schedule.setFilter3("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
                }
                if (TextUtils.isEmpty(schedule.getGrouping())) {
                    schedule.setGrouping("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
                }
                if (TextUtils.isEmpty(schedule.getTrack())) {
                    schedule.setTrack("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
                }

                is_track = schedule.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx");

                if (schedule.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                    is_filter3 = true;
                } else {
                    is_filter3 = false;
                }

                // Text search: the term is matched with LIKE %term% against fifteen columns, and
                // the fifteen identical arguments added next must stay in step with the fifteen
                // placeholders. Characters % and _ inside the term act as LIKE wildcards, because
                // the term is bound as given.
                if (!TextUtils.isEmpty(schedule.getSearchString())) {
                    // Undoes the quote doubling from the top of the method, since these values
                    // become bound arguments rather than literal SQL text. filter3 stays doubled
                    // here because this branch uses it only in comparisons with the marker.
                    schedule.setGrouping(schedule.getGrouping().replaceAll("''", "'"));
                    schedule.setTrack(schedule.getTrack().replaceAll("''", "'"));
                    query
                            .append("select * from tb_events where (event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ? ");
                    query
                            .append(" OR event_moderator_name LIKE ? OR event_speaker_name LIKE ? OR event_short_description LIKE ? ");
                    query
                            .append("OR event_long_description LIKE ? ");
                    query.append(" OR event_room LIKE ? OR grouping like ? OR event_track like ? OR event_sem LIKE ? OR event_keywords LIKE ? ");
                    query.append("OR filter3 LIKE ? OR event_location LIKE ? OR event_sponsor_name Like ?) ");

                    // AND binds tighter than OR in SQL, so the OR list sits inside parentheses
                    // before is_active is added. Without them, an inactive event matching the last
                    // column test alone would be returned.
                    query.append(" and is_active='1' ");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");
                    args.add("%" + schedule.getSearchString() + "%");

                    String mTrackValue = "";
                    String mGroupingValue = "";
                    // Skipped when both track and grouping are unset. Otherwise each selected
                    // value becomes a plain substring LIKE; for example, grouping Lab|Talk gives
                    // (grouping LIKE ? OR grouping LIKE ?) with %Lab% and %Talk%. Unlike the
                    // filter branch, no pipes wrap the column, so Lab also matches Labs.
                    if (!(is_track && schedule.getGrouping()
                            .equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))) {
                        boolean is_grouping_also_empty = "".equals(schedule
                                .getGrouping()) || schedule.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
                        if (!is_grouping_also_empty) {
                            if (schedule.getGrouping() != null) {
                                String[] mGroupArrayString;
                                if (!"".equals(schedule.getGrouping())
                                        && schedule.getGrouping().contains("|")) {
                                    mGroupArrayString = schedule.getGrouping()
                                            .split("\\|");
                                } else {
                                    mGroupArrayString = new String[]{schedule
                                            .getGrouping()};
                                }
                                // Grouping arguments are appended before track arguments, matching
                                // the order in which the two fragments are concatenated into the
                                // query below.
                                for (int i = 0; i < mGroupArrayString.length; i++) {
                                    if (i == 0) {
                                        mGroupingValue = "(grouping LIKE ? ";
                                        args.add("%" + mGroupArrayString[i] + "%");
                                    } else {
                                        mGroupingValue = mGroupingValue
                                                + " OR grouping LIKE ? ";
                                        args.add("%" + mGroupArrayString[i] + "%");
                                    }
                                }
                                mGroupingValue += ")";

                            }
                        }

                        boolean is_track_also_empty = "".equals(schedule.getTrack()) || is_track;
                        if (!is_track_also_empty) {
                            if (schedule.getTrack() != null) {
                                String[] mTrackArrayString;
                                if (!"".equals(schedule.getTrack())
                                        && schedule.getTrack().contains("|")) {
                                    mTrackArrayString = schedule.getTrack().split(
                                            "\\|");
                                } else {
                                    mTrackArrayString = new String[]{schedule
                                            .getTrack()};
                                }
                                for (int i = 0; i < mTrackArrayString.length; i++) {
                                    if (i == 0) {
                                        mTrackValue = "( event_track LIKE ? ";
                                        args.add("%" + mTrackArrayString[i] + "%");
                                    } else {
                                        mTrackValue = mTrackValue
                                                + " OR event_track LIKE ? ";
                                        args.add("%" + mTrackArrayString[i] + "%");
                                    }
                                }
                                mTrackValue += ")";

                            }
                        }
                        // Joins the two fragments with toSponsorConditionOp only when both exist;
                        // with only grouping set, the text is " and ((grouping LIKE ? ))". filter3
                        // adds no LIKE condition in the search branch; it only takes part in
                        // choosing the parent clause below.
                        query.append(" and (" + mGroupingValue
                                + (TextUtils.isEmpty(mGroupingValue) || TextUtils.isEmpty(mTrackValue) ? "" : toSponsorConditionOp)
                                + mTrackValue + ")");
                    }
                    // Same user_group visibility rule as the time-window branch. Its arguments
                    // follow the search, grouping and track arguments because the clause is
                    // appended after them.
                    String groups[] = null;
                    if (TBUtils.getPreferences("user_group", "",
                            mContext).contains("|")) {
                        groups = TBUtils.getPreferences("user_group", "",
                                mContext).split("\\|");
                    } else {
                        groups = new String[]{TBUtils.getPreferences(
                                "user_group", "", mContext)};
                    }
                    String userGroupClause = "";
                    for (int i = 0; i < groups.length; i++) {

                        if (i == 0) {
                            userGroupClause = " ('|'||custom1||'|' LIKE ? ";
                            args.add("%|" + groups[i].trim() + "|%");
                        } else {
                            userGroupClause = userGroupClause + "OR '|'||custom1||'|' LIKE ? ";
                            args.add("%|" + groups[i].trim() + "|%");
                        }
                    }
                    if (groups.length > 0) {
                        userGroupClause = userGroupClause + ") ";
                    }
                    if (TextUtils.isEmpty(userGroupClause)) {
                        query.append(" and custom1 = '' ");
                    } else {
                        query.append(" and (custom1 = '' OR " + userGroupClause + ") ");
                    }

                    // Chooses the parent restriction. With no track, grouping or filter3 selected,
                    // or with a non-zero parentId, results stay under parentId. With parentId 0
                    // and some filter selected, events at any level may match. For example,
                    // parentId 0 with nothing selected returns only events whose parent_id is 0,
                    // while parentId 0 with track AI also returns child sessions tagged AI.
                    if (is_filter3
                            && schedule.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
                            && schedule.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                        query.append(" and event_type = ? and is_custom='0' and  parent_id= ? ");
                        args.add(schedule.getEventType().toString());
                        args.add(schedule.getParentId().toString());
                    } else if (schedule.getParentId().intValue() != 0) {
                        query.append(" and event_type = ? and is_custom='0' and  parent_id= ? ");
                        args.add(schedule.getEventType().toString());
                        args.add(schedule.getParentId().toString());
                    } else {
                        query.append(" and event_type = ? and is_custom='0' ");
                        args.add(schedule.getEventType().toString());
                    }

                    // Sorted by date, start time, event_sem and name; scheduleComparator later
                    // applies the same keys in that order.
                    query
                            .append(" order by  event_date, event_start_time,  event_sem, event_name;");
                } else {
                    // Filter listing with no search text. mGroupStr collects a combined condition
                    // string that is stored into groupClause once the query is built.
                    String mGroupStr = "";

                    // Nothing selected: lists events of the type whose parent_id equals parentId.
                    // isAllSelected, set when any of the three filters was "All", drops the date
                    // condition. Choosing All therefore shows every day, while leaving the filters
                    // empty shows only getEventDate().
                    if (is_filter3 && schedule.getGrouping()
                            .equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
                            && schedule.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {

                        if (isAllSelected) {
                            query
                                    .append("select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and is_custom='0' ");
                            args.add(schedule.getParentId().toString());
                            args.add(schedule.getEventType().toString());
                        } else {
                            query
                                    .append("select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and event_date = ? and is_custom='0' ");
                            args.add(schedule.getParentId().toString());
                            args.add(schedule.getEventType().toString());
                            args.add(schedule.getEventDate());
                        }

                    } else {
                        // At least one filter is selected here, and each selected value is
                        // non-empty because empty values were replaced by the marker, so the
                        // parentheses opened next never stay empty. A non-zero parentId keeps
                        // results under that parent; with 0, the filters apply to events at any
                        // level.
                        if (schedule.getParentId().intValue() != 0) {
                            query
                                    .append("select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and is_custom='0' ");
                            args.add(schedule.getParentId().toString());
                            args.add(schedule.getEventType().toString());
                        } else {
                            query
                                    .append("select * from tb_events where is_active='1' and event_type = ? and is_custom='0' ");
                            args.add(schedule.getEventType().toString());
                        }
                        String mFilter3Str = "";
                        // The three conditions go inside this one pair of parentheses in the order
                        // filter3, track, grouping, and their arguments are appended in that same
                        // order. toSponsorConditionOp is written before a condition only when an
                        // earlier one was written.
                        query.append(" and (");
                        String[] mFilter3ArrayString;
                        if ("".equals(schedule.getFilter3())
                                || schedule.getFilter3().equals(
                                "xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                            mFilter3Str = "";
                        } else {
                            schedule.setFilter3(schedule.getFilter3().replaceAll("''", "'"));
                            if (schedule.getFilter3() == null) {
                                mFilter3Str = "";
                            } else {
                                if (!"".equals(schedule.getFilter3())
                                        && schedule.getFilter3().contains("|")) {
                                    mFilter3ArrayString = schedule.getFilter3()
                                            .split("\\|");
                                } else {
                                    mFilter3ArrayString = new String[]{schedule
                                            .getFilter3()};
                                }

                                String mFilter3InnerValue = "";
                                // Pipe-wrapped token match. For example, filter3 Keynote|Panel
                                // gives two '|'||filter3||'|' LIKE ? terms joined by OR, with
                                // %|Keynote|% and %|Panel|%. A row with filter3 Panel|Expo
                                // matches, but one with Panelists does not.
                                for (int i = 0; i < mFilter3ArrayString.length; i++) {
                                    if (i == 0) {
                                        mFilter3InnerValue = "( '|'||filter3||'|' LIKE ?";
                                        args.add("%|" + mFilter3ArrayString[i]
                                                + "|%");

                                    } else {
                                        mFilter3InnerValue = mFilter3InnerValue
                                                + " OR '|'||filter3||'|' LIKE ?";
                                        args.add("%|" + mFilter3ArrayString[i]
                                                + "|%");
                                    }
                                }
                                mFilter3Str = mFilter3InnerValue + ")";
                                query.append(mFilter3Str);
                            }
                        }

                        String mTrackValue = "";

                        boolean is_track_also_empty = "".equals(schedule
                                .getTrack());
                        if (!is_track_also_empty
                                && !schedule.getTrack().equals(
                                "xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                            String mTrackInnerValue = "";

                            schedule.setTrack(schedule.getTrack().replaceAll("''", "'"));
                            if (schedule.getTrack() != null) {
                                String[] mTrackArrayString;
                                if (!"".equals(schedule.getTrack())
                                        && schedule.getTrack().contains("|")) {
                                    mTrackArrayString = schedule.getTrack()
                                            .split("\\|");
                                } else {
                                    mTrackArrayString = new String[]{schedule
                                            .getTrack()};
                                }
                                for (int i = 0; i < mTrackArrayString.length; i++) {
                                    if (i == 0) {
                                        mTrackInnerValue = "( '|'||event_track||'|' LIKE ?";
                                        args.add("%|" + mTrackArrayString[i] + "|%");
                                    } else {
                                        mTrackInnerValue = mTrackInnerValue
                                                + " OR '|'||event_track||'|' LIKE ?";
                                        args.add("%|" + mTrackArrayString[i] + "|%");
                                    }
                                }
                                mTrackValue = mTrackInnerValue + ")";
                                // With OR, filter3 Keynote and track AI produce a filter3 term,
                                // then OR, then a track term, written without spaces around OR;
                                // SQLite reads this the same as with spaces.
                                if (!TextUtils.isEmpty(mFilter3Str)) {
                                    query.append(toSponsorConditionOp);
                                }
                                query.append(mTrackValue);

                            } else {
                                mTrackValue = "";
                            }

                        }

                        String mGroupingValue = "";

                        boolean is_grouping_also_empty = "".equals(schedule
                                .getGrouping());
                        if (!is_grouping_also_empty
                                && !schedule.getGrouping().equals(
                                "xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                            String mGroupingInnerValue = "";

                            schedule.setGrouping(schedule.getGrouping().replaceAll("''", "'"));
                            if (schedule.getGrouping() != null) {
                                String[] mGroupArrayString;
                                if (!"".equals(schedule.getGrouping())
                                        && schedule.getGrouping().contains("|")) {
                                    mGroupArrayString = schedule.getGrouping()
                                            .split("\\|");
                                } else {
                                    mGroupArrayString = new String[]{schedule
                                            .getGrouping()};
                                }
                                for (int i = 0; i < mGroupArrayString.length; i++) {
                                    if (i == 0) {
                                        args.add("%|" + mGroupArrayString[i]
                                                + "|%");
                                        mGroupingInnerValue = "('|'||grouping||'|' LIKE ?";
                                    } else {
                                        mGroupingInnerValue = mGroupingInnerValue
                                                + " OR '|'||grouping||'|' LIKE ?";
                                        args.add("%|" + mGroupArrayString[i]
                                                + "|%");
                                    }
                                }
                                mGroupingValue = mGroupingInnerValue + ")";
                                // Grouping is the last of the three, so it needs the operator when
                                // either filter3 or track was written before it.
                                if (!TextUtils.isEmpty(mFilter3Str)
                                        || !TextUtils.isEmpty(mTrackValue)) {
                                    query.append(toSponsorConditionOp);
                                }
                                query.append(mGroupingValue);

                            } else {
                                mGroupingValue = "";
                            }

                        }

                        // Closes the parenthesis opened after the event-type condition.
                        query.append(")");

                        mGroupStr = " and (" + mFilter3Str + toSponsorConditionOp
                                + mGroupingValue + toSponsorConditionOp + mTrackValue
                                + ")";
                    }

                    // Visibility by user_group as in the other branches, appended after the filter
                    // conditions so its arguments follow theirs.
                    String groups[] = null;
                    if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
                        groups = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
                    } else {
                        groups = new String[]{TBUtils.getPreferences("user_group", "", mContext)};
                    }

                    for (int i = 0; i < groups.length; i++) {

                        if (i == 0) {
                            groupClause = " ('|'||custom1||'|' LIKE ? ";
                            args.add("%|" + groups[i].trim() + "|%");
                        } else {
                            groupClause = groupClause + "OR '|'||custom1||'|' LIKE ? ";
                            args.add("%|" + groups[i].trim() + "|%");
                        }
                    }
                    if (groups.length > 0) {
                        groupClause = groupClause + ") ";
                    }
                    if (TextUtils.isEmpty(groupClause)) {
                        query.append(" and custom1 = '' ");
                    } else {
                        query.append(" and (custom1 = '' OR " + groupClause + ") ");
                    }

                    query
                            .append("  order by event_date, event_start_time, event_sem, event_name;");
                    groupClause = mGroupStr;
                }

            }
            // Logs the final SQL and its argument list. The arguments must match the ?
            // placeholders one to one in count and order; otherwise values land in the wrong
            // conditions.
            Logger.d(TAG, "EventList: " + query.toString());
            Logger.d(TAG, "EvntList arguments: " + Arrays.toString(args.toArray(new String[args.size()])));
            cursor = mDatabase.rawQuery(query.toString(), args.toArray(new String[args.size()]));
            // A null or empty cursor skips the loop, so the method returns an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String startTime = "";
                int startHours = 0;
                int startMinute = 0;
                // startHours and startMinute are set afresh for each row below, so an empty time
                // never inherits the previous row's values.
                while (cursor.isAfterLast() == false) {
                    ScheduleModel scheduleModel;
                    scheduleModel = new ScheduleModel();
                    boolean isaddedToMyEvent = false;
                    // event_id is read as text and looked up in the saved-id list with
                    // String.equals, so a saved id matches only when both sides have the same
                    // text.
                    if (cursor.getString(cursor
                            .getColumnIndex("event_id")) != null) {
                        if (mySchedule.contains(cursor.getString(cursor
                                .getColumnIndex("event_id")))) {
                            isaddedToMyEvent = true;
                        } else {
                            isaddedToMyEvent = false;
                        }
                    }

                    // Times are expected as HH:MM at fixed positions after URI decoding: 09:05:00
                    // gives hours 9 and minutes 5, shown as 9:05 AM. An empty start becomes 0:00,
                    // shown as 12:00 AM. A value shorter than five characters or with non-digits
                    // there throws, and the outer catch then ends the whole listing.
                    startTime = Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_start_time")));
                    if (!TextUtils.isEmpty(startTime)) {
                        startHours = Integer.valueOf(startTime.substring(0, 2));
                        startMinute = Integer.valueOf(startTime.substring(3, 5));
                    } else {
                        startHours = 0;
                        startMinute = 0;
                    }
                    Calendar cal = Calendar.getInstance();
                    // cal.set(0, 0, 0, h, m) fixes an arbitrary date; only the hour and minute
                    // reach the h:mm aa format.
                    cal.set(0, 0, 0, startHours, startMinute);
                    CharSequence strStartTime = DateFormat.format("h:mm aa",
                            cal.getTime());

                    String endTime = Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_end_time")));
                    // an empty end time falls back to the start time
                    int endHours = startHours;
                    int endMinute = startMinute;
                    if (!TextUtils.isEmpty(endTime)) {
                        endHours = Integer.valueOf(endTime.substring(0, 2));
                        endMinute = Integer.valueOf(endTime.substring(3, 5));
                    }
                    cal = Calendar.getInstance();
                    cal.set(0, 0, 0, endHours, endMinute);
                    CharSequence strEndTime = DateFormat.format("h:mm aa",
                            cal.getTime());

                    // event_id must parse as an integer. Otherwise the exception ends the loop,
                    // and the rows mapped so far are returned, still sorted.
                    scheduleModel.setEventId(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex("event_id"))));

                    // Marks the row as a parent when at least one active, non-custom event of the
                    // request's event type names it as parent_id. The helper also rewrites the
                    // request's track, turning "All" into "" and ' into %27, so the caller's model
                    // carries that change afterwards. The returned cursor is closed right after
                    // use.
                    Cursor childCursor = getEventsListThatHasSurvey1Child(schedule, groupClause, scheduleModel.getEventId());
                    Logger.d(TAG, "Patent Cursor:" + childCursor.getCount());
                    if (childCursor != null && childCursor.getCount() > 0) {
                        scheduleModel.setParent(true);
                    } else {
                        scheduleModel.setParent(false);
                    }
                    if (childCursor != null) {
                        childCursor.close();
                    }

                    // parent_id must be numeric; a blank value throws like event_id above.
                    scheduleModel.setParentId(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex("parent_id"))));
                    Logger.d("Filter TAG", "Filter TAG" + String.valueOf(cursor.getCount()));

                    // When track, grouping or filter3 differs from the marker and a top-level
                    // listing was requested (parentId 0), a matched child row with no children of
                    // its own is shown through its parent. getEventInFilter loads that parent, and
                    // it is added once. For example, selecting track AI finds session 57 under
                    // event 12, so event 12 is listed instead of 57.
                    if ((!schedule.getFilter3().equals(
                            "xxxxxxxxxxxxxxxxxxxxxxxxxxx")
                            || !schedule.getGrouping().equals(
                            "xxxxxxxxxxxxxxxxxxxxxxxxxxx")
                            || !schedule.getTrack().equals(
                            "xxxxxxxxxxxxxxxxxxxxxxxxxxx"))
                            && schedule.getParentId().intValue() == 0
                            && scheduleModel.getParentId().intValue() != 0
                            && !scheduleModel.isParent()) {
                        Logger.d("Filter TAG", "Filter Applied");
                        ScheduleModel schedulee = getEventInFilter(scheduleModel
                                .getParentId());
                        // scheduleList.contains uses ScheduleModel.equals, so whether two children
                        // of the same parent add the parent twice depends on how that class
                        // defines equality.
                        if (schedulee != null && !scheduleList.contains(schedulee)) {
                            scheduleList.add(schedulee);
                        } else {
                            Logger.e(TAG, "Parent not found for: " + scheduleModel.getParentId());
                        }
                    } else {
                        Logger.d("Filter TAG", "Normal Run");
                        // The same equality test skips a row already present, for example a parent
                        // that an earlier child brought in.
                        if (!scheduleList.contains(scheduleModel)) {
                            scheduleModel
                                    .setName(cursor.getString(cursor
                                            .getColumnIndex("event_name")));
                            scheduleModel.setStartTime(strStartTime.toString());
                            scheduleModel.setEndTime(strEndTime.toString());
                            scheduleModel.setLocation(cursor.getString(cursor
                                    .getColumnIndex("event_location")));
                            scheduleModel.setRoom(cursor.getString(cursor
                                    .getColumnIndex("event_room")));

                            scheduleModel.setSubName(cursor.getString(cursor
                                    .getColumnIndex("event_sub_name")));
                            scheduleModel.setAddedToMyshow(isaddedToMyEvent);
                            // The hasSubevent column is stored through setHandoutLink.
                            scheduleModel
                                    .setHandoutLink(cursor.getString(cursor
                                            .getColumnIndex("hasSubevent")));
                            scheduleModel.setEventDate(cursor.getString(cursor
                                    .getColumnIndex("event_date")));
                            scheduleModel
                                    .setFloorplanName(cursor.getString(cursor
                                            .getColumnIndex("event_floor_name")));
                            scheduleModel
                                    .setTrack(cursor.getString(cursor
                                            .getColumnIndex("event_track")));
                            scheduleModel
                                    .setGrouping(cursor.getString(cursor
                                            .getColumnIndex("grouping")));
                            scheduleModel.setFilter3(cursor.getString(cursor
                                    .getColumnIndex("filter3")));
                            // The website id is copied from the request model, not read from the
                            // row.
                            scheduleModel.setWebsiteId(schedule.getWebsiteId());
                            scheduleModel.setLongDesc(cursor.getString(cursor
                                    .getColumnIndex("event_long_description")));
                            scheduleModel.setEventSem(cursor.getString(cursor
                                    .getColumnIndex("event_sem")));
                            scheduleModel.setChairs(cursor.getString(cursor
                                    .getColumnIndex("event_chairs")));
                            scheduleModel
                                    .setModerators(cursor.getString(cursor
                                            .getColumnIndex("event_moderator_name")));
                            scheduleModel.setSpeakers(cursor.getString(cursor
                                    .getColumnIndex("event_speaker_name")));
                            scheduleModel.setEventType(cursor.getInt(cursor
                                    .getColumnIndex("event_type")));
                            scheduleModel.setSponsorName(cursor.getString(cursor
                                    .getColumnIndex("event_sponsor_name")));
                            scheduleModel
                                    .setEvent_mapit_address(cursor.getString(cursor
                                            .getColumnIndex("event_mapit_address")));
                            scheduleModel
                                    .setSponsor_logo(cursor.getString(cursor
                                            .getColumnIndex("sponsor_logo")));

                            scheduleModel.setFee(cursor.getString(cursor
                                    .getColumnIndex("event_fee")));
                            scheduleModel
                                    .setSurvey_url(cursor.getString(cursor
                                            .getColumnIndex("survey_url")));
                            scheduleModel.setPolling_url(cursor.getString(cursor
                                    .getColumnIndex("polling_url")));
                            scheduleModel
                                    .setEvent_speaker_emails(cursor.getString(cursor
                                            .getColumnIndex("event_speaker_emails")));

                            scheduleModel.setCheckin_code(cursor.getString(cursor
                                    .getColumnIndex("checkin_code")));
                            scheduleModel.setCheckout_code(cursor.getString(cursor
                                    .getColumnIndex("checkout_code")));
                            scheduleModel.setCapacity(cursor.getString(cursor
                                    .getColumnIndex("capacity")));
                            // custom2 to custom4 are read only when the cursor has those columns.
                            // getColumnIndex returns -1 for a missing column, so tables without
                            // them still map.
                            if (cursor.getColumnIndex("custom2") > -1)
                                scheduleModel
                                        .setCustom2(cursor.getString(cursor
                                                .getColumnIndex("custom2")));
                            if (cursor.getColumnIndex("custom3") > -1)
                                scheduleModel
                                        .setCustom3(cursor.getString(cursor
                                                .getColumnIndex("custom3")));
                            if (cursor.getColumnIndex("custom4") > -1)
                                scheduleModel
                                        .setCustom4(cursor.getString(cursor
                                                .getColumnIndex("custom4")));
                            scheduleList.add(scheduleModel);

                        }

                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor and connection are released in finally, before sorting, since the sort
            // works only on the in-memory list.
            if (cursor != null) {
                cursor.close();
            }
            close();
        }

        // Sort order: date and start time parsed together, then event_sem, then name; see
        // scheduleComparator.
        Collections.sort(scheduleList, scheduleComparator);
        return scheduleList;
    }

    /*
     * Returns the ids of the events added to my schedule
     */
    public ArrayList<String> getEventInMySchedule(ScheduleModel schedule) {
        // Returns, as strings, the ids of active events outside event_type 3 that have a row in
        // tb_user_event_relation. An event saved twice appears once, because rows come from
        // tb_events. It neither opens nor closes the connection, so mDatabase must already be
        // open; getContent and getMyScheduleData call it right after their own open().
        ArrayList<String> mySchedule = new ArrayList<String>();
        Cursor cursor = null;

        try {

            String query = "select event_id, event_name, event_start_time, "
                    + "event_end_time, event_location, event_room, "
                    + "event_floor_name " + "FROM tb_events "
                    + "WHERE is_active='1' and event_type !='3'"
                    + " and event_id IN (SELECT event_id "
                    + "FROM tb_user_event_relation) "
                    + "order by event_date, event_start_time, event_end_time, event_name, is_custom;";

            // An error is printed and whatever ids were read so far are returned. The cursor is
            // closed here, but the connection is left to the caller.
            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    mySchedule.add(new String(cursor.getString(cursor
                            .getColumnIndex("event_id"))));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mySchedule;
    }

    /**
     * Returns the number of rows in tb_sync_personal_events, the table that updateCustomSchedule
     * and removeCustomEvent write to, or 0 when the query fails.
     */
    public int getCountForPersonalEvent() {
        Cursor cursor = null;
        int dataCount = 0;
        try {
            open();

            String query = "select count(*) count from tb_sync_personal_events";
            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dataCount = cursor.getInt(cursor.getColumnIndex("count"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        Logger.d(TAG, "Count: " + dataCount);
        return dataCount;
    }

    /**
     * Returns the distinct dates of active saved events, ordered by their stored text. Dates in
     * the yyyy-MM-dd form that scheduleComparator parses sort chronologically as text.
     */
    public ArrayList<String> getMyscheduleDate() {
        ArrayList<String> date = new ArrayList<String>();
        Cursor cursor = null;
        try {
            open();

            String query = "select distinct event_date from tb_events where is_active='1' and event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_date;";
            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    date.add(cursor.getString(cursor
                            .getColumnIndex("event_date")));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            // On error only the message is logged, and the dates collected so far are returned.
            Logger.d(TAG, e.getMessage());
        } finally {
            close();
        }
        return date;
    }

    /**
     * Builds the track dropdown: "All" first, then every distinct track token of active events of
     * the given type. Each stored value is URI-decoded, stripped of HTML by Html.fromHtml, trimmed
     * and split on pipes. For example, rows AI|ML and Robotics give All, AI, ML, Robotics.
     */
    public ArrayList<String> getTracksList(String eventType) {
        ArrayList<String> track = new ArrayList<String>();
        Cursor cursor = null;
        ArrayList<String> tracklist = new ArrayList<String>();
        try {
            open();
            // The distinct query removes repeated whole values only. Repeats among pipe tokens,
            // such as AI in both AI|ML and AI, are removed by the contains checks below.
            cursor = mDatabase.query(true, "tb_events",
                    new String[]{"event_track"},
                    "is_active='1' and event_track <> '' and event_type = ?",
                    new String[]{eventType}, null, null, "event_track COLLATE NOCASE", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String strTrack = "";
                while (cursor.isAfterLast() == false) {
                    // Decoding runs before HTML parsing: for example, A%20%26amp%3B%20B becomes "A
                    // &amp; B" and then "A & B".
                    strTrack = Uri.decode(cursor.getString(0));
                    strTrack = Html.fromHtml(strTrack).toString();
                    strTrack = strTrack.trim();
                    // Pipe-split tokens that trim to empty are skipped; a value without a pipe is
                    // added as is after trimming.
                    if (strTrack.contains("|")) {
                        String[] strArr = strTrack.split("\\|");
                        for (int i = 0; i < strArr.length; i++) {
                            if (!"".equalsIgnoreCase(strArr[i].trim())) {
                                if (!tracklist.contains(strArr[i].trim())) {
                                    tracklist.add(strArr[i].trim());
                                }
                            }
                        }

                    } else {
                        if (!tracklist.contains(strTrack)) {
                            tracklist.add(strTrack);
                        }

                    }
                    cursor.moveToNext();
                }
            }
            // Collections.sort is case-sensitive and replaces the SQL NOCASE order, so upper-case
            // names come before lower-case ones; for example, Zeta sorts before alpha. "All" is
            // added after sorting, so it stays first.
            Collections.sort(tracklist);
            track.add("All");
            track.addAll(tracklist);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return track;
    }

    /**
     * <p>Gets the Filter3 item from database to add into filter3 dropdown list.</p>
     * <p>1. Get all data from table which is not empty.</p>
     * <p>2. Split string by pipe(|) delimeter and store the distinct values into a new ArrayList.</p>
     * <p>3. Sort the collected values and add them to main ArrayList after "All".</p>
     *
     * @param pEventType Event type the items are selected for.
     * @return Filter3 List dropdown values.
     */
    public ArrayList<String> getFilter3Items(String pEventType) {
        // Same pipeline as getTracksList, applied to the filter3 column. The result starts with
        // "All", which getContent treats as no filter3 restriction.
        ArrayList<String> filter3 = new ArrayList<String>();
        ArrayList<String> filter3list = new ArrayList<String>();
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.query(true, "tb_events",
                    new String[]{"filter3"},
                    "is_active='1' and filter3 <> '' and event_type = ?",
                    new String[]{pEventType}, null, null, "filter3 COLLATE NOCASE", null);

            String strFilter3 = "";
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    strFilter3 = Uri.decode(cursor.getString(0));
                    strFilter3 = Html.fromHtml(strFilter3).toString();
                    strFilter3 = strFilter3.trim();
                    if (strFilter3.contains("|")) {
                        String[] strArr = strFilter3.split("\\|");
                        for (int i = 0; i < strArr.length; i++) {
                            if (!"".equalsIgnoreCase(strArr[i].trim())) {
                                if (!filter3list.contains(strArr[i].trim())) {
                                    filter3list.add(strArr[i].trim());
                                }
                            }
                        }

                    } else {
                        if (!filter3list.contains(strFilter3)) {
                            filter3list.add(strFilter3);
                        }

                    }
                    cursor.moveToNext();
                }
            }
            // With no matching rows, the result holds only "All". An error before this point
            // leaves the returned list empty.
            Collections.sort(filter3list);
            filter3.add("All");
            filter3.addAll(filter3list);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return filter3;
    }

    /**
     * Same pipeline for the grouping column, giving the grouping dropdown with "All" first;
     * getContent maps "All" to an empty grouping.
     */
    public ArrayList<String> getGroupNames(String eventType) {
        ArrayList<String> Grouping = new ArrayList<String>();
        ArrayList<String> GroupingList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.query(true, "tb_events",
                    new String[]{"grouping"},
                    "is_active='1' and grouping <> '' and event_type = ?",
                    new String[]{eventType}, null, null, "grouping COLLATE NOCASE", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String strGroupName = "";
                while (cursor.isAfterLast() == false) {
                    strGroupName = Uri.decode(cursor.getString(0));
                    strGroupName = Html.fromHtml(strGroupName).toString();
                    strGroupName = strGroupName.trim();
                    if (strGroupName.contains("|")) {
                        String[] strArr = strGroupName.split("\\|");
                        for (int i = 0; i < strArr.length; i++) {
                            if (!"".equalsIgnoreCase(strArr[i].trim())) {
                                if (!GroupingList.contains(strArr[i].trim())) {
                                    GroupingList.add(strArr[i].trim());
                                }
                            }
                        }

                    } else {
                        if (!GroupingList.contains(strGroupName)) {
                            GroupingList.add(strGroupName);
                        }

                    }
                    cursor.moveToNext();
                }
            }
            Collections.sort(GroupingList);
            Grouping.add("All");
            Grouping.addAll(GroupingList);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return Grouping;
    }

    /**
     * Returns the distinct dates on which active events of the given type exist, ordered by the
     * stored date text. On error, the partial list is returned and only the message is logged.
     */
    public ArrayList<String> getDate(String eventType) {
        ArrayList<String> date = new ArrayList<String>();
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.query(true, "tb_events",
                    new String[]{"event_date"},
                    "is_active='1' and event_type = ?", new String[]{eventType}, null, null,
                    "event_date", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    date.add(cursor.getString(cursor
                            .getColumnIndex("event_date")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        } finally {
            close();
        }
        return date;
    }

    /**
     * Get Polling question IDs
     *
     * @param sessionIDs Id of session
     * @return pollingIds Polling IDs
     */
    public Integer getPollingQueIDs(String sessionIDs) {
        // Only the first row is read, so the result is the id of the lowest order_index active
        // question linked to the session. It is null when no question is linked or the query
        // fails.
        Cursor cursor = null;
        StringBuffer query = null;
        Integer pollingIds = null;
        try {
            open();
            query = new StringBuffer();
            query.append("select * from ").append("tb_audience_response");
            query.append(" WHERE is_active=1");

            // The session id is bound into the subquery on tb_audience_resp_sess_rel, which links
            // questions to sessions.
            query.append(" AND poll_question_id in (SELECT poll_question_id FROM tb_audience_resp_sess_rel WHERE session_id=?"
                    + ")");
            query.append(" order by ").append("order_index").append(" ASC");

            cursor = mDatabase.rawQuery(query.toString(), new String[]{sessionIDs});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                pollingIds = cursor
                        .getInt(cursor
                                .getColumnIndex("poll_question_id"));
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        } finally {
            close();
        }
        return pollingIds;
    }

    /**
     * Global keyword search over active, non-custom events of one type with event_user_id 0,
     * across fifteen text columns, limited by user_group visibility. Results keep the SQL order of
     * date, start time, event_sem and name. Unlike getContent, no saved-list flag, parent swap or
     * comparator sort is applied. Each row is marked as a parent when isParent finds children.
     */
    public ArrayList<ScheduleModel> getGlobleContent(ScheduleModel schedule) {
        StringBuffer query = null;
        ArrayList<ScheduleModel> scheduleList = new ArrayList<ScheduleModel>();
        Cursor cursor = null;
        try {
            open();
            query = new StringBuffer();

            // A null search string is turned into "" first, so dummyEncodeData1 never receives
            // null. The same encoded term is then bound fifteen times.
            String searchString = TBUtils
                    .dummyEncodeData1(TextUtils.isEmpty(schedule
                            .getSearchString()) ? "" : schedule
                            .getSearchString().trim());

            // Event type 0 falls back to "1".
            String eventType = schedule.getEventType() == 0 ? "1" : String
                    .valueOf(schedule.getEventType());

            String gorupClause = "";
            String mGroups[] = null;
            if (TBUtils.getPreferences("user_group", "", mContext)
                    .contains("|")) {
                mGroups = TBUtils.getPreferences("user_group", "",
                        mContext).split("\\|");
            } else {
                mGroups = new String[]{TBUtils.getPreferences(
                        "user_group", "", mContext)};
            }
            ArrayList<String> args = new ArrayList<String>();

            // The event type is the first placeholder, so it goes into args before the fifteen
            // search patterns; the group patterns follow last.
            query
                    .append("select * from tb_events WHERE is_active=1 and event_type= ? AND is_custom=0 AND event_user_id=0 AND (")
                    .append("event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ? ").append(" OR ")
                    .append("event_moderator_name LIKE ? OR event_speaker_name LIKE ? OR event_short_description LIKE ? ").append(" OR ")
                    .append("event_long_description LIKE ? ").append(" OR ")
                    .append("event_room LIKE ? OR event_sem LIKE ? OR event_keywords LIKE ? ")
                    .append("OR event_track LIKE ? OR grouping LIKE ? OR filter3 LIKE ? ")
                    .append("OR event_location LIKE ? OR event_sponsor_name LIKE ?")
                    .append(") ");
            args.add(eventType);

            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");

            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");

            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");
            args.add("%" + searchString + "%");

            // Same pipe-token visibility clause on custom1 as getContent: blank custom1 is visible
            // to all, and other values need one of the user's groups.
            for (int itteratr = 0; itteratr < mGroups.length; itteratr++) {

                if (itteratr == 0) {
                    gorupClause = gorupClause + " ('|'||custom1||'|' LIKE ? ";
                    args.add("%|" + mGroups[itteratr].trim() + "|%");
                } else {
                    gorupClause = gorupClause + " OR '|'||custom1||'|' LIKE ? ";
                    args.add("%|" + mGroups[itteratr].trim() + "|%");
                }
            }
            if (mGroups.length > 0) {
                gorupClause = gorupClause + ") ";
            }

            if (TextUtils.isEmpty(gorupClause)) {
                query.append(" and custom1 = '' ");
            } else {
                query.append(" and (custom1 = '' OR "
                        + gorupClause + ") ");
            }

            query.append("order by event_date,event_start_time,event_sem,event_name;");

            Logger.d(TAG, "Eventlist global: " + query.toString());
            Logger.d(TAG, "EventList Global arguments: " + Arrays.toString(args.toArray(new String[args.size()])));
            // Any failure, such as a time shorter than five characters in getScheduleFromCursor,
            // is printed, and the rows gathered so far are returned.
            cursor = mDatabase.rawQuery(query.toString(), args.toArray(new String[args.size()]));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                ScheduleModel scheduleModel = null;
                while (!cursor.isAfterLast()) {
                    // getScheduleFromCursor reads the row at the cursor's current position without
                    // moving it; the loop advances the cursor itself.
                    scheduleModel = getScheduleFromCursor(cursor);
                    // isParent runs on the connection opened at the top of this method.
                    scheduleModel.setParent(isParent(scheduleModel.getEventId(), searchString));
                    scheduleList.add(scheduleModel);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        } finally {
            close();
        }
        return scheduleList;
    }

    /**
     * Returns true when any active, non-custom event of any type has parent_id equal to the given
     * id. It uses the caller's open connection and closes only its own cursor; an error is logged
     * and reported as false.
     */
    private boolean isParent(int parentId, String strsearch) {
        boolean isParent = false;
        Cursor mCursor = null;
        try {
            // The id is written into the SQL inside quotes, so parent_id is compared with its text
            // form.
            StringBuffer query = new StringBuffer()
                    .append("select event_id, event_name, event_start_time, event_end_time, event_location, event_room, parent_id, hasSubevent, event_date, event_floor_name")
                    .append(" from tb_events")
                    .append(" where is_active='1'")
                    .append(" and parent_id='")
                    .append(parentId).append("'")
                    .append(" and is_custom='0'").append(";");

            mCursor = mDatabase.rawQuery(query.toString(), null);
            if (mCursor != null && mCursor.getCount() > 0) {
                isParent = true;
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return isParent;
    }

    /**
     * Orders schedule entries by event date plus start time, then event_sem, then name. Times are
     * parsed rather than compared as text: as text, 10:00 AM comes before 9:05 AM, while parsed,
     * 9:05 AM comes first.
     */
    public Comparator<ScheduleModel> scheduleComparator = new Comparator<ScheduleModel>() {

        @Override
        public int compare(ScheduleModel lhs, ScheduleModel rhs) {
            // The pattern fits the h:mm aa start times set by getContent, so a value like
            // yyyy-MM-dd 9:05 AM parses. A string that does not fit throws ParseException, which
            // is printed. Both parses share one try, so when the left one fails, the right is
            // never parsed.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd h:mm aa");
            Date lhsDate = null;
            Date rhsDate = null;
            try {
                lhsDate = sdf.parse(lhs.getEventDate() + " " + lhs.getStartTime());
                rhsDate = sdf.parse(rhs.getEventDate() + " " + rhs.getStartTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int result;
            if (lhsDate == null || rhsDate == null) {
                // A parsed left side and a null right side give 0 - 1 = -1, putting the right
                // entry after the left. A failed left parse leaves both null, giving 0 and falling
                // through to event_sem.
                result = (lhsDate == null ? 1 : 0) - (rhsDate == null ? 1 : 0);
            } else {
                result = lhsDate.compareTo(rhsDate);
            }
            if (result != 0) {
                return result;
            }

            // A null event_sem counts as "", which places it before any non-empty value.
            String lhsSem = lhs.getEventSem() == null ? "" : lhs.getEventSem();
            String rhsSem = rhs.getEventSem() == null ? "" : rhs.getEventSem();
            result = lhsSem.compareTo(rhsSem);
            if (result != 0) {
                return result;
            }

            // Final tie-break on name with String.compareTo, which is case-sensitive.
            return lhs.getName().compareTo(rhs.getName());
        }
    };

    /**
     * Maps the cursor's current row to a ScheduleModel without moving the cursor. Start and end
     * times must both be HH:MM of at least five characters, and event_id and parent_id must be
     * numeric; otherwise the parse throws to the caller. Every named column must be in the cursor,
     * since getColumnIndex gives -1 for a missing one; only custom2 to custom4 are checked. The
     * saved flag is set false and the website id is left unset.
     */
    private ScheduleModel getScheduleFromCursor(Cursor pCursor) {
        ScheduleModel scheduleModel = new ScheduleModel();
        // Unlike getContent, an empty time gets no default here, so a blank start or end time
        // throws.
        String startTime = Uri.decode(pCursor.getString(pCursor
                .getColumnIndex("event_start_time")));
        // For example, 14:30:00 gives 14 and 30, shown as 2:30 PM.
        int startHours = Integer.parseInt(startTime.substring(0, 2));
        int startMinute = Integer.parseInt(startTime.substring(3, 5));
        Calendar cal = Calendar.getInstance();
        cal.set(0, 0, 0, startHours, startMinute);
        CharSequence strStartTime = DateFormat.format("h:mm aa",
                cal.getTime());
        String endTime = Uri.decode(pCursor.getString(pCursor
                .getColumnIndex("event_end_time")));
        int endHours = Integer.valueOf(endTime.substring(0, 2));
        int endMinute = Integer.valueOf(endTime.substring(3, 5));
        cal = Calendar.getInstance();
        cal.set(0, 0, 0, endHours, endMinute);
        CharSequence strEndTime = DateFormat.format("h:mm aa",
                cal.getTime());
        // event_id is URI-decoded before parsing, while parent_id below is parsed directly.
        scheduleModel
                .setEventId(Integer.parseInt(Uri.decode(pCursor.getString(pCursor
                        .getColumnIndex("event_id")))));
        scheduleModel.setName(pCursor.getString(pCursor
                .getColumnIndex("event_name")));
        scheduleModel.setStartTime(strStartTime.toString());
        scheduleModel.setEndTime(strEndTime.toString());
        scheduleModel.setLocation(pCursor.getString(pCursor
                .getColumnIndex("event_location")));
        scheduleModel.setRoom(pCursor.getString(pCursor
                .getColumnIndex("event_room")));
        scheduleModel.setAddedToMyshow(false);
        scheduleModel.setSubName(pCursor.getString(pCursor
                .getColumnIndex("event_sub_name")));
        scheduleModel.setSponsorName(pCursor.getString(pCursor
                .getColumnIndex("event_sponsor_name")));
        scheduleModel.setParentId(Integer.parseInt(pCursor.getString(pCursor
                .getColumnIndex("parent_id"))));
        scheduleModel.setHandoutLink(pCursor.getString(pCursor
                .getColumnIndex("hasSubevent")));
        scheduleModel.setEventDate(pCursor.getString(pCursor
                .getColumnIndex("event_date")));
        scheduleModel.setFloorplanName(pCursor.getString(pCursor
                .getColumnIndex("event_floor_name")));
        scheduleModel.setTrack(pCursor.getString(pCursor
                .getColumnIndex("event_track")));
        scheduleModel.setGrouping(pCursor.getString(pCursor
                .getColumnIndex("grouping")));
        scheduleModel.setFilter3(pCursor.getString(pCursor
                .getColumnIndex("filter3")));
        scheduleModel.setLongDesc(pCursor.getString(pCursor
                .getColumnIndex("event_long_description")));
        scheduleModel.setEventSem(pCursor.getString(pCursor
                .getColumnIndex("event_sem")));
        scheduleModel.setChairs(pCursor.getString(pCursor
                .getColumnIndex("event_chairs")));
        scheduleModel.setFee(pCursor.getString(pCursor
                .getColumnIndex("event_fee")));
        scheduleModel.setModerators(pCursor.getString(pCursor
                .getColumnIndex("event_moderator_name")));
        scheduleModel.setSpeakers(pCursor.getString(pCursor
                .getColumnIndex("event_speaker_name")));
        scheduleModel.setEventType(pCursor.getInt(pCursor
                .getColumnIndex("event_type")));
        scheduleModel.setPolling_url(pCursor.getString(pCursor
                .getColumnIndex("polling_url")));
        scheduleModel
                .setEvent_mapit_address(pCursor.getString(pCursor
                        .getColumnIndex("event_mapit_address")));
        scheduleModel.setSponsor_logo(pCursor.getString(pCursor
                .getColumnIndex("sponsor_logo")));
        scheduleModel
                .setEvent_speaker_emails(pCursor.getString(pCursor
                        .getColumnIndex("event_speaker_emails")));
        scheduleModel.setSurvey_url(pCursor.getString(pCursor
                .getColumnIndex("survey_url")));
        scheduleModel.setCheckin_code(pCursor.getString(pCursor
                .getColumnIndex("checkin_code")));
        scheduleModel.setCheckout_code(pCursor.getString(pCursor
                .getColumnIndex("checkout_code")));
        scheduleModel.setCapacity(pCursor.getString(pCursor
                .getColumnIndex("capacity")));
        if (pCursor.getColumnIndex("custom2") > -1)
            scheduleModel
                    .setCustom2(pCursor.getString(pCursor
                            .getColumnIndex("custom2")));
        if (pCursor.getColumnIndex("custom3") > -1)
            scheduleModel
                    .setCustom3(pCursor.getString(pCursor
                            .getColumnIndex("custom3")));
        if (pCursor.getColumnIndex("custom4") > -1)
            scheduleModel
                    .setCustom4(pCursor.getString(pCursor
                            .getColumnIndex("custom4")));
        return scheduleModel;
    }

    /**
     * Saves the note for an event, taking the note text from schedule.getName(). A count query
     * decides between update and insert. The update changes every note row of the event, whatever
     * its user_id. A null event or user id throws on toString and is caught.
     */
    public void editEventNotes(ScheduleModel schedule) {

        int count = 0;
        ContentValues values = new ContentValues();
        try {
            open();
            String query = "select count(*) from tb_user_event_notes where event_id=?;";
            Cursor cursor = mDatabase.rawQuery(query, new String[]{schedule
                    .getEventId().toString()});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            // The count cursor is closed before the write, so it is not held open across the
            // update or insert.
            if (cursor != null) {
                cursor.close();
            }

            values.put("event_id", schedule.getEventId()
                    .toString());
            values.put("user_id", schedule.getUserId()
                    .toString());
            values.put("event_notes", schedule.getName());
            if (count != 0) {
                mDatabase.update("tb_user_event_notes", values,
                        "event_id=?",
                        new String[]{schedule.getEventId().toString()});
            } else {
                mDatabase.insert("tb_user_event_notes", null,
                        values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

    }

    /**
     * Deletes every note row for the event id; an event without notes is left as it was.
     */
    public void removeCustomNotes(String eventId) {
        try {
            open();
            String[] whereArgs = {eventId};
            mDatabase.delete("tb_user_event_notes",
                    "event_id=?", whereArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Lists saved sessions of types 1 and 2, either for one date when getEventDate() is non-empty
     * or for all dates, ordered by date, start, end, name and is_custom. Most text fields are
     * URI-decoded here, unlike getContent. Each row is flagged as saved when its id is in
     * getEventInMySchedule's list, and marked as not personal.
     */
    public ArrayList<ScheduleModel> getMyScheduleData(ScheduleModel schedule) {
        ArrayList<ScheduleModel> myScheduleList = new ArrayList<ScheduleModel>();
        StringBuffer query = null;
        Cursor cursor = null;
        try {
            open();
            ArrayList<String> mySchedule = new ArrayList<String>();
            mySchedule = getEventInMySchedule(schedule);

            query = new StringBuffer();
            // The date is written into the SQL text inside quotes. Both query variants list the
            // same columns, including custom2 to custom4, so those columns are in the cursor
            // whenever the query succeeds.
            query
                    .append(!TextUtils.isEmpty(schedule.getEventDate())
                            ? "select event_id,sponsor_logo,polling_url, event_speaker_emails,event_type,event_chairs,event_sponsor_name,event_fee,event_sub_name,event_speaker_name,event_mapit_address,event_moderator_name, event_sem, event_name, event_start_time,event_long_description, event_end_time, event_location, event_room, parent_id, hasSubevent, event_date, event_floor_name,event_track,grouping,filter3,survey_url,checkin_code,checkout_code,capacity,custom2,custom3,custom4 "
                            // query for day wise schedule
                            + " FROM tb_events WHERE is_active='1' and (event_type ='1' or event_type ='2') "
                            + " AND event_date='" + schedule.getEventDate() + "' "
                            : "select event_id,sponsor_logo,polling_url, event_speaker_emails,event_type,event_chairs,event_sponsor_name,event_fee,event_sub_name,event_speaker_name,event_mapit_address,event_moderator_name, event_sem, event_name, event_start_time,event_long_description, event_end_time, event_location, event_room, parent_id, hasSubevent, event_date, event_floor_name,event_track,grouping,filter3,survey_url,checkin_code,checkout_code,capacity,custom2,custom3,custom4 "
                            // query for all day schedule
                            + " FROM tb_events WHERE is_active='1' and (event_type ='1' or event_type ='2') ")
                    .append(" and event_id IN (SELECT event_id FROM tb_user_event_relation) ")
                    .append("order by event_date, event_start_time, event_end_time, event_name, is_custom;");

            cursor = mDatabase.rawQuery(query.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                CharSequence strStartTime;
                CharSequence strEndTime;
                while (cursor.isAfterLast() == false) {
                    ScheduleModel scheduleModel = new ScheduleModel();
                    boolean isMyshow = false;
                    if (cursor.getString(cursor
                            .getColumnIndex("event_id")) != null) {
                        if (mySchedule.contains(cursor.getString(cursor
                                .getColumnIndex("event_id")))) {
                            isMyshow = true;
                        }
                    }
                    // Times must be non-empty HH:MM values here; a blank time throws, and the
                    // catch returns the rows read so far.
                    String startTime = Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_start_time")));
                    int startHours = Integer.parseInt(startTime.substring(0, 2));
                    int startMinute = Integer.parseInt(startTime.substring(3, 5));
                    Calendar cal = Calendar.getInstance();
                    cal.set(0, 0, 0, startHours, startMinute);
                    strStartTime = DateFormat.format("h:mm aa",
                            cal.getTime());

                    String endTime = Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_end_time")));
                    int endHours = Integer.valueOf(endTime.substring(0, 2));
                    int endMinute = Integer.valueOf(endTime.substring(3, 5));
                    cal = Calendar.getInstance();
                    cal.set(0, 0, 0, endHours, endMinute);
                    strEndTime = DateFormat.format("h:mm aa", cal.getTime());

                    scheduleModel
                            .setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor
                                    .getColumnIndex("event_id")))));

                    scheduleModel.setName(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_name"))));
                    scheduleModel.setStartTime(Uri.decode(strStartTime.toString()));
                    scheduleModel.setEndTime(Uri.decode(strEndTime.toString()));
                    scheduleModel.setLocation(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_location"))));
                    scheduleModel.setRoom(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_room"))));
                    scheduleModel.setAddedToMyshow(isMyshow);
                    scheduleModel.setParentId(Integer.parseInt(cursor
                            .getString(cursor
                                    .getColumnIndex("parent_id"))));
                    scheduleModel.setHandoutLink(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("hasSubevent"))));
                    scheduleModel.setEventDate(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_date"))));
                    scheduleModel
                            .setFloorplanName(Uri.decode(cursor.getString(cursor
                                    .getColumnIndex("event_floor_name"))));

                    scheduleModel.setTrack(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_track"))));
                    scheduleModel.setGrouping(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("grouping"))));
                    scheduleModel.setFilter3(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("filter3"))));
                    scheduleModel.setWebsiteId(schedule.getWebsiteId());
                    scheduleModel.setLongDesc(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_long_description"))));
                    scheduleModel.setEventSem(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_sem"))));
                    scheduleModel.setChairs(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_chairs"))));
                    scheduleModel.setModerators(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_moderator_name"))));
                    scheduleModel.setSpeakers(Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_speaker_name"))));
                    scheduleModel.setEventType(cursor.getInt(cursor
                            .getColumnIndex("event_type")));
                    scheduleModel
                            .setEvent_mapit_address(cursor.getString(cursor
                                    .getColumnIndex("event_mapit_address")));
                    scheduleModel
                            .setSponsor_logo(cursor.getString(cursor
                                    .getColumnIndex("sponsor_logo")));
                    scheduleModel
                            .setSponsorName(cursor.getString(cursor
                                    .getColumnIndex("event_sponsor_name")));
                    scheduleModel.setFee(cursor.getString(cursor
                            .getColumnIndex("event_fee")));
                    scheduleModel
                            .setPolling_url(cursor.getString(cursor
                                    .getColumnIndex("polling_url")));
                    scheduleModel
                            .setSubName(cursor.getString(cursor
                                    .getColumnIndex("event_sub_name")));
                    scheduleModel
                            .setEvent_speaker_emails(cursor.getString(cursor
                                    .getColumnIndex("event_speaker_emails")));
                    scheduleModel.setSurvey_url(cursor.getString(cursor
                            .getColumnIndex("survey_url")));
                    scheduleModel.setCheckin_code(cursor.getString(cursor
                            .getColumnIndex("checkin_code")));
                    scheduleModel.setCheckout_code(cursor.getString(cursor
                            .getColumnIndex("checkout_code")));
                    scheduleModel.setCapacity(cursor.getString(cursor
                            .getColumnIndex("capacity")));
                    if (cursor.getColumnIndex("custom2") > -1)
                        scheduleModel
                                .setCustom2(cursor.getString(cursor
                                        .getColumnIndex("custom2")));
                    if (cursor.getColumnIndex("custom3") > -1)
                        scheduleModel
                                .setCustom3(cursor.getString(cursor
                                        .getColumnIndex("custom3")));
                    if (cursor.getColumnIndex("custom4") > -1)
                        scheduleModel
                                .setCustom4(cursor.getString(cursor
                                        .getColumnIndex("custom4")));
                    // getPersonalEventInMySchedule sets this flag to true on its rows; here it is
                    // false.
                    scheduleModel.setPersonalSchedule(false);
                    myScheduleList.add(scheduleModel);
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
        return myScheduleList;
    }

    /* For Personal Event */
    public ArrayList<ScheduleModel> getPersonalEventInMySchedule(
            ScheduleModel schedule) {
        // Personal events come from two sources, merged with UNION. One is
        // tb_sync_personal_events, which holds rows written by updateCustomSchedule and
        // removeCustomEvent. The other is tb_personal_events rows whose event_id has no row in
        // that sync table. UNION drops duplicate rows, and the list is sorted by date, start, end
        // and name. An optional date filter applies to both halves.
        Cursor mCursor = null;
        ArrayList<ScheduleModel> sch_listModel = new ArrayList<ScheduleModel>();
        StringBuffer mQuery = null;
        try {
            open();
            int row_count = 0;
            mQuery = new StringBuffer();
            String query = " SELECT  a.[local_event_id] local_event_id, a.[website_id] website_id, a.[event_id] event_id, a.[event_name] event_name, a.[event_date] event_date,a.[event_start_time] event_start_time,a.[event_end_time] event_end_time,a.[event_location] event_location,a.[notes] notes "
                    + " from tb_sync_personal_events a"
                    + " LEFT JOIN tb_personal_events b ON a.event_id = b.event_id ";

            String union = "";

            String query2 = " SELECT  a.[local_event_id] local_event_id, a.[website_id] website_id, a.[event_id] event_id, a.[event_name] event_name, a.[event_date] event_date,a.[event_start_time] event_start_time,a.[event_end_time] event_end_time,a.[event_location] event_location,a.[notes] notes "
                    + " from tb_personal_events a"
                    + " LEFT JOIN  tb_sync_personal_events b ON b.event_id = a.event_id"
                    + " WHERE a.event_id not in (select event_id from tb_sync_personal_events)";

            // The deleted-row filter is added only when the sync table has rows; when the table is
            // empty, the first SELECT has no source rows at all.
            mCursor = mDatabase.rawQuery(
                    "select count(*) count from tb_sync_personal_events", null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                row_count = mCursor.getInt(mCursor.getColumnIndex("count"));
            }
            if (mCursor != null) {
                mCursor.close();
            }

            if (row_count > 0) {
                // Rows that removeCustomEvent marked with is_status 'delete' are hidden. That
                // method also deletes the matching tb_personal_events row when its write succeeds,
                // so the event then disappears from both halves.
                query = query + " WHERE a.[is_status] != 'delete' ";
            }

            if (!TextUtils.isEmpty(schedule.getEventDate())) {
                // The date is added as an AND term to the first half's condition and appended to
                // the second half's WHERE, written into the SQL text inside quotes.
                union = query + " AND a.event_date='" + schedule.getEventDate() + "' ";
            } else {
                union = query;
            }
            union = union + " UNION " + query2;
            if (!TextUtils.isEmpty(schedule.getEventDate())) {
                union = union + " AND a.event_date='" + schedule.getEventDate() + "' ";
            }
            mQuery.append(union).append(
                    " ORDER BY a.event_date, a.event_start_time, a.event_end_time, a.event_name;");
            mCursor = mDatabase.rawQuery(mQuery.toString(), null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                int startHours;
                int startMinute;
                CharSequence strStartTime;
                int endHours;
                int endMinute;
                CharSequence strEndTime;
                while (!mCursor.isAfterLast()) {
                    ScheduleModel scheduleModel = new ScheduleModel();

                    String startTime = Uri.decode(mCursor
                            .getString(mCursor
                                    .getColumnIndex("event_start_time")));
                    startHours = 0;
                    startMinute = 0;
                    // Times are split on ':' and the minutes are cut at the first space, so both
                    // 14:30:00 and 9:05 AM style values parse; 14:30:00 gives 14 and 30, shown as
                    // 02:30 PM. A value without ':' stays 0:00, shown as 12:00 AM. Non-digit parts
                    // throw, ending the list through the catch.
                    if (!TextUtils.isEmpty(startTime)) {
                        if (startTime.contains(":")) {
                            if (startTime.split(":").length > 1) {
                                startHours = Integer.valueOf(startTime
                                        .split(":")[0]);
                                startMinute = Integer.valueOf(startTime
                                        .split(":")[1].split(" ")[0]);
                            }
                        }
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.set(0, 0, 0, startHours, startMinute);
                    // hh pads the hour to two digits here, as in 09:05 AM, while the other mappers
                    // use h and give 9:05 AM.
                    strStartTime = DateFormat
                            .format("hh:mm aa", cal.getTime());

                    String endTime = Uri.decode(mCursor.getString(mCursor
                            .getColumnIndex("event_end_time")));
                    // an unparsable end time falls back to the start time
                    endHours = startHours;
                    endMinute = startMinute;
                    if (!TextUtils.isEmpty(endTime)) {
                        if (endTime.contains(":")) {
                            if (endTime.split(":").length > 1) {
                                endHours = Integer
                                        .valueOf(endTime.split(":")[0]);
                                endMinute = Integer.valueOf(endTime.split(":")[1]
                                        .split(" ")[0]);
                            }
                        }
                    }
                    cal = Calendar.getInstance();
                    cal.set(0, 0, 0, endHours, endMinute);
                    strEndTime = DateFormat.format("hh:mm aa", cal.getTime());

                    // local_event_id and event_id are read as integers. removeCustomEvent and
                    // updateCustomSchedule treat event id 0 as meaning the row is found by
                    // local_event_id.
                    scheduleModel.setLocalEventId(mCursor.getInt(mCursor
                            .getColumnIndex("local_event_id")));
                    scheduleModel.setEventId(mCursor.getInt(mCursor
                            .getColumnIndex("event_id")));
                    scheduleModel
                            .setName(Uri.decode(mCursor
                                    .getString(mCursor
                                            .getColumnIndex("event_name"))));
                    scheduleModel.setStartTime(Uri.decode(strStartTime
                            .toString()));
                    scheduleModel.setEndTime(Uri.decode(strEndTime.toString()));
                    scheduleModel
                            .setLocation(Uri.decode(mCursor
                                    .getString(mCursor
                                            .getColumnIndex("event_location"))));
                    scheduleModel
                            .setEventDate(Uri.decode(mCursor
                                    .getString(mCursor
                                            .getColumnIndex("event_date"))));
                    scheduleModel.setWebsiteId(schedule.getWebsiteId());
                    scheduleModel.setNotes(mCursor.getString(mCursor
                            .getColumnIndex("notes")));
                    // Marks the entry as personal, the opposite of getMyScheduleData.
                    scheduleModel.setPersonalSchedule(true);

                    sch_listModel.add(scheduleModel);
                    mCursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            close();
        }

        return sch_listModel;
    }

    /*
     * To remove Custom Event
     */
    public void removeCustomEvent(ScheduleModel schedule) {
        // Marks a personal event as deleted in tb_sync_personal_events by writing its current
        // fields with is_active 0 and is_status 'delete'. An event id of 0 means the row is looked
        // up and updated by local_event_id; any other id means by event_id. With no matching row,
        // a new one is inserted. Only when that write changes or inserts a row is the
        // tb_personal_events row with the same event_id deleted.
        try {
            open();
            String strEventId = String.valueOf(schedule.getEventId());
            ContentValues values = new ContentValues();
            values.put("event_name", schedule.getName());
            values.put("event_date",
                    schedule.getEventDate());
            // Start and end times pass through TBUtils.dummyEncodeData1 before storage, as in
            // updateCustomSchedule; getPersonalEventInMySchedule reads them back through
            // Uri.decode.
            values.put("event_start_time", TBUtils
                    .dummyEncodeData1(schedule.getStartTime()));
            values.put("event_end_time", TBUtils
                    .dummyEncodeData1(schedule.getEndTime()));
            values.put("event_location",
                    schedule.getLocation());
            values.put("notes", schedule.getNotes());
            values.put("is_active", "0");
            values.put("event_id", strEventId);
            values.put("is_status", "delete");

            // count(*) returns one row, so count is the number of matching sync rows; the id is
            // written into the SQL text.
            String query = "select count(*) from tb_sync_personal_events where ";

            Cursor cursor = null;
            if ("0".equals(strEventId.trim())) {
                query = query
                        + "local_event_id= "
                        + schedule.getLocalEventId();

                cursor = mDatabase.rawQuery(query, null);
            } else {
                query = query + "event_id="
                        + strEventId;
                cursor = mDatabase.rawQuery(query, null);
            }

            int count = 0;
            long i = 0;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            if (count != 0) {
                if ("0".equals(strEventId.trim())) { // update using local_event_id
                    i = mDatabase.update(
                            "tb_sync_personal_events", values,
                            "local_event_id =? ",
                            new String[]{String.valueOf(schedule
                                    .getLocalEventId())});
                } else { // update using event_id
                    i = mDatabase.update(
                            "tb_sync_personal_events", values,
                            "event_id =? ",
                            new String[]{strEventId});
                }
            } else {
                i = mDatabase.insert(
                        "tb_sync_personal_events", null,
                        values);
            }

            // insert returns -1 on failure, and update returns the number of rows changed, so i >
            // 0 means the sync write took effect. For event id 0, the delete targets
            // tb_personal_events rows with event_id 0.
            if (i > 0) {
                mDatabase.delete("tb_personal_events", "event_id =? ", new String[]{strEventId});
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // close() runs only when mDatabase is set. SQLException is the only type caught, so
            // other exceptions propagate after this block runs.
            if (mDatabase != null) {
                close();
            }
        }
    }

    /**
     * Add and Edit of Customized schedule.
     *
     * @param pEventId    Id of the event.
     * @param pEventName  Name of the event.
     * @param pEventDate  Date of the event.
     * @param pStartTime  Event start time.
     * @param pEndTime    Event end time.
     * @param pLocation   Location of the event.
     * @param pNotes      Notes of the event.
     * @param pLocationId Local id of the event.
     * @return Returns inserted row id or updated row count, -1 on error.
     */
    public long updateCustomSchedule(String pEventId, String pEventName, String pEventDate, String pStartTime, String pEndTime, String pLocation, String pNotes, String pLocationId) {
        // cnt starts at -1, so a failure before any write returns -1.
        long cnt = -1;
        try {
            open();

            ContentValues values = new ContentValues();
            values.put("event_name", pEventName);
            values.put("event_date", pEventDate);
            values.put("event_start_time", TBUtils.dummyEncodeData1(pStartTime));
            values.put("event_end_time", TBUtils.dummyEncodeData1(pEndTime));
            values.put("event_location", pLocation);
            values.put("notes", pNotes);
            // The row is written as active with a blank is_status, replacing any 'delete' mark
            // that removeCustomEvent left on the same row.
            values.put("is_active", "1");
            values.put("event_id", pEventId);
            values.put("is_status", "");

            String query = "select count(*) count from tb_sync_personal_events where ";

            Cursor cursor = null;
            // An event id of 0 identifies the row by the local id in pLocationId. pEventId must be
            // non-null, since trim() runs before any write.
            if ("0".equals(pEventId.trim())) {
                query = query + "local_event_id= ?";

                cursor = mDatabase.rawQuery(query, new String[]{pLocationId});
            } else {
                query = query + "event_id=?";
                cursor = mDatabase.rawQuery(query, new String[]{pEventId});
            }

            int count = 0;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }

            // Updates when a sync row exists and inserts otherwise. The return value is the
            // updated row count or the new row id; insert gives -1 on failure.
            if (count != 0) {
                if ("0".equals(pEventId.trim())) {//update using local_event_id
                    cnt = mDatabase.update("tb_sync_personal_events", values, "local_event_id =?", new String[]{pLocationId});
                } else {//update using event_id
                    cnt = mDatabase.update("tb_sync_personal_events", values, "event_id =?", new String[]{pEventId});
                }
            } else {
                cnt = mDatabase.insert("tb_sync_personal_events", null, values);
            }
            // For a positive event id, the tb_personal_events copy is removed, and
            // getPersonalEventInMySchedule lists the sync row in its place. A non-numeric id
            // throws here after the write has already happened, and the method then returns -1.
            if (Integer.parseInt(pEventId) > 0) {
                Logger.d(TAG, "inside delete");
                mDatabase.delete("tb_personal_events", "event_id =?", new String[]{pEventId});
            }

        } catch (Exception e) {
            e.printStackTrace();
            cnt = -1;
        } finally {
            close();
        }
        return cnt;
    }

    // get all PDF from database
    public ArrayList<HandoutModel> getAllPDFHandout(HandoutType handoutType) {
        // Lists every active PDF handout, from tb_event_handouts for ScheduleHandout or from
        // tb_exhibitor_handouts for any other value, including null, since the == test is then
        // false. Both branches map the same columns.
        ArrayList<HandoutModel> list = new ArrayList<HandoutModel>();
        try {
            open();
            if (handoutType == HandoutType.ScheduleHandout) {
                Cursor cursor = mDatabase
                        .rawQuery(
                                "select * from tb_event_handouts where is_active='1' and is_pdf='1';",
                                new String[]{});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        HandoutModel hModel = new HandoutModel();
                        hModel.setId(cursor.getString(cursor
                                .getColumnIndex("handout_id")));
                        hModel.setLink(cursor.getString(cursor
                                .getColumnIndex("is_pdf")));
                        hModel.setTitle(cursor.getString(cursor
                                .getColumnIndex("handout_name")));
                        hModel.setIsPdf(cursor.getString(cursor
                                .getColumnIndex("is_pdf")));
                        hModel.setHandoutFileName(cursor.getString(cursor
                                .getColumnIndex("handout_file_name")));
                        list.add(hModel);

                        cursor.moveToNext();

                    }
                }
                if (cursor != null)
                    cursor.close();
            } else {
                Cursor cursor = mDatabase
                        .rawQuery(
                                "select * from tb_exhibitor_handouts where is_active='1' and is_pdf='1';",
                                new String[]{});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        HandoutModel hModel = new HandoutModel();
                        hModel.setId(cursor.getString(cursor
                                .getColumnIndex("handout_id")));
                        hModel.setLink(cursor.getString(cursor
                                .getColumnIndex("is_pdf")));
                        hModel.setTitle(cursor.getString(cursor
                                .getColumnIndex("handout_name")));
                        hModel.setIsPdf(cursor.getString(cursor
                                .getColumnIndex("is_pdf")));
                        hModel.setHandoutFileName(cursor.getString(cursor
                                .getColumnIndex("handout_file_name")));
                        list.add(hModel);
                        cursor.moveToNext();
                    }
                }
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return list;
    }

    // get Handouts from database
    public ArrayList<HandoutModel> getHandout(String eventId) {
        // Returns the active handouts of one event in order_index order; an event without handouts
        // gives an empty list.
        ArrayList<HandoutModel> list = new ArrayList<HandoutModel>();

        try {
            open();
            Cursor cursor = mDatabase
                    .rawQuery(
                            "select * from tb_event_handouts where is_active='1' and event_id=? order by order_index;",
                            new String[]{eventId});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    HandoutModel hModel = new HandoutModel();
                    hModel.setId(cursor.getString(cursor
                            .getColumnIndex("handout_id")));
                    hModel.setLink(cursor.getString(cursor
                            .getColumnIndex("is_pdf")));
                    hModel.setTitle(cursor.getString(cursor
                            .getColumnIndex("handout_name")));
                    // Logs each row's order_index as it is read.
                    Log.d("order:-", cursor.getString(cursor
                            .getColumnIndex("order_index")));
                    hModel.setIsPdf(cursor.getString(cursor
                            .getColumnIndex("is_pdf")));
                    hModel.setHandoutFileName(cursor.getString(cursor
                            .getColumnIndex("handout_file_name")));

                    list.add(hModel);
                    cursor.moveToNext();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return list;
    }

    // checks whether the event has handouts
    public boolean isHandout(String eventId) {
        // True when the event has at least one active handout row; errors report false.
        boolean output = false;

        try {

            open();
            Cursor cursor = mDatabase
                    .rawQuery(
                            "select * from tb_event_handouts where is_active='1' and event_id=? order by order_index;",
                            new String[]{eventId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                output = true;
            }

        } catch (Exception e) {
            output = false;
            e.printStackTrace();
        } finally {
            close();
        }

        return output;
    }

    /**
     * Returns the event_id of every tb_user_event_relation row without checking tb_events, so ids
     * of inactive events and repeated rows are included, unlike getEventInMySchedule. It neither
     * opens nor closes the connection; getSchedulesForSpeaker calls it after its own open().
     */
    public ArrayList<String> getAllEventInMySchedule(String websiteId) {
        Cursor cursor = null;
        ArrayList<String> new_myshow = new ArrayList<String>();

        try {

            String query = "SELECT event_id "
                    + "FROM tb_user_event_relation";

            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    new_myshow.add(new String(cursor.getString(cursor
                            .getColumnIndex("event_id"))));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new_myshow;
    }

    /*
     * Get Personal Date
     */
    public ArrayList<String> getPersonalDate(String eventType) {
        // Returns the dates that have active events outside types 3 and 4, personal events, or
        // sync-table personal rows. UNION removes duplicates across the three tables, and the
        // result is ordered by date text.
        ArrayList<String> date = new ArrayList<String>();
        Cursor cursor = null;
        try {
            open();

            String query = "select distinct event_date from tb_events where is_active='1' and (event_type !='3' and event_type !='4') "
                    + "UNION "
                    + "select distinct event_date from tb_personal_events"
                    + " UNION "
                    + "select distinct event_date from tb_sync_personal_events"
                    + " order by event_date;";
            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    date.add(cursor.getString(cursor
                            .getColumnIndex("event_date")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        } finally {
            close();
        }
        return date;
    }

    /**
     * Update checkout date time for force checkout
     *
     * @param strEventID     Id of the event.
     * @param strCheckinDate Checkout date time.
     * @return updated row count, -1 if not found or on error.
     */
    public long updateCheckoutDate(String strEventID, String strCheckinDate) {
        // Returns -1 when no check-in exists in either table or an error occurs.
        long i = -1;
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase
                    .rawQuery(
                            "select event_id from tb_user_checkins_sync where event_id=? ",
                            new String[]{strEventID});

            // When the event has no sync row yet, its tb_user_checkins row is copied into
            // tb_user_checkins_sync with is_status 'Add' and then deleted. The check-in therefore
            // lives only in the sync table before the checkout time is written.
            if (cursor != null && cursor.getCount() == 0) {
                if (cursor != null)
                    cursor.close();
                cursor = mDatabase
                        .rawQuery(
                                "select event_id from tb_user_checkins where event_id=?",
                                new String[]{strEventID});

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor != null)
                        cursor.close();
                    // execSQL with bind arguments runs INSERT ... SELECT as one statement,
                    // carrying over every listed column, including any existing
                    // checkout_date_time.
                    mDatabase
                            .execSQL("INSERT INTO tb_user_checkins_sync(checkin_id, website_id, event_id, user_id,is_active,is_status,checkin_date_time ,created_date, updated_date, checkout_date_time ) SELECT checkin_id, website_id, event_id, user_id,is_active,'Add' as is_status,checkin_date_time ,created_date, updated_date, checkout_date_time FROM tb_user_checkins WHERE event_id = ?",
                                    new Object[]{strEventID});
                    mDatabase
                            .delete("tb_user_checkins",
                                    "event_id =? ",
                                    new String[]{strEventID});
                }
            }

            // Queried again after the possible move, so an event just copied is found. The update
            // then sets checkout_date_time on every sync row of the event and returns how many
            // were changed.
            cursor = mDatabase
                    .rawQuery(
                            "select event_id from tb_user_checkins_sync where event_id=? ",
                            new String[]{strEventID});

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor != null)
                    cursor.close();
                ContentValues values = new ContentValues();
                values.put("checkout_date_time",
                        strCheckinDate);

                i = mDatabase.update("tb_user_checkins_sync", values,
                        "event_id=?", new String[]{strEventID});
            }
        } catch (Exception e) {
            e.printStackTrace();
            i = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return i;
    }

    /**
     * Counts tb_user_event_relation rows through mRelDatabase, opened with relOpen() and closed
     * with relClose(); repeated rows for one event each count.
     */
    public int getCountForMySchedule() {
        Cursor cursor = null;
        int dataCount = 0;
        try {
            ((TBApplication) mContext.getApplicationContext())
                    .getUserId_2();

            // relOpen() pairs with relClose() in finally, which runs even when the query fails.
            relOpen();

            String query = "select count(*) count from tb_user_event_relation";

            cursor = mRelDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dataCount = cursor.getInt(cursor.getColumnIndex("count"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            relClose();
        }
        return dataCount;
    }

    /**
     * Get parent event by its id
     *
     * @param pParentId Parent event id
     * @return the event, or null if not found
     */
    private ScheduleModel getEventInFilter(int pParentId) {
        // Runs on the caller's open connection. Returns null when no active event has the id; when
        // several rows match, the last one read wins. The model is marked as a parent, not saved,
        // and gets its website id from TBApplication.
        Cursor cursor = null;
        ScheduleModel scheduleModel = null;
        try {

            String query = "select * " + "from tb_events "
                    + "where is_active='1' and "
                    + "event_id=" + pParentId + " ;";

            cursor = mDatabase.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    scheduleModel = new ScheduleModel();

                    String startTime = Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_start_time")));

                    int startHours = 0;
                    int startMinute = 0;
                    // An empty start time becomes 0:00, and an empty end time falls back to the
                    // start, as in getContent.
                    if (!TextUtils.isEmpty(startTime)) {
                        startHours = Integer.valueOf(startTime.substring(0, 2));
                        startMinute = Integer.valueOf(startTime.substring(3, 5));
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.set(0, 0, 0, startHours, startMinute);
                    CharSequence strStartTime = DateFormat.format("h:mm aa",
                            cal.getTime());

                    String endTime = Uri.decode(cursor.getString(cursor
                            .getColumnIndex("event_end_time")));

                    // an empty end time falls back to the start time
                    int endHours = startHours;
                    int endMinute = startMinute;
                    if (!TextUtils.isEmpty(endTime)) {
                        endHours = Integer.valueOf(endTime.substring(0, 2));
                        endMinute = Integer.valueOf(endTime.substring(3, 5));
                    }
                    cal = Calendar.getInstance();
                    cal.set(0, 0, 0, endHours, endMinute);
                    CharSequence strEndTime = DateFormat.format("h:mm aa",
                            cal.getTime());

                    // The id is set from the argument rather than read from the row.
                    scheduleModel.setEventId(pParentId);
                    scheduleModel.setName(cursor.getString(cursor
                            .getColumnIndex("event_name")));
                    scheduleModel.setStartTime(strStartTime.toString());
                    scheduleModel.setEndTime(strEndTime.toString());
                    scheduleModel.setLocation(cursor.getString(cursor
                            .getColumnIndex("event_location")));
                    scheduleModel.setRoom(cursor.getString(cursor
                            .getColumnIndex("event_room")));
                    scheduleModel.setParentId(Integer.parseInt(cursor
                            .getString(cursor
                                    .getColumnIndex("parent_id"))));
                    scheduleModel.setHandoutLink(cursor.getString(cursor
                            .getColumnIndex("hasSubevent")));
                    scheduleModel.setEventDate(cursor.getString(cursor
                            .getColumnIndex("event_date")));
                    scheduleModel.setFloorplanName(cursor.getString(cursor
                            .getColumnIndex("event_floor_name")));
                    scheduleModel.setEvent_mapit_address(cursor.getString(cursor
                            .getColumnIndex("event_mapit_address")));
                    scheduleModel.setSponsor_logo(cursor.getString(cursor
                            .getColumnIndex("sponsor_logo")));
                    scheduleModel.setSubName(cursor.getString(cursor
                            .getColumnIndex("event_sub_name")));

                    scheduleModel.setAddedToMyshow(false);
                    scheduleModel.setTrack(cursor.getString(cursor
                            .getColumnIndex("event_track")));
                    scheduleModel.setGrouping(cursor.getString(cursor
                            .getColumnIndex("grouping")));
                    scheduleModel.setFilter3(cursor.getString(cursor
                            .getColumnIndex("filter3")));
                    scheduleModel.setWebsiteId(((TBApplication) mContext
                            .getApplicationContext()).getmWebsiteId());
                    scheduleModel.setLongDesc(cursor.getString(cursor
                            .getColumnIndex("event_long_description")));
                    scheduleModel.setEventSem(cursor.getString(cursor
                            .getColumnIndex("event_sem")));
                    scheduleModel.setChairs(cursor.getString(cursor
                            .getColumnIndex("event_chairs")));
                    scheduleModel.setModerators(cursor.getString(cursor
                            .getColumnIndex("event_moderator_name")));
                    scheduleModel.setSpeakers(cursor.getString(cursor
                            .getColumnIndex("event_speaker_name")));
                    scheduleModel.setEventType(cursor.getInt(cursor
                            .getColumnIndex("event_type")));
                    scheduleModel.setSponsorName(cursor.getString(cursor
                            .getColumnIndex("event_sponsor_name")));
                    scheduleModel.setFee(cursor.getString(cursor
                            .getColumnIndex("event_fee")));
                    scheduleModel
                            .setSurvey_url(cursor.getString(cursor
                                    .getColumnIndex("survey_url")));
                    scheduleModel.setPolling_url(cursor.getString(cursor
                            .getColumnIndex("polling_url")));
                    scheduleModel
                            .setEvent_speaker_emails(cursor.getString(cursor
                                    .getColumnIndex("event_speaker_emails")));
                    scheduleModel.setCheckin_code(cursor.getString(cursor
                            .getColumnIndex("checkin_code")));
                    scheduleModel.setCheckout_code(cursor.getString(cursor
                            .getColumnIndex("checkout_code")));
                    scheduleModel.setCapacity(cursor.getString(cursor
                            .getColumnIndex("capacity")));
                    if (cursor.getColumnIndex("custom2") > -1)
                        scheduleModel.setCustom2(cursor.getString(cursor
                                .getColumnIndex("custom2")));
                    if (cursor.getColumnIndex("custom3") > -1)
                        scheduleModel.setCustom3(cursor.getString(cursor
                                .getColumnIndex("custom3")));
                    if (cursor.getColumnIndex("custom4") > -1)
                        scheduleModel.setCustom4(cursor.getString(cursor
                                .getColumnIndex("custom4")));
                    scheduleModel.setParent(true);

                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return scheduleModel;
    }

    /**
     * Returns a cursor over active, non-custom events of the model's event type whose parent_id is
     * parentId. The cursor is positioned at the first row when any exist, and is null if the query
     * fails; the caller closes it. Runs on the caller's open connection.
     */
    private Cursor getEventsListThatHasSurvey1Child(
            ScheduleModel scheduleModel, String groupClause2, long parentId) {
        Cursor mPatentcursor = null;

        // The model's track is rewritten in place: "All" becomes "" and each ' becomes %27.
        if ("All".equalsIgnoreCase(scheduleModel.getTrack())) {
            scheduleModel.setTrack("");
        }
        scheduleModel.setTrack(scheduleModel.getTrack().replaceAll("'", "%27"));

        try {
            String query = "select * " + "from tb_events "
                    + "where is_active='1' and "
                    + "parent_id='" + parentId + "'";
            query += "and event_type = '" + scheduleModel.getEventType() + "' and is_custom='0' order by event_start_time, event_name;";
            mPatentcursor = mDatabase.rawQuery(query, null);
            Logger.d(TAG, "If Query: " + query);
            if (mPatentcursor != null && mPatentcursor.getCount() > 0) {
                mPatentcursor.moveToFirst();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mPatentcursor;
    }

    /*
     * To get MyCheckins Data
     */
    public ArrayList<ScheduleModel> getSchedulesInMyCheckins() {
        // The list is created after open(), so it stays null when open() throws, while a later
        // failure returns the rows mapped so far.
        ArrayList<ScheduleModel> scheduleList = null;
        StringBuffer query = null;
        Cursor cursor = null;
        try {
            open();
            ((TBApplication) mContext
                    .getApplicationContext()).getmWebsiteId();
            ((TBApplication) mContext.getApplicationContext())
                    .getUserId_2();

            scheduleList = new ArrayList<ScheduleModel>();

            query = new StringBuffer();
            // Events are joined with both tb_user_checkins_sync and tb_user_checkins. UNION merges
            // the two results and removes identical rows, and the whole result is ordered by
            // check-in time, newest first. The inner join leaves out events without a check-in.
            query.append("select e.*, c.[checkin_date_time] checkin_date_time,c.[checkout_date_time] checkout_date_time "
                    + "FROM tb_events as e join tb_user_checkins_sync as c "
                    + "WHERE e.is_active='1' and e.event_id = c.event_id ")
                    .append(" UNION ")
                    .append("select e.*, c.[checkin_date_time] checkin_date_time,c.[checkout_date_time] checkout_date_time "
                            + "FROM tb_events as e join tb_user_checkins as c "
                            + "WHERE e.is_active='1' and e.event_id = c.event_id")
                    .append(" order by ")
                    .append("c.[checkin_date_time]").append(" DESC;");

            cursor = mDatabase.rawQuery(query.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    ScheduleModel scheduleModel;
                    // getScheduleFromCursor requires HH:MM start and end times; a blank time
                    // throws and ends the list through the outer catch.
                    scheduleModel = getScheduleFromCursor(cursor);

                    String strCheckinDate = cursor
                            .getString(cursor
                                    .getColumnIndex("checkin_date_time"));
                    // Stored values in yyyy-MM-dd HH:mm:ss form are reformatted to EEEE, MMM. dd |
                    // hh:mm a, so a 14:30:00 value ends with | 02:30 PM. Day and month names
                    // follow the default locale. A value that does not parse is kept as stored and
                    // only logged.
                    if (!TextUtils.isEmpty(strCheckinDate)) {
                        try {
                            Date date = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss",
                                    Locale.getDefault()).parse(strCheckinDate);
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    "EEEE, MMM. dd | hh:mm a",
                                    Locale.getDefault());
                            String formatedDate = formatter.format(date);
                            strCheckinDate = formatedDate;
                            Logger.d(TAG, "Formated Date: " + formatedDate);
                        } catch (ParseException e) {
                            Logger.d(TAG, e.getMessage());
                        }
                    }

                    // Checkout gets the same treatment; an empty or null checkout is passed on as
                    // it is.
                    String strCheckoutDate = cursor
                            .getString(cursor
                                    .getColumnIndex("checkout_date_time"));
                    if (!TextUtils.isEmpty(strCheckoutDate)) {
                        try {
                            Date date = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss",
                                    Locale.getDefault()).parse(strCheckoutDate);
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    "EEEE, MMM. dd | hh:mm a",
                                    Locale.getDefault());
                            String formatedDate = formatter.format(date);
                            strCheckoutDate = formatedDate;
                            Logger.d(TAG, "Formated Date: " + formatedDate);
                        } catch (ParseException e) {
                            Logger.d(TAG, e.getMessage());
                        }
                    }
                    scheduleModel.setCheckinTime(strCheckinDate);
                    scheduleModel.setCheckoutTime(strCheckoutDate);
                    scheduleList.add(scheduleModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return scheduleList;
    }

    /*
     * To Schedule Detail
     */
    private ScheduleModel getScheduleDetails(int EventID) {
        // Loads the active event with this id without formatting its times, so start and end keep
        // their stored form, which checkSessionTimeOverlap compares directly. Needs the caller's
        // open connection and returns null when no active row has the id.
        ScheduleModel scheduleModel = null;
        Cursor cursor = null;
        try {

            String query = "select * " + "from tb_events "
                    + "where is_active='1' and "
                    + "event_id=" + EventID + " ;";

            cursor = mDatabase.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    scheduleModel = new ScheduleModel();

                    scheduleModel
                            .setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor
                                    .getColumnIndex("event_id")))));

                    scheduleModel.setName(cursor.getString(cursor
                            .getColumnIndex("event_name")));
                    scheduleModel.setStartTime(cursor.getString(cursor
                            .getColumnIndex("event_start_time")));
                    scheduleModel.setEndTime(cursor.getString(cursor
                            .getColumnIndex("event_end_time")));
                    scheduleModel.setLocation(cursor.getString(cursor
                            .getColumnIndex("event_location")));
                    scheduleModel.setRoom(cursor.getString(cursor
                            .getColumnIndex("event_room")));
                    scheduleModel.setParentId(Integer.parseInt(cursor
                            .getString(cursor
                                    .getColumnIndex("parent_id"))));
                    scheduleModel.setHandoutLink(cursor.getString(cursor
                            .getColumnIndex("hasSubevent")));
                    scheduleModel.setEventDate(cursor.getString(cursor
                            .getColumnIndex("event_date")));
                    scheduleModel.setFloorplanName(cursor.getString(cursor
                            .getColumnIndex("event_floor_name")));
                    scheduleModel.setEvent_mapit_address(cursor
                            .getString(cursor
                                    .getColumnIndex("event_mapit_address")));
                    scheduleModel.setSponsor_logo(cursor.getString(cursor
                            .getColumnIndex("sponsor_logo")));

                    scheduleModel.setCheckin_code(cursor.getString(cursor
                            .getColumnIndex("checkin_code")));
                    scheduleModel.setCheckout_code(cursor.getString(cursor
                            .getColumnIndex("checkout_code")));
                    scheduleModel.setCapacity(cursor.getString(cursor
                            .getColumnIndex("capacity")));
                    if (cursor.getColumnIndex("custom2") > -1)
                        scheduleModel.setCustom2(cursor.getString(cursor
                                .getColumnIndex("custom2")));
                    if (cursor.getColumnIndex("custom3") > -1)
                        scheduleModel.setCustom3(cursor.getString(cursor
                                .getColumnIndex("custom3")));
                    if (cursor.getColumnIndex("custom4") > -1)
                        scheduleModel.setCustom4(cursor.getString(cursor
                                .getColumnIndex("custom4")));

                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return scheduleModel;
    }

    /**
     * to check user is added this event to My Checkins or not
     *
     * @param strEventID Id of the event.
     * @return true if user added this event to my checkins otherwise false.
     */
    public boolean isAddedToMyCheckin(String strEventID) {
        // Checks tb_user_checkins first and falls back to tb_user_checkins_sync. A check-in moved
        // there by updateCheckoutDate or recorded by addToMyCheckin still counts.
        Cursor cursor = null;
        boolean addedToMyCheckins = false;
        try {
            open();
            cursor = mDatabase.rawQuery(
                    "select event_id from tb_user_checkins where event_id=?",
                    new String[]{strEventID});
            if (cursor != null && cursor.getCount() > 0) {
                addedToMyCheckins = true;
                if (cursor != null) {
                    cursor.close();
                }

            } else {
                cursor = mDatabase.rawQuery(
                        "select event_id from tb_user_checkins_sync where event_id=?",
                        new String[]{strEventID});

                if (cursor != null && cursor.getCount() > 0) {
                    addedToMyCheckins = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            addedToMyCheckins = false;
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }

        return addedToMyCheckins;
    }

    /**
     * Checks whether the event is checked in and not yet checked out.
     *
     * @param strEventID Id of the event.
     * @return true if a checkin without checkout time exists.
     */
    public Boolean isCheckedInViaCode(String strEventID) {
        // Only the first row of each table is examined. A row in either table with an empty
        // checkout time counts as an open check-in. The early returns still run the finally block,
        // so the connection is closed on those paths too.
        try {
            open();
            Cursor cursor = mDatabase.rawQuery("select checkout_date_time from tb_user_checkins where event_id= ?",
                    new String[]{strEventID});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("checkout_date_time")))) {
                    cursor.close();
                    return Boolean.TRUE;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            Cursor syncCursor = mDatabase.rawQuery("select checkout_date_time from tb_user_checkins_sync where event_id= ?",
                    new String[]{strEventID});
            if (syncCursor != null && syncCursor.getCount() > 0) {
                syncCursor.moveToFirst();
                if (TextUtils.isEmpty(syncCursor.getString(syncCursor.getColumnIndex("checkout_date_time")))) {
                    syncCursor.close();
                    return Boolean.TRUE;
                }
            }
            if (syncCursor != null) {
                syncCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return Boolean.FALSE;
    }

    /**
     * Adds checkin data locally so that it can be synced later.
     *
     * @param checkInId      Local Checkin ID
     * @param strEventId     Checkin Event Id
     * @param strCheckinDate Checkin time
     * @return inserted row id, 0 if already checked in, -1 on error
     */
    public long addToMyCheckin(String checkInId, String strEventId, String strCheckinDate) {
        // success stays 0 when the event already has a row in either check-in table. The early
        // returns still pass through finally, closing the cursor and the connection.
        long success = 0;
        Cursor cursor = null;
        try {
            open();
            ContentValues values = new ContentValues();
            // website_id is stored as an empty string, and the row starts with is_status 'Add',
            // the status updateCheckoutDate also uses when it moves a row.
            values.put("checkin_id", checkInId);
            values.put("website_id", "");
            values.put("event_id", strEventId);
            values.put("checkin_date_time", strCheckinDate);
            values.put("is_active", "1");
            values.put("is_status", "Add");

            //Check data is available in checkin table or not.
            cursor = mDatabase.rawQuery("select event_id from tb_user_checkins where event_id=? ", new String[]{strEventId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor != null)
                    cursor.close();
                return 0;
            } else {
                //Check data is available in sync_checkin table or not.
                cursor = mDatabase.rawQuery("select event_id from tb_user_checkins_sync where event_id=? ", new String[]{strEventId});
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor != null)
                        cursor.close();
                    return 0;
                } else {
                    if (cursor != null)
                        cursor.close();
                    //Add checkin data into local database
                    success = mDatabase.insert("tb_user_checkins_sync", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return success;

    }

    /**
     * Records a checkout for an event with no check-in row by inserting a sync row whose
     * checkout_date_time is set and whose checkin_date_time is not. Like addToMyCheckin, it
     * returns 0 without writing when the event is in either table, the new row id on success, and
     * -1 on error.
     */
    public long forcedCheckOut(String checkInId, String strEventId, String strCheckinDate) {
        long success = 0;
        Cursor cursor = null;
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("checkin_id", checkInId);
            values.put("website_id", "");
            values.put("event_id", strEventId);
            values.put("checkout_date_time", strCheckinDate);
            values.put("is_active", "1");
            values.put("is_status", "Add");

            // Check data is available in checkin table or not.
            cursor = mDatabase.rawQuery("select event_id from tb_user_checkins where event_id=?", new String[]{strEventId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor != null)
                    cursor.close();
                return 0;
            } else {
                // Check data is available in sync_checkin table or not.
                cursor = mDatabase.rawQuery("select event_id from tb_user_checkins_sync where event_id=?", new String[]{strEventId});
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor != null)
                        cursor.close();
                    return 0;
                } else {
                    if (cursor != null)
                        cursor.close();
                    success = mDatabase.insert("tb_user_checkins_sync", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return success;
    }

    /**
     * Counts rows in tb_user_checkins_sync; returns 0 on failure.
     */
    public int getCountForSyncMyCheckins() {
        Cursor cursor = null;
        int dataCount = 0;
        try {
            open();

            String query = "select count(*) count from tb_user_checkins_sync";
            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dataCount = cursor.getInt(cursor.getColumnIndex("count"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        Logger.d(TAG, "Count: " + dataCount);
        return dataCount;
    }

    /**
     * Builds the check-in upload payload from tb_user_checkins_sync. Each entry in the "events"
     * array has event_id, checkin_id, a fixed flag "Add", is_active "1", and checkin or checkout
     * times only when they are non-empty. An empty JSONObject is returned when the table has no
     * rows, and null only when open() throws before the object is created.
     */
    public JSONObject getMyCheckinsData() {

        JSONObject jsonObject = null;

        Cursor cursor = null;
        try {
            open();
            jsonObject = new JSONObject();

            String query = "select * FROM tb_user_checkins_sync";

            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                JSONArray list = new JSONArray();
                JSONObject object = null;
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    object = new JSONObject();
                    object.put(
                            "event_id",
                            cursor.getString(cursor
                                    .getColumnIndex("event_id")));
                    object.put("flag", "Add");

                    object.put("checkin_id",
                            cursor.getString(cursor
                                    .getColumnIndex("checkin_id")));

                    if (cursor.getString(cursor.getColumnIndex("checkin_date_time")) != null
                            && !cursor.getString(cursor.getColumnIndex("checkin_date_time")).equals("")) {
                        object.put("checkin_date_time",
                                cursor.getString(cursor
                                        .getColumnIndex("checkin_date_time")));
                    }
                    object.put("is_active", "1");

                    if (cursor.getString(cursor.getColumnIndex("checkout_date_time")) != null
                            && !cursor.getString(cursor.getColumnIndex("checkout_date_time")).equals("")) {
                        object.put("checkout_date_time",
                                cursor.getString(cursor
                                        .getColumnIndex("checkout_date_time")));
                    }
                    list.put(object);

                    cursor.moveToNext();
                }
                jsonObject.put("events", list);

                // For the listed login types, the stored user name is split at its first space:
                // First Middle Last gives firstname First and lastname Middle Last. A name without
                // a space becomes firstname, with an empty lastname.
                CONSTANTS.LoginType appLoginType = TBConfiguration
                        .getInstence(mContext).getAppLoginType();
                if (appLoginType == CONSTANTS.LoginType.NO_LOGIN
                        || appLoginType == CONSTANTS.LoginType.REGISTER_LOGIN
                        || appLoginType == CONSTANTS.LoginType.ONLY_PARENT_LOGIN
                        || appLoginType == CONSTANTS.LoginType.LOGIN_ONLY
                        || appLoginType == CONSTANTS.LoginType.LOGIN_COMBMINATION) {
                    String name = TBUtils.getPreferences(
                            "KEY_USER_NAME", "", mContext);
                    int space = name.indexOf(" ");
                    jsonObject.put(
                            "firstname",
                            space < 0 ? name : name.substring(0, space));
                    jsonObject.put("lastname",
                            space < 0 ? "" : name.substring(space + 1));
                }
                // The e-mail preference is added for every login type, as "" when none is stored.
                jsonObject.put(
                        "email",
                        TBUtils.getPreferences("KEY_USER_EMAIL", "",
                                mContext));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return jsonObject;
    }

    /**
     * Get list of sessions of a speaker
     *
     * @param sessionId id of the speaker
     * @param userId    User Id
     * @return list of sessions
     */
    public ArrayList<ScheduleModel> getSchedulesForSpeaker(String sessionId, String userId) {
        // Lists the active events linked to a speaker through tb_speaker_sess_relation, filtered
        // by user_group visibility and ordered by date, start time, event_sem and name. Saved
        // status comes from getAllEventInMySchedule, which must run on the connection opened just
        // above.
        ArrayList<ScheduleModel> scheduleList = new ArrayList<ScheduleModel>();
        StringBuffer query = null;
        Cursor cursor = null;
        try {
            open();
            ArrayList<String> mySchedule = new ArrayList<String>();
            mySchedule = getAllEventInMySchedule(userId);

            String mGroups[] = null;
            if (TBUtils.getPreferences("user_group", "",
                    mContext).contains("|")) {
                mGroups = TBUtils.getPreferences("user_group", "",
                        mContext).split("\\|");
            } else {
                mGroups = new String[]{TBUtils.getPreferences(
                        "user_group", "", mContext)};
            }

            query = new StringBuffer();
            ArrayList<String> args = new ArrayList<String>();
            String gorupClause = "";

            query
                    .append("select * from tb_events where is_active='1' and event_id in (select session_id from tb_speaker_sess_relation where speaker_id = ?)");
            args.add(sessionId);

            // Each group adds one pipe-wrapped LIKE term and one argument, placed after the
            // speaker id argument.
            for (int itteratr = 0; itteratr < mGroups.length; itteratr++) {

                if (itteratr == 0) {
                    gorupClause = gorupClause + " ('|'||custom1||'|' LIKE ?";
                } else {
                    gorupClause = gorupClause + " OR '|'||custom1||'|' LIKE ?";
                }
                args.add("%|" + mGroups[itteratr].trim() + "|%");
            }
            if (mGroups.length > 0) {
                gorupClause = gorupClause + ") ";
            }
            if (TextUtils.isEmpty(gorupClause)) {
                query.append(" and custom1 = '' ");
            } else {
                query.append(" and (custom1 = '' OR "
                        + gorupClause + ") ");
            }

            query
                    .append("  order by event_date, event_start_time, event_sem, event_name;");
            Logger.d(TAG, query.toString());
            cursor = mDatabase.rawQuery(query.toString(), args.toArray(new String[args.size()]));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String startTime = "";
                int startHours = 0;
                int startMinute = 0;
                while (cursor.isAfterLast() == false) {
                    ScheduleModel scheduleModel;
                    scheduleModel = new ScheduleModel();
                    boolean isaddedToMyEvent = false;
                    if (cursor.getString(cursor
                            .getColumnIndex("event_id")) != null) {
                        if (mySchedule.contains(cursor.getString(cursor
                                .getColumnIndex("event_id")))) {
                            isaddedToMyEvent = true;
                        } else {
                            isaddedToMyEvent = false;
                        }
                    }

                    startTime = Uri.decode(cursor
                            .getString(cursor
                                    .getColumnIndex("event_start_time")));
                    // Start and end times must be HH:MM; a blank time throws, and the catch
                    // returns the sessions mapped so far.
                    startHours = Integer.parseInt(startTime.substring(0, 2));
                    startMinute = Integer.parseInt(startTime.substring(3, 5));
                    Calendar cal = Calendar.getInstance();
                    cal.set(0, 0, 0, startHours, startMinute);
                    CharSequence strStartTime = DateFormat.format("h:mm aa",
                            cal.getTime());
                    String endTime = Uri.decode(cursor
                            .getString(cursor
                                    .getColumnIndex("event_end_time")));
                    int endHours = Integer.valueOf(endTime.substring(0, 2));
                    int endMinute = Integer.valueOf(endTime.substring(3, 5));
                    cal = Calendar.getInstance();
                    cal.set(0, 0, 0, endHours, endMinute);
                    CharSequence strEndTime = DateFormat.format("h:mm aa",
                            cal.getTime());
                    scheduleModel.setEventId(Integer.parseInt(Uri.decode(cursor
                            .getString(cursor
                                    .getColumnIndex("event_id")))));
                    scheduleModel.setName((cursor.getString(cursor
                            .getColumnIndex("event_name"))));
                    scheduleModel.setStartTime(strStartTime.toString());
                    scheduleModel.setEndTime(strEndTime.toString());
                    scheduleModel.setLocation((cursor.getString(cursor
                            .getColumnIndex("event_location"))));
                    scheduleModel.setRoom((cursor.getString(cursor
                            .getColumnIndex("event_room"))));
                    scheduleModel.setAddedToMyshow(isaddedToMyEvent);
                    scheduleModel
                            .setParentId(Integer.parseInt((cursor.getString(cursor
                                    .getColumnIndex("parent_id")))));
                    scheduleModel
                            .setHandoutLink((cursor.getString(cursor
                                    .getColumnIndex("hasSubevent"))));
                    scheduleModel.setEventDate((cursor.getString(cursor
                            .getColumnIndex("event_date"))));
                    scheduleModel
                            .setFloorplanName((cursor.getString(cursor
                                    .getColumnIndex("event_floor_name"))));
                    scheduleModel.setTrack((cursor.getString(cursor
                            .getColumnIndex("event_track"))));
                    scheduleModel.setGrouping((cursor.getString(cursor
                            .getColumnIndex("grouping"))));
                    scheduleModel.setFilter3((cursor.getString(cursor
                            .getColumnIndex("filter3"))));
                    scheduleModel
                            .setLongDesc((cursor.getString(cursor
                                    .getColumnIndex("event_long_description"))));
                    scheduleModel.setEventSem((cursor.getString(cursor
                            .getColumnIndex("event_sem"))));
                    scheduleModel.setChairs((cursor.getString(cursor
                            .getColumnIndex("event_chairs"))));
                    scheduleModel
                            .setModerators((cursor.getString(cursor
                                    .getColumnIndex("event_moderator_name"))));
                    scheduleModel
                            .setSpeakers((cursor.getString(cursor
                                    .getColumnIndex("event_speaker_name"))));
                    scheduleModel.setEventType(cursor.getInt(cursor
                            .getColumnIndex("event_type")));
                    scheduleModel
                            .setEvent_mapit_address((cursor.getString(cursor
                                    .getColumnIndex("event_mapit_address"))));
                    scheduleModel.setSponsor_logo((cursor.getString(cursor
                            .getColumnIndex("sponsor_logo"))));
                    scheduleModel
                            .setSponsorName((cursor.getString(cursor
                                    .getColumnIndex("event_sponsor_name"))));

                    scheduleModel
                            .setFee((cursor.getString(cursor
                                    .getColumnIndex("event_fee"))));
                    scheduleModel
                            .setSubName((cursor.getString(cursor
                                    .getColumnIndex("event_sub_name"))));

                    scheduleModel
                            .setEvent_speaker_emails((cursor.getString(cursor
                                    .getColumnIndex("event_speaker_emails"))));

                    scheduleModel
                            .setPolling_url(cursor.getString(cursor
                                    .getColumnIndex("polling_url")));
                    scheduleModel.setSurvey_url(cursor.getString(cursor
                            .getColumnIndex("survey_url")));
                    scheduleModel.setCheckin_code(cursor.getString(cursor
                            .getColumnIndex("checkin_code")));
                    scheduleModel.setCheckout_code(cursor.getString(cursor
                            .getColumnIndex("checkout_code")));
                    scheduleModel.setCapacity(cursor.getString(cursor
                            .getColumnIndex("capacity")));
                    if (cursor.getColumnIndex("custom2") > -1)
                        scheduleModel
                                .setCustom2(cursor.getString(cursor
                                        .getColumnIndex("custom2")));
                    if (cursor.getColumnIndex("custom3") > -1)
                        scheduleModel
                                .setCustom3(cursor.getString(cursor
                                        .getColumnIndex("custom3")));
                    if (cursor.getColumnIndex("custom4") > -1)
                        scheduleModel
                                .setCustom4(cursor.getString(cursor
                                        .getColumnIndex("custom4")));
                    scheduleList.add(scheduleModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        } finally {
            close();
        }
        return scheduleList;
    }

    /**
     * Get Schedule Detail
     *
     * @param id Event ID
     * @return schedulemodel
     */
    public ScheduleModel getScheduleDetail(int id) {
        // Opens the connection around getScheduleDetails, which does not open one itself. Returns
        // null when the event is missing or on error.
        ScheduleModel scheduleModel = null;
        try {
            open();
            scheduleModel = getScheduleDetails(id);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            close();
        }
        return scheduleModel;
    }

    /**
     * Checks whether the event's time overlaps an event already in my schedule
     *
     * @param schedule ScheduleModel
     * @return true if found conflict otherwise false
     */
    public boolean checkSessionTimeOverlap(ScheduleModel schedule) {
        // Reports whether a saved, active event on schedule.getEventDate() overlaps this event's
        // stored times. A conflict needs existing end > new start and existing start < new end. A
        // new event from 10:00:00 to 11:00:00 conflicts with one from 10:30:00 to 11:30:00, but
        // not with one from 11:00:00 to 12:00:00, since 11:00:00 < 11:00:00 is false.
        Cursor cursor = null;
        try {
            open();
            ScheduleModel newSchedule = getScheduleDetails(schedule.getEventId());
            // Times are compared as text, which orders correctly only when both sides share a
            // zero-padded form such as HH:MM:SS. The event itself, if already saved and longer
            // than zero, overlaps its own times and yields true. A missing event makes newSchedule
            // null; the exception is caught and false is returned.
            String query = "select * FROM tb_events WHERE is_active='1' and event_date = '" + schedule.getEventDate() + "' and "
                    + "(event_end_time > '" + newSchedule.getStartTime() + "' AND event_start_time < '" + newSchedule.getEndTime() + "') AND "
                    + "event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_start_time, event_end_time, event_name";
            cursor = mDatabase.rawQuery(query, null);

            // Both returns inside try pass through finally, which closes the cursor and the
            // connection.
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
    }

    /**
     * Returns the first note stored for the event, or null when none exists or on error. The
     * return inside try still runs close() in finally.
     */
    public String getEventNotes(ScheduleModel scheduleModel) {
        Cursor cursor = null;
        try {
            open();
            String query = "select event_notes from tb_user_event_notes where event_id=?;";
            cursor = mDatabase.rawQuery(query, new String[]{scheduleModel.getEventId().toString()});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("event_notes"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return null;
    }

    /**
     * Returns the event type of an active event, or 0 when the event is missing or inactive.
     */
    public int getEventType(String eventId) {
        Cursor cursor = null;
        int eventType = 0;
        try {
            open();
            String query = "select event_type from tb_events where is_active='1' and event_id = ?";
            cursor = mDatabase.rawQuery(query, new String[]{eventId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                eventType = cursor.getInt(cursor.getColumnIndex("event_type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return eventType;
    }

    /**
     * Returns the name of the active event with the given id, or null. A null parentId is written
     * into the SQL as the text null and matches no row.
     */
    public String getParentEventName(Integer parentId) {
        Cursor cursor = null;
        String parentEventName = null;
        try {
            open();
            String query = "select event_name from tb_events where is_active='1' and event_id = '" + parentId + "'";
            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                parentEventName = cursor.getString(cursor.getColumnIndex("event_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return parentEventName;
    }

    /**
     * <p>Finds the event whose checkin or checkout code matches the given code.</p>
     *
     * @param spotCode code entered by the user
     * @return map with "eventId" and "codeType", empty if no event matches
     */
    public HashMap<String, String> getSessionID(String spotCode) {
        // user_group is read and split before the try block, as in the other group filters.
        String groups[] = null;
        if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
            groups = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
        } else {
            groups = new String[]{(TBUtils.getPreferences("user_group", "", mContext))};
        }
        Cursor cursor = null;
        HashMap<String, String> hmVal = new HashMap<String, String>();
        try {
            open();
            StringBuffer query = new StringBuffer();

            query
                    .append("select event_id,checkin_code,checkout_code")
                    .append(" from ").append("tb_events")
                    .append(" where ").append("is_active='1'");
            ArrayList<String> args = new ArrayList<String>();
            // The same code is bound twice so it can match either column.
            query.append(" and (").append("checkin_code")
                    .append(" = ?").append(" OR ")
                    .append("checkout_code = ?").append(")");
            args.add(spotCode);
            args.add(spotCode);

            String gorupClause = "";
            for (int itteratr = 0; itteratr < groups.length; itteratr++) {

                if (itteratr == 0) {
                    gorupClause = gorupClause + " ('|'||custom1||'|' LIKE ?";
                } else {
                    gorupClause = gorupClause + " OR '|'||custom1||'|' LIKE ?";
                }
                args.add("%|" + groups[itteratr].trim() + "|%");
            }
            if (groups.length > 0) {
                gorupClause = gorupClause + ") ";
            }
            if (TextUtils.isEmpty(gorupClause)) {
                query.append(" and custom1 = '';");
            } else {
                query.append(" and (custom1 = '' OR "
                        + gorupClause + ");");
            }

            cursor = mDatabase.rawQuery(query.toString(), args.toArray(new String[args.size()]));
            // Only the first matching row is used. checkin_code is tested first, so a code equal
            // to both columns reports checkin_code. A null checkin_code on that row throws, and
            // the map then holds only eventId.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                hmVal.put("eventId", cursor.getString(cursor.getColumnIndex("event_id")));
                if (cursor.getString(cursor.getColumnIndex("checkin_code")).equals(spotCode)) {
                    hmVal.put("codeType", "checkin_code");
                } else if (cursor.getString(cursor.getColumnIndex("checkout_code")).equals(spotCode)) {
                    hmVal.put("codeType", "checkout_code");
                } else {
                    hmVal.put("codeType", "");
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return hmVal;
    }

    /**
     * <p>Get Twitter URL from Social Network table.</p>
     *
     * @return the last non-empty Twitter URL, or null
     */
    public String getTwitterForSchedule() {
        // No ORDER BY is given, so "last" follows the order in which SQLite returns the active
        // rows.
        Cursor cursor = null;
        String twitterURL = null;
        try {
            open();
            Logger.d(TAG, "select * from tb_social_networks where is_active=1");
            cursor = mDatabase.rawQuery("select * from tb_social_networks where is_active=1", null);
            Logger.d(TAG, "Total spots: " + cursor.getCount());
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("twitter_url")))) {
                        twitterURL = cursor.getString(cursor.getColumnIndex("twitter_url"));
                    }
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
        Logger.d(TAG, "twitterURL: " + twitterURL);
        return twitterURL;
    }

    /**
     * <p>Checks whether conversation is enabled for the event.</p>
     *
     * @param eventId Id of the event.
     * @return true if is_conversation is 1 otherwise false.
     */
    public boolean hasConversation(int eventId) {
        // No is_active condition is applied, so any row with the id counts. Only the value 1
        // enables conversation, so a missing row or an error gives false.
        Cursor cursor = null;
        boolean hasTrack;
        try {
            open();
            String query = "select is_conversation from tb_events WHERE event_id = " + eventId;
            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int isConversation = cursor.getInt(cursor.getColumnIndex("is_conversation"));
                if (isConversation == 1) {
                    hasTrack = true;
                } else {
                    hasTrack = false;
                }
            } else {
                hasTrack = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasTrack = false;
        } finally {
            close();
        }
        Logger.d(TAG, "hasConversatoin: " + hasTrack);
        return hasTrack;
    }

    /**
     * To Insert Record locally
     */
    public void insertOperation(String dbname, String columnName, String value,
                                String operationName, String userId) {
        // Inserts one row into the named table on mRelDatabase, setting the given column plus flag
        // and user_id, so that table must have those columns. SQLiteDatabase.insert reports its
        // own failures by returning -1, and that result is not passed back to the caller.
        try {
            relOpen();
            ContentValues values = new ContentValues();
            values.put(columnName, value);
            values.put("flag", operationName);
            values.put("user_id", userId);
            mRelDatabase.insert(dbname, null, values);

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            relClose();
        }

    }

    /**
     * True when any relation row exists for the event, for any user.
     */
    public boolean isInMyShow(String userId, String pEventId) {
        Cursor cursor = null;
        boolean flag = false;
        try {
            open();
            String query = "SELECT * " + "FROM tb_user_event_relation WHERE event_id=?;";
            cursor = mDatabase.rawQuery(query, new String[]{pEventId});
            if (cursor != null && cursor.getCount() > 0) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return flag;
    }

    /**
     * Selects which table getAllPDFHandout reads: ScheduleHandout picks tb_event_handouts, and any
     * other value picks tb_exhibitor_handouts.
     */
    public enum HandoutType {
        ScheduleHandout,
        ExhibitorHandout
    }
}

/*
 * Reads and writes schedule data in the local SQLite database. tb_events holds events and
 * sub-events, tb_user_event_relation holds the ids of saved events, and side tables hold notes,
 * follows, handouts and polls. Most public methods call open() first and close() in a finally
 * block. Helpers such as getScheduleEventIds, getChildEventsCursor, isParent, getEventById and
 * getRawEventById neither open nor close, so they must run while a caller holds the database open.
 * getContent turns a filter model into a parameterized query, runs it and maps each row with those
 * helpers. Most failures are printed or logged, and the method returns its default or partial
 * result.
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

import android.database.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;

/**
 * mContext, mDatabase, mRelDatabase, open()/close() and relOpen()/relClose() are not declared
 * here, so they come from BaseDAOImpl. Every query that uses ? placeholders adds the matching
 * values to its argument list in the same left-to-right order. A new condition therefore has to be
 * appended to the SQL and its values to the list together, at the same position.
 */
public class ScheduleCloneDAOImpl extends BaseDAOImpl<ScheduleCloneModel>{

    /**
     * Log tag for most Logger calls in this class; some calls in getContent pass a literal tag
     * instead.
     */
    public String TAG = ScheduleCloneDAOImpl.class.getName();

    /**
     * The context goes to BaseDAOImpl and is read back as mContext for preferences, configuration
     * and the application object.
     */
    public ScheduleCloneDAOImpl(Context context) {
        super(context);
    }

    /**
     * Builds and runs the schedule list query for the model's event type, website, parent, search
     * string and filters, and returns one model per row. When filters are set at top level, a
     * matching sub-event is replaced by its parent. The argument's filter fields are changed in
     * place: "All" becomes empty, apostrophes become %27, and empty becomes the placeholder, so a
     * caller that reuses the model sees these values. Track, grouping and filter3 must be
     * non-null, because these steps run before the try and a null throws to the caller.
     */
    @Override
    public ArrayList<ScheduleCloneModel> getContent(ScheduleCloneModel scheduleCloneModel) {
        if ("All".equalsIgnoreCase(scheduleCloneModel.getTrack())) {
            scheduleCloneModel.setTrack("");
        }
        // Each apostrophe is replaced with %27 before the value is bound into LIKE patterns, so
        // filter text is compared in that form.
        scheduleCloneModel.setTrack(scheduleCloneModel.getTrack().replaceAll("'", "%27"));
        if ("All".equalsIgnoreCase(scheduleCloneModel.getGrouping())) {
            scheduleCloneModel.setGrouping("");
        }
        scheduleCloneModel.setGrouping(scheduleCloneModel.getGrouping().replaceAll("'", "%27"));
        if ("All".equalsIgnoreCase(scheduleCloneModel.getFilter3())) {
            scheduleCloneModel.setFilter3("");
        }
        scheduleCloneModel.setFilter3(scheduleCloneModel.getFilter3().replaceAll("'", "%27"));
        Cursor cursor = null;
        ArrayList<ScheduleCloneModel> mContentList = new ArrayList<ScheduleCloneModel>();
        // open() comes before the helper calls below, which use this connection without opening
        // their own.
        try { 
            open();
            String user_group = "";
            ArrayList<String> scheduleEventIds = new ArrayList<String>();
            // Saved ids are fetched once, before the main query, so each row's saved flag below is
            // only a list lookup.
            scheduleEventIds = getScheduleEventIds(scheduleCloneModel);

            StringBuffer sb = new StringBuffer();
            ArrayList<String> args = new ArrayList<String>();
            // operand joins the track, grouping and filter3 conditions with each other, never with
            // the search or visibility conditions.
            String operand = "OR";

            // The app configuration's schedule exclusive filter switches operand to AND only when
            // it is active with the value "1"; empty or any other value keeps OR.
            String filterConfig = TBConfiguration.getInstence(mContext).getAppConfig().getScheduleExclusiveFilter().getIs_active();
            if(!TextUtils.isEmpty(filterConfig)){
                if("1".equals(filterConfig))
                    operand = "AND";
            }
            // an unset filter is replaced by this placeholder value
            if (TextUtils.isEmpty(scheduleCloneModel.getFilter3())) {
                scheduleCloneModel.setFilter3("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
            }
            if (TextUtils.isEmpty(scheduleCloneModel.getGrouping())) {
                scheduleCloneModel.setGrouping("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
            }
            if (TextUtils.isEmpty(scheduleCloneModel.getTrack())) {
                scheduleCloneModel.setTrack("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
            }
            // With a search string, the text must occur as a substring in at least one of 14
            // columns. Filter values in this branch are also matched as plain substrings, unlike
            // the pipe-token match of the branch without a search.
            if (!TextUtils.isEmpty(scheduleCloneModel.getSearchString())) {
                sb.append("select * from tb_events where (event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ? OR " +
                        "event_moderator_name LIKE ? OR event_speaker_name LIKE ? OR " +
                        "event_short_description LIKE ? OR event_long_description LIKE ? OR " +
                        "event_room LIKE ? OR grouping like ? OR event_track like ? OR " +
                        "event_sem LIKE ? OR event_keywords LIKE ? OR filter3 LIKE ? OR " +
                        "event_location LIKE ?) " + " and is_active='1' ");

                // There is one pattern per LIKE ? above, in the same column order, so a search for
                // "lab" binds "%lab%" 14 times. Any % or _ in the typed text acts as a LIKE
                // wildcard.
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");
                args.add("%" + scheduleCloneModel.getSearchString() + "%");

                // Entered only when at least one filter holds a real value. Each such filter then
                // adds a parenthesized OR over its pipe-separated values.
                if (!(scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))) {
                    String trackSegment2 = "";
                    if (!"".equals(scheduleCloneModel.getTrack()) && scheduleCloneModel.getTrack() != null && !scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                        String[] trackArray = null;
                        // A value such as "A|B" splits into two alternatives; a value without a
                        // pipe is one alternative.
                        if(!"".equals(scheduleCloneModel.getTrack()) && scheduleCloneModel.getTrack().contains("|")) {
                            trackArray = scheduleCloneModel.getTrack().split("\\|");
                        }else {
                            trackArray = new String[]{scheduleCloneModel.getTrack()};
                        }
                        // Example: track "A|B" yields "( event_track LIKE ? OR event_track LIKE
                        // ?)" with the args "%A%" and "%B%". Because these are substring matches,
                        // "%A%" also matches a track named "AB".
                        for (int i = 0; i < trackArray.length; i++) {
                            String fileTrack = trackArray[i];
                            if (i == 0) {
                                trackSegment2 = "( event_track LIKE ?";
                                // A track left as the placeholder adds no term, so only the
                                // chosen filters decide.
                                args.add("%"+fileTrack+"%");
                            } else {
                                trackSegment2 = trackSegment2 + " OR event_track LIKE ?";
                                args.add("%"+fileTrack+"%");
                            }
                        }
                        trackSegment2 = trackSegment2 +")";

                    }else{
                        trackSegment2 = "";
                    }

                    String groupSegment2 = "";
                    // Grouping follows the same pattern as the track part above, giving "(grouping
                    // LIKE ? OR ...)" with one "%value%" argument per alternative.
                    if (!"".equals(scheduleCloneModel.getGrouping()) && scheduleCloneModel.getGrouping() != null && !scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                        String[] groupArray = null;
                        if(!"".equals(scheduleCloneModel.getGrouping()) && scheduleCloneModel.getGrouping().contains("|")) {
                            groupArray = scheduleCloneModel.getGrouping().split("\\|");
                        }else {
                            groupArray = new String[]{scheduleCloneModel.getGrouping()};
                        }
                        for (int i = 0; i < groupArray.length; i++) {
                            String groupItem = groupArray[i];
                            if (i == 0) {
                                groupSegment2 = "(grouping LIKE ?";
                                args.add("%"+groupItem+"%");
                            } else {
                                groupSegment2 = groupSegment2 + " OR grouping LIKE ?";
                                args.add("%"+groupItem+"%");
                            }
                        }
                        groupSegment2 = groupSegment2+")";

                     }else{
                        groupSegment2 = "";
                    }
                    String filter3Segment2 = "";
                    // split on a value without a pipe returns the whole value as its only element,
                    // so filter3 needs no separate single-value case. The ternary writes "("
                    // before the first term only.
                    if (!scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                        String[] filter3Array = scheduleCloneModel.getFilter3().split("\\|");
                        for (int i = 0; i < filter3Array.length; i++) {
                            filter3Segment2 = filter3Segment2 + (i == 0 ? "(filter3 LIKE ?" : " OR filter3 LIKE ?");
                            args.add("%"+filter3Array[i]+"%");
                        }
                        filter3Segment2 = filter3Segment2 + ")";
                    }
                    // Joins the non-empty segments with operand and no spaces. With track "A",
                    // grouping "G", filter3 unset and operand OR, the result is "( event_track
                    // LIKE ?)OR(grouping LIKE ?)". SQL accepts this because each side is
                    // parenthesized. The enclosing check guarantees at least one segment is
                    // non-empty.
                    String segments2 = trackSegment2;
                    if (!TextUtils.isEmpty(groupSegment2))
                        segments2 = TextUtils.isEmpty(segments2) ? groupSegment2 : segments2 + operand + groupSegment2;
                    if (!TextUtils.isEmpty(filter3Segment2))
                        segments2 = TextUtils.isEmpty(segments2) ? filter3Segment2 : segments2 + operand + filter3Segment2;
                    // The outer parentheses keep the OR inside segments2 from splitting the
                    // surrounding AND chain.
                    sb.append(" and (" + segments2 + ")");
                }

                String[] userGroups;
                // User groups come from the "user_group" preference as a pipe-separated list. An
                // empty preference still gives one empty group, so at least one custom1 pattern is
                // always bound.
                if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
                    user_group = TBUtils.getPreferences("user_group", "", mContext);
                    userGroups = user_group.split("\\|");
                } else {
                    userGroups = new String[]{TBUtils.getPreferences("user_group", "", mContext)};
                }
                // Wrapping custom1 in pipes makes each group match a whole token. custom1
                // "staff|press" becomes "|staff|press|", which "%|press|%" matches and "%|pre|%"
                // does not. Groups are trimmed, so "a| b" gives "%|a|%" and "%|b|%".
                for (int i = 0; i < userGroups.length; i++) {
                    if (i == 0) {
                        user_group = " ('|'||custom1||'|' LIKE ? ";
                        args.add("%|"+ userGroups[i].trim() +"|%");
                    } else {
                        user_group = user_group + "OR '|'||custom1||'|' LIKE ? ";
                        args.add("%|"+userGroups[i].trim()+"|%");
                    }
                }
                if (userGroups.length > 0) {
                    user_group = user_group + ") ";
                }

                // Rows with an empty custom1 are shown to everyone; otherwise custom1 must share a
                // token with one of the user's groups. userGroups is never empty here, so
                // user_group is never empty and the first alternative is always taken.
                sb.append(!TextUtils.isEmpty(user_group) ? " and (custom1 = '' OR " + user_group + ") " : " and custom1 = '' ");

                // The query is limited to the requested parent when no filter is set or a parent
                // is being browsed. With filters at top level, parent_id is left open so
                // sub-events can match, and the row loop later swaps them for their parents.
                if ((scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))
                        || scheduleCloneModel.getParentId() != 0) {
                    sb.append(" and event_type = ? and is_custom='0' and  parent_id= ? and website_id = ? ");
                    // toString is called on the event type, parent id and website id, so each must
                    // be non-null.
                    args.add(scheduleCloneModel.getEventType().toString());
                    args.add(scheduleCloneModel.getParentId().toString());
                    args.add(scheduleCloneModel.getWebsiteId().toString());
                } else {
                    sb.append(" and event_type = ? and is_custom='0' and website_id = ? ");
                    args.add(scheduleCloneModel.getEventType().toString());
                    args.add(scheduleCloneModel.getWebsiteId().toString());
                }

                // top-level search also returns parents whose sub-events match
                if (scheduleCloneModel.getParentId() == 0) {
                    // AND binds tighter than OR, so this OR branch stands on its own. It adds
                    // active top-level parents of matching sub-events of this website that pass
                    // the user-group rule, and is not limited by the track or grouping conditions
                    // above. Its placeholders must stay last among the WHERE arguments, in this
                    // order: website id, user-group patterns, 14 search patterns, then event
                    // type, then website id.
                    sb.append(" OR (is_active='1' and website_id = ? and " + (!TextUtils.isEmpty(user_group) ? "(custom1 = '' OR " + user_group + ")" : "custom1 = ''") + " and event_id in (select distinct parent_id from tb_events where (event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ? OR event_moderator_name LIKE ? OR event_speaker_name LIKE ? OR event_short_description LIKE ? OR event_long_description LIKE ? OR event_room LIKE ? OR  grouping like ? OR event_track like ? OR event_sem LIKE ? OR event_keywords LIKE ? OR filter3 LIKE ? OR event_location LIKE ?) and is_active='1'  and event_type = ? and is_custom = '0' and website_id = ? and parent_id <> '0' )) ");
                    // The values are added in the order that the OR clause's placeholders appear.
                    // The loop adds one pattern per user group, which matches the number of LIKE
                    // terms in user_group.
                    args.add(scheduleCloneModel.getWebsiteId().toString());
                    for (int i = 0; i < userGroups.length; i++) {
                        args.add("%|" + userGroups[i].trim() + "|%");
                    }
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add("%" + scheduleCloneModel.getSearchString() + "%");
                    args.add(scheduleCloneModel.getEventType().toString());
                    args.add(scheduleCloneModel.getWebsiteId().toString());
                }

                // Browsing inside a parent sorts children by name unless the clone type is
                // "RECENT"; every other case is chronological. getScheduleCloneType is only
                // evaluated when parentId is not 0, and must then be non-null.
                if (scheduleCloneModel.getParentId() != 0 && !scheduleCloneModel.getScheduleCloneType().equals("RECENT")) {
                    sb.append("  order by event_name, event_sem, event_date, event_start_time, order_index;");
                } else {
                    sb.append("  order by event_date, order_index, event_start_time, event_sem, event_name;");
                }

            } else {
                // With no search and no filters, this is a plain listing of the active children of
                // parentId. A parentId of 0 lists the rows whose parent_id is 0.
                if (scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
                    sb.append("select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and is_custom='0' and website_id = ?");
                    args.add(scheduleCloneModel.getParentId().toString());
                    args.add(scheduleCloneModel.getEventType().toString());
                    args.add(scheduleCloneModel.getWebsiteId().toString());
                } else {

                    // The if/else guards only the single append after each branch. The " and " and
                    // "(" appends below run in both cases. Arguments are added in the order of the
                    // placeholders chosen here: parent, type and website, or type and website.
                    // With parentId 0 the parent is left open, so matching sub-events reach the
                    // replacement step in the row loop.
                    if (scheduleCloneModel.getParentId() == 0)
                        sb.append("select * from tb_events where is_active='1' and event_type = ? and is_custom='0' and website_id = ? ");
                    else
                        sb.append("select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and is_custom='0' and website_id = ? ");
                       sb.append(" and ");
                        if (scheduleCloneModel.getParentId() == 0) {
                            args.add(scheduleCloneModel.getEventType().toString());
                            args.add(scheduleCloneModel.getWebsiteId().toString());
                        }else{
                            args.add(scheduleCloneModel.getParentId().toString());
                            args.add(scheduleCloneModel.getEventType().toString());
                            args.add(scheduleCloneModel.getWebsiteId().toString());
                        }

                        // Opens the group that is closed after the grouping part. Parts are
                        // appended as filter3, then track, then grouping, each preceded by operand
                        // only when an earlier part was written.
                        sb.append("(");
                    String filter3Str = "";
                    // Values here match as whole pipe tokens. Filter3 "Keynote|Panel" is compared
                    // as "|Keynote|Panel|", so "%|Panel|%" matches and "%|Pan|%" does not.
                    if (!"".equals(scheduleCloneModel.getFilter3()) && scheduleCloneModel.getFilter3() != null && !scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") ) {
                        String[] filter3Array;
                        if(!"".equals(scheduleCloneModel.getFilter3()) && scheduleCloneModel.getFilter3().contains("|")){
                            filter3Array = scheduleCloneModel.getFilter3().split("\\|");
                        }else{
                            filter3Array = new String[]{scheduleCloneModel.getFilter3()};
                        }
                        for (int i = 0; i < filter3Array.length; i++) {
                            String filter3 = filter3Array[i];
                            if (i == 0) {
                                args.add("%|"+ filter3 +"|%");
                                filter3Str = "( '|'||filter3||'|' LIKE ?";
                            } else {
                                filter3Str = filter3Str +" OR '|'||filter3||'|' LIKE ?";
                                args.add("%|"+ filter3 +"|%");

                            }
                        }
                        filter3Str = filter3Str +")";
                        sb.append(filter3Str);
                    }else{
                        filter3Str = "";
                    }
                    String trackStr = "";
                    if (!"".equals(scheduleCloneModel.getTrack()) && scheduleCloneModel.getTrack() != null && !(scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))) {
                        String[] trackArray = null;
                        if(!"".equals(scheduleCloneModel.getTrack()) && scheduleCloneModel.getTrack().contains("|")) {
                            trackArray = scheduleCloneModel.getTrack().split("\\|");
                        }else {
                            trackArray = new String[]{scheduleCloneModel.getTrack()};
                        }
                        // As with filter3, each track alternative adds one "%|value|%" argument
                        // right after the filter3 arguments, matching the placeholder order in sb.
                        for (int i = 0; i < trackArray.length; i++) {
                            String fileTrack = trackArray[i];
                            if (i == 0) {
                                trackStr = "( '|'||event_track||'|' LIKE ?";
                                args.add("%|"+ fileTrack +"|%");

                            } else {
                                trackStr = trackStr + " OR '|'||event_track||'|' LIKE ?";
                                args.add("%|"+ fileTrack +"|%");
                            }
                        }
                        trackStr = trackStr +")";
                        // operand is written only when a filter3 part precedes this one, so with
                        // no filter3 the track part directly follows "(".
                        if(!TextUtils.isEmpty(filter3Str))
                            sb.append(operand);

                        sb.append(trackStr);

                    }else{
                        trackStr = "";
                    }
                    String groupStr = "";
                    if (!"".equals(scheduleCloneModel.getGrouping()) && scheduleCloneModel.getGrouping() != null && !(scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))) {
                        String[] groupArray = null;
                        if(!"".equals(scheduleCloneModel.getGrouping()) && scheduleCloneModel.getGrouping().contains("|")) {
                            groupArray = scheduleCloneModel.getGrouping().split("\\|");
                        }else {
                            groupArray = new String[]{scheduleCloneModel.getGrouping()};
                        }
                        for (int i = 0; i < groupArray.length; i++) {
                            String groupItem = groupArray[i];
                            if (i == 0) {
                                groupStr = "('|'||grouping||'|' LIKE ?";
                                args.add("%|"+ groupItem +"|%");
                            } else {
                                groupStr = groupStr + " OR '|'||grouping||'|' LIKE ?";
                                args.add("%|"+ groupItem +"|%");

                            }
                        }
                        groupStr = groupStr +")";
                        // Grouping needs operand when either earlier part was written. Example:
                        // filter3 unset and track and grouping set with OR gives "((
                        // '|'||event_track||'|' LIKE ?)OR('|'||grouping||'|' LIKE ?))".
                        if(!TextUtils.isEmpty(filter3Str) || !TextUtils.isEmpty(trackStr))
                            sb.append(operand);
                        sb.append(groupStr);
                    }else{
                        groupStr = "";
                    }
                    // Closes the group opened before the filter3 part. At least one part was
                    // written, because the all-placeholder case took the other branch.
                    sb.append(")");
                    String combinedFilter = " and (" + filter3Str + operand + groupStr + operand + trackStr + ")";

                }

                // Both branches read the same preference. Splitting an empty string gives one
                // empty element, so one custom1 pattern is always bound, as in the search branch.
                if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
                    user_group = TBUtils.getPreferences("user_group", "", mContext);
                } else {
                    user_group = TBUtils.getPreferences("user_group", "", mContext);
                }
                String[] userGroups = user_group.split("\\|");
                for (int i = 0; i < userGroups.length; i++) {
                    if (i == 0) {
                        user_group = " ('|'||custom1||'|' LIKE ? ";
                        args.add("%|"+ userGroups[i].trim() +"|%");
                    } else {
                        user_group = user_group + "OR '|'||custom1||'|' LIKE ? ";
                        args.add("%|"+ userGroups[i].trim() +"|%");
                    }
                }
                if (userGroups.length > 0) {
                    user_group = user_group + ") ";
                }

                // This is the same visibility rule as in the search branch. Its patterns follow
                // all filter arguments, matching their position at the end of the WHERE clause.
                sb.append(!TextUtils.isEmpty(user_group) ? " and (custom1 = '' OR " + user_group + ") " : " and custom1 = '' ");
                // The sort rule is the same as in the search branch, except that the chronological
                // order lists the newest date and start time first.
                if (scheduleCloneModel.getParentId() != 0 && !scheduleCloneModel.getScheduleCloneType().equals("RECENT")) {
                    sb.append("  order by event_name, event_sem, event_date, event_start_time, order_index;");
                } else {
                    sb.append("  order by event_date DESC, event_start_time DESC, order_index,event_sem, event_name;");
                }
            }
            Logger.d(TAG,"EventList schedule clone: "+sb.toString());
            Logger.d(TAG,"EvntList arguments schedule clone: "+ Arrays.toString(args.toArray(new String[args.size()])));
            // Arguments are passed in list order, and their count must equal the number of ? in
            // sb. Otherwise rawQuery throws and the catch returns the still empty list.
            cursor = mDatabase.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
            // getCount() > 0 guards an empty result, which returns an empty list. Otherwise the
            // cursor is walked from the first row until it is after the last.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ScheduleCloneModel scheduleCloneModelTemp = new ScheduleCloneModel();
                    boolean isInMySchedule = false;
                    // A row is marked saved when its id appears among the ids read before the
                    // query; ids are compared as strings.
                    if (cursor.getString(cursor.getColumnIndex("event_id")) != null) {
                        isInMySchedule = scheduleEventIds.contains(cursor.getString(cursor.getColumnIndex("event_id")));
                    }
                    String strNew = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    int hour = 0;
                    int minute = 0;
                    if (!TextUtils.isEmpty(strNew)) {
                        // Times are read as HH:mm: substring(0,2) is the hour and substring(3,5)
                        // the minute, so "14:05" gives 14 and 5. A shorter or non-numeric value
                        // throws, which ends the loop in the catch with only the rows mapped so
                        // far.
                        hour = Integer.parseInt(strNew.substring(0, 2));
                        minute = Integer.parseInt(strNew.substring(3, 5));
                    }
                    Calendar calendar = Calendar.getInstance();
                    // Only the time fields matter. The zero year, month and day are irrelevant
                    // because "h:mm aa" prints just the hour, minute and AM/PM marker, so 14:05
                    // becomes something like "2:05 PM".
                    calendar.set(0, 0, 0, hour, minute);
                    CharSequence startTime = android.text.format.DateFormat.format("h:mm aa", calendar.getTime());
                    String strNew1 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
                    // without an end time the start time is used
                    int hour1 = hour;
                    int minute1 = minute;
                    if (!TextUtils.isEmpty(strNew1)) {
                        hour1 = Integer.parseInt(strNew1.substring(0, 2));
                        minute1 = Integer.parseInt(strNew1.substring(3, 5));
                    }
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(0, 0, 0, hour1, minute1);
                    CharSequence endTime = android.text.format.DateFormat.format("h:mm aa", calendar1.getTime());
                    // event_id must parse as an int; a non-numeric id throws into the catch.
                    scheduleCloneModelTemp.setEventId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("event_id"))));
                    // Looks up the active children of this row that share the request's event type
                    // and website; any child marks the row as a parent. getChildEventsCursor also
                    // rewrites the outer model's track, which by now holds the placeholder, and
                    // the cursor it returns is closed right here.
                    Cursor parentCursor = getChildEventsCursor(scheduleCloneModel, scheduleCloneModelTemp.getEventId());
                    Logger.d(TAG, "Patent Cursor:"+parentCursor.getCount());
                    if (parentCursor != null && parentCursor.getCount() > 0) {
                        scheduleCloneModelTemp.setParent(true);
                    } else {
                        scheduleCloneModelTemp.setParent(false);
                    }
                    if (parentCursor != null)
                        parentCursor.close();
                    // parent_id 0 marks a row with no parent; such a row never takes the
                    // replacement path below.
                    scheduleCloneModelTemp.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
                    Logger.d("Filter TAG", "Filter TAG"+cursor.getCount());

                    // With filters at top level, a sub-event that has no children of its own is
                    // replaced by its parent from getEventById. The parent then appears once
                    // however many of its children match. contains relies on
                    // ScheduleCloneModel.equals to keep the same parent from being added twice.
                    if (!(scheduleCloneModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && scheduleCloneModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))
                            && scheduleCloneModel.getParentId() == 0 && (scheduleCloneModelTemp.getParentId() != 0 && !scheduleCloneModelTemp.isParent())) {
                        Logger.d("Filter TAG", "Filter Applied");
                        ScheduleCloneModel scheduleCloneModelParent = getEventById(scheduleCloneModelTemp.getParentId());
                        if (scheduleCloneModelParent != null && !mContentList.contains(scheduleCloneModelParent)) {
                            mContentList.add(scheduleCloneModelParent);
                        } else {
                            Logger.e(TAG,"Parent not found for: "+scheduleCloneModelTemp.getParentId());
                        }
                    } else {
                        Logger.d("Filter TAG", "Normal Run");
                        // A row already in the list, as judged by equals, is skipped here, for
                        // example a parent that was added earlier through one of its children.
                        if (!mContentList.contains(scheduleCloneModelTemp)) {
                            scheduleCloneModelTemp.setName(cursor.getString(cursor.getColumnIndex("event_name")));
                            // The start time is kept as stored, while the end time is the
                            // formatted value computed above.
                            scheduleCloneModelTemp.setStartTime(cursor.getString(cursor.getColumnIndex("event_start_time")));
                            scheduleCloneModelTemp.setEndTime(endTime.toString());
                            scheduleCloneModelTemp.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
                            scheduleCloneModelTemp.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
                            scheduleCloneModelTemp.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
                            scheduleCloneModelTemp.setAddedToMyshow(isInMySchedule);
                            scheduleCloneModelTemp.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
                            scheduleCloneModelTemp.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
                            scheduleCloneModelTemp.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
                            scheduleCloneModelTemp.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
                            scheduleCloneModelTemp.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
                            scheduleCloneModelTemp.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
                            // The website id is copied from the request model rather than read
                            // from the row.
                            scheduleCloneModelTemp.setWebsiteId(scheduleCloneModel.getWebsiteId());
                            scheduleCloneModelTemp.setLongDescription(cursor.getString(cursor.getColumnIndex("event_long_description")));
                            scheduleCloneModelTemp.setSem(cursor.getString(cursor.getColumnIndex("event_sem")));
                            scheduleCloneModelTemp.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
                            scheduleCloneModelTemp.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
                            scheduleCloneModelTemp.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
                            scheduleCloneModelTemp.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
                            scheduleCloneModelTemp.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
                            scheduleCloneModelTemp.setMapItAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
                            scheduleCloneModelTemp.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
                            scheduleCloneModelTemp.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
                            scheduleCloneModelTemp.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
                            scheduleCloneModelTemp.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
                            scheduleCloneModelTemp.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
                            scheduleCloneModelTemp.setEventUrl(cursor.getString(cursor.getColumnIndex("event_url")));
                            scheduleCloneModelTemp.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
                            scheduleCloneModelTemp.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));
                            mContentList.add(scheduleCloneModelTemp);
                        }
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception exception) {
            // Any failure, including a malformed time or id, stops the mapping; rows mapped before
            // it are still returned.
            exception.printStackTrace();
        } finally {
            // The cursor and the database are closed only here, after every helper that needed the
            // connection opened at the top has run.
            if (cursor != null)
                cursor.close();
            close();
        }
        return mContentList;
    }

    /**
     * Removes every tb_user_event_relation row with this event id, whatever its user_id. The event
     * then no longer appears in the saved-id queries of this class. The id is written into the SQL
     * text as a quoted literal, and only SQLException is caught.
     */
    @Override
    public void delete(ScheduleCloneModel scheduleCloneModel) {

        try{

            open();
            String deleteQuery = "delete from tb_user_event_relation where event_id = '"+scheduleCloneModel.getEventId()+"' ;" ;
            mDatabase.execSQL(deleteQuery);

        }catch (SQLException exception)
        {
            exception.printStackTrace();
        }finally {
            close();
        }

    }

    /**
     * The argument is bound to event_id. Returns the event_type of that active event, or 0 when no
     * row matches or the query fails.
     */
    public int getEventType(String websiteId){
        int eventType = 0;
        Cursor cursor = null;
        try{
            open();
            String query = "select * from tb_events where is_active='1' and event_id=? " ;
            cursor = mDatabase.rawQuery(query, new String[]{websiteId});
            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                eventType = cursor.getInt(cursor.getColumnIndex("event_type"));
            }
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally {
            if(cursor!=null)
                cursor.close();
            close();
        }
        return eventType;
    }

    /**
     * Runs the same statement as delete: it removes all relation rows for the event id, and
     * close() always runs.
     */
    public void deleteclone(ScheduleCloneModel scheduleCloneModel) {
        try{

            open();
            String deleteQuery = "delete from tb_user_event_relation where event_id = '"+scheduleCloneModel.getEventId()+"' ;" ;
            mDatabase.execSQL(deleteQuery);

        }catch (SQLException exception)
        {
            exception.printStackTrace();
        }finally {
            close();
        }
    }
    /**
     * Adds a relation row with user_id 0 for the event, so it counts as saved in every query here
     * that tests event_id IN tb_user_event_relation. No existing row is looked up first.
     */
    public void addToMySchedule(ScheduleCloneModel scheduleSummaryModel) {
        try{

            open();
            String insertSQL = "insert into tb_user_event_relation (user_id, event_id) values (0,'"+scheduleSummaryModel.getEventId()+"') ;" ;
            mDatabase.execSQL(insertSQL);

        }catch (SQLException e)
        {
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * Inserts an event row for the application's current website from a JSON object with the keys
     * event_type, title, event_date, event_time, parent_id and description. A missing key throws
     * JSONException and a non-numeric event_type or parent_id throws NumberFormatException. Both
     * are caught, and nothing is inserted because the failure happens before execSQL.
     */
    public void addTopic(JSONObject object) {
        try {
            open();
            ContentValues cntValues = new ContentValues();
            cntValues.put("website_id", ((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
            cntValues.put("event_type", Integer.valueOf(Integer.parseInt(object.getString("event_type"))));
            cntValues.put("event_name", object.getString("title"));
            cntValues.put("event_date", object.getString("event_date"));
            cntValues.put("event_start_time", object.getString("event_time"));
            cntValues.put("parent_id", Integer.valueOf(Integer.parseInt(object.getString("parent_id"))));
            cntValues.put("event_long_description", object.getString("description"));
            cntValues.put("hasSubevent", "No");
            cntValues.put("grouping", "");
            cntValues.put("filter3", "");
            // Bound values follow the column list: website, type, name, date, start time, parent
            // and description. hasSubevent, grouping and filter3 are literals in the SQL.
            String insertSQL = "insert into tb_events(website_id,event_type,event_name,event_date,event_start_time,parent_id,event_long_description,hasSubevent,grouping,filter3) values(?,?,?,?,?,?,?,'No','','')";
            mDatabase.execSQL(insertSQL, new Object[]{
                    ((TBApplication) mContext.getApplicationContext()).getmWebsiteId(),
                    Integer.parseInt(object.getString("event_type")),
                    object.getString("title"),
                    object.getString("event_date"),
                    object.getString("event_time"),
                    Integer.parseInt(object.getString("parent_id")),
                    object.getString("description")});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    // true when an event of the schedule overlaps the given event's time on its date
    public boolean hasTimeConflict(ScheduleCloneModel scheduleCloneModel) {
        Cursor cursor = null;
        boolean hasOverlap = false;
        try {
            open();
            // Reads the event's stored times without formatting, because the SQL below compares
            // them as text. getRawEventById relies on the database opened just above. A missing or
            // inactive event leaves eventTimes null, the next call throws, and the result stays
            // false.
            ScheduleCloneModel eventTimes = getRawEventById(scheduleCloneModel.getEventId());
            // Two intervals overlap when each starts before the other ends. For an event from
            // "10:00" to "11:00", a saved event from "10:30" to "11:30" matches. One from "11:00"
            // to "12:00" does not, since "11:00" < "11:00" is false. Text comparison orders
            // correctly only for zero-padded HH:mm values.
            String query = "select * FROM tb_events WHERE is_active='1' and event_date = ?"
                    + " and (event_end_time > ?"
                    + " AND event_start_time < ?"
                    + ") and website_id=? AND event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_start_time, event_end_time, event_name";
            // The date comes from the argument model, while the start and end times come from the
            // stored row.
            cursor = mDatabase.rawQuery(query, new String[]{
                    String.valueOf(scheduleCloneModel.getEventDate()),
                    String.valueOf(eventTimes.getStartTime()),
                    String.valueOf(eventTimes.getEndTime()),
                    scheduleCloneModel.getWebsiteId().toString()});
            if (cursor != null && cursor.getCount() > 0) {
                hasOverlap = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return hasOverlap;
    }

    /**
     * Returns the saved events of one event type for the model's website, ordered by date, order
     * index and times. Most text fields are passed through Uri.decode, and every item is marked
     * not visible.
     */
    public ArrayList<ScheduleCloneModel> getMyScheduleCloneData(ScheduleCloneModel scheduleCloneModel, String eventType)
    {
        Cursor cursor = null;
        ArrayList<ScheduleCloneModel> filteredScheduleCloneModels=new ArrayList<ScheduleCloneModel>();

        try{
            open();

            ArrayList<String> scheduleEventIds = new ArrayList<String>();
            // Looks up ids of every type, so each returned row is matched against the schedule.
            scheduleEventIds = getScheduleEventIds(scheduleCloneModel);

            StringBuffer sb = new StringBuffer();

            // The columns are listed explicitly. Every column the mapping loop reads must be named
            // here, or getColumnIndex returns -1 and the getter throws into the catch.
            String query = "select event_id,polling_url,event_url,sponsor_logo, order_index, event_speaker_emails,event_type,event_chairs,event_sponsor_name," +
                    "event_fee,event_sub_name,event_speaker_name,event_mapit_address,event_moderator_name," +
                    " event_sem, event_name, event_start_time," +
                    "event_long_description, event_end_time, event_location, event_room, parent_id, hasSubevent," +
                    " event_date, event_floor_name,event_track,grouping,filter3,survey_url,event_date_items,website_user_id "
                    + " FROM tb_events " +
                    "WHERE is_active='1' and " +
                    "(event_type =?) " +
                    "and website_id=? " ;

            sb.append(query + " and event_id IN (SELECT event_id FROM tb_user_event_relation) " + "order by event_date, order_index, event_start_time, event_end_time, event_name, is_custom;");

            // eventType is bound as given, as text, next to the model's website id.
            cursor = mDatabase.rawQuery(sb.toString(), new String[]{eventType, scheduleCloneModel.getWebsiteId().toString()});
            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast())
                {
                    ScheduleCloneModel clonesomeModel = new ScheduleCloneModel();
                    boolean isInMySchedule = false;
                    if (cursor.getString(cursor.getColumnIndex("event_id")) != null) {
                        isInMySchedule = scheduleEventIds.contains(cursor.getString(cursor.getColumnIndex("event_id")));

                    }

                    String strNew = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    int hour = 0;
                    int min = 0;
                    if (!TextUtils.isEmpty(strNew)) {
                        hour = Integer.parseInt(strNew.substring(0, 2));
                        min = Integer.parseInt(strNew.substring(3, 5));
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(0, 0, 0, hour, min);
                    CharSequence startTime = DateFormat.format("h:mm aa", calendar.getTime());

                    String strNew1 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
                    int hour1 = hour;
                    int min1 = min;
                    if (!TextUtils.isEmpty(strNew1)) {
                        hour1 = Integer.parseInt(strNew1.substring(0, 2));
                        min1 = Integer.parseInt(strNew1.substring(3, 5));
                    }
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(0, 0, 0, hour1, min1);
                    CharSequence endTime = DateFormat.format("h:mm aa", calendar1.getTime());
                    // Here the id is URL-decoded before it is parsed; a non-numeric id throws into
                    // the catch and ends the list.
                    clonesomeModel.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));

                    clonesomeModel.setName(Uri.decode(cursor.getString(cursor.getColumnIndex("event_name"))));
                    clonesomeModel.setStartTime(Uri.decode(startTime.toString()));
                    clonesomeModel.setEndTime(Uri.decode(endTime.toString()));

                    clonesomeModel.setLocation(Uri.decode(cursor.getString(cursor.getColumnIndex("event_location"))));


                        clonesomeModel.setStartTime(Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time"))));

                    clonesomeModel.setRoom((Uri.decode(cursor.getString(cursor.getColumnIndex("event_room")))));

                    clonesomeModel.setAddedToMyshow(isInMySchedule);
                    clonesomeModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
                    clonesomeModel.setHasSubevent(Uri.decode(cursor.getString(cursor.getColumnIndex("hasSubevent"))));
                    clonesomeModel.setEventDate(Uri.decode(cursor.getString(cursor.getColumnIndex("event_date"))));
                    clonesomeModel.setFloorName(Uri.decode(cursor.getString(cursor.getColumnIndex("event_floor_name"))));
                    clonesomeModel.setTrack(Uri.decode(cursor.getString(cursor.getColumnIndex("event_track"))));
                    clonesomeModel.setGrouping(Uri.decode(cursor.getString(cursor.getColumnIndex("grouping"))));
                    clonesomeModel.setFilter3(Uri.decode(cursor.getString(cursor.getColumnIndex("filter3"))));
                    clonesomeModel.setWebsiteId(scheduleCloneModel.getWebsiteId());
                    clonesomeModel.setLongDescription(Uri.decode(cursor.getString(cursor.getColumnIndex("event_long_description"))));
                    clonesomeModel.setSem(Uri.decode(cursor.getString(cursor.getColumnIndex("event_sem"))));
                    clonesomeModel.setChairs(Uri.decode(cursor.getString(cursor.getColumnIndex("event_chairs"))));
                    clonesomeModel.setModeratorName(Uri.decode(cursor.getString(cursor.getColumnIndex("event_moderator_name"))));
                    clonesomeModel.setSpeakers(Uri.decode(cursor.getString(cursor.getColumnIndex("event_speaker_name"))));
                    clonesomeModel.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
                    clonesomeModel.setMapItAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
                    clonesomeModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
                    clonesomeModel.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
                    clonesomeModel.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
                    clonesomeModel.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
                    clonesomeModel.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
                    clonesomeModel.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
                    clonesomeModel.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
                    clonesomeModel.setEventUrl(cursor.getString(cursor.getColumnIndex("event_url")));
                    clonesomeModel.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
                    clonesomeModel.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));
                    // Every item returned by this method is marked not visible; no row here sets
                    // it to true.
                    clonesomeModel.setVisible(false);
                    filteredScheduleCloneModels.add(clonesomeModel);
                    cursor.moveToNext();


                }
            }

        }catch (Exception exception)
        {
            exception.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
            close();
       }
        return filteredScheduleCloneModels;
    }

    /**
     * Returns the saved, active event ids of event type 3 for the model's website, in schedule
     * order. It neither opens nor closes the database, so it must run between a caller's open()
     * and close(). A failure returns the ids read so far.
     */
    public final ArrayList<String> getSessionEventIds(ScheduleCloneModel scheduleCloneModel) {
        ArrayList<String> eventIDs=new ArrayList<String>();
        Cursor cursor = null;

        try{
            String ScheduleQuery = "select event_id, order_index, event_name, event_start_time, " +
                    "event_end_time, event_location, event_room, event_floor_name "
                    + " FROM tb_events " +
                    "WHERE is_active='1' and " +
                    "event_type ='3' and " +
                    "website_id=? " +
                    "and event_id IN (SELECT event_id FROM tb_user_event_relation) " +
                    "order by event_date, order_index, event_start_time, event_end_time, event_name, is_custom;";


            cursor = mDatabase.rawQuery(ScheduleQuery, new String[]{scheduleCloneModel.getWebsiteId().toString()});
            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast())
                {

                    eventIDs.add(new String(cursor.getString(cursor.getColumnIndex("event_id"))));
                    cursor.moveToNext();


                }
            }

        }catch (Exception exception)
        {
            exception.printStackTrace();
        }finally {
            if(cursor!=null)
            cursor.close();
        }
        return eventIDs;
    }
    /**
     * Like getSessionEventIds but without the type filter: all saved, active event ids of the
     * model's website. getContent and getMyScheduleCloneData call it after open() and then test
     * row ids against the result with contains.
     */
    public final ArrayList<String> getScheduleEventIds(ScheduleCloneModel ScheduleCloneModel) {
        ArrayList<String> eventIDs=new ArrayList<String>();
        Cursor cursor = null;

        try{

            // Only event_id is read from each row. The other selected columns have no effect, and
            // the ordering only sets the list order, which the callers here use solely through
            // contains.
            String ScheduleQuery = "select event_id, event_name, event_start_time, " +
                    "event_end_time, event_location, event_room, event_floor_name,website_user_id"
                    + " FROM tb_events " +
                    "WHERE is_active='1' and " +
                    "website_id=? " +
                    "and event_id IN (SELECT event_id FROM tb_user_event_relation) " +
                    "order by event_date, event_start_time, event_end_time, event_name, is_custom;";


            cursor = mDatabase.rawQuery(ScheduleQuery, new String[]{ScheduleCloneModel.getWebsiteId().toString()});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    eventIDs.add(new String(cursor.getString(cursor.getColumnIndex("event_id"))));
                    cursor.moveToNext();


                }
            }

        }catch (Exception exception)
        {
            exception.printStackTrace();
        }finally {
            if(cursor!=null)
            cursor.close();
        }
        return eventIDs;
    }
    /**
     * Returns the poll_question_id of the first active question, by order_index, linked to the
     * session through tb_audience_resp_sess_rel for the application's website. Returns null when
     * there is none or the query fails.
     */
    public Integer getPollingQueIDs(String pollingSession){

        Cursor cursor = null;
        Integer pollingQuestionIDs = null;
        String websiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
        try{
            open();
            String pollingQuery ="select * from tb_audience_response WHERE website_id=? AND is_active=1 AND poll_question_id in (SELECT poll_question_id FROM tb_audience_resp_sess_rel WHERE session_id=?) order by order_index ASC";

            cursor = mDatabase.rawQuery(pollingQuery, new String[]{websiteId, pollingSession});
            if(cursor!=null && cursor.getCount()>0)
            {
                cursor.moveToFirst();
                // Only the first row is read, which is the lowest order_index because of the
                // ascending sort.
                pollingQuestionIDs = cursor.getInt(cursor.getColumnIndex("poll_question_id"));

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if(cursor!=null)
                cursor.close();
            close();
        }

        return pollingQuestionIDs;
    }

    /**
     * Returns every event id in tb_user_event_relation, across all websites and user ids. It needs
     * an open database and does not close it.
     */
    public final ArrayList<String> getAllEventInMySchedule(String userId) {
        ArrayList<String> eventIDs=new ArrayList<String>();

        Cursor cursor = null;
        try{

            // No placeholders are used, so null is passed as the selection arguments.
            cursor = mDatabase.rawQuery("SELECT event_id FROM tb_user_event_relation", null);
            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast())
                {

                    eventIDs.add(new String(cursor.getString(cursor.getColumnIndex("event_id"))));
                    cursor.moveToNext();


                }
            }

        }catch (Exception exception)
        {
            exception.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
         }
        return eventIDs;
    }

    /**
     * Returns the active event with this id as a model with its saved flag set, or null when no
     * such row exists or the query fails. The saved ids are read first, on the same open
     * connection, and the website id comes from the application object.
     */
    public ScheduleCloneModel getScheduleDetailsForNotification(String eventId) {
        Cursor cursor = null;
        ScheduleCloneModel scheduleCloneModel = null;
        try{
            open();
            // The saved-id list is read before the event query so the flag below is a plain
            // lookup; the helper relies on the open() just above.
            ArrayList<String> eventIDs = getAllEventInMySchedule(((TBApplication) mContext.getApplicationContext()).getUserId_2());

            cursor = mDatabase.rawQuery("select * from tb_events where is_active='1' and event_id=? ;", new String[]{eventId});
            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast())
                {
                    boolean isInMySchedule = false;
                    if (cursor.getString(cursor.getColumnIndex("event_id")) != null) {
                        isInMySchedule = eventIDs.contains(cursor.getString(cursor.getColumnIndex("event_id")));

                    }
                    String strNew = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    int hour = 0;
                    int min = 0;
                    if (!TextUtils.isEmpty(strNew)) {
                        // As in getContent, times are parsed as HH:mm. A malformed value throws
                        // into the catch, and the method then returns the model built from any
                        // earlier row, or null.
                        hour = Integer.parseInt(strNew.substring(0, 2));
                        min = Integer.parseInt(strNew.substring(3, 5));
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(0, 0, 0, hour, min);
                    CharSequence startTime = DateFormat.format("h:mm aa", calendar.getTime());

                    String strNew1 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
                    int hour1 = hour;
                    int min1 = min;
                    if (!TextUtils.isEmpty(strNew1)) {
                        hour1 = Integer.parseInt(strNew1.substring(0, 2));
                        min1 = Integer.parseInt(strNew1.substring(3, 5));
                    }
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(0, 0, 0, hour1, min1);
                    CharSequence endTime = DateFormat.format("h:mm aa", calendar1.getTime());
                    scheduleCloneModel = new ScheduleCloneModel();
                    scheduleCloneModel.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
                    scheduleCloneModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));
                    scheduleCloneModel.setStartTime(startTime.toString());
                    scheduleCloneModel.setEndTime(endTime.toString());
                    scheduleCloneModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
                    scheduleCloneModel.setStartTime(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    scheduleCloneModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
                    scheduleCloneModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
                    scheduleCloneModel.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
                    scheduleCloneModel.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));// event_date
                    scheduleCloneModel.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
                    scheduleCloneModel.setMapItAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
                    scheduleCloneModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
                    scheduleCloneModel.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));

                    scheduleCloneModel.setAddedToMyshow(isInMySchedule);

                        scheduleCloneModel.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
                    scheduleCloneModel.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
                    scheduleCloneModel.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
                    scheduleCloneModel.setWebsiteId(((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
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
                    scheduleCloneModel.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));
                    cursor.moveToNext();
                }
            }

        }catch (Exception exception)
        {
            exception.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
            close();
        }
        return scheduleCloneModel;
    }

    /**
     * Returns the active events linked to speakerId through tb_speaker_sess_relation that the
     * user's groups may see, with saved flags taken from getAllEventInMySchedule.
     */
    public ArrayList<ScheduleCloneModel> getSchedulesForSpeaker(String speakerId, String userId) {
        String user_group = "";
        ArrayList<ScheduleCloneModel> speakerSchedules = new ArrayList<ScheduleCloneModel>();
        Cursor cursor = null;
        try {
            open();
            ArrayList<String> eventIDs = getAllEventInMySchedule(userId);
            String[] userGroups;
            if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
                userGroups = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
            } else {
                userGroups = new String[]{TBUtils.getPreferences("user_group", "", mContext)};
            }
            StringBuffer sb = new StringBuffer();
            ArrayList<String> args = new ArrayList<String>();
            // The speaker id is the first placeholder, so it is added to args before any
            // user-group pattern.
            sb.append("select * from tb_events where is_active='1' and event_id in (select session_id from tb_speaker_sess_relation where speaker_id = ?)");
            args.add(speakerId);
            // Builds the same pipe-token custom1 test as getContent. Its patterns follow the
            // speaker id in args, one per group, and there is always at least one group.
            for (int i = 0; i < userGroups.length; i++) {
                if (i == 0) {
                    user_group = user_group + " ('|'||custom1||'|' LIKE ?";
                    args.add("%|" + userGroups[i].trim() + "|%");
                } else {
                    user_group = user_group + " OR '|'||custom1||'|' LIKE ?";
                    args.add("%|" + userGroups[i].trim() + "|%");
                }
            }
            if (userGroups.length > 0) {
                user_group = user_group + ") ";
            }
            sb.append(TextUtils.isEmpty(user_group) ? " and custom1 = '' " : " and (custom1 = '' OR " + user_group + ") ");
            sb.append(" order by event_date, order_index, event_start_time, event_end_time, event_name, is_custom;");
            Logger.d(TAG, sb.toString());
            cursor = mDatabase.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ScheduleCloneModel scheduleCloneModel = new ScheduleCloneModel();
                    boolean isInMySchedule = cursor.getString(cursor.getColumnIndex("event_id")) != null
                            && eventIDs.contains(cursor.getString(cursor.getColumnIndex("event_id")));
                    String strNew = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    int hour = 0;
                    int min = 0;
                    if (!TextUtils.isEmpty(strNew)) {
                        hour = Integer.parseInt(strNew.substring(0, 2));
                        min = Integer.parseInt(strNew.substring(3, 5));
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(0, 0, 0, hour, min);
                    DateFormat.format("h:mm aa", calendar.getTime());
                    // hour and min are reused here. When the end time is empty they still hold the
                    // start values, so the end time equals the start, for example "9:30 AM" for
                    // both.
                    String strNew1 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
                    if (!TextUtils.isEmpty(strNew1)) {
                        hour = Integer.parseInt(strNew1.substring(0, 2));
                        min = Integer.parseInt(strNew1.substring(3, 5));
                    }
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(0, 0, 0, hour, min);
                    CharSequence endTime = DateFormat.format("h:mm aa", calendar1.getTime());
                    scheduleCloneModel.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
                    scheduleCloneModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));
                    // The start time is the decoded stored text, not a formatted value.
                    scheduleCloneModel.setStartTime(strNew);
                    scheduleCloneModel.setEndTime(endTime.toString());
                    scheduleCloneModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
                    scheduleCloneModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
                    scheduleCloneModel.setAddedToMyshow(isInMySchedule);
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
                    scheduleCloneModel.setMapItAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
                    scheduleCloneModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
                    scheduleCloneModel.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
                    scheduleCloneModel.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
                    scheduleCloneModel.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
                    scheduleCloneModel.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
                    scheduleCloneModel.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
                    scheduleCloneModel.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
                    scheduleCloneModel.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
                    scheduleCloneModel.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));
                    speakerSchedules.add(scheduleCloneModel);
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
        return speakerSchedules;
    }

    /**
     * Searches the active, non-custom events with event_user_id 0 of the requested type and the
     * application's website across 15 text columns. It applies the user-group visibility rule and
     * maps rows with createModelFromCursor. Sub-events are not excluded, and each item's parent
     * flag comes from isParent.
     */
    public ArrayList<ScheduleCloneModel> getGlobleContent(ScheduleCloneModel scheduleCloneModel) {
        ArrayList<ScheduleCloneModel> mContentList = new ArrayList<ScheduleCloneModel>();
        Cursor cursor = null;
        try {
            open();
            String user_group = "";
            // The trimmed search text, or an empty string when none is set, passes through
            // TBUtils.dummyEncodeData1 before being bound into the patterns.
            String searchString = TBUtils.dummyEncodeData1(TextUtils.isEmpty(scheduleCloneModel.getSearchString()) ? "" : scheduleCloneModel.getSearchString().trim());
            // event type 0 falls back to 1
            String eventType = scheduleCloneModel.getEventType().intValue() == 0 ? "1" : String.valueOf(scheduleCloneModel.getEventType());
            String[] userGroups;
            if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
                userGroups = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
            } else {
                userGroups = new String[]{TBUtils.getPreferences("user_group", "", mContext)};
            }
            StringBuffer sb = new StringBuffer();
            ArrayList<String> args = new ArrayList<String>();
            // The placeholder order is: website id, event type, 15 search patterns, then one
            // custom1 pattern per user group. The args below are added in exactly that order.
            sb.append("select * from tb_events WHERE website_id=? and is_active=1 and event_type= ? AND is_custom=0 AND event_user_id=0 AND (event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ?  OR event_moderator_name LIKE ? OR event_speaker_name LIKE ? OR event_short_description LIKE ? OR event_long_description LIKE ?  OR event_room LIKE ? OR event_sem LIKE ? OR event_keywords LIKE ? OR event_track LIKE ? OR grouping LIKE ? OR filter3 LIKE ? OR event_location LIKE ? OR event_sponsor_name LIKE ?) ");
            args.add(((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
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
            for (int i = 0; i < userGroups.length; i++) {
                if (i == 0) {
                    user_group = user_group + " ('|'||custom1||'|' LIKE ? ";
                    args.add("%|" + userGroups[i].trim() + "|%");
                } else {
                    user_group = user_group + " OR '|'||custom1||'|' LIKE ? ";
                    args.add("%|" + userGroups[i].trim() + "|%");
                }
            }
            if (userGroups.length > 0) {
                user_group = user_group + ") ";
            }
            sb.append(TextUtils.isEmpty(user_group) ? " and custom1 = '' " : " and (custom1 = '' OR " + user_group + ") ");
            sb.append("order by event_date, order_index,event_start_time,event_sem,event_name;");
            Logger.d(TAG, "Eventlist gloabl hot issue: " + sb.toString());
            Logger.d(TAG, "EventList Global hot issue arguments: " + Arrays.toString(args.toArray(new String[args.size()])));
            cursor = mDatabase.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // createModelFromCursor reads the current row without moving the cursor, so
                    // moveToNext below is the only step that advances the loop.
                    ScheduleCloneModel modelItem = createModelFromCursor(cursor);
                    // isParent needs the database opened at the top, so it must stay inside the
                    // try, before close() in finally.
                    modelItem.setParent(isParent(modelItem.getEventId(), searchString));
                    mContentList.add(modelItem);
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
        return mContentList;
    }

    /**
     * Stores the model's name as the note text for its event. Existing note rows for the event are
     * updated; if there are none, one row is inserted. getEventId and getUserId must be non-null,
     * since a null throws into the catch and nothing is saved.
     */
    public void saveNotes(ScheduleCloneModel scheduleSessionModel)
    {
        Cursor cursor = null;//select query
        try{
            ContentValues cntValues = new ContentValues();
            int count = 0;
            open();
            // count(*) always returns exactly one row, so count is the number of note rows already
            // stored for the event.
            cursor = mDatabase.rawQuery("select count(*) from tb_user_event_notes where event_id=? ;", new String[]{scheduleSessionModel.getEventId().toString()});
            if(cursor!=null && cursor.getCount()>0)
            {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }

            cntValues.put("event_id", scheduleSessionModel.getEventId().toString());
            cntValues.put("user_id", scheduleSessionModel.getUserId().toString());
            cntValues.put("event_notes", scheduleSessionModel.getName());

            // The update matches on event_id alone, so every note row for the event takes the new
            // text and user id.
            if (count != 0) {
                mDatabase.update("tb_user_event_notes", cntValues, "event_id=?", new String[]{scheduleSessionModel.getEventId().toString()});
            }else{
                mDatabase.insert("tb_user_event_notes",null,cntValues);
            }

        }catch (Exception exception)
        {
            exception.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
            close();
        }

    }

    /**
     * Returns the event_notes of the first matching row, or null when the event has no note or the
     * query fails.
     */
    public String getNotes(ScheduleCloneModel scheduleCloneModel)
    {
        Cursor cursor = null;
        String noteText = null;
        try{
            open();
            cursor = mDatabase.rawQuery("select event_notes from tb_user_event_notes where event_id=?;", new String[]{scheduleCloneModel.getEventId().toString()});
            if(cursor!=null && cursor.getCount()>0)
            {
                cursor.moveToFirst();
                noteText = cursor.getString(cursor.getColumnIndex("event_notes"));
            }


        }catch (Exception exception)
        {
            exception.printStackTrace();
        }finally {
            if(cursor!=null)
            cursor.close();
            close();
        }
        return noteText;
    }

    /**
     * True only when the event's is_conversation equals 1 for the application's website. Any other
     * value, a missing row or a failure gives false.
     */
    public boolean hasConversation(int eventId){
        boolean bHasGroup = false;
        Cursor cursor = null;
        try {
            String websiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
            open();
            // The website id is quoted and the numeric event id is written bare into the SQL text.
            String query = "select is_conversation from tb_events WHERE website_id = '" +websiteId + "' AND event_id = " + eventId;
            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                int is_conversation = cursor.getInt(cursor.getColumnIndex("is_conversation"));
                if (is_conversation == 1)
                    bHasGroup = true;

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        Logger.d(TAG, "hasConversatoin: "+bHasGroup);
        return bHasGroup;
    }

    /**
     * Returns the name of the active event with this id, whatever its own parent, or null when no
     * active row matches or the query fails.
     */
    public String getParentEventName(Integer eventId)
    {
        String parentEventName = null;
        Cursor cursor = null; //select query
        try{
            open();
            String parentEventName_query = "select event_name from tb_events where is_active='1' and event_id = '"+eventId+"'" ;
            cursor = mDatabase.rawQuery(parentEventName_query, null);
            if(cursor!=null && cursor.getCount()>0)
            {
                cursor.moveToFirst();
                parentEventName =  cursor.getString(cursor.getColumnIndex("event_name"));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
            close();
        }
        return parentEventName;
    }

    /**
     * Inserts one row into tableName on the separate database handled by relOpen and relClose. The
     * column named by column1 gets websiteId, and the flag and user_id columns get column2 and
     * column3. Only SQLException is caught, and relClose always runs.
     */
    public void insertOperation(String tableName, String column1, String websiteId, String column2, String column3) {
        try {
            relOpen();

            ContentValues cntValues = new ContentValues();
            cntValues.put(column1, websiteId);
            cntValues.put("flag", (column2));
            cntValues.put("user_id", (column3));
            mRelDatabase.insert(tableName, null, cntValues);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            relClose();
        }
    }

    /**
     * True when the event has at least one active handout; the ordering does not affect the
     * result.
     */
    public boolean isHandout(String eventId)
    {
        Cursor cursor = null;
        boolean isHandoutAvailable = false;
        try{
            open();
            cursor = mDatabase.rawQuery("select * from tb_event_handouts where is_active='1' and event_id=? " +
                            "order by handout_name COLLATE NOCASE;", new String[]{eventId});
            if(cursor!=null && cursor.getCount()>0)
            {
                cursor.moveToFirst();
                isHandoutAvailable = true;
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            if(cursor!=null)
            cursor.close();
            close();
        }

        return isHandoutAvailable;
    }

    /**
     * Returns the distinct dates of active events of the type across all websites in the table, in
     * ascending text order.
     */
    public ArrayList<String> getDate(String eventType)
    {
        ArrayList<String> distinctDateList = new ArrayList<String>();
        Cursor cursor = null;
        try{
            open();
            // The leading true makes query emit SELECT DISTINCT, so each date appears once.
            cursor = mDatabase.query(true, "tb_events", new String[] { "event_date" }, "is_active='1' and event_type = ?", new String[]{eventType}, null, null, "event_date", null);

            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    distinctDateList.add(cursor.getString(cursor.getColumnIndex("event_date")));
                    cursor.moveToNext();
                }
            }
        }catch (Exception e)
        {
            Logger.d(TAG, e.getMessage());
        }finally {
            if(cursor!=null)
                cursor.close();
            close();
        }
        return distinctDateList;
    }

    /**
     * Merges the dates of active events with the dates in tb_personal_events and
     * tb_sync_personal_events. UNION removes duplicates across all three, and the final order by
     * sorts the merged list. Only the tb_events part is limited to active rows.
     */
    public ArrayList<String> getPersonalDate(String websiteId)
    {
        ArrayList<String> distinctPersonalDateList = new ArrayList<String>();
        Cursor cursor = null;
        try
        {
            open();

            String dateQuery = "select distinct event_date from tb_events where is_active='1' " +
                    "UNION select distinct event_date from tb_personal_events "+
                    "UNION select distinct event_date from tb_sync_personal_events "+
                    "order by event_date;";
            cursor = mDatabase.rawQuery(dateQuery, null);

            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    distinctPersonalDateList.add(cursor.getString(cursor.getColumnIndex("event_date")));
                    cursor.moveToNext();
                }
            }
        }catch (Exception e)
        {
            Logger.d(TAG,e.getMessage());
        }finally {
            if(cursor!=null)
            cursor.close();
            close();
        }
        return distinctPersonalDateList;
    }

    /**
     * Returns an open cursor over the active, non-custom children of parentId that share the
     * model's event type and website, positioned on the first row when there is one. The caller
     * owns it and must close it. Returns null when the query throws. It needs an open database and
     * rewrites the model's track as getContent does, so a null track throws.
     */
    public final Cursor getChildEventsCursor(ScheduleCloneModel model, long parentId) {

        if ("All".equalsIgnoreCase(model.getTrack())) {
            model.setTrack("");
        }
        model.setTrack(model.getTrack().replaceAll("'", "%27"));
        Cursor cursor = null;
        try {
            StringBuffer query = new StringBuffer();
            query.append("select * from tb_events where is_active='1' and parent_id='"+ parentId + "'");
            // Values are written as quoted literals. The appended text starts with "and" right
            // after the closing quote of the parent id, which SQL accepts.
            query.append("and event_type = '" + model.getEventType() + "' and is_custom='0' and website_id = '" + model.getWebsiteId() + "' order by order_index, event_start_time, event_name;");
            cursor = mDatabase.rawQuery(query.toString(), null);
            Logger.d(TAG,"If Query: "+query.toString());
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns "All" followed by the distinct track names of active events of the type, split on
     * pipes, trimmed and sorted case-insensitively. For example, rows "B|a" and "a" give ["All",
     * "a", "B"]. getContent turns the "All" entry back into no filter.
     */
    public ArrayList<String> getTracksList(String eventType) {

        ArrayList<String> trackList = new ArrayList<String>();

        Cursor cursor = null;
        ArrayList<String> mGroupNames = new ArrayList<String>();

        try {

            open();

            // DISTINCT compares whole stored values, so "A|B" and "B|A" are two rows here; the
            // splitting below merges their parts.
            cursor = mDatabase.query(true, "tb_events", new String[]{"event_track"}, "is_active='1' and event_track <> '' and event_type = ?",
                    new String[]{eventType}, null, null, "event_track COLLATE NOCASE", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Stored values are URL-decoded and then stripped of HTML, so "R%26D" becomes
                    // "R&D" and "a &amp; b" becomes "a & b".
                    String temp = Html.fromHtml(Uri.decode(cursor.getString(0))).toString().trim();
                    if(temp.contains("|")){
                        String[] tempArray = temp.split("\\|");
                        for(String item : tempArray){
                            // Duplicates are dropped by exact, case-sensitive comparison after
                            // trimming, so "Lab" and "lab" both stay. Empty pieces, such as the
                            // one between "||", are skipped.
                            if(!"".equalsIgnoreCase(item.trim())  && !mGroupNames.contains(item.trim()))
                                mGroupNames.add(item.trim());
                        }
                    }else {
                        if(!mGroupNames.contains(temp))
                            mGroupNames.add(temp);
                    }
                    cursor.moveToNext();
                }
            }
            // Sorting happens after deduplication, so names that differ only in case end up next
            // to each other.
            Collections.sort(mGroupNames, String.CASE_INSENSITIVE_ORDER);
            trackList.add("All");
            trackList.addAll(mGroupNames);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return trackList;

    }

    /**
     * Same steps as getTracksList, applied to the grouping column: decode, strip HTML, split on
     * pipes, dedupe, sort, then prefix "All".
     */
    public ArrayList<String> getGroupNames(String eventType) {
        ArrayList<String> groupNames = new ArrayList<String>();
        ArrayList<String> mGroupNames = new ArrayList<String>();

        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.query(true, "tb_events", new String[]{"grouping"}, "is_active='1' and grouping <> '' and event_type = ?",
                    new String[]{eventType}, null, null, "grouping COLLATE NOCASE", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String temp = Html.fromHtml(Uri.decode(cursor.getString(0))).toString().trim();

                    if(temp.contains("|")){
                        String[] tempArray = temp.split("\\|");
                        for(String item : tempArray){
                            if(!"".equalsIgnoreCase(item.trim()) && !mGroupNames.contains(item.trim()))
                                mGroupNames.add(item.trim());
                        }
                    }else {
                        if(!mGroupNames.contains(temp))
                            mGroupNames.add(temp);
                    }
                    cursor.moveToNext();
                }
            }
            Collections.sort(mGroupNames, String.CASE_INSENSITIVE_ORDER);
            groupNames.add("All");
            groupNames.addAll(mGroupNames);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return groupNames;

    }

    /**
     * Same steps as getTracksList, applied to the filter3 column, with "All" as the first item.
     */
    public ArrayList<String> getFilter3Items(String eventType){
        ArrayList<String> filterItems = new ArrayList<String>();
        ArrayList<String> mFilter3 = new ArrayList<String>();

        Cursor cursor = null;
        try{
            open();

            cursor = mDatabase.query(true,"tb_events", new String[]{"filter3"},"is_active='1' and filter3 <> '' and event_type = ?",
                    new String[]{eventType},null,null,"filter3 COLLATE NOCASE",null);
            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    String temp = Html.fromHtml(Uri.decode(cursor.getString(0))).toString().trim();
                    if(temp.contains("|")){
                        String[] tempArray = temp.split("\\|");
                        for(String item : tempArray){
                            if(!"".equalsIgnoreCase(item.trim()) && !mFilter3.contains(item.trim()))
                                mFilter3.add(item.trim());
                        }
                    }else {
                        if(!mFilter3.contains(temp))
                            mFilter3.add(temp);
                    }
                    cursor.moveToNext();
                }
            }
            Collections.sort(mFilter3, String.CASE_INSENSITIVE_ORDER);
            filterItems.add("All");
            filterItems.addAll(mFilter3);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor !=null){
                cursor.close();
            }
            close();
        }

        return filterItems;

    }

    /**
     * Maps the current row of a tb_events cursor to a model without moving the cursor; the cursor
     * must include every column read here, which select * provides. The start time is kept as
     * stored and the end time is formatted as "h:mm aa", using the start time when the end is
     * empty. The saved flag is false and the website id is not set.
     */
    public final ScheduleCloneModel createModelFromCursor(Cursor cursor) {
        ScheduleCloneModel modelItem = new ScheduleCloneModel();

        String strNew = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
        int hour = 0;
        int min = 0;
        if (!TextUtils.isEmpty(strNew)) {
            hour = Integer.parseInt(strNew.substring(0, 2));
            min = Integer.parseInt(strNew.substring(3, 5));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(0, 0, 0, hour, min);

        CharSequence startTime = DateFormat.format("h:mm aa", calendar.getTime());
        String strNew1 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
        int hour1 = hour;
        int min1 = min;
        if (!TextUtils.isEmpty(strNew1)) {
            hour1 = Integer.parseInt(strNew1.substring(0, 2));
            min1 = Integer.parseInt(strNew1.substring(3, 5));
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(0, 0, 0, hour1, min1);
        CharSequence endTime = DateFormat.format("h:mm aa", calendar1.getTime());
        modelItem.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
        modelItem.setName(cursor.getString(cursor.getColumnIndex("event_name")));
        modelItem.setStartTime(startTime.toString());
        modelItem.setEndTime(endTime.toString());
        modelItem.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
        modelItem.setStartTime(cursor.getString(cursor.getColumnIndex("event_start_time")));
        modelItem.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
        modelItem.setAddedToMyshow(false);

        modelItem.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
        modelItem.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));

        modelItem.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
        modelItem.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
        modelItem.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));// event_date
        modelItem.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
        modelItem.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
        modelItem.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
        modelItem.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
        modelItem.setLongDescription(cursor.getString(cursor.getColumnIndex("event_long_description")));
        modelItem.setSem(cursor.getString(cursor.getColumnIndex("event_sem")));
        modelItem.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
        modelItem.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
        modelItem.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
        modelItem.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
        modelItem.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));

        modelItem.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
        modelItem.setMapItAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
        modelItem.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
        modelItem.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
        modelItem.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
        modelItem.setEventUrl(cursor.getString(cursor.getColumnIndex("event_url")));
        modelItem.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
        modelItem.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));
        return modelItem;
    }

    /**
     * True when any active, non-custom row names this event as its parent_id, across all websites
     * and event types. It needs an open database and does not close it, and a failure gives false.
     */
    public final boolean isParent(int eventId, String websiteId) {
        Cursor cursor = null;
        boolean isParent = false;

        try {
            StringBuffer query = new StringBuffer();
            query.append("select event_id, event_name, event_start_time, event_end_time, event_location, " +
                    "event_room, parent_id, hasSubevent, event_date, event_floor_name,event_date_items from tb_events where is_active='1' and parent_id='" + eventId + "' and is_custom='0';");
            cursor = mDatabase.rawQuery(query.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {
                isParent = true;
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return isParent;

    }

    /**
     * Returns the active event with this id, marked as a parent and not saved, with the
     * application's website id, or null when none exists. It needs an open database. getContent
     * calls it to show a parent in place of its matching child.
     */
    public final ScheduleCloneModel getEventById(int eventId) {
        Cursor cursor = null;
        ScheduleCloneModel scheduleCloneModel = null;

        try {
            cursor = mDatabase.rawQuery("select * from tb_events where is_active='1' and event_id="+eventId+" ;", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A new model is built for each matching row, so if several rows share the id, the
                // last one is returned.
                while (!cursor.isAfterLast()) {
                    scheduleCloneModel = new ScheduleCloneModel();
                    String strNew = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    int hour = 0;
                    int min = 0;
                    if (!TextUtils.isEmpty(strNew)) {
                        hour = Integer.parseInt(strNew.substring(0, 2));
                        min = Integer.parseInt(strNew.substring(3, 5));
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(0, 0, 0, hour, min);
                    CharSequence startTime = DateFormat.format("h:mm aa", calendar.getTime());

                    String strNew1 = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
                    int hour1 = hour;
                    int min1 = min;
                    if (!TextUtils.isEmpty(strNew1)) {
                        hour1 = Integer.parseInt(strNew1.substring(0, 2));
                        min1 = Integer.parseInt(strNew1.substring(3, 5));
                    }
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(0, 0, 0, hour1, min1);
                    CharSequence endTime = DateFormat.format("h:mm aa", calendar1.getTime());
                    scheduleCloneModel.setEventId(eventId);
                    scheduleCloneModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));
                    scheduleCloneModel.setStartTime(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    scheduleCloneModel.setEndTime(endTime.toString());
                    scheduleCloneModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
                    scheduleCloneModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
                    scheduleCloneModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
                    scheduleCloneModel.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
                    scheduleCloneModel.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));// event_date
                    scheduleCloneModel.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
                    scheduleCloneModel.setMapItAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
                    scheduleCloneModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
                    scheduleCloneModel.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
                    scheduleCloneModel.setAddedToMyshow(false);
                    scheduleCloneModel.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
                    scheduleCloneModel.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
                    scheduleCloneModel.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
                    scheduleCloneModel.setWebsiteId(((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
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
                    scheduleCloneModel.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));
                    scheduleCloneModel.setParent(true);
                    cursor.moveToNext();
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return scheduleCloneModel;
    }

    // event with its start and end time as stored, without formatting
    public final ScheduleCloneModel getRawEventById(int eventId) {
        Cursor cursor = null;
        ScheduleCloneModel scheduleCloneModel = null;

        try {
            // Runs on the caller's open connection. It returns null when no active row has the id
            // and fills only the fields read below.
            cursor = mDatabase.rawQuery("select * from tb_events where is_active='1' and event_id=" + eventId + " ;", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    scheduleCloneModel = new ScheduleCloneModel();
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
                    scheduleCloneModel.setMapItAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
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
     * Scans the active rows of tb_social_networks and returns the last non-empty twitter_url seen,
     * or null when no row has one.
     */
    public String getTwitterForSchedule()
        {
            Cursor cursor = null;
            String twitterUrl = null;
            try
            {
                open();
                String query="select * from tb_social_networks where is_active=1";
                Logger.d(TAG, query);
                cursor = mDatabase.rawQuery(query, null);
                Logger.d(TAG,"Total spots: " + cursor.getCount() );
                if(cursor!=null && cursor.getCount()>0)
                {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast())
                    {
                        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("twitter_url"))))
                        {
                            twitterUrl = cursor.getString(cursor.getColumnIndex("twitter_url"));
                        }
                        cursor.moveToNext();
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }finally {
                if(cursor!=null)
                cursor.close();
                close();
            }
            Logger.d(TAG, "twitterURL: "+ twitterUrl);
            return twitterUrl;
        }

    /**
     * A non-numeric userId throws NumberFormatException. That exception is not a
     * SQLException, so it passes through the catch below, while close() in finally still
     * runs.
     */
    public void insertFollowing(String websiteId, String userId, int eventId){
        try {
            open();
            ContentValues cntValues = new ContentValues();
            cntValues.put("website_id", websiteId);
            // user_id is stored as an int parsed from the string, while website_id and event_id
            // are stored as given.
            cntValues.put("user_id",(Integer.parseInt(userId)));
            cntValues.put("event_id",eventId);
            mDatabase.insert("tb_event_following", null, cntValues);

        }catch (SQLException e)
        {
            e.printStackTrace();
        }finally {
            close();
        }
    }
    /**
     * True when any relation row holds this event id, for any website or user.
     */
    public boolean isInMyShow(String websiteId, String eventId)
    {
        Cursor cursor = null;//select query
        boolean isInMyShow = false;
        try
        {
            open();
            String sql = "SELECT * FROM tb_user_event_relation WHERE event_id=?;";
            cursor = mDatabase.rawQuery(sql, new String[]{eventId});
            if(cursor!=null && cursor.getCount()>0)
                isInMyShow = true;
        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            if(cursor!=null)
            cursor.close();
            close();
        }
        return isInMyShow;
    }
    /**
     * True when tb_event_following has a row for the event. The id is parsed to int first, so a
     * non-numeric id throws NumberFormatException into the catch and gives false.
     */
    public boolean isFollowing(String websiteId, String eventId) {
        boolean bInFollowing = false;
        Cursor cursor = null;
        try {
            open();
            // The doubled plus is string concatenation followed by a unary plus on the parsed int,
            // so only digits and a sign reach the SQL text.
            cursor = mDatabase.rawQuery("SELECT * FROM tb_event_following WHERE event_id='" +
                    +Integer.parseInt(eventId) + "';", null);
            if (cursor != null && cursor.getCount() > 0){
                    bInFollowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return bInFollowing;
    }

    /**
     * Removes every tb_event_following row for the event id, across websites; only SQLException is
     * caught, and close() always runs.
     */
    public void deleteFollowing(String websiteId, int eventId){
        try
        {
            open();
            String deleteQuery = "delete from tb_event_following where event_id = '"+eventId+"' ;" ;
            mDatabase.execSQL(deleteQuery);

        }catch (SQLException e)
        {
            e.printStackTrace();
        }finally {
            close();
        }

    }

}

/*
 * Shows the user's saved schedule entries in an expandable list grouped by month, and lets the
 * user remove entries while edit mode is on. Groups come from runs of equal months (compared
 * ignoring case) in the backing list: sectionIndices holds the start position of each run, and
 * getGroupCount, getChildrenCount, getChild and getGroup all index through it.
 * notifyDataSetChanged rebuilds sectionIndices before the base class refreshes, so each change to
 * myScheduleList must be followed by that call. A delete starts an asynchronous server sync, then
 * removes the entry from local storage and the list at once, tells the edit listener whether
 * entries remain, and shows a toast.
 */
package com.melmebex.myshow;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMyScheduleSixListAdapter extends BaseExpandableListAdapter
        implements MyShowEditListener, OnClickListener {
    /**
     * When true, rows show their delete button; it is set through isEdit(boolean), which also
     * refreshes the list.
     */
    public boolean isEdit = false;
    /**
     * Event id of the row highlighted on tablets; resetSelection sets it to -1, and
     * setcurrenteventId changes it without refreshing.
     */
    public int currentEventId = 0;
    /**
     * Backing list, shared with the caller and modified in place by deletes; entries of one month
     * must sit together, since a month that appears in two separate runs becomes two groups.
     */
    public ArrayList<ScheduleCloneModel> myScheduleList = null;
    public LayoutInflater inflater;
    public Context context;
    public MyShowEditListener myShowEditListener;
    public String TAG = MyShowMyScheduleSixListAdapter.class.getName();
    public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
    /**
     * Module labels fetched in the constructor; getChildView reads its ScheduleSix_EventNumber
     * entry as a prefix for the room text.
     */
    public JsonObject jsonreturnObject;

    /**
     * Start index of each month group; it is empty when the list is null or empty, which gives
     * zero groups.
     */
    public int[] sectionIndices = new int[0];

    /**
     * Caches a row's views in the row's tag so that recycled rows skip repeated view lookups.
     */
    public class ViewHolder {


        public TextView txt_name;
        public TextView txt_date;
        public TextView txt_time;
        public TextView eventRoom;
        public TextView eventLocation;
        public ImageButton imageButtonDelete;

    }

    // Start position of each month group in the schedule list.
    private int[] getSectionIndices() {
        // Requires a non-empty list, because position 0 is read without a check; the constructor
        // and notifyDataSetChanged only call it then. For example, months Jan, Jan, Feb, Feb, Feb,
        // Mar give starts 0, 2, 5.
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String month = this.myScheduleList.get(0).getMonth();
        sectionIndices.add(0);
        for (int i = 1, size = this.myScheduleList.size(); i < size; i++) {
            String currentmonth = this.myScheduleList.get(i).getMonth();
            // A change of month, ignoring case, starts a new group; only neighbouring entries are
            // compared.
            if (!currentmonth.equalsIgnoreCase(month)) {

                sectionIndices.add(i);
                month = currentmonth;
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }

        return sections;
    }

    public MyShowMyScheduleSixListAdapter(Context context,
                                          ArrayList<ScheduleCloneModel> myScheduleModelList,
                                          MyShowEditListener myShowEditListener, int i) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.myScheduleList = myScheduleModelList;
        this.myShowEditListener = myShowEditListener;
        // Requests the two ScheduleSix labels, sent with empty values, from the configuration; the
        // returned object is kept for row binding.
        JsonObject jsonvalueObject = new JsonObject();
        jsonvalueObject.addProperty("ScheduleSix_EventDate", "");
        jsonvalueObject.addProperty("ScheduleSix_EventNumber", "");
        jsonreturnObject = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(jsonvalueObject);
        // If the context does not implement MyShowFragmentTransitionListener, the failed cast is
        // only logged and the field stays null.
        try {
            this.myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) context;
        } catch (ClassCastException e) {
            Logger.d(TAG, "Activity: " + context.getClass().getName() + " must implement: "
                    + MyShowFragmentTransitionListener.class.getName());
        }

        // Groups are computed only for a non-empty list; otherwise sectionIndices keeps its empty
        // array.
        if (myScheduleModelList != null && !myScheduleModelList.isEmpty()) {
            sectionIndices = getSectionIndices();
        }
    }

    /**
     * Group ids come from the month; child ids are positions within a group and shift when an
     * earlier item is removed, so ids are not declared stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Forwards to the listener passed to the constructor, if there is one; the delete handlers
     * call it with whether any entries remain.
     */
    @Override
    public void showEdit(boolean isEdit) {
        if (this.myShowEditListener != null) {
            this.myShowEditListener.showEdit(isEdit);
        }
    }

    @Override
    public void toggleEdit() {
    }

    /**
     * Stores the flag and refreshes, so every visible row rebinds with its delete button shown or
     * hidden.
     */
    @Override
    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.imageButtonDelete) {
            final ScheduleCloneModel sModelToDelete = myScheduleList.get((int) view.getTag());
            sModelToDelete.setUserId(Integer.parseInt(((TBApplication) context.getApplicationContext()).getUserId_2()));
            final ScheduleCloneDAOImpl scheduleDAOImpl = new ScheduleCloneDAOImpl(context);
            GetRelData getRelData = new GetRelData(
                    "tb_user_event_relation",
                    ((TBApplication) context.getApplicationContext()).getUserId_2(),
                    "event_id", sModelToDelete.getEventId().toString()
            );
            new SyncDeleteMyShowOnline(context, getRelData, new ServiceInterface<String>() {
                @Override
                public void onComplete(String output) {
                    if (TextUtils.isEmpty(output) || "0".equals(output)) {
                        scheduleDAOImpl.insertOperation("tb_user_event_relation", "event_id",
                                sModelToDelete.getEventId().toString(), "delete",
                                sModelToDelete.getUserId().toString());
                    }
                }
            }).execute();
            scheduleDAOImpl.deleteclone(sModelToDelete);
            myScheduleList.remove(sModelToDelete);

            showEdit((myScheduleList != null && !myScheduleList.isEmpty()));
            notifyDataSetChanged();
            TBToast.makeToast(
                    context,
                    context.getString(
                            R.string.remove_from_myschedule,
                            TBConfiguration
                                    .getInstence(
                                            context)
                                    .getAppConfig()
                                    .getMyScheduleSix()
                                    .getValue()),
                    "Removed", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Maps a group and child position to a list index by adding the group's start. Group 0 starts
     * at 0, so both branches give the same index for it. With starts 0, 2, 5, group 1 child 2 is
     * list index 4.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0)
            return myScheduleList.get(childPosition);
        else
            return myScheduleList.get(childPosition + sectionIndices[groupPosition]);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(final int mGroupPosition, final int mChildPosition,
                             boolean lastChild, View convertView, ViewGroup v) {

        final ViewHolder holder;
        ScheduleCloneModel child = (ScheduleCloneModel) getChild(mGroupPosition, mChildPosition);
        // A new row is inflated and its views cached only when no recycled view is given;
        // otherwise the holder comes from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.myshow_schedule_six_list_item, v, false);

            holder.eventRoom = (TextView) convertView.findViewById(R.id.txt_event_room);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);

            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);

            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.eventLocation = (TextView) convertView.findViewById(R.id.txt_event_location);

            holder.imageButtonDelete = (ImageButton) convertView.findViewById(R.id.imageButtonDelete);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        final View finalConvertView = convertView;
        // The name is URL-decoded before display.
        holder.txt_name.setText(Uri.decode(child.getName()));

        if (child.getEventDateItems() != null && !TextUtils.isEmpty(child.getEventDateItems())) {
            holder.txt_date.setVisibility(View.VISIBLE);
            holder.txt_date.setText(child.getEventDateItems());
        } else {
            holder.txt_date.setVisibility(View.GONE);
        }
        // Start and end times are joined before decoding, so 10:00 and 11:00 show as 10:00 -
        // 11:00; with no start time the time row is hidden even when an end time exists.
        if (!TextUtils.isEmpty(child.getStartTime())) {
            holder.txt_time.setVisibility(View.VISIBLE);
            String timeString = child.getStartTime();
            if (!TextUtils.isEmpty(child.getEndTime())) {
                timeString += " - " + child.getEndTime();
                timeString = Uri.decode(timeString);
            } else {
                timeString = Uri.decode(timeString);
            }
            holder.txt_time.setText(timeString);
        } else {
            holder.txt_time.setVisibility(View.GONE);
        }


        // Location text is shown as stored, without decoding.
        if (TextUtils.isEmpty(child.getLocation())) {
            holder.eventLocation.setVisibility(View.GONE);
        } else {
            holder.eventLocation.setText(child.getLocation());
            holder.eventLocation.setVisibility(View.VISIBLE);
        }

        // The room value is URL-decoded and then parsed as HTML; a ScheduleSix_EventNumber label
        // that is non-blank after trimming is prepended untrimmed.
        if (TextUtils.isEmpty(child.getEventSem())) {
            holder.eventRoom.setVisibility(View.GONE);
        } else {
            holder.eventRoom.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(jsonreturnObject.get("ScheduleSix_EventNumber").getAsString().trim())) {
                holder.eventRoom.setText(TextUtils.concat(jsonreturnObject.get("ScheduleSix_EventNumber").getAsString(), Html.fromHtml(Uri.decode(child.getEventSem()))));

            } else {
                holder.eventRoom.setText(Html.fromHtml(Uri.decode(child.getEventSem())));
            }
        }

        // Delete buttons are visible only in edit mode.
        if (isEdit) {
            holder.imageButtonDelete.setVisibility(View.VISIBLE);
            holder.imageButtonDelete.setOnClickListener(this);
        } else {
            holder.imageButtonDelete.setVisibility(View.GONE);
        }

        // On tablets the row whose event id matches currentEventId is marked activated and every
        // other row is cleared, so a recycled row does not keep an old highlight.
        if (TBUtils.isTablet(context)) {
            if (child.getEventId() == currentEventId) {
                TBUtils.setActivatedCompat(context, finalConvertView, true);
            } else {
                TBUtils.setActivatedCompat(context, finalConvertView, false);
            }
        }
        // The listener captures the group and child positions of this binding; the refresh after a
        // delete rebinds rows, so those positions follow the shrunken list.
        holder.imageButtonDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                final ScheduleCloneModel sModelToDelete = (ScheduleCloneModel) getChild(mGroupPosition, mChildPosition);
                // The entry is given the current user id, parsed from the application's string id,
                // before it is used for the sync and the local record.
                sModelToDelete.setUserId(Integer.parseInt(((TBApplication) context.getApplicationContext()).getUserId_2()));
                final ScheduleCloneDAOImpl scheduleDAOImpl = new ScheduleCloneDAOImpl(context);
                // Describes the tb_user_event_relation entry for this user and event, which is
                // passed to the server delete.
                GetRelData getRelData = new GetRelData(
                        "tb_user_event_relation",
                        ((TBApplication) context.getApplicationContext()).getUserId_2(),
                        "event_id", sModelToDelete.getEventId().toString()
                );
                new SyncDeleteMyShowOnline(context, getRelData, new ServiceInterface<String>() {
                    @Override
                    public void onComplete(String output) {
                        // When the server result is empty or "0", a delete operation for the
                        // relation is recorded locally through insertOperation.
                        if (TextUtils.isEmpty(output) || "0".equals(output)) {
                            scheduleDAOImpl.insertOperation("tb_user_event_relation", "event_id",
                                    sModelToDelete.getEventId().toString(), "delete",
                                    sModelToDelete.getUserId().toString());
                        }

                    }
                }).execute();
                // The local delete and the list removal run at once, without waiting for the
                // server result; the list removes the entry as an object, not by index.
                scheduleDAOImpl.deleteclone(sModelToDelete);
                myScheduleList.remove(sModelToDelete);

                // Calendar removal needs three things: the add-to-calendar setting (default true),
                // no recorded calendar permission denial (default false), and both calendar
                // permissions granted.
                final boolean calendarSyncSetting = TBUtils.getPreferences(
                        "settingAddToCalendar", true,
                        context.getApplicationContext());

                if (calendarSyncSetting && !TBUtils.getPreferences("CalendarPermissionDeny", false, context)) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                            == PackageManager.PERMISSION_GRANTED) {
                        TBDateUtils.removeEventfromCalendar(context, sModelToDelete);
                    }
                }

                // The listener learns whether any entries remain, then the refresh recomputes the
                // month groups, so a group emptied by this delete disappears.
                showEdit((myScheduleList != null && !myScheduleList.isEmpty()));
                notifyDataSetChanged();
                TBToast.makeToast(
                        context,
                        context.getString(
                                R.string.remove_from_myschedule,
                                TBConfiguration
                                        .getInstence(
                                                context)
                                        .getAppConfig()
                                        .getMyScheduleSix()
                                        .getValue()),
                        "Removed", Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }

    /**
     * Sets the highlighted id to -1 and refreshes, so every row rebinds against the new value.
     */
    public void resetSelection() {
        currentEventId = -1;
        notifyDataSetChanged();
    }

    /**
     * Changes the highlighted id without refreshing; rows pick it up on their next bind.
     */
    public void setcurrenteventId(int eventId) {
        this.currentEventId = eventId;
    }

    /**
     * A group's size is the gap to the next group's start, and the last group runs to the end of
     * the list; with starts 0, 2, 5 and six entries, the counts are 2, 3 and 1.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition != sectionIndices.length - 1)
            return sectionIndices[groupPosition + 1] - sectionIndices[groupPosition];
        else
            return myScheduleList.size() - sectionIndices[groupPosition];
    }

    /**
     * A group's title is the month of its first entry.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return myScheduleList.get(sectionIndices[groupPosition]).getMonth();
    }

    @Override
    public int getGroupCount() {
        return sectionIndices.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The month names the group, so its expanded state follows it when an earlier group goes.
        return String.valueOf(getGroup(groupPosition)).hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.schedule_six_header_item, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.txt_list_header);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        // Expanded groups show the collapse arrow and collapsed groups show the expand arrow.
        if (isExpanded) {
            ImageView indicator = (ImageView) convertView.findViewById(R.id.indicator);
            indicator.setImageResource(R.drawable.collapse_arrow);
        } else {
            ImageView indicator = (ImageView) convertView.findViewById(R.id.indicator);
            indicator.setImageResource(R.drawable.expand_arrow);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {

        // Groups are recomputed before the base refresh so the list view reads counts that match
        // the changed list; a null or empty list yields zero groups and never reaches the read of
        // position 0.
        if (myScheduleList != null && !myScheduleList.isEmpty()) {
            sectionIndices = getSectionIndices();
        } else {
            sectionIndices = new int[0];
        }
        super.notifyDataSetChanged();
    }
}

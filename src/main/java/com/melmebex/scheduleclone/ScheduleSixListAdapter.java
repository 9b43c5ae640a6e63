/*
 * Backs an expandable list of schedule events grouped by month, with one header for each run of
 * consecutive items that share a month and one child row per event. buildGroupStarts turns the
 * flat items list into an array of run start indices. getGroupCount, getChildrenCount, getGroup
 * and getChild all index through that array, so it has to be rebuilt whenever items changes, as
 * restore does. Tapping a row's checkbox stores the row position and the tapped view in shared
 * fields, then grantedPermission reads them and calls toggleMyShow. That adds or removes the event
 * in the local database, the device calendar and the server. A time conflict on add hands the rest
 * of the add to the confirmation dialog built by showConflictDialog.
 */
package com.melmebex.scheduleclone;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ScheduleSixListAdapter extends BaseExpandableListAdapter {

    public final String TAG = ScheduleSixListAdapter.class.getName();
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<ScheduleCloneModel> items;
    /**
     * Group and child position of the last tapped checkbox. grantedPermission reads these fields
     * rather than taking parameters, so they are state shared between the click listener and that
     * method.
     */
    public int groupPosition;
    public int childPosition;
    public boolean tablet;
    /**
     * Event id highlighted on tablets in getChildView; resetSelection sets it to -1.
     */
    public int selectedEventId = 0;
    /**
     * The view passed to the checkbox click listener. grantedPermission casts it to CheckBox so
     * the conflict dialog can uncheck it.
     */
    public View clickedView;
    /**
     * Index into items where each month group begins, ascending and starting at 0 when non-empty.
     * Its length is the group count, so an empty array means no groups and no rows.
     */
    public int[] groupStarts = new int[0];
    /**
     * When true, rows drop the checkbox, get a white background and skip tablet highlighting.
     */
    public boolean readOnly = false;
/**
 * Labels fetched from configuration each time a new row view is inflated; getChildView reads the
 * event-number label from it to prefix the room text.
 */
public JsonObject moduleLabels;

    public ScheduleSixListFragment.OnScheduleCloneInteractionListener listener;

    /**
     * With showSelectors false the checkbox is hidden or blanked. hideIndicators hides both the
     * parent icon and the checkbox, except in the filter-list parent case tested before it.
     */
    public boolean showSelectors = true;
    public boolean hideIndicators = false;

    //Constructor
    public ScheduleSixListAdapter(Context context, ArrayList<ScheduleCloneModel> list, ScheduleSixListFragment.OnScheduleCloneInteractionListener listener) {
        super();
        inflater = LayoutInflater.from(context);
        this.items = list;
        this.context = context;
        tablet = TBUtils.isTablet(context);
        this.listener = listener;

        // readOnly is still false here because field initializers run before the constructor body,
        // so groups are built whenever the list has items. A null or empty list leaves groupStarts
        // empty.
        if (items != null && !items.isEmpty() && !readOnly) {
            this.groupStarts = buildGroupStarts();
        }

    }

    /**
     * Empties the list object itself, which is the same instance the caller passed in, so the
     * caller's list is emptied too. It then drops all groups and refreshes the view.
     */
    public void clear() {
        this.groupStarts = new int[0];
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops the groups without touching items or requesting a refresh; getGroupCount returns 0
     * from the next query on.
     */
    public void clearList() {
        this.groupStarts = new int[0];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View view, final ViewGroup parent) {
        // getChild maps the in-group position to a flat items index through groupStarts.
        final ScheduleCloneModel item = (ScheduleCloneModel) getChild(groupPosition, childPosition);

        if (view == null) {
            view = inflater.inflate(R.layout.schedule_six_list_item, null);

            // Labels are fetched only when a fresh row is inflated; recycled rows rely on whatever
            // the shared moduleLabels field already holds. The request object names the two label
            // keys with empty values.
            JsonObject moduleTitleDetails = new JsonObject();
            moduleTitleDetails.addProperty("ScheduleSix_EventNumber", "");
            moduleTitleDetails.addProperty("ScheduleSix_EventDate", "");
            this.moduleLabels = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(moduleTitleDetails);

        }
        TextView txtname = view.findViewById(R.id.txt_name);
        TextView txtdate = view.findViewById(R.id.txt_schedule_date);
        TextView txtRoom = view.findViewById(R.id.txt_event_room);
        TextView txtTime = view.findViewById(R.id.txt_event_time);
        TextView txtLocation = view.findViewById(R.id.txt_event_location);
        CheckBox cbAddToSchedule = view.findViewById(R.id.check_add_toschedule);

        // The name is URL-decoded first, and the result is rendered as HTML.
        txtname.setText(Html.fromHtml(Uri.decode(item.getName())));

        // Rows without date text collapse that line with GONE so it takes no space.
        if (item.getEventDateItems() != null && !TextUtils.isEmpty(item.getEventDateItems())) {
            txtdate.setVisibility(View.VISIBLE);
            txtdate.setText(android.text.Html.fromHtml(item.getEventDateItems()));
        } else {
            txtdate.setVisibility(View.GONE);
        }
        // The end time is appended only when present: start "10:00" with end "11:00" gives "10:00
        // - 11:00", and with no end just "10:00".
        if (!TextUtils.isEmpty(item.getStartTime())) {
            txtTime.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getEndTime())) {
                txtTime.setText(
                        Uri.decode(item.getStartTime() + " - " + item.getEndTime()));
            } else {
                txtTime.setText(
                        Uri.decode(item.getStartTime()));
            }

        } else {
            txtTime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getLocation())) {
            txtLocation.setVisibility(View.VISIBLE);
            txtLocation.setText(item.getLocation());
        } else {
            txtLocation.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind because row views are reused; the positions
        // captured here belong to the row being shown now.
        cbAddToSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are set before grantedPermission can run, since it reads them instead of
                // taking arguments.
                ScheduleSixListAdapter.this.groupPosition = groupPosition;
                ScheduleSixListAdapter.this.childPosition = childPosition;
                clickedView = v;
                // The host reports whether the permission is available; only a true result toggles
                // the event from here.
                if (listener.onPermissionRequest()) {
                    grantedPermission();
                }
            }
        });

        // First pass: detail views and selector-less views drop the checkbox entirely. List rows
        // show either the parent icon with an invisible checkbox, or a checkbox checked from the
        // item's My Schedule flag. INVISIBLE keeps the slot's width so columns stay aligned, while
        // GONE removes it.
        if (readOnly || !showSelectors) { //for detail
            cbAddToSchedule.setVisibility(View.GONE);
        } else { //For List
            if (item.isParent()) {
                view.findViewById(R.id.icn_parent).setVisibility(View.VISIBLE);
                view.findViewById(R.id.icn_parent).setTag(childPosition);
                cbAddToSchedule.setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
                cbAddToSchedule.setVisibility(View.VISIBLE);
                cbAddToSchedule.setTag(childPosition);
                if(item.isAddedToMyshow()) {
                    cbAddToSchedule.setChecked(true);
                } else {
                    cbAddToSchedule.setChecked(false);
                }
            }
        }

        // Second pass overrides the first. A filter list (no selectors, not read-only) shows the
        // icon for parents and blanks both controls for other rows, and hideIndicators removes
        // both. For example, a parent row with showSelectors false, readOnly false and
        // hideIndicators true still shows its icon, because this branch is tested first.
        if (item.isParent() && !showSelectors && !readOnly) { // for filter list
            view.findViewById(R.id.icn_parent).setVisibility(View.VISIBLE);
            cbAddToSchedule.setVisibility(View.INVISIBLE);
        } else if (hideIndicators) {
            view.findViewById(R.id.icn_parent).setVisibility(View.GONE);
            cbAddToSchedule.setVisibility(View.GONE);
        } else if (!item.isParent() && !showSelectors && !readOnly) {
            view.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
            cbAddToSchedule.setVisibility(View.INVISIBLE);
        }

        if (readOnly) {
            view.findViewById(R.id.list_item).setBackgroundColor(Color.WHITE);
        }
        // The room line shows the decoded eventSem text. When the event-number label is non-blank
        // after trimming, that label is prepended untrimmed.
        if (TextUtils.isEmpty(item.getEventSem())) {
            txtRoom.setVisibility(View.GONE);
        } else {
            txtRoom.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(this.moduleLabels.get("ScheduleSix_EventNumber").getAsString().trim())) {
                txtRoom.setText(TextUtils.concat(this.moduleLabels.get("ScheduleSix_EventNumber").getAsString(), Html.fromHtml(Uri.decode(item.getEventSem()))));
            } else {
                txtRoom.setText(Html.fromHtml(Uri.decode(item.getEventSem())));
            }
        }
        // On tablets the row whose event id equals selectedEventId is marked activated. The
        // explicit false clears reused rows that were highlighted for another event.
        if (!readOnly && tablet) {
            if (item.getEventId() == selectedEventId) {
                TBUtils.setActivatedCompat(context, view, true);
            } else {
                TBUtils.setActivatedCompat(context, view, false);
            }
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // The last group runs to the end of items, and every other group ends where the next one
        // begins. With groupStarts [0, 2, 4] and five items, the counts are 2, 2 and 1.
        if (groupPosition == groupStarts.length - 1)
            return items.size() - groupStarts[groupPosition];
        else
            return groupStarts[groupPosition + 1] - groupStarts[groupPosition];


    }

    @Override
    public Object getGroup(int groupPosition) {
        // The header text is the month of the group's first item.
        return items.get(groupStarts[groupPosition]).getMonth();
    }

    @Override
    public int getGroupCount() {
        return groupStarts.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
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

        TextView lblListHeader = convertView.findViewById(R.id.txt_list_header);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        // Both branches set the arrow because header views are reused and may carry the other
        // state.
        if (isExpanded) {

            ImageView im = convertView.findViewById(R.id.indicator);
            im.setImageResource(R.drawable.collapse_arrow);
        } else {

            ImageView im = convertView.findViewById(R.id.indicator);
            im.setImageResource(R.drawable.expand_arrow);
        }


        return convertView;
    }

    /**
     * Grouping key used by buildGroupStarts, which compares it case-insensitively.
     */
    public final String monthOf(ScheduleCloneModel e) {
        return e.getMonth();
    }

    @Override
    public Object getChild(int arg0, int arg1) {

        // groupStarts[0] is always 0, so this branch gives the same index as the general one.
        if (arg0 == 0)
            return items.get(arg1);

        // With groupStarts [0, 2, 4], group 1 child 1 is items index 3.
        return items.get(arg1 + groupStarts[arg0]);
    }

    // Start index of each month group in the item list
    public final int[] buildGroupStarts() {
        // Needs a non-empty items list, since the first item seeds the current month; the callers
        // check this. A group starts at each index whose month differs from the previous item's,
        // ignoring case, so only adjacent matches merge. Months Jan, jan, Feb, Jan give [0, 2, 3]:
        // three groups, with Jan appearing twice.
        ArrayList<Integer> list = new ArrayList<>();
        String groupName = monthOf(items.get(0));
        list.add(0);
        for (int i = 1; i < items.size(); i++) {
            String d = monthOf(items.get(i));
            if (!d.equalsIgnoreCase(groupName)) {
                list.add(i);
                groupName = d;
            }
        }

        int[] result = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }

        return result;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Adds the event to My Schedule or removes it from there.
     */
    public final void toggleMyShow(final ScheduleCloneModel scheduleCloneModel, final CheckBox chkSchedule) {
        try {
            // One DAO instance serves this call and the asynchronous callbacks below, which
            // capture it.
            final ScheduleSixDAOImpl dbHelper = new ScheduleSixDAOImpl(context);
            String eventText = null;
            // The toast label is picked by event type; types other than 3 to 6 leave it null.
            if (scheduleCloneModel.getEventType() == 3) {
                eventText = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getValue();
            }
            if (scheduleCloneModel.getEventType() == 4) {
                eventText = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getValue();
            }
            if (scheduleCloneModel.getEventType() == 5) {
                eventText = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getValue();
            }
            if (scheduleCloneModel.getEventType() == 6) {
                eventText = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getValue();
            }
            // The direction follows the model's stored flag, not the checkbox state.
            if (scheduleCloneModel.isAddedToMyshow()) {
                //Removing From MyShow

                if (TBUtils.getPreferences("settingAddToCalendar", true, context.getApplicationContext()) &&
                        TBUtils.getPreferences("CalendarPermissionDeny", false, context) == false) {
                    // Reached only when the add-to-calendar setting is on (default true) and no
                    // permission denial is recorded (default false). Removal also needs both read
                    // and write calendar permission.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED ) {
                        TBDateUtils.removeEventfromCalendar(context, scheduleCloneModel);
                    }
                }

                // The server delete runs asynchronously. If it returns an empty result or "0", the
                // delete is recorded through insertOperation with the user id for offline
                // handling.
                GetRelData getRelData = new GetRelData("tb_user_event_relation",
                        ((TBApplication) context.getApplicationContext()).getUserId_2(), "event_id", scheduleCloneModel.getEventId().toString());
                SyncDeleteMyShowOnline syncDeleteMyShowOnline = new SyncDeleteMyShowOnline(context, getRelData, new ServiceInterface<String>() {
                    @Override
                    public void onComplete(String result) {
                        if (TextUtils.isEmpty(result) || "0".equals(result)) {
                            dbHelper.insertOperation("tb_user_event_relation", "event_id",
                                    scheduleCloneModel.getEventId().toString(), "delete", scheduleCloneModel.getUserId().toString()); // for offline deletion
                        }
                    }
                });
                syncDeleteMyShowOnline.execute();

                // Local state changes right after the request starts, without waiting for the
                // server, so the row updates whatever the server answers.
                Toast toast = TBToast.makeToast(context, context.getString(R.string.remove_from_myschedule, eventText), "Removed", Toast.LENGTH_SHORT);
                toast.show();
                scheduleCloneModel.setAddedToMyshow(false);
                dbHelper.delete(scheduleCloneModel);
            } else {

                //Adding To MyShow
                try {
                    // Click counts are logged per event type before the conflict check, so they
                    // are recorded even if the user then answers No.
                    if (scheduleCloneModel.getEventType() == 3) {
                        ClickCountDAOImpl clickCountDAO = new ClickCountDAOImpl(context);
                        clickCountDAO.insertClickCount(
                                240,
                                scheduleCloneModel.getEventId(),
                                "ScheduleClone AddMyShow");
                    } else if (scheduleCloneModel.getEventType() == 4) {
                        ClickCountDAOImpl clickCountDAO = new ClickCountDAOImpl(context);
                        clickCountDAO.insertClickCount(
                                241,
                                scheduleCloneModel.getEventId(),
                                "ScheduleSubClone AddMyShow");
                    } else if (scheduleCloneModel.getEventType() == 5) {
                        ClickCountDAOImpl clickCountDAO = new ClickCountDAOImpl(context);
                        clickCountDAO.insertClickCount(
                                243,
                                scheduleCloneModel.getEventId(),
                                "ScheduleFive AddMyShow");
                    } else if (scheduleCloneModel.getEventType() == 6) {
                        ClickCountDAOImpl clickCountDAO = new ClickCountDAOImpl(context);
                        clickCountDAO.insertClickCount(
                                244,
                                scheduleCloneModel.getEventId(),
                                "ScheduleSix AddMyShow");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On a conflict nothing is saved here. The dialog's Yes handler repeats the
                // calendar, server and database steps below, and No unchecks the box.
                if (dbHelper.hasConflictingEvent(scheduleCloneModel)) {
                    showConflictDialog(scheduleCloneModel, chkSchedule);
                    return;
                }
                // Adding to the calendar depends only on the add-to-calendar setting, which
                // defaults to true.
                if (TBUtils.getPreferences("settingAddToCalendar", true, context))
                    TBDateUtils.insertEvetsToCalendar(context, scheduleCloneModel);

                GetRelData getRelationData = new GetRelData("tb_user_event_relation",
                        ((TBApplication) context.getApplicationContext()).getUserId_2(), "event_id", scheduleCloneModel.getEventId().toString());
                SyncInsertMyShowOnline syncInsertMyShowOnline = new SyncInsertMyShowOnline(context, getRelationData, new ServiceInterface<String>() {
                    @Override
                    public void onComplete(String result) {
                        if (TextUtils.isEmpty(result) || "0".equals(result)) {
                            dbHelper.insertOperation("tb_user_event_relation", "event_id",
                                    scheduleCloneModel.getEventId().toString(), "insert", scheduleCloneModel.getUserId().toString()); // for offline insersion
                        }
                    }
                });
                syncInsertMyShowOnline.execute();

                Toast toast = TBToast.makeToast(context, context.getString(R.string.add_to_myschedule, eventText), "Added", Toast.LENGTH_SHORT);
                toast.show();

                // The model flag and the local row are updated last, and the next tap reads this
                // flag to choose removal.
                scheduleCloneModel.setAddedToMyshow(true);
                dbHelper.addToMySchedule(scheduleCloneModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void grantedPermission() {

        // Uses the position stored by the checkbox listener, so it acts on the last tapped row.
        final ScheduleCloneModel item = (ScheduleCloneModel) getChild(groupPosition, childPosition);

        // The stored user id string is parsed to an int, and an empty id becomes 0. The offline
        // operation records later read this model user id.
        if (!TextUtils.isEmpty(((TBApplication) context.getApplicationContext()).getUserId_2())) {
            item.setUserId(Integer.parseInt(((TBApplication) context.getApplicationContext()).getUserId_2()));
        } else {
            item.setUserId(0);
        }
        item.setWebsiteId(((TBApplication) context.getApplicationContext()).getmWebsiteId());
        // clickedView is set by the checkbox listener, so the cast yields that checkbox.
        CheckBox chkSchedule = CheckBox.class.cast(clickedView);
        Log.d("Event Type:- ", "" + item.getEventType());
        toggleMyShow(item, chkSchedule);

        // The host is notified right after toggleMyShow returns, which on a conflict is before the
        // user has answered; the Yes handler notifies again.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).onDetailDataChanged();
        }
        Logger.d(TAG, "Status " + chkSchedule.isChecked());
    }

    public final void showConflictDialog(final ScheduleCloneModel scheduleCloneModel, final CheckBox chkSchedule) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Yes runs the rest of the add path from toggleMyShow, without the click count
                    // or a second conflict check.
                    dialog.cancel();
                    final ScheduleSixDAOImpl dbHelper = new ScheduleSixDAOImpl(context);

                    if (TBUtils.getPreferences("settingAddToCalendar", true, context))
                        TBDateUtils.insertEvetsToCalendar(context, scheduleCloneModel);

                    GetRelData getRelationData = new GetRelData("tb_user_event_relation",
                            ((TBApplication) context.getApplicationContext()).getUserId_2(), "event_id", scheduleCloneModel.getEventId().toString());
                    SyncInsertMyShowOnline syncInsertMyShowOnline = new SyncInsertMyShowOnline(context, getRelationData, new ServiceInterface<String>() {
                        @Override
                        public void onComplete(String result) {
                            if (TextUtils.isEmpty(result) || "0".equals(result)) {
                                dbHelper.insertOperation("tb_user_event_relation", "event_id",
                                        scheduleCloneModel.getEventId().toString(), "insert", scheduleCloneModel.getUserId().toString()); // for offline insersion
                            }
                        }
                    });
                    syncInsertMyShowOnline.execute();

                    String eventText = null;
                    if (scheduleCloneModel.getEventType() == 3) {
                        eventText = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getValue();
                    }
                    if (scheduleCloneModel.getEventType() == 4) {
                        eventText = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getValue();
                    }
                    if (scheduleCloneModel.getEventType() == 5) {
                        eventText = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getValue();
                    }
                    if (scheduleCloneModel.getEventType() == 6) {
                        eventText = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getValue();
                    }
                    Toast toast = TBToast.makeToast(context, context.getString(R.string.add_to_myschedule, eventText), "Added", Toast.LENGTH_SHORT);
                    toast.show();

                    scheduleCloneModel.setAddedToMyshow(true);
                    dbHelper.addToMySchedule(scheduleCloneModel);

                    if (context instanceof HomeActivity) {
                        ((HomeActivity) context).onDetailDataChanged();
                    }

                }

            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    // No leaves the model and database unchanged and unchecks the box the tap had
                    // checked.
                    if (chkSchedule.isChecked()) {
                        chkSchedule.setChecked(false);
                    }
                }
            });


            AlertDialog alert = builder.create();
            alert.setTitle("Confirm Action");
            alert.setMessage("The time for this event conflicts with an event already on your Schedule. Would you still like to add this event?");
            // Touching outside is ignored; the back key cancels, which unchecks the box, so the
            // checkbox cannot be left checked with nothing added.
            alert.setCanceledOnTouchOutside(false);
            // This listener also handles cancel() from the buttons; the flag test unchecks only
            // while the item is still not added.
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!scheduleCloneModel.isAddedToMyshow())
                        chkSchedule.setChecked(false);
                }
            });
            alert.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the tablet highlight to -1 and redraws, so rows with any other id lose their highlight.
     */
    public void resetSelection() {
        selectedEventId = -1;
        notifyDataSetChanged();
    }


    /**
     * Replaces the backing list and rebuilds the groups. A non-empty list refreshes the view,
     * while an empty one goes through clear(), which resets groupStarts and refreshes.
     */
    public void restore(ArrayList<ScheduleCloneModel> list) {
        this.items = list;
        if (items != null && !items.isEmpty()) {
            this.groupStarts = buildGroupStarts();
            notifyDataSetChanged();
        } else {
            clear();
        }

    }

}

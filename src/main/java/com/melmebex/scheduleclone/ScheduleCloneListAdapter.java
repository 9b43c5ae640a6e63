/*
 * Binds a list of schedule items to list rows with sticky section headers and a fast-scroll index,
 * and reacts to taps on a row, its checkbox or its map text. Sections come from runs of adjacent
 * items that share a key: the event date, or the decoded start time. Whenever the list is set,
 * these runs are computed into parallel position and title arrays. One shared click listener picks
 * its action by the class of the tapped view: opening a detail fragment, toggling "my show"
 * membership, or showing a map. Toggling writes the membership locally, starts an online sync and,
 * when the times conflict, first asks through a dialog.
 */
package com.melmebex.scheduleclone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.common.ui.MapItActivity;
import com.melmebex.common.ui.MapItContainerFragment;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Besides the adapter callbacks, getView and the shared click listener share mutable state:
 * selectedEventId, labelPrefix and moduleLabels.
 */
public class ScheduleCloneListAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer {

    public final String logTag = ScheduleCloneListAdapter.class.getName();
    public LayoutInflater inflater;
    /**
     * The backing list is the caller's own instance, not a copy, so clear() also empties the
     * caller's list.
     */
    public ArrayList<ScheduleCloneModel> items;
    public Context context;
    public ScheduleCloneListFragment.OnScheduleCloneInteractionListener listener;
    public View.OnClickListener clickListener;
    /**
     * Chooses the section key: true groups by event date, false by the decoded start time;
     * restore(...) sets it.
     */
    public boolean groupByEventDate = false;
    /**
     * Parallel to sectionPositions: entry i is the key of the item at sectionPositions[i].
     */
    public String[] sectionTitles;
    /**
     * Start indexes of each section in ascending order; the first entry is always 0 once built.
     */
    public int[] sectionPositions;
    /**
     * Event id of the row drawn as activated on tablets; resetSelection stores -1 so no normal row
     * matches.
     */
    public int selectedEventId = 0;
    public boolean isTablet = false;
    public boolean forSpeakerDetail = false;
    public boolean myshowEnabled = true;
    public boolean forGlobalSearch = false;
    /**
     * Prefix for label keys, taken from the event type of the most recently inflated row and
     * shared by every row drawn afterwards.
     */
    public String labelPrefix = "ScheduleClone";
    /**
     * Null until getView inflates its first row; the row text and the MapIt branch both read it.
     */
    public JsonObject moduleLabels;

    public ScheduleCloneListAdapter(Context context,
            ArrayList<ScheduleCloneModel> itemList,
            ScheduleCloneListFragment.OnScheduleCloneInteractionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = itemList;
        this.context = context;
        isTablet = TBUtils.isTablet(context);
        this.listener = listener;
        // Sections are built only for a non-empty list, because buildSectionPositions reads item 0
        // unconditionally.
        if (this.items != null && !this.items.isEmpty()
                && !forSpeakerDetail) {
            sectionPositions = buildSectionPositions();
            sectionTitles = buildSectionTitles();
        }
        // One listener serves every row and checkbox; each view's tag holds its adapter position,
        // written in getView.
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The branches are tested in order; CheckBox is a subclass of TextView on Android,
                // so the CheckBox test has to come before the TextView test, or checkbox taps
                // would run the map branch.
                if (arg0 instanceof LinearLayout) {
                    Logger.d(logTag, "Clicked on Position " + arg0.getTag());
                    if (arg0.getTag() instanceof Integer) {
                        ScheduleCloneModel detailObj = items.get(Integer
                                .parseInt(arg0.getTag().toString()));
                        // Storing the id and then refreshing redraws the rows, so the tapped one
                        // is shown activated on tablets.
                        selectedEventId = detailObj.getEventId();
                        Logger.d(logTag, "Ecvent Id"+selectedEventId);
                        notifyDataSetChanged();
                        if (listener != null) {
                            ScheduleCloneDetail detailTmpObj = new ScheduleCloneDetail();
                            Bundle arguments = new Bundle();
                            // The detail fragment gets the model twice: through this static field
                            // and as a Gson JSON string under "arg_detail".
                            ScheduleCloneDetailFragment.scheduleModel = detailObj;
                            String jsonDetailObj = new Gson().toJson(detailObj);
                            arguments.putString(
                                    "arg_detail",
                                    jsonDetailObj);
                            arguments.putInt("EXTRA_SCHEDULE_TYPE", detailObj.getEventType());
                            detailTmpObj.setArguments(arguments);
                            // The first argument tells the listener whether the tapped item is a
                            // parent; the detail fragment is the same in both cases.
                            if (detailObj.isParent()){
                                listener.onFragmentInteraction(true, detailObj,
                                        detailTmpObj);
                            }else {
                                listener.onFragmentInteraction(false, detailObj,
                                        detailTmpObj);
                            }


                        }

                        // Hides any open soft keyboard once a row has been opened.
                        InputMethodManager inputManager = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(
                                arg0.getWindowToken(), 0);

                    }
                } else if (arg0 instanceof CheckBox) {
                    Logger.d(logTag, "Check Box clicked " + arg0.getTag());
                    ScheduleCloneModel detailObj = items.get(Integer
                            .parseInt(arg0.getTag().toString()));
                    // The model takes the app's user id parsed as an int, or 0 when the id is
                    // empty, before it is stored or synced.
                    if (!TextUtils.isEmpty(((TBApplication) context
                            .getApplicationContext()).getUserId_2())) {
                        detailObj
                                .setUserId(Integer
                                        .parseInt(((TBApplication) context
                                                .getApplicationContext())
                                                .getUserId_2()));
                    } else {
                        detailObj.setUserId(0);
                    }

                    detailObj.setWebsiteId(((TBApplication) context
                            .getApplicationContext()).getmWebsiteId());
                    CheckBox cb = CheckBox.class.cast(arg0);
                    Log.d("Event Type:- ", "" + detailObj.getEventType());
                    // updateMyShow decides between adding and removing from the model's
                    // isAddedToMyshow flag, not from the checkbox state.
                    updateMyShow(detailObj, cb);

                    // Lets the hosting HomeActivity refresh after membership changes; other
                    // contexts are not told.
                    if (context instanceof HomeActivity)
                        ((HomeActivity) context).onDetailDataChanged();

                    Logger.d(logTag, "Status " + cb.isChecked());
                } else if (arg0 instanceof TextView) {
                    // Map branch: the tag gives the position, and the model's floor plan, map
                    // name, room and name go out URL-decoded.
                    final ScheduleCloneModel mapModel = items.get(Integer
                            .parseInt(arg0.getTag().toString()));
                    try {

                        // Event type 1 logs one click-count code and every other type logs
                        // another; any failure is printed and ignored, so the map still opens.
                        if (mapModel.getEventType() == 1) {
                            ClickCountDAOImpl countDAOImpl = new ClickCountDAOImpl(
                                    context.getApplicationContext());
                            countDAOImpl.insertClickCount(54,mapModel.getEventId(), "MapIt");
                        } else {
                            ClickCountDAOImpl countDAOImpl = new ClickCountDAOImpl(
                                    context.getApplicationContext());
                            countDAOImpl.insertClickCount(57,mapModel.getEventId(), "MapIt");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final ScheduleCloneModel detailObj = items.get(Integer
                            .parseInt(arg0.getTag().toString()));
                    ScheduleCloneDetailFragment.scheduleModel = detailObj;
                    Logger.d(logTag, "MapIt clicked for Position "
                            + arg0.getTag());
                    if (listener != null) {
                        // Tablets pass a MapItContainerFragment to the listener; phones start
                        // MapItActivity directly. Both happen only when a listener was supplied.
                        if (isTablet) {
                            MapItContainerFragment fragment = new MapItContainerFragment();
                            Bundle arg = new Bundle();
                            arg.putString("floorplan_name",
                                    Uri.decode(mapModel.getFloorplanName()));
                            arg.putString("EVENT_MAPIT_NAME",
                                    Uri.decode(mapModel.getMapitName()));
                            arg.putString("BOOTH_LOCATION",
                                    Uri.decode(mapModel.getRoom()));
                            arg.putString("BOOTH_NAME",
                                    Uri.decode(mapModel.getName()));
                            arg.putSerializable("MAPIT_TYPE",
                                    DatabaseHandler.CSVTYPE.SCHEDULE);
                            arg.putBoolean("can_back", false);
                            arg.putInt("EXTRA_SCHEDULE_TYPE", mapModel.getEventType());
                            // The title comes from the "Schedule_MapIt" entry of moduleLabels, so
                            // a row must already have been inflated.
                            arg.putString("MAPIT_TITLE", moduleLabels
                                    .get("Schedule_MapIt").getAsString());

                            fragment.setArguments(arg);
                            listener.onFragmentInteraction(false, mapModel,
                                    fragment);
                        } else {
                            Intent mapIitIntent = new Intent(context,
                                    MapItActivity.class);
                            mapIitIntent.putExtra("floorplan_name",
                                    Uri.decode(mapModel.getFloorplanName()));
                            mapIitIntent.putExtra("EVENT_MAPIT_NAME",
                                    Uri.decode(mapModel.getMapitName()));
                            mapIitIntent.putExtra("BOOTH_LOCATION",
                                    Uri.decode(mapModel.getRoom()));
                            mapIitIntent.putExtra("BOOTH_NAME",
                                    Uri.decode(mapModel.getName()));
                            mapIitIntent.putExtra("MAPIT_TYPE",
                                    DatabaseHandler.CSVTYPE.SCHEDULE);
                            mapIitIntent
                                    .putExtra(
                                            Intent.EXTRA_TITLE,
                                            moduleLabels
                                                    .get("Schedule_MapIt")
                                                    .getAsString());
                            context.startActivity(mapIitIntent);
                        }
                    }

                }
            }
        };
    }


   
    /**
     * Returns the whole hours elapsed since dateTime, given as "yyyy-MM-dd HH:mm:ss", measured
     * against the current time in the configured time zone. Future times and parse failures both
     * give 0. Example: now 15:30 and dateTime 10:00 the same day gives a 5.5 hour difference,
     * truncated to 5.
     */
    public long TimeDifference(String dateTime) {
        Calendar c = Calendar.getInstance();

        Date from = null;
        Date to = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            dateFormat.setTimeZone(TBConfiguration.getInstence(context)
                    .getTimeZoneObject());
            // Formats "now" as wall-clock text in the configured zone, so that it can be compared
            // with event times written in that zone.
            String currentDateandTime = dateFormat.format(c.getTime());
            // Both strings are reparsed with the same default-zone formatter, so the zone cancels
            // out and only wall-clock times are compared.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            from = dateFormat.parse(currentDateandTime);
            to = dateFormat.parse(dateTime);
        } catch (Exception e) {
            Logger.d(logTag, e.getMessage());
        }
        if (from != null && to != null) {

            long diff = from.getTime() - to.getTime();
            // A negative difference means the event lies in the future, and that counts as 0
            // hours.
            if (diff < 0) {
                return 0;
            } else {
                long diffHours = diff / (60 * 60 * 1000);
                return diffHours;
            }
        } else {
            return 0;
        }
    }

    /**
     * Resets the section arrays to empty ones rather than null before emptying the shared list, so
     * the section lookups keep working on an empty adapter.
     */
    public void clear() {
        sectionPositions = new int[0];
        sectionTitles = new String[0];
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return arg0;
    }

    /**
     * Fills a row from the item at position. labelPrefix and moduleLabels are refreshed only when
     * a new view is inflated, not for recycled views; event types other than 3 to 6 keep the
     * previous prefix.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ScheduleCloneModel detailObj = items.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.schedule_clone_list_item, null);
            if (detailObj.getEventType() == 3) {
                labelPrefix = "ScheduleClone";
            }else if(detailObj.getEventType() == 4) {
                labelPrefix = "ScheduleSubClone";
            }else if(detailObj.getEventType() == 5) {
                labelPrefix = "ScheduleFive";
            }else if(detailObj.getEventType() == 6) {
                labelPrefix = "ScheduleSix";
            }
            // Two keys with empty values are passed to getModuleLabels, and the row later reads
            // the result for exactly these keys with get(...).getAsString().
            JsonObject tmpObj = new JsonObject();
            tmpObj.addProperty(labelPrefix+"_EventNumber", "");
            tmpObj.addProperty(labelPrefix+"_EventDate", "");
            moduleLabels = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(tmpObj);
        }
        TextView txtName = (TextView) view.findViewById(R.id.txt_name);
        TextView txtDate = (TextView) view.findViewById(R.id.txt_schedule_date);
        TextView txtRoom = (TextView) view.findViewById(R.id.txt_event_room);
        TextView txtSubName = (TextView) view
                .findViewById(R.id.txt_schedule_clone_subname);
        final CheckBox chkMyShowList = (CheckBox) view
                .findViewById(R.id.check_add_toschedule);
        ImageView newTopic = (ImageView) view.findViewById(R.id.new_topic);

        // The position tag is what the shared click listener parses to find the model.
        view.setTag(position);
        view.setOnClickListener(clickListener);

        // The "new" badge shows when a start time exists, the website user id is set and not "0",
        // and fewer than 24 whole hours have passed since the start. Future events count as 0, so
        // they show too. Example: a start 23h59m ago gives 23, which shows the badge; a start 24h
        // ago gives 24, which hides it.
        if (!TextUtils.isEmpty(detailObj.getStartTime())
                && detailObj.getWebsiteUserId() != null
                && !detailObj.getWebsiteUserId().equals("0")
                && TimeDifference(detailObj.getEventDate() + " "
                        + detailObj.getStartTime()) < 24) {
            newTopic.setVisibility(View.VISIBLE);
        } else {

            newTopic.setVisibility(View.GONE);

        }

        txtName.setText(Html.fromHtml(Uri.decode(detailObj.getName())));
        // The date line appears only when eventDateItems is non-empty, prefixed by the EventDate
        // label if that label is not blank.
        if (detailObj.getEventDateItems() != null && !TextUtils.isEmpty(detailObj.getEventDateItems())) {
            txtDate.setVisibility(View.VISIBLE);
            String date = Uri.decode(TBDateUtils.formateScheduleCloneDate(detailObj.getEventDate()));
            if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_EventDate").getAsString().trim())){
                txtDate.setText(moduleLabels.get(labelPrefix+"_EventDate").getAsString()+Html.fromHtml(detailObj.getEventDateItems()));
            }else{
                txtDate.setText(Html.fromHtml(detailObj.getEventDateItems()));
            }
        } else {
            txtDate.setVisibility(View.GONE);
        }
        // First pass: speaker detail or disabled "my show" hides the checkbox. Otherwise parents
        // show the parent icon in place of the checkbox, and other items show a checkbox tagged
        // with the position.
        if (forSpeakerDetail || !myshowEnabled) {
            chkMyShowList.setVisibility(View.GONE);
        } else {
            if (detailObj.isParent()) {
                view.findViewById(R.id.icn_parent).setVisibility(View.VISIBLE);
                view.findViewById(R.id.icn_parent).setTag(position);
                chkMyShowList.setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.icn_parent)
                        .setVisibility(View.INVISIBLE);
                chkMyShowList.setVisibility(View.VISIBLE);
                chkMyShowList.setOnClickListener(clickListener);
                chkMyShowList.setTag(position);
                // The checked state is set both ways because recycled views keep the previous
                // row's state.
                if (detailObj.isAddedToMyshow()) {
                    chkMyShowList.setChecked(true);
                } else {
                    chkMyShowList.setChecked(false);
                }
            }
        }
        // Second pass, overriding the first: with "my show" disabled, parents show only the icon;
        // global search hides both the icon and the checkbox; non-parents keep the space with
        // INVISIBLE.
        if (detailObj.isParent() && !myshowEnabled && !forSpeakerDetail) {
            view.findViewById(R.id.icn_parent).setVisibility(View.VISIBLE);
            chkMyShowList.setVisibility(View.INVISIBLE);
        } else if (forGlobalSearch) {
            view.findViewById(R.id.icn_parent).setVisibility(View.GONE);
            chkMyShowList.setVisibility(View.GONE);
        } else if (!detailObj.isParent() && !myshowEnabled && !forSpeakerDetail) {
            view.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
            chkMyShowList.setVisibility(View.INVISIBLE);
        }
        if (forSpeakerDetail) {
            // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
            view.findViewById(R.id.list_item).setBackgroundColor(-1);
        }

        // The room line shows the decoded eventSem, prefixed by the EventNumber label when that
        // label is not blank.
        if (TextUtils.isEmpty(detailObj.getEventSem())) {
            txtRoom.setVisibility(View.GONE);
        } else {
            txtRoom.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_EventNumber").getAsString().trim())){
                txtRoom.setText(moduleLabels.get(labelPrefix+"_EventNumber").getAsString()+Html.fromHtml(Uri.decode(detailObj.getEventSem())));
            }else{
                txtRoom.setText(Html.fromHtml(Uri.decode(detailObj.getEventSem())));
            }
        }
        if (TextUtils.isEmpty(detailObj.getSubName())) {
            txtSubName.setVisibility(View.GONE);
        } else {
            txtSubName.setVisibility(View.VISIBLE);
            txtSubName.setText(Html.fromHtml(Uri.decode(detailObj.getSubName())));
        }
        // On tablets outside speaker detail, each row is explicitly activated or deactivated, so
        // recycled views drop a stale highlight.
        if (!forSpeakerDetail && isTablet) {
            if (detailObj.getEventId() == selectedEventId) {
                TBUtils.setActivatedCompat(context, view, true);
            } else {
                TBUtils.setActivatedCompat(context, view, false);
            }
        }
        return view;
    }

    /**
     * Toggles membership based on the model flag. Removal starts an online delete, shows a toast,
     * clears the flag and deletes the local row. Addition logs a click count, then either opens
     * the conflict dialog or does the online insert, toast, flag and local add. Local state
     * changes right after execute() and does not wait for the response. Any exception is printed
     * and swallowed.
     */
    public final void updateMyShow(final ScheduleCloneModel detailObj,
            final CheckBox cb) {

        try {
            final ScheduleCloneDAOImpl dao = new ScheduleCloneDAOImpl(
                    context);

            // The module name goes into the toast text; it stays null for event types other than 3
            // to 6.
            String moduleName = null;
            if (detailObj.getEventType() == 3) {
                moduleName = TBConfiguration.getInstence(context)
                        .getAppConfig().getMyScheduleClone().getValue();
            }
            if (detailObj.getEventType() == 4) {
                moduleName = TBConfiguration.getInstence(context)
                        .getAppConfig().getMyScheduleSubClone().getValue();
            }
            if (detailObj.getEventType() == 5) {
                moduleName = TBConfiguration.getInstence(context)
                        .getAppConfig().getMyScheduleFive().getValue();
            }
            if (detailObj.getEventType() == 6) {
                moduleName = TBConfiguration.getInstence(context)
                        .getAppConfig().getMyScheduleSix().getValue();
            }
            if (detailObj.isAddedToMyshow()) {
                new SyncDeleteMyShowOnline(context, new GetRelData(
                        "tb_user_event_relation", ((TBApplication) context
                                .getApplicationContext()).getUserId_2(),
                        "event_id", detailObj.getEventId().toString()),
                        new ServiceInterface<String>() {

                            @Override
                            public void onComplete(String response) {
                                // An empty or "0" response makes the DAO store a "delete"
                                // operation for this event and user through insertOperation.
                                if (TextUtils.isEmpty(response)
                                        || "0".equals(response)) {
                                    dao.insertOperation(
                                            "tb_user_event_relation", "event_id",
                                            detailObj.getEventId().toString(), "delete",
                                            detailObj.getUserId().toString());
                                }
                            }
                        }).execute();
                TBToast.makeToast(context,
                        context.getString(R.string.remove_from_myschedule, moduleName),
                        "Removed", Toast.LENGTH_SHORT).show();

                detailObj.setAddedToMyshow(false);
                dao.delete(detailObj);
            } else {
                try {
                    // Each event type from 3 to 6 logs its own click-count code and label; other
                    // types log nothing, and failures do not stop the add.
                    if (detailObj.getEventType() == 3) {
                        new ClickCountDAOImpl(this.context)
                        .insertClickCount(240,
                                detailObj.getEventId(), "ScheduleClone AddMyShow");
                    }else if (detailObj.getEventType() == 4) {
                        new ClickCountDAOImpl(this.context)
                        .insertClickCount(241,
                                detailObj.getEventId(), "ScheduleSubClone AddMyShow");
                    }else if (detailObj.getEventType() == 5) {
                        new ClickCountDAOImpl(this.context)
                        .insertClickCount(243,
                                detailObj.getEventId(), "ScheduleFive AddMyShow");
                    }else if (detailObj.getEventType() == 6) {
                        new ClickCountDAOImpl(this.context)
                        .insertClickCount(244,
                                detailObj.getEventId(), "ScheduleSix AddMyShow");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On a conflict nothing is stored yet; the checkbox the tap already checked stays
                // checked until the dialog resolves.
                if (dao.hasTimeConflict(detailObj)) {
                    confirmAddWithConflict(detailObj, cb);
                } else {
                    new SyncInsertMyShowOnline(context, new GetRelData(
                            "tb_user_event_relation", ((TBApplication) context
                                    .getApplicationContext()).getUserId_2(),
                            "event_id", detailObj.getEventId().toString()),
                            new ServiceInterface<String>() {

                                @Override
                                public void onComplete(String response) {
                                    // As with removal, an empty or "0" response stores an "insert"
                                    // operation through insertOperation.
                                    if (TextUtils.isEmpty(response)
                                            || "0".equals(response)) {
                                        dao.insertOperation(
                                                "tb_user_event_relation", "event_id",
                                                detailObj.getEventId().toString(), "insert",
                                                detailObj.getUserId().toString());
                                    }
                                }
                            }).execute();
                    TBToast.makeToast(context,
                            context.getString(R.string.add_to_myschedule, moduleName),
                            "Added", Toast.LENGTH_SHORT).show();
                    detailObj.setAddedToMyshow(true);
                    dao.addToMySchedule(detailObj);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Key used for sections and header ids; in time mode it is the URL-decoded start time.
     */
    public final String getSectionKey(ScheduleCloneModel session) {
        if (groupByEventDate) {
            return session.getEventDate();
        } else {
            return Uri.decode(session.getStartTime());
        }
    }

    /**
     * Records each index whose key differs, ignoring case, from the key of the last section start,
     * and needs a non-empty list. Example: keys 9am, 9am, 10am, 10AM, 9am give [0, 2, 4]; "10AM"
     * matches "10am", and the later 9am starts a new section because only neighbours are compared.
     */
    public final int[] buildSectionPositions() {
        List<Integer> positions = new ArrayList<Integer>();
        String prev = getSectionKey(items.get(0));
        positions.add(0);
        String next;
        for (int i = 1; i < items.size(); i++) {
            next = getSectionKey(items.get(i));
            if (!next.equalsIgnoreCase(prev)) {
                positions.add(i);
                prev = next;
            }
        }

        int[] sectionPositions = new int[positions.size()];
        for (int i = 0; i < positions.size(); i++) {
            sectionPositions[i] = positions.get(i);
        }
        return sectionPositions;
    }

    public final String[] buildSectionTitles() {

        // Reads the sectionPositions field, so buildSectionPositions must have been assigned
        // first, as in the constructor and restore.
        String[] sectionTitles = new String[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            sectionTitles[i] = getSectionKey(items.get(sectionPositions[i]));
        }
        return sectionTitles;
    }

    /**
     * Asks before adding an event whose time conflicts. Yes repeats the online insert, toast, flag
     * and local add, then notifies HomeActivity. No or cancel unchecks the box. Any exception
     * while building the dialog is printed and ignored.
     */
    public final void confirmAddWithConflict(final ScheduleCloneModel detailObj,
            final CheckBox cb) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    context);

            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dialog.cancel() posts the cancel callback, so onCancel runs only
                            // after this handler has set the flag, and the box stays checked.
                            dialog.cancel();
                            final ScheduleCloneDAOImpl dao = new ScheduleCloneDAOImpl(
                                    context);
                            new SyncInsertMyShowOnline(context,
                                    new GetRelData("tb_user_event_relation",
                                            ((TBApplication) context
                                                    .getApplicationContext())
                                                    .getUserId_2(),
                                            "event_id", detailObj.getEventId()
                                                    .toString()),
                                    new ServiceInterface<String>() {

                                        @Override
                                        public void onComplete(String response) {
                                            if (TextUtils.isEmpty(response)
                                                    || "0".equals(response)) {
                                                dao.insertOperation(
                                                        "tb_user_event_relation", "event_id",
                                                        detailObj.getEventId().toString(),
                                                        "insert",
                                                        detailObj.getUserId().toString());
                                            }
                                        }
                                    }).execute();
                            // Same type-to-module-name mapping as updateMyShow, resolved here for
                            // the toast.
                            String moduleName = null;
                            if (detailObj.getEventType() == 3) {
                                moduleName = TBConfiguration.getInstence(context)
                                        .getAppConfig().getMyScheduleClone().getValue();
                            }
                            if (detailObj.getEventType() == 4) {
                                moduleName = TBConfiguration.getInstence(context)
                                        .getAppConfig().getMyScheduleSubClone().getValue();
                            }
                            if (detailObj.getEventType() == 5) {
                                moduleName = TBConfiguration.getInstence(context)
                                        .getAppConfig().getMyScheduleFive().getValue();
                            }
                            if (detailObj.getEventType() == 6) {
                                moduleName = TBConfiguration.getInstence(context)
                                        .getAppConfig().getMyScheduleSix().getValue();
                            }
                            TBToast.makeToast(
                                    context,
                                    context.getString(R.string.add_to_myschedule, moduleName),
                                    "Added", Toast.LENGTH_SHORT).show();
                            detailObj.setAddedToMyshow(true);
                            dao.addToMySchedule(detailObj);

                            if (context instanceof HomeActivity)
                                ((HomeActivity) context).onDetailDataChanged();

                        }
                    });
            alertDialogBuilder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Declining undoes the check the tap made, since nothing was stored.
                            if (cb.isChecked())
                                cb.setChecked(false);
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.setTitle("Confirm Action");
            alertDialog
                    .setMessage("The time for this event conflicts with an event already on your Schedule. Would you still like to add this event?");
            // Touching outside the dialog is blocked, so the checkbox cannot be left checked with
            // nothing saved. The back key can still cancel, which unchecks the box.
            alertDialog.setCanceledOnTouchOutside(false);
            // Runs for the back key and also after either button calls cancel(). The flag check
            // keeps a confirmed add checked.
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!detailObj.isAddedToMyshow())
                        cb.setChecked(false);
                }
            });
            // show it
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ////////Sticky List Adapter
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The holder pattern caches the header TextView in the view's tag, so recycled headers
        // skip findViewById.
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_header, parent, false);
            holder.headerText = (TextView) convertView
                    .findViewById(R.id.txt_list_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // In date mode the raw event date is formatted by TBDateUtils; in time mode the decoded
        // start time is used with only its am/pm suffix adjusted.
        if (groupByEventDate) {
            String date = TBDateUtils.formateDate(getSectionKey(items
                    .get(position)));
            holder.headerText.setText(date);
        } else {
            String date = getSectionKey(items.get(position));
            // Only the first matching variant is rewritten, with a space in front. Example:
            // "9:30am" becomes "9:30 AM" and "9:30PM" becomes "9:30 PM".
            if (date.contains("am")) {
                date = date.replaceAll("am", " AM");
            } else if (date.contains("AM")) {
                date = date.replaceAll("AM", " AM");
            }else if (date.contains("pm")) {
                date = date.replaceAll("pm", " PM");
            } else if (date.contains("PM")) {
                date = date.replaceAll("PM", " PM");
            }
            holder.headerText.setText(date);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with equal keys get equal ids and so share one sticky header.
        return getSectionKey(items.get(position)).hashCode();
    }

    /**
     * SectionIndexer methods
     */
    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped. Example with positions [0, 2, 4]: section 7 becomes 2
        // and returns 4, section -1 becomes 0 and returns 0.
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section start beyond position and returns the section before it. Example
        // with [0, 2, 4]: position 0 gives 0, 3 gives 1, and 5 falls through to 2.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    public int getSectionStart(int position) {
        // Start index of the section holding position, for example position 3 with [0, 2, 4] gives
        // 2.
        return getPositionForSection(getSectionForPosition(position));
    }

    @Override
    public Object[] getSections() {
        // Returns the field itself, not a copy.
        Logger.d(logTag, Arrays.toString(sectionTitles));
        return sectionTitles;
        
    }

    /**
     * Holds the header TextView for getHeaderView's recycling.
     */
    public class HeaderViewHolder {
        public TextView headerText;
    }

    // End Sticky List

    public void resetSelection() {
        // -1 matches no event id that getView compares against, unless an event really has that
        // id.
        this.selectedEventId = -1;
        notifyDataSetChanged();
    }

    public void restore(ArrayList<ScheduleCloneModel> itemsToAdd) {
        // Restoring without a flag groups by start time.
        restore(itemsToAdd, false);
    }

    public void restore(ArrayList<ScheduleCloneModel> itemsToAdd,
            boolean asEventDate) {
        // Takes the given list by reference. A non-empty list rebuilds positions before titles; an
        // empty one goes through clear().
        this.items = itemsToAdd;
        this.groupByEventDate = asEventDate;
        if (items != null && !items.isEmpty()
               ) {
            this.sectionPositions = buildSectionPositions();
            this.sectionTitles = buildSectionTitles();
            this.notifyDataSetChanged();
        } else {
            this.clear();
        }
    }

    public void setForSpeakerDetail(boolean forSpeakerDetail) {
        this.forSpeakerDetail = forSpeakerDetail;
    }

    public void setForGlobalSearch(boolean forGlobalSearch) {
        this.forGlobalSearch = forGlobalSearch;
    }

    /**
     * All four setters write the same myshowEnabled flag, so whichever is called last decides for
     * every row.
     */
    public void setMyshowCloneEnable(boolean myshowEnabled) {
        this.myshowEnabled = myshowEnabled;
    }
    public void setMyshowSubCloneEnable(boolean myshowEnabled) {
        this.myshowEnabled = myshowEnabled;
    }
    public void setMyshowFiveEnable(boolean myshowEnabled) {
        this.myshowEnabled = myshowEnabled;
    }
    public void setMyshowSixEnable(boolean myshowEnabled) {
        this.myshowEnabled = myshowEnabled;
    }


    public void setSelectedScheduleDetail(int eventId) {
        // Refreshing the rows moves the tablet highlight to the row with this event id.
        this.selectedEventId = eventId;
        notifyDataSetChanged();
    }
}

/*
 * Backs a sticky-header list of schedule events. Consecutive rows that share a start time, or a
 * date when isFullHeader is set, are grouped into sections, and those sections also feed
 * fast-scroll indexing. getView binds each ScheduleModel row and uses per-screen flags and app
 * configuration to decide which of the map, about, rate, switch-session and add-to-schedule
 * controls appear. Row, checkbox and map taps go through mClickListener, rate and switch-session
 * taps go through the adapter's own onClick, and both find the model from the position stored as
 * the view's tag. A checkbox tap passes the host's permission step before addToMySchedule syncs
 * the change with the server, the local store and the device calendar; tablets open screens as
 * fragments through a listener, phones as activities.
 */
package com.melmebex.schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.common.ui.MapItActivity;
import com.melmebex.common.ui.MapItContainerFragment;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.TBWebViewContainer;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.surveys.ScheduleSurveyActivity;
import com.melmebex.surveys.ScheduleSurveyContainerFragment;
import com.melmebex.surveys.ScheduleSurveysFragment;
import com.melmebex.surveys.SurveyDAOImpl;
import com.melmebex.surveys.SurveyFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves as list adapter, sticky header source and section indexer at once. Apart from the
 * constructor, only restore and clear rebuild the section arrays, so a change to mItems or
 * isFullHeader must go through restore before the indexer methods are used again.
 */
public class ScheduleListAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer, View.OnClickListener {
    public final String TAG = ScheduleListAdapter.class.getName();
    public LayoutInflater inflater;
    /**
     * Holds the very list passed to the constructor or restore rather than a copy of it, so clear
     * empties the caller's list too.
     */
    public ArrayList<ScheduleModel> mItems;
    public Context mContext;
    /**
     * Position of the first row of each section, ascending and starting at 0. It stays null when
     * the constructor receives a null or empty list.
     */
    public int[] sectionIndices;
    /**
     * Header text of each section, one entry per entry of sectionIndices, returned by getSections
     * for the fast-scroll index.
     */
    public String[] sectionsLetters;
    /**
     * When true, rows are grouped and headed by event date; otherwise they are grouped by decoded
     * start time.
     */
    public boolean isFullHeader = false;
    /**
     * Event id of the row drawn activated on tablets. A row tap sets it, and resetSelection sets
     * it to -1.
     */
    public int currentEventId = 0;
    public ScheduleListFragment.OnScheduleInteractionListener mFragmentInteractionListener;
    public boolean isTablet = false;
    /**
     * Only assigned on tablets, by casting the context, and used only to open the switch-session
     * page.
     */
    public OnFragmentInteractionListener fragListener;
    public View.OnClickListener mClickListener;
    /**
     * Last clicked add-to-schedule checkbox, kept so grantedPermission can act on it after the
     * permission step returns.
     */
    public View mView;
    /**
     * Label texts that getView and the click handlers read by key for the map button, event
     * number, room and survey screens.
     */
    public JsonObject jsonreturnObject;
    /**
     * Set for a speaker's session list. It hides the switch-session button, the checkbox and the
     * map button of non-parent rows, prefixes dates, forces a white background and skips the
     * tablet highlight.
     */
    public boolean isForSpeakerDetail = false;
    /**
     * When false, the add-to-schedule checkbox is left as blank space, or as the parent icon on
     * parent rows.
     */
    public boolean isMyshowEnable = true;
    /**
     * Set for search results. It prefixes dates, hides both the checkbox and the parent icon, and
     * skips the full-capacity highlight.
     */
    public boolean isForGlobalSearch=false;

    /**
     * Captures the context, builds sections from a non-empty list, loads labels and creates the
     * shared click listener. On tablets the context must implement OnFragmentInteractionListener
     * or the cast below throws.
     */
    public ScheduleListAdapter(Context context, ArrayList<ScheduleModel> list,
                               ScheduleListFragment.OnScheduleInteractionListener listener) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.mItems = list;
        this.mContext = context;
        this.isTablet = TBUtils.isTablet(mContext);
        this.mFragmentInteractionListener = listener;
        if (isTablet) {
            fragListener = (OnFragmentInteractionListener) mContext;
        }
        // isForSpeakerDetail still holds its default false here, since its setter can only be
        // called after construction.
        if (mItems != null && !mItems.isEmpty() && !isForSpeakerDetail) {
            sectionIndices = getSectionIndices();
            sectionsLetters = getStartingLetters();
        }


        // Passes the four label keys that this adapter later reads with get(...).getAsString() as
        // a default object to the configuration lookup.
        JsonObject jsonDefaultObject = new JsonObject();
        jsonDefaultObject.addProperty("Schedule_MapIt", "");
        jsonDefaultObject.addProperty("Schedule_EventNumber", "");
        jsonDefaultObject.addProperty("Schedule_RoomNumber", "");
        jsonDefaultObject.addProperty("Schedule_Surveys", "");
        jsonreturnObject = TBConfiguration.getInstence(mContext.getApplicationContext()).getModuleLabels(jsonDefaultObject);

        // Shared listener for rows, checkboxes and the map button. The branches are tested in this
        // order because CheckBox is itself a TextView and would otherwise be handled as a map tap.
        mClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v instanceof LinearLayout) {
                    Logger.d(TAG, "Clicked on Position " + v.getTag());
                    // getView tags every row with its Integer position, and that tag selects the
                    // model here.
                    if (v.getTag() instanceof Integer) {
                        ScheduleModel scheduleModel = mItems.get(Integer
                                .parseInt(v.getTag().toString()));
                        // Storing the id and refreshing lets getView draw this row as activated on
                        // tablets on the next bind.
                        currentEventId = scheduleModel.getEventId();
                        Logger.d(TAG, "Ecvent Id" + currentEventId);
                        notifyDataSetChanged();
                        if (mFragmentInteractionListener != null) {
                            ScheduleDetail detailFragment = new ScheduleDetail();
                            Bundle bundle = new Bundle();
                            // The model is handed on twice: in a static field of
                            // ScheduleDetailFragment and as JSON in the fragment's arguments.
                            ScheduleDetailFragment.scheduleModel = scheduleModel;
                            bundle.putString("arg_detail", new Gson().toJson(scheduleModel));
                            detailFragment.setArguments(bundle);
                            // The first argument passed to the listener is the model's isParent
                            // value.
                            if (scheduleModel.isParent()) {
                                mFragmentInteractionListener.onFragmentInteraction(
                                        true, scheduleModel, detailFragment);
                            } else {
                                mFragmentInteractionListener
                                        .onFragmentInteraction(false,
                                                scheduleModel, detailFragment);
                            }
                        }
                        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } else if (v instanceof CheckBox) {
                    // When onPermissionRequest returns false, nothing more happens here. mView
                    // lets the public grantedPermission act on this checkbox later.
                    mView = v;
                    if (mFragmentInteractionListener.onPermissionRequest()) {
                        Logger.d(TAG, "Check Box clicked " + v.getTag());
                        grantedPermission();
                    }
                } else if (v instanceof TextView) {
                    // Only the map button reaches this branch. The rate and switch-session buttons
                    // use the adapter's own onClick, and the About button has a listener of its
                    // own.
                    ScheduleModel scheduleModel = mItems
                            .get(Integer.parseInt(v.getTag().toString()));

                    // The click is logged with a code chosen by whether the event type is 1. Any
                    // failure while logging is printed and does not stop the map from opening.
                    try {
                        if (scheduleModel.getEventType() == 1) {
                            ClickCountDAOImpl mClickCountDAOImpl = new ClickCountDAOImpl(mContext.getApplicationContext());
                            mClickCountDAOImpl.insertClickCount(54, scheduleModel.getEventId(), "MapIt");
                        } else {
                            ClickCountDAOImpl mClickCountDAOImpl = new ClickCountDAOImpl(mContext.getApplicationContext());
                            mClickCountDAOImpl.insertClickCount(57, scheduleModel.getEventId(), "MapIt");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    ScheduleModel eventModel = mItems.get(Integer.parseInt(v.getTag().toString()));
                    ScheduleDetailFragment.scheduleModel = eventModel;
                    Logger.d(TAG, "MapIt clicked for Position " + v.getTag());
                    if (mFragmentInteractionListener != null) {
                        // Tablets open the map as a fragment through the listener, with can_back
                        // false. Phones start MapItActivity with the same decoded values and
                        // title.
                        if (isTablet) {
                            MapItContainerFragment fragment = new MapItContainerFragment();
                            Bundle bundle = new Bundle();
                            // Floor plan, address, room and name are each passed through
                            // Uri.decode, as model text is wherever this adapter shows it.
                            bundle.putString("floorplan_name", Uri.decode(eventModel.getFloorplanName()));
                            bundle.putString("EVENT_MAPIT_NAME", Uri.decode(eventModel.getEvent_mapit_address()));
                            bundle.putString("BOOTH_LOCATION", Uri.decode(eventModel.getRoom()));
                            bundle.putString("BOOTH_NAME", Uri.decode(eventModel.getName()));
                            bundle.putString("arg_detail", new Gson().toJson(eventModel));
                            bundle.putSerializable("MAPIT_TYPE", DatabaseHandler.CSVTYPE.SCHEDULE);
                            bundle.putBoolean("can_back", false);
                            bundle.putString("MAPIT_TITLE", jsonreturnObject.get("Schedule_MapIt").getAsString());
                            fragment.setArguments(bundle);
                            mFragmentInteractionListener
                                    .onFragmentInteraction(false, eventModel,
                                            fragment);

                        } else {
                            Intent intent = new Intent(mContext, MapItActivity.class);
                            intent.putExtra("floorplan_name", Uri.decode(eventModel.getFloorplanName()));
                            intent.putExtra("EVENT_MAPIT_NAME", Uri.decode(eventModel.getEvent_mapit_address()));
                            intent.putExtra("BOOTH_LOCATION", Uri.decode(eventModel.getRoom()));
                            intent.putExtra("BOOTH_NAME", Uri.decode(eventModel.getName()));
                            intent.putExtra("arg_detail", new Gson().toJson(eventModel));
                            intent.putExtra("MAPIT_TYPE", DatabaseHandler.CSVTYPE.SCHEDULE);
                            intent.putExtra(Intent.EXTRA_TITLE, jsonreturnObject.get("Schedule_MapIt").getAsString());
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        };
    }

    /**
     * Empties the sections and the shared list. The arrays are set to length zero rather than
     * null, so getSectionForPosition and getSections still have arrays to read.
     */
    public void clear() {
        sectionIndices = new int[0];
        sectionsLetters = new String[0];
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is replaced or reordered.
        return position;
    }

    /**
     * Rows whose header strings are equal get the same id, so the sticky list draws one header per
     * run. For example, every row whose start time reads 9:00am shares the hash of 9:00am.
     */
    @Override
    public long getHeaderId(int position) {
        // return the header for the item
        return getSectionHeader(mItems.get(position)).hashCode();
    }


    /**
     * Reuses the holder stored in the tag of a recycled header view, inflating a new header only
     * when none is given.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_header, parent, false);
            holder.text1 = (TextView) convertView
                    .findViewById(R.id.txt_list_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Date headers go through TBDateUtils.formateDate. Time headers only get a space inserted
        // before the meridiem.
        if (isFullHeader) {
            holder.text1.setText(TBDateUtils.formateDate(getSectionHeader(mItems
                    .get(position))));
        } else {
            String time = getSectionHeader(mItems
                    .get(position));
            // Only the first matching form is rewritten, so 9:00am becomes 9:00 AM and 2:30PM
            // becomes 2:30 PM. A time without am or pm is shown unchanged.
            if (time.contains("am")) {
                time = time.replaceAll("am", " AM");
            } else if (time.contains("AM")) {
                time = time.replaceAll("AM", " AM");
            } else if (time.contains("pm")) {
                time = time.replaceAll("pm", " PM");
            } else if (time.contains("PM")) {
                time = time.replaceAll("PM", " PM");
            }

            holder.text1.setText(time);
        }

        return convertView;
    }

    /**
     * Clamps an out-of-range section to the first or last section before reading its start. With
     * starts [0, 3, 7], section 9 returns 7 and section -2 returns 0.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    /**
     * Looks for the first section that starts after the position and answers the one before it.
     * With starts [0, 3, 7], position 5 stops at 7 and returns 1, and position 8 matches nothing
     * and falls through to the last section, 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    /**
     * Maps a position to the first row of its section. With starts [0, 3, 7], position 5 maps to
     * section 1 and so to row 3.
     */
    public int getSectionStart(int position) {
        return getPositionForSection(getSectionForPosition(position));
    }

    /**
     * The section labels are the full header strings, such as a start time, not single letters.
     */
    @Override
    public Object[] getSections() {
        Logger.d(TAG, Arrays.toString(sectionsLetters));
        return sectionsLetters;
    }

    /**
     * Single source of grouping keys for headers, header ids and sections. Time keys are
     * URL-decoded, while dates are used as stored.
     */
    private String getSectionHeader(ScheduleModel item) {
        return isFullHeader ? item.getEventDate() : Uri.decode(item.getStartTime());
    }

    /**
     * Requires a non-empty mItems, as item 0 is read first. A row starts a new section when its
     * key differs from the previous section's key, ignoring case, so the keys 9:00am, 9:00AM,
     * 10:00am give [0, 2].
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String lastItem = getSectionHeader(mItems.get(0));
        sectionIndices.add(0);
        for (int i = 1; i < mItems.size(); i++) {
            String listItem = getSectionHeader(mItems.get(i));
            if (!listItem.equalsIgnoreCase(lastItem)) {
                sectionIndices.add(i);
                lastItem = listItem;
            }
        }
        // Unboxes the list into the int array that the indexer methods use.
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Must run after sectionIndices is set, since it reads the key of each section's first row.
     */
    private String[] getStartingLetters() {
        String[] res = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            String listItem = getSectionHeader(mItems.get(sectionIndices[i]));
            res[i] = listItem;
        }
        return res;
    }

    /**
     * Reuses convertView, so each control keeps the visibility, text and listener of the row last
     * bound to it until a branch below sets it again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.schedule_list_item, null);
        }
        final TextView txtName = (TextView) v
                .findViewById(R.id.txt_name);
        TextView txtDate = (TextView) v
                .findViewById(R.id.txt_schedule_date);
        TextView txtRoom = (TextView) v
                .findViewById(R.id.txt_schedule_room);
        TextView txtEventSem = (TextView) v.findViewById(R.id.txt_event_room);
        TextView txtLocation = (TextView) v
                .findViewById(R.id.txt_schedule_location);
        CheckBox chkAddToMySchedule = (CheckBox) v
                .findViewById(R.id.check_add_toschedule);
        TextView rtnMapIt = (TextView) v
                .findViewById(R.id.btn_event_mapit);
        final Button mBtnRateIt = (Button) v.findViewById(R.id.btn_rate_it);
        Button mBtnSwitchSession = (Button) v.findViewById(R.id.btn_switch_session);


        // The position tag set on the row and on its controls is how both click listeners find
        // this model again.
        final ScheduleModel scheduleModel = mItems.get(position);
        v.setTag(position);
        v.setOnClickListener(mClickListener);

        // Switch Session appears only for events whose type is not 2 and whose custom4 is set,
        // outside the speaker list, when the stored login type is not NoLogin.
        if (scheduleModel.getEventType() != 2 &&
                !isForSpeakerDetail &&
                !TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", mContext).equals("NoLogin")
                && !TextUtils.isEmpty(scheduleModel.getCustom4())) {

            mBtnSwitchSession.setVisibility(View.VISIBLE);
            mBtnSwitchSession.setOnClickListener(this);
            mBtnSwitchSession.setTag(position);
        } else {
            mBtnSwitchSession.setVisibility(View.GONE);
        }



        // On parent rows the map slot is reused as an About button that opens the long
        // description, with its HTML stripped, in a dialog. An empty description hides the button.
        if (scheduleModel.isParent()) {
            final String desc = Html.fromHtml(scheduleModel.getLongDesc()).toString();
            if (!TextUtils.isEmpty(desc)) {
                rtnMapIt.setVisibility(View.VISIBLE);
                rtnMapIt.setText("About");
                rtnMapIt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.about_icon, 0, 0);
                rtnMapIt.setTag(position);
                rtnMapIt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TBDialog.show((FragmentActivity) mContext, desc, "About Event");
                    }
                });
            } else {
                rtnMapIt.setVisibility(View.GONE);
            }
        } else {
            if (isForSpeakerDetail) {
                rtnMapIt.setVisibility(View.GONE);
            } else {
                // The map button needs a floor plan name or a map-it address; when both are empty
                // it is hidden.
                if (TextUtils.isEmpty(scheduleModel
                        .getFloorplanName()) && TextUtils.isEmpty(scheduleModel.getEvent_mapit_address())) {
                    rtnMapIt.setVisibility(View.GONE);
                } else {
                    rtnMapIt.setVisibility(View.VISIBLE);
                    rtnMapIt.setTag(position);
                    rtnMapIt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.map_it_icn, 0, 0);
                    // The text starts as a single space and is replaced by the configured map
                    // label when that label is not empty.
                    rtnMapIt.setText(" ");
                    if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_MapIt").getAsString())) {
                        rtnMapIt.setText(jsonreturnObject.get("Schedule_MapIt").getAsString());
                    }
                    rtnMapIt.setOnClickListener(mClickListener);
                }
            }
        }

        // Rate It needs session surveys set to 1, the Rate It feature active, a non-parent row,
        // and either a survey stored for the event id or a survey URL. A new SurveyDAOImpl is
        // created on every bind.
        SurveyDAOImpl mSurveyDAOImpl = new SurveyDAOImpl(mContext);
        if (TBConfiguration.getInstence(mContext).getAppConfig().getSessionSurvey() != null && TBConfiguration.getInstence(mContext).getAppConfig().getSessionSurvey().equals("1")
                && TBConfiguration.getInstence(mContext.getApplicationContext()).getAppConfig().getSchedule_RateIt().getIs_active() == 1
                && !scheduleModel.isParent() &&
                (mSurveyDAOImpl.hasSurvey(scheduleModel.getEventId().toString())
                        || !TextUtils.isEmpty(scheduleModel.getSurvey_url()))) {
            mBtnRateIt.setVisibility(View.VISIBLE);
            mBtnRateIt.setText(TBConfiguration.getInstence(mContext.getApplicationContext()).getAppConfig().getSchedule_RateIt().getValue());
            mBtnRateIt.setOnClickListener(this);
            mBtnRateIt.setTag(position);
        } else {
            mBtnRateIt.setVisibility(View.GONE);
        }

        txtName.setText(Html.fromHtml(Uri.decode(scheduleModel.getName())));
        // Search and speaker lists prefix the formatted date, giving "<date> | 9:00am - 10:00am".
        // Other lists show only the time range, since their headers already group the rows.
        txtDate.setText(Html.fromHtml(isForGlobalSearch || isForSpeakerDetail ?
                Uri.decode(TBDateUtils.formateDate(scheduleModel.getEventDate()) + " | " + scheduleModel.getStartTime()
                        + " - " + scheduleModel.getEndTime()) :
                Uri.decode(scheduleModel.getStartTime() + " - " + scheduleModel.getEndTime())));

        // On speaker lists the checkbox is hidden. With saving enabled it appears only for rows
        // with custom2 set or of type 2, and parent rows show the parent icon in its place.
        if (isForSpeakerDetail) {
            chkAddToMySchedule.setVisibility(View.GONE);
        } else if (isMyshowEnable) {
            if (!TextUtils
                    .isEmpty(scheduleModel.getCustom2())
                    || scheduleModel.getEventType() == 2) {
                if (scheduleModel.isParent()) {
                    // INVISIBLE rather than GONE keeps the checkbox's space, so parent rows line
                    // up with rows that show one.
                    chkAddToMySchedule.setVisibility(View.INVISIBLE);
                    v.findViewById(R.id.icn_parent).setVisibility(
                            View.VISIBLE);
                } else {
                    v.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
                    chkAddToMySchedule.setVisibility(View.VISIBLE);
                    chkAddToMySchedule.setOnClickListener(mClickListener);
                    chkAddToMySchedule.setTag(position);
                    // The tick is set from isAddedToMyshow on every bind, so a recycled checkbox
                    // does not keep another row's tick.
                    if (scheduleModel.isAddedToMyshow()) {
                        chkAddToMySchedule.setChecked(true);
                    } else {
                        chkAddToMySchedule.setChecked(false);
                    }
                }
            } else {
                chkAddToMySchedule.setVisibility(View.GONE);
                if (!scheduleModel.isParent()) {
                    v.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
                }
            }

        } else {
            chkAddToMySchedule.setVisibility(View.GONE);
        }

        // Runs after the block above and overrides it. With saving off, parent rows show their
        // icon and other rows leave blank space. Global search hides both whenever the first
        // branch does not match, even with saving enabled.
        if (scheduleModel.isParent() && !isMyshowEnable && !isForSpeakerDetail) {// for display event header value
            v.findViewById(R.id.icn_parent).setVisibility(View.VISIBLE);
            chkAddToMySchedule.setVisibility(View.INVISIBLE);
        } else if(isForGlobalSearch){
            v.findViewById(R.id.icn_parent).setVisibility(View.GONE);
            chkAddToMySchedule.setVisibility(View.GONE);
        }else if (!scheduleModel.isParent() && !isMyshowEnable && !isForSpeakerDetail) {// for hide event header value when not set
            v.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
            chkAddToMySchedule.setVisibility(View.INVISIBLE);
        }

        if (isForSpeakerDetail) {
            // Speaker lists force a white row background.
            v.findViewById(R.id.list_item).setBackgroundColor(Color.WHITE);
        }

        // Room, event number and location are each hidden when empty. Room and event number are
        // prefixed with their configured label when that label's trimmed text is not empty.
        if (TextUtils.isEmpty(scheduleModel.getRoom())) {
            txtRoom.setVisibility(View.GONE);
        } else {
            txtRoom.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_RoomNumber").getAsString().trim())) {
                txtRoom.setText(TextUtils.concat(jsonreturnObject.get("Schedule_RoomNumber").getAsString(), Html.fromHtml(Uri.decode(scheduleModel.getRoom()))));
            } else {
                txtRoom.setText(Html.fromHtml(Uri.decode(scheduleModel.getRoom())));
            }

        }

        if (TextUtils.isEmpty(scheduleModel.getEventSem())) {
            txtEventSem.setVisibility(View.GONE);
        } else {
            txtEventSem.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_EventNumber").getAsString().trim())) {
                txtEventSem.setText(TextUtils.concat(jsonreturnObject.get("Schedule_EventNumber").getAsString(), Html.fromHtml(Uri.decode(scheduleModel.getEventSem()))));
            } else {
                txtEventSem.setText(Html.fromHtml(Uri.decode(scheduleModel.getEventSem())));
            }
        }

        if (TextUtils.isEmpty(scheduleModel.getLocation())) {
            txtLocation.setVisibility(View.GONE);
        } else {
            txtLocation.setVisibility(View.VISIBLE);
            txtLocation.setText(Html.fromHtml(Uri.decode(scheduleModel.getLocation())));
        }


        // On tablets, outside the speaker list, the row whose event id matches currentEventId is
        // drawn activated and all other rows are not.
        if (!isForSpeakerDetail) {
            if (isTablet) {
                if (scheduleModel.getEventId() == currentEventId) {
                    TBUtils.setActivatedCompat(mContext, v, true);
                } else {
                    TBUtils.setActivatedCompat(mContext, v, false);
                }
            }
        }

        // Full sessions/posters are shown as activated when the capacity feature is on
        if (!TextUtils
                .isEmpty(scheduleModel.getCapacity())) {
            // A row counts as full when its capacity is the string 0 and the capacity feature of
            // its type is active: the poster feature for type 2, the schedule feature for type 1.
            // Whenever a capacity is set, this result replaces any tablet selection set above.
            if (!isForGlobalSearch&&((scheduleModel.getEventType() == 2
                    && scheduleModel.getCapacity().equals("0")
                    && TBConfiguration.getInstence(mContext)
                    .getAppConfig().getPosterCapacityFeature().getIs_active().equals("1"))
                    || (scheduleModel.getEventType() == 1
                    && scheduleModel.getCapacity().equals("0")
                    && TBConfiguration.getInstence(mContext)
                    .getAppConfig().getScheduleCapacityFeature().getIs_active().equals("1")))) {
                TBUtils.setActivatedCompat(mContext, v, true);

            } else {
                TBUtils.setActivatedCompat(mContext, v, false);

            }
        } else if (!isTablet) {
            // Without a capacity value, phones clear the activated state, while tablets keep the
            // selection set above.
            TBUtils.setActivatedCompat(mContext, v, false);
        }
        return v;
    }

    /**
     * Caches the header's TextView in the view's tag so a recycled header needs no new lookup.
     */
    public class HeaderViewHolder {
        public TextView text1;
    }

    /**
     * -1 matches no row unless an event has that id, so the tablet highlight disappears on the
     * next bind.
     */
    public void resetSelection() {
        currentEventId = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and groups it by start time.
     */
    public void restore(ArrayList<ScheduleModel> list) {
        restore(list, false);
    }

    /**
     * isFullHeader is assigned before the sections are computed because getSectionHeader reads it.
     * An empty list goes through clear instead, and later edits to the kept list need another
     * restore to refresh the sections.
     */
    public void restore(final ArrayList<ScheduleModel> list, boolean isFullHeader) {
        this.mItems = list;
        this.isFullHeader = isFullHeader;
        if (mItems != null && !mItems.isEmpty()) {
            this.sectionIndices = getSectionIndices();
            this.sectionsLetters = getStartingLetters();
            notifyDataSetChanged();
        } else {
            clear();
        }
    }

    /**
     * Chooses between remove and add by the model's isAddedToMyshow flag, not by the checkbox,
     * which the click has already flipped. A removal updates local data at once. An add first
     * checks for a time overlap and then syncs, adding locally either at once or only after the
     * server reports success, depending on capacity.
     */
    private void addToMySchedule(final ScheduleModel scheduleModel, final CheckBox mCheckBox) {
        try {
            // The DAO is final so that the server callbacks below can use it after this method has
            // returned.
            final ScheduleDAOImpl mScheduleDAOImpl = new ScheduleDAOImpl(mContext);

            if (scheduleModel.isAddedToMyshow()) {
                // The calendar entry is removed only when calendar sync is on, the
                // CalendarPermissionDeny preference is false, and both calendar permissions are
                // granted.
                if (TBUtils.getPreferences("settingAddToCalendar", true, mContext.getApplicationContext()) &&
                        !TBUtils.getPreferences("CalendarPermissionDeny", false, mContext)
                        && ContextCompat.checkSelfPermission(mContext,
                        android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(mContext,
                                android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    TBDateUtils.removefromCalendar(mContext, scheduleModel);
                }
                (new SyncDeleteMyShowOnline(mContext,
                        new GetRelData("tb_user_event_relation", ((TBApplication) mContext.getApplicationContext()).getUserId_2(),
                                "event_id", scheduleModel.getEventId().toString()), new ServiceInterface<String>() {
                    @Override
                    public void onComplete(String result) {
                        // Queue the delete for a later sync when the server call failed
                        if (TextUtils.isEmpty(result) || "0".equals(result)) {
                            mScheduleDAOImpl.insertOperation("tb_user_event_relation", "event_id",
                                    scheduleModel.getEventId().toString(), "delete", scheduleModel.getUserId().toString());
                        }
                    }
                })).execute();

                // The local removal does not wait for the server: the toast, the flag and the
                // stored row change right after the request starts, whatever the callback later
                // reports.
                TBToast.makeToast(mContext, mContext.getString(R.string.remove_from_myschedule, TBConfiguration.getInstence(mContext).getAppConfig().getMySchedule().getValue())
                        ,
                        "Removed", Toast.LENGTH_SHORT).show();
                scheduleModel.setAddedToMyshow(false);
                mScheduleDAOImpl.delete(scheduleModel);
            } else {
                // Each add attempt is logged with a code chosen by event type before the overlap
                // check, so an overlap the user then declines is still counted.
                if (scheduleModel.getEventType() == 1) {
                    ClickCountDAOImpl mClickCountDAOImpl = new ClickCountDAOImpl(mContext.getApplicationContext());
                    mClickCountDAOImpl.insertClickCount(239, scheduleModel.getEventId(), "Schedule AddMyShow");
                } else {
                    ClickCountDAOImpl mClickCountDAOImpl = new ClickCountDAOImpl(mContext.getApplicationContext());
                    mClickCountDAOImpl.insertClickCount(242, scheduleModel.getEventId(), "Poster AddMyShow");
                }


                // On an overlap the whole add is handed to showOverlapDialog, and nothing is
                // synced or saved unless the user confirms.
                if (mScheduleDAOImpl.checkSessionTimeOverlap(scheduleModel)) {
                    showOverlapDialog(scheduleModel, mCheckBox);
                } else {
                    (new SyncInsertMyShowOnline(mContext,
                            new GetRelData("tb_user_event_relation", ((TBApplication) mContext.getApplicationContext()).getUserId_2(),
                                    "event_id", scheduleModel.getEventId().toString()), new ServiceInterface<String>() {
                        @Override
                        public void onComplete(String result) {
                            // Server result codes: empty or "0" means the call failed and an
                            // "insert" is queued for later. "2" means the time slot is already
                            // booked, so the checkbox is unticked and a local add is undone. Any
                            // other value is success.
                            if (TextUtils.isEmpty(result) || "0".equals(result)) {
                                mScheduleDAOImpl.insertOperation("tb_user_event_relation",
                                        "event_id", scheduleModel.getEventId().toString(), "insert", scheduleModel.getUserId().toString());
                            } else if (!TextUtils.isEmpty(result) && "2".equals(result)) {
                                TBDialog.show((FragmentActivity) mContext,
                                        mContext.getString(R.string.timeBooked_popup));
                                if (mCheckBox.isChecked()) {
                                    mCheckBox.setChecked(false);
                                }
                                // Reverses only an add already made before this reply, which
                                // happens outside the capacity case.
                                undoLocalAdd(scheduleModel, mScheduleDAOImpl);

                            } else {
                                // Under capacity limits the local add waits for this success, so a
                                // queued or refused insert leaves the event unmarked and out of
                                // the local schedule.
                                if ((!TextUtils
                                        .isEmpty(scheduleModel.getCapacity())
                                        && scheduleModel.getEventType() == 2 && TBConfiguration.getInstence(mContext)
                                        .getAppConfig().getPosterCapacityFeature().getIs_active().equals("1"))
                                        || (!TextUtils.isEmpty(scheduleModel.getCapacity()) && scheduleModel.getEventType() == 1 && TBConfiguration.getInstence(mContext)
                                        .getAppConfig().getScheduleCapacityFeature().getIs_active().equals("1"))) {
                                    if (TBUtils.getPreferences("settingAddToCalendar", true, mContext)) {
                                        TBDateUtils.insertToCalendar(mContext, scheduleModel);
                                    }
                                    TBToast.makeToast(mContext, mContext.getString(R.string.add_to_myschedule, TBConfiguration.getInstence(mContext).getAppConfig().getMySchedule().getValue())
                                            ,
                                            "Added", Toast.LENGTH_SHORT).show();
                                    scheduleModel.setAddedToMyshow(true);

                                    mScheduleDAOImpl.addEventToMySchedule(scheduleModel);
                                }
                            }
                        }
                    })).execute();


                    // When the capacity feature does not apply, the event is added locally at
                    // once, without waiting for the server. This condition is meant to be the
                    // opposite of the one in the callback above, but the two are not exact
                    // opposites. For an event of another type with a capacity set, neither
                    // condition holds, so it is not added locally.
                    if (TextUtils
                            .isEmpty(scheduleModel.getCapacity())
                            || (scheduleModel.getEventType() == 2 && !TBConfiguration.getInstence(mContext)
                            .getAppConfig().getPosterCapacityFeature().getIs_active().equals("1"))
                            || (scheduleModel.getEventType() == 1 && !TBConfiguration.getInstence(mContext)
                            .getAppConfig().getScheduleCapacityFeature().getIs_active().equals("1"))) {
                        if (TBUtils.getPreferences("settingAddToCalendar", true, mContext)) {
                            TBDateUtils.insertToCalendar(mContext, scheduleModel);
                        }
                        TBToast.makeToast(mContext, mContext.getString(R.string.add_to_myschedule, TBConfiguration.getInstence(mContext).getAppConfig().getMySchedule().getValue())
                                ,
                                "Added", Toast.LENGTH_SHORT).show();
                        scheduleModel.setAddedToMyshow(true);

                        mScheduleDAOImpl.addEventToMySchedule(scheduleModel);
                    }

                }
            }

        } catch (Exception e) {
            // Any exception in the flow is printed and swallowed, and the checkbox is left as the
            // click set it.
            e.printStackTrace();
        }
    }

    /**
     * Undoes the local add of an event the server found booked: its calendar entry, with the same
     * checks as a removal, its mark and its stored row. An event not added locally is left as it is.
     */
    private void undoLocalAdd(ScheduleModel scheduleModel, ScheduleDAOImpl mScheduleDAOImpl) {
        if (scheduleModel.isAddedToMyshow()) {
            if (TBUtils.getPreferences("settingAddToCalendar", true, mContext.getApplicationContext()) &&
                    !TBUtils.getPreferences("CalendarPermissionDeny", false, mContext)
                    && ContextCompat.checkSelfPermission(mContext,
                    android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(mContext,
                            android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                TBDateUtils.removefromCalendar(mContext, scheduleModel);
            }
            scheduleModel.setAddedToMyshow(false);
            mScheduleDAOImpl.delete(scheduleModel);
        }
    }

    /**
     * Asks whether to keep an event whose time conflicts with one already on the schedule. Yes
     * runs the same insert flow as addToMySchedule. No, or back (which cancels the dialog), unticks
     * the checkbox. Tapping outside the dialog does not dismiss it.
     */
    private void showOverlapDialog(final ScheduleModel scheduleModel, final CheckBox mCheckBox) {
        try {
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);

            mAlertDialog.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            final ScheduleDAOImpl mScheduleDAOImpl = new ScheduleDAOImpl(mContext);

                            (new SyncInsertMyShowOnline(mContext,
                                    new GetRelData("tb_user_event_relation", ((TBApplication) mContext.getApplicationContext()).getUserId_2(),
                                            "event_id", scheduleModel.getEventId().toString()), new ServiceInterface<String>() {
                                @Override
                                public void onComplete(String result) {
                                    if (TextUtils.isEmpty(result) || "0".equals(result)) {
                                        mScheduleDAOImpl.insertOperation("tb_user_event_relation",
                                                "event_id", scheduleModel.getEventId().toString(), "insert", scheduleModel.getUserId().toString());
                                    } else if (!TextUtils.isEmpty(result) && "2".equals(result)) {
                                        TBDialog.show((FragmentActivity) mContext,
                                                mContext.getString(R.string.timeBooked_popup));
                                        if (mCheckBox.isChecked()) {
                                            mCheckBox.setChecked(false);
                                        }
                                        undoLocalAdd(scheduleModel, mScheduleDAOImpl);

                                    } else {
                                        if ((!TextUtils
                                                .isEmpty(scheduleModel.getCapacity())
                                                && scheduleModel.getEventType() == 2 && TBConfiguration.getInstence(mContext)
                                                .getAppConfig().getPosterCapacityFeature().getIs_active().equals("1"))
                                                || (!TextUtils.isEmpty(scheduleModel.getCapacity()) && scheduleModel.getEventType() == 1 && TBConfiguration.getInstence(mContext)
                                                .getAppConfig().getScheduleCapacityFeature().getIs_active().equals("1"))) {
                                            if (TBUtils.getPreferences("settingAddToCalendar", true, mContext)) {
                                                TBDateUtils.insertToCalendar(mContext, scheduleModel);
                                            }
                                            TBToast.makeToast(mContext, mContext.getString(R.string.add_to_myschedule, TBConfiguration.getInstence(mContext).getAppConfig().getMySchedule().getValue())
                                                    ,
                                                    "Added", Toast.LENGTH_SHORT).show();
                                            scheduleModel.setAddedToMyshow(true);

                                            mScheduleDAOImpl.addEventToMySchedule(scheduleModel);
                                        }
                                    }
                                }
                            })).execute();


                            // A capacity-limited event is not added here; the callback above adds
                            // it once the server reports success.
                            if (TextUtils
                                    .isEmpty(scheduleModel.getCapacity())
                                    || (scheduleModel.getEventType() == 2 && !TBConfiguration.getInstence(mContext)
                                    .getAppConfig().getPosterCapacityFeature().getIs_active().equals("1"))
                                    || (scheduleModel.getEventType() == 1 && !TBConfiguration.getInstence(mContext)
                                    .getAppConfig().getScheduleCapacityFeature().getIs_active().equals("1"))) {
                                if (TBUtils.getPreferences("settingAddToCalendar", true, mContext)) {
                                    TBDateUtils.insertToCalendar(mContext, scheduleModel);
                                }
                                TBToast.makeToast(mContext, mContext.getString(R.string.add_to_myschedule, TBConfiguration.getInstence(mContext).getAppConfig().getMySchedule().getValue())
                                        ,
                                        "Added", Toast.LENGTH_SHORT).show();
                                scheduleModel.setAddedToMyshow(true);

                                mScheduleDAOImpl.addEventToMySchedule(scheduleModel);
                            }

                            // Tells HomeActivity about the change after Yes. The refresh in
                            // grantedPermission already ran when the dialog opened.
                            if (mContext instanceof HomeActivity) {
                                ((HomeActivity) mContext).onDetailDataChanged();
                            }
                        }
                    });
            mAlertDialog.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // cancel also fires the cancel listener set below, which unticks as
                            // well; the isChecked guards make the second untick do nothing.
                            dialog.cancel();
                            if (mCheckBox.isChecked()) {
                                mCheckBox.setChecked(false);
                            }


                        }
                    });

            AlertDialog dialog = mAlertDialog.create();
            dialog.setTitle("Confirm Action");
            dialog.setMessage("The time for this event conflicts with an event already on your Schedule. Would you still like to add this event?");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (mCheckBox.isChecked())
                        mCheckBox.setChecked(false);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the Rate It and Switch Session buttons, which getView tags with their row position
     * and registers with this adapter.
     */
    @Override
    public void onClick(View v) {
        final ScheduleModel model = mItems.get(Integer.parseInt(v.getTag().toString()));
        switch (v.getId()) {
            case R.id.btn_rate_it: {
                // Without a survey URL, the in-app event survey opens with the event's id, name,
                // date and upper-cased time range. With a URL, that page opens in a web view.
                if (TextUtils.isEmpty(model.getSurvey_url())) {
                    if (isTablet) {
                        ScheduleSurveyContainerFragment fragment = new ScheduleSurveyContainerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                Intent.EXTRA_TITLE,
                                jsonreturnObject.get("Schedule_Surveys").getAsString()
                        );
                        bundle.putInt("EXTRA_EVENT_ID",
                                model.getEventId());
                        bundle.putString("EXTRA_EVENT_NAME",
                                model.getName());
                        bundle.putString("EXTRA_EVENT_DATE",
                                model.getEventDate());
                        bundle.putBoolean("can_back", false);
                        bundle.putSerializable(SurveyFragment.EXTRA_SURVEY_TYPE, SurveyFragment.SURVEY_TYPE.EVENT_SURVEY);
                        // Resets the shared static page selection to 0 before the survey screen
                        // opens.
                        ScheduleSurveysFragment.mSelectedPage = 0;
                        // Times are upper-cased, so 9:00am - 10:00am becomes 9:00AM - 10:00AM.
                        bundle.putString("EXTRA_EVENT_TIME",
                                model.getStartTime().toUpperCase() + " - " + model.getEndTime().toUpperCase());
                        fragment.setArguments(bundle);
                        mFragmentInteractionListener
                                .onFragmentInteraction(false, model,
                                        fragment);
                    } else {
                        Intent intent = new Intent(mContext,
                                ScheduleSurveyActivity.class);

                        intent.putExtra(Intent.EXTRA_TITLE,
                                jsonreturnObject.get("Schedule_Surveys").getAsString());
                        intent.putExtra("EXTRA_EVENT_ID",
                                model.getEventId());
                        intent.putExtra("EXTRA_EVENT_NAME",
                                model.getName());
                        intent.putExtra("EXTRA_EVENT_DATE",
                                model.getEventDate());
                        intent.putExtra(SurveyFragment.EXTRA_SURVEY_TYPE, SurveyFragment.SURVEY_TYPE.EVENT_SURVEY);
                        ScheduleSurveysFragment.mSelectedPage = 0;
                        intent.putExtra("EXTRA_EVENT_TIME", model.getStartTime().toUpperCase() + " - " + model.getEndTime().toUpperCase());
                        mContext.startActivity(intent);
                    }
                } else {
                    String sponsorUrl = model.getSurvey_url();
                    if (!sponsorUrl.contains("http")) {
                        sponsorUrl = "http://" + sponsorUrl;
                    }
                    if (isTablet) {
                        TBWebViewContainer container = new TBWebViewContainer();
                        Bundle bundle = new Bundle();
                        bundle.putString(Intent.EXTRA_TITLE,
                                jsonreturnObject.get("Schedule_Surveys").getAsString());
                        bundle.putString("extra_url", sponsorUrl);
                        bundle.putBoolean("can_back", false);
                        container.setArguments(bundle);
                        mFragmentInteractionListener
                                .onFragmentInteraction(false, model,
                                        container);
                    } else {
                        Intent intent = new Intent(mContext, TBWebViewActivity.class);
                        intent.putExtra("extra_url", sponsorUrl);
                        intent.putExtra(Intent.EXTRA_TITLE, jsonreturnObject.get("Schedule_Surveys").getAsString());
                        mContext.startActivity(intent);
                    }

                }
            }
            break;
            // The switch-session page URL is the configured base value with the stored
            // user_unique_id appended.
            case R.id.btn_switch_session:
                if (isTablet) {
                    TBWebViewContainer fragment = new TBWebViewContainer();
                    Bundle bundle = new Bundle();
                    bundle.putString(Intent.EXTRA_TITLE, "Switch Session");
                    bundle.putString("extra_param", "SwitchSession");
                    bundle.putString(
                            "extra_url",
                            TBConfiguration
                                    .getInstence(
                                            mContext.getApplicationContext())
                                    .getAppConfig().getSwitchSessionURL()
                                    .getValue()
                                    + TBUtils.getGlobalPreferences("user_unique_id", "", mContext));
                    fragment.setArguments(bundle);
                    // Tablets route this page through fragListener, the context cast in the
                    // constructor, rather than through the schedule listener.
                    fragListener
                            .onFragmentInteraction(fragment);
                } else {
                    Intent intent = new Intent(mContext,
                            TBWebViewActivity.class);
                    intent.putExtra(
                            "extra_url",
                            TBConfiguration
                                    .getInstence(
                                            mContext.getApplicationContext())
                                    .getAppConfig().getSwitchSessionURL()
                                    .getValue()
                                    + TBUtils.getGlobalPreferences("user_unique_id", "", mContext));
                    intent.putExtra(Intent.EXTRA_TITLE, "Switch Session");
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Takes effect on the next bind only; call notifyDataSetChanged or restore to update rows
     * already shown.
     */
    public void setForSpeakerDetail(boolean isForSpeakerDetail) {
        this.isForSpeakerDetail = isForSpeakerDetail;
    }

    /**
     * Takes effect on the next bind only; rows already shown keep their checkbox state until the
     * list refreshes.
     */
    public void setMyshowEnable(boolean isMyshowEnable) {
        this.isMyshowEnable = isMyshowEnable;
    }

    /**
     * Continues the checkbox tap saved in mView once the host's permission step passes, so a
     * checkbox must have been clicked before this is called.
     */
    public void grantedPermission() {
        Logger.d(TAG, "Check Box clicked " + mView.getTag());
        final ScheduleModel scheduleModel = mItems
                .get(Integer.parseInt(mView.getTag().toString()));
        final CheckBox mCheckBox = (CheckBox) mView;
        // When a capacity is set, the capacity feature is active for the event's type and there is
        // no network, the change is refused and the checkbox is flipped back to the state it had
        // before the click.
        if (!TextUtils.isEmpty(scheduleModel
                .getCapacity()) && !TBUtils.isNetworkAvailable(mContext)
                && ((scheduleModel.getEventType() == 2 && TBConfiguration
                .getInstence(mContext).getAppConfig()
                .getPosterCapacityFeature().getIs_active().equals("1"))
                || (scheduleModel.getEventType() == 1
                && TBConfiguration.getInstence(mContext)
                .getAppConfig().getScheduleCapacityFeature()
                .getIs_active().equals("1")))) {

            TBDialog.show((FragmentActivity) mContext,
                    R.string.intetnet_connection_is_required);
            if (mCheckBox.isChecked()) {
                mCheckBox.setChecked(false);
            } else {
                mCheckBox.setChecked(true);
            }
        } else {
            // The user id comes from the application as a string and is parsed as an int; an empty
            // one is stored as 0 before syncing.
            if (!TextUtils.isEmpty(((TBApplication) mContext.getApplicationContext()).getUserId_2())) {
                scheduleModel.setUserId(Integer.parseInt(((TBApplication) mContext.getApplicationContext()).getUserId_2()));
            } else {
                scheduleModel.setUserId(0);
            }
            scheduleModel.setWebsiteId(((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
            addToMySchedule(scheduleModel, mCheckBox);
            // Refreshes HomeActivity right away; for an overlap this runs before the user has
            // answered the dialog.
            if (mContext instanceof HomeActivity) {
                ((HomeActivity) mContext).onDetailDataChanged();
            }
            Logger.d(TAG, "Status " + mCheckBox.isChecked());
        }

    }


    /**
     * Takes effect on the next bind only; call notifyDataSetChanged or restore to apply it to rows
     * already shown.
     */
    public void setForGlobalSearch(boolean isForGlobalSearch){
        this.isForGlobalSearch=isForGlobalSearch;
    }
}

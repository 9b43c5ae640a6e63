/*
 * Runs a schedule or poster list screen. It holds the selected date, a free-text search, three
 * filter values and a "right now" mode, builds a ScheduleModel request from them and passes the
 * results to a child ScheduleListFragment. The first time the activity is created, setUpData
 * either uses the parent event's single date or fetches the available dates and picks today's
 * index, then calls loadScheduleData; later date, search, filter and mode changes also end in
 * loadScheduleData. Search, filter and right-now state are copied into the static
 * mScheduleSavedData, and sometimes into preferences, so a new instance can restore them in
 * getScheduleSavedData. onAttach requires the host activity to implement
 * OnFragmentInteractionListener, which is notified before each load.
 */
package com.melmebex.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ScheduleFragment extends ListBaseFragment implements View.OnClickListener {

    /**
     * Argument key for the event type, TYPE_SCHEDULE or TYPE_POSTER; when the key is absent,
     * mEventType keeps its default TYPE_SCHEDULE.
     */
    public static final String EXTRA_SCHEDULE_TYPE = "EXTRA_SCHEDULE_TYPE";
    public static final int TYPE_SCHEDULE = 1;
    public static final int TYPE_POSTER = 2;
    /**
     * Argument keys for parent mode: when IS_PARENT is present, onCreateView also reads the parent
     * event's name, date and id from PARENT_NAME, PARENT_DATE and PARENT_ID.
     */
    public static final String PARENT_NAME = "parent_name";
    public static final String PARENT_DATE = "parent_date";
    public static final String PARENT_ID = "parent_id";
    public static final String IS_FROM_MYSCHEDULE = "is_from_myschedule";
    public static final String IS_PARENT = "is_parent";
    /**
     * Static, so it outlives any one fragment instance. It is not keyed by event type, so the
     * schedule and poster screens share one saved search and filter set. setScheduleSavedData
     * writes it outside parent mode, and getScheduleSavedData reads it back in onCreateView.
     */
    public static ScheduleSavedData mScheduleSavedData;
    /**
     * Set once the current-time positioning task has been started, so later loads in the same
     * instance do not scroll the list to the current time again.
     */
    public boolean scheduleFirst = false;
    /***
     * Tag for this fragment
     */
    public final String TAG = ScheduleFragment.class.getName();
    /***
     * Root view of this fragment
     */
    public View mRootView;
    public TextView mDateView;
    /**
     * Assigned in onAttach; loadScheduleData calls it with no null check, so loads must happen
     * while attached.
     */
    public OnFragmentInteractionListener mListener;
    public ScheduleListFragment listFragment;

    public int mEventType = TYPE_SCHEDULE;

    /**
     * Dates the user can step through, compared as strings against "yyyy-MM-dd". It stays null
     * until setUpData fills it.
     */
    public ArrayList<String> mDates;

    /**
     * Index into mDates; showNextDate and showPreviousDate keep it within 0..size-1.
     */
    public int mCurrentDate = 0;

    /***
     * AsyncTask class for loading schedule list
     */
    public GetServiceImpl<ScheduleModel> mLoadScheduleTask = null;

    public CheckedTextView btn_all;
    public CheckedTextView btn_right_now;

    /**
     * Current search text. setUpViews sets it to null when right-now mode is restored, and
     * loadScheduleData sends null as "".
     */
    public String searchString = "";

    public EditText searchView;
    /**
     * True while "right now" mode is on. Date navigation, search and filter controls are then
     * disabled, and requests use the current clock time in the configured time zone.
     */
    public boolean isRightNow = false;

    /**
     * Filter values, with "" meaning not set; each request sends them as track, grouping and
     * filter3 in that order.
     */
    public String mFilter1 = "";
    public String mFilter2 = "";
    public String mFilter3 = "";
    /**
     * Parent mode lists the sessions under one main event on that event's single date.
     * setScheduleSavedData saves nothing in this mode.
     */
    public boolean isParent = false;
    public String mMainEventName, mMainEventDate;
    public Integer mParentId;
    /**
     * Makes setUpData run only once per instance. When onActivityCreated runs again, for example
     * after the view is rebuilt from the back stack, the kept dates are reused and only the data
     * is reloaded.
     */
    public boolean mAlreadyLoaded = false;

    /**
     * Set in onDestroy; loadScheduleData and the async callbacks check it so they do not update a
     * destroyed fragment.
     */
    public boolean isDestroyed = false;
    /**
     * Scroll position saved in onDestroyView and passed to the list on the next load that returns
     * items; the callback then sets it back to -1, so it is used once.
     */
    public int lastScrollPosition = -1;

    public ScheduleFragment() {

    }

    /**
     * Pops the back stack, leaving the parent-event view for whatever entry is below it.
     */
    private void backToMainEvent() {
        getFragmentManager().popBackStack();
    }

    /**
     * Clearing goes through setSearchString so the phone date row and the saved data update too,
     * then the list reloads with no text search. The date container comes back only when no filter
     * is set, because active filters keep it hidden.
     */
    private void cancelSearch() {
        setSearchString("");
        searchView.setText(searchString);
        loadScheduleData();
        searchView.clearFocus();
        if(TextUtils.isEmpty(this.mFilter1) && TextUtils.isEmpty(this.mFilter2) && TextUtils.isEmpty(this.mFilter3)){
            mRootView.findViewById(R.id.date_hide_container).setVisibility(View.VISIBLE);
        }
        // Only tablets hide the cancel button here; on phones it stays as it is.
        if (TBUtils.isTablet(getActivity()))
            this.mRootView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
        // Closes the soft keyboard that was open for the search field.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        setScheduleSavedData();

    }

    /**
     * On phones, a non-empty search hides the date row, and an empty one shows it again only when
     * all three filters are empty. The value is stored and saved, but nothing reloads here;
     * callers call loadScheduleData themselves.
     */
    public void setSearchString(String searchString) {

        if (!TBUtils.isTablet(getActivity())) {
            if (!TextUtils.isEmpty(searchString)) {
                mRootView.findViewById(R.id.date_view_to_hide).setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(this.mFilter1) && TextUtils.isEmpty(this.mFilter2) && TextUtils.isEmpty(this.mFilter3)) {
                    mRootView.findViewById(R.id.date_view_to_hide).setVisibility(View.VISIBLE);
                }
            }
        }
        this.searchString = searchString;
        setScheduleSavedData();
    }

    /**
     * Localised labels for the All, Now, Main session and Filter controls, loaded in onCreateView.
     * setUpViews calls getAsString on each key, so all four must be present in the returned
     * object.
     */
    public JsonObject jsonreturnObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * On Create View Event for Fragment
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_schedule, container,
                false);

        // The keys, each with an empty default, are passed to getModuleLabels, which returns the
        // labels setUpViews puts on the buttons.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Schedule_All", "");
        jsonObject.addProperty("Schedule_Now", "");
        jsonObject.addProperty("Schedule_MainSession", "");
        jsonObject.addProperty("Schedule_Filter", "");

        jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(jsonObject);

        // The event type has to be known before getAllFilter and getScheduleSavedData, because
        // both depend on mEventType.
        if (getArguments() != null && getArguments().containsKey(EXTRA_SCHEDULE_TYPE))
            mEventType = getArguments().getInt(EXTRA_SCHEDULE_TYPE);
        TBConfiguration.getInstence(getActivity()).getAllFilter(mEventType);
        // Saved state is restored before setUpViews, which uses isRightNow, searchString and the
        // filters to set the buttons and visibility.
        getScheduleSavedData();
        // Parent fields are read only when IS_PARENT is present. Bundle.getInt returns 0 when
        // PARENT_ID is missing, so mParentId would be 0.
        if (getArguments() != null) {
            if (getArguments().containsKey(IS_PARENT)) {
                isParent = getArguments().getBoolean(IS_PARENT);
                mMainEventName = getArguments().getString(PARENT_NAME);
                mParentId = getArguments().getInt(PARENT_ID);
                mMainEventDate = getArguments().getString(PARENT_DATE);
            }
        }

        setUpViews();
        return mRootView;
    }

    /**
     * Get Saved data for Schedule list, if any
     */
    private void getScheduleSavedData() {
        // Filters are loaded from preferences only for the schedule type when the filter feature
        // is active ("1"). Any static saved data read below then overwrites them, so values held
        // in memory take priority over stored ones.
        if (mEventType == TYPE_SCHEDULE
                && TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleFilterOn() != null) {

            if (TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleFilterOn().getIs_active().equals("1")) {
                mFilter1 = TBUtils.getPreferences("filter1", "", getActivity());
                mFilter2 = TBUtils.getPreferences("filter2", "", getActivity());
                mFilter3 = TBUtils.getPreferences("filter3", "", getActivity());
            }
        }

        // This also restores the search text and right-now mode, but only if some instance in this
        // process has already saved them.
        if (ScheduleFragment.mScheduleSavedData != null) {
            searchString = mScheduleSavedData.searchString;
            mFilter1 = ScheduleFragment.mScheduleSavedData.filter1;
            mFilter2 = ScheduleFragment.mScheduleSavedData.filter2;
            mFilter3 = ScheduleFragment.mScheduleSavedData.filter3;
            isRightNow = mScheduleSavedData.misRightNow;
        }
    }

    /**
     * This method initialize all the view required for this fragment
     */
    private void setUpViews() {

        // The list fragment gets this fragment's arguments, so it sees the event type and parent
        // keys too. commit() schedules the replace instead of running it at once.
        listFragment = new ScheduleListFragment();
        listFragment.setArguments(getArguments());

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.schedule_list_container, listFragment,
                "schedule_list");
        transaction.commit();

        mDateView = (TextView) mRootView.findViewById(R.id.txt_schedule_date);
        View nextBtn = mRootView
                .findViewById(R.id.btn_date_next);
        nextBtn.setOnClickListener(this);
        View prevBtn = mRootView
                .findViewById(R.id.btn_date_prev);
        prevBtn.setOnClickListener(this);

        searchView = (EditText) mRootView.findViewById(R.id.edit_search_text);

        // The search field may be missing from the layout, so its listeners are set up only when
        // it exists.
        if (searchView != null) {


            if (mEventType == TYPE_SCHEDULE) {
                searchView.setHint(R.string.search_schedule_hint);
            } else if (mEventType == TYPE_POSTER) {
                searchView.setHint(R.string.search_poster_hint);
            }

            // Gaining focus hides the date container and shows the cancel button. Losing focus
            // does not undo this; only cancelSearch restores it.
            searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mRootView.findViewById(R.id.date_hide_container)
                                .setVisibility(View.GONE);
                        mRootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
                    }
                }
            });

            // Any editor action applies the text, not only the search key. The list reloads, the
            // host is notified, the keyboard closes, and returning true consumes the action.
            searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    setSearchString(searchView.getText().toString());
                    loadScheduleData();
                    if (mListener != null)
                        mListener.onFragmentInteraction(null);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    return true;
                }

            });
            mRootView.findViewById(R.id.cancel_search)
                    .setOnClickListener(this);
        }
        listFragment.setEventType(mEventType);

        // "All" starts checked; when right-now mode was restored, the block below switches the
        // check to the "Now" button.
        btn_all = (CheckedTextView) mRootView.findViewById(R.id.btn_all);
        btn_all.setText(jsonreturnObject.get("Schedule_All").getAsString());
        btn_all.setChecked(true);

        btn_right_now = (CheckedTextView) mRootView.findViewById(R.id.btn_right_now);
        btn_right_now.setText(jsonreturnObject.get("Schedule_Now").getAsString());
        btn_all.setOnClickListener(this);
        btn_right_now.setOnClickListener(this);


        // Restoring right-now mode disables the controls and sets searchString to null, so the
        // next request carries no text search.
        if (isRightNow) {
            btn_all.setChecked(false);
            btn_right_now.setChecked(true);
            enableComponent(false);
            searchString = null;
        }
        mRootView.findViewById(R.id.reset_filter).setOnClickListener(this);

        // On tablets the filter and help buttons and the inline search state live in this layout,
        // so only tablets wire them here.
        if (TBUtils.isTablet(getActivity())) {
            mRootView.findViewById(R.id.btn_schedule_filter).setOnClickListener(
                    this);

            ((Button) mRootView.findViewById(R.id.btn_schedule_filter)).setText(jsonreturnObject.get("Schedule_Filter").getAsString());

            mRootView.findViewById(R.id.btn_schedule_help).setOnClickListener(
                    this);

            // Brings the restored search back into the tablet field and hides the date container
            // while a search is active.
            if (!TextUtils.isEmpty(searchString)) {
                mRootView.findViewById(R.id.date_hide_container)
                        .setVisibility(View.GONE);
                mRootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
                searchView.setText(searchString);
            } else {
                searchView.setText("");
            }
        }

        // Parent mode shows the main-event banner and hides the All/Now toggles.
        if (isParent) {
            mRootView.findViewById(R.id.main_event_container).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.right_now_container).setVisibility(View.GONE);
            TextView mainLabel = (TextView) mRootView.findViewById(R.id.txt_main_session);

            if (!TextUtils.isEmpty(mMainEventName)) {
                // getColor returns an int, so each font colour is written into the HTML as a
                // decimal number. The event name is URI-decoded before it is inserted.
                mainLabel.setText(Html
                        .fromHtml("<b><font color='"
                                + getResources().getColor(R.color.main_color)
                                + "'>" + jsonreturnObject.get("Schedule_MainSession").getAsString() + " </font></b>"
                                + "<font color='"
                                + getResources().getColor(
                                R.color.schedule_gray_font_color) + "'>"
                                + Uri.decode(mMainEventName) + "</font>"));
            }


            // The back container exists only in some layouts, so the back button is wired only
            // when it is found.
            if (mRootView.findViewById(R.id.back_container) != null) {
                mRootView.findViewById(R.id.btn_back).setOnClickListener(this);
                mRootView.findViewById(R.id.back_container).setVisibility(View.VISIBLE);
            }
        }
        showFilterText();

        // The tip opens by itself only when the opening-sliders feature is inactive ("0") and the
        // IS_SCHEDULE_TIP_SHOWN preference has not been set.
        TBWebsiteModel.FeatureInfo feature = TBConfiguration.getInstence(getActivity())
                .getAppConfig().getOpeningSliders();
        if (feature != null && "0".equals(feature.getIs_active())) {
            boolean alreadyShown = TBUtils.getPreferences(
                    "IS_SCHEDULE_TIP_SHOWN", Boolean.FALSE, getActivity());
            if (!alreadyShown) {
                showHelpPopup();
            }
        }

    }

    /**
     * Builds one HTML line from the non-empty filters, in the form "Name1: value1, Name2: value2,
     * Name3: value3". When all filters are empty, it hides the line and shows the date row unless
     * in parent mode; otherwise it hides the date row.
     */
    private void showFilterText() {
        TextView filterText = (TextView) mRootView.findViewById(R.id.filter_text);

        StringBuffer buffer = new StringBuffer();

        // The container is made visible first and hidden again further down if no filter text was
        // built.
        mRootView.findViewById(R.id.filter_text_container).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mFilter1)) {
            buffer.append("<b><font color='" + getResources().getColor(R.color.main_color) + "'>" + TBConfiguration.getInstence(getActivity()).getFilter1Name(mEventType) + ": " + "</font></b>" +
                    "<font color='" + getResources().getColor(R.color.schedule_gray_font_color) + "'>" + mFilter1 + "</font>");
        }

        // A comma goes after the first item only when a second item follows.
        if (!TextUtils.isEmpty(mFilter1) && !TextUtils.isEmpty(mFilter2)) {
            buffer.append("<font color='" + getResources().getColor(R.color.schedule_gray_font_color) + "'>,</font> ");
        }
        if (!TextUtils.isEmpty(mFilter2)) {
            buffer.append("<b><font color='" + getResources().getColor(R.color.main_color) + "'>" + TBConfiguration.getInstence(getActivity()).getFilter2Name(mEventType) + ": " + "</font></b>" +
                    "<font color='" + getResources().getColor(R.color.schedule_gray_font_color) + "'>" + mFilter2 + "</font>");
        }

        // The second comma is needed whenever filter3 follows an earlier value, whether that is
        // filter2 or only filter1. For example, with filter1 "A", filter2 empty and filter3 "C",
        // the first comma check fails and this one passes, giving "Name1: A, Name3: C".
        if ((!TextUtils.isEmpty(mFilter2) && !TextUtils.isEmpty(mFilter3))
                || (!TextUtils.isEmpty(mFilter1) && !TextUtils.isEmpty(mFilter3))) {
            buffer.append("<font color='" + getResources().getColor(R.color.schedule_gray_font_color) + "'>,</font> ");
        }

        if (!TextUtils.isEmpty(mFilter3)) {
            buffer.append("<b><font color='" + getResources().getColor(R.color.main_color) + "'>" + TBConfiguration.getInstence(getActivity()).getFilter3Name(mEventType) + ": " + "</font></b>" +
                    "<font color='" + getResources().getColor(R.color.schedule_gray_font_color) + "'>" + mFilter3 + "</font>");
        }
        Logger.d(TAG, buffer.toString());
        // TextUtils.isEmpty takes the StringBuffer as a CharSequence, so a length of zero means no
        // filter is set.
        if(TextUtils.isEmpty(buffer)) {
            mRootView.findViewById(R.id.filter_text_container).setVisibility(View.GONE);
            if(!isParent) {
                if (!TBUtils.isTablet(getActivity())) {
                    mRootView.findViewById(R.id.date_view_to_hide).setVisibility(View.VISIBLE);
                } else {
                    mRootView.findViewById(R.id.date_hide_container).setVisibility(View.VISIBLE);
                }
            }
        }else{
            filterText.setText(Html.fromHtml(buffer.toString()));
            if (!TBUtils.isTablet(getActivity())) {
                mRootView.findViewById(R.id.date_view_to_hide).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.date_hide_container).setVisibility(View.GONE);
            }
        }
    }

    /***
     * Popup that shows the help message
     */
    public Dialog tipPopup;

    /**
     * The message comes from the schedule-tip configuration. An EXTRA_TITLE argument, when
     * present, replaces the default title. The dialog is kept in tipPopup so onDestroy can dismiss
     * it.
     */
    private void showHelpPopup() {
        String tip_title = getString(R.string.tip_title);

        // This branch assigns the same title as the default. The title from the arguments, if
        // any, is passed to the dialog.
        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMySchedule() != null
                && TextUtils.isEmpty(TBConfiguration.getInstence(getActivity())
                .getAppConfig().getMySchedule().getValue())) {
            tip_title = getString(R.string.tip_title);
        }
        if (getArguments() != null
                && getArguments().containsKey(Intent.EXTRA_TITLE)) {
            tip_title = getArguments().getString(Intent.EXTRA_TITLE);
        }
        tipPopup = TBDialog.show(getActivity(), TBConfiguration
                        .getInstence(getActivity()).getAppConfig()
                        .getScheduleTip().getValue(), tip_title,

                null, getString(R.string.ok),
                new ISimpleDialogListener() {

                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                    }

                    // The preference that stops the tip from opening by itself is written only in
                    // this callback; onPositiveButtonClicked does nothing.
                    @Override
                    public void onNegativeButtonClicked(int requestCode) {
                        TBUtils.addPreferences(
                                "IS_SCHEDULE_TIP_SHOWN", true,
                                getActivity());
                        Logger.d(TAG, "On Button Pressed.");
                    }

                });

    }

    /**
     * Shows the next available sechedule date
     */
    private void showNextDate() {
        // Moves forward only when a later date exists, then updates the label, reloads and
        // recomputes the arrow states. For example, with 3 dates, going from index 1 to 2 disables
        // the next arrow.
        if (mDates != null && mCurrentDate < mDates.size() - 1) {
            mCurrentDate++;
            setDateTextView();
            loadScheduleData();
            checkForActiveDate();
        }
    }

    /**
     * Shows the previous available schedule date
     */
    private void showPreviousDate() {

        // Moves back only when an earlier date exists, then sets the arrow states with its own
        // checks.
        if (mDates != null && mCurrentDate > 0) {
            mCurrentDate--;
            setDateTextView();
            loadScheduleData();

            // For example, with 3 dates, going from index 1 to 0 disables the previous arrow and
            // enables the next one.
            if (mCurrentDate == 0) {
                mRootView.findViewById(R.id.btn_date_prev).setEnabled(false);
                mRootView.findViewById(R.id.btn_date_next).setEnabled(true);
            } else if (mCurrentDate == mDates.size() - 1) {
                mRootView.findViewById(R.id.btn_date_prev).setEnabled(true);
                mRootView.findViewById(R.id.btn_date_next).setEnabled(false);
            } else if (mDates.size() == 1) {
                mRootView.findViewById(R.id.btn_date_prev).setEnabled(false);
                mRootView.findViewById(R.id.btn_date_next).setEnabled(false);
            } else {
                mRootView.findViewById(R.id.btn_date_prev).setEnabled(true);
                mRootView.findViewById(R.id.btn_date_next).setEnabled(true);
            }
        }
    }

    /**
     * Sets the arrows from mDates and mCurrentDate. A single date disables both arrows, the first
     * index enables only next, the last index enables only previous, and any other index enables
     * both. Nothing changes while mDates is null.
     */
    private void checkForActiveDate() {
        if (mDates != null) {
            if (mDates.size() == 1) {
                mRootView.findViewById(R.id.btn_date_prev).setEnabled(false);
                mRootView.findViewById(R.id.btn_date_next).setEnabled(false);
            } else if (mCurrentDate == 0) {
                mRootView.findViewById(R.id.btn_date_prev).setEnabled(false);
                mRootView.findViewById(R.id.btn_date_next).setEnabled(true);
            } else if (mCurrentDate == mDates.size() - 1) {
                mRootView.findViewById(R.id.btn_date_prev).setEnabled(true);
                mRootView.findViewById(R.id.btn_date_next).setEnabled(false);
            } else {
                mRootView.findViewById(R.id.btn_date_prev).setEnabled(true);
                mRootView.findViewById(R.id.btn_date_next).setEnabled(true);
            }
        }
    }

    /**
     * Set the current selected date to the TextView
     */
    private void setDateTextView() {
        // The formatted date is expected to look like "Weekday, rest". The label is the first
        // three letters of the weekday, a comma, and the rest. If the date can't be read, has no
        // comma, or the weekday is under three characters, the raw date is shown. split never
        // returns null.
        String d = getCurrentDate();
        String f = TBDateUtils.formateDate(d);
        String a[] = f != null ? f.split(",") : new String[0];
        // Only the first two comma-separated pieces are used, so any text after a second comma is
        // dropped. For example, "Monday, rest" becomes "Mon" + "," + " rest". The result is parsed
        // as HTML.
        if (a != null && a.length > 1 && a[0].length() >= 3)
            mDateView.setText(Html.fromHtml(a[0].substring(0, 3) + "," + a[1]),
                    TextView.BufferType.SPANNABLE);
        else
            mDateView.setText(d);
    }

    /**
     * Set current date (right now) and set the TextView
     */
    private void setDateForNow() {
        // Builds today's date in the configured time zone as yyyy-MM-dd and shows it through the
        // same formatter as setDateTextView. mCurrentDate is left unchanged.
        TimeZone timez = TBConfiguration.getInstence(getActivity().getApplicationContext()).getTimeZoneObject();
        Logger.d("Timezone", timez.toString());
        Calendar cal = Calendar.getInstance(timez);
        cal.setTimeZone(timez);
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1, written as "01".
        int monthindex = cal.get(Calendar.MONTH) + 1;
        String time = String.format("%02d:%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));

        String date = String.format("%d-%02d-%02d", cal.get(Calendar.YEAR), monthindex, cal.get(Calendar.DAY_OF_MONTH));
        String strDate = TBDateUtils.formateDate(date);
        String a[] = strDate.split(",");
        if (a != null && a.length >= 1)
            mDateView.setText(Html.fromHtml(a[0].substring(0, 3) + "," + a[1]),
                    TextView.BufferType.SPANNABLE);
        else
            mDateView.setText(getCurrentDate());
    }

    /**
     * Return the current selected date as mCurrentDate is the index of date.
     *
     * @return String containing the selected date or "" is no date found.
     */
    private String getCurrentDate() {
        // Returns "" when mDates is null or the index is out of range, so a load before the dates
        // arrive sends an empty event date.
        if (mDates != null && mDates.size() > mCurrentDate) {
            return mDates.get(mCurrentDate);
        }
        return "";
    }

    /**
     * Dispatches clicks by view id for the date arrows, search cancel, All/Now toggles, filter,
     * help, back and filter reset.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_date_next:
                showNextDate();
                break;

            case R.id.btn_date_prev:
                showPreviousDate();
                break;

            case R.id.cancel_search:
                cancelSearch();
                break;

            // Going back to All re-enables the controls, recomputes the arrows, clears any
            // filters, reloads, and puts back the selected-date label that setDateForNow replaced.
            case R.id.btn_all:
                isRightNow = false;
                btn_all.setChecked(true);
                btn_right_now.setChecked(false);
                enableComponent(true);
                checkForActiveDate();
                if (!TextUtils.isEmpty(this.mFilter1) || !TextUtils.isEmpty(this.mFilter2) || !TextUtils.isEmpty(this.mFilter3)) {
                    resetFilter();
                    hideFilterText();
                }
                loadScheduleData();
                setDateTextView();
                setScheduleSavedData();
                break;

            // Right-now mode hides the filter line but keeps the filter values, so
            // loadScheduleData still sends them. The request is built before the label changes and
            // before the controls are disabled.
            case R.id.btn_right_now:
                isRightNow = true;
                btn_all.setChecked(false);
                btn_right_now.setChecked(true);
                loadScheduleData();
                setDateForNow();
                mRootView.findViewById(R.id.filter_text_container).setVisibility(View.GONE);
                enableComponent(false);
                setScheduleSavedData();
                break;

            case R.id.btn_schedule_filter:
                showFilterView();
                break;

            case R.id.btn_schedule_help:
                showHelpPopup();
                break;

            // Clears the search and leaves by popping the back stack; the listener is wired only
            // in parent mode.
            case R.id.btn_back:
                searchString = "";
                setScheduleSavedData();
                backToMainEvent();
                break;

            // Clears the filters, the saved copy and the filter line, then reloads. Unlike "All",
            // it leaves right-now mode as it is.
            case R.id.reset_filter:
                resetFilter();
                hideFilterText();
                loadScheduleData();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a request from the current state and cancels any earlier task before starting a new
     * GetServiceImpl with ScheduleDAOImpl. It clears the list and shows progress first. Nothing
     * happens after onDestroy.
     */
    public void loadScheduleData() {
        if (!isDestroyed) {
            // Notifies the host before every load.
            mListener.onFragmentInteraction(null);
            if (mLoadScheduleTask != null) {
                mLoadScheduleTask.cancel(true);
            }

            ScheduleModel scheduleRequestModel = new ScheduleModel();
            // Each filter goes through TBUtils.dummyEncodeData1 before it is put on the request.
            scheduleRequestModel
                    .setTrack(TBUtils.dummyEncodeData1(this.mFilter1));
            scheduleRequestModel.setGrouping(TBUtils
                    .dummyEncodeData1(this.mFilter2));
            scheduleRequestModel.setFilter3(TBUtils
                    .dummyEncodeData1(this.mFilter3));

            scheduleRequestModel.setEventDate(getCurrentDate());
            scheduleRequestModel.setWebsiteId(((TBApplication) getActivity()
                    .getApplicationContext()).getmWebsiteId());
            scheduleRequestModel.setEventType(mEventType);

            // A non-empty UserId_2 is parsed as an int; parseInt throws NumberFormatException if
            // the text is not a number. An empty value sends 0.
            if (!TextUtils.isEmpty(((TBApplication) getActivity()
                    .getApplicationContext()).getUserId_2())) {
                scheduleRequestModel.setUserId(Integer
                        .parseInt(((TBApplication) getActivity()
                                .getApplicationContext()).getUserId_2()));
            } else {
                scheduleRequestModel.setUserId(0);
            }

            // Right-now requests use flag 1 and today's date in the configured time zone, with the
            // start and end times both set to the current time. For example, 9:05:07 gives
            // "09:05:07".
            if (isRightNow) {
                scheduleRequestModel.setFlagToCallMethod(1);
                TimeZone timez = TBConfiguration.getInstence(getActivity().getApplicationContext()).getTimeZoneObject();
                Logger.d("Timezone", timez.toString());
                Calendar cal = Calendar.getInstance(timez);
                cal.setTimeZone(timez);
                int monthindex = cal.get(Calendar.MONTH) + 1;
                String time = String.format("%02d:%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));


                String date = String.format("%d-%02d-%02d", cal.get(Calendar.YEAR), monthindex, cal.get(Calendar.DAY_OF_MONTH));

                scheduleRequestModel.setStartTime(time);
                scheduleRequestModel.setEndTime(time);
                scheduleRequestModel.setEventDate(date);
                Logger.d(TAG, date + "   " + time);
            }

            // A null search becomes "" and surrounding spaces are trimmed, so "  x " is sent as
            // "x"; the stored searchString itself is not changed.
            String temp = this.searchString;

            temp = (temp != null) ? temp.trim() : "";

            scheduleRequestModel.setSearchString(temp);

            // Parent mode sets flag 2. Because this runs after the right-now block, flag 2 wins if
            // both are on. Outside parent mode the parent id is 0.
            if (isParent) {
                scheduleRequestModel.setFlagToCallMethod(2);
                Logger.d(TAG, "Parent ID: " + mParentId);
                scheduleRequestModel.setParentId(mParentId);
            } else {
                scheduleRequestModel.setParentId(0);
            }

            Logger.d(TAG, "Load data for: " + getCurrentDate());

            listFragment.clearListFragment();
            listFragment.showProgressOrMessage(true, "");

            mLoadScheduleTask = new GetServiceImpl<ScheduleModel>(
                    getActivity(),
                    new ServiceInterface<ArrayList<ScheduleModel>>() {
                        @Override
                        public void onComplete(ArrayList<ScheduleModel> result) {
                            // Results that arrive after onDestroy are ignored.
                            if (!isDestroyed) {
                                if (result != null && !result.isEmpty()) {
                                    Logger.d(TAG, result.size() + "total items");
                                    // The second argument to changeListItem is true whenever a
                                    // search or any filter is active, and false otherwise.
                                    if (TextUtils.isEmpty(ScheduleFragment.this.searchString) && TextUtils.isEmpty(mFilter1)
                                            && TextUtils.isEmpty(mFilter2)
                                            && TextUtils.isEmpty(mFilter3)) {
                                        listFragment.changeListItem(result, false, lastScrollPosition);
                                    } else {
                                        listFragment.changeListItem(result, true, lastScrollPosition);
                                    }
                                    // Runs only until the positioning task has been started once.
                                    // The first item's date is compared with today's date in the
                                    // device's default time zone, not the configured zone that
                                    // right-now mode uses.
                                    if (!scheduleFirst) {
                                        ServiceInterface<Integer> serviceInterface = new ServiceInterface<Integer>() {
                                            @Override
                                            public void onComplete(Integer result) {
                                                // -1 from CheckForCurrentTime means no position, so
                                                // the list is left where it is.
                                                if (result != -1) {
                                                    listFragment.changeListPosition(result);
                                                }
                                            }
                                        };
                                        AsyncTask<ArrayList<ScheduleModel>, Integer, Integer> task = new CheckForCurrentTime(getActivity().getApplicationContext(), serviceInterface);
                                        String dated = DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString();

                                        if (!TextUtils.isEmpty(dated)) {
                                            Logger.d(TAG, dated);
                                            Logger.d(TAG, "" + String.valueOf(result.get(0)));
                                            if (dated.equals(result.get(0).getEventDate())) {
                                                task.execute(result);
                                                // The flag is set only when the task actually runs,
                                                // so a load on another date leaves it false and a
                                                // later load on today can still start it.
                                                scheduleFirst = true;
                                            }

                                        }
                                    }
                                } else {
                                    // The empty-result message depends on whether a search is
                                    // active: "data not available" without one, "search no
                                    // results" with one.
                                    if (TextUtils.isEmpty(searchString)) {
                                        listFragment
                                                .showProgressOrMessage(
                                                        false,
                                                        getString(R.string.data_not_available));
                                    } else {
                                        listFragment
                                                .showProgressOrMessage(
                                                        false,
                                                        getString(R.string.search_no_results));
                                    }
                                    Logger.d(TAG, "Data null");
                                }
                                Logger.d(TAG, "lastScrollPosition: " + lastScrollPosition);
                                // Reset after each callback, so the saved scroll position is used
                                // by at most one load.
                                lastScrollPosition = -1;
                            }
                        }
                    }, new ScheduleDAOImpl(getActivity()),
                    scheduleRequestModel);
            mLoadScheduleTask.execute();
        }
    }

    /**
     * The first call loads the date list through setUpData. Later calls on the same instance keep
     * mDates and mCurrentDate, so they only redraw the label and reload.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            setUpData();
            mAlreadyLoaded = true;
        } else {
            setDateTextView();
            loadScheduleData();
        }
    }

    /**
     * This method is initialize required data for this fragment
     */
    private void setUpData() {
        // Parent mode needs no date fetch: the list holds only the parent date, and both arrows
        // stay disabled.
        if (isParent) {
            mDates = new ArrayList<String>();
            mDates.add(mMainEventDate);
            mCurrentDate = 0;
            setDateTextView();
            mRootView.findViewById(R.id.btn_date_prev).setEnabled(false);
            mRootView.findViewById(R.id.btn_date_next).setEnabled(false);

            loadScheduleData();
        } else {

            // Fetches the available dates for this type; the event type is sent as text, for
            // example "1" for schedules.
            ScheduleServiceImpl service = new ScheduleServiceImpl(
                    getActivity(),
                    new ServiceInterface<ArrayList<String>>() {

                        @Override
                        public void onComplete(ArrayList<String> result) {
                            // Starts at index 0, then scans for today's device date and stops at
                            // the first match. For example, if today is the third entry of five,
                            // mCurrentDate becomes 2 and both arrows are enabled.
                            if (result != null && !result.isEmpty()) {
                                mDates = result;
                                mCurrentDate = 0;
                                String dated = DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString();

                                if (!TextUtils.isEmpty(dated)) {
                                    for (int i = 0; i < result.size(); i++) {
                                        Logger.d(TAG, dated);
                                        Logger.d(TAG, result.get(i));
                                        if (dated.equals(result.get(i))) {
                                            mCurrentDate = i;
                                            break;
                                        }
                                    }
                                }
                                setDateTextView();
                                loadScheduleData();
                                // Uses the same arrow rules as checkForActiveDate.
                                if (mDates.size() == 1) {
                                    mRootView.findViewById(R.id.btn_date_prev).setEnabled(false);
                                    mRootView.findViewById(R.id.btn_date_next).setEnabled(false);
                                } else if (mCurrentDate == 0) {
                                    mRootView.findViewById(R.id.btn_date_prev).setEnabled(false);
                                    mRootView.findViewById(R.id.btn_date_next).setEnabled(true);
                                } else if (mCurrentDate == mDates.size() - 1) {
                                    mRootView.findViewById(R.id.btn_date_prev).setEnabled(true);
                                    mRootView.findViewById(R.id.btn_date_next).setEnabled(false);
                                } else {
                                    mRootView.findViewById(R.id.btn_date_prev).setEnabled(true);
                                    mRootView.findViewById(R.id.btn_date_next).setEnabled(true);
                                }
                            } else if (!isDestroyed) {
                                Logger.d(TAG, "No data found");
                                showNoDataAvailable();
                            }
                        }
                    }, 1);

            service.execute(String.valueOf(mEventType));
        }
    }

    /**
     * Does nothing when the list fragment has not been created yet.
     */
    public void showNoDataAvailable() {
        if (listFragment != null) {
            listFragment.showProgressOrMessage(false, getActivity().getString(R.string.data_not_available));
        }

    }

    /**
     * this method is enable/disable the date container, search container and filter
     * container
     *
     * @param isEnable
     */
    private void enableComponent(boolean isEnable) {
        // Both arrows follow the flag. On tablets the inline search and filter controls follow it
        // too; on phones only a ScheduleListActivity host is told to enable or disable its search,
        // and other hosts get no search change.
        mRootView.findViewById(R.id.btn_date_next).setEnabled(isEnable);
        mRootView.findViewById(R.id.btn_date_prev).setEnabled(isEnable);
        if (TBUtils.isTablet(getActivity())) {
            mRootView.findViewById(R.id.edit_search_text).setEnabled(isEnable);
            mRootView.findViewById(R.id.btn_schedule_filter).setEnabled(
                    isEnable);
        } else if (getActivity() instanceof ScheduleListActivity) {
            ((ScheduleListActivity) getActivity()).enableSearch(isEnable);
        }
    }

    /**
     * Fails early with a clear message when the host does not implement
     * OnFragmentInteractionListener, since loadScheduleData depends on it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Saves the list's scroll position so the next load after the view is rebuilt can restore it.
     * Parent mode skips this, so its list keeps -1.
     */
    @Override
    public void onDestroyView() {
        Logger.d(TAG, "onDestroyView...");
        super.onDestroyView();
        if (!isParent && listFragment != null) {
            lastScrollPosition = listFragment.getScrollPosition();
        }
    }

    /**
     * Sets isDestroyed so pending callbacks stop, cancels and releases any running load, and
     * closes the tip dialog if it is open.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        isDestroyed = true;
        if (mLoadScheduleTask != null) {
            mLoadScheduleTask.cancel(true);
            mLoadScheduleTask = null;
        }
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    /**
     * Brings the search field back in line with searchString on every resume, and hides the date
     * container while a search is active.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (searchView != null) {
            if (!TextUtils.isEmpty(searchString)) {
                mRootView.findViewById(R.id.date_hide_container)
                        .setVisibility(View.GONE);
                mRootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
                searchView.setText(searchString);
            } else {
                searchView.setText("");
            }
        }
    }

    /**
     * Show the filter dialog on the screen
     */
    public void showFilterView() {
        // Opens ScheduleFilterDialog with the event type and the current filters in the order 1,
        // 2, 3. When it completes, all filters are cleared first, so any value the dialog leaves
        // empty stays ""; a null result clears them all. The line is then redrawn, the list
        // reloaded and the state saved.
        FragmentManager fragmentManager = getFragmentManager();
        ScheduleFilterDialog dialogFragment = new ScheduleFilterDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SCHEDULE_TYPE, mEventType);
        dialogFragment.setArguments(args);
        ArrayList<String> selectedFilters = new ArrayList<String>();
        selectedFilters.add(mFilter1);
        selectedFilters.add(mFilter2);
        selectedFilters.add(mFilter3);
        dialogFragment.setSelectedFilters(selectedFilters);
        dialogFragment.setServiceInterface(new ServiceInterface<ScheduleModel>() {

            @Override
            public void onComplete(ScheduleModel result) {
                resetFilter();
                if (result != null) {
                    if (!TextUtils.isEmpty(result.getTrack())) {
                        mFilter1 = result.getTrack();
                        Logger.d(TAG, result.getTrack());
                    }

                    if (!TextUtils.isEmpty(result.getGrouping())) {
                        mFilter2 = result.getGrouping();
                        Logger.d(TAG, result.getGrouping());
                    }
                    if (!TextUtils.isEmpty(result.getFilter3())) {
                        mFilter3 = result.getFilter3();
                        Logger.d(TAG, result.getFilter3());
                    }
                }
                showFilterText();
                loadScheduleData();
                setScheduleSavedData();
            }
        });
        dialogFragment.show(fragmentManager, "filter");
    }

    /**
     * Passes the call to the list fragment, or does nothing if there is none yet.
     */
    @Override
    public void resetSelection() {
        if (listFragment != null) {
            listFragment.resetSelection();
        }
    }

    /**
     * Passes the call to the list fragment, or does nothing if there is none yet.
     */
    @Override
    public void notifyDataSetChanged() {
        if (listFragment != null) {
            listFragment.notifyDataChanged();
        }
    }

    /**
     * Clears all three filters and saves the change, including preferences where they apply, but
     * does not reload; callers do that.
     */
    private void resetFilter() {
        mFilter1 = "";
        mFilter2 = "";
        mFilter3 = "";
        setScheduleSavedData();
    }

    /**
     * Hides the filter line. The date row comes back only outside parent mode and only when no
     * search is active.
     */
    private void hideFilterText() {
        mRootView.findViewById(R.id.filter_text_container).setVisibility(View.GONE);
        if (!isParent && TextUtils.isEmpty(searchString)) {
            if (!TBUtils.isTablet(getActivity())) {
                mRootView.findViewById(R.id.date_view_to_hide).setVisibility(View.VISIBLE);
            } else {
                mRootView.findViewById(R.id.date_hide_container).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing in parent mode and creates the static holder on first use. Preferences are
     * written under the same condition getScheduleSavedData uses to read them (schedule type,
     * filter feature "1"), so the two stay in step.
     */
    private void setScheduleSavedData() {
        if (!isParent) {
            if (mScheduleSavedData == null)
                mScheduleSavedData = new ScheduleSavedData();
            mScheduleSavedData.searchString = searchString;
            mScheduleSavedData.misRightNow = isRightNow;

            if (mEventType == TYPE_SCHEDULE
                    && TBConfiguration.getInstence(getActivity()).getAppConfig()
                    .getScheduleFilterOn() != null) {
                if (TBConfiguration.getInstence(getActivity()).getAppConfig()
                        .getScheduleFilterOn().getIs_active()
                        .equals("1")) {
                    TBUtils.addPreferences("filter1", mFilter1, getActivity());
                    TBUtils.addPreferences("filter2", mFilter2, getActivity());
                    TBUtils.addPreferences("filter3", mFilter3, getActivity());
                }
            }

            mScheduleSavedData.filter1 = mFilter1;
            mScheduleSavedData.filter2 = mFilter2;
            mScheduleSavedData.filter3 = mFilter3;
        }
    }

    /**
     * Holds search, right-now and filter state between instances; its string fields stay null
     * until setScheduleSavedData first fills them.
     */
    public static class ScheduleSavedData {
        public String searchString;
        public boolean misRightNow = false;
        public String filter1;
        public String filter2;
        public String filter3;
    }

}

/*
 * Shows schedule filter options as a dialog with one pager tab per filter model configured for
 * `scheduleType`, falling back to a single type 2 tab titled "Filter" when none are configured.
 * Each tab's list is filled in the background by a `ScheduleServiceImpl` keyed on the tab's filter
 * type, and values from `selectedFilters` are pre-checked once the data arrives. Each tab's list
 * view is stored on its `FilterCloneModel`; the two button handlers later read it back through
 * `filterModels`. Select joins each tab's checked values with "|" into a `ScheduleCloneModel`
 * (type 2 to track, 3 to group name, 4 to filter3) and passes it to `serviceInterface`, while
 * cancel unchecks everything and passes null. Both buttons then dismiss the dialog, so
 * `setServiceInterface` and `setSelectedFilters` need to be called before the dialog is shown.
 */
package com.melmebex.scheduleclone;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

import com.melmebex.schedule.FilterItem;
import com.melmebex.schedule.FilterSectionListAdapter;

/**
 * Screen to display filter options for Schedule
 */
public class ScheduleFilterDialog extends DialogFragment implements View.OnClickListener {

    public final String logTag = ScheduleFilterDialog.class.getName();

    /**
     * Option text that stands for every option; when it is checked, the joined result for that tab
     * becomes this word alone (or, in the type 2 and type 4 sticky lists, is appended after the
     * values already gathered). It is compared ignoring case.
     */
    public final static String ALL = "All";

    /**
     * Receives the dialog's outcome: a `ScheduleCloneModel` on select, null on cancel. When it is
     * not set, both buttons still dismiss the dialog and the outcome is dropped.
     */
    public ServiceInterface<ScheduleCloneModel> serviceInterface;
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public View rootView;
    /**
     * One entry per pager tab, in tab order. `instantiateItem` stores each page's list view on its
     * entry, and `resetFilter` and `getSelectedValues` read it back from there.
     */
    public ArrayList<FilterCloneModel> filterModels;
    /**
     * Defaults to 3 unless the arguments carry EXTRA_SCHEDULE_TYPE. It chooses which filter models
     * are loaded and is sent as text to every list load.
     */
    public int scheduleType = 3;
    /**
     * Indexed by filter type minus 2, so type 2 reads entry 0, type 3 entry 1 and type 4 entry 2.
     * A plain list with no entry here (as after a recreate) starts with nothing checked.
     */
    public ArrayList<String> selectedFilters = new ArrayList<>();
    public boolean multipleChoice = true; // Multiple Choice Mode for ListView.
    public boolean separatorMode = false; // Uses the sticky header list when true.
    /**
     * Captured in `onCreateView` and used to build the sticky-list adapters, including from the
     * async callbacks.
     */
    public Context activityContext;

    /**
     * @return ServiceInterface
     */
    public ServiceInterface<ScheduleCloneModel> getServiceInterface() {
        return serviceInterface;
    }

    /**
     * @param serviceInterface to set
     */
    public void setServiceInterface(ServiceInterface<ScheduleCloneModel> serviceInterface) {
        // Should be set before a button is pressed, because both button handlers report through
        // this field.
        this.serviceInterface = serviceInterface;
    }

    /**
     * @param selectedFilters set
     */
    public void setSelectedFilters(ArrayList<String> selectedFilters) {
        // Replaces the whole list. The plain-list loader reads it when each page's data arrives,
        // so it needs to be set before the pages load.
        this.selectedFilters = selectedFilters;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the DialogAnimation style by changing the window's attribute object in place.
        Window window = getDialog().getWindow();
        LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, so this runs
        // before the layout is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_schedule_filter, container, false);
        activityContext = getActivity();

        // Read before `setUpViews`, because that call uses `scheduleType` both for the
        // configuration lookup and for each tab's data load.
        if (getArguments() != null && getArguments().containsKey("EXTRA_SCHEDULE_TYPE")) {
            scheduleType = getArguments().getInt("EXTRA_SCHEDULE_TYPE");
        }

        setUpViews();
        return rootView;
    }

    /**
     * Setting views.
     */
    public final void setUpViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_main);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        filterModels = new ArrayList<>();
        // Fetches the tab definitions for the current schedule type; each `FilterCloneModel`
        // carries a title and a filter type.
        filterModels.addAll(TBConfiguration.getInstence(getActivity())
                .getAllCloneFilter(scheduleType));
        // With no configured filters, one type 2 tab is added so the pager is never empty. The
        // service maps type 2 to the tracks list.
        if (filterModels.isEmpty()) {
            filterModels.add(new FilterCloneModel(2, "Filter"));
        }
        viewPager.setAdapter(new FilterPagerAdapter());
        // Keeps pages up to three positions either side of the current one alive. With four tabs
        // or fewer, every page and its list view stays instantiated, so reset and select can read
        // all of them.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);

        // On phones the pager container gets weight 1 so it fills the space left in its parent
        // `LinearLayout`. The `MATCH_PARENT` sizes come through `WindowManager.LayoutParams`,
        // which inherits them from `ViewGroup.LayoutParams`.
        if (!TBUtils.isTablet(getActivity())) {
            LinearLayout pagerContainer = (LinearLayout) rootView.findViewById(R.id.pager_container);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
            linearLayoutParams.weight = 1;
            pagerContainer.setLayoutParams(linearLayoutParams);
        }

        // The tab text is 15 on phones and 16 on tablets.
        if (!TBUtils.isTablet(getActivity())) {
            tabStrip.setTextSize(15);
        } else {
            tabStrip.setTextSize(16);
        }

        // Both buttons route to `onClick`, which tells them apart by view id.
        rootView.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.btn_dialog_select).setOnClickListener(this);
    }

    /**
     * Pager Adapter for populating list view.
     */
    public class FilterPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per filter model, so the tab count always matches `filterModels`.
            return filterModels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return filterModels.get(position).mTitle;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Object object;
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The page's model decides both which data is loaded (`mFilterType`) and where the
            // list view is stored.
            final FilterCloneModel filterModel = filterModels.get(position);
            // Use separator list if its true.
            if (separatorMode) {
                View view = inflater.inflate(
                        R.layout.filter_pager_item_with_list_seprator, null);
                final StickyListHeadersListView stickyListView = (StickyListHeadersListView) view
                        .findViewById(R.id.filter_list);
                // Sticky headers are turned off below Honeycomb.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    stickyListView.setAreHeadersSticky(false);
                }

                // Stored so `resetFilter` and `getSelectedValues` can reach this page's list. It
                // is overwritten each time the page is instantiated again.
                filterModels.get(position).setListView(stickyListView);

                // A one-element array that only carries the filter type into the service
                // constructor.
                Integer[] intArray = new Integer[1];
                intArray[0] = filterModel.mFilterType;
                // The service loads the option strings for this filter type and calls `onComplete`
                // with the list, or with null when the list is missing or empty.
                ScheduleServiceImpl scheduleService = new ScheduleServiceImpl(getActivity(),
                        new ServiceInterface<ArrayList<String>>() {
                            @Override
                            public void onComplete(ArrayList<String> data) {
                                if (data != null) {
                                    ArrayList<FilterItem> daysList = new ArrayList<FilterItem>();
                                    // The saved selection for this tab, indexed by filter type
                                    // minus 2, as a "|"-separated string.
                                    String values = selectedFilters.get(
                                            filterModel.mFilterType - 2);
                                    Logger.d(logTag, "Position: " + position + "  values" + values);
                                    ArrayList<String> arrayList = new ArrayList<String>();
                                    // Splits and trims the saved values. For example, "Mon | Tue"
                                    // becomes ["Mon", "Tue"].
                                    if (values.contains("|")) {
                                        String[] valueSplit = values.split("\\|");
                                        for (String value : valueSplit) {
                                            arrayList.add(value.trim());
                                        }
                                    } else {
                                        // Without a pipe the whole string becomes the single
                                        // value, so "" yields [""] and matches only an empty
                                        // option.
                                        arrayList.add(values);
                                    }

                                    // Each loaded option becomes a `FilterItem`, checked when it
                                    // is among the saved values. For example, data [All, Mon, Tue]
                                    // with "Mon|Tue" gives false, true, true.
                                    for (int i = 0; i < data.size(); i++) {

                                        if (arrayList.contains(data.get(i))) {
                                            daysList.add(new FilterItem(data.get(i), true));
                                        } else {
                                            daysList.add(new FilterItem(data.get(i), false));
                                        }
                                    }

                                    // The adapter holds the `FilterItem` objects. Reset and select
                                    // read and change their checked flags through `getItem`.
                                    FilterSectionListAdapter adapter = new FilterSectionListAdapter(
                                            activityContext, daysList);
                                    stickyListView.setAdapter(adapter);

                                } else {
                                    Logger.d(logTag, "Data Nill");
                                }
                            }
                        }, intArray[0]);
                // The schedule type is passed as text and reaches the service as `input[0]`.
                scheduleService.execute(String.valueOf(scheduleType));
                object = view;
            } else {
                View view = inflater.inflate(R.layout.filter_pager_item, null);
                final ListView listView = (ListView) view.findViewById(R.id.filter_list);

                filterModels.get(position).setListView(listView);
                // Single-choice mode lets the list keep one checked row, which also decides which
                // row layout the adapter uses below.
                if (multipleChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                } else {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }

                Integer[] intArray = new Integer[1];
                intArray[0] = filterModel.mFilterType;
                ScheduleServiceImpl scheduleService = new ScheduleServiceImpl(getActivity(),
                        new ServiceInterface<ArrayList<String>>() {
                            @Override
                            public void onComplete(ArrayList<String> data) {
                                if (data != null) {
                                    Logger.d(logTag, data.toString());
                                    // The callback can arrive after the dialog has been detached,
                                    // when `getActivity()` returns null, so the adapter is only
                                    // set while the activity is present.
                                    if (listView != null && getActivity() != null) {
                                        // The row layout matches the choice mode set above, so the
                                        // rows show check boxes or radio buttons to suit.
                                        if (multipleChoice) {
                                            listView.setAdapter(new ArrayAdapter<String>(
                                                    getActivity(),
                                                    R.layout.simple_list_filter_schedule_multiple_choice,
                                                    data));
                                        } else {
                                            listView.setAdapter(new ArrayAdapter<String>(
                                                    getActivity(),
                                                    android.R.layout.simple_list_item_single_choice,
                                                    data));
                                        }
                                        // The bounds check yields "" when `selectedFilters` has no
                                        // entry for this type, for example an empty list after a
                                        // recreate.
                                        String values = filterModel.mFilterType - 2 < selectedFilters.size()
                                                ? selectedFilters.get(filterModel.mFilterType - 2) : "";
                                        ArrayList<String> arrayList = new ArrayList<>();
                                        if (values.contains("|")) {
                                            String[] valueSplit = values.split("\\|");
                                            for (String value : valueSplit) {
                                                arrayList.add(value.trim());
                                            }
                                        } else {
                                            arrayList.add(values);
                                        }
                                        // Adapter positions follow the order of `data`, so the
                                        // loop index is the row to check. For example, "A|B"
                                        // against data [All, A, C, B] checks rows 1 and 3. In
                                        // single-choice mode each check replaces the last one, so
                                        // the last match stays checked.
                                        int position = 0;
                                        for (String data2 : data) {
                                            if (arrayList.contains(data2)) {
                                                listView.setItemChecked(position, true);
                                            }
                                            position++;
                                        }
                                    }

                                } else {
                                    Logger.d(logTag, "Data Nill");
                                }
                            }
                        }, intArray[0]);
                // Each page starts its own load; results arrive later through the callback above.
                scheduleService.execute(String.valueOf(scheduleType));
                // Add the newly created View to the ViewPager
                object = view;
            }
            // The inflated view is both added to the pager and returned as the page key, which
            // `isViewFromObject` compares by identity.
            container.addView((View) object, 0);

            // Return the View
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view; the model keeps its list-view reference until the page is
            // instantiated again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own views, so identity is the match test.
            return arg0 == (View) arg1;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and `restoreState` ignores what it is given, so pages are
            // rebuilt and reloaded after a restore.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

    }

    @Override
    public void onClick(View view) {
        // Cancel clears the lists and reports null; select gathers the checked values. Other ids
        // are ignored.
        switch (view.getId()) {
            case R.id.btn_dialog_cancel:
                resetFilter();
                break;

            case R.id.btn_dialog_select:
                getSelectedValues();
                break;
            default:
                break;
        }
    }

    /**
     * Reset listener.
     */
    public final void resetFilter() {
        // Goes through every tab and unchecks its list. Filter types other than 2, 3 and 4 match
        // no case and are left as they are.
        for (FilterCloneModel filterModel : filterModels) {
            switch (filterModel.mFilterType) {
                case 2: {
                    ListView listView = filterModel.getListView();
                    // Sticky lists keep their checked state in each `FilterItem`, so every flag is
                    // cleared and a new adapter over the same items is set to redraw the rows.
                    if (listView instanceof StickyListHeadersListView) {
                        Adapter listAdapter = listView.getAdapter();
                        ArrayList<FilterItem> daysList = new ArrayList<FilterItem>();
                        // The null check covers a type 2 sticky page whose data has not arrived
                        // yet.
                        if (listAdapter != null && listAdapter.getCount() > 0) {
                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                FilterItem dateSection = (FilterItem) listAdapter.getItem(i);
                                dateSection.setItemChecked(false);
                                daysList.add((FilterItem) listAdapter.getItem(i));
                            }
                            ((StickyListHeadersListView) listView).setAdapter(new FilterSectionListAdapter(
                                    activityContext,
                                    daysList));
                        }
                    } else {
                        // No adapter exists until the async load finishes; a type 2 plain list
                        // reset before that has nothing to uncheck.
                        int count = listView.getAdapter() == null ? 0
                                : listView.getAdapter().getCount();
                        for (int i = 0; i < count; i++) {
                            listView.setItemChecked(i, false);
                        }
                        // `clearChoices` also drops the stored checked positions, so a later read
                        // of `getCheckedItemPositions` starts empty.
                        listView.clearChoices();
                    }
                    break;
                }
                case 3: {
                    ListView listView = filterModel.getListView();
                    if (listView instanceof StickyListHeadersListView) {
                        Adapter listAdapter = listView.getAdapter();
                        ArrayList<FilterItem> daysList = new ArrayList<FilterItem>();
                        // The items are rebuilt only when the list has rows; otherwise there is
                        // nothing to uncheck.
                        if (listAdapter.getCount() > 0) {
                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                FilterItem dateSection = (FilterItem) listAdapter.getItem(i);
                                dateSection.setItemChecked(false);
                                daysList.add((FilterItem) listAdapter.getItem(i));
                            }
                            ((StickyListHeadersListView) listView).setAdapter(new FilterSectionListAdapter(
                                    activityContext,
                                    daysList));
                        }
                    } else {
                        SparseBooleanArray sparseBooleanArray = listView
                                .getCheckedItemPositions();
                        // The plain list is only touched when it has recorded any checked
                        // positions.
                        if (sparseBooleanArray.size() > 0) {
                            int count = listView.getAdapter().getCount();
                            for (int i = 0; i < count; i++) {
                                listView.setItemChecked(i, false);
                            }
                            listView.clearChoices();
                        }
                    }
                    break;
                }
                case 4: {
                    ListView listView = filterModel.getListView();
                    if (listView instanceof StickyListHeadersListView) {
                        // Same clearing as the type 3 sticky branch, for the type 4 tab.
                        Adapter listAdapter = listView.getAdapter();
                        ArrayList<FilterItem> daysList = new ArrayList<FilterItem>();
                        if (listAdapter.getCount() > 0) {
                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                FilterItem dateSection = (FilterItem) listAdapter.getItem(i);
                                dateSection.setItemChecked(false);
                                daysList.add((FilterItem) listAdapter.getItem(i));
                            }
                            ((StickyListHeadersListView) listView).setAdapter(new FilterSectionListAdapter(
                                    activityContext,
                                    daysList));
                        }
                    } else {
                        SparseBooleanArray sparseBooleanArray = listView
                                .getCheckedItemPositions();
                        // Same unchecking as for type 3, applied to the type 4 plain list.
                        if (sparseBooleanArray.size() > 0) {
                            int count = listView.getAdapter().getCount();
                            for (int i = 0; i < count; i++) {
                                listView.setItemChecked(i, false);
                            }
                            listView.clearChoices();
                        }
                    }
                    break;
                }
            }
        }

        // Cancel sends null, which `getSelectedValues` never sends, so the listener can tell
        // cancel from select.
        if (serviceInterface != null) {
            serviceInterface.onComplete(null);
        }
        dismiss();
    }

    /**
     * Get the values which are selected by user.
     */
    public final void getSelectedValues() {
        // Starts empty. A tab's field is set only when its list has rows (sticky) or recorded
        // positions (plain); otherwise it stays unset.
        ScheduleCloneModel filterData = new ScheduleCloneModel();
        for (FilterCloneModel filterModel : filterModels) {
            switch (filterModel.mFilterType) {
                // Type 3 values go to the group name.
                case 3: {
                    ListView listView = filterModel.getListView();
                    if (listView instanceof StickyListHeadersListView) {
                        StringBuffer stringBuffer = new StringBuffer();
                        Adapter listAdapter = listView.getAdapter();
                        if (listAdapter.getCount() > 0) {
                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                FilterItem dateSection = (FilterItem) listAdapter.getItem(i);
                                if (dateSection.isItemChecked()) {
                                    String date = dateSection.getItemName();
                                    // A checked "All" replaces the values before it, and the
                                    // break skips the values after it.
                                    if (date.equalsIgnoreCase(ALL)) {
                                        stringBuffer.setLength(0);
                                        stringBuffer.append(ALL);
                                        break;
                                    }
                                    stringBuffer.append(date);
                                    stringBuffer.append("|");
                                }
                            }

                            // Each value is written with a trailing "|", which is trimmed here;
                            // for example "A|B|" becomes "A|B". With nothing checked the group
                            // name is set to "".
                            String dateValues = stringBuffer.toString();
                            if (dateValues.endsWith("|")) {
                                dateValues = dateValues.substring(0, dateValues.length() - 1);
                            }
                            filterData.setGroupName(dateValues);
                        }

                    } else {
                        // `ListView` can keep entries for rows that were unchecked, with the value
                        // false, so each entry's value is tested before its row is read.
                        SparseBooleanArray sparseBooleanArray = listView
                                .getCheckedItemPositions();
                        if (sparseBooleanArray != null
                                && sparseBooleanArray.size() > 0) {
                            String dateValues = "";
                            for (int i = 0; i < sparseBooleanArray.size(); i++) {

                                if (sparseBooleanArray.valueAt(i)) {
                                    String date = (String) listView
                                            .getItemAtPosition(sparseBooleanArray
                                                    .keyAt(i));
                                    // A checked "All" replaces everything gathered so far and
                                    // stops the loop.
                                    if (date.equalsIgnoreCase(ALL)) {
                                        dateValues = ALL;
                                        break;
                                    }
                                    dateValues += date;
                                    // A separator follows each checked value except the array's
                                    // last entry. When that last entry is unchecked, a trailing
                                    // "|" is left; for example {1: true, 2: true, 4: false} gives
                                    // "B|C|", which is trimmed below.
                                    if (i != sparseBooleanArray.size() - 1) {
                                        dateValues += "|";
                                    }
                                }
                            }
                            if (dateValues.endsWith("|")) {
                                dateValues = dateValues.substring(0, dateValues.length() - 1);
                            }
                            filterData.setGroupName(dateValues);
                        }
                    }
                    break;
                }
                // Type 2 values go to the track.
                case 2: {
                    ListView listView = filterModel.getListView();
                    if (listView instanceof StickyListHeadersListView) {
                        StringBuffer stringBuffer = new StringBuffer();
                        Adapter listAdapter = listView.getAdapter();
                        if (listAdapter.getCount() > 0) {
                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                FilterItem dateSection = (FilterItem) listAdapter.getItem(i);
                                if (dateSection.isItemChecked()) {
                                    String date = dateSection.getItemName();
                                    // Unlike type 3, a checked "All" is appended after the values
                                    // already gathered; for example, A then All gives "A|All".
                                    if (date.equalsIgnoreCase(ALL)) {
                                        stringBuffer.append(ALL);
                                        break;
                                    }
                                    stringBuffer.append(date);
                                    stringBuffer.append("|");
                                }
                            }

                            String dateValues = stringBuffer.toString();
                            if (dateValues.endsWith("|")) {
                                dateValues = dateValues.substring(0, dateValues.length() - 1);
                            }
                            // With nothing checked the track is set to "".
                            filterData.setTrack(dateValues);
                        }

                    } else {
                        SparseBooleanArray sparseBooleanArray = listView
                                .getCheckedItemPositions();
                        if (sparseBooleanArray != null
                                && sparseBooleanArray.size() > 0) {
                            String dateValues = "";
                            for (int i = 0; i < sparseBooleanArray.size(); i++) {

                                if (sparseBooleanArray.valueAt(i)) {
                                    String date = (String) listView
                                            .getItemAtPosition(sparseBooleanArray
                                                    .keyAt(i));
                                    // In the plain list "All" replaces the values before it, as in
                                    // type 3.
                                    if (date.equalsIgnoreCase(ALL)) {
                                        dateValues = ALL;
                                        break;
                                    }
                                    dateValues += date;
                                    if (i != sparseBooleanArray.size() - 1) {
                                        dateValues += "|";
                                    }
                                }
                            }
                            if (dateValues.endsWith("|")) {
                                dateValues = dateValues.substring(0, dateValues.length() - 1);
                            }
                            filterData.setTrack(dateValues);
                        }
                    }
                    break;
                }
                // Type 4 values go to `setFilter3`, and the joining rules are those of type 2.
                case 4: {
                    ListView listView = filterModel.getListView();
                    if (listView instanceof StickyListHeadersListView) {
                        StringBuffer stringBuffer = new StringBuffer();
                        Adapter listAdapter = listView.getAdapter();
                        if (listAdapter.getCount() > 0) {
                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                FilterItem dateSection = (FilterItem) listAdapter.getItem(i);
                                if (dateSection.isItemChecked()) {
                                    String date = dateSection.getItemName();
                                    if (date.equalsIgnoreCase(ALL)) {
                                        stringBuffer.append(ALL);
                                        break;
                                    }
                                    stringBuffer.append(date);
                                    stringBuffer.append("|");
                                }
                            }

                            String dateValues = stringBuffer.toString();
                            if (dateValues.endsWith("|")) {
                                dateValues = dateValues.substring(0, dateValues.length() - 1);
                            }
                            filterData.setFilter3(dateValues);
                        }

                    } else {
                        SparseBooleanArray sparseBooleanArray = listView
                                .getCheckedItemPositions();
                        if (sparseBooleanArray != null
                                && sparseBooleanArray.size() > 0) {
                            String dateValues = "";
                            for (int i = 0; i < sparseBooleanArray.size(); i++) {

                                if (sparseBooleanArray.valueAt(i)) {
                                    String date = (String) listView
                                            .getItemAtPosition(sparseBooleanArray
                                                    .keyAt(i));
                                    // A checked "All" replaces the gathered values and ends the
                                    // loop.
                                    if (date.equalsIgnoreCase(ALL)) {
                                        dateValues = ALL;
                                        break;
                                    }
                                    dateValues += date;
                                    if (i != sparseBooleanArray.size() - 1) {
                                        dateValues += "|";
                                    }
                                }
                            }
                            if (dateValues.endsWith("|")) {
                                dateValues = dateValues.substring(0, dateValues.length() - 1);
                            }
                            filterData.setFilter3(dateValues);
                        }
                    }
                    break;
                }
            }

        }

        // The listener is called and the dialog closed once every tab has been read.
        if (serviceInterface != null) {
            // The listener gets the model with only the fields of tabs that had checked or
            // recorded rows set.
            serviceInterface.onComplete(filterData);
        }
        dismiss();
    }

}

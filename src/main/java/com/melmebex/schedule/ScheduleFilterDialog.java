/*
 * Shows a tabbed dialog with one page of choices per filter type and turns the user's picks into a
 * ScheduleModel for the caller. The configuration supplies one FilterModel per tab.
 * FilterTabAdapter builds each page, stores its ListView back into that FilterModel and fills it
 * from ScheduleServiceImpl, pre-checking entries found in selectedFilters. Select reads every
 * stored list into a pipe-joined string per filter type and passes the model to serviceInterface.
 * Cancel unchecks everything and passes null. setSelectedFilters and setServiceInterface must be
 * called before the pages load and before a button is pressed.
 */
package com.melmebex.schedule;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

/**
 * Both buttons end by dismissing the dialog. Filter types 2, 3 and 4 map to the track, grouping
 * and filter3 fields of the result and to indexes 0, 1 and 2 of selectedFilters.
 */
public class ScheduleFilterDialog extends DialogFragment implements View.OnClickListener {

    public View mRootView;
    public ViewPager mViewPager;
    public PagerSlidingTabStrip mTabs;
    /**
     * Filled in setUpViews. Each entry also carries the ListView built for its page, which the two
     * button handlers read back.
     */
    public ArrayList<FilterModel> mItems;
    public final String TAG = ScheduleFilterDialog.class.getName();

    public Context mContext;
    public ServiceInterface<ScheduleModel> serviceInterface;

    /**
     * Sent to the service as the query argument and to the configuration to choose the tab set. It
     * defaults to 1 when the arguments carry no EXTRA_SCHEDULE_TYPE.
     */
    public int mScheduleType = 1;

    /**
     * One "|"-separated string per filter type, indexed by mFilterType minus 2. Pages read it when
     * their data arrives, to decide which entries start checked.
     */
    public ArrayList<String> selectedFilters = new ArrayList<>();

    /**
     * Chooses between multiple and single choice mode on plain pages only. Sectioned pages keep
     * their checked state in FilterItem objects instead.
     */
    public boolean isMultiSelection = true;
    /**
     * When true, every page uses a StickyListHeadersListView backed by FilterItem objects, not a
     * plain ListView of strings.
     */
    public boolean hasSectionFilter = false;

    /**
     * Compared case-insensitively with each checked entry. A match collapses the selection to
     * "All" in the plain-list branch.
     */
    public static final String ALL = "All";

    /**
     * Builds the result on Select by walking every tab's stored list. Each filter type sets only
     * its own field, and a field is set only when its list has items or checked positions. The
     * model is then handed to serviceInterface, if one is set, and the dialog is dismissed.
     */
    private void getSelectedValues() {
        ScheduleModel scheduleModel = new ScheduleModel();
        for (FilterModel filter : mItems) {
            switch (filter.mFilterType) {
                case 2:
                    // If hasSectionFilter use Sticky List
                    // and get value in different way
                    ListView filterList = filter.getmListView();
                    // Sectioned lists keep their checked flags in FilterItem, so the adapter is
                    // scanned rather than the ListView's choice state.
                    if (filterList instanceof StickyListHeadersListView) {

                        StringBuffer buffer = new StringBuffer();

                        Adapter adapter = filterList.getAdapter();
                        if (adapter != null && adapter.getCount() > 0) {
                            for (int i = 0; i < adapter.getCount(); i++) {
                                FilterItem item = (FilterItem) adapter.getItem(i);
                                if (item.isItemChecked()) {
                                    String itemName = item.getItemName();
                                    // Once "All" is met the loop stops. Names appended before it
                                    // stay in the buffer, so checked X, then All, gives "X|All",
                                    // while All checked first gives "All".
                                    if (itemName.equalsIgnoreCase(ALL)) {
                                        buffer.append(ALL);
                                        break;
                                    }
                                    buffer.append(itemName);
                                    buffer.append("|");
                                }
                            }
                            // Every name is followed by "|", so the last separator is trimmed: A
                            // and B checked gives "A|B|", which becomes "A|B".
                            String result = buffer.toString();
                            if (result.endsWith("|")) {
                                result = result.substring(0, result.length() - 1);
                            }
                            scheduleModel.setTrack(result);
                        }

                    } else {

                        String values = "";
                        // The array holds every position whose state was ever set, including ones
                        // later unchecked (value false). Those positions are skipped, but they
                        // still count toward size().
                        SparseBooleanArray checked = filterList.getCheckedItemPositions();
                        if (checked != null && checked.size() > 0) {
                            for (int i = 0; i < checked.size(); i++) {
                                if (checked.valueAt(i)) {
                                    String str = (String) filterList.getItemAtPosition(checked.keyAt(i));
                                    // Here "All" replaces whatever was gathered, so any checked
                                    // "All" gives exactly "All".
                                    if (str.equalsIgnoreCase(ALL)) {
                                        values = ALL;
                                        break;
                                    }
                                    values += str;
                                    // The separator is left off only when this is the array's last
                                    // index. With {0:true, 2:true, 3:false} this yields "A|C|",
                                    // and the trim below turns it into "A|C".
                                    if (i != checked.size() - 1) {
                                        values += "|";
                                    }
                                }
                            }

                            if (values.endsWith("|")) {
                                values = values.substring(0, values.length() - 1);
                            }
                            scheduleModel.setTrack(values);
                        }
                    }
                    break;
                case 3:
                    // If hasSectionFilter use Sticky List
                    // and get value in different way
                    ListView filterList1 = filter.getmListView();
                    // Same gathering as for type 2, but the result goes to the grouping field.
                    if (filterList1 instanceof StickyListHeadersListView) {
                        StringBuffer buffer = new StringBuffer();

                        Adapter adapter = filterList1.getAdapter();
                        if (adapter != null && adapter.getCount() > 0) {
                            for (int i = 0; i < adapter.getCount(); i++) {
                                FilterItem item = (FilterItem) adapter.getItem(i);
                                if (item.isItemChecked()) {
                                    String itemName = item.getItemName();
                                    if (itemName.equalsIgnoreCase(ALL)) {
                                        buffer.append(ALL);
                                        break;
                                    }
                                    buffer.append(itemName);
                                    buffer.append("|");
                                }
                            }
                            String result = buffer.toString();
                            if (result.endsWith("|")) {
                                result = result.substring(0, result.length() - 1);
                            }
                            scheduleModel.setGrouping(result);
                        }
                    } else {

                        String values = "";
                        SparseBooleanArray checked = filterList1.getCheckedItemPositions();
                        if (checked != null && checked.size() > 0) {
                            for (int i = 0; i < checked.size(); i++) {
                                // Get Each Item at its position and get text from it
                                if (checked.valueAt(i)) {
                                    String str = (String) filterList1.getItemAtPosition(checked.keyAt(i));

                                    if (str.equalsIgnoreCase(ALL)) {
                                        values = ALL;
                                        break;
                                    }
                                    values += str;
                                    if (i != checked.size() - 1) {
                                        values += "|";
                                    }
                                }
                            }

                            if (values.endsWith("|")) {
                                values = values.substring(0, values.length() - 1);
                            }
                            scheduleModel.setGrouping(values);
                        }
                    }
                    break;
                case 4:
                    // If hasSectionFilter use Sticky List
                    // and get value in different way
                    ListView filterList2 = filter.getmListView();
                    // Same gathering as for type 2, but the result goes to filter3.
                    if (filterList2 instanceof StickyListHeadersListView) {

                        StringBuffer buffer = new StringBuffer();

                        Adapter adapter = filterList2.getAdapter();
                        if (adapter != null && adapter.getCount() > 0) {
                            for (int i = 0; i < adapter.getCount(); i++) {
                                FilterItem item = (FilterItem) adapter.getItem(i);
                                if (item.isItemChecked()) {
                                    String itemName = item.getItemName();
                                    if (itemName.equalsIgnoreCase(ALL)) {
                                        buffer.append(ALL);
                                        break;
                                    }
                                    buffer.append(itemName);
                                    buffer.append("|");
                                }
                            }
                            String result = buffer.toString();
                            if (result.endsWith("|")) {
                                result = result.substring(0, result.length() - 1);
                            }
                            scheduleModel.setFilter3(result);
                        }

                    } else {

                        String values = "";
                        SparseBooleanArray checked = filterList2.getCheckedItemPositions();
                        if (checked != null && checked.size() > 0) {
                            for (int i = 0; i < checked.size(); i++) {
                                if (checked.valueAt(i)) {
                                    String str = (String) filterList2.getItemAtPosition(checked.keyAt(i));
                                    if (str.equalsIgnoreCase(ALL)) {
                                        values = ALL;
                                        break;
                                    }
                                    values += str;
                                    if (i != checked.size() - 1) {
                                        values += "|";
                                    }
                                }
                            }

                            if (values.endsWith("|")) {
                                values = values.substring(0, values.length() - 1);
                            }
                            scheduleModel.setFilter3(values);
                        }
                    }
                    break;
            }
        }

        if (serviceInterface != null)
            serviceInterface.onComplete(scheduleModel);
        dismiss();
    }

    /**
     * Runs on Cancel. It clears the checked state on every tab, then reports null to
     * serviceInterface instead of a model and dismisses the dialog.
     */
    private void resetFilter() {

        for (FilterModel filter : mItems) {
            switch (filter.mFilterType) {
                case 2:
                    // If hasSectionFilter use Sticky List
                    // and get value in different way
                    ListView filterList = filter.getmListView();
                    if (filterList instanceof StickyListHeadersListView) {
                        StickyListHeadersListView stickyListView = (StickyListHeadersListView) filterList;

                        Adapter adapter = filterList.getAdapter();
                        // This local list shadows the mItems field. It holds only this page's
                        // FilterItems, now all unchecked.
                        ArrayList<FilterItem> mItems = new ArrayList<>();

                        if (adapter != null && adapter.getCount() > 0) {
                            for (int i = 0; i < adapter.getCount(); i++) {
                                ((FilterItem) adapter.getItem(i)).setItemChecked(false);
                                mItems.add((FilterItem) adapter.getItem(i));
                            }

                            // A fresh adapter over the same, now unchecked, items is set so the
                            // sticky list redraws without check marks.
                            FilterSectionListAdapter mAdapter = new FilterSectionListAdapter(mContext, mItems);
                            stickyListView.setAdapter(mAdapter);
                        }

                    } else {

                        SparseBooleanArray checked = filterList.getCheckedItemPositions();
                        if (checked.size() > 0) {

                            // Each position is unchecked first, then clearChoices drops the
                            // recorded state, so a later read of getCheckedItemPositions finds
                            // nothing.
                            int totalItems = filterList.getAdapter().getCount();
                            boolean checkAllSatate = false;
                            for (int i = 0; i < totalItems; i++) {
                                filterList.setItemChecked(i, checkAllSatate);
                            }

                            filterList.clearChoices();
                        }
                    }
                    break;
                case 3:
                    // If hasSectionFilter use Sticky List
                    // and get value in different way
                    ListView filterList1 = filter.getmListView();
                    if (filterList1 instanceof StickyListHeadersListView) {
                        StickyListHeadersListView stickyListView = (StickyListHeadersListView) filterList1;

                        Adapter adapter = filterList1.getAdapter();
                        ArrayList<FilterItem> mItems = new ArrayList<>();

                        if (adapter != null && adapter.getCount() > 0) {
                            for (int i = 0; i < adapter.getCount(); i++) {
                                ((FilterItem) adapter.getItem(i)).setItemChecked(false);
                                mItems.add((FilterItem) adapter.getItem(i));
                            }
                            FilterSectionListAdapter mAdapter = new FilterSectionListAdapter(mContext, mItems);
                            stickyListView.setAdapter(mAdapter);
                        }
                    } else {
                        SparseBooleanArray checked = filterList1.getCheckedItemPositions();
                        if (checked.size() > 0) {

                            int totalItems = filterList1.getAdapter().getCount();
                            boolean checkAllSatate = false;
                            for (int i = 0; i < totalItems; i++) {
                                filterList1.setItemChecked(i, checkAllSatate);
                            }

                            filterList1.clearChoices();
                        }
                    }
                    break;
                case 4:
                    // If hasSectionFilter use Sticky List
                    // and get value in different way
                    ListView filterList2 = filter.getmListView();
                    if (filterList2 instanceof StickyListHeadersListView) {
                        StickyListHeadersListView stickyListView = (StickyListHeadersListView) filterList2;

                        Adapter adapter = filterList2.getAdapter();
                        ArrayList<FilterItem> mItems = new ArrayList<>();

                        if (adapter != null && adapter.getCount() > 0) {
                            for (int i = 0; i < adapter.getCount(); i++) {
                                ((FilterItem) adapter.getItem(i)).setItemChecked(false);
                                mItems.add((FilterItem) adapter.getItem(i));
                            }
                            FilterSectionListAdapter mAdapter = new FilterSectionListAdapter(mContext, mItems);
                            stickyListView.setAdapter(mAdapter);
                        }
                    } else {
                        SparseBooleanArray checked = filterList2.getCheckedItemPositions();
                        if (checked.size() > 0) {

                            int totalItems = filterList2.getAdapter().getCount();
                            boolean checkAllSatate = false;
                            for (int i = 0; i < totalItems; i++) {
                                filterList2.setItemChecked(i, checkAllSatate);
                            }

                            filterList2.clearChoices();
                        }
                    }
                    break;
            }
        }

        if (serviceInterface != null)
            serviceInterface.onComplete(null);
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists, so getDialog() is non-null here. It sets the window's
        // enter and exit animation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run before the dialog's content is added, because window features cannot be
        // requested afterward.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(R.layout.dialog_schedule_filter, container, false);
        mContext = getActivity();

        if (getArguments() != null && getArguments().containsKey("EXTRA_SCHEDULE_TYPE")) {
            mScheduleType = getArguments().getInt("EXTRA_SCHEDULE_TYPE");
        }

        setUpViews();
        return mRootView;
    }

    /**
     * Builds the pager from the configured filters for mScheduleType, sizes the pager for phones
     * and wires both buttons to onClick.
     */
    private void setUpViews() {

        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_main);
        mTabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);

        mItems = new ArrayList<>();
        mItems.addAll(TBConfiguration.getInstence(getActivity()).getAllFilter(mScheduleType));
        // A fallback single tab of type 2 keeps the pager non-empty. Its selection lands in the
        // track field and it reads selectedFilters index 0.
        if (mItems.isEmpty()) {
            // If no filter found, Set default filter
            mItems.add(new FilterModel(2, "Filter"));
        }
        mViewPager.setAdapter(new FilterTabAdapter());
        // Keeps up to three pages on each side alive, so a dialog with up to four tabs keeps every
        // page and its stored ListView. Those lists are what getSelectedValues and resetFilter
        // read.
        mViewPager.setOffscreenPageLimit(3);
        mTabs.setViewPager(mViewPager);

        if (!TBUtils.isTablet(getActivity())) {
            // On phones the pager container gets full-size, weight-1 parameters so it takes the
            // height left beside the tabs.
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLayoutParams.weight = 1;
            ((LinearLayout) mRootView.findViewById(R.id.pager_container)).setLayoutParams(mLayoutParams);
        }

        if (!TBUtils.isTablet(getActivity())) {
            mTabs.setTextSize(15);
        } else {
            mTabs.setTextSize(16);
        }

        mRootView.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_dialog_select).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_select:
                getSelectedValues();
                break;

            case R.id.btn_dialog_cancel:
                resetFilter();
                break;
        }
    }

    /**
     * Builds one page per FilterModel and registers each page's list on it. isViewFromObject
     * compares by identity because instantiateItem returns the page view itself as the key.
     */
    public class FilterTabAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItems.get(position).mTitle;
        }

        @Override
        public void startUpdate(View container) {

        }

        /**
         * Inflates a sectioned or plain page depending on hasSectionFilter and stores its list in
         * the FilterModel. It then starts an asynchronous ScheduleServiceImpl load for this filter
         * type and schedule type. The page is added to the pager at once and filled when the
         * service calls back.
         */
        @Override
        public Object instantiateItem(View container, int position) {

            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            //LayoutInflater is used to inflate xml file to a view.
            final FilterModel currFilterModel = mItems.get(position);
            if (hasSectionFilter) {
                // If sectional filter
                // Create a Sticky ListView
                // Inflate new xml and add that view

                View sectionPage = layoutInflater.inflate(R.layout.filter_pager_item_with_list_seprator, null);
                final StickyListHeadersListView sectionFilterList = (StickyListHeadersListView) sectionPage.findViewById(R
                        .id.filter_list);

                // Below Honeycomb the headers scroll with the list instead of sticking.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    sectionFilterList.setAreHeadersSticky(false);
                }

                mItems.get(position).setmListView(sectionFilterList); // To get the selected values.
                ScheduleServiceImpl getScheduleFiltersImpl = new ScheduleServiceImpl(getActivity(), new
                        ServiceInterface<ArrayList<String>>() {
                    @Override
                    public void onComplete(ArrayList<String> values) {
                        if (values != null) {
                            ArrayList<FilterItem> mItems = new ArrayList<>();
                            // Indexes selectedFilters by filter type: type 3 reads entry 1. The
                            // stored string is split on "|" with each part trimmed, so "A | B"
                            // yields A and B. A string without "|" becomes one entry.
                            String selectedFilter = currFilterModel.mFilterType - 2 < selectedFilters.size() ? selectedFilters.get(currFilterModel.mFilterType - 2) : "";
                            Logger.d(TAG, "Position: " + position + "  values" + selectedFilter);

                            ArrayList<String> checekdItems = new ArrayList<String>();
                            if (selectedFilter.contains("|")) {
                                String[] strArr = selectedFilter.split("\\|");

                                for (String str : strArr) {
                                    checekdItems.add(str.trim());
                                }

                            } else {
                                checekdItems.add(selectedFilter);
                            }

                            // Each value becomes a FilterItem that is pre-checked when it exactly
                            // matches one of the stored selections (case-sensitive).
                            for (int i = 0; i < values.size(); i++) {
                                if (checekdItems.contains(values.get(i))) {
                                    mItems.add(new FilterItem(values.get(i), true));
                                } else {
                                    mItems.add(new FilterItem(values.get(i), false));
                                }
                            }

                            FilterSectionListAdapter mAdapter = new FilterSectionListAdapter(mContext, mItems);
                            sectionFilterList.setAdapter(mAdapter);

                        } else {
                            Logger.d(TAG, "Data Nill");
                        }
                    }
                }, currFilterModel.mFilterType);
                getScheduleFiltersImpl.execute(String.valueOf(mScheduleType));
                ((ViewPager) container).addView(sectionPage, 0);
                return sectionPage;
            } else {
                // If no sectional filter
                View page = layoutInflater.inflate(R.layout.filter_pager_item, null);
                final ListView filterList = (ListView) page.findViewById(R.id.filter_list);

                mItems.get(position).setmListView(filterList); // To get the selected values.

                if (isMultiSelection) {
                    filterList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                } else {
                    filterList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }

                ScheduleServiceImpl getScheduleFiltersImpl = new ScheduleServiceImpl(getActivity(), new
                        ServiceInterface<ArrayList<String>>() {
                    @Override
                    public void onComplete(ArrayList<String> values) {
                        if (values != null) {
                            Logger.d(TAG, values.toString());
                            if (filterList != null) {

                                if (isMultiSelection) {
                                    // Multi-select uses the app's own row layout, and
                                    // single-select uses the platform's single-choice row.
                                    filterList.setAdapter(new ArrayAdapter<String>(mContext, R.layout
                                            .simple_list_filter_schedule_multiple_choice, values));
                                } else {
                                    filterList.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout
                                            .simple_list_item_single_choice, values));
                                }

                                String selectedFilter = currFilterModel.mFilterType - 2 < selectedFilters.size() ? selectedFilters.get(currFilterModel.mFilterType - 2) : "";
                                ArrayList<String> checekdItems = new ArrayList<>();
                                if (selectedFilter.contains("|")) {
                                    String[] strArr = selectedFilter.split("\\|");

                                    for (String str : strArr) {
                                        checekdItems.add(str.trim());
                                    }
                                } else {
                                    checekdItems.add(selectedFilter);
                                }

                                // pos mirrors the adapter index because the adapter was built from
                                // this same values list. Each exact match with a stored selection
                                // is checked in the ListView's choice state.
                                int pos = 0;
                                for (String gridTab : values) {
                                    //If selected filter contain the current value mark it true
                                    if (checekdItems.contains(gridTab)) {
                                        filterList.setItemChecked(pos, true);
                                    }
                                    pos++;
                                }
                            }

                        } else {
                            Logger.d(TAG, "Data Nill");
                        }
                    }
                }, currFilterModel.mFilterType);
                getScheduleFiltersImpl.execute(String.valueOf(mScheduleType));
                ((ViewPager) container).addView(page, 0);
                return page;
            }
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
            // Only for call implementation
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // Only for call implementation
        }

        @Override
        public Parcelable saveState() {
            // Null means there is no pager state to restore. Recreated pages reload their data
            // from the service.
            return null;    // Only for call implementation
        }
    }

    public ServiceInterface<ScheduleModel> getServiceInterface() {
        return serviceInterface;
    }

    public void setServiceInterface(ServiceInterface<ScheduleModel> serviceInterface) {
        this.serviceInterface = serviceInterface;
    }


    /**
     * Should be set before any page's service callback runs, because those callbacks index this
     * list by filter type minus 2; a missing entry (as after a recreate) means nothing is checked.
     */
    public void setSelectedFilters(ArrayList<String> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }
}

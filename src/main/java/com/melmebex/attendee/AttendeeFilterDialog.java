/*
 * Shows a tabbed multi-choice filter built from the FilterModels returned by
 * AttendeeDAOImpl.getIndustries, and hands the choice back as an AttendeeModel. setUpViews loads
 * the models and attaches FilterTabAdapter. Each page lists its model's pipe-separated values,
 * sorted, after "All", and pre-checks the values named in the industry argument for its position.
 * OK joins each tab's checked values with "|" into industry1, industry2 or industry3 by filter
 * type, while Reset sends all three empty. Both buttons pass the model to serviceInterface, if one
 * is set, and then dismiss; OK with no tabs only dismisses.
 */
package com.melmebex.attendee;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Collections;

public class AttendeeFilterDialog extends DialogFragment implements
        View.OnClickListener {

    /**
     * This is the first row of every page. When it is checked, getSelectedValues reports "All"
     * instead of the individual values.
     */
    public static final String ALL = "All";
    public View mRootView;
    public ViewPager mViewPager;
    public ArrayList<FilterModel> mItems;
    public ServiceInterface<AttendeeModel> serviceInterface;

    /**
     * Each one is filled only when the page at position 0, 1 or 2 is built, and OK copies it into
     * the model together with filter types 2, 3 and 4.
     */
    public String title1, title2, title3 = null;
    /**
     * These hold the raw pipe-separated argument values and are overwritten from getArguments each
     * time a page is built.
     */
    public String industry1 = "", industry2 = "", industry3 = "";

    /**
     * The page count and tab titles follow mItems, so the tab strip shows one tab per FilterModel
     * in DAO order.
     */
    public class FilterTabAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            final LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View root = inflater.inflate(R.layout.filter_pager_item, null);
            final ListView listView = (ListView) root
                    .findViewById(R.id.filter_list);
            // Linking the list to its model is how getSelectedValues later reads this page's
            // checked positions.
            mItems.get(position).setmListView(listView);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            String tempvalue = null;
            tempvalue = mItems.get(position).getmValues();

            // HTML line breaks become newlines before the split, so a break inside a value appears
            // as a line break in its row.
            if (tempvalue.contains("<br />")) {
                tempvalue = tempvalue.replace("<br />", "\n");
            }
            ArrayList<String> sortedList = new ArrayList<String>();
            ArrayList<String> finalList = new ArrayList<String>();

            // Pipe-separated values are trimmed, blanks dropped, and sorted, with "All" always at
            // index 0. Example: " b|a||c" gives All, a, b, c. A single value is trimmed too, so
            // its check state matches getList's trimmed entries.
            if (tempvalue.contains("|")) {
                String[] values = tempvalue.split("\\|");

                for (String value : values) {
                    if (!"".equals(value.trim())) {
                        sortedList.add(value.trim());
                    }
                }
                Collections.sort(sortedList);
                finalList.add(ALL);
                finalList.addAll(sortedList);
            } else {
                finalList.add(ALL);
                if (!TextUtils.isEmpty(tempvalue.trim())) {
                    finalList.add(tempvalue.trim());
                }
            }

            listView.setAdapter(new ArrayAdapter<String>(
                    AttendeeFilterDialog.this.getActivity(),
                    R.layout.simple_list_filter_schedule_multiple_choice,
                    finalList));

            // The page position, not the filter type, chooses which argument pre-checks the list
            // and which title field is filled; pages past index 2 get neither.
            switch (position) {
                case 0:

                    industry1 = getArguments().getString("industry1");
                    setchecklist(listView, finalList, getList(industry1));
                    title1 = mItems.get(position).mTitle;

                    break;
                case 1:
                    industry2 = getArguments().getString("industry2");
                    setchecklist(listView, finalList, getList(industry2));
                    title2 = mItems.get(position).mTitle;
                    break;
                case 2:
                    industry3 = getArguments().getString("industry3");
                    setchecklist(listView, finalList, getList(industry3));
                    title3 = mItems.get(position).mTitle;
                    break;

                default:
                    break;
            }

            ((ViewPager) container).addView(root, 0);
            return root;
        }

        /**
         * Sets every row's check state from scratch, so rows not named in list are unchecked.
         * Example: rows All, a, b with list [b] check only index 2, and an argument of "All"
         * checks only index 0.
         */
        private void setchecklist(ListView listView, ArrayList<String> finalList,
                                  ArrayList<String> list) {

            for (int i = 0; i < finalList.size(); i++) {
                if (list.contains(finalList.get(i))) {

                    listView.setItemChecked(i, true);
                } else {
                    listView.setItemChecked(i, false);
                }
            }

        }

        /**
         * Splits on "|" and trims each part without dropping blanks, so "a| b" gives [a, b]. Blank
         * parts never match a row, because pages hold no blank entries.
         */
        private ArrayList<String> getList(String industrys) {

            ArrayList<String> industryList = new ArrayList<String>();

            if (industrys.contains("|")) {
                String[] indsrtys = industrys.split("\\|");
                for (String val : indsrtys) {
                    industryList.add(val.trim());
                }
            } else {
                industryList.add(industrys.trim());
            }

            return industryList;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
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
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * The adapter keeps no state, so restoreState has nothing to read back.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the DialogAnimation style to the dialog's window, which exists by this point in
        // the DialogFragment lifecycle.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_dialog_ok:

                getSelectedValues();

                break;

            case R.id.btn_dialog_reset:

                resetfilter();

                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features have to be requested before the dialog receives its content, and that
        // happens after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(R.layout.dialog_attendee_filter, container,
                false);
        setUpViews();
        return mRootView;
    }

    private void getSelectedValues() {

        AttendeeModel attendeeModel = new AttendeeModel();

        // With no tabs there is nothing to read, so the dialog closes without calling
        // serviceInterface.
        if (mItems.isEmpty()) {
            dismiss();
        } else {
            // Each FilterModel fills its part of the model; callback and dismiss run once after
            // the loop.
            for (FilterModel item : mItems) {
                // Stays "All|" when the "All" entry is checked
                String result = "All|";

                // The filter type, not the tab position, decides which industry field is written,
                // and types other than 2, 3 or 4 leave the model unchanged for that tab. The
                // titles paired with each type come from the position-based fields.
                switch (item.mFilterType) {
                    case 2:

                        SparseBooleanArray values3 = item.getmListView().getCheckedItemPositions();
                        ListView listView3 = item.getmListView();

                        // Keys come back in ascending order, so a checked "All" at row 0 is met
                        // first and breaks the loop before anything is collected. A null or empty
                        // array leaves industry1 and the title unset.
                        if ((values3 != null) && (values3.size() > 0)) {
                            String selected3 = "";
                            int i = 0;
                            for (; i < values3.size(); i++) {
                                if (values3.valueAt(i)) {
                                    String value = listView3.getItemAtPosition(values3.keyAt(i)).toString();
                                    if (value.equalsIgnoreCase("All")) {
                                        break;

                                    }
                                    selected3 += value + "|";

                                }
                            }
                            // Only a full pass that finds no "All" replaces the default. Example:
                            // rows a and c checked give "a|c|", which the trim turns into "a|c";
                            // "All" checked gives "All"; nothing checked gives "".
                            if (i >= values3.size()) {
                                result = selected3;
                            }
                            // Drops the trailing "|". An empty result is kept as it is.
                            if (!TextUtils.isEmpty(result)
                                    && (result.length() - 1 > 0)) {
                                result = result.substring(0, result.length()
                                        - 1);
                            }
                            attendeeModel.setIndustry1(result);
                            attendeeModel.setTitle(title1);

                        }

                        break;

                    case 3:

                        SparseBooleanArray values4 = item.getmListView().getCheckedItemPositions();
                        ListView listView4 = item.getmListView();

                        // Parsed the same way as type 2, but written to industry2 with title2 as
                        // the company name.
                        if ((values4 != null) && (values4.size() > 0)) {
                            String selected4 = "";
                            int i = 0;
                            for (; i < values4.size(); i++) {
                                if (values4.valueAt(i)) {
                                    String value = listView4.getItemAtPosition(values4.keyAt(i)).toString();
                                    if (value.equalsIgnoreCase("All")) {
                                        break;

                                    }
                                    selected4 += value + "|";
                                }
                            }
                            if (i >= values4.size()) {
                                result = selected4;
                            }
                            if (!TextUtils.isEmpty(result)
                                    && (result.length() - 1 > 0)) {
                                result = result.substring(0, result.length()
                                        - 1);
                            }
                            attendeeModel.setIndustry2(result);
                            attendeeModel.setCompanyName(title2);
                        }

                        break;

                    case 4:

                        SparseBooleanArray values5 = item.getmListView().getCheckedItemPositions();
                        ListView listView5 = item.getmListView();

                        // Parsed the same way as type 2, but written to industry3 with title3 as
                        // the state.
                        if ((values5 != null) && (values5.size() > 0)) {
                            String selected5 = "";
                            int i = 0;
                            for (; i < values5.size(); i++) {
                                if (values5.valueAt(i)) {
                                    String value = listView5.getItemAtPosition(values5.keyAt(i)).toString();
                                    if (value.equalsIgnoreCase("All")) {
                                        break;

                                    }
                                    selected5 += value + "|";
                                }
                            }
                            if (i >= values5.size()) {
                                result = selected5;
                            }
                            if (!TextUtils.isEmpty(result)
                                    && (result.length() - 1 > 0)) {
                                result = result.substring(0, result.length()
                                        - 1);
                            }
                            attendeeModel.setIndustry3(result);
                            attendeeModel.setState(title3);
                        }

                        break;
                }
            }
            // Without a listener the result is dropped, but the dialog still closes.
            if (serviceInterface != null) {
                serviceInterface.onComplete(attendeeModel);
            }
            dismiss();
        }

    }

    /**
     * Sends empty strings for all three industry fields and leaves the titles unset, whatever is
     * checked.
     */
    private void resetfilter() {

        AttendeeModel attendeeModel = new AttendeeModel();
        attendeeModel.setIndustry1("");
        attendeeModel.setIndustry2("");
        attendeeModel.setIndustry3("");

        if (serviceInterface != null) {
            serviceInterface.onComplete(attendeeModel);
        }
        dismiss();
    }

    private void setUpViews() {
        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_main);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
        mItems = new ArrayList<FilterModel>();

        AttendeeDAOImpl attendeeDAO = new AttendeeDAOImpl(getActivity());
        mItems.addAll(attendeeDAO.getIndustries());

        // No adapter is attached in this case, but both buttons are still wired: OK only
        // dismisses, and Reset still sends empty filters.
        if (mItems.isEmpty()) {
            TBToast.makeToast(getActivity(), "No match found.",
                    Toast.LENGTH_SHORT).show();
            mRootView.findViewById(R.id.btn_dialog_reset).setOnClickListener(this);
            mRootView.findViewById(R.id.btn_dialog_ok).setOnClickListener(this);
            return;
        }
        mViewPager.setAdapter(new FilterTabAdapter());
        // Pages up to three away from the current one are kept built, so with four or fewer tabs
        // every ListView and title exists before OK reads them.
        mViewPager.setOffscreenPageLimit(3);
        tabs.setViewPager(mViewPager);

        // On phones the pager container gets weight 1 with match-parent size, so it takes the
        // remaining space in its LinearLayout parent.
        if (!TBUtils.isTablet(getActivity())) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT));
            lp.weight = 1;
            LinearLayout container = (LinearLayout) mRootView
                    .findViewById(R.id.pager_container);
            container.setLayoutParams(lp);
        }
        if (!TBUtils.isTablet(getActivity())) {
            tabs.setTextSize(15);
        } else {
            tabs.setTextSize(16);
        }

        mRootView.findViewById(R.id.btn_dialog_ok).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_dialog_reset).setOnClickListener(this);
    }

    public ServiceInterface<AttendeeModel> getServiceInterface() {
        return serviceInterface;
    }

    public void setServiceInterface(
            ServiceInterface<AttendeeModel> serviceInterface) {
        this.serviceInterface = serviceInterface;
    }

}

/*
 * Shows exhibitors in a sticky-header list and orders them with featured entries ahead of the
 * rest. The host activity supplies the interaction listener in onAttach, and onCreateView builds
 * the adapter with that listener. onCreateView also picks the starting sort order from the app
 * configuration and records a click count. Callers then push data through changeListItem, which
 * loads the adapter and re-sorts it with the current order. sortData first splits the items into a
 * featured part and a non-featured part, then sorts each part by booth or by name.
 */
package com.melmebex.exhibitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * <p/>
 * Activities containing this fragment MUST implement the {@link com.melmebex.OnFragmentInteractionListener}
 * interface.
 */
public class ExhibitorListFragment extends Fragment implements StickyListHeadersListView.OnHeaderClickListener {
    /**
     * Used as the log tag by the booth comparator and by sortData.
     */
    public String TAG = ExhibitorListFragment.class.getName();
    /**
     * Value of exhibitorType that selects the Exhibitors sort settings and click-count entry; any
     * other value selects the ExhibitorClone ones.
     */
    public static final int TYPE_EXHIBITORS = 1;

    public ArrayList<ExhibitorModel> mItems;
    public OnFragmentInteractionListener mListener;
    public ExhibitorListAdapter mAdapter;
    public StickyListHeadersListView mListView;
    /**
     * Starts as BOOTH, can become NAME in onCreateView, and is overwritten by sortData when given
     * a non-null order; it lives on the instance, so it survives view recreation.
     */
    public ExhibitorListFragment.SORTBY currSORT = SORTBY.BOOTH;

    /**
     * Read only in onCreateView, so it must be set before the view is created to affect the sort
     * choice and the click count.
     */
    public Integer exhibitorType = TYPE_EXHIBITORS;

    public Integer getExhibitorType() {
        return exhibitorType;
    }

    public void setExhibitorType(Integer exhibitorType) {
        this.exhibitorType = exhibitorType;
    }

    public enum SORTBY {BOOTH, NAME}

    /**
     * onCreateView replaces mItems with a new empty list, so a list set here before the view
     * exists never reaches the adapter.
     */
    public void setmItems(ArrayList<ExhibitorModel> mItems) {
        this.mItems = mItems;
    }

    /**
     * Gives mItems a non-null value before any view exists.
     */
    public ExhibitorListFragment() {
        mItems = new ArrayList<>();
    }

    public ExhibitorListAdapter getmAdapter() {
        return mAdapter;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter keeps the listener reference it was given at creation; only this field is
        // cleared.
        mListener = null;
    }

    @Override
    public View onCreateView(@SuppressWarnings("NullableProblems")
                             LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // Set the adapter
        mListView = view.findViewById(R.id.list);
        // Header taps scroll to the section start only above API 11; below that, headers simply
        // stop sticking.
        if (Build.VERSION.SDK_INT > 11) {
            mListView.setOnHeaderClickListener(this);
        } else {
            // Disable sticky headers
            mListView.setAreHeadersSticky(false);
        }

        mItems = new ArrayList<>();
        // The adapter starts empty and receives the listener captured in onAttach.
        mAdapter = new ExhibitorListAdapter(getActivity(), mItems, mListener);
        // Name order is chosen only when name sorting is active and booth sorting is inactive;
        // every other combination keeps currSORT as it was, BOOTH by default.
        if (getExhibitorType().equals(TYPE_EXHIBITORS)) {
            // is active sort by name and sort by booth

            if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getExhibitors_SortByName().getIs_active() == 1 &&
                    TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getExhibitors_SortByBooth().getIs_active() == 0) {
                currSORT = SORTBY.NAME;
            }

        } else {
            if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getExhibitorClone_SortByName().getIs_active() == 1 &&
                    TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getExhibitorClone_SortByBooth().getIs_active() == 0) {
                currSORT = SORTBY.NAME;
            }
        }
        //check MY SHOW TOGGLE is enable or not
        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMyBooths().getIs_active() == 0) {
            // Hides the adapter's my-show control when that feature is switched off in
            // configuration.
            mAdapter.setMyShowEnable(false);
        }

        // Find the empty view
        View empty_view = view.findViewById(android.R.id.empty);
        // showProgressOrMessage and hideProgressOrMessage later cast this view to a ViewFlipper,
        // so the layout's empty view must be one.
        mListView.setEmptyView(empty_view);

        mListView.setAdapter(mAdapter);

        try {
            // The listing type decides which click-count entry is stored; a database failure is
            // only printed and the view is still returned.
            if (getExhibitorType().equals(TYPE_EXHIBITORS)) {
                new ClickCountDAOImpl(getActivity()).insertClickCount(9, 0, "Exhibitor-Listing");
            } else {
                new ClickCountDAOImpl(getActivity()).insertClickCount(125, 0, "ExhibitorClone-Listing");
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
        // Scrolls to the position the adapter reports as the start of the tapped item's section.
        // It adds the list's header views to that position, and the negative top padding lines the
        // row up with the list's top edge.
        mListView.smoothScrollToPositionFromTop(
                mAdapter.getSectionStart(itemPosition) + mListView.getHeaderViewsCount(),
                -mListView.getPaddingTop());
    }


    /**
     * The default content for this Fragment has a TextView that can be shown when
     * the list is empty. If you would like to change the text, call this method
     * to supply the text it should use.
     */
    public void showProgressOrMessage(boolean isProgress, CharSequence text) {


        // Does nothing before onCreateView has set mListView; an empty text keeps the message
        // already shown.
        if (mListView != null) {
            ViewFlipper flipper = (ViewFlipper) mListView.getEmptyView();
            flipper.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(text)) {
                TextView emptyText = (TextView) flipper.findViewById(R.id.noitems_text);
                emptyText.setText(text);
            }

            // Advances the flipper only when the wrong child is showing. For example, isProgress
            // true while noitems_text is visible flips to the next child, and the same request
            // while the progress bar is visible changes nothing.
            if ((isProgress && flipper.getCurrentView() == flipper.findViewById(R.id.noitems_text))
                    || (!isProgress && flipper.getCurrentView() == flipper.findViewById(R.id.progress_bar))) {
                flipper.showNext();
            }
        }
    }

    public void hideProgressOrMessage() {
        if (mListView != null) {
            ViewFlipper flipper = (ViewFlipper) mListView.getEmptyView();
            // GONE hides the flipper even while the adapter is empty.
            flipper.setVisibility(View.GONE);
        }
    }

    public void changeListItem(ArrayList<ExhibitorModel> mItem, String filterText) {
        // A null or empty list leaves the adapter's current rows untouched, but the not-available
        // message is still prepared for the empty view.
        this.mItems = mItem;
        if (mAdapter != null) {
            showProgressOrMessage(false, getString(R.string.data_not_available));
            if (!(mItems == null || mItems.isEmpty())) {
                mAdapter.restore(this.mItems, filterText);
                // Passing null keeps the current order, so the new rows are sorted the same way as
                // before.
                sortData(null);
            }
        }
    }

    public void clearListFragment() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdapter != null) {
            // Redraws rows on return, picking up any model changes made while paused.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void restSelection() {
        if (mAdapter != null) {
            mAdapter.resetSelection();
        }

    }

    public void scrollToTop() {
        if (mListView != null) {
            // Jumps to the first row with no offset and no animation.
            mListView.setSelectionFromTop(0, 0);
        }
    }

    // Featured exhibitors first (descending by featured flag)
    public Comparator<ExhibitorModel> featuredComparator = new Comparator<ExhibitorModel>() {
        // The arguments are read in reverse, so the flags sort in descending string order; for
        // example "1" sorts ahead of "0".
        public int compare(ExhibitorModel data1, ExhibitorModel data2) {

            String feature1 = data2.getFeaturedExhibitor();
            String feature2 = data1.getFeaturedExhibitor();

            return feature1.compareTo(feature2);
        }
    };

    public Comparator<ExhibitorModel> boothComparator = new Comparator<ExhibitorModel>() {
        // booth1 holds data2's booth and booth2 holds data1's booth, so each result below ranks
        // data1 against data2 in ascending order.
        public int compare(ExhibitorModel data1, ExhibitorModel data2) {
            String booth1 = data2.getExhibitorBooth();
            String booth2 = data1.getExhibitorBooth();

            // An empty or "-" booth sorts after any real booth, and two such booths are equal.
            if (TextUtils.isEmpty(booth1) || "-".equals(booth1))
                return (TextUtils.isEmpty(booth2) || "-".equals(booth2)) ? 0 : -1;
            if (TextUtils.isEmpty(booth2) || "-".equals(booth2)) return 1;

            int num1, num2;
            num1 = num2 = 0;
            try {
                // Only the first word of the booth is compared numerically
                if (booth2.contains(" ")) {
                    booth2 = booth2.split(" ")[0].trim();

                }
                if (booth1.contains(" ")) {
                    booth1 = booth1.split(" ")[0].trim();
                }
                // The first words are read as plain decimal. For example, "010" is 10.
                num1 = Integer.parseInt(booth2, 10);
                num2 = Integer.parseInt(booth1, 10);
                // Ascending by number: "12 A" against "5" compares 12 with 5, so "5" comes first.
                return Integer.valueOf(num1).compareTo(num2);
            } catch (Exception e) {
                Logger.d(TAG, e.toString());
                // If either first word is not a number, the two first words are compared as text,
                // ignoring case; "10" against "A1" puts "10" first.
                return booth2.compareToIgnoreCase(booth1);
            }


        }
    };

    public Comparator<ExhibitorModel> nameComparator = new Comparator<ExhibitorModel>() {
        // Case-insensitive ascending name order; sortData applies it to each part separately, so
        // featured entries stay ahead.
        public int compare(ExhibitorModel data1, ExhibitorModel data2) {

            String name1 = data1.getExhibitorName();
            String name2 = data2.getExhibitorName();

            return name1.compareToIgnoreCase(name2);
        }
    };

    // Index of the first non-featured exhibitor, or 0 if there is none
    private int getDividerPosition(List<ExhibitorModel> mItems) {
        // Also 0 when the first item is already non-featured, so an unfeatured list sorts as one
        // block.
        int pos = 0;
        for (int i = 0; i < mItems.size(); i++) {
            String type = mItems.get(i).getFeaturedExhibitor();
            if ("0".equals(type)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public void sortData(SORTBY sortby) {
        // Sorts the list from mAdapter.getItems() in place, so the adapter must already exist, as
        // it does after onCreateView.
        ArrayList<ExhibitorModel> list = mAdapter.getItems();
        if (sortby != null) {
            currSORT = sortby;
        }
        if (currSORT == SORTBY.BOOTH) {
            // The featured order must come first, because the divider is searched for in this
            // order.
            Collections.sort(list, featuredComparator);
            int divider = getDividerPosition(list);
            Logger.d(TAG, "Divider: " + divider);
            // Sorting subList views reorders the backing list, so each block is sorted on its own
            // and the featured block keeps its place.
            Collections.sort(list.subList(0, divider), boothComparator);
            Collections.sort(list.subList(divider, list.size()), boothComparator);
            mAdapter.notifyDataSetChanged();
        } else {
            Collections.sort(list, featuredComparator);
            int divider = getDividerPosition(list);
            Logger.d(TAG, "Divider: " + divider);
            // Same two-block scheme as booth order, but each block is ordered by name.
            Collections.sort(list.subList(0, divider), nameComparator);
            Collections.sort(list.subList(divider, list.size()), nameComparator);
            mAdapter.notifyDataSetChanged();
        }
    }
}

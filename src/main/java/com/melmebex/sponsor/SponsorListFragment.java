/*
 * Shows the sponsor list in a sticky-header list view backed by SponsorListAdapter. The hosting
 * activity must implement OnFragmentInteractionListener; onAttach captures it, and onCreateView
 * passes it to the adapter so row clicks can open sponsor details. Data arrives later through
 * changeListItem, which passes a non-empty list to the adapter's restore. The list's empty view is
 * a ViewFlipper that switches between a progress bar and a message, and tapping a header scrolls
 * to the first row of that section.
 */
package com.melmebex.sponsor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A list fragment representing a list of sponsors.
 */
public class SponsorListFragment extends Fragment implements StickyListHeadersListView.OnHeaderClickListener {

    /**
     * Set in onAttach and cleared in onDetach; the adapter keeps the reference it was given when
     * it was created.
     */
    public OnFragmentInteractionListener mListener;

    /**
     * Replaced with a fresh empty list in onCreateView and shared with the adapter; changeListItem
     * and setmItems later swap only this reference.
     */
    public ArrayList<SponsorModel> mItems = new ArrayList<>();

    public StickyListHeadersListView mListView;

    public SponsorListAdapter mAdapter;

    public void resetSelection() {
        if (mAdapter != null) {
            mAdapter.resetSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.list);
        // Header taps are handled only above API 11; on older versions headers are made non-sticky
        // instead.
        if (Build.VERSION.SDK_INT > 11) {
            mListView.setOnHeaderClickListener(this);
        } else {
            mListView.setAreHeadersSticky(false);
        }
        mItems = new ArrayList<>();
        // onAttach runs before onCreateView, so the listener is already set when the adapter is
        // built.
        mAdapter = new SponsorListAdapter(getActivity(), mItems, mListener);
        // The empty view is later cast to ViewFlipper and searched for noitems_text and
        // progress_bar.
        View emptyView = view.findViewById(android.R.id.empty);
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);
        try {
            // Records a click count each time the view is created; a SQLException is only printed,
            // so the view is still returned.
            new ClickCountDAOImpl(getActivity()).insertClickCount(15, 0, "Sponsor-Listing");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the activity that does not implement the interface.
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Notify the adapter that the data in the ListView has changed.
     */
    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clear all the list adapter data.
     */
    public void clearListFragment() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }


    /**
     * Replaces the list items and refreshes the adapter when items are present.
     */
    public void changeListItem(ArrayList<SponsorModel> newItems, String query) {
        this.mItems = newItems;
        if (mAdapter != null) {
            // Switches the empty view to the "data not available" message. A null or empty list
            // skips restore, so the adapter keeps its previous items.
            showProgressOrMessage(false, getString(R.string.data_not_available));
            if (newItems != null && !newItems.isEmpty())
                mAdapter.restore(mItems, query);
        }

    }

    /**
     * Changes only the fragment's reference; the adapter keeps showing its own list until restore.
     */
    public void setmItems(ArrayList<SponsorModel> mItems) {
        this.mItems = mItems;
    }

    @SuppressLint("NewApi")
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
        // Jumps to the first row of the tapped header's section, shifted by the list's own header
        // views and offset by the negative top padding.
        mListView.smoothScrollToPositionFromTop(mAdapter.getSectionStart(itemPosition) + mListView.getHeaderViewsCount(), -mListView.getPaddingTop());
    }

    public SponsorListAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Hides the progressbar and message
     */
    public void hideProgressOrMessage() {
        if (mListView != null) {
            // Relies on the empty view being a ViewFlipper.
            ViewFlipper viewFlipper = (ViewFlipper) mListView.getEmptyView();
            viewFlipper.setVisibility(View.GONE);
        }
    }


    /**
     * show the progresbar and message
     *
     * @param isLoading : Show the progressbar if isLoading is true
     * @param message   : Show the Listview empety default message
     */
    public void showProgressOrMessage(boolean isLoading,
                                      CharSequence message) {
        if (mListView != null) {
            ViewFlipper viewFlipper = (ViewFlipper) mListView.getEmptyView();
            viewFlipper.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                ((TextView) viewFlipper.findViewById(R.id.noitems_text))
                        .setText(message);
            }
            // showNext runs only when the current child is the one not wanted, so repeating a call
            // with the same isLoading leaves the flipper as it is.
            if (isLoading
                    && viewFlipper.getCurrentView() == viewFlipper
                    .findViewById(R.id.noitems_text)) {
                viewFlipper.showNext();
            } else if (!isLoading
                    && viewFlipper.getCurrentView() == viewFlipper
                    .findViewById(R.id.progress_bar)) {
                viewFlipper.showNext();
            }
        }


    }
}

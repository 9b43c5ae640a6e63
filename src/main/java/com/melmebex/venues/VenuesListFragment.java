/*
 * Shows the venue list in a sticky-header list view whose empty view is a ViewFlipper switching
 * between a message and a progress bar. The hosting activity must implement
 * OnFragmentInteractionListener, which onAttach stores and the adapter uses to open detail and map
 * screens. Items may arrive before the view exists: they are kept in mItems and handed to the
 * adapter when onCreateView builds it, while later lists go through the adapter's restore. Tapping
 * a header scrolls to the start of its section.
 */
package com.melmebex.venues;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import java.sql.SQLException;
import java.util.ArrayList;

public class VenuesListFragment extends Fragment implements
        StickyListHeadersListView.OnHeaderClickListener {

    public StickyListHeadersListView mListView;
    public VenuesListAdapter mAdapter;
    public OnFragmentInteractionListener mListener;

    /**
     * Starts empty so the adapter always receives a list; changeListItem and setmItems replace it.
     */
    public ArrayList<VenuesModel> mItems = new ArrayList<>();

    /**
     * If the view is not created yet, the list is only stored, and onCreateView later hands it
     * to the adapter. An empty list shows the "no data" message instead.
     */
    public void changeListItem(ArrayList<VenuesModel> venuesModels) {

        this.mItems = venuesModels;
        if (mAdapter != null) {
            if (venuesModels != null && !venuesModels.isEmpty()) {
                mAdapter.restore(this.mItems);
            } else {
                showProgressOrMessage(false,getString(R.string.data_not_available));
            }
        }
    }

    public void clearListFragment() {
        if (mAdapter != null)
            mAdapter.clear();

    }

    public void hideProgressOrMessage() {
        if (mListView != null) {
            // The list's empty view is the ViewFlipper set in onCreateView, hence the cast.
            ViewFlipper flipper = (ViewFlipper) mListView.getEmptyView();
            flipper.setVisibility(View.GONE);
        }
    }

    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a readable message if the activity does not implement the
            // listener.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.list);
        // Header clicks are wired only on API levels above 11; older levels get non-sticky headers
        // instead.
        if(Build.VERSION.SDK_INT > 11)
          mListView.setOnHeaderClickListener(this);
        else
            mListView.setAreHeadersSticky(false);

        if (mItems == null)
            mItems = new ArrayList<>();
        // The adapter receives this same list object, not a copy, with headers enabled.
        mAdapter = new VenuesListAdapter(getActivity(), mItems, mListener, true);

        mListView.setEmptyView(view.findViewById(android.R.id.empty));
        mListView.setAdapter(mAdapter);


        try {
            // Failures while logging the visit are printed and ignored, so the view is still
            // returned.
            new ClickCountDAOImpl(getActivity()).insertClickCount(29, 0, "Venues");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter keeps its own listener reference from when it was built.
        mListener = null;
    }

    public void resetSelection() {

        if (mAdapter != null) {
            mAdapter.resetSelection();
        }

    }

    public void setmItems(ArrayList<VenuesModel> newItem) {

        // Only stores the list and does not tell the adapter, so it takes effect when onCreateView
        // next builds one.
        this.mItems = newItem;

    }

    @SuppressLint("NewApi")
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header,
                              int itemPosition, long headerId, boolean currentlySticky) {

        // Adding the list's own header views turns the adapter position into a list position.
        // Offsetting by the top padding brings the section start to the top edge.
        mListView.smoothScrollToPositionFromTop(
                mAdapter.getSectionStart(itemPosition)
                        + mListView.getHeaderViewsCount(),
                -mListView.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

    }

    /**
     * A non-empty message replaces the text even when progress is requested. showNext runs only
     * when the flipper currently shows the child that is not wanted, so repeated calls with the
     * same flag leave it unchanged.
     */
    public void showProgressOrMessage(boolean showProgress, CharSequence message) {
        if (mListView != null) {
            ViewFlipper flipper = (ViewFlipper) mListView.getEmptyView();
            flipper.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                TextView text = (TextView) flipper
                        .findViewById(R.id.noitems_text);
                text.setText(message);
            }
            if (showProgress
                    && flipper.getCurrentView() == flipper
                    .findViewById(R.id.noitems_text)) {
                flipper.showNext();
            } else if (!showProgress
                    && flipper.getCurrentView() == flipper
                    .findViewById(R.id.progress_bar)) {
                flipper.showNext();
            }

        }
    }

}

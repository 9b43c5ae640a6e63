/*
 * Hosts the news list: a ListView whose empty view is a ViewFlipper that switches between a
 * message text and a progress bar, fed by a ShowdailyListAdapter built over an initially empty
 * list. The host activity must implement OnFragmentInteractionListener; onAttach captures it
 * before onCreateView hands it to the adapter. Callers push data with changeListItem and drive the
 * empty view with showProgressOrMessage and hideProgressOrMessage, and these methods do nothing
 * until the view has been created.
 */
package com.melmebex.showdaily;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;

import java.sql.SQLException;
import java.util.ArrayList;

public class ShowdailyListFragment extends BaseFragment {

    public ListView mListView;
    public OnFragmentInteractionListener mListener;
    public ShowdailyListAdapter mAdapter;


    /**
     * If data is parsed it will modify ListItem to show news list
     */
    public void changeListItem(ArrayList<ShowdailyModel> showdailymodels) {
        if (mAdapter != null) {
            // Null or empty data shows the not-available message in the empty view and leaves the
            // adapter untouched; otherwise the adapter appends the items.
            if (showdailymodels == null || showdailymodels.isEmpty()) {
                showProgressOrMessage(false, getString(R.string.data_not_available));
            } else {
                mAdapter.restore(showdailymodels);
            }
        }
    }

    public void clearListFragment() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    public void hideProgressOrMessage() {
        if (mListView != null) {
            // Relies on the empty view set in onCreateView being a ViewFlipper; hiding it does not
            // affect the list itself.
            ViewFlipper viewFlipper = (ViewFlipper) mListView.getEmptyView();
            viewFlipper.setVisibility(View.GONE);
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
            // If the activity does not implement the listener, a ClassCastException with a clearer
            // message is thrown.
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
        View v = inflater.inflate(R.layout.fragment_showdailylist, container, false);

        mListView = (ListView) v.findViewById(R.id.showdailylist);

        ArrayList<ShowdailyModel> muneList = new ArrayList<ShowdailyModel>();
        // The adapter keeps its own reference to this listener, so clearing mListener in onDetach
        // does not clear the adapter's copy.
        mAdapter = new ShowdailyListAdapter(getActivity(), muneList, mListener, false);

        mListView.setEmptyView(v.findViewById(android.R.id.empty));
        mListView.setAdapter(mAdapter);
        try {
            // Records a click count for this screen each time the view is created; an SQL failure
            // is only printed and does not stop the view from being returned.
            new ClickCountDAOImpl(getActivity()).insertClickCount(24, 0, "Show Daily");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return v;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so they reflect the adapter's current items and tablet selection.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void resetSelection() {
        if (mAdapter != null) {
            mAdapter.resetSelection();
        }
    }

    public void showProgressOrMessage(boolean showProgress, CharSequence msg) {
        if (mListView != null) {
            ViewFlipper viewFlipper = (ViewFlipper) mListView.getEmptyView();
            viewFlipper.setVisibility(View.VISIBLE);
            // An empty or null msg keeps the text that is already shown.
            if (!TextUtils.isEmpty(msg)) {
                TextView message = (TextView) viewFlipper.findViewById(R.id.noitems_text);
                message.setText(msg);
            }
            // Flips with showNext only when the wrong child is on screen. Asking for progress
            // while the text shows flips once, asking for a message while progress shows flips
            // back, and any other combination changes nothing.
            if (showProgress && viewFlipper.getCurrentView() == viewFlipper.findViewById(R.id.noitems_text)) {
                viewFlipper.showNext();
            } else if (!showProgress && viewFlipper.getCurrentView() == viewFlipper.findViewById(R.id.progress_bar)) {
                viewFlipper.showNext();
            }
        }
    }
}

/*
 * Shows the city places in a sticky-header list whose empty view is a flipper that switches
 * between a progress bar and a message. The container fragment drives it: changeListItem and
 * clearListFragment replace the adapter contents, showProgressOrMessage and hideProgressOrMessage
 * control the empty view, and isEdit and resetSelection are passed through to the adapter. The
 * adapter is built in onCreateView, so each of these calls does nothing before the view exists.
 */
package com.melmebex.myshow;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.topspot.DestinationContentModel;

import java.sql.SQLException;
import java.util.ArrayList;

public class MyShowMyCityListFragment extends BaseFragment implements MyShowEditListener {

    /**
     * Created in onCreateView and null before that, which is why every method checks it.
     */
    public MyShowMyCityListAdapter mAdapter;

    public StickyListHeadersListView mListView;

    /**
     * The activity, set in onAttach and cleared in onDetach; it is handed to the adapter when the
     * adapter is created.
     */
    public OnFragmentInteractionListener mListener;

    /**
     * Must be set through setEditListener before the view is created, because the adapter reads it
     * only once, in onCreateView.
     */
    public MyShowEditListener editListener;

    public MyShowMyCityListFragment() {

    }

    public void changeListItem(ArrayList<DestinationContentModel> destinationContent) {
        if (mAdapter != null) {

            // Switches the empty view to the no-results message first. A non-empty list is then
            // loaded into the adapter and the empty view is hidden, so a null or empty list leaves
            // the message showing.
            showProgressOrMessage(false, getString(R.string.no_results_myshow));
            if (destinationContent != null && !destinationContent.isEmpty()) {
                mAdapter.restore(destinationContent);
                hideProgressOrMessage();
            }

        }
    }

    public void clearListFragment() {

        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    public MyShowEditListener getEditListener() {
        return editListener;
    }

    public void hideProgressOrMessage() {
        if(mListView != null) {
            // The cast relies on the empty view set in onCreateView being a ViewFlipper.
            ViewFlipper vFlipper = (ViewFlipper) mListView.getEmptyView();
            vFlipper.setVisibility(View.GONE);
        }
    }

    @Override
    public void isEdit(boolean isEdit) {
        if (mAdapter != null) {
            mAdapter.isEdit(isEdit);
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
            // Fails at once, so an activity without the interface cannot host this fragment.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        mListView = (StickyListHeadersListView) view.findViewById(R.id.list);

        // Starts empty; the contents arrive later through changeListItem.
        final ArrayList<DestinationContentModel> destinationContent =
                new ArrayList<DestinationContentModel>();

        mAdapter =
                new MyShowMyCityListAdapter(getActivity(), destinationContent,
                        mListener, getEditListener());

        mListView.setEmptyView(view.findViewById(android.R.id.empty));

        mListView.setAdapter(mAdapter);

        try {
            // Records a click count each time the view is created; a database failure is only
            // printed and does not stop the view from being returned.
            new ClickCountDAOImpl(getActivity()).insertClickCount(
                    68, 0,
                    "MyCity");
        } catch (SQLException e) {

            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from whatever the adapter already holds, without reloading.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    public void resetSelection() {
        if (mAdapter != null)
            mAdapter.resetSelection();
    }

    public void setEditListener(MyShowEditListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public void showEdit(boolean isEdit) {

    }

    public void showProgressOrMessage(final boolean isProgress, CharSequence message) {
        // Makes the empty view visible, sets the message text when one is given, then flips to
        // progress or to the message. It flips only when the other child is showing; for example,
        // isProgress true while noitems_text is showing moves to progress_bar, and a repeated call
        // changes nothing.
        if(mListView != null) {
            ViewFlipper vFlipper = (ViewFlipper) mListView.getEmptyView();
            vFlipper.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = (TextView) vFlipper
                        .findViewById(R.id.noitems_text);
                messageView.setText(message);

            }
            if (isProgress && vFlipper.getCurrentView() == vFlipper.findViewById(R.id.noitems_text)) {
                vFlipper.showNext();
            } else if (!isProgress && vFlipper.getCurrentView() == vFlipper.findViewById(R.id.progress_bar)) {
                vFlipper.showNext();
            }
        }
        
    }

    @Override
    public void toggleEdit() {

    }

}

/*
 * Shows attendees in a sticky-header list backed by AttendeeListAdapter, with a ViewFlipper empty
 * view that switches between a progress bar and a text message. Callers push data through
 * changeListItem. It either hands the list to the adapter or shows "not available", then opens one
 * attendee's detail if the arguments carry ATTENDEE_ID_NOTIFICATION. When online, that happens
 * only after a shared id is fetched from the server; offline, it happens at once. Detail requests
 * go to the host activity as OnFragmentInteractionListener, which is captured in onAttach and
 * cleared in onDetach. onCreateView must run first, because it creates the progress dialog, list
 * and adapter.
 */
package com.melmebex.attendee;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.gson.Gson;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.TBDialog;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class AttendeeListFragment extends Fragment implements StickyListHeadersListView.OnHeaderClickListener {

    /**
     * This field is replaced in onCreateView and in changeListItem, so the adapter's list and this
     * field can diverge.
     */
    public ArrayList<AttendeeModel> mItems = new ArrayList<AttendeeModel>();
    public AttendeeListAdapter mAdapter;
    public StickyListHeadersListView mListView;
    public OnFragmentInteractionListener mListener;
    /**
     * Built in onCreateView and shown while the shared id for a notification is being fetched.
     */
    public ProgressDialog progressBar;

    /**
     * Set the list items.
     *
     * @param mItems the mItems to set
     */
    public void setmItems(ArrayList<AttendeeModel> mItems) {
        // Only replaces the field; the adapter is not told, so nothing on screen changes.
        this.mItems = mItems;
    }

    /**
     * Update the list items in the adapter or show a message if the list is empty
     *
     * @param mItems Attendees Object as Array list
     * @param valNew search String to highlight the string
     */
    public void changeListItem(ArrayList<AttendeeModel> mItems, String valNew) {
        this.mItems = mItems;
        if (mAdapter != null) {
            // For a null or empty list, the adapter's rows are cleared and the empty view shows
            // the not-available text.
            if (mItems != null && !mItems.isEmpty()) {
                mAdapter.restore(this.mItems, valNew);
            } else {
                mAdapter.clear();
                showProgressOrMessage(false, getString(R.string.data_not_available));
            }
        }
        //shared id
        if (getArguments() != null && getArguments().containsKey("ATTENDEE_ID_NOTIFICATION")) {
            if (TBUtils.isNetworkAvailable(getActivity())) {
                progressBar.show();
                getSharedData();
            } else {
                openDetailActivity(getArguments().getString("ATTENDEE_ID_NOTIFICATION"));
                getArguments().remove("ATTENDEE_ID_NOTIFICATION");
            }
        }
    }

    /**
     * Clear adapter data
     */
    public void clearListFragment() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    /**
     * Requests server_url plus get_shared_id with an empty body and the user token; the reply is
     * handled on completion.
     */
    private void getSharedData() {
        String url = getActivity().getString(R.string.server_url)
                + getActivity().getString(R.string.get_shared_id);
        new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

            @Override
            public void onComplete(String sourceObject1, String errorMsg,
                                   String errorCode) {
                // A reply that arrives after the fragment left its activity is dropped; onDetach
                // has dismissed the dialog. Any other reply dismisses it. Only a non-empty reply
                // other than "0" counts as success. It is stored under "key_share" before the
                // detail opens and the notification key is consumed.
                if (!isAdded()) return;
                progressBar.dismiss();
                if (!TextUtils.isEmpty(sourceObject1) && !"0".equals(sourceObject1)) {
                    TBUtils.addPreferences("key_share", sourceObject1, getActivity());
                    openDetailActivity(getArguments().getString("ATTENDEE_ID_NOTIFICATION"));
                    getArguments().remove("ATTENDEE_ID_NOTIFICATION");
                }
            }
        })
                .execute(url, "", ((TBApplication) getActivity().getApplicationContext()).getUserToken());

    }

    private void openDetailActivity(String id) {
        AttendeeDAOImpl attendeeDAOImpl = new AttendeeDAOImpl(getActivity());
        // The attendee is read from the local database by id; when it is missing or no listener is
        // attached, nothing opens.
        final AttendeeModel attendeeModel = attendeeDAOImpl.getAttendeesDetails(id);
        if (mListener != null && attendeeModel != null) {

            final AttendeeDetailContainer detail = new AttendeeDetailContainer();
            Bundle bundle = new Bundle();
            // The model is passed both through a static field of AttendeeDetailFragment and as
            // Gson JSON under "arg_detail", which the activity forwards to the detail screen.
            AttendeeDetailFragment.attendeeModel = attendeeModel;
            bundle.putString("arg_detail", new Gson().toJson(attendeeModel));
            detail.setArguments(bundle);
            // On tablets the row is marked as selected in the adapter first, and the hand-off to
            // the listener is delayed by 200 ms.
            if (TBUtils.isTablet(getActivity())) {
                int id1 = attendeeModel.getAttendeeId();
                mAdapter.setSelectedAttendeeDetail(id1);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mListener != null)
                            mListener.onFragmentInteraction(detail);
                    }
                }, 200);
            } else {
                mListener.onFragmentInteraction(detail);
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the listener fails immediately with a
            // descriptive ClassCastException.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TBWebsiteModel.FeatureInfo openingSliders = TBConfiguration.getInstence(getActivity()).getAppConfig()
                .getOpeningSliders();
        // The first-time tip needs opening sliders configured with is_active "0", no stored
        // attendee id and an active My Profile module. The "isAttendeeListFirstTime" preference
        // then limits it to a single showing.
        if (openingSliders != null && ("0".equals(openingSliders.getIs_active())) && TextUtils.isEmpty(((TBApplication) getActivity().getApplicationContext()).getAttendeeId())
                && TBConfiguration.getInstence(getActivity()).getMyProfileModuleInfo() != null && TBConfiguration.getInstence(getActivity()).getMyProfileModuleInfo().getIs_active() != 0) {
            if (!TBUtils.getPreferences(
                    "isAttendeeListFirstTime",
                    Boolean.FALSE, getActivity().getApplicationContext())) {
                TBUtils.addPreferences("isAttendeeListFirstTime", true, getActivity().getApplicationContext());
                TBDialog.show(
                        getActivity(),
                        TBConfiguration
                                .getInstence(
                                        getActivity()
                                                .getApplicationContext())
                                .getAppConfig().getAttendeeListTip()
                                .getValue());
            }
        }
        progressBar = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // This later call overrides the earlier setCancelable(true), so the dialog cannot be
        // dismissed by the user.
        progressBar.setCancelable(false);
        View viewRoot = inflater.inflate(R.layout.fragment_list, container, false);
        mListView = (StickyListHeadersListView) viewRoot.findViewById(R.id.list);
        // Header taps and an always-visible fast-scroll thumb are enabled above API 11; older
        // versions get non-sticky headers instead.
        if (android.os.Build.VERSION.SDK_INT > 11) {
            mListView.setOnHeaderClickListener(AttendeeListFragment.this);
            mListView.setFastScrollEnabled(true);
            mListView.setFastScrollAlwaysVisible(true);
        } else {
            mListView.setAreHeadersSticky(false);
        }
        mItems = new ArrayList<AttendeeModel>();
        // The adapter starts with the same empty list instance as mItems and receives the listener
        // for row interactions.
        mAdapter = new AttendeeListAdapter(getActivity(), mItems, mListener, false);

        View emptyView = viewRoot.findViewById(android.R.id.empty);
        mListView.setEmptyView(emptyView);
        // The adapter's "my" option is enabled only when My Contacts has is_active equal to 1.
        mAdapter.setMyShowEnable(TBConfiguration.getInstence(getActivity()).getAppConfig().getMyContacts().getIs_active() == 1);
        mListView.setAdapter(mAdapter);
        try {
            // Each view creation records a click count for "Attendee-Listing"; a SQLException is
            // only printed and does not stop the view from loading.
            ClickCountDAOImpl dao = new ClickCountDAOImpl(getActivity());
            dao.insertClickCount(7, 0, "Attendee-Listing");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return viewRoot;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog belongs to the activity, so it is dismissed before the activity's windows
        // close.
        if (progressBar != null) progressBar.dismiss();
        // Cleared so that openDetailActivity's null check skips detail requests after the host
        // activity is gone.
        mListener = null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onHeaderClick(StickyListHeadersListView listView, View header,
                              int itemPosition, long headerId, boolean currentlySticky) {

        // Scrolls to the first row of the tapped section, shifted by the list's header views. For
        // example, a section starting at row 12 with one header view targets position 13, and the
        // negative top padding aligns it at the padding edge.
        mListView.smoothScrollToPositionFromTop(
                mAdapter.getSectionStart(itemPosition) + mListView.getHeaderViewsCount(),
                -mListView.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Profiles are reloaded on every resume, so changes made elsewhere appear when the
            // user returns.
            mAdapter.getUserProfiles();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Set scroll of sticky list view to the top.
     */
    public void scrollToTop() {
        if (mListView != null) {
            mListView.setSelectionFromTop(0, 0);
        }
    }

    /**
     * Display message or loader according to {showAsProgress}
     *
     * @param showAsProgress if true display loader else display Message
     * @param message        text to show in the empty view, ignored if empty
     */
    public void showProgressOrMessage(boolean showAsProgress, CharSequence message) {
        // Before onCreateView there is no list, so the call does nothing.
        if (mListView == null) {
            return;
        }
        // The layout's android.R.id.empty view is expected to be a ViewFlipper holding
        // noitems_text and progress_bar.
        ViewFlipper vf2 = (ViewFlipper) mListView.getEmptyView();
        vf2.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            ((TextView) vf2.findViewById(R.id.noitems_text)).setText(message);
        }
        // The flipper flips only when the visible child differs from the requested one; with two
        // children, showNext toggles between them. For example, asking for progress while the text
        // is showing flips to the progress bar.
        if (showAsProgress && vf2.getCurrentView() == vf2.findViewById(R.id.noitems_text) ||
                !showAsProgress && vf2.getCurrentView() == vf2.findViewById(R.id.progress_bar)) {
            vf2.showNext();
        }
    }

    public void hideProgressOrMessage() {
        if (mListView == null) {
            return;
        }
        ViewFlipper vf2 = (ViewFlipper) mListView.getEmptyView();
        // GONE hides the whole empty view, both the loader and the message.
        vf2.setVisibility(View.GONE);
    }

    public void resetSelection() {
        if (mAdapter != null) {
            mAdapter.resetSelection();
        }
    }
}

/*
 * Shows schedule items in a list with sticky section headers through ScheduleCloneListAdapter and
 * sends item taps to the host activity. The host must implement OnFragmentInteractionListener;
 * onAttach enforces this and onDetach clears the reference. onCreateView builds the adapter and
 * the internal listener, so changeListItem and openDetailActivity depend on the view having been
 * created. Tapping a folder opens a nested ScheduleCloneFragment, which replaces the left
 * container on tablets or goes to the activity on phones; tapping a leaf forwards its detail
 * fragment. An "EVENT_ID_NOTIFICATION" argument opens that item's detail once: on phones when the
 * activity is created, and on tablets after the first data arrives.
 */
package com.melmebex.scheduleclone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentTransaction;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ScheduleCloneListFragment extends BaseFragment implements StickyListHeadersListView.OnHeaderClickListener {

    /**
     * Schedule type codes. eventType holds one of them, 3 by default, and onCreateView uses it to
     * choose the click-count entry and the "my schedule" setting.
     */
    public static final int TYPE_SCHEDULE = 1;
    public static final int TYPE_POSTER = 2;
    public static final int TYPE_SCHEDULECLONE = 3;
    public static final int TYPE_SCHEDULESUBCLONE = 4;
    public static final int TYPE_SCHEDULEFIVE = 5;
    public static final int TYPE_SCHEDULESIX = 6;


    public OnFragmentInteractionListener activityListener;
    public ListView listView;
    public ScheduleCloneListAdapter adapter;
    public Integer eventType = 3;


    public ArrayList<ScheduleCloneModel> items = new ArrayList<ScheduleCloneModel>();

    /**
     * A position of -1 keeps the current scroll; any other value moves the list to that row.
     */
    public void changeListItem(
            ArrayList<ScheduleCloneModel> items, boolean isSubListItemArrived, int position) {
        this.items = items;

        if (adapter != null) {


            // Null or empty data shows the "data not available" message and leaves the adapter's
            // earlier rows in place.
            if (items == null || items.isEmpty())
                showProgressOrMessage(false, getString(R.string.data_not_available));
            else
                adapter.restore(this.items, isSubListItemArrived);

            if (position != -1) {
                listView.setSelection(position);
            }


            // On tablets the notification item opens only after data has loaded. The key is then
            // removed so that later reloads do not open it again.
            if (getArguments() != null && getArguments().containsKey("EVENT_ID_NOTIFICATION")) {
                if (TBUtils.isTablet(getActivity())) {
                    openDetailActivity(getArguments().getString("EVENT_ID_NOTIFICATION"));
                    getArguments().remove("EVENT_ID_NOTIFICATION");
                }
            }

        }

    }

    public void clearListFragment() {
        if (adapter != null)
            adapter.clear();

    }

    public OnScheduleCloneInteractionListener scheduleCloneListener;

    public Integer getEventType() {
        return eventType;
    }

    /**
     * Returns 0 before the view exists, so a position saved at that point refers to the top.
     */
    public int getScrollPosition() {

        if (listView != null)
            return listView.getFirstVisiblePosition();
        else
            return 0;

    }

    /**
     * The empty view is the ViewFlipper set in onCreateView; hiding it hides both the progress bar
     * and the message.
     */
    public void hideProgressOrMessage() {
        if (listView != null) {
            ViewFlipper f = ((ViewFlipper) listView.getEmptyView());
            f.setVisibility(View.GONE);
        }
    }

    public void notifyDataChanged() {
        Logger.d("Schedulelist", "notify data changed called");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Phones open the notification item here, as soon as the activity exists; tablets wait for
        // data in changeListItem.
        if (getArguments() != null && getArguments().containsKey("EVENT_ID_NOTIFICATION")) {
            if (!TBUtils.isTablet(getActivity())) {
                openDetailActivity(getArguments().getString("EVENT_ID_NOTIFICATION"));
                getArguments().remove("EVENT_ID_NOTIFICATION");
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Rethrows with a message naming the host, so a host that does not implement the listener
        // fails at attach time.
        try {
            activityListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_schedule_clone_list, container, false);


        listView = (ListView) v.findViewById(R.id.list);

        // Records one listing click for each type with its numeric key. Types 1 and 2 record
        // nothing, and any failure is printed and ignored.
        try {
            if (getEventType() == 3)
                new ClickCountDAOImpl(getActivity()).insertClickCount(123, 0, "ScheduleClone-listing");
            else if (getEventType() == 4)
                new ClickCountDAOImpl(getActivity()).insertClickCount(183, 0, "ScheduleSubClone");
            else if (getEventType() == 5)
                new ClickCountDAOImpl(getActivity()).insertClickCount(193, 0, "ScheduleFive");
            else if (getEventType() == 6)
                new ClickCountDAOImpl(getActivity()).insertClickCount(202, 0, "ScheduleSix");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts empty; rows arrive later through changeListItem.
        items = new ArrayList<ScheduleCloneModel>();


        scheduleCloneListener = new OnScheduleCloneInteractionListener() {

            @Override
            public void onFragmentInteraction(boolean isFolder, ScheduleCloneModel scheduleModel, BaseFragment fragment) {
                // Notifies the host with null before building the nested fragment;
                // ScheduleCloneListActivity ignores a null fragment.
                if (isFolder) {
                    if (activityListener != null)
                        activityListener.onFragmentInteraction(null);

                    // The nested fragment is told it lists the children of this item. It also
                    // keeps the schedule type when one was passed in.
                    ScheduleCloneFragment f = new ScheduleCloneFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("is_parent", true);
                    args.putInt("parent_id", scheduleModel.getEventId());
                    args.putString("parent_name", scheduleModel.getName());
                    args.putString("parent_date", scheduleModel.getEventDate());

                    if (getArguments() != null && getArguments().containsKey("EXTRA_SCHEDULE_TYPE"))
                        args.putInt("EXTRA_SCHEDULE_TYPE", getArguments().getInt("EXTRA_SCHEDULE_TYPE"));

                    f.setArguments(args);

                    // Tablets swap the left container in place, with slide animations and a
                    // back-stack entry that the host's home button pops. Phones hand the fragment
                    // to the host, which opens a new activity.
                    if (TBUtils.isTablet(getActivity())) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                        transaction.replace(R.id.left_container, f, "main_fragmnent");
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        activityListener.onFragmentInteraction(f);
                    }

                } else {
                    if (activityListener != null)
                        activityListener.onFragmentInteraction(fragment);
                }
            }
        };

        adapter = new ScheduleCloneListAdapter(getActivity(), items, scheduleCloneListener);
        // Each type reads its own "my schedule" config entry; an is_active value of 1 turns the
        // feature on in the adapter.
        if (eventType == 3)
            adapter.setMyshowCloneEnable(TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleClone().getIs_active() == 1 ? true : false);

        if (eventType == 4)
            adapter.setMyshowSubCloneEnable(TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleSubClone().getIs_active() == 1 ? true : false);
        if (eventType == 5)
            adapter.setMyshowFiveEnable(TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleFive().getIs_active() == 1 ? true : false);
        if (eventType == 6)
            adapter.setMyshowSixEnable(TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleSix().getIs_active() == 1 ? true : false);
        // The empty view holds both the progress bar and the message; showProgressOrMessage casts
        // it to ViewFlipper.
        listView.setEmptyView(v.findViewById(android.R.id.empty));
        listView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityListener = null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header,
                              int itemPosition, long headerId, boolean currentlySticky) {

        // Scrolls to the first row of the tapped header's section, adding the count of list header
        // views and passing minus the top padding as the offset from the top.
        listView.smoothScrollToPositionFromTop(adapter.getSectionStart(itemPosition) + listView.getHeaderViewsCount(), -listView.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the adapter's current data each time the fragment resumes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void resetSelection() {
        if (adapter != null)
            adapter.resetSelection();
    }

    public void scrollToTop() {
        if (listView != null)
            listView.setSelectionFromTop(0, 0);
    }


    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    /**
     * Replaces only this field; nothing is passed to the adapter or redrawn.
     */
    public void setmItems(ArrayList<ScheduleCloneModel> mItems) {
        this.items = mItems;
    }


    /**
     * Makes the empty view visible and sets its text when msg is non-empty. It then flips only if
     * the wrong child is showing: for example, showProgress true while noitems_text is showing
     * calls showNext to reach the progress bar. Without a list view it does nothing.
     */
    public void showProgressOrMessage(boolean showProgress, CharSequence msg) {
        ViewFlipper f = null;

        if (listView != null) {
            f = ((ViewFlipper) listView.getEmptyView());
            f.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg)) {
                TextView tv = (TextView) f.findViewById(R.id.noitems_text);
                tv.setText(msg);
            }

        } else
            return;

        if ((showProgress && f.getCurrentView() == f.findViewById(R.id.noitems_text))
                || (!showProgress && f.getCurrentView() == f.findViewById(R.id.progress_bar))) {
            f.showNext();
        }
    }

    public final void openDetailActivity(String id) {

        // Looks up the item by the notification id; a null result means nothing is opened.
        ScheduleCloneDAOImpl itemDetailDAO = new ScheduleCloneDAOImpl(getContext());
        ScheduleCloneModel scheduleModel = itemDetailDAO.getScheduleDetailsForNotification(id);


        if (activityListener != null) {

            if (scheduleModel != null) {
                ScheduleCloneDetail fragment = new ScheduleCloneDetail();
                Bundle args = new Bundle();

                // The model is stored in a static field on ScheduleCloneDetailFragment and also as
                // JSON in the arguments.
                ScheduleCloneDetailFragment.scheduleModel = scheduleModel;
                args.putString("arg_detail", new Gson().toJson(scheduleModel));
                args.putInt("EXTRA_SCHEDULE_TYPE", scheduleModel.getEventType());
                fragment.setArguments(args);


                // Tablets also mark the item as selected in the adapter. On both screen sizes a
                // parent item takes the folder path and any other item takes the detail path.
                if (TBUtils.isTablet(getActivity())) {


                    int eventID = scheduleModel.getEventId();
                    adapter.setSelectedScheduleDetail(eventID);
                    if (scheduleModel.isParent()) {
                        scheduleCloneListener.onFragmentInteraction(true, scheduleModel, fragment);
                    } else {
                        scheduleCloneListener.onFragmentInteraction(false, scheduleModel, fragment);
                    }

                } else {

                    if (scheduleModel.isParent()) {
                        scheduleCloneListener.onFragmentInteraction(true, scheduleModel, fragment);
                    } else {
                        scheduleCloneListener.onFragmentInteraction(false, scheduleModel, fragment);
                    }
                }
            }
        }


    }

    /**
     * Passed to the adapter. isFolder decides between opening a nested list for scheduleModel and
     * forwarding f as a detail.
     */
    public interface OnScheduleCloneInteractionListener {
        void onFragmentInteraction(boolean isFolder, ScheduleCloneModel scheduleModel, BaseFragment f);
    }

}

/*
 * Shows the alerts list and keeps it in step with the local alert tables. In single mode loadData
 * runs a GetServiceImpl query through mAlertDAOImpl and refills one AlertsListAdapter via
 * changeListItem(list). In multi-event mode it reads alerts for both the parent and the child
 * website and builds a sectioned adapter via changeListItem(general, event). Pull-to-refresh calls
 * refreshAlersTable, whose background task reloads the tables and calls loadData again on success.
 * onCreateView must run before onActivityCreated, because loadData uses the context, DAO, swipe
 * layout and views set up there.
 */
package com.melmebex.alert;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.SeparatedListAdapter;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.LoadAlertsDatabaseTableTask;
import com.melmebex.network.LoadDatabaseTableTask;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class AlertsListFragment extends ListBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public ListView mListView;

    public OnFragmentInteractionListener mListener;

    /**
     * Starts as the single-list adapter; after a multi-event load it points at the last section
     * adapter built, so selection and notify calls reach only that section.
     */
    public AlertsListAdapter mAdapter;

    public SwipeRefreshLayout swipeLayout;

    /**
     * Flipper whose children include a progress bar and the "no items" text; showProgressOrMessage
     * picks between them.
     */
    public ViewFlipper emptyView;

    public GetServiceImpl<AlertsModel> mLoadAlerts;

    public LoadDatabaseTableTask mLoadTableTask;

    public LoadAlertsDatabaseTableTask mLoadBothTables;

    public Context mContext;

    public AlertsDAOImpl mAlertDAOImpl;

    /**
     * Set in onDestroy so that refresh callbacks arriving afterwards skip touching the views.
     */
    public boolean isDestroyed = false;

    /**
     * Decided once in onActivityCreated and used by both loadData and refreshAlersTable to pick
     * the single or two-website path.
     */
    public boolean isForMultiEvent = false;

    public AlertsListFragment() {

    }

    /*
     * Opens the detail screen for the given alert (JSON); on tablets the alert is also selected in the list
     */
    private void openAlertDetail(String alertDetail) {
        // Empty or null JSON, or no attached listener, opens nothing.
        if (mListener != null && !TextUtils.isEmpty(alertDetail)) {
            Logger.d("Alert", alertDetail);
            final AlertsDetailContainer detail = new AlertsDetailContainer();
            Bundle args = new Bundle();
            args.putString("arg_detail", alertDetail);
            detail.setArguments(args);
            if (TBUtils.isTablet(mContext)) {
                // The JSON is parsed only on tablets, to find the alert id that is highlighted in
                // the list.
                AlertsModel model = new Gson().fromJson(alertDetail, AlertsModel.class);
                int i = model.getAlertId();
                mAdapter.setSelectedAlert(i);
                // The detail is handed over 200 ms later; after a detach in that window mListener
                // is null and the hand-over is skipped.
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

    /**
     * A null or empty list leaves the adapter's current items in place and only shows the
     * not-available message.
     */
    public void changeListItem(ArrayList<AlertsModel> list) {
        if (mAdapter != null) {
            if (list != null && !list.isEmpty()) {
                mAdapter.restore(list);
                hideProgressOrMessage();
            } else {
                showProgressOrMessage(false, getString(R.string.alert_data_not_available));
            }
        }
    }

    public void clearListFragment() {
        if (mAdapter != null)
            mAdapter.clear();
    }

    public void hideProgressOrMessage() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Both modes first show the progress view; each path later replaces it with the list or a
     * message.
     */
    public void loadData() {
        if (isForMultiEvent) {
            AlertsModel mMOdel = new AlertsModel();

            showProgressOrMessage(true, null);

            // When the running website matches the built-in website id, the related site is the
            // child stored under the "curr_child" global preference; otherwise it is the
            // configured parent website.
            if (((TBApplication) mContext.getApplicationContext()).getmWebsiteId().equals(getString(R.string.website_id))) {
                String mKey = "";
                mKey = TBUtils.getGlobalPreferences("curr_child", "", mContext);
                ArrayList<AlertsModel> childList = new ArrayList<AlertsModel>();
                if (!TextUtils.isEmpty(mKey)) {
                    AlertsDAOImpl dao = new AlertsDAOImpl(mContext, ((TBApplication) mContext.getApplicationContext())
                            .getDatabaseName(mKey));
                    mMOdel.setWebsiteId(mKey);
                    // The child's alerts come from that website's own database, so a separate DAO
                    // is opened with its database name.
                    childList.addAll(dao.getContent(mMOdel));

                }

                // The same model is reused as the query filter, so its website id is reset to this
                // website before the second query.
                mMOdel.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
                // This website is the parent here, so its alerts become the general section and
                // the child's alerts become the event section.
                changeListItem(mAlertDAOImpl.getContent(mMOdel), childList);

            } else {
                String mKey = "";
                // An empty parent id skips the parent query and leaves that list empty.
                mKey = TBConfiguration.getInstence(mContext).getParentWebsiteId();

                ArrayList<AlertsModel> childList = new ArrayList<AlertsModel>();
                if (!TextUtils.isEmpty(mKey)) {
                    AlertsDAOImpl dao = new AlertsDAOImpl(mContext, ((TBApplication) mContext.getApplicationContext())
                            .getDatabaseName(mKey));
                    mMOdel.setWebsiteId(mKey);
                    childList.addAll(dao.getContent(mMOdel));
                }

                mMOdel.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
                // Here the parent's alerts go first, so the general section again holds parent
                // alerts and the event section holds this website's.
                changeListItem(childList, mAlertDAOImpl.getContent(mMOdel));
            }

        } else {
            // A load still in flight is cancelled so that its late result cannot overwrite the
            // newer one.
            if (mLoadAlerts != null)
                mLoadAlerts.cancel(true);
            showProgressOrMessage(true, null);
            final AlertsModel mModel = new AlertsModel();
            mModel.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
            mLoadAlerts = new GetServiceImpl<AlertsModel>(getActivity(), new ServiceInterface<ArrayList<AlertsModel>>() {

                @Override
                public void onComplete(ArrayList<AlertsModel> mResult) {
                    if (mResult != null) {
                        changeListItem(mResult);
                    } else {
                        clearListFragment();
                        showProgressOrMessage(false, getString(R.string.alert_data_not_available));
                    }
                    // Refreshing stops whether or not data arrived, which ends any spinner started
                    // by onRefresh.
                    swipeLayout.setRefreshing(false);
                }
            }, mAlertDAOImpl, mModel);

            mLoadAlerts.execute();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Multi-event mode: a parent website is set (and not a passcode app), or the app is
        // MelmeBex_MultiEvent or MelmeBex_MultiParentHome
        isForMultiEvent = (!"0".equals(TBConfiguration.getInstence(mContext).getParentWebsiteId())
                && TBConfiguration.getInstence(mContext).getCuppAppType() != CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE)
                || TBConfiguration.getInstence(mContext).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent
                || TBConfiguration.getInstence(mContext).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiParentHome;
        // Runs after isForMultiEvent is set, since loadData branches on it.
        loadData();
        Bundle arg = getArguments();
        // A launch that carries an alert opens its detail straight after the list load starts.
        if (arg != null && arg.containsKey("ALERT_DETAIL")) {
            openAlertDetail(arg.getString("ALERT_DETAIL"));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; any other activity
            // fails here with a descriptive ClassCastException.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();

        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Opening the list cancels all shown notifications, resets the stored alert counter to 0
        // and broadcasts the ALERT message.
        TBUtils.addGlobalPreferences("KEY_ALERT_COUNT", 0, getActivity());
        TBPushnotificationUtilities.displayMessage(getActivity(), TBPushnotificationUtilities.BroadcastMessage.ALERT);
        View layout = inflater.inflate(R.layout.fragment_alertslist, container, false);
        mListView = (ListView) layout.findViewById(R.id.alertlist);
        swipeLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.main_color);
        swipeLayout.setEnabled(true);
        // The adapter starts empty and is filled once loadData returns.
        mAdapter = new AlertsListAdapter(getActivity(), new ArrayList<AlertsModel>(), mListener, false);
        mListView.setEmptyView(layout.findViewById(android.R.id.empty));
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // allow pull-to-refresh only when the list is empty or scrolled to the very top
                if (totalItemCount == 0)
                    swipeLayout.setEnabled(true);
                else if (firstVisibleItem == 0 && visibleItemCount > 0) {
                    // A first row whose top is at or below 0 is fully in view, meaning the list is
                    // at its top; e.g. top = -12 means it is scrolled, so swiping is disabled.
                    if (view.getChildAt(0).getTop() >= 0) {
                        swipeLayout.setEnabled(true);
                    } else {
                        swipeLayout.setEnabled(false);
                    }
                } else {
                    swipeLayout.setEnabled(false);
                }

            }
        });

        mAlertDAOImpl = new AlertsDAOImpl(getActivity());
        emptyView = (ViewFlipper) layout.findViewById(R.id.progress_alert);
        try {
            ClickCountDAOImpl c = new ClickCountDAOImpl(getActivity());
            // A failure to log the click is only printed, so the view is still returned.
            c.insertClickCount(12, 0, "Alerts-Listing");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadAlerts != null)
            mLoadAlerts.cancel(true);
        // Setting this after cancelling lets table-task callbacks that still arrive see the
        // fragment as gone.
        isDestroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the delayed detail hand-over and later clicks do nothing once detached.
        mListener = null;
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until loadData finishes or the table task reports failure.
        swipeLayout.setRefreshing(true);
        refreshAlersTable();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void refreshAlersTable() {
        if (isForMultiEvent) {
            // Only a running task is cancelled; a finished one is simply replaced.
            if (mLoadBothTables != null && mLoadBothTables.getStatus() == AsyncTask.Status.RUNNING)
                mLoadBothTables.cancel(true);
            final Context mContext = getActivity();
            mLoadBothTables = new LoadAlertsDatabaseTableTask(mContext, new ServiceInterface<Boolean>() {
                @Override
                public void onComplete(Boolean mResult) {
                    // On success loadData reads the fresh tables; on failure a toast is shown and
                    // the spinner is stopped here, because loadData will not run.
                    if (!isDestroyed) {
                        if (mResult)
                            loadData();
                        else {
                            TBToast.makeToast(mContext, mContext.getString(R.string.error_msg), Toast.LENGTH_SHORT)
                                    .show();
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }
            });

            // Either way, the task receives child id, parent id, child token, parent token: here
            // the child comes from "curr_child" and this website is the parent.
            if (((TBApplication) mContext.getApplicationContext()).getmWebsiteId().equals(getString(R.string.website_id))) {
                String mKey = "";
                mKey = TBUtils.getGlobalPreferences("curr_child", "", mContext);
                String dbKey = ((TBApplication) mContext.getApplicationContext()).getPrefName(mKey);
                String token = (String) TBUtils.getPreferences(((TBApplication) mContext.getApplicationContext())
                        .getPrefName(((TBApplication) mContext.getApplicationContext()).getmWebsiteId()),
                        "key_user_token", "", mContext);

                String dbToken = (String) TBUtils.getPreferences(dbKey, "key_user_token", "", mContext);
                mLoadBothTables.execute(mKey, ((TBApplication) mContext.getApplicationContext()).getmWebsiteId(), dbToken,
                        token);

            } else {
                String mKey = "";
                mKey = TBConfiguration.getInstence(mContext).getParentWebsiteId();

                String token = (String) TBUtils.getPreferences(((TBApplication) mContext.getApplicationContext())
                        .getPrefName(mKey), "key_user_token", "", mContext);

                String dbToken = (String) TBUtils.getPreferences(((TBApplication) mContext.getApplicationContext())
                        .getPrefName(((TBApplication) mContext.getApplicationContext()).getmWebsiteId()),
                        "key_user_token", "", mContext);
                // This website is the child and the configured parent is second, with each site's
                // user token in the same order.
                mLoadBothTables.execute(((TBApplication) mContext.getApplicationContext()).getmWebsiteId(), mKey,
                        dbToken, token);
            }

        } else {
            if (mLoadTableTask != null && mLoadTableTask.getStatus() == AsyncTask.Status.RUNNING)
                mLoadTableTask.cancel(true);
            final Context mContext = getActivity();
            mLoadTableTask = new LoadDatabaseTableTask(mContext, new ServiceInterface<Boolean>() {
                @Override
                public void onComplete(Boolean mResult) {
                    if (!isDestroyed) {
                        if (mResult)
                            loadData();
                        else {
                            TBToast.makeToast(mContext, mContext.getString(R.string.error_msg), Toast.LENGTH_SHORT)
                                    .show();
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }
            });
            String tableName = "tb_announcements";

            // Single mode reloads only the announcements table for this website.
            mLoadTableTask.execute(tableName, ((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
        }
    }

    @Override
    public void resetSelection() {
        if (mAdapter != null) {
            mAdapter.resetSelection();
        }
    }

    /**
     * The flipper is made visible first, so a null or empty text keeps the previous message.
     */
    public void showProgressOrMessage(boolean show, CharSequence txt) {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(txt)) {
                ((TextView) emptyView.findViewById(R.id.noitems_text)).setText(txt);
            }
            // showNext is called only when the wrong child is showing, so repeated calls with the
            // same flag don't toggle back; e.g. show=false while the progress bar is current flips
            // to the text.
            if (show && emptyView.getCurrentView() == emptyView.findViewById(R.id.noitems_text))
                emptyView.showNext();
            else if (!show && emptyView.getCurrentView() == emptyView.findViewById(R.id.progress_bar))
                emptyView.showNext();
        }
    }

    /**
     * A new sectioned adapter is built on each call, and only non-empty lists get a section.
     */
    public void changeListItem(ArrayList<AlertsModel> generalList, ArrayList<AlertsModel> eventList) {
        SeparatedListAdapter adapter = new SeparatedListAdapter(mContext);
        if (!generalList.isEmpty()) {
            mAdapter = new AlertsListAdapter(getActivity(), generalList, mListener, false);
            adapter.addSection("General Alerts", mAdapter);

        }
        if (!eventList.isEmpty()) {
            // Overwrites the general section's adapter in mAdapter when both lists are non-empty.
            mAdapter = new AlertsListAdapter(getActivity(), eventList, mListener, false);
            if (((TBApplication) mContext.getApplicationContext()).getmWebsiteId().equals(getString(R.string.website_id))) {

                String mKey = TBUtils.getGlobalPreferences("curr_child", "", mContext);
                String sec = null;
                try {
                    // A null anywhere in the configuration lookup falls back to the fixed "Event
                    // Alerts" title.
                    sec = DatabaseHandler.getDatabaseInstence(mContext).getConfiguration(mKey).getEvent_name();
                } catch (NullPointerException e) {
                    sec = "Event Alerts";
                }
                adapter.addSection(sec, mAdapter);
            } else {
                adapter.addSection("Event Alerts", mAdapter);

            }
        }
        // The message appears only when both lists are empty; one non-empty section is enough to
        // hide it.
        if (eventList.isEmpty() && generalList.isEmpty()) {
            showProgressOrMessage(false, getString(R.string.alert_data_not_available));
        } else {
            hideProgressOrMessage();
        }
        swipeLayout.setRefreshing(false);
        // The sectioned adapter replaces whatever adapter the list had before, including the
        // single-list one from onCreateView.
        mListView.setAdapter(adapter);

    }
}

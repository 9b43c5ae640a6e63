/*
 * Shows a list of schedule entries under sticky section headers and passes taps on those entries
 * to the hosting activity. The host must implement OnFragmentInteractionListener, which is
 * captured in onAttach and dropped in onDetach. onCreateView builds the adapter around an inner
 * OnScheduleInteractionListener that either opens a child ScheduleFragment or forwards a given
 * fragment to the host. Data arrives later through changeListItem, which hands the list to the
 * adapter or shows the empty view with a message when there is nothing to show. Calendar
 * permission checks also go through that listener, and both a grant and a denial end in the
 * adapter's grantedPermission.
 */
package com.melmebex.schedule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p>
 * Activities containing this fragment MUST implement the
 * {@link com.melmebex.OnFragmentInteractionListener}
 * interface.
 */
public class ScheduleListFragment extends BaseFragment implements
        StickyListHeadersListView.OnHeaderClickListener {

    /**
     * eventType is compared with TYPE_SCHEDULE in onCreateView to choose which click-count entry
     * to record; any other value records the poster entry.
     */
    public static final int TYPE_SCHEDULE = 1;
    public static final int TYPE_POSTER = 2;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code go to the superclass.
     */
    public static final int REQUEST_CALENDAR = 1;

    /**
     * Both calendar permissions are requested together, and onRequestPermissionsResult treats the
     * request as granted only when every returned result is granted.
     */
    public static String[] PERMISSIONS_CALENDAR = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };
    /**
     * The fragment's list view.
     */
    public StickyListHeadersListView mListView;
    /**
     * Replaced by reference in changeListItem and setmItems, and reset to a fresh empty list in
     * onCreateView before that list is handed to the adapter.
     */
    public ArrayList<ScheduleModel> mItems = new ArrayList<>();
    /**
     * Must be set before onCreateView runs to change which click-count entry is recorded; a null
     * value there throws on intValue.
     */
    public Integer eventType = 1; // 1 for schedule 2 for poster
    /**
     * The Adapter which will be used to populate the list view with
     * Views.
     */
    public ScheduleListAdapter mAdapter;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    public OnFragmentInteractionListener mListener;
    /**
     * Created in onCreateView and passed to the adapter's constructor as its callback.
     */
    public OnScheduleInteractionListener mSchduleListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ScheduleListFragment() {
    }

    /**
     * Stores the new list even before the view exists, but the adapter is refreshed only after
     * onCreateView has created it. A null or empty list leaves the adapter's rows as they were and
     * shows the empty view with the data-not-available string. isFiltering is passed straight to
     * restore, and a selectedPosition of -1 keeps the current scroll position.
     */
    public void changeListItem(ArrayList<ScheduleModel> itemList,
                               boolean isFiltering, final int selectedPosition) {
        mItems = itemList;
        if (mAdapter != null) {

            if (mItems != null && !mItems.isEmpty()) {
                mAdapter.restore(mItems, isFiltering);
            } else {
                showProgressOrMessage(false, getString(R.string.data_not_available));
            }

            if (selectedPosition != -1) {
                mListView.setSelection(selectedPosition);
            }
        }
    }

    /**
     * -1 means keep the current position; any other value needs onCreateView to have run, because
     * mListView is used without a null check.
     */
    public void changeListPosition(int position) {
        if (position != -1) {
            mListView.setSelection(position);
        }
    }

    public void clearListFragment() {
        if (mAdapter != null)
            mAdapter.clear();

    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    /**
     * Returns 0 before the view exists; the value can be passed back to changeListPosition to
     * restore the scroll position.
     */
    public int getScrollPosition() {
        if (mListView != null) {
            return mListView.getFirstVisiblePosition();
        }
        return 0;
    }

    /**
     * The empty view set in onCreateView is cast to a ViewFlipper, so hiding it hides both the
     * progress bar and the no-items text.
     */
    public void hideProgressOrMessage() {

        if (mListView != null) {
            ViewFlipper progress = (ViewFlipper) mListView.getEmptyView();
            progress.setVisibility(View.GONE);
        }
    }

    public void notifyDataChanged() {
        Logger.d("Schedulelist", "notify data changed called");

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the interface fails at attach time with a clearer
        // message, not later at the first callback.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // Set up the list view
        mListView = (StickyListHeadersListView) view.findViewById(R.id.list);
        // Above Honeycomb a header tap scrolls to its section; on older versions headers are not
        // sticky and no header click listener is set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            mListView.setOnHeaderClickListener(this);
        } else {
            mListView.setAreHeadersSticky(false);
        }

        // Records one click-count entry each time the view is created. A database failure is only
        // printed, so the view is still built.
        try {
            if (getEventType().intValue() == TYPE_SCHEDULE) {
                new ClickCountDAOImpl(getActivity()).insertClickCount(
                        4, 0, "Schedule-Listing");
            } else {
                new ClickCountDAOImpl(getActivity()).insertClickCount(
                        55, 0, "Poster-Listing");
            }
        } catch (final SQLException e) {
            e.printStackTrace();
        }
        // The adapter starts on a fresh empty list, so the screen stays empty until changeListItem
        // supplies data.
        mItems = new ArrayList<ScheduleModel>();
        mSchduleListener = new OnScheduleInteractionListener() {

            @Override
            public void onFragmentInteraction(boolean isParent, ScheduleModel eventItem, BaseFragment fragment) {
                // A parent entry opens a new ScheduleFragment for its children. The host is first
                // called with null, and the child receives the parent's id, name and date plus any
                // EXTRA_SCHEDULE_TYPE this fragment was created with.
                if (isParent) {
                    if (mListener != null) {
                        mListener.onFragmentInteraction(null);
                    }
                    Bundle bundle = null;
                    ScheduleFragment fragment1 = new ScheduleFragment();

                    bundle = new Bundle();
                    bundle.putBoolean("is_parent", true);
                    bundle.putInt("parent_id", eventItem.getEventId());
                    bundle.putString("parent_name", eventItem.getName());
                    bundle.putString("parent_date", eventItem.getEventDate());
                    if (getArguments() != null && getArguments().containsKey("EXTRA_SCHEDULE_TYPE")) {
                        bundle.putInt("EXTRA_SCHEDULE_TYPE", getArguments().getInt("EXTRA_SCHEDULE_TYPE"));
                    }
                    fragment1.setArguments(bundle);
                    // On tablets the child replaces whatever is in left_container, with slide
                    // animations and a back-stack entry so Back returns to the previous content;
                    // on phones the host is asked to show it.
                    if (TBUtils.isTablet(getActivity())) {
                        FragmentTransaction transaction = getActivity().
                                getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_in_right,
                                R.anim.slide_out_left, R.anim.slide_in_left,
                                R.anim.slide_out_right);
                        transaction.replace(R.id.left_container, fragment1, "main_fragmnent");
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        mListener.onFragmentInteraction(fragment1);
                    }
                } else {
                    // For a non-parent entry the fragment supplied by the caller goes to the host
                    // unchanged, and eventItem is not used.
                    if (mListener != null) {
                        mListener.onFragmentInteraction(fragment);
                    }
                }
            }

            @Override
            public boolean onPermissionRequest() {
                // Returns true when both calendar permissions are held or CalendarPermissionDeny
                // was stored earlier, so a user who declined is not asked again. Otherwise it
                // starts the request flow and returns false; the outcome reaches the adapter later
                // through grantedPermission.
                if ((ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) || TBUtils.getPreferences("CalendarPermissionDeny", false, getActivity())) {
                    return true;
                } else {
                    requestCalendarPermission();
                }
                return false;
            }
        };
        mAdapter = new ScheduleListAdapter(getActivity(), mItems,
                mSchduleListener);
        // The personal-schedule option is enabled only when the app config has a MySchedule entry
        // whose is_active is 1; a missing entry disables it.
        if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMySchedule() != null) {
            mAdapter.setMyshowEnable(TBConfiguration.getInstence(getActivity()).getAppConfig().getMySchedule().getIs_active() == 1 ? true : false);
        } else {
            mAdapter.setMyshowEnable(false);
        }

        // The empty view is set here because hideProgressOrMessage and showProgressOrMessage read
        // it back and cast it to a ViewFlipper.
        mListView.setEmptyView(view.findViewById(android.R.id.empty));
        mListView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    @SuppressLint("NewApi")
    public void onHeaderClick(StickyListHeadersListView l, View header,
                              int itemPosition, long headerId, boolean currentlySticky) {

        // Scrolls so the first row of the tapped header's section reaches the top, shifted by the
        // list's own header views and pulled up by its top padding. For example, a section start
        // of 5 with one header view scrolls to position 6.
        mListView.smoothScrollToPositionFromTop(mAdapter.getSectionStart(itemPosition) + mListView.getHeaderViewsCount(), -mListView.getPaddingTop());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_CALENDAR) {
            // An empty result array counts as denied; otherwise every returned entry must be
            // granted.
            boolean isGranted = grantResults.length >= 1;
            for (int permission : grantResults) {
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                }

            }
            // Both outcomes call grantedPermission on the adapter. A denial also stores
            // CalendarPermissionDeny, so onPermissionRequest stops asking, turns
            // settingAddToCalendar off and shows a short toast.
            if (isGranted) {
                mAdapter.grantedPermission();
            } else {
                TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
                TBUtils.addPreferences("settingAddToCalendar", false, getActivity());
                mAdapter.grantedPermission();
                Toast.makeText(getActivity(),
                        "Calendar permission were NOT granted", Toast.LENGTH_SHORT)
                        .show();

            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the Calender permissions.
     * If the permission has been denied previously, a dialog will prompt the user to grant the
     * permission, otherwise it is requested directly.
     */
    public void requestCalendarPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CALENDAR) ||
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            Logger.d("Permission Request", "Displaying Calender permission rationale to provide additional context.");

            // OK issues the request again. Cancel skips it, stores the same two preferences a
            // refused request stores and still calls grantedPermission on the adapter.
            TBDialog.show(getActivity(),
                    "Calendar permission are NOT granted. Click OK to change the Permission.",
                    null,
                    "OK", "Cancel", new ISimpleDialogListener() {
                @Override
                public void onPositiveButtonClicked(int requestCode) {
                    requestPermissions(PERMISSIONS_CALENDAR, REQUEST_CALENDAR);
                }
                @Override
                public void onNegativeButtonClicked(int requestCode) {
                    mAdapter.grantedPermission();
                    TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
                    TBUtils.addPreferences("settingAddToCalendar", false, getActivity());
                }
            });

        } else {
            // Calendar permissions have not been granted yet. Request them directly.
            requestPermissions(PERMISSIONS_CALENDAR, REQUEST_CALENDAR);
        }
    }

    public void resetSelection() {
        if (mAdapter != null) {
            mAdapter.resetSelection();
        }
    }

    public void setmItems(ArrayList<ScheduleModel> mItems) {
        this.mItems = mItems;
    }

    /**
     * Shows the empty view and, when message is non-empty, puts it in the no-items text. showNext
     * runs only when the child that is not wanted is the current one: true moves from the text to
     * the progress bar, false moves from the progress bar to the text. Repeating a call with the
     * same flag therefore changes nothing.
     */
    public void showProgressOrMessage(boolean showProgress, CharSequence message) {
        if (mListView != null) {
            ViewFlipper progress = (ViewFlipper) mListView.getEmptyView();
            progress.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                TextView text = (TextView) progress.findViewById(R.id.noitems_text);
                text.setText(message);
            }
            if (showProgress) {
                if (progress.getCurrentView() == progress.findViewById(R.id.noitems_text)) {
                    progress.showNext();
                }
            } else {
                if (progress.getCurrentView() == progress.findViewById(R.id.progress_bar)) {
                    progress.showNext();
                }
            }
        }
    }

    /**
     * The boolean chooses between opening a child list for eventModel and forwarding the given
     * fragment. onPermissionRequest reports whether calendar work may go ahead now.
     */
    public interface OnScheduleInteractionListener {
        public void onFragmentInteraction(boolean isFragment,
                                          ScheduleModel eventModel, BaseFragment fragment);

        public boolean onPermissionRequest();
    }

}

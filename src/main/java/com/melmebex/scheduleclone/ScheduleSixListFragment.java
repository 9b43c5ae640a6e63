/*
 * Shows schedule items grouped in an expandable list and routes item taps to either a nested
 * parent list or a detail view. Taps build a ScheduleCloneDetail fragment carrying the model as
 * JSON and pass it to cloneListener, which sends parent items to a new ScheduleSixFragment and
 * child items to the host activity. Data arrives through changeListItem, which refills the adapter
 * and expands groups from stored month flags. The same listener also gates calendar permission for
 * the adapter, remembering a denial in preferences. An event id from a notification opens its
 * detail once: on phones in onActivityCreated, on tablets once the list is loaded.
 */
package com.melmebex.scheduleclone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ScheduleSixListFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

    /**
     * Default value of eventType.
     */
    public static final int TYPE_SCHEDULESIX = 6;

    public ExpandableListView listView;
    public ArrayList<ScheduleCloneModel> items = new ArrayList<>();
    public ScheduleSixListAdapter adapter;
    public Integer eventType = TYPE_SCHEDULESIX;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    public OnFragmentInteractionListener activityListener;
    /**
     * Created in onCreateView, so it stays null until the view exists; openDetailActivity relies
     * on it being set.
     */
    public OnScheduleCloneInteractionListener cloneListener;

    //Permission Check
    public static String[] calendarPermissions =
        {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_schedule_six_list, container, false);
        listView = (ExpandableListView) v.findViewById(R.id.list);
        // Child taps go to onChildClick below.
        listView.setOnChildClickListener(this);

        try{
            // Records a click count; any exception is only printed, so logging never stops the
            // view from being created.
            new ClickCountDAOImpl(getActivity()).insertClickCount(202,
            0, "ScheduleSix");

        }
        catch (Exception e){
            e.printStackTrace();
        }

        // A fresh empty list is handed to the adapter each time the view is rebuilt; real data
        // comes later through changeListItem.
        items = new ArrayList<>();
        cloneListener = new OnScheduleCloneInteractionListener(){
            // Returns true when both calendar permissions are granted, or when a denial was stored
            // earlier, so the caller can go on without prompting again; otherwise it starts a
            // request and returns false.
            public boolean onPermissionRequest(){
                if( (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_CALENDAR)
                    == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_CALENDAR)
                        == PackageManager.PERMISSION_GRANTED) ){
                    return true;
                }
				//Do not display if user do not allowed
                else if(TBUtils.getPreferences("CalendarPermissionDeny", false, getActivity())){
                    return true;
                }
                requestCalendarPermission();
                return false;
            }

            // For a parent, the host is first notified with null, then a ScheduleSixFragment is
            // built with the parent's id, name and date, and the schedule type is forwarded if
            // this fragment received one. For a child, the prebuilt detail fragment is passed
            // straight to the host.
            public void onFragmentInteraction(boolean isParent, ScheduleCloneModel mModel, BaseFragment fragment){
                if(isParent){ //Parent: open list
                    if (activityListener != null) {
                        activityListener.onFragmentInteraction(null);
                    }

                    ScheduleSixFragment mFragment = new ScheduleSixFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_parent", true);
                    bundle.putInt("parent_id", mModel.getEventId());
                    bundle.putString("parent_name", mModel.getName());
                    bundle.putString("parent_date", mModel.getEventDate());
                    if(getArguments() != null && getArguments().containsKey("EXTRA_SCHEDULE_TYPE"))
                        bundle.putInt("EXTRA_SCHEDULE_TYPE", getArguments().getInt("EXTRA_SCHEDULE_TYPE"));
                    mFragment.setArguments(bundle);

                    // On tablets the left pane is replaced in place and added to the back stack,
                    // so Back returns to this list; phones let the activity place the fragment.
                    if (TBUtils.isTablet(getActivity())) {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                                R.anim.slide_out_right);
                        fragmentTransaction.replace(R.id.left_container, mFragment, "main_fragmnent");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } else {
                        activityListener.onFragmentInteraction(mFragment);
                    }
                }else {	//Child: open detail
                    if (activityListener!= null) {
                        activityListener.onFragmentInteraction(fragment);
                    }
                }
            }
        };

        adapter = new ScheduleSixListAdapter(getActivity(), items, cloneListener);
        listView.setEmptyView(v.findViewById(android.R.id.empty));
        listView.setAdapter(adapter);
        // Taps and notification opens share one listener, so both paths behave alike.
        childClickListener = cloneListener;
        return v;
    }

    public OnScheduleCloneInteractionListener childClickListener;
    public interface OnScheduleCloneInteractionListener{
        void onFragmentInteraction(boolean isParent, ScheduleCloneModel model, BaseFragment listFragment);
        boolean onPermissionRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until onCreateView has run.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnFragmentInteractionListener; otherwise attaching fails
            // with a message naming the context.
            activityListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityListener = null;
    }

    public void clearListFragment() {

    }

    public void resetSelection(){

    }


    public void hideProgressOrMessage() {
        if (listView != null) {
            // The list's empty view must be a ViewFlipper for this cast to hold.
            ViewFlipper emptyView = (ViewFlipper) listView.getEmptyView();
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Open detail activity if the page accessed from Notifications
     *
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Phones open the detail here; tablets wait until changeListItem has loaded the list.
        // Removing the key keeps the same notification from opening again when the fragment is
        // recreated with its retained arguments.
        if (getArguments() != null && getArguments().containsKey("EVENT_ID_NOTIFICATION") && !TBUtils.isTablet(getActivity())){
            openDetailActivity(getArguments().getString("EVENT_ID_NOTIFICATION"));
            getArguments().remove("EVENT_ID_NOTIFICATION");
        }
    }

    /**
     * Looks the event up by id and does nothing if no model is found or no host is attached. The
     * model is stored in the static ScheduleCloneDetailFragment.scheduleModel and also serialised
     * into the bundle; isParent alone decides the route, since both device branches make the same
     * calls.
     */
    public final void openDetailActivity(String eventId){
        Context mContext = getContext();
        ScheduleSixDAOImpl objDAO = new ScheduleSixDAOImpl(mContext);
        ScheduleCloneModel model = objDAO.getScheduleDetailsForNotification(eventId);
        if (activityListener != null) {

            if (model != null) {
                ScheduleCloneDetail mFragment = new ScheduleCloneDetail();
                Bundle mBundle = new Bundle();
				ScheduleCloneDetailFragment.scheduleModel = model;
                mBundle.putString("arg_detail", new Gson().toJson(model));
                mBundle.putInt("EXTRA_SCHEDULE_TYPE", model.getEventType());
                mFragment.setArguments(mBundle);
                if (TBUtils.isTablet(getActivity())) {
                    model.getEventId().intValue();
                    if (model.isParent()) {
                        cloneListener.onFragmentInteraction(true, model, mFragment);
                    } else {
                        cloneListener.onFragmentInteraction(false, model, mFragment);
                    }
                } else {
                    if (model.isParent()) {
                        cloneListener.onFragmentInteraction(true, model, mFragment);
                    } else {
                        cloneListener.onFragmentInteraction(false, model, mFragment);
                    }
                }
            }
        }
    }

    /**
     * A null or empty list clears the adapter and shows the "data not available" text. Otherwise
     * getMonths supplies one flag per group, and a flag of 1 expands that group; for example flags
     * [1,0,1] with three groups expand groups 0 and 2. If the count differs from the group count,
     * every group is expanded.
     */
    public void changeListItem(ArrayList<ScheduleCloneModel> l,boolean onCreate,int selectedPosition){
        items=l;
        if(adapter!=null){
            if (items != null && !items.isEmpty()) {
                adapter.restore(items);
                // The adapter already holds the new items here; the early return only skips the
                // steps that need an attached activity.
                if(getActivity() == null){
                    return;
                }
                ArrayList<Integer> monthsData = new ScheduleSixDAOImpl(getActivity()).getMonths();
                if(monthsData.size() == adapter.getGroupCount()){
                    for (int i = 0; i < monthsData.size(); i++) {
                        if (monthsData.get(i) == 1) {
                            listView.expandGroup(i);
                        }
                    }
                }else{
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        listView.expandGroup(i);
                    }
                }
            }else {
                adapter.clearList();
                adapter.notifyDataSetChanged();
                if(getActivity() == null){
                    return;
                }
                showProgressOrMessage(false, getString(R.string.data_not_available));
            }
            // Pass -1 to keep the current scroll position; getScrollPosition gives a value that
            // can be passed back.
            if (selectedPosition != -1) {
                listView.setSelection(selectedPosition);
            }

            // The tablet counterpart of the notification handling in onActivityCreated.
            if(getArguments() != null && getArguments().containsKey("EVENT_ID_NOTIFICATION") && TBUtils.isTablet(getActivity())){
                openDetailActivity(getArguments().getString("EVENT_ID_NOTIFICATION"));
                getArguments().remove("EVENT_ID_NOTIFICATION");
            }
        }
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    /**
     * The empty-view flipper switches between noitems_text and progress_bar. showNext runs only
     * when the wrong child is showing; for example, progressbar=false while progress_bar is
     * visible flips to the text. An empty text leaves the old message unchanged.
     */
    public void showProgressOrMessage(boolean progressbar,CharSequence text) {
        if (listView != null) {
            ViewFlipper emptyView = (ViewFlipper) listView.getEmptyView();
            emptyView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(text)) {
                TextView noitemstext=(TextView)emptyView.findViewById(R.id.noitems_text);
                noitemstext.setText(text);
            }
            if ((progressbar && emptyView.getCurrentView() == emptyView.findViewById(R.id.noitems_text))
                    || (!progressbar && emptyView.getCurrentView() == emptyView.findViewById(R.id.progress_bar))) {
                emptyView.showNext();
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view,
                                int groupPosition, int childPosition, long id) {
        ScheduleCloneModel model = (ScheduleCloneModel) adapter.getChild(groupPosition, childPosition);
        if (childClickListener != null) {
            ScheduleCloneDetail mFragment = new ScheduleCloneDetail();
            Bundle mBundle = new Bundle();
			ScheduleCloneDetailFragment.scheduleModel = model;
            mBundle.putString("arg_detail", new Gson().toJson(model));
            mBundle.putInt("EXTRA_SCHEDULE_TYPE", model.getEventType());
            mFragment.setArguments(mBundle);

            // The parent flag picks the route: a nested list for parents, a detail view for
            // children.
            if (model.isParent()) {
                childClickListener.onFragmentInteraction(true, model, mFragment);
            }else {
                childClickListener.onFragmentInteraction(false, model, mFragment);
            }

        }
        // Hides the soft keyboard; returning true marks the tap as handled.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return true;
    }

    /**
     * Only replaces the field; the adapter is not refreshed until changeListItem or restore runs.
     */
    public void setmItems(ArrayList<ScheduleCloneModel> mItems) {
        this.items = mItems;
    }

    public void notifyDataChanged() {
        Logger.d( "Schedulelist","notify data changed called");
        if (adapter !=null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Returns 0 before the view exists.
     */
    public int getScrollPosition() {
        if (listView != null)
            return listView.getFirstVisiblePosition();
        else
            return 0;
    }

    /**
     * Static accessors for the adapter and host listener of a given instance.
     */
    public static ScheduleSixListAdapter getAdapter(ScheduleSixListFragment scheduleSixListFragmentobject){
        return scheduleSixListFragmentobject.adapter;
    }

    public static OnFragmentInteractionListener getActivityListener(ScheduleSixListFragment scheduleSixListFragmentobject){
        return scheduleSixListFragmentobject.activityListener;
    }


    //Permission Checking codes
    /**Requests the calendar permission.
     * Displays a dialog with rationale if user has denied permission before. Requests the
     * permission otherwise
     */
    public void requestCalendarPermission() {
        // Permission has not been granted and must be requested.
        if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),	Manifest.permission.READ_CALENDAR) ||
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR)){
            // Provide additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // Display a dialog whose OK button requests the permission again
            Logger.d("Permission Request","Displaying Calender permission rationale to provide additional context.");
            // Cancel stores the denial and turns off settingAddToCalendar, so later
            // onPermissionRequest calls return true without asking again; OK sends a new system
            // request.
            TBDialog.show(getActivity(), "Calendar permission are NOT granted. Click OK to change the Permission.", null, "OK", "Cancel",
                new ISimpleDialogListener() {
                    @Override
                    public void onNegativeButtonClicked(int which) {
                        adapter.grantedPermission();
                        TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
                        TBUtils.addPreferences("settingAddToCalendar", false, getActivity());
                    }

                    @Override
                    public void onPositiveButtonClicked(int which) {
                        // Request code 1 is the code handled in onRequestPermissionsResult.
                        requestPermissions(calendarPermissions, 1);
                    }
                });
        }else{
            // Calendar permission has not been granted yet. Request it directly.
            requestPermissions(calendarPermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (requestCode == 1) {
            //All permissions in the array needs to be GRANTED
            boolean allGranted = grantResults.length >= 1;
            for(int grantedResult : grantResults){
                if(grantedResult != PackageManager.PERMISSION_GRANTED){
                    allGranted = false;
                }
            }
            if (allGranted) {
                adapter.grantedPermission();
            } else {
                // On denial the same preferences are stored as on dialog cancel; the adapter is
                // told in both outcomes, so it can continue either way.
                TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
                TBUtils.addPreferences("settingAddToCalendar", false, getActivity());
                adapter.grantedPermission();
                Toast.makeText(getActivity(), "Calendar permission were NOT granted", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other request code is passed to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}

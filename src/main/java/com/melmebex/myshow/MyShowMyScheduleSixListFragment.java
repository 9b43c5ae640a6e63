/*
 * Shows one day's entries of a schedule type in an expandable list, with edit, add and back
 * buttons on tablets. Each onResume calls setData. setData fills sModel with the application's
 * website and user ids, builds the adapter, and starts a ScheduleServiceImpl task that returns the
 * available dates. Its callback picks today's date if it is listed (otherwise the first date),
 * then getScheduleDataForCurrentDate reloads myScheduleList from the DAO and expands groups. Edit
 * state flows through showEdit and isEdit to the adapter, to the tablet button and, on phones, to
 * the host activity.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.scheduleclone.ScheduleCloneDetailFragment;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.scheduleclone.ScheduleServiceImpl;
import com.melmebex.scheduleclone.ScheduleSixDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

public class MyShowMyScheduleSixListFragment extends MyShowBaseFragment
		implements ExpandableListView.OnChildClickListener, View.OnClickListener,MyShowEditListener,MyShowAddListener {

	public View mRootView;
	public ExpandableListView listView;
	public MyShowMyScheduleSixListAdapter mlAdapter;

    /**
     * Final list handed to the adapter by reference, so each load refills it in place instead of
     * replacing it.
     */
    public final ArrayList<ScheduleCloneModel> myScheduleList = new ArrayList<ScheduleCloneModel>();

    /**
     * One query model reused for every load: init sets its website and user ids, and each load
     * sets its event date.
     */
    public final ScheduleCloneModel sModel = new ScheduleCloneModel();
    /**
     * Filled by the date task's callback; mCurrentDate is an index into this list.
     */
    public ArrayList<String> mDates;
	public Bundle myShowFargementArgument;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;

	public String TAG = MyShowMyScheduleSixListFragment.class.getName();
	public static final int mEventType = 1;

	public boolean isTablet;

	public Button btn_edit;

	public boolean isEdit = false;

	public Context context;
	public ScheduleSixDAOImpl daoImpl;
	public ScheduleServiceImpl msImpl;
	/**
	 * Set in onDestroy so that a date callback arriving afterwards does nothing.
	 */
	public boolean isDestroyed = false;
	public int mCurrentDate = 0;

	public MyShowEditListener editListenerActivity;
	public MyShowEditListener editListenerAdapter;
	
	public MyShowMyScheduleSixListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.myshow_schedule_six_layout,
				container, false);

		context = getActivity();
		isTablet = TBUtils.isTablet(context);


		listView = (ExpandableListView) mRootView.findViewById(R.id.list);
		listView.setEmptyView(mRootView.findViewById(R.id.empty));
		listView.setOnChildClickListener(this);

		myShowFargementArgument = getArguments();
		daoImpl = new ScheduleSixDAOImpl(context);
		// Only the tablet layout's buttons are wired here; on phones btn_edit stays null and the
		// host activity's menu drives edit and add.
		if (isTablet) {
			btn_edit = (Button) mRootView.findViewById(R.id.btn_edit);
			btn_edit.setOnClickListener(this);
			mRootView.findViewById(R.id.btn_back).setOnClickListener(this);
			mRootView.findViewById(R.id.btn_add).setOnClickListener(this);
		}

		// add click count
		try {
			ClickCountDAOImpl clickCountDAOImpl = new ClickCountDAOImpl(getActivity());
			clickCountDAOImpl.insertClickCount(213, 0, "MyScheduleSix");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// If the activity does not implement the listener, the failure is only logged and the
			// field stays null, which is why most callers check it for null.
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
		} catch (final ClassCastException e) {
			Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
					+ " must implement: "
					+ MyShowFragmentTransitionListener.class.getName());
		}

		// Only phones route showEdit to the activity, which uses it to show or hide its menu item.
		if (!isTablet) {
			try {
				editListenerActivity = (MyShowEditListener) getActivity();
			} catch (final ClassCastException e) {
				Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
						+ " must implement: "
						+ MyShowFragmentTransitionListener.class.getName());
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Marks the tapped child as the adapter's current event and redraws so the selection
		// shows.
		ScheduleCloneModel myShowModule = (ScheduleCloneModel) mlAdapter.getChild(groupPosition, childPosition);
		mlAdapter.setcurrenteventId(myShowModule.getEventId());
		mlAdapter.notifyDataSetChanged();
		// Personal entries open the personal-event screen with their fields copied into a bundle,
		// then the detail layer is closed. Other entries go to the clone detail screen both as a
		// static model and as Gson JSON.
		if (myShowModule.isPersonalSchedule()) {
			Bundle bundlePrivate_event = new Bundle();
			bundlePrivate_event.putInt("event_id", myShowModule.getEventId());
			bundlePrivate_event.putString("event_date",
					myShowModule.getEventDateItems());
			bundlePrivate_event.putString("event_title", myShowModule.getName());
			bundlePrivate_event.putString("event_location",
					myShowModule.getLocation());
			bundlePrivate_event.putString("event_start_time",
					myShowModule.getStartTime());
			bundlePrivate_event.putString("event_end_time",
					myShowModule.getEndTime());
			bundlePrivate_event.putString("event_notes", myShowModule.getNotes());
			bundlePrivate_event.putInt("local_event_id", myShowModule.getLocalEventId());
			if (myShowFragmentTransitionListener != null){
			myShowFragmentTransitionListener
					.navigateFragmentTo(
							MyShowModule.MYSHOW_MYSCHEDULE_PERSONAL_EVENT,
							bundlePrivate_event);
			myShowFragmentTransitionListener
					.navigateFragmentTo(
							MyShowModule.CLOSE_DETAIL_LAYER,
							null);
			}
		} else {
				Bundle b = new Bundle();
					ScheduleCloneDetailFragment.scheduleModel = myShowModule;
				String val2 = new Gson().toJson(myShowModule);
				b.putString("arg_detail", val2);
				b.putInt("EXTRA_SCHEDULE_TYPE", myShowModule.getEventType());
				b.putBoolean("if_source_is_myshow", true);
				myShowFragmentTransitionListener
						.navigateFragmentTo(
								MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE_DETAIL,
								b);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edit:
			toggleEdit();
			break;
		case R.id.btn_back:
			if (myShowFragmentTransitionListener != null){
			myShowFragmentTransitionListener
					.navigateFragmentTo(
							MyShowModule.CLOSE_DETAIL_LAYER,
							null);
			}
			// Back first closes the detail layer, then pops the back stack synchronously.
			getActivity().getSupportFragmentManager()
					.popBackStackImmediate();
			break;
		case R.id.btn_add:
			addItem();
			break;
		}
	}

	@Override
	public void addItem() {
		if( myShowFragmentTransitionListener != null ){
			Bundle args = new Bundle();
			// The "schedule_event_type" argument must be an integer string; if it is missing or
			// not numeric, parseInt throws NumberFormatException.
			args.putInt("EXTRA_SCHEDULE_TYPE", Integer.parseInt(myShowFargementArgument.getString("schedule_event_type")));
			myShowFragmentTransitionListener.navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_SIX, args);
		}
	}

	@Override
	public void setData() {
		
		// init must run before the first query so sModel carries the ids.
		init();		
		
		// Stored both as the adapter and as the edit listener, so isEdit can forward the flag to
		// it.
		editListenerAdapter = mlAdapter = new MyShowMyScheduleSixListAdapter(getActivity(),
				myScheduleList, MyShowMyScheduleSixListFragment.this,Integer.parseInt(myShowFargementArgument.getString("schedule_event_type")));

	    // Reapplies the current edit flag to the new adapter and, on tablets, to the button label.
	    isEdit(isEdit);
		listView.setAdapter(mlAdapter);

		msImpl = new ScheduleServiceImpl(getActivity(), new ServiceInterface<ArrayList<String>>() {
			@Override
			public void onComplete(ArrayList<String> object) {
				if (!isDestroyed) {
					// A null or empty date list leaves the old list contents and the old mDates
					// untouched.
					if (object != null && !object.isEmpty()) {
						mDates = object;
						// Defaults to the first date. For example, if today's yyyy-MM-dd string is
						// the third entry, mCurrentDate becomes 2; if it is absent, mCurrentDate
						// stays 0.
						mCurrentDate = 0;
						String currentDate = DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString();
						if (!TextUtils.isEmpty(currentDate)) {
							for (int i=0;i<object.size();i++){
								Logger.d(TAG, currentDate);
								Logger.d(TAG, object.get(i));
								if (currentDate.equals(object.get(i))) {
									mCurrentDate = i;
									break;
								}
							}
						}
						getScheduleDataForCurrentDate();
					} else {
						Logger.d(TAG, "No data found");
					}
				}
			}
		},5);
		msImpl.execute(String.valueOf(mEventType));
	}

	public void init() { 
	    
	    String websiteId;
	    try {
	    	// Only a NumberFormatException is caught, and in that case the website id becomes an
	    	// empty string.
	    	websiteId = ((TBApplication) context.getApplicationContext())
					.getmWebsiteId();
			
		} catch (NumberFormatException e) {
			websiteId = "";
			e.printStackTrace();
		}
	    sModel.setWebsiteId(websiteId);
	    
	    // Stays -1 when the stored user id is not numeric.
	    int user_id = -1;
		try {
			user_id = Integer.parseInt(((TBApplication) context.getApplicationContext())
			        .getUserId_2());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	    
        sModel.setUserId(user_id);
		
	}



	public void getScheduleDataForCurrentDate() {

		sModel.setEventDate(getCurrentDate());
		// The query is keyed by sModel's ids and date and by the schedule type argument.
		ArrayList<ScheduleCloneModel> listScheduleEventModel = daoImpl.getMyScheduleSixData(sModel, myShowFargementArgument.getString("schedule_event_type"));

		Logger.d(TAG, "listScheduleEventModel: " + listScheduleEventModel);
		// Clearing and refilling keeps the adapter's list instance; a null result leaves the list
		// empty.
		myScheduleList.clear();

		if (listScheduleEventModel != null) {
			for (ScheduleCloneModel model : listScheduleEventModel) {
				myScheduleList.add(model);
			}
		}

		if (mlAdapter != null) {
			mlAdapter.notifyDataSetChanged();
			ScheduleSixDAOImpl daoInstance = new ScheduleSixDAOImpl(getActivity());				
			// One flag per group position; groups whose flag is 1 are expanded, with index i taken
			// as the group position.
			ArrayList<Integer> expandArray = daoInstance.getMyshowMonths(sModel);
			for (int i = 0; i < expandArray.size(); i++) {
				if (expandArray.get(i) == 1) {
					listView.expandGroup(i);
				}
			}
		}
		// An empty result hides the edit control and, through showEdit, also leaves edit mode.
		showEdit(myScheduleList != null && !myScheduleList.isEmpty());
	}

	private String getCurrentDate() {
		String currentDate = "";
		// Returns an empty string when no dates are loaded or the index is past the end.
		if (mDates != null && mDates.size() > mCurrentDate) {
			currentDate = mDates.get(mCurrentDate);
		}
		return currentDate;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();


		// Closing the screen pushes personal events to the server when a network is available.
		// Offline, a toast warns once, and the preference is then set to false so later offline
		// exits stay silent.
		if (TBUtils.isNetworkAvailable(context)) {
			new MyShowPersonalEventSyncUtilTask(context.getApplicationContext()).execute((Void) null);
		} else {

			boolean isIntialFail = TBUtils.getPreferences("is_first_personal_event_sync_fail", Boolean.TRUE, context);

			if (isIntialFail) {
				TBToast.makeToast(
						context,
						"Personal Event is yet to be synced with Server. Please Sync to save Personal Events", Toast.LENGTH_LONG)
						.show();

				TBUtils.addPreferences("is_first_personal_event_sync_fail", false, context);
			}
		}
		// Setting the flag and cancelling the task stop a pending date load from touching the
		// destroyed fragment.
		isDestroyed = true;
		if (msImpl != null) {
			msImpl.cancel(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(myShowFragmentTransitionListener!=null){
			myShowFragmentTransitionListener.setScreenTitle(TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getValue());
		}
		if (mlAdapter != null) {
			mlAdapter.notifyDataSetChanged();
		}
		// setData runs on every resume, so the list, the adapter and the date task are all rebuilt
		// each time the fragment returns.
		setData();
	}
	@Override
	public void resetSelection() {
		if (mlAdapter != null) {
			mlAdapter.resetSelection();
		}
	}
	@Override
	public void notifyDataSetChanged() {

	}

	@Override
	public void showEdit(boolean edit) {
		// Hiding the edit control also turns edit mode off, so no list stays in edit mode with no
		// way out.
		if(!edit){
			isEdit=false;
			isEdit(false);
		}

		if (btn_edit != null) {
			if (edit) {
				btn_edit.setVisibility(Button.VISIBLE);
			} else {
				btn_edit.setVisibility(Button.GONE);
			}
		}
		if(editListenerActivity !=null){
			editListenerActivity.showEdit(edit);
		}
	}

	@Override
	public void isEdit(boolean edit) {
		if(editListenerAdapter!=null){
		editListenerAdapter.isEdit(edit);
		}

		// Only tablets have btn_edit; its label reads Done while editing and Edit otherwise.
		if (isTablet){
			if (!edit) {
				btn_edit.setText(context.getString(R.string.edit));
			} else {
				btn_edit.setText(context.getString(R.string.done));
			}
		}

	}
	@Override
	public void toggleEdit() {
		// Flips the stored flag and pushes it to the adapter and the button.
		isEdit =!(isEdit);
		isEdit(isEdit);
	}
}

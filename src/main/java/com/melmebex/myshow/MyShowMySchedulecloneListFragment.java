/*
 * Shows the user's entries of one schedule copy (event type 3, 4 or 5, from the
 * "schedule_event_type" argument) in a list with a header per date, with edit, add and back
 * buttons on tablets. Each onResume calls setData, which rebuilds the adapter and reloads the
 * entries from ScheduleCloneDAOImpl. Edit state flows through showEdit and isEdit to the adapter,
 * to the tablet button and, on phones, to the host activity.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.gson.Gson;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneDetailFragment;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMySchedulecloneListFragment extends MyShowBaseFragment
		implements AdapterView.OnItemClickListener, View.OnClickListener, MyShowEditListener, MyShowAddListener {

	public View mRootView;
	public StickyListHeadersListView listView;
	public MyShowMySchedulecloneListAdapter mlAdapter;

	/**
	 * Handed to the adapter by reference, so each load refills it in place.
	 */
	public final ArrayList<ScheduleCloneModel> myScheduleList = new ArrayList<ScheduleCloneModel>();
	public final ScheduleCloneModel sModel = new ScheduleCloneModel();
	public Bundle myShowFargementArgument;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;

	public String TAG = MyShowMySchedulecloneListFragment.class.getName();

	public boolean isTablet;
	public Button btn_edit;
	public boolean isEdit = false;
	public Context context;
	public int eventType = 3;

	public MyShowEditListener editListenerActivity;
	public MyShowEditListener editListenerAdapter;

	public MyShowMySchedulecloneListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.myshow_schedule_layout,
				container, false);

		context = getActivity();
		isTablet = TBUtils.isTablet(context);

		listView = (StickyListHeadersListView) mRootView.findViewById(R.id.list);
		listView.setEmptyView(mRootView.findViewById(R.id.empty));
		listView.setOnItemClickListener(this);
		// All dates are listed under their headers, so the day pager is not used.
		((View) mRootView.findViewById(R.id.btn_date_prev).getParent()).setVisibility(View.GONE);

		myShowFargementArgument = getArguments();
		if (myShowFargementArgument != null && myShowFargementArgument.getString("schedule_event_type") != null) {
			eventType = Integer.parseInt(myShowFargementArgument.getString("schedule_event_type"));
		}
		if (isTablet) {
			btn_edit = (Button) mRootView.findViewById(R.id.btn_edit);
			btn_edit.setOnClickListener(this);
			mRootView.findViewById(R.id.btn_back).setOnClickListener(this);
			mRootView.findViewById(R.id.btn_add).setOnClickListener(this);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
		} catch (final ClassCastException e) {
			Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
					+ " must implement: "
					+ MyShowFragmentTransitionListener.class.getName());
		}

		// Only phones route showEdit to the activity, which shows or hides its menu item.
		if (!isTablet) {
			try {
				editListenerActivity = (MyShowEditListener) getActivity();
			} catch (final ClassCastException e) {
				Logger.d(TAG, "Activity: " + getActivity().getClass().getName()
						+ " must implement: "
						+ MyShowEditListener.class.getName());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScheduleCloneModel scheduleObj = myScheduleList.get(position);
		mlAdapter.setcurrenteventId(scheduleObj.getEventId());
		mlAdapter.notifyDataSetChanged();
		if (myShowFragmentTransitionListener != null) {
			Bundle b = new Bundle();
			ScheduleCloneDetailFragment.scheduleModel = scheduleObj;
			b.putString("arg_detail", new Gson().toJson(scheduleObj));
			b.putInt("EXTRA_SCHEDULE_TYPE", scheduleObj.getEventType());
			b.putBoolean("if_source_is_myshow", true);
			myShowFragmentTransitionListener.navigateFragmentTo(
					MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE_DETAIL, b);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edit:
			toggleEdit();
			break;
		case R.id.btn_back:
			if (myShowFragmentTransitionListener != null) {
				myShowFragmentTransitionListener.navigateFragmentTo(
						MyShowModule.CLOSE_DETAIL_LAYER, null);
			}
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			break;
		case R.id.btn_add:
			addItem();
			break;
		}
	}

	/**
	 * Opens the full list of this schedule copy, where entries are added.
	 */
	@Override
	public void addItem() {
		if (myShowFragmentTransitionListener != null) {
			Bundle args = new Bundle();
			args.putInt("EXTRA_SCHEDULE_TYPE", eventType);
			if (eventType == 4) {
				myShowFragmentTransitionListener.navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_SUB_CLONE, args);
			} else if (eventType == 5) {
				myShowFragmentTransitionListener.navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_FIVE, args);
			} else {
				myShowFragmentTransitionListener.navigateFragmentTo(MyShowModule.MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE, args);
			}
		}
	}

	@Override
	public void setData() {
		init();

		editListenerAdapter = mlAdapter = new MyShowMySchedulecloneListAdapter(getActivity(),
				myScheduleList, MyShowMySchedulecloneListFragment.this, eventType);
		// Reapplies the current edit flag to the new adapter and, on tablets, to the button label.
		isEdit(isEdit);
		listView.setAdapter(mlAdapter);

		getScheduleData();
	}

	public void init() {
		sModel.setWebsiteId(((TBApplication) context.getApplicationContext()).getmWebsiteId());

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

	public void getScheduleData() {
		ArrayList<ScheduleCloneModel> listScheduleEventModel = new ScheduleCloneDAOImpl(context)
				.getMyScheduleCloneData(sModel, String.valueOf(eventType));
		Logger.d(TAG, "listScheduleEventModel: " + listScheduleEventModel);
		myScheduleList.clear();
		if (listScheduleEventModel != null) {
			myScheduleList.addAll(listScheduleEventModel);
		}
		if (mlAdapter != null) {
			mlAdapter.notifyDataSetChanged();
		}
		// An empty result hides the edit control and, through showEdit, also leaves edit mode.
		showEdit(!myScheduleList.isEmpty());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (myShowFragmentTransitionListener != null) {
			String title;
			if (eventType == 4) {
				title = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getValue();
			} else if (eventType == 5) {
				title = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getValue();
			} else {
				title = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getValue();
			}
			myShowFragmentTransitionListener.setScreenTitle(title);
		}
		// Runs on every resume, so coming back from the detail or the full list reloads the rows.
		setData();
	}

	@Override
	public void resetSelection() {
		if (mlAdapter != null) {
			mlAdapter.resetSelection();
		}
	}

	/**
	 * Reloads the entries, e.g. after one was removed on the detail screen.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (mlAdapter != null) {
			getScheduleData();
		}
	}

	@Override
	public void showEdit(boolean edit) {
		// Hiding the edit control also turns edit mode off.
		if (!edit) {
			isEdit = false;
			isEdit(false);
		}
		if (btn_edit != null) {
			btn_edit.setVisibility(edit ? Button.VISIBLE : Button.GONE);
		}
		if (editListenerActivity != null) {
			editListenerActivity.showEdit(edit);
		}
	}

	@Override
	public void isEdit(boolean edit) {
		if (editListenerAdapter != null) {
			editListenerAdapter.isEdit(edit);
		}
		if (isTablet) {
			btn_edit.setText(context.getString(edit ? R.string.done : R.string.edit));
		}
	}

	@Override
	public void toggleEdit() {
		isEdit = !isEdit;
		isEdit(isEdit);
	}
}

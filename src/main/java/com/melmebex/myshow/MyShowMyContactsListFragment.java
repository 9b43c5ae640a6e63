/*
 * Shows the user's saved contacts as one list that switches between attendees and speakers. The
 * static isAttendee flag on MyShowMyContactsListAdapter records which kind is current. Each
 * switch, whether from a tab click or from onResume through setData, clears the list, reloads it
 * from the attendee or speaker DAO, builds a fresh adapter and re-applies the edit state. The edit
 * control is shown only while the list has rows. Tapping a row loads the full record, stores it in
 * the detail fragment's static field, and passes it as JSON through the transition listener the
 * host activity implements. On phones, edit visibility is forwarded to the host activity; on
 * tablets the fragment drives its own edit, add and back buttons.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeDetailFragment;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerDetailFragment;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class MyShowMyContactsListFragment extends MyShowBaseFragment
		implements AdapterView.OnItemClickListener, View.OnClickListener, MyShowEditListener, MyShowAddListener {

	public String TAG = MyShowMyContactsListFragment.class.getName();
	public Context context;

	public ListView listView;

	public TextView empty;
	/**
	 * Replaced on every load. onItemClick indexes it by list position, so it must stay the list
	 * the current adapter was built with.
	 */
	public ArrayList<MyContactsModel> myContactsList;
	public MyShowMyContactsListAdapter myShowMyContactsListAdapter;
	public MyShowFragmentTransitionListener myShowFragmentTransitionListener;

	public CheckedTextView btnAttendee;
	public CheckedTextView btnSpeaker;

	/**
	 * Set in onCreateView, which runs before onActivityCreated, so the check there sees the real
	 * value. It decides whether the fragment owns the edit button or forwards edit visibility to
	 * the activity.
	 */
	public boolean isTablet = false;
	public Button btn_edit;

	public boolean isEdit = false;
	/**
	 * Set only on phones, so on tablets showEdit forwards nothing.
	 */
	public MyShowEditListener editListenerActivity;
	/**
	 * Points at whichever adapter is current; each load replaces it.
	 */
	public MyShowEditListener editListenerAdapter;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			// If the cast fails the listener stays null, and every use below checks for null
			// first.
			myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
		} catch (ClassCastException e) {
			Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: "
					+ MyShowFragmentTransitionListener.class.getName());
		}

		if (!isTablet) {
			try {
				editListenerActivity = (MyShowEditListener) getActivity();
			} catch (ClassCastException e) {
				Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: "
						+ MyShowFragmentTransitionListener.class.getName());
			}
		}
	}

	@Override
	public void addItem() {

		if (myShowFragmentTransitionListener != null) {
			// The static flag picks the picker screen, so Add follows whichever tab is checked.
			if (MyShowMyContactsListAdapter.isAttendee)
				myShowFragmentTransitionListener
						.navigateFragmentTo(MyShowModule.MYSHOW_MYCONTACTS_PICK_ATTENDEE, null);
			else
				myShowFragmentTransitionListener
						.navigateFragmentTo(MyShowModule.MYSHOW_MYCONTACTS_PICK_SPEAKER, null);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnAttendees:
			// The flag is set before loading so that a later setData from onResume reloads the
			// same tab.
			MyShowMyContactsListAdapter.isAttendee = true;
			btnAttendee.setChecked(true);
			btnSpeaker.setChecked(false);
			loadAttendees();
			break;
		case R.id.btnSpeakers:
			MyShowMyContactsListAdapter.isAttendee = false;
			btnAttendee.setChecked(false);
			btnSpeaker.setChecked(true);
			loadSpeakers();
			break;
		case R.id.btn_edit:
			toggleEdit();
			break;
		case R.id.btn_add:
			addItem();
			break;
		case R.id.btn_back:
			if (myShowFragmentTransitionListener != null)
				myShowFragmentTransitionListener
						.navigateFragmentTo(MyShowModule.CLOSE_DETAIL_LAYER, null);
			// The host is told to close the detail layer before the back stack is popped.
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.myshow_mycontacts_layout, container, false);

		context = getActivity();
		isTablet = TBUtils.isTablet(context);

		listView = (ListView) view.findViewById(R.id.list);
		empty = (TextView) view.findViewById(R.id.empty);
		listView.setOnItemClickListener(this);
		// An empty or "0" setting hides the tab header. INVISIBLE keeps the header's space in the
		// layout.
		String hasSpeaker = TBConfiguration.getInstence(context).getAppConfig().getHasMySpeakers();

		if (TextUtils.isEmpty(hasSpeaker) || "0".equals(hasSpeaker))
			view.findViewById(R.id.booth_header_conatiner).setVisibility(View.INVISIBLE);
		else
			view.findViewById(R.id.booth_header_conatiner).setVisibility(View.VISIBLE);

		btnAttendee = (CheckedTextView) view.findViewById(R.id.btnAttendees);

		btnSpeaker = (CheckedTextView) view.findViewById(R.id.btnSpeakers);

		// Edit, back and add are wired only on tablets. On phones btn_edit stays null, which
		// showEdit checks, and isEdit touches it only when isTablet is true.
		if(isTablet)
		{
			btn_edit = (Button) view.findViewById(R.id.btn_edit);
			btn_edit.setOnClickListener(this);

			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.btn_add).setOnClickListener(this);
		}

		view.findViewById(R.id.btnAttendees).setOnClickListener(this);
		view.findViewById(R.id.btnSpeakers).setOnClickListener(this);

		try {
			// keeps the SQLException handler valid even if insertClickCount declares no such exception
			if (false) {
				throw (SQLException) null;
			}
			// Records a click-count entry for this screen each time the view is created.
			new ClickCountDAOImpl(getActivity()).insertClickCount(66, 0, "MyContacts");
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared static flag so the next instance opens on attendees.
		MyShowMyContactsListAdapter.isAttendee = true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// No header views are added to the list here, so position maps straight onto
		// myContactsList.
		MyContactsModel myContactModel = myContactsList.get(position);

		// The contact id is parsed as an int to mark the selected row. A non-numeric id throws
		// NumberFormatException.
		myShowMyContactsListAdapter.setcurrentId(Integer.parseInt(myContactsList.get(position)
				.getId()));
		myShowMyContactsListAdapter.notifyDataSetChanged();

		if (MyShowMyContactsListAdapter.isAttendee) {

			AttendeeModel attendeesDetails = new AttendeeDAOImpl(context)
					.getAttendeesDetails(myContactModel.getId());

			Bundle bundle = new Bundle();
			// The detail is handed over twice, through the static model field and as JSON under
			// "arg_detail"; the attendee path also flags that it came from this screen.
			AttendeeDetailFragment.attendeeModel = attendeesDetails;
			bundle.putString("arg_detail", new Gson().toJson(attendeesDetails));
			bundle.putBoolean("if_source_is_myshow", true);

			if (myShowFragmentTransitionListener != null)
				myShowFragmentTransitionListener.navigateFragmentTo(
						MyShowMyContactsListAdapter.isAttendee ? MyShowModule.MYSHOW_MYCONTACTS_ATTENDEE_DETAIL
								: MyShowModule.MYSHOW_MYCONTACTS_SPEAKER_DETAIL, bundle);

		} else {
			SpeakerModel speakersDetails = new SpeakerDAOImpl(context)
					.getSpeakerDetails(myContactModel.getId());

			Bundle bundle = new Bundle();
			SpeakerDetailFragment.speakerModel = speakersDetails;
			bundle.putString("arg_detail", new Gson().toJson(speakersDetails));

			if (myShowFragmentTransitionListener != null)
				myShowFragmentTransitionListener.navigateFragmentTo(
						MyShowMyContactsListAdapter.isAttendee ? MyShowModule.MYSHOW_MYCONTACTS_ATTENDEE_DETAIL
								: MyShowModule.MYSHOW_MYCONTACTS_SPEAKER_DETAIL, bundle);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (myShowFragmentTransitionListener != null) {
			myShowFragmentTransitionListener.setScreenTitle(TBConfiguration
					.getInstence(context).getAppConfig().getMyContacts().getValue());
		}

		// Reloading on every resume makes contacts added in the pick screens appear on return.
		setData();

	}

	@Override
	public void resetSelection() {

		if (myShowMyContactsListAdapter != null)
			myShowMyContactsListAdapter.resetSelection();
	}

	@Override
	public void setData() {
		if (MyShowMyContactsListAdapter.isAttendee) {

			// This runs on the adapter from the previous load, before loadAttendees replaces it.
			// On the first resume there is no adapter and the call is skipped.
			if (myShowMyContactsListAdapter != null)
				myShowMyContactsListAdapter.getUserProfiles();
			
			btnAttendee.setChecked(true);
			btnSpeaker.setChecked(false);
			loadAttendees();
			// loadAttendees always assigns a new adapter, so it is non-null here.
			myShowMyContactsListAdapter.notifyDataSetChanged();

		} else {
			
			btnAttendee.setChecked(false);
			btnSpeaker.setChecked(true);
			loadSpeakers();
		}
	}

	@Override
	public void notifyDataSetChanged() {
	}

	@Override
	public void isEdit(boolean isEdit) {
		// The adapter is updated first so rows redraw with or without delete controls. The tablet
		// button then shows Edit when false and Done when true.
		if (editListenerAdapter != null)
			editListenerAdapter.isEdit(isEdit);

		if (isTablet) {
			if (!isEdit)
				btn_edit.setText(context.getString(R.string.edit));
			else
				btn_edit.setText(context.getString(R.string.done));
		}
	}

	@Override
	public void showEdit(boolean isShow) {

		// Hiding edit also leaves edit mode, so an empty list never stays in edit mode.
		if (!isShow) {
			isEdit = false;
			isEdit(isEdit);
		}

		if (btn_edit != null) {
			if (isShow)
				btn_edit.setVisibility(View.VISIBLE);
			else
				btn_edit.setVisibility(View.GONE);
		}

		if (editListenerActivity != null)
			editListenerActivity.showEdit(isShow);

	}

	@Override
	public void toggleEdit() {
		// The flip is pushed to the adapter through isEdit before the redraw.
		isEdit = !isEdit;
		isEdit(isEdit);
		myShowMyContactsListAdapter.notifyDataSetChanged();
	}

	/**
	 * for Attendee
	 */
	private void loadAttendees() {

		// The old list is cleared because the previous adapter still holds it.
		if (myContactsList != null)
			myContactsList.clear();

		String websiteId = ((TBApplication) getActivity().getApplicationContext()).getmWebsiteId();
		String userId = ((TBApplication) getActivity().getApplicationContext()).getUserId_2();

		// The website id goes first here, while the speaker query below takes the user id first.
		myContactsList = new AttendeeDAOImpl(getActivity()).getAttendeesInMyContacts(websiteId, userId);
		myShowMyContactsListAdapter = new MyShowMyContactsListAdapter(getActivity(),
				myContactsList, this);

		editListenerAdapter = myShowMyContactsListAdapter;
		listView.setAdapter(myShowMyContactsListAdapter);
		listView.setEmptyView(empty);

		// Re-applies the current mode to the new adapter so edit mode survives a tab switch.
		isEdit(isEdit);

		// Example: an empty result gives showEdit(false), which also resets isEdit to false.
		showEdit(myContactsList != null && !myContactsList.isEmpty());

	}

	private void loadSpeakers() {

		// Sets a fixed activity title; onResume sets the configured title through the listener.
		getActivity().setTitle("MySpeakers");
		if (myContactsList != null)
			myContactsList.clear();

		String websiteId = ((TBApplication) getActivity().getApplicationContext()).getmWebsiteId();
		String userId = ((TBApplication) getActivity().getApplicationContext()).getUserId_2();

		myContactsList = new SpeakerDAOImpl(getActivity()).getSpeakersInMyContacts(userId, websiteId);

		myShowMyContactsListAdapter = new MyShowMyContactsListAdapter(getActivity(),
				myContactsList, this);

		editListenerAdapter = myShowMyContactsListAdapter;
		listView.setAdapter(myShowMyContactsListAdapter);
		listView.setEmptyView(empty);

		isEdit(isEdit);

		showEdit(myContactsList != null && !myContactsList.isEmpty());

	}
}

/*
 * Shows a searchable, filterable list of schedule entries for one event type inside a child
 * ScheduleSixListFragment. onCreateView reads the event type and optional parent arguments,
 * restores search and filter values from the static mScheduleSavedData holder, and builds the
 * views. onActivityCreated then fetches the available dates once, picks today's date when it is
 * present, and calls loadScheduleData. That method turns the current date, filters, search text
 * and parent into a ScheduleCloneModel query whose results go to the list fragment. Search, the
 * filter dialog and filter reset change the fields, persist them through setScheduleSavedData and
 * reload, while the destroyed flag stops callbacks from touching the list after onDestroy.
 */
package com.melmebex.scheduleclone;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleSixFragment extends ListBaseFragment implements View.OnClickListener {

	/**
	 * Used as the prefix of the module label keys "_Filter" and "_MainSession"; onCreateView sets
	 * it from eventType, and types 1 and 2 keep this default.
	 */
	public String typeName = "ScheduleClone";
	public static final String EXTRA_SCHEDULE_TYPE = "EXTRA_SCHEDULE_TYPE";
	public OnFragmentInteractionListener listener;
	public View rootView;
	
	public final String logTag = ScheduleSixFragment.class.getName();
	/**
	 * Defaults to TYPE_SCHEDULECLONE and is replaced by the EXTRA_SCHEDULE_TYPE argument; it is
	 * sent with each query and passed to the date service, list fragment and filter dialog.
	 */
	public int eventType = TYPE_SCHEDULECLONE;
	public ScheduleSixListFragment listFragment;
	public ArrayList<String> dates;
	public Dialog dialog;
	/**
	 * Index into dates of the day being shown; getCurrentDate turns an index outside the list into
	 * an empty date.
	 */
	public int dateIndex = 0;
	public EditText searchEditText;
	/**
	 * The request in flight, kept so that a new load or onDestroy can cancel it.
	 */
	public GetServiceImpl<ScheduleCloneModel> loadTask = null;
	public static final String PARENT_NAME = "parent_name";
	public static final String PARENT_ID = "parent_id";
	public static final String IS_FROM_SCHEDULE_CLONE = "is_from_schedule_clone";
	public String searchString = "";
	public boolean filterFlag = false;
	public String filter1 = "", filter2 = "", filter3 = "";
	public boolean hasParent = false;
	public String parentName;
	public Integer parentId;
	public boolean dataSetUp = false;
	public static final String PARENT_DATE = "parent_date";
	public String parentDate;
	public static final String IS_PARENT = "is_parent";
	public JsonObject moduleLabels;
	/**
	 * Static, so the saved search and filters outlive this fragment instance and are seen by the
	 * next one created; only instances without a parent write to it.
	 */
	public static ScheduleSavedData mScheduleSavedData;
	public static final int TYPE_SCHEDULE = 1;
	public static final int TYPE_POSTER = 2;
	public static final int TYPE_SCHEDULECLONE = 3;
	public static final int TYPE_SCHEDULESUBCLONE = 4;
	public static final int TYPE_SCHEDULEFIVE = 5;
	public static final int TYPE_SCHEDULESIX = 6;
	
	/**
	 * Set in onDestroy and checked by loadScheduleData and by the async callbacks, so late results
	 * do not reach a dead list.
	 */
	public boolean destroyed = false;
	/**
	 * -1 means no position to restore; onDestroyView stores the list position, the next load
	 * passes it to changeListItem and then resets it.
	 */
	public int scrollPosition = -1 ; 
	
	public final void backToMainEvent() {
		getFragmentManager().popBackStack();
	}

	/**
	 * Clears the search text and reloads the list for the current date and filters, then hides the
	 * keyboard and shows the banner container again.
	 */
	public final void cancelSearch() {
		setSearchString("");
		searchEditText.setText(searchString);
		loadScheduleData();
		searchEditText.clearFocus();
		if (TBUtils.isTablet(getActivity())) {
			rootView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
		}
		getActivity().findViewById(R.id.banner_ads_container).setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		setScheduleSavedData();
	}

	/**
	 * With three dates and dateIndex 1 this returns the second date; with dates null or dateIndex
	 * 3 it returns "".
	 */
	public final String getCurrentDate() {
		String dateString = "";
		if (dates != null && dates.size() > dateIndex) {
			dateString = dates.get(dateIndex);
		}
		return dateString;
	}

	/**
	 * Copies the static saved state into the fields; with no saved state the fields keep their
	 * initial empty values.
	 */
	public final void getScheduleSavedData() {
		if (mScheduleSavedData != null) {
			searchString = mScheduleSavedData.searchString ;
			filter1 = mScheduleSavedData.filter1 ;
			filter2 = mScheduleSavedData.filter2 ;
			filter3 = mScheduleSavedData.filter3 ;
			filterFlag = mScheduleSavedData.filterFlag ;
		}
	}

	public final void hideFilterText() {
		rootView.findViewById(R.id.filter_text_container).setVisibility(View.GONE);
	}

	/**
	 * Does nothing after onDestroy, because getActivity and listFragment are needed below.
	 */
	public void loadScheduleData() {
		if(destroyed)
			return;
		listener.onFragmentInteraction(null);
		// Cancels the previous request so that only one load runs at a time.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		ScheduleCloneModel scm = new ScheduleCloneModel();
		// filter1 is sent as the track field; each filter goes through TBUtils.dummyEncodeData1
		// first.
		scm.setTrack(TBUtils.dummyEncodeData1(filter1));
		scm.setFilter2(TBUtils.dummyEncodeData1(filter2));
		scm.setFilter3(TBUtils.dummyEncodeData1(filter3));
		scm.setEventDate(getCurrentDate());
		scm.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
		scm.setEventType(eventType);
		// The user id comes from the application object, and an empty value is sent as 0.
		if (!TextUtils.isEmpty(((TBApplication) getActivity().getApplicationContext()).getUserId_2())) {
			scm.setUserId(Integer.parseInt(((TBApplication) getActivity().getApplicationContext()).getUserId_2()));
		} else {
			scm.setUserId(0);
		}
		scm.setSearchString(searchString == null ? "" : searchString.trim());
		// With a parent the query carries parent type TYPE_POSTER and the parent id; without one
		// the parent id is 0.
		if (hasParent) {
			scm.setParentType(TYPE_POSTER);
			Logger.d(logTag, "Parent ID: " + parentId);
			scm.setParentId(parentId);
		} else {
			scm.setParentId(0);
		}
		Logger.d(logTag, "Load data for: " + getCurrentDate());
		// Empties the list and shows the progress state before the request starts, so old rows are
		// not shown while it loads.
		listFragment.clearListFragment();
		listFragment.showProgressOrMessage(true, "");
		loadTask = new GetServiceImpl<ScheduleCloneModel>(getActivity(), new ServiceInterface<ArrayList<ScheduleCloneModel>>() {
			@Override
			public void onComplete(ArrayList<ScheduleCloneModel> list) {
				if(!destroyed){
				// The boolean tells the list fragment whether a search is active.
				if (!TextUtils.isEmpty(searchString)) {
					listFragment.changeListItem(list, true,scrollPosition);
				} else {
					listFragment.changeListItem(list, false,scrollPosition);
				}
				Logger.d(logTag,"lastScrollPosition: "+scrollPosition);
				// Resetting here means a saved scroll position is applied to one load only.
				scrollPosition = -1 ; 
				}
			}
		}, new ScheduleSixDAOImpl(getActivity()), scm);
		loadTask.execute();
	}

	@Override
	public void notifyDataSetChanged() {
		if (listFragment != null) {
			listFragment.notifyDataChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first time this runs it fetches dates through setUpData; when the view is later
		// rebuilt for the same instance, dataSetUp is already true, so the known dates are reused
		// and only the list is reloaded.
		if (!dataSetUp) {
			setUpData();
			dataSetUp = true;
		} else {
			loadScheduleData();
		}
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnFragmentInteractionListener, because
			// loadScheduleData calls it on each load.
			listener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			searchString = "";
			setScheduleSavedData();
			backToMainEvent();
			break;
		case R.id.btn_schedule_filter:
			showFilterView();
			break;
		case R.id.cancel_search:
			cancelSearch();
			break;
		// Clears all three filters, hides the filter summary and reloads with no filters.
		case R.id.reset_filter:
			resetFilter();
			hideFilterText();
			loadScheduleData();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_schedule_clone, container, false);

		if (getArguments() != null && getArguments().containsKey(EXTRA_SCHEDULE_TYPE)) {
			eventType = getArguments().getInt(EXTRA_SCHEDULE_TYPE);
		}
		
		// Maps the event type to the label prefix; types not listed here keep the current
		// typeName.
		if(eventType == TYPE_SCHEDULECLONE){
			typeName = "ScheduleClone" ;
		}else if(eventType == TYPE_SCHEDULESUBCLONE){
			typeName = "ScheduleSubClone" ;
		} else if (eventType == TYPE_SCHEDULEFIVE) {
			typeName = "ScheduleFive";
		} 
		else if(eventType == TYPE_SCHEDULESIX){
			typeName = "ScheduleSix" ;
		}
			

		// The keys are given empty values, and getModuleLabels returns the object from which the
		// filter button and main session labels are read later.
		JsonObject keys = new JsonObject();
		keys.addProperty(typeName + "_Filter", "");
		keys.addProperty(typeName + "_MainSession", "");
		moduleLabels = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(keys);

		// Restored before setUpViews so that the tablet search box can show the saved search text.
		getScheduleSavedData();

		// The parent fields are read only when IS_PARENT is present; a missing PARENT_ID gives 0
		// from Bundle.getInt.
		if (getArguments() != null && getArguments().containsKey(IS_PARENT)) {
			hasParent = getArguments().getBoolean(IS_PARENT);
			parentName = getArguments().getString(PARENT_NAME);
			parentId = getArguments().getInt(PARENT_ID);
			parentDate = getArguments().getString(PARENT_DATE);
		}

		setUpViews();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set before cancelling the task so that any callback still running skips its list
		// updates.
		destroyed = true;
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onDestroyView() {
		Logger.d(logTag,"onDestroyView...");
		super.onDestroyView();
		// Only a list without a parent remembers its scroll position for the next load.
		if(!hasParent){
			if(listFragment!=null){
				scrollPosition = listFragment.getScrollPosition();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Puts the current searchString back into the search box when the fragment becomes visible
		// again.
		if (searchEditText != null) {
			if (!TextUtils.isEmpty(searchString)) {
				rootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
				searchEditText.setText(searchString);
			} else {
				searchEditText.setText("");
			}
		}
	}

	/**
	 * Clears and persists the filters but does not reload; callers reload when they need to.
	 */
	public final void resetFilter() {
		filter1 = "";
		filter2 = "";
		filter3 = "";
		setScheduleSavedData();
	}

	@Override
	public void resetSelection() {
		if (listFragment != null)
			listFragment.resetSelection();
	}

	public final void setScheduleSavedData() {
		// Instances with a parent never write the shared state, so a nested list does not
		// overwrite the top-level search and filters.
		if (!hasParent) {
			if (mScheduleSavedData == null) {
				mScheduleSavedData = new ScheduleSavedData();
			}

			mScheduleSavedData.searchString = searchString;
			mScheduleSavedData.filter1 = filter1;
			mScheduleSavedData.filter2 = filter2;
			mScheduleSavedData.filter3 = filter3;
			mScheduleSavedData.filterFlag = filterFlag;
		}
	}

	public void setSearchString(String searchString) {
		// On phones the date view is hidden while a search is active and shown again when the
		// search is cleared; tablets leave it as it is.
		if (!TBUtils.isTablet(getActivity())) {
			if (!TextUtils.isEmpty(searchString)) {
				rootView.findViewById(R.id.date_view_to_hide).setVisibility(View.GONE);
			} else {

				rootView.findViewById(R.id.date_view_to_hide).setVisibility(View.VISIBLE);
			}
		}
		this.searchString = searchString;
		setScheduleSavedData();
	}

	public final void setUpData() {
		// With a parent, the list uses the parent's single date and no dates are fetched.
		if (hasParent) {
			dates = new ArrayList<String>();
			dates.add(parentDate);
			dateIndex = 0;
			loadScheduleData();
			return;
		}
		ScheduleServiceImpl sdsi = new ScheduleServiceImpl(getActivity(), new ServiceInterface<ArrayList<String>>() {
			@Override
			public void onComplete(ArrayList<String> savedInstanceState) {
				// The callback's list argument holds the available dates; an empty or null list
				// shows the no-data message unless the fragment is destroyed.
				if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
					dates = savedInstanceState;
					dateIndex = 0;
					// Today is formatted as yyyy-MM-dd and compared with each date; if the third
					// of four dates matches, dateIndex becomes 2, and with no match it stays 0.
					String current = DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString();
					if(!TextUtils.isEmpty(current)){
						for(int i=0; i<dates.size(); i++){
							Logger.d(logTag, current);
							Logger.d(logTag, dates.get(i));
							if(current.equals(dates.get(i))){
								dateIndex = i;
								break;
							}
						}
					}
					loadScheduleData();
				} else if (!destroyed) {
					Logger.d(logTag, "No data found");
					showNoDataAvailable();
				}
			}
		}, 1);
		sdsi.execute(String.valueOf(eventType));
	}

	public final void setUpViews() {
		
		// A new list fragment is created on each view build, given the same arguments, and
		// replaces whatever is in the container.
		listFragment =  new ScheduleSixListFragment();
		listFragment.setArguments(getArguments());
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.schedule_list_container, listFragment, "schedule_list");
		transaction.commit();
		searchEditText = (EditText) rootView.findViewById(R.id.edit_search_text);
		if (searchEditText != null) {
			// Only the schedule and poster types get a specific hint; the other types keep the
			// layout's hint.
			if(eventType == TYPE_SCHEDULE){
				searchEditText.setHint(R.string.search_schedule_hint);	
			}else if(eventType == TYPE_POSTER){
				searchEditText.setHint(R.string.search_poster_hint);
			}
			searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus)
						rootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
				}
			});
			// Any editor action, not just search, applies the typed text as the search and
			// reloads.
			searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					setSearchString(searchEditText.getText().toString());
					loadScheduleData();
					if (listener != null) {
						listener.onFragmentInteraction(null);
					}
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
					return true;
				}
			});
			rootView.findViewById(R.id.cancel_search).setOnClickListener(this);
		}
		listFragment.setEventType(eventType);
		rootView.findViewById(R.id.reset_filter).setOnClickListener(this);
		// Only tablets wire the filter button and label it from the module labels; they also show
		// any saved search text here.
		if (TBUtils.isTablet(getActivity())) {
			rootView.findViewById(R.id.btn_schedule_filter).setOnClickListener(this);
			((Button) rootView.findViewById(R.id.btn_schedule_filter)).setText(moduleLabels.get(typeName + "_Filter").getAsString());
			if (!TextUtils.isEmpty(searchString)) {
				rootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
				searchEditText.setText(searchString);
			} else {
				searchEditText.setText("");
			}
		}
		// With a parent, a header shows the main session label and the decoded parent name, and a
		// back button is shown when the layout has a back container.
		if (hasParent) {
			rootView.findViewById(R.id.main_event_container).setVisibility(View.VISIBLE);
			TextView parentNameView = (TextView) rootView.findViewById(R.id.txt_main_session);
			if (!TextUtils.isEmpty(parentName)) {
				parentNameView.setText(Html.fromHtml("<b><font color='" + ContextCompat.getColor(getActivity(), R.color.main_color) + "'>" + moduleLabels.get(typeName + "_MainSession").getAsString()
						+ " </font></b><font color='" + ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color) + "'>" + Uri.decode(parentName) + "</font>"));
			}

			if (rootView.findViewById(R.id.back_container) != null) {
				rootView.findViewById(R.id.btn_back).setOnClickListener(this);
				rootView.findViewById(R.id.back_container).setVisibility(View.VISIBLE);
			}
		}
		showFilterText();
	}

	/**
	 * Builds one HTML line from the non-empty filters in order, each as a label and value, with
	 * comma separators between them. For example, filter1 "A" and filter3 "C" with filter2 empty
	 * give "label1: A, label3: C", because the separator before filter3 also fires when filter1 is
	 * set.
	 */
	public final void showFilterText() {
		TextView filterText = (TextView) rootView.findViewById(R.id.filter_text);
		StringBuffer filterBuffer = new StringBuffer();
		rootView.findViewById(R.id.filter_text_container).setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(filter1)) {
			filterBuffer.append("<b><font color='" + ContextCompat.getColor(getActivity(), R.color.main_color) + "'>" + TBConfiguration.getInstence(getActivity()).getFilter1CloneName(eventType) + ": </font></b><font color='"
					+ ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color) + "'>" + filter1 + "</font>");
		}
		if (!TextUtils.isEmpty(filter1) && !TextUtils.isEmpty(filter2)) {
			filterBuffer.append("<font color='" + ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color) + "'>,</font> ");
		}
		if (!TextUtils.isEmpty(filter2)) {
			filterBuffer.append("<b><font color='" + ContextCompat.getColor(getActivity(), R.color.main_color) + "'>" + TBConfiguration.getInstence(getActivity()).getFilter2CloneName(eventType) + ": </font></b><font color='"
					+ ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color) + "'>" + filter2 + "</font>");
		}
		if ((!TextUtils.isEmpty(filter2) && !TextUtils.isEmpty(filter3)) || (!TextUtils.isEmpty(filter1) && !TextUtils.isEmpty(filter3))) {
			filterBuffer.append("<font color='" + getResources().getColor(R.color.schedule_gray_font_color) + "'>,</font> ");
		}
		if (!TextUtils.isEmpty(filter3)) {
			filterBuffer.append("<b><font color='" + getResources().getColor(R.color.main_color) + "'>" + TBConfiguration.getInstence(getActivity()).getFilter3CloneName(eventType) + ": </font></b><font color='"
					+ getResources().getColor(R.color.schedule_gray_font_color) + "'>" + filter3 + "</font>");
		}
		Logger.d(logTag, filterBuffer.toString());
		// With every filter empty, the summary container is hidden again after being made visible
		// above.
		if (TextUtils.isEmpty(filterBuffer)) {
			rootView.findViewById(R.id.filter_text_container).setVisibility(View.GONE);
		} else {
			filterText.setText(Html.fromHtml(filterBuffer.toString()));
		}
	}

	/**
	 * Opens the filter dialog with the current three filters in order; its callback rebuilds the
	 * filters from the result.
	 */
	public void showFilterView() {
		FragmentManager fm = getFragmentManager();
		ScheduleFilterDialog filterDialog = new ScheduleFilterDialog();
		Bundle args = new Bundle();
		args.putInt(EXTRA_SCHEDULE_TYPE, eventType);
		filterDialog.setArguments(args);
		ArrayList<String> filters = new ArrayList<String>();
		filters.add(filter1);
		filters.add(filter2);
		filters.add(filter3);
		filterDialog.setSelectedFilters(filters);
		filterDialog.setServiceInterface(new ServiceInterface<ScheduleCloneModel>() {
			@Override
			public void onComplete(ScheduleCloneModel scm) {
				// Starts from empty filters, so any field the dialog returns empty, or a null
				// result, clears that filter.
				resetFilter();
				if (scm != null) {
					if (!TextUtils.isEmpty(scm.getTrack())) {
						filter1 = scm.getTrack();
						Logger.d(logTag, scm.getTrack());
					}
					if (!TextUtils.isEmpty(scm.getFilter2())) {
						filter2 = scm.getFilter2();
						Logger.d(logTag, scm.getFilter2());
					}
					if (!TextUtils.isEmpty(scm.getFilter3())) {
						filter3 = scm.getFilter3();
						Logger.d(logTag, scm.getFilter3());
					}
				}
				// Shows the new summary, reloads the list and persists the filters.
				showFilterText();
				loadScheduleData();
				setScheduleSavedData();
			}
		});
		filterDialog.show(fm, "filter");
	}

	/**
	 * Show no data available.
	 */
	public void showNoDataAvailable() {
		// Does nothing if the list fragment has not been created yet.
		if (listFragment != null) {
			listFragment.showProgressOrMessage(false, getActivity().getString(R.string.data_not_available));
		}
	}

	/**
	 * Holds the search and filter values that the static mScheduleSavedData keeps between fragment
	 * instances.
	 */
	public static class ScheduleSavedData {
		public String searchString;
		public String filter1;
		public String filter2;
		public String filter3;
		public boolean filterFlag = false;
	}

}

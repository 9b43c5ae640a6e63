/*
 * Shows a searchable, filterable schedule list for one event type and feeds it data fetched
 * through background service calls. onCreateView reads the type and parent arguments, picks a
 * label prefix, restores search and filter values from a static holder and builds the views;
 * onActivityCreated and onResume then run setUpData, which fetches the available dates and calls
 * loadScheduleData, whose callback hands results to the embedded ScheduleCloneListFragment.
 * Search, filter dialog, reset and sort actions update the fragment's fields, write them back to
 * the static holder outside parent mode, and reload. In parent mode the list shows children of one
 * parent on a single date, with sort and back controls.
 */
package com.melmebex.scheduleclone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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

/**
 * Acts as its own click handler for the cancel-search, filter, reset, back, post-new and two sort
 * controls, all routed through onClick.
 */
public class ScheduleCloneFragment extends ListBaseFragment implements View.OnClickListener {

	/**
	 * Argument key for the event type; read in onCreateView and passed on to the filter dialog in
	 * showFilterView.
	 */
	public final static String EXTRA_SCHEDULE_TYPE = "EXTRA_SCHEDULE_TYPE";
	public static final String PARENT_NAME = "parent_name";
	/**
	 * Also used as the extra that carries parentId to the post-new-topic screen.
	 */
	public static final String PARENT_ID = "parent_id";
	public static final String IS_FROM_SCHEDULE_CLONE = "is_from_schedule_clone";
	public static final String PARENT_DATE = "parent_date";
	/**
	 * Only when this key is present in the arguments are the other parent keys read.
	 */
	public static final String IS_PARENT = "is_parent";

	/**
	 * If the event type is schedule.
	 */
	public final static int TYPE_SCHEDULE = 1;

	/**
	 * If the event type is poster.
	 */
	public final static int TYPE_POSTER = 2;

	/**
	 * If the event type is clone.
	 */
	public final static int TYPE_SCHEDULECLONE = 3;

	/**
	 * If the event type is schedule sub clone.
	 */
	public final static int TYPE_SCHEDULESUBCLONE = 4;

	/**
	 * If the event type is schedule five.
	 */
	public final static int TYPE_SCHEDULEFIVE = 5;

	/**
	 * If the event type is schedule six.
	 */
	public final static int TYPE_SCHEDULESIX = 6;
	/**
	 * Dismissed in onDestroy when still showing.
	 */
	public Dialog dialog;

	/**
	 * Used to display available dates and switch them as per user choice.
	 */
	public ArrayList<String> dateList;

	/**
	 * Default event type in case no event type is specified.
	 */
	public int eventType = TYPE_SCHEDULECLONE;

	/**
	 * Used to keep track of date selected.
	 */
	public int dateIndex = 0;

	/**
	 * Service call to load schedule data.
	 */
	public GetServiceImpl<ScheduleCloneModel> loadTask = null;

	/**
	 * To save search string for future use.
	 */
	public static ScheduleSavedData mScheduleSavedData;

	/**
	 * Json object to store module labels.
	 */
	public JsonObject moduleLabels;

	/**
	 * Key prefix for the module labels; onCreateView changes it only for types 4, 5 and 6, so
	 * types 1, 2 and 3 keep this value.
	 */
	public String labelPrefix = "ScheduleClone";

	/**
	 * Three filter values sent with each load; an empty string means that filter is off.
	 */
	public String filterTack = "";
	public String filterTwo = "";
	public String filterThree = "";

	/**
	 * Saved and restored along with the filters.
	 */
	public boolean filterFlag = false;

	/**
	 * Root view of this fragment.
	 */
	public View rootView;

	/**
	 * Tag to be used for log messages.
	 */
	public final String logTag = ScheduleCloneFragment.class.getName();

	/**
	 * Used to hold search string.
	 */
	public String searchString = "";

	/**
	 * If true then it is parent of schedule list.
	 */
	public boolean isParent = false;

	/**
	 * Lets the first onActivityCreated fetch the date list, while later calls only reload data
	 * with the dates already held.
	 */
	public boolean dataLoaded = false;

	public String parentName;
	/**
	 * Filled from getInt, so it becomes 0 when the key is absent but IS_PARENT is present.
	 */
	public Integer parentId;
	public String parentDate;

    /**
     * Child list created in setUpViews; every load clears it and then gives it either items or a
     * message.
     */
    public ScheduleCloneListFragment listFragment;

	public EditText searchEdit;


	/**
	 * Host activity, cast in onAttach; told with a null argument at each load start and after a
	 * search or sort change.
	 */
	public OnFragmentInteractionListener listener;
	
	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		try {
			listener = (OnFragmentInteractionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_schedule_clone, container, false);

		// Without the argument the type stays TYPE_SCHEDULECLONE.
		if (getArguments() != null && getArguments().containsKey(EXTRA_SCHEDULE_TYPE)) {
			eventType = getArguments().getInt(EXTRA_SCHEDULE_TYPE);
		}
		if(eventType == TYPE_SCHEDULECLONE) {
			labelPrefix = "ScheduleClone";
		} else if(eventType == TYPE_SCHEDULESUBCLONE) {
			labelPrefix = "ScheduleSubClone";
		}else if(eventType == TYPE_SCHEDULEFIVE) {
			labelPrefix = "ScheduleFive";
		}
		else if(eventType == TYPE_SCHEDULESIX) {
			labelPrefix = "ScheduleSix";
		}

		// Lists the three label keys with empty defaults; setUpViews later reads these exact keys
		// back out of moduleLabels.
		JsonObject localLabelsObject = new JsonObject();
		localLabelsObject.addProperty(labelPrefix + "_Filter", "");
		localLabelsObject.addProperty(labelPrefix + "_MainSession", "");
		localLabelsObject.addProperty(labelPrefix + "_PostNewTopic", "");

		moduleLabels = TBConfiguration.getInstence(getActivity()
				.getApplicationContext()).getModuleLabels(localLabelsObject);

		// Restores search and filter values saved by an earlier instance, since the holder is
		// static.
		getScheduleSavedData();

		if(getArguments() != null && getArguments().containsKey(IS_PARENT)) {
			isParent = getArguments().getBoolean(IS_PARENT);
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
		destroyed = true;
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * If onDestroy is called previously.
	 */
	public boolean destroyed = false;

	/**
	 * Used to keep track of scroll position.
	 */
	public int scrollPosition = -1;

	/**
	 * Sort order for parent table fetch query.
	 */
	public enum SortOrder {
		RECENT,
		ALPHA
	}

	public SortOrder sortOrder = SortOrder.RECENT;


	/**
	 * Class to save schedule screen data.
	 */
	public static class ScheduleSavedData {

		/**
		 * To save search string.
		 */
		public String searchString;

		/**
		 * To save filter details.
		 */
		public String filterTrack;
		public String filterTwo;
		public String filterThree;

		public boolean filterFlag = false;

	}

	/**
	 * Creates the holder lazily and copies the current search and filters into it; in parent mode
	 * nothing is written, so a child list never overwrites the stored state of the main list.
	 */
	public final void setScheduleSavedData() {
		if(!isParent) {
			if (mScheduleSavedData == null)
				mScheduleSavedData = new ScheduleSavedData();

			mScheduleSavedData.searchString = searchString;

			mScheduleSavedData.filterTrack = filterTack;
			mScheduleSavedData.filterTwo = filterTwo;
			mScheduleSavedData.filterThree = filterThree;
			mScheduleSavedData.filterFlag = filterFlag;
		}
	}

	/**
	 * Copies saved values back into the fields; if nothing was ever saved, the defaults stay.
	 */
	public final void getScheduleSavedData() {
		if (mScheduleSavedData != null) {

			searchString = mScheduleSavedData.searchString;

			filterTack = mScheduleSavedData.filterTrack;
			filterTwo = mScheduleSavedData.filterTwo;
			filterThree = mScheduleSavedData.filterThree;
			filterFlag = mScheduleSavedData.filterFlag;
		}
	}

	/**
	 * Builds the request from the filters, the selected date, website and user ids from the
	 * application, the search text and, in parent mode, the parent id and sort order; the previous
	 * task is cancelled first so only the newest result reaches the list.
	 */
	public void loadScheduleData() {

		if (destroyed)
			return;
		listener.onFragmentInteraction(null);
		if (loadTask != null)
			loadTask.cancel(true);
		ScheduleCloneModel models = new ScheduleCloneModel();

		// Each filter passes through TBUtils.dummyEncodeData1 before it goes into the request.
		models.setTrack(TBUtils.dummyEncodeData1(filterTack));
		models.setFilter2(TBUtils.dummyEncodeData1(filterTwo));
		models.setFilter3(TBUtils.dummyEncodeData1(filterThree));
		models.setEventDate(getCurrentDate());
		models.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
		models.setEventType(eventType);
		// The user id is stored as a string; an empty one is sent as 0, and a non-numeric one
		// would make parseInt throw NumberFormatException.
		if (!TextUtils.isEmpty(((TBApplication) getActivity().getApplicationContext()).getUserId_2()))
			models.setUserId(Integer.parseInt(((TBApplication) getActivity().getApplicationContext()).getUserId_2()));
		else
			models.setUserId(0);
		// Null search becomes an empty string and other text is trimmed, so "  keynote " is sent
		// as "keynote".
		models.setSearchString(searchString == null? "":searchString.trim());
		// Parent mode asks for fetch type 2 with the sort order and parent id; the main list sends
		// parent id 0.
		if(isParent) {
			// Fetch the child entries of the parent
			models.setFetchType(2);
			models.setScheduleCloneType(String.valueOf(sortOrder));
			Logger.d(logTag, "Parent ID: " + parentId);
			models.setParentId(parentId);
		} else {
			models.setParentId(0);
		}

		Logger.d(logTag, "Load data for: "+getCurrentDate());
		// Clearing first and showing progress keeps stale rows from showing while the request
		// runs.
		listFragment.clearListFragment();
		listFragment.showProgressOrMessage(true, "");
		loadTask = new GetServiceImpl<>(getActivity(),
				new ServiceInterface<ArrayList<ScheduleCloneModel>>() {
					@Override
					public void onComplete(ArrayList<ScheduleCloneModel> savedSearchModels) {
						// Results that arrive after onDestroy are dropped.
						if (destroyed)
							return;
						if (savedSearchModels != null && !savedSearchModels.isEmpty()) {
							Logger.d(logTag, savedSearchModels.size()+ "total items");
							// The boolean tells the list whether the items come from a search.
							if (!TextUtils.isEmpty(searchString))
								listFragment.changeListItem(savedSearchModels, true, scrollPosition);
							else
								listFragment.changeListItem(savedSearchModels, false, scrollPosition);

						} else {

							// An empty or null result shows "no data" without search text and "no
							// results" with it.
							if (TextUtils.isEmpty(searchString))
								listFragment.showProgressOrMessage(false, getString(R.string.data_not_available));
							else
								listFragment.showProgressOrMessage(false, getString(R.string.search_no_results));

							Logger.d(logTag, "Data null");
						}
						Logger.d(logTag, "lastScrollPosition: " + scrollPosition);
						// The saved position is applied to one load only.
						scrollPosition = -1;
					}
				}, new ScheduleCloneDAOImpl(getActivity()), models);
		loadTask.execute();
	}

	/**
	 * Does nothing if the list fragment was never created.
	 */
	public void showNoDataAvailable() {
		if (listFragment != null)
			listFragment.showProgressOrMessage(false, getActivity().getString(R.string.data_not_available));
	}

	/**
	 * Loads the available dates, then the schedule data.
	 */
	public final void setUpData() {
		// Parent mode skips the date service and uses the single parent date.
		if(isParent) {
			dateList = new ArrayList<>();
			dateList.add(parentDate);
			dateIndex = 0;
			loadScheduleData();
		} else {
			// The main list asks ScheduleServiceImpl for the dates of this event type, then
			// selects today's date if the list contains it: if today's yyyy-MM-dd string is third
			// in the list, dateIndex becomes 2; if absent, it stays 0.
			new ScheduleServiceImpl(getActivity(),
					new ServiceInterface<ArrayList<String>>() {
						@Override
						public void onComplete(ArrayList<String> datesList) {
							if (datesList != null && !datesList.isEmpty()) {
								dateList = datesList;
								dateIndex = 0;
								String currentDate = DateFormat.format(
										"yyyy-MM-dd", Calendar.getInstance()).toString();
								if (!TextUtils.isEmpty(currentDate)) {
									for (int i = 0; i < datesList.size(); i++) {
										Logger.d(logTag, currentDate);
										Logger.d(logTag, datesList.get(i));
										if (currentDate.equals(datesList.get(i))) {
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
					}, 1).execute(String.valueOf(eventType));
		}
	}

	/**
	 * Set up views and list.
	 */
	public final void setUpViews() {

        /**
         * Add list fragment.
         */
        listFragment = new ScheduleCloneListFragment();
        // The list fragment gets the same arguments, so it sees the same type and parent keys.
        listFragment.setArguments(getArguments());

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.schedule_list_container, listFragment, "schedule_list");
        ft.commit();

		searchEdit = (EditText) rootView.findViewById(R.id.edit_search_text);

		if (searchEdit != null) {

			// Only the schedule and poster types get a specific hint; other types keep the
			// layout's hint.
			if (eventType == TYPE_SCHEDULE)
				searchEdit.setHint(R.string.search_schedule_hint);
			else if (eventType == TYPE_POSTER)
				searchEdit.setHint(R.string.search_poster_hint);

			// Focus reveals the cancel button; cancelSearch hides it again on tablets only.
			searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						rootView.findViewById(R.id.cancel_search).setVisibility(
								View.VISIBLE);
					}
				}
			});
			// Any editor action runs the search; setSearchString stores and saves the text before
			// the reload uses it, then the keyboard is hidden.
			searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					setSearchString(searchEdit.getText().toString());
					loadScheduleData();
					if(listener != null)
						listener.onFragmentInteraction(null);
					InputMethodManager inputManager = (InputMethodManager)
							getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

					inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
							0);
					return true;
				}
			});
			rootView.findViewById(R.id.cancel_search).setOnClickListener(this);
		}
		listFragment.setEventType(eventType);

		rootView.findViewById(R.id.reset_filter).setOnClickListener(this);
		// Only tablets wire the filter button and its label and put the saved search text back
		// into the box here.
		if (TBUtils.isTablet(getActivity())) {
			rootView.findViewById(R.id.btn_schedule_filter).setOnClickListener(this);
			((Button)rootView.findViewById(R.id.btn_schedule_filter)).setText(moduleLabels.get(labelPrefix + "_Filter")
					.getAsString());
			if (!TextUtils.isEmpty(searchString)) {
				rootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
				searchEdit.setText(searchString);
			} else {
				searchEdit.setText("");
			}
		}

		// Parent mode shows the sort controls in a phone or tablet container and the main-session
		// header.
		if(isParent) {
			if(!TBUtils.isTablet(getActivity())) {
				rootView.findViewById(R.id.main_linear1).setVisibility(View.VISIBLE);
			}
			else
				rootView.findViewById(R.id.sort_container).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.sort_by_most_recent).setOnClickListener(this);
			rootView.findViewById(R.id.sort_by_alpha_order).setOnClickListener(this);
			rootView.findViewById(R.id.main_event_container).setVisibility(View.VISIBLE);
			TextView mainSessionText = (TextView) rootView.findViewById(R.id.txt_main_session);
			if (!TextUtils.isEmpty(parentName)) {
				// The header shows the main-session label in bold main color followed by the
				// URL-decoded parent name in gray.
				mainSessionText.setText(
						Html.fromHtml(
								"<b><font color='"+ContextCompat.getColor(getActivity(), R.color.main_color)+"'>"+
										moduleLabels.get(labelPrefix + "_MainSession").getAsString()+" </font></b>"+
										"<font color='"+ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color)+"'>"+
										Uri.decode(parentName)+"</font>"));
			}

			Button postNewTopic = (Button) rootView.findViewById(R.id.btn_post_new);

			// The post button appears for the clone, sub-clone and five types when the matching
			// app-config entry is active; every other case hides it.
			if (TBConfiguration.getInstence(getActivity()).getAppConfig().getPostNewTopicScheduleClone().getIs_active() == 1
					&& eventType == TYPE_SCHEDULECLONE)
			{
				postNewTopic.setText(moduleLabels.get(labelPrefix + "_PostNewTopic").getAsString());
				postNewTopic.setVisibility(View.VISIBLE);
			} else if(TBConfiguration.getInstence(getActivity()).getAppConfig().getPostNewTopicScheduleSubClone().getIs_active() == 1
					&& eventType == TYPE_SCHEDULESUBCLONE)
			{
				postNewTopic.setText(moduleLabels.get(labelPrefix + "_PostNewTopic").getAsString());
				postNewTopic.setVisibility(View.VISIBLE);
			} else if(TBConfiguration.getInstence(getActivity()).getAppConfig().getPostNewTopicScheduleFive().getIs_active() == 1
					&& eventType == TYPE_SCHEDULEFIVE)
			{
				postNewTopic.setText(moduleLabels.get(labelPrefix + "_PostNewTopic").getAsString());
				postNewTopic.setVisibility(View.VISIBLE);
			}
			else {
				postNewTopic.setVisibility(View.GONE);
			}
			postNewTopic.setOnClickListener(this);
				// Back controls are wired only when the layout has a back container.
				if (rootView.findViewById(R.id.back_container) != null) {
					rootView.findViewById(R.id.btn_back).setOnClickListener(this);
					rootView.findViewById(R.id.back_container).setVisibility(View.VISIBLE);
				}
		}
		showFilterText();
    }

	/**
	 * Pops this fragment's manager back stack, returning from the parent view.
	 */
	public final void backToMainEvent() {
		getFragmentManager().popBackStack();
	}

	/**
	 * Clears the search in field, box and holder, reloads, removes focus and hides the keyboard;
	 * on tablets the cancel button is hidden too.
	 */
	public final void cancelSearch() {
		setSearchString("");
		searchEdit.setText(searchString);
		loadScheduleData();
		searchEdit.clearFocus();
		if (TBUtils.isTablet(getActivity())) {
			rootView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
		}
		InputMethodManager inputManager = (InputMethodManager)
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
				0);
		setScheduleSavedData();
	}

	/**
	 * Returns "" when no dates are loaded or the index is past the end, e.g. index 2 with a
	 * two-item list.
	 */
	public final String getCurrentDate() {
		if (dateList != null && dateList.size() > dateIndex)
			return dateList.get(dateIndex);
		return "";
	}

	/**
	 * On phones the date row is hidden while a search is active and shown again when it is
	 * cleared; the value is then saved to the holder.
	 */
	public void setSearchString(String searchString) {
		if(!TBUtils.isTablet(getActivity())) {
			if(!TextUtils.isEmpty(searchString))
				rootView.findViewById(R.id.date_view_to_hide).setVisibility(View.GONE);
			else
				rootView.findViewById(R.id.date_view_to_hide).setVisibility(View.VISIBLE);
		}
		this.searchString = searchString;
		setScheduleSavedData();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (searchEdit != null) {
			if (!TextUtils.isEmpty(searchString)) {
				rootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
				searchEdit.setText(searchString);
			} else {
				searchEdit.setText("");
			}
		}
		setUpData();
	}

	@Override
    public void notifyDataSetChanged() {
		if (listFragment != null)
			listFragment.notifyDataChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!dataLoaded) {
			setUpData();
			dataLoaded = true;
		} else {
			loadScheduleData();
		}
	}

	@Override
	public void onDestroyView() {
		Logger.d(logTag, "onDestroyView...");
		super.onDestroyView();
		if(!isParent && listFragment != null)
			scrollPosition = listFragment.getScrollPosition();
	}

	/**
	 * To clear filters previously applied.
	 */
	public final void resetFilter() {
		filterTack = "";
		filterTwo = "";
		filterThree = "";
		setScheduleSavedData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_search:
				cancelSearch();
				break;
			case R.id.btn_schedule_filter:
				showFilterView();
				break;
			// Clears the filters, hides the summary and reloads.
			case R.id.reset_filter:
				resetFilter();
				hideFilterText();
				loadScheduleData();
				break;
			// Clears the search and saves it, then leaves the parent view through the back stack.
			case R.id.btn_back:
				searchString = "";
				setScheduleSavedData();
				backToMainEvent();
				break;
			// Tablets replace the left container with an animated, back-stacked
			// PostNewTopicFragment; phones start PostNewTopicActivity; both carry the event type
			// and parent id.
			case R.id.btn_post_new:
				if(TBUtils.isTablet(getActivity())) {
					Fragment fragment = new PostNewTopicFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("schedule_event_type", eventType);
					bundle.putString(Intent.EXTRA_TITLE, "DETAILS");
					bundle.putInt(ScheduleCloneFragment.PARENT_ID, parentId);
					fragment.setArguments(bundle);
					FragmentManager fragmentManager = getActivity().
							getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.
							setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
									R.anim.slide_in_left, R.anim.slide_out_right);
					fragmentTransaction.replace(R.id.left_container, fragment,
							"main_fragmnent");
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				} else {
					Intent intent = new Intent(getActivity(), PostNewTopicActivity.class);
					intent.putExtra(Intent.EXTRA_TITLE, "DETAILS");
					intent.putExtra("schedule_event_type", eventType);
					intent.putExtra(ScheduleCloneFragment.PARENT_ID, parentId);
					startActivity(intent);
				}
				break;
			// Ignored when this sort is already checked; otherwise the pair of checks flips, the
			// order is stored, data reloads and the list scrolls to the top.
			case R.id.sort_by_alpha_order:
				if (listFragment != null && !((CheckedTextView) rootView.findViewById(R.id.sort_by_alpha_order)).isChecked()) {
					((CheckedTextView) rootView.findViewById(R.id.sort_by_most_recent)).setChecked(false);
					((CheckedTextView) rootView.findViewById(R.id.sort_by_alpha_order)).setChecked(true);
					sortOrder = SortOrder.ALPHA;
					loadScheduleData();
					if (listFragment != null)
						listFragment.scrollToTop();
					listener.onFragmentInteraction(null);
				}
				break;
			case R.id.sort_by_most_recent:
				if (listFragment != null && !((CheckedTextView) rootView.findViewById(R.id.sort_by_most_recent)).isChecked()) {
					((CheckedTextView) rootView.findViewById(R.id.sort_by_most_recent)).setChecked(true);
					((CheckedTextView) rootView.findViewById(R.id.sort_by_alpha_order)).setChecked(false);
					sortOrder = SortOrder.RECENT;
					loadScheduleData();
					if (listFragment != null)
						listFragment.scrollToTop();
					listener.onFragmentInteraction(null);
				}
				break;
		}
	}

	public final void hideFilterText() {
		rootView.findViewById(R.id.filter_text_container).setVisibility(View.GONE);
	}

	/**
	 * Builds an HTML summary of the form "Name: value" for each non-empty filter, joined by gray
	 * commas; with only filters one and three set, the first check adds a comma through its second
	 * clause, giving "F1: a, F3: c". If all are empty the container is hidden again.
	 */
	public final void showFilterText() {
		TextView filterText = (TextView) rootView.findViewById(R.id.filter_text);
		StringBuffer stringBuffer = new StringBuffer();
		rootView.findViewById(R.id.filter_text_container).setVisibility(View.VISIBLE);

		if(!TextUtils.isEmpty(filterTack)) {
			stringBuffer.append("<b><font color='"+ContextCompat.getColor(getActivity(), R.color.main_color)+"'>"+
					TBConfiguration.getInstence(getActivity()).getFilter1CloneName(eventType) + ": </font></b>"+
					"<font color='"+ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color)+"'>"+
					filterTack+"</font>");
		}
		if(!TextUtils.isEmpty(filterTack) && !TextUtils.isEmpty(filterTwo)) {
			stringBuffer.append("<font color='"+ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color)+"'>,</font> ");
		}
		if(!TextUtils.isEmpty(filterTwo)) {
			stringBuffer.append("<b><font color='"+ContextCompat.getColor(getActivity(), R.color.main_color)+"'>"+
					TBConfiguration.getInstence(getActivity()).getFilter2CloneName(eventType) + ": </font></b>"+
					"<font color='"+ContextCompat.getColor(getActivity(), R.color.schedule_gray_font_color)+"'>"+
					filterTwo+"</font>");
		}
		if(!TextUtils.isEmpty(filterTwo) && !TextUtils.isEmpty(filterThree) ||
				!TextUtils.isEmpty(filterTack) && !TextUtils.isEmpty(filterThree)) {
			stringBuffer.append("<font color='"+getResources().getColor(R.color.schedule_gray_font_color)+"'>,</font> ");
		}
		if(!TextUtils.isEmpty(filterThree)) {
			stringBuffer.append("<b><font color='"+getResources().getColor(R.color.main_color)+"'>"+
					TBConfiguration.getInstence(getActivity()).getFilter3CloneName(eventType) + ": </font></b>"+
					"<font color='"+ getResources().getColor(R.color.schedule_gray_font_color)+"'>"+
					filterThree+"</font>");
		}
		Logger.d(logTag, stringBuffer.toString());

		if(TextUtils.isEmpty(stringBuffer)) {
			rootView.findViewById(R.id.filter_text_container).setVisibility(View.GONE);
		} else {
			filterText.setText(
					Html.fromHtml(stringBuffer.toString()));
		}
	}



	/**
	 * Opens the filter dialog with the event type and the current three filters in order; on
	 * completion all filters are cleared, then each non-empty returned value is applied, so a null
	 * item clears every filter, before the summary updates, data reloads and state is saved.
	 */
	public void showFilterView() {
		FragmentManager fm = getFragmentManager();
		ScheduleFilterDialog filterDialog = new ScheduleFilterDialog();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_SCHEDULE_TYPE, eventType);
		filterDialog.setArguments(bundle);
		ArrayList<String> filterList = new ArrayList<>();
		filterList.add(filterTack);
		filterList.add(filterTwo);
		filterList.add(filterThree);
		filterDialog.setSelectedFilters(filterList);
		filterDialog.setServiceInterface(new ServiceInterface<ScheduleCloneModel>() {
			@Override
			public void onComplete(ScheduleCloneModel item) {
				resetFilter();
				if (item != null) {
					if (!TextUtils.isEmpty(item.getTrack())) {
						filterTack = item.getTrack();
						Logger.d(logTag, item.getTrack());
					}
					if (!TextUtils.isEmpty(item.getFilter2())) {
						filterTwo = item.getFilter2();
						Logger.d(logTag, item.getFilter2());
					}
					if (!TextUtils.isEmpty(item.getFilter3())){
						filterThree = item.getFilter3();
						Logger.d(logTag, item.getFilter3());
					}
				}
				showFilterText();
				loadScheduleData();
				setScheduleSavedData();
			}
		});
		filterDialog.show(fm, "filter");
	}

	@Override
	public void resetSelection() {
		if (listFragment != null)
			listFragment.resetSelection();
	}
}

/*
 * Shows a list of exhibitors of one type: it builds a child list fragment, labels and shows the
 * sort and filter controls using labels from the app configuration, and loads exhibitors in the
 * background for the current type and up to three filter values. onCreateView reads the type and
 * the labels before setUpViews. loadData only runs from onActivityCreated and from later user
 * actions, so the list fragment always exists before a load starts. The search text, the checked
 * sort button and the filter selections live in fields and are passed to the list fragment. A
 * filter dialog result, a filter reset and a cancelled search all end in a fresh loadData call.
 */
package com.melmebex.exhibitor;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * @description use to show Exhibitor/Career list.
 * 
 */
public class ExhibitorFragment extends ListBaseFragment implements
		View.OnClickListener {

	/**
	 * Argument key read in onCreateView to pick the list type; if there are no arguments or no
	 * such key, the type stays TYPE_EXHIBITORS.
	 */
	public static final String EXTRA_EXHIBITOR_TYPE = "EXTRA_EXHIBITOR_TYPE";
	public static final String LIST = "list";
	public static final int TYPE_EXHIBITORS = 1;
	/**
	 * Any type other than TYPE_EXHIBITORS makes setUpViews read the ExhibitorClone label and
	 * configuration keys instead of the Exhibitors ones.
	 */
	public static final int TYPE_CAREEAR = 42;
	/**
	 * The background load in progress, kept so that loadData can cancel the previous request
	 * before it starts a new one.
	 */
	public GetServiceImpl<ExhibitorModel> mLoadExhibitors;
	public int mExhibitorType = TYPE_EXHIBITORS;
	public ExhibitorListFragment listFragment;
	public ExhibitorDAOImpl mExhibitorDAO;
	public EditText searchView;
	public View mRootView;
	/**
	 * The current query, applied by filterAdapter and handed to the list with each load result, so
	 * a reload keeps the active search.
	 */
	public String searchString = "";
	public OnFragmentInteractionListener mListener;
	/**
	 * Filter selections, where an empty string means no filter in that slot; every load sends them
	 * as category, filter2 and filter3.
	 */
	public String mSelectedCategory1 = "", mSelectedCategory2 = "",
			mSelectedCategory3 = "";
	public String TAG = ExhibitorFragment.class.getName();
	/**
	 * Set in onDestroy so that a load finishing later drops its result instead of touching the
	 * list fragment.
	 */
	public boolean isDestroyed = false;
	/**
	 * Labels returned by the configuration, keyed by the request's property names; setUpViews
	 * calls getAsString on each one, so every requested key must be present.
	 */
	public JsonObject jsonreturnObject;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle b) {
		mRootView = layoutInflater.inflate(R.layout.fragment_exhibitor, container, false);

		if (getArguments() != null
				&& getArguments().containsKey(EXTRA_EXHIBITOR_TYPE))
			mExhibitorType = getArguments().getInt(EXTRA_EXHIBITOR_TYPE);

		mExhibitorDAO = new ExhibitorDAOImpl(getActivity());
		// Each property names a label to look up; the values sent are empty and the returned
		// object carries the configured text.
		JsonObject jsonrequestObject = new JsonObject();
		jsonrequestObject.addProperty("Exhibitors_SortByBooth", "");
		jsonrequestObject.addProperty("Exhibitors_SortByName", "");
		jsonrequestObject.addProperty("ExhibitorClone_SortByBooth", "");
		jsonrequestObject.addProperty("ExhibitorClone_SortByName", "");
		jsonrequestObject.addProperty("Exhibitors_Category", "");
		jsonrequestObject.addProperty("ExhibitorClone_Category", "");
		jsonreturnObject = TBConfiguration.getInstence(
				getActivity().getApplicationContext()).getModuleLabels(
				jsonrequestObject);

		// Must come after mExhibitorType and jsonreturnObject are set, because setUpViews reads
		// both of them.
		setUpViews();
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host must implement the listener; a failed cast is thrown again with a message
			// naming the context, so a wrong host fails as soon as the fragment attaches.
			mListener = (OnFragmentInteractionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	/**
	 * Set up views.
	 */
	private void setUpViews() {
		// A new list fragment is created each time the view is built; replace under the LIST tag
		// keeps a single list in the container.
		listFragment = new ExhibitorListFragment();
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.list_container, listFragment, LIST);
		transaction.commit();

		mRootView.findViewById(R.id.btn_sort_by_booth).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_sort_by_name).setOnClickListener(this);

		if (mExhibitorType == TYPE_EXHIBITORS) {

			// Only a non-empty configured label replaces the button's layout text.
			if (!TextUtils.isEmpty(jsonreturnObject.get(
					"Exhibitors_SortByBooth").getAsString())) {
				CheckedTextView sort_by_booth = (CheckedTextView) mRootView
						.findViewById(R.id.btn_sort_by_booth);
				sort_by_booth.setText(jsonreturnObject.get(
						"Exhibitors_SortByBooth").getAsString());
			}
			if (!TextUtils.isEmpty(jsonreturnObject.get(
					"Exhibitors_SortByName").getAsString())) {
				CheckedTextView sort_by_name = (CheckedTextView) mRootView
						.findViewById(R.id.btn_sort_by_name);
				sort_by_name.setText(jsonreturnObject.get(
						"Exhibitors_SortByName").getAsString());
			}

			// The sort bar appears only when sorting by name and sorting by booth are both active
			// in the configuration; if either one is off, the whole bar is hidden, not just that
			// button. Tablets toggle sort_container and phones toggle exhibitor_header.
			if ((TBConfiguration.getInstence(
					getActivity().getApplicationContext()).getAppConfig()
					.getExhibitors_SortByName().getIs_active() == 1)
					&& (TBConfiguration
							.getInstence(
									getActivity().getApplicationContext())
							.getAppConfig().getExhibitors_SortByBooth()
							.getIs_active() == 1)) {
				if (TBUtils.isTablet(getActivity()))
					mRootView.findViewById(R.id.sort_container).setVisibility(
							View.VISIBLE);
				else
					mRootView.findViewById(R.id.exhibitor_header)
							.setVisibility(View.VISIBLE);
			} else {
				if (TBUtils.isTablet(getActivity()))
					mRootView.findViewById(R.id.sort_container).setVisibility(
							View.GONE);
				else
					mRootView.findViewById(R.id.exhibitor_header)
							.setVisibility(View.GONE);
			}

		} else {

			// Same labelling and visibility rules as the branch above, read from the
			// ExhibitorClone keys.
			if (!TextUtils.isEmpty(jsonreturnObject.get(
					"ExhibitorClone_SortByBooth").getAsString())) {
				CheckedTextView sort_by_booth = (CheckedTextView) mRootView
						.findViewById(R.id.btn_sort_by_booth);
				sort_by_booth.setText(jsonreturnObject.get(
						"ExhibitorClone_SortByBooth").getAsString());
			}
			if (!TextUtils.isEmpty(jsonreturnObject.get(
					"ExhibitorClone_SortByName").getAsString())) {
				CheckedTextView sort_by_name = (CheckedTextView) mRootView
						.findViewById(R.id.btn_sort_by_name);
				sort_by_name.setText(jsonreturnObject.get(
						"ExhibitorClone_SortByName").getAsString());
			}
			if ((TBConfiguration.getInstence(
					getActivity().getApplicationContext()).getAppConfig()
					.getExhibitorClone_SortByName().getIs_active() == 1)
					&& (TBConfiguration
							.getInstence(
									getActivity().getApplicationContext())
							.getAppConfig().getExhibitorClone_SortByBooth()
							.getIs_active() == 1)) {
				if (TBUtils.isTablet(getActivity()))
					mRootView.findViewById(R.id.sort_container).setVisibility(
							View.VISIBLE);
				else
					mRootView.findViewById(R.id.exhibitor_header)
							.setVisibility(View.VISIBLE);
			} else {
				if (TBUtils.isTablet(getActivity()))
					mRootView.findViewById(R.id.sort_container).setVisibility(
							View.GONE);
				else
					mRootView.findViewById(R.id.exhibitor_header)
							.setVisibility(View.GONE);
			}
		}

		mRootView.findViewById(R.id.reset_filter).setOnClickListener(this);

		// The search box and the filter and help buttons are only wired on tablets; on phones
		// searchView stays null.
		if (TBUtils.isTablet(getActivity())) {
			mRootView.findViewById(R.id.btn_exhibitor_filter)
					.setOnClickListener(this);

			if (mExhibitorType == TYPE_EXHIBITORS) {
				Button btn_exhibitor_filter = (Button) mRootView
						.findViewById(R.id.btn_exhibitor_filter);
				// Unlike the sort labels, the filter button text is set even when the configured
				// label is empty.
				btn_exhibitor_filter.setText(jsonreturnObject.get(
						"Exhibitors_Category").getAsString());
			} else {
				Button btn_exhibitor_filter = (Button) mRootView
						.findViewById(R.id.btn_exhibitor_filter);
				btn_exhibitor_filter.setText(jsonreturnObject.get(
						"ExhibitorClone_Category").getAsString());
			}
			mRootView.findViewById(R.id.btn_exhibitor_help).setOnClickListener(
					this);
			searchView = (EditText) mRootView.findViewById(R.id.edit_search_text);
			mRootView.findViewById(R.id.cancel_search).setOnClickListener(this);
			if (searchView != null) {
				searchView.setHint(R.string.search_exhibitors_hint);

				searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Gaining focus shows the cancel button and passes null to the host
						// listener; ExhibitorListActivity treats null as "open nothing".
						if (hasFocus) {

							mRootView.findViewById(R.id.cancel_search)
									.setVisibility(View.VISIBLE);
							// hide display details fragment if search box in
							// focus
							if (mListener != null)
								mListener.onFragmentInteraction(null);
						}
					}
				});

				searchView
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {
								// Any editor action submits the query. The search only filters the
								// adapter already loaded, with no new request to the service.
								setSearchString(searchView.getText()
										.toString());
								filterAdapter();

								// hide display details fragment once a search
								// is submitted
								if (mListener != null)
									mListener.onFragmentInteraction(null);

								// Hides the soft keyboard once the query has been applied.
								final InputMethodManager imm = (InputMethodManager) getActivity()
										.getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										searchView.getWindowToken(), 0);
								return true;
							}
						});

				mRootView.findViewById(R.id.cancel_search).setOnClickListener(
						this);
			}
		}

		// Passes the type to the list fragment here, so it is set before onActivityCreated calls
		// loadData.
		listFragment.setExhibitorType(mExhibitorType);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until this point so that the activity and listFragment are both available.
		loadData();
	}

	public void setSearchString(String filterString) {
		this.searchString = filterString;
	}

	/**
	 * Search exhibitors.
	 */
	public void filterAdapter() {
		// Filters the list fragment's adapter by the stored searchString, then notifies it that
		// its data changed.
		listFragment.getmAdapter().getFilter().filter(searchString);
		listFragment.getmAdapter().notifyDataSetChanged();
	}

	/**
	 * Cancels any earlier load, builds a request from the application's user and website ids, the
	 * three filters and the type, then clears the list and shows progress. A non-null result is
	 * handed to the list along with the current search string. A null result shows the
	 * data_not_available message.
	 */
	public void loadData() {
		if (mLoadExhibitors != null) {
			mLoadExhibitors.cancel(true);
		}
		ExhibitorModel exhibitorObject = new ExhibitorModel();
		exhibitorObject
				.setUserId(((TBApplication) getActivity().getApplicationContext())
						.getUserId_2());
		exhibitorObject.setWebsiteId(((TBApplication) getActivity()
				.getApplicationContext()).getmWebsiteId());
		exhibitorObject
				.setExhibitorCategory(mSelectedCategory1);
		exhibitorObject
				.setFilter2(mSelectedCategory2);
		exhibitorObject.setFilter3(mSelectedCategory3);
		exhibitorObject
				.setExhibitorTypeId(mExhibitorType);
		listFragment.clearListFragment();
		listFragment.showProgressOrMessage(true, "");
		mLoadExhibitors = new GetServiceImpl<ExhibitorModel>(getActivity(),
				new ServiceInterface<ArrayList<ExhibitorModel>>() {
					@Override
					public void onComplete(ArrayList<ExhibitorModel> list) {
						// After onDestroy the fragment is gone, so the result is ignored.
						if (isDestroyed) {
							return;
						}
						if (list != null) {
							listFragment.changeListItem(list, searchString);
							// Called with null after each load; the checked sort button is not
							// passed here.
							listFragment.sortData(null);
						} else {
							if (listFragment != null) {
								listFragment.clearListFragment();
								listFragment.showProgressOrMessage(
										false,
										getActivity().getString(
												R.string.data_not_available));
							}
						}
					}
				}, mExhibitorDAO, exhibitorObject);
		mLoadExhibitors.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exhibitor_filter:
			showFilterView();
			break;
		case R.id.btn_exhibitor_help:

			TBDialog.show(
					getActivity(),
					TBConfiguration.getInstence(
							getActivity().getApplicationContext())
							.getAppConfig().getExhibitorListTip().getValue());

			break;
		case R.id.btn_sort_by_booth:
			if (listFragment != null) {
				// Clicking the sort button that is already checked does nothing. Otherwise the two
				// buttons are toggled so exactly one is checked, then the list is sorted by booth
				// and scrolled to the top.
				if (!((CheckedTextView) mRootView
						.findViewById(R.id.btn_sort_by_booth)).isChecked()) {
					((CheckedTextView) mRootView
							.findViewById(R.id.btn_sort_by_booth))
							.setChecked(true);
					((CheckedTextView) mRootView
							.findViewById(R.id.btn_sort_by_name))
							.setChecked(false);
					listFragment.sortData(ExhibitorListFragment.SORTBY.BOOTH);

					listFragment.scrollToTop();
				}
			}
			break;
		case R.id.btn_sort_by_name:
			if (listFragment != null) {
				// Mirror of the booth case: sorts by name only when the name button was not
				// already checked.
				if (!((CheckedTextView) mRootView
						.findViewById(R.id.btn_sort_by_name)).isChecked()) {
					((CheckedTextView) mRootView
							.findViewById(R.id.btn_sort_by_booth))
							.setChecked(false);
					((CheckedTextView) mRootView
							.findViewById(R.id.btn_sort_by_name))
							.setChecked(true);
					listFragment.sortData(ExhibitorListFragment.SORTBY.NAME);
					listFragment.scrollToTop();
				}
			}
			break;

		case R.id.cancel_search:
			cancelSearch();
			break;

		case R.id.reset_filter:
			resetFilter();
			break;

		default:
			break;
		}
	}

	/**
	 * Cancel search operation
	 */
	private void cancelSearch() {
		// Only wired on tablets, where searchView is set. It clears the query and the box, then
		// reloads from the service instead of only refiltering.
		setSearchString("");
		searchView.setText(searchString);
		loadData();

		searchView.clearFocus();

		if (TBUtils.isTablet(getActivity()))
			mRootView.findViewById(R.id.cancel_search).setVisibility(
					View.INVISIBLE);

		// Shows the banner container again, but only if the activity's layout has one.
		if (getActivity().findViewById(R.id.banner_ads_container) != null)
			getActivity().findViewById(R.id.banner_ads_container)
					.setVisibility(View.VISIBLE);

		final InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	}

	/**
	 * Show cat based filter dialog
	 */
	public void showFilterView() {
		// The first category is sent both as KEY_SELECTED_CAT and as the first entry in the
		// three-item selection list.
		ExhibitorFilterDialog filterDialog = new ExhibitorFilterDialog();
		Bundle bundle = new Bundle();
		bundle.putString("KEY_SELECTED_CAT", mSelectedCategory1);
		filterDialog.setArguments(bundle);

		ArrayList<String> selectedFilters = new ArrayList<String>();
		selectedFilters.add(mSelectedCategory1);
		selectedFilters.add(mSelectedCategory2);
		selectedFilters.add(mSelectedCategory3);
		filterDialog.setSelectedFilters(selectedFilters);

		filterDialog.setServiceInterface(new ServiceInterface<ExhibitorModel>() {
			@Override
			public void onComplete(ExhibitorModel filterObject) {
				// A non-null result replaces all three selections, updates the summary and
				// reloads; a null result clears every filter through resetFilter.
				if (filterObject != null) {
					Logger.d("list",
							filterObject.getExhibitorCategory() + "   "
									+ filterObject.getFilter2() + "   "
									+ filterObject.getFilter3());
					mSelectedCategory1 = filterObject
							.getExhibitorCategory();
					mSelectedCategory2 = filterObject
							.getFilter2();
					mSelectedCategory3 = filterObject
							.getFilter3();
					showFilterText();
					loadData();
				} else {
					resetFilter();
				}
			}
		});

		// Shown with getFragmentManager, not the child manager that holds the list.
		filterDialog.show(getFragmentManager(), "exhibitor_dialog");
	}

	/**
	 * Reset filter operation
	 */
	private void resetFilter() {
		// Clears all three filters, hides the summary and reloads without a filter; the search
		// text is kept.
		mSelectedCategory1 = "";
		mSelectedCategory2 = "";
		mSelectedCategory3 = "";
		mRootView.findViewById(R.id.filter_text_container).setVisibility(
				View.GONE);
		loadData();
	}

	/**
	 * Display selected filter
	 */
	public void showFilterText() {
		TextView filterText = (TextView) mRootView
				.findViewById(R.id.filter_text);
		// Builds HTML where each label is bold in main_color and each value is in the gray colour,
		// with entries joined by ", ". For example, category "Food" and state "CA" with no
		// maturity set give "Category : Food, State : CA".
		StringBuffer text = new StringBuffer();

		// The container is shown first and hidden again below if all three selections are empty.
		mRootView.findViewById(R.id.filter_text_container).setVisibility(
				View.VISIBLE);

		if (!TextUtils.isEmpty(mSelectedCategory1)) {
			text.append("<b><font color='"
					+ ContextCompat.getColor(getActivity(),
							R.color.main_color)
					+ "'>Category : </font></b><font color='"
					+ getResources().getColor(R.color.schedule_gray_font_color)
					+ "'>" + mSelectedCategory1 + "</font>");

		}

		if (!TextUtils.isEmpty(mSelectedCategory2)) {
			if (!TextUtils.isEmpty(text))
				text.append(", ");

			text.append("<b><font color='"
					+ ContextCompat.getColor(getActivity(),
							R.color.main_color)
					+ "'>Commercial Maturity : </font></b><font color='"
					+ getResources().getColor(R.color.schedule_gray_font_color)
					+ "'>" + mSelectedCategory2 + "</font>");

		}

		if (!TextUtils.isEmpty(mSelectedCategory3)) {
			if (!TextUtils.isEmpty(text))
				text.append(", ");
			text.append("<b><font color='"
					+ ContextCompat.getColor(getActivity(),
							R.color.main_color)
					+ "'>State : </font></b><font color='"
					+ getResources().getColor(R.color.schedule_gray_font_color)
					+ "'>" + mSelectedCategory3 + "</font>");
		}

		Logger.d(TAG, text.toString());

		// With no selections the text is empty, so the container is hidden and the old summary
		// text is left as it was.
		if (TextUtils.isEmpty(text)) {
			mRootView.findViewById(R.id.filter_text_container).setVisibility(
					View.GONE);
		} else {
			filterText.setText(Html.fromHtml(text.toString()));
		}
	}

	@Override
	public void resetSelection() {
		if (listFragment != null)
			listFragment.restSelection();
	}

	@Override
	public void notifyDataSetChanged() {
		// Forwards a data-changed notice to the list fragment, and is skipped if the list does not
		// exist yet.
		if (listFragment != null)
			listFragment.notifyDataChanged();
	}
}

/*
 * Shows an exhibitor filter dialog. A ViewPager holds one list page per FilterModel, filled with
 * categories from ExhibitorDAOImpl for the current website id, with an All entry first and earlier
 * choices from selectedFilters pre-checked. setUpViews registers only a Category model of type
 * EXHIBITOR_FILTER_1. Select gathers each page's checked names into a pipe-joined string on a new
 * ExhibitorModel and passes it to serviceInterface.onComplete; Cancel unchecks everything and
 * passes null, and either way the dialog then closes. When each page is built, hasSectionFilter
 * chooses between a sticky-header list of FilterItem objects that hold their own checked flags and
 * a plain ListView whose checked positions hold the state.
 */
package com.melmebex.exhibitor;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.schedule.FilterItem;
import com.melmebex.schedule.FilterModel;
import com.melmebex.schedule.FilterSectionListAdapter;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ExhibitorFilterDialog extends DialogFragment implements
		View.OnClickListener {

	public final String TAG = ExhibitorFilterDialog.class.getName();

	/**
	 * Filter types index selectedFilters and pick which ExhibitorModel setter receives a page's
	 * value: 0 the category, 1 filter2, 2 filter3.
	 */
	public static final int EXHIBITOR_FILTER_1 = 0;
	public static final int EXHIBITOR_FILTER_2 = 1;
	public static final int EXHIBITOR_FILTER_3 = 2;
	/**
	 * Text of the leading entry on every page; results compare against it case-insensitively, and
	 * once it is reached it stands for the whole page.
	 */
	public static final String ALL = "All";

	/**
	 * Receives the result: an ExhibitorModel on Select and null on Cancel; when this is null, no
	 * one is notified but the dialog still closes.
	 */
	public ServiceInterface<ExhibitorModel> serviceInterface;

	public ServiceInterface<ExhibitorModel> getServiceInterface() {
		return serviceInterface;
	}

	public void setServiceInterface(
			ServiceInterface<ExhibitorModel> serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	public PagerSlidingTabStrip mTabs;
	public View mRootView;
	public ViewPager mViewPager;
	public ArrayList<FilterModel> mItems;
	public Context mContext;
	/**
	 * One saved selection per filter type, indexed by mFilterType; each is either a single name or
	 * several names joined with "|".
	 */
	public ArrayList<String> selectedFilters = new ArrayList<String>();

	/**
	 * Read only for plain lists, where it picks multiple- or single-choice mode and the matching
	 * row layout.
	 */
	public boolean isMultiSelection = true;
	/**
	 * Picks the sticky-header page layout; it must be set before the pager builds its pages, which
	 * starts in onCreateView.
	 */
	public boolean hasSectionFilter = false;

	public void setSelectedFilters(ArrayList<String> _selectedFilters) {
		this.selectedFilters = _selectedFilters;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Gives the dialog window its enter and exit animation style.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_cancel:
			resetFilter();
			break;
		case R.id.btn_dialog_select:
			getSelectedValues();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requesting no title works here because requestWindowFeature must run before the dialog's
		// content is set, and the dialog sets its content only after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = inflater.inflate(R.layout.dialog_schedule_filter, container,
				false);
		mContext = getActivity();
		setUpViews();
		return mRootView;
	}

	/**
	 * Builds pager pages on demand, one per mItems entry, and stores each page's list on its
	 * FilterModel; storing it there is how resetFilter and getSelectedValues reach a page's checks
	 * later.
	 */
	public class FilterTabAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mItems.get(position).mTitle;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = null;

			final FilterModel filterModel = mItems.get(position);

			if (hasSectionFilter) {

				view = layoutInflater.inflate(
						R.layout.filter_pager_item_with_list_seprator, null);
				StickyListHeadersListView listView = (StickyListHeadersListView) view
						.findViewById(R.id.filter_list);
				// Below Honeycomb, headers are made non-sticky.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
					listView.setAreHeadersSticky(false);
				}
				mItems.get(position).setmListView(listView);
				
				
				
				// Each page queries the DAO with its filter type and the website id held by
				// TBApplication; a null result leaves the page without an adapter.
				ArrayList<String> values = new ExhibitorDAOImpl(getActivity())
						.getCategoriesList(filterModel.mFilterType,
								((TBApplication)getActivity().getApplicationContext())
								.getmWebsiteId());

				if (values != null) {
					ArrayList<FilterItem> adapterList = new ArrayList<FilterItem>();
					String prevSelected = selectedFilters.get(filterModel.mFilterType);
					Logger.d(TAG, "Position: " + position + "  values"
							+ prevSelected);
					ArrayList<String> arraySelected = new ArrayList<String>();
					// Parsing example: "Food | Drink" is split on the escaped pipe and trimmed
					// into Food and Drink. A value without a pipe, including an empty or null one,
					// is added whole.
					if (!TextUtils.isEmpty(prevSelected)
							&& prevSelected.contains("|"))
						for (String str : prevSelected.split("\\|"))
							arraySelected.add(str.trim());
					else
						arraySelected.add(prevSelected);

					// ArrayList.add returns true, so the All item is always added first and always
					// starts checked on this layout.
					if(arraySelected.add(ALL))
						adapterList.add(new FilterItem(ALL,true));

					// A category item starts checked only when it exactly matches a saved name.
					for (int i = 0; i < values.size(); i++)
						if (arraySelected.contains(values.get(i)))
							adapterList.add(new FilterItem(values.get(i), true));
						else
							adapterList.add(new FilterItem(values.get(i), false));
					listView.setAdapter(new FilterSectionListAdapter(mContext, adapterList));
				} else {
					Logger.d(TAG, "Data Nill");
				}
				
			} else {

				view = layoutInflater.inflate(R.layout.filter_pager_item, null);
				ListView listView = (ListView) view
						.findViewById(R.id.filter_list);
				mItems.get(position).setmListView(listView);
				if (isMultiSelection)
					listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				else
					listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


				ArrayList<String> values = new ExhibitorDAOImpl(getActivity())
						.getCategoriesList(filterModel.mFilterType,
								((TBApplication)getActivity().getApplicationContext())
								.getmWebsiteId());

				if (values != null) {
					Logger.d(TAG, values.toString());
					if (listView != null) {
						ArrayList<String> tempValues = new ArrayList<String>();
						tempValues.add(ALL);
						tempValues.addAll(values);
						if (isMultiSelection)
							listView.setAdapter(new ArrayAdapter<String>(
									getActivity(),
									R.layout.simple_list_filter_schedule_multiple_choice,
									tempValues));
						else
							listView.setAdapter(new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_list_item_single_choice,
									tempValues));

						// The size check reads a missing saved entry as null, which then goes
						// through the whole-value fallback below.
						String prevSelected = filterModel.mFilterType < selectedFilters.size()
								? selectedFilters.get(filterModel.mFilterType) : null;
						ArrayList<String> arraySelected = new ArrayList<String>();
						if (!TextUtils.isEmpty(prevSelected)
								&& prevSelected.contains("|"))
							for (String str : prevSelected.split("\\|"))
								arraySelected.add(str.trim());
						else
							arraySelected.add(prevSelected);

						// List positions line up with tempValues indexes because All sits at 0 in
						// both. For example, a saved "B" with categories A and B checks position
						// 2.
						int i = 0;
						for (String temp : tempValues) {
							if (arraySelected.contains(temp))
								listView.setItemChecked(i, true);
							i++;
						}
					}
				} else {
					Logger.d(TAG, "Data Nill");
				}
			}
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == ((View) arg1);
		}

		@Override
		public void finishUpdate(ViewGroup arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no state of its own for these pages.
			return null;
		}

		@Override
		public void startUpdate(ViewGroup arg0) {
		}
	}

	private void setUpViews() {
		mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_main);
		mTabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
		mTabs.setVisibility(View.GONE);
		// Only one model is registered, so the pager has a single page and the tab strip stays
		// hidden.
		mItems = new ArrayList<FilterModel>();
		mItems.add(new FilterModel(EXHIBITOR_FILTER_1, "Category"));

		FilterTabAdapter tabAdapter = new FilterTabAdapter();
		mViewPager.setAdapter(tabAdapter);
		// Keeps pages within three of the current one built, so their lists and checks survive
		// paging.
		mViewPager.setOffscreenPageLimit(3);
		mTabs.setViewPager(mViewPager);

		// On phones the pager container gets fill-parent size with weight 1, so it takes the
		// leftover space in its LinearLayout.
		if (!TBUtils.isTablet(getActivity())) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new WindowManager.LayoutParams(
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT));
			params.weight = 1;
			LinearLayout hostLayout = (LinearLayout) mRootView
					.findViewById(R.id.pager_container);
			hostLayout.setLayoutParams(params);
		}

		// Tab text size is 15 on phones and 16 on tablets.
		if (!TBUtils.isTablet(getActivity()))
			mTabs.setTextSize(15);
		else
			mTabs.setTextSize(16);

		View view = mRootView.findViewById(R.id.btn_dialog_cancel);
		view.setOnClickListener(this);

		view = mRootView.findViewById(R.id.btn_dialog_select);
		view.setOnClickListener(this);
	}

	/**
	 * Cancel clears every page's checks, reports null to the callback if one is set, and closes
	 * the dialog.
	 */
	private void resetFilter() {
		for (FilterModel filterModel : mItems)
			switch (filterModel.mFilterType) {
			case EXHIBITOR_FILTER_1:
				ListView listView = filterModel.getmListView();
				// Sticky pages keep their checks inside FilterItem objects, so each item is
				// unchecked and a new adapter over the same items is set to redraw them; an empty
				// adapter is left as it is.
				if(listView instanceof StickyListHeadersListView){
					Adapter adapter = listView.getAdapter();
					ArrayList<FilterItem> adapterList = new ArrayList<FilterItem>();
					if(adapter.getCount()>0){
						for(int counter = 0;counter<adapter.getCount();counter++){
							FilterItem item = (FilterItem) adapter.getItem(counter);
							item.setItemChecked(false);
							adapterList.add((FilterItem) adapter.getItem(counter));
						}
						FilterSectionListAdapter sectionListAdapter = new FilterSectionListAdapter(mContext, adapterList);
						((StickyListHeadersListView)listView).setAdapter(sectionListAdapter);
					}
				} else {
					// Plain lists are cleared position by position. Types 2 and 3 skip this when
					// no position has been recorded, but type 1 always runs the loop.
					int itemCount = listView.getAdapter().getCount();
					for (int i = 0; i < itemCount; i++)
						listView.setItemChecked(i, false);
				}
				break;

			case EXHIBITOR_FILTER_2:
				listView = filterModel.getmListView();
				if(listView instanceof StickyListHeadersListView){
					Adapter adapter = listView.getAdapter();
					ArrayList<FilterItem> adapterList = new ArrayList<FilterItem>();
					if(adapter.getCount()>0){
						for(int counter = 0;counter<adapter.getCount();counter++){
							FilterItem item = (FilterItem) adapter.getItem(counter);
							item.setItemChecked(false);
							adapterList.add((FilterItem) adapter.getItem(counter));
						}
						FilterSectionListAdapter sectionListAdapter = new FilterSectionListAdapter(mContext, adapterList);
						((StickyListHeadersListView)listView).setAdapter(sectionListAdapter);
					}
				} else {
					if (listView.getCheckedItemPositions().size() > 0) {
						int itemCount = listView.getAdapter().getCount();
						for (int i = 0; i < itemCount; i++)
							listView.setItemChecked(i, false);
					}
				}
				break;

			case EXHIBITOR_FILTER_3:
				listView = filterModel.getmListView();
				if(listView instanceof StickyListHeadersListView){
					Adapter adapter = listView.getAdapter();
					ArrayList<FilterItem> adapterList = new ArrayList<FilterItem>();
					if(adapter.getCount()>0){
						for(int counter = 0;counter<adapter.getCount();counter++){
							FilterItem item = (FilterItem) adapter.getItem(counter);
							item.setItemChecked(false);
							adapterList.add((FilterItem) adapter.getItem(counter));
						}
						FilterSectionListAdapter sectionListAdapter = new FilterSectionListAdapter(mContext, adapterList);
						((StickyListHeadersListView)listView).setAdapter(sectionListAdapter);
					}
				} else {
					if (listView.getCheckedItemPositions().size() > 0) {
						int itemCount = listView.getAdapter().getCount();
						for (int i = 0; i < itemCount; i++)
							listView.setItemChecked(i, false);
					}
				}
				break;
			}
		if(serviceInterface != null)
			serviceInterface.onComplete(null);
		dismiss();
	}

	/**
	 * Select builds one ExhibitorModel from all pages, sending each page's checked names to the
	 * setter for its filter type.
	 */
	private void getSelectedValues() {
		ExhibitorModel gameModel = new ExhibitorModel();
		for (FilterModel filterModel : mItems) {
			String val = "";
			ListView listView;
			switch (filterModel.mFilterType) {

			case EXHIBITOR_FILTER_1:
				listView = filterModel.getmListView();
				// Sticky page: items are walked in list order. A checked All writes just "All" and
				// stops, ignoring later checks; otherwise names are joined with pipes and the
				// trailing pipe is trimmed. For example, checked Food and Drink give "Food|Drink".
				// If there are items but none is checked, an empty string is still set.
				if (listView instanceof StickyListHeadersListView) {
					StringBuffer buffer = new StringBuffer();
					Adapter adapter = listView.getAdapter();
					if(adapter.getCount() > 0){
						for(int counter=0;counter<adapter.getCount();counter++){
							FilterItem item = (FilterItem) adapter.getItem(counter);
							if(item.isItemChecked()){
								String name = item.getItemName(); 
								if(name.equalsIgnoreCase(ALL)){
									buffer.append(ALL);
									break;
								} else {
									buffer.append(name);
									buffer.append("|");
								}
							}
						}
						val = buffer.toString();
						if(val.endsWith("|"))
							val = val.substring(0, val.length() - 1);
						gameModel.setExhibitorCategory(val);
					}
				} else {
					// Plain page: the sparse array lists positions in ascending order with true or
					// false values. A pipe follows each checked name unless it is the array's last
					// entry, and a trailing pipe left by false entries after it is trimmed. For
					// example, {1:true, 2:true, 3:false} over All, A, B, C gives "A|B|", trimmed
					// to "A|B". A checked All at position 0 comes first, so the result is just
					// "All".
					SparseBooleanArray checkedItemPositions = listView
							.getCheckedItemPositions();
					if (checkedItemPositions != null
							&& checkedItemPositions.size() > 0) {
						for (int i = 0; i < checkedItemPositions.size(); i++)
							if (checkedItemPositions.valueAt(i)) {
								String groupName = (String) listView
										.getItemAtPosition(checkedItemPositions
												.keyAt(i));
								if (groupName.equalsIgnoreCase(ALL)) {
									val = ALL;
									break;
								} else {
									val += groupName;
									if (i != checkedItemPositions.size() - 1)
										val += "|";
								}
							}
						if (val.endsWith("|"))
							val = val.substring(0, val.length() - 1);
						// When the array is empty, the category setter is not called and the model
						// keeps its default.
						gameModel.setExhibitorCategory(val);
					}
				}
				break;

			// Same scheme as the category case, written to filter2.
			case EXHIBITOR_FILTER_2:
				listView = filterModel.getmListView();
				if (listView instanceof StickyListHeadersListView) {
					StringBuffer buffer = new StringBuffer();
					Adapter adapter = listView.getAdapter();
					if(adapter.getCount() > 0){
						for(int counter=0;counter<adapter.getCount();counter++){
							FilterItem item = (FilterItem) adapter.getItem(counter);
							if(item.isItemChecked()){
								String name = item.getItemName(); 
								if(name.equalsIgnoreCase(ALL)){
									buffer.append(ALL);
									break;
								} else {
									buffer.append(name);
									buffer.append("|");
								}
							}
						}
						val = buffer.toString();
						if(val.endsWith("|"))
							val = val.substring(0, val.length() - 1);
						gameModel.setFilter2(val);
					}
				} else {
					SparseBooleanArray checkedItemPositions = listView
							.getCheckedItemPositions();
					if (checkedItemPositions != null
							&& checkedItemPositions.size() > 0) {
						for (int i = 0; i < checkedItemPositions.size(); i++)
							if (checkedItemPositions.valueAt(i)) {
								String groupName = (String) listView
										.getItemAtPosition(checkedItemPositions
												.keyAt(i));
								if (groupName.equalsIgnoreCase(ALL)) {
									val = ALL;
									break;
								} else {
									val += groupName;
									if (i != checkedItemPositions.size() - 1)
										val += "|";
								}
							}
						if (val.endsWith("|"))
							val = val.substring(0, val.length() - 1);
						gameModel.setFilter2(val);
					}
				}
				break;

			// Same scheme again, written to filter3.
			case EXHIBITOR_FILTER_3:
				
				listView = filterModel.getmListView();
				if (listView instanceof StickyListHeadersListView) {
					StringBuffer buffer = new StringBuffer();
					Adapter adapter = listView.getAdapter();
					if(adapter.getCount() > 0){
						for(int counter=0;counter<adapter.getCount();counter++){
							FilterItem item = (FilterItem) adapter.getItem(counter);
							if(item.isItemChecked()){
								String name = item.getItemName(); 
								if(name.equalsIgnoreCase(ALL)){
									buffer.append(ALL);
									break;
								} else {
									buffer.append(name);
									buffer.append("|");
								}
							}
						}
						val = buffer.toString();
						if(val.endsWith("|"))
							val = val.substring(0, val.length() - 1);
						gameModel.setFilter3(val);
					}
				} else {
					SparseBooleanArray checkedItemPositions = listView
							.getCheckedItemPositions();
					if (checkedItemPositions != null
							&& checkedItemPositions.size() > 0) {
						for (int i = 0; i < checkedItemPositions.size(); i++)
							if (checkedItemPositions.valueAt(i)) {
								String groupName = (String) listView
										.getItemAtPosition(checkedItemPositions
												.keyAt(i));
								if (groupName.equalsIgnoreCase(ALL)) {
									val = ALL;
									break;
								} else {
									val += groupName;
									if (i != checkedItemPositions.size() - 1)
										val += "|";
								}
							}

						if (val.endsWith("|"))
							val = val.substring(0, val.length() - 1);
						gameModel.setFilter3(val);
					}
				}
				break;
			}
			// The callback and dismiss sit inside the loop and run after each model is processed;
			// with only the Category model registered, that is a single call.
			if(serviceInterface != null)
				serviceInterface.onComplete(gameModel);

			dismiss();
		}
	}
}

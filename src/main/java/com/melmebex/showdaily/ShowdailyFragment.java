/*
 * Hosts the news list and drives its loading and search. onCreateView creates the DAO and the
 * child list fragment before onActivityCreated starts the first load, so loadData finds
 * listFragment set. Each load cancels the previous task, clears the list and runs a GetServiceImpl
 * task with the DAO and a model holding the current term. The task's result fills the list or
 * shows an empty message. On tablets an inline EditText supplies the term; otherwise the host sets
 * it through setSearchString and then calls loadData.
 */
package com.melmebex.showdaily;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class ShowdailyFragment extends ListBaseFragment implements
		View.OnClickListener {

	public String LIST = "list";
	public ShowdailyDAOImpl mshowdailyDAO;
	public GetServiceImpl<ShowdailyModel> mLoadNews;
	public ShowdailyListFragment listFragment;
	public View mRootView;
	public EditText searchView;

	/**
	 * Current search term; empty means an unfiltered list.
	 */
	public String searchString = "";
	public OnFragmentInteractionListener mListener;

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public ShowdailyFragment() {
	}

	@Override
	public void notifyDataSetChanged() {
		if (listFragment != null) {
			listFragment.notifyDataChanged();
		}
	}

	@Override
	public void resetSelection() {
		if (listFragment != null)
			listFragment.resetSelection();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement OnFragmentInteractionListener, or attaching fails with a
			// ClassCastException that names the host.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		if (mLoadNews != null)
			mLoadNews.cancel(true);
		super.onDetach();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.cancel_search) {
			cancelSearch();
		}
	}

	/**
	 * Resets the term and reloads, then restores the ad banner if the activity has one and hides
	 * the keyboard.
	 */
	private void cancelSearch() {
		setSearchString("");
		searchView.setText(searchString);
		loadData();
		searchView.clearFocus();
		if (TBUtils.isTablet(getActivity())) {
			mRootView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
		}
		if ((getActivity().findViewById(R.id.banner_ads_container) != null))
			getActivity().findViewById(R.id.banner_ads_container).setVisibility(
					View.VISIBLE);
		InputMethodManager mgr = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	}

	private void setUpViews() {
		// Create the list fragment and add it as our sole child.
		listFragment = new ShowdailyListFragment();
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		// replace under the LIST tag keeps a single list child even if the view is recreated.
		transaction.replace(R.id.list_container, listFragment, LIST);
		transaction.commit();
		// Add search view if activity is tablet
		if (TBUtils.isTablet(getActivity())) {
			searchView = (EditText) mRootView
					.findViewById(R.id.edit_search_text);
			mRootView.findViewById(R.id.cancel_search).setOnClickListener(
					this);

			if (searchView != null) {
				searchView.setHint(R.string.search_news_hint);
				searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Gaining focus shows the cancel button and notifies the host with null,
						// which ShowdailyListActivity ignores.
						if (hasFocus) {
							mRootView.findViewById(R.id.cancel_search)
									.setVisibility(View.VISIBLE);
							if (mListener != null) {
								mListener.onFragmentInteraction(null);
							}
						}
					}
				});
				searchView
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {
								// Any editor action, not only a particular key, takes the current
								// text as the term and reloads.
								setSearchString(searchView.getText().toString());
								loadData();
								InputMethodManager mgr = (InputMethodManager) getActivity()
										.getSystemService(
												Context.INPUT_METHOD_SERVICE);
								mgr.hideSoftInputFromWindow(
										searchView.getWindowToken(), 0);
								return true;
							}
						});
				mRootView.findViewById(R.id.cancel_search).setOnClickListener(
						this);
			}
		}
	}

	/**
	 * Loads the data for the list
	 */
	public void loadData() {

		// The earlier task is cancelled first so that only the newest request is meant to fill the
		// list.
		if (mLoadNews != null)
			mLoadNews.cancel(true);

		listFragment.clearListFragment();
		ShowdailyModel questionModel = new ShowdailyModel();
		// Both fields get the same trimmed term, e.g. ' expo ' becomes 'expo'; with no term both
		// are empty strings.
		if (!TextUtils.isEmpty(searchString)) {
			questionModel.setQuestion(searchString.trim());
			questionModel.setAnswer(searchString.trim());
		} else {
			questionModel.setQuestion("");
			questionModel.setAnswer("");
		}
		mLoadNews = new GetServiceImpl<ShowdailyModel>(getActivity(),
				new ServiceInterface<ArrayList<ShowdailyModel>>() {

					@Override
					public void onComplete(ArrayList<ShowdailyModel> result) {
						// A null result clears the list and shows the not-available text for an
						// unfiltered load or the no-results text for a search.
						if (result != null) {
							listFragment.changeListItem(result);
						} else if (listFragment != null) {
							listFragment.clearListFragment();
							if (TextUtils.isEmpty(searchString))
								listFragment
										.showProgressOrMessage(
												false,
												getString(R.string.survey_not_available));
							else {
								listFragment
										.showProgressOrMessage(false,
												getString(R.string.search_no_results));
							}
						}
					}
				}, mshowdailyDAO, questionModel);

		mLoadNews.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_showdaily, container,
				false);
		// Created here, before the first load in onActivityCreated, which passes it to the task.
		mshowdailyDAO = new ShowdailyDAOImpl(getActivity());
		setUpViews();

		return mRootView;
	}
}

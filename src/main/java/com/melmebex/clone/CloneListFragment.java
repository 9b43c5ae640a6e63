/*
 * Shows the clones for the clone name passed in the fragment arguments under "CLONE_NAME". It
 * loads them through GetServiceImpl with CloneDAOImpl and a query model whose title carries the
 * search text. The hosting activity must implement OnFragmentInteractionListener; onAttach stores
 * it and onCreateView passes it to the adapter. The list's empty view is a ViewFlipper that
 * switches between a progress bar and a message text while a load runs. On tablets a search field
 * reruns the load, and the cancel button clears it and reloads.
 */
package com.melmebex.clone;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class CloneListFragment extends ListBaseFragment implements View.OnClickListener{
	public OnFragmentInteractionListener mListener;
	public CloneListAdapter mAdapter;
	public ListView mListView;
	public GetServiceImpl<CloneModel> mLoadNews;
	public CloneDAOImpl cloneDAOImpl;
	public EditText searchView;

	public CloneListFragment() {}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The load runs here, after onCreateView, so mListView and mAdapter already exist when the
		// progress view and the results are applied.
		setUpData(null);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_clone_list, container, false);

		mListView = (ListView) rootView.findViewById(R.id.showdailylist);
		cloneDAOImpl = new CloneDAOImpl(getActivity());

		ArrayList<CloneModel> items = new ArrayList<CloneModel>();
		// The adapter keeps the listener it gets here; setting mListener to null in onDetach does
		// not reach it.
		mAdapter = new CloneListAdapter(getActivity(), items, mListener);

		// The empty view must be the ViewFlipper that the progress helpers cast it to.
		mListView.setEmptyView(rootView.findViewById(android.R.id.empty));
		mListView.setAdapter(mAdapter);

		setUpViews(rootView);

		return rootView;
	}

	private void setUpViews(final View rootView){
		// The search views are wired only on tablets, so searchView stays null on other devices.
		if (TBUtils.isTablet(getActivity())) {
			searchView = (EditText) rootView.findViewById(R.id.edit_search_text);
			rootView.findViewById(R.id.cancel_search).setOnClickListener(this);
			if (null != searchView) {
				searchView.setHint(R.string.search_news_hint);
				searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							rootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
						}
					}
				});
				searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// Any editor action, including Enter, reruns the load with the current
						// text. Returning true consumes the action.
						setUpData(searchView.getText().toString());

						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
						return true;
					}
				});
				rootView.findViewById(R.id.cancel_search).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onDetach() {
		// Cancels a load still running, so its callback does not run after the fragment is
		// detached.
		if (null != mLoadNews) {
			mLoadNews.cancel(true);
		}
		super.onDetach();
		mListener = null;
	}

	@Override
	public void notifyDataSetChanged(){
	}

	@Override
	public void resetSelection(){
		if(null != mAdapter){
			mAdapter.resetSelection();
		}
	}

	public void setUpData(String searchquery){
		CloneModel model = new CloneModel();
		// A null query becomes "", and others are trimmed: "  abc " becomes "abc".
		model.setTitle(null == searchquery ? "" : searchquery.trim());
		// getArguments() must be non-null here, otherwise a NullPointerException is thrown.
		model.setCloneName(getArguments().getString("CLONE_NAME"));
		// The empty list does not clear the adapter. It takes the else branch of changeListItem
		// and writes data_not_available into the message text, and the next line then flips to
		// progress.
		changeListItem(new ArrayList<CloneModel>());
		showProgressOrMessage(true, null);

		mLoadNews = new GetServiceImpl<CloneModel>(getActivity(), new ServiceInterface<ArrayList<CloneModel>>() {
			@Override
			public void onComplete(ArrayList<CloneModel> response) {
				hideProgressOrMessage();
				// A null response clears the list and shows no_results. A non-null but empty
				// response goes through changeListItem and shows data_not_available instead.
				if(null != response){
					changeListItem(response);
				}else{
					mAdapter.clear();
					showProgressOrMessage(false, getString(R.string.no_results));
				}
			}
		}, cloneDAOImpl, model);

		mLoadNews.execute();
	}

	private void changeListItem(ArrayList<CloneModel> list) {
		if(null != mAdapter){
			if(null != list && !list.isEmpty()) {
				mAdapter.restore(list);
			}else{
				showProgressOrMessage(false, getString(R.string.data_not_available));
			}
		}
	}

	private void hideProgressOrMessage() {
		if(null != mListView){
			ViewFlipper switcher = (ViewFlipper) mListView.getEmptyView();
			switcher.setVisibility(View.GONE);
		}
	}

	private void showProgressOrMessage(boolean isProgress, CharSequence message) {
		if(null != mListView){
			ViewFlipper switcher = (ViewFlipper) mListView.getEmptyView();
			switcher.setVisibility(View.VISIBLE);
			// An empty message leaves the earlier text in place.
			if (!TextUtils.isEmpty(message)) {
				((TextView) switcher.findViewById(R.id.noitems_text)).setText(message);
			}
			// Flips only when the current child is the wrong one for the requested mode, so
			// calling twice with the same mode leaves it unchanged.
			if (isProgress && switcher.getCurrentView() == switcher.findViewById(R.id.noitems_text)) {
				switcher.showNext();
			} else if (!isProgress && switcher.getCurrentView() == switcher.findViewById(R.id.progress_bar)) {
				switcher.showNext();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.cancel_search){
			// Clearing the text and passing null reloads with an empty title.
			searchView.setText("");
			setUpData(null);
		}
	}

}

/*
 * Hosts a child SpeakerListFragment and feeds it speakers loaded in the background for the current
 * type and search text. onCreateView reads the type and sets up the child, and onActivityCreated
 * starts the first load. Every later search or cancel sets searchString and calls loadData again,
 * and each new load cancels the one before it. The host activity must implement
 * OnFragmentInteractionListener; on tablets it is notified when the search box gains focus or
 * submits.
 */
package com.melmebex.speaker;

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
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Speaker list screen (SPEAKERS and SPEAKERCLONE, told apart by the EXTRA_SPEAKER_TYPE argument):
 * holds the search string, loads the speakers of that type and hands them to SpeakerListFragment.
 * On tablets it owns the search box and the help button.
 */
public class SpeakerFragment extends ListBaseFragment implements View.OnClickListener {
	public final String TAG = SpeakerFragment.class.getName();
	public OnFragmentInteractionListener mListener;

	/**
	 * Created once per view and shared by every load.
	 */
	public SpeakerDAOImpl mSpeakerDAO;
	public EditText searchView;
	/**
	 * The latest load, kept so the next loadData can cancel it.
	 */
	public GetServiceImpl<SpeakerModel> mLoadSpeaker;
	public SpeakerListFragment listFragment;
	public View mRootView;
	public String LIST = "list";
	/**
	 * Shared by the search box, cancelSearch and loadData; loadData trims it in place.
	 */
	public String searchString = "";
	public Integer speakerType = SpeakerListFragment.TYPE_SPEAKERS;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_speaker, container, false);
		mSpeakerDAO = new SpeakerDAOImpl(getActivity());
		// With no arguments, or no such key, the type stays TYPE_SPEAKERS.
		if (getArguments() != null) {
			speakerType = getArguments().getInt("EXTRA_SPEAKER_TYPE", SpeakerListFragment.TYPE_SPEAKERS);
		}
		setUpViews();
		return mRootView;
	}

	private void setUpViews() {
		listFragment = new SpeakerListFragment();
		// The list gets the same arguments, and the resolved type is set on it explicitly.
		listFragment.setArguments(getArguments());
		listFragment.setSpeakerType(speakerType);
		// The child fragment manager keeps the list nested inside this fragment.
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.list_container, listFragment, LIST);
		fragmentTransaction.commit();

		// Speakers have no sort, filter or matchmaking controls.
		mRootView.findViewById(R.id.sort_container).setVisibility(View.GONE);
		mRootView.findViewById(R.id.btn_attendee_filter).setVisibility(View.GONE);

		// On phones none of these views are wired and searchView stays null; cancelSearch, which
		// uses it, is reached only through the cancel button wired here.
		if (TBUtils.isTablet(getActivity())) {
			mRootView.findViewById(R.id.btn_speaker_help).setOnClickListener(this);
			searchView = ((EditText) mRootView.findViewById(R.id.edit_search_text));
			searchView.setHint(R.string.search_speakers_hint);
			searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						mRootView.findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
						// The host is notified with null rather than a fragment.
						if (mListener != null) {
							mListener.onFragmentInteraction(null);
						}
					}
				}
			});
			searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Any editor action, not only the search key, submits the current text.
					setSearchString(searchView.getText().toString());
					loadData();
					if (mListener != null) {
						mListener.onFragmentInteraction(null);
					}
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
					return true;
				}
			});
			mRootView.findViewById(R.id.cancel_search).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_search:
			cancelSearch();
			break;
		case R.id.btn_speaker_help:
			// A configured tip text takes priority over the built-in string.
			if (TBConfiguration.getInstence(getActivity()).getAppConfig().getSpeakerListTip() != null) {
				TBDialog.show(getActivity(), TBConfiguration.getInstence(getActivity()).getAppConfig().getSpeakerListTip().getValue());
			} else {
				TBDialog.show(getActivity(), R.string.tip_speaker_list);
			}
			break;
		default:
			break;
		}
	}

	private void cancelSearch() {
		setSearchString("");
		// Clearing the box keeps it in step with the now empty search string.
		searchView.setText(searchString);
		loadData();
		searchView.clearFocus();
		mRootView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	}

	public void setSearchString(String s) {
		this.searchString = s;
	}

	public void loadData() {
		// A slower, stale request must not overwrite the list of the current search.
		if (mLoadSpeaker != null) {
			mLoadSpeaker.cancel(true);
		}

		SpeakerModel speakerModel = new SpeakerModel();
		// Trimming here means a query of spaces only, e.g. "  ", counts as empty and lists every
		// speaker of the type.
		searchString = searchString.trim();
		// SpeakerDAOImpl takes a non-empty company name as the free-text search; with an empty one
		// it lists every speaker of the type by name prefix "".
		speakerModel.setSpeakerComapnyName(searchString);
		speakerModel.setSpeakerName("");
		speakerModel.setSpeakerLastName("");
		speakerModel.setSpeakerTypeId(speakerType);
		String userId = ((TBApplication) getActivity().getApplicationContext()).getUserId_2();
		// An empty user id is sent as 0.
		speakerModel.setUserId(TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId));
		speakerModel.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
		mLoadSpeaker = new GetServiceImpl<SpeakerModel>(getActivity(),
				new ServiceInterface<ArrayList<SpeakerModel>>() {
					@Override
					public void onComplete(ArrayList<SpeakerModel> list) {
						// Only a null result clears the list, and the message then depends on the
						// search string at completion: empty gives the no-data text, otherwise the
						// no-results text. An empty non-null list goes to changeListItem.
						if (list != null) {
							listFragment.changeListItem(list);
						} else {
							listFragment.clearListFragment();
							if (TextUtils.isEmpty(searchString)) {
								listFragment.showProgressOrMessage(false, getActivity()
										.getString(R.string.data_not_available));
							} else {
								listFragment.showProgressOrMessage(false, getActivity()
										.getString(R.string.search_no_results));
							}
						}
					}
				}, mSpeakerDAO, speakerModel);
		mLoadSpeaker.execute();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load waits for the activity, because loadData reads the activity and
		// application context.
		loadData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time so that mListener needs no type check later.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void notifyDataSetChanged() {
		if (listFragment != null) {
			// Only the child list is redrawn; nothing is reloaded from the database.
			listFragment.notifyDataChanged();
		}
	}

	@Override
	public void resetSelection() {
		super.resetSelection();
		// Clears this fragment's selection through the superclass, then the child list's.
		if (listFragment != null) {
			listFragment.resetSelection();
		}
	}
}

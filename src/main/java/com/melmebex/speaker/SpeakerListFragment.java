/*
 * Hosts the speaker list. onCreateView builds a StickyListHeadersListView backed by an empty
 * SpeakerListAdapter, and data arrives later through changeListItem, which passes non-empty lists
 * to restore and otherwise shows a "data not available" message. The empty view is a ViewFlipper
 * that switches between a progress bar and message text. The host activity must implement
 * OnFragmentInteractionListener, and that listener is handed to the adapter so that row taps open
 * speaker details.
 */
package com.melmebex.speaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.TBConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;

public class SpeakerListFragment extends Fragment implements
		StickyListHeadersListView.OnHeaderClickListener {
	public static final int TYPE_SPEAKERS = 1;
	public OnFragmentInteractionListener mListener;
	public ArrayList<SpeakerModel> mItems = new ArrayList<SpeakerModel>();
	public SpeakerListAdapter mAdapter;
	public StickyListHeadersListView mListView;

	/**
	 * TYPE_SPEAKERS is the default; any other value records the listing view under the clone
	 * entry.
	 */
	public Integer speakerType = 1;

	/**
	 * Before onCreateView has run, mAdapter is null and the items are only stored; onCreateView
	 * then replaces mItems with a new empty list.
	 */
	public void changeListItem(ArrayList<SpeakerModel> items) {
		this.mItems = items;
		if (mAdapter != null) {
			if (items != null && !items.isEmpty()) {
				mAdapter.restore(mItems);
			} else {
				showProgressOrMessage(false,
						getString(R.string.data_not_available));
			}
		}
	}

	public void clearListFragment() {
		if (mAdapter != null) {
			mAdapter.clear();
		}
	}

	public Integer getSpeakerType() {
		return speakerType;
	}

	public void hideProgressOrMessage() {
		if (mListView != null) {
			// The empty view is cast to ViewFlipper; it is set in onCreateView only on the SDK
			// branch above 11.
			ViewFlipper flipper = (ViewFlipper) mListView.getEmptyView();
			flipper.setVisibility(View.GONE);
		}
	}

	public void notifyDataChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// Fails fast with a clearer message when the host does not implement the listener.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list, container,
				false);

		mListView = (StickyListHeadersListView) rootView.findViewById(R.id.list);
		mListView.setOnHeaderClickListener(this);

		// The adapter starts with a fresh empty list; changeListItem later swaps in data through
		// restore.
		mItems = new ArrayList<SpeakerModel>();
		mAdapter = new SpeakerListAdapter(getActivity(),
				mItems,
				mListener,false);

		// An inactive My Contacts module (is_active 0) hides the add-to-list checkboxes in every
		// row.
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMyContacts() != null
				&& TBConfiguration.getInstence(getActivity()).getAppConfig()
						.getMyContacts().getIs_active() == 0) {
			mAdapter.setMyShowEnable(false);
		}

		// Fast scroll relies on the adapter's SectionIndexer. On older APIs, headers stop sticking
		// and no empty view is set.
		if (android.os.Build.VERSION.SDK_INT > 11) {
			mListView.setFastScrollEnabled(true);
			mListView.setFastScrollAlwaysVisible(true);
			mListView.setEmptyView(rootView.findViewById(android.R.id.empty));
		} else {
			mListView.setAreHeadersSticky(false);
		}
		mListView.setAdapter(mAdapter);

		try {
			// Records one listing view each time the view is created, with a different id and
			// label for the clone type.
			if (getSpeakerType() == TYPE_SPEAKERS) {
				new ClickCountDAOImpl(getActivity()).insertClickCount(
						13, 0,
						"Speakers-Listing");
			} else {
				new ClickCountDAOImpl(getActivity()).insertClickCount(
						124, 0,
						"Speakerclone-Listing");
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The adapter still holds the listener reference it was given at creation.
		mListener = null;
	}

	@SuppressLint("NewApi")
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null) {
			// Redraws rows against the current model state, including checkbox flags and the
			// highlight.
			mAdapter.notifyDataSetChanged();
		}
	}

	public void resetSelection() {
		if (mAdapter != null) {
			mAdapter.resetSelection();
		}
	}

	public void setSpeakerType(Integer speakerType) {
		this.speakerType = speakerType;
	}

	public void setmItems(ArrayList<SpeakerModel> mItems) {
		this.mItems = mItems;
	}

	/**
	 * The message text is set whenever it is non-empty, even when progress is requested. The
	 * flipper advances only when its current child does not match the request: the text is showing
	 * while progress is asked for, or the progress bar is showing while a message is asked for.
	 */
	public void showProgressOrMessage(boolean isProgress, CharSequence message) {
		if (mListView != null) {
			ViewFlipper flipper = (ViewFlipper) mListView.getEmptyView();
			flipper.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(message)) {
				TextView noItems = (TextView) flipper
						.findViewById(R.id.noitems_text);
				noItems.setText(message);
			}

			if ((isProgress && flipper.getCurrentView() == flipper
					.findViewById(R.id.noitems_text))
					|| (!isProgress && flipper.getCurrentView() == flipper
							.findViewById(R.id.progress_bar))) {
				flipper.showNext();
			}
		}
	}

}

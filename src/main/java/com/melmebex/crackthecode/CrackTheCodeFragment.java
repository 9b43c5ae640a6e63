/*
 * Builds the screen in code and loads the exhibitors with a GetServiceImpl task over
 * CrackTheCode_ExhibitorDAOImpl, then gives them to CrackTheCodeListAdapter together with the pass
 * score. loadData reads passScore before the first updateScore, so the header shows the target
 * from the start. After that, the adapter calls updateScore and showSubmitScore as codes are
 * entered. onScroll keeps the adapter told of the visible rows. A running load is cancelled when a
 * new one starts, and a running or pending one is cancelled when the view is destroyed.
 */
package com.melmebex.crackthecode;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

/**
 * The crack-the-code game: the running score above the list of exhibitors whose booth codes can be
 * entered. The list adapter reports the score through ScoreListener and gets the visible range
 * through ListAdapterUpdater. A how-to-play dialog is shown until the user presses its Start
 * button once.
 */
public class CrackTheCodeFragment extends BaseFragment implements ScoreListener,
		AbsListView.OnScrollListener {

	public final String TAG = CrackTheCodeFragment.class.getName();
	public View rootView;
	public TextView scoreText;
	public TextView submitScoreText;
	public TextView emptyText;
	public StickyListHeadersListView listView;
	public CrackTheCodeListAdapter adapter;
	/**
	 * Replaced on each loadData; kept so it can be cancelled.
	 */
	public GetServiceImpl<CrackTheCode_ExhibitorModel> loadTask;
	/**
	 * Target score read from the DAO; 0 means there is no target, which drops the " / target" part
	 * and the extra how-to-play sentence.
	 */
	public int passScore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		// 8 dp in pixels, e.g. 16 px at density 2.0.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);

		scoreText = new TextView(getActivity());
		scoreText.setPadding(padding, padding, padding, padding);
		root.addView(scoreText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		submitScoreText = new TextView(getActivity());
		submitScoreText.setPadding(padding, 0, padding, padding);
		// Hidden until the adapter calls showSubmitScore(true).
		submitScoreText.setVisibility(View.GONE);
		root.addView(submitScoreText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		emptyText = new TextView(getActivity());
		emptyText.setPadding(padding, padding, padding, padding);
		// Shown only when the load returns no exhibitors.
		emptyText.setVisibility(View.GONE);
		root.addView(emptyText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new StickyListHeadersListView(getActivity());
		listView.setId(R.id.list);
		listView.setOnScrollListener(this);
		// Height 0 with weight 1 gives the list all the space left below the three text views.
		root.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// The list's buttons hide the keyboard from the current focus, so the screen always holds one.
		root.setFocusableInTouchMode(true);
		rootView = root;
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		rootView.requestFocus();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loaded here because the DAO, model and application object all need getActivity().
		loadData();
	}

	public final void loadData() {
		// Only one load fills the list; cancel(true) also interrupts the earlier task's thread.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		CrackTheCode_ExhibitorDAOImpl dao = new CrackTheCode_ExhibitorDAOImpl(getActivity());
		// Read on the calling thread before the task starts, so updateScore and the new adapter
		// both see the target.
		passScore = dao.getMinGameScore();
		CrackTheCode_ExhibitorModel model = new CrackTheCode_ExhibitorModel(getActivity());
		try {
			// A website id that is not a number is only logged, and the model keeps whatever its
			// constructor set.
			model.setWebsiteId(Integer.valueOf(((TBApplication) getActivity()
					.getApplicationContext()).getmWebsiteId()));
		} catch (NumberFormatException e) {
			Logger.e(TAG, "Not integer: " + e.getMessage());
		}
		// Resets the header before data arrives, e.g. "… 0 / 50" when passScore is 50.
		updateScore(0);
		loadTask = new GetServiceImpl<CrackTheCode_ExhibitorModel>(getActivity(),
				new ServiceInterface<ArrayList<CrackTheCode_ExhibitorModel>>() {
					@Override
					public void onComplete(ArrayList<CrackTheCode_ExhibitorModel> result) {
						// A result arriving after the fragment is detached is dropped, since the
						// views and activity may be gone.
						if (!isAdded()) {
							return;
						}
						if (result == null || result.isEmpty()) {
							emptyText.setText(R.string.data_not_available);
							emptyText.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							emptyText.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// A new adapter per load; onScroll feeds this reference.
							adapter = new CrackTheCodeListAdapter(CrackTheCodeFragment.this,
									result, listView, passScore);
							listView.setAdapter(adapter);
							// The dialog is offered only once there is a list to play.
							showHowToPlay();
						}
					}
				}, dao, model);
		loadTask.execute();
	}

	/**
	 * Shown until Start has been pressed once by the current user.
	 */
	public final void showHowToPlay() {
		final TBApplication application = (TBApplication) getActivity().getApplicationContext();
		// The flag lives on the application object, so it holds across reloads and fragments
		// within that object.
		if (application.isStartButtonClicked()) {
			return;
		}
		String message = "Visit the exhibitors listed here, find the code at each booth and enter it next to the exhibitor's name. Every correct code adds its points to your score.";
		if (passScore > 0) {
			// e.g. passScore 50 appends " Reach 50 points to crack the code."
			message += " Reach " + passScore + " points to crack the code.";
		}
		// Only the positive button sets the flag; closing the dialog any other way leaves it
		// unset, so it shows again on the next load.
		TBDialog.show(getActivity(), message, "How to play", "Start", null, false, 0,
				new ISimpleDialogListener() {
					@Override
					public void onPositiveButtonClicked(int requestCode) {
						application.setStartButtonClicked(true);
					}

					@Override
					public void onNegativeButtonClicked(int requestCode) {
					}
				});
	}

	@Override
	public void updateScore(int score) {
		// e.g. score 30 with passScore 50 gives "<label> 30 / 50"; with passScore 0 just "<label>
		// 30".
		scoreText.setText(getString(R.string.your_current_score) + " " + score
				+ (passScore > 0 ? " / " + passScore : ""));
	}

	@Override
	public void showSubmitScore(boolean show) {
		if (show) {
			submitScoreText.setText("Congratulations! You have cracked the code.");
			submitScoreText.setVisibility(View.VISIBLE);
		} else {
			submitScoreText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (adapter != null) {
			adapter.setFirstItemPosition(firstVisibleItem);
			// Last visible row = first + count - 1, e.g. first 4 and count 6 give rows 4 to 9;
			// with no visible rows this is first - 1.
			adapter.setLastItemPosition(firstVisibleItem + visibleItemCount - 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending tasks are cancelled too, so a load queued but not started never delivers into a
		// destroyed view.
		if (loadTask != null && (loadTask.getStatus() == AsyncTask.Status.RUNNING
				|| loadTask.getStatus() == AsyncTask.Status.PENDING)) {
			loadTask.cancel(true);
		}
	}
}

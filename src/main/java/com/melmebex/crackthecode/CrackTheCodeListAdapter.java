/*
 * Runs a sectioned exhibitor list for a code-guessing game. Each row can open an input where the
 * user types a code, which is checked against the exhibitor's custom1 value; a match marks the
 * exhibitor answered and adds its custom2 points to the score. Only one row's input is open at a
 * time, tracked by expandedPosition and the shared activeEditText, okButton, cancelButton and
 * showButton references that collapseInput animates away. refreshScores recomputes the score and
 * the section starts and titles used by the sticky headers and section indexer, then reports to
 * the ScoreListener. Reaching passScore sets scoreSubmitted, which renders every row read-only.
 */
package com.melmebex.crackthecode;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.utility.AnimUtils;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class CrackTheCodeListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer, View.OnClickListener,
		TextWatcher, ListAdapterUpdater {
	public Context context;
	public final boolean tablet;
	/**
	 * Views of the row that is currently open. Row views are recycled, so these point at whichever
	 * view last displayed expandedPosition; collapseInput reads them.
	 */
	public EditText activeEditText;
	/**
	 * First and last visible positions, set through ListAdapterUpdater. onClick collapses the
	 * previous row only when expandedPosition lies in this range, meaning its views are on screen.
	 */
	public int lastItemPosition;
	public int firstItemPosition;
	/**
	 * -1 means no row is open.
	 */
	public int expandedPosition = -1;
	public ImageButton cancelButton;
	public ImageButton okButton;
	public ImageButton showButton;
	public LayoutInflater inflater;
	public ArrayList<CrackTheCode_ExhibitorModel> exhibitors;
	public int[] sectionStarts;
	public String[] sectionTitles;
	public ScoreListener scoreListener;
	public int score;
	public int passScore;
	/**
	 * Mirrors the open row's text through afterTextChanged, so getView can put it back when the
	 * open row is rebound after scrolling.
	 */
	public String enteredCode = "";
	/**
	 * Set to true only in notifyScoreChanged and never reset here; once true, getView hides all
	 * inputs.
	 */
	public boolean scoreSubmitted = false;
	public JsonObject moduleLabels;

	/**
	 * The fragment must implement ScoreListener, or the cast throws ClassCastException.
	 * refreshScores runs last so that score and sections exist before the list first queries the
	 * adapter; with an empty list they stay unset.
	 */
	public CrackTheCodeListAdapter(Fragment fragment,
			ArrayList<CrackTheCode_ExhibitorModel> exhibitors,
			StickyListHeadersListView stickyListView, int passScore) {
		inflater = LayoutInflater.from(fragment.getActivity());
		scoreListener = (ScoreListener) fragment;
		this.exhibitors = exhibitors;
		this.passScore = passScore;

		tablet = TBUtils.isTablet(fragment.getActivity());
		context = fragment.getActivity();

		// Keys to look up, each with an empty default; getSectionTitle reads the featured and
		// exhibitors labels from the result.
		JsonObject labelObject = new JsonObject();
		labelObject.addProperty("Exhibitors_MapIt", "");
		labelObject.addProperty("Exhibitors_FeaturedExhibitor", "");
		labelObject.addProperty("Exhibitors_Exhibitors", "");
		moduleLabels = TBConfiguration.getInstence(
				context.getApplicationContext()).getModuleLabels(labelObject);

		refreshScores();
	}

	/**
	 * Sums custom2 over answered exhibitors, and a non-numeric value counts as 0. For example,
	 * answered rows with custom2 "5", "" and "x" give 5.
	 */
	public final int computeTotalScore() {
		int score = 0;
		for (CrackTheCode_ExhibitorModel exhibitor : exhibitors) {
			if (exhibitor.isAnswerCorrect()) {
				if (!TextUtils.isEmpty(exhibitor.getCustom2())) {
					int num = 0;
					try {
						num = Integer.parseInt(exhibitor.getCustom2());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					score += num;
				}
			}
		}
		return score;
	}

	@Override
	public void afterTextChanged(Editable s) {
		enteredCode = s.toString();
	}

	public class HeaderHolder {
		public TextView headerText;
	}

	public class ItemHolder {
		public CrackTheCode_ExhibitorModel model;
		public TextView exhibitorNameText;
		public TextView boothText;
		public ImageView answeredIcon;
		public ImageButton showButton;
		public ImageButton cancelButton;
		public ImageButton okButton;
		public EditText codeEditText;
		public int position;
	}

	/**
	 * Hides the open row's input. On phones the edit text shrinks through AnimUtils and the
	 * buttons slide right by the ok button's width. On tablets the edit text and both buttons
	 * slide right by their combined width. When the animation ends, the listener makes these views
	 * invisible and shows viewToShow.
	 */
	public void collapseInput(boolean resetExpandedPosition, View viewToShow,
			View viewToHide) {
		if (activeEditText != null) {
			if (!tablet) {
				AnimUtils.collapse(activeEditText, 200);
			}
		}

		VisibilityAnimationListener listener = new VisibilityAnimationListener();
		// If no row has been opened yet, there is nothing to animate. The method returns early,
		// and expandedPosition is left unchanged even when a reset was requested.
		if (cancelButton == null || okButton == null) {
			return;
		}

		TranslateAnimation animation = null;
		if (tablet) {
			animation = new TranslateAnimation(0.0f,
					activeEditText.getWidth() + cancelButton.getWidth()
							+ okButton.getWidth(), 0.0f, 0.0f);
		} else {
			animation = new TranslateAnimation(0.0f, okButton.getWidth(), 0.0f,
					0.0f);
		}
		animation.setDuration(200);

		listener.addViewToHide(cancelButton);
		animation.setAnimationListener(listener);
		animation.setDuration(200);

		listener.addViewToHide(okButton);
		animation.setAnimationListener(listener);
		listener.setViewToShow(viewToShow);
		listener.addViewToHide(viewToHide);

		if (tablet) {
			animation.setDuration(200);
			listener.addViewToHide(activeEditText);
			animation.setAnimationListener(listener);

			if (activeEditText.getVisibility() == View.VISIBLE) {
				activeEditText.startAnimation(animation);
			}
		}

		// Only views that are currently visible are animated, because the listener changes
		// visibility only when the animation ends.
		if (okButton.getVisibility() == View.VISIBLE) {
			okButton.startAnimation(animation);
		}

		if (cancelButton.getVisibility() == View.VISIBLE) {
			cancelButton.startAnimation(animation);
		}

		if (resetExpandedPosition) {
			expandedPosition = -1;
		}
	}

	/**
	 * Defers visibility changes until a slide finishes, so the views stay on screen while they
	 * move. Null views are ignored, and a null viewToShow keeps any view set earlier.
	 */
	public class VisibilityAnimationListener implements Animation.AnimationListener {
		public ArrayList<View> viewsToHide = new ArrayList<View>();
		public View viewToShow;

		public void setViewToShow(View viewToShow) {
			if(viewToShow != null){
			this.viewToShow = viewToShow;
			}
		}

		public void addViewToHide(View viewToHide) {
			if(viewToHide != null){
				this.viewsToHide.add(viewToHide);
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			for (View view : viewsToHide) {
				if(view != null){
					if (view.getVisibility() == View.VISIBLE) {
						view.setVisibility(View.INVISIBLE);
					}
				}
			}

			if(viewToShow != null){
				if (viewToShow.getVisibility() != View.VISIBLE) {
					viewToShow.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Featured rows ("1", ignoring case) get the configured featured label and the rest get the
	 * exhibitors label; an empty label falls back to the English default.
	 */
	public final String getSectionTitle(CrackTheCode_ExhibitorModel exhibitor) {
		String featuredExhibitor = !TextUtils.isEmpty(moduleLabels.get(
				"Exhibitors_FeaturedExhibitor").getAsString()) ? moduleLabels
				.get("Exhibitors_FeaturedExhibitor").getAsString()
				: "Featured Exhibitor";

		String exhibitors = !TextUtils.isEmpty(moduleLabels.get(
				"Exhibitors_Exhibitors").getAsString()) ? moduleLabels
				.get("Exhibitors_Exhibitors").getAsString() : "Exhibitors";

		return "1".equalsIgnoreCase(exhibitor.getFeaturedExhibitor()) ? featuredExhibitor
				: exhibitors;
	}

	/**
	 * Records the index where each run of equal titles begins. Titles F,F,E,E,E give [0,2]. The
	 * list must be non-empty and grouped by title, or a title splits into several runs.
	 */
	public final int[] computeSectionStarts() {
		ArrayList<Integer> sectionStarts = new ArrayList<Integer>();
		String previousSection = getSectionTitle(exhibitors.get(0));
		sectionStarts.add(0);
		for (int i = 1; i < exhibitors.size(); i++) {
			String section = getSectionTitle(exhibitors.get(i));
			if (!section.equalsIgnoreCase(previousSection)) {
				sectionStarts.add(i);
				previousSection = section;
			}
		}
		int[] sections = new int[sectionStarts.size()];
		for (int i = 0; i < sectionStarts.size(); i++) {
			sections[i] = sectionStarts.get(i);
		}
		return sections;
	}

	/**
	 * Needs sectionStarts already assigned, which is why refreshScores calls this after
	 * computeSectionStarts. With starts [0,2] it returns the titles of rows 0 and 2.
	 */
	public final String[] computeSectionTitles() {
		String[] titles = new String[sectionStarts.length];
		for (int i = 0; i < sectionStarts.length; i++) {
			titles[i] = getSectionTitle(exhibitors.get(sectionStarts[i]));
		}
		return titles;
	}

	public final void refreshScores() {
		if (exhibitors == null || exhibitors.isEmpty()) {
			return;
		}
		score = 0;
		score = computeTotalScore();
		sectionStarts = computeSectionStarts();
		sectionTitles = computeSectionTitles();
		notifyScoreChanged();
	}

	/**
	 * Always pushes the score to the listener. At or above passScore it also shows submit, locks
	 * every row and redraws the list.
	 */
	public final void notifyScoreChanged() {
		if (scoreListener != null) {
			scoreListener.updateScore(score);
			if (score >= passScore) {
				scoreListener.showSubmitScore(true);
				scoreSubmitted = true;
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return exhibitors.size();
	}

	@Override
	public Object getItem(int position) {
		return exhibitors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows with the same section title produce the same id, so the sticky header groups them
		// together.
		return getSectionTitle(exhibitors.get(position)).hashCode();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder = null;
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = inflater.inflate(R.layout.list_header, parent, false);
			holder.headerText = (TextView) convertView
					.findViewById(R.id.txt_list_header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		// set information on view
		holder.headerText.setText(""
				+ getSectionTitle(exhibitors.get(position)));
		return convertView;
	}

	/**
	 * Clamps out-of-range sections. With starts [0,2], section 5 becomes 1 and returns 2, and -1
	 * becomes 0 and returns 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section >= sectionStarts.length) {
			section = sectionStarts.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionStarts[section];
	}

	/**
	 * Finds the first section that starts past the position and answers with the one before it.
	 * With starts [0,2], position 1 gives 0, and position 4 passes every start and gives 1.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < sectionStarts.length; i++) {
			if (position < sectionStarts[i]) {
				return i - 1;
			}
		}
		return sectionStarts.length - 1;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	/**
	 * Uses the holder pattern. The click listeners are attached once, when the view is inflated,
	 * and the click handler finds its row through the holder stored as each button's tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		if (convertView == null) {
			itemHolder = new ItemHolder();
			convertView = inflater.inflate(R.layout.crack_the_code_list_item,
					parent, false);
			itemHolder.exhibitorNameText = (TextView) convertView
					.findViewById(R.id.textExhibitorName);
			itemHolder.boothText = (TextView) convertView
					.findViewById(R.id.textBooth);
			itemHolder.showButton = (ImageButton) convertView
					.findViewById(R.id.btn_show_edittext);
			itemHolder.cancelButton = (ImageButton) convertView
					.findViewById(R.id.btn_cancel);
			itemHolder.okButton = (ImageButton) convertView
					.findViewById(R.id.btn_ok);
			itemHolder.codeEditText = (EditText) convertView
					.findViewById(R.id.editText_code);
			itemHolder.answeredIcon = (ImageView) convertView
					.findViewById(R.id.imv_answered);

			itemHolder.showButton.setOnClickListener(this);
			itemHolder.cancelButton.setOnClickListener(this);
			itemHolder.okButton.setOnClickListener(this);

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}

		// set information on view
		itemHolder.model = exhibitors.get(position);
		itemHolder.position = position;

		// Once the score is submitted, only the answered icon can still appear, and it shows only
		// for correct rows.
		if (scoreSubmitted) {
			itemHolder.showButton.setVisibility(View.GONE);
			itemHolder.codeEditText.setVisibility(View.GONE);
			itemHolder.cancelButton.setVisibility(View.GONE);
			itemHolder.okButton.setVisibility(View.GONE);

			if (itemHolder.model.isAnswerCorrect()) {
				itemHolder.answeredIcon.setVisibility(View.VISIBLE);
			} else {
				itemHolder.answeredIcon.setVisibility(View.INVISIBLE);
			}

		} else {
			// set information on view
			itemHolder.showButton.setTag(itemHolder);
			itemHolder.cancelButton.setTag(itemHolder);
			itemHolder.okButton.setTag(itemHolder);
			itemHolder.codeEditText.setTag(itemHolder);

			// expand/close item
			if (expandedPosition != position) {

				if (tablet) {
					itemHolder.codeEditText.setVisibility(View.INVISIBLE);
				} else {
					itemHolder.codeEditText.setVisibility(View.GONE);
				}
				itemHolder.cancelButton.setVisibility(View.INVISIBLE);
				itemHolder.okButton.setVisibility(View.INVISIBLE);

				// An answered row shows the icon instead of the button that opens the input.
				if (itemHolder.model.isAnswerCorrect()) {
					itemHolder.answeredIcon.setVisibility(View.VISIBLE);
					itemHolder.showButton.setVisibility(View.INVISIBLE);
				} else {
					itemHolder.answeredIcon.setVisibility(View.INVISIBLE);
					itemHolder.showButton.setVisibility(View.VISIBLE);
				}

			} else {
				// The open row restores the typed text and publishes its views in the shared
				// fields, so a later collapseInput can animate this exact row.
				itemHolder.showButton.setVisibility(View.INVISIBLE);
				itemHolder.codeEditText.setVisibility(View.VISIBLE);
				// This can run again on every rebind of the open row, so any earlier registration
				// is dropped first to keep a single watcher on the EditText.
				itemHolder.codeEditText.removeTextChangedListener(this);
				itemHolder.codeEditText.addTextChangedListener(this);
				itemHolder.cancelButton.setVisibility(View.VISIBLE);
				itemHolder.okButton.setVisibility(View.VISIBLE);
				itemHolder.codeEditText.setText(enteredCode);

				activeEditText = itemHolder.codeEditText;
				cancelButton = itemHolder.cancelButton;
				okButton = itemHolder.okButton;
				showButton = itemHolder.showButton;

			}
		}

		// The name is URI-decoded first and then rendered as HTML.
		itemHolder.exhibitorNameText.setText(Html.fromHtml(Uri
				.decode(itemHolder.model.getExhibitorName())));

		// A booth that is empty or "-" is hidden but still keeps its space.
		if (!TextUtils.isEmpty(itemHolder.model.getExhibitorBooth())
				&& !"-".equalsIgnoreCase(itemHolder.model.getExhibitorBooth())) {
			itemHolder.boothText.setVisibility(View.VISIBLE);
			itemHolder.boothText.setText(Html.fromHtml(Uri
					.decode(itemHolder.model.getExhibitorBooth())));
		} else {
			itemHolder.boothText.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Handles the show, cancel and ok buttons of any row. The keyboard is hidden first in every
	 * case.
	 */
	@Override
	public void onClick(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) view
				.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		// getCurrentFocus() can return null when nothing has focus, so the keyboard is only
		// hidden when a focused view exists.
		View focusedView = ((Activity) view.getContext()).getCurrentFocus();
		if (focusedView != null) {
			inputMethodManager.hideSoftInputFromWindow(
					focusedView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// button clicked item
		ItemHolder itemHolder = (ItemHolder) view.getTag();

		// Opening a row first collapses the previously open one if it is visible. showButton still
		// refers to that earlier row, so its show button comes back.
		if (view.getId() == itemHolder.showButton.getId()) {
			if (expandedPosition >= firstItemPosition
					&& expandedPosition <= lastItemPosition) {
				collapseInput(false, showButton, null);
			}

			// expand view
			if (expandedPosition != itemHolder.position) {
				if (!tablet) {
					AnimUtils.expand(itemHolder.codeEditText, 200);
				}
				itemHolder.showButton.setVisibility(View.INVISIBLE);
				showButton = itemHolder.showButton;

				TranslateAnimation animation;

				// The slide starts off to the right by the same distances collapseInput uses and
				// ends at the resting place.
				if (tablet) {
					animation = new TranslateAnimation(
							itemHolder.codeEditText.getWidth()
									+ itemHolder.cancelButton.getWidth()
									+ itemHolder.okButton.getWidth(), 0.0f,
							0.0f, 0.0f);
				} else {
					animation = new TranslateAnimation(
							itemHolder.okButton.getWidth(), 0.0f, 0.0f, 0.0f);
				}
				animation.setDuration(200);

				itemHolder.cancelButton.setVisibility(View.VISIBLE);
				animation.setDuration(200);

				itemHolder.okButton.setVisibility(View.VISIBLE);
				itemHolder.okButton.startAnimation(animation);
				itemHolder.cancelButton.startAnimation(animation);

				if (tablet) {
					itemHolder.codeEditText.setVisibility(View.VISIBLE);
					itemHolder.codeEditText.startAnimation(animation);
				}

				okButton = itemHolder.okButton;
				cancelButton = itemHolder.cancelButton;

				// The new row starts empty and becomes expandedPosition; the watcher is removed
				// before it is added again, so it is attached only once.
				itemHolder.codeEditText.setText("");
				expandedPosition = itemHolder.position;
				itemHolder.codeEditText.removeTextChangedListener(this);
				itemHolder.codeEditText.addTextChangedListener(this);
				activeEditText = itemHolder.codeEditText;
			}

		} else if (view.getId() == itemHolder.cancelButton.getId()) {
			// Cancel closes the input and brings back the row's show button.
			collapseInput(true, showButton, null);
		} else if (view.getId() == itemHolder.okButton.getId()) {
			// The click is logged before the code is checked, and a logging failure is printed and
			// ignored.
			try {
				new ClickCountDAOImpl(view.getContext()).insertClickCount(32,
						itemHolder.model.getExhibitorId(), "Crack the code");
			} catch (Exception e) {
				e.printStackTrace();
			}

			String enteredCode = itemHolder.codeEditText.getText().toString();
			if (TextUtils.isEmpty(enteredCode)) {
				Toast.makeText(view.getContext(), "Please enter a code.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String customCode = itemHolder.model.getCustom1();

			// The match ignores case, so "ab12" matches a custom1 of "AB12". A correct answer
			// slides the input away, shows the answered icon and keeps the show button hidden.
			if (!TextUtils.isEmpty(customCode)
					&& customCode.equalsIgnoreCase(enteredCode)) {
				itemHolder.model.setAnswerCorrect(true);
				collapseInput(true, itemHolder.answeredIcon,
						itemHolder.showButton);
				Toast.makeText(view.getContext(), "Correct Code",
						Toast.LENGTH_SHORT).show();
				// Adds this exhibitor's points, with a non-numeric custom2 counting as 0, and then
				// checks the pass score.
				if (!TextUtils.isEmpty(itemHolder.model.getCustom2())) {
					int num = 0;
					try {
						num = Integer.parseInt(itemHolder.model.getCustom2());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					score += num;
				}
				notifyScoreChanged();
			} else {
				Toast.makeText(view.getContext(),
						"Wrong code. Please try again.", Toast.LENGTH_SHORT)
						.show();
			}
			return;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Visible-range bounds, read by onClick to decide whether the previously open row is on
	 * screen.
	 */
	@Override
	public void setFirstItemPosition(int position) {
		this.firstItemPosition = position;
	}

	@Override
	public void setLastItemPosition(int position) {
		this.lastItemPosition = position;
	}
}

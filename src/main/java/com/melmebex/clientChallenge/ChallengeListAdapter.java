/*
 * Backs a list of challenge questions: each row shows a question with points, booth, sponsor and
 * tip, and its input controls are chosen by the question type. Which questions are already
 * answered comes from two JSON lists kept in preferences under keys that end with the decrypted
 * login name. Those lists are reloaded after each graded submission, and the score is the sum of
 * the weightages in the right-answer list. Every clickable view in a row reports to the adapter's
 * single onClick, which finds the row from the view's tag. A submission passes a user-details
 * check on the listener interface, then runs SubmitAnswerTask, whose result triggers a reload, a
 * redraw and a score update.
 */
package com.melmebex.clientChallenge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.clientChallenge.ChallengeQuestion.ChallengeType;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.AES;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the clickable views of every row; onClick tells them apart by
 * view id and finds the row from the view's tag.
 */
public class ChallengeListAdapter extends BaseAdapter implements
		OnClickListener {

	/**
	 * Result reported by SubmitAnswerTask; Right and Wrong both reload the stored answer lists and
	 * redraw, while Error only shows a message.
	 */
	public enum ChallengeAnswerStatus {
		Right, Wrong, Error
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById; position is rewritten on each
	 * getView, so the submit button, whose tag is this holder, acts on the row it currently shows.
	 */
	public class ViewHolder {
		public TextView mNumberText;
		public TextView mPointsText;
		public TextView mBoothText;
		public TextView mSponserText;
		public ImageView mSponserBy;
		public TextView mQuestion;
		public Button mSubmitButton;
		public ImageButton mTipButton;
		public EditText mAnswer;
		public ImageView mUploadImageView;
		public RadioGroup mRadioGroup;
		// View For ExpandAll Button and View
		public View mExpandView;
		public ImageView mExpandButton;
		public ImageView mIsAnswered;
		public int position;
		public View tipDivider;
		public ImageView mStampScan;
	}

	public Context mContext;
	public LayoutInflater inflater;

	public ArrayList<ChallengeQuestion> mItems;

	public ChallengeFragment mFragment;

	public ChallengeAdapterListInterface adapterListInterface;

	public Gson gson;
	public ImageLoader mImageLoader;
	public DisplayImageOptions options;
	public DisplayImageOptions optionsImageAnswer;
	/**
	 * Labels fetched once in the constructor; getView calls getAsString on the point, booth and
	 * sponsored-by keys, so the returned object has to contain all three.
	 */
	public JsonObject jsonreturnObject;
	/**
	 * Results for the current login, loaded by setUpAnserStatus; getView tests membership by
	 * building a ChallengeResultModel from the question id, so a match depends on that model's
	 * equals.
	 */
	public ArrayList<ChallengeResultModel> rightAnswers;
	public ArrayList<ChallengeResultModel> wrongAnswers;

	/**
	 * Context and inflater come from the fragment's activity, so the fragment must be attached
	 * when the adapter is built.
	 */
	public ChallengeListAdapter(ChallengeFragment fragment,
			ArrayList<ChallengeQuestion> items, ChallengeAdapterListInterface adapterListInterface) {
		super();

		this.inflater = LayoutInflater.from(fragment.getActivity());
		this.mItems = items;
		this.mFragment = fragment;
		this.adapterListInterface=adapterListInterface;
		this.mContext = mFragment.getActivity();

		gson = new Gson();

		mImageLoader = ImageLoader.getInstance();

		// Options for sponsor logos, which are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Answer photos are neither cached in memory nor on disc, are decoded as RGB_565 to use
		// less memory, and are rotated according to their EXIF data.
		optionsImageAnswer = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false).cacheOnDisc(false)
				.considerExifParams(true)
				.build();

		// The keys sent to getModuleLabels name the three labels that getView later reads back
		// from the result.
		JsonObject obj = new JsonObject();

		obj.addProperty("ClientChallenge_Booth", "");
		obj.addProperty("ClientChallenge_Point", "");
		obj.addProperty("ClientChallenge_SponsoredBy", "");

		jsonreturnObject = TBConfiguration.getInstence(
				mContext.getApplicationContext()).getModuleLabels(obj);
		// The answer lists must be loaded before the score is computed, because
		// calculateAndUpdateScore iterates rightAnswers.
		setUpAnserStatus();

		calculateAndUpdateScore();

	}

	/**
	 * Runs SubmitAnswerTask with the question id, answer id, answer text and image path as its
	 * four parameters, in that order. On Right or Wrong the stored lists are reloaded before
	 * notifyDataSetChanged, so the redraw shows the row as answered and the new score includes the
	 * result.
	 */
	private void submitAnswer(final ChallengeQuestion currQuestion,
			final String questionId, final String answerId,
			final String answerText, String imageUri) {

		final ChallengeType type = currQuestion.getChallengeType();
		// A question counts as sponsored when it has either sponsor text or a sponsor logo; only
		// then is a play recorded.
		if (!TextUtils.isEmpty(currQuestion.getSponserText())
				|| !TextUtils.isEmpty(currQuestion.getSponsorLogo())) {
			try {
				new ClickCountDAOImpl(mContext).insertClickCount(231,
						currQuestion.getQuestionId(),
						"Client Challange Played");
			} catch (SQLException e) {
				// A failed click-count insert is only printed, and the answer is still submitted.
				e.printStackTrace();
			}
		}
		SubmitAnswerTask task = new SubmitAnswerTask(mContext, type,
				new ServiceInterface<ChallengeAnswerStatus>() {
					@Override
					public void onComplete(ChallengeAnswerStatus responce) {
						String msg = "";
						int imgId = 0;
						switch (responce) {

						case Right:

							// A correct result for a Photo question means the upload was accepted,
							// so it gets its own message.
							if (currQuestion.getChallengeType() == ChallengeType.Photo) {
								msg = mContext
										.getString(R.string.challenge_uploaded_msg);
							} else {
								msg = mContext
										.getString(R.string.challenge_correct_answer_msg);
							}
							imgId = R.drawable.correct_sign_icn;
							// Reload first, so that both the redraw and the score read the updated
							// lists.
							setUpAnserStatus();
							notifyDataSetChanged();
							calculateAndUpdateScore();
							break;
						case Wrong:
							msg = mContext
									.getString(R.string.challenge_wrong_answer_msg);
							imgId = R.drawable.remove_icon;
							setUpAnserStatus();
							notifyDataSetChanged();
							calculateAndUpdateScore();
							break;
						// No reload on Error, so the row stays unanswered and can be submitted
						// again.
						case Error:
							msg = mContext.getString(R.string.error_msg);
							break;
						}
						TBToast.makeCenterToast(mContext, msg, imgId).show();

					}

				});

		task.execute(questionId, answerId, answerText, imageUri);

	}

	/**
	 * Sums the weightage of every stored right answer; for example, right answers weighted 10 and
	 * 5 give 15. The result goes to the fragment together with the stored survey points, which
	 * default to 0. Wrong answers add nothing.
	 */
	public void calculateAndUpdateScore() {
		int score = 0;
		for (ChallengeResultModel model : rightAnswers) {
			score += model.getWeightage();
		}
		mFragment.updateScore(score,
				TBUtils.getPreferences("CHALLENGE_SURVEY_POINTS",
						0, mContext));
	}

	@Override
	public int getCount() {

		return mItems.size();
	}

	@Override
	public ChallengeQuestion getItem(int position) {

		return mItems.get(position);
	}

	/**
	 * The id is the row position, not the question id.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Reuses the holder of a recycled row, then rebinds every field for this position, because a
	 * recycled row may still show another question's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.challenge_list_item, parent, false);
			holder.mNumberText = (TextView) view
					.findViewById(R.id.challenge_number);
			holder.mPointsText = (TextView) view
					.findViewById(R.id.challenge_points);

			holder.mBoothText = (TextView) view.findViewById(R.id.challenge_booth);
			holder.mSponserText = (TextView) view.findViewById(R.id.challenge_sponser_Text);
			holder.mQuestion = (TextView) view
					.findViewById(R.id.challenge_question);
			holder.mSponserBy = (ImageView) view
					.findViewById(R.id.challenge_sponser_img);
			holder.mSubmitButton = (Button) view
					.findViewById(R.id.btn_challenge_submit);
			holder.mSubmitButton.setOnClickListener(this);
			holder.mExpandButton = (ImageView) view
					.findViewById(R.id.expandArrow);
			holder.mExpandView = view.findViewById(R.id.expand_container);
			holder.tipDivider = view.findViewById(R.id.divider2);
			holder.mExpandView.setOnClickListener(this);
			holder.mTipButton = (ImageButton) view.findViewById(R.id.btn_tip);
			holder.mUploadImageView = (ImageView) view
					.findViewById(R.id.img_upload);
			holder.mUploadImageView.setOnClickListener(this);
			holder.mStampScan = (ImageView) view.findViewById(R.id.stamp_scan);
			holder.mStampScan.setOnClickListener(this);
			holder.mRadioGroup = (RadioGroup) view
					.findViewById(R.id.que_radio_group);
			holder.mAnswer = (EditText) view
					.findViewById(R.id.edit_challenge_answer);
			holder.mIsAnswered = (ImageView) view
					.findViewById(R.id.img_answered);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.position = position;
		// Positions are stored as strings; onClick parses them back with Integer.parseInt.
		holder.mExpandView.setTag(String.valueOf(position));
		holder.mUploadImageView.setTag(String.valueOf(position));
		holder.mStampScan.setTag(String.valueOf(position));
		holder.mSubmitButton.setTag(holder);

		final ChallengeQuestion currQuestion = mItems.get(position);

		// The tip listener and tag are set only when the question has tips; otherwise the button
		// and its divider are removed from the layout.
		if (!TextUtils.isEmpty(currQuestion.getTips())) {
			holder.mTipButton.setVisibility(View.VISIBLE);
			holder.tipDivider.setVisibility(View.VISIBLE);
			holder.mTipButton.setOnClickListener(this);
			holder.mTipButton.setTag(String.valueOf(position));
		} else {
			holder.mTipButton.setVisibility(View.GONE);
			holder.tipDivider.setVisibility(View.GONE);
		}

		// Rows are numbered from 1.
		holder.mNumberText.setText(String.valueOf(position + 1));
		// Shows the configured point label in grey followed by the weightage.
		holder.mPointsText
				.setText(Html.fromHtml("<font color='#6D6D6D'>"
						+ jsonreturnObject
								.get("ClientChallenge_Point")
								.getAsString()
						+ "</font> "
						+ currQuestion.getWeightage()));
		if (TextUtils.isEmpty(currQuestion.getBooth())) {
			holder.mBoothText.setVisibility(View.GONE);
		} else {
			holder.mBoothText.setVisibility(View.VISIBLE);
			holder.mBoothText.setText(Html.fromHtml("<font color='#6D6D6D'>"
					+ jsonreturnObject
							.get("ClientChallenge_Booth")
							.getAsString() + "</font> " + currQuestion.getBooth()));
		}
		holder.mQuestion.setText(Html.fromHtml(currQuestion.getQuestionName()));
		((TextView) view.findViewById(R.id.text_sponsor))
				.setText(jsonreturnObject.get(
						"ClientChallenge_SponsoredBy")
						.getAsString());

		// Answered questions are forced to collapse, which hides the expanded part that holds the
		// inputs. The right list is checked first, so a question found in both lists is shown as
		// right.
		if (rightAnswers.contains(new ChallengeResultModel(currQuestion
				.getQuestionId()))) {
			currQuestion.setExpanded(false);
			holder.mIsAnswered.setVisibility(View.VISIBLE);
			holder.mIsAnswered.setOnClickListener(this);
			holder.mIsAnswered.setImageResource(R.drawable.right);

		} else if (wrongAnswers.contains(new ChallengeResultModel(currQuestion
				.getQuestionId()))) {
			currQuestion.setExpanded(false);
			holder.mIsAnswered.setVisibility(View.VISIBLE);
			holder.mIsAnswered.setOnClickListener(this);
			holder.mIsAnswered.setImageResource(R.drawable.wrong);
		} else {
			holder.mIsAnswered.setVisibility(View.GONE);

			switch (currQuestion.getChallengeType()) {
			case Text:

				holder.mAnswer.setVisibility(View.VISIBLE);
				// Text is cleared only when this EditText last showed a different question, so
				// typed text survives redraws of the same question, for example after expanding or
				// collapsing it.
				if (holder.mAnswer.getTag() != currQuestion) {
					holder.mAnswer.setText("");
					holder.mAnswer.setTag(currQuestion);
				}
				holder.mRadioGroup.setVisibility(View.GONE);
				holder.mUploadImageView.setVisibility(View.GONE);
				holder.mStampScan.setVisibility(View.GONE);
				holder.mSubmitButton.setVisibility(View.VISIBLE);
				holder.mSubmitButton.setText(mContext
						.getString(R.string.challenge_btn_submit));

				break;
			case Photo:

				holder.mAnswer.setVisibility(View.GONE);
				holder.mRadioGroup.setVisibility(View.GONE);
				holder.mUploadImageView.setVisibility(View.VISIBLE);
				holder.mStampScan.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(currQuestion.getImageUri())) {
					mImageLoader.displayImage(
							"file:///" + currQuestion.getImageUri(),
							holder.mUploadImageView, optionsImageAnswer);
				} else {
					holder.mUploadImageView.setImageResource(R.drawable.camera_thumb);
				}
				holder.mSubmitButton.setVisibility(View.VISIBLE);
				holder.mSubmitButton.setText(mContext.getString(R.string.challenge_btn_upload));
				break;
			case Stamp:

				holder.mAnswer.setVisibility(View.GONE);
				holder.mRadioGroup.setVisibility(View.GONE);
				holder.mUploadImageView.setVisibility(View.GONE);
				holder.mStampScan.setVisibility(View.VISIBLE);
				holder.mSubmitButton.setVisibility(View.GONE);

				break;
			case Question:

				holder.mAnswer.setVisibility(View.GONE);
				holder.mRadioGroup.setVisibility(View.VISIBLE);
				holder.mUploadImageView.setVisibility(View.GONE);
				holder.mStampScan.setVisibility(View.GONE);
				holder.mRadioGroup.setId(position);
				// Radio buttons are rebuilt on every bind, and clearCheck drops any earlier
				// choice, so a redraw of this row clears the selected option.
				holder.mRadioGroup.removeAllViews();
				holder.mRadioGroup.clearCheck();

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, // Width
						LayoutParams.WRAP_CONTENT // Height
						);

				for (int i = 0; i < currQuestion.getAnswers().size(); i++) {

					ChallengeAnswer temp = currQuestion.getAnswers().get(i);
					RadioButton radioButton = new RadioButton(mContext);
					// Each button carries its ChallengeAnswer as its tag; onClick finds the
					// checked button by id and reads the answer id from that tag.
					radioButton.setTag(temp);
					radioButton.setText(temp.getQuestionAnswer());
					radioButton.setTextColor(mContext.getResources().getColor(
							R.color.schedule_detail_black));
					radioButton
							.setButtonDrawable(R.drawable.custom_radiobutton_selector);
					// The padding is applied only on API 17 and above.
					if (Build.VERSION.SDK_INT >= 17)
						radioButton.setPadding(15, 15, 15, 15);

					holder.mRadioGroup.addView(radioButton, params);
				}
				holder.mSubmitButton.setVisibility(View.VISIBLE);
				holder.mSubmitButton.setText(mContext
						.getString(R.string.challenge_btn_submit));
			}
		}
		// Expanded rows show the full question text and the input part; collapsed rows show one
		// line of the question.
		if (currQuestion.isExpanded()) {
			holder.mQuestion.setMaxLines(Integer.MAX_VALUE);
			holder.mExpandButton.setImageResource(R.drawable.arrow_up);
			view.findViewById(R.id.expanded_part).setVisibility(View.VISIBLE);

		} else {
			holder.mQuestion.setMaxLines(1);
			holder.mExpandButton.setImageResource(R.drawable.arrow_down);
			view.findViewById(R.id.expanded_part).setVisibility(View.GONE);

		}
		// A sponsor logo takes precedence over sponsor text; with neither one, the whole sponsor
		// area is hidden.
		if (TextUtils.isEmpty(currQuestion.getSponsorLogo())) {
			if (TextUtils.isEmpty(currQuestion.getSponserText())) {

				view.findViewById(R.id.challenge_sponsor_container)
						.setVisibility(View.GONE);

			} else {
				view.findViewById(R.id.challenge_sponsor_container).setVisibility(
						View.VISIBLE);
				holder.mSponserBy.setVisibility(View.GONE);
				holder.mSponserText.setVisibility(View.VISIBLE);
				holder.mSponserText.setText(currQuestion.getSponserText());
			}

		} else {
			view.findViewById(R.id.challenge_sponsor_container).setVisibility(
					View.VISIBLE);
			holder.mSponserBy.setVisibility(View.VISIBLE);
			holder.mSponserText.setVisibility(View.GONE);
			mImageLoader.displayImage(currQuestion.getSponsorLogo(),
					holder.mSponserBy, options);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_challenge_submit:

			ViewHolder holder = (ViewHolder) v.getTag();
			final ChallengeQuestion currQuestion = mItems
					.get(holder.position);
			Logger.d("Que Type", currQuestion.getChallengeType().toString());

			// Defaults that are sent for the fields the question type does not use; for example, a
			// Text answer is sent with answer id "0" and an empty image path.
			String answerText = "";
			String answerId = "0";
			String imageUri = "";

			final String questionIdText = String.valueOf(currQuestion
					.getQuestionId());
			switch (currQuestion.getChallengeType()) {
			case Text:

				if (TextUtils.isEmpty(holder.mAnswer.getText())) {
					TBToast.makeCenterToast(mContext,
							mContext.getString(R.string.validation_msg_text), 0)
							.show();
					return;
				} else {
					answerText = holder.mAnswer.getText().toString().trim();
				}
				break;
			case Question:
				int selectedId = holder.mRadioGroup.getCheckedRadioButtonId();

				// getCheckedRadioButtonId returns -1 when nothing is checked, which leads to the
				// validation toast.
				if (selectedId > 0) {
					ChallengeAnswer answer = (ChallengeAnswer) holder.mRadioGroup
							.findViewById(selectedId).getTag();
					answerId = String.valueOf(answer.getAnswerId());
					Logger.d("Radio button",
							answer.getQuestionAnswer() + "  "
									+ answer.getAnswerId());
				} else {
					TBToast.makeCenterToast(mContext,
							mContext.getString(R.string.validation_msg_radio_btn),
							0).show();
					return;
				}
				break;
			case Photo:
				imageUri = currQuestion.getImageUri();
				if (TextUtils.isEmpty(imageUri)) {
					TBToast.makeCenterToast(mContext,
							mContext.getString(R.string.validation_msg_photo),
							0).show();
					return;

				}
				break;

			}

			// Copies are made final so the callback can capture them.
			final String finalAnswerId = answerId;
			final String finalAnswerText = answerText;
			final String finalImageUri = imageUri;
			UserCheckCallback userCheckCallback = new UserCheckCallback() {

				@Override
				public void onComplete() {
					submitAnswer(currQuestion, questionIdText, finalAnswerId,
							finalAnswerText, finalImageUri);
				}
			};
			// When checkForUserDetails returns true, the answer is submitted at once; otherwise
			// submission is left to the callback passed in.
			if(adapterListInterface.checkForUserDetails(userCheckCallback)){

				submitAnswer(currQuestion, questionIdText, answerId, answerText, imageUri);

			}

			break;
		case R.id.btn_tip:
			int pos = Integer.parseInt(String.valueOf(v.getTag()));

			ChallengeQuestion question = mItems.get(pos);
			// The tip HTML is turned into plain text for the dialog.
			TBDialog.show(mFragment.getActivity(),
					Html.fromHtml(question.getTips()).toString(),
					mContext.getString(R.string.challenge_dialog_tip_title));
			break;
		case R.id.expand_container:

			int positionExpand = Integer.parseInt(String.valueOf(v.getTag()));
			ChallengeQuestion questionExpand = mItems.get(positionExpand);

			// An impression is recorded only when a sponsored question is being opened, not when
			// it is collapsed.
			if ((!TextUtils.isEmpty(questionExpand.getSponserText()) || !TextUtils
					.isEmpty(questionExpand.getSponsorLogo()))
					&& !questionExpand.isExpanded()) {
				try {
					new ClickCountDAOImpl(mContext).insertClickCount(230,
							questionExpand.getQuestionId(),
							"Client Challange Impression");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// The new state lives on the question, and the redraw applies it through getView.
			questionExpand.setExpanded(!questionExpand.isExpanded());
			notifyDataSetChanged();
			break;
		case R.id.img_upload:
			int imgposition = Integer.parseInt(String.valueOf(v.getTag()));
			ChallengeQuestion imgquestion = mItems.get(imgposition);
			// Passes the row position to the fragment's camera picker; setImageFor takes a
			// position and a file name and stores the photo path on the question.
			mFragment.pickCameraImage(imgposition);
			break;
		case R.id.stamp_scan:
			int position = Integer.parseInt(String.valueOf(v.getTag()));
			// The user check runs with no callback, so if it fails the scan is not started.
			if(!adapterListInterface.checkForUserDetails(null)){
				return;
			}
			if (!TextUtils.isEmpty(mItems.get(position).getSponserText())
					|| !TextUtils.isEmpty(mItems.get(position).getSponsorLogo())) {
				try {
					new ClickCountDAOImpl(mContext).insertClickCount(231,
							mItems.get(position).getQuestionId(),
							"Client Challange Played");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// Starts the stamp screen with the question id and a "STAMP" title extra.
			Intent intent = new Intent(mContext, StampActivity.class);
			intent.putExtra("question_id",
					mItems.get(position).getQuestionId());
			intent.putExtra(Intent.EXTRA_TITLE, "STAMP");
			mContext.startActivity(intent);
			break;

		}
	}

	/**
	 * Sets every question, including answered ones, but getView collapses answered rows again when
	 * it redraws them.
	 */
	public void setExpandAll(boolean isExpand) {
		for (ChallengeQuestion question : mItems) {
			question.setExpanded(isExpand);
		}
		notifyDataSetChanged();
	}

	/**
	 * Positions at or beyond the list size are ignored. Otherwise the loader's memory cache is
	 * cleared, the path is stored on the question and the list is redrawn, and getView then shows
	 * the photo for Photo rows.
	 */
	public void setImageFor(int position, String fileName) {
		if (mItems.size() > position) {
			mImageLoader.clearMemoryCache();
			ChallengeQuestion question = mItems.get(position);
			question.setImageUri(fileName);
			notifyDataSetChanged();
		}
	}

	/**
	 * Decrypts the login name from preferences with the configured passphrase hash, then loads
	 * both result lists from preference keys that end with that name, so each login has its own
	 * results. If decryption throws, loginName stays null and the keys end in "null". A missing
	 * preference yields "[]", which gives an empty list.
	 */
	public void setUpAnserStatus() {
		String loginName = null;
		try {
			String key = TBConfiguration.getInstence(mContext)
					.getPathConfig().getAndroid_passphrase_hash();

			loginName = AES.decryptStrAndFromBase64(TBUtils.getPreferences(
					"KEY_LOGIN_NAME", "", mContext), key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rightAnswers = gson.fromJson(TBUtils.getPreferences(
				"CHALLENGE_RIGHT_ANSWERS" + loginName, "[]",
				mContext), new TypeToken<List<ChallengeResultModel>>() {
		}.getType());
		wrongAnswers = gson.fromJson(TBUtils.getPreferences(
				"CHALLENGE_WRONG_ANSWERS" + loginName, "[]",
				mContext), new TypeToken<List<ChallengeResultModel>>() {
		}.getType());
	}

}

/*
 * Shows a list of client challenges with a score header and a sticky opening paragraph, and runs
 * the dialogs, photo capture and player page tied to that list. onCreateView inflates the layout,
 * reads module labels and wires the views. It then shows the how-to-play dialog first or loads
 * data directly; when the dialog is shown, its result in onActivityResult starts the load.
 * setUpData picks the survey or plain header from config flags and runs an async load whose
 * callback builds the adapter and list header, then starts an answer-status refresh that rescores
 * the adapter. Photo capture goes through pickCameraImage, the permission request, pickImage and
 * onActivityResult, which share the position and imageUri fields.
 */
package com.melmebex.clientChallenge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.melmebex.BaseFragment;
import com.melmebex.HomeScreenController;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ChallengeFragment extends BaseFragment implements View.OnClickListener,ChallengeAdapterListInterface{


    public static final String TAG = "ChallengeFragment";
    /**
     * Request code passed to requestPermissions for the camera and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CAMERA = 0;
    /**
     * Request code for the camera capture intent; the photo for this code is read back in
     * onActivityResult.
     */
    public static final int REQ_CODE_CAPTURE_IMAGE = 111;
    /**
     * Request code set as target code on the scoreboard dialog, so its result returns through
     * onActivityResult.
     */
    public static final int REQ_CODE_USERDETAIL_STATUS = 222;
    /**
     * Request code set as target code on the how-to-play dialog; the OK and CANCELED results
     * decide whether the list loads or the screen is left.
     */
    public static final int REQ_CODE_HOWTOPLAY_STATUS = 333;

    /**
     * List row waiting for a photo; stays -1 until pickCameraImage stores a row, and is read again
     * by the permission callback and by onActivityResult.
     */
    public int position = -1;
    /**
     * Rebuilt on every load; on an empty result it holds an empty adapter even though the ListView
     * gets none, so expand, collapse and the score refresh still have a target.
     */
    public ChallengeListAdapter challengeListAdapter;
    public TBApplication tbApplication;
    /**
     * Content URI of the file handed to the camera in pickImage; onActivityResult reads it
     * afterwards, so it must be set before a capture result arrives.
     */
    public Uri imageUri;

    // UI Widgets
    public View mStickyView;
    public ListView mListView;
    public FrameLayout mStickyLayout;
    public TextView mUserScore;
    public TextView mUserScoreChallenge;
    public TextView mTotalScore;
    public TextView mTotalRequireScoreSurveyChallenge;
    public View mPointsDivider;
    public View mChallengeHeader;
    public View mPlaceholderView;
    public TextView mSurveyBonus;
    public TextView mTotalUserScoreSurvey;
    public LinearLayout mTotalRequireScoreSurveyChallengeLayout;
    public LinearLayout mchallengeviewlayout;
    /**
     * Module labels returned by getModuleLabels in onCreateView; setUpViews reads four keys from
     * it, so it must be filled before setUpViews runs.
     */
    public JsonObject jsonreturnObject;
    public ImageView mImageDivider;
    public ImageView mImageDivider3;
    public TextView textView_score_label;
    public TextView textView_survey_label;
    public TextView textView_challenge_label;
    public TextView textView_points_label;
    public TextView textView_your_label;
    public TextView textView_bonus_label;
    public TextView textView_challenge_points_label;
    public TextView textView_required_label;

    public View mSurveyHeader;

    /**
     * The running list load; setUpData cancels it before starting a new one, and onDestroy cancels
     * it while it is still RUNNING.
     */
    public GetServiceImpl<ChallengeQuestion> mLoadData;

    @SuppressLint("NewApi")
    private void onScrollChanged() {
        // The first visible child's top is negative once the list is scrolled, and this offset is
        // added to the placeholder position below.
        View c = mListView.getChildAt(0);
        int scrollY = 0;
        if (c != null) {
            scrollY = c.getTop();
        }

        TBWebsiteModel.Messagemodel objMessage = TBConfiguration.getInstence(tbApplication).getAppConfig().getClientChallengeOpeningParagraph();
        if (objMessage != null && !TextUtils.isEmpty(objMessage.getValue())) {
            // setTranslationY needs API 11 or higher, hence the SDK check; the view is only moved
            // while the header row, position 0, is still the first visible row.
            if (mListView.getFirstVisiblePosition() == 0 && Build.VERSION.SDK_INT > 10)
                mStickyView.setTranslationY(Math.max(0, mPlaceholderView.getTop() + scrollY));
        } else{
            // With no opening paragraph configured there is nothing to keep sticky, so the
            // placeholder is removed and the list gets a 15 pixel top margin.
            mPlaceholderView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams marginParams= (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
            marginParams.setMargins(0,15,0,0);
        }

    }

    /**
     * Shows an OK/Cancel rationale dialog before asking again when the system says one is due;
     * Cancel does nothing, so position stays set but no photo is taken.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            TBDialog.show(getActivity(), "Camera permission has not been granted. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {

                @Override
                public void onPositiveButtonClicked(int requestCode) {
                    // Camera permission has not been granted yet. Request it directly.
                    ChallengeFragment.this.requestPermissions(new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA);

                }

                @Override
                public void onNegativeButtonClicked(int requestCode) {

                }
            });
        } else {
            // Camera permission has not been granted yet. Request it directly.
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        }
    }

    /**
     * Loads the challenge list; isForFirstTime is true on the first load and after how-to-play,
     * and false for the reload from onResume, which keeps the list header already added.
     */
    private void setUpData(final boolean isForFirstTime) {
        // Cancelling first means the callback of an older load does not run after a newer load has
        // started.
        if (mLoadData != null)
            mLoadData.cancel(true);

        ChallengeDAOImpl impl = new ChallengeDAOImpl(tbApplication);
        String isMaxChallenege_active = TBConfiguration.getInstence(tbApplication).getAppConfig().getClientChallengeWithMaxScore().getIs_active();
        // A missing survey config counts as "0", so the plain challenge header is used.
        String isSurvayChallenge = TBConfiguration.getInstence(tbApplication).getAppConfig().getClientChallengeWithSurveyPoints()!=null? TBConfiguration.getInstence(tbApplication).getAppConfig().getClientChallengeWithSurveyPoints().getIs_active():"0";

        // Only the exact string "1" turns on survey mode; any other value, including null or
        // empty, takes the plain header branch.
        if (!TextUtils.isEmpty(isSurvayChallenge) && "1".equals(isSurvayChallenge)) {

            mSurveyHeader.setVisibility(View.VISIBLE);
            mChallengeHeader.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(isMaxChallenege_active) && "1".equals(isMaxChallenege_active)) {


                // A zero minimum is formatted as "%02d%n", which gives "00" followed by the
                // platform line separator; a value like 25 is shown as "25".
                if (impl.getMinGameScore() == 0) {
                    mTotalRequireScoreSurveyChallenge.setText(String.format("%02d%n", impl.getMinGameScore()));
                } else {
                    mTotalRequireScoreSurveyChallenge.setText(String.valueOf(impl.getMinGameScore()));
                }

            } else {

                // With the max-score challenge off, the required-score field and its divider are
                // hidden in the survey header.
                mTotalRequireScoreSurveyChallengeLayout.setVisibility(View.GONE);
                mImageDivider.setVisibility(View.GONE);

            }
            // On phones the hosting activity is cast to ChallengeListActivity, so this fragment
            // must sit in that activity there; search is on in survey mode and off otherwise.
            if (!tbApplication.isTablet())
                ((ChallengeListActivity) getActivity()).enableSearch(true);
        } else {
            mSurveyHeader.setVisibility(View.GONE);
            mChallengeHeader.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(isMaxChallenege_active) && "1".equals(isMaxChallenege_active)) {

                if (impl.getMinGameScore() == 0) {
                    // Builds HTML with the label and the minimum score in bold, coloured with the
                    // main colour resource value as an integer inside the font tag.
                    mTotalScore.setText(Html.fromHtml(tbApplication.getString(R.string.total_points_needed_to_enter_drawing_) + " <b><font color='" +
                            tbApplication.getResources().getColor(R.color.main_color) + "'>" + String.format("%02d%n", impl.getMinGameScore())));
                } else {
                    mTotalScore.setText(Html.fromHtml(tbApplication.getString(R.string.total_points_needed_to_enter_drawing_) + " <b><font color='" +
                            tbApplication.getResources().getColor(R.color.main_color) + "'>" + String.valueOf(impl.getMinGameScore())));
                }

            } else {

                mTotalScore.setVisibility(View.GONE);
                // pointdevider may be absent from the inflated layout, hence the null check.
                if(mPointsDivider!=null)
                    mPointsDivider.setVisibility(View.GONE);

            }
            if (!tbApplication.isTablet())
                ((ChallengeListActivity) getActivity()).enableSearch(false);
        }
        ChallengeQuestion mChallengeRequest = new ChallengeQuestion();
        mLoadData = new GetServiceImpl<ChallengeQuestion>(tbApplication, new ServiceInterface<ArrayList<ChallengeQuestion>>() {
            @SuppressLint("InflateParams")
            @Override
            public void onComplete(ArrayList<ChallengeQuestion> result) {
                // A non-empty result gets the header view and the adapter; a null or empty result
                // goes to the empty-state branch below.
                if (result != null && !result.isEmpty()) {
                    mStickyView.setVisibility(View.VISIBLE);
                    // getActivity() is used inside an async callback, so the fragment is expected
                    // to still be attached when the load finishes.
                    LayoutInflater inflaterTopList = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View headerListView = inflaterTopList.inflate(
                            R.layout.challenge_list_top_layout, null);
                    TextView itemtopText = (TextView) headerListView
                            .findViewById(R.id.itemTop);
                    TBWebsiteModel.Messagemodel objMessage = TBConfiguration.getInstence(tbApplication).getAppConfig().getClientChallengeOpeningParagraph();
                    if (objMessage != null && !TextUtils.isEmpty(objMessage.getValue())) {
                        itemtopText.setText(objMessage.getValue());
                    } else {
                        itemtopText.setText(" ");
                    }
                    if (isForFirstTime || mPlaceholderView == null)
                        mPlaceholderView = headerListView.findViewById(R.id.placeholder);
                    // addHeaderView is called only on the first load, so a reload reuses the
                    // header already in place along with its mPlaceholderView.
                    if (isForFirstTime)
                        mListView.addHeaderView(headerListView);

                    // Added on each non-empty load; setOnScrollListener replaces the earlier
                    // listener, and the layout listener removes itself after one call.
                    setUpListScrollListner();

                    if (isForFirstTime && !result.isEmpty())
                        result.get(0).setExpanded(false);
                    challengeListAdapter = new ChallengeListAdapter(ChallengeFragment.this, result, ChallengeFragment.this);
                    mListView.setAdapter(challengeListAdapter);
                } else {

                    challengeListAdapter = new ChallengeListAdapter(ChallengeFragment.this, new ArrayList<ChallengeQuestion>(), ChallengeFragment.this);
                    // The list is left without an adapter so that its empty view, the ViewFlipper
                    // set in setUpViews, is what shows.
                    mListView.setAdapter(null);

                    // Survey mode with no challenges: the empty view is hidden and the opening
                    // paragraph goes into the sticky container instead, with the challenge section
                    // and its divider hidden.
                    if (!TextUtils.isEmpty(isSurvayChallenge) &&
                            "1".equals(isSurvayChallenge)) {

                        ((ViewFlipper) mListView.getEmptyView()).setVisibility(View.GONE);

                        LayoutInflater inflaterTopList = (LayoutInflater) getActivity()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View headerListView = inflaterTopList.inflate(
                                R.layout.challenge_list_top_layout, null);
                        TextView itemtopText = (TextView) headerListView
                                .findViewById(R.id.itemTop);
                        itemtopText.setPadding(8, 8, 8, 8);
                        TBWebsiteModel.Messagemodel objMessage = TBConfiguration.getInstence(tbApplication).getAppConfig().getClientChallengeOpeningParagraph();
                        if (objMessage != null && !TextUtils.isEmpty(objMessage.getValue())) {
                            itemtopText.setText(objMessage.getValue());
                        } else {
                            itemtopText.setText(" ");
                        }

                        mStickyView.setVisibility(View.GONE);

                        // Only added on the first load so a reload does not stack a second copy in
                        // the sticky container.
                        if (isForFirstTime)
                            mStickyLayout.addView(headerListView);

                        mchallengeviewlayout.setVisibility(View.GONE);
                        mImageDivider3.setVisibility(View.GONE);

                    } else {

                        // Advances the empty-view flipper from its first child to the next one,
                        // and only when the first child is showing, so repeated reloads do not
                        // cycle further.
                        if (((ViewFlipper) mListView.getEmptyView()).getDisplayedChild() == 0)
                            ((ViewFlipper) mListView.getEmptyView()).showNext();
                    }
                }
            }
        }, impl, mChallengeRequest);
        mLoadData.execute();

        // Starts right after the list load is queued, without waiting for it; its callback only
        // touches the adapter if one exists by then.
        refreshAnswerStatusIfPossible();

    }

    /**
     * Looks up the header, list and label views, splits each of the four module labels across two
     * text views, sets the initial zero score and attaches the empty view and the expand and
     * collapse buttons.
     */
    private void setUpViews(View v) {

        mStickyView = v.findViewById(R.id.sticky);
        mListView = (ListView) v.findViewById(R.id.list);
        mStickyLayout = (FrameLayout) v.findViewById(R.id.sticky_container);
        mUserScore = (TextView) v.findViewById(R.id.textView_user_score);
        mUserScoreChallenge = (TextView) v.findViewById(R.id.textView_user_score_survey);
        mPointsDivider = v.findViewById(R.id.pointdevider);
        mImageDivider = (ImageView) v.findViewById(R.id.imageViewDivider0);
        mImageDivider3 = (ImageView) v.findViewById(R.id.imageViewDivider3);
        mTotalScore = (TextView) v.findViewById(R.id.textView_totalScoreNeeded);
        mTotalRequireScoreSurveyChallenge = (TextView) v.findViewById(R.id.textView_totalScoreNeeded_survey);
        mTotalRequireScoreSurveyChallengeLayout = (LinearLayout) v.findViewById(R.id.textView_totalScoreNeeded_survey_layout);
        mChallengeHeader = v.findViewById(R.id.headerView);

        mSurveyHeader = v.findViewById(R.id.headerSurveyView);
        mSurveyBonus = (TextView) v.findViewById(R.id.textView_survey_bonus);
        mTotalUserScoreSurvey = (TextView) v.findViewById(R.id.textView_total_score_survey);
        mchallengeviewlayout = (LinearLayout) v.findViewById(R.id.challengeviewlayout);

        textView_score_label = (TextView) v.findViewById(R.id.textView_total_user_score_label);
        textView_your_label = (TextView) v.findViewById(R.id.textView_total_user_your_label);

        // A label with a space is split at its first space: for "Your Score", "Your" goes to the
        // small label and "Score" to the main one; with no space, the small label is hidden and
        // the whole text goes to the main label.
        if (jsonreturnObject.get("ClientChallenge_YourScore").getAsString().contains(" ")) {
            textView_your_label.setVisibility(View.VISIBLE);
            // substring(0, indexOf(" ")) takes the text before the first space, and the second
            // substring starts at that space, so trim removes it; for "Points Required Now" this
            // gives "Points" and "Required Now".
            textView_your_label.setText(jsonreturnObject.get("ClientChallenge_YourScore").getAsString().substring(0, jsonreturnObject.get("ClientChallenge_YourScore").getAsString().indexOf(" ")).trim());
            textView_score_label.setText(jsonreturnObject.get("ClientChallenge_YourScore").getAsString().substring(jsonreturnObject.get("ClientChallenge_YourScore").getAsString().indexOf(" ")).trim());
        } else {
            textView_your_label.setVisibility(View.GONE);
            textView_score_label.setText(jsonreturnObject.get("ClientChallenge_YourScore").getAsString());
        }

        textView_survey_label = (TextView) v.findViewById(R.id.textView_survey_label);
        textView_bonus_label = (TextView) v.findViewById(R.id.textView_survey_bonus_label);
        if (jsonreturnObject.get("ClientChallenge_SurveyBonus").getAsString().contains(" ")) {
            textView_survey_label.setVisibility(View.VISIBLE);
            textView_survey_label.setText(jsonreturnObject.get("ClientChallenge_SurveyBonus").getAsString().substring(0, jsonreturnObject.get("ClientChallenge_SurveyBonus").getAsString().indexOf(" ")).trim());
            textView_bonus_label.setText(jsonreturnObject.get("ClientChallenge_SurveyBonus").getAsString().substring(jsonreturnObject.get("ClientChallenge_SurveyBonus").getAsString().indexOf(" ")).trim());
        } else {
            textView_survey_label.setVisibility(View.GONE);
            textView_bonus_label.setText(jsonreturnObject.get("ClientChallenge_SurveyBonus").getAsString());
        }
        textView_challenge_label = (TextView) v.findViewById(R.id.textView_user_challenge);
        textView_challenge_points_label = (TextView) v.findViewById(R.id.textView_user_challenge_points);
        if (jsonreturnObject.get("ClientChallenge_ChallengePoint").getAsString().contains(" ")) {
            textView_challenge_label.setVisibility(View.VISIBLE);
            textView_challenge_label.setText(jsonreturnObject.get("ClientChallenge_ChallengePoint").getAsString().substring(0, jsonreturnObject.get("ClientChallenge_ChallengePoint").getAsString().indexOf(" ")).trim());
            textView_challenge_points_label.setText(jsonreturnObject.get("ClientChallenge_ChallengePoint").getAsString().substring(jsonreturnObject.get("ClientChallenge_ChallengePoint").getAsString().indexOf(" ")).trim());
        } else {
            textView_challenge_label.setVisibility(View.GONE);
            textView_challenge_points_label.setText(jsonreturnObject.get("ClientChallenge_ChallengePoint").getAsString());
        }

        textView_points_label = (TextView) v.findViewById(R.id.textView_points);
        textView_required_label = (TextView) v.findViewById(R.id.textView_points_required);

        if (jsonreturnObject.get("ClientChallenge_PointRequire").getAsString().contains(" ")) {
            textView_points_label.setVisibility(View.VISIBLE);
            textView_points_label.setText(jsonreturnObject.get("ClientChallenge_PointRequire").getAsString().substring(0, jsonreturnObject.get("ClientChallenge_PointRequire").getAsString().indexOf(" ")).trim());
            textView_required_label.setText(jsonreturnObject.get("ClientChallenge_PointRequire").getAsString().substring(jsonreturnObject.get("ClientChallenge_PointRequire").getAsString().indexOf(" ")).trim());
        } else {
            textView_points_label.setVisibility(View.GONE);
            textView_required_label.setText(jsonreturnObject.get("ClientChallenge_PointRequire").getAsString());
        }

        // Shows a zero score before any answers are counted; the adapter's score calculation later
        // supplies real values.
        updateScore(0, 0);
        ViewFlipper flipper = (ViewFlipper) v.findViewById(R.id.emptyView);
        // The flipper is shown by the ListView whenever it has no adapter or no items, which the
        // empty-result branch of setUpData relies on.
        mListView.setEmptyView(flipper);

        v.findViewById(R.id.btn_expandAll).setOnClickListener(this);
        v.findViewById(R.id.btn_collopseAll).setOnClickListener(this);

    }

    /**
     * flag is passed as "show_start_game"; onCreateView passes true for the first-run gate, and
     * the help buttons pass false.
     */
    public void showHowToPlay(boolean flag) {


        ChallengeHowToPlayDialog dialog = new ChallengeHowToPlayDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_start_game", flag);
        dialog.setArguments(bundle);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Setting the target fragment routes the dialog's result to onActivityResult with
        // REQ_CODE_HOWTOPLAY_STATUS.
        dialog.setTargetFragment(this, REQ_CODE_HOWTOPLAY_STATUS);
        dialog.show(ft, "How_To_Play_Dialog_Fragment");


    }

    /**
     * Shows the scoreboard details dialog; the "parent" event type stores its flag under the
     * parent key, and any other type under the child key.
     */
    public void showScoreboardToPlay(boolean flag, String eventTYpe, final UserCheckCallback callback) {


        ChallengeScoreboardDialog dialog = new ChallengeScoreboardDialog();
        final Bundle bundle = new Bundle();
        if (eventTYpe.equals("parent")) {
            bundle.putBoolean("STR_CLIENT_CHALLENGE_DATA_USER", flag);
            bundle.putString("STR_CLIENT_CHALLENGE_EVENT_TYPE", eventTYpe);
        } else {
            bundle.putBoolean("STR_CLIENT_CHALLENGE_DATA_CHILD_USER", flag);
            bundle.putString("STR_CLIENT_CHALLENGE_EVENT_TYPE", eventTYpe);
        }
        dialog.setArguments(bundle);
        dialog.setTargetFragment(this, REQ_CODE_USERDETAIL_STATUS);
        dialog.setUserDetailCallback(new UserDetailCallback() {
            @Override
            public void onComplete() {


                // The caller's callback runs only if the details check passes after the dialog
                // completes; if the details are still missing, nothing is called.
                if (hasUserDetails()) {
                    if (callback != null)
                        callback.onComplete();
                }

            }
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "How_To_Play_Dialog_Fragment");


    }

    /**
     * In survey mode fills the score, bonus and total fields, e.g. score 12 and bonus 5 show "12",
     * "5" and "17"; otherwise it writes an HTML line with the score in bold colour.
     */
    public void updateScore(int score, int surveyBonus) {
        String isSurvayChallenge = "";
        isSurvayChallenge = TBConfiguration.getInstence(tbApplication).getAppConfig().getClientChallengeWithSurveyPoints()!=null? TBConfiguration.getInstence(tbApplication).getAppConfig().getClientChallengeWithSurveyPoints().getIs_active():"0";

        if (!TextUtils.isEmpty(isSurvayChallenge) && "1".equals(isSurvayChallenge)) {
            // A zero score shows as "00"; in the survey branch the format has no %n, so no line
            // separator is added there, unlike the HTML branch below.
            if (score == 0) {
                mUserScoreChallenge.setText(String.format("%02d", score));
            } else {
                mUserScoreChallenge.setText(String.valueOf(score));
            }

            mSurveyBonus.setText(String.valueOf(surveyBonus));
            mTotalUserScoreSurvey.setText(String.valueOf(score + surveyBonus));
        } else {
            if (score == 0) {
                mUserScore.setText(Html.fromHtml(tbApplication.getString(R.string.your_current_score) + " <b><font color='" +
                        tbApplication.getResources().getColor(R.color.main_color) + "'>" + String.format("%02d%n", score)));
            } else {
                mUserScore.setText(Html.fromHtml(tbApplication.getString(R.string.your_current_score) + " <b><font color='" +
                        tbApplication.getResources().getColor(R.color.main_color) + "'>" + String.valueOf(score)));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_client_challenge_list, container, false);
        // Cast to TBApplication, so the application class must be TBApplication; this field is
        // read by nearly every other method.
        tbApplication = (TBApplication) getActivity().getApplicationContext();

        // The labels are requested with empty defaults, and whatever getModuleLabels returns is
        // stored for setUpViews.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ClientChallenge_PointRequire", "");
        jsonObject.addProperty("ClientChallenge_YourScore", "");
        jsonObject.addProperty("ClientChallenge_SurveyBonus", "");
        jsonObject.addProperty("ClientChallenge_ChallengePoint", "");
        jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(jsonObject);

        // The help buttons and the survey player button are only wired on tablets; the main player
        // button is wired on every device.
        if (tbApplication.isTablet()) {
            view.findViewById(R.id.btn_client_challenge_help).setOnClickListener(this);
            view.findViewById(R.id.btn_client_challenge_help_survey).setOnClickListener(this);
            view.findViewById(R.id.playerButton_survey).setOnClickListener(this);
            ((TextView) view.findViewById(R.id.playerButton_survey)).setText(TBConfiguration.getInstence(tbApplication).getAppConfig().getClientChallenge_Player().getValue());
        }

        view.findViewById(R.id.playerButton).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.playerButton)).setText(TBConfiguration.getInstence(tbApplication).getAppConfig().getClientChallenge_Player().getValue());

        setUpViews(view);
        // The how-to-play flag is stored per user id; until it is set, the dialog is shown and the
        // first load waits for its OK result in onActivityResult.
        if (!TBUtils.getGlobalPreferences("STR_CLIENT_CHALLENGE_HOWTOPLAY_USER_ID" + tbApplication.getUserId_2(), false, tbApplication)) {
            showHowToPlay(true);
        } else {
            setUpData(true);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops a load still in progress so its callback does not touch views after the fragment
        // is destroyed.
        if (mLoadData != null && mLoadData.getStatus() == AsyncTask.Status.RUNNING)
            mLoadData.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reloading so the reload happens once per request and not on
        // every later resume.
        if (TBUtils.getPreferences("refresh_page", false, getActivity())) {
            TBUtils.addPreferences("refresh_page", false, getActivity());
            setUpData(false);
        }

    }

    @Override
    public void onClick(View v) {
        // Expand and collapse are ignored until a load has created an adapter; both help buttons
        // open how-to-play without the start-game option.
        switch (v.getId()) {
            case R.id.btn_expandAll:
                if (challengeListAdapter != null)
                    challengeListAdapter.setExpandAll(true);
                break;
            case R.id.btn_collopseAll:
                if (challengeListAdapter != null)
                    challengeListAdapter.setExpandAll(false);
                break;
            case R.id.btn_client_challenge_help:
                showHowToPlay(false);
                break;

            case R.id.btn_client_challenge_help_survey:
                showHowToPlay(false);
                break;

            case R.id.playerButton:
            case R.id.playerButton_survey:
                openUrlInWebview();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks that the camera wrote the file for the stored row before handing its path to the
        // adapter; otherwise a centered toast reports the problem.
        if (requestCode == REQ_CODE_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
            File f = new File(tbApplication.getDirectoryPath(), "itemPostion" + position + ".jpg");
            if (f.exists()) {
                // The path is built by joining getDirectoryPath() and the file name as plain
                // strings, while the existence check above uses the File(parent, child) form.
                challengeListAdapter.setImageFor(position, tbApplication.getDirectoryPath() + "itemPostion" + position + ".jpg");
            } else {
                TBToast.makeCenterToast(tbApplication, getActivity().getString(R.string.problem_in_getting_image), Toast.LENGTH_SHORT).show();
            }

            String selectedImagePath = imageUri.toString();
            Logger.d(TAG, "selectedImagePath: " + selectedImagePath);

        } else if (requestCode == REQ_CODE_CAPTURE_IMAGE && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled capture clears the row's image by passing an empty path.
            challengeListAdapter.setImageFor(position, "");
        } else if (requestCode == REQ_CODE_USERDETAIL_STATUS && resultCode == 1) {
            openUrlInWebview();
        } else if ((requestCode == REQ_CODE_USERDETAIL_STATUS && resultCode == Activity.RESULT_OK) ||
                (requestCode == REQ_CODE_USERDETAIL_STATUS && resultCode == Activity.RESULT_CANCELED)) {
            // nothing to do
        } else if (requestCode == REQ_CODE_HOWTOPLAY_STATUS && resultCode == Activity.RESULT_CANCELED) {
            // Cancelling how-to-play leaves the screen: on a tablet inside HomeScreenController a
            // blank fragment is shown and the slider opened, and on a phone the activity is
            // finished.
            if (tbApplication.isTablet()) {
                if (getActivity() instanceof HomeScreenController) {
                    ((HomeScreenController) getActivity()).showBlankFragmentWithMessage("");
                    ((HomeScreenController) getActivity()).openSlider(true);
                }
            } else {
                getActivity().finish();
            }
        } else if (requestCode == REQ_CODE_HOWTOPLAY_STATUS && resultCode == Activity.RESULT_OK) {
            // Accepting how-to-play starts the first load, which onCreateView skipped while the
            // dialog was pending.
            setUpData(true);
        }

    }


    /**
     * Reads nothing from the position field, so callers must set position first, as
     * pickCameraImage does, or onActivityResult will look for a different file.
     */
    public void pickImage(int position) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(tbApplication.getDirectoryPath());
        // Creates the photo directory if it is missing, so the file below can be created.
        if (!file.exists())
            file.mkdirs();

        File f = new File(tbApplication.getDirectoryPath(), "itemPostion" + position + ".jpg");

        // Deletes the old photo for this row and creates an empty file, so the existence check in
        // onActivityResult reflects the new capture; a failed create is only logged.
        if(f.exists())
            f.delete();

        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for the app, or getUriForFile throws.
        imageUri = FileProvider.getUriForFile(getActivity(),getActivity().getApplicationContext().getPackageName() + ".provider",f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQ_CODE_CAPTURE_IMAGE);

    }


    public void pickCameraImage(int position) {
        // Stored before the permission check so that both the permission callback and the capture
        // result use this row.
        this.position = position;
        // Check if permission has been granted at runtime
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Permission is missing and must be requested.
            requestCameraPermission();

        } else {
            // Camera permission already available
            pickImage(position);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Logger.d(TAG, "CAMERA permission has now been granted. Showing preview.");
                pickImage(position);
            } else {
                Logger.d(TAG, "CAMERA permission was NOT granted.");
                TBToast.makeToast(getActivity(), "CAMERA permission was NOT granted.", Toast.LENGTH_SHORT).show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Keeps the sticky header in place by calling onScrollChanged once after the next layout pass
     * and again on every scroll event.
     */
    public void setUpListScrollListner() {
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                onScrollChanged();
                ViewTreeObserver obs = mListView.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists from API 16; older versions use the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                onScrollChanged();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }


    /**
     * Replaces the left container's content under a fixed tag with a fade animation; args are
     * applied only when not null, and the back stack entry lets Back return here.
     */
    private void showMainFragment(Fragment fragment, boolean isAddToBack, Bundle args) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (args != null)
            fragment.setArguments(args);

        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);

        ft.replace(R.id.left_container, fragment,
                "main_fragmnent");

        if (isAddToBack)
            ft.addToBackStack(null);

        ft.commit();

    }


    /**
     * Builds the player page address as base URL plus player list path plus website id, then shows
     * it in a fragment on tablets and in an activity on phones.
     */
    public void openUrlInWebview() {

        String baseUrl= TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_url()+
                TBConfiguration.getInstence(getActivity()).getPathConfig().getPlayer_list_url();
        String url= baseUrl + tbApplication.getmWebsiteId();

        // Uses TBUtils.isTablet here, while the rest of the class uses tbApplication.isTablet.
        if (TBUtils.isTablet(tbApplication)) {
            Fragment webViewfragment = new PlayerWebViewFragment();
            Bundle data = new Bundle();
            data.putString(Intent.EXTRA_TITLE, getString(R.string.player));
            data.putString("extra_url", url);
            webViewfragment.setArguments(data);
            // Arguments are already set on the fragment, so null is passed and showMainFragment
            // leaves them as they are.
            showMainFragment(webViewfragment, true, null);

        }

        else {
            Intent intent= new Intent(getActivity(), PlayerWebViewActivity.class);
            intent.putExtra("extra_url",url);
            intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.player));
            startActivity(intent);
        }
    }

    /**
     * Returns the file path of a media URI from the DATA column, and falls back to the URI's own
     * path when the query gives no path.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = tbApplication.getContentResolver().query(uri, projection, null, null, null);
        String filePath = null;
        if (cursor != null) {
            try {

                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // If the cursor is empty, getString throws; the catch logs it, leaves filePath
                // null and the fallback below is used.
                cursor.moveToFirst();
                filePath = cursor.getString(column_index);
            } catch(Exception e) {
                e.printStackTrace();
              } finally {
                // The cursor is closed in finally, so it is closed on both success and failure.
                cursor.close();
              }

        }

        if (filePath != null) {
            return filePath;
        }

        // fall back to the uri's own path
        filePath = uri.getPath();
        if (filePath != null) {
            return filePath;
        }

        return null;

    }

    /**
     * Does nothing offline; otherwise runs an answer-status task and, when it completes, reloads
     * answer status in the adapter, redraws the list and recalculates the score.
     */
    public void refreshAnswerStatusIfPossible() {
        if (!TBUtils.isNetworkAvailable(tbApplication)) return;

        SubmitAnswerTask task = new SubmitAnswerTask(getActivity(), true, new ServiceInterface<ChallengeListAdapter.ChallengeAnswerStatus>() {
            @Override
            public void onComplete(
                    ChallengeListAdapter.ChallengeAnswerStatus result) {
                // The adapter may not exist yet because this task is started right after the list
                // load is queued.
                if (challengeListAdapter != null) {
                    challengeListAdapter.setUpAnserStatus();
                    challengeListAdapter.notifyDataSetChanged();
                    challengeListAdapter.calculateAndUpdateScore();
                }
            }
        });
        task.execute();

    }

    @Override
    public boolean checkForUserDetails(UserCheckCallback callback) {
        if (!TBUtils.getGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_USER", false, tbApplication) &&
         TBConfiguration.getInstence(getActivity()).getParentWebsiteId().equalsIgnoreCase("0")) {
            showScoreboardToPlay(true, "parent", callback);
            return false;
        } else if (!TBUtils.getGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_CHILD_USER", false, tbApplication) &&
         !TBConfiguration.getInstence(getActivity()).getParentWebsiteId().equalsIgnoreCase("0")) {
            showScoreboardToPlay(true, "child", callback);
            return false;
        }
        return true;
    }

    /**
     * Applies the same two checks as checkForUserDetails without opening a dialog, so both methods
     * must change together to stay in step.
     */
    public boolean hasUserDetails() {
        if (!TBUtils.getGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_USER", false, tbApplication) &&
         TBConfiguration.getInstence(getActivity()).getParentWebsiteId().equalsIgnoreCase("0")) {
            return false;
        } else if (!TBUtils.getGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_CHILD_USER", false, tbApplication) &&
         !TBConfiguration.getInstence(getActivity()).getParentWebsiteId().equalsIgnoreCase("0")) {
            return false;
        }
        return true;
    }
}

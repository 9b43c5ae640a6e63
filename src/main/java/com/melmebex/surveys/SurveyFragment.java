/*
 * Builds and submits a survey screen for one of three survey kinds (overall, event or speaker),
 * chosen by the EXTRA_SURVEY_TYPE argument. onCreateView inflates the layout, resolves a schedule
 * label prefix and records a click count. The first onStart then wires views and listeners in
 * setUpViews and, in setUpData, fills the questions list and inflates one row per question.
 * Objective answers are written back into the question models by a radio listener, while free-text
 * answers are read from their EditTexts by view id when submit is pressed. onClick gathers the
 * answers into a JSON payload for submitSurvey, which posts it or stores it offline, and
 * postSubmitAction then closes or replaces the screen.
 */
package com.melmebex.surveys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.TBBlankFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.TBServiceInterface;
import com.melmebex.clientChallenge.ChallengeScoreboardDialog;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is SurveyFragment used to display survey questions and answers
 * <p/>
 */
public class SurveyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key whose Serializable value is a SURVEY_TYPE; onCreateView, setUpData and
     * postSubmitAction compare it with the enum constants using == to pick their branch.
     */
    public static String EXTRA_SURVEY_TYPE = "EXTRA_SURVEY_TYPE";
    public static final String EXTRA_EVENT_ID = "EXTRA_EVENT_ID";
    public static final String EXTRA_EVENT_NAME = "EXTRA_EVENT_NAME";
    public static final String EXTRA_EVENT_DATE = "EXTRA_EVENT_DATE";
    public static final String EXTRA_EVENT_TIME = "EXTRA_EVENT_TIME";
    /**
     * Request code passed with setTargetFragment when the challenge scoreboard dialog is opened.
     */
    public static final int REQ_CODE_USERDETAIL_STATUS = 222;
    public static final String EXTRA_SPEAKER_ID = "EXTRA_SPEAKER_ID";
    public static final String IS_FROM_SCHEDULE_CLONE = "is_from_schedule_clone";

    /**
     * Only OVERALL_SURVEY and EVENT_SURVEY are tested explicitly; setUpData treats any other
     * value, SPEAKER_SURVEY included, as a speaker survey read from the "arg_detail" JSON
     * argument.
     */
    public enum SURVEY_TYPE {
        EVENT_SURVEY, SPEAKER_SURVEY, OVERALL_SURVEY
    }

    public View rootView;
    public LinearLayout listLayout, alertLayout;
    public TextView emptyTextView;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayImageOptions;
    /**
     * Only eventTime starts as an empty string; speakerID, eventId, eventName and eventDate start
     * null until setUpData fills them for the chosen survey type, and speakerID and eventId are
     * copied into the submitted payload.
     */
    public String speakerID, eventId, eventName, eventDate, eventTime = "";
    /**
     * Read from IS_FROM_SCHEDULE_CLONE; when true, the event header shows the module label joined
     * to the raw date and hides the time line.
     */
    public boolean fromScheduleClone = false;
    /**
     * Kept index-aligned with the inflated rows: position i matches the RadioGroup with id i or
     * the EditText with id 1000 + i built in setUpData.
     */
    public ArrayList<SurveyQuestionsModel> questions = new ArrayList<>();
    public View rowView, footerView;
    public RadioGroup.OnCheckedChangeListener radioCheckListener;
    public CompoundButton.OnCheckedChangeListener emailCheckListener;
    public CheckBox copyMeCheckBox;
    public EditText emailEditText;
    /**
     * Decides in postSubmitAction whether the whole activity finishes or only this screen is
     * replaced.
     */
    public boolean isTablet = false;
    /**
     * Set by onPause and reset only in onCreateView, so onStart builds the rows once per created
     * view; without it, returning from the background would append a second copy of every row and
     * reload the questions.
     */
    public boolean isPaused = false;
    public String logTag = SurveyFragment.class.getName();
    /**
     * Label key prefix; onCreateView maps EXTRA_SCHEDULE_TYPE values 3, 4, 5 and 6 to a prefix,
     * and any other value keeps this default.
     */
    public String scheduleType = "ScheduleClone";
    /**
     * Labels returned by TBConfiguration for the prefix + "_EventDate" key; setUpData reads them
     * for the schedule-clone date line.
     */
    public JsonObject moduleLabels;

    /**
     * Any list set here before onCreateView is replaced there by a new empty list.
     */
    public void setmItems(ArrayList<SurveyQuestionsModel> questions) {
        this.questions = questions;
    }


    /**
     * String actionType = "parent" / "child"
     */
    public void showChallengeScoreboardDialog(boolean mShowUserDetail, String actionType) {
        // Opens the scoreboard dialog for either the parent or the child website, storing the flag
        // under a key chosen by actionType; any actionType other than "parent" uses the child key.
        // The dialog gets this fragment as its target with REQ_CODE_USERDETAIL_STATUS.
        ChallengeScoreboardDialog mFHConfirmDialog = new ChallengeScoreboardDialog();
        Bundle bundle = new Bundle();
        if (actionType.equals("parent")) {
            bundle.putBoolean("STR_CLIENT_CHALLENGE_DATA_USER", mShowUserDetail);
            bundle.putString("STR_CLIENT_CHALLENGE_EVENT_TYPE", actionType);
        } else {
            bundle.putBoolean("STR_CLIENT_CHALLENGE_DATA_CHILD_USER", mShowUserDetail);
            bundle.putString("STR_CLIENT_CHALLENGE_EVENT_TYPE", actionType);
        }
        mFHConfirmDialog.setArguments(bundle);
        mFHConfirmDialog.setTargetFragment(this, REQ_CODE_USERDETAIL_STATUS);
        mFHConfirmDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "How_To_Play_Dialog_Fragment");
    }


    /**
     * Returns true only when the user-detail flag for the current site kind is already stored; a
     * parent website id of "0" selects the parent flag, and any other id selects the child flag.
     * When the flag is missing it opens the matching dialog and returns false, so the caller does
     * not submit; e.g. parent id "12" with STR_CLIENT_CHALLENGE_DATA_CHILD_USER unset shows the
     * "child" dialog.
     */
    public boolean checkForUserDetails() {
        if (!TBUtils.getGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_USER", Boolean.FALSE, getActivity()) && TBConfiguration.getInstence(getActivity()).getParentWebsiteId().equalsIgnoreCase("0")) {
            showChallengeScoreboardDialog(true, "parent");
            return false;
        }
        if (!TBUtils.getGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_CHILD_USER", Boolean.FALSE, getActivity()) && !TBConfiguration.getInstence(getActivity()).getParentWebsiteId().equalsIgnoreCase("0")) {
            showChallengeScoreboardDialog(true, "child");
            return false;
        }
        return true;
    }

    /**
     * Submits the survey online, or stores it for later when there is no network.
     */
    public final void submitSurvey(JSONObject jsonObject) {
         // postSubmitAction runs only on success, either after the task's onSuccess or after the
         // user confirms the offline-saved dialog; errors leave the form in place so it can be
         // submitted again.
         if (TBUtils.isNetworkAvailable(getActivity())) {


             // Both callbacks capture this progress dialog, so each one dismisses it before
             // showing a toast or dialog.
             final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, "Submitting Survey...");
             progressDialog.show();
        new SubmitSurveyTask(getActivity(), new TBServiceInterface<String>() {
            @Override
            public void onSuccess(String message) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                TBToast.makeCenterToast(getActivity(), message, Toast.LENGTH_SHORT).show();
                postSubmitAction();
            }

            @Override
            public void onError(String error, Boolean isDialogError) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // isDialogError selects a blocking dialog for the error text instead of a short
                // toast.
                if (isDialogError) {
                    TBDialog.show(getActivity(), error);
                } else {
                    TBToast.makeCenterToast(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(jsonObject);
         } else {
             /** Offline Survey Module **/
             SurveyDAOImpl surveyDAO = new SurveyDAOImpl(getActivity());
             // The whole payload is stored as one JSON string; a false return means nothing was
             // saved, and only a toast is shown.
             if (surveyDAO.addOfflineSurvey(jsonObject.toString())) {
                 TBDialog.show(getActivity(), getString(R.string.survey_submit_offline), getActivity().getString(R.string.survey_saved), getString(android.R.string.ok), null,
                         new ISimpleDialogListener() {

                             @Override
                             public void onPositiveButtonClicked(int arg0) {
                                 // The screen closes only after the user acknowledges the
                                 // offline-saved message; the negative button does nothing.
                                 postSubmitAction();

                             }

                             @Override
                             public void onNegativeButtonClicked(int arg0) {


                             }

                         });

             } else {
                 TBToast.makeCenterToast(getActivity(), getString(R.string.survey_error_occure), Toast.LENGTH_SHORT).show();
             }
         }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only the footer's submit button is handled here; setUpData registers this fragment as
        // its click listener.
        if (v.getId() == R.id.btnSubmit) {

            JSONArray jsonArray = new JSONArray();
            // With copy-me ticked an email address is required; emailCheckListener keeps the field
            // disabled and empty while the box is unticked.
            if (copyMeCheckBox.isChecked() && TextUtils.isEmpty(emailEditText.getText().toString())) {
                TBToast.makeToast(getActivity(), "Please Enter Email Address. It should not be empty.", Toast.LENGTH_SHORT).show();
                return;
            }

            // This loop relies on questions staying in the same order as the rows built in
            // setUpData.
            for (int i = 0; i < questions.size(); i++) {
                SurveyQuestionsModel surveyQuestionsModel = questions.get(i);
                Logger.d(logTag, "Question ID: " + surveyQuestionsModel.getSurvey_question_id());
                Logger.d(logTag, "Answers: " + surveyQuestionsModel.getAnswerTitle());

                // Objective answers come from answerTitle, which radioCheckListener fills with the
                // chosen button's text; a question with no choice has no answerTitle and is
                // skipped.
                if ("1".equals(surveyQuestionsModel.getIs_objective())) {
                    if (!TextUtils.isEmpty(surveyQuestionsModel.getAnswerTitle())) {
                        JSONObject childJson = new JSONObject();
                        try {
                            childJson.put("question_id", surveyQuestionsModel.getSurvey_question_id());
                            childJson.put("question_answer", surveyQuestionsModel.getAnswerTitle());
                            jsonArray.put(childJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Free-text rows are found by the id 1000 + i given in setUpData; e.g. the
                    // question at index 3 reads the EditText with id 1003.
                    EditText editText = (EditText) rootView.findViewById(i + 1000);

                    if (!TextUtils.isEmpty(editText.getText())) {
                        JSONObject childJson = new JSONObject();
                        try {
                            Logger.d(logTag, "Answers: " + editText.getText().toString());
                            childJson.put("question_id", surveyQuestionsModel.getSurvey_question_id());
                            //To avoid special characters
                            String survey = editText.getText().toString().replace("\\", "/");
                            // The backslash replacement above runs first, so the backslashes added
                            // before double quotes on the next line survive; e.g. He said "it's"
                            // ends up as He said \"it''s\".
                            survey = survey.replace("'", "''");
                            survey = survey.replace("\"", "\\\"");
                            childJson.put("question_answer", survey);
                            jsonArray.put(childJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // At least one answered question is required; otherwise only a toast is shown and
            // nothing is sent.
            if (jsonArray.length() > 0) {
                // submit Survey
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("email_address", emailEditText.getText().toString());
                    jsonObject.put("speaker_id", speakerID);
                    // The action follows the copy-me box; email_address is sent in both cases but
                    // is empty when the box is unticked.
                    jsonObject.put("action", copyMeCheckBox.isChecked() ? "submit_mail" : "submit");
                    jsonObject.put("event_id", eventId);
                    jsonObject.put("survey_result", jsonArray);
                    jsonObject.put("website_id", ((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
                    // user_id is parsed from the stored id string and sent as an integer, unlike
                    // speaker_id and event_id, which are sent as strings.
                    jsonObject.put("user_id", Integer.parseInt(((TBApplication) getActivity().getApplicationContext()).getUserId_2()));


                    // When the client challenge with survey points is active, submission waits on
                    // checkForUserDetails; if that opens the scoreboard dialog instead, this click
                    // sends nothing.
                    if (TBConfiguration.getInstence(((TBApplication) getActivity().getApplicationContext())).getAppConfig().getClientChallengeWithSurveyPoints() != null && "1".equals(TBConfiguration.getInstence(((TBApplication) getActivity().getApplicationContext())).getAppConfig().getClientChallengeWithSurveyPoints().getIs_active())) {
                              if(checkForUserDetails()){
                                  submitSurvey(jsonObject);
                              }

                        }else{
                        submitSurvey(jsonObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                TBToast.makeToast(getActivity(), "Please Answer at least one Question.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the soft keyboard on any configuration change, such as rotation, using the root
        // view's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_survey, container, false);

        isTablet = TBUtils.isTablet(getActivity());
        // getInt returns 0 when the key is absent; 0 matches no branch and leaves scheduleType at
        // "ScheduleClone".
        int tempScheduleType = getArguments().getInt("EXTRA_SCHEDULE_TYPE");

        if (tempScheduleType == 3) {
            scheduleType = "ScheduleClone";
        } else if (tempScheduleType == 4) {
            scheduleType = "ScheduleSubClone";
        } else if (tempScheduleType == 5) {
            scheduleType = "ScheduleFive";
        } else if (tempScheduleType == 6) {
            scheduleType = "ScheduleSix";
        }

        // The request names the single label key wanted, prefix + "_EventDate" with an empty
        // value; e.g. type 4 asks for "ScheduleSubClone_EventDate".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(scheduleType + "_EventDate", "");

        moduleLabels = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(jsonObject);


        // The list is reset here and then filled in setUpData. That runs only from the first
        // onStart after the view is created, so questions and the inflated rows stay index-aligned.
        questions = new ArrayList<>();
        isPaused = false;

        // Records a click count with id 23 for the overall survey and 24 for every other kind; a
        // SQLException is only printed and does not stop the view from loading.
        if (getArguments().getSerializable(EXTRA_SURVEY_TYPE) == SURVEY_TYPE.OVERALL_SURVEY) {
            try {
                ClickCountDAOImpl clickCountDAOImpl = new ClickCountDAOImpl(getActivity());
                clickCountDAOImpl.insertClickCount(23, 0, "OverAll Survey");

            } catch (SQLException e) {
                e.printStackTrace();
            }

        } else {
            try {
                ClickCountDAOImpl clickCountDAOImpl = new ClickCountDAOImpl(getActivity());
                clickCountDAOImpl.insertClickCount(24, 0, "Schedule Survey");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }



        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // setUpViews must run before setUpData because setUpData uses the layouts and both
        // listeners it creates; a null radioCheckListener would leave objective answers
        // unrecorded.
        if (!isPaused) {
            setUpViews();
            setUpData();
        }
    }

    /**
     * On a phone the hosting activity finishes. On a tablet, HomeActivity replaces the overall
     * survey with a blank fragment showing the submitted text and opens the slider, while other
     * surveys pop the back stack; both paths then hide the keyboard. On a tablet with no arguments
     * nothing happens.
     */
    public void postSubmitAction() {
        if (!isTablet) {
            getActivity().finish();
        } else {
            Bundle args = getArguments();
            // The context is captured before the back stack is popped because
            // popBackStackImmediate removes this fragment at once, after which getActivity may no
            // longer return the activity.
            Context context = getActivity();
            if (args != null) {
                if ((SURVEY_TYPE) args.getSerializable(EXTRA_SURVEY_TYPE) == SURVEY_TYPE.OVERALL_SURVEY) {
                    if (getActivity() instanceof HomeActivity) {
                        Fragment fragment = new TBBlankFragment();
                        Bundle args1 = new Bundle();
                        args1.putString("sample_text", getString(R.string.survey_submit));
                        fragment.setArguments(args1);
                        ((HomeActivity) getActivity()).showMainFragment(fragment);

                        ((HomeActivity) getActivity()).openSlider(true);
                        getActivity();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
                    }
                } else {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
                getActivity();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Fills the header views and the questions list for the survey type, then inflates one row per
     * question into alertLayout and appends the footer last. It must run once per created view,
     * after setUpViews.
     */
    public final void setUpData() {
        SurveyDAOImpl surveyDAO = new SurveyDAOImpl(getActivity());
        if (getArguments().getSerializable(EXTRA_SURVEY_TYPE) == SURVEY_TYPE.OVERALL_SURVEY) {
            RelativeLayout imageLayout = (RelativeLayout) rootView.findViewById(R.id.imageDisplay);
            imageLayout.setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.txt_cmpny_name_date)).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.txt_designation_time)).setVisibility(View.GONE);
            // The configured opening paragraph is shown in the header only when it is not empty;
            // an empty one hides the header list.
            if (TextUtils.isEmpty(TBConfiguration.getInstence(getActivity()).getAppConfig().getSurveyOpeningParagraph().getValue())) {
                listLayout.setVisibility(View.GONE);
            } else {
                listLayout.setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.txt_name)).setText(TBConfiguration.getInstence(getActivity()).getAppConfig().getSurveyOpeningParagraph().getValue());
            }
            questions.addAll(surveyDAO.getOverAllSurveyQuestions(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId()));
        } else if (getArguments().getSerializable(EXTRA_SURVEY_TYPE) == SURVEY_TYPE.EVENT_SURVEY) {
            if (getArguments().containsKey(EXTRA_EVENT_ID)) {
                // The event id arrives as an int and is kept as a string for both the question
                // lookup and the payload; if EXTRA_EVENT_ID is missing, eventId stays null.
                eventId = Integer.toString(getArguments().getInt(EXTRA_EVENT_ID));
                eventName = getArguments().getString(EXTRA_EVENT_NAME);
                eventDate = getArguments().getString(EXTRA_EVENT_DATE);
                eventTime = getArguments().getString(EXTRA_EVENT_TIME);
                fromScheduleClone = getArguments().getBoolean(IS_FROM_SCHEDULE_CLONE);
                ((TextView) rootView.findViewById(R.id.txt_name)).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.txt_cmpny_name_date)).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.txt_designation_time)).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.txt_name)).setText(Uri.decode(eventName));
                // A normal event shows the formatted date and the time; a schedule clone joins the
                // configured label and the raw date with no separator and hides the time line.
                if (!fromScheduleClone) {
                    ((TextView) rootView.findViewById(R.id.txt_designation_time)).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.txt_cmpny_name_date)).setText(Uri.decode(TBDateUtils.formateDate(eventDate)));
                    ((TextView) rootView.findViewById(R.id.txt_designation_time)).setText(Uri.decode(eventTime));
                } else {
                    if (eventDate == null) {
                        rootView.findViewById(R.id.txt_cmpny_name_date).setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.txt_cmpny_name_date).setVisibility(View.VISIBLE);
                    }

                    String scheduleDate = moduleLabels.get(scheduleType + "_EventDate").getAsString();

                    ((TextView) rootView.findViewById(R.id.txt_cmpny_name_date)).setText(Uri.decode(scheduleDate + eventDate));
                    ((TextView) rootView.findViewById(R.id.txt_designation_time)).setVisibility(View.GONE);
                }
                RelativeLayout imageLayout = (RelativeLayout) rootView.findViewById(R.id.imageDisplay);
                imageLayout.setVisibility(View.GONE);
            }
            // Event surveys carry no speaker, so "0" is sent as speaker_id.
            speakerID = "0";
            questions.addAll(surveyDAO.getQuestionsList(eventId));
        } else {
            Gson gson = new Gson();
            // The speaker is parsed from the "arg_detail" JSON argument; if it parses to null, no
            // questions are loaded and the empty text is shown.
            SpeakerModel speakerModel = gson.fromJson(getArguments().getString("arg_detail"),
                    SpeakerModel.class);

            if (speakerModel != null) {
                if (String.valueOf(speakerModel.getSpeakerId()) != null) {
                    speakerID = String.valueOf(speakerModel.getSpeakerId());
                    RelativeLayout imageLayout = (RelativeLayout) rootView.findViewById(R.id.imageDisplay);
                    imageLayout.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.txt_name)).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.txt_cmpny_name_date)).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.txt_designation_time)).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.txt_name)).setText(Html.fromHtml(Uri
                            .decode(speakerModel.getSpeakerLastName() + ", " + speakerModel.getSpeakerName())));
                    ((TextView) rootView.findViewById(R.id.txt_cmpny_name_date))
                            .setText(Html.fromHtml(Uri.decode(speakerModel.getSpeakerComapnyName())));
                    ((TextView) rootView.findViewById(R.id.txt_designation_time))
                            .setText(Html.fromHtml(Uri.decode(speakerModel.getSpeakerTitle())));
                    imageLoader = ImageLoader.getInstance();
                    // The no_img placeholder covers loading, an empty URL and failed loads, and
                    // images are cached in memory and on disk.
                    displayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.no_img)
                            .showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).cacheInMemory(true)
                            .cacheOnDisc(true).build();
                    ImageView speaker_img = (ImageView) rootView.findViewById(R.id.profile_image);

                    imageLoader.displayImage(speakerModel.getSpeakerImageURL(), speaker_img,
                            displayImageOptions);

                }
                // Bundle.getInt yields 0 when EXTRA_EVENT_ID is absent, so eventId becomes "0" in
                // that case.
                eventId = Integer.toString(getArguments().getInt(EXTRA_EVENT_ID));
                questions.addAll(surveyDAO.getSpeakerQuestions(speakerID));
            }
        }

        if (!questions.isEmpty()) {
            for (int i = 0; i < questions.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.row_survey_questions, null);
                TextView txtQuestion = (TextView) rowView.findViewById(R.id.txtSurveyQuestion);
                RadioGroup radioGroup = (RadioGroup) rowView.findViewById(R.id.que_radio_group);
                EditText questionEditText = (EditText) rowView.findViewById(R.id.editAns);
                SurveyQuestionsModel questionsModel = questions.get(i);
                txtQuestion.setText(questionsModel.getQuestionName());

                // Objective questions (isObjective "1") get a RadioGroup whose id is the question
                // index i, which radioCheckListener uses to find the model; any other value gets a
                // free-text EditText.
                if ("1".equals(questionsModel.getIs_objective())) {
                    questionEditText.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.VISIBLE);
                    radioGroup.setId(i);
                    // Old buttons are removed before one RadioButton per answer is added.
                    radioGroup.removeAllViews();
                    radioGroup.setOnCheckedChangeListener(radioCheckListener);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT);
                    for (int j = 0; j < questionsModel.getAnswersModel().size(); j++) {
                        SurveyAnswersModel answersModel = questionsModel.getAnswersModel().get(j);
                        RadioButton rdbtn = new RadioButton(getActivity());
                        rdbtn.setTag(questionsModel.getSurvey_question_id());
                        // Button ids are i * 100 + j + 1, so the first answer of question 2 gets
                        // id 201; the tag holds the question id.
                        rdbtn.setId(i * 100 + j + 1);
                        rdbtn.setText(answersModel.getQuestionAnswer());
                        rdbtn.setTextColor(getActivity().getResources().getColor(R.color.schedule_detail_black));
                        rdbtn.setButtonDrawable(R.drawable.custom_radiobutton_selector);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                           rdbtn.setPadding(15, 15, 15, 15);
                           }
                        radioGroup.addView(rdbtn, params);
                    }
                } else {
                    questionEditText.setVisibility(View.VISIBLE);
                    questionEditText.setHint(R.string.enterText);
                    questionEditText.setHintTextColor(getActivity().getResources().getColor(R.color.hint_color));
                    questionEditText.setTag(questionsModel.getSurvey_question_id());
                    // Id 1000 + i lets onClick find this field again; e.g. index 0 gets 1000.
                    questionEditText.setId(1000 + i);
                    questionEditText.setText("");

                }
                alertLayout.addView(rowView);
            }

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The footer with the copy-me box, email field and submit button is added once, after
            // all rows; the email field starts disabled until the box is ticked.
            footerView = inflater.inflate(R.layout.fragment_survey_footer, null);
            copyMeCheckBox = (CheckBox) footerView.findViewById(R.id.chkbCopyMe);
            emailEditText = (EditText) footerView.findViewById(R.id.emailText);
            emailEditText.setEnabled(false);
            copyMeCheckBox.setOnCheckedChangeListener(emailCheckListener);
            Button button = (Button) footerView.findViewById(R.id.btnSubmit);
            button.setOnClickListener(this);

            alertLayout.addView(footerView);

        } else {
            // With no questions the list is hidden and the empty text is shown, and no footer or
            // submit button is created.
            listLayout.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }

    }

    public final void setUpViews() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.list_item);
        emptyTextView = (TextView) rootView.findViewById(R.id.emptyText);
        alertLayout = (LinearLayout) rootView.findViewById(R.id.llytAlert);
        // Maps the changed group back to its question through the group id, which is the list
        // index, and stores the checked button's label text, not its id, as the answer.
        radioCheckListener = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SurveyQuestionsModel surveyQuestionsModel = questions.get(group.getId());
                Logger.d(logTag, "Checked Id: " + checkedId);
                Logger.d(logTag, "Position: " + group.getId());
                Logger.d(logTag, "Checked radio button ID: " + group.getCheckedRadioButtonId());
                surveyQuestionsModel.setAnswerTitle(((RadioButton) group.findViewById(checkedId)).getText().toString());
                Logger.d(logTag, "Checked radio button: " + ((RadioButton) group.findViewById(checkedId)).getText());
            }
        };

        // Ticking enables the email field; unticking disables and clears it, so a plain submit
        // carries no leftover address.
        emailCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    emailEditText.setEnabled(true);
                } else {
                    emailEditText.setEnabled(false);
                    emailEditText.setText("");
                }
            }
        };
    }
}

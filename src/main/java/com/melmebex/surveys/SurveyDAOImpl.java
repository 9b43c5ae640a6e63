/*
 * Question queries share one path: getQuestions takes a where clause with a single ? and one
 * argument, and the three public readers differ only in the clause and the value they bind.
 * hasSurvey counts rows with the same SESSION_QUESTIONS clause, so its answer agrees with
 * getQuestionsList. Each method opens the database itself and closes it in finally, so calls need
 * no set-up order; errors are logged, and the caller then gets an empty or partial list, false or
 * nothing. The offline queue uses the separate rel database through relOpen and relClose.
 */
package com.melmebex.surveys;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the survey questions of tb_survey_questions with their answer choices from
 * tb_survey_answers: the overall event survey (is_overall_survey 1), the questions about a session
 * and those about a speaker (is_speaker_survey 1). A session or speaker question is asked
 * everywhere when is_general is "1", otherwise only where tb_survey_session_relation or
 * tb_survey_speaker_relation names it. Surveys answered offline wait in tb_offline_surveys of the
 * rel database until SubmitSurveyTask sends them.
 */
public class SurveyDAOImpl extends BaseDAOImpl<SurveyQuestionsModel> {

    /**
     * Bound to an event id. ifnull turns a NULL flag into 0, so rows whose is_overall_survey or
     * is_speaker_survey is NULL still count as session questions.
     */
    public static final String SESSION_QUESTIONS = "is_active=1 and ifnull(is_overall_survey, 0)=0 and ifnull(is_speaker_survey, 0)=0"
            + " and (is_general='1' or survey_question_id in (select survey_question_id from tb_survey_session_relation where event_id=?))";
    /**
     * Bound to a speaker id. is_speaker_survey must be exactly 1, so a NULL flag leaves a row out
     * here, while SESSION_QUESTIONS takes it in.
     */
    public static final String SPEAKER_QUESTIONS = "is_active=1 and ifnull(is_overall_survey, 0)=0 and is_speaker_survey=1"
            + " and (is_general='1' or survey_question_id in (select survey_question_id from tb_survey_speaker_relation where speaker_id=?))";

    public SurveyDAOImpl(Context context) {
        super(context);
    }

    public ArrayList<SurveyQuestionsModel> getOverAllSurveyQuestions(String websiteId) {
        // Overall questions are filtered by website only, with no is_general or relation check.
        return getQuestions("is_active=1 and is_overall_survey=1 and website_id=?", websiteId);
    }

    public ArrayList<SurveyQuestionsModel> getQuestionsList(String eventId) {
        return getQuestions(SESSION_QUESTIONS, eventId);
    }

    public ArrayList<SurveyQuestionsModel> getSpeakerQuestions(String speakerId) {
        return getQuestions(SPEAKER_QUESTIONS, speakerId);
    }

    /**
     * True when the session has questions of its own survey.
     */
    public boolean hasSurvey(String eventId) {
        Cursor cursor = null;
        boolean hasSurvey = false;
        try {
            open();
            cursor = mDatabase.rawQuery("select count(*) from tb_survey_questions where " + SESSION_QUESTIONS, new String[]{eventId});
            // A database error leaves false, so it reads the same as a session without questions.
            hasSurvey = cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return hasSurvey;
    }

    /**
     * where is concatenated into the SQL and must hold exactly one ?, because one argument is
     * bound. Rows come ordered by order_index, with survey_question_id breaking ties. After an
     * exception the questions read so far are returned, and the last one may have only some of its
     * answers.
     */
    public final ArrayList<SurveyQuestionsModel> getQuestions(String where, String arg) {
        ArrayList<SurveyQuestionsModel> questions = new ArrayList<SurveyQuestionsModel>();
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.rawQuery("select * from tb_survey_questions where " + where
                    + " order by order_index, survey_question_id;", new String[]{arg});
            while (cursor.moveToNext()) {
                SurveyQuestionsModel question = new SurveyQuestionsModel();
                question.setSurvey_question_id(cursor.getInt(cursor.getColumnIndex("survey_question_id")));
                question.setQuestionName(cursor.getString(cursor.getColumnIndex("question_name")));
                question.setIs_objective(cursor.getString(cursor.getColumnIndex("is_objective")));
                question.setIs_general(cursor.getString(cursor.getColumnIndex("is_general")));
                question.setWebsiteId(cursor.getInt(cursor.getColumnIndex("website_id")));
                question.setOrder_index(cursor.getInt(cursor.getColumnIndex("order_index")));
                question.setIs_overall_survey(cursor.getInt(cursor.getColumnIndex("is_overall_survey")));
                question.setIs_active(cursor.getInt(cursor.getColumnIndex("is_active")));
                // Every question gets a non-null list, even one with no answer rows, so callers
                // can iterate or add without a null check.
                question.setAnswersModel(new ArrayList<SurveyAnswersModel>());
                questions.add(question);
            }
            // The first cursor is closed here because the loop below reuses the variable; the
            // finally block only sees the last cursor assigned.
            cursor.close();
            // One extra query per question: three questions mean four queries on the one open
            // database.
            for (SurveyQuestionsModel question : questions) {
                // Only active answers are loaded, ordered like the questions, so an inactive
                // choice never reaches the form.
                cursor = mDatabase.rawQuery("select survey_answer_id, question_answer from tb_survey_answers where is_active=1 and survey_question_id=?"
                        + " order by order_index, survey_answer_id;", new String[]{String.valueOf(question.getSurvey_question_id())});
                while (cursor.moveToNext()) {
                    SurveyAnswersModel answer = new SurveyAnswersModel();
                    answer.setSurvey_answer_id(cursor.getInt(0));
                    answer.setSurvey_question_id(question.getSurvey_question_id());
                    answer.setQuestionAnswer(cursor.getString(1));
                    question.getAnswersModel().add(answer);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return questions;
    }

    /**
     * Queues the survey JSON (SurveyFragment's submission) for the next sync.
     */
    public boolean addOfflineSurvey(String surveyJson) {
        boolean added = false;
        try {
            relOpen();
            ContentValues values = new ContentValues();
            values.put("survey_json", surveyJson);
            // insert returns -1 on failure, which becomes false; an exception also leaves false.
            added = mRelDatabase.insert("tb_offline_surveys", null, values) != -1;
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        } finally {
            relClose();
        }
        return added;
    }

    /**
     * The queued surveys in the order they were saved, by their row id.
     */
    public LinkedHashMap<Integer, String> getOfflineSurveys() {
        // A LinkedHashMap keeps the ascending id order of the query, so
        // SubmitSurveyTask.submitSurveys sends the oldest survey first.
        LinkedHashMap<Integer, String> surveys = new LinkedHashMap<Integer, String>();
        Cursor cursor = null;
        try {
            relOpen();
            cursor = mRelDatabase.rawQuery("select offline_survey_id, survey_json from tb_offline_surveys order by offline_survey_id;", null);
            while (cursor.moveToNext()) {
                surveys.put(cursor.getInt(0), cursor.getString(1));
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            relClose();
        }
        return surveys;
    }

    public void deleteOfflineSurvey(int offlineSurveyId) {
        try {
            relOpen();
            // An id that is no longer in the table deletes nothing and raises no error.
            mRelDatabase.delete("tb_offline_surveys", "offline_survey_id=?", new String[]{String.valueOf(offlineSurveyId)});
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        } finally {
            relClose();
        }
    }
}

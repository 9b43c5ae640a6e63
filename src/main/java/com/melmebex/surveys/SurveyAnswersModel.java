/*
 * Data holder that SurveyDAOImpl.getQuestions fills: the answer id from the query, the question id
 * from its parent question and the text from question_answer. Only the text has a getter.
 */
package com.melmebex.surveys;

/**
 * One answer choice of an objective survey question, from tb_survey_answers.
 */
public class SurveyAnswersModel {

    public Integer surveyAnswerId;
    public Integer surveyQuestionId;
    public String questionAnswer;

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setSurvey_answer_id(Integer surveyAnswerId) {
        this.surveyAnswerId = surveyAnswerId;
    }

    public void setSurvey_question_id(Integer surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }
}

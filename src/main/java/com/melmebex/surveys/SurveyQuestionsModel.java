/*
 * Holds one survey question for the survey screen: its objective flag, its answer choices and the
 * answer the user picked. It has plain fields with getters and setters. The fragment reads
 * isObjective and answersModel to build rows and writes answerTitle when a radio answer is chosen.
 */
package com.melmebex.surveys;

import java.sql.Timestamp;
import java.util.ArrayList;

public class SurveyQuestionsModel {

    public Integer surveyQuestionId;
    public String questionName;
    /**
     * A string flag; the survey screen treats only "1" as a multiple-choice question and anything
     * else, null included, as free text.
     */
    public String isObjective;
    public String isGeneral;
    public Integer websiteId;
    public int orderIndex;
    public int isOverallSurvey;
    public int isActive;
    /**
     * Choices shown as radio buttons in list order; the screen reads them only for objective
     * questions.
     */
    public ArrayList<SurveyAnswersModel> answersModel;
    public Timestamp createdDate;
    public Timestamp updatedDate;
    /**
     * Holds the text of the selected choice and stays null until the user picks one, so that
     * question counts as unanswered.
     */
    public String answerTitle;
    
    public Integer getSurvey_question_id() {
        return surveyQuestionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getIs_objective() {
        return isObjective;
    }

    public String getIs_general() {
        return isGeneral;
    }

    public Integer getWebsiteId() {
        return websiteId;
    }

    public int getOrder_index() {
        return orderIndex;
    }

    public int getIs_overall_survey() {
        return isOverallSurvey;
    }

    public int getIs_active() {
        return isActive;
    }

    public Timestamp getCreatedDate() {
        return createdDate;
    }

    public Timestamp getUpdatedDate() {
        return updatedDate;
    }

    public ArrayList<SurveyAnswersModel> getAnswersModel() {
        return answersModel;
    }

    public void setSurvey_question_id(Integer surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setIs_objective(String isObjective) {
        this.isObjective = isObjective;
    }

    public void setIs_general(String isGeneral) {
        this.isGeneral = isGeneral;
    }

    public void setWebsiteId(Integer websiteId) {
        this.websiteId = websiteId;
    }

    public void setOrder_index(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setIs_overall_survey(int isOverallSurvey) {
        this.isOverallSurvey = isOverallSurvey;
    }

    public void setIs_active(int isActive) {
        this.isActive = isActive;
    }

    public void setCreatedDate(Timestamp createdDate) {
        this.createdDate = createdDate;
    }

    public void setUpdatedDate(Timestamp updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setAnswersModel(ArrayList<SurveyAnswersModel> answersModel) {
        this.answersModel = answersModel;
    }

    public String getAnswerTitle() {
		return answerTitle;
	}

	public void setAnswerTitle(String answerTitle) {
		this.answerTitle = answerTitle;
	}
    
    
}

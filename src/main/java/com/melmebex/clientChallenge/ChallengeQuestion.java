/*
 * Holds one challenge question as read through Gson, together with two client-side fields: the
 * path of a photo picked for it and whether its row is expanded. ChallengeListAdapter reads the
 * type to choose the row's input controls and toggles the expanded flag to show or hide them.
 */
package com.melmebex.clientChallenge;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ChallengeQuestion {
	/**
	 * The names must match the text given to setChallengeType(String) exactly, because
	 * Enum.valueOf is case-sensitive.
	 */
	public enum ChallengeType {
		Question, Photo, Text,  Stamp
	}

	@Expose
	public int questionId;
	@Expose
	public ChallengeType challengeType;
	@Expose
	public String questionName;

	@Expose
	public int isActive;
	/**
	 * Points added to the score once this question is in the stored right-answer list.
	 */
	@Expose
	public int weightage;
	@Expose
	public String tips;
	@Expose
	public String booth;
	@Expose
	public String sponsorLogo;
	@Expose
	public String sponserText;
	/**
	 * The options shown as radio buttons; they are read only for the Question type.
	 */
	@Expose
	public ArrayList<ChallengeAnswer> answers;

	@Expose
	public String imageUri;

	@Expose
	public boolean isExpanded;

	/**
	 * Gson calls a no-argument constructor when one exists, so a question starts collapsed unless
	 * its JSON says otherwise.
	 */
	public ChallengeQuestion() {
		isExpanded = false;
	}

	public ArrayList<ChallengeAnswer> getAnswers() {
		return answers;
	}

	public String getBooth() {
		return booth;
	}

	public ChallengeType getChallengeType() {
		return challengeType;
	}

	public String getImageUri() {
		return imageUri;
	}

	public int getIsActive() {
		return isActive;
	}

	public int getQuestionId() {
		return questionId;
	}

	public String getQuestionName() {
		return questionName;
	}

	public String getSponserText() {
		return sponserText;
	}

	public String getSponsorLogo() {
		return sponsorLogo;
	}
	public String getTips() {
		return tips;
	}

	public int getWeightage() {
		return weightage;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setAnswers(ArrayList<ChallengeAnswer> answers) {
		this.answers = answers;
	}

	public void setBooth(String booth) {
		this.booth = booth;
	}

	public void setChallengeType(ChallengeType challengeType) {
		this.challengeType = challengeType;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public void setSponserText(String sponserText) {
		this.sponserText = sponserText;
	}

	public void setSponsorLogo(String sponsorLogo) {
		this.sponsorLogo = sponsorLogo;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setWeightage(int weightage) {
		this.weightage = weightage;
	}

	/**
	 * Null or empty text falls back to Question; otherwise the name is converted directly, so
	 * "Photo" gives Photo and an unknown name throws IllegalArgumentException.
	 */
	public void setChallengeType(String challengeType) {
		if (!TextUtils.isEmpty(challengeType))
			this.challengeType = ChallengeType.valueOf(challengeType);
		else
			this.challengeType = ChallengeType.Question;
	}

}

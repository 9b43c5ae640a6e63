package com.melmebex.clientChallenge;

import com.google.gson.annotations.Expose;

/**
 * One choice of a Question type challenge item; the list adapter shows it as a radio button and
 * sends its answerId.
 */
public class ChallengeAnswer {
	@Expose
	public int answerId;
	@Expose
	public String questionAnswer;

	public int getAnswerId() {
		return answerId;
	}

	public String getQuestionAnswer() {
		return questionAnswer;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public void setQuestionAnswer(String questionAnswer) {
		this.questionAnswer = questionAnswer;
	}
}

/*
 * Holds a question id and its weightage, with equality and hash code keyed on the question id
 * alone, so hashed collections and list lookups find an entry by id whatever its weightage.
 */
package com.melmebex.clientChallenge;

public class ChallengeResultModel {
	public int question_id;
	public int weightage;

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return super.equals(o);
		if (o instanceof ChallengeResultModel == false)
			return super.equals(o);
		// Matching ids decide equality; any other case falls back to Object's identity check, so
		// weightage never counts.
		if (question_id == ((ChallengeResultModel) o).question_id)
			return true;
		return super.equals(o);
	}

	public int getQuestion_id() {
		return question_id;
	}

	public int getWeightage() {
		return weightage;
	}

	@Override
	public int hashCode() {
		return question_id;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

	public void setWeightage(int weightage) {
		this.weightage = weightage;
	}

	public ChallengeResultModel(int question_id) {
		super();
		this.question_id = question_id;
	}

	public ChallengeResultModel() {
		super();
	}

}

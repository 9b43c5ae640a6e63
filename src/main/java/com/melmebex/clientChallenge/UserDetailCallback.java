package com.melmebex.clientChallenge;

/**
 * Told by ChallengeScoreboardDialog when it closes.
 */
public interface UserDetailCallback {

	void onComplete();
}

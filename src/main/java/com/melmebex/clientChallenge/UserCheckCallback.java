package com.melmebex.clientChallenge;

/**
 * Resumes an action that waited for the player details.
 */
public interface UserCheckCallback {

	void onComplete();
}

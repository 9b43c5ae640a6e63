package com.melmebex.clientChallenge;

/**
 * Lets the challenge list adapter ask its host whether the player details are stored before an
 * answer is sent.
 */
public interface ChallengeAdapterListInterface {

	/**
	 * Returns true when the details exist; otherwise asks for them and returns false, running the
	 * callback (when not null) once they are stored.
	 */
	boolean checkForUserDetails(UserCheckCallback callback);
}

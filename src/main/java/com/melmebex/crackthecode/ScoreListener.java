package com.melmebex.crackthecode;

/**
 * Implemented by the fragment that hosts the crack-the-code list; the adapter reports the running
 * score and, once the pass score is reached, asks for the submit state to be shown.
 */
public interface ScoreListener {
	public void updateScore(int score);

	public void showSubmitScore(boolean show);
}

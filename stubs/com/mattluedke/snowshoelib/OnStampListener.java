/*
 * Stand-in for com.mattluedke.snowshoelib.OnStampListener (SnowShoe stamp library, not served).
 */
package com.mattluedke.snowshoelib;

public interface OnStampListener {

    void onStampRequestMade();

    void onStampResult(StampResult result);
}

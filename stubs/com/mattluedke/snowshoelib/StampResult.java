/*
 * Stand-in for com.mattluedke.snowshoelib.StampResult (SnowShoe stamp library, not served): the
 * recognised stamp, or null and an error.
 */
package com.mattluedke.snowshoelib;

public class StampResult {

    public static class StampError {
        public String message;

        public StampError(String message) {
            this.message = message;
        }
    }

    public SnowShoeStamp stamp;
    public StampError error;

    public StampResult(SnowShoeStamp stamp, StampError error) {
        this.stamp = stamp;
        this.error = error;
    }
}

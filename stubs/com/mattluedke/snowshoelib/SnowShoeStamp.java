/*
 * Stand-in for com.mattluedke.snowshoelib.SnowShoeStamp (SnowShoe stamp library, not served):
 * a recognised stamp, known by its serial.
 */
package com.mattluedke.snowshoelib;

public class SnowShoeStamp {

    public String serial;

    public SnowShoeStamp(String serial) {
        this.serial = serial;
    }
}

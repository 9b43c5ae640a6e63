/*
 * Plain holder of five logo file names, one per artwork size, each with a public field plus
 * matching getter and setter. Nothing is validated, and any size not set stays null.
 */
package com.melmebex.multievent;

/**
 * File names of one event's logo in each artwork size, as the passcode event list sends them in
 * "event_logo"; kept per website id until the chosen event's logo is downloaded.
 */
public class EventLogoForPasscode {

    /**
     * Each name ends in width x height in pixels; for example, 1600x180 is a banner 1600 wide and
     * 180 tall.
     */
    public String devicetype_android_1600x180;
    public String devicetype_android_2560x180;
    public String devicetype_android_800x200;
    public String devicetype_android_1080x270;
    public String devicetype_android_1440x357;

    public String getDevicetype_android_1600x180() {
        return devicetype_android_1600x180;
    }

    public void setDevicetype_android_1600x180(String devicetype_android_1600x180) {
        this.devicetype_android_1600x180 = devicetype_android_1600x180;
    }

    public String getDevicetype_android_2560x180() {
        return devicetype_android_2560x180;
    }

    public void setDevicetype_android_2560x180(String devicetype_android_2560x180) {
        this.devicetype_android_2560x180 = devicetype_android_2560x180;
    }

    public String getDevicetype_android_800x200() {
        return devicetype_android_800x200;
    }

    public void setDevicetype_android_800x200(String devicetype_android_800x200) {
        this.devicetype_android_800x200 = devicetype_android_800x200;
    }

    public String getDevicetype_android_1080x270() {
        return devicetype_android_1080x270;
    }

    public void setDevicetype_android_1080x270(String devicetype_android_1080x270) {
        this.devicetype_android_1080x270 = devicetype_android_1080x270;
    }

    public String getDevicetype_android_1440x357() {
        return devicetype_android_1440x357;
    }

    public void setDevicetype_android_1440x357(String devicetype_android_1440x357) {
        this.devicetype_android_1440x357 = devicetype_android_1440x357;
    }
}

package com.melmebex.utility;

/**
 * One booth hit area of a floor plan, in bitmap pixels: x, y, w and h are numeric strings.
 */
public class FloopplanPin {

    public String x, y, w, h, boothName, roomName;

    public FloopplanPin(String x, String y, String w, String h, String boothName, String roomName) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.boothName = boothName;
        this.roomName = roomName;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getW() {
        return w;
    }

    public String getH() {
        return h;
    }

    public String getBoothName() {
        return boothName;
    }

    public String getRoomName() {
        return roomName;
    }
}

/*
 * Stand-in for com.google.android.gms.maps.model.LatLng (play-services-maps): a position in
 * degrees.
 */
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

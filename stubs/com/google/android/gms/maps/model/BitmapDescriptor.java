/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps): a marker's
 * icon, here the drawable resource it comes from.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

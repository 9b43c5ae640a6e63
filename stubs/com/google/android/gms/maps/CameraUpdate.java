/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps): a camera move, made
 * by CameraUpdateFactory. A null target keeps the camera's position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

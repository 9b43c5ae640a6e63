/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions (play-services-maps): what a marker
 * is made of, set in a chain.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    public LatLng position;
    public String title, snippet;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}

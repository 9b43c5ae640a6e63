/*
 * Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps): a marker on the map,
 * made by GoogleMap.addMarker from its options.
 */
package com.google.android.gms.maps.model;

public class Marker {

    public final LatLng position;
    public final String title, snippet;
    public final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * The stand-in map shows every marker's info window already.
     */
    public void showInfoWindow() {
    }
}

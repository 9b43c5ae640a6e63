/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps): told by
 * SupportMapFragment.getMapAsync when its map is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps, whose map draws only
 * through a phone's Google Play services app). It keeps the markers the code adds and the camera
 * it moves to, and shows each marker plainly on the map fragment's view: its icon beside the info
 * window the code's InfoWindowAdapter makes, or its title. Tapping a shown marker is a tap on its
 * info window.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    public final ViewGroup view;
    public final ArrayList<Marker> markers = new ArrayList<>();
    public LatLng cameraTarget;
    public float cameraZoom;
    public OnInfoWindowClickListener onInfoWindowClickListener;
    public InfoWindowAdapter infoWindowAdapter;

    public GoogleMap(ViewGroup view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public void clear() {
        markers.clear();
        show();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        cameraZoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        show();
    }

    /**
     * Puts one row per marker on the view, in the order they were added.
     */
    public void show() {
        view.removeAllViews();
        for (final Marker marker : markers) {
            LinearLayout row = new LinearLayout(view.getContext());
            if (marker.icon != null) {
                ImageView icon = new ImageView(view.getContext());
                icon.setImageResource(marker.icon.resourceId);
                row.addView(icon);
            }
            View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
            if (window == null && infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window == null) {
                TextView title = new TextView(view.getContext());
                title.setText(marker.getTitle());
                window = title;
            }
            row.addView(window);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onInfoWindowClickListener != null) {
                        onInfoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
            view.addView(row);
        }
    }
}

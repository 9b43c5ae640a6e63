/*
 * Shows top-spot places, or one requested location, as markers on a Google map held in a child map
 * fragment. onCreateView inflates the layout and calls initMap, which asks the child map fragment
 * for its map asynchronously. onMapReady then stores the map, applies any location passed in the
 * arguments, and draws the list given earlier through setDestinationContent. Each place marker
 * carries its list index as its snippet, and the info window adapter and click listener use that
 * index to find the place in places.
 */
package com.melmebex.topspot;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.common.ui.RetrieveLatLng;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;

import java.util.ArrayList;

public class TopSpotMapFragment extends Fragment implements
        OnMapReadyCallback {

    /**
     * Set from the host activity in onAttach and cleared in onDetach; a clicked info window hands
     * the detail screen to it.
     */
    public OnFragmentInteractionListener listener;

    /**
     * The list stored by setDestinationContent, drawn once the map becomes ready.
     */
    public ArrayList<DestinationContentModel> destinationContent;

    /**
     * This instance's root view; onCreateView detaches it from its old parent before inflating
     * again, and showProgressIndicator finds the spinner in it.
     */
    public View rootView;

    public final String logTag = TopSpotMapFragment.class.getName();

    /**
     * The list most recently drawn by displayPlaces; marker snippets are indices into it.
     */
    public ArrayList<DestinationContentModel> places;
    /**
     * Null until onMapReady and again after onDestroyView or onDetach, so the drawing methods
     * check it first.
     */
    public GoogleMap mMap;

    /**
     * Static accessors that the anonymous listener classes below use to reach this instance's log
     * tag, places and listener.
     */
    public static String getLogTag(TopSpotMapFragment topSpotMapFragment) {
        return topSpotMapFragment.logTag;
    }

    public static ArrayList getPlaces(TopSpotMapFragment topSpotMapFragment) {
        return topSpotMapFragment.places;
    }

    public static OnFragmentInteractionListener getListener(TopSpotMapFragment topSpotMapFragment) {
        return topSpotMapFragment.listener;
    }

    /**
     * Clears the content of map
     */
    public void clearMap() {
        if (mMap != null) {
            mMap.clear();
        }
    }

    /**
     * Needs mMap to be set, and is only called from onMapReady. An empty argument bundle is
     * treated like no bundle. With extra_lat and extra_lng, one marker titled with extra_address
     * goes there; with only extra_address, the address is first resolved to a position in the
     * background. Without arguments, the click and info window handlers for the place list are
     * installed instead.
     */
    public final void showMarkersFromArguments() {
        if (getArguments() != null && getArguments().size() > 0) {
            if (getArguments().containsKey("extra_lat") &&
                    getArguments().containsKey("extra_lng")) {
                LatLng latLng = new LatLng(getArguments().getDouble("extra_lat"), getArguments().getDouble("extra_lng"));
                mMap.addMarker(new MarkerOptions().position(latLng).title(getArguments().getString("extra_address")));
                // Zoom in the Google Map
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                // Jumps straight to zoom 15, then animates to zoom 17 over 200 ms.
                mMap.animateCamera(CameraUpdateFactory.zoomTo(17), 200, null);

            } else if (getArguments().containsKey("extra_address")) {
                // The spinner is shown once the address is known to be non-empty; onComplete hides
                // it again.
                final String address = getArguments().getString("extra_address");
                if (!TextUtils.isEmpty(address)) {
                    showProgressIndicator(true);
                    // RetrieveLatLng delivers its result to onComplete; a null result is reported
                    // with a dialog instead of a marker.
                    RetrieveLatLng latLng = new RetrieveLatLng(getActivity(), new ServiceInterface<LatLng>() {
                        @Override
                        public void onComplete(LatLng result) {
                            if (mMap == null || getActivity() == null) {
                                return;
                            }
                            showProgressIndicator(false);
                            if (result != null) {
                                mMap.addMarker(new MarkerOptions().position(result).title(address));
                                // Zoom in the Google Map
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(result, 15));
                                mMap.animateCamera(CameraUpdateFactory.zoomTo(17), 200, null);
                            } else {
                                TBDialog.show(getActivity(), "Address Not Found");
                            }
                        }
                    });
                    latLng.execute(address);
                }
            }
        } else {

            // Only reached when the fragment has no arguments, so a single-location map gets none
            // of these handlers.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker arg0) {
                    Logger.d(getLogTag(TopSpotMapFragment.this), "Cliecked Item" + arg0.getSnippet());
                    // The snippet is the index set in displayPlaces, so the third marker carries
                    // "2" and maps to places.get(2). The model is passed through the static
                    // TopSpotDetailFragment.topSpotModel, which is set before the listener
                    // receives the new container.
                    DestinationContentModel item = (DestinationContentModel) getPlaces(TopSpotMapFragment.this).get(Integer.parseInt(arg0.getSnippet()));
                    if (item != null) {
                        TopSpotDetailFragment.topSpotModel = item;
                        getListener(TopSpotMapFragment.this).onFragmentInteraction(new TopSpotDetailContainer());
                    } else {
                        TBToast.makeToast(getActivity(), getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                // Returning null keeps the map's default window frame, which is then filled by
                // getInfoContents.
                @Override
                public View getInfoWindow(Marker marker) {
                    Logger.d(getLogTag(TopSpotMapFragment.this), "getInfoWindow called");
                    return null;
                }

                @Override
                public View getInfoContents(Marker arg0) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View v = inflater.inflate(R.layout.info_window_layout, null);

                    TextView tvTitle = (TextView) v.findViewById(R.id.title_place);
                    tvTitle.setText(arg0.getTitle());

                    // Same index lookup as the click handler. The second line joins address1 and
                    // the neighbourhood with " / ", giving for example "12 High St / Old Town"; if
                    // only one is present it appears alone, and if neither is, the line is empty.
                    DestinationContentModel item = (DestinationContentModel) getPlaces(TopSpotMapFragment.this).get(Integer.parseInt(arg0.getSnippet()));
                    StringBuffer buffer = new StringBuffer();
                    if (!TextUtils.isEmpty(item.getAddress1()))
                        buffer.append(item.getAddress1());
                    if (!TextUtils.isEmpty(item.getNeighbourhood_name2())) {
                        if (TextUtils.isEmpty(buffer))
                            buffer.append(item.getNeighbourhood_name2());
                        else
                            buffer.append(" / " + item.getNeighbourhood_name2());
                    }

                    TextView tvSnipet = (TextView) v.findViewById(R.id.text_snipet);
                    tvSnipet.setText(buffer.toString());

                    return v;
                }
            });
        }
    }

    /**
     * Replaces everything on the map with one marker per entry and keeps the list in places. When
     * the map is not ready yet it only logs. The spinner is hidden in both cases.
     */
    public void displayPlaces(ArrayList<DestinationContentModel> contentList) {
        if (mMap != null) {
            mMap.clear();
            places = contentList;

            for (int i = 0; i < contentList.size(); i++) {
                DestinationContentModel model = contentList.get(i);
                Logger.d(logTag, "Lat: " + model.getLatitude() + " " + model.getLongitude());
                LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());

                MarkerOptions marker2 = new MarkerOptions().position(latLng).title(model.getSight_name());
                // The list index lets the handlers find the model again from the marker.
                marker2.snippet(String.valueOf(i));

                // set marker image as per TopSpotType
                if (model.getTopSpotType() == TopSpotDAOImpl.TopSpotType.EAT) {
                    marker2.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_green_pin));
                } else {
                    marker2.icon(BitmapDescriptorFactory.fromResource(R.drawable.visit_pin));
                }

                // Only the first entry moves the camera (zoom 15, then animated to 14) and opens
                // its info window, so the map starts centred on the first place.
                if (i == 0) {
                    // Zoom in the Google Map
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(14), 200, null);
                    mMap.addMarker(marker2).showInfoWindow();
                } else {
                    mMap.addMarker(marker2);
                }
            }
        } else {
            Logger.d(logTag, "Map null");
        }

        showProgressIndicator(false);
    }

    /**
     * Requests the map only once, and getMapAsync later calls onMapReady. Nothing happens when a
     * map is already held or when the child map fragment is not found.
     */
    public final void initMap() {
        if (mMap == null) {
            SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.top_spot_map));
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
        }

    }

    public TopSpotMapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; if it does not, attaching
     * fails with a ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    /**
     * Inflates the root view; an InflateException on re-inflation is
     * ignored and the existing view is reused.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a view this instance created earlier is first
        // removed from its old container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.top_spot_map, container, false);

        } catch (InflateException e) {
        }
        // Must follow inflation, because the map fragment it looks up comes from the inflated
        // layout.
        initMap();
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the map reference makes the next onCreateView request a new map through
        // initMap.
        mMap = null;
    }

    /**
     * Releases the map and the host listener so neither is held after the fragment leaves its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mMap != null) {

            mMap.clear();
            mMap = null;
        }
        listener = null;
    }

    // Google Map Display
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Arguments are applied first; displayPlaces clears the map, so when both are set the list
        // replaces the argument marker.
        mMap = googleMap;
        if (mMap != null) {
            // When arguments are given, show only the marker at the position
            // (Title, Lat, Lng) provided
            showMarkersFromArguments();

            if (destinationContent != null && destinationContent.size() > 0)
                displayPlaces(destinationContent);

        } else {
            // Reached when the map callback delivers null.
            TBToast.makeToast(getActivity(),
                    getActivity().getString(R.string.error_while_loading_maps), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the content to be displayed on the map.
     */
    public void setDestinationContent(ArrayList<DestinationContentModel> destinationContentModels) {
        // Only stores the list, which onMapReady draws later; a list set after the map is ready
        // has to go through displayPlaces.
        destinationContent = destinationContentModels;

    }

    /**
     * Works on this instance's root view, so the view must already exist. True shows the spinner;
     * false hides it and removes it from the layout with GONE.
     */
    public void showProgressIndicator(boolean flag) {
        if (flag) {
            rootView.findViewById(R.id.map_progress).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.map_progress).setVisibility(View.GONE);
        }
    }
}

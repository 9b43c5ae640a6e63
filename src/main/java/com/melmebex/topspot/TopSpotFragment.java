/*
 * Hosts the top-spot browser, with a list child and a map child in a ViewFlipper. It loads
 * destinations for the current category and search text through a background task, optionally
 * filters them by distance from a chosen location, and pushes the results to whichever children
 * exist. Children are found by the tags "listtag" and "maptag". The list child is always added in
 * setUpViews. The map child is added only the first time the map view is chosen and removed again
 * in onDestroyView. At most one load runs at a time, because each new load cancels a running one.
 */
package com.melmebex.topspot;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewFlipper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;

import java.util.ArrayList;
import java.util.Collections;

public class TopSpotFragment extends BaseFragment {
    public static final String EXTRA_TOP_SPOT_TYPE = "topSpotViewType";
    public static final String EXTRA_VIEW_TYPE = "viewType";

    public static enum ViewType {
        List, Map
    }

    public View rootView;
    public ViewFlipper viewFlipper;
    /**
     * Category passed to the query; setUpViews replaces it from the arguments when they are
     * present.
     */
    public TopSpotDAOImpl.TopSpotType topSpotType = TopSpotDAOImpl.TopSpotType.EAT;
    public ViewType viewType = ViewType.List;
    /**
     * A radius of 0, or a null currentLatLng, turns off distance filtering in loadData.
     */
    public int radius;
    public LatLng currentLatLng;
    public Context hostContext;
    public GetServiceImpl<DestinationContentModel> loadTask; //new loading task cancels running
    public String searchString;

    /**
     * Reloads only when the category actually changes, so repeated taps on the same category do
     * not restart the query.
     */
    public void changeTopSpotType(TopSpotDAOImpl.TopSpotType type) {
        if (topSpotType == type)
            return;
        topSpotType = type;

        loadData();
    }

    /**
     * Both branches advance the flipper with showNext, so the early return for an unchanged type
     * is what keeps the flipper from stepping past the wanted child.
     */
    public void changeViewType(ViewType viewType) {
        if (this.viewType == viewType)
            return;

        this.viewType = viewType;
        if (viewType == ViewType.List) {
            viewFlipper.showNext();
        } else {
            // The first switch to the map creates the map child and reloads, so the new child
            // receives data. Later switches just flip back to the map that already exists.
            if (getChildFragmentManager().findFragmentByTag("maptag") == null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.top_spot_map_container,
                                new TopSpotMapFragment(), "maptag").commit();
                loadData();
            }
            // child fragmentmaptag created
            // may be loading

            viewFlipper.showNext();
        }
    }

    /**
     * Saves the query as the search text, reloads with it, and hides the soft keyboard.
     */
    public void filterData(String query) {
        setSearchString(query);
        loadData();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    public final void loadData() {
        // Only a RUNNING task is cancelled here; onDestroyView also cancels a PENDING one.
        if (loadTask != null
                && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        showProgressIndicator();
        DestinationContentModel dest = new DestinationContentModel();
        dest.setTopSpotType(topSpotType);
        dest.setSight_name(searchString);


        int userId = 0;
        // If getUserId_2 returns text that is not an integer, or null, parseInt throws, the error
        // is logged, and the query runs with user id 0.
        try {
            userId = Integer.parseInt(((TBApplication) hostContext
                    .getApplicationContext()).getUserId_2());
        } catch (NumberFormatException e) {
            Logger.e("listtag", "Not integer: " + e.getMessage());

        }
        dest.setUserId(userId);
        TopSpotDAOImpl topSpotDao = new TopSpotDAOImpl(hostContext);
        loadTask = new GetServiceImpl<DestinationContentModel>(hostContext,
                new ServiceInterface<ArrayList<DestinationContentModel>>() {

                    @Override
                    public void onComplete(
                            ArrayList<DestinationContentModel> result) {

                        // filter by distance when a radius and location are set
                        if (radius != 0 && currentLatLng != null
                                && result != null) {
                            ArrayList<DestinationContentModel> filteredList = new ArrayList<DestinationContentModel>();
                            for (DestinationContentModel content : result) {
                                float[] distance = new float[1];
                                Location.distanceBetween(
                                        currentLatLng.latitude,
                                        currentLatLng.longitude,
                                        content.getLatitude(),
                                        content.getLongitude(), distance);

                                float distanceInMeter = distance[0];
                                // 1 meter= 0.0006213712 miles
                                float distanceInMile = (distanceInMeter * 0.0006213712f);
                                Logger.d("distance",
                                        Float.toString(distanceInMile));
                                if (distanceInMile <= radius) {
                                    filteredList.add(content);
                                    content.setDistance(distanceInMile);
                                }

                            }
                            Collections.sort(filteredList);
                            loadNewItems(filteredList);
                        } else {
                            // Without filtering, the raw result, which may be null, goes straight
                            // to the children.
                            loadNewItems(result);
                        }

                    }
                }, topSpotDao, dest);
        loadTask.execute();
    }

    /**
     * Updates each child that currently exists. A null or empty list clears that child and shows a
     * "data not available" message or toast instead.
     */
    public void loadNewItems(ArrayList<DestinationContentModel> models) {

        TopSpotListFragment listFragment = (TopSpotListFragment) getChildFragmentManager()
                .findFragmentByTag("listtag");
        if (listFragment != null) {
            if (models == null || models.isEmpty()) {
                listFragment.clearListFragment();
                listFragment.showProgressOrMessage(false,
                        getString(R.string.data_not_available));

            } else
                listFragment.changeListItem(models);
        }
        TopSpotMapFragment mapFragment = (TopSpotMapFragment) getChildFragmentManager()
                .findFragmentByTag("maptag");
        if (mapFragment != null)
            if (models == null || models.isEmpty()) {
                mapFragment.clearMap();
                mapFragment.showProgressIndicator(false);
                TBToast.makeToast(hostContext,
                        getString(R.string.data_not_available),
                        Toast.LENGTH_SHORT).show();
            } else {
                // While the map object is still unset, the models are also stored with
                // setDestinationContent before displayPlaces is called.
                if (mapFragment.mMap == null) {
                    mapFragment.setDestinationContent(models);
                }
                mapFragment.displayPlaces(models);
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_top_spot, container,
                false);
        hostContext = getActivity();
        setUpViews();
        return rootView;
    }

    /**
     * The list child is committed before the arguments are applied. If the arguments ask for the
     * map view, changeViewType then adds the map child and starts a first load.
     */
    public final void setUpViews() {
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.top_spot_filper);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.top_spot_list_container,
                        new TopSpotListFragment(), "listtag").commit();
        if (getArguments() != null) {
            topSpotType = (TopSpotDAOImpl.TopSpotType) getArguments().getSerializable(
                    EXTRA_TOP_SPOT_TYPE);
            changeViewType((ViewType) getArguments().getSerializable(
                    EXTRA_VIEW_TYPE));
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads here, after hostContext and the children are set up. Any load already started by
        // changeViewType is cancelled if it is still running.
        loadData();
    }

    /**
     * Shows the loading state only on the child that matches the current view type.
     */
    public final void showProgressIndicator() {
        if (viewType == ViewType.List) {
            TopSpotListFragment listFragment = (TopSpotListFragment) getChildFragmentManager()
                    .findFragmentByTag("listtag");
            if (listFragment != null) {
                listFragment.showProgressOrMessage(true, null);
            }
        } else {
            TopSpotMapFragment mapFragment = (TopSpotMapFragment) getChildFragmentManager()
                    .findFragmentByTag("maptag");
            if (mapFragment != null)
                mapFragment.showProgressIndicator(true);

        }
    }

    /**
     * Sets both filter inputs and reloads; setCurrLatLng and setRadius change the inputs without
     * reloading.
     */
    public void setLatLngAndLoad(int radius, LatLng currentLonLat) {
        this.radius = radius;
        this.currentLatLng = currentLonLat;
        loadData();
    }

    public void setCurrLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void resetSelection() {
        TopSpotListFragment listFragment = (TopSpotListFragment) getChildFragmentManager()
                .findFragmentByTag("listtag");
        if (listFragment != null) {
            listFragment.resetSelection();
        }
    }

    public void notifyDataChanged() {
        TopSpotListFragment listFragment = (TopSpotListFragment) getChildFragmentManager()
                .findFragmentByTag("listtag");
        if (listFragment != null) {
            listFragment.notifyDataChanged();
        }
    }

    public final void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling a pending or running task here stops a load from updating children after the
        // view is gone.
        if (loadTask != null
                && (loadTask.getStatus() == AsyncTask.Status.RUNNING || loadTask
                .getStatus() == AsyncTask.Status.PENDING)) {
            loadTask.cancel(true);
            Logger.d("maptag", "onDestroy..");
        }

        try {
            // The map child is removed so the next onCreateView starts without it, and a later
            // switch to the map creates a new one.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(
                    "maptag");
            if (fragment != null) {
                FragmentTransaction trans = getChildFragmentManager()
                        .beginTransaction();
                trans.remove(fragment);
                trans.commit();
                Logger.d("maptag", "Remove map fragmentmaptag");
            }
        } catch (Exception e) {
            Logger.e(TopSpotFragment.class.getName(), e.getMessage());
        }
        // A recreated view starts on the list child.
        viewType = ViewType.List;
    }
}

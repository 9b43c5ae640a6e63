/*
 * Shows venues in a child VenuesListFragment and loads them with GetServiceImpl over VenuesDAOImpl
 * for the current search term. onCreateView creates the DAO and commits the child list, and
 * onActivityCreated then runs the first load. loadData cancels any load still running, builds a
 * query model from the trimmed search term and the app's website id, and passes the result to the
 * list. The host activity sets the term with setSearchString before each reload.
 */
package com.melmebex.venues;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentTransaction;

import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * This fragment will show the list of venues data
 */

public class VenuesFragment extends ListBaseFragment implements View.OnClickListener {

    public View mRootView;
    public VenuesListFragment listFragment;

    /*List fragment tag*/
    public String LIST = "list";

    /**
     * Holds the most recent load so the next loadData call can cancel it before starting another.
     */
    public GetServiceImpl<VenuesModel> mLoadVenues;

    /**
     * Set in onAttach; attaching fails if the activity does not implement
     * OnFragmentInteractionListener.
     */
    public OnFragmentInteractionListener mListener;

    public VenuesDAOImpl mVenuesDAO;

    public String searchString = "";
    public EditText searchView;

    @Override
    public void notifyDataSetChanged() {
        // Forwards to the child list, and does nothing before setUpViews has created it.
        if (listFragment != null)
            listFragment.notifyDataChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroy() {
        if (mLoadVenues != null)
            mLoadVenues.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity, so a host that cannot be cast fails at
            // attach time.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_search:
                cancelSearch();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_venues, container, false);
        mVenuesDAO = new VenuesDAOImpl(getActivity());
        setUpViews();
        return mRootView;
    }

    /**
     * Uses the child fragment manager so the list lives inside this fragment's list_container
     * under the tag "list".
     */
    private void setUpViews() {
        listFragment = new VenuesListFragment();
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.list_container, listFragment, LIST);
        t.commit();
    }

    /**
     * The trimmed term is stored back into searchString; for example "  spa " becomes "spa". A
     * blank term is sent as an empty name.
     */
    public void loadData() {
        if (mLoadVenues != null)
            mLoadVenues.cancel(true);
        VenuesModel venuesModel = new VenuesModel();
        searchString = searchString.trim();
        if (!TextUtils.isEmpty(searchString)) {
            venuesModel.setHotelName(searchString);
        } else {
            venuesModel.setHotelName("");
        }
        venuesModel.setWebsiteId(((TBApplication) getActivity().getApplicationContext()).getmWebsiteId());
        mLoadVenues = new GetServiceImpl<>(getActivity(), new ServiceInterface<ArrayList<VenuesModel>>() {
            @Override
            public void onComplete(ArrayList<VenuesModel> result) {
                // A non-null result, even an empty one, replaces the list items; null clears the
                // list and shows a message.
                if (result != null) {
                    listFragment.changeListItem(result);
                } else {
                    if (listFragment != null) {
                        listFragment.clearListFragment();
                        listFragment.showProgressOrMessage(false, getActivity().getString(R.string.survey_not_available));
                    }
                }
            }
        }, mVenuesDAO, venuesModel);
        mLoadVenues.execute();
    }

    @Override
    public void resetSelection() {
        if (listFragment != null)
            listFragment.resetSelection();
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    /**
     * Reached only from the cancel_search click. It clears the term and the text box, reloads the
     * full list, drops focus and hides the keyboard, and on tablets also hides the cancel button
     * and shows the banner ads again.
     */
    private void cancelSearch() {
        setSearchString("");
        searchView.setText(searchString);
        loadData();
        searchView.clearFocus();
        if (TBUtils.isTablet(getActivity()))
            mRootView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
        // Show banner ads
        if (getActivity().findViewById(R.id.banner_ads_container) != null)
            getActivity().findViewById(R.id.banner_ads_container).setVisibility(View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }
}

/*
 * Hosts one child fragment in the top_spot_view_container area under the tag "container_fragment":
 * a TopSpotFragment for EAT and VISIT, or a WeatherFragment for WEATHER. Search, filter, view-type
 * and selection changes are forwarded to that child. onCreateView loads a default location and
 * radius, and setUpViews then installs the first TopSpotFragment and wires the buttons (plus the
 * search field on tablets). The filter dialog reports back through onFilterDone, which stores the
 * chosen location in preferences. It also sets the preference that stops setUpViews from opening
 * the dialog on later creations.
 */
package com.melmebex.topspot;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.topspot.TopSpotDAOImpl.TopSpotType;
import com.melmebex.topspot.TopSpotFragment.ViewType;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;

public class TopSpotContainerFragment extends ListBaseFragment implements View.OnClickListener, TopSpotFilterDialog.FilterDialogDone {

    public OnFragmentInteractionListener listener;
    public View containerView;
    /**
     * Starts as EAT, so a first tap on the eat button returns early in setTopSpotType and does not
     * rebuild the child installed by setUpViews.
     */
    public TopSpotType topSpotType = TopSpotType.EAT;
    public Context context;
    /**
     * Loaded in onCreateView and replaced in onFilterDone; it is handed to a new TopSpotFragment
     * only when radius is non-zero as well.
     */
    public LatLng defaultLatLng;
    public int radius;
    public EditText searchEditText;
    public ViewType viewType = ViewType.List;
    public boolean isTablet;
    public boolean popupShown = false;

    /**
     * Static accessor used by the anonymous focus listener in setUpViews to reach containerView.
     */
    public static View getContainerView(TopSpotContainerFragment fragment) {
        return fragment.containerView;
    }

    public static EditText getSearchEditText(TopSpotContainerFragment fragment) {
        return fragment.searchEditText;
    }

    /**
     * Tells the listener first, then swaps the child. Going from WEATHER back to EAT finds a
     * WeatherFragment under the tag, so a fresh TopSpotFragment is built. Going from EAT to VISIT
     * reuses the existing child through changeTopSpotType.
     */
    public final void showSelectedContent() {
        if (listener != null) {
            listener.onFragmentInteraction(null);
        }
        if (topSpotType == TopSpotType.WEATHER) {
            enableComponent(false);
            Fragment topSpotFragment = new WeatherFragment();
            replaceChildFragment(topSpotFragment);
        } else if (topSpotType == TopSpotType.EAT || topSpotType == TopSpotType.VISIT) {
            enableComponent(true);
            Fragment fragment = getChildFragmentManager().findFragmentByTag("container_fragment");
            if (fragment != null && fragment instanceof TopSpotFragment) {
                ((TopSpotFragment)fragment).changeTopSpotType(topSpotType);
            } else {
                Fragment topSpotFragment = new TopSpotFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("viewType", viewType);
                bundle.putSerializable("topSpotViewType", topSpotType);
                topSpotFragment.setArguments(bundle);

                // With a radius of 0 or no location, the new child gets neither value.
                if (radius != 0 && defaultLatLng != null) {
                    ((TopSpotFragment)topSpotFragment).setCurrLatLng(defaultLatLng);
                    ((TopSpotFragment)topSpotFragment).setRadius(radius);
                }
                replaceChildFragment(topSpotFragment);
            }
        }
    }

    /**
     * Uses searchEditText directly, and setUpViews assigns it only on tablets. It hides the cancel
     * button on tablets, shows the banner area again if the host has one, and dismisses the
     * keyboard.
     */
    public final void cancelSearch() {
        searchEditText.clearFocus();
        if (TBUtils.isTablet(getActivity())) {
            containerView.findViewById(R.id.cancel_search).setVisibility(View.INVISIBLE);
        }
        if (getActivity().findViewById(R.id.banner_ads_container) != null) {
            getActivity().findViewById(R.id.banner_ads_container).setVisibility(View.VISIBLE);
        }
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Reselecting the current type returns before showSelectedContent, so the child is not
     * replaced. Otherwise exactly one of the three checkable buttons ends up checked.
     */
    public final void setTopSpotType(TopSpotType type) {
        if (type == topSpotType) {
            return;
        } else {
            topSpotType = type;
            boolean isSelected;
            isSelected = type == TopSpotType.EAT;
            ((CheckedTextView)containerView.findViewById(R.id.btn_eat)).setChecked(isSelected);
            isSelected = type == TopSpotType.VISIT;
            ((CheckedTextView)containerView.findViewById(R.id.btn_visit)).setChecked(isSelected);
            isSelected = type == TopSpotType.WEATHER;
            ((CheckedTextView)containerView.findViewById(R.id.btn_weather)).setChecked(isSelected);
        }
        showSelectedContent();
    }
    
    /**
     * The list button's label always names the other mode, for example "Map" while in List.
     * onClick relies on this label to decide which mode to switch to. Passing the current type
     * returns before the child is told.
     */
    public final void setViewType(ViewType type) {
        if (type == viewType) {
            return;
        } else {
            viewType = type;
            if (viewType == ViewType.List) {
                ((CheckedTextView)containerView.findViewById(R.id.btn_type_list)).setText("Map");
            }
            if (viewType == ViewType.Map) {
                ((CheckedTextView)containerView.findViewById(R.id.btn_type_list)).setText("List");
            }
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag("container_fragment");
        if (fragment != null && fragment instanceof TopSpotFragment) {
            ((TopSpotFragment)fragment).changeViewType(viewType);
        }
    }

    /**
     * Called with false for WEATHER and true for EAT/VISIT. On tablets the controls live in this
     * layout; on phones the host handles search, and only when it is a TopSpotActivity.
     */
    public final void enableComponent(boolean flag) {
        containerView.findViewById(R.id.btn_type_list).setEnabled(flag);
        if (TBUtils.isTablet(getActivity())) {
            containerView.findViewById(R.id.edit_search_text).setEnabled(flag);
            containerView.findViewById(R.id.btn_topspot_filter).setEnabled(flag);
            containerView.findViewById(R.id.type_container).setEnabled(flag);
            if (!flag) {
                // When disabling, an empty query goes through filterData and the search text is
                // emptied, so the field is blank when EAT or VISIT is chosen again.
                filterData("");
                if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText())) {
                    searchEditText.setText("");
                }
            }
        } else {
            if (getActivity() instanceof TopSpotActivity) {
                ((TopSpotActivity)getActivity()).enableSearch(flag);
            }
        }
    }

    public final void replaceChildFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        // Every lookup in this class finds the child by this tag. commit() only schedules the
        // transaction, so a lookup right after this call may not see the new child yet.
        transaction.replace(R.id.top_spot_view_container, fragment, "container_fragment");
        transaction.commit();
    }

    /**
     * Trims the query, so "  cafe " becomes "cafe". Only a TopSpotFragment child receives it;
     * under WEATHER the query goes nowhere except the tablet listener call.
     */
    public void filterData(String query) {
        query = query.trim();
        if (isTablet) {
            if (listener != null) {
                listener.onFragmentInteraction(null);
            }
        }
        if (topSpotType == TopSpotType.EAT || topSpotType == TopSpotType.VISIT) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("container_fragment");
            if (fragment != null && fragment instanceof TopSpotFragment) {
                ((TopSpotFragment)fragment).filterData(query);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("container_fragment");
        if (fragment != null && fragment instanceof TopSpotFragment) {
            ((TopSpotFragment)fragment).notifyDataChanged();
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; otherwise attaching fails
     * with a message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_eat:
                setTopSpotType(TopSpotType.EAT);
                break;
            case R.id.btn_topspot_filter:
                showFilterPopup();
                break;
            case R.id.btn_type_list:
                // A label of "Map" means the list is currently shown, so the tap switches to Map;
                // any other label switches back to List.
                if (((CheckedTextView)containerView.findViewById(R.id.btn_type_list)).getText().equals("Map")) {
                    setViewType(ViewType.Map);
                } else {
                    setViewType(ViewType.List);
                }
                break;
            case R.id.btn_visit:
                setTopSpotType(TopSpotType.VISIT);
                break;
            case R.id.btn_weather:
                try {
                    // The click is recorded before switching; an SQLException is only printed and
                    // does not stop the switch to WEATHER.
                    new ClickCountDAOImpl(getActivity()).insertClickCount(174,0,"TopSpots Weather");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                setTopSpotType(TopSpotType.WEATHER);
                break;
            case R.id.cancel_search:
                // Clears the forwarded filter and the text before cancelSearch drops focus and
                // hides the keyboard.
                filterData("");
                if (searchEditText != null) {
                    searchEditText.setText("");
                }
                cancelSearch();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and isTablet must be set before setUpViews, which reads both.
        containerView = inflater.inflate(R.layout.fragment_top_spot_container, container, false);
        context = getActivity();
        isTablet = TBUtils.isTablet(context);

        // DEFAULT_LAT and DEFAULT_LNG are written together in onFilterDone, so when the latitude
        // string is present the longitude is parsed alongside it. Otherwise the configured default
        // location is used.
        if (!TextUtils.isEmpty(TBUtils.getPreferences("DEFAULT_LAT", "", context))) {
            defaultLatLng = new LatLng(Double.parseDouble(TBUtils.getPreferences("DEFAULT_LAT", "", context)),
                    Double.parseDouble(TBUtils.getPreferences("DEFAULT_LNG", "", context)));
        } else {
            defaultLatLng = TBConfiguration.getInstence(context).getDefaultLatLng();
        }
        // The radius always comes from configuration, because onFilterDone stores only the
        // location in preferences, so a filtered radius lasts only while this fragment lives.
        radius = TBConfiguration.getInstence(context).getRadius();
        setUpViews();
        return containerView;
    }

    @Override
    public void onFilterDone(int radius, LatLng latlng) {
        // The result is kept only for EAT/VISIT, with a TopSpotFragment child and a non-null
        // location. In any other case it is dropped, and the popup preference stays unset.
        if (topSpotType == TopSpotType.EAT || topSpotType == TopSpotType.VISIT) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("container_fragment");
            if (fragment != null && fragment instanceof TopSpotFragment && latlng != null) {
                this.radius = radius;
                defaultLatLng = latlng;
                ((TopSpotFragment)fragment).setLatLngAndLoad(radius, latlng);
                // Setting KEY_TOPSPOT_POPUP here is what stops setUpViews from opening the dialog
                // automatically next time.
                TBUtils.addPreferences("KEY_TOPSPOT_POPUP", true, getActivity());
                TBUtils.addPreferences("DEFAULT_LAT", String.valueOf(defaultLatLng.latitude), getActivity());
                TBUtils.addPreferences("DEFAULT_LNG", String.valueOf(defaultLatLng.longitude), getActivity());
            }
        }
    }
    
    @Override
    public void resetSelection() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("container_fragment");
        if (fragment != null && fragment instanceof TopSpotFragment) {
            ((TopSpotFragment)fragment).resetSelection();
        }
    }

    public final void setUpViews() {
        // Built without an arguments bundle, unlike the child made in showSelectedContent.
        Fragment topSpotFragment = new TopSpotFragment();

        if (radius != 0 && defaultLatLng != null) {
            ((TopSpotFragment)topSpotFragment).setCurrLatLng(defaultLatLng);
            ((TopSpotFragment)topSpotFragment).setRadius(radius);
        }
        replaceChildFragment(topSpotFragment);
        containerView.findViewById(R.id.btn_eat).setOnClickListener(this);
        containerView.findViewById(R.id.btn_visit).setOnClickListener(this);
        containerView.findViewById(R.id.btn_weather).setOnClickListener(this);
        containerView.findViewById(R.id.btn_type_list).setOnClickListener(this);
        // The filter button, search field and cancel button are wired only on tablets.
        if (isTablet) {
            containerView.findViewById(R.id.btn_topspot_filter).setOnClickListener(this);
            searchEditText = containerView.findViewById(R.id.edit_search_text);
            containerView.findViewById(R.id.cancel_search).setOnClickListener(this);
            if (searchEditText != null) {
                searchEditText.setHint(R.string.search);
                searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean focused) {
                        if (focused) {
                            // Focusing the search field reveals the cancel button; cancelSearch
                            // hides it again.
                            TopSpotContainerFragment.getContainerView(TopSpotContainerFragment.this).findViewById(R.id.cancel_search).setVisibility(View.VISIBLE);
                        }
                    }
                });
                searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textview, int actionid, KeyEvent keyevent) {
                        // Any editor action, not only a search key, applies the trimmed text and
                        // hides the keyboard. Returning true consumes the action.
                        filterData(searchEditText.getText().toString().trim());
                        InputMethodManager inputmanager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        return true;
                    }
                });
                containerView.findViewById(R.id.cancel_search).setOnClickListener(this);
            }
        }
        // Show the filter dialog automatically only until a filter has been applied once
        popupShown = TBUtils.getPreferences("KEY_TOPSPOT_POPUP", Boolean.FALSE, context);
        if(!popupShown){
            showFilterPopup();
            // Only the in-memory flag changes here; the stored flag is written in onFilterDone
            // once a filter is applied.
            popupShown = true;
        }
    }
    
    public void showFilterPopup() {
        TopSpotFilterDialog fragment = new TopSpotFilterDialog();
        // Registers this fragment as the callback, so the dialog's result arrives in onFilterDone.
        fragment.setFilterDialogDone(this);
        fragment.show(getChildFragmentManager(), "filter_dialog");
    }
}

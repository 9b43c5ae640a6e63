/*
 * Shows the user's city places either as a list or on a map inside a view flipper, and feeds both
 * views from one background load. setUpViews creates the list child fragment and wires the toggle
 * buttons. onActivityCreated takes the hosting activity as navigation and edit listener, then
 * applies the current view type, which starts a load. setData runs a GetMyCityPlacesTask whose
 * result goes through loadNewItems to whichever of the list and map children exist, and that
 * result decides whether editing is offered. Edit state is pushed down to the list through isEdit
 * and reported up to the phone activity through showEdit; entering edit mode always forces the
 * list view.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.topspot.TopSpotMapFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMyCityListContainerFragment extends MyShowBaseFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener, MyShowEditListener, MyShowAddListener {

    public View mRootView;
    public Context mContext;
    /**
     * Taken from the hosting activity in onActivityCreated; it stays null if the activity does not
     * implement the interface, so every use is null-checked.
     */
    public MyShowFragmentTransitionListener myShowFragmentTransitionListener;

    public ViewFlipper mViewFlipper;

    public CheckedTextView mapViewBtn, listViewBtn;

    /**
     * The child list fragment, which receives edit-mode changes pushed down from this container.
     */
    public MyShowEditListener editListener;

    /**
     * Set to the hosting activity on phones only, so it can show or hide its own edit control; it
     * stays null on tablets, where btn_edit is used instead.
     */
    public MyShowEditListener editListenerActivity;

    public MyShowMyCityListFragment myListFragment;

    /**
     * The latest place load; setData cancels it if it is still running before starting a new one.
     */
    public GetMyCityPlacesTask mLoadDataTask;

    /**
     * Looked up only on tablets and null on phones, which is why every use is null-checked.
     */
    public Button btn_edit;

    /**
     * Edit mode as flipped by toggleEdit; showEdit(false) forces it back to false.
     */
    public boolean isEdit = false;

    public static final String EXTRA_VIEW_TYPE = "viewType";

    public static final String EXTRA_TOP_SPOT_TYPE = "topSpotViewType";

    public enum ViewType {
        List, Map
    }

    /**
     * Starts as List, and this is the type applied in onActivityCreated.
     */
    public ViewType currViewType = ViewType.List;

    /**
     * Tags used to find the child fragments again through the fragment manager; every lookup
     * depends on them matching the tags passed to replace.
     */
    public final String TAG_LIST = "listtagmycity";
    public final String TAG_MAP = "maptag";
    public final String TAG = MyShowMyCityListContainerFragment.class.getName();

    public boolean isTablet;

    public MyShowMyCityListContainerFragment() {

    }

    private void setUpViews() {
        // The flipper holds the list container and the map container, and changeViewType moves
        // between them.
        mViewFlipper = (ViewFlipper) mRootView.findViewById(R.id.top_spot_filper);

        myListFragment = new MyShowMyCityListFragment();
        // Wired both ways: the list reports edit events to this container, and this container
        // forwards edit state to the list.
        myListFragment.setEditListener(this);
        editListener = myListFragment;

        // commit schedules the transaction rather than running it at once, so the list cannot be
        // found by tag until the transaction has executed.
        getFragmentManager().beginTransaction()
                .replace(R.id.top_spot_list_container_city, myListFragment, TAG_LIST).commit();

        listViewBtn = (CheckedTextView) mRootView.findViewById(R.id.btn_list_view);
        mapViewBtn = (CheckedTextView) mRootView.findViewById(R.id.btn_map_view);

        mapViewBtn.setOnClickListener(this);
        listViewBtn.setOnClickListener(this);

        // Only tablet layouts get their edit, back and add buttons wired here; on phones these ids
        // are not looked up.
        if (TBUtils.isTablet(mContext)) {
            btn_edit = (Button) mRootView.findViewById(R.id.btn_edit);
            btn_edit.setOnClickListener(this);
            mRootView.findViewById(R.id.btn_back).setOnClickListener(this);
            mRootView.findViewById(R.id.btn_add).setOnClickListener(this);
        }

    }

    /**
     * Only records the type and checks the matching toggle; the flipper is moved by
     * changeViewType, so callers invoke both.
     */
    private void setViewButton(ViewType type) {

        currViewType = type;

        listViewBtn.setChecked(type == ViewType.List);

        mapViewBtn.setChecked(type == ViewType.Map);

    }

    /**
     * Shows loading in the child that matches currViewType; a child that has not been created yet
     * is skipped without error.
     */
    private void showProgressIndicator() {
        if (currViewType == ViewType.List) {
            MyShowMyCityListFragment listFragment =
                    (MyShowMyCityListFragment) getFragmentManager().findFragmentByTag(TAG_LIST);

            if (listFragment != null) {
                listFragment.showProgressOrMessage(true, null);
            }

        } else {
            TopSpotMapFragment mapFragment =
                    (TopSpotMapFragment) getFragmentManager().findFragmentByTag(TAG_MAP);

            if (mapFragment != null) {
                mapFragment.showProgressIndicator(true);
            }
        }

    }

    @Override
    public void addItem() {
        if (myShowFragmentTransitionListener != null) {
            myShowFragmentTransitionListener
                    .navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCITY_PICK, null);
        }

    }

    /**
     * Flips only when the requested container is not already showing, so one showNext reaches the
     * other child. The map fragment is created lazily the first time the map is shown. Every call
     * ends in setData, so switching views always reloads the places.
     */
    public void changeViewType(ViewType viewType) {

        currViewType = viewType;

        if (currViewType == ViewType.List) {
            if (mViewFlipper.getCurrentView() != mRootView
                    .findViewById(R.id.top_spot_list_container_city))
                mViewFlipper.showNext();

        } else if (currViewType == ViewType.Map) {

            if (mViewFlipper.getCurrentView() != mRootView
                    .findViewById(R.id.top_spot_map_container_city)) {
                if (getFragmentManager().findFragmentByTag(TAG_MAP) == null) {
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.top_spot_map_container_city, new TopSpotMapFragment(),
                                    TAG_MAP).commit();

                    // A load started here is replaced by the setData call at the end of this
                    // method, which cancels it if it is still running.
                    setData();
                }
                mViewFlipper.showNext();
            }

        }

        setData();

    }

    /**
     * Pushes the mode down to the list and relabels the tablet button between edit and done.
     * Turning editing on while the map is showing switches to the list and checks the list toggle,
     * because editing happens on the list.
     */
    @Override
    public void isEdit(boolean isEdit) {
        if (editListener != null)
            editListener.isEdit(isEdit);
        if (btn_edit != null) {
            if (!isEdit)
                btn_edit.setText(mContext.getString(R.string.edit));
            else
                btn_edit.setText(mContext.getString(R.string.done));
        }

        if (isEdit && currViewType == ViewType.Map) {
            changeViewType(ViewType.List);
            setViewButton(ViewType.List);
        }

    }

    /**
     * Delivers one load result to every child that exists. A null or empty result clears the list
     * and shows the no-results message, and clears the map with a toast. Otherwise the list
     * receives the items and the map plots them.
     */
    public void loadNewItems(ArrayList<DestinationContentModel> destinationContent) {

        MyShowMyCityListFragment listFragment =
                (MyShowMyCityListFragment) getFragmentManager().findFragmentByTag(TAG_LIST);
        if (listFragment != null) {

            if (destinationContent == null || destinationContent.isEmpty()) {
                listFragment.clearListFragment();
                listFragment.showProgressOrMessage(false, getString(R.string.no_results_myshow));
            } else {
                listFragment.changeListItem(destinationContent);
            }

        }
        TopSpotMapFragment mapFragment =
                (TopSpotMapFragment) getFragmentManager().findFragmentByTag(TAG_MAP);

        if (mapFragment != null) {
            if (destinationContent == null || destinationContent.isEmpty()) {
                mapFragment.clearMap();
                mapFragment.showProgressIndicator(false);
                TBToast.makeToast(mContext, getString(R.string.no_results), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // When the map object is not ready yet, the content is also handed to the map
                // fragment before displayPlaces is called.
                if (mapFragment.mMap == null) {
                    mapFragment.setDestinationContent(destinationContent);
                }
                mapFragment.displayPlaces(destinationContent);
            }

        }

        // The edit control is offered only for a non-empty result, and an empty result also ends
        // edit mode through showEdit(false).
        showEdit(destinationContent != null && !destinationContent.isEmpty() ? true : false);
    }

    public void notifyDataChanged() {

        // Redraws the list from the adapter's current data without reloading.
        MyShowMyCityListFragment listFragment =
                (MyShowMyCityListFragment) getFragmentManager().findFragmentByTag(TAG_LIST);

        if (listFragment != null) {
            listFragment.notifyDataChanged();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so the views and the list fragment exist when the view
        // type is applied; changeViewType ends in setData, which starts the first load.
        super.onActivityCreated(savedInstanceState);
        try {
            // A failed cast is only logged, so the listener stays null and navigation calls are
            // skipped.
            myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) getActivity();
        } catch (ClassCastException e) {
            Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: "
                    + MyShowFragmentTransitionListener.class.getName());
        }
        // isTablet was set in onCreateView, which runs before this method.
        if (!isTablet) {
            try {
                editListenerActivity = (MyShowEditListener) getActivity();
            } catch (ClassCastException e) {
                Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: "
                        + MyShowFragmentTransitionListener.class.getName());
            }
        }

        changeViewType(currViewType);
        setViewButton(currViewType);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Both toggles update the buttons first, then flip the view and reload through
            // changeViewType.
            case R.id.btn_list_view /* List View Button */:
                setViewButton(ViewType.List);
                changeViewType(ViewType.List);

                break;

            case R.id.btn_map_view /* Map View Button */:
                setViewButton(ViewType.Map);
                changeViewType(ViewType.Map);
                break;

            case R.id.btn_edit:
                toggleEdit();
                break;
            case R.id.btn_add:
                addItem();
                break;
            case R.id.btn_back:
                // Tells the activity to close the detail layer, then pops the activity's back
                // stack synchronously.
                if (myShowFragmentTransitionListener != null) {
                    myShowFragmentTransitionListener.navigateFragmentTo(
                            MyShowFragmentTransitionListener.MyShowModule.CLOSE_DETAIL_LAYER, null);
                }
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.myshow_mycity_layout, container, false);
        mContext = getActivity();

        // Computed before setUpViews runs; onActivityCreated relies on this value.
        isTablet = TBUtils.isTablet(mContext);

        setUpViews();

        return mRootView;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroyView() {
        // Cancels an unfinished load so its result is not applied after the view is gone, then
        // removes the map child. Any error from the removal is logged, not thrown.
        super.onDestroyView();
        // Close All Task if not Finished
        if ((mLoadDataTask != null && mLoadDataTask.getStatus() == AsyncTask.Status.RUNNING)
                || mLoadDataTask.getStatus() == AsyncTask.Status.PENDING) {
            mLoadDataTask.cancel(true);
            Logger.d(TAG_MAP, "onDestroy..");
        }

        try {

            Fragment fragment = (getFragmentManager().findFragmentByTag(TAG_MAP));

            if (fragment != null) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(fragment);
                ft.commit();
                Logger.d(TAG_MAP, "Remove map fragment" + TAG_MAP);
            }
        } catch (Exception e) {
            Logger.e(MyShowMyCityListContainerFragment.class.getName(),e.getMessage());
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the screen title from the app configuration's my-city value.
        if (myShowFragmentTransitionListener != null) {
            myShowFragmentTransitionListener.setScreenTitle(TBConfiguration.getInstence(mContext)
                    .getAppConfig().getMyCity().getValue());
        }

        // Reloads the places every time the fragment comes back to the foreground.
        setData();
    }

    @Override
    public void resetSelection() {
        if (myListFragment != null)
            myListFragment.resetSelection();
    }

    @Override
    public void setData() {

        // Only a task in the RUNNING state is cancelled here; after that, progress is shown in the
        // visible child and a new task is started.
        if (mLoadDataTask != null && mLoadDataTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadDataTask.cancel(true);
        }

        showProgressIndicator();

        mLoadDataTask = new GetMyCityPlacesTask(new ServiceInterface<ArrayList<DestinationContentModel>>() {

            @Override
            public void onComplete(ArrayList<DestinationContentModel> content) {
                // A null result is ignored, so the progress indicator stays up. An empty list
                // still goes through loadNewItems, which shows the no-results state.
                if (content != null)
                    loadNewItems(content);
            }

        }, mContext);

        mLoadDataTask.execute();
    }

    @Override
    public void toggleEdit() {
        // Flips the stored mode and applies it through isEdit.
        isEdit = !isEdit;
        isEdit(isEdit);
    }

    @Override
    public void notifyDataSetChanged() {

    }

    @Override
    public void showEdit(boolean isEdit) {
        // Hiding the edit control also leaves edit mode, so the list cannot stay editable with no
        // control to end it. On tablets the button is shown or hidden; on phones the activity is
        // told instead.
        if (!isEdit) {
            this.isEdit = false;
            isEdit(false);
        }
        if (btn_edit != null) {
            if (isEdit)
                btn_edit.setVisibility(View.VISIBLE);
            else
                btn_edit.setVisibility(View.GONE);
        }
        if (editListenerActivity != null) {
            editListenerActivity.showEdit(isEdit);
        }
    }

}

/*
 * Lists the active floor plans read from DatabaseHandler and turns a tap into a floor plan detail
 * screen. The arguments read in onCreateView decide the mode. In map-it mode the fragment opens
 * details itself, by replacing detail_container on tablets or by starting FloorPlanDetailsActivity
 * on phones. Otherwise it hands a FloorPlanDetailsFragmentConatiner to the host activity's
 * listener. The static currentArtworkId, read by FloorPlanListAdapter, marks the selected row on
 * tablets.
 */
package com.melmebex.floorplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class FloorPlanListFragment extends ListBaseFragment implements AdapterView.OnItemClickListener {

	public OnFragmentInteractionListener listener;
	public Context context;
	public ListView listView;
	public FloorPlanListAdapter adapter;
	public ArrayList<ArtworkImageModel> floorPlans;
	public String logTag = FloorPlanListFragment.class.getName();
	
	/**
	 * Static, so the adapter can read it without a reference, and shared by every instance of this
	 * fragment. The -1 set by resetSelection matches no row unless an artwork id is itself -1.
	 */
	public static int currentArtworkId;
	public boolean isForMapIt = false;
	public FloorPlanListFragment() {

	}

	@Override
	public void notifyDataSetChanged() {
		// The adapter is created in onActivityCreated, so this refresh and the others rely on that
		// having run.
		if (TBUtils.isTablet(context)) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// isForMapIt is set in onCreateView, which runs earlier, so a map-it instance never casts
		// its activity to the listener.
		if(!isForMapIt){
			listener = (OnFragmentInteractionListener) getActivity();
		}
		DatabaseHandler dbHandler = new DatabaseHandler(getActivity());
		// The list is fetched once and the adapter holds this same list. onItemClick indexes it by
		// the tapped position, so rows and data stay in step.
		floorPlans = dbHandler.getActiveFloorPlans();
		adapter = new FloorPlanListAdapter(getActivity(), floorPlans);
        listView.setAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.floor_plan_list, container, false);
		context = getActivity();
		TBUtils.isTablet(context);
		listView = (ListView)view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.empty));
		listView.setOnItemClickListener(this);
		Bundle data = getArguments();
		if(data!=null){
			if(data.containsKey("IS_FOR_MAPIT")){
				isForMapIt = data.getBoolean("IS_FOR_MAPIT");
			}
		}
		try { 
			ClickCountDAOImpl countDao = new ClickCountDAOImpl(getActivity());
			countDao.insertClickCount(17,0,"Floor Plans");
		} catch (SQLException e) { 
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.d(logTag, "name: "+floorPlans.get(position).getFloor_plan_name());
		if(isForMapIt){
			if(TBUtils.isTablet(context)){
				Bundle args = new Bundle();
				args.putString("floorplan_name", floorPlans.get(position).getFloor_plan_name());
				// The id travels as a string that FloorPlanDetailsFragment parses back with
				// Integer.parseInt. can_back true lets the pushed panel go back.
				args.putString("floorplan_image_id", String.valueOf(floorPlans.get(position).getArtwork_image_id()));
				args.putString("floorplan_image_name", floorPlans.get(position).getImage_name());
				args.putBoolean("can_back", true);
				DetailBaseFragmentInterface detailsFragment;
				detailsFragment = new FloorPlanDetailsFragmentConatiner();
				((FloorPlanDetailsFragmentConatiner)detailsFragment).setArguments(args);
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// Animation
				ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
				// Add to back stack
				ft.addToBackStack(null);
				ft.replace(R.id.detail_container,(BaseFragment) detailsFragment,"detail_fragment").commit();
			}else{
				// The phone map-it path puts the same three keys straight into the intent extras
				// and leaves currentArtworkId unchanged.
				Intent i = new Intent(context, FloorPlanDetailsActivity.class);
				i.putExtra("floorplan_name",floorPlans.get(position).getFloor_plan_name());
				i.putExtra("floorplan_image_id",String.valueOf(floorPlans.get(position).getArtwork_image_id()));
				i.putExtra("floorplan_image_name",floorPlans.get(position).getImage_name());
				String title = floorPlans.get(position).getFloor_plan_name();
				i.putExtra(Intent.EXTRA_TITLE,title);
				startActivity(i);
			}
		}else{
			// Only this path records the selection. With can_back false, the container goes to the
			// listener, which decides how to show it.
			currentArtworkId = floorPlans.get(position).getArtwork_image_id();
			Bundle args = new Bundle();
			args.putString("floorplan_name", floorPlans.get(position).getFloor_plan_name());
			args.putString("floorplan_image_id", String.valueOf(floorPlans.get(position).getArtwork_image_id()));
			args.putString("floorplan_image_name", floorPlans.get(position).getImage_name());
			args.putBoolean("can_back", false);	
			DetailBaseFragmentInterface detailsFragment;
			detailsFragment = new FloorPlanDetailsFragmentConatiner();
			((FloorPlanDetailsFragmentConatiner)detailsFragment).setArguments(args);
			listener.onFragmentInteraction((BaseFragment)detailsFragment);
		}
		// Refreshes the rows so the adapter repaints the activated row for the new selection.
		if (TBUtils.isTablet(context)) {
			adapter.notifyDataSetChanged();
		}
	}
	

	@Override
	public void resetSelection() {
		currentArtworkId = -1;
		if (TBUtils.isTablet(context)) {
			adapter.notifyDataSetChanged();
		}
	}

}

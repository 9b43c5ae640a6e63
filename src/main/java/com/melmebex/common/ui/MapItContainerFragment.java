/*
 * Detail panel for Map It: shows the floor plan named "floorplan_name" in a FloorplanDetailFragment
 * with one pin on the booth (EXHIBITOR, also used for sponsors) or room (SCHEDULE) given in
 * "BOOTH_LOCATION". The panel title is MAPIT_TITLE, else EXTRA_TITLE, else the floor plan name.
 * The back icon shows when "can_back" is true or the panel is not the base of the detail
 * ("is_base_fragment`" false).
 */
package com.melmebex.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.DetailPanelFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.customViews.PinPoint;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.floorplan.FloorPlanPixilationDAOImpl;
import com.melmebex.utility.FloopplanPin;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;

import java.util.ArrayList;

public class MapItContainerFragment extends DetailPanelFragment implements
		DetailBaseFragmentInterface {

	public static final String TAG = MapItContainerFragment.class.getName();

	/**
	 * Turns the Map It arguments into those of FloorplanDetailFragment: all of them plus
	 * "floorplan_image_name" (the plan's image in tb_artwork_images) and "extra_pin" (the pin at
	 * the middle of the matching area of tb_floor_plan_pixilation, when there is one). A sponsor
	 * ("From_Sponsors") gets MAPIT_TYPE SPONSOR so that its pin opens the sponsor detail. Without a
	 * plan image the bundle is empty, so nothing is loaded, and "Floorplan not found" is shown.
	 */
	public static Bundle getFloorplanArguments(Context context, Bundle args) {
		Bundle result = new Bundle();
		if (args == null) {
			return result;
		}
		String floor = args.getString("floorplan_name");
		ArrayList<ArtworkImageModel> plans = new ExhibitorDAOImpl(context).getFloorPlanDetail(floor);
		if (plans.isEmpty() || TextUtils.isEmpty(plans.get(0).getImage_name())) {
			TBToast.makeToast(context, "Floorplan not found", Toast.LENGTH_SHORT).show();
			return result;
		}
		result.putAll(args);
		result.putString("floorplan_image_name", plans.get(0).getImage_name());
		if (args.getBoolean("From_Sponsors")) {
			result.putSerializable("MAPIT_TYPE", DatabaseHandler.CSVTYPE.SPONSOR);
		}

		String location = args.getString("BOOTH_LOCATION");
		String mapItName = args.getString("EVENT_MAPIT_NAME");
		boolean isSchedule = args.getSerializable("MAPIT_TYPE") == DatabaseHandler.CSVTYPE.SCHEDULE;
		ArrayList<PinPoint> pins = new ArrayList<PinPoint>();
		ArrayList<FloopplanPin> areas = new FloorPlanPixilationDAOImpl(context).getPixilationData(context,
				floor, ((TBApplication) context.getApplicationContext()).getmWebsiteId());
		for (FloopplanPin area : areas) {
			boolean found;
			if (isSchedule) {
				found = (!TextUtils.isEmpty(mapItName) && mapItName.equalsIgnoreCase(area.getRoomName()))
						|| (!TextUtils.isEmpty(location) && location.equalsIgnoreCase(area.getRoomName()));
			} else {
				found = !TextUtils.isEmpty(location) && location.equalsIgnoreCase(area.getBoothName());
			}
			if (found) {
				try {
					float x = Integer.parseInt(area.getX()) + Integer.parseInt(area.getW()) / 2;
					float y = Integer.parseInt(area.getY()) + Integer.parseInt(area.getH()) / 2;
					pins.add(new PinPoint(args.getString("BOOTH_NAME"), location, x, y, null, null, null));
				} catch (NumberFormatException e) {
					Logger.e(TAG, "Bad area: " + e.getMessage());
				}
				break;
			}
		}
		if (!pins.isEmpty()) {
			result.putParcelableArrayList(FloorplanDetailFragment.EXTRA_PIN, pins);
		}
		return result;
	}

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return getArguments() == null || getArguments().getBoolean("is_base_fragment`", true);
	}

	@Override
	public Fragment onCreateFragment() {
		Bundle args = getArguments();
		if (args != null && !TextUtils.isEmpty(args.getString("MAPIT_TITLE"))) {
			setTitle(args.getString("MAPIT_TITLE"));
		} else if (args != null && args.containsKey(Intent.EXTRA_TITLE)) {
			setTitle(args.getString(Intent.EXTRA_TITLE));
		} else if (args != null && args.containsKey("floorplan_name")) {
			setTitle(args.getString("floorplan_name"));
		} else {
			setTitle("Map");
		}
		if (!isBaseFragmentInDetailHierarchy() || (args != null && args.getBoolean("can_back"))) {
			setBackButton(View.VISIBLE);
		} else {
			setBackButton(View.GONE);
		}
		FloorplanDetailFragment fragment = new FloorplanDetailFragment();
		fragment.setArguments(getFloorplanArguments(getActivity(), args));
		return fragment;
	}

	@Override
	public void onRightTopButtonClick() {
	}
}

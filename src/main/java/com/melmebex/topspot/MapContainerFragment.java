/*
 * Detail panel around a TopSpotMapFragment that shows one place: extra_lat/extra_lng/extra_address
 * (or only extra_address, which is then geocoded). The panel title is EXTRA_TITLE, else the
 * address. The back icon shows when "can_back" is true or the panel is not the base of the detail
 * ("is_base_fragment`" false).
 */
package com.melmebex.topspot;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.DetailPanelFragment;

public class MapContainerFragment extends DetailPanelFragment implements
		DetailBaseFragmentInterface {

	public TopSpotMapFragment mapFragment;

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return getArguments() == null || getArguments().getBoolean("is_base_fragment`", true);
	}

	@Override
	public Fragment onCreateFragment() {
		if (getArguments() != null && getArguments().containsKey(Intent.EXTRA_TITLE)) {
			setTitle(getArguments().getString(Intent.EXTRA_TITLE));
		} else if (getArguments() != null && getArguments().containsKey("extra_address")) {
			setTitle(getArguments().getString("extra_address"));
		} else {
			setTitle("Map");
		}
		if (!isBaseFragmentInDetailHierarchy()
				|| (getArguments() != null && getArguments().getBoolean("can_back"))) {
			setBackButton(View.VISIBLE);
		} else {
			setBackButton(View.GONE);
		}
		mapFragment = new TopSpotMapFragment();
		mapFragment.setArguments(getArguments());
		return mapFragment;
	}

	@Override
	public void onRightTopButtonClick() {
	}
}

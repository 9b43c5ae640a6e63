/*
 * Wraps the news detail in a layout with full-screen buttons. It inflates that layout and makes
 * the button bar visible. It then hands both buttons to a new ShowdailyDetailFragment and places
 * that fragment in the sub-container. Its own arguments, when present, are passed on unchanged.
 */
package com.melmebex.showdaily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;

public class ShowdailyDetailContainer extends ListBaseFragment
		implements DetailBaseFragmentInterface {

	public final String DETAIL = "detail";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentShowdailyDetailLayout = inflater.inflate(
				R.layout.fragment_shhowdaily_detail_container, container, false);

		// Load detail fragment
		ShowdailyDetailFragment detailFragment = new ShowdailyDetailFragment();
		if (getArguments() != null) {
			detailFragment.setArguments(getArguments());
		}
		fragmentShowdailyDetailLayout.findViewById(R.id.relLayoutFullScreenBtnContainer)
				.setVisibility(View.VISIBLE);
		// The buttons must be set before the detail fragment's onCreateView runs, because that
		// method uses them on tablets.
		detailFragment.setImgBtnFullScreen((ImageButton) fragmentShowdailyDetailLayout
				.findViewById(R.id.imgBtnFullScreen));
		detailFragment.setImgBtnFullScreenClose((ImageButton) fragmentShowdailyDetailLayout
				.findViewById(R.id.imgBtnFullScreenClose));

		// replace drops any fragment already in detail_sub_container, so recreating this view does
		// not stack details.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.detail_sub_container, detailFragment, DETAIL)
				.commit();

		return fragmentShowdailyDetailLayout;
	}

	@Override
	public void notifyDataSetChanged() {
	}

	@Override
	public boolean isBaseFragmentInDetailHierarchy() {
		return true;
	}

}

package com.melmebex;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Detail panel with a header (back icon, title, full-screen buttons and a top right button) above
 * the fragment that the subclass makes in onCreateFragment. The fragment goes into
 * detail_sub_container under the tag "schedule_detail" and, unless it has its own, gets this
 * panel's arguments.
 */
public abstract class DetailPanelFragment extends BaseFragment implements View.OnClickListener {

	public View mRootView;
	public TextView mTitle;
	public Button mRightButton;

	/**
	 * Called from onCreateView once mRootView exists, so the header can be changed here.
	 */
	public abstract Fragment onCreateFragment();

	public abstract void onRightTopButtonClick();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout header = new LinearLayout(getActivity());
		header.setGravity(Gravity.CENTER_VERTICAL);
		root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView back = new ImageView(getActivity());
		back.setId(R.id.detail_back_icn);
		back.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
		back.setOnClickListener(this);
		header.addView(back);

		View divider = new View(getActivity());
		divider.setId(R.id.icon_divider);
		divider.setBackgroundColor(Color.LTGRAY);
		header.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));

		mTitle = new TextView(getActivity());
		mTitle.setSingleLine(true);
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		header.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout fullScreenButtons = new LinearLayout(getActivity());
		fullScreenButtons.setId(R.id.relLayoutFullScreenBtnContainer);
		fullScreenButtons.setVisibility(View.GONE);
		ImageButton fullScreen = new ImageButton(getActivity());
		fullScreen.setId(R.id.imgBtnFullScreen);
		fullScreen.setImageResource(android.R.drawable.ic_menu_view);
		fullScreenButtons.addView(fullScreen);
		ImageButton fullScreenClose = new ImageButton(getActivity());
		fullScreenClose.setId(R.id.imgBtnFullScreenClose);
		fullScreenClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		fullScreenButtons.addView(fullScreenClose);
		header.addView(fullScreenButtons);

		mRightButton = new Button(getActivity());
		mRightButton.setVisibility(View.GONE);
		mRightButton.setOnClickListener(this);
		header.addView(mRightButton);

		FrameLayout subContainer = new FrameLayout(getActivity());
		subContainer.setId(R.id.detail_sub_container);
		root.addView(subContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		mRootView = root;

		Fragment fragment = onCreateFragment();
		if (fragment.getArguments() == null && getArguments() != null) {
			fragment.setArguments(getArguments());
		}
		getFragmentManager().beginTransaction()
				.replace(R.id.detail_sub_container, fragment, "schedule_detail").commit();
		return mRootView;
	}

	@Override
	public void onClick(View v) {
		if (v == mRightButton) {
			onRightTopButtonClick();
		} else if (v.getId() == R.id.detail_back_icn) {
			getFragmentManager().popBackStackImmediate();
		}
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE, for the back icon and its divider
	 */
	public void setBackButton(int visibility) {
		mRootView.findViewById(R.id.detail_back_icn).setVisibility(visibility);
		mRootView.findViewById(R.id.icon_divider).setVisibility(visibility);
	}

	/**
	 * Shows the top right button with the given text; a click on it calls onRightTopButtonClick.
	 */
	public Button setUpRightButton(String text) {
		mRightButton.setText(text);
		mRightButton.setVisibility(View.VISIBLE);
		return mRightButton;
	}
}

/*
 * Shows one news item in a WebView and records a click for it. The item comes from the static
 * newsmodel when that is set, otherwise from the JSON string in the arg_detail argument.
 * onCreateView resolves the item and logs the click, then onActivityCreated renders the HTML. On
 * tablets, the buttons injected by the container either open a full-screen copy with the same
 * arguments or close that copy.
 */
package com.melmebex.showdaily;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;

public class ShowdailyDetailFragment extends BaseFragment implements
		View.OnClickListener {

	public View mRootView;
	public ShowdailyModel mCurrentNews;
	/**
	 * Shared across instances; when it is not null it takes priority over the arguments.
	 */
	public static ShowdailyModel newsmodel;
	public boolean isTablet = false;
	public ImageButton imgBtnFullScreen;
	public ImageButton imgBtnFullScreenClose;

	public void setImgBtnFullScreen(ImageButton imgBtnFullScreen) {
		this.imgBtnFullScreen = imgBtnFullScreen;
	}
	
	public void setImgBtnFullScreenClose(ImageButton imgBtnFullScreenClose) {
		this.imgBtnFullScreenClose = imgBtnFullScreenClose;
	}

	@SuppressWarnings("deprecation")
	private void setUpData() {

		if (mCurrentNews != null) {

			String html;

			// CSS display value that hides the image block when there is no image path and shows
			// it otherwise.
			String imgDisplay = "";
			WebView wvAnswer = (WebView) mRootView
					.findViewById(R.id.web_showdaily_answer);
			if (TextUtils.isEmpty(mCurrentNews.getImagePDF())) {
				imgDisplay = "none";
			} else {
				imgDisplay = "block";
			}
			// Format arguments in order: link colour without '#', decoded headline, text colour as
			// an int, formatted date, image display, image path and story.
			html = getString(R.string.showdaily, getString(R.string.Link_Colour)
					.replace("#", ""), Uri.decode(mCurrentNews.getQuestion())
					, getResources().getColor(R.color.text_color),
					Uri.decode(TBDateUtils.formateNewsDate(mCurrentNews
							.getDate())), imgDisplay , mCurrentNews.getImagePDF(),
					mCurrentNews.getAnswer());

			// Base64 with the base64 encoding flag keeps characters like '#' or '%' in the HTML
			// from being read as URL syntax.
			wvAnswer.loadData(
					Base64.encodeToString(html.getBytes(), Base64.NO_PADDING),
					"text/html; charset=utf-8", "base64");
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgBtnFullScreen:
			if (getArguments() != null) {
				Intent details = new Intent(getActivity(),
						FullScreenShowDailyDetailsActivity.class);
				details.putExtras(getArguments());
				getActivity().startActivity(details);
			}
			break;
			
		case R.id.imgBtnFullScreenClose:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_showdaily_detail,
				container, false);
		isTablet = TBUtils.isTablet(getActivity());
		if(newsmodel != null)
		{
			mCurrentNews = newsmodel;
		}else{
		if (getArguments() != null)
			mCurrentNews = new Gson().fromJson(
					getArguments().getString("arg_detail"), ShowdailyModel.class);
		}
		
		try {
			// Counts a view of this item under the label ShowDaily-Detail; a failure is only
			// printed.
			new ClickCountDAOImpl(getActivity()).insertClickCount(
					25,
					mCurrentNews.getNewId(),
					"ShowDaily-Detail");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (isTablet) {
			// When the arguments carry is_fullscreen true, only the close button is shown and
			// wired; otherwise only the full-screen button is.
			if (getArguments() != null && getArguments().getBoolean("is_fullscreen")) {
				imgBtnFullScreen.setVisibility(View.GONE);
				imgBtnFullScreenClose.setVisibility(View.VISIBLE);
				imgBtnFullScreenClose.setOnClickListener(this);
			} else {
				imgBtnFullScreen.setVisibility(View.VISIBLE);
				imgBtnFullScreenClose.setVisibility(View.GONE);
				imgBtnFullScreen.setOnClickListener(this);
			}
		}
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

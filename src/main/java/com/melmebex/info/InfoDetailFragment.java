/*
 * Shows a fixed info text in a web view. onCreateView inflates the layout and keeps its root in
 * rootView, and onActivityCreated, which the fragment lifecycle runs after it, calls setUpData to
 * find the WebView under that root and load the text.
 */
package com.melmebex.info;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

public class InfoDetailFragment extends BaseFragment implements View.OnClickListener {
	public View rootView;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setUpData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_info_detail, container,
				false);

        TBUtils.isTablet(getActivity());

        return rootView;
    }

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	public void setImgBtnFullScreen(ImageButton imgbtnFullSreen) {
	}

	public void setImgBtnFullScreenClose(ImageButton imgbtnFullSreenClose) {
	}

    /**
     * Loads the info text into the web view as base64-encoded HTML.
     */
    public final void setUpData() {
        WebView wv = (WebView) rootView.findViewById(R.id.web_info);

        // Base64 keeps characters such as '#' and '%' in the HTML from being read as URL syntax by
        // loadData; getBytes() uses the platform default charset, UTF-8 on Android, which matches
        // the declared charset.
        String encodedHtml = Base64.encodeToString(getString(R.string.info_tb_text).getBytes(), Base64.NO_PADDING);

        wv.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
    }
}

/*
 * Wraps a WebViewFragment in a detail panel and passes along its own arguments. It titles the
 * panel from EXTRA_TITLE or "WebView", and hides the back button whenever an "extra_param" key
 * exists, whatever its value.
 */
package com.melmebex.common.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melmebex.DetailPanelFragment;

public class TBWebViewContainer extends DetailPanelFragment {
	@Override
	public Fragment onCreateFragment() {
		if(getArguments().containsKey(Intent.EXTRA_TITLE)){
			setTitle(getArguments().getString(Intent.EXTRA_TITLE));
		}else{
			setTitle("WebView");
		}
		if(getArguments().containsKey("extra_param")){
			setBackButton(View.GONE);
		}else{
			setBackButton(View.VISIBLE);
		}
		WebViewFragment fragment = new WebViewFragment();
		fragment.setArguments(getArguments());
		return fragment;
	}

	@Override
	public void onRightTopButtonClick() {
	}

}

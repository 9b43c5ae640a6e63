/*
 * Shows a URL or an HTML string in a WebView, chosen from the fragment arguments, with a progress
 * bar and an optional tablet header. Links to document and archive files and mailto links are
 * handed to other apps through ACTION_VIEW, while all other links load inside the same view.
 * goBack lets the host activity step back through page history before leaving.
 */
package com.melmebex.common.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class WebViewFragment extends BaseFragment {
	public static final String EXTRA_URL = "extra_url";
	public static final String EXTRA_FROM = "extra_from";
	public static final String EXTRA_DATA = "extra_data";
    /**
     * Lower-case extensions that shouldOverrideUrlLoading sends to an external app; rebuilt on
     * every onCreateView.
     */
    public ArrayList<String> fileExtensions;
	
    public WebView webView;
    public Bundle extraArguments;
    public ProgressBar progressBar;
    
    public boolean isTablet;
    public View rootView;
    
	public WebViewFragment() {
		//Empty fragment
	}


	@SuppressLint("SetJavaScriptEnabled") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        fileExtensions = new ArrayList<String>();
        fileExtensions.add("doc");
        fileExtensions.add("docx");
        fileExtensions.add("xls");
        fileExtensions.add("xlsx");
        fileExtensions.add("ppt");
        fileExtensions.add("pptx");
        fileExtensions.add("odt");
        fileExtensions.add("ods");
        fileExtensions.add("pages");
        fileExtensions.add("ai");
        fileExtensions.add("zip");
        fileExtensions.add("txt");
        fileExtensions.add("pdf");
        fileExtensions.add("rar");
		webView = (WebView) rootView.findViewById(R.id.web_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pB1);
		// Cache and history are wiped on each view creation, so goBack starts with no earlier
		// pages.
		webView.clearCache(true);
		webView.clearHistory();
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocusFromTouch();
		extraArguments = getArguments();
		isTablet = TBUtils.isTablet(getActivity().getApplicationContext());
		if (extraArguments != null && extraArguments.size() > 0) {
			
			// A non-empty EXTRA_URL wins over EXTRA_DATA; with neither, or with no arguments at
			// all, a dialog reports that the URL is unavailable and nothing loads.
			if (extraArguments.containsKey(EXTRA_URL)&& 
					!TextUtils.isEmpty(extraArguments.getString(EXTRA_URL))) {
				webView.loadUrl(extraArguments.getString(EXTRA_URL));
			}else if(extraArguments.containsKey(EXTRA_DATA)){
				
				// The HTML string is Base64-encoded so loadData receives it with the base64
				// encoding flag instead of as raw markup.
				byte[] convertData=extraArguments.getString(EXTRA_DATA).getBytes();
				String base64Data = Base64.encodeToString(convertData,Base64.NO_PADDING);
	            webView.loadData(base64Data, "text/html", "base64");
	            
			}else{
				TBDialog.show(getActivity(), R.string.url_not_available);
			}
			// On tablets the header with its back button is shown only when EXTRA_FROM is
			// non-empty.
			if (isTablet) {
				if(extraArguments.containsKey(EXTRA_FROM)&& 
					!TextUtils.isEmpty(extraArguments.getString(EXTRA_FROM))){
					rootView.findViewById(R.id.headerContainer).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.btn_back).setOnClickListener(backClickListener);
				}else{
					rootView.findViewById(R.id.headerContainer).setVisibility(View.GONE);
				}
			}
		} else {
			TBDialog.show(getActivity(), R.string.url_not_available);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only on tablets opened from HomeActivity, the back button and handout image
				// track whether the view has history after each page finishes.
				if (extraArguments.containsKey(EXTRA_FROM)
						&& extraArguments.getString(EXTRA_FROM).equals("HomeActivity")
						&& isTablet) {
					if(view != null && view.canGoBack()){
						rootView.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.img_handout_type).setVisibility(View.VISIBLE);
					}else{
						rootView.findViewById(R.id.btn_back).setVisibility(View.GONE);
						rootView.findViewById(R.id.img_handout_type).setVisibility(View.GONE);
					}
					view.clearCache(true);
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
			    Logger.d("url",url);
				if (url.contains(".")
						&& !url.startsWith("http://docs.google.com")
						&& !url.startsWith("https://docs.google.com")
						&& fileExtensions.contains(url.substring(
								url.lastIndexOf(".")+1).toLowerCase())) {
					openURL(url);	
				}
				else if(url.startsWith("mailto:")){
				    openURL(url);
			    }
			    else{
				    webView.loadUrl(url);
			    }
				// Returning true means the WebView never navigates by itself; every link goes
				// through one of the branches above.
				return true;
			}
		});
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // The bar reappears when a new load reports under 100 and is hidden once progress
                // reaches 100.
                if (progress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);

                }

            }});
		return rootView;
	}

	
	public final void openURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.d("url", "No app to open " + url);
		}
	}
	
	/**
	 * Returns true after stepping back one page, and false when there is no view or no history,
	 * letting the caller fall back to its own back handling.
	 */
	public boolean goBack() {
		if(webView != null){
			if(webView.canGoBack()){
				webView.goBack();
				return true;
			}
		}
		return false;
	}
	
    public View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					// Pops the fragment back stack at once, then also steps the web view back,
					// hiding the button and image when no history remains.
					getActivity().getSupportFragmentManager().popBackStackImmediate();
					webView.goBack();
					if(!webView.canGoBack()){
						rootView.findViewById(R.id.btn_back).setVisibility(View.GONE);
						rootView.findViewById(R.id.img_handout_type).setVisibility(View.GONE);
					}
					break;
			}
		}
	};
}

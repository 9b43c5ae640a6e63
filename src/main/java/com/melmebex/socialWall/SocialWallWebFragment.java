/*
 * Shows the social wall in a WebView. Links to the wall's own server stay inside the view, and
 * other links go to external apps. onCreateView sets up the web view, a WebViewClient that routes
 * each link and a WebChromeClient that drives the progress bar. It then loads either the EXTRA_URL
 * argument or a wall URL built from string resources and the app's website id. The host activity's
 * menu calls goBack and refreshData, and on tablets the same help and sync actions come from
 * buttons. Whenever the network is unavailable, the bundled error page is loaded instead of the
 * request.
 */
package com.melmebex.socialWall;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class SocialWallWebFragment extends BaseFragment implements View.OnClickListener {

	public WebView webView;
	public ImageView mImageView;
	public Context context;
	public ProgressBar progressBar;
	public boolean isTablet;
	public View rootView;

	public SocialWallWebFragment() {
	}

	/**
	 * Returns true when the event was handled: a step back in history while online, or the error
	 * page while offline. Returns false when online with no history, so the caller falls back to
	 * its default handling.
	 */
	public boolean goBack() {
		if (TBUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
			if (null != webView && webView.canGoBack()) {
				// Passing false clears only the in-memory cache and keeps disk files.
				webView.clearCache(false);
				webView.goBack();
				return true;
			} else {
				return false;
			}
		}else{
			webView.loadUrl("file:///android_asset/errorpage.html");
			return true;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Shows the same help text as the activity's Help menu item.
		case R.id.btn_help:
			String moreName = TBConfiguration.getInstence(getActivity()).getAppConfig().getConversationModuleInfo().getIcon_name();
			TBDialog.show(getActivity(), getString(R.string.conversation_help, 
					moreName, moreName, moreName, moreName));
			
			break;
		case R.id.btn_sync_conv:
			refreshData();
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_socialwall_web_view, container, false);
		webView = (WebView)rootView.findViewById(R.id.web_view);
		isTablet = TBUtils.isTablet(rootView.getContext());
		context = rootView.getContext();
		// On tablets only, the window resizes for the keyboard so the page's input fields stay
		// visible, and the help and sync buttons are wired up.
		if(isTablet) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		}

		if (isTablet) {
			rootView.findViewById(R.id.btn_help).setOnClickListener(this);
			rootView.findViewById(R.id.btn_sync_conv).setOnClickListener(this);
			mImageView = (ImageView)rootView.findViewById(R.id.btn_sync_conv);
		}

		webView = (WebView)rootView.findViewById(R.id.web_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pB1);

		// Cache and history are cleared each time the view is created, so goBack cannot return to
		// pages from an earlier session.
		webView.clearCache(true);
		webView.clearHistory();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setAllowContentAccess(true);
		}

		// JavaScript stays enabled, but above API 16 pages loaded from file URLs may not read
		// other files or other origins.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}
		webView.requestFocusFromTouch();

		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String load_url = "";
				Logger.d("url", url);
				// Returning true means the WebView never loads a URL by itself. Every link ends up
				// in loadUrl, in an external app, or on the error page.
				if (TBUtils.isNetworkAvailable(context)) {
					// Social wall pages stay inside the web view; other links open externally
					if (url.startsWith("http://203.0.113.2/") || url.startsWith(getString(R.string.main_url))) {
						load_url = url;
					}
					if (!TextUtils.isEmpty(load_url)){
						webView.loadUrl(load_url);
					}
					else{
						openUrlFrom(SocialWallWebFragment.this, url);
					}
				}else{
					webView.loadUrl("file:///android_asset/errorpage.html");
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar is shown again when a new load reports less than 100 and hidden at 100,
				// so it appears only while a page is loading.
				if (progress < 100 && progressBarOf(SocialWallWebFragment.this).getVisibility() == ProgressBar.GONE) {
					progressBarOf(SocialWallWebFragment.this).setVisibility(ProgressBar.VISIBLE);
				}
				progressBarOf(SocialWallWebFragment.this).setProgress(progress);
				if (progress == 100) {
					progressBarOf(SocialWallWebFragment.this).setVisibility(ProgressBar.GONE);
				}
			}
		});

		if (getArguments() != null && getArguments().containsKey("EXTRA_URL")){
			webView.loadUrl(getArguments().getString("EXTRA_URL"));
		}
		else{
			String webSiteId = ((TBApplication)getActivity().getApplicationContext()).getmWebsiteId();
			// The parts are joined with no separator, so socialwall_url must supply any "?" or
			// "&". For example, website id 42 ends the URL with
			// goes_to=wall&calltype=native&website_id=42.
			String load_url = getString(R.string.main_url)+getString(R.string.socialwall_url)+"goes_to=wall"+"&calltype=native"+"&website_id="+webSiteId;
			webView.loadUrl(load_url);
		}
		return rootView;
	}
	public final void openURL(String url) {
		Uri uri = Uri.parse(url);		
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");	
		intent.setData(uri);
		// Starts the activity from the stored view context.
		try {
			context.startActivity( intent);
		} catch (ActivityNotFoundException e) {
			Logger.d("url", "No app to open " + url);
		}
	}
	public void refreshData() {
		// The reload runs through JavaScript, so the page currently shown is refreshed, not the
		// page first loaded.
		webView.loadUrl("javascript:window.location.reload(true)");
	}
	/**
	 * These static accessors let the anonymous clients in onCreateView reach the fragment's fields
	 * through SocialWallWebFragment.this.
	 */
	public static Context contextOf(SocialWallWebFragment socialWallWebFragment) {
		return socialWallWebFragment.context;
	}
	public static WebView webViewOf(SocialWallWebFragment TBWebFragment) {
		return TBWebFragment.webView;
	}
	public static void openUrlFrom(SocialWallWebFragment TBWebFragment, String url) {
		TBWebFragment.openURL(url);
	}
	public static ProgressBar progressBarOf(SocialWallWebFragment TBWebFragment) {
		return TBWebFragment.progressBar;
	}
}

/*
 * Shows a web page inside a WebView, taken from the fragment arguments either as a URL or as
 * inline HTML, with a progress bar that tracks each page load. A search field reloads the argument
 * URL with a match parameter built from the typed name, and a cancel button resets the search to
 * an empty match. Link clicks stay inside the same WebView, and goBack lets a host step back
 * through that view's history.
 */
package com.melmebex.clientChallenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

/**
 * A {@link PlayerWebViewFragment} fragment use to display the web view.
 */
public class PlayerWebViewFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Argument keys: a non-empty EXTRA_URL wins, EXTRA_DATA is loaded as HTML only when the URL is
	 * absent or empty, and the search later rebuilds its address from EXTRA_URL.
	 */
	public static final String EXTRA_URL = "extra_url";
	public static final String EXTRA_DATA = "extra_data";
	/**
	 * Root view
	 */
	public View mRootView;

	/**
	 * Web view object used to display the web page
	 */
	public WebView mWebView;

	/**
	 * Visible only while a load is below 100 percent, then set to GONE.
	 */
	public ProgressBar mProgressBar;

	/**
	 * findViewById returns null when the inflated layout has no such view, so the search wiring is
	 * guarded by a null check.
	 */
	public EditText searchView;

	/**
	 * Builds the view, configures the WebView, wires the search and back controls, starts the
	 * first load from the arguments, and only then attaches the clients that track links and
	 * progress.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating the layout for this fragment
		mRootView = inflater.inflate(R.layout.fragment_player_view, container,
				false);

		mWebView = (WebView) mRootView.findViewById(R.id.web_view);
		mProgressBar = (ProgressBar) mRootView.findViewById(R.id.pB1);
		// Each new view starts with no cached pages and no back history, so goBack only walks
		// pages visited in this view.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		// Enable the zoom controls on web view
		mWebView.getSettings().setBuiltInZoomControls(true);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.requestFocusFromTouch();

		searchView = (EditText) mRootView.findViewById(R.id.edit_search_text);
		Bundle bundle = getArguments();

		// The back button gets its listener only on tablets.
		if (TBUtils.isTablet(getActivity().getApplicationContext())) {
			mRootView.findViewById(R.id.btn_back).setOnClickListener(this);
		}
		if (searchView != null) {

			searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					// Gaining focus shows the cancel button, and losing it closes the soft
					// keyboard.
					if (hasFocus) {
						mRootView.findViewById(R.id.cancel_search)
								.setVisibility(View.VISIBLE);

					} else {
						// hide keyboard
						InputMethodManager input = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						input.hideSoftInputFromWindow(
								searchView.getWindowToken(), 0);
					}
				}
			});

			// Any editor action, such as the keyboard's search or enter key, runs the search with
			// the trimmed text, and returning true consumes the action.
			searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					loadPlayerData(searchView.getText().toString().trim());
					return true;
				}
			});

			mRootView.findViewById(R.id.cancel_search).setOnClickListener(this);
		}

		// A null or empty argument bundle, or one holding neither usable key, ends in the
		// url_not_available dialog and nothing is loaded.
		if (bundle != null && bundle.size() > 0) {
			if (bundle.containsKey(EXTRA_URL)
					&& !TextUtils.isEmpty(bundle.getString(EXTRA_URL))) {
				mWebView.loadUrl(bundle.getString(EXTRA_URL));
			} else if (bundle.containsKey(EXTRA_DATA)) {
				mWebView.loadData(bundle.getString(EXTRA_DATA), "text/html",
						"utf-8");
			} else {
				TBDialog.show(getActivity(), R.string.url_not_available);
			}
		} else {
			TBDialog.show(getActivity(), R.string.url_not_available);
		}

		// Every link the page follows is loaded in this same WebView; returning true stops the
		// system from handling the URL itself.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.d("url", url);
				mWebView.loadUrl(url);
				return true;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// For example, progress 40 while the bar is GONE makes it visible and sets it to
				// 40, and a later 100 sets 100 and hides it again.
				if (progress < 100
						&& mProgressBar.getVisibility() == ProgressBar.GONE) {
					mProgressBar.setVisibility(ProgressBar.VISIBLE);
				}

				mProgressBar.setProgress(progress);
				if (progress == 100) {
					mProgressBar.setVisibility(ProgressBar.GONE);
				}

			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress < 100
						&& mProgressBar.getVisibility() == ProgressBar.GONE) {
					mProgressBar.setVisibility(ProgressBar.VISIBLE);
				}

				mProgressBar.setProgress(progress);
				if (progress == 100) {
					mProgressBar.setVisibility(ProgressBar.GONE);
				}
			}
		});

		return mRootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			break;

		case R.id.cancel_search:
			cancelSearch();
			break;
		}
	}

	/**
	 * Returns true when a page was popped from the WebView's own history, and false when there is
	 * none, so the caller can fall back to its normal back handling.
	 */
	public boolean goBack() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;

	}

/*
 * Loads the player page, filtered by the given name when it holds only
 * letters, digits and spaces.
 */
	public void loadPlayerData(String sname) {

		// The pattern allows letters, digits and spaces only: "Tom 7" loads the URL plus
		// "&match=Tom 7", while "O'Neil" fails and loads the plain URL. The empty string also
		// matches, giving the URL plus "&match=".
		if (sname.matches("[a-zA-Z0-9 ]*")) {
			mWebView.loadUrl(getArguments().getString(EXTRA_URL)
					+ "&match=" + sname);
		} else {
			mWebView.loadUrl(getArguments().getString(EXTRA_URL));
		}

		if (searchView != null) {
			// hide keyboard
			InputMethodManager input = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			input.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		}

	}

	/**
	 * Reloads with an empty match, clears the text and focus, and hides the cancel button only on
	 * tablets.
	 */
	private void cancelSearch() {

		loadPlayerData("");
		searchView.setText("");
		searchView.clearFocus();
		if (TBUtils.isTablet(getActivity())) {
			mRootView.findViewById(R.id.cancel_search).setVisibility(
					View.INVISIBLE);
		}
		InputMethodManager input = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	}


	
}

/*
 * Shows a terms or privacy page in a WebView. The launching intent gives the URL and a type: 0
 * shows the terms title and any other value shows the privacy title. A progress bar follows page
 * loading. Back steps through the WebView's history before it closes the screen, and a close menu
 * item finishes the activity at once.
 */
package com.melmebex.login;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.melmebex.BaseActivity;
import com.melmebex.R;

public class TermsAndConditionDetailActivity extends BaseActivity {

    /**
     * Intent extra keys. TermsAndConditionDialog sets both when it opens this screen.
     */
    public static final String URL = "url";
    public static final String TYPE = "type";
    public ProgressBar mProgressBar;
    public WebView mWebView;

    @Override
    public void onBackPressed() {
        // Each Back press goes to the previous page until there is no history left; only then does
        // the activity close.
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition_detail);

        // The intent must carry extras. If TYPE is missing, getInt returns 0, so the terms title
        // is shown.
        Bundle bundle = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        if (bundle.getInt(TYPE) == 0) {
            toolbar.setTitle(getString(R.string.title_activity_terms_and_condition_detail));
        } else {
            toolbar.setTitle(getString(R.string.title_activity_privacy_policy_detail));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mProgressBar = (ProgressBar) findViewById(R.id.pBTerms);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Remote debugging of the page is turned on only when the app's debuggable flag is set.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView instead of handing it to another app, so
                // the Back handling above can return to it.
                mWebView.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar shows again whenever a new load reports under 100 after it was hidden.
                // It hides when progress reaches 100. For example, 30 then 100 goes visible, then
                // gone.
                if (progress < 100 && mProgressBar.getVisibility() == ProgressBar.GONE) {
                    mProgressBar.setVisibility(ProgressBar.VISIBLE);
                }
                mProgressBar.setProgress(progress);
                if (progress == 100) {
                    mProgressBar.setVisibility(ProgressBar.GONE);
                }
            }
        });
        mWebView.loadUrl(bundle.getString(URL));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_terms_and_condition, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Close ends the screen directly and skips any WebView history.
        if (id == R.id.action_close) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

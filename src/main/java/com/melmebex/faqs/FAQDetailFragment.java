/*
 * Shows one FAQ. onCreateView picks the FAQ from the static faqmodel, or else from the JSON in the
 * "arg_detail" argument, and records a click count for its id. onActivityCreated then fills the
 * title with the decoded question and loads the answer HTML into a WebView whose links open
 * externally. setUpData needs mRootView, so it must run after onCreateView.
 */
package com.melmebex.faqs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;

public class FAQDetailFragment extends BaseFragment {

    /**
     * FAQListAdapter sets this on every row click. onCreateView checks it before the arguments, so
     * once set it wins over any arguments this fragment receives.
     */
    public static FAQModel faqmodel;
    public FAQModel mCurrentFAQ;

    public View mRootView;
    public boolean isTablet = false;

    private void openURL(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Logger.d("url", "No app to open " + url);
        }
    }

    private void setUpData() {
        if (mCurrentFAQ != null) {
            TextView faqTitleTextView = (TextView) mRootView.findViewById(R.id.detail_title);
            faqTitleTextView.requestFocus();
            // The question is URL-decoded first, so percent escapes become characters before the
            // HTML is parsed.
            faqTitleTextView.setText(Html.fromHtml(Uri.decode(mCurrentFAQ.getQuestion())));
            WebView webView = (WebView) mRootView.findViewById(R.id.web_detail_answer);

            WebView.setWebContentsDebuggingEnabled(
                    (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

            webView.requestFocusFromTouch();
            // Passing the answer as base64 keeps loadData from treating characters such as '#' or
            // '%' in the raw HTML as URL syntax.
            String encodedData = Base64.encodeToString(mCurrentFAQ.getAnswer().getBytes(),
                    Base64.NO_PADDING);
            webView.loadData(encodedData, "text/html", "base64");

            // Links in the answer open in an external viewer
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    openURL(url);
                    // Returning true stops the WebView from navigating itself, so the answer stays
                    // on screen while the link opens through ACTION_VIEW.
                    return true;
                }
            });
            webView.getSettings();

            // A fully transparent background lets the layout's own background show behind the
            // answer.
            webView.setBackgroundColor(0x00000000);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_faqs_detail, container, false);
        isTablet = TBUtils.isTablet(getActivity());

        if (faqmodel != null)
            mCurrentFAQ = faqmodel;
        else if (getArguments() != null) {
            // Same key that FAQListAdapter uses to store the Gson-serialized FAQModel.
            mCurrentFAQ = new Gson().fromJson(getArguments().getString("arg_detail"), FAQModel.class);
        }
        try {
            ClickCountDAOImpl clickCountDAOImpl = new ClickCountDAOImpl(getActivity());
            if (mCurrentFAQ != null)
                clickCountDAOImpl.insertClickCount(28, Integer.parseInt(mCurrentFAQ.getId()),"FAQ-Detail");

        }catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows one clone item in a WebView, either by loading its URL or by rendering an HTML template
 * built from its title and either its description or its uploaded file. The item arrives as JSON
 * under arg_detail in the arguments. onCreateView parses it and inflates the layout, and
 * setUpData, called later from onActivityCreated, needs both mRootView and mCurrentClone already
 * set. Links the page follows are routed by extension: document and archive types go to another
 * app through ACTION_VIEW, and everything else loads in place. On tablets it also offers
 * full-screen open and close buttons and an in-page back bar.
 */
package com.melmebex.clone;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class CloneDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Lower-case extensions that are compared with the text after a link's last dot; links on
     * docs.google.com are exempt from this check.
     */
    public ArrayList<String> docSupported = new ArrayList<>();
    public CloneModel mCurrentClone;
    public View mRootView;
    public WebView clonedailypage;
    public ProgressBar mProgressBar;
    public boolean isTablet = false;

    public ImageButton imgBtnFullScreen;
    public ImageButton imgBtnFullScreenClose;

    // file extensions that are opened outside the WebView
    {
        docSupported.add("doc");
        docSupported.add("docx");
        docSupported.add("xls");
        docSupported.add("xlsx");
        docSupported.add("ppt");
        docSupported.add("pptx");
        docSupported.add("odt");
        docSupported.add("ods");
        docSupported.add("pages");
        docSupported.add("ai");
        docSupported.add("zip");
        docSupported.add("txt");
        docSupported.add("pdf");
        docSupported.add("rar");
    }

    public CloneDetailFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpData();
    }

    /**
     * Hands the link to whichever app handles ACTION_VIEW for it, so the document leaves this
     * screen.
     */
    private void openURL(String url) {
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse(url));
        try {
            startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            Logger.e(CloneDetailFragment.class.getName(), "No app to open " + url);
        }
    }

    /**
     * Listener for the tablet back bar; it is attached only after a link has been loaded in place.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_back) {
                // Pops the fragment back stack, then steps the WebView back one page. Once no
                // history remains, the back bar is hidden again.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                clonedailypage.goBack();
                if (!clonedailypage.canGoBack())
                    mRootView.findViewById(R.id.back_container).setVisibility(View.GONE);
            }
        }
    };

    private void setUpData() {
        if (mCurrentClone != null) {
            clonedailypage = (WebView) mRootView.findViewById(R.id.web_showdaily_answer);
            mProgressBar = (ProgressBar) mRootView.findViewById(R.id.pB1);

            //clear cache and history
            clonedailypage.clearCache(true);
            WebSettings mWebsettings = clonedailypage.getSettings();
            clonedailypage.clearHistory();

            // enable JavaScript for this WebView
            clonedailypage.getSettings().setJavaScriptEnabled(true);

            clonedailypage.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            clonedailypage.getSettings().setDomStorageEnabled(true);
            clonedailypage.getSettings().setBuiltInZoomControls(true);
            clonedailypage.getSettings().setLoadWithOverviewMode(true);
            mWebsettings.setTextSize(WebSettings.TextSize.LARGEST);
            clonedailypage.getSettings().setUseWideViewPort(true);
            clonedailypage.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.d("url", url);
                    // A link opens externally only when it contains a dot, is not on
                    // docs.google.com, and its text after the last dot is in docSupported. For
                    // example, a link ending in /Report.PDF gives "pdf" and opens externally,
                    // while one ending in /page.html gives "html" and loads here. A query string
                    // counts as part of the extension, so file.pdf?id=1 gives "pdf?id=1" and loads
                    // here.
                    if (url.contains(".") && (!url.startsWith("http://docs.google.com")) && (!url.startsWith("https://docs.google.com")) && (docSupported.contains(url.substring(url.lastIndexOf(".") + 1).toLowerCase()))) {
                        openURL(url);
                    } else {
                        clonedailypage.loadUrl(url);
                        if (isTablet) {
                            mRootView.findViewById(R.id.back_container).setVisibility(View.VISIBLE);
                            mRootView.findViewById(R.id.btn_back).setOnClickListener(mClickListener);
                        }
                    }
                    // Returning true tells the WebView the URL has been handled here in both
                    // branches; the else branch has already loaded it itself.
                    return true;
                }
            });

            clonedailypage.setWebChromeClient(new WebChromeClient() {

                public void onProgressChanged(WebView view, int progress) {
                    // The bar is shown when a load starts and hidden at 100, so it is visible only
                    // while a page is loading.
                    if (progress < 100 && mProgressBar.getVisibility() == ProgressBar.GONE) {
                        mProgressBar.setVisibility(ProgressBar.VISIBLE);
                    }
                    mProgressBar.setProgress(progress);
                    if (progress == 100) {
                        mProgressBar.setVisibility(ProgressBar.GONE);
                    }
                }
            });
            String html;

            // With no URL, the item is rendered from a string template, and the colour argument is
            // the Link_Colour resource without its leading #.
            if (TextUtils.isEmpty(mCurrentClone.getUrl())) {
                clonedailypage.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // Takes the text after the last '/' of the upload path. When that text is empty,
                // the template with the description is used; otherwise the template with the file
                // path is used.
                String fileExt = mCurrentClone.getUploadFile().substring(mCurrentClone.getUploadFile().lastIndexOf('/') + 1);
                if (TextUtils.isEmpty(fileExt))
                    html = getString(R.string.clone_detail, getString(R.string.Link_Colour).replace("#", ""), mCurrentClone.getTitle(), mCurrentClone.getDescription());
                else
                    html = getString(R.string.clone_detail_image, getString(R.string.Link_Colour).replace("#", ""), mCurrentClone.getTitle(), mCurrentClone.getUploadFile());
                // The HTML is Base64-encoded and loaded with the base64 encoding so that
                // characters such as # and % in the markup are not read as URL syntax.
                clonedailypage.loadData(Base64.encodeToString(html.getBytes(), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
            } else {
                clonedailypage.loadUrl(mCurrentClone.getUrl());
            }
        }
    }


    /**
     * Called by the host activity on Back. Returns true after stepping back one page, and false
     * when there is no view yet or no history, which leaves Back to the activity.
     */
    public boolean goBack() {
        if (clonedailypage != null && clonedailypage.canGoBack()) {
            clonedailypage.goBack();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_clone_detail, container, false);
        isTablet = TBUtils.isTablet(getActivity());
        // Without arg_detail, mCurrentClone stays null and setUpData then does nothing, leaving
        // the page blank.
        if (getArguments() != null && getArguments().containsKey("arg_detail")) {
            mCurrentClone = (new Gson()).fromJson(getArguments().getString("arg_detail"), CloneModel.class);
        } else {
            Logger.e(CloneDetailFragment.class.getName(), "Pass arguments..");
        }
        if (isTablet) {
            imgBtnFullScreen = (ImageButton) mRootView.findViewById(R.id.imgBtnFullScreen);
            imgBtnFullScreenClose = (ImageButton) mRootView.findViewById(R.id.imgBtnFullScreenClose);
            // When is_fullscreen is set, only the close button is shown; otherwise only the open
            // button is shown. Each gets this fragment as its click handler.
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

    public void setImgBtnFullScreen(ImageButton imgBtnFullScreen) {
        this.imgBtnFullScreen = imgBtnFullScreen;
    }

    public void setImgBtnFullScreenClose(ImageButton imgBtnFullScreenClose) {
        this.imgBtnFullScreenClose = imgBtnFullScreenClose;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnFullScreen: {
                if (getArguments() != null) {
                    Intent intent = new Intent(getActivity(), FullScreenCloneDetailsActivity.class);
                    // Forwards the same arguments so the full-screen screen shows the same item.
                    intent.putExtras(getArguments());
                    getActivity().startActivity(intent);
                }
            }
            break;
            case R.id.imgBtnFullScreenClose: {
                // Closing finishes the whole hosting activity rather than just popping this
                // fragment.
                getActivity().finish();
            }
            break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * LinkedIn sign-in for importing the profile URL. The web view opens LinkedIn's OAuth 2.0
 * authorization page; when LinkedIn redirects to the app's redirect URI with a code, the code is
 * exchanged for an access token, which is saved in the preference "accesstoken" before the
 * activity closes. EditMyProfileFragment reads that token when it resumes. A refused or failed
 * sign-in closes the activity without a token.
 */
package com.melmebex.common.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LinkedinWebviewFragment extends BaseFragment {

    public static final String AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization";
    public static final String ACCESS_TOKEN_URL = "https://www.linkedin.com/oauth/v2/accessToken";
    public static final String SCOPE = "r_basicprofile";
    public static final String STATE = "E3ZYKC1T6H2yP4z";

    public final String TAG = LinkedinWebviewFragment.class.getName();
    public WebView webView;
    public ProgressDialog pd;
    public String redirectUri;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        redirectUri = getString(R.string.linkedin_redirect_uri);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(redirectUri) && url.startsWith(redirectUri)) {
                    Uri uri = Uri.parse(url);
                    String code = uri.getQueryParameter("code");
                    if (!STATE.equals(uri.getQueryParameter("state")) || TextUtils.isEmpty(code)) {
                        Logger.d(TAG, "Authorization refused: " + uri.getQueryParameter("error"));
                        getActivity().finish();
                    } else {
                        new AccessTokenTask().execute(code);
                    }
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(AUTHORIZATION_URL + "?response_type=code&client_id="
                + Uri.encode(getString(R.string.linkedin_api_key)) + "&state=" + STATE
                + "&redirect_uri=" + Uri.encode(redirectUri) + "&scope=" + SCOPE);
        return webView;
    }

    /**
     * Exchanges the authorization code for an access token; the result is the token, or null.
     */
    public class AccessTokenTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            pd = ProgressDialog.show(getActivity(), "", "Loading...", true);
        }

        @Override
        public String doInBackground(String... codes) {
            try {
                String body = "grant_type=authorization_code&code=" + Uri.encode(codes[0])
                        + "&redirect_uri=" + Uri.encode(redirectUri)
                        + "&client_id=" + Uri.encode(getString(R.string.linkedin_api_key))
                        + "&client_secret=" + Uri.encode(getString(R.string.linkedin_secret_key));
                HttpURLConnection connection = (HttpURLConnection) new URL(ACCESS_TOKEN_URL).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    StringBuilder builder = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();
                    return new JSONObject(builder.toString()).getString("access_token");
                }
                Logger.d(TAG, "Access token response: " + connection.getResponseCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String accessToken) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (getActivity() == null) {
                return;
            }
            if (!TextUtils.isEmpty(accessToken)) {
                TBUtils.addPreferences("accesstoken", accessToken, getActivity());
            }
            getActivity().finish();
        }
    }
}

/*
 * Phone host of the send-alert web tool: a TBWebViewActivity whose pane is a
 * SendAlertWebViewFragment built from the intent's extras ("extra_url", EXTRA_TITLE).
 */
package com.melmebex.common.ui;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;

public class TBSendAlertWebViewActivity extends TBWebViewActivity {

    @Override
    public Fragment onCreatePane() {
        fragment = new SendAlertWebViewFragment();
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }
}

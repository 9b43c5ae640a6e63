/*
 * Single-pane activity that shows a LinkedinWebviewFragment built from the launching intent's
 * extras, and uses the intent's title extra, when present, as the window title.
 */
package com.melmebex.common.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

public class LinkedInWebviewActivity extends SinglePaneActivity {

    public LinkedinWebviewFragment webviewFragment;

    @Override
    public Fragment onCreatePane() {
        webviewFragment = new LinkedinWebviewFragment();
        webviewFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return webviewFragment;
    }

    @Override
    public void onBackPressed() {
        // The field is set once the pane is created, so after that the back key does nothing in
        // this activity.
        if (webviewFragment != null){
            return;
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
            setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        }
    };
}

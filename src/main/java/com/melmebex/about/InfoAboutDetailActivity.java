/*
 * Hosts InfoAboutDetailFragment as the single pane of a SinglePaneActivity, passing the launching
 * intent's data as the fragment's arguments.
 */
package com.melmebex.about;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.SinglePaneActivity;

public class InfoAboutDetailActivity extends SinglePaneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unspecified orientation lets the system and the user choose the screen orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new InfoAboutDetailFragment();
        // The intent is turned into arguments before the fragment is returned, so they are set
        // before it is attached.
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }

}

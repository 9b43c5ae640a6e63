/*
 * Hosts the info detail screen as a single pane: it builds an InfoDetailFragment from the
 * launching intent's extras, lets the device pick the orientation, and adds a Home action that
 * returns to HomeActivity.
 */
package com.melmebex.info;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class InfoDetailActivity extends SinglePaneActivity {

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Let the system choose the orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item id 808 is the id onOptionsItemSelected checks, and SHOW_AS_ACTION_ALWAYS keeps the
        // Home icon in the action bar rather than the overflow menu.
        MenuItemCompat.setShowAsAction(menu.add(0, 808, 808, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top)
                , MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new InfoDetailFragment();

        /** Set fragment arguments from the intent arguments. */
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 808) {

            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP finishes any activities above an existing HomeActivity in the task and
            // brings that instance forward, instead of stacking a new one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

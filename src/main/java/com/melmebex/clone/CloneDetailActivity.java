/*
 * Single-pane screen that hosts one CloneDetailFragment and passes it the launching intent's
 * extras as arguments. It adds a Home action that returns to HomeActivity, and it lets the
 * fragment's WebView use a Back press before the activity does.
 */
package com.melmebex.clone;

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

public class CloneDetailActivity extends SinglePaneActivity {
    /**
     * Serves as both the id and the order of the Home menu item; it can be a switch case label
     * because it is a final int initialised with a constant.
     */
    public final int homeId = 808;
    public CloneDetailFragment detailFragment;

    @Override
    public Fragment onCreatePane() {
        // Kept in a field so onBackPressed can ask this same fragment to step back through its
        // page history.
        detailFragment = new CloneDetailFragment();
        detailFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return detailFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case homeId:
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP brings an existing HomeActivity in the task to the front and finishes
                // the activities above it, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, homeId, homeId, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top),
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history, and the activity closes only when there
        // is no earlier page.
        if (detailFragment != null && detailFragment.goBack())
            return;

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the device decide orientation so the detail page can rotate freely, replacing any
        // orientation requested earlier.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}

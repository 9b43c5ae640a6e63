/*
 * Hosts a single FAQ answer screen. Its pane is a FAQDetailFragment built from the launching
 * intent's extras, and the options menu adds an always-visible Home item that returns to
 * HomeActivity.
 */
package com.melmebex.faqs;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class FAQDetailActivity extends SinglePaneActivity {

    /**
     * Serves as both the Home item's id and its order value, which is how onOptionsItemSelected
     * recognises the item.
     */
    public final int homeId = 808;

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new FAQDetailFragment();
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Always show the Home button
        MenuItem homeMenuItem = menu.add(0, homeId, homeId, R.string.home).setIcon(
                R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(homeMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == homeId) {
            // Returns to Home Page
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP finishes the activities above an existing HomeActivity in the task rather
            // than stacking a second copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

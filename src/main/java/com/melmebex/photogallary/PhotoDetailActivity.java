/*
 * Hosts a single PhotoDetailFragment, built with the launching intent's extras as arguments, and
 * adds two action bar items that are always shown. The home item returns to HomeActivity; the
 * export item finds the fragment by the "single_pane" tag and starts its email export.
 */
package com.melmebex.photogallary;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class PhotoDetailActivity extends SinglePaneActivity {
    public final int homeId = 808;
    public final int MENU_EXPORT = 333;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Order 1 against the export item's 0 places export before home.
        MenuItem home = menu
                .add(Menu.NONE, homeId, 1, getResources().getString(R.string.home));
        home.setIcon(R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(home, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        MenuItem menuItem = menu.add(Menu.NONE, MENU_EXPORT, 0, R.string.text_export);
        menuItem.setIcon(R.drawable.export_icn);
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public Fragment onCreatePane() {
        PhotoDetailFragment photoDetailFragment = new PhotoDetailFragment();
        photoDetailFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return photoDetailFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == homeId) {
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP finishes any activities above an existing HomeActivity in the task instead
            // of stacking a new one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;

        } else if (item.getItemId() == MENU_EXPORT) {
            PhotoDetailFragment photoDetailFragment = (PhotoDetailFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            // Without a fragment under that tag the item does nothing; it then falls through to
            // the superclass handler.
            if (photoDetailFragment != null) {
                photoDetailFragment.exportPhoto();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}

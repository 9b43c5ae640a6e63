/*
 * Shows the QR code scanner fragment, with action bar items for returning home and for opening the
 * check-ins screen. The fragment receives the launching intent's extras as its arguments. The
 * activity releases the fragment's camera when it is destroyed.
 */
package com.melmebex.qrcode;

import android.content.Intent;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.myshow.MyShowSinglePaneBaseActivity;
import com.melmebex.utility.TBConfiguration;

/**
 * Camera activity.
 *
 */
public class QrCodeActivity extends MyShowSinglePaneBaseActivity {

    public QrCodeScannerFragment detailFragment;
    /**
     * Each id also serves as the item's order value, so Check-ins (555) sorts before Home (808).
     */
    public final int homeId = 808;
    public final int myCheckInsId = 555;

    @Override
    public Fragment onCreatePane() {
        // A new fragment is made on every call and replaces the stored reference.
        detailFragment = new QrCodeScannerFragment();
        detailFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return detailFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        final Resources resources = getResources();
        item = menu
                .add(0, homeId, homeId,
                        resources.getString(R.string.home)).setIcon(
                        R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(item,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        // The title comes from the app configuration rather than a string resource.
        item = menu.add(0, myCheckInsId, myCheckInsId, TBConfiguration.getInstence(
                this).getAppConfig().getMyCheckIns().getValue());
        MenuItemCompat.setShowAsAction(item,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case homeId:
                Intent i = new Intent(QrCodeActivity.this, HomeActivity.class);
                // clear the activities above home
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;

            case myCheckInsId:
                // Handled through the inherited fragment navigation, with no extra data passed.
                navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCHECKINS, null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // The camera is released only while the fragment is still attached, and before
        // super.onDestroy tears the activity down.
        if (detailFragment != null && detailFragment.isAdded()) {
            detailFragment.releaseCamera();
        }
        super.onDestroy();
    }
}

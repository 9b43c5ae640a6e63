/*
 * Hosts a single BannerFullScreenFragment and adds a Home action to the toolbar, while Up pops the
 * fragment back stack or finishes when nothing was popped.
 */
package com.melmebex.artwork;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.TBUtils;

public class BannerFullScreenActivity extends SinglePaneActivity implements OnFragmentInteractionListener{

    public BannerFullScreenFragment fragment;

    @Override
    public Fragment onCreatePane() {

        // Phones are locked to portrait, while tablets may rotate, and the fragment then switches
        // the image scale type.
        if(!TBUtils.isTablet(getApplicationContext()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (fragment == null) {
            fragment = new BannerFullScreenFragment();
        }
        return fragment;
    }

    /**
     * The fragment calls this with null once its activity is created; nothing is done with it.
     */
    @Override
    public void onFragmentInteraction(BaseFragment fragment) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 808 is both the item id and its order, and onOptionsItemSelected tests the same literal,
        // so change both together.
        MenuItem homeItem = menu.add(0, 808, 808, getResources().getString(R.string.home))
                .setIcon(R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(homeItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == android.R.id.home) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            boolean isFragemntPopedOnBackstack = fragmentManager.popBackStackImmediate();
            if(!isFragemntPopedOnBackstack){
                finish();
            }
            return true;
        }else if(id == 808){

            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP removes the activities above an existing HomeActivity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}

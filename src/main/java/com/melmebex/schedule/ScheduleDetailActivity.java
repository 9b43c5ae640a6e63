package com.melmebex.schedule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.OnDataChangedListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.TBConfiguration;

/**
 * Single-pane host for ScheduleDetailFragment that adds add/remove-schedule and home actions to
 * the options menu.
 */
public class ScheduleDetailActivity extends SinglePaneActivity implements OnDataChangedListener {

    // Constants for menu option Ids
    public final int homeId = 808;
    public final int addId = 809;

    // Boolean to check whether myschedule icon is visible according to the server response
    public boolean isMyshowEnable = true;
    public boolean isDisplay;

    // To show the proper addTo/removeFromSchedule in the menu
    public boolean isAddedToMyShow = false;

    public static final int REQUEST_CALENDAR = 1;

    /**
     * READ_CALENDAR and WRITE_CALENDAR, requested together under REQUEST_CALENDAR.
     */
    public static String[] PERMISSIONS_CALENDAR = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // A missing MySchedule config disables the schedule action; otherwise only is_active equal
        // to 1 enables it.
        if (TBConfiguration.getInstence(this).getAppConfig().getMySchedule() != null)
            isMyshowEnable = TBConfiguration.getInstence(this).getAppConfig().getMySchedule().getIs_active() == 1 ? true : false;
        else
            isMyshowEnable = false;

        // Assumes the launching intent carries an "arg_detail" JSON extra; without extras this
        // line throws.
        Bundle extras = getIntent().getExtras();
        // Getting the argument
        ScheduleModel dModel = new Gson().fromJson(extras.getString("arg_detail"), ScheduleModel.class);
        // Same rule as in ScheduleDetail: show the action only with a non-empty custom2 or event
        // type 2.
        if (TextUtils.isEmpty(dModel.getCustom2()) && dModel.getEventType() != 2) {
            isDisplay = false;
        } else {
            isDisplay = true;
        }

    }

    // Setting Menu items According to the Server response
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both flags must hold; this is the same condition checked in onPrepareOptionsMenu, which
        // relies on the schedule item being added first.
        if (isMyshowEnable && isDisplay) {
            // Adding My Schedule menu item
            MenuItem menuItem = menu.add(Menu.NONE, addId, addId,
                    !isAddedToMyShow ? getString(R.string.btn_addToschedule) : getString(R.string.btn_removeFromschedule));
            MenuItemCompat.setShowAsAction(menuItem,
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // The home item is always added, after the schedule item when that one is present.
        MenuItem menuItem = menu.add(Menu.NONE, homeId, homeId, getResources().getString(R.string.home))
                .setIcon(R.drawable.home_icon_top);
        MenuItemCompat.setShowAsAction(menuItem,
                MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    // Add Details Fragment
    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new ScheduleDetailFragment();
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }

    // To show the proper addTo/removeFromSchedule in the menu based on the
    // details fragment action
    @SuppressLint("NewApi")
    @Override
    public void onDataChangedListener(Object data) {
        // Only Boolean payloads mean the schedule state changed; others are ignored.
        if (data instanceof Boolean) {
            isAddedToMyShow = (Boolean) data;
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Navigate Home
            case homeId:
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

            // Add or Remove from schedule
            case addId:
                // "single_pane" is the tag this lookup expects for the pane created in
                // onCreatePane; if nothing is found, the click is consumed with no effect.
                ScheduleDetailFragment fragment = (ScheduleDetailFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
                if (fragment != null) {
                    fragment.addToSchedule();
                }
                return true;

            // If none of the above become clicked super must be returned
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isMyshowEnable && isDisplay) {
            // Found by id: the menu keeps its items in order, which puts Home (808) first.
            menu.findItem(addId)
                    .setTitle(
                            !isAddedToMyShow ? getString(R.string.btn_addToschedule) : getString(R.string.btn_removeFromschedule));
        }
        return super.onPrepareOptionsMenu(menu);
    }

}

package com.melmebex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.melmebex.app.TBApplication;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.customViews.BadgeView;
import com.melmebex.customViews.SlidingLayer;
import com.melmebex.globalsearch.GlobalSearchActivity;
import com.melmebex.globalsearch.GlobalSearchFragment;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.recevier.CheckForUpdateReceiver;
import com.melmebex.schedule.ScheduleDetailFragment;
import com.melmebex.slider.SliderActivity;
import com.melmebex.speaker.SpeakerDetailFragment;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Activity for showing main layout home screen.
 *
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        OnFragmentInteractionListener, OnDataChangedListener, FragmentTransitionRequestListener, MyShowFragmentTransitionListener,
        ConversationInterface, HomeScreenController {
    public final String TAG = HomeActivity.class.getName();
    public AlarmManager am;
    public boolean showModule;
    /*
     * BadgeView for sync indicator
     */
    public BadgeView mSyncBadge;

    public boolean isTablet = false;
    public HomeIconFragment mIconListFragment;
    public SlidingLayer mSlidingLayer;
    /**
     * Drawer layout {@link DrawerLayout} for
     * Slider.
     */
    public DrawerLayout mDrawerLayout;
    public TextView mScreenTitle;
    public View mAlertButton;
    public BadgeView mAlertBadge;
    public View mMessageButton;
    public BadgeView mMessageBadge;
    public PendingIntent checkForUpdateIntent;

    public static boolean isDetailOpen;
    public Handler mHandler;
    public boolean isSearchActive = false;
    public boolean hasFocus = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_toggle:
                openSlider(!mDrawerLayout.isDrawerOpen(Gravity.START));
                // On tablets the header button backgrounds double as a selection indicator;
                // opening the slider clears both highlights.
                if (isTablet) {
                    findViewById(R.id.alert_button_container).setBackgroundResource(R.drawable.bg_top_header);
                    findViewById(R.id.message_btn_container).setBackgroundResource(R.drawable.bg_top_header);
                }
                break;
            case R.id.alert_button_container:
                AppModuleInfo alert_module = TBConfiguration.getInstence(this).getAlertModuleInfo();
                if (alert_module != null) {
                    showView(alert_module);
                }
                // Opening alerts or messages from the header deselects the home icon list so two
                // items never look selected at once.
                if (mIconListFragment != null)
                    mIconListFragment.resetSelection();
                if (isTablet) {
                    findViewById(R.id.alert_button_container).setBackgroundResource(R.drawable.bg_top_button_pressed);
                    findViewById(R.id.message_btn_container).setBackgroundResource(R.drawable.bg_top_header);
                }
                break;

            case R.id.message_btn_container:
                // Messaging needs an attendee id; without one only the login tip is shown and no
                // module opens, though the tablet highlight still moves.
                if (TextUtils.isEmpty(((TBApplication) getApplicationContext()).getAttendeeId())) {
                    TBToast.makeToast(this, TBConfiguration.getInstence(this).getAppConfig().
                            getFirstTimeLoginInAppMessageTip().getValue(), Toast.LENGTH_SHORT).show();
                } else {
                    AppModuleInfo message_module = TBConfiguration.getInstence(this).getMessageModuleInfo();
                    if (message_module != null) {
                        showView(message_module);
                    }
                    if (mIconListFragment != null)
                        mIconListFragment.resetSelection();
                }
                if (isTablet) {
                    findViewById(R.id.alert_button_container).setBackgroundResource(R.drawable.bg_top_header);
                    findViewById(R.id.message_btn_container).setBackgroundResource(R.drawable.bg_top_button_pressed);
                }
                break;

            case R.id.sync_container:
                sync();
                break;

            case R.id.close_slider:
                if (mSlidingLayer.isOpened()) {
                    mSlidingLayer.closeLayer(true);
                    // isDetailOpen is static and shared, so it must be cleared wherever the layer
                    // closes or other screens will see a stale open state.
                    HomeActivity.isDetailOpen = false;
                    // The main list is refreshed after closing the pane so its row state reflects
                    // that no detail is shown.
                    onDataChangedListener(0);
                }
                break;
            case R.id.img_btn_gloabalsearch:
                Intent intent = new Intent(this, GlobalSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.edittext_global_search:
                enableSearch(true);
                break;
            case R.id.button_cancel_search:
                enableSearch(false);
                updateGloabalSearch("");
                break;
            // Button handler for Parent Back Button.
            case R.id.img_btn_parent_back:
                // With the combination login type and no login done, log out instead of going to the parent screen.
                if (TBConfiguration.getInstence(this).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION &&
                        TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", this)
                                .equals("NoLogin")) {
                    logOut();
                } else {
                    goParentScreen();
                }
                break;
            case R.id.info_tb:
            case R.id.powered_by_tb:
                // A failed click-count insert is only logged, so the info screen still opens.
                try {
                    new ClickCountDAOImpl(this).insertClickCount
                            (40, 0, "Powered By");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                showInfoByTB(false);
                break;
            case R.id.view_sliding_tip:
                try {
                    new ClickCountDAOImpl(this).insertClickCount
                            (171, 0, "Opening Slider");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Intent slider = new Intent(HomeActivity.this, SliderActivity.class);
                startActivity(slider);
                break;
        }
    }

    /**
     * Activity interface methods.
     **/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged() called");
        // On tablets the menu and detail widths are re-read from dimension resources so they
        // follow the new configuration.
        if (isTablet) {
            FrameLayout slidingLayoutContainer = (FrameLayout) findViewById(R.id.menu_frame);
            ViewGroup.LayoutParams containerParams = slidingLayoutContainer.getLayoutParams();
            containerParams.width = (int) getResources().getDimension(R.dimen.behind_view_width);
            slidingLayoutContainer.setLayoutParams(containerParams);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSlidingLayer.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen.detail_view_width);
            mSlidingLayer.setLayoutParams(layoutParams);
            onDataChangedListener(0);
            mIconListFragment.setCustomBackground();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "On Create Called");
        setContentView(R.layout.activity_home_page);
        setTheme(R.style.TBAppTheme);
        mHandler = new Handler();
        // A missing parent website id is taken to mean the configuration is not loaded yet, so it
        // is loaded before any view setup reads it.
        if (TBConfiguration.getInstence(this).getParentWebsiteId() == null) {
            ((TBApplication) getApplicationContext()).loadConfiguration();
        }
        // The tablet layout is detected by whether the inflated layout contains the detail sliding
        // layer; isTablet drives every later branch in this class.
        if (findViewById(R.id.detail_sliding_layer) != null) {
            isTablet = true;
            setUpTabletLayout();
        } else {
            setUpPhoneLayout();
        }
        // A version update check only makes sense once at least one sync has completed;
        // startSyncOrCheckForUpdate still runs either way.
        if (TBUtils.getPreferences("is_synced", Boolean.FALSE, this))
            checkForVersionUpdate();
        startSyncOrCheckForUpdate();
        // The icon views are looked up before the badge views are created, because each BadgeView
        // is attached to the view passed to it.
        mAlertButton = findViewById(R.id.img_btn_alert);
        mMessageButton = findViewById(R.id.img_btn_message);
        setUpMessageIcon();
        setUpAlertIcon();
        setTipIconCodeIcon();
        setUpWhiteIconPhone();
        findViewById(R.id.alert_button_container).setOnClickListener(this);
        mAlertBadge = new BadgeView(this, mAlertButton);
        // Both branches use badge position 6; only the margin differs, 10dp on phones against 14dp
        // on tablets.
        if (!isTablet) {
            mAlertBadge.setBadgePosition(6);
            mAlertBadge.setBadgeMargin((int) TBUiUtils.convertDpToPixel(10, this));
        } else {
            mAlertBadge.setBadgePosition(6);
            mAlertBadge.setBadgeMargin((int) TBUiUtils.convertDpToPixel(14, this));
        }
        mAlertBadge.setText("");
        mAlertBadge.setTextSize(12);
        findViewById(R.id.message_btn_container).setOnClickListener(this);
        mMessageBadge = new BadgeView(this, mMessageButton);
        mMessageBadge.setText("");
        mMessageBadge.setTextSize(12);
        if (!isTablet) {
            mMessageBadge.setBadgePosition(6);
            mMessageBadge.setBadgeMargin((int) TBUiUtils.convertDpToPixel(9, this));
        } else {
            mMessageBadge.setBadgePosition(6);
            mMessageBadge.setBadgeMargin((int) TBUiUtils.convertDpToPixel(9, this));
        }
        mSyncBadge = new BadgeView(this, findViewById(R.id.img_btn_sync));
        mSyncBadge.setText(getString(R.string.sync));
        mSyncBadge.setTextSize(12);
        // Badges are shown from the stored state at startup, and the receiver registered next
        // keeps them current while the activity lives.
        showBadgeIfRequire(TBPushnotificationUtilities.BroadcastMessage.ALL, true);
        registerReceiver(mHandleMessageReceiver, new IntentFilter("com.melmebex.DISPLAY_MESSAGE"));
        checkForChildEvent();
        // The parent back button is shown only on phones, and only for the combination login type
        // when the user chose not to log in.
        if (TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", this).equals("NoLogin") &&
                TBConfiguration.getInstence(this).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION) {
            if (!isTablet) {
                ImageButton backButton = (ImageButton) findViewById(R.id.img_btn_parent_back);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(this);
            }
        }
        // The terms-of-use popup is shown at startup only when the stored preference asks for it
        // on the main screen.
        if (TBUtils.getPreferences("SHOW_ON_MAIN_SCREEN", Boolean.FALSE, this)) {
            showTermOfUsePopup();
        }
    }

    @Override
    public void onDataChangedListener(Object object) {
        // The tag "main_fragmnent" is spelled this way in every lookup and must match the tag used
        // when the main fragment is added.
        Fragment fragment = (Fragment) getSupportFragmentManager().findFragmentByTag("main_fragmnent");
        if (fragment instanceof ListBaseFragment) {
            ((ListBaseFragment) fragment).notifyDataSetChanged();
        } else {
            Logger.d(TAG, "Fragment must be part of Listfragment");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "Home Activity ON onDestroy...");
        // Each cleanup step shares one try block, so a failure such as an unregistered receiver
        // skips the remaining steps, including resetting the update counter.
        try {
            ((TBApplication) getApplicationContext()).stopBannerAdsTimer();
            unregisterReceiver(mHandleMessageReceiver);
            // am is only non-null if an update alarm was scheduled; cancelling removes the pending
            // check so it does not fire after this activity is gone.
            if (am != null)
                am.cancel(checkForUpdateIntent);
            // The static update counter is reset so a new HomeActivity starts counting update
            // checks from zero.
            CheckForUpdateReceiver.count = 0;
        } catch (Exception ex) {
            Logger.e("UnRegister Receiver Error", "> " + ex.getMessage());
        }
    }

    public void onDetailDataChanged() {
        Fragment fragment = (Fragment) getSupportFragmentManager().findFragmentByTag("detail_fragment");
        if (fragment != null) {
            if (fragment instanceof ListBaseFragment) {
                ((ListBaseFragment) fragment).notifyDataSetChanged();
            } else {
                Logger.d(TAG, "Fragment must be part of Listfragment");
            }
        }
    }

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        Logger.d(TAG, "Fragment clicked..");
        if (fragment == null) {
            if (mSlidingLayer.isOpened()) {
                HomeActivity.this.mSlidingLayer.closeLayer(true);
                HomeActivity.isDetailOpen = false;
            }
        } else {
            if (!mSlidingLayer.isOpened()) {
                HomeActivity.this.mSlidingLayer.openLayer(true);
            }
            // Both detail screens reopen on their first tab for each newly selected item, since
            // these positions are static and would otherwise carry over from the last item viewed.
            ScheduleDetailFragment.lastSelectedTabPosition = 0;
            SpeakerDetailFragment.lastSelectedTabPosition = 0;
            showDetailFragment(fragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the tablet layout has the sliding detail layer, so phones always fall through to
        // the default back handling.
        if (isTablet) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Fragment detailFragment = getSupportFragmentManager().findFragmentByTag("detail_fragment");
                if (detailFragment instanceof DetailBaseFragmentInterface) {
                    // Back closes the whole detail pane only when the detail fragment reports it
                    // is at the base of its hierarchy; deeper levels fall through to the default
                    // back handling.
                    if (((DetailBaseFragmentInterface) detailFragment).isBaseFragmentInDetailHierarchy()) {
                        mSlidingLayer.closeLayer(true);
                        HomeActivity.isDetailOpen = false;
                        // The list is refreshed after the pane closes so its selection and
                        // highlight state match the now-closed detail view.
                        onDataChangedListener(0);
                        return true;
                    }
                } else if (getSupportFragmentManager().findFragmentByTag("main_fragmnent") instanceof GlobalSearchFragment) {
                    enableSearch(false);
                }
                return super.onKeyDown(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        // Notification intents carry the module in "module_name"; only alerts, schedule clone and
        // attendees are routed and others are ignored.
        if (extras != null && extras.containsKey("module_name")) {
            if (extras.getSerializable("module_name") == HomeIconFragment.Module.ALERTS) {
                AppModuleInfo alert_module = TBConfiguration.getInstence(this).getAlertModuleInfo();
                if (alert_module != null) {
                    openAlertFromNotification(alert_module, intentToFragmentArguments(intent));
                }
                if (mIconListFragment != null)
                    mIconListFragment.resetSelection();
            } else if (extras.getSerializable("module_name") == HomeIconFragment.Module.SCHEDULECLONE) {
                Bundle args = intentToFragmentArguments(intent);
                openDetailFromNotification(args);
                if (mIconListFragment != null)
                    mIconListFragment.resetSelection();
            } else if (extras.getSerializable("module_name") == HomeIconFragment.Module.ATTENDEES) {
                Bundle args = intentToFragmentArguments(intent);
                openAttendeeDetailFromNotification(args);
                if (mIconListFragment != null)
                    mIconListFragment.resetSelection();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 4 is the storage permission request behind the artwork download; other
        // codes go to the superclass.
        if (requestCode == 4) {
            int grantedPermissions = 1;
            // An empty result array, as when the request is interrupted, counts as denied rather
            // than granted.
            if (grantResults.length < 1) {
                grantedPermissions = 0;
            }
            // Every requested permission must be granted; a single denial falls back to not
            // downloading artwork.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions = 0;
                }
            }
            if (grantedPermissions == 1) {
                // showModule is passed through as stored in the field, so it must be set before
                // the permission request is made.
                downloadArtwork(showModule);
            } else {
                Toast.makeText(this, "Storage permission were NOT granted",
                        Toast.LENGTH_SHORT).show();
                donotDownloadArtwork();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // The banner module label is set before super.onResume() so banner logic running during
        // resume sees "Home" on phones.
        if (!isTablet)
            ((TBApplication) getApplicationContext()).setModuleLabelForBanner("Home");
        super.onResume();
        setUpMessageIcon();
        setUpWhiteIconPhone();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
    }

    @Override
    public void openSlider(boolean val) {
        if (val) {
            mDrawerLayout.openDrawer(Gravity.START);
        } else {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    public void resetListSelectoin() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("main_fragmnent");
        if (fragment instanceof ListBaseFragment) {
            ((ListBaseFragment) fragment).resetSelection();
        } else {
            Logger.d(TAG, "Fragment must be part of Listfragment");
        }
        // Selection is also cleared in the global search fragment while search is active, so both
        // lists stay in step.
        if (isSearchActive)
            notifyGloabalFragment(null);
    }

    @Override
    public void setScreenTitle(String title) {
        // The title view is only used on tablets, and the title is upper-cased with the default
        // locale.
        if (isTablet)
            mScreenTitle.setText(title.toUpperCase(Locale.getDefault()));
    }

    public void setTablet(boolean val) {
        isTablet = val;
    }

    public void setUpMessageIcon() {
        if (!TBConfiguration.getInstence(this).isMessagingEnabled()) {
            findViewById(R.id.message_btn_container).setVisibility(View.GONE);
        } else {
            // Messaging shows only when the stored setting is non-empty and parses as true; an
            // empty or missing value hides the button.
            if (!TextUtils.isEmpty(TBUtils.getPreferences("settingMessageNotification", "", this)) &&
                    Boolean.valueOf(TBUtils.getPreferences("settingMessageNotification", "", this))) {
                findViewById(R.id.message_btn_container).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.message_btn_container).setVisibility(View.GONE);
            }

        }

    }

    public void setUpWhiteIconPhone() {

        if (TBConfiguration.getInstence(this).getAppConfig().getGeneralIconTextColor() != null &&
                TBConfiguration.getInstence(this).getAppConfig().getGeneralIconTextColor().getIs_active() == 1) {
            // Only an active icon color of exactly "#ffffff", case ignored, selects the white icon
            // set; any other value uses the default icons.
            if (!TextUtils.isEmpty(TBConfiguration.getInstence(this).getAppConfig().getGeneralIconTextColor().getValue()) &&
                    TBConfiguration.getInstence(this).getAppConfig().getGeneralIconTextColor().getValue().equalsIgnoreCase("#ffffff")) {
                ((ImageView) findViewById(R.id.img_btn_alert)).setImageResource(R.drawable.alert_icn);
                ((ImageView) findViewById(R.id.img_btn_message)).setImageResource(R.drawable.message_icn_tablet);
                ((ImageView) findViewById(R.id.img_btn_sync)).setImageResource(R.drawable.sync_icn);
                if (!isTablet) {

                    ((ImageView) findViewById(R.id.img_btn_gloabalsearch)).setImageResource(R.drawable.home_search_icn_white);
                    ((ImageView) findViewById(R.id.img_btn_parent_back)).setImageResource(R.drawable.parent_back_white);


                    ((ImageButton) findViewById(R.id.info_tb)).setImageResource(R.drawable.info_icn_50x50);

                    ((ImageButton) findViewById(R.id.view_sliding_tip)).setImageResource(R.drawable.slide_phone);
                }
            } else {
                if (!isTablet) {
                    ((ImageView) findViewById(R.id.img_btn_alert)).setImageResource(R.drawable.home_alerts_icn);
                    ((ImageView) findViewById(R.id.img_btn_message)).setImageResource(R.drawable.home_messages_icn);
                    ((ImageView) findViewById(R.id.img_btn_sync)).setImageResource(R.drawable.home_sync_icn);
                    ((ImageView) findViewById(R.id.img_btn_gloabalsearch)).setImageResource(R.drawable.home_search_icn);
                    ((ImageView) findViewById(R.id.img_btn_parent_back)).setImageResource(R.drawable.parent_back);


                    ((ImageButton) findViewById(R.id.info_tb)).setImageResource(R.drawable.info);

                    ((ImageButton) findViewById(R.id.view_sliding_tip)).setImageResource(R.drawable.slide_phone_gray);
                } else {
                    ((ImageView) findViewById(R.id.img_btn_alert)).setImageResource(R.drawable.alert_icn);
                    ((ImageView) findViewById(R.id.img_btn_message)).setImageResource(R.drawable.message_icn_tablet);
                    ((ImageView) findViewById(R.id.img_btn_sync)).setImageResource(R.drawable.sync_icn);
                }
            }
        }
    }

    @Override
    public void showBlankFragmentWithMessage(String msg) {
        showBlankFragment(msg);
    }

    public void showDetailFragment(BaseFragment fragment) {
        showDetailFragment(fragment, null);
    }

}

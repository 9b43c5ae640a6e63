package com.melmebex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerLayout.DrawerListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmebex.HomeIconFragment.Module;
import com.melmebex.TBWebsiteModel.FeatureInfo;
import com.melmebex.about.AboutActivity;
import com.melmebex.about.AboutFragment;
import com.melmebex.about.InfoAboutDetailActivity;
import com.melmebex.about.InfoAboutDetailFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.WebViewFragment;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.customViews.BadgeView;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.SlidingLayer;
import com.melmebex.customViews.SlidingLayer.OnInteractListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.login.TermsAndConditionDialog;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.slider.SliderActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBUtils;
import java.sql.SQLException;

/**
 * 
 * Home screen of the application for the phone and tablet layouts.
 *
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
													   OnFragmentInteractionListener,
													   OnDataChangedListener,
													   FragmentTransitionRequestListener, MyShowFragmentTransitionListener,
													   ConversationInterface,HomeScreenController{

	public TextView mScreenTitle;
	public DrawerLayout mDrawerLayout;
	public BadgeView mAlertBadge;
	public BadgeView mMessageBadge;
	public BadgeView mSyncBadge;
	public HomeIconFragment mIconListFragment;
	public SlidingLayer mSlidingLayer;
	public final String TAG = HomeActivity.class.getName();
	public boolean popupPrompt = false;
	public boolean isTablet = false;
	public EditText mGloablaEditText;
	public boolean isSearchFragmentVisible = false;
	public boolean hasFocus = false;
	public Handler mHandler;

	public static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	public static boolean isDetailOpen;


	/**
	 * Opens the web view screen for given url and title using intent or on same screen for tabs.
	 * @param mUrl Url which are going to load in browser
	 * @param mTitle  Screen title for url
	 */
	private void openUrlInWebview(String mUrl, String mTitle) {
		// Tablets show the page inside this screen as a fragment; phones start a separate
		// activity. Both use the same "extra_url" and EXTRA_TITLE keys, so the readers of either
		// path depend on these names.
		if (isTablet) {
			WebViewFragment mWebViewFragment = new WebViewFragment();
			Bundle mBundle = new Bundle();
			mBundle.putString(Intent.EXTRA_TITLE, mTitle);
			mBundle.putString("extra_url", mUrl);
			mBundle.putString("extra_from", "HomeActivity");
			mWebViewFragment.setArguments(mBundle);
			showMainFragment(mWebViewFragment);
		} else {
			Intent mIntent = new Intent(this, TBWebViewActivity.class);
			mIntent.putExtra("extra_url", mUrl);
			mIntent.putExtra(Intent.EXTRA_TITLE, mTitle);
			startActivity(mIntent);
		}
	}

	/**
	 * Checks available permissions. If not, then requests and shows the denial dialog.
	 */
	private void requestStoragePermissions() {
		// The rationale flag is true only after an earlier denial. If either permission was denied
		// before, the explanation dialog is shown before asking again.
		boolean wes = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		boolean res = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Both branches request the same permission set with request code 4, so the result arrives
		// under one code whichever path was taken.
		if (wes || res) {
			TBDialog.show(this, "Storage permission is needed to show the Files, Media, Images.", null,
					"OK", "Cancel", new ISimpleDialogListener() {
						@Override
						public void onPositiveButtonClicked(int requestCode) {
							// Request for storage permissions
							ActivityCompat.requestPermissions(HomeActivity.this,
									PERMISSIONS_STORAGE,
									4);
						}

						@Override
						public void onNegativeButtonClicked(int requestCode) {

						}
					});
		} else {
			// Storage permissions have not been granted. Request them directly.
			ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
					4);
		}
	}

	/**
	 * Applies the custom background to the Home page.
	 */
	private void setCustomBackground() {
		ArtworkImageModel mArkwork = DatabaseHandler.getDatabaseInstence(this).getCustomBackground();
		if (mArkwork != null) {
			setCustomBackground(mArkwork.getImage_name());
		} else{
			// With no stored custom artwork, the bundled home background is used so the container
			// is never left without a background.
			findViewById(R.id.custom_background).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home));
		}
	}

	/**
	 * Shows or hides the opening slider tip controls, depending on whether the slider is active.
	 */
	private void setTipIconCodeIcon() {
		FeatureInfo openingSlider = TBConfiguration.getInstence(this)
				.getAppConfig().getOpeningSliders();
		// The active flag is a string, and only the exact value "1" counts as active. A null
		// slider config behaves like an inactive one.
		if (openingSlider != null && "1".equals(openingSlider.getIs_active())) {
			if(isTablet) {
				findViewById(R.id.slider_button_container).setVisibility(View.VISIBLE);
				findViewById(R.id.slider_seprator).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.view_sliding_tip).setVisibility(View.VISIBLE);
			}
		} else {
			if(isTablet) {
				findViewById(R.id.slider_button_container).setVisibility(View.GONE);
				findViewById(R.id.slider_seprator).setVisibility(View.GONE);
			} else {
				// The phone tip becomes INVISIBLE rather than GONE, so its space is kept. The
				// tablet controls are removed from the layout entirely.
				findViewById(R.id.view_sliding_tip).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The alert button is shown only when the alert module exists and its active flag is non-zero.
	 * A missing module hides it.
	 */
	private void setUpAlertIcon() {
		// Configuration of app by TBConfiguration class.
		if (TBConfiguration.getInstence(this).getAppConfig()
				.getAlertModuleInfo() != null) {
			if (TBConfiguration.getInstence(this).getAppConfig()
					.getAlertModuleInfo().getIs_active() == 0) {
				findViewById(R.id.alert_button_container).setVisibility(View.GONE);
			} else {
				findViewById(R.id.alert_button_container).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.alert_button_container).setVisibility(View.GONE);
		}
	}

	/**
	 * Setup the phone landing layout.
	 */
	private void setUpPhoneLayout() {
		mIconListFragment = new HomeIconFragment();
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		// Show the icon list in the single panel.
		mFragmentTransaction.replace(R.id.single_panel, mIconListFragment,
				"detail_fragment");
		mFragmentTransaction.commit();

		// Handling of click event for button layout.
		findViewById(R.id.sync_container).setOnClickListener(this);
		findViewById(R.id.img_btn_gloabalsearch).setOnClickListener(this);
		findViewById(R.id.powered_by_tb).setOnClickListener(this);

		findViewById(R.id.info_tb).setOnClickListener(this);
		// The listener is attached even though the view starts hidden, so making it visible later
		// needs no further wiring.
		findViewById(R.id.info_tb).setVisibility(View.GONE);
		findViewById(R.id.view_sliding_tip).setOnClickListener(this);
		// Apply the custom background, if there is one.
		setCustomBackground();
	}

	/**
	 * Setting of tablet landing screen
	 */
	private void setUpTabletLayout() {
		mScreenTitle = (TextView) findViewById(R.id.label_screen_title);

		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		mIconListFragment = new HomeIconFragment();
		mFragmentTransaction.replace(R.id.menu_frame, mIconListFragment);
		mFragmentTransaction.commit();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Drawer events need no handling here.
		mDrawerLayout.setDrawerListener(new DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});

		mSlidingLayer = (SlidingLayer) findViewById(R.id.detail_sliding_layer);
		final RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayer
				.getLayoutParams();
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mSlidingLayer.setLayoutParams(rlp);
		mSlidingLayer.setShadowWidthRes(R.dimen.detail_shadow_width);
		mSlidingLayer.setShadowDrawable(R.drawable.shadow);
		// User dragging is turned off, so the layer opens and closes only through code.
		mSlidingLayer.setSlidingEnabled(false);
		mSlidingLayer.setOnInteractListener(new OnInteractListener() {

			@Override
			public void onOpen() {
				Logger.d(TAG, "On Sliding onOpen");
			}

			@Override
			public void onOpened() {
				Logger.d(TAG, "On Sliding onOpened");
			}

			@Override
			public void onClose() {
				Logger.d(TAG, "OnClose");
				// Closing the detail layer clears the highlighted entry in the icon list.
				resetListSelectoin();
			}

			@Override
			public void onClosed() {
				Logger.d(TAG, "On Sliding closed");
				Fragment mFragment = null;
				int commit = 1;
				// FragmentTransaction.commit() returns a back stack id only when the transaction
				// was added to the back stack, and a negative value otherwise. This loop repeats
				// only while a positive id comes back. A missing fragment ends it at once with -1.
				do {
					mFragment = getSupportFragmentManager().findFragmentByTag(
							"detail_fragment");

					if (mFragment != null) {
						commit = getSupportFragmentManager()
								.beginTransaction().remove(mFragment)
								.commit();
					} else {
						commit = -1;
					}
				} while (commit > 0);
				// This flag is static, so it is shared by every instance of the activity.
				isDetailOpen = false;
			}
		});
		findViewById(R.id.img_btn_toggle).setOnClickListener(this);
		findViewById(R.id.sync_container).setOnClickListener(this);



		findViewById(R.id.info_tb).setOnClickListener(this);
		findViewById(R.id.info_tb).setVisibility(View.GONE);
		findViewById(R.id.view_sliding_tip).setOnClickListener(this);
		findViewById(R.id.close_slider).setOnClickListener(this);
		findViewById(R.id.dummy_text_view).setOnClickListener(this);

		// EditText and Button to search from fragment.
		mGloablaEditText = (EditText)findViewById(R.id.edittext_global_search);
		mGloablaEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Surrounding whitespace is trimmed from the query before the search runs.
					updateGloabalSearch(mGloablaEditText.getText().toString().trim());
					// Hide the keyboard after click on search button
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
							hideSoftInputFromWindow(mGloablaEditText.getWindowToken(), 0);
					handled = true;
				}
				// Returning false for other actions leaves them to the default editor handling.
				return handled;
			}
		});
		mGloablaEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While the search fragment is already visible, focus changes do not toggle the
				// search mode.
				if (!isSearchFragmentVisible)
					enableSearch(hasFocus);
			}
		});

		mGloablaEditText.setOnClickListener(this);
		findViewById(R.id.button_cancel_search).setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();

		// Without a "module_name" extra this is a normal launch rather than one from a
		// notification.
		if(bundle == null || !bundle.containsKey("module_name")) {
			if (TBUtils.getPreferences("is_synced",false, this)) {
				AppModuleInfo mChildModuleInfo = TBConfiguration.getInstence(this).getAppConfig().getScheduleModuleInfo();
					 if (mChildModuleInfo != null && mChildModuleInfo.getIs_active() != 0 &&
							 !(TBUtils.getGlobalPreferences("parent_back", false, this))) {
 						showView(mChildModuleInfo);
					 } else {
						 if (CONSTANTS.getApplicationType(TBUtils
								 .getGlobalPreferences("application_type", 1, this)) == CONSTANTS.ApplicationType.MelmeBex_MultiParentHome) {
							 // For the multi-parent home type the "parent_back" flag is cleared
							 // here, so it only diverts this one launch.
							 TBUtils.addGlobalPreferences("parent_back", false, this);
						 }
						 mChildModuleInfo = TBConfiguration.getInstence(this).getAppConfig().getChildModuleInfo();

						 if (mChildModuleInfo != null && mChildModuleInfo.getIs_active() != 0) {
							 showView(mChildModuleInfo);
							 if (mIconListFragment != null) {
								 mIconListFragment.resetSelection();
								 mIconListFragment.setSelectedModule(Module.CHILDEVENTS);
							 }
						 }
					 }
			}
			// The slider opens 500 ms later, on every normal launch, whether or not a module view
			// was shown above.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					openSlider(true);
				}
			}, 500);
		} else {
			// The extra is compared by identity. This works because an enum read back from a
			// Bundle resolves to the same constant.
			if (bundle.getSerializable("module_name") == Module.ALERTS) {
				TBWebsiteModel mWebsiteModal = DatabaseHandler.getDatabaseInstence(this).getConfiguration(
						((TBApplication) getApplicationContext()).getmWebsiteId());
				// The configuration is reloaded from the database for the current website id
				// before the alert module is read, so the lookup uses fresh data.
				TBConfiguration.getInstence(HomeActivity.this).loadConfiguration(mWebsiteModal);
				AppModuleInfo moduleInfo = TBConfiguration
						.getInstence(HomeActivity.this)
						.getAlertModuleInfo();
				if (moduleInfo != null) {
					Bundle mBundle = intentToFragmentArguments(getIntent());

					openAlertFromNotification(moduleInfo, mBundle);
				}

				if(mIconListFragment != null){
					mIconListFragment.resetSelection();
				}
			} else if (bundle.getSerializable("module_name") == Module.SCHEDULECLONE) {
				Bundle mBundle = intentToFragmentArguments(getIntent());
				openDetailFromNotification(mBundle);

				if(mIconListFragment != null){
					mIconListFragment.resetSelection();
				}
			} else if (bundle.getSerializable("module_name") == Module.ATTENDEES) {
				Bundle mBundle = intentToFragmentArguments(getIntent());
				openAttendeeDetailFromNotification(mBundle);

				if(mIconListFragment != null){
					mIconListFragment.resetSelection();
				}
			}
		}
	}

	/**
	 * Shows/hides the badge for messages, alerts and sync on tabs and phone
	 * @param messageType
	 * 				type of badge either messages, alerts, sync or all
	 * @param	isAutoSync
	 * 		whether a sync may be started when auto sync is enabled
	 */
	private void showBadgeIfRequire(TBPushnotificationUtilities.BroadcastMessage messageType, boolean isAutoSync) {
		if (TBPushnotificationUtilities.BroadcastMessage.ALL == messageType
				|| TBPushnotificationUtilities.BroadcastMessage.ALERT == messageType) {
			// The alert count is read from global preferences, while the message count and sync
			// flag come from the regular preferences.
			int alertCount = TBUtils.getGlobalPreferences("KEY_ALERT_COUNT", 0, this);
			if (alertCount > 0) {
				mAlertBadge.setText(String.valueOf(alertCount));
				mAlertBadge.show();
			} else {
				mAlertBadge.hide();
			}
		}
		if (TBPushnotificationUtilities.BroadcastMessage.ALL == messageType
				|| TBPushnotificationUtilities.BroadcastMessage.MSG == messageType) {
			int messageCount = TBUtils.getPreferences("KEY_MSG_COUNT", 0, this);
			if (messageCount > 0) {
				// The message badge may be null, so it is checked each time. The alert and sync
				// badges are used without a check.
				if (mMessageBadge != null) {
					mMessageBadge.setText(String.valueOf(messageCount));
					mMessageBadge.show();
				}
			} else {
				if (mMessageBadge != null) {
					mMessageBadge.hide();
				}
			}
		}
		Logger.d(TAG, "SYNC_REQ: " + isAutoSync);
		if (TBPushnotificationUtilities.BroadcastMessage.ALL == messageType
				|| TBPushnotificationUtilities.BroadcastMessage.SYNC == messageType) {
			if (TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, this)) {
				mSyncBadge.show();
				showSyncDialogIfFirstSync();
				if (isAutoSync) {
					// A sync starts only when the caller allows it and the configured auto-sync
					// value is exactly 1. Otherwise only the badge and dialog appear.
					if (TBConfiguration.getInstence(this).getIsAutoSync() == 1) {
						sync();
					}
				}
			} else {
				mSyncBadge.hide();
			}
		}
	}

	/**
	 * show blank screen which display the text
	 * @param sampleText
	 *            Which has to show on page
	 */
	private void showBlankFragment(String sampleText) {
		((LinearLayout) findViewById(R.id.left_container)).removeAllViews();
		Fragment mFragment = new TBBlankFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("sample_text", sampleText);
		mFragment.setArguments(mBundle);
		showMainFragment(mFragment);
	}

	/**
	 * Shows the about detail screen, opened from the info or the powered-by icon
	 * @param isPoweredBy
	 * 			true when opened from the powered-by icon
	 */
	private void showInfoByTB(boolean isPoweredBy) {
		if (isTablet) {
			if (mIconListFragment != null) {
				mIconListFragment.resetSelection();
			}
			if(this.mSlidingLayer.isOpened()){
				mSlidingLayer.closeLayer(true);
				isDetailOpen = false;
			}
			openSlider(false);
			if (TBConfiguration.getInstence(this).getAppConfig().getAboutMuduleInfo() != null) {
				setScreenTitle(TBConfiguration.getInstence(this).getAppConfig().getAboutMuduleInfo().getIcon_name());
			} else {
				setScreenTitle("ABOUT");
			}
			Fragment __fragment = new InfoAboutDetailFragment();
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("EXTRA_IS_POWERED_BY", isPoweredBy);
			__fragment.setArguments(mBundle);
			showMainFragment(__fragment);
		} else {
			Intent mIntent = new Intent(this, InfoAboutDetailActivity.class);
			if (TBConfiguration.getInstence(this).getAppConfig().getAboutMuduleInfo() != null) {
				mIntent.putExtra(Intent.EXTRA_TITLE, TBConfiguration.getInstence(this).getAppConfig().getAboutMuduleInfo().getIcon_name());
			} else {
				mIntent.putExtra(Intent.EXTRA_TITLE, "ABOUT");
			}
			mIntent.putExtra("EXTRA_IS_POWERED_BY", isPoweredBy);
			startActivity(mIntent);
		}
	}

	/**
	 * if sync is performed for first time, shows the sync dialog
	 */
	private void showSyncDialogIfFirstSync() {
		// Without window focus this returns before the preference is written, so the dialog can
		// still appear on a later call.
		if (!hasFocus)
			return;
		if (!TBUtils.getPreferences("isSyncDialogShownOnce",false, getApplicationContext())) {
			// The flag is stored before the dialog shows, which limits it to at most one
			// appearance per install.
			TBUtils.addPreferences("isSyncDialogShownOnce", true, getApplicationContext());
			if(isTablet){
				TBDialog.show(this, "To get the latest event info, please click the sync icon located on the top tool bar.", "Click Ok to exit!", "OK");
			}else{
				TBDialog.show(this, "To get the latest event info, please click the sync icon located on the main screen.", "Click Ok to exit!", "OK");
			}
		}
	}

	/**
	 * Shows the user passcode dialog for the given module.
	 * 
	 * @param module
	 *            the module to show once the user has logged in
	 */
	private void showLoginPopup(AppModuleInfo module) {
		final UserPasscodeDialog loginDialog = new UserPasscodeDialog();
		loginDialog.setTargetedModule(module);
		loginDialog.show(getSupportFragmentManager().beginTransaction(),
				"user_details_dialog_fragment");
		loginDialog
				.setServiceInterface(new ServiceInterface<AppModuleInfo>() {

					@Override
					public void onComplete(AppModuleInfo moduleInfo) {

						if (moduleInfo != null) {
							showView(moduleInfo);
						} else {
							loginDialog.dismiss();
						}
					}
				});

	}

	/**
	 * shows the fragment with given parameters to show
	 * @param mFragment
	 * 			fragment to be opened
	 * @param addToBackStack
	 * 			flag passed on to the full showMainFragment call
	 * 
	 */
	private void showMainFragment(Fragment mFragment, boolean addToBackStack) {
		showMainFragment(mFragment, addToBackStack, null);
	}

	/**
	 * Shows the opening slider screen once, if it is active.
	 */
	private void showSlider() {
		// The "shown" flag is written only when the delayed runnable runs, 200 ms after this
		// check.
		if (!TBUtils.getPreferences("Syncsuccessfirsttime", false,
				getApplicationContext())) {

			// Starting open the another activity after 200ms delay
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Logger.d(TAG, "Called: Slider Activity.");
					// Set that slider is shown.
					TBUtils.addPreferences("Syncsuccessfirsttime", true, getApplicationContext());
					FeatureInfo openingSlider = TBConfiguration.getInstence(
							HomeActivity.this).getAppConfig()
							.getOpeningSliders();
					if (openingSlider != null
							&& "1".equals(openingSlider.getIs_active())) {

						// click count for show the slider
						try {
							new ClickCountDAOImpl(HomeActivity.this).insertClickCount(
									171, 0,
									"Opening Slider");
						} catch (SQLException e) {
							e.printStackTrace();
						}

						Intent mIntent = new Intent(HomeActivity.this, SliderActivity.class);  
						startActivity(mIntent);
					} else {
						AppModuleInfo moduleInfo = TBConfiguration.getInstence(
								getApplicationContext()).getAboutModuleInfo();

						if (moduleInfo != null) {
							moduleInfo.getIs_active();
						}
					}
				}
			}, 200);
		}
	}

	/**
	 * Shows the terms of use popup if it is active and its counter differs from the stored one.
	 */
	private void showTermOfUsePopup() {

		FeatureInfo termsOfUse = TBConfiguration.getInstence(this)
				.getAppConfig().getHasTermsOfUse();
		// The popup appears only when terms are active ("1", case-insensitive) and the stored
		// counter differs from the configured count. The counter defaults to -1 when nothing is
		// stored. popupPrompt keeps it to one showing per activity instance.
		if (termsOfUse != null
				&& !TextUtils.isEmpty(termsOfUse.getIs_active())
				&& "1".equalsIgnoreCase(termsOfUse.getIs_active())
				&& (TBUtils.getPreferences(
						"STR_TERMS_OF_USE_COUNTER", -1, this) != TBConfiguration
							.getInstence(this).getTC_Count())
					&& !popupPrompt) {
			popupPrompt = true;
			TermsAndConditionDialog mTermsAndConditionDialog = new TermsAndConditionDialog(this);
			mTermsAndConditionDialog.show(getFragmentManager(), "terms_dialog");
		}
	}

	/**
	 * Shows the view about app, if available in configuration
	 */
	private void showViewAboutApp() {

		AppModuleInfo mModuleInfo = TBConfiguration.getInstence(this)
				.getAppConfig().getAboutMuduleInfo();
		if (mModuleInfo != null) {
			if (isTablet) {
				setScreenTitle(mModuleInfo.getIcon_name());

				Fragment __fragment = new AboutFragment();
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("ABOUT_APP", true);
				__fragment.setArguments(mBundle);

				showMainFragment(__fragment);

				// On tablets the about fragment is shown with the drawer opened and the About icon
				// selected, so the menu reflects the current screen.
				openSlider(false);
				mDrawerLayout.openDrawer(GravityCompat.START);
				mIconListFragment.setSelectedModule(Module.ABOUT);
			} else {
				Intent mIntent = new Intent(this, AboutActivity.class);
				mIntent.putExtra(Intent.EXTRA_TITLE, mModuleInfo.getIcon_name());
				mIntent.putExtra("ABOUT_APP", true);
				startActivity(mIntent);
			}
		}

	}


	/**
	 * Shows the tips dialog that offers to open the about app screen.
	 */
	private void showsuccessSyncDialog() {

		TBDialog.show(this,"For tips on using the App, tap the About icon and select \"About App.\"",
				"Tips", getString(R.string.viewnow),
				getString(R.string.cancel), new ISimpleDialogListener() {
					
					@Override
					public void onPositiveButtonClicked(int requestCode) {
						// The about module is checked again at click time, since the configuration
						// may have changed while the dialog was open.
						if (TBConfiguration.getInstence(HomeActivity.this)
								.getAppConfig().getAboutMuduleInfo() != null) {
							showViewAboutApp();
						} 
					}

					@Override
					public void onNegativeButtonClicked(int requestCode) {						
					}
				});
	}
}

/*
 * Runs the app's landing screen on both phone and tablet layouts. onCreate inflates one layout,
 * and whether it contains the sliding detail layer selects one of two setups: a single-panel phone
 * screen that launches separate activities, or a tablet screen that swaps fragments into a left
 * container and a right-hand sliding layer. Module choices arrive at showView, which turns the
 * module label into a HomeIconFragment.Module, applies the passcode and login gates, and opens the
 * matching screen. Sync, configuration polling, artwork download and version checks run as async
 * tasks whose callbacks refresh badges, header icons and the module list. Much of the state lives
 * in TBUtils preferences and TBConfiguration, and the logout paths reset it before sending the
 * user to login or to the parent event.
 */
package com.melmebex;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.melmebex.alert.AlertsActivity;
import com.melmebex.alert.AlertsListFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.attendee.AttendeeFragment;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.customViews.BadgeView;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.SlidingLayer;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.globalsearch.GlobalSearchFragment;
import com.melmebex.login.LoginController;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.network.GetConfigurationTask;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneFragment;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout.DrawerListener;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.melmebex.HomeIconFragment.Module;
import com.melmebex.TBWebsiteModel.FeatureInfo;
import com.melmebex.about.AboutActivity;
import com.melmebex.about.AboutFragment;
import com.melmebex.about.InfoAboutDetailActivity;
import com.melmebex.about.InfoAboutDetailFragment;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.WebViewFragment;
import com.melmebex.customViews.SlidingLayer.OnInteractListener;
import com.melmebex.login.TermsAndConditionDialog;
import com.melmebex.slider.SliderActivity;
import java.sql.SQLException;
import android.util.Log;
import com.melmebex.artwork.DownloadArtworkTask;
import com.melmebex.login.LoginActivity;
import com.melmebex.myprofile.EditMyProfileActivity;
import com.melmebex.myprofile.EditMyProfileFragment;
import com.melmebex.myprofile.MyProfileActivity;
import com.melmebex.myprofile.MyProfileFragment;
import com.melmebex.recevier.CheckForUpdateReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import com.melmebex.globalsearch.GlobalSearchActivity;
import com.melmebex.schedule.ScheduleDetailFragment;
import com.melmebex.speaker.SpeakerDetailFragment;
import com.melmebex.utility.TBUiUtils;
import android.app.Activity;
import com.melmebex.clientChallenge.ChallengeFragment;
import com.melmebex.clientChallenge.ChallengeListActivity;
import com.melmebex.clone.CloneDAOImpl;
import com.melmebex.clone.CloneListActivity;
import com.melmebex.clone.CloneListFragment;
import com.melmebex.clone.CloneModel;
import com.melmebex.common.ui.SendAlertWebViewFragment;
import com.melmebex.common.ui.TBSendAlertWebViewActivity;
import com.melmebex.conversation.ConversationActivity;
import com.melmebex.conversation.ConversationWebFragment;
import com.melmebex.crackthecode.CrackTheCodeFragment;
import com.melmebex.crackthecode.CrackTheCodeListActivity;
import com.melmebex.exhibitor.ExhibitorFragment;
import com.melmebex.exhibitor.ExhibitorListActivity;
import com.melmebex.faqs.FAQListActivity;
import com.melmebex.faqs.FaqsFragment;
import com.melmebex.floorplan.FloorPlanListActivity;
import com.melmebex.floorplan.FloorPlanListFragment;
import com.melmebex.help.HelpActivity;
import com.melmebex.help.HelpFragment;
import com.melmebex.leadretrieval.LeadsScannerActivity;
import com.melmebex.leadretrieval.LeadsScannerFragment;
import com.melmebex.leadretrieval.ViewBarCodeActivity;
import com.melmebex.leadretrieval.ViewBarcodeFragment;
import com.melmebex.messages.ThreadMessagesListActivity;
import com.melmebex.messages.ThreadMessagesListFragment;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.multievent.EventsListFragment;
import com.melmebex.myshow.MyShowListActivity;
import com.melmebex.myshow.MyShowListFragment;
import com.melmebex.myshow.MyShowMyCheckinsListActivity;
import com.melmebex.myshow.MyShowMyCheckinsListFragment;
import com.melmebex.photogallary.PhotoGridActivity;
import com.melmebex.photogallary.PhotoGridFragment;
import com.melmebex.qrcode.QrCodeActivity;
import com.melmebex.qrcode.QrCodeScannerFragment;
import com.melmebex.schedule.ScheduleFragment;
import com.melmebex.schedule.ScheduleListActivity;
import com.melmebex.scheduleclone.ScheduleSixFragment;
import com.melmebex.scheduleclone.ScheduleSixListActivity;
import com.melmebex.settings.SettingsActivity;
import com.melmebex.settings.SettingsFragment;
import com.melmebex.showdaily.ShowdailyFragment;
import com.melmebex.showdaily.ShowdailyListActivity;
import com.melmebex.social.SocialActivity;
import com.melmebex.social.SocialListFragment;
import com.melmebex.socialWall.SocialWallActivity;
import com.melmebex.socialWall.SocialWallWebFragment;
import com.melmebex.speaker.SpeakerFragment;
import com.melmebex.speaker.SpeakersListActivity;
import com.melmebex.sponsor.SponsorFragment;
import com.melmebex.sponsor.SponsorListActivity;
import com.melmebex.support.SupportActivity;
import com.melmebex.support.SupportFragment;
import com.melmebex.surveys.SurveyActivity;
import com.melmebex.surveys.SurveyFragment;
import com.melmebex.topspot.TopSpotActivity;
import com.melmebex.topspot.TopSpotContainerFragment;
import com.melmebex.venues.VenuesFragment;
import com.melmebex.venues.VenuesListActivity;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import androidx.core.content.ContextCompat;
import com.melmebex.attendee.AttendeeDetailContainer;
import com.melmebex.common.ui.MapItContainerFragment;
import com.melmebex.common.ui.TBWebViewContainer;
import com.melmebex.customViews.EventLogoFragment;
import com.melmebex.exhibitor.ExhibitorDetailContainer;
import com.melmebex.leadretrieval.AddLeadFragment;
import com.melmebex.myshow.MyShowMyBoothListFragment;
import com.melmebex.myshow.MyShowMyCityListContainerFragment;
import com.melmebex.myshow.MyShowMyContactsListFragment;
import com.melmebex.myshow.MyShowMyLeadsListFragment;
import com.melmebex.myshow.MyShowMyNotesListFragment;
import com.melmebex.myshow.MyShowMyNotes_NotesList_ListFragment;
import com.melmebex.myshow.MyShowMyScheduleListFragment;
import com.melmebex.myshow.MyShowMySchedulePersonalEventFragment;
import com.melmebex.myshow.MyShowMyScheduleSixListFragment;
import com.melmebex.myshow.MyShowMySchedulecloneListFragment;
import com.melmebex.network.SyncAsyncTask;
import com.melmebex.schedule.ScheduleDetail;
import com.melmebex.scheduleclone.ScheduleCloneDetail;
import com.melmebex.settings.SettingPrivacyFragment;
import com.melmebex.speaker.SpeakerDetailContainer;
import com.melmebex.surveys.ScheduleSurveyContainerFragment;
import com.melmebex.topspot.MapContainerFragment;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

// Home screen: child-event navigation, version checks, configuration loading,
// and opening notifications and PDFs.
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		OnFragmentInteractionListener, OnDataChangedListener,
		FragmentTransitionRequestListener,MyShowFragmentTransitionListener, ConversationInterface, HomeScreenController {

	/**
	 * Log tag built from the fully qualified class name, so log lines from this activity can be
	 * filtered by it.
	 */
	public final String TAG = HomeActivity.class.getName();
	/**
	 * Alarm service and the broadcast PendingIntent for CheckForUpdateReceiver. Both are replaced
	 * each time the repeating alarm is scheduled, and the earlier intent is cancelled first, so an
	 * older schedule for the same receiver is dropped before the new one is set. onDestroy cancels
	 * the last one.
	 */
	public AlarmManager am;
	public PendingIntent checkForUpdateIntent;

	// True while a sync is running
	public boolean isSyncRunning = false;

	/**
	 * Icon list fragment created by whichever layout setup runs: on tablet it sits in menu_frame,
	 * on phone in single_panel. Several paths null-check it before resetting its selection, and a
	 * few tablet paths use it directly.
	 */
	public HomeIconFragment mIconListFragment;
	public boolean popupPrompt = false;
	/**
	 * Fragment tags. MAIN_FRAGMENT is spelled the same as the literal "main_fragmnent" used by
	 * showMainFragment and by every findFragmentByTag lookup in this class. The constant and the
	 * literals therefore find the same fragment, and changing only one spelling would make those
	 * lookups return null.
	 */
	public static final String DETAIL_FRAGMENT="detail_fragment";
	public static final String MAIN_FRAGMENT="main_fragmnent";

	/**
	 * Decided once in onCreate by whether the inflated layout has detail_sliding_layer. The
	 * tablet-only views (mScreenTitle, mGloablaEditText, mDrawerLayout and mSlidingLayer) are
	 * assigned only in setUpTabletLayout, so code that touches them checks this flag first or is
	 * reached only from tablet listeners.
	 */
	public boolean isTablet = false;

	/**
	 * Icon name of the profile module. showView stores it just before calling
	 * navigateFragmentTo(MYPROFILE), and the phone path passes it to MyProfileActivity as the
	 * title.
	 */
	public String myProfileIconName = null;

	/**
	 * Right-hand detail panel on tablet. setUpTabletLayout turns swipe sliding off, so the panel
	 * moves only when code calls openLayer or closeLayer. Its close listener clears the list
	 * selection and removes the detail fragment.
	 */
	public SlidingLayer mSlidingLayer;
    /**
     * Drawer layout {@link DrawerLayout} for
     * Slider.
     */
    public DrawerLayout mDrawerLayout;
	
    /**
     * Tablet global search box. Its editor-action listener runs updateGloabalSearch, and its focus
     * listener runs enableSearch. The phone layout never assigns it.
     */
    public EditText mGloablaEditText;
	/**
	 * isSearchActive is true between enableSearch(true) and enableSearch(false).
	 * isSearchFragmentVisible is set by updateGloabalSearch and cleared by showView, and while it
	 * is set, focus changes on the search box no longer switch search mode.
	 */
	public boolean isSearchActive = false;
    public boolean isSearchFragmentVisible = false;
	/**
	 * Message button and its badge. onCreate creates the badge, and the badge shows the current
	 * event's KEY_MSG_COUNT. Every use of the badge is null-checked.
	 */
	public View mMessageButton;
	public BadgeView mMessageBadge;

	/**
	 * Tablet header title. Phone layouts never assign it, which is why setScreenTitle writes to it
	 * only when isTablet is set.
	 */
	public TextView mScreenTitle;
    /**
     * True when the sync that just finished was the first one, that is, when is_synced was still
     * false. sync() sets it. downloadArtwork receives it as showFirstModule, and
     * donotDownloadArtwork reads it to decide whether a tablet opens a first module.
     */
    public boolean showModule;
    /**
     * Alert header button and badge. The badge shows the global KEY_ALERT_COUNT. Unlike the
     * message badge, it is used without a null check, so it must exist before showBadgeIfRequire
     * handles ALL or ALERT.
     */
    public View mAlertButton;
    public BadgeView mAlertBadge;
    /**
     * Main-thread handler created in onCreate. It runs the delayed drawer opening, the
     * first-module selection and the slider step, and it is handed to LoginController when
     * returning to the parent event.
     */
    public Handler mHandler;
    /*
     * BadgeView for sync indicator
     */
    public BadgeView mSyncBadge;
    /**
     * Mirrors the window focus reported to onWindowFocusChanged. showSyncDialogIfFirstSync returns
     * early while the window has no focus, so its one-time hint never appears over another window.
     */
    public boolean hasFocus = false;
    
    /**
     * Request code for the storage permission request. requestStoragePermissions and
     * onRequestPermissionsResult use the literal 4, which equals this value, so the two must stay
     * in step.
     */
    public static final int REQUEST_STORAGE = 4;
    
    /**
     * Both storage permissions are requested together. onRequestPermissionsResult treats the
     * request as granted only if every entry in grantResults is granted.
     */
    public static String[] PERMISSIONS_STORAGE = {
  	      Manifest.permission.READ_EXTERNAL_STORAGE,
  	      Manifest.permission.WRITE_EXTERNAL_STORAGE
    
  	};
			
	
	/**
	 * On phone only, shows the parent back button when the configuration names a parent website,
	 * that is, when the parent id is neither empty nor "0". Example: a parent id of "125" shows
	 * the button and wires it to onClick's img_btn_parent_back case, while "0" or "" leaves the
	 * button as the layout declares it.
	 */
	private void checkForChildEvent() {

		if (!isTablet
				&& !TextUtils.isEmpty(TBConfiguration.getInstence(this)
						.getParentWebsiteId())
				&& !"0".equalsIgnoreCase(TBConfiguration.getInstence(this)
						.getParentWebsiteId())) {
			View view = findViewById(R.id.img_btn_parent_back);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(this);
		}
	}

	/**
	 * Receives the com.melmebex.DISPLAY_MESSAGE broadcast registered in onCreate. The "message"
	 * extra chooses which badges to refresh, and EXTRA_SYNC_REQUIRE, which defaults to false,
	 * decides whether a pending sync may start automatically. getExtras() is dereferenced
	 * directly, so the broadcast is expected to carry extras.
	 */
	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			TBPushnotificationUtilities.BroadcastMessage msgType = (TBPushnotificationUtilities.BroadcastMessage) intent.getExtras()
					.getSerializable("message");
			boolean requireRefresh = intent.getBooleanExtra(
					"EXTRA_SYNC_REQUIRE", false);
			showBadgeIfRequire(msgType, requireRefresh);
			Logger.d(TAG, "Message Type: " + msgType);
		}
	};
	
	public String oldTitle="";
    /**
     * Static flag for whether the tablet detail panel is showing. showDetailFragment sets it, and
     * every path in this class that closes mSlidingLayer clears it. Being static, it is shared by
     * every instance of the activity.
     */
    public static boolean isDetailOpen = false;
    /**
     * Interval of the repeating update alarm, in milliseconds. It starts at 15 minutes, which is
     * 900000 ms. Whenever the alarm is scheduled, it is replaced by TBConfiguration's sync time in
     * minutes multiplied by 60 and by 1000.
     */
    public long syncTime = 60000 * 15;
	
	/**
	 * Asks the server for the current app version and offers a download when it differs from
	 * TBUtils.getAppVersion. The request posts a JSON body naming the platform. onCreate calls it
	 * only once the event has synced at least once.
	 */
	private void checkForVersionUpdate() {
		((TBApplication) getApplicationContext()).getmWebsiteId();
		// The endpoint is the server_url resource followed directly by the checkVersion path
		// resource.
		String url = getString(R.string.server_url)
				+ getString(R.string.checkVersion);
		JSONObject json = new JSONObject();
		try {
			// The platform value comes from the is_android_app string resource. A JSONException
			// here is only logged, and the request is still sent with whatever the object holds.
			json.put("platform", getString(R.string.is_android_app));
		} catch (JSONException e1) {
			Logger.e(TAG, e1.getMessage());
		}
		Logger.d(TAG, url);
		// The three execute parameters are the URL, the JSON body and the current user token, in
		// that order. onComplete receives the raw response and an offline flag.
		new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

					@Override
					public void onComplete(String result, String action,
							String strOffLine) {
						// An error is logged only when the offline flag is "0" and the result is
						// empty. Any other outcome goes to the JSON parse below, where an
						// unparsable body or a missing "version" key throws, and the catch logs
						// it.
						if (strOffLine.equals("0") && TextUtils.isEmpty(result)) {

							Logger.e(TAG, "Error in getting server response");
						} else {
							try {
								JSONObject json = new JSONObject(result);
								String version = json.getString("version");
								if (!TextUtils.isEmpty(version)) {
									// Plain string inequality, so any difference triggers the
									// prompt, whether or not the server's version is newer.
									// Example: server "2.1" against app "2.0" shows the dialog,
									// and "2.0" against "2.0" shows nothing.
									if (!version.equals(TBUtils
											.getAppVersion(HomeActivity.this))) {
										TBDialog.show(
												HomeActivity.this,
												"A new version of this app is now available. Would you like to download it now?",
												"New Version Available",
												"Download",
												"No",
												new ISimpleDialogListener() {

													@Override
													public void onPositiveButtonClicked(
															int requestCode) {
														// Open the download page in a browser.
														String url = TBConfiguration
																.getInstence(
																		HomeActivity.this)
																.getPathConfig()
																.getBase_url()
																+ TBConfiguration
																		.getInstence(
																				HomeActivity.this)
																		.getPathConfig()
																		.getRedirect_url()
																+ "id="
																+ ((TBApplication) getApplicationContext())
																		.getmWebsiteId();

														// The download address is built by plain
														// concatenation with no separators added. Example:
														// base "B", redirect "R?" and website id "42" give
														// "BR?id=42". ACTION_VIEW hands that URI to
														// whichever app handles it, and "No" does nothing.
														Intent viewIntent = new Intent(
																"android.intent.action.VIEW");
														// Set Uri data.
														viewIntent.setData(Uri
																.parse(url));
														startActivity(viewIntent);
													}

													@Override
													public void onNegativeButtonClicked(
															int requestCode) {
													}
												});
									}
								}
							} catch (Exception ex) {
								Logger.e(TAG, ex.getMessage());
							}
						}
					}
				}).execute(
				new String[]{
						url,
						json.toString(),
						((TBApplication) getApplicationContext())
								.getUserToken() });

	}

	/**
	 * Fallback used when storage permission is refused. It performs the post-sync steps of
	 * downloadArtwork without fetching artwork: it reloads the configuration, refreshes ads and
	 * logo, possibly opens a first module on tablet, shows the slider and, once per
	 * SHOW_ON_MAIN_SCREEN, the terms popup.
	 */
	private void donotDownloadArtwork() {
		getConfigurationFromServer();
		updateOtherViews();
		// Runs on the main thread 200 ms later. Only a tablet after its first sync (showModule
		// true) opens a module: the schedule when its module exists with a non-zero is_active,
		// otherwise child events under the same rule. If neither qualifies, nothing opens.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isTablet && showModule) {
					AppModuleInfo moduleInfo = null;
					moduleInfo = TBConfiguration.getInstence(HomeActivity.this)
							.getAppConfig().getScheduleModuleInfo();
					if (moduleInfo != null && moduleInfo.getIs_active() != 0) {
						showView(moduleInfo);
					} else {
						moduleInfo = TBConfiguration.getInstence(
								HomeActivity.this).getAppConfig()
								.getChildModuleInfo();
						if (moduleInfo != null && moduleInfo.getIs_active() != 0) {
							showView(moduleInfo);
						}
					}

				}
			}
		}, 200);
		showSlider();
		// SHOW_ON_MAIN_SCREEN is written true right after the first terms check, so later passes
		// through here skip the popup. doLogout and forceLogout reset it to false, which makes the
		// popup eligible again after the next login.
		boolean isAlreadyShowedTermsOfUse = TBUtils.getPreferences(
				"SHOW_ON_MAIN_SCREEN", Boolean.FALSE, this);
		if (!isAlreadyShowedTermsOfUse) {
			showTermOfUsePopup();
			TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN", true, this);
		}
	}

	/**
	 * Switches the tablet header between search mode and normal mode. Turning search on does its
	 * work only when search is not already active: it shows the cancel button, places the search
	 * box to the right of button_container and clears the icon list selection. Turning it off has
	 * no such guard and can run repeatedly.
	 */
	private void enableSearch(boolean enable) {
		if (enable) {
			if (!isSearchActive) {

				// The header title from before search began is kept in oldTitle before the flag is
				// raised.
				oldTitle=mScreenTitle.getText().toString();				
				isSearchActive = true;
				
				findViewById(R.id.button_cancel_search).setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGloablaEditText
						.getLayoutParams();
				// RIGHT_OF ties the search box's left edge to button_container's right edge while
				// searching. The layout params must be set again for the change to take effect.
				params.addRule(RelativeLayout.RIGHT_OF, R.id.button_container);
				
				mGloablaEditText.setLayoutParams(params);
				if (mIconListFragment != null) {
					mIconListFragment.resetSelection();
				}

			}
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGloablaEditText
					.getLayoutParams();
			// Passing 0 as the anchor removes the RIGHT_OF rule added when search began, which
			// returns the box to its normal position.
			params.addRule(RelativeLayout.RIGHT_OF, 0);
			mGloablaEditText.setLayoutParams(params);
			
			findViewById(R.id.button_cancel_search).setVisibility(View.GONE);

			isSearchActive = false;
			// The keyboard is hidden through the search box's window token. The text is cleared
			// last, and the cancel handler in onClick then calls updateGloabalSearch("") itself.
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(mGloablaEditText.getWindowToken(), 0);			
			mGloablaEditText.setText("");
		}
	}

	/**
	 * Builds the getConfig URL for the current website and runs GetConfigurationTask. The string
	 * result decides between logging out, doing nothing, or applying a changed configuration. It
	 * is called at startup for already synced events, after artwork download and from
	 * donotDownloadArtwork.
	 */
	private void getConfigurationFromServer() {
		Logger.d(TAG, "Called: getConfigurationFromServer: 1");
		String websiteId = ((TBApplication) getApplicationContext())
				.getmWebsiteId();
		String updatedDate = "";
		try {
			// latest_time goes into the query string, so it is URL-encoded as UTF-8. Example: "a:b
			// c" becomes "a%3Ab+c". An empty preference sends updated_date with no value, and an
			// encoding failure leaves it empty and logs the error.
			updatedDate = URLEncoder.encode(TBUtils.getPreferences(
					"latest_time", "", HomeActivity.this), "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.d(TAG, e.getMessage());
		}
		String configUrl="";
		String eventId=TBConfiguration.getInstence(this).getParentWebsiteId();
		String userId=((TBApplication)getApplicationContext()).getUserId_2();
		// orgEventId holds the same parent id as eventId, read through the application context. It
		// names the preference file from which puserId, the user id stored for the parent event,
		// is read, with "" as the default.
		String orgEventId=TBConfiguration.getInstence(getApplicationContext()).getParentWebsiteId();
		String puserId = (String) TBUtils.getPreferences(((TBApplication) getApplicationContext())
                .getPrefName(orgEventId), "key_user_id", "", getApplicationContext());
		// With a non-empty parent id the URL carries both puser_id=puserId and user_id=userId. The
		// branch for "0" builds exactly the same string. Only an empty or null parent id sends
		// puserId as user_id and leaves out puser_id. All three add user_group from preferences.
		if(!TextUtils.isEmpty(eventId) && !"0".equalsIgnoreCase(eventId)){
			configUrl = getString(R.string.server_url)
					+ getString(R.string.get_data_utf8_url)
					+ "getConfig=yes&multievents=0&website_id="
					+ websiteId + "&updated_date=" + updatedDate
					+ "&puser_id="+puserId+"&user_id="+userId
					+ "&user_group="
					+ TBUtils.getPreferences("user_group", "", getApplicationContext());
		}else if(!TextUtils.isEmpty(eventId) && "0".equalsIgnoreCase(eventId)){
			configUrl = getString(R.string.server_url)
					+ getString(R.string.get_data_utf8_url)
					+ "getConfig=yes&multievents=0&website_id="
					+ websiteId + "&updated_date=" + updatedDate
					+ "&puser_id="+puserId+"&user_id="+userId
					+ "&user_group="
					+ TBUtils.getPreferences("user_group", "", getApplicationContext());
		}else{
			 configUrl = getString(R.string.server_url)
				+ getString(R.string.get_data_utf8_url)
				+ "getConfig=yes&multievents=0&website_id="
				+ websiteId + "&updated_date=" + updatedDate
				+ "&user_id="+puserId
				+ "&user_group="
				+ TBUtils.getPreferences("user_group", "", getApplicationContext());
		}
		Logger.d(TAG, configUrl);
		
		// The task receives the URL and a null second parameter, and its callback runs with the
		// result string.
		new GetConfigurationTask(this,
				new ServiceInterfaceNew<String>() {

					@Override
					public void onComplete(String result, String action,
							String strOffLine) {
						try {
							Logger.d(TAG, "Called: getConfigurationFromServer: 2");
							// An empty result, "0" or "false" means there is nothing to apply and
							// falls through silently. The keywords below are compared
							// case-insensitively, except that the exact checks above are
							// case-sensitive.
							if (!TextUtils.isEmpty(result)
									&& !"0".equals(result)
									&& !"false".equals(result)) {
								// Login disabled for this event. The toast is raised before
								// doLogout, which then navigates away, either to the parent event
								// or to LoginActivity.
								if ("app_logout".equalsIgnoreCase(result)) {
									TBToast.makeToast(
											HomeActivity.this,
											"The Event Organizer has disabled your Login. If you feel this has been done in error, please contact the Event Organizer.",
											Toast.LENGTH_LONG).show();
								
									doLogout();
								} else if ("parent_logout".equalsIgnoreCase(result)) {
									// Parent login disabled. The parent's stored login values are
									// cleared first, then the normal logout runs, and the toast
									// comes last.
									doParentLogout();
									doLogout();
									TBToast.makeToast(
											HomeActivity.this,
											"The Event Organizer has disabled your Login. If you feel this has been done in error, please contact the Event Organizer.",
											Toast.LENGTH_LONG).show();
								} else if(result.equalsIgnoreCase("LOAD_CONFIG_ERROR")){
									// A configuration load error is only logged, and the current
									// screen stays as it is.
									Logger.d(TAG, "Error while loading configuration");
								}else {
									// Any other non-empty result is treated as a changed
									// configuration. If the new app config sets force logout to
									// "1", that flag is stored and forceLogout clears the login
									// state and starts LoginActivity.
									String forceLogout = TBConfiguration
											.getInstence(HomeActivity.this)
											.getAppConfig().getForceLogout();
									if (!TextUtils.isEmpty(forceLogout)
											&& "1".equals(forceLogout)) {
										TBUtils.addPreferences("force_logout",
												true, HomeActivity.this);
										forceLogout();
									}
									// Cached module info is dropped before refreshModules, so the
									// icon list and header icons are rebuilt from the new
									// configuration. The dialog then tells the user that the
									// configuration changed, and the terms popup checks whether
									// there are new terms to accept.
									TBConfiguration.getInstence(
											HomeActivity.this).clearAllModules();
									mIconListFragment.refreshModules();
									setUpMessageIcon();
									setUpAlertIcon();
									setTipIconCodeIcon();
									updateOtherViews();
									setUpWhiteIconPhone();
									TBDialog.showOKDialogue(
											HomeActivity.this,
											R.string.config_changed,
											R.string.config_changed_header);
									showTermOfUsePopup();
								}
							}
						} catch (Exception ex) {
							// Any exception while handling the result is logged under the literal
							// "HomeActivity" tag and is not rethrown.
							Logger.d("HomeActivity", ex.getMessage());
						}
					}
				}).execute(new String[] { configUrl, null });
	}

	
	/**
	 * Passes the current detail fragment to the global search results and refreshes them. When
	 * there is no detail, an empty BaseFragment is passed instead of null. The method does nothing
	 * unless the main fragment is a GlobalSearchFragment.
	 */
	private void notifyGloabalFragment(BaseFragment fragment)
	{
		Fragment baseFragment=getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT);
		if(baseFragment!=null && baseFragment instanceof GlobalSearchFragment){
			GlobalSearchFragment searchFragment=(GlobalSearchFragment)baseFragment;
			if(fragment!=null){
				searchFragment.setDetailFragment(fragment);
			}else{
				searchFragment.setDetailFragment(new BaseFragment());
			}			
			searchFragment.notifyDataSetChanged();
		}
	}
	
	/**
	 * Maps a clone module to the id that showView gives to ClickCountDAOImpl.insertClickCount.
	 * CLONE1 to CLONE10 take 99 to 108 in order, and CLONE11 to CLONE15 take 165 to 169. Example:
	 * CLONE3 gives 101 and CLONE12 gives 166. Any other module gives 0.
	 */
	private int getclickcountid(HomeIconFragment.Module module){
		int id;
		switch (module) {
		case CLONE1:
			id=99;
			break;
		case CLONE2:
			id=100;
			break;
		case CLONE3:
			id=101;
			break;
		case CLONE4:
			id=102;
			break;
		case CLONE5:
			id=103;
			break;
		case CLONE6:
			id=104;
			break;
		case CLONE7:
			id=105;
			break;
		case CLONE8:
			id=106;
			break;
		case CLONE9:
			id=107;
			break;
		case CLONE10:
			id=108;
			break;
		case CLONE11:
			id=165;
			break;
		case CLONE12:
			id=166;
			break;
		case CLONE13:
			id=167;
			break;
		case CLONE14:
			id=168;
			break;
		case CLONE15:
			id=169;
			break;
		default:
			id=0;
			break;
		}
		return id;
	}
	
	/**
	 * Switches the app from a child event back to its parent. It clears the loaded configuration
	 * and the database instance, makes the parent website current, and logs in again through
	 * LoginController, which continues on mHandler.
	 */
	private void goParentScreen()
	{
		Logger.d(TAG, "Go Parent");
		// For the multi-parent application type, where the stored type defaults to 1, parent_back
		// is set. setUpTabletLayout reads this flag to skip opening the schedule and open child
		// events instead, and it resets the flag there.
		if(CONSTANTS.getApplicationType(TBUtils.getGlobalPreferences("application_type", 1, this))
				==CONSTANTS.ApplicationType.MelmeBex_MultiParentHome){				
				TBUtils.addGlobalPreferences("parent_back", true, this);
		}
		// The parent id is read before clearConfiguration, because it is still needed afterwards
		// to set the current website id.
		String parentEventId=TBConfiguration.getInstence(this).getParentWebsiteId();			
		TBConfiguration.getInstence(this).clearConfiguration();
		((TBApplication) getApplicationContext()).setmWebsiteId(parentEventId);
		DatabaseHandler.clearDatabaseInstence();
		// AUTHORISED_CHILD_EVENT is cleared. doLogout checks this flag when deciding whether to
		// also clear the parent-prefixed login values.
		TBUtils.addGlobalPreferences("AUTHORISED_CHILD_EVENT", false, getApplicationContext());
		new LoginController(this,mHandler).doLogin();
	
	}

	/**
	 * Opens the alert list for a notification. On tablet, the notification bundle becomes the
	 * fragment's arguments, the title comes from the module, and the drawer closes. On phone,
	 * AlertsActivity starts with the module title and the bundle's extras copied in.
	 */
	private void openAlertFromNotification(AppModuleInfo moduleInfo, Bundle bundle) {
		if (isTablet) {
			Fragment fragment = new AlertsListFragment();
			fragment.setArguments(bundle);
			showMainFragment(fragment);
			setScreenTitle(moduleInfo.getIcon_name());
			openSlider(false);
		} else {
			Intent intent = new Intent(this, AlertsActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, moduleInfo.getIcon_name());
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * Attendee notifications follow the same pattern. The title comes from the attendee module
	 * info, whose icon name is read without a null check, so that module must be configured. On
	 * tablet the title is also stored in the bundle as EXTRA_TITLE.
	 */
	private void openAttendeeDetailFromNotification(Bundle bundle) {
		if (isTablet) {
			Fragment fragment = new AttendeeFragment();
			bundle.putString(Intent.EXTRA_TITLE, TBConfiguration.getInstence(this)
					.getAttendeeModuleInfo().getIcon_name());
			fragment.setArguments(bundle);
			setScreenTitle(TBConfiguration.getInstence(this)
					.getAttendeeModuleInfo().getIcon_name());
			showMainFragment(fragment);
			openSlider(false);
		} else {
			Intent intent = new Intent(this, AttendeeListActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, TBConfiguration.getInstence(this)
					.getAttendeeModuleInfo().getIcon_name());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Looks up the schedule type of the notified event through ScheduleCloneDAOImpl and opens the
	 * schedule-clone list with that type. Type 0 opens nothing. Types 3, 4, 5 and 6 take their
	 * title from the clone, sub-clone, five and six module info, so type 4 opens with the
	 * sub-clone icon name and EXTRA_SCHEDULE_TYPE 4. Any other non-zero type opens with an empty
	 * title.
	 */
	private void openDetailFromNotification(Bundle bundle) {
		String eventId = bundle.getString("EVENT_ID_NOTIFICATION");
		ScheduleCloneDAOImpl dao = new ScheduleCloneDAOImpl(this);
		int scheduleType = dao.getEventType(eventId);
		String title = "";
		if (scheduleType != 0) {
			if (scheduleType == 3) {
				title = TBConfiguration.getInstence(this)
						.getScheduleCloneModuleInfo().getIcon_name();
			} else if (scheduleType == 4) {
				title = TBConfiguration.getInstence(this)
						.getScheduleSubCloneModuleInfo().getIcon_name();
			} else if (scheduleType == 5) {
				title = TBConfiguration.getInstence(this)
						.getScheduleFiveModuleInfo().getIcon_name();
			} else if (scheduleType == 6) {
				title = TBConfiguration.getInstence(this)
						.getScheduleSixModuleInfo().getIcon_name();
			}
			// Tablet shows ScheduleCloneFragment with the title and type added to the notification
			// bundle. Phone starts ScheduleCloneListActivity with the same values plus the
			// bundle's extras.
			if (isTablet) {
				Fragment fragment = new ScheduleCloneFragment();
				bundle.putString(Intent.EXTRA_TITLE, title);
				bundle.putInt("EXTRA_SCHEDULE_TYPE", scheduleType);
				fragment.setArguments(bundle);
				setScreenTitle(title);
				showMainFragment(fragment);
				openSlider(false);
			} else {
				Intent intent = new Intent(this, ScheduleCloneListActivity.class);
				intent.putExtra(Intent.EXTRA_TITLE, title);
				intent.putExtra("EXTRA_SCHEDULE_TYPE", scheduleType);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

	}

	
	/**
	 * Shows the document at pdfurl. If an installed app handles its MIME type, the file is opened
	 * from local storage through a FileProvider URI, and it is downloaded first when absent. If no
	 * app handles the type, or if opening or downloading fails, an online viewer URL wrapping
	 * pdfurl is shown in the app's web view.
	 */
	private void openPDF(final String pdfurl,final String title) {
		// The file name is everything after the last '/'. Example: ".../files/guide.pdf" gives
		// "guide.pdf". A URL ending in '/' gives an empty name.
		String fileName=pdfurl.substring(pdfurl.lastIndexOf('/')+1);
		PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        // The extension is the text after the last '.', lower-cased in the default locale, so
        // "Guide.PDF" gives "pdf" and MimeTypeMap returns "application/pdf". A name without any
        // '.' uses the whole name as the extension, and an unknown extension gives a null type.
        String mimeType  = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase(Locale.getDefault()));
        testIntent.setType(mimeType);
        // Counts the activities that accept ACTION_VIEW for this type with MATCH_DEFAULT_ONLY.
        // Both checks must pass: at least one such activity, and a non-null type.
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0 && mimeType != null) {
        	String path=((TBApplication)getApplicationContext()).getPdfPath();
            File dir=new File(path);
            // mkdir creates only the final directory, and it returns false when that directory
            // already exists. The result is not checked.
            dir.mkdir();
    		// Declared final so the AsyncTask below can use it in onPostExecute. It names
    		// getPdfPath plus fileName, the same place the download writes to.
    		final File sdCardFile=new File(path,fileName);
    		if(sdCardFile.exists()){
    			// getUriForFile needs the authority "<package>.provider" to match a FileProvider
    			// declared for the app, otherwise it throws IllegalArgumentException. The content
    			// URI lets the viewer app read the file without direct file access.
    			Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".provider",
                    sdCardFile);
    			if(	startOtherAvailableApplicatoin(fileUri, fileName)){
					Logger.d(TAG, "Opened successfully..");
					// After a successful hand-off to another app, the tablet main panel shows a
					// blank fragment with the title.
					if(isTablet){
						showBlankFragment(title);
					}
				}else{
					openUrlInWebview("http://docs.google.com/gview?url="+pdfurl, title);
				}
    		}else{
        		
        		// The download runs off the main thread under a progress dialog. onPreExecute and
        		// onPostExecute run on the main thread, where the dialog is dismissed before the
        		// file is opened or the viewer fallback is shown.
        		new AsyncTask< Void , Void , Boolean >(){
        			public ProgressDialog dialog;
        			@Override
        			protected void onPreExecute() {
        				dialog=ProgressDialog.show(HomeActivity.this, null, "Downloading PDF..");
        			}
        			
        			@Override
        			protected Boolean doInBackground(Void... params) {
    					// Returns whether the download succeeded. The file is saved under
    					// getPdfPath with the same fileName that was checked above.
    					return TBUtils.downloadImageFile(pdfurl,
    							((TBApplication) getApplicationContext()).getPdfPath(),fileName);
        			}
        			@Override
        			protected void onPostExecute(Boolean result) {
        				if(dialog!=null && dialog.isShowing())
        					dialog.dismiss();
    		    		// Success opens the downloaded file like the cached case above. A failed
    		    		// download goes straight to the online viewer.
    		    		if(result){
    		    			Uri fileUri = FileProvider.getUriForFile(getApplication(), getApplicationContext().getPackageName()+".provider",
    		                        sdCardFile);				
            				
    		    			if( startOtherAvailableApplicatoin(fileUri, fileName)){
    							Logger.d(TAG, "Opened successfully..");
    							if(isTablet){
    								showBlankFragment(title);
    							}
    						}else{
    							openUrlInWebview("http://docs.google.com/gview?url="+pdfurl, title);
    						}
    					}else{
							openUrlInWebview("http://docs.google.com/gview?url="+pdfurl, title);
    					}
        			}
        		}.execute();
    		}
        }else{
        	// No app handles the type, or the type is unknown, so the viewer URL is shown without
        	// touching local storage.
        	openUrlInWebview("http://docs.google.com/gview?url="+pdfurl, title);
        }
	}


	/**
	 * Opens the web view screen for given url and title using intent or on same screen for tabs.
	 * @param mUrl Url which are going to load in browser
	 * @param mTitle  Screen title for url
	 */
	private void openUrlInWebview(String mUrl, String mTitle) {
		// On tablet, a WebViewFragment replaces the main panel with the title, the URL and an
		// "extra_from" value of "HomeActivity". On phone, TBWebViewActivity starts with only the
		// URL and the title.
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
		// shouldShowRequestPermissionRationale is true when the user denied a permission before
		// without choosing never ask again. If either is true, an explanation dialog comes before
		// the request. On a first request both are false, and the system prompt appears directly.
		boolean wes = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		boolean res = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (wes || res) {
			TBDialog.show(this, "Storage permission is needed to show the Files, Media, Images.", null,
					"OK", "Cancel", new ISimpleDialogListener() {
						// OK sends the same request with code 4 that the direct branch below uses,
						// so both routes end in onRequestPermissionsResult.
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
		// A custom background stored in the database wins. Its image name goes to
		// setCustomBackground(String), which tries the assets, then local storage, then a
		// download. Without one, the bundled bg_home drawable is set.
		ArtworkImageModel mArkwork = DatabaseHandler.getDatabaseInstence(this).getCustomBackground();
		if (mArkwork != null) {
			setCustomBackground(mArkwork.getImage_name());
		} else{
			findViewById(R.id.custom_background).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home));
		}
	}

	/**
	 * Shows or hides the opening slider tip controls, depending on whether the slider is active.
	 */
	private void setTipIconCodeIcon() {
		// The opening-slider controls appear only when the feature exists and its is_active string
		// equals "1". When hidden, the phone tip uses INVISIBLE, which keeps its layout space,
		// while the tablet button and separator use GONE.
		FeatureInfo openingSlider = TBConfiguration.getInstence(this)
				.getAppConfig().getOpeningSliders();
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
				findViewById(R.id.view_sliding_tip).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The alert container is visible only when alert module info exists with a non-zero is_active.
	 * A missing module or an is_active of 0 hides it.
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
		// On phone the icon list fills single_panel under the tag "detail_fragment", the same tag
		// the tablet uses for its detail panel. onDetailDataChanged therefore finds this icon
		// fragment on phone and refreshes it only if it is a ListBaseFragment.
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
		// info_tb gets a click listener but starts hidden, and it is shown only if other code
		// changes its visibility.
		findViewById(R.id.info_tb).setVisibility(View.GONE);
		findViewById(R.id.view_sliding_tip).setOnClickListener(this);
		// Apply the custom background, if there is one.
		setCustomBackground();
	}

	/**
	 * Setting of tablet landing screen
	 */
	private void setUpTabletLayout() {
		// Builds the tablet screen: the icon list in menu_frame, the drawer, the right-aligned
		// sliding detail layer, the header buttons and the global search box. It then either opens
		// a first module and the drawer, or, when the intent carries module_name from a
		// notification, opens that target.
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
		// ALIGN_PARENT_RIGHT places the layer at the right edge. Shadow width and drawable are set
		// before swipe sliding is turned off.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mSlidingLayer.setLayoutParams(rlp);
		mSlidingLayer.setShadowWidthRes(R.dimen.detail_shadow_width);
		mSlidingLayer.setShadowDrawable(R.drawable.shadow);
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
				// Runs as closing starts. It clears the main list's selection and, while search is
				// active, gives the search results an empty detail.
				resetListSelectoin();
			}

			@Override
			public void onClosed() {
				Logger.d(TAG, "On Sliding closed");
				// Runs after the layer has closed and removes the fragment tagged
				// "detail_fragment". commit() returns a back-stack id only for transactions added
				// to the back stack and a negative number otherwise. This remove is not added, so
				// the loop ends after one pass, and a missing fragment ends it with -1.
				Fragment mFragment = null;
				int commit = 1;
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
		// The keyboard's search action runs the search with trimmed text and hides the keyboard.
		// Any other action returns false and is left to the default handling.
		mGloablaEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					updateGloabalSearch(mGloablaEditText.getText().toString().trim());
					// Hide the keyboard after click on search button
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
							hideSoftInputFromWindow(mGloablaEditText.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		// Gaining focus enters search mode and losing it leaves, except while search results are
		// already showing (isSearchFragmentVisible).
		mGloablaEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!isSearchFragmentVisible)
					enableSearch(hasFocus);
			}
		});

		mGloablaEditText.setOnClickListener(this);
		findViewById(R.id.button_cancel_search).setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();

		// No notification target. If the event has synced, the schedule opens when active, unless
		// parent_back is set. Otherwise parent_back is cleared for the multi-parent type and child
		// events open with CHILDEVENTS marked in the icon list. In every case the drawer opens 500
		// ms later.
		if(bundle == null || !bundle.containsKey("module_name")) {
			if (TBUtils.getPreferences("is_synced",false, this)) {
				AppModuleInfo mChildModuleInfo = TBConfiguration.getInstence(this).getAppConfig().getScheduleModuleInfo();
					 if (mChildModuleInfo != null && mChildModuleInfo.getIs_active() != 0 &&
							 !(TBUtils.getGlobalPreferences("parent_back", false, this))) {
 						showView(mChildModuleInfo);
					 } else {
						 if (CONSTANTS.getApplicationType(TBUtils
								 .getGlobalPreferences("application_type", 1, this)) == CONSTANTS.ApplicationType.MelmeBex_MultiParentHome) {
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
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					openSlider(true);
				}
			}, 500);
		} else {
			// Alerts from a notification. The configuration for the current website is reloaded
			// from the database first, and then the alert module info is read from it. With no
			// alert module, nothing opens, but the icon selection is still cleared.
			if (bundle.getSerializable("module_name") == Module.ALERTS) {
				TBWebsiteModel mWebsiteModal = DatabaseHandler.getDatabaseInstence(this).getConfiguration(
						((TBApplication) getApplicationContext()).getmWebsiteId());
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
				// Schedule-clone and attendee notifications open straight from the intent's
				// arguments, without reloading the configuration.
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
		// ALL refreshes every badge, while ALERT, MSG and SYNC refresh only their own. The alert
		// count comes from global preferences and the message count from the current event's
		// preferences. A count of 0 or less hides the badge, and any positive count is shown as
		// its decimal text.
		if (TBPushnotificationUtilities.BroadcastMessage.ALL == messageType
				|| TBPushnotificationUtilities.BroadcastMessage.ALERT == messageType) {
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
			// When KEY_SYNC_REQUIRE is set, the sync badge shows and the one-time hint may appear.
			// A sync starts only when the caller allows it (isAutoSync) and the configuration's
			// auto-sync flag is 1. Example: onCreate passes true, so with auto sync 1 and a
			// pending flag the app syncs at startup.
			if (TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, this)) {
				mSyncBadge.show();
				showSyncDialogIfFirstSync();
				if (isAutoSync) {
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
		// Runs after left_container's child views are removed. The blank fragment receives
		// sampleText as "sample_text" and is not added to the back stack.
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
		// On tablet, clears the icon selection, closes any open detail layer and the drawer, then
		// shows InfoAboutDetailFragment titled by the about module's icon name, or "ABOUT" without
		// one. On phone, starts InfoAboutDetailActivity with the same title rule. Both pass
		// EXTRA_IS_POWERED_BY.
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
		// Without window focus the method returns before the once-only flag is written, so a later
		// call made while focused can still show the hint.
		if (!hasFocus)
			return;
		if (!TBUtils.getPreferences("isSyncDialogShownOnce",false, getApplicationContext())) {
			// The flag is written before showing, so the hint appears at most once for these
			// preferences. Tablet and phone get different wording.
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
		// The dialog is shown first and its callback set afterwards. A non-null module from the
		// callback goes back through showView, which applies the gates again. A null result
		// dismisses the dialog.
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
		// Delegates with no arguments bundle.
		showMainFragment(mFragment, addToBackStack, null);
	}

	/**
	 * Shows the opening slider screen once, if it is active.
	 */
	private void showSlider() {
		// Runs at most once for each reset of the Syncsuccessfirsttime flag, which logout clears.
		// The flag is set inside the delayed runnable before any check, so the step is used up
		// even when neither the slider nor the tips dialog appears.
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
					// An active opening slider records a click with id 171 and the label "Opening
					// Slider", then starts SliderActivity. A failed insert is only printed.
					// Without the slider, the tips dialog appears only if the about module is
					// active.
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

						if (moduleInfo != null && moduleInfo.getIs_active() != 0) {
							showsuccessSyncDialog();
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

		// The popup appears only when there are terms still to accept. popupPrompt keeps it to one
		// showing per activity instance, and a dialog restored after recreation is not doubled.
		if (TBConfiguration.getInstence(this).hasTermsToAccept() && !popupPrompt
				&& getFragmentManager().findFragmentByTag("terms_dialog") == null) {
			popupPrompt = true;
			TermsAndConditionDialog mTermsAndConditionDialog = new TermsAndConditionDialog(this);
			mTermsAndConditionDialog.show(getFragmentManager(), "terms_dialog");
		}
	}

	/**
	 * Shows the view about app, if available in configuration
	 */
	private void showViewAboutApp() {

		// Opens the About screen in its About App mode (ABOUT_APP true) when the about module
		// exists, and does nothing otherwise. On tablet it titles the header, closes and then
		// opens the drawer, and selects ABOUT in the icon list.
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

		// The positive button checks the about module again before calling showViewAboutApp.
		// Cancel does nothing.
		TBDialog.show(this,"For tips on using the App, tap the About icon and select \"About App.\"",
				"Tips", getString(R.string.viewnow),
				getString(R.string.cancel), new ISimpleDialogListener() {
					
					@Override
					public void onPositiveButtonClicked(int requestCode) {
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

	/**
	 * Called from onCreate. A never-synced event runs a full sync, whose callback schedules the
	 * update alarm. A synced event fetches the configuration now and schedules the alarm here.
	 */
	private void startSyncOrCheckForUpdate() {
		if (!TBUtils.getPreferences(
				"is_synced", false,
				HomeActivity.this)) {
			sync();
		} else {
			// Event is synced once so need to make the service call every
			// x mins to check for new updates

			// Getting configuration this event is already synced
			// so in case of client switch will reflect the module changes
			// correctly.
			getConfigurationFromServer();
			try {
				// Any earlier alarm for this intent is cancelled before a new PendingIntent is
				// made and scheduled. Any exception while scheduling is printed and not rethrown.
				if (am != null) {
					am.cancel(checkForUpdateIntent);
				}
				Intent intent = new Intent(getApplicationContext(),
						CheckForUpdateReceiver.class);
				checkForUpdateIntent = PendingIntent.getBroadcast(
						getApplicationContext(), 0, intent, 0);

				am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// The sync time is in minutes. Example: 15 becomes 15 * 60 * 1000 = 900000 ms
				// between CheckForUpdateReceiver broadcasts.
				syncTime = TBConfiguration.getInstence(HomeActivity.this)
						.getSyncTime() * 60 * 1000;
				am.setRepeating(AlarmManager.RTC_WAKEUP,
						30000L, syncTime,
						checkForUpdateIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This will logout user from application and will go for signup/login
	 * activity
	 */
	public void doLogout() {
		// Reset stored login data for new login
		TBUtils.addPreferences("key_user_id", "",
				this);
		// Resets the per-event login, sync, counter, filter and first-time flags. Global values
		// such as the alert count, the client-challenge data and CHILD_EVENT_ACCESS are reset
		// through addGlobalPreferences.
		TBUtils.addPreferences("key_user_token",
				"", this);
		TBUtils.addPreferences("attendee_id",
				"", this);
		TBUtils.addPreferences("user_group",
				"", this);
		TBUtils.addPreferences(
				"saved_pass_code", "", this);
		TBUtils.addPreferences(
				"passcode_single_event", false,
				HomeActivity.this);
		// With is_synced false, the next HomeActivity runs a full sync through
		// startSyncOrCheckForUpdate and skips the version check.
		TBUtils.addPreferences("is_synced",
				false, this.getApplicationContext());

		TBUtils.addPreferences(
				"KEY_MSG_COUNT", 0,
				this.getApplicationContext());
		TBUtils.addPreferences("isAttendeeListFirstTime", false,
				this.getApplicationContext());

		// With Syncsuccessfirsttime false, showSlider runs again after the next sync.
		TBUtils.addPreferences(
				"Syncsuccessfirsttime",
				false, this.getApplicationContext());

		TBUtils.addPreferences(
				"KEY_USER_EMAIL", "",
				this.getApplicationContext());

		TBUtils.addPreferences(
				"KEY_USER_NAME", "",
				this.getApplicationContext());

		TBUtils.addPreferences(
				"KEY_LEAD_AUTHENTICATED",
				false, HomeActivity.this);

		TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_USER",
				false, this.getApplicationContext());

		TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_CHILD_USER",
				false, this.getApplicationContext());
		TBUtils.addGlobalPreferences("CHILD_EVENT_ACCESS", "", HomeActivity.this);
		TBUtils.addPreferences("LOGINTYPE_LOGIN_COMBO", "", this);
		TBUtils.addPreferences("latest_time", "", this);

		// With SHOW_ON_MAIN_SCREEN false, the terms popup is shown again after the next artwork
		// step.
		TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN", false,
				this);
		TBUtils.addPreferences("refresh_page", false, this);
		TBUtils.addPreferences("filter1", "", this);
		TBUtils.addPreferences("filter2", "", this);
		TBUtils.addPreferences("filter3", "", this);

		TBUtils.removePrefsOnBasisOfString(null,
				"STR_TERMS_OF_USE_COUNTER",
				this.getApplicationContext());

        TBUtils.addGlobalPreferences("website_id_571", "", HomeActivity.this);
		TBUtils.addGlobalPreferences("KEY_ALERT_COUNT", 0,HomeActivity.this);

		TBUtils.addGlobalPreferences("STR_LEAD_SCANNER_MESSAGE_USER_ID",
				false, this);

		TBUtils.addGlobalPreferences("STR_SCHEDULE_CLONE_MESSAGE_USER_ID",
				false, this);

		TBUtils.addPreferences("CalendarPermissionDeny",
				false, HomeActivity.this);

		TBUtils.addPreferences("SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION", true, this);
		TBUtils.addPreferences("ENABLED_MODULES", "", this);
		TBUtils.addPreferences("PASSCODE", "", this);

		// When the current event is a parent (parent id "0") and a child was last opened
		// (curr_child non-empty), the same login and first-time keys are also reset in that
		// child's prefixed preferences. The parent id must be non-null here, because equals is
		// called on it.
		String prefixName=((TBApplication)getApplicationContext()).getPrefName(TBUtils.getGlobalPreferences("curr_child", "", HomeActivity.this));
		if(TBConfiguration.getInstence(this).getParentWebsiteId().equals("0") && !TextUtils.isEmpty(TBUtils.getGlobalPreferences("curr_child", "", HomeActivity.this)))
		{
			TBUtils.addPreferences(prefixName,"SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION", true, this);
			TBUtils.addPreferences(prefixName, "SHOW_ON_MAIN_SCREEN", false, this);

			TBUtils.removePrefsOnBasisOfString(prefixName,
					"STR_TERMS_OF_USE_COUNTER",
					this.getApplicationContext());
			TBUtils.addPreferences(prefixName, "key_user_id", "", this);
			TBUtils.addPreferences(prefixName, "key_user_token",
					"", this);
			TBUtils.addPreferences(prefixName, "ENABLED_MODULES", "", this);
			TBUtils.addPreferences(prefixName, "PASSCODE", "", this);
			TBUtils.addPreferences(prefixName, "is_synced",	false, this.getApplicationContext());
			TBUtils.addPreferences(prefixName, "CalendarPermissionDeny",
					false, HomeActivity.this);
			TBUtils.addPreferences(prefixName, "refresh_page", false, this);
			TBUtils.addPreferences(prefixName, "filter1", "", this);
			TBUtils.addPreferences(prefixName, "filter2", "", this);
			TBUtils.addPreferences(prefixName, "filter3", "", this);
		}
		// The stored messages and personal schedule events are deleted. forceLogout deletes only
		// tb_messages.
		DatabaseHandler helper = new DatabaseHandler(this.getApplicationContext());
		helper.deleteAllRecords("tb_messages");
		helper.deleteAllRecords("tb_sync_personal_events");

		((TBApplication) this.getApplicationContext()).setUserId(null);
		((TBApplication) this.getApplicationContext()).setUserToken(null);
		((TBApplication) this.getApplicationContext()).setAttendeeId(null);

		// The login type and the parent id decide two things below: whether the parent's stored
		// login is also cleared, and where the user is sent.
		CONSTANTS.LoginType promptType = TBConfiguration.getInstence(getApplicationContext()).getAppLoginType();

		String widParentWebsiteId = TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId();

		String wid= ((TBApplication)getApplicationContext()).getPrefName(widParentWebsiteId);

		// The parent-prefixed login values are cleared when the app uses parent-only login or when
		// the child event was reached with parent authorisation (AUTHORISED_CHILD_EVENT).
		if(promptType== CONSTANTS.LoginType.ONLY_PARENT_LOGIN|| (TBUtils.getGlobalPreferences("AUTHORISED_CHILD_EVENT",false,HomeActivity.this)))
		{

			TBUtils.addPreferences(wid, "key_user_id", "", this);
			TBUtils.addPreferences(wid, "key_user_token",
					"", this);
			TBUtils.addPreferences(wid,
					"attendee_id",
					"", this);
			TBUtils.addPreferences(wid, "is_synced",
					false, this.getApplicationContext());
			TBUtils.addPreferences(
					wid,
					"KEY_MSG_COUNT", 0,
					this.getApplicationContext());
			TBUtils.addPreferences(wid,
					"isAttendeeListFirstTime", false,
					this.getApplicationContext());
			TBUtils.addPreferences(
					wid,
					"Syncsuccessfirsttime",
					false, this.getApplicationContext());
			TBUtils.removePrefsOnBasisOfString(wid,
					"STR_TERMS_OF_USE_COUNTER",
					this.getApplicationContext());
		}

		// A child event, whose parent id is neither empty nor "0", returns to its parent through
		// goParentScreen and keeps this activity. Otherwise LoginActivity starts with CLEAR_TOP,
		// showing the combination view for LOGIN_COMBMINATION and the plain login view for any
		// other type, and this activity finishes.
		if(!TextUtils.isEmpty(widParentWebsiteId) && !"0".equalsIgnoreCase(widParentWebsiteId))
		{
			goParentScreen();
		}
		else
		{
			Intent intent = new Intent(HomeActivity.this,
					LoginActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);

			if (promptType == CONSTANTS.LoginType.LOGIN_COMBMINATION) {
				intent.putExtra("login_view",
						LoginActivity.LoginView.LoginCombination);
			} else {
				intent.putExtra("login_view", LoginActivity.LoginView.Login);
			}
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Clears the stored login data of the parent event.
	 */
	public void doParentLogout() {
		// Clears the parent event's stored login, sync, counter and profile values in the
		// preference file named for the parent id. Navigation is left to the caller. In
		// getConfigurationFromServer, doLogout runs right after this.
		String widParentWebsiteId = TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId();
		String wid= ((TBApplication)getApplicationContext()).getPrefName(widParentWebsiteId);

		TBUtils.addPreferences(wid, "key_user_id", "", this);
		TBUtils.addPreferences(wid, "key_user_token",
				"", this);
		TBUtils.addPreferences(wid,
				"attendee_id",
				"", this);

		TBUtils.addPreferences(wid, "is_synced",
				false, this.getApplicationContext());

		TBUtils.addPreferences(
				wid,
				"KEY_MSG_COUNT", 0,
				this.getApplicationContext());
		TBUtils.addPreferences(wid, "isAttendeeListFirstTime",
				false, this.getApplicationContext());
		TBUtils.addPreferences(wid,
				"Syncsuccessfirsttime",
				false, this.getApplicationContext());
		TBUtils.addPreferences(wid, "user_group",
				"", this);
		TBUtils.addPreferences(wid, "KEY_USER_EMAIL",
				"", this.getApplicationContext());

		TBUtils.addPreferences(wid, "KEY_USER_NAME",
				"", this.getApplicationContext());
	}

	/**
	 * Downloads artwork under a progress dialog, then finishes the post-sync work. It clears
	 * isSyncRunning, reloads the configuration, opens a first module on tablet when
	 * showFirstModule is set, refreshes ads and logo, and shows the slider, the one-time terms
	 * popup and, for child events, the push-notification choice.
	 */
	public void downloadArtwork(final boolean showFirstModule) {
		final ProgressDialog mProgressDialog = ProgressDialog.show(HomeActivity.this, null,
				"Downloading Artwork..");

		new DownloadArtworkTask(HomeActivity.this, new ServiceInterface<String>() {

			@Override
			public void onComplete(String result) {

				// isSyncRunning is cleared here too, although sync's callback had already cleared
				// it before this task started.
				isSyncRunning = false;

				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				// Reload configuration.
				getConfigurationFromServer();

				// Same choice as donotDownloadArtwork: the schedule if it exists with a non-zero
				// is_active, otherwise child events under the same rule.
				if (isTablet()) {
					if (showFirstModule) {
						AppModuleInfo scheduleModule = TBConfiguration
								.getInstence(HomeActivity.this).getAppConfig()
								.getScheduleModuleInfo();
						if ((scheduleModule != null)
								&& scheduleModule.getIs_active() != 0) {
							showView(scheduleModule);
						} else {

							AppModuleInfo childModuleInfo = TBConfiguration
									.getInstence(HomeActivity.this)
									.getAppConfig().getChildModuleInfo();
							if ((childModuleInfo != null)
									&& childModuleInfo.getIs_active() != 0) {
								showView(childModuleInfo);
							}
						}
					}
				}


				updateOtherViews();



				//To Show Slider
				showSlider();

				//To show the terms of use popup once
				if(!TBUtils.getPreferences("SHOW_ON_MAIN_SCREEN", false,HomeActivity.this)) {
					// Terms are checked once, and SHOW_ON_MAIN_SCREEN is then set so later artwork
					// passes skip this.
					showTermOfUsePopup();
					TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN", true, HomeActivity.this);
				}

				//To Show Push Notification Popup
				if(TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getEventLevelPushNotificationPopup() != null&& TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getEventLevelPushNotificationPopup().getIs_active().equals("1")) {
					// Shown when the event-level push popup is active ("1"), the event is a child
					// (parent id not "0") and SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION is true,
					// which is its default. Either button clears that flag so the dialog appears
					// once. OK stores settingPushNotification true, and Don't Allow stores false.
					if(TBUtils.getPreferences("SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION", true, HomeActivity.this) && !"0".equals(TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId())) {
						TBDialog.show(HomeActivity.this, TBConfiguration.getInstence(getApplicationContext()).getAppConfig().getEventLevelPushNotificationPopupMessage().getValue(), "Event Level Push Notification", "OK", "Don't Allow", new ISimpleDialogListener() {
							@Override
							public void onPositiveButtonClicked(int which) {
								TBUtils.addPreferences("SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION", false, HomeActivity.this);
								TBUtils.addPreferences("settingPushNotification", true, HomeActivity.this);
							}

							@Override
							public void onNegativeButtonClicked(int which) {
								TBUtils.addPreferences("SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION", false, HomeActivity.this);
								TBUtils.addPreferences("settingPushNotification", false, HomeActivity.this);
							}
						});
					}
				}
			}
		}).execute();

	}

	/**
	 * Logout triggered by the configuration's force-logout flag. It resets a subset of doLogout's
	 * keys: the unprefixed key_user_token, ENABLED_MODULES, PASSCODE and the personal-events table
	 * are left as they are. It never returns to a parent event, and it always opens the plain
	 * Login view of LoginActivity before finishing.
	 */
	public void forceLogout() {
		// Reset stored login data for new login
		TBUtils.addPreferences("key_user_id", "",
				HomeActivity.this);
		TBUtils.addPreferences("attendee_id",
				"", HomeActivity.this);
		TBUtils.addPreferences("user_group",
				"", HomeActivity.this);
		TBUtils.addPreferences(
				"saved_pass_code", "",
				HomeActivity.this);
		TBUtils.addPreferences(
				"passcode_single_event", false,
				HomeActivity.this);
		TBUtils.addPreferences("is_synced",
				false, HomeActivity.this.getApplicationContext());
		TBUtils.addPreferences(
				"KEY_MSG_COUNT", 0,
				HomeActivity.this.getApplicationContext());
		TBUtils.addPreferences("isAttendeeListFirstTime", false,
				HomeActivity.this.getApplicationContext());
		TBUtils.addPreferences(
				"Syncsuccessfirsttime",
				false, HomeActivity.this.getApplicationContext());

		TBUtils.addPreferences(
				"KEY_USER_EMAIL", "",
				HomeActivity.this.getApplicationContext());

		TBUtils.addPreferences(
				"KEY_USER_NAME", "",
				HomeActivity.this.getApplicationContext());

		TBUtils.addPreferences(
				"KEY_LEAD_AUTHENTICATED",
				false, HomeActivity.this);

		TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_USER",
				false,HomeActivity.this.getApplicationContext());

		TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_CHILD_USER",
				false,HomeActivity.this.getApplicationContext());

		TBUtils.addGlobalPreferences("CHILD_EVENT_ACCESS", "", HomeActivity.this);
		TBUtils.addPreferences("LOGINTYPE_LOGIN_COMBO", "", this);
		TBUtils.addPreferences("latest_time", "", this);
		TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN", false,HomeActivity.this);

		TBUtils.addPreferences("filter1", "", this);
		TBUtils.addPreferences("filter2", "", this);
		TBUtils.addPreferences("filter3", "", this);
		TBUtils.addPreferences("refresh_page", false,HomeActivity.this);


		TBUtils.removePrefsOnBasisOfString(null,
				"STR_TERMS_OF_USE_COUNTER",
				HomeActivity.this.getApplicationContext());

        TBUtils.addGlobalPreferences("website_id_571", "", HomeActivity.this);
		TBUtils.addGlobalPreferences("KEY_ALERT_COUNT", 0,HomeActivity.this);

		TBUtils.addGlobalPreferences("STR_LEAD_SCANNER_MESSAGE_USER_ID",
				false,HomeActivity.this);

		TBUtils.addGlobalPreferences("STR_SCHEDULE_CLONE_MESSAGE_USER_ID",
				false, this);

		TBUtils.addPreferences("CalendarPermissionDeny",
				false, HomeActivity.this);

		TBUtils.addPreferences("SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION", true, this);
		// As in doLogout, the child-prefixed reset applies only to a parent event with a
		// remembered child, and here it covers fewer keys.
		String prefixName=((TBApplication)getApplicationContext()).getPrefName(TBUtils.getGlobalPreferences("curr_child", "", HomeActivity.this));
		if(TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId().equals("0") && !TextUtils.isEmpty(TBUtils.getGlobalPreferences("curr_child", "", HomeActivity.this)))
		{
			TBUtils.addPreferences(prefixName, "SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION",true, this);
			TBUtils.addPreferences(prefixName, "SHOW_ON_MAIN_SCREEN", false, this);

			TBUtils.removePrefsOnBasisOfString(prefixName,
					"STR_TERMS_OF_USE_COUNTER",
					this.getApplicationContext());
			TBUtils.addPreferences(prefixName, "key_user_id", "", this);
			TBUtils.addPreferences(prefixName, "is_synced",	false, this.getApplicationContext());
			TBUtils.addPreferences(prefixName, "CalendarPermissionDeny",	false, this);
			TBUtils.addPreferences(prefixName, "refresh_page", false, this);
		}
		DatabaseHandler helper = new DatabaseHandler(HomeActivity.this.getApplicationContext());
		helper.deleteAllRecords("tb_messages");

		((TBApplication) HomeActivity.this.getApplicationContext())
				.setUserId(null);
		((TBApplication) HomeActivity.this.getApplicationContext())
				.setUserToken(null);
		((TBApplication) HomeActivity.this.getApplicationContext())
				.setAttendeeId(null);

		Intent intent = new Intent(HomeActivity.this, LoginActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("login_view", LoginActivity.LoginView.Login);
		startActivity(intent);
		finish();

	}


	public boolean isTablet() {
		return isTablet;
	}

	/**
	 * Confirmation box to logout from the app if it is user choice.
	 */
	public void logOut() {

		// Asks for confirmation first. Only Yes runs doLogout, and No closes the dialog.
		TBDialog.show(HomeActivity.this, getString(R.string.logout_msg),
				getString(R.string.logout),
				getString(R.string.yes),
				getString(R.string.no),
				new ISimpleDialogListener() {

					@Override
					public void onPositiveButtonClicked(int paramInt) {
						doLogout();
					}

					@Override
					public void onNegativeButtonClicked(int paramInt) {

					}
				});
	}

	@Override
	public void navigateFragmentTo(HomeIconFragment.Module selectedFragment) {

		// Profile navigation. An attendee id that is empty or "0" means there is no profile yet,
		// so the edit screen opens. Otherwise the profile view opens, and on tablet the whole back
		// stack is popped first, so Back cannot return to main screens opened before the profile.
		String attendeeId = ((TBApplication) getApplicationContext())
				.getAttendeeId();
		Log.d(TAG, "Attendee id: " + attendeeId);
		switch (selectedFragment) {

            case MYPROFILE:
           		if(TextUtils.isEmpty(attendeeId) || "0".equals(attendeeId)) {
					if(isTablet()) {
						showMainFragment(new EditMyProfileFragment());
					} else {
						Intent intentEvent =  new Intent(HomeActivity.this, EditMyProfileActivity.class);
						intentEvent.putExtra(Intent.EXTRA_TITLE, "Edit Profile");
						startActivity(intentEvent);
					}
				}
				else
				{
					if(isTablet()) {
						// Clear the back stack before showing the profile
						while(getSupportFragmentManager().popBackStackImmediate()){

						}
						showMainFragment(new MyProfileFragment());
					} else {
 						Intent intentEvent =  new Intent(HomeActivity.this, MyProfileActivity.class);
						intentEvent.putExtra(Intent.EXTRA_TITLE, myProfileIconName);
						startActivity(intentEvent);
					}
                }
				break;

			case OPEN_EDIT_PROFILE:
				// Editing needs a non-empty attendee id, and here "0" passes. The tablet edit
				// screen goes on the back stack, so Back returns to the previous main fragment.
				if(!TextUtils.isEmpty(attendeeId) ) {
					if(isTablet()) {
						showMainFragment(new EditMyProfileFragment(), true);
					} else {
						Intent intentEvent =  new Intent(HomeActivity.this, EditMyProfileActivity.class);
						intentEvent.putExtra(Intent.EXTRA_TITLE, "Edit Profile");
						startActivity(intentEvent);
					}
				}
				break;

			default:
				break;
		}
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_toggle:
                // Toggles the drawer from its current state. On tablet, both header buttons go
                // back to the normal background.
                openSlider(!mDrawerLayout.isDrawerOpen(Gravity.START));
                if (isTablet) {
                    findViewById(R.id.alert_button_container).setBackgroundResource(R.drawable.bg_top_header);
                    findViewById(R.id.message_btn_container).setBackgroundResource(R.drawable.bg_top_header);
                }
                break;
            case R.id.alert_button_container:
                // Alerts open through showView, and the icon selection is cleared. On tablet, the
                // alert button takes the pressed background and the message button the normal one.
                AppModuleInfo alert_module = TBConfiguration.getInstence(this).getAlertModuleInfo();
                if (alert_module != null) {
                    showView(alert_module);
                }
                if (mIconListFragment != null)
                    mIconListFragment.resetSelection();
                if (isTablet) {
                    findViewById(R.id.alert_button_container).setBackgroundResource(R.drawable.bg_top_button_pressed);
                    findViewById(R.id.message_btn_container).setBackgroundResource(R.drawable.bg_top_header);
                }
                break;

            case R.id.message_btn_container:
                // Without an attendee id, messaging is refused with the configured first-login
                // tip, whose value is read without a null check. On tablet, the pressed-state
                // backgrounds are set in both cases.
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
                // Closes the detail layer only if it is open, then refreshes the main list.
                if (mSlidingLayer.isOpened()) {
                    mSlidingLayer.closeLayer(true);
                    HomeActivity.isDetailOpen = false;
                    onDataChangedListener(0);
                }
                break;
            case R.id.img_btn_gloabalsearch:
                // On phone, global search is a separate activity. Tablet search uses the header
                // box, handled by the edittext_global_search and button_cancel_search cases.
                Intent intent = new Intent(this, GlobalSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.edittext_global_search:
                enableSearch(true);
                break;
            case R.id.button_cancel_search:
                // Cancel leaves search mode and then refreshes the results with empty text, which
                // also sets isSearchFragmentVisible.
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
            // info_tb and powered_by_tb share one path: they record click id 40 and then open the
            // about detail, in both cases with EXTRA_IS_POWERED_BY false.
            case R.id.info_tb:
            case R.id.powered_by_tb:
                try {
                    new ClickCountDAOImpl(this).insertClickCount
                            (40, 0, "Powered By");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                showInfoByTB(false);
                break;
            case R.id.view_sliding_tip:
                // The tip control records the same click id, 171, that showSlider records before
                // it opens SliderActivity.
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
        // Called only for configuration changes the activity declares it handles; any other change
        // recreates the activity. On tablet, the dimension resources are read again for the new
        // configuration, the menu and detail widths are applied, the main list is refreshed and
        // the icon list background is redrawn.
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged() called");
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
        // The order matters. The layout is inflated before tablet detection, both layout setups
        // run before the header icons are configured, the badges are created before
        // showBadgeIfRequire uses them, and the receiver is registered only after the badges
        // exist, because its handler writes to them.
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "On Create Called");
        setContentView(R.layout.activity_home_page);
        setTheme(R.style.TBAppTheme);
        mHandler = new Handler();
        // When the parent id is null, the application's loadConfiguration runs before the layout
        // setups read TBConfiguration.
        if (TBConfiguration.getInstence(this).getParentWebsiteId() == null) {
            ((TBApplication) getApplicationContext()).loadConfiguration();
        }
        // The presence of detail_sliding_layer in the inflated layout is what sets isTablet and
        // selects the setup.
        if (findViewById(R.id.detail_sliding_layer) != null) {
            isTablet = true;
            setUpTabletLayout();
        } else {
            setUpPhoneLayout();
        }
        // The version check runs only for events that have synced at least once.
        // startSyncOrCheckForUpdate then syncs or schedules updates.
        if (TBUtils.getPreferences("is_synced", Boolean.FALSE, this))
            checkForVersionUpdate();
        startSyncOrCheckForUpdate();
        mAlertButton = findViewById(R.id.img_btn_alert);
        mMessageButton = findViewById(R.id.img_btn_message);
        setUpMessageIcon();
        setUpAlertIcon();
        setTipIconCodeIcon();
        setUpWhiteIconPhone();
        findViewById(R.id.alert_button_container).setOnClickListener(this);
        mAlertBadge = new BadgeView(this, mAlertButton);
        // Both layouts put the alert badge at position 6, and only the margin differs: 10 dp on
        // phone and 14 dp on tablet, converted to pixels for this screen's density.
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
        // The sync badge text is the sync string resource. showBadgeIfRequire shows or hides the
        // badge.
        mSyncBadge = new BadgeView(this, findViewById(R.id.img_btn_sync));
        mSyncBadge.setText(getString(R.string.sync));
        mSyncBadge.setTextSize(12);
        // Sets the initial badge state with auto sync allowed. This may start a sync when
        // KEY_SYNC_REQUIRE is set and auto sync is 1.
        showBadgeIfRequire(TBPushnotificationUtilities.BroadcastMessage.ALL, true);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mHandleMessageReceiver, new IntentFilter("com.melmebex.DISPLAY_MESSAGE"));
        checkForChildEvent();
        // Phone users who chose no login under the combination login type also get the parent back
        // button. Its click logs out instead of going to a parent, as onClick shows.
        if (TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", this).equals("NoLogin") &&
                TBConfiguration.getInstence(this).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION) {
            if (!isTablet) {
                ImageButton backButton = (ImageButton) findViewById(R.id.img_btn_parent_back);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(this);
            }
        }
        // When the terms were already marked for the main screen, the popup is checked again on
        // each create. showTermOfUsePopup itself decides whether there are terms to accept.
        if (TBUtils.getPreferences("SHOW_ON_MAIN_SCREEN", Boolean.FALSE, this)) {
            showTermOfUsePopup();
        }
    }

    @Override
    public void onDataChangedListener(Object object) {
        // The argument is ignored. The main fragment refreshes only when it is a ListBaseFragment,
        // and otherwise a debug line is logged.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("main_fragmnent");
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
        // All cleanup sits in one try. An exception from any call is only logged, and it skips the
        // calls after it. CheckForUpdateReceiver.count is reset to 0 last.
        try {
            ((TBApplication) getApplicationContext()).stopBannerAdsTimer();
            unregisterReceiver(mHandleMessageReceiver);
            if (am != null)
                am.cancel(checkForUpdateIntent);
            CheckForUpdateReceiver.count = 0;
        } catch (Exception ex) {
            Logger.e("UnRegister Receiver Error", "> " + ex.getMessage());
        }
    }

    public void onDetailDataChanged() {
        // Refreshes the fragment tagged "detail_fragment" if it is a list. A missing fragment is
        // ignored silently.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("detail_fragment");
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
        // A null fragment closes the tablet detail layer. Any other fragment opens the layer,
        // resets the static tab positions of the schedule and speaker details to 0, and shows the
        // fragment in the detail panel.
        if (fragment == null) {
            if (mSlidingLayer.isOpened()) {
                HomeActivity.this.mSlidingLayer.closeLayer(true);
                HomeActivity.isDetailOpen = false;
            }
        } else {
            if (!mSlidingLayer.isOpened()) {
                HomeActivity.this.mSlidingLayer.openLayer(true);
            }
            ScheduleDetailFragment.lastSelectedTabPosition = 0;
            SpeakerDetailFragment.lastSelectedTabPosition = 0;
            showDetailFragment(fragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On tablet, Back first closes the detail layer when its fragment reports that it is at
        // the base of its own hierarchy, and consumes the key. With search results in the main
        // panel, search mode is turned off before the default handling. Phones always get the
        // default handling.
        if (isTablet) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Fragment detailFragment = getSupportFragmentManager().findFragmentByTag("detail_fragment");
                if (detailFragment instanceof DetailBaseFragmentInterface) {
                    if (((DetailBaseFragmentInterface) detailFragment).isBaseFragmentInDetailHierarchy()) {
                        mSlidingLayer.closeLayer(true);
                        HomeActivity.isDetailOpen = false;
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
        // Handles a notification delivered to a running HomeActivity. On first launch only
        // setUpTabletLayout reads module_name, but this path runs on phone and tablet alike. For
        // alerts it uses the configuration already loaded instead of reloading it from the
        // database.
        Bundle extras = intent.getExtras();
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
        // Request code 4 is the storage request. An empty result array, which occurs when the
        // request is interrupted, counts as denied, and so does any single denial. Granted runs
        // downloadArtwork(showModule). Denied shows a toast and runs donotDownloadArtwork. Other
        // codes go to the superclass.
        if (requestCode == 4) {
            int grantedPermissions = 1;
            if (grantResults.length < 1) {
                grantedPermissions = 0;
            }
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions = 0;
                }
            }
            if (grantedPermissions == 1) {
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
        // Phone sets the banner label to "Home" before super.onResume. Tablets set the label for
        // each module in showView.
        if (!isTablet)
            ((TBApplication) getApplicationContext()).setModuleLabelForBanner("Home");
        super.onResume();
        setUpMessageIcon();
        setUpWhiteIconPhone();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Stored for showSyncDialogIfFirstSync, which shows its hint only while the window is
        // focused.
        this.hasFocus = hasFocus;
    }

    @Override
    public void openSlider(boolean val) {
        // Relies on mDrawerLayout, which only setUpTabletLayout assigns.
        if (val) {
            mDrawerLayout.openDrawer(Gravity.START);
        } else {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    public void resetListSelectoin() {
        // Clears the selection in the main list. In search mode it also gives the results an empty
        // detail fragment. The sliding layer calls it when it starts closing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("main_fragmnent");
        if (fragment instanceof ListBaseFragment) {
            ((ListBaseFragment) fragment).resetSelection();
        } else {
            Logger.d(TAG, "Fragment must be part of Listfragment");
        }
        if (isSearchActive)
            notifyGloabalFragment(null);
    }

    @Override
    public void setScreenTitle(String title) {
        // Upper-cases with the default locale, so "Floor Plans" becomes "FLOOR PLANS". Phones
        // ignore titles here because mScreenTitle is assigned only on tablet, and a null title
        // would throw on toUpperCase.
        if (isTablet)
            mScreenTitle.setText(title.toUpperCase(Locale.getDefault()));
    }

    public void setTablet(boolean val) {
        isTablet = val;
    }

    public void setUpMessageIcon() {
        // The messages button shows only when messaging is enabled and settingMessageNotification
        // holds "true" in any letter case, which Boolean.valueOf accepts. "", "false" or any other
        // text hides it. It is checked again on resume and after sync.
        if (!TBConfiguration.getInstence(this).isMessagingEnabled()) {
            findViewById(R.id.message_btn_container).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(TBUtils.getPreferences("settingMessageNotification", "", this)) &&
                    Boolean.valueOf(TBUtils.getPreferences("settingMessageNotification", "", this))) {
                findViewById(R.id.message_btn_container).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.message_btn_container).setVisibility(View.GONE);
            }

        }

    }

    public void setUpWhiteIconPhone() {

        // Nothing changes unless the general icon text colour setting exists and is active (1). A
        // value of "#ffffff", in any letter case, selects the white header icons, and on phone
        // also the white search, back, info and slider icons. Any other value gives phones the
        // default set and tablets the same header icons as the white branch.
        if (TBConfiguration.getInstence(this).getAppConfig().getGeneralIconTextColor() != null &&
                TBConfiguration.getInstence(this).getAppConfig().getGeneralIconTextColor().getIs_active() == 1) {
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

    /**
     * Shows a detail fragment without extra arguments.
     */
    public void showDetailFragment(BaseFragment fragment) {
        showDetailFragment(fragment, null);
    }

	/**
	 * Central module router, used for icon taps, header buttons, the passcode dialog and startup.
	 * It updates the banner label, closes an open tablet detail layer, leaves search mode and
	 * empties the tablet back stack, then resolves the label to a module and opens it as a tablet
	 * fragment or a phone activity.
	 */
	@Override
	public void showView(AppModuleInfo module) {

		((TBApplication) getApplicationContext()).setModuleLabelForBanner(module.getLabel());

		isSearchFragmentVisible = false;
		if (isTablet && mSlidingLayer.isOpened()) {
			mSlidingLayer.closeLayer(true);
			isDetailOpen = false;
			onDataChangedListener(0);
		}

		if (isTablet) {
			if(isSearchActive) {
				enableSearch(false);
			}
			// popBackStackImmediate returns false once nothing is left, so this loop empties the
			// back stack before the new main fragment goes in.
			while (getSupportFragmentManager().popBackStackImmediate()){}
		}

		AppModuleInfo mAppModule = module;

		HomeIconFragment.Module moduleName;

		try {

			// The label is upper-cased with Locale.US, so the enum name does not depend on the
			// device language: "Schedule" becomes SCHEDULE. A label with no matching constant, or
			// a null label, makes valueOf or toUpperCase throw, and the catch falls back to ABOUT.
			String moduleStr = mAppModule.getLabel().toUpperCase(Locale.US);
			moduleName = HomeIconFragment.Module.valueOf(moduleStr);
		} catch (Exception e) {
			Logger.d(TAG, "Module not found: " + mAppModule.getLabel());
			moduleName = HomeIconFragment.Module.ABOUT;
		}

		// is_active 3: module is locked behind a passcode, 2: module requires a logged-in user
		switch (moduleName) {

            case ABOUT:
                // For ABOUT the passcode popup shows only when the stored passcode differs from
                // the module's and "ABOUT," is absent from ENABLED_MODULES. Either one passing
                // opens the module.
                if (mAppModule.getIs_active() == 3
                        && (!TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.ABOUT.toString() + ","))) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        showMainFragment(new AboutFragment());
                    } else {
                        Intent mIntent = new Intent(HomeActivity.this, AboutActivity.class);
                        mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mIntent);
                    }
                }
                break;

            // Worked case for the gates. With is_active 3, either a stored PASSCODE equal to the
            // module's passcode or an ENABLED_MODULES such as "EXHIBITORS,SCHEDULE," that contains
            // "SCHEDULE," opens the module directly; otherwise the passcode dialog appears. With
            // is_active 2 and a user_group containing "NoLogin", the dialog's Login button runs
            // doLogout. Any other is_active value opens the module.
            case SCHEDULE:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.SCHEDULE.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    // ScheduleFragment's static saved data is set to null, so a new schedule list
                    // starts without data that an earlier instance left in the shared field.
                    ScheduleFragment.mScheduleSavedData = null;

                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mScheduleFragment = new ScheduleFragment();
                        Bundle mFragmentBundle = new Bundle();
                        mFragmentBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mScheduleFragment.setArguments(mFragmentBundle);
                        showMainFragment(mScheduleFragment);
                    } else {
                        Intent mScheduleActivity = new Intent(HomeActivity.this, ScheduleListActivity.class);
                        mScheduleActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mScheduleActivity);
                    }
                }
                break;

            // Uses ScheduleCloneFragment and ScheduleCloneListActivity with EXTRA_SCHEDULE_TYPE 3.
            // The sub-clone, five and six cases below pass 4, 5 and 6, the same numbers that
            // openDetailFromNotification gets back from the DAO.
            case SCHEDULECLONE:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.SCHEDULECLONE.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    ScheduleCloneFragment.mScheduleSavedData = null;

                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mScheduleFragment = new ScheduleCloneFragment();
                        Bundle mFragmentBundle = new Bundle();
                        mFragmentBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mFragmentBundle.putInt("EXTRA_SCHEDULE_TYPE", 3);
                        mScheduleFragment.setArguments(mFragmentBundle);
                        showMainFragment(mScheduleFragment);
                    } else {
                        Intent mScheduleActivity = new Intent(HomeActivity.this, ScheduleCloneListActivity.class);
                        mScheduleActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mScheduleActivity.putExtra("EXTRA_SCHEDULE_TYPE", 3);
                        HomeActivity.this.startActivity(mScheduleActivity);
                    }
                }
                break;

            // Same screens as SCHEDULECLONE, with type 4 and its own ENABLED_MODULES key.
            case SCHEDULESUBCLONE:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.SCHEDULESUBCLONE.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    ScheduleCloneFragment.mScheduleSavedData = null;

                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mScheduleFragment = new ScheduleCloneFragment();
                        Bundle mFragmentBundle = new Bundle();
                        mFragmentBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mFragmentBundle.putInt("EXTRA_SCHEDULE_TYPE", 4);
                        mScheduleFragment.setArguments(mFragmentBundle);
                        showMainFragment(mScheduleFragment);
                    } else {
                        Intent mScheduleActivity = new Intent(HomeActivity.this, ScheduleCloneListActivity.class);
                        mScheduleActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mScheduleActivity.putExtra("EXTRA_SCHEDULE_TYPE", 4);
                        HomeActivity.this.startActivity(mScheduleActivity);
                    }
                }

                break;

            // Same screens as SCHEDULECLONE, with type 5.
            case SCHEDULEFIVE:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.SCHEDULEFIVE.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    ScheduleCloneFragment.mScheduleSavedData = null;

                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mScheduleFragment = new ScheduleCloneFragment();
                        Bundle mFragmentBundle = new Bundle();
                        mFragmentBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mFragmentBundle.putInt("EXTRA_SCHEDULE_TYPE", 5);
                        mScheduleFragment.setArguments(mFragmentBundle);
                        showMainFragment(mScheduleFragment);
                    } else {
                        Intent mScheduleActivity = new Intent(HomeActivity.this, ScheduleCloneListActivity.class);
                        mScheduleActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mScheduleActivity.putExtra("EXTRA_SCHEDULE_TYPE", 5);
                        HomeActivity.this.startActivity(mScheduleActivity);
                    }
                }

                break;

            // Has its own fragment and activity, ScheduleSixFragment and ScheduleSixListActivity,
            // clears ScheduleSixFragment's static data, and passes type 6.
            case SCHEDULESIX:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.SCHEDULESIX.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    ScheduleSixFragment.mScheduleSavedData = null;

                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mScheduleFragment = new ScheduleSixFragment();
                        Bundle mFragmentBundle = new Bundle();
                        mFragmentBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mFragmentBundle.putInt("EXTRA_SCHEDULE_TYPE", 6);
                        mScheduleFragment.setArguments(mFragmentBundle);
                        showMainFragment(mScheduleFragment);
                    } else {
                        Intent mScheduleActivity = new Intent(HomeActivity.this, ScheduleSixListActivity.class);
                        mScheduleActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mScheduleActivity.putExtra("EXTRA_SCHEDULE_TYPE", 6);
                        HomeActivity.this.startActivity(mScheduleActivity);
                    }
                }

                break;

            // The tablet ExhibitorFragment gets no arguments. EXHIBITORCLONE below uses the same
            // screens with EXTRA_EXHIBITOR_TYPE 42.
            case EXHIBITORS:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.EXHIBITORS.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        showMainFragment(new ExhibitorFragment());
                    } else {
                        Intent mSceduleActivity = new Intent(HomeActivity.this, ExhibitorListActivity.class);
                        mSceduleActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mSceduleActivity);
                    }
                }
                break;

            case EXHIBITORCLONE:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.EXHIBITORCLONE.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mExhibitorFragment = new ExhibitorFragment();
                        Bundle mSendData = new Bundle();
                        mSendData.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        // Unlike the plain exhibitor case, the tablet bundle here also carries the
                        // title.
                        mSendData.putInt("EXTRA_EXHIBITOR_TYPE", 42);
                        mExhibitorFragment.setArguments(mSendData);
                        showMainFragment(mExhibitorFragment);
                    } else {
                        Intent mSceduleActivity = new Intent(HomeActivity.this, ExhibitorListActivity.class);
                        mSceduleActivity.putExtra("EXTRA_EXHIBITOR_TYPE", 42);
                        mSceduleActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mSceduleActivity);
                    }
                }
                break;

            case CRACKTHECODE:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.CRACKTHECODE.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        showMainFragment(new CrackTheCodeFragment());
                    } else {
                        Intent mIntent = new Intent(HomeActivity.this, CrackTheCodeListActivity.class);
                        mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mIntent);
                    }
                }
                break;

            // EXTRA_SPEAKER_TYPE is 1 here and 2 in SPEAKERCLONE. The type tells apart the two
            // modules that share SpeakerFragment and SpeakersListActivity.
            case SPEAKERS:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.SPEAKERS.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mSpeakerFragment = new SpeakerFragment();
                        Bundle mSendData = new Bundle();
                        mSendData.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mSendData.putInt("EXTRA_SPEAKER_TYPE", 1);
                        mSpeakerFragment.setArguments(mSendData);
                        showMainFragment(mSpeakerFragment);
                    } else {
                        Intent mSpeakersActivity = new Intent(HomeActivity.this, SpeakersListActivity.class);
                        mSpeakersActivity.putExtra("EXTRA_SPEAKER_TYPE", 1);
                        mSpeakersActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mSpeakersActivity);
                    }
                }
                break;

            case SPEAKERCLONE:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.SPEAKERCLONE.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mSpeakerFragment = new SpeakerFragment();
                        Bundle mSendData = new Bundle();
                        mSendData.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mSendData.putInt("EXTRA_SPEAKER_TYPE", 2);
                        mSpeakerFragment.setArguments(mSendData);
                        showMainFragment(mSpeakerFragment);
                    } else {
                        Intent mSpeakersActivity = new Intent(HomeActivity.this, SpeakersListActivity.class);
                        mSpeakersActivity.putExtra("EXTRA_SPEAKER_TYPE", 2);
                        mSpeakersActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mSpeakersActivity);
                    }
                }
                break;

            // The tablet AttendeeFragment opens without arguments. Notifications reach the same
            // screens through openAttendeeDetailFromNotification with a bundle.
            case ATTENDEES:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.ATTENDEES.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        showMainFragment(new AttendeeFragment());
                    } else {
                        Intent mSpeakersActivity = new Intent(HomeActivity.this, AttendeeListActivity.class);
                        mSpeakersActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mSpeakersActivity);
                    }
                }
                break;

            // Messages have no passcode or login gate here. The header message button checks for
            // an attendee id before reaching this case.
            case MYMESSAGES:

                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new ThreadMessagesListFragment());
                } else {
                    Intent mThreadMessagesListActivity = new Intent(HomeActivity.this, ThreadMessagesListActivity.class);
                    mThreadMessagesListActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mThreadMessagesListActivity);
                }
                break;

            case FLOORPLANS:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.FLOORPLANS.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        showMainFragment(new FloorPlanListFragment());
                    } else {
                        Intent mIntent = new Intent(HomeActivity.this, FloorPlanListActivity.class);
                        mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mIntent);
                    }
                }
                break;

            case SPONSORS:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.SPONSORS.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        showMainFragment(new SponsorFragment());
                    } else {
                        Intent mSpeakersActivity = new Intent(HomeActivity.this, SponsorListActivity.class);
                        mSpeakersActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mSpeakersActivity);
                    }
                }
                break;

            // Posters reuse the schedule screens with EXTRA_SCHEDULE_TYPE 2 and clear the same
            // static ScheduleFragment data.
            case POSTER:

                if (mAppModule.getIs_active() == 3
                        && !TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.POSTER.toString() + ",")) {
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    TBDialog.show(HomeActivity.this,
                            TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                            getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    doLogout();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });
                } else {
                    ScheduleFragment.mScheduleSavedData = null;

                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mScheduleFragment = new ScheduleFragment();
                        Bundle mFragmentBundle = new Bundle();
                        mFragmentBundle.putInt("EXTRA_SCHEDULE_TYPE", 2);
                        mFragmentBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mScheduleFragment.setArguments(mFragmentBundle);
                        showMainFragment(mScheduleFragment);
                    } else {
                        Intent mScheduleActivity = new Intent(HomeActivity.this, ScheduleListActivity.class);
                        mScheduleActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mScheduleActivity.putExtra("EXTRA_SCHEDULE_TYPE", 2);
                        HomeActivity.this.startActivity(mScheduleActivity);
                    }
                }

			break;

		case OVERALLSURVEY:

			if (mAppModule.getIs_active() == 3
					&& !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.OVERALLSURVEY.toString() + ",")) {
                showLoginPopup(mAppModule);

            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                // The overall-survey URL setting chooses the target. An is_active of 0 opens the
                // built-in survey screens with the OVERALL_SURVEY type, and any other value opens
                // its URL value in a web view. getOverallSurveyUrl is read without a null check.
                if (TBConfiguration.getInstence(this).getAppConfig().getOverallSurveyUrl().getIs_active() == 0) {
                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mFragmentSurvey = new SurveyFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable(SurveyFragment.EXTRA_SURVEY_TYPE, SurveyFragment.SURVEY_TYPE.OVERALL_SURVEY);
                        mFragmentSurvey.setArguments(mBundle);
                        showMainFragment(mFragmentSurvey);
                    } else {
                        Intent mIntent = new Intent(this, SurveyActivity.class);
                        mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mIntent.putExtra(SurveyFragment.EXTRA_SURVEY_TYPE, SurveyFragment.SURVEY_TYPE.OVERALL_SURVEY);
                        this.startActivity(mIntent);
                    }
                } else {

                    String surveyPageURL = TBConfiguration.getInstence(this).getAppConfig().getOverallSurveyUrl().getValue();
                    if (isTablet) {
                        Fragment mChallengeFragment = new WebViewFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mBundle.putString("extra_url", surveyPageURL);
                        mChallengeFragment.setArguments(mBundle);
                        showMainFragment(mChallengeFragment);
                    } else {
                        Intent mWebViewIntent = new Intent(HomeActivity.this, TBWebViewActivity.class);
                        mWebViewIntent.putExtra("extra_url", surveyPageURL);
                        mWebViewIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mWebViewIntent);
                    }
                }
            }

			break;

		case MYPROFILE:

			if (mAppModule.getIs_active() == 3
					&& !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(HomeIconFragment.Module.MYPROFILE.toString() + ",")) {
                showLoginPopup(mAppModule);
            }else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                    TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                    getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int requestCode) {
                            doLogout();
                        }

                        @Override
                        public void onNegativeButtonClicked(int requestCode) {

                        }
                    });
            } else {
                // The title and icon name are stored before navigateFragmentTo(MYPROFILE) chooses
                // between the profile view and the edit screen.
                setScreenTitle(mAppModule.getIcon_name());
                myProfileIconName = mAppModule.getIcon_name();
                navigateFragmentTo(HomeIconFragment.Module.MYPROFILE);
            }

			break;

		// My Show opens MyShowListFragment on tablet. Its sub-screens come back through
		// navigateFragmentTo(MyShowModule, Bundle).
		case MYSHOW:

			if (mAppModule.getIs_active() == 3
					&& !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(HomeIconFragment.Module.MYSHOW.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new MyShowListFragment());
                } else {
                    Intent mIntent = new Intent(HomeActivity.this, MyShowListActivity.class);
                    mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mIntent);
                }
            }
            break;

        case FAQS:

            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(HomeIconFragment.Module.FAQS.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new FaqsFragment());
                } else {
                    Intent mIntent = new Intent(HomeActivity.this, FAQListActivity.class);
                    mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mIntent);
                }
            }

            break;

        case VENUES:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.VENUES.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new VenuesFragment());
                } else {
                    Intent mIntent = new Intent(HomeActivity.this, VenuesListActivity.class);
                    mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mIntent);
                }
            }
            break;

        case SHOWDAILY:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.SHOWDAILY.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new ShowdailyFragment());
                } else {
                    Intent mIntent = new Intent(HomeActivity.this, ShowdailyListActivity.class);
                    mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mIntent);
                }
            }
            break;

        // Alerts have no gates and no notification bundle here. Alerts from notifications go
        // through openAlertFromNotification.
        case ALERTS:
            if (isTablet) {
                setScreenTitle(mAppModule.getIcon_name());
                showMainFragment(new AlertsListFragment());
            } else {
                Intent mIntent = new Intent(HomeActivity.this, AlertsActivity.class);
                mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                HomeActivity.this.startActivity(mIntent);
            }
            break;

        case SUPPORT:

            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.SUPPORT.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new SupportFragment());
                } else {
                    Intent mIntent = new Intent(HomeActivity.this, SupportActivity.class);
                    mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mIntent);
                }
            }
            break;

        case HELP:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.HELP.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new HelpFragment());
                } else {
                    Intent mIntent = new Intent(HomeActivity.this, HelpActivity.class);
                    mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mIntent);
                }
            }
            break;

        case SETTINGS:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.SETTINGS.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new SettingsFragment());
                } else {
                    Intent mIntent = new Intent(HomeActivity.this, SettingsActivity.class);
                    mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mIntent);
                }
            }
            break;

        // The event city module shares TopSpotContainerFragment with the MYSHOW_MYCITY_PICK route.
        case EVENTCITY:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.EVENTCITY.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new TopSpotContainerFragment());
                } else {
                    Intent mIntent = new Intent(HomeActivity.this, TopSpotActivity.class);
                    mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mIntent);
                }
            }
            break;

        case SHARE:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.SHARE.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                // Records click id 163, then offers an ACTION_SEND chooser. The subject extra is
                // null when the configured subject is empty, and the body is added only when it is
                // non-empty. Both configuration values are read without null checks.
                try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    dao.insertClickCount(163, 0, "Share");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                String emailContendSubject = null;
                if (!TextUtils.isEmpty(TBConfiguration.getInstence(this).getAppConfig().getShareEmailSubject().getValue())) {
                    emailContendSubject = TBConfiguration.getInstence(this).getAppConfig().getShareEmailSubject().getValue();
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/octet-stream");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, emailContendSubject);
                if (!TextUtils.isEmpty(TBConfiguration.getInstence(this).getAppConfig().getShareEmailContent().getValue())) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, TBConfiguration.getInstence(this).getAppConfig().getShareEmailContent().getValue());
                }
                startActivity(Intent.createChooser(shareIntent, "Email:"));

            }
            break;

        // On phone, this activity finishes after EventsListActivity starts with can_back true, so
        // the event list replaces the home screen. Tablet shows the list in the main panel. Both
        // record click id 170 first.
        case CHILDEVENTS:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.CHILDEVENTS.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    dao.insertClickCount(170, 0, "ChildEvent");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new EventsListFragment());// child event
                } else {
                    Intent mIntent = new Intent(HomeActivity.this, EventsListActivity.class);
                    mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    mIntent.putExtra("can_back", true);
                    HomeActivity.this.startActivity(mIntent);
                    HomeActivity.this.finish();
                }
            }
            break;

        // CUSTOM1 to CUSTOM4 only set the title and record a click with ids 109 to 112 in order.
        // No screen opens in these cases.
        case CUSTOM1:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode()) && !TBUtils.getPreferences("ENABLED_MODULES", "", this).contains(HomeIconFragment.Module.CUSTOM1.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2 && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this, TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(), getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        doLogout();
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }
                });
            } else {
                setScreenTitle(mAppModule.getIcon_name());
                try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    dao.insertClickCount(109, 0, "Custom1");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            break;

        case CUSTOM2:

            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.CUSTOM2.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                setScreenTitle(mAppModule.getIcon_name());
                try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    dao.insertClickCount(110, 0, "Custom2");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            break;

        case CUSTOM3:

            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.CUSTOM3.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                setScreenTitle(mAppModule.getIcon_name());
                try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    dao.insertClickCount(111, 0, "Custom3");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            break;

        case CUSTOM4:

            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.CUSTOM4.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                setScreenTitle(mAppModule.getIcon_name());
                try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    dao.insertClickCount(112, 0, "Custom4");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            break;

        // Goes through the confirmation dialog instead of logging out directly.
        case LOGOUT:
            logOut();

            break;


        // All fifteen clone modules share one handler. The ENABLED_MODULES key uses the resolved
        // name, for example "CLONE7,". The clone record is fetched by label, a click is recorded
        // with getclickcountid's id, and the record's type selects video, URL, PDF, grid or text
        // content.
        case CLONE1:
        case CLONE2:
        case CLONE3:
        case CLONE4:
        case CLONE5:
        case CLONE6:
        case CLONE7:
        case CLONE8:
        case CLONE9:
        case CLONE10:
        case CLONE11:
        case CLONE12:
        case CLONE13:
        case CLONE14:
        case CLONE15:

            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(moduleName.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                setScreenTitle(mAppModule.getIcon_name());

                CloneDAOImpl cloneDao = new CloneDAOImpl(HomeActivity.this);
                CloneModel cloneModel = cloneDao.getColneModuleType(mAppModule.getLabel());

                int getId = getclickcountid(moduleName);

                try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    dao.insertClickCount(getId, 0, moduleName.name());
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // A missing clone record shows no_details_for_module, as a blank fragment on
                // tablet and a toast on phone.
                if (cloneModel != null) {

                    switch (cloneModel.getCloneType()) {
                        case Video:
                            if (!TextUtils.isEmpty(cloneModel.getUploadFile())) {
                                if (isTablet) {
                                    showBlankFragment(mAppModule.getIcon_name());
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse(cloneModel.getUploadFile()), "video/*");
                                startActivity(intent);
                            } else {
                                TBToast.makeToast(HomeActivity.this, "Video link not available", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case URL:
                            // URLs ending in ".pdf", compared case-sensitively, go through
                            // openPDF, and other URLs open in the web view.
                            if (cloneModel.getUrl().endsWith(".pdf")) {
                                openPDF(cloneModel.getUrl(), mAppModule.getIcon_name());
                            } else {
                                // CLONE5, CLONE11 and CLONE12 get the user's unique id in their url when a parent website is set
                                if((moduleName == HomeIconFragment.Module.CLONE12 || moduleName == HomeIconFragment.Module.CLONE5 || moduleName == HomeIconFragment.Module.CLONE11) && !"0".equals(TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId())) {

                                    String defaultURL = cloneModel.getUrl();
                                    String uniqueKey = TBUtils.getGlobalPreferences("user_unique_id", "", HomeActivity.this);

                                    // UNIQUE_KEY in the URL is replaced by the stored
                                    // user_unique_id, and without the marker the id is appended.
                                    // Example: "…?u=UNIQUE_KEY" with id "ab12" becomes "…?u=ab12",
                                    // and "…?u=" also becomes "…?u=ab12". The id defaults to "".
                                    if(defaultURL.contains("UNIQUE_KEY")) {
                                        defaultURL = defaultURL.replace("UNIQUE_KEY", uniqueKey);
                                    }else {
                                        defaultURL = defaultURL + uniqueKey;
                                    }

                                    openUrlInWebview(defaultURL, mAppModule.getIcon_name());
                                }else {
                                    openUrlInWebview(cloneModel.getUrl(), mAppModule.getIcon_name());
                                }
                            }
                            break;

                        case PDF:
                            // The PDF type opens the uploaded file path through openPDF, with the
                            // same viewer fallback.
                            openPDF(cloneModel.getUploadFile(), mAppModule.getIcon_name());
                            break;
                        case Grid:

                            // The grid type lists this clone's entries, with the label passed as
                            // CLONE_NAME.
                            if (isTablet) {
                                Bundle bundle = new Bundle();
                                Fragment mCloneListFragment = new CloneListFragment();
                                bundle.putString("CLONE_NAME", mAppModule.getLabel());
                                mCloneListFragment.setArguments(bundle);
                                showMainFragment(mCloneListFragment);
                            } else {
                                Intent mIntent = new Intent(HomeActivity.this, CloneListActivity.class);
                                mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                                mIntent.putExtra("CLONE_NAME", mAppModule.getLabel());
                                HomeActivity.this.startActivity(mIntent);
                            }
                            break;
                        case Text:
                            // The text type gives the web view the description as "extra_data"
                            // instead of a URL.
                            if (isTablet) {
                                Fragment mChallengeFragment = new WebViewFragment();
                                Bundle mBundle = new Bundle();
                                mBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                                mBundle.putString("extra_data", cloneModel.getDescription());
                                mChallengeFragment.setArguments(mBundle);
                                showMainFragment(mChallengeFragment);
                            } else {
                                Intent mWebViewIntent = new Intent(HomeActivity.this, TBWebViewActivity.class);
                                mWebViewIntent.putExtra("extra_data", cloneModel.getDescription());
                                mWebViewIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                                HomeActivity.this.startActivity(mWebViewIntent);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    if (isTablet) {
                        showBlankFragment(getString(R.string.no_details_for_module));
                    } else {
                        TBToast.makeToast(HomeActivity.this, getString(R.string.no_details_for_module), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;

        case CONVERSATION:

            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(HomeIconFragment.Module.CONVERSATION.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                // Needs a network connection; without one an error dialog appears and no click is
                // recorded. Otherwise click 97 is recorded and the module label is passed as
                // EXTRA_LABEL.
                if (TBUtils.isNetworkAvailable(getApplicationContext())) {

                    try {
                        ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                        dao.insertClickCount(97, 0, "Conversations");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    if (isTablet) {

                        setScreenTitle(mAppModule.getIcon_name());

                        Fragment mConversationFragment = new ConversationWebFragment();
                        Bundle mFragmentBundle = new Bundle();
                        mFragmentBundle.putString(ConversationWebFragment.EXTRA_LABEL, mAppModule.getLabel());
                        mConversationFragment.setArguments(mFragmentBundle);
                        showMainFragment(mConversationFragment);

                    } else {

                        Intent mConversationActivity = new Intent(HomeActivity.this, ConversationActivity.class);
                        mConversationActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        mConversationActivity.putExtra(ConversationWebFragment.EXTRA_LABEL, mAppModule.getLabel());
                        HomeActivity.this.startActivity(mConversationActivity);
                    }
                } else {
                    TBDialog.show(HomeActivity.this, getString(R.string.error_internet_response), getString(R.string.error), getString(R.string.ok));
                }
            }
            break;

        case SOCIALWALL:

            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                        .contains(HomeIconFragment.Module.SOCIALWALL.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                // Same network rule as conversations, recording click id 122.
                if (TBUtils.isNetworkAvailable(getApplicationContext())) {

                    try {
                        ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                        dao.insertClickCount(122, 0, "Social Wall");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    if (isTablet) {

                        setScreenTitle(mAppModule.getIcon_name());

                        Fragment mConversationFragment = new SocialWallWebFragment();
                        showMainFragment(mConversationFragment);

                    } else {

                        Intent mConversationActivity = new Intent(HomeActivity.this, SocialWallActivity.class);
                        mConversationActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mConversationActivity);
                    }
                } else {
                    TBDialog.show(HomeActivity.this, getString(R.string.error_internet_response), getString(R.string.error), getString(R.string.ok));
                }
            }
            break;

        case QRCHECKINS:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.QRCHECKINS.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {

            	// Records click id 115 before the scanner opens.
            	try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    dao.insertClickCount(115, 0, "QR Checkins");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            	
                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new QrCodeScannerFragment());
                } else {
                    Intent mConversationActivity = new Intent(HomeActivity.this, QrCodeActivity.class);
                    mConversationActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mConversationActivity);
                }
            }

            break;

        case CHECKINSVIACODE:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.CHECKINSVIACODE.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {

            	try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    dao.insertClickCount(228, 0, "CheckinViaCode");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            	
                // The tablet uses the title overload of showMainFragment, which adds to the back
                // stack and passes IS_ON_HOME true. The phone activity gets only the title. Click
                // id 228 is recorded first.
                if (isTablet) {

                    setScreenTitle(mAppModule.getIcon_name());

                    Bundle mBundle = new Bundle();
                    mBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    mBundle.putBoolean("IS_ON_HOME", true);

                    showMainFragment(new MyShowMyCheckinsListFragment(), mAppModule.getIcon_name(), true, mBundle);
                } else {

                    Intent mMyCheckinsActivity = new Intent(HomeActivity.this, MyShowMyCheckinsListActivity.class);
                    mMyCheckinsActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mMyCheckinsActivity);
                }
            }
            break;

        case LEADS:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.LEADS.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {

                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new LeadsScannerFragment());
                } else {
                    Intent mLeadsActivity = new Intent(HomeActivity.this, LeadsScannerActivity.class);
                    mLeadsActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mLeadsActivity);
                }
            }

            break;

        case GALLERY:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.GALLERY.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {

                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new PhotoGridFragment());
                } else {
                    Intent mGalleryActivity = new Intent(HomeActivity.this, PhotoGridActivity.class);
                    mGalleryActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mGalleryActivity);
                }
            }

            break;

        case CLIENTCHALLENGE:

            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.CLIENTCHALLENGE.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {

                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new ChallengeFragment());
                } else {
                    Intent mChallengeActivity = new Intent(HomeActivity.this, ChallengeListActivity.class);
                    mChallengeActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mChallengeActivity);
                }

                // Unlike most cases here, the click (id 114) is recorded after the screen opens.
                try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    dao.insertClickCount(114, 0, "Client Challenge");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            break;

        case SENDALERT:

            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.SENDALERT.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
            	// The page URL is base_url + send_alert_url + "user_token=" + the current token,
            	// built the same way for the tablet fragment and the phone activity. Click id 192
            	// is recorded first.
            	try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    dao.insertClickCount(192, 0, "SendAlert");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                if (isTablet) {

                    setScreenTitle(mAppModule.getIcon_name());

                    Fragment mConversationFragment = new SendAlertWebViewFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    mBundle.putString("extra_url", TBConfiguration.getInstence(this).getPathConfig().getBase_url() + TBConfiguration.getInstence(this).getPathConfig().getSend_alert_url() + "user_token=" + ((TBApplication) getApplicationContext()).getUserToken());
                    mConversationFragment.setArguments(mBundle);
                    showMainFragment(mConversationFragment);

                } else {
                    Intent mConversationActivity = new Intent(HomeActivity.this, TBSendAlertWebViewActivity.class);
                    mConversationActivity.putExtra("extra_url", TBConfiguration.getInstence(this).getPathConfig().getBase_url() + TBConfiguration.getInstence(this).getPathConfig().getSend_alert_url() + "user_token=" + ((TBApplication) getApplicationContext()).getUserToken());
                    mConversationActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mConversationActivity);


                }

            }

            break;

        case MYQRIMAGE:

            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.MYQRIMAGE.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {

                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    showMainFragment(new ViewBarcodeFragment());
                } else {
                    Intent mQrImageActivity = new Intent(HomeActivity.this, ViewBarCodeActivity.class);
                    mQrImageActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mQrImageActivity);
                }

            }

            break;

        case SOCIAL:
            if (mAppModule.getIs_active() == 3
                    && !TBUtils.getPreferences("PASSCODE", "", this).equals(mAppModule.getPasscode())
                    && !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                    .contains(HomeIconFragment.Module.SOCIAL.toString() + ",")) {
                showLoginPopup(mAppModule);
            } else if (mAppModule.getIs_active() == 2
                    && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                TBDialog.show(HomeActivity.this,
                        TBConfiguration.getInstence(this.getApplicationContext()).getAppConfig().getRequiresLoginTip().getValue(),
                        getString(R.string.require_login_title), "Login", "Cancel", new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                doLogout();
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }
                        });
            } else {
                // On tablet, the fragment is committed first, and then SocialActivity.loadLinks
                // fills it.
                if (isTablet) {
                    setScreenTitle(mAppModule.getIcon_name());
                    SocialListFragment socialFragment = new SocialListFragment();
                    showMainFragment(socialFragment);
                    SocialActivity.loadLinks(this, socialFragment);
                } else {
                    Intent mIntent = new Intent(HomeActivity.this, SocialActivity.class);
                    mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    HomeActivity.this.startActivity(mIntent);
                }
            }
            break;

        default:
            // Any resolved module without its own case gets this toast.
            TBToast.makeToast(this, "No details found for current module", Toast.LENGTH_SHORT).show();

            break;
        }

        // Tablet only, because mGloablaEditText exists only after setUpTabletLayout. The keyboard
        // is hidden after every module change.
        if (isTablet) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mGloablaEditText.getWindowToken(), 0);
        }

    }

    /**
     * Start available application to open any other file format like pdf and
     * ppt.
     *
     * @param uri
     * @param fileName
     * @return false if no activity available in device to open that type
     * of file. true otherwise.
     */
    public boolean startOtherAvailableApplicatoin(Uri uri, String fileName) {
        // The MIME type comes from the file name's extension, as in openPDF.
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the FileProvider URI. The
        // method returns true once startActivity succeeds. With no matching activity, it shows a
        // toast and returns false, and openPDF then falls back to the viewer.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(uri,
                MimeTypeMap
                        .getSingleton()
                        .getMimeTypeFromExtension(
                                fileName.substring(fileName.lastIndexOf(".") + 1)
                                        .toLowerCase(Locale.getDefault())));
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(i);
            return true;
        } catch (ActivityNotFoundException e) {
            TBToast.makeToast(HomeActivity.this,
                    "No Application Available to open this file.",
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Sync is clicked.
     */
    public void sync() {

        // Needs a network connection, otherwise a dialog appears. isSyncRunning blocks a second
        // SyncAsyncTask while one runs, and it is cleared as soon as the callback starts.
        if (TBUtils.isNetworkAvailable(HomeActivity.this)) {
            if (!isSyncRunning) {
                isSyncRunning = true;
                new SyncAsyncTask(HomeActivity.this,
                        new ServiceInterface<String>() {

                            @Override
                            public void onComplete(String response) {
                                try {
                                    isSyncRunning = false;
                                    // An empty response is a failed sync. It shows an error toast
                                    // and leaves is_synced untouched.
                                    if (TextUtils.isEmpty(response)) {
                                        TBToast.makeToast(getApplicationContext(),
                                                        getString(R.string.some_error_in_sync),
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    } else {
                                        // is_synced is read before it is set true below. So
                                        // showModule is true only for the first successful sync,
                                        // and only that sync schedules the update alarm here;
                                        // later syncs keep the alarm from
                                        // startSyncOrCheckForUpdate.
                                        showModule = !TBUtils
                                                .getPreferences(
                                                        "is_synced",
                                                        Boolean.FALSE,
                                                        HomeActivity.this);
                                        if (!TBUtils
                                                .getPreferences(
                                                        "is_synced",
                                                        Boolean.FALSE,
                                                        HomeActivity.this)) {
                                            if (am != null) {
                                                am.cancel(checkForUpdateIntent);
                                            }

                                            Intent updateIntent = new Intent(
                                                    getApplicationContext(),
                                                    CheckForUpdateReceiver.class);

                                            checkForUpdateIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, updateIntent, 0);
                                            am = (AlarmManager) getSystemService(ALARM_SERVICE);
                                            syncTime = TBConfiguration.getInstence(HomeActivity.this).getSyncTime() * 60 * 1000;
                                            am.setRepeating(AlarmManager.RTC_WAKEUP, 30 * 1000, syncTime, checkForUpdateIntent);
                                        }
                                        setUpMessageIcon();
                                        setUpWhiteIconPhone();
                                        TBToast.makeToast(HomeActivity.this,
                                                        response,
                                                        Toast.LENGTH_SHORT)
                                                .show();
                                        // From here on the event counts as synced for the next
                                        // startup and version check.
                                        TBUtils.addPreferences("is_synced", true, getApplicationContext());

                                        if (isTablet ) {
                                            mIconListFragment.setCustomBackground();
                                        } else {
                                            setCustomBackground();
                                        }

                                        // The artwork download needs both storage permissions.
                                        // Otherwise they are requested, and
                                        // onRequestPermissionsResult continues with
                                        // downloadArtwork or donotDownloadArtwork.
                                        if (ContextCompat.checkSelfPermission(HomeActivity.this,
                                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                                && ContextCompat.checkSelfPermission(HomeActivity.this,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            downloadArtwork(showModule);
                                        } else {
                                            requestStoragePermissions();
                                        }

                                        //After sync the sync-required flag is cleared
                                        TBUtils.addPreferences("KEY_SYNC_REQUIRE",false,getApplicationContext());

                                        // Broadcasts SYNC so the receiver refreshes the sync
                                        // badge, which the cleared KEY_SYNC_REQUIRE now hides.
                                        TBPushnotificationUtilities.displayMessage(HomeActivity.this, TBPushnotificationUtilities.BroadcastMessage.SYNC);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }).execute();
            }
        } else {
            TBDialog.show(HomeActivity.this,
                    R.string.intetnet_connection_is_required);
        }
    }

    /**
     * Request to update the global search
     *
     * @param text
     */
    public void updateGloabalSearch(String text) {
        // Marks the search results as visible, which stops focus changes from switching search
        // mode, closes the detail layer and titles the screen. It then updates an existing
        // GlobalSearchFragment, or creates one with extra_search and adds it to the back stack.
        isSearchFragmentVisible = true;
        if (mSlidingLayer != null && mSlidingLayer.isOpened()) {
            mSlidingLayer.closeLayer(true);
        }
        setScreenTitle(getString(R.string.global_search_title));
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("main_fragmnent");
        if (fragment != null && fragment instanceof com.melmebex.globalsearch.GlobalSearchFragment) {

            GlobalSearchFragment globalSearchFragment = (GlobalSearchFragment) fragment;

            if (!TextUtils.isEmpty(text)) {
                globalSearchFragment.updateResults(text);
            } else {
                ((GlobalSearchFragment) fragment).updateResults(text);
            }

        } else {
            fragment = new GlobalSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("extra_search", text);
            fragment.setArguments(bundle);
            showMainFragment(fragment, true);
        }

    }


    /**
     * Reloads banner ads and, if the layout has event_logo_fragment, redraws the event logo. It
     * runs after the configuration and artwork steps.
     */
    public void updateOtherViews() {
        //to fetch and show ads
        TBApplication application = ((TBApplication) getApplicationContext());
        application.reloadBannerAds();

        //to set new logo, background
        EventLogoFragment eventLogoFragment = (EventLogoFragment) getSupportFragmentManager().findFragmentById(R.id.event_logo_fragment);
        if (eventLogoFragment != null) {
            eventLogoFragment.showEventLogo();
        }
    }


    public void showDetailFragment(BaseFragment fragment, Bundle args) {
        // Opening a closed layer also refreshes the main list, and in search mode the results
        // receive the new detail. The fragment replaces detail_container under "detail_fragment"
        // with a fade and no back-stack entry, and onKeyDown handles Back for the layer.
        if(!mSlidingLayer.isOpened()) { //if Sliding panal if closed
            mSlidingLayer.openLayer(true);
            isDetailOpen = true;
            onDataChangedListener(0);
        }

        if (isSearchActive) {
            notifyGloabalFragment(fragment);
        }
        isDetailOpen= true;
        if (args != null){
            fragment.setArguments(args);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.detail_container, fragment, "detail_fragment");
        ft.commit();
    }

    /**
     * Default main-panel change, with no back stack and no extra arguments.
     */
    public void showMainFragment(Fragment fragment){
        showMainFragment(fragment, false);
    }

    private void showMainFragment(Fragment fragment, String title, boolean addToBackStack, Bundle args){
        // The title changes only when it is non-empty; otherwise the current one stays.
        if(!TextUtils.isEmpty(title)) { //set title
            setScreenTitle(title);
        }
        showMainFragment(fragment,addToBackStack, args);
    }

    private void showMainFragment(Fragment fragment, boolean addToBackStack, Bundle args) {
        // Every main-panel change replaces left_container under "main_fragmnent", the tag all
        // lookups here use. The four animations cover enter, exit, pop-enter and pop-exit. args
        // replace any arguments already set on the fragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        ft.setCustomAnimations(R.anim.anim_fragment_in, R.anim.anim_fragment_out, R.anim.anim_fragment_in,
                R.anim.anim_fragment_out);
        ft.replace(R.id.left_container, fragment, "main_fragmnent");
        ft.commit();
    }

    /** Sets the custom background to screen
     *
     * @param drawableBackground
     */
    public void setCustomBackground(BitmapDrawable drawableBackground) {

        // Scales the bitmap by the screen width divided by 800. Example: a 1200 px screen gives
        // 1.5, so a 600x400 bitmap becomes 900x600. An 800 px screen gives exactly 1 and uses the
        // drawable unchanged. Each size is floored, and a null drawable or bitmap leaves the
        // background as it was.
        if(drawableBackground==null) return;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bitmap = drawableBackground.getBitmap();

        if (bitmap != null) {
            float MASTER_WIDTH = 800;
            final double scale = metrics.widthPixels / MASTER_WIDTH;
            if (scale == 1) {
                findViewById(R.id.custom_background).setBackgroundDrawable(drawableBackground);
            } else {
                float width = (int) Math.floor(bitmap.getWidth() * scale);
                float height = (int) Math.floor(bitmap.getHeight() * scale);
                Logger.d(TAG, "New width and Height: " + width + "x" + height);

                findViewById(R.id.custom_background).setBackgroundDrawable(
                        new BitmapDrawable(getResources(), Bitmap
                                .createScaledBitmap(bitmap, (int) width,
                                        (int) height, true)));
            }
        }
    }

    /**
     * Routes My Show sub-screens on tablet. Contact, booth, map, note-list and schedule-detail
     * screens go to the detail layer. List and picker screens replace the main panel with a
     * configured title and a back-stack entry. Unhandled modules close the detail layer through
     * onFragmentInteraction(null).
     */
    @Override
    public void navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule module, Bundle args) {
        switch (module) {

            case MYSHOW_MYCONTACTS_ATTENDEE_DETAIL: {
                showDetailFragment(new AttendeeDetailContainer(), args);
            }
            break;

            case MYSHOW_MYCONTACTS_SPEAKER_DETAIL: {
                showDetailFragment(new SpeakerDetailContainer(), args);
            }
            break;

            case MYSHOW_MYNOTES: {
                showMainFragment(new MyShowMyNotesListFragment(),TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getMyNotes().getValue(), true, args);
            }
            break;
            case MYSHOW_MYCITY: {
                showMainFragment(new MyShowMyCityListContainerFragment(), TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getMyCity().getValue(), true, args);
            }
            break;

            case MYSHOW_MYBOOTHS: {
                showMainFragment(new MyShowMyBoothListFragment(),TBConfiguration.getInstence(HomeActivity.this)
                        .getAppConfig().getMyBooths().getValue(), true, args);
            }
            break;
            case MYSHOW_MYCONTACTS: {
                showMainFragment(new MyShowMyContactsListFragment(), TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getMyContacts().getValue(), true, args);
            }
            break;
            case MYSHOW_MYSCHEDULE: {
                showMainFragment(new MyShowMyScheduleListFragment(),
                        TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getMySchedule().getValue(), true, args);
            }
            break;

            //Work on the schedule clone fragment
            case MYSHOW_MYSCHEDULECLONE: {
                // The four clone-schedule cases write schedule_event_type into args as a string,
                // "3" to "6", so args must be non-null for them.
                args.putString("schedule_event_type",
                        String.valueOf(3));
                showMainFragment(new MyShowMySchedulecloneListFragment(),
                        TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getMyScheduleClone().getValue(), true, args);
            }
            break;
            case MYSHOW_MYSCHEDULESUBCLONE: {
                args.putString("schedule_event_type",
                        String.valueOf(4));
                showMainFragment(new MyShowMySchedulecloneListFragment(),
                        TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getMyScheduleSubClone().getValue(), true, args);
            }
            break;
            case MYSHOW_MYSCHEDULEFIVE: {
                args.putString("schedule_event_type",
                        String.valueOf(5));
                showMainFragment(new MyShowMySchedulecloneListFragment(),
                        TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getMyScheduleFive().getValue(), true, args);
            }
            break;

            case MYSHOW_MYSCHEDULESIX: {
                args.putString("schedule_event_type",
                        String.valueOf(6));
                showMainFragment(new MyShowMyScheduleSixListFragment(),
                        TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getMyScheduleSix().getValue(), true, args);
            }
            break;

            case MYSHOW_MYCHECKINS: {
                showMainFragment(new MyShowMyCheckinsListFragment(),
                        TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getMyCheckIns().getValue(), true, args);
            }
            break;

            case MYSHOW_MYLEADS: {
                showMainFragment(new MyShowMyLeadsListFragment(),
                        TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getMyLeads().getValue(), true, args);
            }
            break;

            case MYSHOW_MYLEADS_ADD_LEAD:{
                showMainFragment(new AddLeadFragment(), getString(R.string.title_lead_view), true, args);
            }
            break;
            case MYSHOW_MAP_IT_ADDRESS: {
                showDetailFragment(new MapContainerFragment(), args);
            }
            break;

            case MYSHOW_MYSCHEDULE_PERSONAL_EVENT: {
                showMainFragment(new MyShowMySchedulePersonalEventFragment(),
                        "Personal Meeting", true, args);
            }
            break;

            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL: {
                showDetailFragment(new ScheduleDetail(), args);
            }
            break;

            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE_DETAIL: {
                showDetailFragment(new ScheduleCloneDetail(), args);
            }
            break;

            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE: {
                // The static clone schedule data is cleared before each clone schedule screen
                // opens from My Show.
                if (null != ScheduleCloneFragment.mScheduleSavedData) {
                    ScheduleCloneFragment.mScheduleSavedData = null;
                }

                showMainFragment(new ScheduleCloneFragment(),
                        TBConfiguration.getInstence(HomeActivity.this)
                                .getScheduleCloneModuleInfo()
                                .getIcon_name(), true, args);

            }
            break;

            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_SUB_CLONE: {
                if (null != ScheduleCloneFragment.mScheduleSavedData) {
                    ScheduleCloneFragment.mScheduleSavedData = null;
                }
                showMainFragment(
                        new ScheduleCloneFragment(),
                        TBConfiguration.getInstence(HomeActivity.this)
                                .getScheduleSubCloneModuleInfo().getIcon_name(),
                        true, args);

            }
            break;

            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_FIVE: {
                if (null != ScheduleCloneFragment.mScheduleSavedData) {
                    ScheduleCloneFragment.mScheduleSavedData = null;
                }

                showMainFragment(
                        new ScheduleCloneFragment(),
                        TBConfiguration.getInstence(HomeActivity.this)
                                .getScheduleFiveModuleInfo().getIcon_name(),
                        true, args);

            }
            break;

            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_SIX: {
                if (null != ScheduleCloneFragment.mScheduleSavedData) {
                    ScheduleCloneFragment.mScheduleSavedData = null;
                }

                showMainFragment(new ScheduleSixFragment(),
                        TBConfiguration.getInstence(HomeActivity.this)
                                .getScheduleSixModuleInfo().getIcon_name(),
                        true, args);

            }
            break;

            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT: {
                if (null != ScheduleFragment.mScheduleSavedData) {
                    ScheduleFragment.mScheduleSavedData = null;
                }

                showMainFragment(new ScheduleFragment(), TBConfiguration.getInstence(HomeActivity.this).getScheduleModuleInfo().getIcon_name(), true, args);

            }
            break;

            case MYSHOW_MYSCHEDULE_MAP_IT_EVENT: {
                showDetailFragment(new MapItContainerFragment(), args);

            }
            break;

            case MYSHOW_MYSCHEDULE_RATE_IT_SURVEY: {
                showDetailFragment(new ScheduleSurveyContainerFragment(), args);

            }
            break;

            case MYSHOW_MYSCHEDULE_RATE_IT_SURVEY_URL: {
                showDetailFragment(new TBWebViewContainer(), args);

            }
            break;

            case MYSHOW_MYBOOTH_MAP_IT_EVENT: {
                showDetailFragment(new MapItContainerFragment(), args);

            }
            break;
            case MYSHOW_MYCONTACTS_PICK_ATTENDEE: {
                showMainFragment(new AttendeeFragment(), TBConfiguration.getInstence(HomeActivity.this).getAttendeeModuleInfo().getIcon_name(), true, args);
            }
            break;
            case MYSHOW_MYCONTACTS_PICK_SPEAKER: {
                showMainFragment(new SpeakerFragment(), TBConfiguration.getInstence(HomeActivity.this).getspeakerModuleInfo().getIcon_name(), true, args);
            }
            break;
            case MYSHOW_MYBOOTHS_PICK_BOOTH: {
                showMainFragment(new ExhibitorFragment(), TBConfiguration.getInstence(HomeActivity.this).getExhibitorModuleInfo().getIcon_name(), true, args);
            }
            break;
            case MYSHOW_MYBOOTHS_BOOTH_DETAIL: {
                showDetailFragment(new ExhibitorDetailContainer(), args);
            }
            break;
            case MYSHOW_MYNOTES_LIST: {
                showDetailFragment(new MyShowMyNotes_NotesList_ListFragment(), args);
            }
            break;
            case MYSHOW_MYCITY_PICK: {
                showMainFragment(new TopSpotContainerFragment(),
                        TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getCityModuleInfo().getIcon_name(), true, args);
            }
            break;
            case OPEN_SLIDING_DRAWER: {
                // Opens the drawer directly through mDrawerLayout.
                mDrawerLayout.openDrawer(Gravity.START);
            }
            break;

            case SETTING_POLICY: {
                showMainFragment(new SettingPrivacyFragment(),
                        "Settings", true, args);
            }
            break;


            default:
                // Any other module closes the detail layer.
                onFragmentInteraction(null);
                break;
        }
    }


    @Override
    public void setConversationTitle(String title) {

    }

    @Override
    public void setSyncIcon(String syncIcon) {

    }

    /**
     * To set custom background
     */
    public void setCustomBackground(String artwork_path) {
        // Looks for the artwork in three places in order: the app's assets under artwork_path, a
        // file in the artwork directory, and finally a download from base_path + artwork_android +
        // artwork_path into that directory. open throws IOException for a missing asset, which
        // leaves ims null and moves on.
        InputStream ims = null;

        final String artworkDirectoryPath = ((TBApplication) getApplicationContext()).getDirectoryPath();

        //Creating directory for the artwork download
        final File folder = new File(artworkDirectoryPath);
        // mkdirs also creates any missing parent folders, and its result is not checked.
        folder.mkdirs();

        try {
            ims = getAssets().open(artwork_path);
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        //Open the stream from the asset folder first otherwise check if file available in local directory of the device
        if (ims != null) {
            BufferedInputStream bis = new BufferedInputStream(ims);
            // BitmapDrawable decodes the stream in its constructor, so the stream can be closed
            // right after. Closing the BufferedInputStream also closes ims.
            setCustomBackground(new BitmapDrawable(getResources(), bis));

            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The local path is a plain concatenation, so getDirectoryPath must end with a
            // separator for the file to sit inside the folder created above, as in "…/artwork/" +
            // "bg.png".
            final File artworkFile = new File(artworkDirectoryPath + artwork_path);
            if (artworkFile.exists()) {
                setCustomBackground(new BitmapDrawable(getResources(), artworkFile.getAbsolutePath()));
            } else {
                //Otherwise download the file from server
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    public Boolean doInBackground(Void... params) {
                        // downloadImageFile runs off the main thread and returns whether it
                        // succeeded. Only success applies the background, and a failure leaves the
                        // current one in place.
                        return TBUtils.downloadImageFile(TBConfiguration.getInstence(HomeActivity.this).getPathConfig().getBase_path() +
                                        TBConfiguration.getInstence(HomeActivity.this).getPathConfig().getArtwork_android() + artwork_path,
                                ((TBApplication) getApplicationContext()).getDirectoryPath(), artwork_path);

                    }

                    @Override
                    public void onPostExecute(Boolean result) {
                        if (result) {
                            setCustomBackground(new BitmapDrawable(getResources(), artworkFile.getAbsolutePath()));
                        }
                    }
                }.execute();
            }
        }
    }
}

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

// Home screen: child-event navigation, version checks, configuration loading,
// and opening notifications and PDFs.
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		OnFragmentInteractionListener, OnDataChangedListener,
		FragmentTransitionRequestListener,MyShowFragmentTransitionListener, ConversationInterface, HomeScreenController {

	public final String TAG = HomeActivity.class.getName();
	public AlarmManager am;
	public PendingIntent checkForUpdateIntent;
	public boolean isSyncRunning = false;

	public HomeIconFragment mIconListFragment;
	public boolean popupPrompt = false;
	public static final String DETAIL_FRAGMENT="detail_fragment";
	public static final String MAIN_FRAGMENT="main_fragmnent";
    
	public boolean isTablet = false;
	public String myProfileIconName = null;

	public SlidingLayer mSlidingLayer;
	public DrawerLayout mDrawerLayout;
	
    public EditText mGloablaEditText;	
    public boolean isSearchActive = false;
    public boolean isSearchFragmentVisible = false;
	public View mMessageButton;
	public BadgeView mMessageBadge;

	public TextView mScreenTitle;
    public boolean showModule;
    public View mAlertButton;
    public BadgeView mAlertBadge;
    public Handler mHandler;
    public BadgeView mSyncBadge;
    public boolean hasFocus = false;
    
    public static final int REQUEST_STORAGE = 4;
    
    public static String[] PERMISSIONS_STORAGE = {
  	      Manifest.permission.READ_EXTERNAL_STORAGE,
  	      Manifest.permission.WRITE_EXTERNAL_STORAGE
    
  	};			
	
	private void checkForChildEvent() {

		// The parent back button is only for phones, and only when a parent website id is set and
		// not "0".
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

	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// getExtras() is read without a null check, so a broadcast with no extras throws here.
			TBPushnotificationUtilities.BroadcastMessage msgType = (TBPushnotificationUtilities.BroadcastMessage) intent.getExtras()
					.getSerializable("message");
			boolean requireRefresh = intent.getBooleanExtra(
					"EXTRA_SYNC_REQUIRE", false);
			showBadgeIfRequire(msgType, requireRefresh);
			Logger.d(TAG, "Message Type: " + msgType);
		}
	};
	
	public String oldTitle="";
	public static boolean isDetailOpen;
	/**
	 * Fifteen minutes in milliseconds: 15 × 60 × 1000 = 900000.
	 */
	public long syncTime=15*60*1000;
	
	private void checkForVersionUpdate() {
		((TBApplication) getApplicationContext()).getmWebsiteId();
		String url = getString(R.string.server_url)
				+ getString(R.string.checkVersion);
		JSONObject json = new JSONObject();
		try {
			json.put("platform", getString(R.string.is_android_app));
		} catch (JSONException e1) {
			Logger.e(TAG, e1.getMessage());
		}
		Logger.d(TAG, url);
		new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

					@Override
					public void onComplete(String result, String action,
							String strOffLine) {
						// Only an online call with an empty body counts as a failure; an offline
						// flag other than "0" still goes on to parse the result.
						if (strOffLine.equals("0") && TextUtils.isEmpty(result)) {

							Logger.e(TAG, "Error in getting server response");
						} else {
							try {
								JSONObject json = new JSONObject(result);
								String version = json.getString("version");
								if (!TextUtils.isEmpty(version)) {
									// Any version string different from the installed one, older
									// or newer, triggers the download prompt.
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

	private void donotDownloadArtwork() {
		getConfigurationFromServer();
		updateOtherViews();
		// The 200 ms delay lets the views set up above settle before the tablet's default module
		// is shown.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isTablet && showModule) {
					AppModuleInfo moduleInfo = null;
					moduleInfo = TBConfiguration.getInstence(HomeActivity.this)
							.getAppConfig().getScheduleModuleInfo();
					// On tablets the schedule module is shown first; the child module is only the
					// fallback when schedule is missing or inactive.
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
		boolean isAlreadyShowedTermsOfUse = TBUtils.getPreferences(
				"SHOW_ON_MAIN_SCREEN", Boolean.FALSE, this);
		// The terms of use popup is shown once; the preference is set right after so later
		// launches skip it.
		if (!isAlreadyShowedTermsOfUse) {
			showTermOfUsePopup();
			TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN", true, this);
		}
	}

	private void enableSearch(boolean enable) {
		if (enable) {
			// The old title is saved only on the first activation, so repeated calls do not
			// overwrite it with a search title.
			if (!isSearchActive) {

				oldTitle=mScreenTitle.getText().toString();				
				isSearchActive = true;
				
				findViewById(R.id.button_cancel_search).setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGloablaEditText
						.getLayoutParams();
				// The search field is laid out to the right of the button container while search
				// is active; passing 0 below removes that rule.
				params.addRule(RelativeLayout.RIGHT_OF, R.id.button_container);
				
				mGloablaEditText.setLayoutParams(params);
				if (mIconListFragment != null) {
					mIconListFragment.resetSelection();
				}

			}
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGloablaEditText
					.getLayoutParams();
			params.addRule(RelativeLayout.RIGHT_OF, 0);
			mGloablaEditText.setLayoutParams(params);
			
			findViewById(R.id.button_cancel_search).setVisibility(View.GONE);

			isSearchActive = false;
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the text is cleared so the field does not keep focus
			// input open.
			mgr.hideSoftInputFromWindow(mGloablaEditText.getWindowToken(), 0);			
			mGloablaEditText.setText("");
		}
	}

	private void getConfigurationFromServer() {
		Logger.d(TAG, "Called: getConfigurationFromServer: 1");
		String websiteId = ((TBApplication) getApplicationContext())
				.getmWebsiteId();
		String updatedDate = "";
		try {
			// The last update time is URL-encoded so it can go into the query string; on failure
			// it stays empty.
			updatedDate = URLEncoder.encode(TBUtils.getPreferences(
					"latest_time", "", HomeActivity.this), "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.d(TAG, e.getMessage());
		}
		String configUrl="";
		String eventId=TBConfiguration.getInstence(this).getParentWebsiteId();
		String userId=((TBApplication)getApplicationContext()).getUserId_2();
		String orgEventId=TBConfiguration.getInstence(getApplicationContext()).getParentWebsiteId();
		String puserId = (String) TBUtils.getPreferences(((TBApplication) getApplicationContext())
                .getPrefName(orgEventId), "key_user_id", "", getApplicationContext());
		// Both the child-event branch and the "0" branch build the same URL with puser_id and
		// user_id; only an empty parent id drops puser_id and sends the stored parent user id as
		// user_id.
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
		
		new GetConfigurationTask(this,
				new ServiceInterfaceNew<String>() {

					@Override
					public void onComplete(String result, String action,
							String strOffLine) {
						try {
							Logger.d(TAG, "Called: getConfigurationFromServer: 2");
							// Empty, "0" and "false" results mean nothing changed, and the screen
							// is left as is.
							if (!TextUtils.isEmpty(result)
									&& !"0".equals(result)
									&& !"false".equals(result)) {
								if ("app_logout".equalsIgnoreCase(result)) {
									TBToast.makeToast(
											HomeActivity.this,
											"The Event Organizer has disabled your Login. If you feel this has been done in error, please contact the Event Organizer.",
											1).show();
								
									// The toast order differs between the two logout cases:
									// app_logout toasts first, parent_logout logs out of the
									// parent and child before the toast.
									doLogout();
								} else if ("parent_logout".equalsIgnoreCase(result)) {
									doParentLogout();
									doLogout();
									TBToast.makeToast(
											HomeActivity.this,
											"The Event Organizer has disabled your Login. If you feel this has been done in error, please contact the Event Organizer.",
											1).show();
								} else if(result.equalsIgnoreCase("LOAD_CONFIG_ERROR")){
									Logger.d(TAG, "Error while loading configuration");
								}else {
									// Any other result is treated as a new configuration: force
									// logout is checked first, then modules are cleared and every
									// icon and view rebuilt before the user is told.
									String forceLogout = TBConfiguration
											.getInstence(HomeActivity.this)
											.getAppConfig().getForceLogout();
									if (!TextUtils.isEmpty(forceLogout)
											&& "1".equals(forceLogout)) {
										// The flag is stored before forceLogout() runs so the
										// logout state survives a restart.
										TBUtils.addPreferences("force_logout",
												true, HomeActivity.this);
										forceLogout();
									}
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
							Logger.d("HomeActivity", ex.getMessage());
						}
					}
				}).execute(new String[] { configUrl, null });
	}

	
	private void notifyGloabalFragment(BaseFragment fragment)
	{
		// Only a GlobalSearchFragment in the main slot is updated; a null detail is replaced with
		// an empty BaseFragment so the search view always has one.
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
	 * Maps each clone module to its click count id; CLONE1 to CLONE10 use 99 to 108, CLONE11 to
	 * CLONE15 use 165 to 169, and any other module gives 0.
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
	
	private void goParentScreen()
	{
		Logger.d(TAG, "Go Parent");
		// The parent_back flag is only set for the multi-parent home application type.
		if(CONSTANTS.getApplicationType(TBUtils.getGlobalPreferences("application_type", 1, this))
				==CONSTANTS.ApplicationType.MelmeBex_MultiParentHome){				
				TBUtils.addGlobalPreferences("parent_back", true, this);
		}
		// The parent id is read before clearConfiguration(), which would otherwise lose it.
		String parentEventId=TBConfiguration.getInstence(this).getParentWebsiteId();			
		TBConfiguration.getInstence(this).clearConfiguration();
		((TBApplication) getApplicationContext()).setmWebsiteId(parentEventId);
		// The database instance is dropped so the next login opens the parent event's data rather
		// than the child's.
		DatabaseHandler.clearDatabaseInstence();
		TBUtils.addGlobalPreferences("AUTHORISED_CHILD_EVENT", false, getApplicationContext());
		new LoginController(this,mHandler).doLogin();
	
	}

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

	private void openAttendeeDetailFromNotification(Bundle bundle) {
		if (isTablet) {
			Fragment fragment = new AttendeeFragment();
			// On tablets the title travels in the fragment arguments and is also set on the
			// screen.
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

	private void openDetailFromNotification(Bundle bundle) {
		String eventId = bundle.getString("EVENT_ID_NOTIFICATION");
		ScheduleCloneDAOImpl dao = new ScheduleCloneDAOImpl(this);
		// A schedule type of 0 means the event is not found, and nothing is opened.
		int scheduleType = dao.getEventType(eventId);
		String title = "";
		if (scheduleType != 0) {
			// Types 3 to 6 each take their title from a different schedule module; any other
			// non-zero type opens with an empty title.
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

	
	private void openPDF(final String pdfurl,final String title) {
		// The file name is everything after the last '/'; a URL ending in '/' gives an empty name.
		String fileName=pdfurl.substring(pdfurl.lastIndexOf('/')+1);
		PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        // The extension is taken after the last '.'; a name with no '.' passes the whole name,
        // lowercased, so the MIME type is usually null and the web viewer path is taken.
        String mimeType  = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase(Locale.getDefault()));
        testIntent.setType(mimeType);
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // Both an installed viewer for the type and a known MIME type are needed before a local
        // file is used; otherwise the PDF is shown through the online document viewer in a web
        // view.
        if (list.size() > 0 && mimeType != null) {
        	String path=((TBApplication)getApplicationContext()).getPdfPath();
            File dir=new File(path);
            dir.mkdir();
    		final File sdCardFile=new File(path,fileName);
    		// An already downloaded copy is reused, so the same file name from a different URL
    		// opens the stale local file.
    		if(sdCardFile.exists()){
    			// The authority must match the FileProvider declared as package name plus
    			// ".provider", or getUriForFile throws.
    			Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".provider",
                    sdCardFile);
    			if(	startOtherAvailableApplicatoin(fileUri, fileName)){
					Logger.d(TAG, "Opened successfully..");
					if(isTablet){
						showBlankFragment(title);
					}
				}else{
					openUrlInWebview("http://docs.google.com/gview?url="+pdfurl, title);
				}
    		}else{
        		
        		// Downloading runs off the main thread; the progress dialog is shown before and
        		// dismissed after, and any failure falls back to the web viewer.
        		new AsyncTask< Void , Void , Boolean >(){
        			public ProgressDialog dialog;
        			@Override
        			protected void onPreExecute() {
        				dialog=ProgressDialog.show(HomeActivity.this, null, "Downloading PDF..");
        			}
        			
        			@Override
        			protected Boolean doInBackground(Void... params) {
    					return TBUtils.downloadImageFile(pdfurl,
    							((TBApplication) getApplicationContext()).getPdfPath(),fileName);
        			}
        			@Override
        			protected void onPostExecute(Boolean result) {
        				// The dialog may already be gone if the activity was torn down, so it is
        				// only dismissed while still showing.
        				if(dialog!=null && dialog.isShowing())
        					dialog.dismiss();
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
        	openUrlInWebview("http://docs.google.com/gview?url="+pdfurl, title);
        }
	} 
	  
	
}

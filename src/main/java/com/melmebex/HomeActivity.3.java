package com.melmebex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.DownloadArtworkTask;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.login.LoginActivity;
import com.melmebex.myprofile.EditMyProfileActivity;
import com.melmebex.myprofile.EditMyProfileFragment;
import com.melmebex.myprofile.MyProfileActivity;
import com.melmebex.myprofile.MyProfileFragment;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.recevier.CheckForUpdateReceiver;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

/**
 * Home screen activity. Handles logout, sync and module navigation.
 */
public class HomeActivity extends BaseActivity implements
		View.OnClickListener,
		OnFragmentInteractionListener,
		OnDataChangedListener, FragmentTransitionRequestListener,
		MyShowFragmentTransitionListener, ConversationInterface,HomeScreenController {

	public final String TAG = HomeActivity.class.getName();

	/**
	 * Default of 15 minutes in milliseconds (900000); replaced by the configured value once the
	 * event is synced.
	 */
	public long syncTime = 1000 * 60 * 15;

	public AlarmManager am;


	public PendingIntent checkForUpdateIntent;

	// True while a sync is running
	public boolean isSyncRunning = false;


	public boolean isTablet = false;

	public String myProfileIconName=null;

	/**
	 * Chooses between a full sync and periodic update polling based on the stored "is_synced"
	 * flag.
	 */
	private void startSyncOrCheckForUpdate() {
		// Until the first full sync has succeeded, run sync; afterwards only refresh configuration
		// and schedule periodic update checks.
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
				// Cancel the previously scheduled alarm before creating a new one, so repeated
				// calls do not stack several repeating check-for-update alarms.
				if (am != null) {
					am.cancel(checkForUpdateIntent);
				}
				Intent intent = new Intent(getApplicationContext(),
						CheckForUpdateReceiver.class);
				// Request code 0 and no flags mean the same PendingIntent identity is reused each
				// time for this receiver.
				checkForUpdateIntent = PendingIntent.getBroadcast(
						getApplicationContext(), 0, intent, 0);

				am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// Configured sync time is in minutes; e.g. 15 becomes 15 * 60 * 1000 = 900000 ms.
				// A configured value of zero gives a zero repeat interval.
				syncTime = TBConfiguration.getInstence(HomeActivity.this)
						.getSyncTime() * 60 * 1000;
				// First trigger time is the absolute epoch value 30000 ms, which lies in the past,
				// so the alarm fires as soon as it is set and then repeats every syncTime
				// milliseconds.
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
		TBUtils.addPreferences("is_synced",
				false, this.getApplicationContext());

		TBUtils.addPreferences(
				"KEY_MSG_COUNT", 0,
				this.getApplicationContext());
		TBUtils.addPreferences("isAttendeeListFirstTime", false,
				this.getApplicationContext());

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

		TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN", false,
				this);
		TBUtils.addPreferences("refresh_page", false, this);
		TBUtils.addPreferences("filter1", "", this);
		TBUtils.addPreferences("filter2", "", this);
		TBUtils.addPreferences("filter3", "", this);

		// Null prefix clears the terms-of-use counters stored without an event prefix.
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

		// Prefix for the current child event's preferences; only used when there is no parent
		// website ("0") and a child is selected.
		String prefixName=((TBApplication)getApplicationContext()).getPrefName(TBUtils.getGlobalPreferences("curr_child", "", HomeActivity.this));
		// Child-event keys are stored under their own prefix, so they must be reset separately
		// from the unprefixed keys above.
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
		// Messages and synced personal events belong to the logged-out user and are deleted from
		// the local database.
		DatabaseHandler helper = new DatabaseHandler(this.getApplicationContext());
		helper.deleteAllRecords("tb_messages");
		helper.deleteAllRecords("tb_sync_personal_events");

		((TBApplication) this.getApplicationContext()).setUserId(null);
		((TBApplication) this.getApplicationContext()).setUserToken(null);
		((TBApplication) this.getApplicationContext()).setAttendeeId(null);

		// Login type decides both whether the parent event's prefixed keys are cleared and which
		// login view is opened.
		CONSTANTS.LoginType promptType = TBConfiguration.getInstence(getApplicationContext()).getAppLoginType();

		String widParentWebsiteId = TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId();

		String wid= ((TBApplication)getApplicationContext()).getPrefName(widParentWebsiteId);

		// Parent-prefixed login data is cleared when only the parent login is used or a child
		// event was authorised through it.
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

		// A non-empty parent website id other than "0" means this is a child event, so the user
		// goes back to the parent screen instead of the login screen.
		if(!TextUtils.isEmpty(widParentWebsiteId) && !"0".equalsIgnoreCase(widParentWebsiteId))
		{
			goParentScreen();
		}
		else
		{
			// CLEAR_TOP together with finish() removes this activity so Back cannot return to the
			// logged-out home screen.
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
	 * Shows a blocking progress dialog while artwork downloads, then refreshes configuration and
	 * home screen views. showFirstModule only has an effect on tablets.
	 */
	public void downloadArtwork(final boolean showFirstModule) {
		final ProgressDialog mProgressDialog = ProgressDialog.show(HomeActivity.this, null,
				"Downloading Artwork..");

		new DownloadArtworkTask(HomeActivity.this, new ServiceInterface<String>() {

			@Override
			public void onComplete(String result) {

				// Sync is reported finished only after artwork is in place, whether the download
				// succeeded or not.
				isSyncRunning = false;

				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				// Reload configuration.
				getConfigurationFromServer();

				if (isTablet()) {
					if (showFirstModule) {
						AppModuleInfo scheduleModule = TBConfiguration
								.getInstence(HomeActivity.this).getAppConfig()
								.getScheduleModuleInfo();
						// The schedule module is preferred; the child module is shown only when
						// the schedule module is missing or inactive.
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
					showTermOfUsePopup();
					TBUtils.addPreferences("SHOW_ON_MAIN_SCREEN", true, HomeActivity.this);
				}

				//To Show Push Notification Popup
				if(TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getEventLevelPushNotificationPopup() != null&& TBConfiguration.getInstence(HomeActivity.this).getAppConfig().getEventLevelPushNotificationPopup().getIs_active().equals("1")) {
					// Asked only once per login and only inside a child event; either button
					// clears the first-time flag.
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
	 * Logout without confirmation. Unlike doLogout it keeps the user token preference and personal
	 * events, and it always opens the plain login view.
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
		String prefixName=((TBApplication)getApplicationContext()).getPrefName(TBUtils.getGlobalPreferences("curr_child", "", HomeActivity.this));
		// Same child-event reset as in doLogout, with fewer prefixed keys cleared.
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

		String attendeeId = ((TBApplication) getApplicationContext())
				.getAttendeeId();
		Log.d(TAG, "Attendee id: " + attendeeId);
		switch (selectedFragment) {

            case MYPROFILE:
           		// With no attendee id (empty or "0") there is no profile to show, so the profile
           		// editor opens instead.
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
				// Editing requires an attendee id; without one this action does nothing.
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


}

/*
 * Builds a settings screen whose rows are shown or hidden according to the app configuration, and
 * whose toggles either save preferences or call the server. onCreateView reads the configuration
 * and stored preferences to set each row's visibility and each toggle's starting state, then
 * registers this fragment as the listener. onCheckedChanged sends each toggle change to local
 * preferences, to push-notification registration, or to sendMessageSetting. Messaging and
 * user-group choices go to the server through HttpAsyncTaskNew, and the callbacks then bring the
 * toggle, spinner and stored preferences in line with the reply. The fields set in onCreateView
 * are read later by those listeners and callbacks, so onCreateView has to run first.
 */
package com.melmebex.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmebex.AppModuleInfo;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.MultiSelectSpinnerTextView;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener,View.OnClickListener{
	public Context appContext;
	public MyShowFragmentTransitionListener transitionListener;
	public MultiSelectSpinnerTextView userGroupSpinner;
	public RelativeLayout userGroupContainer;
	public HomeActivity homeActivity;
	/**
	 * Groups shown as selected in the spinner. setUpFilter1 fills it from the stored "user_group"
	 * preference, and each spinner selection replaces its contents.
	 */
	public ArrayList<String> selectedUserGroups = new ArrayList<String>();
	/**
	 * Kept as a field so the server callback in sendMessageSetting can flip it back when saving
	 * fails.
	 */
	public CompoundButton messageToggle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settings, container, false);

		// The application context is later cast to TBApplication to read the attendee id, user
		// token and website id.
		appContext = getActivity().getApplicationContext();
		RelativeLayout calendar = (RelativeLayout) view
				.findViewById(R.id.addToCalendar);
		RelativeLayout pushNotification = (RelativeLayout) view.findViewById(R.id.pushNotification);
		RelativeLayout message = (RelativeLayout) view.findViewById(R.id.message);
		RelativeLayout personalDatalayout = (RelativeLayout) view.findViewById(R.id.personal_data_rights);
		// The terms-of-use row appears only when that config entry exists and its is_active string
		// equals "1".
		if(TBConfiguration.getInstence(getActivity()).getAppConfig().getHasTermsOfUse()!=null && TBConfiguration.getInstence(getActivity()).getAppConfig().getHasTermsOfUse().getIs_active().equals("1")){
			personalDatalayout.setVisibility(View.VISIBLE);
		}else{
			personalDatalayout.setVisibility(View.GONE);
		}
		if(TBUtils.isTablet(appContext)){
			// On tablets the host activity must implement MyShowFragmentTransitionListener.
			// onClick then uses it to navigate instead of starting an activity.
			transitionListener = (MyShowFragmentTransitionListener) getActivity();
		}
		TextView notificaionText = (TextView) view.findViewById(R.id.txtNotificationSubText);
		
		final TextView arrow = (TextView) view.findViewById(R.id.arrowbutton);
		arrow.setOnClickListener(this);
		
		TextView addtocalednartext = (TextView) view
				.findViewById(R.id.txt_setting_name_summary);
		
		AppModuleInfo scheduleInfo = TBConfiguration.getInstence(getActivity())
				.getAppConfig().getScheduleModuleInfo();
		// Without schedule module info, the summary falls back to the literal name "Schedule".
		if (scheduleInfo != null) {
			addtocalednartext.setText(Html
					.fromHtml(getString(R.string.add_calendar_summary,
							scheduleInfo.getIcon_name())));
		} else {
			addtocalednartext.setText(Html
					.fromHtml(getString(R.string.add_calendar_summary,
							"Schedule")));
		}
		
		
		CompoundButton toggalbutton = (CompoundButton) calendar
				.findViewById(R.id.toggleButtonAddToCalendar);
		userGroupContainer = (RelativeLayout)view.findViewById(R.id.userGroup);
		userGroupSpinner = (MultiSelectSpinnerTextView) userGroupContainer.findViewById(R.id.toggleArrowUserGroupNotification);
		
		if (TBConfiguration.getInstence(getActivity().getApplicationContext())
				.getAppConfig().getGeneralSettingPushNotification() != null) {
			notificaionText
					.setText(TBConfiguration
							.getInstence(getActivity().getApplicationContext())
							.getAppConfig().getGeneralSettingPushNotification()
							.getValue());
		}
		// The calendar row appears only when a MySchedule config exists and its is_active is 1.
		if (TBConfiguration.getInstence(getActivity()).getAppConfig().getMySchedule() != null && TBConfiguration.getInstence(getActivity()).getAppConfig()
				.getMySchedule().getIs_active() == 1) {
			calendar.setVisibility(View.VISIBLE);
		} else {
			calendar.setVisibility(View.GONE);
		}
		String attendeeId = ((TBApplication)appContext).getAttendeeId();
		// The message row needs both an active messaging module and a real attendee; an empty
		// attendee id or "0" hides it.
		if (TBConfiguration.getInstence(getActivity()).getAppConfig()
					.getMessageModuleInfo().getIs_active() != 0) {
			if (TextUtils.isEmpty(attendeeId) || "0".equals(attendeeId)) {

				message.setVisibility(View.GONE);
			} else {

				message.setVisibility(View.VISIBLE);
			}
		} else {
			message.setVisibility(View.GONE);
		}

		boolean checked = false;
		// The stored value defaults to true when it has never been saved.
		checked = TBUtils.getPreferences("settingAddToCalendar", true, appContext);
		toggalbutton.setChecked(checked);
		// The listener is attached after setChecked, so setting the starting state does not fire
		// onCheckedChanged and write preferences back.
		toggalbutton.setOnCheckedChangeListener(this);

		CompoundButton toggalbuttonPushNotification = (CompoundButton) pushNotification
				.findViewById(R.id.toggleButtonPushNotification);
		
		messageToggle = (CompoundButton) message
		.findViewById(R.id.toggleButtonMessaggeNotification);
		
		// sendMessageSetting's callback stores this preference as the string "true" or "false". A
		// missing value or any other text leaves the toggle unchecked.
		if(!TextUtils.isEmpty(TBUtils.getPreferences("settingMessageNotification", "",appContext))
				&& "true".equalsIgnoreCase(TBUtils.getPreferences("settingMessageNotification",
						"",appContext))){
			messageToggle.setChecked(true);
		}else{
			messageToggle.setChecked(false);
		}
		messageToggle.setOnCheckedChangeListener(this);
		
		// Push notifications default to on when no preference is stored.
		toggalbuttonPushNotification.setChecked(TBUtils.getPreferences("settingPushNotification", true, appContext));
		toggalbuttonPushNotification.setOnCheckedChangeListener(this);
		
		//Set UserGroup Data
		if((TBConfiguration
				.getInstence(getActivity().getApplicationContext())
				.getAppConfig().getLoginOnly_UserInterestGroup().getIs_active()==1
				||
				TBConfiguration
				.getInstence(getActivity().getApplicationContext())
				.getAppConfig().getCreateAnAccount_UserInterestGroup().getIs_active()==1) &&
				!TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "",getActivity()).equals("NoLogin")){
			// Shown when either interest-group mode is active and the stored login type is not
			// "NoLogin".
			userGroupContainer.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getSetting_ChangeUserInterestGroupFromHere().getValue())){
				((TextView) view.findViewById(R.id.usergroupsubtextView)).setText(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getSetting_ChangeUserInterestGroupFromHere().getValue());	
			}else{
				view.findViewById(R.id.usergroupsubtextView).setVisibility(View.GONE);
			}
			
			((TextView) view.findViewById(R.id.usergrouptextView)).setText(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getSetting_ChangeUserInterestGroup().getValue());
			// The spinner is only made clickable and filled when the config actually holds a group
			// list.
			if(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getUserInterestGroup()!=null 
					&& !TextUtils.isEmpty(TBConfiguration
							.getInstence(getActivity().getApplicationContext())
							.getAppConfig().getUserInterestGroup().getValue())){
				userGroupSpinner.setOnClickListener(this);
				setUpFilter1();	
			}
			
		}else{
			userGroupContainer.setVisibility(View.GONE);
		}
		
		
		
		

		TextView version = (TextView) view.findViewById(R.id.app_version);
		version.setText(getString(R.string.version) + " "
				+ TBUtils.getAppVersion(appContext));

		final Handler clickhandler = new Handler();
		try {
			
			// Records a visit to Settings in the click-count table. A SQLException is only
			// printed, so the screen is still returned.
			ClickCountDAOImpl insertIntoDB= new ClickCountDAOImpl(getActivity());
			insertIntoDB.insertClickCount(128, 0, "Settings");			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// On tablets the host is also kept as a HomeActivity, which sendMessageSetting uses to
		// refresh the message icon.
		if(TBUtils.isTablet(activity)){
				try {
					homeActivity = (HomeActivity) getActivity();
		        } catch (ClassCastException e) {
		            // The exception is rethrown with the activity's description as its message.
		            throw new ClassCastException(activity.toString());
		        }
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.toggleButtonAddToCalendar:
			
			// The calendar setting and CalendarPermissionDeny are always stored as opposites.
			TBUtils.addPreferences("settingAddToCalendar", isChecked, appContext);
			TBUtils.addPreferences("CalendarPermissionDeny", !isChecked, appContext);
			TBToast.makeToast(
					getActivity(),
					"Settings changed successfully!",
					Toast.LENGTH_SHORT).show();
			
			break;
			
		case R.id.toggleButtonMessaggeNotification:
			
			// Messaging is not saved locally here; its preference is written only once the server
			// replies.
			sendMessageSetting(isChecked);		
			
			break;
		case R.id.toggleButtonPushNotification:
			TBUtils.addPreferences("settingPushNotification", isChecked, appContext);
			// Turning push on registers again with the stored user token, and the result callback
			// does nothing. Only this branch shows a confirmation toast.
			if (isChecked) {
				TBPushnotificationUtilities.getInstence(appContext.getApplicationContext()).registerPushNotification(TBUtils.getPreferences("key_user_token","",appContext),
						new ServiceInterface<Boolean>() {

					@Override
					public void onComplete(Boolean object) {
						
					}

					
						
					});
				TBToast.makeToast(
						getActivity(),
						"Settings changed successfully!",
						Toast.LENGTH_SHORT).show();
			}else{
				// Turning push off unregisters using the current website id, with no toast.
				String currWebsiteId = ((TBApplication)appContext.getApplicationContext()).getmWebsiteId();
			TBPushnotificationUtilities.getInstence(appContext.getApplicationContext()).unRegisterPushNotification(currWebsiteId);				
			}
			break;
		}
		
	}
	/**
	 * Posts {"attendee_id": id, "settings": {"messaging": "true" or "false"}} to server_url plus
	 * send_settings_url, with the user token as the third argument. For example, switching on for
	 * attendee 42 sends {"attendee_id":"42","settings":{"messaging":"true"}}.
	 */
	public void sendMessageSetting(final boolean isChecked) {
		String strUserToken = "";
		// If reading the token throws, it stays "" and the request is still sent.
		try {
			strUserToken = ((TBApplication) appContext)
					.getUserToken();
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject jsonToSend = new JSONObject();

		try {
			jsonToSend.put("messaging", isChecked?"true":"false");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String strAttendee = ((TBApplication) appContext).getAttendeeId();

		JSONObject jsonreqToSend = new JSONObject();

		try {
			jsonreqToSend.put("attendee_id", strAttendee);
			jsonreqToSend.put("settings", jsonToSend);
		} catch (Exception e) {
			e.printStackTrace();
		}		

		// The dialog stays up until the callback runs.
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
				null, "Sending settings to server...");
		progressDialog.show();

		String strUrl = getString(R.string.server_url)
				+ getString(R.string.send_settings_url);

		HttpAsyncTaskNew asyncTask = new HttpAsyncTaskNew(
				new ServiceInterfaceNew<String>() {
					@Override
					public void onComplete(String message, String successMsg,
							String errorMessage) {

						// Success needs errorMessage "0" and a non-empty reply other than "0". The
						// reply is then parsed as JSON with a "messaging" field.
						if (errorMessage.equals("0") && !TextUtils.isEmpty(message) && !"0".equals(message)) {// success
							String data = null;
							if(!TextUtils.isEmpty(message)){
								try {
									JSONObject jsonObject =new JSONObject(message);
									data = jsonObject.getString("messaging");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							// The value echoed by the server is what gets stored, not the toggle's
							// own state.
							if(!TextUtils.isEmpty(data) && "true".equalsIgnoreCase(data)){
								TBUtils.addPreferences("settingMessageNotification", data, appContext);
								showToast(successMsg);
							}else if(!TextUtils.isEmpty(data) && "false".equalsIgnoreCase(data)){
								TBUtils.addPreferences("settingMessageNotification", data, appContext);
								showToast(successMsg);
							}else{
								// A reply without a readable "true" or "false" is handled like a
								// failure: the toggle is flipped back to its state before the tap.
								showToast("Failed to save the settings! Please try again.");
								// The listener is removed first, so reverting the toggle does not
								// call sendMessageSetting again. For example, turning it on and
								// failing sets it off and stores "false".
								messageToggle.setOnCheckedChangeListener(null);
								if(messageToggle.isChecked()){	
									messageToggle.setChecked(false);	
									TBUtils.addPreferences("settingMessageNotification", "false", appContext);
								}else{
									messageToggle.setChecked(true);
									TBUtils.addPreferences("settingMessageNotification", "true", appContext);
								}	
								messageToggle.setOnCheckedChangeListener(SettingsFragment.this);
							}
							// The tablet message icon is refreshed only on the success branch.
							if(TBUtils.isTablet(appContext))
								homeActivity.setUpMessageIcon();	
						} else {// failure
							showToast("Failed to save the settings! Please try again.");
							messageToggle.setOnCheckedChangeListener(null);
							if(messageToggle.isChecked()){
								messageToggle.setChecked(false);
								TBUtils.addPreferences("settingMessageNotification", "false", appContext);
							}else{
								messageToggle.setChecked(true);
								TBUtils.addPreferences("settingMessageNotification", "true", appContext);
							}
							messageToggle.setOnCheckedChangeListener(SettingsFragment.this);
						}
						// The dialog is dismissed on every path while the fragment is attached,
						// after the toggle and preferences are settled.
						if (getActivity() != null)
							progressDialog.dismiss();
					}
				});

		asyncTask.execute(strUrl, jsonreqToSend.toString(), strUserToken);
	}
	

	/**
	 * Posts {"user_group": strVisibility} with the user token. On success the server's reply is
	 * stored as "user_group" and "latest_time" is cleared; either way the spinner text is reset.
	 */
	public final void sendUserGroup(final String strVisibility) {
		
		JSONObject jsonreqToSend = new JSONObject();

		try {
			jsonreqToSend.put("user_group", strVisibility);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final ProgressDialog progressDialog = ProgressDialog.show(
				getActivity(), null, "Sending Groups to server...");
		progressDialog.show();

		String strUrl = getString(R.string.server_url)
				+ getString(R.string.send_userGroups_url);

		HttpAsyncTaskNew asyncTask = new HttpAsyncTaskNew(
				new ServiceInterfaceNew<String>() {
					@Override
					public void onComplete(String message, String successMsg,
							String errorMessage) {

						// Unlike the messaging callback, an empty reply still counts as success
						// here.
						if (errorMessage.equals("0") && !"0".equals(message)) {// success
							TBUtils.addPreferences("user_group",
									message,appContext);
							TBUtils.addPreferences("latest_time",
									"",appContext);
							showToast(successMsg);
							Logger.d("userGroup", "" + message);
						} else {// failure
							showToast("Failed to save the User Group! Please try again.");
						}
						userGroupSpinner.setText("");
						if (getActivity() != null)
							progressDialog.dismiss();

					}
				});

		asyncTask.execute(strUrl, jsonreqToSend.toString(),
				((TBApplication) appContext).getUserToken());
	}



	/**
	 * Builds the spinner's choices by splitting the configured value on "|", trimming each part
	 * and sorting them; the stored "user_group" string gives the starting selection. For example,
	 * "B | A" gives the items ["A", "B"].
	 */
	public final void setUpFilter1() {
		userGroupContainer.setVisibility(View.VISIBLE);
		String dataFromServer = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getUserInterestGroup().getValue();
		final ArrayList<String> items = new ArrayList<String>();		
		if(dataFromServer.contains("|")){
			String tracksArray[] = dataFromServer.split("\\|");		
			for(String strTrack : tracksArray){			
				items.add(strTrack.trim());
			}
		}else{
			items.add(dataFromServer.trim());
		}
		Collections.sort(items);
		String track = TBUtils.getPreferences("user_group", "", appContext);		
		// selectedUserGroups is only added to here, so a repeated call keeps the earlier entries.
		if(track.contains("|")){
			// The stored groups use the same "|" separator that onItemsSelected writes.
			String userGroupArray[] = track.split("\\|");	
			for(String strTrack : userGroupArray){
				selectedUserGroups.add(strTrack.trim());
			}
		}else{
			selectedUserGroups.add(track.trim());
		}		
		// Each index in selected matches an index in the sorted items list.
		userGroupSpinner.setItems(items,selectedUserGroups, "", new MultiSelectSpinnerTextView.MultiSpinnerListener() {
	        public void onItemsSelected(boolean[] selected) {
	            // chk is only logged.
	            boolean chk = selected[0];
	            selectedUserGroups.clear();
	            String userGroupString = "";
				Log.d("selected 0", chk+"");
	            // Example: items ["A","B","C"] with selected [true,false,true] gives "A|C|", which
	            // the trailing-bar step below shortens to "A|C".
	            for(int i=0; i<selected.length; i++){	            	
	            	if(selected[i]) {
	            		// The checked groups are added to the cleared selectedUserGroups, once
	            		// each.
	            		selectedUserGroups.add(items.get(i));
	            		userGroupString += items.get(i) +"|";	            		
	                   
	                }
	            }
	            // An empty selection sends "".
	            if(userGroupString.endsWith("|"))
	            userGroupString = userGroupString.substring(0,
	            		userGroupString.length() - 1);
	            sendUserGroup(userGroupString);
	        }
	    }); 
	}

	@Override
	public void onClick(View v) {
		// Any click other than the user-group spinner, such as the arrow, opens the privacy/policy
		// screen.
		if(v.getId() != R.id.toggleArrowUserGroupNotification){
			if(TBUtils.isTablet(appContext))
				transitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.SETTING_POLICY,null);
			else{
				Intent intent = new Intent(getActivity(),
						SettingPrivacyActivity.class);
				intent.putExtra(Intent.EXTRA_TITLE, "Settings");
				startActivity(intent);
			}
		}else{
			TBToast.makeToast(
					getActivity(),
					"arrow clicked successfully!",
					Toast.LENGTH_SHORT).show();	
		}
	}
	/**
	 * Static accessors give outside code the fragment's group list, context, message toggle and a
	 * way to send groups.
	 */
	public static ArrayList getSelectedUserGroups(SettingsFragment mSettingsFragment){
		return mSettingsFragment.selectedUserGroups;
	}
	public static void sendSelectedUserGroups(SettingsFragment mSettingsFragment
			,String strVisibility){
		mSettingsFragment.sendUserGroup(strVisibility);
	}
	public static Context getAppContext(SettingsFragment mSettingsFragment){
		return mSettingsFragment.appContext;
	}
	public static CompoundButton getMessageToggle(SettingsFragment mSettingsFragment){
		return mSettingsFragment.messageToggle;
	}
}

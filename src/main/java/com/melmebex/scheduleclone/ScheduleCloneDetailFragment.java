/*
 * Displays one schedule event as a detail screen and lets the user act on it. The user can add it
 * to or remove it from the personal schedule, follow it, keep a note, and open its polling,
 * survey, handout, link, Twitter, email and discussion targets. onCreateView takes the event from
 * the static scheduleModel or from JSON arguments, fixes labelPrefix by event type and loads the
 * labels. onActivityCreated then runs setUpData, which shows or hides each button and builds the
 * About, Speakers and Notes pages served by DetailPagerAdapter. On tablets, targets open as
 * fragments through addNewFragment; on phones, they open as activities.
 */
package com.melmebex.scheduleclone;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.async.NotesAsyncUtil;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.common.ui.HandoutActivity;
import com.melmebex.common.ui.HandoutFragmentContainer;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.TBWebViewContainer;
import com.melmebex.conversation.ConversationActivity;
import com.melmebex.conversation.ConversationWebFragment;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.customViews.SeparatedListAdapter;
import com.melmebex.customViews.TBDialog;
import com.melmebex.myshow.MyNotesDAOImpl;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerDetailActivity;
import com.melmebex.speaker.SpeakerListAdapter;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.surveys.ScheduleSurveyActivity;
import com.melmebex.surveys.ScheduleSurveyContainerFragment;
import com.melmebex.surveys.ScheduleSurveysFragment;
import com.melmebex.surveys.SurveyDAOImpl;
import com.melmebex.surveys.SurveyFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Per-screen state is shared by the click handlers, the async callbacks and the pager adapter.
 * Most fields are set in onCreateView and setUpData and read later by onClick and the page
 * builders.
 */
public class ScheduleCloneDetailFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Index of the selected tab. It is only updated and restored on tablets, where setUpData
	 * reopens the pager on it.
	 */
	public int currentPage = 0;
	public ArrayList<SpeakerModel> speakers;
	public ScheduleCloneModel currentSchedule;
	/**
	 * Being static, one value is shared by every instance. When it is non-null it takes precedence
	 * over the arg_detail argument in onCreateView.
	 */
	public static ScheduleCloneModel scheduleModel;
	public boolean isTablet = false;

	public EditText noteEditText;
	/**
	 * Tablet-only add/remove button, handed in through setAddToSchedule. setUpData and
	 * setAddButton set its text, so it should be handed in before the screen is set up.
	 */
	public Button addToScheduleButton;
	public View rootView;
	/**
	 * Last note text read from or written to the database. saveScheduleNote compares the editor
	 * against it to decide whether a write is needed.
	 */
	public String savedNote;
	public ProgressDialog progressDialog;

	public OnFragmentInteractionListener interactionListener;
	/**
	 * Prefix of every label key. onCreateView switches it to the sub-type name for event types 4,
	 * 5 and 6, so one layout and one set of lookups serves all four types.
	 */
	public String labelPrefix = "ScheduleClone";
	public JsonObject moduleLabels;
	/**
	 * Loaded in setUpData and rewritten in place by the Twitter click, so a second click starts
	 * from the already normalized URL that contains twitter.com.
	 */
	public String twitterUrl = null;
	/**
	 * Mirrors the follow state shown on the button. setupFollowButton sets it from the local
	 * table, and toggleFollow flips it only after the server answers 1.
	 */
	public Boolean isFollowing = false;

	/**
	 * Both calendar permissions are requested together under request code 1, the only code
	 * onRequestPermissionsResult handles itself.
	 */
	public static final String[] CALENDAR_PERMISSIONS = {
			Manifest.permission.READ_CALENDAR,
			Manifest.permission.WRITE_CALENDAR
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_schdule_clone_detail, container, false);
		isTablet = TBUtils.isTablet(getActivity());
		// The static model wins. Otherwise the event is parsed with Gson from the arg_detail JSON
		// string. With neither, currentSchedule stays null and the click-count block below ends in
		// its catch.
		if (scheduleModel != null) {
			currentSchedule = scheduleModel;
		} else if (getArguments() != null) {
			currentSchedule = new Gson().fromJson(getArguments().getString("arg_detail"), ScheduleCloneModel.class);
		}
		// Must run before setUpData, which fills tabItems and attaches the adapter to the pager
		// found here.
		setUpViews();
		// Records one detail-page open with an id and name that depend on the event type, and
		// picks the label prefix. Types other than 3 to 6 record nothing and keep the
		// ScheduleClone prefix.
		try {
			if(currentSchedule.getEventType() == 3){
				ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
				dao.insertClickCount(130, currentSchedule.getEventId(), "ScheduleClone-Detail");
				labelPrefix = "ScheduleClone";
			}else if(currentSchedule.getEventType() == 4){
				ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
				dao.insertClickCount(184, currentSchedule.getEventId(), "ScheduleSubClone Detail Page");
				labelPrefix = "ScheduleSubClone";
			}else if(currentSchedule.getEventType() == 5){
				ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
				dao.insertClickCount(194, currentSchedule.getEventId(), "ScheduleFive Detail Page");
				labelPrefix = "ScheduleFive";
			}else if(currentSchedule.getEventType() == 6){
				ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
				dao.insertClickCount(203, currentSchedule.getEventId(), "ScheduleSix Detail Page");
				labelPrefix = "ScheduleSix";
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Lists every label key this screen reads, built from the prefix, e.g. ScheduleSix_Polling
		// for a type 6 event. Each moduleLabels lookup elsewhere in the class uses one of these
		// keys, so a new label needs its key listed here as well.
		JsonObject labels = new JsonObject();
		labels.addProperty(labelPrefix + "_Chairs", "");
		labels.addProperty(labelPrefix + "_Moderators", "");
		labels.addProperty(labelPrefix + "_Speakers", "");
		labels.addProperty(labelPrefix + "_About", "");
		labels.addProperty(labelPrefix + "_SponsoredBy", "");
		labels.addProperty(labelPrefix + "_Surveys", "");
		labels.addProperty(labelPrefix + "_Polling", "");
		labels.addProperty(labelPrefix + "_Handouts", "");
		labels.addProperty(labelPrefix + "_Notes", "");
		labels.addProperty(labelPrefix + "_EventNumber", "");
		labels.addProperty(labelPrefix + "_Discuss", "");
		labels.addProperty(labelPrefix + "_EventDate", "");
		labels.addProperty(labelPrefix + "_AskSpeaker", "");
		labels.addProperty(labelPrefix + "_Twitter", "");
		labels.addProperty(labelPrefix + "_AskEmailSubject", "");
		labels.addProperty(labelPrefix + "_Url", "");
		labels.addProperty(labelPrefix + "_Follow", "");
		labels.addProperty(labelPrefix + "_Following", "");
		labels.addProperty(labelPrefix + "_MainSession", "");
		labels.addProperty(labelPrefix + "_MainSession", "");
		labels.addProperty(labelPrefix + "_Location", "");
		// The result is kept in moduleLabels and read later by setUpData, onClick and the pager
		// pages, all of which call getAsString on the looked-up entry.
		moduleLabels = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(labels);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Shows the follow-instruction message once per install. The global flag is set before the
		// dialog appears, so the message never repeats. A missing SubClone, Six or Five follow
		// config counts as inactive, and the event must have a conversation.
		if(!TBUtils.getGlobalPreferences("STR_SCHEDULE_CLONE_MESSAGE_USER_ID",false,getActivity()) && TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleClone()!=null && ( TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleClone().getIs_active()==1 || (TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleSubClone()!=null && TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleSubClone().getIs_active()==1) || (TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleSix()!=null && TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleSix().getIs_active()==1) || (TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleFive()!=null && TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleFive().getIs_active()==1)) && TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getFollowInstructionMessage()!=null && new ScheduleCloneDAOImpl(getActivity()).hasConversation(currentSchedule.getEventId()) ) {
			TBUtils.addGlobalPreferences("STR_SCHEDULE_CLONE_MESSAGE_USER_ID", true, getActivity());
			TBDialog.show(getActivity(), TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getFollowInstructionMessage().getValue(), null);
		}

		// Only tablets need the host as a listener, because setAddButton uses it to close the
		// detail pane. If the host does not implement it, the cast failure is only logged and
		// interactionListener stays null.
		if (isTablet)
			try {
				interactionListener = (OnFragmentInteractionListener)getActivity();
			} catch (ClassCastException e) {
				Logger.d(ScheduleCloneDetailFragment.class.getName(), "Activity: " + getActivity().getClass().getName() + " must implement: " + OnFragmentInteractionListener.class.getName());
			}

		setUpData();
	}

	@Override
	public void onClick(View v) {
		// Each case first records a click with an id and name that depend on event type 3 to 6,
		// then opens its target. Click-count failures are caught and printed, so the action itself
		// still runs.
		switch (v.getId()) {									  
		case R.id.btn_polling:			
			try {
				if(currentSchedule.getEventType() == 3){
					ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
					dao.insertClickCount(133, currentSchedule.getEventId(), "ScheduleClone Polling");
				}else if(currentSchedule.getEventType() == 4){
					ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
					dao.insertClickCount(188, currentSchedule.getEventId(), "ScheduleSubClone Polling");
				}else if(currentSchedule.getEventType() == 5){
					ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
					dao.insertClickCount(198, currentSchedule.getEventId(), "ScheduleFive Polling");
				}else if(currentSchedule.getEventType() == 6){
					ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
					dao.insertClickCount(207, currentSchedule.getEventId(), "ScheduleSix Polling");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String pollingUrl;
			// With no event-specific polling URL, the page is built from the configured base and
			// polling paths. Event 42, for example, gives the polling path followed by
			// event_id=42&calltype=native&user_token= and the current user token.
			if(TextUtils.isEmpty(currentSchedule.getPollingUrl()))
			{
				pollingUrl = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_url();
				pollingUrl += TBConfiguration.getInstence(getActivity()).getPathConfig().getPolling_url();
				pollingUrl += "event_id=" + currentSchedule.getEventId() + "&"
						+ "calltype=native&user_token="
						+ ((TBApplication) getActivity().getApplicationContext()).getUserToken();
			}		
			else
			{
				pollingUrl = currentSchedule.getPollingUrl();
				if (!pollingUrl.contains("http")) {
					pollingUrl = "http://" + pollingUrl;
				}
			}

			// Tablets replace the detail container with a web fragment and keep a back-stack
			// entry; phones start a web activity. Both pass the URL as extra_url and the Polling
			// label as the title.
			if (isTablet) {
				Fragment fr = new TBWebViewContainer();
				Bundle pollingBun = new Bundle();
				pollingBun.putString(Intent.EXTRA_TITLE, moduleLabels.get(labelPrefix+"_Polling").getAsString());
				pollingBun.putString("extra_url", pollingUrl);
				fr.setArguments(pollingBun);
				addNewFragment(fr);
			} else {
				Intent pollingIntent = new Intent(getActivity(),TBWebViewActivity.class);
				pollingIntent.putExtra("extra_url", pollingUrl);
				pollingIntent.putExtra(Intent.EXTRA_TITLE, moduleLabels.get(labelPrefix+"_Polling").getAsString());
				startActivity(pollingIntent);
			}
			break;
                                                           
		case R.id.btn_surveys:
			try {
				if(currentSchedule.getEventType() == 3){
					ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
					dao.insertClickCount(132, currentSchedule.getEventId(), "ScheduleClone Survey");
		      	   }else if(currentSchedule.getEventType() == 4){
		      		 ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
		      		 dao.insertClickCount(189, currentSchedule.getEventId(), "ScheduleSubClone Survey");
		      	   }else if(currentSchedule.getEventType() == 5){
		      		 ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
		      		 dao.insertClickCount(199, currentSchedule.getEventId(), "ScheduleFive Survey");
		      	   }else if(currentSchedule.getEventType() == 6){
		      		 ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
		      		 dao.insertClickCount(208, currentSchedule.getEventId(), "ScheduleSix Survey");
		      	   }
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// An empty survey URL means the app's own event surveys are shown. The extras carry
			// event id, name, date and type, plus a time string built from start and end in upper
			// case, e.g. "9:00 am" and "10:00 am" give "9:00 AM - 10:00 AM".
			if(TextUtils.isEmpty(currentSchedule.getSurveyUrl())){
				if (isTablet) {					
					Fragment fragment = new ScheduleSurveyContainerFragment();					
					Bundle bundle = new Bundle();
					bundle.putString(Intent.EXTRA_TITLE, moduleLabels.get(labelPrefix + "_Surveys").getAsString());
					bundle.putBoolean("is_from_schedule_clone", true);
					bundle.putInt("EXTRA_EVENT_ID", currentSchedule.getEventId());
					bundle.putString("EXTRA_EVENT_NAME", currentSchedule.getName());
					bundle.putString("EXTRA_EVENT_DATE", currentSchedule.getEventDateItems());
					bundle.putInt("EXTRA_SCHEDULE_TYPE", currentSchedule.getEventType());
					bundle.putSerializable(SurveyFragment.EXTRA_SURVEY_TYPE, SurveyFragment.SURVEY_TYPE.EVENT_SURVEY);
					// Resets the static selected-page index kept by ScheduleSurveysFragment to 0
					// before the survey screen opens.
					ScheduleSurveysFragment.mSelectedPage = 0;
					bundle.putString("EXTRA_EVENT_TIME",currentSchedule.getStartTime().toUpperCase()+" - "+currentSchedule.getEndTime().toUpperCase());

					fragment.setArguments(bundle);
					addNewFragment(fragment);
				} else {
					Intent surveyIntent = new Intent(getActivity(),ScheduleSurveyActivity.class);
					surveyIntent.putExtra(Intent.EXTRA_TITLE, moduleLabels.get(labelPrefix + "_Surveys").getAsString());
					surveyIntent.putExtra("is_from_schedule_clone", true);
					surveyIntent.putExtra("EXTRA_EVENT_ID", currentSchedule.getEventId());
					surveyIntent.putExtra("EXTRA_EVENT_NAME", currentSchedule.getName());
					surveyIntent.putExtra("EXTRA_EVENT_DATE", currentSchedule.getEventDateItems());
					surveyIntent.putExtra(SurveyFragment.EXTRA_SURVEY_TYPE, SurveyFragment.SURVEY_TYPE.EVENT_SURVEY);
					surveyIntent.putExtra("EXTRA_SCHEDULE_TYPE", currentSchedule.getEventType());
					ScheduleSurveysFragment.mSelectedPage = 0;
					surveyIntent.putExtra("EXTRA_EVENT_TIME",currentSchedule.getStartTime().toUpperCase()+" - "+currentSchedule.getEndTime().toUpperCase());
					startActivity(surveyIntent);
				}
			}else{
				// A configured survey URL opens in the web view instead, with the same http prefix
				// rule and tablet/phone split as polling.
				String surveyUrl = currentSchedule.getSurveyUrl();
				if (!surveyUrl.contains("http")) {
					surveyUrl = "http://" + surveyUrl;
				}

				if (isTablet) {
					Fragment fr = new TBWebViewContainer();
					Bundle pollingBun = new Bundle();
					pollingBun.putString(Intent.EXTRA_TITLE, moduleLabels.get(labelPrefix+"_Surveys").getAsString());
					pollingBun.putString("extra_url", surveyUrl);
					fr.setArguments(pollingBun);
					addNewFragment(fr);
				} else {
					Intent webIntent = new Intent(getActivity(),TBWebViewActivity.class);
					webIntent.putExtra("extra_url", surveyUrl);
					webIntent.putExtra(Intent.EXTRA_TITLE, moduleLabels.get(labelPrefix+"_Surveys").getAsString());
					startActivity(webIntent);

				}
			}
			break;
		case R.id.btn_ask_it:
			try {
				if(currentSchedule.getEventType() == 3){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(149, currentSchedule.getEventId(), "ScheduleClone AskSpeaker");
	            }else if(currentSchedule.getEventType() == 4){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(187, currentSchedule.getEventId(), "ScheduleSubClone AskSpeaker");
	            }else if(currentSchedule.getEventType() == 5){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(197, currentSchedule.getEventId(), "ScheduleFive AskSpeaker");
	            }else if(currentSchedule.getEventType() == 6){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(206, currentSchedule.getEventId(), "ScheduleSix AskSpeaker");
	            }
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The ask address may hold several recipients separated by '|'. Two addresses joined
			// by '|' become a two-element EXTRA_EMAIL array; a single address becomes a
			// one-element array.
			String email=currentSchedule.getAskEmail();
			String[] emailArray=null;
			if(email.contains("|")){
				emailArray=email.split("\\|");
			}
			Intent emailt = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
			emailt.setType("application/octet-stream");
			if(email.contains("|")){
				emailt.putExtra(android.content.Intent.EXTRA_EMAIL,emailArray);
			}else{
				emailt.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{email});			
			}
			// The subject is the AskEmailSubject label, a colon and a space, then the event name.
			String label=moduleLabels.get(labelPrefix+"_AskEmailSubject").getAsString() + ": " + currentSchedule.getName();
			emailt.putExtra(android.content.Intent.EXTRA_SUBJECT,label);
			startActivity(Intent.createChooser(emailt, "Email:"));

			break;
		case R.id.btn_twitter:
			try {
				if(currentSchedule.getEventType() == 3){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(150, currentSchedule.getEventId(), "ScheduleClone Twitter");
	            }else if(currentSchedule.getEventType() == 4){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(185, currentSchedule.getEventId(), "ScheduleSubClone Twitter");
	            }else if(currentSchedule.getEventType() == 5){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(195, currentSchedule.getEventId(), "ScheduleFive Twitter");
	            }else if(currentSchedule.getEventType() == 6){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(204, currentSchedule.getEventId(), "ScheduleSix Twitter");
	            }
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// twitterUrl comes from setUpData, which hides the button when it is empty. A null
			// value still gets a toast here and the click goes no further.
			if(twitterUrl==null)
			{
				TBToast.makeToast(getActivity(), "Twitter URL not available", Toast.LENGTH_SHORT).show();
				break;
			}

			if(!twitterUrl.contains("twitter.com"))
			{				
				if(twitterUrl.contains("http://"))
				{
					twitterUrl = twitterUrl.replace("http://", "");
				}

				if (twitterUrl.contains("#")) {
					twitterUrl = twitterUrl.replace("#", "");
					twitterUrl = "http://mobile.twitter.com/#!/search/"+twitterUrl;
				}

				else if(twitterUrl.contains("%23"))
				{
					twitterUrl = twitterUrl.replace("%23", "");
					twitterUrl = "http://mobile.twitter.com/#!/search/"+twitterUrl;
				}				
				else
				{
					twitterUrl = "http://mobile.twitter.com/"+twitterUrl;
				}				

			}

			// Adds a scheme to values that already named twitter.com but had none, e.g.
			// 'twitter.com/handle'.
			if (!twitterUrl.contains("http")) {
				twitterUrl = "http://" + twitterUrl;
			}
				
			// Opens the URL with ACTION_VIEW, leaving the choice of app to the system.
			Uri uri = Uri.parse(twitterUrl);
			Intent intentt = new Intent();
			intentt.setAction(Intent.ACTION_VIEW);     
			intentt.setData(uri);
			getActivity().startActivity(intentt);  

			break;
			
		case R.id.btn_url:
			try {
				if(currentSchedule.getEventType() == 3){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(214, currentSchedule.getEventId(), "ScheduleClone URL");
	            }else if(currentSchedule.getEventType() == 4){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(215, currentSchedule.getEventId(), "ScheduleSubClone URL");	
	            }else if(currentSchedule.getEventType() == 5){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(216, currentSchedule.getEventId(), "ScheduleFive URL");
	            }else if(currentSchedule.getEventType() == 6){
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(217, currentSchedule.getEventId(), "ScheduleSix URL");
	            }
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The URL button is only made visible when getUrl is non-empty. The same http prefix
			// rule as polling applies.
			String url = currentSchedule.getUrl();

			if (!url.contains("http")) {
				url = "http://" + url;
			}			
			
			if (isTablet) {
				Fragment fr = new TBWebViewContainer();
				Bundle pollingBun = new Bundle();
				pollingBun.putString(Intent.EXTRA_TITLE, moduleLabels.get(labelPrefix + "_Url").getAsString());
				pollingBun.putString("extra_url", url);
				fr.setArguments(pollingBun);
				addNewFragment(fr);
			} else {
				Intent webIntent = new Intent(getActivity(),TBWebViewActivity.class);
				webIntent.putExtra("extra_url", url);
				webIntent.putExtra(Intent.EXTRA_TITLE, moduleLabels.get(labelPrefix + "_Url").getAsString());
				startActivity(webIntent);
			}
			break;

		case R.id.btn_discuss:
			String webId = ((TBApplication)getActivity().getApplication()).getmWebsiteId();
			String globalUserId = ((TBApplication)getActivity().getApplication()).getUserToken();
			byte[] data = null;
			// The event id is turned into UTF-8 bytes and then Base64. Event 42 is sent as the
			// encoding of "42", which begins NDI=, produced with the DEFAULT flags.
			String eventID = currentSchedule.getEventId().toString();
			StringBuilder sbHeader = new StringBuilder();
			try {
				data = eventID.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}

			try {
				if(currentSchedule.getEventType() == 3){			        
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(134, currentSchedule.getEventId(), "ScheduleClone Conversations");
	            }else if(currentSchedule.getEventType() == 4){			        
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(186, currentSchedule.getEventId(), "ScheduleSubClone Conversations");
	            }else if(currentSchedule.getEventType() == 5){			        
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(196, currentSchedule.getEventId(), "ScheduleFive Conversations");
	            }else if(currentSchedule.getEventType() == 6){			        
	            	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	dao.insertClickCount(205, currentSchedule.getEventId(), "ScheduleSix Conversations");
	            }
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String encodedData = Base64.encodeToString(data, Base64.DEFAULT);

			// The conversation URL is base URL, conversation path, the encoded event id, the user
			// token and via_native=1, in that order.
			sbHeader.append(TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_url())
					.append(TBConfiguration.getInstence(getActivity()).getPathConfig().getConversation_session_url()).append("event_id=")
					.append(encodedData).append("&user_token=").append(globalUserId).append("&via_native=1");


			String loginUrldrop = sbHeader.toString();
			// Without a network, nothing opens and an error dialog is shown instead. Tablets open
			// a ConversationWebFragment with can_back set; phones open ConversationActivity with
			// the Discuss label as the title.
			if(TBUtils.isNetworkAvailable(getActivity().getApplicationContext())){
				if (isTablet) {
					Bundle b = new Bundle();
					b.putString("EXTRA_URL", loginUrldrop);
					b.putBoolean("can_back", true);
					Fragment frag = new ConversationWebFragment();
					frag.setArguments(b);
					addNewFragment(frag,true);

				} else {
					Intent convIntent = new Intent(getActivity(), ConversationActivity.class);
					convIntent.putExtra(Intent.EXTRA_TITLE, moduleLabels.get(labelPrefix + "_Discuss").getAsString());
					convIntent.putExtra("EXTRA_URL", loginUrldrop);
					startActivity(convIntent);
				}
			}
			else{
				TBDialog.show(getActivity(), getString(R.string.error_internet_response), getString(R.string.error), getString(R.string.ok));
			}

			break;

		case R.id.btn_follow:
			// The progress dialog is shown before the request starts and is dismissed by the
			// toggleFollow callbacks. The final setCancelable(false) leaves it non-cancelable, so
			// the screen waits for the server answer.
			if(TBUtils.isNetworkAvailable(getActivity()))
			{
				progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
				progressDialog.setCancelable(true);
				progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				progressDialog.setProgress(0);
				progressDialog.setMax(100);
				progressDialog.setCancelable(false);
				progressDialog.show();
				toggleFollow();
			}
			else
			{
				TBDialog.show(getActivity(), getActivity().getString(R.string.checkr_internet_connection), getActivity().getString(R.string.no_internet_connection));
			}
			break;

		case R.id.btn_hand_out:			
			try {
	             if(currentSchedule.getEventType() == 3){
	            	 ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
	            	 dao.insertClickCount(131, currentSchedule.getEventId(), "ScheduleClone HandOut");
		         }else if(currentSchedule.getEventType() == 4){
		      		ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
		      		dao.insertClickCount(190, currentSchedule.getEventId(), "ScheduleSubClone Handout");
		         }else if(currentSchedule.getEventType() == 5){
		            ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
		            dao.insertClickCount(200, currentSchedule.getEventId(), "ScheduleFive Handout");
		         }else if(currentSchedule.getEventType() == 6){
		        	ClickCountDAOImpl dao=new ClickCountDAOImpl(getActivity());
		        	dao.insertClickCount(209, currentSchedule.getEventId(), "ScheduleSix Handout");
		         }
	        } catch (Exception e1) {
	      	   e1.printStackTrace();
	        }
			if (isTablet) {
				Fragment handoutfragmentcontainer = new HandoutFragmentContainer();
				Bundle handoutBundle = new Bundle();
				handoutBundle.putString(Intent.EXTRA_TITLE, moduleLabels.get(labelPrefix + "_Handouts").getAsString());
				handoutBundle.putString("event_id", currentSchedule.getEventId().toString());
				handoutfragmentcontainer.setArguments(handoutBundle);
				addNewFragment(handoutfragmentcontainer);
			} else {
				Intent handoutIntent = new Intent(getActivity(),HandoutActivity.class);
				handoutIntent.putExtra("event_id", currentSchedule.getEventId().toString());
				handoutIntent.putExtra(Intent.EXTRA_TITLE, moduleLabels.get(labelPrefix + "_Handouts").getAsString());
				startActivity(handoutIntent);
			}
			break;
		// The same handler serves the tablet add button that setUpData registers with this
		// listener.
		case R.id.detail_right_button:
			addToSchedule();
			break;
		}
	}

	/**
	 * Sends an add or remove follow request for the current event, chosen by isFollowing. The
	 * request goes to server_url plus follow_event, with a JSON body such as
	 * {"event_id":42,"type":"add"} and the user token. The button, the local following table and
	 * isFollowing change only when the server returns "1". An empty result shows a generic error
	 * dialog.
	 */
	public final void toggleFollow() {
		final ScheduleCloneDAOImpl dao =  new ScheduleCloneDAOImpl(getContext());
		if(isFollowing)
		{
			try {
			      if(currentSchedule.getEventType() == 3){
					ClickCountDAOImpl dao4=new ClickCountDAOImpl(getActivity());
					dao4.insertClickCount(233, currentSchedule.getEventId(), "ScheduleClone Follow");
				}else if(currentSchedule.getEventType() == 4){
					ClickCountDAOImpl dao4=new ClickCountDAOImpl(getActivity());
					dao4.insertClickCount(234, currentSchedule.getEventId(), "ScheduleSubClone Follow");
				}else if(currentSchedule.getEventType() == 5){
					ClickCountDAOImpl dao4=new ClickCountDAOImpl(getActivity());
					dao4.insertClickCount(235, currentSchedule.getEventId(), "ScheduleFive Follow");
				}else if(currentSchedule.getEventType() == 6){
					ClickCountDAOImpl dao4=new ClickCountDAOImpl(getActivity());
					dao4.insertClickCount(236, currentSchedule.getEventId(), "ScheduleSix Follow");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String url=getString(R.string.server_url)+getString(R.string.follow_event);
			com.google.gson.JsonObject request=new com.google.gson.JsonObject();
            request.addProperty("event_id", currentSchedule.getEventId());
            request.addProperty("type", "remove");
			new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
				@Override
				public void onComplete(String result, String  msg, String degree) {
					// Runs when the async request completes. The progressDialog created in onClick
					// is dismissed for each result handled here.
					if(TextUtils.isEmpty(result)) {
						TBDialog.show(getActivity(), R.string.error_msg);
						progressDialog.dismiss();
					} else if("1".equals(result)) {
						Button button = (Button)rootView.findViewById(R.id.btn_follow);
						button.setText(moduleLabels.get(labelPrefix+"_Follow").getAsString());
						rootView.findViewById(R.id.btn_follow).setBackgroundResource(R.drawable.bg_list_follow_button);
						((Button)rootView.findViewById(R.id.btn_follow)).setTextColor(getResources().getColor(R.color.list_sub_titles2));
						// The local following row is removed only after the server confirms, so
						// the stored state follows the server's answer.
						dao.deleteFollowing(((TBApplication)getActivity().getApplicationContext()).getUserId_2(),currentSchedule.getEventId());
						isFollowing = false;
						progressDialog.dismiss();
					} else if("0".equals(result)) {
						TBDialog.show(getActivity(), msg);
						progressDialog.dismiss();
					}
				}
			}).execute(url,new Gson().toJson(request),((TBApplication) getActivity().getApplicationContext()).getUserToken());
		}
		else
		{
			try {
			      if(currentSchedule.getEventType() == 3){
					ClickCountDAOImpl dao5=new ClickCountDAOImpl(getActivity());
					dao5.insertClickCount(224, currentSchedule.getEventId(), "ScheduleClone Follow");
				}else if(currentSchedule.getEventType() == 4){
					ClickCountDAOImpl dao5=new ClickCountDAOImpl(getActivity());
					dao5.insertClickCount(225, currentSchedule.getEventId(), "ScheduleSubClone Follow");
				}else if(currentSchedule.getEventType() == 5){
					ClickCountDAOImpl dao5=new ClickCountDAOImpl(getActivity());
					dao5.insertClickCount(226, currentSchedule.getEventId(), "ScheduleFive Follow");
				}if(currentSchedule.getEventType() == 6){
					ClickCountDAOImpl dao5=new ClickCountDAOImpl(getActivity());
					dao5.insertClickCount(227, currentSchedule.getEventId(), "ScheduleSix Follow");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			final String url=getString(R.string.server_url)+getString(R.string.follow_event);
			com.google.gson.JsonObject request=new com.google.gson.JsonObject();
            request.addProperty("event_id", currentSchedule.getEventId());
            request.addProperty("type", "add");
			new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
				@Override
				public void onComplete(String result, String msg, String degree) {
					if(TextUtils.isEmpty(result)) {
						TBDialog.show(getActivity(), R.string.error_msg);
						progressDialog.dismiss();
					} else if("1".equals(result)) {
						Button button =(Button)rootView.findViewById(R.id.btn_follow);
						button.setText(moduleLabels.get(labelPrefix+"_Following").getAsString());
						button.setBackgroundResource(R.drawable.bg_list_following_button);
						button.setTextColor(getResources().getColor(R.color.WHITE));
						// Adding also stores the website id together with the user and event ids.
						dao.insertFollowing(((TBApplication)getActivity().getApplicationContext()).getmWebsiteId(),((TBApplication)getActivity().getApplicationContext()).getUserId_2(),currentSchedule.getEventId());
						isFollowing = true;
						progressDialog.dismiss();
					} else {
						TBDialog.show(getActivity(), msg);
						progressDialog.dismiss();
					}
				}
			}).execute(url,new Gson().toJson(request),((TBApplication) getActivity().getApplicationContext()).getUserToken());
		}
	}

	/**
	 * shouldShowRequestPermissionRationale is false both before the first request and after a
	 * permanent denial, so both cases go straight to the system request with code 1. Otherwise an
	 * OK/Cancel dialog comes first. OK repeats the request; Cancel still toggles the event, as the
	 * permission result would.
	 */
	public void requestCalendarPermission() {

		if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.READ_CALENDAR)
				&& !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.WRITE_CALENDAR)) {

			this.requestPermissions(CALENDAR_PERMISSIONS,
					1);
		} else {

			Logger.d("Permission Request",
					"Displaying Calender permission rationale to provide additional context.");

			TBDialog.show(getActivity(),"Calendar permission are NOT granted. Click OK to change the Permission.",null,"OK", "Cancel",new ISimpleDialogListener() {
				@Override
				public void onPositiveButtonClicked(int requestCode) {
					ScheduleCloneDetailFragment.this.requestPermissions(CALENDAR_PERMISSIONS,
							1);
				}

				@Override
				public void onNegativeButtonClicked(int requestCode) {

					toggleMyShow(currentSchedule);
					setAddButton();
					if (getActivity()instanceof HomeActivity){
						((HomeActivity) getActivity()).onDataChangedListener(null);
						getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
					}else if (getActivity()instanceof ScheduleCloneDetailActivity){
						((ScheduleCloneDetailActivity) getActivity()).onDataChangedListener(currentSchedule.isAddedToMyshow());
					}
					// CalendarPermissionDeny stops addToSchedule from asking again.
					// settingAddToCalendar set to false stops calendar writes in toggleMyShow and
					// showConflictDialog.
					TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
					TBUtils.addPreferences("settingAddToCalendar", false, getActivity());
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {

		// The add or remove goes ahead whatever the user chose. The grant result only decides
		// whether calendar syncing stays on.
		if (requestCode == 1) {

			// An empty result array, as when the request is interrupted, counts as not granted.
			// One denied entry is enough to fail.
			boolean allPermissionsGranted = grantResults.length >= 1;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					allPermissionsGranted = false;
				}
			}

			toggleMyShow(currentSchedule);
			setAddButton();
			// A HomeActivity host gets a data-changed call plus a REFRESH broadcast for other
			// lists. A ScheduleCloneDetailActivity host is told the new added state instead.
			if (getActivity()instanceof HomeActivity){
				((HomeActivity) getActivity()).onDataChangedListener(null);
				getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
			}else if (getActivity()instanceof ScheduleCloneDetailActivity){
				((ScheduleCloneDetailActivity) getActivity()).onDataChangedListener(currentSchedule.isAddedToMyshow());
			}

			if (allPermissionsGranted) {


				Logger.d("add to schedule", "clicked");

			} else {
				TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
				TBUtils.addPreferences("settingAddToCalendar", false, getActivity());
				Toast.makeText(getActivity(), "Calendar permission were NOT granted", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Flips the event in or out of the personal schedule based on isAddedToMyshow. For a removal
	 * of a type 6 event, the calendar entry is removed only when the setting is on, no denial is
	 * stored and both permissions are held. For an add, a time conflict hands over to
	 * showConflictDialog and nothing changes yet. Any exception is caught and printed.
	 */
	public final void toggleMyShow(final ScheduleCloneModel schedule) {
		try {

			final ScheduleCloneDAOImpl dao = new ScheduleCloneDAOImpl(getActivity());
			if (schedule.isAddedToMyshow()) {

				if(schedule.getEventType() == 6){
					if(TBUtils.getPreferences("settingAddToCalendar", true, getActivity().getApplicationContext()) && !TBUtils.getPreferences("CalendarPermissionDeny", false, getActivity()) &&
							ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)==PackageManager.PERMISSION_GRANTED &&
							ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)==PackageManager.PERMISSION_GRANTED) {
						TBDateUtils.removeEventfromCalendar(getActivity(), schedule);
					}
				}

				// The delete is synced online. An empty or "0" result stores a delete operation
				// row for the relation table, event id and user id.
				SyncDeleteMyShowOnline myShowOnlineSyncRemove = new SyncDeleteMyShowOnline(getActivity(),
						new GetRelData("tb_user_event_relation",
								((TBApplication) getActivity().getApplicationContext())
										.getUserId_2(), "event_id", schedule.getEventId().toString()),
						new ServiceInterface<String>() {
							@Override
							public void onComplete(String result) {
								if (TextUtils.isEmpty(result) || "0".equals(result))
									dao.insertOperation("tb_user_event_relation",
											"event_id", schedule.getEventId().toString(),
											"delete", schedule.getUserId().toString());
							}
						});
				myShowOnlineSyncRemove.execute();

				if(schedule.getEventType() == 3){
					TBToast.makeToast(getActivity(), getString(R.string.remove_from_myschedule, TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleClone().getValue()),"Removed", Toast.LENGTH_SHORT).show();
				}else if(schedule.getEventType() == 4){
					TBToast.makeToast(getActivity(), getString(R.string.remove_from_myschedule, TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleSubClone().getValue()),"Removed", Toast.LENGTH_SHORT).show();
				}else if(schedule.getEventType() == 5){
					 TBToast.makeToast(getActivity(), getString(R.string.remove_from_myschedule, TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleFive().getValue()),"Removed", Toast.LENGTH_SHORT).show();
				}else if(schedule.getEventType() == 6){
					TBToast.makeToast(getActivity(), getString(R.string.remove_from_myschedule, TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleSix().getValue()),"Removed", Toast.LENGTH_SHORT).show();
				}
				// The local flag and row change right away, without waiting for the async server
				// call.
				schedule.setAddedToMyshow(false);
				dao.delete(schedule);
			}else{
				// Adds are counted with type-specific ids. Removals are not counted.
				try {
					if(schedule.getEventType() == 3){
						ClickCountDAOImpl dao2=new ClickCountDAOImpl(getActivity());
						dao2.insertClickCount(240, schedule.getEventId(), "ScheduleClone AddMyShow");
					}else if(schedule.getEventType() == 4){
						ClickCountDAOImpl dao3=new ClickCountDAOImpl(getActivity());
						dao3.insertClickCount(241, schedule.getEventId(), "ScheduleSubClone AddMyShow");
					}else if(schedule.getEventType() == 5){
						ClickCountDAOImpl dao3=new ClickCountDAOImpl(getActivity());
						dao3.insertClickCount(243, schedule.getEventId(), "ScheduleFive AddMyShow");
					}else if(schedule.getEventType() == 6){
						ClickCountDAOImpl dao3=new ClickCountDAOImpl(getActivity());
						dao3.insertClickCount(244, schedule.getEventId(), "ScheduleSix AddMyShow");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// On a conflict this method returns without changing the flag. Callers such as
				// addToSchedule still refresh the button and host, which keep the old state until
				// the dialog's Yes adds the event.
				if(dao.hasTimeConflict(schedule)){
					showConflictDialog(schedule);
				}else{

					// Only the setting is read here, and it defaults to true. Only type 6 events
					// go into the calendar.
					if(TBUtils.getPreferences("settingAddToCalendar", true, getActivity().getApplicationContext()) && (schedule.getEventType() == 6)) {
						TBDateUtils.insertEvetsToCalendar(getActivity(), schedule);
					}
					
					// An empty or "0" result from the online insert stores an insert operation
					// row, mirroring the delete path above.
					SyncInsertMyShowOnline myShowOnlineSyncAdd = new SyncInsertMyShowOnline(getActivity(),
							new GetRelData("tb_user_event_relation",
									((TBApplication) getActivity().getApplicationContext())
											.getUserId_2(), "event_id",
									schedule.getEventId().toString()), new ServiceInterface<String>() {
								@Override
								public void onComplete(String result) {
									if (TextUtils.isEmpty(result) || "0".equals(result))
										dao.insertOperation("tb_user_event_relation",
												"event_id", schedule.getEventId().toString(),
												"insert", schedule.getUserId().toString());
								}
							});
					myShowOnlineSyncAdd.execute();

					if(schedule.getEventType() == 3){
					  	 TBToast.makeToast(getActivity(),getString(R.string.add_to_myschedule, TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleClone().getValue()),"Added", Toast.LENGTH_SHORT).show();
			    	}else if(schedule.getEventType() == 4){
					  	 TBToast.makeToast(getActivity(),getString(R.string.add_to_myschedule,TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleSubClone().getValue()),"Added", Toast.LENGTH_SHORT).show();
			    	}else if(schedule.getEventType() == 5){
					  	 TBToast.makeToast(getActivity(),getString(R.string.add_to_myschedule, TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleFive().getValue()),"Added", Toast.LENGTH_SHORT).show();
					}else if(schedule.getEventType() == 6){
					  	 TBToast.makeToast(getActivity(),getString(R.string.add_to_myschedule, TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleSix().getValue()),"Added", Toast.LENGTH_SHORT).show();
					}
					
					schedule.setAddedToMyshow(true);
					dao.addToMySchedule(schedule);
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for the add/remove button. If either calendar permission is missing and no
	 * denial is stored, the request flow takes over and the toggle happens from its answer.
	 * Otherwise the event is toggled now and the button and host are updated.
	 */
	public void addToSchedule() {

		if (!(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
		ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_CALENDAR)==PackageManager.PERMISSION_GRANTED) && !TBUtils.getPreferences("CalendarPermissionDeny", false, getActivity())) {

			requestCalendarPermission();
		}  else {
			Logger.d("add to schedule", "clicked");

			toggleMyShow(currentSchedule);
			setAddButton();
			if (getActivity()instanceof HomeActivity){
				((HomeActivity) getActivity()).onDataChangedListener(null);
				getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
			}else if (getActivity()instanceof ScheduleCloneDetailActivity){
				((ScheduleCloneDetailActivity) getActivity()).onDataChangedListener(currentSchedule.isAddedToMyshow());
			}
		}
		}
	/**
	 * Writes the note only when the trimmed editor text differs, ignoring case, from savedNote; an
	 * empty savedNote compares as "". The text travels in the name field of a fresh
	 * ScheduleCloneModel, and NotesAsyncUtil is then started for the notes module and event id.
	 * The method does nothing until the Notes page has created noteEditText.
	 */
	public final void saveScheduleNote(){
		try {
			if(noteEditText != null){
				String note = "";
				if(!TextUtils.isEmpty(savedNote)){
					note = savedNote;
				}
				if(!note.equalsIgnoreCase(noteEditText.getText().toString().trim())){
					ScheduleCloneModel scheduleCloneOjb = new ScheduleCloneModel();
					scheduleCloneOjb.setEventId(currentSchedule.getEventId());
					// Integer.parseInt throws for an empty or non-numeric user id. The catch turns
					// that, or any other failure, into the saving_note toast.
					scheduleCloneOjb.setUserId(Integer.parseInt(((TBApplication)getActivity().getApplicationContext()).getUserId_2()));
					scheduleCloneOjb.setName(noteEditText.getText().toString().trim());
					ScheduleCloneDAOImpl addNote  = new ScheduleCloneDAOImpl(getActivity());
					addNote.saveNotes(scheduleCloneOjb);
					
					NotesAsyncUtil notesAsyncUtil=new NotesAsyncUtil(noteEditText.getContext().getApplicationContext(), MyNotesDAOImpl.NotesModule.SCHEDULECLONE, currentSchedule.getEventId()); 
					notesAsyncUtil.execute((Void)null);
					
					// savedNote advances only after a write, so repeated calls with the same text
					// do nothing.
					savedNote = noteEditText.getText().toString().trim();
				}
			}
		} catch (Exception e) {
			Logger.e("erorr", e.getMessage());
			Toast.makeText(getActivity(), getString(R.string.saving_note),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the screen from currentSchedule and does nothing when it is null. Each optional button
	 * is shown, with its label and this as listener, only when its data or config exists;
	 * otherwise it is hidden. Then the header lines, tabs, pager and sponsor block are set.
	 */
	public final void setUpData() {
		if(currentSchedule != null)
		{
			// "0" is used when no user id is stored, both for the my-schedule lookup and for the
			// speaker query below.
			String userId = "0";
			if(!TextUtils.isEmpty(((TBApplication)getActivity().getApplicationContext()).getUserId_2())) {
				userId = ((TBApplication)getActivity().getApplicationContext()).getUserId_2();
			}			

			currentSchedule.setAddedToMyshow(new ScheduleCloneDAOImpl(getActivity()).isInMyShow(userId, String.valueOf(currentSchedule.getEventId())));

			// On tablets the add button shows add or remove text. On phones the host activity owns
			// that button and is told the state instead.
			if (isTablet && (addToScheduleButton != null)) {
				addToScheduleButton.setText(getString(currentSchedule.isAddedToMyshow() ? R.string.btn_removeFromschedule : R.string.btn_addToschedule));
				addToScheduleButton.setOnClickListener(this);
			} else if (getActivity() instanceof ScheduleCloneDetailActivity){
				((ScheduleCloneDetailActivity) getActivity()).onDataChangedListener(currentSchedule.isAddedToMyshow());
			}

	   // Twitter button
	   ScheduleCloneDAOImpl scloneDao=new ScheduleCloneDAOImpl(getActivity());
	   twitterUrl=scloneDao.getTwitterForSchedule();
	   // The Twitter button needs an active Twitter config for the event's own type, 3 to 6, and a
	   // non-empty twitterUrl. In every other case it is hidden.
	   if((TBConfiguration.getInstence(getActivity())).getAppConfig().getTwitterScheduleClone()!=null&&(TBConfiguration.getInstence(getActivity())).getAppConfig().getTwitterScheduleClone().getIs_active()==1&&currentSchedule.getEventType()==3){
		    	if(TextUtils.isEmpty(twitterUrl)){
		    		rootView.findViewById(R.id.btn_twitter).setVisibility(View.GONE);
		    	}else{
		    		((TextView)rootView.findViewById(R.id.btn_twitter)).setText(moduleLabels.get(labelPrefix+"_Twitter").getAsString());
		    		rootView.findViewById(R.id.btn_twitter).setOnClickListener(this);
		    		rootView.findViewById(R.id.btn_twitter).setVisibility(View.VISIBLE);	
		    	}
	 }else if((TBConfiguration.getInstence(getActivity())).getAppConfig().getTwitterScheduleSubClone()!=null&&(TBConfiguration.getInstence(getActivity())).getAppConfig().getTwitterScheduleSubClone().getIs_active()==1&&currentSchedule.getEventType()==4){
		    	if(TextUtils.isEmpty(twitterUrl)){
		    		rootView.findViewById(R.id.btn_twitter).setVisibility(View.GONE);
		    	}else{
		    		((TextView)rootView.findViewById(R.id.btn_twitter)).setText(moduleLabels.get(labelPrefix+"_Twitter").getAsString());
		    		rootView.findViewById(R.id.btn_twitter).setOnClickListener(this);
		    		rootView.findViewById(R.id.btn_twitter).setVisibility(View.VISIBLE);	
		    	}
      }else if((TBConfiguration.getInstence(getActivity())).getAppConfig().getTwitterScheduleFive()!=null&&(TBConfiguration.getInstence(getActivity())).getAppConfig().getTwitterScheduleFive().getIs_active()==1&&currentSchedule.getEventType()==5){
		    	if(TextUtils.isEmpty(twitterUrl)){
		    		rootView.findViewById(R.id.btn_twitter).setVisibility(View.GONE);
		    	}else{
		    		((TextView)rootView.findViewById(R.id.btn_twitter)).setText(moduleLabels.get(labelPrefix+"_Twitter").getAsString());
		    		rootView.findViewById(R.id.btn_twitter).setOnClickListener(this);
		    		rootView.findViewById(R.id.btn_twitter).setVisibility(View.VISIBLE);	
		    	}
      }else if((TBConfiguration.getInstence(getActivity())).getAppConfig().getTwitterScheduleSix()!=null&&(TBConfiguration.getInstence(getActivity())).getAppConfig().getTwitterScheduleSix().getIs_active()==1&&currentSchedule.getEventType()==6){
		    	if(TextUtils.isEmpty(twitterUrl)){
		    		rootView.findViewById(R.id.btn_twitter).setVisibility(View.GONE);
		    	}else{
		    		((TextView)rootView.findViewById(R.id.btn_twitter)).setText(moduleLabels.get(labelPrefix+"_Twitter").getAsString());
		    		rootView.findViewById(R.id.btn_twitter).setOnClickListener(this);
		    		rootView.findViewById(R.id.btn_twitter).setVisibility(View.VISIBLE);	
		    	}
        }
	   else{
		   rootView.findViewById(R.id.btn_twitter).setVisibility(View.GONE);
	   }

	   // Follow is offered only when the event has a conversation and the follow config for its
	   // type exists and is active. A present but inactive config hides the button, as does every
	   // other case.
	   if(TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleClone()!=null && currentSchedule.getEventType()==3 && new ScheduleCloneDAOImpl(getActivity()).hasConversation(currentSchedule.getEventId())){
		   if(TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleClone().getIs_active()==1){
			   setupFollowButton();
		   }else{
			   rootView.findViewById(R.id.btn_follow).setVisibility(View.GONE);
		   }
	   }else if(TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleSubClone()!=null && currentSchedule.getEventType()==4 && new ScheduleCloneDAOImpl(getActivity()).hasConversation(currentSchedule.getEventId())){
		   if(TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleSubClone().getIs_active()==1) {
			   setupFollowButton();
		   }else{
			   rootView.findViewById(R.id.btn_follow).setVisibility(View.GONE);
		   }
	   }else if(TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleFive()!=null && currentSchedule.getEventType()==5 && new ScheduleCloneDAOImpl(getActivity()).hasConversation(currentSchedule.getEventId())){
		   if(TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleFive().getIs_active()==1) {
			   setupFollowButton();
		   }else{
			   rootView.findViewById(R.id.btn_follow).setVisibility(View.GONE);
		   }
	   }else if(TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleSix()!=null && currentSchedule.getEventType()==6 && new ScheduleCloneDAOImpl(getActivity()).hasConversation(currentSchedule.getEventId())){
		    if(TBConfiguration.getInstence(getActivity()).getAppConfig().getFollowScheduleSix().getIs_active()==1) {
		    	setupFollowButton();
		    }else{
		    	rootView.findViewById(R.id.btn_follow).setVisibility(View.GONE);
		    }
	   }else{
		   rootView.findViewById(R.id.btn_follow).setVisibility(View.GONE);
	   }
			  
	   // Set speaker ask it
       if ( TextUtils.isEmpty(currentSchedule.getAskEmail())){
			rootView.findViewById(R.id.btn_ask_it).setVisibility(View.GONE);
		} else {
			((TextView)rootView.findViewById(R.id.btn_ask_it)).setText(moduleLabels.get(labelPrefix+"_AskSpeaker").getAsString());
			rootView.findViewById(R.id.btn_ask_it).setOnClickListener(this);
			rootView.findViewById(R.id.btn_ask_it).setVisibility(View.VISIBLE);
	   }
	   
       // Without handouts for the event the button is hidden. Otherwise it gets the Handouts label
       // and this listener.
       if(scloneDao.isHandout(currentSchedule.getEventId().toString())){
      	 ((TextView)rootView.findViewById(R.id.btn_hand_out)).setText(moduleLabels.get(labelPrefix+"_Handouts").getAsString());
      	rootView.findViewById(R.id.btn_hand_out).setOnClickListener(this);
      }else{
      	rootView.findViewById(R.id.btn_hand_out).setVisibility(View.GONE);
      }
      
      SurveyDAOImpl survey = new SurveyDAOImpl(getActivity());    
       // Surveys are shown when the local survey table has one for the event or a survey URL is
       // set. The click handler then picks between the two.
       if(!survey.hasSurvey(currentSchedule.getEventId().toString()) && TextUtils.isEmpty(currentSchedule.getSurveyUrl())){
      	 rootView.findViewById(R.id.btn_surveys).setVisibility(View.GONE);
       }else{
      	 rootView.findViewById(R.id.btn_surveys).setVisibility(View.VISIBLE);
		 ((TextView)rootView.findViewById(R.id.btn_surveys)).setText(moduleLabels.get(labelPrefix+"_Surveys").getAsString());
		 rootView.findViewById(R.id.btn_surveys).setOnClickListener(this);
       }
     
       ScheduleCloneDAOImpl pollingDao=new ScheduleCloneDAOImpl(getActivity());    
       // Polling is shown when getPollingQueIDs returns non-null for the event or a polling URL is
       // set.
       if((pollingDao.getPollingQueIDs(currentSchedule.getEventId().toString())==null) && TextUtils.isEmpty(currentSchedule.getPollingUrl())){
      	 rootView.findViewById(R.id.btn_polling).setVisibility(View.GONE);
       }else{
      	 rootView.findViewById(R.id.btn_polling).setVisibility(View.VISIBLE);
		 ((TextView)rootView.findViewById(R.id.btn_polling)).setText(moduleLabels.get(labelPrefix+"_Polling").getAsString());
       }

   	   rootView.findViewById(R.id.btn_polling).setOnClickListener(this);
     
   	   
   	   //Url button
       if(!TextUtils.isEmpty(currentSchedule.getUrl())){
   		rootView.findViewById(R.id.btn_url).setVisibility(View.VISIBLE);
   		((TextView)rootView.findViewById(R.id.btn_url)).setText(moduleLabels.get(labelPrefix+"_Url").getAsString());
   		rootView.findViewById(R.id.btn_url).setOnClickListener(this);
   	   }else{
   		rootView.findViewById(R.id.btn_url).setVisibility(View.GONE);  
   	   }
   	
	   // Discuss
	   View btnDiscuss = rootView.findViewById(R.id.btn_discuss);
	   ScheduleCloneDAOImpl convDao = new ScheduleCloneDAOImpl(getActivity());
	   // The Discuss button appears only for events that have a conversation, the same check used
	   // by the follow logic.
	   if(convDao.hasConversation(currentSchedule.getEventId())){
		   btnDiscuss.setVisibility(View.VISIBLE);
		   ((TextView)btnDiscuss).setText(moduleLabels.get(labelPrefix+"_Discuss").getAsString());
		   rootView.findViewById(R.id.btn_discuss).setOnClickListener(this);
	   }else{
	 	   btnDiscuss.setVisibility(View.GONE);  
	   }

	   ((TextView)rootView.findViewById(R.id.detail_title)).setText(Html.fromHtml(Uri.decode(currentSchedule.getName())));
	   // The date, location, event number, parent session and sponsor lines put an optional gray
	   // label in front of the value. The joined text is passed through Uri.decode and
	   // Html.fromHtml, so percent escapes and HTML tags in stored values are rendered.
	   if(TextUtils.isEmpty(currentSchedule.getEventDateItems())){
		   rootView.findViewById(R.id.detail_date).setVisibility(View.GONE);
	   } else {
		   rootView.findViewById(R.id.detail_date).setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_EventDate").getAsString().trim()))
		{
			((TextView)rootView.findViewById(R.id.detail_date)).setText(Html.fromHtml(Uri.decode(TBUiUtils.getColoredFont(moduleLabels.get(labelPrefix+"_EventDate").getAsString(),getResources().getColor(R.color.schedule_gray_font_color))) + (currentSchedule.getEventDateItems())));
		}
		else
		{
			((TextView)rootView.findViewById(R.id.detail_date)).setText(Html.fromHtml(currentSchedule.getEventDateItems()));
		}
	   }
	   // The time line is shown only for type 6 events with a start or an end time. With start
	   // "9:00 AM" and no end, the text reads "9:00 AM - ".
	   if((TextUtils.isEmpty(currentSchedule.getStartTime()) && TextUtils.isEmpty(currentSchedule.getEndTime()))||(currentSchedule.getEventType()!=6)){
		   rootView.findViewById(R.id.detail_time).setVisibility(View.GONE);
	   } else {
		   rootView.findViewById(R.id.detail_time).setVisibility(View.VISIBLE);
		   String time = currentSchedule.getStartTime() +" - "+currentSchedule.getEndTime();
		   time = Uri.decode(time);
		   ((TextView)rootView.findViewById(R.id.detail_time)).setText(time);
	   }
	   if(TextUtils.isEmpty(currentSchedule.getLocation())){
		   rootView.findViewById(R.id.detail_event_location).setVisibility(View.GONE);

	   } else {
		   rootView.findViewById(R.id.detail_event_location).setVisibility(View.VISIBLE);
		   // An empty or blank Location label shows the bare decoded location.
		   if(TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_Location").getAsString()) || !(moduleLabels.get(labelPrefix+"_Location").getAsString().trim().length()>0))
		   {
			   String text = Uri.decode(currentSchedule.getLocation());
			   ((TextView)rootView.findViewById(R.id.detail_event_location)).setText(Html.fromHtml(text));
		   }
		   else
		   {
			   String text  = TBUiUtils.getColoredFont(moduleLabels.get(labelPrefix+"_Location").getAsString(),getResources().getColor(R.color.schedule_gray_font_color));
			   text +=currentSchedule.getLocation();
			   text = Uri.decode(text);
			   ((TextView)rootView.findViewById(R.id.detail_event_location)).setText(Html.fromHtml(text));
		   }		   
	   }

	   String sessionName = null;
		// A parent id of 0 means no parent session, so no lookup is done and the line is hidden.
		if(currentSchedule.getParentId() != 0)
		{
			sessionName = scloneDao.getParentEventName(currentSchedule.getParentId());
		}
		
		if(!TextUtils.isEmpty(sessionName))
		{
			rootView.findViewById(R.id.detail_event_parent_name).setVisibility(View.VISIBLE);
			String text  = TBUiUtils.getColoredFont(moduleLabels.get(labelPrefix+"_MainSession").getAsString(),getResources().getColor(R.color.schedule_gray_font_color));
			text  += " " + sessionName;
			text = Uri.decode(text);
			((TextView)rootView.findViewById(R.id.detail_event_parent_name)).setText(Html.fromHtml(text));
		}
		else
		{
			rootView.findViewById(R.id.detail_event_parent_name).setVisibility(View.GONE);
		}
	   
	   // The event number line uses the EventNumber label as a prefix only when that label is not
	   // blank.
	   if(TextUtils.isEmpty(currentSchedule.getEventSem())){
		   rootView.findViewById(R.id.detail_eventid).setVisibility(View.GONE);
	   } else {
		   if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_EventNumber").getAsString().trim()))
		   {
			   String text = TBUiUtils.getColoredFont(moduleLabels.get(labelPrefix+"_EventNumber").getAsString(),getResources().getColor(R.color.schedule_gray_font_color));
			   text += currentSchedule.getEventSem();
			   ((TextView)rootView.findViewById(R.id.detail_eventid)).setText(Html.fromHtml(Uri.decode(text)));
		   }
		   else
		   {
			   ((TextView)rootView.findViewById(R.id.detail_eventid)).setText(Html.fromHtml(Uri.decode(currentSchedule.getEventSem())));
		   }
	   }
	   // An empty sub name hides its line.
	   if(TextUtils.isEmpty(currentSchedule.getSubName())){
		   rootView.findViewById(R.id.detail_subname).setVisibility(View.GONE);
	   } else {
		   ((TextView)rootView.findViewById(R.id.detail_subname)).setText(Html.fromHtml(Uri.decode(currentSchedule.getSubName())));
	   }

	   // Speakers stored for the event are loaded once and kept in the field, where the Speakers
	   // page reads them.
	   SpeakerDAOImpl speakerDao = new SpeakerDAOImpl(getActivity());
	   speakers = new ArrayList<SpeakerModel>();
	   speakers.addAll(speakerDao.getEventSpeakers(String.valueOf(currentSchedule.getEventId()),userId));
	   // Tabs are added in About, Speakers, Notes order. About needs a long description; Speakers
	   // needs a stored speaker or speaker, moderator or chair text; Notes is always added. Each
	   // title is the module label, or a string resource when that label is empty.
	   if(!TextUtils.isEmpty(currentSchedule.getLongDesc()))
	   {
		   if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_About").getAsString()))
		   {
			   tabItems.add(new TabItem(0, moduleLabels.get(labelPrefix+"_About").getAsString()));
		   }
		   else
		   {
			   tabItems.add(new TabItem(0, getString(R.string.detail_tab_about)));
		   }
	   }
	   
	   if(!speakers.isEmpty() || !TextUtils.isEmpty(currentSchedule.getSpeakers()) || !TextUtils.isEmpty(currentSchedule.getModerators()) || 
				!TextUtils.isEmpty(currentSchedule.getChairs()))
	   {
		   if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_Speakers").getAsString()))
		   {
			   tabItems.add(new TabItem(1, moduleLabels.get(labelPrefix+"_Speakers").getAsString()));
		   }
		   else
		   {
			   tabItems.add(new TabItem(1, getString(R.string.detail_tab_speakers)));
		   }
	   }
	   
	   if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_Notes").getAsString()))
	   {
		   tabItems.add(new TabItem(2, moduleLabels.get(labelPrefix+"_Notes").getAsString()));
	   }
	   else
	   {
		   tabItems.add(new TabItem(2, getString(R.string.detail_tab_notes)));
	   }	   
	   
	   // The adapter reads tabItems, so it is attached only once they are complete. With no long
	   // description, for example, page 0 is the Speakers tab of type 1.
	   DetailPagerAdapter adapter = new DetailPagerAdapter();
	   pager.setAdapter(adapter);
	   // Only tablets restore the saved page.
	   if(isTablet)
	   {
		   pager.setCurrentItem(currentPage);
	   }
	   
		 Logger.d("test", "Schedule" + currentPage);
	   tabStrip.setViewPager(pager);
	   tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{}
			
			@Override			
			public void onPageScrollStateChanged(int arg0)
			{

				// Each scroll-state change saves the note, so text typed on the Notes page is
				// stored as the user swipes between tabs.
				saveScheduleNote();
			}
			
			@Override			
			public void onPageSelected(int arg0) {
				if(isTablet)
					currentPage = arg0;
				
				Logger.d("test", "Schedule" + currentPage);
			}
		});
				
		// Phones use text size 15 and tablets 16, judged by the same TBUtils check as isTablet.
		if (!TBUtils.isTablet(getActivity())) {
			tabStrip.setTextSize(15);
		} else {
			tabStrip.setTextSize(16);
		}
		
		// Giving the title focus keeps focus off the notes editor when the page is built.
		rootView.findViewById(R.id.detail_title).setFocusableInTouchMode(true);
		((TextView)rootView.findViewById(R.id.detail_title)).setFocusable(true);
		((TextView)rootView.findViewById(R.id.detail_title)).requestFocus();
		
	    // With a logo, the image URL is base_path plus sponsor_logo_actual plus the stored file
	    // name, cached on disk but not in memory, with stub, empty and error images. The sponsor
	    // name then follows the label after a line break.
	    String url = currentSchedule.getSponsorLogo();
	    if(!TextUtils.isEmpty(url))
	    {
		    url=TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path()+TBConfiguration.getInstence(getActivity()).getPathConfig().getSponsor_logo_actual()+url;
			ImageLoader imageLoader = ImageLoader.getInstance();												
				
			DisplayImageOptions options = new DisplayImageOptions.Builder()	
		    .showImageOnLoading(R.drawable.ic_stub)
		    .showImageForEmptyUri(R.drawable.ic_empty)
		    .showImageOnFail(R.drawable.ic_error)
			.cacheInMemory(false)
			.cacheOnDisc(true)
			.build();
				
			imageLoader.displayImage(url, (ImageView)rootView.findViewById(R.id.img_sponsors), options);
				

			if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_SponsoredBy").getAsString().trim()))
			{
				String text  = TBUiUtils.getColoredFont(moduleLabels.get(labelPrefix+"_SponsoredBy").getAsString(),getResources().getColor(R.color.schedule_gray_font_color));
				text  += "<br/> " + currentSchedule.getSponsorName();
				((TextView)rootView.findViewById(R.id.detail_event_sponsorby)).setText(Html.fromHtml(Uri.decode(text)));
			}
			else
			{
				((TextView)rootView.findViewById(R.id.detail_event_sponsorby)).setText(Html.fromHtml(Uri.decode(currentSchedule.getSponsorName())));
			}				
	    }						
	    else if(TextUtils.isEmpty(currentSchedule.getSponsorName())){
			   rootView.findViewById(R.id.sponsorLayoutMain).setVisibility(View.GONE);
			   rootView.findViewById(R.id.seprator1).setVisibility(View.GONE);
			   rootView.findViewById(R.id.seprator2).setVisibility(View.GONE);
			   
		}
		else
		{
			 // With only a name, the separators and the logo layout are hidden, and the label and
			 // name share one line.
			 rootView.findViewById(R.id.seprator1).setVisibility(View.GONE);
			 rootView.findViewById(R.id.seprator2).setVisibility(View.GONE);
			if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_SponsoredBy").getAsString().trim()))
			{
				String text  = TBUiUtils.getColoredFont(moduleLabels.get(labelPrefix+"_SponsoredBy").getAsString(),getResources().getColor(R.color.schedule_gray_font_color));
				text += " " + currentSchedule.getSponsorName();
				((TextView)rootView.findViewById(R.id.detail_event_sponsorby)).setText(Html.fromHtml(Uri.decode(text)));
			}
			else
			{
				((TextView)rootView.findViewById(R.id.detail_event_sponsorby)).setText(Html.fromHtml(Uri.decode(currentSchedule.getSponsorName())));
			}
			rootView.findViewById(R.id.sponsorLayout).setVisibility(View.GONE);
		}				
	}
	}

	/**
	 * Shows the follow button with this listener and sets its text, background, text color and
	 * isFollowing from the local following table. It uses the same two styles toggleFollow applies
	 * after a server answer.
	 */
	public final void setupFollowButton() {
		rootView.findViewById(R.id.btn_follow).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.btn_follow).setOnClickListener(this);
		//Check if following
	   	 if(new ScheduleCloneDAOImpl(getActivity()).isFollowing(((TBApplication)getActivity().getApplicationContext()).getUserId_2(),String.valueOf(currentSchedule.getEventId()))) {
			
	   		 Button button = (Button) rootView.findViewById(R.id.btn_follow);
	   		 button.setText(moduleLabels.get(labelPrefix+"_Following").getAsString());
	   		 button.setBackgroundResource(R.drawable.bg_list_following_button);
	   	 	 button.setTextColor(getResources().getColor(R.color.WHITE));
	   		 isFollowing = true;
	   	 }else{
	   		 ((Button)rootView.findViewById(R.id.btn_follow)).setText(moduleLabels.get(labelPrefix+"_Follow").getAsString());
	   		 rootView.findViewById(R.id.btn_follow).setBackgroundResource(R.drawable.bg_list_follow_button);
	   		 ((Button)rootView.findViewById(R.id.btn_follow)).setTextColor(getResources().getColor(R.color.list_sub_titles2));
	   		isFollowing = false;
	   	 }
	}

	/**
	 * An offscreen limit of 3 covers all three possible tabs, so every page is created once and
	 * kept alive. The Notes editor therefore exists even before its tab is opened, which
	 * saveScheduleNote and onDestroy depend on.
	 */
	public final void setUpViews() {
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setOffscreenPageLimit(3);
		tabItems = new ArrayList<TabItem>();
	}

	/**
	 * Asks whether to add despite a time conflict. On Yes it adds the event just as toggleMyShow
	 * does, but the toast always uses the ScheduleClone label. As there, only type 6 events go
	 * into the calendar.
	 */
	public final void showConflictDialog(final ScheduleCloneModel schedule) {
		try {
		
			TBDialog.show(getActivity(),getActivity().getString(R.string.event_confilct_msg),getActivity().getString(R.string.event_confilict_title),getString(R.string.yes), getString(R.string.no), new ISimpleDialogListener() {

	            @Override
	            public void onPositiveButtonClicked(int requestCode) {
	            	final ScheduleCloneDAOImpl dao = new ScheduleCloneDAOImpl(getActivity());

					if(TBUtils.getPreferences("settingAddToCalendar", true, getActivity()) && schedule.getEventType() == 6)
						TBDateUtils.insertEvetsToCalendar(getActivity(), schedule);

					// The insert sync works as in toggleMyShow: an empty or "0" result stores an
					// insert operation row.
					SyncInsertMyShowOnline myShowOnlineSync = new SyncInsertMyShowOnline(getActivity(),new GetRelData("tb_user_event_relation",((TBApplication)getActivity().getApplicationContext()).getUserId_2(),"event_id",schedule.getEventId().toString()),new  ServiceInterface<String> () {
	            		   @Override
	            		   public void onComplete(final String result) {
	            			   if(TextUtils.isEmpty(result) || "0".equals(result))
	            				   dao.insertOperation("tb_user_event_relation","event_id",schedule.getEventId().toString(),"insert",schedule.getUserId().toString());
	            		   }
	            	});
	            	myShowOnlineSync.execute();

					TBToast.makeToast(getActivity(),getActivity().getString(R.string.add_to_myschedule, TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleClone().getValue()),"Added", Toast.LENGTH_SHORT).show();
					schedule.setAddedToMyshow(true);
            		dao.addToMySchedule(schedule);
            		// This path refreshes the host and the button itself, because the caller
            		// already did so before the user answered.
            		if (getActivity()instanceof HomeActivity){
						((HomeActivity) getActivity()).onDataChangedListener(null);
						getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
					}else if (getActivity()instanceof ScheduleCloneDetailActivity){
						((ScheduleCloneDetailActivity) getActivity()).onDataChangedListener(currentSchedule.isAddedToMyshow());
					}
            		setAddButton();
	            }

	            // No leaves the event out of the schedule, and nothing else changes.
	            @Override
	            public void onNegativeButtonClicked(int requestCode) {
	               
	            }
	        });
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
	}

	@Override
	public void onDestroy() {
		// Saves the note a last time before the fragment goes away, so edits not followed by a
		// page swipe are kept.
		saveScheduleNote();
		super.onDestroy();
	}

	/**
	 * Builds one page per tabItems entry, picking the layout by the entry's type rather than its
	 * position. Each page is added to the pager directly and removed again in destroyItem.
	 */
	public class DetailPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return tabItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View)object);
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = null;
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			switch (tabItems.get(position).type) {
			case 0:
				view = inflater.inflate(R.layout.detail_pager_item_about_event, null);
				WebView webView = (WebView)view.findViewById(R.id.webview);
				webView.clearHistory();
				webView.getSettings().setDomStorageEnabled(true);
				webView.requestFocusFromTouch();
				if(currentSchedule !=null && !TextUtils.isEmpty(currentSchedule.getLongDesc())){
					// The long description is loaded as HTML in UTF-8. With no description the web
					// view stays empty.
					webView.loadData(currentSchedule.getLongDesc(),"text/html","utf-8");
				}
				break;

			case 1:
				view = inflater.inflate(R.layout.detail_pager_item_speakers, null);
				ListView speakerList = (ListView)view.findViewById(R.id.detail_list);
				ArrayList<SpeakerModel> expertsList  = new ArrayList<SpeakerModel>();
				ArrayList<SpeakerModel> moderatorsList  = new ArrayList<SpeakerModel>();
				ArrayList<SpeakerModel> speakerssList  = new ArrayList<SpeakerModel>();
				
				SeparatedListAdapter adapter = new SeparatedListAdapter(getActivity());
				// On tablets, a speaker tap pushes the speaker fragment with schedule flags added
				// to its arguments. On phones it starts SpeakerDetailActivity with the detail
				// title and the schedule flag.
				OnFragmentInteractionListener listener = new OnFragmentInteractionListener(){
					@Override
					public void onFragmentInteraction(BaseFragment fragment) {
						if(fragment != null)
						{
							if (isTablet) {
								Bundle bundle = fragment.getArguments();
								bundle.putBoolean("is_from_schedule_clone", true);
								bundle.putBoolean("can_back", true);
								addNewFragment(fragment);
							} else {
								Intent speakerDetailIntent = new Intent(getActivity(),SpeakerDetailActivity.class);
								speakerDetailIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
								speakerDetailIntent.putExtra("is_from_schedule_clone", true);
								startActivity(speakerDetailIntent);
							}
						}
					}				
				};
				// Stored speakers are sorted by type: S goes to speakers, M to moderators, C to
				// chairs. Other types are dropped.
				if(!speakers.isEmpty())
				{
					for (SpeakerModel speakerModel : speakers) {
						if("S".equalsIgnoreCase(speakerModel.getSpeakerType()))
						{
							speakerssList.add(speakerModel);
						}
						else if("M".equalsIgnoreCase(speakerModel.getSpeakerType()))
						{
							moderatorsList.add(speakerModel);
						}
						else if("C".equalsIgnoreCase(speakerModel.getSpeakerType()))
						{
							expertsList.add(speakerModel);
						}						
					}
				}
				// Free-text names from the event are added as models with id -1. 'Ann|Bob' gives
				// two entries, and a model already in the list by equals is skipped.
				if(!TextUtils.isEmpty(currentSchedule.getSpeakers()))
				{
					String speake = Html.fromHtml(Uri.decode(currentSchedule.getSpeakers())).toString().trim();
					if(speake.contains("|"))
					{
						String speakersArray[] = speake.split("\\|");
						for(int i = 0 ; i < speakersArray.length ; i++)
						{
							SpeakerModel speakerModel = new SpeakerModel();
							speakerModel.setSpeakerName(speakersArray[i].trim());
							speakerModel.setSpeakerId(-1);
							speakerModel.setSpeakerLastName("");
							if(!speakerssList.contains(speakerModel))
							{
								speakerssList.add(speakerModel);			
							}	
						}
					}
					else
					{
						SpeakerModel speakerModel = new SpeakerModel();
						speakerModel.setSpeakerName(speake);
						speakerModel.setSpeakerId(-1);
						speakerModel.setSpeakerLastName("");
						if(!speakerssList.contains(speakerModel))
						{
							speakerssList.add(speakerModel);
						}
					}
				}
				
				if(!TextUtils.isEmpty(currentSchedule.getModerators()))
				{
					// Moderators follow the same split and skip rules as speakers.
					String speake = Html.fromHtml(Uri.decode(currentSchedule.getModerators())).toString().trim();
					if(speake.contains("|"))
					{
						String speakersArray[] = speake.split("\\|");
						for(int i = 0 ; i < speakersArray.length ; i++)
						{
							SpeakerModel speakerModel = new SpeakerModel();
							speakerModel.setSpeakerName(speakersArray[i].trim());
							speakerModel.setSpeakerLastName("");
							speakerModel.setSpeakerId(-1);
							if(!moderatorsList.contains(speakerModel))
							{
								moderatorsList.add(speakerModel);			
							}	
						}
					}
					else
					{
						SpeakerModel speakerModel = new SpeakerModel();
						speakerModel.setSpeakerName(speake);
						speakerModel.setSpeakerLastName("");
						speakerModel.setSpeakerId(-1);
						if(!moderatorsList.contains(speakerModel))
						{
							moderatorsList.add(speakerModel);
						}	
					}
				}

				if(!TextUtils.isEmpty(currentSchedule.getChairs()))
				{
					// For chairs split on '|', each name goes into the last-name field with an
					// empty first name. A single chair name goes into the name field.
					String speake = Html.fromHtml(Uri.decode(currentSchedule.getChairs())).toString().trim();
					if(speake.contains("|"))
					{
						String speakersArray[] = speake.split("\\|");
						for(int i = 0 ; i < speakersArray.length ; i++)
						{
							SpeakerModel speakerModel = new SpeakerModel();
							speakerModel.setSpeakerName("");
							speakerModel.setSpeakerLastName(speakersArray[i].trim());	
							speakerModel.setSpeakerId(-1);
							if(!expertsList.contains(speakerModel))
							{
								expertsList.add(speakerModel);			
							}	
						}
					}
					else
					{
						SpeakerModel speakerModel = new SpeakerModel();
						speakerModel.setSpeakerName(speake);
						speakerModel.setSpeakerLastName("");
						speakerModel.setSpeakerId(-1);
						if(!expertsList.contains(speakerModel))
						{
							expertsList.add(speakerModel);
						}
					}
				}
				// Sections are added in Chairs, Moderators, Speakers order, each only when it has
				// entries, under its label or an English default heading.
				if(!expertsList.isEmpty()) {
					SpeakerListAdapter expertAdapter = new SpeakerListAdapter(getActivity(), expertsList,listener, true);
					expertAdapter.setMyShowEnable(false);
					expertAdapter.setWithHerader(false);
					expertAdapter.isExpert(true);
					expertAdapter.setForScheduleDetail(true);
					if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_Chairs").getAsString()))
					{
						adapter.addSection(moduleLabels.get(labelPrefix+"_Chairs").getAsString(), expertAdapter);
					}
					else
					{
						adapter.addSection("Chairs", expertAdapter);
					}
				}
				if(!moderatorsList.isEmpty()) {
					SpeakerListAdapter expertAdapter = new SpeakerListAdapter(getActivity(), moderatorsList,listener, true);
					expertAdapter.setMyShowEnable(false);
					expertAdapter.setWithHerader(false);
					expertAdapter.isExpert(true);
					expertAdapter.setForScheduleDetail(true);
					if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_Moderators").getAsString()))
					{
						adapter.addSection(moduleLabels.get(labelPrefix+"_Moderators").getAsString(), expertAdapter);
					}
					else
					{
						adapter.addSection("Moderators", expertAdapter);
					}
				}
				
				if(!speakerssList.isEmpty())
				{
					SpeakerListAdapter expertAdapter = new SpeakerListAdapter(getActivity(), speakerssList,listener,true);
					expertAdapter.setMyShowEnable(false);
					expertAdapter.setWithHerader(false);
					expertAdapter.isExpert(true);
					expertAdapter.setForScheduleDetail(true);
					
					if(!TextUtils.isEmpty(moduleLabels.get(labelPrefix+"_Speakers").getAsString()))
					{
						adapter.addSection(moduleLabels.get(labelPrefix+"_Speakers").getAsString(), expertAdapter);
					}
					else
					{
						adapter.addSection("Speakers", expertAdapter);
					}
				}
				speakerList.setAdapter(adapter);
				// The empty view shows when no section was added.
				speakerList.setEmptyView(view.findViewById(R.id.empty_text));
				speakerList.clearFocus();
				break;

			case 2:
				view = inflater.inflate(R.layout.detail_pager_item_notes, null);

				noteEditText = (EditText)view.findViewById(R.id.detail_note);
				// The notes key uses the numeric user id; "0" stands in for a missing one.
				currentSchedule.setUserId(Integer.parseInt(TextUtils.isEmpty(((TBApplication) getActivity().getApplicationContext()).getUserId_2()) ? "0" : ((TBApplication) getActivity().getApplicationContext()).getUserId_2()));
				// Reads the saved note for this event and user. savedNote becomes the baseline
				// that saveScheduleNote compares against.
				savedNote = new ScheduleCloneDAOImpl(getActivity()).getNotes(currentSchedule);
				if(!TextUtils.isEmpty(savedNote)){
					noteEditText.setText(savedNote);
				}

				noteEditText = (EditText)view.findViewById(R.id.detail_note);
				// Losing focus hides the soft keyboard.
				noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            @Override
	            public void onFocusChange(View v, boolean hasFocus) {
	                    if(!hasFocus) {
	                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	                    }
	            }
	            });
				noteEditText.clearFocus();

				break;

			// Types other than 0, 1 and 2 get a plain About layout.
			default:
				view = inflater.inflate(R.layout.detail_pager_item_about, null);
				break;
			}
			((ViewPager)collection).addView(view,0);
			return view;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * The tab strip shows these titles.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return tabItems.get(position).title;
		}
	}

	/**
	 * type selects the page layout in instantiateItem: 0 About, 1 speakers, 2 notes. title is the
	 * tab text.
	 */
	public class TabItem {
		public int type;
		public String title;

		public TabItem(final int type, final String title) {
			this.type = type;
			this.title = title;
		}
	}

	public ArrayList<TabItem> tabItems;// type and title of each pager page
	public ViewPager pager;
	public PagerSlidingTabStrip tabStrip;

	/**
	 * Always keeps a back-stack entry.
	 */
	public final void addNewFragment(final Fragment fr) {
		addNewFragment(fr,true);

	}

	/**
	 * Replaces the content of the host's R.id.detail_container, tagged detail_fragment, with slide
	 * animations. With addBackStack, Back returns to this screen.
	 */
	public final void addNewFragment(final Fragment fr,final boolean addBackStack) {

	    	FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
			ft.replace(R.id.detail_container, fr,"detail_fragment");
			if(addBackStack)
	     	   ft.addToBackStack(null);
	     
	        ft.commit();
	}

	/**
	 * Refreshes the tablet button text. Then, when the event has just left the personal schedule
	 * and this screen was opened from it (if_source_is_myshow), the screen closes. Tablets call
	 * interactionListener with null, and phones finish the activity.
	 */
	public void setAddButton(){

		if (isTablet){
			addToScheduleButton.setText(getString(currentSchedule.isAddedToMyshow() ? R.string.btn_removeFromschedule : R.string.btn_addToschedule));
		}

		if(currentSchedule.isAddedToMyshow() == false && getArguments().getBoolean("if_source_is_myshow", false)){
			if(isTablet){
				interactionListener.onFragmentInteraction(null);
			}
			else{
				getActivity().finish();
			}
		}

	}

	/**
	 * Hands in the tablet add button. Call it before onActivityCreated runs setUpData, so the
	 * button gets its text and listener.
	 */
	public void setAddToSchedule(Button btn) {
		addToScheduleButton = btn;

	}
}

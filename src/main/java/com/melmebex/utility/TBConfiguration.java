/*
 * Holds the app's event configuration in one process-wide instance. loadConfiguration takes a
 * website model and stores its module list. It files each module into an AppModules holder by its
 * upper-cased label, routes feature flags, texts and messages into that holder by label, and
 * copies event-level values such as sync time, venue location, timezone and app type into public
 * fields. Several getters fall back to app resources or a constant when the loaded value is zero
 * or empty, and they write the fallback back into the field. Schedule filter lists are filled by
 * getAllFilter and getAllCloneFilter, which must run before the filter-name getters that loop over
 * those lists. clearConfiguration resets most of this state.
 */
package com.melmebex.utility;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.AppModuleInfo;
import com.melmebex.AppModules;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.TBPathConfig;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.myprofile.PrivacySetting;
import com.melmebex.schedule.FilterModel;
import com.melmebex.scheduleclone.FilterCloneModel;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Obtained through getInstence, which creates one instance per process. Every field is public, so
 * code can assign it directly and skip the fallbacks the getters apply.
 */
public class TBConfiguration 
{
	
	/**
	 * Tag used for the debug output in displayConfig and getGloblaPrivacySetting.
	 */
	public final String logTag = TBConfiguration.class.getName();
	/**
	 * Holds the application context when created through getInstence. The TBApplication casts
	 * throughout this class rely on getApplicationContext returning that class.
	 */
	public Context context;
	/**
	 * Receives every value the apply methods and setModuleInfo route by label. clearConfiguration
	 * swaps in a new empty holder, so a reference taken earlier from getAppConfig keeps the old
	 * values.
	 */
	public AppModules appConfig;
	/**
	 * Null until the first getInstence call, then reused for the life of the process.
	 */
	public static TBConfiguration instance;
	/**
	 * Null means not loaded. getAllModules then reads the stored configuration from the database,
	 * and clearAllModules sets it back to null to force that reload.
	 */
	public ArrayList<AppModuleInfo> allModules;
	/**
	 * Written only by applyFeatures, for login labels whose is_active is "1". If several are
	 * active, the last one in the feature list wins. Neither loadConfiguration nor
	 * clearConfiguration resets it, so it keeps its value when no login feature is active.
	 */
	public CONSTANTS.LoginType appLoginType;
	
	
	public String appName;
	public String currEventName;
	/**
	 * Zero means unset. loadConfiguration only overwrites it with a non-zero value, and getCityId
	 * replaces zero with the resource default.
	 */
	public int cityId;
	/**
	 * Empty or null means unset. getDefaultAddress then falls back to the resource string.
	 */
	public String defaultAddress;
	/**
	 * Zero means unset. getRadius then falls back to the integer resource.
	 */
	public int radius;
	/**
	 * Null means unset. getDefaultLatLng then builds it from string resources, or from 0,0 if they
	 * fail to parse.
	 */
	public LatLng defaultLatLng;
	/**
	 * Only filled from a non-empty weather code in the model, and it has no fallback, so
	 * getLocationCode can return null.
	 */
	public String locationCode;
	/**
	 * Built as city name, a comma, then short code, with no space, for example "Springfield,IL".
	 * Both parts must be non-empty.
	 */
	public String cityState;
	/**
	 * Cached 0/1 flag. getHasBlindEmail derives it from the HasBlindEmail feature string while it
	 * is still 0.
	 */
	public int hasBlindEmail;
	public String parentWebsiteId;
	/**
	 * Zero means unset. getSyncTime turns it into 15 and stores that.
	 */
	public int syncTime;
	public int isAutoSync;
	/**
	 * Configured terms count, which hasTermsToAccept compares with the counter stored on the
	 * device.
	 */
	public int tcCount;
	/**
	 * Short zone name such as "PST" or "CEST". getTimeZoneObject turns it into a TimeZone.
	 */
	public String timeZone;
	public CONSTANTS.ApplicationType cuppAppType;
	/**
	 * Raw website type id. cuppAppType holds the value CONSTANTS.getApplicationType derives from
	 * the same id.
	 */
	public int currAppTypeId;
	public PrivacySetting privacySetting;
	
	/**
	 * Filled by getAllFilter(1). It stays null until then, and getFilterNName(1) loops over it.
	 */
	public ArrayList<FilterModel> primaryFilters;
	/**
	 * Filled by getAllFilter with any argument other than 1.
	 */
	public ArrayList<FilterModel> secondaryFilters;
	/**
	 * Filled by getAllCloneFilter. The clone-name getters read whichever filter set was loaded
	 * last.
	 */
	public ArrayList<FilterCloneModel> cloneFilters;
	
	public TBPathConfig pathConfig;
	
	
	/**
	 * Cache for getTimeZoneObject. setTimeZone does not clear it, so a new zone string only takes
	 * effect after clearConfiguration.
	 */
	public TimeZone timeZoneObject;
	
	/**
	 * Only the holder is created here. Every other field keeps its Java default of zero or null
	 * until loadConfiguration or a setter runs.
	 */
	public TBConfiguration(Context context)
	{
		this.context = context;
		appConfig = new AppModules();
	}
	
	
	/**
	 * Passes the application context so the shared instance does not hold on to a shorter-lived
	 * context. On later calls the argument is ignored.
	 */
	public static TBConfiguration getInstence(Context context)
	{
		if(instance == null)
			instance = new TBConfiguration(context.getApplicationContext());
		return instance;
	}
	
	/** 
	 * Sets all modules.
	 *  
	 * @param allModules
	 */
	public final void setAllModules(ArrayList<AppModuleInfo> allModules)  
	{
		// Stores the caller's list itself rather than a copy, so later changes to that list show
		// here.
		this.allModules = allModules;
	}
	
	/**
	 * provides, if needed, the complete dump of modules.
	 * For query, use the specific module info getters, which return concrete modules
	 */
	public ArrayList<AppModuleInfo> getAllModules()
	{
		// On first use, loads the configuration saved for the current website id. If the database
		// returns no model, allModules stays null and null is returned, so callers must handle
		// that.
		if(allModules == null)
		{
			DatabaseHandler db = DatabaseHandler.getDatabaseInstence(context);
			TBWebsiteModel websiteModel = db.getConfiguration(((TBApplication)context.getApplicationContext()).getmWebsiteId());
			if(websiteModel != null)
			{
				allModules = new ArrayList<AppModuleInfo>();
				// Copies the entries into a new list, so the cached list is separate from the
				// model's own list object.
				for(AppModuleInfo moduleInfo : websiteModel.getConfiguration().getModule())
				{
					allModules.add(moduleInfo);
				}
			}
		}
		return allModules;
	}
	
	/**
	 * clears all in-memory data reference
	 */
	public void clearAllModules()
	{
		// The next getAllModules call reloads from the database unless setAllModules runs first.
		allModules = null;
	}
	
	/**
	 * Each feature label is compared case-insensitively down the chain, and only the first
	 * matching branch runs. Labels that are not listed are ignored, and a label that repeats
	 * overwrites the earlier value. Some setters receive only the is_active string, others the
	 * whole FeatureInfo.
	 */
	public final void applyFeatures(ArrayList<TBWebsiteModel.FeatureInfo> features)
	{
		for(TBWebsiteModel.FeatureInfo featureInfo :  features)
		{
			if("SessionSurvey".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setSessionSurvey(featureInfo.getIs_active());
			}else if("Polling".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setPolling(featureInfo.getIs_active());
			}else if("HasMatchMaking".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setHasMatchMaking(featureInfo.getIs_active());
			}else if("HasMySpeakers".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setHasMySpeakers(featureInfo.getIs_active());
			}else if("ForceLogout".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setForceLogout(featureInfo.getIs_active());
			}else if("HasBlindEmail".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setHasBlindEmail(featureInfo.getIs_active());
			}else if("ForgotPassword".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setForgotPassword(featureInfo);
			}else if("TargetedBannerAds".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setTargetedBannerAds(featureInfo);
			}else if("TimedSplash".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setTimedSplash(featureInfo);
			}else if("ClientChallengeWithMaxScore".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setClientChallengeWithMaxScore(featureInfo);
			}else if("ClientChallengeWithSurveyPoints".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setClientChallengeWithSurveyPoints(featureInfo);
			}else if("LeadAuthentication".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setLeadAuthentication(featureInfo);
			}else if("OpeningSliders".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setOpeningSliders(featureInfo);
			}else if("AutoDownloadHandouts".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setAutoDownloadHandouts(featureInfo);
			}else if("HasHandoutExport".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setHasHandoutExport(featureInfo);
			}else if("HasTermsOfUse".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setHasTermsOfUse(featureInfo);
			}else if("ScheduleExclusiveFilter".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setScheduleExclusiveFilter(featureInfo);
			}else if("AlertsInPopup".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setAlertsInPopup(featureInfo);
			}else if("LoginOnly".equalsIgnoreCase(featureInfo.getLabel()) && !TextUtils.isEmpty(featureInfo.getIs_active()) && "1".equals(featureInfo.getIs_active()) )
			{
				setAppLoginType(CONSTANTS.LoginType.LOGIN_ONLY);
			}else if("LoginAndRegister".equalsIgnoreCase(featureInfo.getLabel()) && !TextUtils.isEmpty(featureInfo.getIs_active()) && "1".equals(featureInfo.getIs_active()) )
			{
				setAppLoginType(CONSTANTS.LoginType.REGISTER_LOGIN);
			}else if("NoLogin".equalsIgnoreCase(featureInfo.getLabel()) && !TextUtils.isEmpty(featureInfo.getIs_active()) && "1".equals(featureInfo.getIs_active()) )
			{
				setAppLoginType(CONSTANTS.LoginType.NO_LOGIN);
			}else if("OnlyParentLogin".equalsIgnoreCase(featureInfo.getLabel()) && !TextUtils.isEmpty(featureInfo.getIs_active()) && "1".equals(featureInfo.getIs_active()) )
			{
				setAppLoginType(CONSTANTS.LoginType.ONLY_PARENT_LOGIN);
			}else if("LoginCombination".equalsIgnoreCase(featureInfo.getLabel()) && !TextUtils.isEmpty(featureInfo.getIs_active()) && "1".equals(featureInfo.getIs_active()) )
			{
				setAppLoginType(CONSTANTS.LoginType.LOGIN_COMBMINATION);
			}else if("HasChildEventAccessCode".equalsIgnoreCase(featureInfo.getLabel()))
			{
				// Receives the raw is_active string rather than the FeatureInfo, like the first
				// six flags above.
				appConfig.setHasChildEventAccessCode(featureInfo.getIs_active());
			}else if("HasSingleSignOn".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setHasSingleSignOn(featureInfo);
			}else if("CheckinsViaCode".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setCheckinsViaCode(featureInfo);
			}else if("HandoutGroups".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setHandoutGroups(featureInfo);
			}else if("EventLevelPushNotificationPopup".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setEventLevelPushNotificationPopup(featureInfo);
			}else if("ScheduleCapacityFeature".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setScheduleCapacityFeature(featureInfo);
			}else if("PosterCapacityFeature".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setPosterCapacityFeature(featureInfo);
			}else if("ConversationWithactivityFeed".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setConversationWithactivityFeed(featureInfo);
			}else if("ScheduleFilterOn".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setScheduleFilterOn(featureInfo);
			}else if("UserGroupBasedBannerAds".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setUserGroupBasedBannerAds(featureInfo);
			}else if("HasIndividualMembers".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setHasIndividualMembers(featureInfo);
			}else if("HasCompanyMembers".equalsIgnoreCase(featureInfo.getLabel()))
			{
				appConfig.setHasCompanyMembers(featureInfo);
			}
		}
	}
	
	/**
	 * Uses separate if blocks rather than an else-if chain, so each message is tested against
	 * every label. The literals all differ even when case is ignored, so at most one setter runs
	 * per message. Unknown labels are ignored, and a repeated label overwrites the earlier value.
	 */
	public final void applyMessages(ArrayList<TBWebsiteModel.Messagemodel> msgs)
	{
		for(TBWebsiteModel.Messagemodel message : msgs)
		{
			if("LoginTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setLoginTip(message);
			}
			if("RegisterTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setRegisterTip(message);
			}
			if("LoginCombinationTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setLoginCombinationTip(message);
			}
			if("SingleSignOnTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setSingleSignOnTip(message);
			}
			if("ScheduleTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setScheduleTip(message);
			}
			if("AttendeeTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setAttendeeTip(message);
			}
			if("ClientChallengeTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setClientChallengeTip(message);
			}
			if("ClientChallengeOpeningParagraph".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setClientChallengeOpeningParagraph(message);
			}
			if("SurveyOpeningParagraph".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setSurveyOpeningParagraph(message);
			}
			if("ShareEmailSubject".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setShareEmailSubject(message);
			}			
			if("ShareEmailContent".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setShareEmailContent(message);
			}			
			if("FirstTimeLoginInAppMessageTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setFirstTimeLoginInAppMessageTip(message);
			}			
			if("ActivityFeedTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setActivityFeedTip(message);
			}			
			if("FirstTimeLoginMyQRImageTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setFirstTimeLoginMyQRImageTip(message);
			}			
			if("EventcityEatPriceInfoTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setEventcityEatPriceInfoTip(message);
			}			
			if("EventcityVisitPriceInfoTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setEventcityVisitPriceInfoTip(message);
			}			
			if("UserInterestGroup".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setUserInterestGroup(message);
			}			
			if("MyProfileTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setMyProfileTip(message);
			}			
			if("LeadScanPopupMessage".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setLeadScanPopupMessage(message);
			}			
			if("SurveyReminderTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setSurveyReminderTip(message);
			}			
			if("ChildAccessCodeTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setChildAccessCodeTip(message);
			}				
			if("ApplyLRCTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setApplyLRCTip(message);
			}				
			if("AttendeeListTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setAttendeeListTip(message);
			}				
			if("ExhibitorListTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setExhibitorListTip(message);
			}				
			if("LRCodeTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setLRCodeTip(message);
			}				
			if("ScheduleDetailTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setScheduleDetailTip(message);
			}				
			if("SpeakerListTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setSpeakerListTip(message);
			}				
			if("GeneralSettingPushNotification".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setGeneralSettingPushNotification(message);
			}				
			if("FollowInstructionMessage".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setFollowInstructionMessage(message);
			}				
			if("CheckIn_Popup".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setCheckIn_Popup(message);
			}				
			if("CheckOut_Popup".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setCheckOut_Popup(message);
			}				
			if("CheckIn_Success".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setCheckIn_Success(message);
			}				
			if("CheckOut_Success".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setCheckOut_Success(message);
			}				
			if("CheckInNotAllowed".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setCheckInNotAllowed(message);
			}				
			if("CheckOutNotAllowed".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setCheckOutNotAllowed(message);
			}				
			if("ForcefulCheckoutWithoutCheckin".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setForcefulCheckoutWithoutCheckin(message);
			}	
			// PrivacyUrl, TermsUrl and the two URL labels below come in as messages, so they go
			// through applyMessages, not applyTexts.
			if("PrivacyUrl".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setPrivacyUrl(message);
			}	
			if("TermsUrl".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setTermsUrl(message);
			}	
			if("PrivacyTermsText".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setPrivacyTermsText(message);
			}	
			if("EventLevelPushNotificationPopupMessage".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setEventLevelPushNotificationPopupMessage(message);
			}
			if("RequiresLoginTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setRequiresLoginTip(message);
			}
			if("RestrictedPasscodeTip".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setRestrictedPasscodeTip(message);
			}
			if("SwitchSessionURL".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setSwitchSessionURL(message);
			}
			if("EvaluationsURL".equalsIgnoreCase(message.getLabel()))
			{
				appConfig.setEvaluationsURL(message);
			}
			
		}
	}
	
	/**
	 * Same pattern as applyFeatures: a case-insensitive else-if chain where only the first match
	 * runs and unknown labels are ignored. Because case is ignored, lower-case labels such as
	 * schedule_CheckOut still match whatever the server sends.
	 */
	public final void applyTexts(ArrayList<TBWebsiteModel.TextModel> txts)
	{
		for(TBWebsiteModel.TextModel text : txts)
		{
			if("MySchedule".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMySchedule(text);
			}else if("MyContacts".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyContacts(text);
			}else if("MyScheduleClone".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyScheduleClone(text);
			}else if("MyScheduleSubClone".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyScheduleSubClone(text);
			}else if("MyScheduleFive".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyScheduleFive(text);
			}else if("MyScheduleSix".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyScheduleSix(text);
			}else if("MyBooths".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyBooths(text);
			}else if("MyCity".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyCity(text);
			}else if("MyNotes".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyNotes(text);
			}else if("OverallSurveyURL".equalsIgnoreCase(text.getLabel()))
			{
				// The label spelled OverallSurveyURL maps to setOverallSurveyUrl. Matching ignores
				// case either way.
				appConfig.setOverallSurveyUrl(text);
			}else if("MyCheckIns".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyCheckIns(text);
			}else if("MyLeads".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyLeads(text);
			}else if("AboutEvent".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setAboutEvent(text);
			}else if("AboutUs".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setAboutUs(text);
			}else if("AboutApp".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setAboutApp(text);
			}else if("Help_ContactEventOrganizer".equalsIgnoreCase(text.getLabel()))
			{
				// The Help_ prefix is dropped in the setter names for these two labels.
				appConfig.setContactEventOrganizer(text);
			}else if("Help_ContactAppdeveloper".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setContactAppDeveloper(text);
			}else if("BoothNumber".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setBoothNumber(text);
			}else if("RoomNumber".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setRoomNumber(text);
			}else if("FeaturedExhibitorsHeader".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setFeaturedExhibitors(text);
			}else if("ExhibitorsHeader".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setExhibitorsHeader(text);
			}else if("Exhibitors_CustomField1".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCustomField1(text);
			}else if("Exhibitors_CustomField2".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCustomField2(text);
			}else if("Exhibitors_CustomField3".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCustomField3(text);
			}else if("Exhibitors_CustomField4".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCustomField4(text);
			}else if("Attendees_LetsMeetList".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setAttendees_LetsMeetList(text);
			}else if("Exhibitors_LetsMeetList".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setExhibitors_LetsMeetList(text);
			}else if("Attendees_AddToAddressBook".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setAddToAddressBook(text);
			}else if("Speakers_AddToAddressBook".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setSpeakersAddToAddressBook(text);
			}else if("SpeakerClone_AddToAddressBook".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setSpeakerCloneAddToAddressBook(text);
			}else if("Schedule_Twitter".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setTwitterSchedule(text);
			}else if("ScheduleClone_Twitter".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setTwitterScheduleClone(text);
			}else if("ScheduleClone_Follow".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setFollowScheduleClone(text);
			}else if("ScheduleClone_PostNewTopic".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setPostNewTopicScheduleClone(text);
			}else if("ScheduleSubClone_Twitter".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setTwitterScheduleSubClone(text);
			}else if("ScheduleSubClone_Follow".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setFollowScheduleSubClone(text);
			}else if("ScheduleSubClone_PostNewTopic".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setPostNewTopicScheduleSubClone(text);
			}else if("ScheduleFive_Twitter".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setTwitterScheduleFive(text);
			}else if("ScheduleFive_Follow".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setFollowScheduleFive(text);
			}else if("ScheduleFive_PostNewTopic".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setPostNewTopicScheduleFive(text);
			}else if("ScheduleSix_Twitter".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setTwitterScheduleSix(text);
			}else if("ScheduleSix_Follow".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setFollowScheduleSix(text);
			}else if("General_IconTextColor".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setGeneralIconTextColor(text);
			}else if("General_SingleSignOnHeader".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setGeneralSingleSignOnHeader(text);
			}else if("Attendees_Match".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setAttendeesMatch(text);
			}
			else if("MyShow_Export".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyShow_Export(text);
			}
			else if("LoginOnly_Username".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setLoginOnlyUsername(text);
			}
			else if("LoginOnly_UsernameTip".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setLoginOnlyUsernameTip(text);
			}
			else if("LoginOnly_Password".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setLoginOnlyPassword(text);
			}
			else if("LoginOnly_PasswordTip".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setLoginOnlyPasswordTip(text);
			}
			else if("LoginOnly_ResetPassword".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setLoginOnlyResetPassword(text);
			}
			else if("CreateAnAccount_EmailAddress".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_EmailAddress(text);
			}
			else if("CreateAnAccount_EmailAddressTip".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_EmailAddressTip(text);
			}
			else if("CreateAnAccount_Password".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_Password(text);
			}
			else if("CreateAnAccount_PasswordTip".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_PasswordTip(text);
			}
			else if("CreateAnAccount_ConfirmPassword".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_ConfirmPassword(text);
			}
			else if("CreateAnAccount_ConfirmPasswordTip".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_ConfirmPasswordTip(text);
			}
			else if("CreateAnAccount_LoginDoNotHaveAccount".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_LoginDoNotHaveAccount(text);
			}
			else if("CreateAnAccount_AlreadyHaveAccount".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_AlreadyHaveAccount(text);
			}
			else if("CreateAnAccount_LoginUsername".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_LoginUsername(text);
			}
			else if("CreateAnAccount_LoginUsernameTip".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_LoginUsernameTip(text);
			}
			else if("CreateAnAccount_LoginPassword".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_LoginPassword(text);
			}
			else if("CreateAnAccount_LoginPasswordTip".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_LoginPasswordTip(text);
			}
			else if("CreateAnAccount_LoginResetPassword".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_LoginResetPassword(text);
			}
			else if("LoginCombination_LoginOnly".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setLoginCombinatio_LoginOnly(text);
			}
			else if("LoginCombination_LoginAndRegister".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setLoginCombinatio_LoginAndRegister(text);
			}
			else if("LoginCombination_NoLogin".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setLoginCombinatio_NoLogin(text);
			}
			else if("MyShow_ExportTip".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setMyShow_ExportTip(text);
			}
			else if("Attendees_MessageSend".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setAttendeesMessageSend(text);
			}
			else if("ClientChallenge_Player".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setClientChallenge_Player(text);
			}
			else if("Schedule_SurveyAboutTheSpeaker".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setSchedule_SurveyAboutTheSpeaker(text);
			}
			else if("Schedule_SurveyAboutTheSession".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setSchedule_SurveyAboutTheSession(text);
			}
			else if("Schedule_SurveyReminderMins".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setSchedule_SurveyReminderMins(text);
			}
			else if("LoginOnly_UserInterestGroup".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setLoginOnly_UserInterestGroup(text);
			}
			else if("LoginOnly_SelectUserInterestGroup".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setLoginOnly_SelectUserInterestGroup(text);
			}
			else if("CreateAnAccount_UserInterestGroup".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_UserInterestGroup(text);
			}
			else if("CreateAnAccount_SelectUserInterestGroup".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCreateAnAccount_SelectUserInterestGroup(text);
			}
			else if("Setting_ChangeUserInterestGroup".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setSetting_ChangeUserInterestGroup(text);
			}
			else if("Setting_ChangeUserInterestGroupFromHere".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setSetting_ChangeUserInterestGroupFromHere(text);
			}
			else if("General_AccessCodePopupHeader".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setGeneral_AccessCodePopupHeader(text);
			}
			else if("General_LeadWelcomePopupHeader".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setGeneral_LeadWelcomePopupHeader(text);
			}
			else if("General_LeadCodePlaceHolder".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setGeneral_LeadCodePlaceHolder(text);
			}
			else if("CodeCheckIn_Title".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCodeCheckIn_Title(text);
			}
			else if("CodeCheckIn_Tip".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setCodeCheckIn_Tip(text);
			}
			else if("Schedule_RateIt".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setSchedule_RateIt(text);
			}
			else if("schedule_CheckInBeforeMins".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setSchedule_CheckInBeforeMins(text);
			}
			else if("schedule_CheckOutAfterMins".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setSchedule_CheckOutAfterMins(text);
			}
			else if("schedule_CheckOut".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setSchedule_CheckOut(text);
			}
			else if("exhibitors_SortByBooth".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setExhibitors_SortByBooth(text);
			}
			else if("exhibitors_SortByName".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setExhibitors_SortByName(text);
			}			
			else if("exhibitorClone_SortByBooth".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setExhibitorClone_SortByBooth(text);
			}
			else if("exhibitorClone_SortByName".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setExhibitorClone_SortByName(text);
			}
			else if("General_IconShape".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setGeneral_IconShape(text);
			}
			else if("ApplicationKey".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setApplicationKey(text);
			}
			else if("AppSecretKey".equalsIgnoreCase(text.getLabel()))
			{
				appConfig.setAppSecretKey(text);
			}
		}
	}
	/**
	 * read module information from module array,
	 * file separate entries
	 */
	public void setModuleInfo()
	{
		// Loops over getAllModules, so when no list was set it loads one from the database first.
		// Modules whose labels map to the same enum constant overwrite one another, and the last
		// one wins.
		HomeIconFragment.Module module;
		
		for(AppModuleInfo moduleInfo : getAllModules())
		{
			try{
				// Labels are upper-cased with a fixed US locale before enum lookup; an unknown
				// label throws IllegalArgumentException, which is caught so the remaining modules
				// are still processed.
				module = HomeIconFragment.Module.valueOf(moduleInfo.getLabel().toUpperCase(Locale.US));
				// Enum constants that have no case here fall through and are ignored.
				switch (module) 
				{
				case ALERTS:
					appConfig.setAlertModuleInfo(moduleInfo);
					break;
				case MYMESSAGES:
					appConfig.setMessageModuleInfo(moduleInfo);
					break;
				case ATTENDEES:
					appConfig.setAttendeeModuleInfo(moduleInfo);
					break;
				case SCHEDULE:
					appConfig.setScheduleModuleInfo(moduleInfo);
					break;
				case SCHEDULECLONE:
					appConfig.setScheduleCloneModuleInfo(moduleInfo);
					break;
				case SCHEDULESUBCLONE:
					appConfig.setScheduleSubCloneModuleInfo(moduleInfo);
					break;
				case SCHEDULEFIVE:
					appConfig.setScheduleFiveModuleInfo(moduleInfo);
					break;
				case SCHEDULESIX:
					appConfig.setScheduleSixModuleInfo(moduleInfo);
					break;
				case POSTER:
					appConfig.setPosterModuleInfo(moduleInfo);
					break;
				case EXHIBITORS:
					appConfig.setExhibitorModuleInfo(moduleInfo);
					break;
				case SPEAKERS:
					appConfig.setSpeakerModuleInfo(moduleInfo);
					break;
				case MYSHOW:
					appConfig.setMyShowModuleInfo(moduleInfo);
					break;
				case SUPPORT:
					appConfig.setSupportMuduleInfo(moduleInfo);
					break;
				case ABOUT:
					appConfig.setAboutMuduleInfo(moduleInfo);
					break;
				case MYPROFILE:
					appConfig.setMyProfileModuleInfo(moduleInfo);
					break;
				case CHILDEVENTS:
					appConfig.setChildModuleInfo(moduleInfo);
					break;
				case LEADS:
					appConfig.setLeadModuleInfo(moduleInfo);
					break;
				case EVENTCITY:
					appConfig.setCityModuleInfo(moduleInfo);
					break;
				case CONVERSATION:
					appConfig.setConversationModuleInfo(moduleInfo);
					break;
				case CHECKINSVIACODE:
					appConfig.setCheckInViaCodeModuleInfo(moduleInfo);
					break;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		
	}
	
	/**
	 * Debug dump only. It reads cityId, defaultAddress, radius, defaultLatLng and cityState
	 * directly, so it shows raw loaded values without the resource fallbacks the getters add.
	 */
	public void displayConfig()
	{
		Logger.d(logTag, "Data: "+getAppConfig().getHasMySpeakers());
		Logger.d(logTag, "Data: "+getAppConfig().getMyBooths());
		Logger.d(logTag, "Data: "+getAppConfig().getMyCity());
		Logger.d(logTag, "Data: "+getAppConfig().getMyContacts());
		Logger.d(logTag, "Data: "+getAppConfig().getMyNotes());
		Logger.d(logTag, "Data: "+getAppConfig().getMySchedule());
		// Gson turns each module object into JSON text for the log. A module that was never set
		// prints as null.
		Gson gson = new Gson();
		Logger.d(logTag, "Data: "+getAppConfig().getOverallSurveyUrl());
		Logger.d(logTag, "Data: "+getAppConfig().getSessionSurvey());
		Logger.d(logTag, "Data: "+gson.toJson(getAppConfig().getAlertModuleInfo()));
		Logger.d(logTag, "Data: "+gson.toJson(getAppConfig().getAttendeeModuleInfo()));
		Logger.d(logTag, "Data: "+gson.toJson(getAppConfig().getMessageModuleInfo()));
		Logger.d(logTag, "myProfile Data: "+gson.toJson(getAppConfig().getMyProfileModuleInfo()));
		
		
		Logger.d(logTag, "Data: "+cityId);
		Logger.d(logTag, "Data: "+defaultAddress);
		Logger.d(logTag, "Data: "+radius);
		Logger.d(logTag, "Data: "+defaultLatLng);
		Logger.d(logTag, "Data: "+cityState);
	}
	
	/**
	 * Returns the live holder, not a copy. Changes made through it show up in every later read.
	 */
	public AppModules getAppConfig() 
	{
		return appConfig;
	}
	
	/**
	 * Each of these delegates returns null when no module with the matching label was filed by
	 * setModuleInfo.
	 */
	public AppModuleInfo getAlertModuleInfo()
	{
		return appConfig.getAlertModuleInfo();
	}
	public AppModuleInfo getMessageModuleInfo()
	{
		return appConfig.getMessageModuleInfo();
	}
	public AppModuleInfo getAttendeeModuleInfo()
	{
		return appConfig.getAttendeeModuleInfo();
	}
	public AppModuleInfo getScheduleModuleInfo()
	{
		return appConfig.getScheduleModuleInfo();
	}
	public AppModuleInfo getScheduleCloneModuleInfo()
	{
		return appConfig.getScheduleCloneModuleInfo();
	}
	public AppModuleInfo getScheduleSubCloneModuleInfo()
	{
		return appConfig.getScheduleSubCloneModuleInfo();
	}
	public AppModuleInfo getScheduleFiveModuleInfo()
	{
		return appConfig.getScheduleFiveModuleInfo();
	}	
	public AppModuleInfo getScheduleSixModuleInfo()
	{
		return appConfig.getScheduleSixModuleInfo();
	}
	public AppModuleInfo getExhibitorModuleInfo()
	{
		return appConfig.getExhibitorModuleInfo();
	}
	public AppModuleInfo getspeakerModuleInfo()
	{
		return appConfig.getSpeakerModuleInfo();
	}
	public AppModuleInfo getAboutModuleInfo()
	{
		return appConfig.getAboutMuduleInfo();
	}
	public AppModuleInfo getMyProfileModuleInfo()
	{
		return appConfig.getMyProfileModuleInfo();
	}
	public AppModuleInfo getChildModuleInfo()
	{
		return appConfig.getChildModuleInfo();
	}
	public AppModuleInfo getCityModuleInfo()
	{
		return appConfig.getCityModuleInfo();
	}
	public AppModuleInfo getConversationModuleInfo()
	{
		return appConfig.getConversationModuleInfo();
	}
	
	/**
	 * Enabled means a message module exists and its is_active is non-zero. A missing module raises
	 * NullPointerException on info, which is caught and gives false.
	 */
	public boolean isMessagingEnabled()
	{
		AppModuleInfo info = appConfig.getMessageModuleInfo();
		
		boolean flag = false;
		try{
			if(info.getIs_active() != 0)
				flag = true;
		
		}catch (NullPointerException e) {
			flag =  false;
		}
		
		return flag;
		
	}
	
	/**
	 * Loads all configuration from the given website model.
	 * this should be called only to reset all configuration
	 * @param websiteModel
	 */
	public boolean loadConfiguration(TBWebsiteModel websiteModel)
	{
		// Order matters here. The module list is set from the model before setModuleInfo, so
		// setModuleInfo does not read from the database. Features, texts and messages are then
		// layered onto the existing holder. Because the holder is not replaced, labels missing
		// from the new model keep values from an earlier load unless clearConfiguration ran first.
		boolean flag = false;
		try{
			// Drops any cached list before setAllModules stores the model's list.
			clearAllModules();
			setAllModules(websiteModel.getConfiguration().getModule());
			setModuleInfo();	
			applyFeatures(websiteModel.getConfiguration().getFeature());
			applyTexts(websiteModel.getConfiguration().getText());
			applyMessages(websiteModel.getConfiguration().getMessage());
			
			((TBApplication)context.getApplicationContext()).setmWebsiteId(websiteModel.getWebsite_id());
			
			//start or stop timed splash
			((TBApplication)context.getApplicationContext()).startStopTimeSplash();
			
			setParentWebsiteId(websiteModel.getParent_id());
			
			//set application type
			cuppAppType = CONSTANTS.getApplicationType(websiteModel.getWebsite_type_id());
			// Stored as-is beside the enum derived from it on the line above.
			currAppTypeId = websiteModel.getWebsite_type_id();
			
			//set sync time
			syncTime = websiteModel.getSync_time();
			isAutoSync = websiteModel.getIs_auto_sync();
			
			//set tc count
			tcCount = websiteModel.getTc_count();
			
			//set application level data
			appName = websiteModel.getAppName();
			currEventName = websiteModel.getEvent_name();
			
			privacySetting = websiteModel.getAttendee_privacy();
			
			//set path configuration
			pathConfig = websiteModel.getPathConfiguration();
			
			//add city id if found
			if(websiteModel.getEvent_city_id() != 0)
				cityId = websiteModel.getEvent_city_id();
			
			//add default event venue
			if(!TextUtils.isEmpty(websiteModel.getEvent_address()))
				defaultAddress = websiteModel.getEvent_address();
			
			//add radius
			if(websiteModel.getRadius() != 0)
				radius = websiteModel.getRadius();
			
			//add coordinate
			if(websiteModel.getLatitude() != 0)
				defaultLatLng = new LatLng(websiteModel.getLatitude() , websiteModel.getLongitude());
			
			//add weather code
			if(!TextUtils.isEmpty(websiteModel.getWeather_code()))
				locationCode = websiteModel.getWeather_code();
			
			//add city state
			if(!TextUtils.isEmpty(websiteModel.getCity_name()) && !TextUtils.isEmpty(websiteModel.getShort_code()))
				cityState = websiteModel.getCity_name()+","+websiteModel.getShort_code();

			//set time zone
			setTimeZone(websiteModel.getTimezone());
			// Reached only if every step above ran without a NullPointerException.
			flag = true;
			

		}catch (NullPointerException e)
		{
			e.printStackTrace();
			Toast.makeText(context, "No Configuration found", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	/**
	 * set login type value
	 * @param loginType
	 */
	public void setAppLoginType(CONSTANTS.LoginType loginType)
	{
		this.appLoginType = loginType;
	}
	public CONSTANTS.LoginType getAppLoginType()
	{
		return this.appLoginType;
	}
	
	/**
	 * 
	 * @return default City ID
	 */
	public int getCityId() 
	{
		// The resource value is written into the field, so later calls and a later load with city
		// id 0 keep it until clearConfiguration sets it back to 0.
		if(cityId == 0)
			cityId = context.getResources().getInteger(R.integer.city_id);
		return cityId;
	}
	/**
	 * 
	 * @return default Address
	 */
	public String getDefaultAddress() 
	{
		// Empty and null both count as unset here. The resource string is cached into the field.
		if(TextUtils.isEmpty(defaultAddress))
			defaultAddress = context.getResources().getString(R.string.default_address);
		return defaultAddress;
	}
	/**
	 * 
	 * @return default max radius
	 */
	public int getRadius() 
	{
		// Zero means unset, and the integer resource is cached into the field in its place.
		if(radius == 0)
			radius = context.getResources().getInteger(R.integer.radius);
		return radius;
	}
	/**
	 * 
	 * @return default latlng, or 0,0 if the resources can not be parsed
	 */
	public LatLng getDefaultLatLng() 
	{
		if(defaultLatLng == null)
		{
			try{
				// Both resource strings are parsed with Double.parseDouble. For example, "12.5"
				// and "-3.25" give LatLng(12.5, -3.25), while an empty or non-numeric string
				// throws and gives 0,0 below.
				defaultLatLng = new LatLng(Double.parseDouble(context.getResources().getString(R.string.default_lat)), Double.parseDouble(context.getResources().getString(R.string.default_lng)));
			}catch (Exception e) {
				defaultLatLng = new LatLng(0.0, 0.0);
			}
		}
		return defaultLatLng;
	}
	
	/**
	 * No fallback: null until loadConfiguration finds a non-empty weather code.
	 */
	public String getLocationCode() {
		return locationCode;
	}
	/**
	 * 
	 * @return default city and short code
	 */
	public String getCityState() 
	{
		if(TextUtils.isEmpty(cityState))
		{
			// The resource fallback is cached into the field like the other location getters.
			cityState = context.getResources().getString(R.string.city_state);
		}
		return cityState;
	}
	/** Replaces the values of keys in the given object that match configured text labels
	 * with the configured text values
	 * 
	 * @param jsonObject
	 */
	public JsonObject getModuleLabels(JsonObject jsonObject)
	{
		// Reads the stored configuration on every call rather than using the in-memory holder.
		DatabaseHandler dbHandler = DatabaseHandler.getDatabaseInstence(context);
		TBWebsiteModel config = dbHandler.getConfiguration(((TBApplication)context.getApplicationContext()).getmWebsiteId());
		
		if(config != null)
		{
			for(TBWebsiteModel.TextModel text : config.getConfiguration().getText())
			{
				// JsonObject.has matches keys exactly, so here, unlike applyTexts, case matters.
				// For example, {"MySchedule":"x"} with a text MySchedule set to "My Agenda"
				// becomes {"MySchedule":"My Agenda"}, while a key "myschedule" is left alone. Keys
				// with no matching label are never added.
				if(jsonObject.has(text.getLabel()))
				{
					jsonObject.remove(text.getLabel());
					jsonObject.addProperty(text.getLabel(), text.getValue());
				}
			}
		}
		
		// Returns the same object it was given, changed in place, and returns it untouched when no
		// configuration is stored.
		return jsonObject;
		
	}
	/**
	 * Same key-for-key replacement as getModuleLabels, using the configured messages instead of
	 * the texts.
	 */
	public JsonObject getModuleMessages(JsonObject jsonObject)
	{
		DatabaseHandler dbHandler = DatabaseHandler.getDatabaseInstence(context);
		TBWebsiteModel config = dbHandler.getConfiguration(((TBApplication)context.getApplicationContext()).getmWebsiteId());
		
		if(config != null)
		{
			for(TBWebsiteModel.Messagemodel text : config.getConfiguration().getMessage())
			{
				if(jsonObject.has(text.getLabel()))
				{
					jsonObject.remove(text.getLabel());
					jsonObject.addProperty(text.getLabel(), text.getValue());
				}
			}
		}
		
		return jsonObject;
		
	}
	
	public void setHasBlindEmail(int hasBlind)
	{
		this.hasBlindEmail = hasBlind;
	}
	
	/**
	 * While the field is 0 this rechecks the feature string on every call. Only the exact string
	 * "1" sets it to 1, after which the string is no longer read. For example, is_active "0" or no
	 * HasBlindEmail feature returns 0.
	 */
	public int getHasBlindEmail()
	{
		if(hasBlindEmail == 0)
		{
			if(appConfig != null && !TextUtils.isEmpty(appConfig.getHasBlindEmail()) && "1".equals(appConfig.getHasBlindEmail()))
				hasBlindEmail = 1;
		}
		return hasBlindEmail;
	}
	
	/**
	 * returns the app name
	 */
	public String getAppName() {
		return appName;
	}
	
	/**
	 * set Global Privacy setting
	 * @param privacySetting
	 */
	public void setGloblaPrivacySetting(PrivacySetting privacySetting)
	{
		this.privacySetting = privacySetting;
	}
	
	/**
	 * get global privacy setting
	 */
	public PrivacySetting getGloblaPrivacySetting()
	{
		// Uses the value from loadConfiguration or setGloblaPrivacySetting when present. Otherwise
		// it loads the setting through AttendeeDAOImpl, and if that gives null the load is tried
		// again on the next call.
		Logger.d(logTag, "req for global privacy settings");
		if(privacySetting == null)
		{
			AttendeeDAOImpl impl = new AttendeeDAOImpl(context);
			privacySetting = impl.getGlobalPrivacySetting();
		}
		return privacySetting;
	}
	
	/**
	 * 
	 * @return name of global current event
	 */
	public String getCurrEventName() {
		return currEventName;
	}
	
	/**
	 * add parent ID
	 * @param parentWebsiteId
	 */
	public void setParentWebsiteId(String parentWebsiteId)
	{
		this.parentWebsiteId = parentWebsiteId;
	}
	
	/**
	 * get parent website id if has any
	 */
	public String getParentWebsiteId()
	{
		return parentWebsiteId;
	}
	
	/**
	 * get the sync time
	 */
	public int getSyncTime()
	{
		// Zero means not configured. The constant 15 is stored into the field, so later calls
		// return 15 without this check.
		if(syncTime ==0)
		{
			syncTime = 15;
		}
		return syncTime;
	}
	
	/**
	 * returns auto-sync support flag from the website configuration
	 */
	public int getIsAutoSync() {
		return isAutoSync;
	}
	
	/**
	 * get the timezone of the current event
	 */
	public String getTimeZone() {
		return timeZone;
	}
	
	/**
	 * sets the timezone of the current event
	 * @param timeZone
	 */
	public void setTimeZone(String timeZone)
	{
		this.timeZone = timeZone;
	}
	
	public int getTC_Count()
	{
		return tcCount;
	}

	/**
	 * Whether the terms of use are active ("1", case-insensitive) and this device's stored counter
	 * (-1 when nothing is stored) differs from the configured count, so they are still to accept.
	 */
	public boolean hasTermsToAccept()
	{
		TBWebsiteModel.FeatureInfo termsOfUse = getAppConfig().getHasTermsOfUse();
		// For example, with tcCount 3 and a stored counter of 2 or none (-1), this returns true,
		// and with a stored counter of 3 it returns false. A missing HasTermsOfUse feature always
		// gives false.
		return termsOfUse != null && "1".equalsIgnoreCase(termsOfUse.getIs_active())
				&& TBUtils.getPreferences("STR_TERMS_OF_USE_COUNTER", -1, context) != getTC_Count();
	}
	
	/**
	 * get current TimeZone Object by timezone String
	 */
	public TimeZone getTimeZoneObject()
	{
		// The result is computed once and cached until clearConfiguration resets it.
		if(timeZoneObject != null)
			return timeZoneObject;
		
		String timezone;
		
		
		// Default used when the string is null or matches neither a listed name nor a daylight
		// short name below. A null string fails every equalsIgnoreCase test, so it ends up here.
		timeZoneObject = TimeZone.getTimeZone("America/Belize");
		
		timezone = getTimeZone();
		Logger.d("Timezone", timeZoneObject.toString());
		
		// Known names map to fixed GMT offsets with no daylight-saving rules. For example, "PDT"
		// gives GMT-7:00 all year, and "MST" maps to that same offset.
		if("PST".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT-8:00");
		else if("PDT".equalsIgnoreCase(timezone) || "MST".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT-7:00");
		else if("CDT".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT-5:00");
		else if("EDT".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT-4:00");
		else if("EST".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT-5:00");
		else if("CST".equalsIgnoreCase(timezone) || "MDT".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT-6:00");
		else if("HAST".equalsIgnoreCase(timezone) || "HST".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT-10:00");
		else if("HADT".equalsIgnoreCase(timezone) || "HDT".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT-9:00");
		else if("AST".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT-4:00");
		else if("ADT".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT-3:00");
		else if("CEST".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT+2:00");
		else if("GMT".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT+0:00");
		else if("CET".equalsIgnoreCase(timezone) || "BST".equalsIgnoreCase(timezone))
			timeZoneObject = TimeZone.getTimeZone("GMT+1:00");
		else
		{
			// For names not listed, scans every available zone ID and takes the first one whose
			// daylight-time short display name equals the string, ignoring case. Display names
			// follow the device's default locale, so the match can vary by device.
			String[] allTimeZons = TimeZone.getAvailableIDs();
			TimeZone timeZoneTemp = null;
			for(String timeZon : allTimeZons)
			{
				timeZoneTemp = TimeZone.getTimeZone(timeZon);
				if(timeZoneTemp.getDisplayName(true, TimeZone.SHORT).equalsIgnoreCase(timezone))
				{
					timeZoneObject = timeZoneTemp;
					break;
				}
				
			}
		}
		
		return timeZoneObject;
	}
	/**
	 * 
	 * @return current app type
	 */
	public CONSTANTS.ApplicationType getCuppAppType() {
		return cuppAppType;
	}
	
	/** return the app type id
	 */
	public int getCurrAppTypeId() {
		return currAppTypeId;
	}
	
	/**
	 * Clears per-user ids on the application and most event fields. appName, currEventName,
	 * syncTime, isAutoSync, tcCount, appLoginType, pathConfig and the filter lists are not touched
	 * here.
	 */
	public void clearConfiguration()
	{
		clearAllModules();
		// A new holder drops every label-routed value, so a later loadConfiguration starts from
		// empty.
		appConfig = new AppModules();
		((TBApplication)context.getApplicationContext()).setUserId(null);
		((TBApplication)context.getApplicationContext()).setUserToken(null);
		((TBApplication)context.getApplicationContext()).setAttendeeId(null);
		
		setTimeZone(null);
		setParentWebsiteId(null);
		cityId = 0;
		defaultAddress = null;
		radius = 0;
		defaultLatLng = null;
		locationCode = null;
		cityState = null;
		cuppAppType = null;
		currAppTypeId = 0;
		hasBlindEmail = 0;
		// Clearing the cache makes the next getTimeZoneObject call recompute it from the zone
		// string.
		timeZoneObject = null;
		
		timeZone = null;
		privacySetting = null;
	}
	
	/**
	 * get the no. of clone filter 
	 * @param filterNo
	 */
	public ArrayList<FilterCloneModel> getAllCloneFilter(int filterNo)
	{
		// Uses its own new DatabaseHandler rather than getDatabaseInstence. Numbers 4, 5 and 6
		// pick their own filter names, while 3 and any other number, such as 1 or 7, use
		// HOT_FILTER.
		DatabaseHandler databaseHandler = new DatabaseHandler(context);
		String filterName = "HOT_FILTER";
		if(filterNo == 3)
			filterName = "HOT_FILTER";
		else if(filterNo == 4)
			filterName = "FILTER_4";
		else if(filterNo == 5)
			filterName = "FILTER_5";
		else if(filterNo == 6)
			filterName = "FILTER_6";
		
		// Stored in cloneFilters, which every getFilterNCloneName method reads afterwards.
		cloneFilters = databaseHandler.getFilterCloneData(filterName);
		return cloneFilters;
	}
	
	/**
	 * get all schedule filter  
	 * @param filterNo
	 */
	public ArrayList<FilterModel> getAllFilter(int filterNo)
	{
		DatabaseHandler databaseHandler = new DatabaseHandler(context);
		// Argument 1 fills primaryFilters and any other value fills secondaryFilters, so for
		// example 2 and 5 both overwrite the same secondary list.
		ArrayList<FilterModel>filterModels= databaseHandler.getFilterData(filterNo);
		if(filterNo == 1)
			primaryFilters = filterModels;
		else
			secondaryFilters = filterModels;		
		return filterModels;
	}
	
	/**
	 * get first filter name for schedule
	 * @param filterNo
	 */
	public String getFilter1Name(int filterNo)
	{
		// Returns the title of the first filter of type 2 in the chosen list, or "Filter" if there
		// is none. The list must be loaded by getAllFilter with the same slot first, because a
		// for-each over a null list throws NullPointerException.
		String title = "Filter";
		
		if(filterNo == 1)
		{
			for(FilterModel filterModel : primaryFilters)
			{
				if(filterModel.mFilterType == 2)
				{
					title = filterModel.mTitle;
					break;
				}
			}
		}else
		{
			for(FilterModel filterModel : secondaryFilters)
			{
				if(filterModel.mFilterType == 2)
				{
					title = filterModel.mTitle;
					break;
				}
			}
		}
		
		return title;
	}
	
	/**
	 * get first filter name for schedule Clone
	 * @param filterNo
	 */
	public String getFilter1CloneName(int filterNo)
	{
		// The argument is not read. The title comes from the first type-2 entry of whichever list
		// getAllCloneFilter loaded last, and that method must have run before.
		String title = "Filter";
		

		for(FilterCloneModel filterModel : cloneFilters)
		{
			if(filterModel.mFilterType == 2)
			{
				title = filterModel.mTitle;
				break;
			}
		}
		return title;
	}
	
	
	/**
	 * get second filter name for schedule
	 * @param filterNo
	 */
	public String getFilter2Name(int filterNo)
	{
		// Same lookup as getFilter1Name, but for filter type 3, with "Filter2" as the default.
		String title = "Filter2";
		
		if(filterNo == 1)
		{
			for(FilterModel filterModel : primaryFilters)
			{
				if(filterModel.mFilterType == 3)
				{
					title = filterModel.mTitle;
					break;
				}
			}
		}else
		{
			for(FilterModel filterModel : secondaryFilters)
			{
				if(filterModel.mFilterType == 3)
				{
					title = filterModel.mTitle;
					break;
				}
			}
		}
		
		return title;
	}
	
	
	/**
	 * get second filter name for schedule Clone
	 * @param filterNo
	 */
	public String getFilter2CloneName(int filterNo)
	{
		// Type-3 lookup in cloneFilters. As with the other clone getters, the argument is not
		// read.
		String title = "Filter2";
		

		for(FilterCloneModel filterModel : cloneFilters)
		{
			if(filterModel.mFilterType == 3)
			{
				title = filterModel.mTitle;
				break;
			}
		}
		return title;
	}
	
	
	/**
	 * get third filter name for schedule
	 * @param filterNo
	 */
	public String getFilter3Name(int filterNo)
	{
		// Same lookup for filter type 4, defaulting to "Filter3".
		String title = "Filter3";
		
		if(filterNo == 1)
		{
			for(FilterModel filterModel : primaryFilters)
			{
				if(filterModel.mFilterType == 4)
				{
					title = filterModel.mTitle;
					break;
				}
			}
		}else
		{
			for(FilterModel filterModel : secondaryFilters)
			{
				if(filterModel.mFilterType == 4)
				{
					title = filterModel.mTitle;
					break;
				}
			}
		}
		
		return title;
	}
	
	
	/**
	 * get thirdfilter name for schedule Clone
	 * @param filterNo
	 */
	public String getFilter3CloneName(int filterNo)
	{
		// Type-4 lookup in the clone list last loaded by getAllCloneFilter.
		String title = "Filter3";
		

		for(FilterCloneModel filterModel : cloneFilters)
		{
			if(filterModel.mFilterType == 4)
			{
				title = filterModel.mTitle;
				break;
			}
		}
		return title;
	}

	
	/**
	 * 
	 * @return Path configuration of your website
	 */
	public TBPathConfig getPathConfig()
	{
		// Null until loadConfiguration copies it from the model. clearConfiguration leaves it as
		// it is.
		return pathConfig;
	}
	
	
}

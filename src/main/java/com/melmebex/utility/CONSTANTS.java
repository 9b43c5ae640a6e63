/*
 * Holds the app's shared string and number constants in one place, along with two enums and a
 * method that maps an int to an application type. Most fields are static final Strings with
 * literal values. Java treats these as compile-time constants and copies them into each class that
 * reads them, so a changed value only takes effect in classes recompiled against it.
 * DIRECTORY_PATH is the exception: it is computed when the class loads, from the device's external
 * storage. getApplicationType is the only method with logic, and it always returns a non-null
 * ApplicationType.
 */
package com.melmebex.utility;

import android.os.Environment;

/**
 * Has only static members, so callers reach its fields through the class name. A value here
 * matters only by its exact characters. Renaming a Java constant is harmless, but editing a value
 * changes the text that the writer and the reader of any saved or passed data must agree on.
 */
public class CONSTANTS {

    /**
     * Uses lower case with an underscore, while TB_DB_NAME and TB_DEL_DB_NAME use camel case.
     * String comparison is case-sensitive, so each value must be copied exactly.
     */
    public static final String MELMEBEX_PREF = "melmebex_pref";
    public static final String TB_DB_NAME = "melmeBex";
    /**
     * Differs from TB_DB_NAME only by its trailing text, so the two names can exist side by side
     * without colliding.
     */
    public static final String TB_DEL_DB_NAME = "melmeBexDelete";
    public static final String FIRST_LAUNCH = "first_launch";
    /**
     * Each event field gets its own distinct value, so start time, end time, title, notes,
     * location and date can sit together in one map or bundle without overwriting each other.
     */
    public static final String EVENT_START_TIME = "event_start_time";
    public static final String EVENT_END_TIME = "event_end_time";
    public static final String EVENT_TITLE = "event_title";
    public static final String EVENT_END_NOTES = "event_notes";
    public static final String EVENT_LOCATION = "event_location";
    public static final String EVENT_DATE = "event_date";
    public static final String REFRESH_PAGE = "refresh_page";
    public static final String IS_SYNCED = "is_synced";
    /**
     * IS_ON_HOME through FROM_LIST use upper-case or mixed-case values. Because string lookups are
     * case-sensitive, "IS_ON_HOME" and "is_on_home" would be two different entries.
     */
    public static final String IS_ON_HOME = "IS_ON_HOME";
    public static final String IS_SCHEDULE_TIP_SHOWN = "IS_SCHEDULE_TIP_SHOWN";
    public static final String IS_PERSONAL_SCHEDULE_TIP_SHOWN = "IS_PERSONAL_SCHEDULE_TIP_SHOWN";
    public static final String FROM_SPONSORS = "From_Sponsors";
    public static final String FROM_LIST = "FROM_LIST";
    public static final String CAN_BACK = "can_back";

    public static final String SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION = "SHOW_FIRST_TIME_CHILD_PUSHNOTIFICATION";
    public static final String MODULE_NAME = "module_name";
    public static final String ERROR_CODE = "error_code";
    public static final String QUESTION_ID = "question_id";
    public static final String LATEST_TIME = "latest_time";
    /**
     * DEFAULT_LAT and DEFAULT_LNG give latitude and longitude one value each. EXTRA_LAT_LNG near
     * the end instead uses a single value, "latLng", for both.
     */
    public static final String DEFAULT_LAT = "DEFAULT_LAT";
    public static final String DEFAULT_LNG = "DEFAULT_LNG";
    public static final String KEY_SELECTED_CAT = "KEY_SELECTED_CAT";
    public static final String KEY_TOPSPOT_POPUP = "KEY_TOPSPOT_POPUP";

    /**
     * The KEY_ values here mix upper-case and lower-case styles. KEY_ATTENDEE_ID drops the prefix
     * from its value entirely and holds just "attendee_id".
     */
    public static final String KEY_USER_NAME = "KEY_USER_NAME";
    public static final String KEY_USER_EMAIL = "KEY_USER_EMAIL";
    public static final String KEY_IMAGE_NAME = "KEY_IMAGE_NAME";
    public static final String KEY_IMAGE_ID = "KEY_IMAGE_ID";
    public static final String KEY_LOGIN_NAME = "KEY_LOGIN_NAME";
    public static final String KEY_LOGIN_PASSWORD = "KEY_LOGIN_PASSWORD";
    public static final String KEY_ADS_TIME = "KEY_ADS_TIME";
    /**
     * KEY_USER_TOKEN and KEY_PARENT_USER_TOKEN are separate strings, so one token can be held
     * under each without one replacing the other.
     */
    public static final String KEY_USER_TOKEN = "key_user_token";
    public static final String KEY_PARENT_USER_TOKEN = "key_parent_user_token";
    public static final String KEY_SHARE = "key_share";
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_ATTENDEE_ID = "attendee_id";
    public static final String KEY_LEAD_AUTHENTICATED = "KEY_LEAD_AUTHENTICATED";
    public static final String KEY_ALERT_COUNT = "KEY_ALERT_COUNT";
    public static final String KEY_MSG_COUNT = "KEY_MSG_COUNT";
    public static final String KEY_SYNC_REQUIRE = "KEY_SYNC_REQUIRE";
    public static final String KEY_CURR_CHILD = "curr_child";
    public static final String KEY_WEBSITE_ID = "website_id_571";
    /**
     * SAVED_PASS_CODE and PASSCODE_SINGLE_EVENT are distinct from PASSCODE further down, whose
     * value is the capitalised word alone. None of the three matches another.
     */
    public static final String SAVED_PASS_CODE = "saved_pass_code";
    public static final String PASSCODE_SINGLE_EVENT = "passcode_single_event";
    //syncservice constants
    public static final String IS_NOTES_SYNC_FAIL = "is_red_badge_for_notes";
    /**
     * From here to IS_FIRST_MYSHOW_SYNC_FAIL, every value starts with "is_first_" and ends with
     * "_sync_fail".
     */
    public static final String IS_FIRST_NOTES_FAIL = "is_first_notes_sync_fail";
    public static final String IS_FIRST_PERSONAL_EVENT_SYNC_FAIL = "is_first_personal_event_sync_fail";
    public static final String IS_FIRST_LEAD_EVENT_SYNC_FAIL = "is_first_personal_event_sync_fail";
    public static final String IS_FIRST_MYSHOW_SYNC_FAIL = "is_first_myshow_sync_fail";
    /**
     * An int literal, so this is a compile-time constant. It can serve as a switch case label, and
     * its value is copied into each class that reads it.
     */
    public static final int DEFAULT_GAME_SCORE = 0;
    //Social authentication
    public static final String USER_UNIQUE_ID = "user_unique_id";
    /**
     * STR_NAME, STR_TITLE, STR_PHOTO and STR_MESSAGE are plain lower-case words. STR_FIRST_NAME
     * and STR_LAST_NAME instead repeat their constant names in capitals.
     */
    public static final String STR_NAME = "name";
    public static final String STR_FIRST_NAME = "STR_FIRST_NAME";
    public static final String STR_LAST_NAME = "STR_LAST_NAME";
    public static final String STR_TITLE = "title";
    public static final String STR_PHOTO = "photo";
    public static final String STR_MESSAGE = "message";
    public static final String STR_CLIENT_CHALLENGE_EVENT_TYPE = "STR_CLIENT_CHALLENGE_EVENT_TYPE";
    /**
     * The right-answer, wrong-answer and survey-point values are three separate strings, so all
     * three counts can be held side by side.
     */
    public static final String CHALLENGE_RIGHT_ANSWERS = "CHALLENGE_RIGHT_ANSWERS";
    public static final String CHALLENGE_WRONG_ANSWERS = "CHALLENGE_WRONG_ANSWERS";
    public static final String CHALLENGE_SURVEY_POINTS = "CHALLENGE_SURVEY_POINTS";
    /**
     * Holds the same text as LABEL_PARENT_ID further down, so a value written under either
     * constant is found under the other.
     */
    public static final String STR_PARENT_ID = "parentId";
    public static final String STR_RECEIVER_ID = "receiverId";
    public static final String STR_SUBJECT = "subject";
    public static final String STR_EMAIL = "email";
    public static final String CODETYPE = "codeType";
    public static final String CRACKTHECODE = "crackthecode";
    /**
     * Starts and ends with an underscore, so it can sit between two other pieces of text. For
     * example, CRACKTHECODE followed by this value gives "crackthecode_exhibitor_id_", with room
     * for one more part to be appended.
     */
    public static final String STR_CRACKTHECODE_EXHIBITOR_ID = "_exhibitor_id_";
    /**
     * STR_CRACKTHECODE_HOWTOPLAY_USER_ID and STR_CRACKTHECODE_USER_ID both end in an underscore,
     * which keeps any appended text apart from the fixed part. They differ by the how_to_play
     * segment, so the two joined strings never coincide for the same appended text.
     */
    public static final String STR_CRACKTHECODE_HOWTOPLAY_USER_ID = "crackthecode_how_to_play_user_id_";
    public static final String STR_CRACKTHECODE_USER_ID = "crackthecode_user_id_";
    public static final String ACCESSTOKEN = "accesstoken";
    /**
     * LOCAL_EVENT_ID, EVENT_ID and EVENTID further down hold three different strings:
     * "local_event_id", "event_id" and "eventId". They are not interchangeable.
     */
    public static final String LOCAL_EVENT_ID = "local_event_id";
    public static final String EVENT_ID = "event_id";
    /**
     * Each of the four check-in and check-out values matches its constant name exactly, so request
     * code, error code, message and status stay separate entries.
     */
    public static final String CHECKINOUT_REQUEST_CODE = "CHECKINOUT_REQUEST_CODE";
    public static final String CHECKIN_IN_OUT_ERROR_CODE = "CHECKIN_IN_OUT_ERROR_CODE";
    public static final String CHECKIN_IN_OUT_MESSAGE = "CHECKIN_IN_OUT_MESSAGE";
    public static final String CHECKIN_IN_OUT_STATUS = "CHECKIN_IN_OUT_STATUS";
    public static final String PREF_SHOWN_ADS = "PREF_SHOWN_ADS";
    /**
     * Only the value "CalendarPermissionDeny" appears at run time. The Java name is never part of
     * any saved or passed data.
     */
    public static final String CALENDAR_PERMISSOIN_DENY = "CalendarPermissionDeny";
    /**
     * BANNER_IMAGE_NAME has the generic value "image_name". The other banner and floorplan values
     * each carry their own prefix.
     */
    public static final String BANNER_IMAGE_ID = "banner_id";
    public static final String BANNER_IMAGE_NAME = "image_name";
    public static final String BANNER_IMAGE_LINK = "banner_link";
    public static final String FLOORPLAN_IMAGE_ID = "floorplan_image_id";
    public static final String FLOORPLAN_IMAGE_NAME = "floorplan_image_name";
    public static final String FLOORPLAN_NAME = "floorplan_name";
    /**
     * The five date and time values are in camel case and name one field each, so a full date and
     * time is spread over five separate entries.
     */
    public static final String DAY_OF_MONTH = "dayOfMonth";
    public static final String HOUR_OF_DAY = "hourOfDay";
    public static final String MINUTE = "minute";
    public static final String MONTH_OF_YEAR = "monthOfYear";
    public static final String YEAR = "year";
    public static final String SCHEDULE_EVENT_TYPE = "schedule_event_type";
    public static final String CLONE_NAME = "CLONE_NAME";
    /**
     * ARG_DETAIL and ALERT_DETAIL differ in both text and case, so they never match each other.
     */
    public static final String ARG_DETAIL = "arg_detail";
    public static final String ALERT_DETAIL = "ALERT_DETAIL";
    /**
     * The saved address, radius and filter type each get their own value, so any one of them can
     * change without touching the others.
     */
    public static final String KEY_SAVED_ADDRESS = "KEY_SAVED_ADDRESS";
    public static final String KEY_SAVED_RADIUS = "KEY_SAVED_RADIUS";
    public static final String KEY_SAVED_FILTER_TYPE = "KEY_SAVED_FILTER_TYPE";
    public static final String ENABLED_MODULES = "ENABLED_MODULES";
    public static final String KEY_USER_GROUP = "user_group";
    public static final String ISAPP_OPEN = "isapp_open";
    public static final String EVENTID = "eventId";
    /***
     * Origin of source if its from myshow
     */
    public static final String IF_SOURCE_IS_MYSHOW = "if_source_is_myshow";

    /* Messages constants*/
    public static final String INTENT_MESSAGES_REFRESH_ACTION = "com.melmebex.messages.REFRESH";
    /**
     * Uses the same reverse-domain form as the messages action just above and differs from it only
     * in the middle segment. A sender and a receiver must use the same constant for an intent with
     * this action to match a filter for it.
     */
    public static final String INTENT_MYSHOW_REFRESH_ACTION = "com.melmebex.myshow.REFRESH";
    /**
     * LABEL_MSG_ID and LABEL_PARENT_ID use camel case, while the other labels here use snake case.
     */
    public static final String LABEL_MESSAGE_DETAILS = "message_details";
    public static final String LABEL_MESSAGE_LIST = "message_list";
    public static final String LABEL_MESSAGE_TYPE = "message_type";
    public static final String LABEL_MSG_ID = "messageId";
    public static final String LABEL_PARENT_ID = "parentId";
    /**
     * The landscape value is the plain value plus a suffix, so both can be present at once without
     * clashing.
     */
    public static final String CONTAINER_EVENT_LOGO = "CONTAINER_EVENT_LOGO";
    public static final String CONTAINER_EVENT_LOGO_LANDSCAPE = "CONTAINER_EVENT_LOGO_LANDSCAPE";
    public static final String PARENT_BACK = "parent_back";
    public static final String IS_AUTHENTICATED = "IS_AUTHENTICATED";
    /**
     * Declared as a boxed Integer rather than an int, so it is not a compile-time constant. It
     * cannot be a switch case label, and callers read it at run time instead of having the value
     * copied in.
     */
    public static final Integer getContent = 1;
    /**
     * The filter numbers 2, 3 and 4 follow getContent's 1, so all four are distinct and a
     * comparison or switch can tell each apart.
     */
    public static final int FILTER_1_TRACK_ID = 2;
    public static final int FILTER_2_GROUP_ID = 3;
    public static final int FILTER_3_FILTER3_ID = 4;
    public static final String CHILD_EVENT_ACCESS = "CHILD_EVENT_ACCESS";
    public static final String AUTHORISED_CHILD_EVENT = "AUTHORISED_CHILD_EVENT";
    public static final String IS_AUTHENTICATION_MESSAGE = "IS_AUTHENTICATION_MESSAGE";
    public static final String STR_SCHEDULE_CLONE_MESSAGE_USER_ID = "STR_SCHEDULE_CLONE_MESSAGE_USER_ID";
    public static final String STR_LEAD_SCANNER_MESSAGE_USER_ID = "STR_LEAD_SCANNER_MESSAGE_USER_ID";
    /**
     * The lower-case values "filter1" to "filter3" are text and stay separate from the FILTER_n_
     * int constants above.
     */
    public static final String FILTER1 = "filter1";
    public static final String FILTER2 = "filter2";
    public static final String FILTER3 = "filter3";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String IS_ALLOW = "IS_ALLOW";
    public static final String POPUP_TEXT = "POPUP_TEXT";
    public static final String IS_FOR_MAPIT = "IS_FOR_MAPIT";
    /**
     * From here to DESCRIPTIONPLACEHOLDER, every value except POSITION starts with an underscore
     * and can follow a prefix. For example, "Schedule" followed by LOCATION gives
     * "Schedule_Location", the same text as SCHEDULE_LOCATION below.
     */
    public static final String LOCATION = "_Location";
    public static final String CHAIRS = "_Chairs";
    public static final String MAINSESSION = "_MainSession";
    public static final String MODERATORS = "_Moderators";
    /**
     * The Java name ends in SPONSOR, but the value is "_SponsoredBy". "Schedule" plus this value
     * equals SCHEDULE_SESSIONSPONSOR.
     */
    public static final String SESSIONSPONSOR = "_SponsoredBy";
    public static final String TITLE = "_Title";
    public static final String TWITTER = "_Twitter";
    public static final String EVENTNUM = "_EventNumber";
    public static final String EVENTDATE = "_EventDate";
    public static final String ASKSPEAKER = "_AskSpeaker";
    public static final String ASKEMAILSUBJECT = "_AskEmailSubject";
    public static final String SURVERYS = "_Surveys";
    public static final String NOTES = "_Notes";
    public static final String ABOUT = "_About";
    public static final String URL = "_Url";
    public static final String FILTER = "_Filter";
    public static final String POLLING = "_Polling";
    public static final String HANDOUTS = "_Handouts";
    public static final String POSTNEWTOPIC = "_PostNewTopic";
    public static final String DISCUSS = "_Discuss";
    /**
     * Unlike its neighbours, this value has no leading underscore, so adding it to a prefix joins
     * the two with no separator.
     */
    public static final String POSITION = "POSITION";
    public static final String SPEAKERS = "_Speakers";
    public static final String FOLLOW = "_Follow";
    public static final String FOLLOWING = "_Following";
    public static final String TITLEPLACEHOLDER = "_TitlePlaceholder";
    public static final String DESCRIPTION = "_Description";
    public static final String DESCRIPTIONPLACEHOLDER = "_DescriptionPlaceholder";
    /**
     * Where a matching suffix exists above, each Schedule_ value equals "Schedule" plus that
     * suffix, as with SCHEDULE_NOTES and NOTES. SCHEDULE_ROOMNUM, SCHEDULE_MAPIT, SCHEDULE_ALL and
     * several others have no suffix twin.
     */
    public static final String SCHEDULE_LOCATION = "Schedule_Location";
    public static final String SCHEDULE_CHAIRS = "Schedule_Chairs";
    public static final String SCHEDULE_MAINSESSION = "Schedule_MainSession";
    public static final String SCHEDULE_MODERATORS = "Schedule_Moderators";
    public static final String SCHEDULE_SESSIONSPONSOR = "Schedule_SponsoredBy";
    public static final String SCHEDULE_TWITTER = "Schedule_Twitter";
    public static final String SCHEDULE_EVENTNUM = "Schedule_EventNumber";
    public static final String SCHEDULE_ROOMNUM = "Schedule_RoomNumber";
    public static final String SCHEDULE_ASKSPEAKER = "Schedule_AskSpeaker";
    public static final String SCHEDULE_ASKEMAILSUBJECT = "Schedule_AskEmailSubject";
    public static final String SCHEDULE_POLLING = "Schedule_Polling";
    public static final String SCHEDULE_SURVEY = "Schedule_Surveys";
    public static final String SCHEDULE_NOTES = "Schedule_Notes";
    public static final String SCHEDULE_SPEAKERS = "Schedule_Speakers";
    public static final String SCHEDULE_MAPIT = "Schedule_MapIt";
    public static final String SCHEDULE_POSTERASKEMAILSUBJECT = "Schedule_PosterAskEmailSubject";
    public static final String SCHEDULE_HANDOUTS = "Schedule_Handouts";
    public static final String SCHEDULE_DISCUSS = "Schedule_Discuss";
    public static final String SCHEDULE_FILTER = "Schedule_Filter";
    public static final String SCHEDULE_ALL = "Schedule_All";
    public static final String SCHEDULE_NOW = "Schedule_Now";
    public static final String SCHEDULE_ABOUT = "Schedule_About";
    public static final String SCHEDULE_CHECKIN = "Schedule_CheckIn";
    public static final String SCHEDULE_CHECKOUT = "Schedule_CheckOut";
    public static final String SCHEDULE_FEES = "Schedule_Fees";
    public static final String PERSONAL_EVENT_CHANGED = "PersonalEventChanged";
    public static final String LOGINTYPE_LOGIN_COMBO = "LOGINTYPE_LOGIN_COMBO";
    public static final String ADMIN_ALLOW_ACCESS_CODE = "ADMIN_ALLOW_ACCESS_CODE";
    /**
     * The Speakers_ and SpeakerClone_ groups write out their prefixes in full. SpeakerClone_ has
     * no address or featured-speaker entry, so code covering both groups cannot assume every
     * Speakers_ value has a clone twin.
     */
    public static final String SPEAKERS_ADDRESS = "Speakers_Address";
    public static final String SPEAKERS_BIO = "Speakers_Bio";
    public static final String SPEAKERS_NOTES = "Speakers_Notes";
    public static final String SPEAKERS_SPEAKINGAT = "Speakers_SpeakingAt";
    public static final String SPEAKERS_FEATUREDSPEAKER = "Speakers_FeaturedSpeaker";
    public static final String SPEAKERS_CALL = "Speakers_Call";
    public static final String SPEAKERS_WEBSITE = "Speakers_Website";
    public static final String SPEAKERS_EMAIL = "Speakers_Email";
    public static final String SPEAKERS_TWITTER = "Speakers_Twitter";
    public static final String SPEAKERS_ADDTOADDRESSBOOK = "Speakers_AddToAddressBook";
    public static final String SPEAKERCLONE_BIO = "SpeakerClone_Bio";
    public static final String SPEAKERCLONE_NOTES = "SpeakerClone_Notes";
    public static final String SPEAKERCLONE_SPEAKINGAT = "SpeakerClone_SpeakingAt";
    public static final String SPEAKERCLONE_CALL = "SpeakerClone_Call";
    public static final String SPEAKERCLONE_WEBSITE = "SpeakerClone_Website";
    public static final String SPEAKERCLONE_EMAIL = "SpeakerClone_Email";
    public static final String SPEAKERCLONE_TWITTER = "SpeakerClone_Twitter";
    public static final String SPEAKERCLONE_ADDTOADDRESSBOOK = "SpeakerClone_AddToAddressBook";
    public static final String EMAIL_PATTERN_EXPR = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";
    /**
     * The three settings values share a "setting" prefix and camel case that the constant names
     * drop.
     */
    public static final String ADD_TO_CALENDAR = "settingAddToCalendar";
    public static final String PUSH_NOTIFICATION = "settingPushNotification";
    public static final String MESSAGE_NOTIFICATION = "settingMessageNotification";
    /**
     * General_PasscodeHeader, General_PasscodePlaceHolder and PasscodeDescription are named
     * exactly as their values, unlike the upper-case names used for most other constants.
     */
    public static final String General_PasscodeHeader = "General_PasscodeHeader";
    public static final String General_PasscodePlaceHolder = "General_PasscodePlaceHolder";
    public static final String PasscodeDescription = "PasscodeDescription";
    public static final String FORCEFULL_CHECKOUT = "FORCEFULL_CHECKOUT";
    public static final String LOGINONLY = "LOGINONLY";
    public static final String NOTES_MODULE = "NotesModule";
    public static final String RESULT_SELECTED_ITEMS = "RESULT_SELECTE_ITEMS";
    /**
     * The EXTRA_ values from here to EXTRA_LEAD_MODEL each repeat their constant name in capitals,
     * so they stay distinct from the lower-case EXTRA_ values further down.
     */
    public static final String EXTRA_SELECTED_ITEMS = "EXTRA_SELECTED_ITEMS";
    public static final String EXTRA_ALL_ITEMS = "EXTRA_ALL_ITEMS";
    public static final String EXTRA_ATTENDEE_ID = "EXTRA_ATTENDEE_ID";
    public static final String EXTRA_LEAD_MODEL = "EXTRA_LEAD_MODEL";
    public static final String SYNC_SUCCESS_FIRST_TIME = "Syncsuccessfirsttime";
    public static final String EXTRA_SYNC_REQUIRE = "EXTRA_SYNC_REQUIRE";
    public static final String EXTRA_PLACE_TYPE = "EXTRA_PLACE_TYPE";
    public static final String STR_TERMS_OF_USE_COUNTER = "STR_TERMS_OF_USE_COUNTER";
    public static final String HELP_SUBMITSUPPORTTICKET = "Help_SubmitSupportTicket";
    public static final String CONFIG_ARRAYLIST = "CONFIG_ARRAYLIST";
    public static final String ABOUT_APP = "ABOUT_APP";
    public static final String ATTENDEES_MESSAGESUBJECT = "Attendees_MessageSubject";
    /**
     * ScheduleClone, ScheduleSubClone, ScheduleFive and ScheduleSix are four distinct single-word
     * values with no underscore, unlike the Schedule_ values above.
     */
    public static final String SCHEDULECLONE = "ScheduleClone";
    public static final String SCHEDULESUBCLONE = "ScheduleSubClone";
    public static final String SCHEDULEFIVE = "ScheduleFive";
    public static final String SCHEDULESIX = "ScheduleSix";
    /**
     * The Venues_, EventCity_ and Sponsors_ values all follow the prefix-plus-feature form. For
     * example, "Venues_MapIt", "EventCity_MapIt" and "Sponsors_MapIt" share the "_MapIt" part but
     * stay distinct.
     */
    public static final String VENUES_COST = "Venues_Cost";
    public static final String VENUES_MAPIT = "Venues_MapIt";
    public static final String VENUES_ABOUT = "Venues_About";
    public static final String VENUES_CALL = "Venues_Call";
    public static final String VENUES_EMAIL = "Venues_Email";
    public static final String VENUES_WEBSITE = "Venues_Website";
    public static final String EVENTCITY_PRICEINFO = "EventCity_PriceInfo";
    public static final String EVENTCITY_MAPIT = "EventCity_MapIt";
    public static final String APPLICATION_TYPE = "application_type";
    public static final String SPONSORS_OFFERS = "Sponsors_Offers";
    public static final String SPONSORS_ABOUT = "Sponsors_About";
    public static final String SPONSORS_MAPIT = "Sponsors_MapIt";
    public static final String SPONSORS_CALL = "Sponsors_Call";
    public static final String SPONSORS_WEBSITE = "Sponsors_Website";
    public static final String SPONSORS_EMAIL = "Sponsors_Email";
    public static final String SPONSORS_BOOTHNUMBER = "Sponsors_BoothNumber";
    /**
     * These EXTRA_ values are lower case, while EXTRA_TYPE_NOLOGIN and EXTRA_URL keep upper-case
     * values. EXTRA_LAT and EXTRA_LNG differ from DEFAULT_LAT and DEFAULT_LNG in both case and
     * text.
     */
    public static final String EXTRA_DESC = "extra_desc";
    public static final String EXTRA_LAT = "extra_lat";
    public static final String EXTRA_LNG = "extra_lng";
    public static final String EXTRA_SEARCH = "extra_search";
    public static final String EXTRA_TYPE_NOLOGIN = "EXTRA_TYPE_NOLOGIN";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_PARAM = "extra_param";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_ADDRESS = "extra_address";
    public static final String EXTRA_IS_BASE_FRAGMENT = "is_base_fragment`";
    public static final String DATE = "DATE";
    /**
     * MESSAGE, JSON_MESSAGE and STR_MESSAGE all hold "message", so as strings they are
     * interchangeable. JSON_ERROR and JSON_RESULT hold the plain words "error" and "result".
     */
    public static final String MESSAGE = "message";
    public static final String JSON_ERROR = "error";
    public static final String JSON_MESSAGE = "message";
    public static final String JSON_RESULT = "result";
    /**
     * Contains a space and mixed case, so it only equals text that matches it exactly, space
     * included.
     */
    public static final String MYSHOW_MYSCHEDULE_PERSONAL_MEETING = "Personal Meeting";
    public static final String FORCE_LOGOUT = "force_logout";
    public static final String IS_FULLSCREEN = "is_fullscreen";
    public static final String CLIENTCHALLENGE_HOWTOPLAYHEADER = "ClientChallenge_HowToPlayHeader";
    public static final String CLIENTCHALLENGE_YOURSCORE = "ClientChallenge_YourScore";
    public static final String CLIENTCHALLENGE_BOOTH = "ClientChallenge_Booth";
    public static final String CLIENTCHALLENGE_SPONSOREDBY = "ClientChallenge_SponsoredBy";
    public static final String CLIENTCHALLENGE_CHALLENGEPOINT = "ClientChallenge_ChallengePoint";
    public static final String CLIENTCHALLENGE_SURVEYBONUS = "ClientChallenge_SurveyBonus";
    public static final String CLIENTCHALLENGE_POINTREQUIRE = "ClientChallenge_PointRequire";
    /**
     * The value is "ClientChallenge_Point". After the shared prefix it differs from
     * CLIENTCHALLENGE_CHALLENGEPOINT and CLIENTCHALLENGE_POINTREQUIRE, so the three never match.
     */
    public static final String CLIENTCHALLENGE_POINTS = "ClientChallenge_Point";
    /**
     * A JSON object held in one string, with seventeen fields from title to attendee_bio, each
     * mapped to the string "1". The escaped quotes become plain quotes at run time, so the value
     * is valid JSON text. Any field added here must follow the same quote and comma layout.
     */
    public static final String ATTENDEE_PRIVACY = "{\"title\":\"1\",\"company_name\":\"1\",\"address_1\":\"1\",\"address_2\":\"1\",\"city\":\"1\",\"state\":\"1\",\"zip\":\"1\",\"country\":\"1\",\"website\":\"1\",\"email\":\"1\",\"office_phone\":\"1\",\"phone\":\"1\",\"home_phone\":\"1\",\"other_phone\":\"1\",\"attendee_twitter_handle\":\"1\",\"linkedin_url\":\"1\",\"attendee_bio\":\"1\"}";
    public static final String IS_ATTENDEELIST_FIRST_TIME = "isAttendeeListFirstTime";
    /**
     * Every Attendees_ value here begins with "Attendees_" followed by a feature name, the same
     * form as ATTENDEES_MESSAGESUBJECT above.
     */
    public static final String Attendees_WEBSITE = "Attendees_Website";
    public static final String Attendees_TWITTER = "Attendees_Twitter";
    public static final String Attendees_SORTBYCOMPANY = "Attendees_SortByCompany";
    public static final String Attendees_SORTBYNAME = "Attendees_SortByName";
    public static final String Attendees_SHARE = "Attendees_Share";
    public static final String Attendees_SHARED = "Attendees_Shared";
    public static final String Attendees_NOTES = "Attendees_Notes";
    public static final String Attendees_MESSAGE = "Attendees_Message";
    public static final String Attendees_LINKEDIN = "Attendees_LinkedIn";
    public static final String Attendees_FILTERINDIVIDUALS = "Attendees_FilterIndividuals";
    public static final String Attendees_LETS_MEET = "Attendees_LetsMeet";
    public static final String Attendees_FILTERCOMPANIES = "Attendees_FilterCompanies";
    public static final String Attendees_EMAIL = "Attendees_Email";
    public static final String Attendees_CALL = "Attendees_Call";
    public static final String Attendees_BIO = "Attendees_Bio";
    public static final String Attendees_ADDRESS = "Attendees_Address";
    /**
     * Every MyProfile value here begins with "MyProfile_", so profile entries share one prefix and
     * differ only in the field name after it.
     */
    public static final String MYPROFILE_ADDRESS1 = "MyProfile_Address1";
    public static final String MYPROFILE_ADDRESS2 = "MyProfile_Address2";
    public static final String MYPROFILE_BASICINFO = "MyProfile_BasicInformation";
    public static final String MYPROFILE_BIO = "MyProfile_Bio";
    public static final String MYPROFILE_CITY = "MyProfile_City";
    public static final String MYPROFILE_CONTACTINFO = "MyProfile_ContactInformation";
    public static final String MYPROFILE_COUNTRY = "MyProfile_Country";
    public static final String MYPROFILE_DONOTLISTMEINATTENDEES = "MyProfile_DoNotListMeInAttendees";
    public static final String MYPROFILE_HOMEPHONE = "MyProfile_HomePhone";
    public static final String MYPROFILE_LINKEDINURL = "MyProfile_LinkedInUrl";
    public static final String MYPROFILE_MATCHMAKING = "MyProfile_Matchmaking";
    public static final String MYPROFILE_MOBILEPHONE = "MyProfile_MobilePhone";
    public static final String MYPROFILE_ORGANIZATION = "MyProfile_Organization";
    public static final String MYPROFILE_OTHERPHONE = "MyProfile_OtherPhone";
    public static final String MYPROFILE_POSITION = "MyProfile_Position";
    public static final String MYPROFILE_STATE = "MyProfile_State";
    public static final String MYPROFILE_TWITTERHANDLE = "MyProfile_TwitterHandle";
    public static final String MYPROFILE_WEBSITE = "MyProfile_Website";
    public static final String MYPROFILE_WORKPHONE = "MyProfile_WorkPhone";
    public static final String MYPROFILE_ZIP = "MyProfile_Zip";
    /**
     * A bare file name with no directory part.
     */
    public static final String PROFILE_PIC = "upload.jpg";
    /**
     * The ExhibitorClone_ and Exhibitors_ groups mirror each other for featured exhibitor,
     * category, the Exhibitors entry and the two sort orders. Only Exhibitors_ has handouts,
     * contact, address and the other detail entries.
     */
    public static final String EXHIBITORCLONE_FEATUREDEXHIBITOR = "ExhibitorClone_FeaturedExhibitor";
    public static final String EXHIBITORCLONE_CATEGORY = "ExhibitorClone_Category";
    public static final String EXHIBITORCLONE_EXHIBITORS = "ExhibitorClone_Exhibitors";
    public static final String EXHIBITORS_OFFERS = "Exhibitors_Offers";
    public static final String EXHIBITORCLONE_SORTBYBOOTH = "ExhibitorClone_SortByBooth";
    public static final String EXHIBITORCLONE_SORTBYNAME = "ExhibitorClone_SortByName";
    public static final String EXHIBITORS_HANDOUTS = "Exhibitors_Handouts";
    public static final String EXHIBITORS_ABOUT = "Exhibitors_About";
    public static final String EXHIBITORS_NOTES = "Exhibitors_Notes";
    public static final String EXHIBITORS_CATEGORY = "Exhibitors_Category";
    public static final String EXHIBITORS_FEATUREDEXHIBITOR = "Exhibitors_FeaturedExhibitor";
    public static final String EXHIBITORS_BOOTHNUMBER = "Exhibitors_BoothNumber";
    public static final String EXHIBITORS_CONTACT = "Exhibitors_Contact";
    public static final String EXHIBITORS_ADDRESS = "Exhibitors_Address";
    public static final String EXHIBITORS_WEBSITE = "Exhibitors_Website";
    public static final String EXHIBITORS_CALL = "Exhibitors_Call";
    public static final String EXHIBITORS_EMAIL = "Exhibitors_Email";
    public static final String EXHIBITORS_MAPIT = "Exhibitors_MapIt";
    public static final String EXHIBITORS_SORTBYNAME = "Exhibitors_SortByName";
    public static final String EXHIBITORS_SORTBYBOOTH = "Exhibitors_SortByBooth";
    public static final String EXHIBITORS_EXHIBITORS = "Exhibitors_Exhibitors";
    public static final String dummyString = "xxxxxxxxxxxxxxxxxxxxxxxxxxx";
    /**
     * Starts with a slash, so it can be appended to a base path or address without adding a
     * separator.
     */
    public static final String event_name = "/baseapp12";
    /**
     * Evaluated once, when this class is first loaded, and then never recomputed. It always ends
     * with a slash, so callers append a bare file name. For example, PROFILE_PIC gives
     * ".../melmebex/upload.jpg".
     */
    public static final String DIRECTORY_PATH = Environment.getExternalStorageDirectory() + "/melmebex/";
    public static final String IS_SYNC_DIALOG_SHOWN_ONCE = "isSyncDialogShownOnce";
    public static final String EXHIBITOR_GAME_START = "EXHIBITOR_GAME_START";
    public static final String PASSCODE = "PASSCODE";
    public static final String SHOW_ON_MAIN_SCREEN = "SHOW_ON_MAIN_SCREEN";
    /**
     * ATTENDEE_ID_NOTIFICATION and EVENT_ID_NOTIFICATION are separate from KEY_ATTENDEE_ID and
     * EVENT_ID, whose values are lower case, so the four never match each other.
     */
    public static final String ATTENDEE_ID_NOTIFICATION = "ATTENDEE_ID_NOTIFICATION";
    public static final String EVENT_ID_NOTIFICATION = "EVENT_ID_NOTIFICATION";
    public static final String EXTRA_IS_POWERED_BY = "EXTRA_IS_POWERED_BY";
    public static final String ALERTNOTIFICATION_TITLE = "alertnotification_title";
    public static final String ALERTNOTIFICATION_DETAIL = "alertnotification_detail";
    public static final String STR_CLIENT_CHALLENGE_DATA_CHILD_USER = "STR_CLIENT_CHALLENGE_DATA_CHILD_USER";
    public static final String STR_CLIENT_CHALLENGE_DATA_USER = "STR_CLIENT_CHALLENGE_DATA_USER";
    public static final String STR_CLIENT_CHALLENGE_HOWTOPLAY_USER_ID = "STR_CLIENT_CHALLENGE_HOWTOPLAY_USER_ID";
    public static final String STRING_SESSION_ID = "STRING_SESSION_ID";
    public static final String EXTRA_LAT_LNG = "latLng";
    public static final String LOGIN_VIEW = "login_view";
    /**
     * The Java name and the value "show_start_game" differ, so searching saved or passed data
     * requires the value.
     */
    public static final String TO_SHOW_START_GAME_BUTTON_IN_HOWTOPLAY = "show_start_game";
    public static final String USER_DETAIL_POPUP_TIP = "UserDetailPopupTip";
    public static final String USER_DETAIL_POPUP_TITLE = "UserDetailPopupTitle";

    /**
     * LoginType constants have no fields and no numeric mapping. If a name is stored and read back
     * through LoginType.valueOf, the exact constant name is required, including LOGIN_COMBMINATION
     * as written. An unknown name makes valueOf throw IllegalArgumentException.
     */
    public enum LoginType {
        /*types of logintype*/
        LOGIN_ONLY, REGISTER_LOGIN, NO_LOGIN, ONLY_PARENT_LOGIN, LOGIN_COMBMINATION;

        /**
         * Enum constructors are private whether or not that is written. This one takes no
         * arguments, so each constant is declared by name alone.
         */
        private LoginType() {
        }

    }

    public enum ApplicationType {
        /**
         * Ordinals run from 0 to 4 in the listed order, one less than the numbers
         * getApplicationType accepts. For example, MelmeBex_MultiEvent has ordinal 2 but is chosen
         * by 3.
         */
        MelmeBex_EventMobile, MelmeBex_ExhibitorMobile, MelmeBex_MultiEvent, MelmeBex_MultiParentHome, MelmeBex_MultiEvent_PASSCODE;

        /**
         * Like the LoginType constructor, this one does nothing, and the constants carry no data.
         */
        private ApplicationType() {
        }
    }

    /**
     * Maps a numeric application type to its enum constant: 1 to 5 select MelmeBex_EventMobile,
     * MelmeBex_ExhibitorMobile, MelmeBex_MultiEvent, MelmeBex_MultiParentHome and
     * MelmeBex_MultiEvent_PASSCODE in that order. This numbering is separate from the enum's
     * ordinal, so reordering the enum constants does not change what a stored or received number
     * means. Editing these cases does.
     */
    public static ApplicationType getApplicationType(int i) {
        // Each case returns immediately, so none falls through to the next. A call with 3, for
        // example, returns MelmeBex_MultiEvent without reaching the default.
        switch (i) {
            case 1:
                return ApplicationType.MelmeBex_EventMobile;
            case 2:
                return ApplicationType.MelmeBex_ExhibitorMobile;
            case 3:
                return ApplicationType.MelmeBex_MultiEvent;
            case 4:
                return ApplicationType.MelmeBex_MultiParentHome;
            case 5:
                return ApplicationType.MelmeBex_MultiEvent_PASSCODE;
            // Zero, negative and any unknown number fall back to MelmeBex_EventMobile, so this
            // method never returns null. The fallback also means a caller cannot tell an explicit
            // 1 from a bad value.
            default:
                return ApplicationType.MelmeBex_EventMobile;
        }
    }
}

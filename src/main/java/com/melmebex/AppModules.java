/*
 * Holds one app configuration as plain mutable state: feature switches typed as
 * TBWebsiteModel.FeatureInfo, a handful of flags kept as raw String, longer message bodies as
 * TBWebsiteModel.Messagemodel, short screen labels as TBWebsiteModel.TextModel, and per-module
 * settings as AppModuleInfo. Every field is public, and the get/set methods read or replace that
 * same field, so direct field access and accessor calls always see one shared value. Nothing here
 * validates, converts or links one member to another. Some labels, tips and module objects get
 * built-in defaults when the object is created; the rest stay null until a caller fills them in.
 */
package com.melmebex;

/**
 * Declares no constructor, so the implicit no-argument constructor runs every field initializer in
 * the order the fields are declared. Those initializers only build fresh objects from literals and
 * never read another field, so moving declarations around does not change the result. Each
 * instance builds its own default objects, which means changing a default on one AppModules never
 * affects another instance.
 */
public class AppModules {
    /**
     * Feature switches, each a TBWebsiteModel.FeatureInfo with no initializer, so every one reads
     * as null until its setter or a direct field write supplies a value. Callers that dereference
     * one of these without a null check depend on the configuration having been filled in
     * beforehand. The class never interprets a FeatureInfo itself; it only stores and returns the
     * reference it was given.
     */
    public TBWebsiteModel.FeatureInfo AlertsInPopup;
    public TBWebsiteModel.FeatureInfo CheckinsViaCode;
    public TBWebsiteModel.FeatureInfo ForgotPassword;
    public TBWebsiteModel.FeatureInfo LeadAuthentication;
    public TBWebsiteModel.FeatureInfo EventLevelPushNotificationPopup;
    public TBWebsiteModel.FeatureInfo HasCompanyMembers;
    public TBWebsiteModel.FeatureInfo HasIndividualMembers;
    public TBWebsiteModel.FeatureInfo AutoDownloadHandouts;
    public TBWebsiteModel.FeatureInfo TimedSplash;
    public TBWebsiteModel.FeatureInfo UserGroupBasedBannerAds;
    public TBWebsiteModel.FeatureInfo TargetedBannerAds;
    public TBWebsiteModel.FeatureInfo ClientChallengeWithMaxScore;
    public TBWebsiteModel.FeatureInfo ClientChallengeWithSurveyPoints;
    public TBWebsiteModel.FeatureInfo PosterCapacityFeature;
    public TBWebsiteModel.FeatureInfo OpeningSliders;
    /**
     * Unlike its neighbours this field starts with a lowercase name, and its accessors drop the
     * "has" prefix: they are getHandoutGroups and setHandoutGroups, not getHasHandoutGroups.
     * Search for those names when tracing where handout-group settings are read or written.
     */
    public TBWebsiteModel.FeatureInfo hasHandoutGroups;
    public TBWebsiteModel.FeatureInfo ScheduleFilterOn;
    public TBWebsiteModel.FeatureInfo ConversationWithactivityFeed;
    public TBWebsiteModel.FeatureInfo ScheduleCapacityFeature;
    public TBWebsiteModel.FeatureInfo ScheduleExclusiveFilter;
    public TBWebsiteModel.FeatureInfo HasHandoutExport;
    public TBWebsiteModel.FeatureInfo HasSingleSignOn;
    public TBWebsiteModel.FeatureInfo HasTermsOfUse;

    /**
     * Flags kept as raw String rather than FeatureInfo, so any value a caller stores, including
     * null or an empty string, is returned exactly as given. This class never parses or compares
     * them; deciding what counts as on or off is left entirely to whoever reads the string.
     */
    public String HasMatchMaking;
    public String Polling;
    public String SessionSurvey;
    public String HasBlindEmail;

    /**
     * Two more raw String flags, also null until set. HasChildEventAccessCode lives apart from
     * childModuleInfo and ChildAccessCodeTip, and nothing here keeps the three consistent with
     * each other.
     */
    public String ForceLogout;
    public String HasChildEventAccessCode;

    public String HasMySpeakers;

    /**
     * Message bodies with no default, so both read as null until assigned. SwitchSessionURL is
     * typed as a Messagemodel rather than a dedicated URL type, and this class performs no format
     * check on it.
     */
    public TBWebsiteModel.Messagemodel ClientChallengeOpeningParagraph;
    public TBWebsiteModel.Messagemodel SwitchSessionURL;

    /**
     * Refers to ClientChallengeTip, which is declared further down; Java allows a method body to
     * use a field declared later in the class, so the order of declarations here has no effect on
     * behaviour.
     */
    public TBWebsiteModel.Messagemodel getClientChallengeTip() {
        return ClientChallengeTip;
    }

    /**
     * Stores the given reference as is, with no copy and no null check; passing null clears the
     * tip, and the getter then returns null.
     */
    public void setClientChallengeTip(TBWebsiteModel.Messagemodel clientChallengeTip) {
        ClientChallengeTip = clientChallengeTip;
    }

    /**
     * Reads CheckOut_Success, a Messagemodel that has no default and is declared later in the
     * class, so this returns null until something sets it.
     */
    public TBWebsiteModel.Messagemodel getCheckOut_Success() {
        return CheckOut_Success;
    }

    public void setCheckOut_Success(TBWebsiteModel.Messagemodel checkOut_Success) {
        CheckOut_Success = checkOut_Success;
    }

    /**
     * alertModuleInfo is created eagerly with the object, so this getter returns a usable
     * AppModuleInfo from the start, and only returns null if a caller later stores null through
     * the setter.
     */
    public AppModuleInfo getAlertModuleInfo() {
        return alertModuleInfo;
    }

    /**
     * Replaces the whole AppModuleInfo reference; code that kept the old object keeps its own copy
     * of the reference and will not see the new one.
     */
    public void setAlertModuleInfo(AppModuleInfo alertModuleInfo) {
        this.alertModuleInfo = alertModuleInfo;
    }

    /**
     * Tip and message bodies, all Messagemodel and all without initializers, so each reads as null
     * until configured. CheckIn_Success, CheckOut_Success, CheckIn_Popup, CheckOut_Popup,
     * CheckInNotAllowed, CheckOutNotAllowed and ForcefulCheckoutWithoutCheckin are separate fields
     * with no shared state, so updating one check-in text leaves the others untouched.
     */
    public TBWebsiteModel.Messagemodel ClientChallengeTip;
    public TBWebsiteModel.Messagemodel GeneralSettingPushNotification;
    public TBWebsiteModel.Messagemodel AttendeeTip;
    public TBWebsiteModel.Messagemodel ExhibitorListTip;
    public TBWebsiteModel.Messagemodel FollowInstructionMessage;
    public TBWebsiteModel.Messagemodel LoginTip;
    public TBWebsiteModel.Messagemodel AttendeeListTip;
    public TBWebsiteModel.Messagemodel ScheduleTip;
    public TBWebsiteModel.Messagemodel LoginCombinationTip;
    public TBWebsiteModel.Messagemodel LRCodeTip;
    public TBWebsiteModel.Messagemodel RegisterTip;
    public TBWebsiteModel.Messagemodel SpeakerListTip;
    public TBWebsiteModel.Messagemodel ShareEmailContent;
    public TBWebsiteModel.Messagemodel MyProfileTip;
    public TBWebsiteModel.Messagemodel SurveyOpeningParagraph;
    public TBWebsiteModel.Messagemodel SingleSignOnTip;
    public TBWebsiteModel.Messagemodel ShareEmailSubject;
    public TBWebsiteModel.Messagemodel SurveyReminderTip;
    public TBWebsiteModel.Messagemodel CheckOutNotAllowed;
    public TBWebsiteModel.Messagemodel UserInterestGroup;
    public TBWebsiteModel.Messagemodel EvaluationsURL;
    public TBWebsiteModel.Messagemodel CheckIn_Success;
    public TBWebsiteModel.Messagemodel CheckOut_Success;
    public TBWebsiteModel.Messagemodel EventLevelPushNotificationPopupMessage;
    public TBWebsiteModel.Messagemodel LeadScanPopupMessage;
    public TBWebsiteModel.Messagemodel CheckIn_Popup;
    public TBWebsiteModel.Messagemodel RestrictedPasscodeTip;
    public TBWebsiteModel.Messagemodel CheckOut_Popup;
    public TBWebsiteModel.Messagemodel RequiresLoginTip;
    public TBWebsiteModel.Messagemodel CheckInNotAllowed;
    public TBWebsiteModel.Messagemodel ChildAccessCodeTip;
    public TBWebsiteModel.Messagemodel ApplyLRCTip;
    /**
     * TermsUrl and PrivacyUrl are stored as Messagemodel like ordinary text; no URL parsing or
     * validation happens in this class, so whatever text is assigned is returned unchanged.
     */
    public TBWebsiteModel.Messagemodel TermsUrl;
    public TBWebsiteModel.Messagemodel PrivacyUrl;
    public TBWebsiteModel.Messagemodel PrivacyTermsText;
    public TBWebsiteModel.Messagemodel ForcefulCheckoutWithoutCheckin;
    public TBWebsiteModel.Messagemodel ScheduleDetailTip;

    /**
     * Getter for the CheckinsViaCode feature switch; its setter sits much further down the class.
     * This switch is independent of checkInViaCodeModuleInfo, so setting one does not change the
     * other.
     */
    public TBWebsiteModel.FeatureInfo getCheckinsViaCode() {
        return CheckinsViaCode;
    }

    /**
     * Returns the single-sign-on switch, which is null until set; the related SingleSignOnTip text
     * and GeneralSingleSignOnHeader label are kept in separate fields.
     */
    public TBWebsiteModel.FeatureInfo getHasSingleSignOn() {
        return HasSingleSignOn;
    }

    public void setHasSingleSignOn(TBWebsiteModel.FeatureInfo hasSingleSignOn) {
        HasSingleSignOn = hasSingleSignOn;
    }

    public TBWebsiteModel.FeatureInfo getHasTermsOfUse() {
        return HasTermsOfUse;
    }

    public void setHasTermsOfUse(TBWebsiteModel.FeatureInfo hasTermsOfUse) {
        HasTermsOfUse = hasTermsOfUse;
    }

    public TBWebsiteModel.FeatureInfo getAutoDownloadHandouts() {
        return AutoDownloadHandouts;
    }

    public void setAutoDownloadHandouts(TBWebsiteModel.FeatureInfo autoDownloadHandouts) {
        AutoDownloadHandouts = autoDownloadHandouts;
    }

    /**
     * Returns the raw ForceLogout string exactly as stored; any interpretation of its content
     * happens in the caller.
     */
    public String getForceLogout() {
        return ForceLogout;
    }

    public void setForceLogout(String forceLogout) {
        ForceLogout = forceLogout;
    }

    /**
     * Raw String flag returned unchanged; null until a caller sets it.
     */
    public String getHasChildEventAccessCode() {
        return HasChildEventAccessCode;
    }

    public void setHasChildEventAccessCode(String hasChildEventAccessCode) {
        HasChildEventAccessCode = hasChildEventAccessCode;
    }

    public String getHasBlindEmail() {
        return HasBlindEmail;
    }

    public void setHasBlindEmail(String hasBlindEmail) {
        HasBlindEmail = hasBlindEmail;
    }

    /**
     * Returns the exclusive-filter switch; it is separate from ScheduleFilterOn, and this class
     * does not enforce any relationship between the two.
     */
    public TBWebsiteModel.FeatureInfo getScheduleExclusiveFilter() {
        return ScheduleExclusiveFilter;
    }

    public void setScheduleExclusiveFilter(TBWebsiteModel.FeatureInfo scheduleExclusiveFilter) {
        ScheduleExclusiveFilter = scheduleExclusiveFilter;
    }

    /**
     * Returns the poster capacity switch, which is stored apart from ScheduleCapacityFeature; each
     * must be set on its own.
     */
    public TBWebsiteModel.FeatureInfo getPosterCapacityFeature() {
        return PosterCapacityFeature;
    }

    public void setPosterCapacityFeature(TBWebsiteModel.FeatureInfo posterCapacityFeature) {
        PosterCapacityFeature = posterCapacityFeature;
    }

    /**
     * HasCompanyMembers and HasIndividualMembers are two independent switches; nothing here stops
     * both, or neither, from being set.
     */
    public TBWebsiteModel.FeatureInfo getHasCompanyMembers() {
        return HasCompanyMembers;
    }

    public void setHasCompanyMembers(TBWebsiteModel.FeatureInfo hasCompanyMembers) {
        HasCompanyMembers = hasCompanyMembers;
    }

    public TBWebsiteModel.FeatureInfo getHasIndividualMembers() {
        return HasIndividualMembers;
    }

    public void setHasIndividualMembers(TBWebsiteModel.FeatureInfo hasIndividualMembers) {
        HasIndividualMembers = hasIndividualMembers;
    }

    /**
     * The two client-challenge switches, WithMaxScore and WithSurveyPoints, are independent
     * fields; any rule that only one may apply is not enforced in this class.
     */
    public TBWebsiteModel.FeatureInfo getClientChallengeWithMaxScore() {
        return ClientChallengeWithMaxScore;
    }

    public void setClientChallengeWithMaxScore(TBWebsiteModel.FeatureInfo clientChallengeWithMaxScore) {
        ClientChallengeWithMaxScore = clientChallengeWithMaxScore;
    }

    public TBWebsiteModel.FeatureInfo getClientChallengeWithSurveyPoints() {
        return ClientChallengeWithSurveyPoints;
    }

    public void setClientChallengeWithSurveyPoints(TBWebsiteModel.FeatureInfo clientChallengeWithSurveyPoints) {
        ClientChallengeWithSurveyPoints = clientChallengeWithSurveyPoints;
    }

    public TBWebsiteModel.FeatureInfo getConversationWithactivityFeed() {
        return ConversationWithactivityFeed;
    }

    public void setConversationWithactivityFeed(TBWebsiteModel.FeatureInfo conversationWithactivityFeed) {
        ConversationWithactivityFeed = conversationWithactivityFeed;
    }

    /**
     * Setter for CheckinsViaCode, placed away from its getter; like the other setters it stores
     * the reference unchanged and accepts null.
     */
    public void setCheckinsViaCode(TBWebsiteModel.FeatureInfo checkinsViaCode) {
        CheckinsViaCode = checkinsViaCode;
    }

    /**
     * Returns the schedule detail tip, which has no default and stays null until set; ScheduleTip
     * is a separate field.
     */
    public TBWebsiteModel.Messagemodel getScheduleDetailTip() {
        return ScheduleDetailTip;
    }

    public void setScheduleDetailTip(TBWebsiteModel.Messagemodel scheduleDetailTip) {
        ScheduleDetailTip = scheduleDetailTip;
    }

    public TBWebsiteModel.Messagemodel getCheckIn_Success() {
        return CheckIn_Success;
    }

    public void setCheckIn_Success(TBWebsiteModel.Messagemodel checkIn_Success) {
        CheckIn_Success = checkIn_Success;
    }

    public TBWebsiteModel.Messagemodel getCheckOutNotAllowed() {
        return CheckOutNotAllowed;
    }

    public void setCheckOutNotAllowed(TBWebsiteModel.Messagemodel checkOutNotAllowed) {
        CheckOutNotAllowed = checkOutNotAllowed;
    }

    public TBWebsiteModel.Messagemodel getCheckIn_Popup() {
        return CheckIn_Popup;
    }

    public void setCheckIn_Popup(TBWebsiteModel.Messagemodel checkIn_Popup) {
        CheckIn_Popup = checkIn_Popup;
    }

    public TBWebsiteModel.Messagemodel getCheckInNotAllowed() {
        return CheckInNotAllowed;
    }

    public void setCheckInNotAllowed(TBWebsiteModel.Messagemodel checkInNotAllowed) {
        CheckInNotAllowed = checkInNotAllowed;
    }

    /**
     * scheduleModuleInfo is one of several schedule module slots (clone, sub-clone, five, six);
     * each is its own AppModuleInfo object, so changing one leaves the others as they were.
     */
    public AppModuleInfo getScheduleModuleInfo() {
        return scheduleModuleInfo;
    }

    public void setScheduleModuleInfo(AppModuleInfo scheduleModuleInfo) {
        this.scheduleModuleInfo = scheduleModuleInfo;
    }

    /**
     * Returns the eagerly created scheduleCloneModuleInfo, so this is non-null unless a caller has
     * explicitly stored null.
     */
    public AppModuleInfo getScheduleCloneModuleInfo() {
        return scheduleCloneModuleInfo;
    }

    public void setScheduleCloneModuleInfo(AppModuleInfo scheduleCloneModuleInfo) {
        this.scheduleCloneModuleInfo = scheduleCloneModuleInfo;
    }

    /**
     * Returns the Polling string as stored; its setter appears a little further down.
     */
    public String getPolling() {
        return Polling;
    }

    /**
     * Speaker and exhibitor module settings are both created at construction time, so these
     * getters return an object right away.
     */
    public AppModuleInfo getSpeakerModuleInfo() {
        return speakerModuleInfo;
    }

    public void setSpeakerModuleInfo(AppModuleInfo speakerModuleInfo) {
        this.speakerModuleInfo = speakerModuleInfo;
    }

    public AppModuleInfo getExhibitorModuleInfo() {
        return exhibitorModuleInfo;
    }

    public void setExhibitorModuleInfo(AppModuleInfo exhibitorModuleInfo) {
        this.exhibitorModuleInfo = exhibitorModuleInfo;
    }

    public void setPolling(String polling) {
        Polling = polling;
    }

    /**
     * Returns the SessionSurvey string as stored, null by default.
     */
    public String getSessionSurvey() {
        return SessionSurvey;
    }

    public void setSessionSurvey(String sessionSurvey) {
        SessionSurvey = sessionSurvey;
    }

    /**
     * One of the few messages with a built-in default: each instance gets a fresh Messagemodel
     * holding this English sentence, which stays in place until the setter swaps it out.
     */
    public TBWebsiteModel.Messagemodel FirstTimeLoginInAppMessageTip = new TBWebsiteModel.Messagemodel("To receive in-app messages, please complete your MyProfile page.");

    public TBWebsiteModel.Messagemodel getFirstTimeLoginInAppMessageTip() {
        return FirstTimeLoginInAppMessageTip;
    }

    public void setFirstTimeLoginInAppMessageTip(TBWebsiteModel.Messagemodel firstTimeLoginInAppMessageTip) {
        FirstTimeLoginInAppMessageTip = firstTimeLoginInAppMessageTip;
    }

    /**
     * The Java escapes here leave literal escape text in the stored string: each \\' becomes a
     * backslash followed by an apostrophe, each \\n becomes a backslash followed by n, and \\\"
     * becomes a backslash followed by a double quote, rather than real apostrophes, line breaks or
     * quotes. A replacement passed to setActivityFeedTip that uses real line breaks would
     * therefore differ in form from this default.
     */
    public TBWebsiteModel.Messagemodel ActivityFeedTip = new TBWebsiteModel.Messagemodel("* Have a comment or thought you\\'d like to share? Use our built-in Activity Feed feature. It\\'s easy.\\n \\n * To post to the Main Activity Feed, simply enter your post below and click Post. \\n \\n * Or, if you want to join a targeted, session-specific Activity Feed, simply go to the Schedule, tap the session of interest, and then tap the \\\"Discuss\\\" icon to make your post and view the Activity Feed (you can even tag your question as for one of the Speakers).");

    public TBWebsiteModel.Messagemodel getActivityFeedTip() {
        return ActivityFeedTip;
    }

    /**
     * Stores the reference unchanged; after a call with null the getter returns null instead of
     * the built-in activity feed text.
     */
    public void setActivityFeedTip(TBWebsiteModel.Messagemodel activityFeedTip) {
        ActivityFeedTip = activityFeedTip;
    }

    /**
     * Default QR-code tip built per instance; it stays in place until
     * setFirstTimeLoginMyQRImageTip replaces it.
     */
    public TBWebsiteModel.Messagemodel FirstTimeLoginMyQRImageTip = new TBWebsiteModel.Messagemodel("Fill out MyProfile to generate QR code.");

    public TBWebsiteModel.Messagemodel getFirstTimeLoginMyQRImageTip() {
        return FirstTimeLoginMyQRImageTip;
    }

    public void setFirstTimeLoginMyQRImageTip(TBWebsiteModel.Messagemodel firstTimeLoginMyQRImageTip) {
        FirstTimeLoginMyQRImageTip = firstTimeLoginMyQRImageTip;
    }

    /**
     * Reads EventcityEatPriceInfoTip, which is declared and given its default a few lines below;
     * field initializers run at construction before any method can be called, so this never sees
     * an uninitialized value.
     */
    public TBWebsiteModel.Messagemodel getEventcityEatPriceInfoTip() {
        return EventcityEatPriceInfoTip;
    }

    public void setEventcityEatPriceInfoTip(TBWebsiteModel.Messagemodel eventcityEatPriceInfoTip) {
        EventcityEatPriceInfoTip = eventcityEatPriceInfoTip;
    }

    public TBWebsiteModel.Messagemodel getEventcityVisitPriceInfoTip() {
        return EventcityVisitPriceInfoTip;
    }

    public void setEventcityVisitPriceInfoTip(TBWebsiteModel.Messagemodel eventcityVisitPriceInfoTip) {
        EventcityVisitPriceInfoTip = eventcityVisitPriceInfoTip;
    }

    /**
     * The literal mixes "\n" and "\\n", so between tiers the stored text holds a real line break
     * followed by a backslash and the letter n. The three tiers are keyed by how many dollar signs
     * appear, one to three.
     */
    public TBWebsiteModel.Messagemodel EventcityEatPriceInfoTip = new TBWebsiteModel.Messagemodel("$ - entrees below $20 \n\\n$$ - entrees $20-$30 \n\\n$$$ - entrees above $30");
    /**
     * Uses the same mix of a real line break followed by a literal backslash-n between its three
     * dollar-sign tiers as EventcityEatPriceInfoTip.
     */
    public TBWebsiteModel.Messagemodel EventcityVisitPriceInfoTip = new TBWebsiteModel.Messagemodel("$ - under $5\n\\n$$ - $5-10 \n\\n$$$ - over $10");

    /**
     * Returns the icon text colour, which is declared just below with a default, so this is
     * non-null until a caller stores null.
     */
    public TBWebsiteModel.TextModel getGeneralIconTextColor() {
        return GeneralIconTextColor;
    }

    /**
     * Default colour written as a six-digit hex string with a leading "#", wrapped in a TextModel
     * like any other label; this class never parses it as a colour.
     */
    public TBWebsiteModel.TextModel GeneralIconTextColor = new TBWebsiteModel.TextModel("#454545");

    public void setGeneralIconTextColor(TBWebsiteModel.TextModel generalIconTextColor) {
        GeneralIconTextColor = generalIconTextColor;
    }

    /**
     * Returns the matchmaking button label, defaulting to "Match" as declared below.
     */
    public TBWebsiteModel.TextModel getAttendeesMatch() {
        return AttendeesMatch;
    }

    public void setAttendeesMatch(TBWebsiteModel.TextModel attendeesMatch) {
        AttendeesMatch = attendeesMatch;
    }

    public TBWebsiteModel.TextModel getAttendeesMessageSend() {
        return AttendeesMessageSend;
    }

    public void setAttendeesMessageSend(TBWebsiteModel.TextModel attendeesMessageSend) {
        AttendeesMessageSend = attendeesMessageSend;
    }

    /**
     * Labels for the attendee screen; "SEND" is stored in capitals, so any casing shown to the
     * user comes from this text unless a caller changes it.
     */
    public TBWebsiteModel.TextModel AttendeesMatch  = new TBWebsiteModel.TextModel("Match");
    public TBWebsiteModel.TextModel AttendeesMessageSend = new TBWebsiteModel.TextModel("SEND");

    public TBWebsiteModel.TextModel getMyShow_Export() {
        return MyShow_Export;
    }

    public void setMyShow_Export(TBWebsiteModel.TextModel myShow_Export) {
        MyShow_Export = myShow_Export;
    }

    /**
     * Default label for the export action on the personal show screen; MyShow_ExportTip holds the
     * matching explanatory text.
     */
    public TBWebsiteModel.TextModel MyShow_Export = new TBWebsiteModel.TextModel("Export");

    /**
     * Login-only and create-account screens each have their own set of label and hint fields, even
     * where the default text is identical, so editing a LoginOnly label does not change the
     * CreateAnAccount counterpart.
     */
    public TBWebsiteModel.TextModel getLoginOnlyUsername() {
        return LoginOnlyUsername;
    }

    public void setLoginOnlyUsername(TBWebsiteModel.TextModel loginOnlyUsername) {
        LoginOnlyUsername = loginOnlyUsername;
    }

    public TBWebsiteModel.TextModel getLoginOnlyUsernameTip() {
        return LoginOnlyUsernameTip;
    }

    public void setLoginOnlyUsernameTip(TBWebsiteModel.TextModel loginOnlyUsernameTip) {
        LoginOnlyUsernameTip = loginOnlyUsernameTip;
    }

    public TBWebsiteModel.TextModel getLoginOnlyPassword() {
        return LoginOnlyPassword;
    }

    public void setLoginOnlyPassword(TBWebsiteModel.TextModel loginOnlyPassword) {
        LoginOnlyPassword = loginOnlyPassword;
    }

    public TBWebsiteModel.TextModel getLoginOnlyPasswordTip() {
        return LoginOnlyPasswordTip;
    }

    public void setLoginOnlyPasswordTip(TBWebsiteModel.TextModel loginOnlyPasswordTip) {
        LoginOnlyPasswordTip = loginOnlyPasswordTip;
    }

    public TBWebsiteModel.TextModel getLoginOnlyResetPassword() {
        return LoginOnlyResetPassword;
    }

    public void setLoginOnlyResetPassword(TBWebsiteModel.TextModel loginOnlyResetPassword) {
        LoginOnlyResetPassword = loginOnlyResetPassword;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_EmailAddress() {
        return CreateAnAccount_EmailAddress;
    }

    public void setCreateAnAccount_EmailAddress(TBWebsiteModel.TextModel createAnAccount_EmailAddress) {
        CreateAnAccount_EmailAddress = createAnAccount_EmailAddress;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_EmailAddressTip() {
        return CreateAnAccount_EmailAddressTip;
    }

    public void setCreateAnAccount_EmailAddressTip(TBWebsiteModel.TextModel createAnAccount_EmailAddressTip) {
        CreateAnAccount_EmailAddressTip = createAnAccount_EmailAddressTip;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_Password() {
        return CreateAnAccount_Password;
    }

    public void setCreateAnAccount_Password(TBWebsiteModel.TextModel createAnAccount_Password) {
        CreateAnAccount_Password = createAnAccount_Password;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_PasswordTip() {
        return CreateAnAccount_PasswordTip;
    }

    public void setCreateAnAccount_PasswordTip(TBWebsiteModel.TextModel createAnAccount_PasswordTip) {
        CreateAnAccount_PasswordTip = createAnAccount_PasswordTip;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_ConfirmPassword() {
        return CreateAnAccount_ConfirmPassword;
    }

    public void setCreateAnAccount_ConfirmPassword(TBWebsiteModel.TextModel createAnAccount_ConfirmPassword) {
        CreateAnAccount_ConfirmPassword = createAnAccount_ConfirmPassword;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_ConfirmPasswordTip() {
        return CreateAnAccount_ConfirmPasswordTip;
    }

    public void setCreateAnAccount_ConfirmPasswordTip(TBWebsiteModel.TextModel createAnAccount_ConfirmPasswordTip) {
        CreateAnAccount_ConfirmPasswordTip = createAnAccount_ConfirmPasswordTip;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_LoginDoNotHaveAccount() {
        return CreateAnAccount_LoginDoNotHaveAccount;
    }

    public void setCreateAnAccount_LoginDoNotHaveAccount(TBWebsiteModel.TextModel createAnAccount_LoginDoNotHaveAccount) {
        CreateAnAccount_LoginDoNotHaveAccount = createAnAccount_LoginDoNotHaveAccount;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_AlreadyHaveAccount() {
        return CreateAnAccount_AlreadyHaveAccount;
    }

    public void setCreateAnAccount_AlreadyHaveAccount(TBWebsiteModel.TextModel createAnAccount_AlreadyHaveAccount) {
        CreateAnAccount_AlreadyHaveAccount = createAnAccount_AlreadyHaveAccount;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_LoginUsername() {
        return CreateAnAccount_LoginUsername;
    }

    public void setCreateAnAccount_LoginUsername(TBWebsiteModel.TextModel createAnAccount_LoginUsername) {
        CreateAnAccount_LoginUsername = createAnAccount_LoginUsername;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_LoginUsernameTip() {
        return CreateAnAccount_LoginUsernameTip;
    }

    public void setCreateAnAccount_LoginUsernameTip(TBWebsiteModel.TextModel createAnAccount_LoginUsernameTip) {
        CreateAnAccount_LoginUsernameTip = createAnAccount_LoginUsernameTip;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_LoginPassword() {
        return CreateAnAccount_LoginPassword;
    }

    public void setCreateAnAccount_LoginPassword(TBWebsiteModel.TextModel createAnAccount_LoginPassword) {
        CreateAnAccount_LoginPassword = createAnAccount_LoginPassword;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_LoginPasswordTip() {
        return CreateAnAccount_LoginPasswordTip;
    }

    public void setCreateAnAccount_LoginPasswordTip(TBWebsiteModel.TextModel createAnAccount_LoginPasswordTip) {
        CreateAnAccount_LoginPasswordTip = createAnAccount_LoginPasswordTip;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_LoginResetPassword() {
        return CreateAnAccount_LoginResetPassword;
    }

    public void setCreateAnAccount_LoginResetPassword(TBWebsiteModel.TextModel createAnAccount_LoginResetPassword) {
        CreateAnAccount_LoginResetPassword = createAnAccount_LoginResetPassword;
    }

    /**
     * Defaults for the login-only form. Each field is a distinct TextModel object, even when its
     * text matches a CreateAnAccount field below, so changing one object or reference leaves the
     * other as it was.
     */
    public TBWebsiteModel.TextModel LoginOnlyUsername = new TBWebsiteModel.TextModel("Email Address");
    public TBWebsiteModel.TextModel LoginOnlyUsernameTip = new TBWebsiteModel.TextModel("Enter your Email Address");
    public TBWebsiteModel.TextModel LoginOnlyPassword = new TBWebsiteModel.TextModel("Password");
    public TBWebsiteModel.TextModel LoginOnlyPasswordTip = new TBWebsiteModel.TextModel("Create your own password");
    public TBWebsiteModel.TextModel LoginOnlyResetPassword = new TBWebsiteModel.TextModel("Reset Password?");
    public TBWebsiteModel.TextModel CreateAnAccount_EmailAddress = new TBWebsiteModel.TextModel("Email Address");
    public TBWebsiteModel.TextModel CreateAnAccount_EmailAddressTip = new TBWebsiteModel.TextModel("Enter your Email Address");
    public TBWebsiteModel.TextModel CreateAnAccount_Password = new TBWebsiteModel.TextModel("Password");
    /**
     * The default hint for the create-account password is simply "Password", the same text as its
     * label, whereas the login-password hints default to "Create your own password".
     */
    public TBWebsiteModel.TextModel CreateAnAccount_PasswordTip = new TBWebsiteModel.TextModel("Password");
    public TBWebsiteModel.TextModel CreateAnAccount_ConfirmPassword = new TBWebsiteModel.TextModel("Confirm Password");
    public TBWebsiteModel.TextModel CreateAnAccount_ConfirmPasswordTip = new TBWebsiteModel.TextModel("Re-enter your password");
    /**
     * Prompts shown to move between signing in and creating an account; both are plain text
     * defaults with no link to any navigation logic in this class.
     */
    public TBWebsiteModel.TextModel CreateAnAccount_LoginDoNotHaveAccount = new TBWebsiteModel.TextModel("Don't have an account?");
    public TBWebsiteModel.TextModel CreateAnAccount_AlreadyHaveAccount = new TBWebsiteModel.TextModel("Already have an account?");
    public TBWebsiteModel.TextModel CreateAnAccount_LoginUsername = new TBWebsiteModel.TextModel("Email Address");
    public TBWebsiteModel.TextModel CreateAnAccount_LoginUsernameTip = new TBWebsiteModel.TextModel("Enter your Email Address");
    public TBWebsiteModel.TextModel CreateAnAccount_LoginPassword = new TBWebsiteModel.TextModel("Password");
    public TBWebsiteModel.TextModel CreateAnAccount_LoginPasswordTip = new TBWebsiteModel.TextModel("Create your own password");
    public TBWebsiteModel.TextModel CreateAnAccount_LoginResetPassword = new TBWebsiteModel.TextModel("Reset Password?");

    /**
     * Accessor names keep the field spelling "LoginCombinatio", so search for that exact form when
     * tracing where these values are used.
     */
    public TBWebsiteModel.TextModel getLoginCombinatio_LoginOnly() {
        return LoginCombinatio_LoginOnly;
    }

    public void setLoginCombinatio_LoginOnly(TBWebsiteModel.TextModel loginCombinatio_LoginOnly) {
        LoginCombinatio_LoginOnly = loginCombinatio_LoginOnly;
    }

    public TBWebsiteModel.TextModel getLoginCombinatio_LoginAndRegister() {
        return LoginCombinatio_LoginAndRegister;
    }

    public void setLoginCombinatio_LoginAndRegister(TBWebsiteModel.TextModel loginCombinatio_LoginAndRegister) {
        LoginCombinatio_LoginAndRegister = loginCombinatio_LoginAndRegister;
    }

    public TBWebsiteModel.TextModel getLoginCombinatio_NoLogin() {
        return LoginCombinatio_NoLogin;
    }

    public void setLoginCombinatio_NoLogin(TBWebsiteModel.TextModel loginCombinatio_NoLogin) {
        LoginCombinatio_NoLogin = loginCombinatio_NoLogin;
    }

    /**
     * Unlike the other labels, these three defaults are single CamelCase tokens with no spaces
     * rather than display phrases, and each field keeps its own TextModel.
     */
    public TBWebsiteModel.TextModel LoginCombinatio_LoginOnly = new TBWebsiteModel.TextModel("LoginOnly");
    public TBWebsiteModel.TextModel LoginCombinatio_LoginAndRegister = new TBWebsiteModel.TextModel("LoginAndRegister");
    public TBWebsiteModel.TextModel LoginCombinatio_NoLogin = new TBWebsiteModel.TextModel("NoLogin");

    /**
     * Returns the lead-code placeholder declared further down, whose default asks for an LRC code;
     * LRCodeTip and ApplyLRCTip are separate Messagemodel fields.
     */
    public TBWebsiteModel.TextModel getGeneral_LeadCodePlaceHolder() {
        return General_LeadCodePlaceHolder;
    }

    public void setGeneral_LeadCodePlaceHolder(TBWebsiteModel.TextModel general_LeadCodePlaceHolder) {
        General_LeadCodePlaceHolder = general_LeadCodePlaceHolder;
    }

    public TBWebsiteModel.TextModel getMyShow_ExportTip() {
        return MyShow_ExportTip;
    }

    public void setMyShow_ExportTip(TBWebsiteModel.TextModel myShow_ExportTip) {
        MyShow_ExportTip = myShow_ExportTip;
    }

    /**
     * Default explanation text for the export screen, created per instance and replaceable through
     * setMyShow_ExportTip.
     */
    public TBWebsiteModel.TextModel MyShow_ExportTip = new TBWebsiteModel.TextModel("Please select the personal list(s) you would like to export via email.");

    public TBWebsiteModel.TextModel getClientChallenge_Player() {
        return ClientChallenge_Player;
    }

    public void setClientChallenge_Player(TBWebsiteModel.TextModel clientChallenge_Player) {
        ClientChallenge_Player = clientChallenge_Player;
    }

    /**
     * Single-word default label for the client challenge player column or heading, stored as a
     * TextModel.
     */
    public TBWebsiteModel.TextModel ClientChallenge_Player = new TBWebsiteModel.TextModel("Player");

    /**
     * Schedule survey and check-in labels; their defaults and null cases are declared together a
     * few dozen lines below.
     */
    public TBWebsiteModel.TextModel getSchedule_SurveyAboutTheSpeaker() {
        return Schedule_SurveyAboutTheSpeaker;
    }

    public void setSchedule_SurveyAboutTheSpeaker(TBWebsiteModel.TextModel schedule_SurveyAboutTheSpeaker) {
        Schedule_SurveyAboutTheSpeaker = schedule_SurveyAboutTheSpeaker;
    }

    public TBWebsiteModel.TextModel getSchedule_SurveyAboutTheSession() {
        return Schedule_SurveyAboutTheSession;
    }

    public void setSchedule_SurveyAboutTheSession(TBWebsiteModel.TextModel schedule_SurveyAboutTheSession) {
        Schedule_SurveyAboutTheSession = schedule_SurveyAboutTheSession;
    }

    /**
     * Returns the survey reminder minutes as a TextModel, not a number; callers that need an
     * integer must convert the text themselves.
     */
    public TBWebsiteModel.TextModel getSchedule_SurveyReminderMins() {
        return Schedule_SurveyReminderMins;
    }

    public void setSchedule_SurveyReminderMins(TBWebsiteModel.TextModel schedule_SurveyReminderMins) {
        Schedule_SurveyReminderMins = schedule_SurveyReminderMins;
    }

    public TBWebsiteModel.TextModel getSchedule_CheckOutAfterMins() {
        return Schedule_CheckOutAfterMins;
    }

    public void setSchedule_CheckOutAfterMins(TBWebsiteModel.TextModel schedule_CheckOutAfterMins) {
        Schedule_CheckOutAfterMins = schedule_CheckOutAfterMins;
    }

    public TBWebsiteModel.TextModel getSchedule_CheckInBeforeMins() {
        return Schedule_CheckInBeforeMins;
    }

    public void setSchedule_CheckInBeforeMins(TBWebsiteModel.TextModel schedule_CheckInBeforeMins) {
        Schedule_CheckInBeforeMins = schedule_CheckInBeforeMins;
    }

    public TBWebsiteModel.TextModel getSchedule_CheckOut() {
        return Schedule_CheckOut;
    }

    public void setSchedule_CheckOut(TBWebsiteModel.TextModel schedule_CheckOut) {
        Schedule_CheckOut = schedule_CheckOut;
    }

    /**
     * Section headings for the two parts of a session survey, each with an English default.
     */
    public TBWebsiteModel.TextModel Schedule_SurveyAboutTheSpeaker = new TBWebsiteModel.TextModel("About the Speaker");
    public TBWebsiteModel.TextModel Schedule_SurveyAboutTheSession = new TBWebsiteModel.TextModel("About the Session");
    /**
     * Minutes are stored as text: the default is the single character "0" inside a TextModel, so a
     * caller converting it gets zero.
     */
    public TBWebsiteModel.TextModel Schedule_SurveyReminderMins = new TBWebsiteModel.TextModel("0");
    /**
     * These three schedule settings have no initializer and read as null until set, unlike the
     * survey reminder above, which always starts with "0"; callers must handle null here.
     */
    public TBWebsiteModel.TextModel Schedule_CheckInBeforeMins;
    public TBWebsiteModel.TextModel Schedule_CheckOut;
    public TBWebsiteModel.TextModel Schedule_CheckOutAfterMins;

    /**
     * Interest-group labels come in three separate places (login-only, create-account and
     * settings), each with its own field and accessors.
     */
    public TBWebsiteModel.TextModel getLoginOnly_UserInterestGroup() {
        return LoginOnly_UserInterestGroup;
    }

    public void setLoginOnly_UserInterestGroup(TBWebsiteModel.TextModel loginOnly_UserInterestGroup) {
        LoginOnly_UserInterestGroup = loginOnly_UserInterestGroup;
    }

    public TBWebsiteModel.TextModel getLoginOnly_SelectUserInterestGroup() {
        return LoginOnly_SelectUserInterestGroup;
    }

    public void setLoginOnly_SelectUserInterestGroup(TBWebsiteModel.TextModel loginOnly_SelectUserInterestGroup) {
        LoginOnly_SelectUserInterestGroup = loginOnly_SelectUserInterestGroup;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_UserInterestGroup() {
        return CreateAnAccount_UserInterestGroup;
    }

    public void setCreateAnAccount_UserInterestGroup(TBWebsiteModel.TextModel createAnAccount_UserInterestGroup) {
        CreateAnAccount_UserInterestGroup = createAnAccount_UserInterestGroup;
    }

    public TBWebsiteModel.TextModel getCreateAnAccount_SelectUserInterestGroup() {
        return CreateAnAccount_SelectUserInterestGroup;
    }

    public void setCreateAnAccount_SelectUserInterestGroup(TBWebsiteModel.TextModel createAnAccount_SelectUserInterestGroup) {
        CreateAnAccount_SelectUserInterestGroup = createAnAccount_SelectUserInterestGroup;
    }

    public TBWebsiteModel.TextModel getSetting_ChangeUserInterestGroup() {
        return Setting_ChangeUserInterestGroup;
    }

    public void setSetting_ChangeUserInterestGroup(TBWebsiteModel.TextModel setting_ChangeUserInterestGroup) {
        Setting_ChangeUserInterestGroup = setting_ChangeUserInterestGroup;
    }

    public TBWebsiteModel.TextModel getSetting_ChangeUserInterestGroupFromHere() {
        return Setting_ChangeUserInterestGroupFromHere;
    }

    public void setSetting_ChangeUserInterestGroupFromHere(TBWebsiteModel.TextModel setting_ChangeUserInterestGroupFromHere) {
        Setting_ChangeUserInterestGroupFromHere = setting_ChangeUserInterestGroupFromHere;
    }

    /**
     * Login-only interest-group label and prompt; the same default wording appears in the
     * create-account pair below, but they are separate objects.
     */
    public TBWebsiteModel.TextModel LoginOnly_UserInterestGroup = new TBWebsiteModel.TextModel("Personal Interests");
    public TBWebsiteModel.TextModel LoginOnly_SelectUserInterestGroup = new TBWebsiteModel.TextModel("Select Personal Interest");

    public TBWebsiteModel.TextModel CreateAnAccount_UserInterestGroup = new TBWebsiteModel.TextModel("Personal Interests");
    public TBWebsiteModel.TextModel CreateAnAccount_SelectUserInterestGroup = new TBWebsiteModel.TextModel("Select Personal Interest");

    /**
     * Settings-screen wording for changing interest groups; one field holds a short heading and
     * the other a longer hint with "from here".
     */
    public TBWebsiteModel.TextModel Setting_ChangeUserInterestGroup = new TBWebsiteModel.TextModel("Change your Personal Interests");
    public TBWebsiteModel.TextModel Setting_ChangeUserInterestGroupFromHere = new TBWebsiteModel.TextModel("Change your Personal Interests from here");

    /**
     * General popup and header labels with English defaults. General_LeadCodePlaceHolder is
     * declared here, after its accessors near the schedule labels.
     */
    public TBWebsiteModel.TextModel General_AccessCodePopupHeader = new TBWebsiteModel.TextModel("Event Passcode");
    public TBWebsiteModel.TextModel General_LeadWelcomePopupHeader = new TBWebsiteModel.TextModel("Welcome to Lead Retrieval");
    public TBWebsiteModel.TextModel General_LeadCodePlaceHolder = new TBWebsiteModel.TextModel("Enter Your LRC code");
    /**
     * Default text is a plain heading; the single-sign-on feature switch HasSingleSignOn and the
     * SingleSignOnTip message are stored separately.
     */
    public TBWebsiteModel.TextModel GeneralSingleSignOnHeader = new TBWebsiteModel.TextModel("SingleSignOn Header");

    public TBWebsiteModel.TextModel getGeneralSingleSignOnHeader() {
        return GeneralSingleSignOnHeader;
    }

    public void setGeneralSingleSignOnHeader(TBWebsiteModel.TextModel generalSingleSignOnHeader) {
        GeneralSingleSignOnHeader = generalSingleSignOnHeader;
    }

    public TBWebsiteModel.TextModel getGeneral_AccessCodePopupHeader() {
        return General_AccessCodePopupHeader;
    }

    public void setGeneral_AccessCodePopupHeader(TBWebsiteModel.TextModel general_AccessCodePopupHeader) {
        General_AccessCodePopupHeader = general_AccessCodePopupHeader;
    }

    public TBWebsiteModel.TextModel getGeneral_LeadWelcomePopupHeader() {
        return General_LeadWelcomePopupHeader;
    }

    public void setGeneral_LeadWelcomePopupHeader(TBWebsiteModel.TextModel general_LeadWelcomePopupHeader) {
        General_LeadWelcomePopupHeader = general_LeadWelcomePopupHeader;
    }

    /**
     * Title for the code-based check-in screen; its default is declared just below.
     */
    public TBWebsiteModel.TextModel getCodeCheckIn_Title() {
        return CodeCheckIn_Title;
    }

    public void setCodeCheckIn_Title(TBWebsiteModel.TextModel codeCheckIn_Title) {
        CodeCheckIn_Title = codeCheckIn_Title;
    }

    public TBWebsiteModel.TextModel CodeCheckIn_Title = new TBWebsiteModel.TextModel("Check In/Out");

    public TBWebsiteModel.TextModel getCodeCheckIn_Tip() {
        return CodeCheckIn_Tip;
    }

    public void setCodeCheckIn_Tip(TBWebsiteModel.TextModel codeCheckIn_Tip) {
        CodeCheckIn_Tip = codeCheckIn_Tip;
    }

    /**
     * The default hint mentions a four-digit code, but nothing in this class checks code length;
     * that rule, if any, lives where the code is entered or verified.
     */
    public TBWebsiteModel.TextModel CodeCheckIn_Tip =  new TBWebsiteModel.TextModel("Enter 4 digit Check In/Out code");

    public TBWebsiteModel.TextModel getSchedule_RateIt() {
        return Schedule_RateIt;
    }

    public void setSchedule_RateIt(TBWebsiteModel.TextModel schedule_RateIt) {
        Schedule_RateIt = schedule_RateIt;
    }

    /**
     * Rating label for schedule entries; the last of the defaulted TextModel fields before the
     * module settings.
     */
    public TBWebsiteModel.TextModel Schedule_RateIt = new TBWebsiteModel.TextModel("Rate It");
    /**
     * Module settings created eagerly at construction, so their getters return a non-null
     * AppModuleInfo unless a caller later stores null. Each field gets its own new object, so no
     * two modules share settings by default.
     */
    public AppModuleInfo alertModuleInfo = new AppModuleInfo();
    public AppModuleInfo messageModuleInfo = new AppModuleInfo();
    public AppModuleInfo attendeeModuleInfo = new AppModuleInfo();
    public AppModuleInfo speakerModuleInfo = new AppModuleInfo();
    public AppModuleInfo exhibitorModuleInfo = new AppModuleInfo();
    public AppModuleInfo scheduleModuleInfo = new AppModuleInfo();
    public AppModuleInfo scheduleCloneModuleInfo = new AppModuleInfo();
    public AppModuleInfo scheduleSubCloneModuleInfo = new AppModuleInfo();
    public AppModuleInfo scheduleFiveModuleInfo = new AppModuleInfo();
    public AppModuleInfo scheduleSixModuleInfo = new AppModuleInfo();
    public AppModuleInfo checkInViaCodeModuleInfo = new AppModuleInfo();
    public AppModuleInfo myProfileModuleInfo = new AppModuleInfo();
    public AppModuleInfo leadModuleInfo = new AppModuleInfo();
    /**
     * These module slots have no initializer and start as null, unlike the ones above; code
     * reading them through getConversationModuleInfo, getSupportMuduleInfo, getAboutMuduleInfo,
     * getPosterModuleInfo, getChildModuleInfo or getMyShowModuleInfo must be ready for null.
     */
    public AppModuleInfo conversationModuleInfo;
    /**
     * The field and accessor names use the spelling "Mudule" for support and about; refer to them
     * by that exact spelling.
     */
    public AppModuleInfo supportMuduleInfo;
    public AppModuleInfo aboutMuduleInfo;
    public AppModuleInfo posterModuleInfo;
    public AppModuleInfo childModuleInfo;
    public AppModuleInfo myShowModuleInfo;
    /**
     * Eagerly created like the first group, even though it is declared after the null-initialized
     * slots.
     */
    public AppModuleInfo cityModuleInfo= new AppModuleInfo();

    /**
     * Can return null because myShowModuleInfo has no initializer and is only filled in through
     * the setter.
     */
    public AppModuleInfo getMyShowModuleInfo() {
        return myShowModuleInfo;
    }

    public void setMyShowModuleInfo(AppModuleInfo myShowModuleInfo) {
        this.myShowModuleInfo = myShowModuleInfo;
    }

    public AppModuleInfo getMyProfileModuleInfo() {
        return myProfileModuleInfo;
    }

    public void setMyProfileModuleInfo(AppModuleInfo myProfileModuleInfo) {
        this.myProfileModuleInfo = myProfileModuleInfo;
    }

    /**
     * Returns null until a poster module object is assigned, since posterModuleInfo starts empty.
     */
    public AppModuleInfo getPosterModuleInfo() {
        return posterModuleInfo;
    }

    public void setPosterModuleInfo(AppModuleInfo posterModuleInfo) {
        this.posterModuleInfo = posterModuleInfo;
    }

    /**
     * Returns null until set; note the "Mudule" spelling shared with the field.
     */
    public AppModuleInfo getAboutMuduleInfo() {
        return aboutMuduleInfo;
    }

    public void setAboutMuduleInfo(AppModuleInfo aboutMuduleInfo) {
        this.aboutMuduleInfo = aboutMuduleInfo;
    }

    public AppModuleInfo getSupportMuduleInfo() {
        return supportMuduleInfo;
    }

    public void setSupportMuduleInfo(AppModuleInfo supportMuduleInfo) {
        this.supportMuduleInfo = supportMuduleInfo;
    }

    /**
     * Setter for attendee module settings; its getter sits far below, near getCityModuleInfo.
     */
    public void setAttendeeModuleInfo(AppModuleInfo attendeeModuleInfo) {
        this.attendeeModuleInfo = attendeeModuleInfo;
    }

    /**
     * Returns null until set, since conversationModuleInfo has no initializer;
     * ConversationWithactivityFeed is an unrelated feature-switch field.
     */
    public AppModuleInfo getConversationModuleInfo() {
        return conversationModuleInfo;
    }

    public void setConversationModuleInfo(AppModuleInfo conversationModuleInfo) {
        this.conversationModuleInfo = conversationModuleInfo;
    }

    /**
     * Screen labels and settings with no initializer, so every one reads as null until assigned;
     * callers showing them need a fallback for null. The Clone, SubClone, Five and Six suffixes
     * line up with the schedule module slots above, but nothing in this class links a label to its
     * module.
     */
    public TBWebsiteModel.TextModel AboutApp;
    public TBWebsiteModel.TextModel AboutEvent;
    public TBWebsiteModel.TextModel AboutUs;
    public TBWebsiteModel.TextModel AddToAddressBook;
    /**
     * AppSecretKey and ApplicationKey are held as TextModel like the labels around them and go
     * through the same plain get/set accessors.
     */
    public TBWebsiteModel.TextModel AppSecretKey;
    public TBWebsiteModel.TextModel ApplicationKey;
    public TBWebsiteModel.TextModel Attendees_LetsMeetList;
    public TBWebsiteModel.TextModel BoothNumber;
    public TBWebsiteModel.TextModel ContactAppDeveloper;
    public TBWebsiteModel.TextModel ContactEventOrganizer;
    /**
     * Four generic custom-field labels with no built-in meaning here; each is read and written on
     * its own.
     */
    public TBWebsiteModel.TextModel CustomField1;
    public TBWebsiteModel.TextModel CustomField2;
    public TBWebsiteModel.TextModel CustomField3;
    public TBWebsiteModel.TextModel CustomField4;
    /**
     * Sort labels exist separately for the exhibitor list and its clone, so each screen's wording
     * must be set on its own.
     */
    public TBWebsiteModel.TextModel ExhibitorClone_SortByBooth;
    public TBWebsiteModel.TextModel ExhibitorClone_SortByName;
    public TBWebsiteModel.TextModel ExhibitorsHeader;
    public TBWebsiteModel.TextModel Exhibitors_LetsMeetList;
    public TBWebsiteModel.TextModel Exhibitors_SortByBooth;
    public TBWebsiteModel.TextModel Exhibitors_SortByName;
    public TBWebsiteModel.TextModel FeaturedExhibitors;
    public TBWebsiteModel.TextModel FollowScheduleClone;
    public TBWebsiteModel.TextModel FollowScheduleFive;
    public TBWebsiteModel.TextModel FollowScheduleSix;
    public TBWebsiteModel.TextModel FollowScheduleSubClone;
    public TBWebsiteModel.TextModel General_IconShape;
    public TBWebsiteModel.TextModel MyBooths;
    public TBWebsiteModel.TextModel MyCheckIns;
    public TBWebsiteModel.TextModel MyContacts;
    public TBWebsiteModel.TextModel MyNotes;
    public TBWebsiteModel.TextModel MyLeads;
    public TBWebsiteModel.TextModel MyCity;
    public TBWebsiteModel.TextModel MyScheduleClone;
    public TBWebsiteModel.TextModel MyScheduleFive;
    public TBWebsiteModel.TextModel MyScheduleSix;
    public TBWebsiteModel.TextModel MyScheduleSubClone;
    public TBWebsiteModel.TextModel MySchedule;
    public TBWebsiteModel.TextModel OverallSurveyUrl;
    public TBWebsiteModel.TextModel SpeakerCloneAddToAddressBook;
    public TBWebsiteModel.TextModel SpeakersAddToAddressBook;
    public TBWebsiteModel.TextModel PostNewTopicScheduleClone;
    public TBWebsiteModel.TextModel PostNewTopicScheduleFive;
    public TBWebsiteModel.TextModel PostNewTopicScheduleSubClone;
    public TBWebsiteModel.TextModel RoomNumber;
    public TBWebsiteModel.TextModel twitterSchedule;
    public TBWebsiteModel.TextModel twitterScheduleClone;
    public TBWebsiteModel.TextModel twitterScheduleFive;
    public TBWebsiteModel.TextModel twitterScheduleSix;

    /**
     * Setters for the label block: each replaces the stored reference with no copy or validation
     * and accepts null. The matching getters are grouped separately further down.
     */
    public void setAboutApp(TBWebsiteModel.TextModel aboutApp) {
        AboutApp = aboutApp;
    }

    public void setAboutEvent(TBWebsiteModel.TextModel aboutEvent) {
        AboutEvent = aboutEvent;
    }

    public void setAboutUs(TBWebsiteModel.TextModel aboutUs) {
        AboutUs = aboutUs;
    }

    public void setAddToAddressBook(TBWebsiteModel.TextModel addToAddressBook) {
        AddToAddressBook = addToAddressBook;
    }

    public void setAppSecretKey(TBWebsiteModel.TextModel appSecretKey) {
        AppSecretKey = appSecretKey;
    }

    public void setApplicationKey(TBWebsiteModel.TextModel applicationKey) {
        ApplicationKey = applicationKey;
    }

    public void setAttendees_LetsMeetList(TBWebsiteModel.TextModel attendees_LetsMeetList) {
        Attendees_LetsMeetList = attendees_LetsMeetList;
    }

    public void setBoothNumber(TBWebsiteModel.TextModel boothNumber) {
        BoothNumber = boothNumber;
    }

    public void setContactAppDeveloper(TBWebsiteModel.TextModel contactAppDeveloper) {
        ContactAppDeveloper = contactAppDeveloper;
    }

    public void setContactEventOrganizer(TBWebsiteModel.TextModel contactEventOrganizer) {
        ContactEventOrganizer = contactEventOrganizer;
    }

    public void setCustomField1(TBWebsiteModel.TextModel customField1) {
        CustomField1 = customField1;
    }

    public void setCustomField2(TBWebsiteModel.TextModel customField2) {
        CustomField2 = customField2;
    }

    public void setCustomField3(TBWebsiteModel.TextModel customField3) {
        CustomField3 = customField3;
    }

    public void setCustomField4(TBWebsiteModel.TextModel customField4) {
        CustomField4 = customField4;
    }

    public void setExhibitorClone_SortByBooth(TBWebsiteModel.TextModel exhibitorClone_SortByBooth) {
        ExhibitorClone_SortByBooth = exhibitorClone_SortByBooth;
    }

    public void setExhibitorClone_SortByName(TBWebsiteModel.TextModel exhibitorClone_SortByName) {
        ExhibitorClone_SortByName = exhibitorClone_SortByName;
    }

    public void setExhibitorsHeader(TBWebsiteModel.TextModel exhibitorsHeader) {
        ExhibitorsHeader = exhibitorsHeader;
    }

    public void setExhibitors_LetsMeetList(TBWebsiteModel.TextModel exhibitors_LetsMeetList) {
        Exhibitors_LetsMeetList = exhibitors_LetsMeetList;
    }

    public void setExhibitors_SortByBooth(TBWebsiteModel.TextModel exhibitors_SortByBooth) {
        Exhibitors_SortByBooth = exhibitors_SortByBooth;
    }

    public void setExhibitors_SortByName(TBWebsiteModel.TextModel exhibitors_SortByName) {
        Exhibitors_SortByName = exhibitors_SortByName;
    }

    public void setFeaturedExhibitors(TBWebsiteModel.TextModel featuredExhibitors) {
        FeaturedExhibitors = featuredExhibitors;
    }

    public void setFollowScheduleClone(TBWebsiteModel.TextModel followScheduleClone) {
        FollowScheduleClone = followScheduleClone;
    }

    public void setFollowScheduleFive(TBWebsiteModel.TextModel followScheduleFive) {
        FollowScheduleFive = followScheduleFive;
    }

    public void setFollowScheduleSix(TBWebsiteModel.TextModel followScheduleSix) {
        FollowScheduleSix = followScheduleSix;
    }

    public void setFollowScheduleSubClone(TBWebsiteModel.TextModel followScheduleSubClone) {
        FollowScheduleSubClone = followScheduleSubClone;
    }

    /**
     * Uses this. explicitly, unlike most setters here, but it has the same effect as the others:
     * the parameter name differs from the field only in case.
     */
    public void setGeneral_IconShape(TBWebsiteModel.TextModel general_IconShape) {
        this.General_IconShape = general_IconShape;
    }

    public void setMyBooths(TBWebsiteModel.TextModel myBooths) {
        MyBooths = myBooths;
    }

    public void setMyCheckIns(TBWebsiteModel.TextModel myCheckIns) {
        MyCheckIns = myCheckIns;
    }

    public void setMyContacts(TBWebsiteModel.TextModel myContacts) {
        MyContacts = myContacts;
    }

    public void setMyNotes(TBWebsiteModel.TextModel myNotes) {
        MyNotes = myNotes;
    }

    public void setMyLeads(TBWebsiteModel.TextModel myLeads) {
        MyLeads = myLeads;
    }

    public void setMyCity(TBWebsiteModel.TextModel myCity) {
        MyCity = myCity;
    }

    public void setMySchedule(TBWebsiteModel.TextModel mySchedule) {
        MySchedule = mySchedule;
    }

    public void setMyScheduleClone(TBWebsiteModel.TextModel myScheduleClone) {
        MyScheduleClone = myScheduleClone;
    }

    public void setMyScheduleFive(TBWebsiteModel.TextModel myScheduleFive) {
        MyScheduleFive = myScheduleFive;
    }

    public void setMyScheduleSix(TBWebsiteModel.TextModel myScheduleSix) {
        MyScheduleSix = myScheduleSix;
    }

    public void setMyScheduleSubClone(TBWebsiteModel.TextModel myScheduleSubClone) {
        MyScheduleSubClone = myScheduleSubClone;
    }

    public void setOverallSurveyUrl(TBWebsiteModel.TextModel overallSurveyUrl) {
        OverallSurveyUrl = overallSurveyUrl;
    }

    public void setSpeakerCloneAddToAddressBook(TBWebsiteModel.TextModel speakerCloneAddToAddressBook) {
        SpeakerCloneAddToAddressBook = speakerCloneAddToAddressBook;
    }

    public void setSpeakersAddToAddressBook(TBWebsiteModel.TextModel speakersAddToAddressBook) {
        SpeakersAddToAddressBook = speakersAddToAddressBook;
    }

    public void setPostNewTopicScheduleClone(TBWebsiteModel.TextModel postNewTopicScheduleClone) {
        PostNewTopicScheduleClone = postNewTopicScheduleClone;
    }

    public void setPostNewTopicScheduleFive(TBWebsiteModel.TextModel postNewTopicScheduleFive) {
        PostNewTopicScheduleFive = postNewTopicScheduleFive;
    }

    public void setPostNewTopicScheduleSubClone(TBWebsiteModel.TextModel postNewTopicScheduleSubClone) {
        PostNewTopicScheduleSubClone = postNewTopicScheduleSubClone;
    }

    public void setRoomNumber(TBWebsiteModel.TextModel roomNumber) {
        RoomNumber = roomNumber;
    }

    /**
     * The twitter setters use this. because their parameter names match the field names exactly;
     * without it the assignment would only set the parameter back to itself.
     */
    public void setTwitterSchedule(TBWebsiteModel.TextModel twitterSchedule) {
        this.twitterSchedule = twitterSchedule;
    }

    public void setTwitterScheduleClone(TBWebsiteModel.TextModel twitterScheduleClone) {
        this.twitterScheduleClone = twitterScheduleClone;
    }

    public void setTwitterScheduleFive(TBWebsiteModel.TextModel twitterScheduleFive) {
        this.twitterScheduleFive = twitterScheduleFive;
    }

    public void setTwitterScheduleSix(TBWebsiteModel.TextModel twitterScheduleSix) {
        this.twitterScheduleSix = twitterScheduleSix;
    }

    /**
     * Writes twitterScheduleSubClone, which is declared just after this method; the field still
     * starts as null like the other twitter labels.
     */
    public void setTwitterScheduleSubClone(TBWebsiteModel.TextModel twitterScheduleSubClone) {
        this.twitterScheduleSubClone = twitterScheduleSubClone;
    }

    public TBWebsiteModel.TextModel twitterScheduleSubClone;

    /**
     * Schedule six, sub-clone and five module settings are created eagerly, so these getters
     * return objects from construction onward.
     */
    public AppModuleInfo getScheduleSixModuleInfo() {
        return scheduleSixModuleInfo;
    }

    public void setScheduleSixModuleInfo(AppModuleInfo scheduleSixModuleInfo) {
        this.scheduleSixModuleInfo = scheduleSixModuleInfo;
    }

    public AppModuleInfo getScheduleSubCloneModuleInfo() {
        return scheduleSubCloneModuleInfo;
    }

    public void setScheduleSubCloneModuleInfo(AppModuleInfo scheduleSubCloneModuleInfo) {
        this.scheduleSubCloneModuleInfo = scheduleSubCloneModuleInfo;
    }

    public AppModuleInfo getScheduleFiveModuleInfo() {
        return scheduleFiveModuleInfo;
    }

    public void setScheduleFiveModuleInfo(AppModuleInfo scheduleFiveModuleInfo) {
        this.scheduleFiveModuleInfo = scheduleFiveModuleInfo;
    }

    /**
     * Getters for the label block above; each returns the stored reference directly, which is null
     * for any label that has not been assigned.
     */
    public TBWebsiteModel.TextModel getAboutApp() {
        return AboutApp;
    }

    public TBWebsiteModel.TextModel getAboutEvent() {
        return AboutEvent;
    }

    public TBWebsiteModel.TextModel getAboutUs() {
        return AboutUs;
    }

    public TBWebsiteModel.TextModel getAddToAddressBook() {
        return AddToAddressBook;
    }

    public TBWebsiteModel.TextModel getAppSecretKey() {
        return AppSecretKey;
    }

    public TBWebsiteModel.TextModel getApplicationKey() {
        return ApplicationKey;
    }

    public TBWebsiteModel.TextModel getAttendees_LetsMeetList() {
        return Attendees_LetsMeetList;
    }

    public TBWebsiteModel.TextModel getBoothNumber() {
        return BoothNumber;
    }

    public TBWebsiteModel.TextModel getContactAppDeveloper() {
        return ContactAppDeveloper;
    }

    public TBWebsiteModel.TextModel getContactEventOrganizer() {
        return ContactEventOrganizer;
    }

    public TBWebsiteModel.TextModel getCustomField1() {
        return CustomField1;
    }

    public TBWebsiteModel.TextModel getCustomField2() {
        return CustomField2;
    }

    public TBWebsiteModel.TextModel getCustomField3() {
        return CustomField3;
    }

    public TBWebsiteModel.TextModel getCustomField4() {
        return CustomField4;
    }

    public TBWebsiteModel.TextModel getExhibitorClone_SortByBooth() {
        return ExhibitorClone_SortByBooth;
    }

    public TBWebsiteModel.TextModel getExhibitorClone_SortByName() {
        return ExhibitorClone_SortByName;
    }

    public TBWebsiteModel.TextModel getExhibitorsHeader() {
        return ExhibitorsHeader;
    }

    public TBWebsiteModel.TextModel getExhibitors_LetsMeetList() {
        return Exhibitors_LetsMeetList;
    }

    public TBWebsiteModel.TextModel getExhibitors_SortByBooth() {
        return Exhibitors_SortByBooth;
    }

    public TBWebsiteModel.TextModel getExhibitors_SortByName() {
        return Exhibitors_SortByName;
    }

    public TBWebsiteModel.TextModel getFeaturedExhibitors() {
        return FeaturedExhibitors;
    }

    public TBWebsiteModel.TextModel getFollowScheduleClone() {
        return FollowScheduleClone;
    }

    public TBWebsiteModel.TextModel getFollowScheduleFive() {
        return FollowScheduleFive;
    }

    public TBWebsiteModel.TextModel getFollowScheduleSix() {
        return FollowScheduleSix;
    }

    public TBWebsiteModel.TextModel getFollowScheduleSubClone() {
        return FollowScheduleSubClone;
    }

    /**
     * Returns the icon shape setting as a TextModel; its content is not interpreted in this class.
     */
    public TBWebsiteModel.TextModel getGeneral_IconShape() {
        return General_IconShape;
    }

    public TBWebsiteModel.TextModel getMyBooths() {
        return MyBooths;
    }

    public TBWebsiteModel.TextModel getMyCheckIns() {
        return MyCheckIns;
    }

    public TBWebsiteModel.TextModel getMyContacts() {
        return MyContacts;
    }

    public TBWebsiteModel.TextModel getMyNotes() {
        return MyNotes;
    }

    public TBWebsiteModel.TextModel getMyLeads() {
        return MyLeads;
    }

    public TBWebsiteModel.TextModel getMyCity() {
        return MyCity;
    }

    public TBWebsiteModel.TextModel getMySchedule() {
        return MySchedule;
    }

    public TBWebsiteModel.TextModel getMyScheduleClone() {
        return MyScheduleClone;
    }

    public TBWebsiteModel.TextModel getMyScheduleFive() {
        return MyScheduleFive;
    }

    public TBWebsiteModel.TextModel getMyScheduleSix() {
        return MyScheduleSix;
    }

    public TBWebsiteModel.TextModel getMyScheduleSubClone() {
        return MyScheduleSubClone;
    }

    /**
     * Returns the overall survey address as a TextModel, with no URL check performed here.
     */
    public TBWebsiteModel.TextModel getOverallSurveyUrl() {
        return OverallSurveyUrl;
    }

    public TBWebsiteModel.TextModel getSpeakerCloneAddToAddressBook() {
        return SpeakerCloneAddToAddressBook;
    }

    public TBWebsiteModel.TextModel getSpeakersAddToAddressBook() {
        return SpeakersAddToAddressBook;
    }

    public TBWebsiteModel.TextModel getPostNewTopicScheduleClone() {
        return PostNewTopicScheduleClone;
    }

    public TBWebsiteModel.TextModel getPostNewTopicScheduleFive() {
        return PostNewTopicScheduleFive;
    }

    public TBWebsiteModel.TextModel getPostNewTopicScheduleSubClone() {
        return PostNewTopicScheduleSubClone;
    }

    public TBWebsiteModel.TextModel getRoomNumber() {
        return RoomNumber;
    }

    public TBWebsiteModel.TextModel getTwitterSchedule() {
        return twitterSchedule;
    }

    public TBWebsiteModel.TextModel getTwitterScheduleClone() {
        return twitterScheduleClone;
    }

    public TBWebsiteModel.TextModel getTwitterScheduleFive() {
        return twitterScheduleFive;
    }

    public TBWebsiteModel.TextModel getTwitterScheduleSix() {
        return twitterScheduleSix;
    }

    public TBWebsiteModel.TextModel getTwitterScheduleSubClone() {
        return twitterScheduleSubClone;
    }

    /**
     * cityModuleInfo is eagerly created, so this is non-null unless replaced with null.
     */
    public AppModuleInfo getCityModuleInfo() {
        return cityModuleInfo;
    }

    public void setCityModuleInfo(AppModuleInfo cityModuleInfo) {
        this.cityModuleInfo = cityModuleInfo;
    }

    /**
     * Getter for attendee module settings, eagerly created with the object; the setter is at the
     * start of the module-info accessors.
     */
    public AppModuleInfo getAttendeeModuleInfo() {
        return attendeeModuleInfo;
    }

    /**
     * Returns the alerts-in-popup switch, null until set; alertModuleInfo is a separate, eagerly
     * created settings object.
     */
    public TBWebsiteModel.FeatureInfo getAlertsInPopup() {
        return AlertsInPopup;
    }

    public void setAlertsInPopup(TBWebsiteModel.FeatureInfo alertsInPopup) {
        AlertsInPopup = alertsInPopup;
    }

    /**
     * leadModuleInfo is created eagerly; the lead-related switches and texts (LeadAuthentication,
     * LeadScanPopupMessage, General_LeadWelcomePopupHeader) are stored in their own fields.
     */
    public AppModuleInfo getLeadModuleInfo() {
        return leadModuleInfo;
    }

    public void setLeadModuleInfo(AppModuleInfo leadModuleInfo) {
        this.leadModuleInfo = leadModuleInfo;
    }

    public TBWebsiteModel.Messagemodel getApplyLRCTip() {
        return ApplyLRCTip;
    }

    public void setApplyLRCTip(TBWebsiteModel.Messagemodel applyLRCTip) {
        ApplyLRCTip = applyLRCTip;
    }

    public TBWebsiteModel.Messagemodel getAttendeeListTip() {
        return AttendeeListTip;
    }

    public void setAttendeeListTip(TBWebsiteModel.Messagemodel attendeeListTip) {
        AttendeeListTip = attendeeListTip;
    }

    public TBWebsiteModel.Messagemodel getAttendeeTip() {
        return AttendeeTip;
    }

    public void setAttendeeTip(TBWebsiteModel.Messagemodel attendeeTip) {
        AttendeeTip = attendeeTip;
    }

    /**
     * Module settings for code-based check-in, created eagerly; this object and the
     * CheckinsViaCode feature switch are separate and are not kept in sync.
     */
    public AppModuleInfo getCheckInViaCodeModuleInfo() {
        return checkInViaCodeModuleInfo;
    }

    public void setCheckInViaCodeModuleInfo(AppModuleInfo checkInViaCodeModuleInfo) {
        this.checkInViaCodeModuleInfo = checkInViaCodeModuleInfo;
    }

    public TBWebsiteModel.Messagemodel getCheckOut_Popup() {
        return CheckOut_Popup;
    }

    public void setCheckOut_Popup(TBWebsiteModel.Messagemodel checkOut_Popup) {
        CheckOut_Popup = checkOut_Popup;
    }

    public TBWebsiteModel.Messagemodel getChildAccessCodeTip() {
        return ChildAccessCodeTip;
    }

    public void setChildAccessCodeTip(TBWebsiteModel.Messagemodel childAccessCodeTip) {
        ChildAccessCodeTip = childAccessCodeTip;
    }

    /**
     * Returns null until set, as childModuleInfo has no initializer; HasChildEventAccessCode and
     * ChildAccessCodeTip are read through their own accessors.
     */
    public AppModuleInfo getChildModuleInfo() {
        return childModuleInfo;
    }

    public void setChildModuleInfo(AppModuleInfo childModuleInfo) {
        this.childModuleInfo = childModuleInfo;
    }

    /**
     * Returns the challenge intro text, null by default; ClientChallengeTip is a separate message.
     */
    public TBWebsiteModel.Messagemodel getClientChallengeOpeningParagraph() {
        return ClientChallengeOpeningParagraph;
    }

    public void setClientChallengeOpeningParagraph(TBWebsiteModel.Messagemodel clientChallengeOpeningParagraph) {
        ClientChallengeOpeningParagraph = clientChallengeOpeningParagraph;
    }

    public TBWebsiteModel.Messagemodel getEvaluationsURL() {
        return EvaluationsURL;
    }

    public void setEvaluationsURL(TBWebsiteModel.Messagemodel evaluationsURL) {
        EvaluationsURL = evaluationsURL;
    }

    /**
     * Feature switch for the event-level push popup; its message text is stored separately in
     * EventLevelPushNotificationPopupMessage, and either may be set without the other.
     */
    public TBWebsiteModel.FeatureInfo getEventLevelPushNotificationPopup() {
        return EventLevelPushNotificationPopup;
    }

    public void setEventLevelPushNotificationPopup(TBWebsiteModel.FeatureInfo eventLevelPushNotificationPopup) {
        EventLevelPushNotificationPopup = eventLevelPushNotificationPopup;
    }

    public TBWebsiteModel.Messagemodel getEventLevelPushNotificationPopupMessage() {
        return EventLevelPushNotificationPopupMessage;
    }

    public void setEventLevelPushNotificationPopupMessage(TBWebsiteModel.Messagemodel eventLevelPushNotificationPopupMessage) {
        EventLevelPushNotificationPopupMessage = eventLevelPushNotificationPopupMessage;
    }

    public TBWebsiteModel.Messagemodel getExhibitorListTip() {
        return ExhibitorListTip;
    }

    public void setExhibitorListTip(TBWebsiteModel.Messagemodel exhibitorListTip) {
        ExhibitorListTip = exhibitorListTip;
    }

    public TBWebsiteModel.Messagemodel getFollowInstructionMessage() {
        return FollowInstructionMessage;
    }

    public void setFollowInstructionMessage(TBWebsiteModel.Messagemodel followInstructionMessage) {
        FollowInstructionMessage = followInstructionMessage;
    }

    /**
     * Returns the message stored for checking out without a prior check-in; this class only holds
     * the text, and no check-in state lives here.
     */
    public TBWebsiteModel.Messagemodel getForcefulCheckoutWithoutCheckin() {
        return ForcefulCheckoutWithoutCheckin;
    }

    public void setForcefulCheckoutWithoutCheckin(TBWebsiteModel.Messagemodel forcefulCheckoutWithoutCheckin) {
        ForcefulCheckoutWithoutCheckin = forcefulCheckoutWithoutCheckin;
    }

    public TBWebsiteModel.FeatureInfo getForgotPassword() {
        return ForgotPassword;
    }

    public void setForgotPassword(TBWebsiteModel.FeatureInfo forgotPassword) {
        ForgotPassword = forgotPassword;
    }

    public TBWebsiteModel.Messagemodel getGeneralSettingPushNotification() {
        return GeneralSettingPushNotification;
    }

    public void setGeneralSettingPushNotification(TBWebsiteModel.Messagemodel generalSettingPushNotification) {
        GeneralSettingPushNotification = generalSettingPushNotification;
    }

    /**
     * Accessor for the hasHandoutGroups field; the getter and setter names leave out the "has"
     * prefix the field carries.
     */
    public TBWebsiteModel.FeatureInfo getHandoutGroups() {
        return hasHandoutGroups;
    }

    public void setHandoutGroups(TBWebsiteModel.FeatureInfo hasHandoutGroups) {
        this.hasHandoutGroups = hasHandoutGroups;
    }

    public TBWebsiteModel.FeatureInfo getHasHandoutExport() {
        return HasHandoutExport;
    }

    public void setHasHandoutExport(TBWebsiteModel.FeatureInfo hasHandoutExport) {
        HasHandoutExport = hasHandoutExport;
    }

    /**
     * Returns the matchmaking flag as a raw string, not a boolean; a null result means it was
     * never set.
     */
    public String getHasMatchMaking() {
        return HasMatchMaking;
    }

    public void setHasMatchMaking(String hasMatchMaking) {
        HasMatchMaking = hasMatchMaking;
    }

    public String getHasMySpeakers() {
        return HasMySpeakers;
    }

    public void setHasMySpeakers(String hasMySpeakers) {
        HasMySpeakers = hasMySpeakers;
    }

    /**
     * Getter for LRCodeTip; the setter's parameter is spelled lRCodeTip.
     */
    public TBWebsiteModel.Messagemodel getLRCodeTip() {
        return LRCodeTip;
    }

    public void setLRCodeTip(TBWebsiteModel.Messagemodel lRCodeTip) {
        LRCodeTip = lRCodeTip;
    }

    public TBWebsiteModel.FeatureInfo getLeadAuthentication() {
        return LeadAuthentication;
    }

    public void setLeadAuthentication(TBWebsiteModel.FeatureInfo leadAuthentication) {
        LeadAuthentication = leadAuthentication;
    }

    public TBWebsiteModel.Messagemodel getLeadScanPopupMessage() {
        return LeadScanPopupMessage;
    }

    public void setLeadScanPopupMessage(TBWebsiteModel.Messagemodel leadScanPopupMessage) {
        LeadScanPopupMessage = leadScanPopupMessage;
    }

    public TBWebsiteModel.Messagemodel getLoginCombinationTip() {
        return LoginCombinationTip;
    }

    public void setLoginCombinationTip(TBWebsiteModel.Messagemodel loginCombinationTip) {
        LoginCombinationTip = loginCombinationTip;
    }

    public TBWebsiteModel.Messagemodel getLoginTip() {
        return LoginTip;
    }

    public void setLoginTip(TBWebsiteModel.Messagemodel loginTip) {
        LoginTip = loginTip;
    }

    /**
     * messageModuleInfo is eagerly created; replacing it through the setter swaps the whole
     * object.
     */
    public AppModuleInfo getMessageModuleInfo() {
        return messageModuleInfo;
    }

    public void setMessageModuleInfo(AppModuleInfo messageModuleInfo) {
        this.messageModuleInfo = messageModuleInfo;
    }

    public TBWebsiteModel.Messagemodel getMyProfileTip() {
        return MyProfileTip;
    }

    public void setMyProfileTip(TBWebsiteModel.Messagemodel myProfileTip) {
        MyProfileTip = myProfileTip;
    }

    /**
     * Opening-slider switch, null until set; TimedSplash is a separate switch with its own
     * accessors.
     */
    public TBWebsiteModel.FeatureInfo getOpeningSliders() {
        return OpeningSliders;
    }

    public void setOpeningSliders(TBWebsiteModel.FeatureInfo openingSliders) {
        OpeningSliders = openingSliders;
    }

    /**
     * Privacy and terms texts are three independent Messagemodel fields; HasTermsOfUse is a
     * separate feature switch and is not consulted by these accessors.
     */
    public TBWebsiteModel.Messagemodel getPrivacyTermsText() {
        return PrivacyTermsText;
    }

    public void setPrivacyTermsText(TBWebsiteModel.Messagemodel privacyTermsText) {
        PrivacyTermsText = privacyTermsText;
    }

    public TBWebsiteModel.Messagemodel getPrivacyUrl() {
        return PrivacyUrl;
    }

    public void setPrivacyUrl(TBWebsiteModel.Messagemodel privacyUrl) {
        PrivacyUrl = privacyUrl;
    }

    public TBWebsiteModel.Messagemodel getRegisterTip() {
        return RegisterTip;
    }

    public void setRegisterTip(TBWebsiteModel.Messagemodel registerTip) {
        RegisterTip = registerTip;
    }

    public TBWebsiteModel.Messagemodel getRequiresLoginTip() {
        return RequiresLoginTip;
    }

    public void setRequiresLoginTip(TBWebsiteModel.Messagemodel requiresLoginTip) {
        RequiresLoginTip = requiresLoginTip;
    }

    public TBWebsiteModel.Messagemodel getRestrictedPasscodeTip() {
        return RestrictedPasscodeTip;
    }

    public void setRestrictedPasscodeTip(TBWebsiteModel.Messagemodel restrictedPasscodeTip) {
        RestrictedPasscodeTip = restrictedPasscodeTip;
    }

    /**
     * Returns the schedule capacity switch; PosterCapacityFeature is stored separately and has its
     * own accessors.
     */
    public TBWebsiteModel.FeatureInfo getScheduleCapacityFeature() {
        return ScheduleCapacityFeature;
    }

    public void setScheduleCapacityFeature(TBWebsiteModel.FeatureInfo scheduleCapacityFeature) {
        ScheduleCapacityFeature = scheduleCapacityFeature;
    }

    public TBWebsiteModel.FeatureInfo getScheduleFilterOn() {
        return ScheduleFilterOn;
    }

    public void setScheduleFilterOn(TBWebsiteModel.FeatureInfo scheduleFilterOn) {
        ScheduleFilterOn = scheduleFilterOn;
    }

    public TBWebsiteModel.Messagemodel getScheduleTip() {
        return ScheduleTip;
    }

    public void setScheduleTip(TBWebsiteModel.Messagemodel scheduleTip) {
        ScheduleTip = scheduleTip;
    }

    /**
     * The share-email subject and body are kept in two fields, so a caller composing an email must
     * read both.
     */
    public TBWebsiteModel.Messagemodel getShareEmailContent() {
        return ShareEmailContent;
    }

    public void setShareEmailContent(TBWebsiteModel.Messagemodel shareEmailContent) {
        ShareEmailContent = shareEmailContent;
    }

    public TBWebsiteModel.Messagemodel getShareEmailSubject() {
        return ShareEmailSubject;
    }

    public void setShareEmailSubject(TBWebsiteModel.Messagemodel shareEmailSubject) {
        ShareEmailSubject = shareEmailSubject;
    }

    public TBWebsiteModel.Messagemodel getSingleSignOnTip() {
        return SingleSignOnTip;
    }

    public void setSingleSignOnTip(TBWebsiteModel.Messagemodel singleSignOnTip) {
        SingleSignOnTip = singleSignOnTip;
    }

    public TBWebsiteModel.Messagemodel getSpeakerListTip() {
        return SpeakerListTip;
    }

    public void setSpeakerListTip(TBWebsiteModel.Messagemodel speakerListTip) {
        SpeakerListTip = speakerListTip;
    }

    public TBWebsiteModel.Messagemodel getSurveyOpeningParagraph() {
        return SurveyOpeningParagraph;
    }

    public void setSurveyOpeningParagraph(TBWebsiteModel.Messagemodel surveyOpeningParagraph) {
        SurveyOpeningParagraph = surveyOpeningParagraph;
    }

    public TBWebsiteModel.Messagemodel getSurveyReminderTip() {
        return SurveyReminderTip;
    }

    public void setSurveyReminderTip(TBWebsiteModel.Messagemodel surveyReminderTip) {
        SurveyReminderTip = surveyReminderTip;
    }

    public TBWebsiteModel.Messagemodel getSwitchSessionURL() {
        return SwitchSessionURL;
    }

    public void setSwitchSessionURL(TBWebsiteModel.Messagemodel switchSessionURL) {
        SwitchSessionURL = switchSessionURL;
    }

    /**
     * TargetedBannerAds and UserGroupBasedBannerAds are independent switches; nothing here
     * resolves which one applies if both are set.
     */
    public TBWebsiteModel.FeatureInfo getTargetedBannerAds() {
        return TargetedBannerAds;
    }

    public void setTargetedBannerAds(TBWebsiteModel.FeatureInfo targetedBannerAds) {
        TargetedBannerAds = targetedBannerAds;
    }

    public TBWebsiteModel.Messagemodel getTermsUrl() {
        return TermsUrl;
    }

    public void setTermsUrl(TBWebsiteModel.Messagemodel termsUrl) {
        TermsUrl = termsUrl;
    }

    public TBWebsiteModel.FeatureInfo getTimedSplash() {
        return TimedSplash;
    }

    public void setTimedSplash(TBWebsiteModel.FeatureInfo timedSplash) {
        TimedSplash = timedSplash;
    }

    public TBWebsiteModel.FeatureInfo getUserGroupBasedBannerAds() {
        return UserGroupBasedBannerAds;
    }

    public void setUserGroupBasedBannerAds(TBWebsiteModel.FeatureInfo userGroupBasedBannerAds) {
        UserGroupBasedBannerAds = userGroupBasedBannerAds;
    }

    /**
     * Returns the user-interest-group message, a Messagemodel that is separate from the TextModel
     * interest-group labels used on the login, create-account and settings screens.
     */
    public TBWebsiteModel.Messagemodel getUserInterestGroup() {
        return UserInterestGroup;
    }

    public void setUserInterestGroup(TBWebsiteModel.Messagemodel userInterestGroup) {
        UserInterestGroup = userInterestGroup;
    }
}

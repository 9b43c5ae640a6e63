package com.melmebex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.artwork.AdvertiseObservable;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.customViews.OnBannerAdChangedListner;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The Class TBApplication.
 */
public class TBApplication extends Application {

    // Singleton instances of our Application class
    public static TBApplication instance = null;
    public String userId;
    public String attendeeId;
    public String userToken;
    public final String tag = TBApplication.class.getName();
    public String directory;
    public String pdfDirectory;
    // Websites id
    public String websiteId;
    // Is Tablet or Mobile
    public boolean tablet;
    public boolean inForeground;// Is app in foreground

    public Activity currentActivity;
    public ArrayList<ArtworkImageModel> bannerAds;
    // Advertise observable object
    public AdvertiseObservable adObservable;
    public int bannerPosition = -1;
    public String bannerSize;
    public Timer bannerAdTimer;

    // Interface for refreshing banner header
    public OnBannerAdChangedListner bannerAdListener;
    public String moduleLabel = "";

    public String bannerModule = "";

    /**
     * Stores the label and, when targeted banner ads are active ("1"), also makes it the module
     * filter for banner queries. Only tablets reload banners right away; with targeting off the
     * filter is cleared to "".
     */
    public void setModuleLabelForBanner(String label) {
        moduleLabel = label;
        String bannerAdsTarget = "0";
        if (TBConfiguration.getInstence(this).getAppConfig().getTargetedBannerAds() != null) {
            bannerAdsTarget = TBConfiguration.getInstence(this).getAppConfig().getTargetedBannerAds().getIs_active();
        }
        if (!TextUtils.isEmpty(bannerAdsTarget) && "1".equals(bannerAdsTarget)) {
            bannerModule = moduleLabel;
            if (isTablet())
                reloadBannerAds();
        } else {
            bannerModule = "";
        }
    }

    /**
     * Timer Task used for notify banner to refresh its ad
     */
    public class BannerAdTask extends TimerTask {

        /**
         * Runs on the Timer's own thread, not the UI thread, so the listener must move any view
         * work to the main thread itself.
         */
        @Override
        public void run() {
            // Notifying listener for refresh banner
            if (bannerAdListener != null) {
                bannerAdListener.onBannerAdChange();
            }

        }
    }

    /**
     * Called when the application is starting, before any other application
     * objects have been created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getContext() returns this instance to anything created later in startup.
        TBApplication.instance = this;
        Logger.d(tag, "Application On create. Package Name: " + getApplicationContext().getPackageName());
        userId = null;
        attendeeId = null;

        websiteId = "";
        // The empty-string assignment is overwritten at once; the field starts null, so
        // getmWebsiteId() reads it from preferences on first use.
        websiteId = null;
        // Getting is application running on tablet or mobile
        tablet = TBUtils.isTablet(this);
        // init imageLoader
        initImageLoader();
        // Init cache directories
        initCacheDirectories();
        // Initializing AdvertiseObservable Object
        adObservable = new AdvertiseObservable();
    }

    /**
     * Returns the Application class' instance.
     *
     * @return TBApplication, The application class's instance
     */
    public static TBApplication getContext() {
        // Null until onCreate has run.
        return instance;
    }

    /**
     * To check is this example running on tablet or mobile
     *
     * @return true is tablet otherwise false
     */
    public boolean isTablet() {
        return tablet;
    }

    public String getPrefName(String customId) {
        // Example: "42" gives "42_melmebex_pref".
        return customId + "_melmebex_pref";
    }

    public String getDatabaseName(String websiteId) {
        // Throws NullPointerException if websiteId is null. Only the id in R.string.website_id
        // maps to "melmeBex"; every other id shares "melmeBex_child".
        if (websiteId
                .equals(this.getString(R.string.website_id))) {
            Logger.d(tag, "DB: melmeBex");
            return "melmeBex";
        } else {
            Logger.d(tag, "DB: melmeBex_child");
            return "melmeBex_child";
        }
    }

    public String getCurrDatabaseName() {
        // getmWebsiteId() never returns empty, so this always resolves to one of the two names.
        return getDatabaseName(getmWebsiteId());
    }

    public String getCurrPrefName() {
        String prefName = getPrefName(getmWebsiteId());
        Logger.d(tag, "Pref: " + prefName);
        return prefName;
    }

    public String getDeltDatabaseName(String websiteId) {
        // Same split as getDatabaseName, for the delete database; a null id throws.
        if (websiteId
                .equals(this.getString(R.string.website_id))) {
            Logger.d(tag, "DB: melmeBexDelete");
            return "melmeBexDelete";
        } else {
            Logger.d(tag, "DB: melmeBexDelete_child");
            return "melmeBexDelete_child";
        }
    }

    public String getCurrDelDatabaseName() {
        return getDeltDatabaseName(getmWebsiteId());
    }

    /**
     * Init universal image loader
     */
    public final void initImageLoader() {
        // LIFO loading shows the most recently requested images first; MD5 names keep disk cache
        // file names free of URL characters.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Initialises the cache and pdf directory paths, using external storage
     * when it is mounted
     */
    @SuppressLint("SdCardPath")
    public final void initCacheDirectories() {
        // Checking external storage as mounted
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || getApplicationContext().getExternalCacheDir() == null) {
            directory = getApplicationContext().getCacheDir().getPath() + "/";
            pdfDirectory = getApplicationContext().getCacheDir().getPath() + "/pdfs/";
        } else {
            // getExternalCacheDir() can return null even when storage is mounted; that case
            // uses the internal cache above.
            directory = getApplicationContext().getExternalCacheDir().getPath() + "/";
            pdfDirectory = getApplicationContext().getExternalCacheDir().getPath() + "/pdfs/";
        }

    }

    public String getDirectoryPath() {
        // Re-initialises lazily if a caller cleared the path with setDirectoryPath.
        if (TextUtils.isEmpty(directory))
            initCacheDirectories();
        return directory;
    }

    public void setDirectoryPath(String path) {
        directory = path;
    }

    public String getHandoutDirectoryPath() {
        if (TextUtils.isEmpty(directory))
            initCacheDirectories();
        // On external storage the directory already ends in "/", so the result has a double slash;
        // file paths accept this.
        return directory + "/handouts/";
    }

    public String getPdfPath() {
        if (TextUtils.isEmpty(pdfDirectory))
            initCacheDirectories();
        return pdfDirectory;
    }

    public void setPdfPath(String path) {
        pdfDirectory = path;
    }

    /**
     * @return the userId
     */
    public String getUserId_2() {
        // Cached after the first read; an empty preference value is read again on every call.
        if (!TextUtils.isEmpty(userId))
            return userId;
        userId = TBUtils.getPreferences("key_user_id",
                "",
                this);
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the attendeeId
     */
    public String getAttendeeId() {
        if (!TextUtils.isEmpty(attendeeId))
            return attendeeId;
        // Same lazy read-through as getUserId_2, with the "attendee_id" key.
        attendeeId = TBUtils.getPreferences("attendee_id",
                "",
                this);
        return attendeeId;
    }

    /**
     * @param attendeeId the attendeeId to set
     */
    public void setAttendeeId(String attendeeId) {
        this.attendeeId = attendeeId;
    }


    /**
     * @return the ismIsInForegroundMode
     */
    public boolean ismIsInForegroundMode() {
        return inForeground;
    }

    /**
     * @param ismIsInForegroundMode the ismIsInForegroundMode to set
     */
    public void setmIsInForegroundMode(boolean ismIsInForegroundMode) {
        this.inForeground = ismIsInForegroundMode;
    }

    /**
     * @return the usertoken
     */
    public String getUserToken() {
        if (!TextUtils.isEmpty(userToken))
            return userToken;
        // Same lazy read-through as getUserId_2, with the "key_user_token" key.
        userToken = TBUtils.getPreferences("key_user_token",
                "",
                this);
        return userToken;
    }

    /**
     * @param usertoken the usertoken to set
     */
    public void setUserToken(String usertoken) {
        this.userToken = usertoken;
    }

    public String getmWebsiteId() {
        // Order: cached field, then the global preference, then the built-in R.string.website_id.
        // The result is therefore never empty as long as that resource is not empty.
        if (!TextUtils.isEmpty(websiteId))
            return websiteId;
        websiteId = TBUtils.getGlobalPreferences("website_id_571", "", this);

        if (TextUtils.isEmpty(websiteId))
            websiteId = this.getString(R.string.website_id);
        return websiteId;
    }

    public void setmWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    /**
     * Function to add observer to Advertise observeable object
     */
    public void addTimeAdObserver(Observer observer) {
        if (adObservable != null)
            adObservable.addObserver(observer);
        else
            Logger.d(tag, "observeable null");
    }

    /**
     * Function to remove an observer from Advertise observeable object
     */
    public void deleteObserver(Observer observer) {
        if (adObservable != null)
            adObservable.deleteObserver(observer);
        else
            Logger.d(tag, "observeable null");
    }

    /**
     * Function to remove all observers from Advertise observeable object
     */
    public void deleteAllObservers() {
        if (adObservable != null)
            adObservable.deleteObservers();
        else
            Logger.d(tag, "observeable null");
    }

    /**
     * Function to start time splash
     */
    public void startStopTimeSplash() {
        // Assumes the app config and its timed-splash entry are not null. The start branch also
        // assumes adObservable exists, which holds only after onCreate.
        String timedSplashActive = TBConfiguration.getInstence(this).getAppConfig().getTimedSplash().getIs_active();
        if (!TextUtils.isEmpty(timedSplashActive) && "1".equals(timedSplashActive)) {
            adObservable.startAdsTask(this);
        } else {
            // No time ad or time add exist do not start ad service
            if (adObservable != null)
                adObservable.stopAdsTimer();

        }

    }

    /**
     * Function to load banner ad according to appconfig
     */
    public ArrayList<ArtworkImageModel> getBannerAdList() {
        // Builds the list only once; after that the cached list is returned until reloadBannerAds
        // replaces it.
        Logger.d(tag, "getCurrBannerNumber" + bannerPosition);
        if (bannerAds == null) {
            // Example: width 728 and height 90 give "728x90".
            bannerSize = getResources().getInteger(R.integer.banner_width) + "x" + getResources().getInteger(R.integer.banner_height);
            String userGroupBanner = "0";
            if (TBConfiguration.getInstence(this).getAppConfig().getUserGroupBasedBannerAds() != null) {
                userGroupBanner = TBConfiguration.getInstence(this).getAppConfig().getUserGroupBasedBannerAds().getIs_active();
            }
            // A null getIs_active() counts as inactive.
            if ("1".equals(userGroupBanner)) {
                bannerAds = DatabaseHandler.getDatabaseInstence(this).getBannerAds(isTablet(), bannerSize, bannerModule);
            } else {
                bannerAds = new ArrayList<>();
            }
        }
        Logger.d(tag, "getBannerAdList: " + bannerAds.size() + " At " + bannerPosition);
        return bannerAds;
    }

    public void reloadBannerAds() {
        // Position -1 means no ad shown yet; the first increseBannerPosition moves it to 0.
        resetCurrBannerNumber();
        bannerSize = getResources().getInteger(R.integer.banner_width) + "x" + getResources().getInteger(R.integer.banner_height);
        String userGroupBanner = "0";
        if (TBConfiguration.getInstence(this).getAppConfig().getTargetedBannerAds() != null) {
            userGroupBanner = TBConfiguration.getInstence(this).getAppConfig().getTargetedBannerAds().getIs_active();
        }
        // The module filter is driven by the targeted flag, as in setModuleLabelForBanner.
        if (!TextUtils.isEmpty(userGroupBanner) && "1".equals(userGroupBanner)) {
            // Logs the previous module, because the log runs before the assignment.
            Logger.d(tag, "Load banner ad for: " + bannerModule);
            bannerModule = moduleLabel;
        } else {
            bannerModule = "";
        }
        String bannerActive = "0";
        if (TBConfiguration.getInstence(this).getAppConfig().getUserGroupBasedBannerAds() != null) {
            bannerActive = TBConfiguration.getInstence(this).getAppConfig().getUserGroupBasedBannerAds().getIs_active();
        }
        if ("1".equals(bannerActive)) {
            bannerAds = DatabaseHandler.getDatabaseInstence(this).getBannerAds(isTablet(), bannerSize, bannerModule);
        } else {
            bannerAds = new ArrayList<>();
        }

        // Restarts the timer so the new list is rotated from its start.
        startBannerAdTask();
        Logger.d(tag, "reloadBannerAds: " + bannerAds.size() + " At " + bannerPosition);
    }

    /**
     * Returns the banner ad at the current position
     */
    public ArtworkImageModel getCurrBannerAd() {
        if (bannerAds != null && bannerAds.size() > 0) {
            // Throws IndexOutOfBoundsException while the position is still -1 after a reset, until
            // increseBannerPosition has run.
            return bannerAds.get(bannerPosition);
        } else {
            return null;
        }
    }

    /**
     * Returns the current banner position
     */
    public int getCurrBannerNumber() {
        Logger.d(tag, "getCurrBannerNumber" + bannerPosition);
        return bannerPosition;
    }

    /**
     * Moves to the next banner position, wrapping around to the first one
     */
    public int increseBannerPosition() {

        // Pre-increment wraps at the end. Example: size 3 gives -1→0→1→2→0. Throws if bannerAds is
        // null; with an empty list it stays at 0.
        if (++bannerPosition >= bannerAds.size()) {
            bannerPosition = 0;
        }
        Logger.d(tag, "increseBannerPosition" + bannerPosition);
        return bannerPosition;
    }

    /**
     * Resets the banner position
     */
    public void resetCurrBannerNumber() {
        bannerPosition = -1;
        Logger.d(tag, "resetCurrBannerNumber" + bannerPosition);
    }

    /**
     * Register banner fragment for listener on banner ad change
     */
    public void registerFragmentForBannerAd(OnBannerAdChangedListner listener) {
        String bannerAdsTarget = "0";
        // The listener is replaced, not added; only the last registered fragment is notified.
        this.bannerAdListener = listener;
        if (TBConfiguration.getInstence(this).getAppConfig().getTargetedBannerAds() != null) {
            bannerAdsTarget = TBConfiguration.getInstence(this).getAppConfig().getTargetedBannerAds().getIs_active();
        }
        if (!TextUtils.isEmpty(bannerAdsTarget) && "1".equals(bannerAdsTarget)) {
            reloadBannerAds();
        } else {
            getBannerAdList();
            startBannerAdTask();
        }

    }

    /**
     * Stop banner ads timer
     */
    public void stopBannerAdsTimer() {
        if (bannerAdTimer != null) {
            bannerAdTimer.cancel();
            bannerAdTimer.purge();
        }
    }

    /**
     * Start banner ads timer
     */
    public void startBannerAdTask() {
        // A cancelled Timer cannot be reused, so a new one is created each time.
        if (bannerAdTimer != null) {
            bannerAdTimer.cancel();
            bannerAdTimer.purge();
        }
        if (bannerAds == null || bannerAds.isEmpty()) {
            // Called once, synchronously, with no ads, so the listener can hide or clear the
            // banner.
            if (bannerAdListener != null)
                bannerAdListener.onBannerAdChange();
        } else {
            bannerAdTimer = new Timer();
            // Fires immediately, then every 10 s.
            bannerAdTimer.schedule(new BannerAdTask(), 0, 10000);
        }
    }

    /**
     * Set current visible activity
     *
     * @param activity visible activity
     */
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Check is current activity is visible to user
     *
     * @param activity activity to check
     * @return is activity is visible to user
     */
    public boolean isTopMostActivity(Activity activity) {
        // Compares references; true only for the exact instance last passed to setCurrentActivity.
        return currentActivity == activity;
    }

    public boolean isStartButtonClicked() {
        // The flag is kept per user id; before an id is known the key ends in an empty string.
        return TBUtils.getGlobalPreferences("crackthecode_how_to_play_user_id_" + getUserId_2(), false, this);
    }

    public void setStartButtonClicked(boolean isStartButtonClicked) {
        TBUtils.addGlobalPreferences("crackthecode_how_to_play_user_id_" + getUserId_2(), isStartButtonClicked, this);
    }

    public static OnBannerAdChangedListner getBannerAdListener(
            TBApplication context) {
        return context.bannerAdListener;
    }

    /**
     * Check configuration from config db and load it to instance
     */
    public void loadConfiguration() {
        DatabaseHandler dbHandler = new DatabaseHandler(this);
        TBWebsiteModel configuration = dbHandler
                .getConfiguration(getmWebsiteId());
        if (configuration != null) {
            TBConfiguration.getInstence(this).loadConfiguration(configuration);
        } else {
            Logger.d(tag, "Config getting null from DB");
        }
        // Logged on both paths.
        Logger.d(tag, "Loading config in case of null");
    }
}

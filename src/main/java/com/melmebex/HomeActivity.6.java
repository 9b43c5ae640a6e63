package com.melmebex;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.attendee.AttendeeDetailContainer;
import com.melmebex.attendee.AttendeeFragment;
import com.melmebex.common.ui.MapItContainerFragment;
import com.melmebex.common.ui.TBWebViewContainer;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.customViews.EventLogoFragment;
import com.melmebex.customViews.SlidingLayer;
import com.melmebex.customViews.TBDialog;
import com.melmebex.exhibitor.ExhibitorDetailContainer;
import com.melmebex.exhibitor.ExhibitorFragment;
import com.melmebex.globalsearch.GlobalSearchFragment;
import com.melmebex.leadretrieval.AddLeadFragment;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.myshow.MyShowMyBoothListFragment;
import com.melmebex.myshow.MyShowMyCheckinsListFragment;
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
import com.melmebex.recevier.CheckForUpdateReceiver;
import com.melmebex.schedule.ScheduleDetail;
import com.melmebex.schedule.ScheduleFragment;
import com.melmebex.scheduleclone.ScheduleCloneDetail;
import com.melmebex.scheduleclone.ScheduleCloneFragment;
import com.melmebex.scheduleclone.ScheduleSixFragment;
import com.melmebex.settings.SettingPrivacyFragment;
import com.melmebex.speaker.SpeakerDetailContainer;
import com.melmebex.speaker.SpeakerFragment;
import com.melmebex.surveys.ScheduleSurveyContainerFragment;
import com.melmebex.topspot.MapContainerFragment;
import com.melmebex.topspot.TopSpotContainerFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class HomeActivity extends BaseActivity implements View.OnClickListener,
        OnFragmentInteractionListener, OnDataChangedListener,
        FragmentTransitionRequestListener,
        MyShowFragmentTransitionListener,
        ConversationInterface,  HomeScreenController {

    public final String TAG = HomeActivity.class.getName();
    /**
     * Default repeat interval of 15 minutes in milliseconds (60000 * 15 = 900000); sync()
     * overwrites it with the configured sync time once the first successful sync schedules the
     * update alarm.
     */
    public long syncTime = 60000 * 15;
    public PendingIntent checkForUpdateIntent;
    public AlarmManager am;

    public HomeIconFragment mIconListFragment;

    public DrawerLayout mDrawerLayout;
    public SlidingLayer mSlidingLayer;
    public boolean isSyncRunning = false;
    public boolean showModule;
    /**
     * Static, so the flag is shared by every instance of this activity and outlives any single
     * one; showDetailFragment sets it to true whenever a detail fragment is shown.
     */
    public static boolean isDetailOpen = false;
    public boolean isTablet = false;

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
        // The MIME type comes from the text after the last dot, lower-cased. A name with no dot
        // gives lastIndexOf -1, so the whole name is treated as the extension. For "Agenda.PDF"
        // the lookup key is "pdf".
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(uri,
                MimeTypeMap
                        .getSingleton()
                        .getMimeTypeFromExtension(
                                fileName.substring(fileName.lastIndexOf(".") + 1)
                                        .toLowerCase(Locale.getDefault())));
        // Lets the receiving app read the content URI for this one view request; setFlags replaces
        // any flags already on the intent.
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(i);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only reached when no installed app handles the type; the method then returns false
            // so the caller can react.
            TBToast.makeToast(HomeActivity.this,
                    "No Application Available to open this file.",
                    0).show();
        }
        return false;
    }

    /**
     * Sync is clicked.
     */
    public void sync() {

        if (TBUtils.isNetworkAvailable(HomeActivity.this)) {
            // isSyncRunning guards against overlapping syncs from repeated taps. It is cleared
            // only inside onComplete, so a task that never calls back would block later syncs.
            if (!isSyncRunning) {
                isSyncRunning = true;
                new SyncAsyncTask(HomeActivity.this,
                        new ServiceInterface<String>() {

                            @Override
                            public void onComplete(String response) {
                                try {
                                    // Cleared before anything else so that an exception later in
                                    // this block, which the catch below swallows, still allows the
                                    // next sync.
                                    isSyncRunning = false;
                                    // An empty or null response is the failure case; preferences,
                                    // alarms and artwork are left untouched.
                                    if (TextUtils.isEmpty(response)) {
                                        TBToast.makeToast(getApplicationContext(),
                                                        getString(R.string.some_error_in_sync),
                                                        1)
                                                .show();
                                    } else {
                                        // Read before "is_synced" is written further down, so
                                        // showModule is true only on the first successful sync and
                                        // downloadArtwork receives that first-run state.
                                        showModule = !TBUtils
                                                .getPreferences(
                                                        "is_synced",
                                                        Boolean.FALSE,
                                                        HomeActivity.this);
                                        // The repeating update alarm is scheduled only on the
                                        // first successful sync; later syncs keep whatever alarm
                                        // already exists.
                                        if (!TBUtils
                                                .getPreferences(
                                                        "is_synced",
                                                        Boolean.FALSE,
                                                        HomeActivity.this)) {
                                            // Cancels any earlier alarm for the same PendingIntent
                                            // before a new one is built, so two repeating alarms
                                            // never run side by side.
                                            if (am != null) {
                                                am.cancel(checkForUpdateIntent);
                                            }

                                            Intent updateIntent = new Intent(
                                                    getApplicationContext(),
                                                    CheckForUpdateReceiver.class);

                                            // Request code 0 with the same receiver intent
                                            // resolves to the same PendingIntent each time, which
                                            // is what lets am.cancel find and replace it.
                                            checkForUpdateIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, updateIntent, 0);
                                            am = (AlarmManager) getSystemService(ALARM_SERVICE);
                                            // The configured sync time is in minutes and is turned
                                            // into milliseconds, e.g. 15 * 60 * 1000 = 900000.
                                            syncTime = TBConfiguration.getInstence(HomeActivity.this).getSyncTime() * 60 * 1000;
                                            // With RTC_WAKEUP the trigger time is wall-clock time
                                            // since the epoch, so 30 * 1000 is already in the past
                                            // and the first broadcast fires at once; later ones
                                            // repeat every syncTime milliseconds.
                                            am.setRepeating(AlarmManager.RTC_WAKEUP, 30 * 1000, syncTime, checkForUpdateIntent);
                                        }
                                        setUpMessageIcon();
                                        setUpWhiteIconPhone();
                                        TBToast.makeToast(HomeActivity.this,
                                                        response,
                                                        0)
                                                .show();
                                        // Written after the first-run checks above, which depend
                                        // on the old value.
                                        TBUtils.addPreferences("is_synced", true, getApplicationContext());

                                        // On tablets the icon list fragment owns the background;
                                        // on phones the activity sets it itself.
                                        if (isTablet ) {
                                            mIconListFragment.setCustomBackground();
                                        } else {
                                            setCustomBackground();
                                        }

                                        // Both read and write storage permissions must be granted
                                        // before artwork is downloaded; otherwise they are
                                        // requested instead and the download does not run in this
                                        // call.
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

                                        // Broadcasts the sync-complete message so other screens
                                        // listening for it can refresh.
                                        TBPushnotificationUtilities.displayMessage(HomeActivity.this, TBPushnotificationUtilities.BroadcastMessage.SYNC);

                                    }
                                } catch (Exception e) {
                                    // Any failure after the response arrives is only logged, so
                                    // the user may get no feedback; isSyncRunning has already been
                                    // reset.
                                    e.printStackTrace();
                                }

                            }

                        }).execute();
            }
        } else {
            // Without a network no task starts and isSyncRunning is left unchanged.
            TBDialog.show(HomeActivity.this,
                    R.string.intetnet_connection_is_required);
        }
    }

    public boolean isSearchActive = false;

    public boolean isSearchFragmentVisible = false;

    /**
     * Request to update the global search
     *
     * @param text
     */
    public void updateGloabalSearch(String text) {
        // Set before the fragment lookup, so it is true whether the search fragment is reused or
        // newly created.
        isSearchFragmentVisible = true;
        // Closes an open detail panel so the search results are not hidden behind it.
        if (mSlidingLayer != null && mSlidingLayer.isOpened()) {
            mSlidingLayer.closeLayer(true);
        }
        setScreenTitle(getString(R.string.global_search_title));
        // "main_fragmnent" must match, spelling included, the tag used by showMainFragment, or the
        // existing search fragment is never found and a new one is pushed each time.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("main_fragmnent");
        // An existing search fragment is updated in place, so no new back-stack entry is added for
        // every query.
        if (fragment != null && fragment instanceof com.melmebex.globalsearch.GlobalSearchFragment) {

            GlobalSearchFragment globalSearchFragment = (GlobalSearchFragment) fragment;

            if (!TextUtils.isEmpty(text)) {
                globalSearchFragment.updateResults(text);
            } else {
                ((GlobalSearchFragment) fragment).updateResults(text);
            }

        } else {
            // A new search fragment gets the query through its arguments, since it cannot take
            // updateResults before it is attached.
            fragment = new GlobalSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("extra_search", text);
            fragment.setArguments(bundle);
            showMainFragment(fragment, true);
        }

    }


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
        // The listener is told (with 0) only when the panel goes from closed to open, not when one
        // detail fragment replaces another.
        if(!mSlidingLayer.isOpened()) { //if Sliding panal if closed
            mSlidingLayer.openLayer(true);
            isDetailOpen = true;
            onDataChangedListener(0);
        }

        // While a search is active, the search fragment is told about the detail being opened.
        if (isSearchActive) {
            notifyGloabalFragment(fragment);
        }
        isDetailOpen= true;
        if (args != null){
            fragment.setArguments(args);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // Not added to the back stack, so Back does not undo a detail replacement.
        ft.replace(R.id.detail_container, fragment, "detail_fragment");
        ft.commit();
    }

    public void showMainFragment(Fragment fragment){
        showMainFragment(fragment, false);
    }

    private void showMainFragment(Fragment fragment, String title, boolean addToBackStack, Bundle args){
        if(!TextUtils.isEmpty(title)) { //set title
            setScreenTitle(title);
        }
        showMainFragment(fragment,addToBackStack, args);
    }

    private void showMainFragment(Fragment fragment, boolean addToBackStack, Bundle args) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        ft.setCustomAnimations(R.anim.anim_fragment_in, R.anim.anim_fragment_out, R.anim.anim_fragment_in,
                R.anim.anim_fragment_out);
        // Every main fragment uses the same tag; updateGloabalSearch relies on it to find the
        // current one.
        ft.replace(R.id.left_container, fragment, "main_fragmnent");
        ft.commit();
    }

    /** Sets the custom background to screen
     *
     * @param drawableBackground
     */
    public void setCustomBackground(BitmapDrawable drawableBackground) {

        // A null drawable leaves the current background as it is.
        if(drawableBackground==null) return;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bitmap = drawableBackground.getBitmap();

        if (bitmap != null) {
            // Artwork is scaled by screen width relative to 800 px. On a 1080 px wide screen scale
            // = 1.35, so a 800x1280 bitmap becomes 1080x1728.
            float MASTER_WIDTH = 800;
            final double scale = metrics.widthPixels / MASTER_WIDTH;
            // Only an exact 800 px width skips rescaling and uses the drawable as given.
            if (scale == 1) {
                findViewById(R.id.custom_background).setBackgroundDrawable(drawableBackground);
            } else {
                // Math.floor then the int cast drops fractions, e.g. 333 * 1.35 = 449.55 gives
                // 449.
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

    @Override
    public void navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule module, Bundle args) {
        // Fragments that go to the detail panel use showDetailFragment and are not put on the back
        // stack; list and module screens use showMainFragment with a back-stack entry and a title
        // from configuration.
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
                // These cases write into args, so args must not be null here or a
                // NullPointerException is thrown. The clone list fragment takes its event type (3,
                // 4, 5 or 6) from "schedule_event_type".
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
                // Clears the static saved state so the new schedule fragment starts fresh instead
                // of restoring data from an earlier screen.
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
                // Same reset for ScheduleFragment's own static saved state.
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
                mDrawerLayout.openDrawer(Gravity.START);
            }
            break;

            case SETTING_POLICY: {
                showMainFragment(new SettingPrivacyFragment(),
                        "Settings", true, args);
            }
            break;


            default:
                // Unknown modules fall back to onFragmentInteraction with null.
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
        InputStream ims = null;

        // Artwork is looked up first in the app's assets, then in this download directory, and is
        // downloaded into it only if neither has it.
        final String artworkDirectoryPath = ((TBApplication) getApplicationContext()).getDirectoryPath();

        //Creating directory for the artwork download
        final File folder = new File(artworkDirectoryPath);
        // Makes sure the download directory exists before any file is looked up or written there;
        // the result of mkdirs is ignored.
        folder.mkdirs();

        try {
            // A missing asset throws IOException, which leaves ims null and moves the lookup on to
            // the local file.
            ims = getAssets().open(artwork_path);
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        //Open the stream from the asset folder first otherwise check if file available in local directory of the device
        if (ims != null) {
            BufferedInputStream bis = new BufferedInputStream(ims);
            setCustomBackground(new BitmapDrawable(getResources(), bis));

            try {
                // The bitmap is decoded inside the BitmapDrawable constructor, so the stream can
                // be closed right after.
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Joined by plain string concatenation, so the directory path needs its trailing
            // separator for this to hit the downloaded file.
            final File artworkFile = new File(artworkDirectoryPath + artwork_path);
            if (artworkFile.exists()) {
                setCustomBackground(new BitmapDrawable(getResources(), artworkFile.getAbsolutePath()));
            } else {
                //Otherwise download the file from server
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    public Boolean doInBackground(Void... params) {
                        // Download URL is base path + Android artwork path + file name; the file
                        // is saved under the same name in the directory checked above.
                        return TBUtils.downloadImageFile(TBConfiguration.getInstence(HomeActivity.this).getPathConfig().getBase_path() +
                                        TBConfiguration.getInstence(HomeActivity.this).getPathConfig().getArtwork_android() + artwork_path,
                                ((TBApplication) getApplicationContext()).getDirectoryPath(), artwork_path);

                    }

                    @Override
                    public void onPostExecute(Boolean result) {
                        // A false result leaves the background unchanged; it applies the file at
                        // the path checked above once the download reports success.
                        if (result) {
                            setCustomBackground(new BitmapDrawable(getResources(), artworkFile.getAbsolutePath()));
                        }
                    }
                }.execute();
            }
        }
    }

}

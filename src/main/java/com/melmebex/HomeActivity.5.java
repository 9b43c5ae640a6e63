package com.melmebex;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.melmebex.about.AboutActivity;
import com.melmebex.about.AboutFragment;
import com.melmebex.alert.AlertsActivity;
import com.melmebex.alert.AlertsListFragment;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeFragment;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.clientChallenge.ChallengeFragment;
import com.melmebex.clientChallenge.ChallengeListActivity;
import com.melmebex.clone.CloneDAOImpl;
import com.melmebex.clone.CloneListActivity;
import com.melmebex.clone.CloneListFragment;
import com.melmebex.clone.CloneModel;
import com.melmebex.common.ui.SendAlertWebViewFragment;
import com.melmebex.common.ui.TBSendAlertWebViewActivity;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.WebViewFragment;
import com.melmebex.conversation.ConversationActivity;
import com.melmebex.conversation.ConversationInterface;
import com.melmebex.conversation.ConversationWebFragment;
import com.melmebex.crackthecode.CrackTheCodeFragment;
import com.melmebex.crackthecode.CrackTheCodeListActivity;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.SlidingLayer;
import com.melmebex.customViews.TBDialog;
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
import com.melmebex.myshow.MyShowFragmentTransitionListener;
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
import com.melmebex.scheduleclone.ScheduleCloneFragment;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.scheduleclone.ScheduleSixFragment;
import com.melmebex.scheduleclone.ScheduleSixListActivity;
import com.melmebex.settings.SettingsActivity;
import com.melmebex.settings.SettingsFragment;
import com.melmebex.showdaily.ShowdailyFragment;
import com.melmebex.showdaily.ShowdailyListActivity;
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
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;
import com.melmebex.venues.VenuesFragment;
import com.melmebex.venues.VenuesListActivity;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Home screen that turns a tapped module into its screen. On a tablet (isTablet) the module's
 * fragment replaces the main pane through showMainFragment; on a phone a separate activity is
 * started with the module's icon name as Intent.EXTRA_TITLE. It also receives fragment,
 * data-change, transition and conversation callbacks through the interfaces it implements.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, OnFragmentInteractionListener,
		OnDataChangedListener, FragmentTransitionRequestListener, MyShowFragmentTransitionListener, ConversationInterface, HomeScreenController {

	public final String TAG = HomeActivity.class.getName();

	/**
	 * Chooses the layout path in showView. Tablet branches assume mSlidingLayer and
	 * mGloablaEditText are set, because both are used without a null check.
	 */
	public boolean isTablet = false;

	public boolean isSearchFragmentVisible = false;
	/**
	 * Static, so one value is shared by every HomeActivity instance and survives a new instance of
	 * the activity. showView resets it to false whenever it closes the sliding layer.
	 */
	public static boolean isDetailOpen = false;

	/**
	 * Set only when MYPROFILE opens, so the profile screen can read the label it was opened under.
	 * It stays null until the first such open.
	 */
	public String myProfileIconName = null;

	public EditText mGloablaEditText;
	public SlidingLayer mSlidingLayer;
	/**
	 * While true on a tablet, showView turns search off before it switches modules, so a search UI
	 * is not left over the new module.
	 */
	public boolean isSearchActive = false;

	/**
	 * Opens the screen for one home module. The order of steps matters: reset the tablet UI,
	 * resolve the label to a Module, apply the access gates, then navigate and record the click.
	 * The gate checks read shared preferences on every call, so a passcode or login change applies
	 * on the very next tap. A label that matches no Module falls back to ABOUT rather than
	 * failing.
	 */
	@Override
	public void showView(AppModuleInfo module) {

		((TBApplication) getApplicationContext()).setModuleLabelForBanner(module.getLabel());

		// Cleared first so a search fragment flag never carries over into the module being opened.
		isSearchFragmentVisible = false;
		// An open detail layer would cover the new module's pane. Closing it, clearing
		// isDetailOpen and signalling listener 0 keeps those three in step.
		if (isTablet && mSlidingLayer.isOpened()) {
			mSlidingLayer.closeLayer(true);
			isDetailOpen = false;
			onDataChangedListener(0);
		}

		if (isTablet) {
			if(isSearchActive) {
				enableSearch(false);
			}
			// popBackStackImmediate returns false once the stack is empty, so this loop empties
			// the whole back stack synchronously. Back then cannot return to fragments from the
			// previous module. The loop body is empty because the call itself does the work.
			while (getSupportFragmentManager().popBackStackImmediate()){}
		}

		AppModuleInfo mAppModule = module;

		HomeIconFragment.Module moduleName;

		try {

			// Labels are matched to enum constants by upper-casing them with the default locale.
			// For example a label "speakers" becomes "SPEAKERS". Labels must therefore spell a
			// Module constant exactly apart from case.
			String moduleStr = mAppModule.getLabel().toUpperCase(Locale.getDefault());
			// valueOf throws IllegalArgumentException for an unknown name. A null label throws at
			// toUpperCase first. Both fall into the catch below.
			moduleName = HomeIconFragment.Module.valueOf(moduleStr);
		} catch (Exception e) {
			Logger.d(TAG, "Module not found: " + mAppModule.getLabel());
			// Any unresolved label opens ABOUT with this module's own data. That means its
			// is_active and passcode still drive the ABOUT gate.
			moduleName = HomeIconFragment.Module.ABOUT;
		}

		// is_active 3: module is locked behind a passcode, 2: module requires a logged-in user
		switch (moduleName) {

            case ABOUT:
                // For ABOUT the passcode popup shows when either the stored passcode differs from
                // the module's or "ABOUT," is absent from ENABLED_MODULES. The two tests are
                // joined with OR, so both must hold for the module to open.
                if (mAppModule.getIs_active() == 3
                        && (!TBUtils.getPreferences("PASSCODE", "", this)
                                .equals(mAppModule.getPasscode())
                        || !TBUtils.getPreferences("ENABLED_MODULES", "", this)
                                .contains(HomeIconFragment.Module.ABOUT.toString() + ","))) {
                    // The module stays closed until the passcode flow in showLoginPopup completes.
                    // Nothing further happens in this call.
                    showLoginPopup(mAppModule);
                } else if (mAppModule.getIs_active() == 2
                        && TBUtils.getPreferences("user_group", "", this).contains("NoLogin")) {
                    // A guest user (user_group containing "NoLogin") on a login-only module gets a
                    // prompt. "Login" logs the user out through doLogout so they can sign in.
                    // "Cancel" does nothing and the module is not opened.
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
                        // Phone path: the activity reads its title from Intent.EXTRA_TITLE. No
                        // other extras are sent.
                        Intent mIntent = new Intent(HomeActivity.this, AboutActivity.class);
                        mIntent.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        HomeActivity.this.startActivity(mIntent);
                    }
                }
                break;

            case SCHEDULE:

                // Passcode gate used by most modules. The popup shows only when all three hold:
                // is_active is 3, the saved PASSCODE differs from the module's, and the module
                // name followed by a comma is missing from ENABLED_MODULES. Either a matching
                // passcode or a list entry opens the module. The trailing comma keeps names that
                // share a prefix apart; for example "CLONE1," does not match inside
                // "CLONE10,CLONE2,".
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
                    // mScheduleSavedData is static, so it outlives any fragment instance. It is
                    // cleared before every open so the schedule does not start from data kept by
                    // an earlier visit.
                    ScheduleFragment.mScheduleSavedData = null;

                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        // On a tablet the title goes into the fragment arguments under
                        // Intent.EXTRA_TITLE, mirroring the phone extra.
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
                    // SCHEDULECLONE, SCHEDULESUBCLONE and SCHEDULEFIVE all open
                    // ScheduleCloneFragment and share this static. Clearing it here also clears
                    // saved state for the other two variants.
                    ScheduleCloneFragment.mScheduleSavedData = null;

                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mScheduleFragment = new ScheduleCloneFragment();
                        Bundle mFragmentBundle = new Bundle();
                        mFragmentBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        // EXTRA_SCHEDULE_TYPE is the only thing that tells the three clone
                        // variants apart: 3 here, 4 for SCHEDULESUBCLONE and 5 for SCHEDULEFIVE.
                        // The tablet argument and the phone extra must carry the same value.
                        mFragmentBundle.putInt("EXTRA_SCHEDULE_TYPE", 3);
                        mScheduleFragment.setArguments(mFragmentBundle);
                        showMainFragment(mScheduleFragment);
                    } else {
                        Intent mScheduleActivity = new Intent(HomeActivity.this, ScheduleCloneListActivity.class);
                        mScheduleActivity.putExtra(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        // Same type value as the tablet branch above, so both layouts show the
                        // same variant.
                        mScheduleActivity.putExtra("EXTRA_SCHEDULE_TYPE", 3);
                        HomeActivity.this.startActivity(mScheduleActivity);
                    }
                }
                break;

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
                        // Type 4 marks this variant inside the shared clone fragment and activity.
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
                        // Type 5 marks this variant inside the shared clone fragment and activity.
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
                    // SCHEDULESIX has its own fragment and activity classes with their own static
                    // saved data, so only that static is cleared here.
                    ScheduleSixFragment.mScheduleSavedData = null;

                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        Fragment mScheduleFragment = new ScheduleSixFragment();
                        Bundle mFragmentBundle = new Bundle();
                        mFragmentBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                        // Type 6 is sent even though the classes are separate; the tablet and
                        // phone branches stay consistent.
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
                    // Plain exhibitor list. No EXTRA_EXHIBITOR_TYPE is sent, so the fragment and
                    // activity apply their own default.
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
                        // EXHIBITORCLONE reuses the exhibitor screens. It is told apart only by
                        // EXTRA_EXHIBITOR_TYPE 42, which both branches send.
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
                        // SPEAKERS and SPEAKERCLONE share SpeakerFragment and
                        // SpeakersListActivity. They are told apart by EXTRA_SPEAKER_TYPE: 1 here
                        // and 2 for the clone.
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
                        // Type 2 selects the clone variant in both branches.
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

            // MYMESSAGES has no passcode or login gate. It opens for every user whatever its
            // is_active value.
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
                    // POSTER reuses the main schedule screens with EXTRA_SCHEDULE_TYPE 2. It
                    // shares the static saved data with SCHEDULE, which is cleared here too.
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
                // The survey source depends on the app config's overall-survey entry. When its
                // is_active is 0 the built-in survey screen opens. Any other value loads that
                // entry's value as a URL in a web view.
                if (TBConfiguration.getInstence(this).getAppConfig().getOverallSurveyUrl().getIs_active() == 0) {
                    if (isTablet) {
                        setScreenTitle(mAppModule.getIcon_name());
                        // The tablet survey fragment receives only the survey type. The title is
                        // set on the screen instead of being passed in.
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

                    // This URL comes from configuration. Both branches pass it under "extra_url".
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
                // MYPROFILE does not branch on isTablet. navigateFragmentTo handles both layouts,
                // and the icon name is stored first so the profile screen can read it.
                setScreenTitle(mAppModule.getIcon_name());
                myProfileIconName = mAppModule.getIcon_name();
                navigateFragmentTo(HomeIconFragment.Module.MYPROFILE);
            }

			break;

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

        // ALERTS, like MYMESSAGES, skips both access gates.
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
                // The click is recorded before the share sheet opens. A SQLException is only
                // printed, so a failed count never blocks sharing. The same pattern is used for
                // every insertClickCount call below.
                try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    // Each module records its own fixed id and name. Reports built from these
                    // counts depend on the numbers staying unchanged.
                    dao.insertClickCount(163, 0, "Share");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // The subject stays null when the configured value is empty or null, so the share
                // intent then carries a null subject extra.
                String emailContendSubject = null;
                if (!TextUtils.isEmpty(TBConfiguration.getInstence(this).getAppConfig().getShareEmailSubject().getValue())) {
                    emailContendSubject = TBConfiguration.getInstence(this).getAppConfig().getShareEmailSubject().getValue();
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // A generic binary type is used with the "Email:" chooser title. The chooser lists
                // whichever apps accept ACTION_SEND for this type.
                shareIntent.setType("application/octet-stream");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, emailContendSubject);
                // Body text is added only when configured. Otherwise the intent has no EXTRA_TEXT.
                if (!TextUtils.isEmpty(TBConfiguration.getInstence(this).getAppConfig().getShareEmailContent().getValue())) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, TBConfiguration.getInstence(this).getAppConfig().getShareEmailContent().getValue());
                }
                startActivity(Intent.createChooser(shareIntent, "Email:"));

            }
            break;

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
                // The click is recorded before navigation on both layouts.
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
                    // "can_back" tells the events list it may navigate back.
                    mIntent.putExtra("can_back", true);
                    HomeActivity.this.startActivity(mIntent);
                    // On a phone the home activity finishes after starting the events list, so
                    // Back from the list does not return here. The tablet path keeps this activity
                    // and swaps the pane.
                    HomeActivity.this.finish();
                }
            }
            break;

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
                // CUSTOM1 to CUSTOM4 set the title and record a click only. No screen is opened
                // and no fragment replaces the tablet pane beyond the back-stack reset above.
                setScreenTitle(mAppModule.getIcon_name());
                try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    // Fixed click id for CUSTOM1. CUSTOM2, 3 and 4 use 110, 111 and 112.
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

        case LOGOUT:
            // LOGOUT has no gate and runs logOut directly.
            logOut();

            break;


        // All fifteen CLONE modules share one path. What opens depends on the CloneModel stored
        // under the module's label.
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

            // The enabled-modules check uses the resolved constant's name, so each clone is
            // unlocked separately. "CLONE3," must be in the list to open CLONE3.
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
                // Looked up by the raw label, not the upper-cased one. A null result is handled
                // further down by showing the "no details" message.
                CloneModel cloneModel = cloneDao.getColneModuleType(mAppModule.getLabel());

                // The click id comes from getclickcountid, so each clone reports under its own id
                // while sharing this code.
                int getId = getclickcountid(moduleName);

                try {
                    ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                    // The name recorded is the enum constant's name, for example "CLONE7", not the
                    // label shown to the user.
                    dao.insertClickCount(getId, 0, moduleName.name());
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // With no stored clone data the user sees the "no details" text instead. On a
                // tablet it goes into a blank fragment; on a phone it is a short toast.
                if (cloneModel != null) {

                    switch (cloneModel.getCloneType()) {
                        case Video:
                            // A video clone needs a non-empty upload file, which is parsed as a
                            // URI. Empty or null shows a toast and nothing opens.
                            if (!TextUtils.isEmpty(cloneModel.getUploadFile())) {
                                if (isTablet) {
                                    // The video plays in another app. On a tablet a blank fragment
                                    // titled with the module name first replaces the pane, so the
                                    // previous module does not stay visible behind the player.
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
                            // The check is case-sensitive, so only a URL ending in lowercase
                            // ".pdf" goes to the PDF viewer. A URL ending in ".PDF" or "a.pdf?x=1"
                            // opens in the web view.
                            if (cloneModel.getUrl().endsWith(".pdf")) {
                                openPDF(cloneModel.getUrl(), mAppModule.getIcon_name());
                            } else {
                                // CLONE5, CLONE11 and CLONE12 get the user's unique id in their url when a parent website is set
                                if((moduleName == HomeIconFragment.Module.CLONE12 || moduleName == HomeIconFragment.Module.CLONE5 || moduleName == HomeIconFragment.Module.CLONE11) && !"0".equals(TBConfiguration.getInstence(HomeActivity.this).getParentWebsiteId())) {

                                    // Starting value before the user's id is inserted. The id
                                    // comes from global preferences and is "" when none is saved.
                                    String defaultURL = cloneModel.getUrl();
                                    String uniqueKey = TBUtils.getGlobalPreferences("user_unique_id", "", HomeActivity.this);

                                    // replace swaps every occurrence of the placeholder. For
                                    // example "page?k=UNIQUE_KEY" with id "ab12" becomes
                                    // "page?k=ab12".
                                    if(defaultURL.contains("UNIQUE_KEY")) {
                                        defaultURL = defaultURL.replace("UNIQUE_KEY", uniqueKey);
                                    }else {
                                        // Without the placeholder the id is appended as is, so the
                                        // URL must already end in the matching parameter. For
                                        // example "page?k=" with id "ab12" gives "page?k=ab12".
                                        // With an empty id the URL is left unchanged.
                                        defaultURL = defaultURL + uniqueKey;
                                    }

                                    openUrlInWebview(defaultURL, mAppModule.getIcon_name());
                                }else {
                                    // Every other clone, and these three when the parent website
                                    // id is "0", open the stored URL unchanged.
                                    openUrlInWebview(cloneModel.getUrl(), mAppModule.getIcon_name());
                                }
                            }
                            break;

                        case PDF:
                            // A PDF clone opens its upload file, not its URL field.
                            openPDF(cloneModel.getUploadFile(), mAppModule.getIcon_name());
                            break;
                        case Grid:

                            // A grid clone lists its own entries. Both the fragment and the
                            // activity find them through "CLONE_NAME", which holds the raw label.
                            if (isTablet) {
                                // The tablet grid fragment gets no title argument. Only the phone
                                // activity receives EXTRA_TITLE.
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
                            if (isTablet) {
                                // A text clone shows its description in a web view under
                                // "extra_data". It is HTML or text, not a URL.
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
                        // Clone types not listed here open nothing, but the title and click count
                        // above are already applied.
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
                // CONVERSATION needs a connection at tap time. When offline only an error dialog
                // shows and no click is recorded.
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
                        // The conversation screen is keyed by the raw label under EXTRA_LABEL,
                        // sent on both layouts.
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
                // SOCIALWALL has the same rule as CONVERSATION: when offline it shows the error
                // dialog and records no click.
                if (TBUtils.isNetworkAvailable(getApplicationContext())) {

                    try {
                        ClickCountDAOImpl dao = new ClickCountDAOImpl(this);
                        dao.insertClickCount(122, 0, "Social Wall");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    if (isTablet) {

                        setScreenTitle(mAppModule.getIcon_name());

                        // The tablet wall fragment gets no arguments. Only the phone activity
                        // receives a title.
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

            	// QRCHECKINS records its click before opening the scanner on either layout.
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
            	
                if (isTablet) {

                    setScreenTitle(mAppModule.getIcon_name());

                    // The check-ins list is reused here from the home screen. IS_ON_HOME true and
                    // the title are passed through the four-argument showMainFragment, unlike the
                    // single-argument call used elsewhere.
                    Bundle mBundle = new Bundle();
                    mBundle.putString(Intent.EXTRA_TITLE, mAppModule.getIcon_name());
                    mBundle.putBoolean("IS_ON_HOME", true);

                    showMainFragment(new MyShowMyCheckinsListFragment(), mAppModule.getIcon_name(), true, mBundle);
                } else {

                    // The phone path sends only the title, so the activity does not receive the
                    // IS_ON_HOME flag.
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

                // LEADS opens the scanner and records no click count.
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

                // Here the click is recorded after the screen is opened, unlike most modules where
                // it comes first. Either way a database error does not undo the navigation.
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
            	// SENDALERT records its click before building the URL.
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
                    // The URL is built by plain concatenation: base URL, then the send-alert path,
                    // then "user_token=" and the current token. For example a base "b/", path
                    // "alert?" and token "t1" give "b/alert?t1" with "user_token=" in between,
                    // i.e. "b/alert?user_token=t1". The configured path must therefore end with
                    // the query separator.
                    mBundle.putString("extra_url", TBConfiguration.getInstence(this).getPathConfig().getBase_url() + TBConfiguration.getInstence(this).getPathConfig().getSend_alert_url() + "user_token=" + ((TBApplication) getApplicationContext()).getUserToken());
                    mConversationFragment.setArguments(mBundle);
                    showMainFragment(mConversationFragment);

                } else {
                    Intent mConversationActivity = new Intent(HomeActivity.this, TBSendAlertWebViewActivity.class);
                    // Same URL as the tablet branch, so both layouts load the same page.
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

                // MYQRIMAGE shows the user's own code and records no click.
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

        // Reached only by Module constants that have no case above. Labels that match no constant
        // never get here; they were mapped to ABOUT.
        default:
            TBToast.makeToast(this, "No details found for current module", Toast.LENGTH_SHORT).show();

            break;
        }

        // After any tablet navigation the soft keyboard is hidden using the global search field's
        // window token, so it does not stay open over the new pane. This requires mGloablaEditText
        // to be non-null on tablets. It runs on every path, including gated ones where nothing
        // opened.
        if (isTablet) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mGloablaEditText.getWindowToken(), 0);
        }

    }

    }

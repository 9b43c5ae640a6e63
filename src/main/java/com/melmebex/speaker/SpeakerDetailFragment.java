/*
 * Shows one speaker's profile: header text, contact and social buttons, a photo that zooms, and a
 * pager with up to three tabs for the bio, the sessions they speak at, and personal notes.
 * onCreateView picks the speaker from the static speakerModel or from a Gson "arg_detail"
 * argument, loads the label overrides into jsonreturnObject and finds the views. onActivityCreated
 * then runs setUpData, which fills mItems before the pager adapter reads it. Button clicks record
 * a click count, then open mail, the dialer, a browser or Twitter, or write a contact through one
 * ContactsContract batch once the runtime permissions are granted. Notes typed in the notes tab
 * are saved in onDestroy, and a sync task starts when they changed.
 */
package com.melmebex.speaker;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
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
import androidx.fragment.app.FragmentManager;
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
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.async.NotesAsyncUtil;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.customViews.TBDialog;
import com.melmebex.myshow.MyNotesDAOImpl;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleDetailActivity;
import com.melmebex.schedule.ScheduleListAdapter;
import com.melmebex.schedule.ScheduleListFragment;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneDetailActivity;
import com.melmebex.scheduleclone.ScheduleCloneListAdapter;
import com.melmebex.scheduleclone.ScheduleCloneListFragment;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Serves as the click listener for the contacts, email, call, website, Twitter and profile-image
 * views and for the button passed to setAddToMyshow; onClick dispatches on the view id.
 */
public class SpeakerDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab kind codes stored in TabItem.type; the adapter's instantiateItem switches on them to
     * choose each page's layout.
     */
    public static final int TAB_ABOUT = 0;
    public static final int TAB_SPEAKER = 1;
    public static final int TAB_NOTES = 2;
    /**
     * Compared with getSpeakerTypeId; setUpData sends any value other than TYPE_SPEAKERS down the
     * clone branches, so it uses the SpeakerClone_* label keys.
     */
    public static final int TYPE_SPEAKERS = 1;
    public static final int TYPE_SPEAKERCLONE = 2;
    /**
     * Request code that onRequestPermissionsResult matches to finish a CALL_PHONE request by
     * calling makeCall.
     */
    public static final int REQUEST_CALL = 6;

    /**
     * Static, so it is shared by every instance and outlives them; when it is non-null,
     * onCreateView uses it ahead of the "arg_detail" argument.
     */
    public static SpeakerModel speakerModel;
    /**
     * Static tab index that the tablet page listener records and setUpData restores, so it carries
     * over from one speaker to the next.
     */
    public static int lastSelectedTabPosition;
    public View mRootView;
    /**
     * Tab list that setUpData appends to and the adapter reads; the order of the add calls is the
     * order of the tabs.
     */
    public ArrayList<TabItem> mItems;
    /**
     * Sessions from ScheduleDAOImpl, which are always loaded; speakercloneEvents is filled only in
     * clone mode, and the sessions tab shows one list or the other.
     */
    public ArrayList<ScheduleModel> speakerEvents;
    public ArrayList<ScheduleCloneModel> speakercloneEvents;
    public PagerSlidingTabStrip mTabs;
    public ViewPager mViewPager;
    /**
     * Set only when the notes page is instantiated; while it is null, onDestroy saves nothing.
     */
    public EditText noteView;
    /**
     * Note text as loaded from the DAO when the notes page was built; onDestroy compares it with
     * the edited text to decide whether to sync.
     */
    public String notesText;
    /**
     * isDestroyed is set after a successful note save, so onDestroy's save runs at most once.
     */
    public boolean isTablet = false, isDestroyed = false;
    /**
     * Chooses the clone session adapter and enables loading of clone sessions; onCreateView sets
     * it from the argument or from the speaker type.
     */
    public boolean isFromScheduleClone = false;
    public SpeakerModel mCurrentSpeaker;
    /**
     * The running zoom animation, or null; it is kept so that a new zoom or a tap can cancel it
     * first.
     */
    public Animator mCurrentAnimator;
    public int mShortAnimationDuration;
    /**
     * Add/remove button used only in tablet mode; it is injected through setAddToMyshow, and
     * changeMyShowStatus updates its text.
     */
    public Button addToMyshow;
    /**
     * Label overrides keyed by name; each lookup falls back to a string resource or to the layout
     * text when the value is empty.
     */
    public JsonObject jsonreturnObject;
    public static final int REQUEST_CONTACTS = 2;
    /**
     * Read and write contacts are requested together; addToContact runs only when both are
     * granted.
     */
    public static final String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};

    public SpeakerDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Fills the header, buttons and tab list from mCurrentSpeaker and attaches the pager adapter.
     * It needs onCreateView to have run first, for mRootView, mTabs, jsonreturnObject and the
     * empty mItems from setUpViews. It returns early when there is no speaker, and then the pager
     * gets no adapter.
     */
    private void setUpData() {
        if (mCurrentSpeaker == null) {
            return;
        }
        // Falls back to the user id "0" when the stored id is empty, so the DAO lookups below
        // still get a value.
        String userId = "0";
        if (!TextUtils.isEmpty(((TBApplication) getActivity().getApplicationContext()).getUserId_2())) {
            userId = ((TBApplication) getActivity().getApplicationContext()).getUserId_2();
        }

        // Reloads the my-show flag from the database, so the button state reflects storage and not
        // whatever flag the passed model carried.
        mCurrentSpeaker.setAddedToMyshow((new SpeakerDAOImpl(getActivity())).isInMyShow(userId, String.valueOf(mCurrentSpeaker.getSpeakerId())));

        // On a tablet the fragment updates its own injected button; on a phone it reports the flag
        // to SpeakerDetailActivity instead.
        if (isTablet)
            changeMyShowStatus();
        else if (getActivity() instanceof SpeakerDetailActivity) {
            ((SpeakerDetailActivity) getActivity()).onDataChangedListener(mCurrentSpeaker.isAddedToMyshow());
        }
        speakerEvents = new ArrayList<ScheduleModel>();
        speakercloneEvents = new ArrayList<ScheduleCloneModel>();
        // Regular sessions are always queried; clone sessions are queried only in clone mode,
        // which is the only case where the clone adapter shows them.
        speakerEvents.addAll((new ScheduleDAOImpl(getActivity())).getSchedulesForSpeaker(String.valueOf(mCurrentSpeaker.getSpeakerId()), userId));
        if (isFromScheduleClone) {
            speakercloneEvents.addAll((new ScheduleCloneDAOImpl(getActivity())).getSchedulesForSpeaker(String.valueOf(mCurrentSpeaker.getSpeakerId()), userId));

        }

        // Bio tab is added only when the bio is non-empty; its title is the Speakers_* or
        // SpeakerClone_* label when that is non-empty, otherwise detail_tab_bio.
        if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS) {
            if (!TextUtils.isEmpty(mCurrentSpeaker.getSpeakerBio())) {
                if(!TextUtils.isEmpty(jsonreturnObject.get("Speakers_Bio").getAsString()))
                    mItems.add(new TabItem(TAB_ABOUT, jsonreturnObject.get("Speakers_Bio").getAsString()));
                else
                    mItems.add(new TabItem(TAB_ABOUT, getString(R.string.detail_tab_bio)));

            }
        } else {
            if (!TextUtils.isEmpty(mCurrentSpeaker.getSpeakerBio())) {
                if(!TextUtils.isEmpty(jsonreturnObject.get("SpeakerClone_Bio").getAsString()))
                    mItems.add(new TabItem(TAB_ABOUT, jsonreturnObject.get("SpeakerClone_Bio").getAsString()));
                else
                    mItems.add(new TabItem(TAB_ABOUT, getString(R.string.detail_tab_bio)));
            }
        }

        // In both branches the sessions tab depends on speakerEvents being non-empty, and only the
        // label key differs by speaker type.
        if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS) {
            if (!speakerEvents.isEmpty()) {
                if(!TextUtils.isEmpty(jsonreturnObject.get("Speakers_SpeakingAt").getAsString()))
                    mItems.add(new TabItem(TAB_SPEAKER, jsonreturnObject.get("Speakers_SpeakingAt").getAsString()));
                else
                    mItems.add(new TabItem(TAB_SPEAKER, getString(R.string.speaking_at)));
            }
        } else {
            if (!speakerEvents.isEmpty()) {
                if(!TextUtils.isEmpty(jsonreturnObject.get("SpeakerClone_SpeakingAt").getAsString()))
                    mItems.add(new TabItem(TAB_SPEAKER, jsonreturnObject.get("SpeakerClone_SpeakingAt").getAsString()));
                else
                    mItems.add(new TabItem(TAB_SPEAKER, getString(R.string.speaking_at)));
            }
        }

        // Notes tab is always added last. Example: with a bio and sessions the tabs are about 0,
        // sessions 1, notes 2; with neither, notes alone is at position 0.
        if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS) {
            if(!TextUtils.isEmpty(jsonreturnObject.get("Speakers_Notes").getAsString()))
                mItems.add(new TabItem(TAB_NOTES, jsonreturnObject.get("Speakers_Notes").getAsString()));
            else
                mItems.add(new TabItem(TAB_NOTES, getString(R.string.detail_tab_notes)));
        } else {
            if(!TextUtils.isEmpty(jsonreturnObject.get("SpeakerClone_Notes").getAsString()))
                mItems.add(new TabItem(TAB_NOTES, jsonreturnObject.get("SpeakerClone_Notes").getAsString()));
            else
                mItems.add(new TabItem(TAB_NOTES, getString(R.string.detail_tab_notes)));
        }
        // The adapter is attached only after mItems is complete, because getCount and
        // instantiateItem read it directly.
        SpeakerDetailAdapter adapter = new SpeakerDetailAdapter();
        mViewPager.setAdapter(adapter);

        // With a limit of three, every page can stay instantiated, since there are at most three
        // tabs; the notes EditText therefore stays alive for onDestroy to read.
        mViewPager.setOffscreenPageLimit(3);
        if (isTablet) {
            // Restores the tablet tab before the strip is bound, so the strip opens on the same
            // page.
            mViewPager.setCurrentItem(lastSelectedTabPosition);
        }
        Logger.d("test", "Schedule" + lastSelectedTabPosition);
        mTabs.setViewPager(mViewPager);

        if (isTablet) {
            // Tablet only: remembers each page the user selects in the static
            // lastSelectedTabPosition for the next speaker shown.
            mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    lastSelectedTabPosition = position;
                    Logger.d("test", "Schedule" + lastSelectedTabPosition);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }

        // Tab text is 15 on phones and 16 on tablets.
        if (!TBUtils.isTablet(getActivity()))
            mTabs.setTextSize(15);
        else
            mTabs.setTextSize(16);


        (mRootView.findViewById(R.id.btn_messages)).setVisibility(View.GONE);

        ((TextView) mRootView.findViewById(R.id.detail_title)).requestFocus();
        ((TextView) mRootView.findViewById(R.id.detail_title)).setText(Html.fromHtml(Uri
                .decode(mCurrentSpeaker.getSpeakerLastName() + ", " + mCurrentSpeaker.getSpeakerName())));

        // Header fields are URL-decoded, then parsed as HTML; an empty value hides its view
        // instead of showing blank space.
        if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerComapnyName()))
            mRootView.findViewById(R.id.detail_cmpny_name).setVisibility(View.GONE);
        else
            ((TextView) mRootView.findViewById(R.id.detail_cmpny_name)).setText(Html.fromHtml(Uri
                    .decode(mCurrentSpeaker.getSpeakerComapnyName())));


        if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerTitle())) {
            mRootView.findViewById(R.id.detail_speaker_title).setVisibility(View.GONE);
        } else {
            ((TextView) mRootView.findViewById(R.id.detail_speaker_title)).setText(Html.fromHtml(Uri
                    .decode(mCurrentSpeaker.getSpeakerTitle())));
        }

        if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerAddress1()))
            mRootView.findViewById(R.id.detail_add1).setVisibility(View.GONE);
        else
            ((TextView) mRootView.findViewById(R.id.detail_add1)).setText(Html.fromHtml(Uri
                    .decode(mCurrentSpeaker.getSpeakerAddress1())));

        if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerAddress2()))
            mRootView.findViewById(R.id.detail_add2).setVisibility(View.GONE);
        else
            ((TextView) mRootView.findViewById(R.id.detail_add2)).setText(Html.fromHtml(Uri
                    .decode(mCurrentSpeaker.getSpeakerAddress2())));

        // City, state and zip are decoded up front because they are joined into one line below.
        String city = mCurrentSpeaker.getSpeakerCity();
        city = Uri.decode(city);

        String state = mCurrentSpeaker.getSpeakerState();
        state = Uri.decode(state);

        String zipCode = mCurrentSpeaker.getSpeakerZip();
        zipCode = Uri.decode(zipCode);

        // Joins city, state and zip, and hides the line only when all three are empty. Examples:
        // "Austin","TX","78701" gives "Austin, TX  78701"; an empty state gives "Austin  78701";
        // an empty city and state with zip "123" gives "  123".
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(state)
                && TextUtils.isEmpty(zipCode)) {
            ((TextView) mRootView
                    .findViewById(R.id.detail_city)).setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(city)) {
                ((TextView) mRootView
                        .findViewById(R.id.detail_city)).setText(Html.fromHtml(state + "  " + zipCode));
            } else if (TextUtils.isEmpty(state)) {
                ((TextView) mRootView
                        .findViewById(R.id.detail_city)).setText(Html.fromHtml(city + "  " + zipCode));
            } else {
                ((TextView) mRootView
                        .findViewById(R.id.detail_city)).setText(Html.fromHtml(city + ", " + state + "  "
                        + zipCode));
            }
        }

        if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerCountry()))
            mRootView.findViewById(R.id.detail_country).setVisibility(View.GONE);
        else
            ((TextView) mRootView.findViewById(R.id.detail_country)).setText(Html.fromHtml(Uri
                    .decode(mCurrentSpeaker.getSpeakerCountry())));

        // The address heading is considered only when some part other than the zip is present, and
        // even then it is shown only if the Speakers_Address label is non-empty; otherwise it
        // stays hidden.
        if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerAddress1())
                && TextUtils.isEmpty(mCurrentSpeaker.getSpeakerAddress2())
                && TextUtils.isEmpty(mCurrentSpeaker.getSpeakerCity())
                && TextUtils.isEmpty(mCurrentSpeaker.getSpeakerState())
                && TextUtils.isEmpty(mCurrentSpeaker.getSpeakerCountry()))
            mRootView.findViewById(R.id.txt_address).setVisibility(View.GONE);
        else {
            mRootView.findViewById(R.id.txt_address).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(jsonreturnObject.get("Speakers_Address").getAsString()))
                ((TextView) mRootView
                        .findViewById(R.id.txt_address)).setText(jsonreturnObject.get("Speakers_Address").getAsString());
            else
                mRootView.findViewById(R.id.txt_address).setVisibility(View.GONE);
        }
        // The three phone rows are always hidden; calling goes through btn_call.
        mRootView.findViewById(R.id.detail_phone1).setVisibility(View.GONE);
        mRootView.findViewById(R.id.detail_phone2).setVisibility(View.GONE);
        mRootView.findViewById(R.id.detail_phone3).setVisibility(View.GONE);

        // The add-to-contacts button appears only when the config entry exists and has is_active
        // equal to 1; its text is the entry's value, and clicks come back to onClick.
        if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS) {
            if (TBConfiguration.getInstence(getActivity()).getAppConfig().getSpeakersAddToAddressBook() != null) {
                if (TBConfiguration.getInstence(getActivity()).getAppConfig().getSpeakersAddToAddressBook().getIs_active() == 1) {
                    mRootView.findViewById(R.id.btn_contacts).setVisibility(View.VISIBLE);
                    ((TextView) mRootView.findViewById(R.id.btn_contacts)).setText(TBConfiguration.getInstence(getActivity()).getAppConfig().getSpeakersAddToAddressBook().getValue());
                    mRootView.findViewById(R.id.btn_contacts).setOnClickListener(this);
                } else {
                    mRootView.findViewById(R.id.btn_contacts).setVisibility(View.GONE);
                }
            } else {
                mRootView.findViewById(R.id.btn_contacts).setVisibility(View.GONE);
            }
        } else {
            if (TBConfiguration.getInstence(getActivity()).getAppConfig().getSpeakerCloneAddToAddressBook() != null) {
                if (TBConfiguration.getInstence(getActivity()).getAppConfig().getSpeakerCloneAddToAddressBook().getIs_active() == 1) {
                    mRootView.findViewById(R.id.btn_contacts).setVisibility(View.VISIBLE);
                    ((TextView) mRootView.findViewById(R.id.btn_contacts)).setText(TBConfiguration.getInstence(getActivity()).getAppConfig().getSpeakerCloneAddToAddressBook().getValue());
                    mRootView.findViewById(R.id.btn_contacts).setOnClickListener(this);
                } else {
                    mRootView.findViewById(R.id.btn_contacts).setVisibility(View.GONE);
                }
            } else {
                mRootView.findViewById(R.id.btn_contacts).setVisibility(View.GONE);
            }
        }

        // Email button is hidden when there is no address; its label is replaced only when the
        // override is non-empty, otherwise the layout text stays.
        if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS) {
            if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerMail())) {
                mRootView.findViewById(R.id.btn_email).setVisibility(View.GONE);
            } else {
                if(!TextUtils.isEmpty(jsonreturnObject.get("Speakers_Email").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_email)).setText(jsonreturnObject.get("Speakers_Email").getAsString());

                mRootView.findViewById(R.id.btn_email).setOnClickListener(this);
            }
        } else {
            if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerMail())) {
                mRootView.findViewById(R.id.btn_email).setVisibility(View.GONE);
            } else {
                if(!TextUtils.isEmpty(jsonreturnObject.get("SpeakerClone_Email").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_email)).setText(jsonreturnObject.get("SpeakerClone_Email").getAsString());

                mRootView.findViewById(R.id.btn_email).setOnClickListener(this);
            }
        }

        // Call button follows the same rule, keyed on the phone number and the *_Call labels.
        if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS) {
            if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerPhone())) {
                mRootView.findViewById(R.id.btn_call).setVisibility(View.GONE);
            } else {
                if(!TextUtils.isEmpty(jsonreturnObject.get("Speakers_Call").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_call)).setText(jsonreturnObject.get("Speakers_Call").getAsString());
                mRootView.findViewById(R.id.btn_call).setOnClickListener(this);
            }
        } else {
            if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerPhone())) {
                mRootView.findViewById(R.id.btn_call).setVisibility(View.GONE);
            } else {
                if(!TextUtils.isEmpty(jsonreturnObject.get("SpeakerClone_Call").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_call)).setText(jsonreturnObject.get("SpeakerClone_Call").getAsString());
                mRootView.findViewById(R.id.btn_call).setOnClickListener(this);
            }
        }

        // Website button follows the same rule, keyed on the web address and the *_Website labels.
        if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS) {
            if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerWeb())) {
                mRootView.findViewById(R.id.btn_website).setVisibility(
                        View.GONE);
            } else {
                if(!TextUtils.isEmpty(jsonreturnObject.get("Speakers_Website").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_website)).setText(jsonreturnObject.get("Speakers_Website").getAsString());
                mRootView.findViewById(R.id.btn_website).setOnClickListener(this);
            }
        } else {
            if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerWeb())) {
                mRootView.findViewById(R.id.btn_website).setVisibility(
                        View.GONE);
            } else {
                if(!TextUtils.isEmpty(jsonreturnObject.get("SpeakerClone_Website").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_website)).setText(jsonreturnObject.get("SpeakerClone_Website").getAsString());
                mRootView.findViewById(R.id.btn_website).setOnClickListener(this);
            }
        }

        // Twitter button follows the same rule, keyed on the Twitter handle and the *_Twitter
        // labels.
        if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS) {
            if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerTwitterHandle())) {
                mRootView.findViewById(R.id.btn_twitter).setVisibility(
                        View.GONE);
            } else {
                if(!TextUtils.isEmpty(jsonreturnObject.get("Speakers_Twitter").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_twitter)).setText(jsonreturnObject.get("Speakers_Twitter").getAsString());
                mRootView.findViewById(R.id.btn_twitter).setOnClickListener(this);
            }
        } else {
            if (TextUtils.isEmpty(mCurrentSpeaker.getSpeakerTwitterHandle())) {
                mRootView.findViewById(R.id.btn_twitter).setVisibility(
                        View.GONE);
            } else {
                if(!TextUtils.isEmpty(jsonreturnObject.get("SpeakerClone_Twitter").getAsString()))
                    ((TextView) mRootView.findViewById(R.id.btn_twitter)).setText(jsonreturnObject.get("SpeakerClone_Twitter").getAsString());
                mRootView.findViewById(R.id.btn_twitter).setOnClickListener(this);
            }
        }

        // The photo loads asynchronously, with no_img as the stub, empty-URI and failure image; it
        // is cached on disc but not in memory. Without a URL, the view with id RelativeLayout1 is
        // hidden.
        if (!TextUtils.isEmpty(mCurrentSpeaker.getSpeakerImageURL())) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.no_img)
                    .showImageForEmptyUri(R.drawable.no_img)
                    .showImageOnFail(R.drawable.no_img).cacheInMemory(false)
                    .cacheOnDisc(true).build();
            imageLoader.displayImage(mCurrentSpeaker.getSpeakerImageURL(),
                    (ImageView) mRootView.findViewById(R.id.profile_image),
                    options);
            // Tapping the photo reaches onClick, which reads its bitmap and zooms it.
            mRootView.findViewById(R.id.profile_image).setOnClickListener(this);
        } else {
            mRootView.findViewById(R.id.RelativeLayout1).setVisibility(
                    View.GONE);
        }
    }

    /**
     * Must run before setUpData: it binds the tab strip and pager and creates the empty mItems
     * that setUpData appends to.
     */
    private void setUpViews() {
        mTabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.pager);
        mItems = new ArrayList<TabItem>();
    }

    /**
     * Grows the overlay expanded_image from the thumbnail's bounds to the container's bounds while
     * keeping the aspect ratio; tapping the overlay plays the reverse and hides it again.
     */
    private void zoomImageFromThumb(final View thumbView, Bitmap imageResId) {
        // Cancels any running zoom first, so two animator sets never drive the same view.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        final ImageView expandedImageView = (ImageView) mRootView
                .findViewById(R.id.expanded_image);
        expandedImageView.setImageBitmap(imageResId);

        // Above API 14 the zoom is animated; otherwise the overlay is just shown and hidden with
        // no animation.
        if (Build.VERSION.SDK_INT > 14) {
            final Rect startBounds = new Rect();
            final Rect finalBounds = new Rect();
            final Point globalOffset = new Point();

            // Both rectangles start in screen coordinates and are shifted by the container's
            // global offset into the container's coordinate space, which the X and Y animations
            // use.
            thumbView.getGlobalVisibleRect(startBounds);
            mRootView.findViewById(R.id.container).getGlobalVisibleRect(
                    finalBounds, globalOffset);
            startBounds.offset(-globalOffset.x, -globalOffset.y);
            finalBounds.offset(-globalOffset.x, -globalOffset.y);

            float startScale;
            // Widens or heightens the start bounds to the final aspect ratio. Example: final
            // 1000x500 and thumb 100x100 give a wider final ratio, so startScale = 100/500 = 0.2,
            // startWidth = 200, deltaWidth = 50, and the start bounds become 200x100 centred on
            // the thumb.
            if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds
                    .width() / startBounds.height()) {
                startScale = (float) startBounds.height() / finalBounds.height();
                float startWidth = startScale * finalBounds.width();
                float deltaWidth = (startWidth - startBounds.width()) / 2;
                startBounds.left -= deltaWidth;
                startBounds.right += deltaWidth;
            } else {
                startScale = (float) startBounds.width() / finalBounds.width();
                float startHeight = startScale * finalBounds.height();
                float deltaHeight = (startHeight - startBounds.height()) / 2;
                startBounds.top -= deltaHeight;
                startBounds.bottom += deltaHeight;
            }

            // Hides the thumbnail so the overlay seems to grow out of it; the pivot at 0,0 makes
            // the scaling anchor at the top-left corner, matching the X and Y animation.
            thumbView.setAlpha(0f);
            expandedImageView.setVisibility(View.VISIBLE);
            expandedImageView.setPivotX(0f);
            expandedImageView.setPivotY(0f);

            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                    startBounds.left, finalBounds.left))
                    .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                            startBounds.top, finalBounds.top))
                    .with(ObjectAnimator.ofFloat(expandedImageView,
                            View.SCALE_X, startScale, 1f))
                    .with(ObjectAnimator.ofFloat(expandedImageView,
                            View.SCALE_Y, startScale, 1f));
            // Uses config_shortAnimTime, which onCreateView loaded, for both directions.
            set.setDuration(mShortAnimationDuration);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the reference on both end and cancel, so a later zoom finds nothing
                    // to cancel.
                    mCurrentAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCurrentAnimator = null;
                }
            });
            set.start();
            // Stored after start so that a tap on the overlay, or a new zoom, can cancel it.
            mCurrentAnimator = set;

            // A final copy of startScale that the click listener below can capture.
            final float startScaleFinal = startScale;
            expandedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops any zoom-in still running before shrinking, so the two animations do
                    // not fight over the same properties.
                    if (mCurrentAnimator != null) {
                        mCurrentAnimator.cancel();
                    }

                    // Animate the four positioning/sizing properties in
                    // parallel, back to their
                    // original values.
                    AnimatorSet set = new AnimatorSet();
                    // Animates from the current values back to the start bounds and scale computed
                    // during the zoom-in.
                    set.play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                            startBounds.left))
                            .with(ObjectAnimator.ofFloat(expandedImageView,
                                    View.Y, startBounds.top))
                            .with(ObjectAnimator.ofFloat(expandedImageView,
                                    View.SCALE_X, startScaleFinal))
                            .with(ObjectAnimator.ofFloat(expandedImageView,
                                    View.SCALE_Y, startScaleFinal));
                    set.setDuration(mShortAnimationDuration);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // On end or cancel, the thumbnail is made visible again and the
                            // overlay hidden, so the view returns to its normal state either way.
                            thumbView.setAlpha(1f);
                            expandedImageView.setVisibility(View.GONE);
                            mCurrentAnimator = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            thumbView.setAlpha(1f);
                            expandedImageView.setVisibility(View.GONE);
                            mCurrentAnimator = null;
                        }
                    });
                    set.start();
                    mCurrentAnimator = set;
                }
            });
        } else {
            // Fallback with no animation: the overlay is shown at once, and a tap restores the
            // thumbnail.
            thumbView.setAlpha(0f);
            expandedImageView.setVisibility(View.VISIBLE);
            expandedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentAnimator != null) {
                        mCurrentAnimator.cancel();
                    }
                    thumbView.setAlpha(1f);
                    expandedImageView.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Toggles the speaker's my-show state: it shows a toast, flips the in-memory flag, then calls
     * the DAO to add or remove. The flag is flipped before the DAO call, so if the DAO throws, the
     * exception is only printed and the flag keeps its new value.
     */
    public void addToMyShow() {
        if (mCurrentSpeaker != null) {
            try {
                SpeakerDAOImpl dao = new SpeakerDAOImpl(getActivity());
                if (mCurrentSpeaker.isAddedToMyshow()) {
                    TBToast.makeToast(
                            getActivity(),
                            getActivity().getString(
                                    R.string.removed_from_mycontact),
                            "Removed", Toast.LENGTH_SHORT).show();
                    mCurrentSpeaker.setAddedToMyshow(false);
                    dao.removeSpeakerToMyContacts(mCurrentSpeaker);
                } else {
                    TBToast.makeToast(getActivity(),
                            getString(R.string.added_to_mycontact),
                            "Added", Toast.LENGTH_SHORT).show();
                    mCurrentSpeaker.setAddedToMyshow(true);
                    dao.addSpeakerToMySchedule(mCurrentSpeaker);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Lets whichever host activity is present refresh; SpeakerDetailActivity gets the new
            // flag.
            if (getActivity() instanceof HomeActivity)
                ((HomeActivity) getActivity()).onDataChangedListener(null);
            if (getActivity() instanceof SpeakerDetailActivity)
                ((SpeakerDetailActivity) getActivity()).onDataChangedListener(mCurrentSpeaker.isAddedToMyshow());
            changeMyShowStatus();
        }// End of null check
        // Sent outside the null check, so the REFRESH broadcast goes out even when there is no
        // current speaker.
        getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
    }

    /**
     * Only tablets with an injected button update here; the text switches between remove and add
     * according to the flag.
     */
    public void changeMyShowStatus() {
        if (isTablet && addToMyshow != null)
            addToMyshow.setText(getString(mCurrentSpeaker.isAddedToMyshow() ? R.string.detail_btn_remove : R.string.detail_btn_add));
    }

    /**
     * Builds the screen once the activity exists, then records a view click with a fixed code and
     * label that differ for regular and clone speakers; an SQLException is only printed.
     */
    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpData();
            try {
            if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS)
                new ClickCountDAOImpl(getActivity()).insertClickCount(14,mCurrentSpeaker.getSpeakerId(),"Speaker-Detail");
            else
                new ClickCountDAOImpl(getActivity()).insertClickCount(142, mCurrentSpeaker.getSpeakerId(), "speakerClone Detail");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each action button records a click before acting; a failed count is printed and the
        // action still runs.
        switch (v.getId()) {
            case R.id.detail_right_button:
                addToMyShow();
                break;
            case R.id.profile_image:
                // Reads the bitmap currently shown in the profile view and passes it to the zoom
                // overlay.
                Bitmap bmp = ((BitmapDrawable) ((ImageView) mRootView
                        .findViewById(R.id.profile_image)).getDrawable())
                        .getBitmap();
                zoomImageFromThumb(v, bmp);
                break;

            case R.id.btn_email:
                try {
                if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS)
                    new ClickCountDAOImpl(getActivity()).insertClickCount(42, mCurrentSpeaker.getSpeakerId(), "Email");
                else
                    new ClickCountDAOImpl(getActivity()).insertClickCount(144, mCurrentSpeaker.getSpeakerId(), "speakerClone Email");

               } catch (SQLException e) {
                e.printStackTrace();
                }
                // Decodes the stored address and sends it through a chooser as the EXTRA_EMAIL
                // recipient of an ACTION_SEND intent.
                String mailTo = Uri.decode(mCurrentSpeaker.getSpeakerMail());
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                email.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{mailTo});
                startActivity(Intent.createChooser(email, "Send mail..."));
                break;

            case R.id.btn_call:
                try {
                if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS)
                    new ClickCountDAOImpl(getActivity()).insertClickCount(41, mCurrentSpeaker.getSpeakerId(), "Phone");
                else
                    new ClickCountDAOImpl(getActivity()).insertClickCount(143, mCurrentSpeaker.getSpeakerId(), "speakerClone Phone");
            } catch (SQLException e) {
                e.printStackTrace();
            }

                // Without CALL_PHONE the permission is requested first; makeCall then runs from
                // onRequestPermissionsResult once it is granted.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestCallPermissions();
                } else {
                    makeCall();
                }
                break;
            case R.id.btn_contacts:
                try {
                    if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS)
                        new ClickCountDAOImpl(getActivity()).insertClickCount(155,mCurrentSpeaker.getSpeakerId(), "speakers AddToAddressBook");
                    else
                        new ClickCountDAOImpl(getActivity()).insertClickCount(156,mCurrentSpeaker.getSpeakerId(), "speakersClone AddToAddressBook");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Both contacts permissions must be granted; if either is missing, both are
                // requested, and addToContact runs from the result callback.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_CONTACTS)
                                != PackageManager.PERMISSION_GRANTED) {
                    requestContactsPermissions();
                } else {
                            addToContact();
                }
                break;

            case R.id.btn_website:
                try {
                    if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS)
                        new ClickCountDAOImpl(getActivity()).insertClickCount(43,mCurrentSpeaker.getSpeakerId(), "Website");
                    else
                        new ClickCountDAOImpl(getActivity()).insertClickCount(145,mCurrentSpeaker.getSpeakerId(), "speakerClone Website");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                String website = Uri.decode(mCurrentSpeaker.getSpeakerWeb());
                if (!website.startsWith("http://") && !website.startsWith("https://"))
                    website = "http://" + website;

                Uri webpage = Uri.parse(website);
                Intent myWebLink = new Intent();
                myWebLink.setAction(Intent.ACTION_VIEW);

                myWebLink.setData(webpage);
                getActivity().startActivity(myWebLink);
                break;

            case R.id.btn_twitter:
                try {
                    if (mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERS)
                        new ClickCountDAOImpl(getActivity()).insertClickCount(44,mCurrentSpeaker.getSpeakerId(), "Twitter");
                    else
                        new ClickCountDAOImpl(getActivity()).insertClickCount(146,mCurrentSpeaker.getSpeakerId(), "speakerClone Twitter");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                String fbPage = Uri.decode(mCurrentSpeaker
                        .getSpeakerTwitterHandle());
                if (!fbPage.contains("twitter.com")) {
                    if (fbPage.contains("http://"))
                        fbPage = fbPage.replace("http://", "");
                    if (fbPage.contains("#"))
                        fbPage = "http://mobile.twitter.com/#!/search/"
                                + fbPage.replace("#", "");
                    else if (fbPage.contains("%23"))
                        fbPage = "http://mobile.twitter.com/#!/search/"
                                + fbPage.replace("%23", "");
                    else
                        fbPage = "http://mobile.twitter.com/" + fbPage;
                }

                // Adds a scheme to values that already name the site but have none, so Uri.parse
                // yields a browsable http URL.
                if (!fbPage.contains("http"))
                    fbPage = "http://" + fbPage;

                Uri fb = Uri.parse(fbPage);
                Intent websiteIntent = new Intent();
                websiteIntent.setAction(Intent.ACTION_VIEW);
                websiteIntent.setData(fb);
                getActivity().startActivity(websiteIntent);
                break;


            default:
                break;

        }

    }

    /**
     * Inflates the layout, resolves the speaker and the clone mode, and loads label overrides. It
     * does not fill views; that happens later in onActivityCreated through setUpData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_speaker_detail,
                container, false);
        // Tablet mode decides the tab restore, the injected add/remove button, and how sessions
        // open.
        isTablet = TBUtils.isTablet(getActivity());
        // The static speakerModel wins over the "arg_detail" Gson argument when both are present.
        if (speakerModel != null)
            mCurrentSpeaker = speakerModel;
        else if (getArguments() != null) {
            Gson gson = new Gson();
            mCurrentSpeaker = gson.fromJson(
                    getArguments().getString("arg_detail"), SpeakerModel.class);
        }

        //To check if Selected item is speaker or speaker clone
        if (getArguments() != null && getArguments().containsKey("is_from_schedule_clone"))
            isFromScheduleClone = getArguments().getBoolean("is_from_schedule_clone");

        //if Selected item is speaker clone
        if (!isFromScheduleClone && mCurrentSpeaker.getSpeakerTypeId() == TYPE_SPEAKERCLONE) {
            // A clone-type speaker forces clone mode even without the argument; the argument can
            // switch clone mode on for a regular speaker, but nothing switches it off.
            isFromScheduleClone = true;
        }

        // Every label key that setUpData reads has an empty default here; lookups call
        // get(...).getAsString(), so a key missing from the returned object would throw there.
        JsonObject defaultjsonObject = new JsonObject();
        defaultjsonObject.addProperty("Speakers_Address","");
        defaultjsonObject.addProperty("Speakers_Bio","");
        defaultjsonObject.addProperty("Speakers_Call","");
        defaultjsonObject.addProperty("Speakers_Email","");
        defaultjsonObject.addProperty("Speakers_Notes","");
        defaultjsonObject.addProperty("Speakers_SpeakingAt","");
        defaultjsonObject.addProperty("Speakers_Twitter","");
        defaultjsonObject.addProperty("Speakers_Website","");

        defaultjsonObject.addProperty("SpeakerClone_Bio","");
        defaultjsonObject.addProperty("SpeakerClone_Call","");
        defaultjsonObject.addProperty("SpeakerClone_Email","");
        defaultjsonObject.addProperty("SpeakerClone_Notes","");
        defaultjsonObject.addProperty("SpeakerClone_SpeakingAt","");
        defaultjsonObject.addProperty("SpeakerClone_Twitter","");
        defaultjsonObject.addProperty("SpeakerClone_Website","");
        defaultjsonObject.addProperty("SpeakerClone_AddToAddressBook","");
        defaultjsonObject.addProperty("Speakers_AddToAddressBook","");

        // Whatever getModuleLabels returns becomes the single source for every override label on
        // this screen.
        jsonreturnObject =  TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(defaultjsonObject);
        setUpViews();
        // The same duration is used for zooming in and out.
        mShortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        return mRootView;
    }

    /**
     * Replaces detail_container with the given fragment using slide animations, and adds the
     * change to the back stack so Back returns here; the tablet session listeners use it.
     */
    private void addNewFragment(Fragment mFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.detail_container, mFragment,
                "detail_fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * Registers this fragment as the listener, so the button's clicks reach onClick and, when the
     * id is detail_right_button, addToMyShow.
     */
    public void setAddToMyshow(Button addToMyshow) {
        this.addToMyshow = addToMyshow;
        this.addToMyshow.setOnClickListener(this);
    }

    /**
     * Parses the stored user id, treating empty as 0. Example: "42" gives 42; a non-numeric value
     * throws NumberFormatException to the caller.
     */
    private int getStoredUserId() {
        String userId = ((TBApplication) getActivity().getApplicationContext()).getUserId_2();
        return Integer.parseInt(TextUtils.isEmpty(userId) ? "0" : userId);
    }

    /**
     * Saves the notes text on the way out. A sync task starts only when the text differs from what
     * was loaded.
     */
    @Override
    public void onDestroy() {
        // Saves only when the notes page was built and no earlier save succeeded.
        if (noteView != null && !isDestroyed) {
            // The note text travels in the name field of a fresh model, together with the speaker
            // id and the user id, for editSpeakerNotes.
            SpeakerModel tempSpeaker = new SpeakerModel();
            tempSpeaker.setSpeakerId(mCurrentSpeaker.getSpeakerId());
            tempSpeaker.setSpeakerName(noteView.getText().toString());
            try {
                // Here the stored user id is parsed as an integer (empty counts as "0"); a
                // non-numeric value throws and is caught below, showing the toast.
                tempSpeaker.setUserId(getStoredUserId());
                SpeakerDAOImpl dao = new SpeakerDAOImpl(getActivity());
                dao.editSpeakerNotes(tempSpeaker);
                // A null loaded note counts as "", so an untouched empty field starts no sync.
                // Example: loaded "a" and field "ab" starts the sync; loaded null and field ""
                // does not.
                String noteToTweet = "";
                if (!TextUtils.isEmpty(notesText))
                    noteToTweet = notesText;


                if (!noteToTweet
                        .equals(noteView.getText().toString())) {
                    NotesAsyncUtil asyncUtil = new NotesAsyncUtil(noteView.getContext().getApplicationContext(), MyNotesDAOImpl.NotesModule.SPEAKER, mCurrentSpeaker.getSpeakerId());
                    asyncUtil.execute((Void) null);
                }
                // Set only after the save succeeds, so a failed save leaves the guard open.
                isDestroyed = true;

            } catch (Exception e) {
                // Any failure, including a non-numeric user id, is logged and reported with the
                // saving_note toast.
                Logger.e("erorr", e.getMessage());
                Toast.makeText(getActivity(),
                        getString(R.string.saving_note),
                        Toast.LENGTH_SHORT).show();
            }

        }
        super.onDestroy();
    }
    // Below method is for add to address
    private void addToContact() {
        // Collects the contact fields; the address parts and the mail are URL-decoded, while
        // company, title, phone, fax, web and Twitter are used as stored.
        String speakerComapnyName = mCurrentSpeaker.getSpeakerComapnyName();
        String speakerTitle = mCurrentSpeaker.getSpeakerTitle();
        String speakerAddress1 = Uri.decode(mCurrentSpeaker.getSpeakerAddress1());
        String speakerAddress2 = Uri.decode(mCurrentSpeaker.getSpeakerAddress2());
        String speakerCity = Uri.decode(mCurrentSpeaker.getSpeakerCity());
        String speakerState = Uri.decode(mCurrentSpeaker.getSpeakerState());
        String speakerZip = Uri.decode(mCurrentSpeaker.getSpeakerZip());
        String speakerCountry = Uri.decode(mCurrentSpeaker.getSpeakerCountry());
        String speakerPhone = mCurrentSpeaker.getSpeakerPhone();
        String speakerFax = mCurrentSpeaker.getSpeakerFax();
        String speakerMail = Uri.decode(mCurrentSpeaker.getSpeakerMail());
        String speakerWeb = mCurrentSpeaker.getSpeakerWeb();
        String speakerTwitterHandle = mCurrentSpeaker.getSpeakerTwitterHandle();
        // Below code is for Check Duplicate contact
        ArrayList<ContentProviderOperation> cntProOper = new ArrayList<>();
        // Scans every contact to delete any whose display name equals the decoded "Last First" or
        // "First Last" before inserting the new one.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (name != null && (name.equals(Uri.decode(mCurrentSpeaker.getSpeakerLastName() + " " + mCurrentSpeaker.getSpeakerName()))
                        || name.equals(Uri.decode(mCurrentSpeaker.getSpeakerName() + " " + mCurrentSpeaker.getSpeakerLastName())))) {
                    // cntProOper is never cleared, so each later match re-applies the earlier
                    // delete operations along with its own in a new batch.
                    cntProOper.add(ContentProviderOperation
                            .newDelete(ContactsContract.RawContacts.CONTENT_URI)
                            .withSelection(
                                    ContactsContract.RawContacts.CONTACT_ID
                                            + "=?",
                                    new String[]{id}).build());
                    try {
                        getActivity().getContentResolver().applyBatch(
                                ContactsContract.AUTHORITY, cntProOper);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Closed after the scan, before the insert batch is built.
        cursor.close();
        // Below code is for save contact details in address book
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The raw-contact insert is operation 0; every data row refers back to it, so it receives
        // the new raw contact's id when the batch is applied.
        int myrawcontactinsertindex = ops.size();
        // The raw contact is inserted with a null account type and name.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // The name row uses "Last, First", decoded, as the display name.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, myrawcontactinsertindex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, Uri.decode(mCurrentSpeaker.getSpeakerLastName() + ", " + mCurrentSpeaker.getSpeakerName()))
                .build());
        // Each optional row is added only when its value is non-empty; the phone is stored as a
        // mobile number.
        if (!TextUtils.isEmpty(speakerPhone)) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            myrawcontactinsertindex)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            speakerPhone)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        // Below code is for fax
        if (!TextUtils.isEmpty(speakerFax)) {
            // The fax goes in as a second phone row of type work.
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            myrawcontactinsertindex)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            speakerFax)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }
        // Below code is for mail
        if (!TextUtils.isEmpty(speakerMail)) {
            // The decoded mail is stored as a home email row.
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                            myrawcontactinsertindex)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Email.DATA,
                            speakerMail)
                    .withValue(
                            ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_HOME)
                    .build());
        }

        // Below code for twitter
        if (!TextUtils.isEmpty(speakerTwitterHandle)) {
            // The Twitter handle is stored as an email row of custom type.
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                            myrawcontactinsertindex)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Email.DATA,
                            speakerTwitterHandle)
                    .withValue(
                            ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM)
                    .build());
        }
        // Below code is for organization
        if (!TextUtils.isEmpty(speakerComapnyName)) {
            // Company and title each go in as a separate organization row of type work.
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
                            myrawcontactinsertindex)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Organization.COMPANY,
                            speakerComapnyName)
                    .withValue(
                            ContactsContract.CommonDataKinds.Organization.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .build());
        }
        // Below code is for speaker title
        if (!TextUtils.isEmpty(speakerTitle)) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
                            myrawcontactinsertindex)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Organization.TITLE,
                            speakerTitle)
                    .withValue(
                            ContactsContract.CommonDataKinds.Organization.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .build());
        }
        // Below code for website
        if (!TextUtils.isEmpty(speakerWeb)) {
            // The website is stored as given, without the scheme that the website button adds.
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            myrawcontactinsertindex)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Website.URL, speakerWeb)
                    .build());

        }
        // Below code is for Notes
        if (!TextUtils.isEmpty(notesText)) {
            // Uses notesText, the note as loaded when the notes page was built, not the current
            // content of noteView.
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID,
                            myrawcontactinsertindex)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Note.NOTE,
                            notesText).build());

        }
        // Below code for Address
        TBUtils.addPostalAddress(ops, myrawcontactinsertindex, speakerAddress1, speakerAddress2, speakerCity,
                speakerState, speakerZip, speakerCountry);
        // The photo is fetched synchronously on the calling thread, here the UI thread from
        // onClick or the permission callback, and compressed to JPEG at quality 100. Any failure
        // is caught, and the contact is saved without a photo.
        if (!TextUtils.isEmpty(mCurrentSpeaker.getSpeakerImageURL())) {
            Bitmap bitmap;
            try {
                bitmap = ImageLoader.getInstance().loadImageSync(
                        mCurrentSpeaker.getSpeakerImageURL());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                // Back reference 0 is the same raw-contact insert that myrawcontactinsertindex
                // points to.
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, byteArray)
                        .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The success toast appears only when applyBatch returns; RemoteException and
        // OperationApplicationException are only printed.
        try {
            getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            Toast.makeText(getActivity(), "Successfully added to Address Book.", Toast.LENGTH_SHORT).show();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

    }

    // This method we used for making a call
    private void makeCall() {
        // Asks for confirmation in a dialog showing the formatted number; only the positive button
        // dials. Callers reach this only once CALL_PHONE is granted, which ACTION_CALL requires.
        TBDialog.show(getActivity(), TBUiUtils.getFormatedHTML(mCurrentSpeaker.getSpeakerPhone()), getString(R.string.call), getString(R.string.call), getString(R.string.cancel), new ISimpleDialogListener() {
            @Override
            public void onPositiveButtonClicked(int requestCode) {
                Intent callIntent = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:" + mCurrentSpeaker.getSpeakerPhone()));
                startActivity(callIntent);
            }

            @Override
            public void onNegativeButtonClicked(int requestCode) {

            }
        });
    }

    /**
     * Requests to call permission.
     */
    private void requestCallPermissions() {
        // When the system says a rationale is due, typically after an earlier denial, the request
        // waits behind an OK/Cancel dialog; Cancel leaves the request unsent.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CALL_PHONE)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            TBDialog.show(getActivity(), "Phone call permission has not been granted. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
                @Override
                public void onPositiveButtonClicked(int requestCode) {
                    // Fragment.requestPermissions sends the result back to this fragment's
                    // onRequestPermissionsResult with REQUEST_CALL.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                }

                @Override
                public void onNegativeButtonClicked(int requestCode) {

                }
            });
        } else {
            // Call permission has not been granted yet. Request it directly.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Contacts access counts as granted only when there is at least one result and every
        // result is granted. An empty array from a cancelled request, or [GRANTED, DENIED], both
        // lead to the denial toast.
        if (requestCode == REQUEST_CONTACTS) {
            // Received permission result for contacts permissions.
            boolean result = grantResults.length >= 1;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            }

            if (result) {
                addToContact();
            } else {
                Toast.makeText(getActivity(), "Contact permission were NOT granted", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == REQUEST_CALL) {
            // The call request asked for a single permission, so it succeeds only with exactly one
            // granted result.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Phone call permission has been granted
                makeCall();
            } else {
                // Phone call permission request was denied.
                TBToast.makeToast(getActivity(), "Phone Call permission was NOT granted.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes are passed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Requests to Contacts permission.
     */
    private void requestContactsPermissions() {
        // The rationale dialog appears if either contacts permission calls for one; both
        // permissions are then requested together.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_CONTACTS)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_CONTACTS)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            TBDialog.show(getActivity(), "Contact permission has not been granted. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
                @Override
                public void onPositiveButtonClicked(int requestCode) {
                    requestPermissions(PERMISSIONS_CONTACT, REQUEST_CONTACTS);
                }

                @Override
                public void onNegativeButtonClicked(int requestCode) {

                }
            });
        } else {
            // Contacts permissions have not been granted yet. Request them directly.
            requestPermissions(PERMISSIONS_CONTACT, REQUEST_CONTACTS);
        }
    }

    /**
     * One pager tab: type is one of the TAB_* codes that picks the page layout, and title is the
     * text the tab strip shows.
     */
    public class TabItem {
        public int type;
        public String title;

        public TabItem(int type, String title) {
            super();
            this.type = type;
            this.title = title;
        }

    }

    /**
     * Builds pages on demand from mItems; no page state is saved or restored, so each page is
     * rebuilt from the fragment's fields when it is instantiated.
     */
    public class SpeakerDetailAdapter extends PagerAdapter {

        /**
         * Detaches the page view that instantiateItem returned as the page key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads mItems live, so the tab list must be complete before the adapter is attached.
            return mItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The tab strip uses this title for each tab.
            return mItems.get(position).title;
        }

        /**
         * Inflates the layout for the tab's type, fills it, adds it to the pager and returns the
         * view itself as the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            switch (mItems.get(position).type) {
                case TAB_ABOUT:
                    // Loads the bio as HTML into a WebView with DOM storage enabled; an empty bio
                    // leaves the page blank.
                    view = inflater.inflate(R.layout.detail_pager_item_about_event, null);
                    WebView mWebView = (WebView) view.findViewById(R.id.webview);
                    mWebView.clearHistory();
                    WebSettings settings = mWebView.getSettings();
                    settings.setDomStorageEnabled(true);
                    mWebView.requestFocusFromTouch();
                    if (mCurrentSpeaker != null) {
                        if (!TextUtils.isEmpty(mCurrentSpeaker.getSpeakerBio()))
                            mWebView.loadData(mCurrentSpeaker.getSpeakerBio(),
                                    "text/html", "utf-8");
                    }
                    break;

                case TAB_SPEAKER:
                    // Builds both session listeners and both adapters, then attaches only the one
                    // chosen by isFromScheduleClone.
                    view = inflater.inflate(R.layout.detail_pager_item_speakers, null);
                    ListView speakerList = (ListView) view.findViewById(R.id.detail_list);
                    ScheduleListFragment.OnScheduleInteractionListener mListener =
                            new ScheduleListFragment.OnScheduleInteractionListener() {

                                @Override
                                public boolean onPermissionRequest() {
                                    // Returns false for every permission request from the session
                                    // list.
                                    return false;
                                }

                                @Override
                                public void onFragmentInteraction(boolean calltype, ScheduleModel mItem, BaseFragment mFragment) {

                                    // Only a non-null fragment with calltype false opens details.
                                    // On a tablet the fragment's arguments get can_back and it
                                    // replaces the detail pane; on a phone its arguments become
                                    // extras for the detail activity.
                                    if (mFragment != null && !calltype) {
                                        if (isTablet) {
                                            mFragment.getArguments().putBoolean("can_back", true);
                                            addNewFragment(mFragment);
                                        } else {
                                            Intent intent = new Intent(getActivity(), ScheduleDetailActivity.class);
                                            intent.putExtras(mFragment.getArguments());
                                            intent.putExtra(Intent.EXTRA_TITLE,
                                                    getString(R.string.detail));
                                            startActivity(intent);
                                        }

                                    }
                                }
                            };

                    ScheduleCloneListFragment.OnScheduleCloneInteractionListener mListenerClone =
                            new ScheduleCloneListFragment.OnScheduleCloneInteractionListener() {

                                @Override
                                public void onFragmentInteraction(boolean calltype, ScheduleCloneModel mItemClone, BaseFragment mFragment) {

                                    // Same routing as the regular listener, except that phones
                                    // open ScheduleCloneDetailActivity.
                                    if (mFragment != null && !calltype) {
                                        if (isTablet) {
                                            mFragment.getArguments().putBoolean("can_back", true);
                                            addNewFragment(mFragment);
                                        } else {
                                            Intent intent = new Intent(getActivity(), ScheduleCloneDetailActivity.class);
                                            intent.putExtras(mFragment.getArguments());
                                            intent.putExtra(Intent.EXTRA_TITLE,
                                                    getString(R.string.detail));
                                            startActivity(intent);
                                        }

                                    }
                                }
                            };

                    ScheduleListAdapter adapter = new ScheduleListAdapter(getActivity(), speakerEvents, mListener);
                    ScheduleCloneListAdapter adapterClone = new ScheduleCloneListAdapter(getActivity(), speakercloneEvents, mListenerClone);
                    if (!isFromScheduleClone) {
                        adapter.setForSpeakerDetail(true);
                        speakerList.setAdapter(adapter);
                    } else {
                        adapterClone.setForSpeakerDetail(true);
                        speakerList.setAdapter(adapterClone);
                    }
                    // The empty_text view shows when the attached adapter has no rows.
                    speakerList.setEmptyView(view.findViewById(R.id.empty_text));

                    // Clears focus so the list does not take focus when the page is built.
                    speakerList.clearFocus();
                    break;
                case TAB_NOTES:
                    view = inflater.inflate(R.layout.detail_pager_item_notes,
                            null);
                    noteView = (EditText) view.findViewById(R.id.detail_note);
                    // Sets the user id on the speaker before the notes lookup; a non-numeric
                    // stored id throws here.
                    mCurrentSpeaker.setUserId(getStoredUserId());
                    // Keeps the loaded text in notesText, which onDestroy compares against and
                    // addToContact writes into the contact.
                    notesText = new SpeakerDAOImpl(getActivity())
                            .getSpeakerNotes(mCurrentSpeaker);
                    if (!TextUtils.isEmpty(notesText))
                        noteView.setText(notesText);

                    // Hide the keyboard when the note field loses focus
                    noteView = (EditText) view.findViewById(R.id.detail_note);
                    // Hides the soft keyboard when the note field loses focus.
                    noteView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }

                        }
                    });
                    // Clears focus when the page is built, so the keyboard does not open on its
                    // own.
                    noteView.clearFocus();

                    break;
                default:
                    // Fallback layout for a type code that none of the cases handle.
                    view = inflater.inflate(R.layout.detail_pager_item_about, null);
                    break;
            }
            ((ViewPager) container).addView(view, 0);
            // The returned view is the page key that destroyItem removes and isViewFromObject
            // compares.
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Matches pages by identity, since instantiateItem returns the view itself as the key.
            return arg0 == (View) arg1;
        }

        /**
         * Restores nothing, and saveState returns null, so the pager rebuilds its pages from
         * mItems after a state restore.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {

            return null;
        }

        /**
         * Empty update hooks; all page changes happen in instantiateItem and destroyItem.
         */
        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }
    }

}

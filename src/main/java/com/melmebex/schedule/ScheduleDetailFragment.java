package com.melmebex.schedule;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ViewFlipper;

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
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.async.NotesAsyncUtil;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.attendee.UserDetailsDialog;
import com.melmebex.common.ui.HandoutActivity;
import com.melmebex.common.ui.HandoutFragmentContainer;
import com.melmebex.common.ui.MapItActivity;
import com.melmebex.common.ui.MapItContainerFragment;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.common.ui.TBWebViewContainer;
import com.melmebex.conversation.ConversationActivity;
import com.melmebex.conversation.ConversationWebFragment;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.customViews.SeparatedListAdapter;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.myshow.MyNotesDAOImpl;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerDetailActivity;
import com.melmebex.speaker.SpeakerListAdapter;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.surveys.SurveyDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;

public class ScheduleDetailFragment extends BaseFragment implements View.OnClickListener {

    public static final String CHECKINOUT = "checkinout";

    /**
     * Values held in checkInOutStatus. CHECKIN means the button will check in and CHECKOUT that it
     * will check out; the value is passed to ScheduleCheckinDialog and decides which label
     * onActivityResult uses and how it flips the button afterwards.
     */
    public static final String CHECKIN = "checkin";

    public static final String CHECKOUT = "checkout";

    /**
     * Tab types stored in TabItem.type. They are final ints with constant initializers, so the
     * adapter can use them as case labels. A type is not a pager position: when the entry has no
     * long description the Speakers tab, type 1, sits at position 0.
     */
    public final int TAB_ABOUT = 0;

    public final int TAB_SPEAKER = 1;

    public final int TAB_NOTES = 2;

    /**
     * Static entry shared by every instance. When it is non-null, onCreateView uses it in
     * preference to the "arg_detail" argument, so an instance created only with arguments still
     * shows this entry while the field holds a value.
     */
    public static ScheduleModel scheduleModel;

    /**
     * Pager position kept across instances so a new detail screen on a tablet opens on the same
     * tab. It is written only in onPageSelected on tablets and read only on tablets; phones always
     * start at position 0.
     */
    public static int lastSelectedTabPosition = 0;

    /**
     * Compared with ScheduleModel.getEventType(). Many checks test only for TYPE_SCHEDULE and fall
     * to the poster branch otherwise, so any other type value is counted as a poster there.
     */
    public static final int TYPE_SCHEDULE = 1;

    public static final int TYPE_POSTER = 2;

    /**
     * Set from TBUtils.isTablet in onCreateView. Tablets open follow-up screens as fragments in
     * the detail container and label their own add button; phones start activities and let
     * ScheduleDetailActivity handle the button.
     */
    public boolean isTablet = false;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles only this code
     * and hands any other to the superclass.
     */
    public static final int REQUEST_CALENDAR = 1;

    /**
     * Both permissions are requested together, and every calendar check in this class requires
     * both of them to be granted.
     */
    public static String[] PERMISSIONS_CALENDAR = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};

    /**
     * Set only on tablets in onActivityCreated, from the host activity; it stays null when the
     * host does not implement the interface. setAddButton calls it with null to close the detail
     * after a removal.
     */
    public OnFragmentInteractionListener onFragmentInteractionListener;

    /**
     * The entry shown on screen. Every button handler and every tab reads from it, and its
     * addedToMyshow flag carries the personal-schedule state between addToMySchedule, setAddButton
     * and the host callbacks.
     */
    public ScheduleModel mCurrentSchedule;

    public View mRootView;

    /**
     * Tab strip bound to mViewPager in setUpData; its page change listener also saves the note.
     */
    public PagerSlidingTabStrip mTabs;

    /**
     * Target request code for UserDetailsDialog; on RESULT_OK the returned name and email are
     * stored in preferences for the next check-in tap.
     */
    public static final int DIALOG_REQUEST_CODE = 999;

    /**
     * Target request code for ScheduleCheckinDialog; its result flips checkInOutStatus and the
     * check-in button label.
     */
    public static final int CHECKIN_DIALOG_REQUEST_CODE = 1000;

    /**
     * Tabs in display order, built once in setUpData. The adapter's count and titles come from
     * this list, so it must be complete before the adapter is set on the pager.
     */
    public ArrayList<TabItem> mItems;

    /**
     * Speakers linked to the entry in the database, loaded in setUpData before the tabs are built;
     * the Speakers tab sorts them into sections by their type code.
     */
    public ArrayList<SpeakerModel> speakerItems;

    /**
     * Last stored note text. It is read when the Notes tab is built and replaced after each save;
     * saveScheduleNote compares the EditText with it to decide whether anything needs writing.
     */
    public String notesText;

    /**
     * The Notes tab's EditText; null until that page has been instantiated, and while it is null
     * saveScheduleNote does nothing.
     */
    public EditText noteView;

    public ViewPager mViewPager;

    /**
     * Flipper holding a progress bar and a message text, driven by showProgressOrMessage while a
     * capacity-gated add waits for the server reply.
     */
    public ViewFlipper mProgress;

    /**
     * Name and email read from preferences when the check-in button is tapped; both must be
     * non-empty before the check-in dialog opens.
     */
    public String fromName;

    public String fromEmail;

    /**
     * Twitter value for schedules, loaded from the database in setUpData and rewritten in place by
     * the Twitter click handler into a full web address.
     */
    public String twitterURL = null;

    /**
     * CHECKIN, CHECKOUT or null. It is set only when setUpData shows the check-in button, and
     * onActivityResult reads it after the check-in dialog returns.
     */
    public String checkInOutStatus = null;

    /**
     * Title and type of one pager tab: the type selects the layout in instantiateItem and the
     * title becomes the tab label.
     */
    public class TabItem {

        public TabItem(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public int type;

        public String title;

    }

    /**
     * Pager adapter over mItems. Pages are built on demand from the current entry, speakerItems
     * and the labels; because setUpViews sets an offscreen limit of 3 and there are at most three
     * tabs, every page stays instantiated once created. No adapter state is saved or restored.
     */
    public class ScheduleDetailAdapter extends PagerAdapter {

        public ScheduleDetailAdapter() {
            super();
        }

        /**
         * Removes the page view that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItems.get(position).title;
        }

        /**
         * Inflates the page for the tab type stored at this position, not for the position itself,
         * adds it to the pager and returns it as the key that isViewFromObject compares against.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View view;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            switch (mItems.get(position).type) {
                case TAB_ABOUT:
                    view = inflater.inflate(R.layout.detail_pager_item_about_event, null);
                    final WebView webView = (WebView) view.findViewById(R.id.webview);
                    webView.clearHistory();
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.requestFocusFromTouch();
                    // The long description is loaded as HTML text in utf-8. When it is empty the
                    // page stays blank, although setUpData adds this tab only when the description
                    // is non-empty.
                    if (mCurrentSchedule != null && !TextUtils.isEmpty(mCurrentSchedule.getLongDesc()))
                        webView.loadData(mCurrentSchedule.getLongDesc(), "text/html",
                                "utf-8");
                    break;
                case TAB_SPEAKER:
                    view = inflater.inflate(R.layout.detail_pager_item_speakers, null);
                    ListView listView = (ListView) view.findViewById(R.id.detail_list);

                    // Three groups are built from two sources: linked database speakers sorted by
                    // type code "S", "M" or "C", case-insensitively, and the pipe-separated name
                    // strings stored on the entry. A linked speaker with any other type code is
                    // left out.
                    ArrayList<SpeakerModel> speakerlist = new ArrayList<SpeakerModel>();
                    ArrayList<SpeakerModel> moderatorlist = new ArrayList<SpeakerModel>();
                    ArrayList<SpeakerModel> chairlist = new ArrayList<SpeakerModel>();
                    SeparatedListAdapter adapter = new SeparatedListAdapter(getActivity());

                    // Row tap handler shared by every section. On tablets the speaker fragment it
                    // receives gets can_back set in its arguments and replaces the detail
                    // container with back-stack entry; on phones a SpeakerDetailActivity is
                    // started with the detail title. A null fragment is ignored.
                    OnFragmentInteractionListener speakerListener = new OnFragmentInteractionListener() {

                        @Override
                        public void onFragmentInteraction(BaseFragment fragment) {
                            if (fragment != null) {
                                if (isTablet) {
                                    fragment.getArguments().putBoolean("can_back", true);
                                    addNewFragment(fragment);
                                } else {
                                    Intent detailIntent = new Intent(getActivity(), SpeakerDetailActivity.class);
                                    detailIntent.putExtra("android.intent.extra.TITLE", getString(R.string.detail));
                                    startActivity(detailIntent);
                                }
                            }
                        }
                    };

                    if (!speakerItems.isEmpty()) {
                        for (SpeakerModel text : speakerItems) {
                            if ("S".equalsIgnoreCase(text.getSpeakerType()))
                                speakerlist.add(text);
                            else if ("M".equalsIgnoreCase(text.getSpeakerType()))
                                moderatorlist.add(text);
                            else if ("C".equalsIgnoreCase(text.getSpeakerType()))
                                chairlist.add(text);
                        }
                    }

                    // Speaker names are stored percent-encoded and may hold HTML, so they are
                    // decoded and turned into plain text first. "Ann | Bob" splits into two
                    // entries trimmed to "Ann" and "Bob"; a string without a pipe becomes one
                    // entry. Each gets id -1 and an empty last name, and contains, which uses
                    // SpeakerModel.equals, skips an entry already present.
                    if (!TextUtils.isEmpty(mCurrentSchedule.getSpeakers())) {
                        String speakers = Html.fromHtml(Uri.decode(mCurrentSchedule.getSpeakers())).toString().trim();
                        if (speakers.contains("|")) {
                            String[] speakerArray = speakers.split("\\|");
                            for (int i = 0; i < speakerArray.length; i++) {
                                SpeakerModel speaker = new SpeakerModel();
                                speaker.setSpeakerName(speakerArray[i].trim());
                                speaker.setSpeakerId(-1);
                                speaker.setSpeakerLastName("");
                                if (!speakerlist.contains(speaker))
                                    speakerlist.add(speaker);
                            }
                        } else {
                            SpeakerModel speaker = new SpeakerModel();
                            speaker.setSpeakerName(speakers);
                            speaker.setSpeakerId(-1);
                            speaker.setSpeakerLastName("");
                            if (!speakerlist.contains(speaker))
                                speakerlist.add(speaker);
                        }
                    }

                    // Moderators follow the same decode, split, trim and duplicate check as
                    // speakers, and go into moderatorlist.
                    if (!TextUtils.isEmpty(mCurrentSchedule.getModerators())) {
                        String moderators = Html.fromHtml(Uri.decode(mCurrentSchedule.getModerators())).toString()
                                .trim();
                        if (moderators.contains("|")) {
                            String[] moderatorArray = moderators.split("\\|");

                            for (int i = 0; i < moderatorArray.length; i++) {
                                SpeakerModel speaker = new SpeakerModel();
                                speaker.setSpeakerName(moderatorArray[i].trim());
                                speaker.setSpeakerLastName("");
                                speaker.setSpeakerId(-1);
                                if (!moderatorlist.contains(speaker))
                                    moderatorlist.add(speaker);
                            }
                        } else {
                            SpeakerModel moderator = new SpeakerModel();
                            moderator.setSpeakerName(moderators);
                            moderator.setSpeakerLastName("");
                            moderator.setSpeakerId(-1);
                            if (!moderatorlist.contains(moderator))
                                moderatorlist.add(moderator);
                        }
                    }

                    // Chairs use the same decode and split, but split names are stored in the last
                    // name field with an empty first name, while a single unsplit name is stored
                    // in the name field with an empty last name.
                    if (!TextUtils.isEmpty(mCurrentSchedule.getChairs())) {
                        String Chairs = Html.fromHtml(Uri.decode(mCurrentSchedule.getChairs())).toString().trim();
                        if (Chairs.contains("|")) {
                            String[] chairsArray = Chairs.split("\\|");

                            for (int i = 0; i < chairsArray.length; i++) {
                                SpeakerModel chair = new SpeakerModel();
                                chair.setSpeakerName("");
                                chair.setSpeakerLastName(chairsArray[i].trim());
                                chair.setSpeakerId(-1);
                                if (!chairlist.contains(chair))
                                    chairlist.add(chair);
                            }
                        } else {
                            SpeakerModel moderator = new SpeakerModel();
                            moderator.setSpeakerName(Chairs);
                            moderator.setSpeakerLastName("");
                            moderator.setSpeakerId(-1);
                            if (!chairlist.contains(moderator))
                                chairlist.add(moderator);
                        }
                    }

                    // Sections are added chairs first, then moderators, then speakers, each only
                    // when its list is non-empty. Every section adapter runs with my-show and
                    // headers off and in schedule-detail mode; its title is the configured label,
                    // or fixed English text when that label is empty.
                    if (!chairlist.isEmpty()) {
                        SpeakerListAdapter speakerlistadapter = new SpeakerListAdapter(getActivity(),
                                chairlist, speakerListener,
                                true);
                        speakerlistadapter.setMyShowEnable(false);
                        speakerlistadapter.setWithHerader(false);
                        speakerlistadapter.isExpert(false);
                        speakerlistadapter.setForScheduleDetail(true);
                        if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_Chairs").getAsString()))
                            adapter.addSection(jsonreturnObject.get("Schedule_Chairs").getAsString(),
                                    speakerlistadapter);
                        else
                            adapter.addSection("Chairs", speakerlistadapter);
                    }

                    if (!moderatorlist.isEmpty()) {
                        SpeakerListAdapter speakerlistadapter = new SpeakerListAdapter(getActivity(),
                                moderatorlist, speakerListener,
                                true);
                        speakerlistadapter.setMyShowEnable(false);
                        speakerlistadapter.setWithHerader(false);
                        speakerlistadapter.isExpert(false);
                        speakerlistadapter.setForScheduleDetail(true);
                        if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_Moderators").getAsString()))
                            adapter.addSection(jsonreturnObject.get("Schedule_Moderators").getAsString(),
                                    speakerlistadapter);
                        else
                            adapter.addSection("Moderators", speakerlistadapter);
                    }

                    if (!speakerlist.isEmpty()) {
                        SpeakerListAdapter speakerlistadapter = new SpeakerListAdapter(getActivity(),
                                speakerlist, speakerListener,
                                true);
                        speakerlistadapter.setMyShowEnable(false);
                        speakerlistadapter.setWithHerader(false);
                        speakerlistadapter.isExpert(false);
                        speakerlistadapter.setForScheduleDetail(true);
                        if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_Speakers").getAsString()))
                            adapter.addSection(jsonreturnObject.get("Schedule_Speakers").getAsString(),
                                    speakerlistadapter);
                        else
                            adapter.addSection("Speakers", speakerlistadapter);
                    }
                    // When the combined adapter has no rows, the list shows the empty_text view
                    // instead.
                    listView.setAdapter(adapter);
                    listView.setEmptyView(view.findViewById(R.id.empty_text));
                    listView.clearFocus();

                    break;
                case TAB_NOTES:
                    view = inflater.inflate(R.layout.detail_pager_item_notes, null);
                    noteView = (EditText) view.findViewById(R.id.detail_note);
                    // The user id is stored on the model before the lookup, because notes are
                    // keyed by event and user. A missing user id is looked up as "0".
                    mCurrentSchedule.setUserId(Integer.parseInt((!TextUtils.isEmpty(((TBApplication) getActivity()
                            .getApplicationContext()).getUserId_2())) ? ((TBApplication) getActivity()
                            .getApplicationContext()).getUserId_2() : "0"));
                    // Loads the stored note for this event and user; the same value becomes the
                    // notesText baseline that saveScheduleNote compares against.
                    notesText = new ScheduleDAOImpl(getActivity()).getEventNotes(mCurrentSchedule);

                    if (!TextUtils.isEmpty(notesText))
                        noteView.setText(notesText);
                    noteView = (EditText) view.findViewById(R.id.detail_note);
                    // Hides the soft keyboard whenever the note field loses focus, using the
                    // window token of the field that lost it.
                    noteView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                InputMethodManager imm =
                                        (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                    });
                    noteView.clearFocus();
                    break;
                // Reached only for a tab type outside the three that setUpData creates; such a tab
                // gets the plain about layout.
                default:
                    view = inflater.inflate(R.layout.detail_pager_item_about, null);
                    break;
            }

            ((ViewPager) container).addView(view, 0);
            return view;
        }

        /**
         * A page matches an object only when it is the very view instantiateItem returned.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager stores no adapter state; pages are rebuilt from the entry
         * when they are instantiated again.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * Labels keyed by the names requested in onCreateView. Later code reads each key with
     * get(key).getAsString(), and in many places falls back to a string resource or fixed text
     * when the label is empty.
     */
    public JsonObject jsonreturnObject;

    /**
     * Order matters here: the labels, isTablet and mCurrentSchedule must be ready and setUpViews
     * must have created the pager and empty tab list, because setUpData, which runs later from
     * onActivityCreated, reads all of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_schdule_detail, container, false);
        // Every label key this screen reads is listed with an empty value; getModuleLabels
        // receives this object and returns the label object kept in jsonreturnObject.
        JsonObject input = new JsonObject();
        input.addProperty("Schedule_MapIt", "");
        input.addProperty("Schedule_Chairs", "");
        input.addProperty("Schedule_Moderators", "");
        input.addProperty("Schedule_Speakers", "");
        input.addProperty("Schedule_About", "");
        input.addProperty("Schedule_SponsoredBy", "");
        input.addProperty("Schedule_Surveys", "");
        input.addProperty("Schedule_Polling", "");
        input.addProperty("Schedule_Handouts", "");
        input.addProperty("Schedule_Notes", "");
        input.addProperty("Schedule_EventNumber", "");
        input.addProperty("Schedule_Location", "");
        input.addProperty("Schedule_RoomNumber", "");
        input.addProperty("Schedule_Fees", "");
        input.addProperty("Schedule_Discuss", "");
        input.addProperty("Schedule_AskSpeaker", "");
        input.addProperty("Schedule_Twitter", "");
        input.addProperty("Schedule_AskEmailSubject", "");
        input.addProperty("Schedule_PosterAskEmailSubject", "");
        input.addProperty("Schedule_MainSession", "");
        input.addProperty("Schedule_CheckIn", "");
        input.addProperty("Schedule_CheckOut", "");

        jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext())
                .getModuleLabels(input);

        isTablet = TBUtils.isTablet(getActivity());

        // The static scheduleModel wins over the arguments; the "arg_detail" argument is a Gson
        // serialisation of ScheduleModel. When neither is present mCurrentSchedule stays null.
        if (scheduleModel != null) {
            mCurrentSchedule = scheduleModel;
        } else if (getArguments() != null) {
            mCurrentSchedule = new Gson().fromJson(getArguments().getString("arg_detail"), ScheduleModel.class);
        }
        setUpViews();

        // Records one view of the detail screen, as a session view for event type 1 and as a
        // poster view for any other type. A database failure is only printed, so the screen still
        // opens.
        try {
            if (mCurrentSchedule.getEventType() == 1) {
                new ClickCountDAOImpl(getActivity()).insertClickCount(5, mCurrentSchedule.getEventId(),
                        "Schedule-Detail");
            } else {
                new ClickCountDAOImpl(getActivity()).insertClickCount(56, mCurrentSchedule.getEventId(),
                        "Poster-Detail");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The progress flipper is looked up last; showProgressOrMessage checks it for null before
        // use.
        mProgress = (ViewFlipper) mRootView.findViewById(R.id.schedule_progress);

        return mRootView;
    }

    /**
     * Fills the whole screen from mCurrentSchedule and builds the tabs. It needs mRootView, mTabs,
     * mViewPager and an empty mItems from onCreateView and is called from onActivityCreated. Each
     * optional row or button is hidden when its source value is empty or its feature is off;
     * nothing happens when no entry was loaded.
     */
    private void setUpData() {
        if (mCurrentSchedule != null) {

            //add to my event
            String teammateId = (!TextUtils.isEmpty(((TBApplication) getActivity().getApplicationContext())
                    .getUserId_2())) ? ((TBApplication) getActivity().getApplicationContext()).getUserId_2() : "0";
            // The user id falls back to "0" when empty. The my-show flag is read from the database
            // whenever the screen is built and replaces whatever flag the model carried in.
            boolean isMyShowEnabled = new ScheduleDAOImpl(getActivity()).isInMyShow(teammateId, String
                    .valueOf(mCurrentSchedule.getEventId()));
            mCurrentSchedule.setAddedToMyshow(isMyShowEnabled);

            // Tablets label their own add button, supplied by the host through setAddToSchedule,
            // and route its taps to onClick. When that check fails, a ScheduleDetailActivity host
            // receives the flag through onDataChangedListener to update its own button.
            if (isTablet && addToSchedule != null) {
                addToSchedule.setText(getString(mCurrentSchedule.isAddedToMyshow() ? R.string.btn_removeFromschedule:
                    R.string.btn_addToschedule));
                addToSchedule.setOnClickListener(this);
            } else if (getActivity() instanceof ScheduleDetailActivity) {
                ((ScheduleDetailActivity) getActivity()).onDataChangedListener(mCurrentSchedule.isAddedToMyshow());
            }

            mRootView.findViewById(R.id.btn_map_it).setVisibility(View.GONE);
            twitterURL = new ScheduleDAOImpl(getActivity()).getTwitterForSchedule();

            // The Twitter button shows only when the Twitter schedule feature exists and is active
            // (1) and the database returned a non-empty Twitter value.
            if (TBConfiguration.getInstence(getActivity()).getAppConfig().getTwitterSchedule() != null &&
                    TBConfiguration.getInstence(getActivity()).getAppConfig().getTwitterSchedule().getIs_active() == 1) {
                if (TextUtils.isEmpty(twitterURL)) {

                    mRootView.findViewById(R.id.btn_twitter).setVisibility(View.GONE);
                } else {
                    ((TextView) mRootView.findViewById(R.id.btn_twitter)).setText(jsonreturnObject.get(
                            "Schedule_Twitter")
                            .getAsString());
                    mRootView.findViewById(R.id.btn_twitter).setOnClickListener(this);
                    mRootView.findViewById(R.id.btn_twitter).setVisibility(View.VISIBLE);
                }
            } else {
                mRootView.findViewById(R.id.btn_twitter).setVisibility(View.GONE);
            }

            // Ask Speaker needs speaker emails on the entry; the click handler sends the email to
            // those addresses.
            if (TextUtils.isEmpty(mCurrentSchedule.getEvent_speaker_emails())) {
                mRootView.findViewById(R.id.btn_ask_it).setVisibility(View.GONE);
            } else {
                ((TextView) mRootView.findViewById(R.id.btn_ask_it)).setText(jsonreturnObject.get(
                        "Schedule_AskSpeaker")
                        .getAsString());
                mRootView.findViewById(R.id.btn_ask_it).setOnClickListener(this);
                mRootView.findViewById(R.id.btn_ask_it).setVisibility(View.VISIBLE);
            }
            ScheduleDAOImpl scheduledao = new ScheduleDAOImpl(getActivity());
            // Handouts show only when the database reports handouts for this event and the app
            // config has handout groups.
            if (scheduledao.isHandout(mCurrentSchedule.getEventId().toString()) &&
                    TBConfiguration.getInstence(getActivity()).getAppConfig().getHandoutGroups() != null) {
                ((TextView) mRootView.findViewById(R.id.btn_hand_out)).setText(jsonreturnObject.get(
                        "Schedule_Handouts")
                        .getAsString());
                mRootView.findViewById(R.id.btn_hand_out).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.btn_hand_out).setOnClickListener(this);
            } else {
                mRootView.findViewById(R.id.btn_hand_out).setVisibility(View.GONE);
            }

            new SurveyDAOImpl(getActivity());
            // Surveys need a non-empty evaluations URL in config, a login mode other than
            // "NoLogin" and a non-empty custom3 value on the entry.
            if (!TextUtils.isEmpty(TBConfiguration.getInstence(
                    getActivity().getApplicationContext())
                    .getAppConfig().getEvaluationsURL().getValue()) &&
                    !TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", getActivity()).equals("NoLogin") &&
                    !TextUtils.isEmpty(mCurrentSchedule.getCustom3())) {
                ((TextView) mRootView.findViewById(R.id.btn_surveys)).setText(jsonreturnObject.get(
                        "Schedule_Surveys")
                        .getAsString());
                mRootView.findViewById(R.id.btn_surveys).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.btn_surveys).setOnClickListener(this);
            } else {
                mRootView.findViewById(R.id.btn_surveys).setVisibility(View.GONE);
            }
            // Polling is hidden only when the database has no polling question ids for the event
            // and the entry has no polling URL of its own; either one makes it visible.
            if (new ScheduleDAOImpl(getActivity()).getPollingQueIDs(
                    mCurrentSchedule.getEventId().toString()) == null && TextUtils.isEmpty(mCurrentSchedule.getPolling_url())) {
                mRootView.findViewById(R.id.btn_polling).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.btn_polling).setVisibility(View.VISIBLE);
                ((TextView) mRootView.findViewById(R.id.btn_polling)).setText(jsonreturnObject.get(
                        "Schedule_Polling")
                        .getAsString());
            }

            // Listeners are set on the polling and switch-session buttons even when they are
            // hidden; a hidden view receives no taps.
            mRootView.findViewById(R.id.btn_polling).setOnClickListener(this);
            mRootView.findViewById(R.id.btn_switch_session).setOnClickListener(this);
            // Switch Session is never offered for posters, nor when the app runs in "NoLogin" mode
            // or the entry has no custom4 value.
            if (mCurrentSchedule.getEventType() != TYPE_POSTER) {
                if (TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", getActivity()).equals("NoLogin") || TextUtils.isEmpty(mCurrentSchedule.getCustom4()))
                    mRootView.findViewById(R.id.btn_switch_session).setVisibility(View.GONE);
                else {
                    mRootView.findViewById(R.id.btn_switch_session).setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.btn_switch_session).setOnClickListener(this);
                }
            } else {
                mRootView.findViewById(R.id.btn_switch_session).setVisibility(View.GONE);
            }

            TextView DiscussButton = ((TextView) mRootView.findViewById(R.id.btn_discuss));
            TextView shareButton = ((TextView) mRootView.findViewById(R.id.btn_share));

            ScheduleDAOImpl daoImpl = new ScheduleDAOImpl(getActivity());
            // Discuss shows only when the database holds a conversation for this event.
            if (daoImpl.hasConversation(mCurrentSchedule.getEventId())) {
                DiscussButton.setVisibility(View.VISIBLE);
                DiscussButton.setText(jsonreturnObject.get("Schedule_Discuss")
                        .getAsString());
                DiscussButton.setText(jsonreturnObject.get("Schedule_Discuss")
                        .getAsString());
                mRootView.findViewById(R.id.btn_discuss).setOnClickListener(this);
            } else {
                DiscussButton.setVisibility(View.GONE);
            }

            shareButton.setVisibility(View.GONE);

            // The check-in button shows only when the code-based check-in feature is active ("1")
            // and the entry has a check-in code. If the stored state says checked in, it becomes a
            // check-out button with the configured label or the check-out string; otherwise a
            // check-in button, relabelled only when a check-in label is configured.
            String checkInOutActiveStatus = null;
            if (TBConfiguration.getInstence(getActivity()).getAppConfig().getCheckinsViaCode() != null) {
                checkInOutActiveStatus = TBConfiguration.getInstence(getActivity()).getAppConfig().getCheckinsViaCode().getIs_active();
            }

            if (checkInOutActiveStatus != null && !TextUtils.isEmpty(checkInOutActiveStatus)
                    && "1".equals(checkInOutActiveStatus) &&
                    !TextUtils.isEmpty(mCurrentSchedule.getCheckin_code())) {

                mRootView.findViewById(R.id.btn_checkInOut).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.btn_checkInOut).setOnClickListener(this);

                if (scheduledao.isCheckedInViaCode(mCurrentSchedule.getEventId().toString())) {
                    if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_CheckOut").getAsString())) {
                        ((TextView) mRootView.findViewById(R.id.btn_checkInOut)).setText(jsonreturnObject.get("Schedule_CheckOut").getAsString());
                    } else {
                        ((TextView) mRootView.findViewById(R.id.btn_checkInOut)).setText(getActivity().getString(R.string.title_checkout));
                    }
                    checkInOutStatus = CHECKOUT;
                } else {
                    if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_CheckIn").getAsString())) {
                        ((TextView) mRootView.findViewById(R.id.btn_checkInOut)).setText(jsonreturnObject.get(
                                "Schedule_CheckIn").getAsString());
                    }
                    checkInOutStatus = CHECKIN;
                }
            } else {
                mRootView.findViewById(R.id.btn_checkInOut).setVisibility(View.GONE);
            }
            // Independently of the block above, an entry already checked in shows a disabled
            // "Checked In" button when check-out is inactive in config, or when the entry has a
            // check-in code but no check-out code, so no check-out can be started from it.
            if (new ScheduleDAOImpl(getActivity()).isCheckedInViaCode(String.valueOf(mCurrentSchedule.getEventId()))) {
                if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().
                        getSchedule_CheckOut().getIs_active() == 0 ||
                        (!TextUtils.isEmpty(mCurrentSchedule.getCheckin_code()) &&
                                TextUtils.isEmpty(mCurrentSchedule.getCheckout_code()))) {
                    ((TextView) mRootView.findViewById(R.id.btn_checkInOut)).setText("Checked In");
                    mRootView.findViewById(R.id.btn_checkInOut).setEnabled(false);
                }
            }
            ((TextView) mRootView.findViewById(R.id.detail_title)).setText(Html.fromHtml(Uri.decode(mCurrentSchedule.getName())));
            ((TextView) mRootView.findViewById(R.id.detail_date)).setText(Html.fromHtml(Uri.decode(TBDateUtils.formateDate(
                    mCurrentSchedule.getEventDate()))));
            ((TextView) mRootView.findViewById(R.id.detail_event_time)).setText(Html.fromHtml(Uri.decode(mCurrentSchedule
                                                                                                                 .getStartTime()
                                                                                                                 .toUpperCase() + " - " + mCurrentSchedule.getEndTime()
                                                                                                                 .toUpperCase())));

            // A parent name is looked up only for a non-zero parent id; when found, the row shows
            // the main-session label in gray, a space and that name.
            String parentName = null;
            if (mCurrentSchedule.getParentId() != 0)
                parentName = scheduledao.getParentEventName(mCurrentSchedule.getParentId());
            if (!TextUtils.isEmpty(parentName)) {
                mRootView.findViewById(R.id.detail_event_parent_name).setVisibility(View.VISIBLE);
                ((TextView) mRootView.findViewById(R.id.detail_event_parent_name)).setText(Html.fromHtml(Uri.decode(TBUiUtils.getColoredFont(
                        jsonreturnObject.get("Schedule_MainSession").getAsString(),
                        getResources().getColor(R.color.schedule_gray_font_color)) + " "
                        + parentName)));
            } else {
                mRootView.findViewById(R.id.detail_event_parent_name).setVisibility(View.GONE);
            }

            // The event number row shows the configured label in gray directly followed by the
            // number, with no separator, or only the number when the label is blank after
            // trimming.
            if (TextUtils.isEmpty(mCurrentSchedule.getEventSem())) {

                mRootView.findViewById(R.id.detail_eventid).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_EventNumber").getAsString().trim())) {


                    ((TextView) mRootView.findViewById(R.id.detail_eventid)).setText(Html.fromHtml(Uri.decode(TBUiUtils.getColoredFont(
                            jsonreturnObject.get("Schedule_EventNumber").getAsString(),
                            getResources().getColor(R.color.schedule_gray_font_color)) + mCurrentSchedule.getEventSem())));
                } else {
                    ((TextView) mRootView.findViewById(R.id.detail_eventid)).setText(Html.fromHtml(Uri.decode(mCurrentSchedule.getEventSem())));
                }
            }
            if (TextUtils.isEmpty(mCurrentSchedule.getSubName())) {
                mRootView.findViewById(R.id.detail_subname).setVisibility(View.GONE);
            } else {
                ((TextView) mRootView.findViewById(R.id.detail_subname)).setText(Html.fromHtml(Uri.decode(mCurrentSchedule.getSubName())));
            }

            // Room, location and fee rows share one pattern: hidden when the value is empty;
            // otherwise the label in gray directly followed by the value, or the value alone when
            // the label is blank after trimming.
            if (TextUtils.isEmpty(mCurrentSchedule.getRoom())) {
                mRootView.findViewById(R.id.detail_event_room).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(
                        jsonreturnObject.get("Schedule_RoomNumber").getAsString()) && jsonreturnObject.get(
                        "Schedule_RoomNumber")
                        .getAsString()
                        .trim().length() > 0) {

                    ((TextView) mRootView.findViewById(R.id.detail_event_room)).setText(Html.fromHtml(Uri.decode(TBUiUtils.getColoredFont(
                            jsonreturnObject.get("Schedule_RoomNumber").getAsString(),
                            getResources().getColor(R.color.schedule_gray_font_color)) + mCurrentSchedule.getRoom())));
                } else {
                    ((TextView) mRootView.findViewById(R.id.detail_event_room)).setText(Html.fromHtml(Uri.decode(mCurrentSchedule.getRoom())));
                }
            }
            if (TextUtils.isEmpty(mCurrentSchedule.getLocation())) {
                mRootView.findViewById(R.id.detail_event_location).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_Location").getAsString()) && jsonreturnObject.get(
                        "Schedule_Location")
                        .getAsString()
                        .trim().length() > 0) {

                    ((TextView) mRootView.findViewById(R.id.detail_event_location)).setText(Html.fromHtml(Uri.decode(TBUiUtils.getColoredFont(
                            jsonreturnObject.get("Schedule_Location").getAsString(),
                            getResources().getColor(R.color.schedule_gray_font_color)) + mCurrentSchedule.getLocation())));
                } else {
                    ((TextView) mRootView.findViewById(R.id.detail_event_location)).setText(Html.fromHtml(Uri.decode(mCurrentSchedule.getLocation())));
                }
            }

            if (TextUtils.isEmpty(mCurrentSchedule.getFee())) {
                mRootView.findViewById(R.id.detail_event_fee).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.detail_event_fee).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_Fees").getAsString()) && jsonreturnObject.get(
                        "Schedule_Fees")
                        .getAsString()
                        .trim().length() > 0) {
                    ((TextView) mRootView.findViewById(R.id.detail_event_fee)).setText(Html.fromHtml(Uri.decode(TBUiUtils.getColoredFont(
                            jsonreturnObject.get("Schedule_Fees").getAsString(),
                            getResources().getColor(R.color.schedule_gray_font_color)) + mCurrentSchedule.getFee())));
                } else {
                    ((TextView) mRootView.findViewById(R.id.detail_event_fee)).setText(Html.fromHtml(Uri.decode(mCurrentSchedule.getFee())));
                }
            }

            mRootView.findViewById(R.id.detail_filter1).setVisibility(View.GONE);
            mRootView.findViewById(R.id.detail_filter2).setVisibility(View.GONE);
            mRootView.findViewById(R.id.detail_filter3).setVisibility(View.GONE);

            // Keywords use the fixed keywords string resource as their label instead of a
            // configured one.
            if (TextUtils.isEmpty(mCurrentSchedule.getKeywords())) {
                mRootView.findViewById(R.id.detail_event_keyword).setVisibility(View.GONE);
            } else {
                ((TextView) mRootView.findViewById(R.id.detail_event_keyword)).setText(Html.fromHtml(Uri.decode(
                        TBUiUtils.getColoredFont(
                                getActivity().getString(R.string.keywords), getResources().getColor(R.color.schedule_gray_font_color)) + mCurrentSchedule.getKeywords())));
            }
            // Linked speakers must be loaded before the tab list is built, because both the
            // Speakers tab decision below and the page the adapter builds read speakerItems.
            SpeakerDAOImpl speakerdao = new SpeakerDAOImpl(getActivity());
            speakerItems = new ArrayList<SpeakerModel>();
            speakerItems.addAll(speakerdao.getEventSpeakers(String.valueOf(mCurrentSchedule.getEventId()),
                                                                   teammateId
            ));

            // Tabs are added in the fixed order About, Speakers, Notes. About needs a long
            // description, Speakers needs linked speakers or any speaker, moderator or chair
            // string, and Notes is always added, so there are one to three tabs and later tabs
            // move forward when earlier ones are missing.
            if (!TextUtils.isEmpty(mCurrentSchedule.getLongDesc())) {
                if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_About").getAsString()))
                    mItems.add(new TabItem(TAB_ABOUT, jsonreturnObject.get("Schedule_About").getAsString()));
                else
                    mItems.add(new TabItem(TAB_ABOUT, getString(R.string.detail_tab_about)));
            }

            if (!speakerItems.isEmpty() || !TextUtils.isEmpty(mCurrentSchedule.getSpeakers()) ||
                    !TextUtils.isEmpty(mCurrentSchedule.getModerators()) || !TextUtils.isEmpty(mCurrentSchedule.getChairs())) {
                if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_Speakers").getAsString()))
                    mItems.add(new TabItem(TAB_SPEAKER, jsonreturnObject.get("Schedule_Speakers").getAsString()));
                else
                    mItems.add(new TabItem(TAB_SPEAKER, getString(R.string.detail_tab_speakers)));
            }
            if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_Notes").getAsString()))
                mItems.add(new TabItem(TAB_NOTES, jsonreturnObject.get("Schedule_Notes").getAsString()));
            else
                mItems.add(new TabItem(TAB_NOTES, getString(R.string.detail_tab_notes)));

            // The adapter is set only after mItems is complete, since getCount reads the list size
            // from this point on.
            ScheduleDetailAdapter adapter = new ScheduleDetailAdapter();
            mViewPager.setAdapter(adapter);

            // Tablets reopen on the tab chosen last on any instance; phones start at the first
            // tab.
            if (isTablet) {
                mViewPager.setCurrentItem(lastSelectedTabPosition);
            }
            Logger.d("test", "Schedule" + lastSelectedTabPosition);
            mTabs.setViewPager(mViewPager);
            // Every scroll state change, including the start of a drag and the return to idle,
            // calls saveScheduleNote, so an edited note is written as soon as the user swipes away
            // from it.
            mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (isTablet) {
                        lastSelectedTabPosition = i;
                    }
                    Logger.d("test", "Schedule" + lastSelectedTabPosition);

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    saveScheduleNote();
                }
            });


            if (!TBUtils.isTablet(getActivity())) {
                mTabs.setTextSize(15);
            } else {
                mTabs.setTextSize(16);
            }

            ((TextView)mRootView.findViewById(R.id.detail_title)).setFocusableInTouchMode(true);
            ((TextView)mRootView.findViewById(R.id.detail_title)).setFocusable(true);
            ((TextView)mRootView.findViewById(R.id.detail_title)).requestFocus();

            // A sponsor logo file name is appended to the configured base path and logo path to
            // form the image address; the loader shows stub, empty and error images and caches on
            // disk only. With a logo the sponsor label and name are separated by a line break;
            // without a logo, by a space, and the logo layout is hidden.
            String url = mCurrentSchedule.getSponsor_logo();

            if (!TextUtils.isEmpty(url)) {

                String imageUrl = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path() +
                        TBConfiguration.getInstence(getActivity()).getPathConfig().getSponsor_logo_actual() + url;
                ImageLoader imgLoader = ImageLoader.getInstance();
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.ic_stub)
                        .showImageForEmptyUri(R.drawable.ic_empty)
                        .showImageOnFail(R.drawable.ic_error)
                        .cacheInMemory(false)
                        .cacheOnDisc(true).build();

                imgLoader.displayImage(imageUrl,
                        ((ImageView) mRootView.findViewById(R.id.img_sponsors)), options);
                if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_SponsoredBy").getAsString().trim())) {
                    ((TextView) mRootView.findViewById(R.id.detail_event_sponsorby)).setText(Html.fromHtml(Uri.decode(
                            TBUiUtils.getColoredFont(
                                    jsonreturnObject.get("Schedule_SponsoredBy").getAsString(), getResources().getColor(R.color.schedule_gray_font_color)) + "<br/> " + mCurrentSchedule.getSponsorName())));
                } else {
                    ((TextView) mRootView.findViewById(R.id.detail_event_sponsorby)).setText(Html.fromHtml(Uri.decode(mCurrentSchedule.getSponsorName())));
                }

            } else {
                // With neither logo nor sponsor name the whole sponsor area and both separators
                // are hidden.
                if (TextUtils.isEmpty(mCurrentSchedule.getSponsorName())) {
                    mRootView.findViewById(R.id.sponsorLayoutMain).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.seprator1).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.seprator2).setVisibility(View.GONE);
                } else {

                    mRootView.findViewById(R.id.seprator1).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.seprator2).setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_SponsoredBy").getAsString().trim())) {
                        ((TextView) mRootView.findViewById(R.id.detail_event_sponsorby)).setText(Html.fromHtml(Uri.decode(
                                TBUiUtils.getColoredFont(
                                        jsonreturnObject.get("Schedule_SponsoredBy").getAsString(),
                                        getResources().getColor(R.color.schedule_gray_font_color)) + " "
                                        + mCurrentSchedule.getSponsorName())));
                    } else {
                        ((TextView) mRootView.findViewById(R.id.detail_event_sponsorby)).setText(Html.fromHtml(Uri.decode(mCurrentSchedule.getSponsorName())));
                    }
                    mRootView.findViewById(R.id.sponsorLayout).setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Looks up the tab strip and pager and creates the empty tab list. The offscreen limit of 3
     * keeps every page alive, at most three, so the Notes EditText held in noteView survives tab
     * switches.
     */
    private void setUpViews() {

        mTabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.pager);
        mViewPager.setOffscreenPageLimit(3);
        mItems = new ArrayList<TabItem>();
    }

    /**
     * Asks for both calendar permissions. When Android says a rationale should be shown, a dialog
     * explains first: OK makes the system request, whose answer arrives in
     * onRequestPermissionsResult; Cancel toggles the entry at once without calendar access and
     * stores CalendarPermissionDeny true and settingAddToCalendar false, so addToSchedule stops
     * asking and no calendar entries are written later.
     */
    public void requestCalendarPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_CALENDAR) || ActivityCompat.shouldShowRequestPermissionRationale(
                getActivity(),
                Manifest
                        .permission
                        .WRITE_CALENDAR)) {
            Logger.d("Permission Request", "Displaying Calender permission rationale to provide additional context.");
            TBDialog.show(getActivity(), "Calendar permission are NOT granted. Click OK to change the Permission.",
                          null, "OK", "Cancel", new ISimpleDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int requestcode) {
                            requestPermissions(PERMISSIONS_CALENDAR, REQUEST_CALENDAR);
                        }

                        @Override
                        public void onNegativeButtonClicked(int requestcode) {
                            Logger.d("add to schedule", "clicked");
                            // The Cancel path repeats the granted path in addToSchedule: toggle,
                            // relabel, then notify the host, where a home screen also receives the
                            // my-show refresh broadcast.
                            addToMySchedule(mCurrentSchedule);
                            setAddButton();
                            if (getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getActivity()).onDataChangedListener(null);
                                getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
                            } else if (getActivity() instanceof ScheduleDetailActivity) {
                                ((ScheduleDetailActivity) getActivity()).onDataChangedListener(
                                        mCurrentSchedule.isAddedToMyshow());
                            }
                            TBUtils.addPreferences("CalendarPermissionDeny", true, getActivity());
                            TBUtils.addPreferences("settingAddToCalendar", false, getActivity());
                        }
                    }
            );
        } else {
            requestPermissions(PERMISSIONS_CALENDAR, REQUEST_CALENDAR);
        }
    }

    /**
     * Entry point for the add/remove tap. An entry with a capacity, whose type's capacity feature
     * is on, cannot be toggled offline and gets an internet-required dialog. Otherwise missing
     * calendar permissions are requested first unless a refusal was stored, and the toggle
     * continues in onRequestPermissionsResult; with both permissions, or after a refusal, it
     * toggles at once.
     */
    public void addToSchedule() {


        // Example: a session with capacity "20", an active schedule capacity feature and no
        // network shows the dialog and changes nothing; the same session with a network goes on to
        // the permission check.
        if (!TextUtils.isEmpty(mCurrentSchedule.getCapacity()) && !TBUtils.isNetworkAvailable(getActivity()) &&
                ((mCurrentSchedule.getEventType() == TYPE_POSTER && TBConfiguration.getInstence(getActivity()).getAppConfig().getPosterCapacityFeature()
                        .getIs_active().equals("1")) || (mCurrentSchedule
                        .getEventType() == TYPE_SCHEDULE && TBConfiguration.getInstence(getActivity()).getAppConfig().getScheduleCapacityFeature()
                        .getIs_active().equals("1")))) {

            TBDialog.show(getActivity(), R.string.intetnet_connection_is_required);
        } else {

            // Either permission missing, with no stored refusal, runs the request instead of the
            // toggle.
            if (((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) !=
                    PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(getActivity(),
                                                          Manifest.permission.WRITE_CALENDAR) != PackageManager
                    .PERMISSION_GRANTED)) &&
                    !TBUtils.getPreferences("CalendarPermissionDeny", false, getActivity())) {
                requestCalendarPermission();
            } else {
                Logger.d("permission", "CALENDAR permission has already been granted.");

                Logger.d("add to schedule", "clicked");
                addToMySchedule(mCurrentSchedule);
                setAddButton();
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).onDataChangedListener(null);
                    getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
                } else if (getActivity() instanceof ScheduleDetailActivity) {
                    ((ScheduleDetailActivity) getActivity()).onDataChangedListener(mCurrentSchedule.isAddedToMyshow());
                }
            }
        }
    }

    /**
     * addToMySchedule on click of Add To MySchedule button
     */
    private void addToMySchedule(final ScheduleModel scheduleModel) {
        // The parameter hides the static field scheduleModel, so everything below works on the
        // entry passed in. Any exception thrown during the toggle is printed and the toggle stops
        // at the point of failure.
        try {
            final ScheduleDAOImpl userEventRelationDAO = new ScheduleDAOImpl(getActivity());
            // Removal: the calendar event is removed only when calendar adding is on, no refusal
            // is stored and both permissions are granted. The server delete runs asynchronously,
            // while the toast, the flag and the local row change at once without waiting for its
            // reply.
            if (scheduleModel.isAddedToMyshow()) {

                if (TBUtils.getPreferences("settingAddToCalendar", true, getActivity().getApplicationContext()) && !TBUtils.getPreferences(
                        "CalendarPermissionDeny", false, getActivity())) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager
                            .PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) ==
                            PackageManager.PERMISSION_GRANTED) {
                        TBDateUtils.removefromCalendar(getActivity(), scheduleModel);
                    }

                }

                new SyncDeleteMyShowOnline(getActivity(), new GetRelData("tb_user_event_relation", (((TBApplication) getActivity()
                        .getApplicationContext()).getUserId_2()), "event_id", scheduleModel
                        .getEventId().toString()),
                        new ServiceInterface<String>() {
                            @Override
                            public void onComplete(String response) {
                                // An empty or "0" reply counts as a failed server delete, and a
                                // pending "delete" operation for this event and user is stored
                                // through insertOperation.
                                if (TextUtils.isEmpty(response) || "0".equals(response)) {
                                    userEventRelationDAO.insertOperation("tb_user_event_relation", "event_id",
                                                                         scheduleModel.getEventId()
                                                                                 .toString(), "delete",
                                                                         scheduleModel.getUserId()
                                                                                 .toString()
                                    );
                                }
                            }
                        }
                ).execute();

                TBToast.makeToast(getActivity(),
                                  getString(R.string.remove_from_myschedule, TBConfiguration.getInstence(getActivity()).getAppConfig()
                                          .getMySchedule()
                                          .getValue()),
                                  "Removed",
                                  Toast.LENGTH_SHORT).show();
                // The flag is cleared here so callers that run setAddButton right after this
                // method see the removed state.
                scheduleModel.setAddedToMyshow(false);
                userEventRelationDAO.delete(scheduleModel);
            } else {
                // Additions are counted by type before the overlap check, so an add the user then
                // declines in the overlap dialog is still counted.
                if (scheduleModel.getEventType() == TYPE_SCHEDULE) {
                    new ClickCountDAOImpl(getActivity()).insertClickCount(239, scheduleModel.getEventId(), "Schedule " +
                            "AddMyShow");
                } else {
                    new ClickCountDAOImpl(getActivity()).insertClickCount(242, scheduleModel.getEventId(), "Poster " +
                            "AddMyShow");
                }
                //check before add to myshow weather any overlap is there or not
                if (userEventRelationDAO.checkSessionTimeOverlap(scheduleModel)) {
                    showOverlapDialog(scheduleModel);
                } else {
                    // Because && binds tighter than ||, the empty-capacity check applies only to
                    // posters. A session with the capacity feature turned on shows the spinner
                    // even when its capacity is empty.
                    if (!TextUtils.isEmpty(scheduleModel.getCapacity())
                            && scheduleModel.getEventType() == TYPE_POSTER && TBConfiguration.getInstence(getActivity()).getAppConfig()
                            .getPosterCapacityFeature().getIs_active().equals("1") || scheduleModel
                            .getEventType() == TYPE_SCHEDULE && TBConfiguration.getInstence
                            (getActivity()).getAppConfig().getScheduleCapacityFeature().getIs_active()
                            .equals("1")) {
                        showProgressOrMessage(true, null);
                    }

                    // The server insert runs asynchronously. A "2" reply means the time is already
                    // booked: a dialog is shown and any local add is undone. Any other non-empty,
                    // non-"0" reply completes the add for entries with a non-empty capacity and an
                    // active capacity feature. An empty or "0" reply stores a pending "insert"
                    // operation instead.
                    new SyncInsertMyShowOnline(getActivity(), new GetRelData("tb_user_event_relation", (((TBApplication) getActivity().getApplicationContext())
                            .getUserId_2()), "event_id", scheduleModel.getEventId().toString()),
                            new ServiceInterface<String>() {
                                @Override
                                public void onComplete(String response) {
                                    if (!TextUtils.isEmpty(response) && !"0".equals(response)) {
                                        if (!TextUtils.isEmpty(response)
                                                && "2".equals(response)) {
                                            TBDialog
                                                    .show(getActivity(),
                                                          getActivity()
                                                                  .getString(R.string.timeBooked_popup)
                                                    );
                                            // An entry already added locally below is rolled back
                                            // here; a capacity-gated entry was never added
                                            // locally, so undoLocalAdd leaves it unchanged.
                                            undoLocalAdd(scheduleModel, userEventRelationDAO);
                                        } else if (!TextUtils.isEmpty(scheduleModel.getCapacity())
                                                && scheduleModel.getEventType() == TYPE_POSTER &&
                                                TBConfiguration
                                                        .getInstence(getActivity())
                                                        .getAppConfig()
                                                        .getPosterCapacityFeature()
                                                        .getIs_active()
                                                        .equals("1")
                                                || !TextUtils.isEmpty(scheduleModel.getCapacity()) && scheduleModel.getEventType() ==
                                                TYPE_SCHEDULE &&
                                                        TBConfiguration
                                                                .getInstence
                                                                        (getActivity())
                                                                .getAppConfig()
                                                                .getScheduleCapacityFeature()
                                                                .getIs_active()
                                                                .equals("1")) {
                                            // This is where a capacity-gated add is completed
                                            // locally: calendar insert when enabled, toast, flag,
                                            // database row, button label and host notification.
                                            if (TBUtils.getPreferences(
                                                    "settingAddToCalendar", true,
                                                    getActivity()
                                                            .getApplicationContext()))
                                                TBDateUtils.insertToCalendar(getActivity(),
                                                                             scheduleModel
                                                );
                                            TBToast.makeToast(
                                                    getActivity(),
                                                    getString(R.string
                                                                      .add_to_myschedule,
                                                              TBConfiguration
                                                                      .getInstence(
                                                                              getActivity())
                                                                      .getAppConfig()
                                                                      .getMySchedule()
                                                                      .getValue()),
                                                    "Added",
                                                    Toast.LENGTH_SHORT
                                            ).show();
                                            scheduleModel.setAddedToMyshow(true);
                                            userEventRelationDAO.addEventToMySchedule(
                                                    scheduleModel);
                                            setAddButton();
                                            if (getActivity() instanceof HomeActivity) {
                                                ((HomeActivity) getActivity())
                                                        .onDataChangedListener(null);
                                                getActivity()
                                                        .getApplicationContext()
                                                        .sendBroadcast(new Intent
                                                                               ("com.melmebex" +
                                                                                        ".myshow.REFRESH"));
                                            } else if (getActivity() instanceof
                                                    ScheduleDetailActivity) {
                                                ((ScheduleDetailActivity) getActivity())
                                                        .onDataChangedListener(
                                                                mCurrentSchedule.isAddedToMyshow());
                                            }
                                        }
                                    } else {
                                        userEventRelationDAO.insertOperation(
                                                "tb_user_event_relation",
                                                "event_id",
                                                scheduleModel.getEventId().toString(),
                                                "insert",
                                                scheduleModel.getUserId()
                                                        .toString());
                                    }
                                    // The spinner is hidden with the same condition used to show
                                    // it, so each entry that showed it hides it once the reply has
                                    // been handled.
                                    if (!TextUtils.isEmpty(scheduleModel.getCapacity())
                                            && scheduleModel.getEventType() == TYPE_POSTER &&
                                            TBConfiguration.getInstence(getActivity())
                                                    .getAppConfig().getPosterCapacityFeature()
                                                    .getIs_active().equals("1")
                                            || scheduleModel.getEventType() == TYPE_SCHEDULE &&
                                            TBConfiguration.getInstence(getActivity())
                                                    .getAppConfig().getScheduleCapacityFeature()
                                                    .getIs_active().equals("1")) {
                                        showProgressOrMessage(false, null);
                                    }
                                }
                            }).execute();

                    // Entries without capacity gating are added locally at once, before the server
                    // replies: empty capacity, or the capacity feature of their type off. Example:
                    // a session with empty capacity and the feature on shows the spinner above, is
                    // added here, and on a "1" reply the capacity branch is skipped because the
                    // capacity is empty, so only the spinner is hidden.
                    if (TextUtils.isEmpty(scheduleModel.getCapacity()) ||
                            scheduleModel.getEventType() == TYPE_POSTER && !TBConfiguration
                                    .getInstence(getActivity()).getAppConfig()
                                    .getPosterCapacityFeature()
                                    .getIs_active().equals("1") || scheduleModel
                                    .getEventType() == TYPE_SCHEDULE && !TBConfiguration
                                    .getInstence(getActivity()).getAppConfig()
                                    .getScheduleCapacityFeature()
                                    .getIs_active().equals("1")) {
                        if (TBUtils.getPreferences("settingAddToCalendar", true, getActivity()
                                .getApplicationContext()))
                            TBDateUtils.insertToCalendar(getActivity(), scheduleModel);
                        TBToast.makeToast(getActivity(),
                                          getString(R.string.add_to_myschedule,

                                                           TBConfiguration.getInstence(
                                                                   getActivity()).getAppConfig()
                                                                   .getMySchedule().getValue()),
                                          "Added",
                                          Toast.LENGTH_SHORT).show();
                        scheduleModel.setAddedToMyshow(true);
                        userEventRelationDAO.addEventToMySchedule(scheduleModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after onCreateView, so setUpData finds the views, tab list and entry ready. On tablets
     * the host is cast to OnFragmentInteractionListener; a host that does not implement it is only
     * logged and the listener stays null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isTablet) {
            try {
                onFragmentInteractionListener = (OnFragmentInteractionListener) getActivity();
            } catch (ClassCastException e) {
                Logger.d(ScheduleDetailFragment.class.getName(), "Activity: " + getActivity().getClass()
                        .getName() + " must implement: " + OnFragmentInteractionListener.class
                        .getName());
            }
        }
        setUpData();
    }

    /**
     * Dispatches taps by view id. Most handlers first record a click count, using the session code
     * for TYPE_SCHEDULE and the poster code otherwise, and catch any failure of that count so the
     * action itself still runs.
     */
    @Override
    public void onClick(View v) {
        byte[] b = null;
        Intent email;

        switch (v.getId()) {
            case R.id.btn_twitter:
                try {
                    if (mCurrentSchedule.getEventType() == TYPE_SCHEDULE) {
                        new ClickCountDAOImpl(getActivity()).insertClickCount(148, mCurrentSchedule.getEventId(),
                                "Session Twitter");
                    } else {
                        new ClickCountDAOImpl(getActivity()).insertClickCount(162, mCurrentSchedule.getEventId(),
                                "Poster Twitter");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only null is reported here; setUpData already hides the button when the value is
                // empty.
                if (twitterURL == null) {
                    TBToast.makeToast(getActivity(), "Twitter URL not available", Toast.LENGTH_SHORT).show();
                } else {
                    if (!twitterURL.contains("twitter.com")) {
                        if (twitterURL.contains("http://"))
                            twitterURL = twitterURL.replace("http://", "");
                        if (twitterURL.contains("#"))
                            twitterURL = "http://mobile.twitter.com/#!/search/" + twitterURL.replace("#", "");
                        else if (twitterURL.contains("%23"))
                            twitterURL = "http://mobile.twitter.com/#!/search/" + twitterURL.replace("%23", "");
                        else
                            twitterURL = "http://mobile.twitter.com/" + twitterURL;
                    }

                    if (!twitterURL.contains("http"))
                        twitterURL = "http://" + twitterURL;

                    Uri twitterUri = Uri.parse(twitterURL);
                    Intent twitterIntent = new Intent();
                    twitterIntent.setAction(Intent.ACTION_VIEW);
                    twitterIntent.setData(twitterUri);
                    getActivity().startActivity(twitterIntent);
                }
                break;
            case R.id.btn_ask_it:

                try {
                    if (mCurrentSchedule.getEventType() == TYPE_SCHEDULE)
                        new ClickCountDAOImpl(getActivity()).insertClickCount(147, mCurrentSchedule
                                .getEventId(), "Schedule Ask");
                    else
                        new ClickCountDAOImpl(getActivity()).insertClickCount(160, mCurrentSchedule
                                .getEventId(), "Poster Ask");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The speaker email string may hold several addresses separated by pipes.
                // EXTRA_EMAIL takes an array, so "a|b" becomes two recipients and a single address
                // becomes a one-element array.
                String event_speaker_emails = mCurrentSchedule.getEvent_speaker_emails();
                String emailArr[] = null;
                if (event_speaker_emails.contains("|")) {
                    emailArr = event_speaker_emails.split("\\|");
                }
                email = new Intent(Intent.ACTION_SEND_MULTIPLE);
                email.setType("application/octet-stream");
                if (event_speaker_emails.contains("|"))
                    email.putExtra(Intent.EXTRA_EMAIL, emailArr);// must be String[]
                else
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{event_speaker_emails});// must be String[]
                // The subject is the session or poster ask label, a colon and a space, then the
                // entry name, or the name alone when that label is empty. The inner if-else
                // without braces forms the whole body of the type check, so the outer else pairs
                // with the type check.
                if (mCurrentSchedule.getEventType() == TYPE_SCHEDULE)
                    if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_AskEmailSubject").getAsString()))
                        email.putExtra(Intent.EXTRA_SUBJECT, jsonreturnObject.get("Schedule_AskEmailSubject").getAsString() +
                                ": " + mCurrentSchedule.getName());
                    else
                        email.putExtra(Intent.EXTRA_SUBJECT, mCurrentSchedule.getName());
                else if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_PosterAskEmailSubject").getAsString()))
                    email.putExtra(Intent.EXTRA_SUBJECT, jsonreturnObject.get("Schedule_PosterAskEmailSubject").getAsString() +
                            ": " + mCurrentSchedule.getName());
                else
                    email.putExtra(Intent.EXTRA_SUBJECT, mCurrentSchedule.getName());
                // The user picks the mail app from a chooser titled "Email:".
                startActivity(Intent.createChooser(email, "Email:"));

                break;
            case R.id.detail_right_button:
                addToSchedule();
                break;
            case R.id.btn_discuss:

                ((TBApplication) getActivity().getApplication()).getmWebsiteId();
                // The conversation page is addressed by the event id, Base64-encoded from its
                // UTF-8 bytes, plus the user token and via_native=1. The page opens only with a
                // network connection; otherwise an error dialog is shown.
                String user_token = ((TBApplication) getActivity().getApplication()).getUserToken();
                String id = mCurrentSchedule.getEventId().toString();
                try {
                    b = id.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    if (mCurrentSchedule.getEventType() == TYPE_SCHEDULE)
                        new ClickCountDAOImpl(getActivity()).insertClickCount(98, Integer
                                .parseInt(id), "Session " +
                                "Conversations");
                    else
                        new ClickCountDAOImpl(getActivity()).insertClickCount(161, Integer
                                .parseInt(id), "Poster " +
                                "Conversations");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                String id_session = Base64.encodeToString(b, Base64.DEFAULT);
                String url = TBConfiguration.getInstence(
                        getActivity()).getPathConfig().getBase_url() +
                        TBConfiguration.getInstence(
                                getActivity()).getPathConfig().getConversation_session_url() +
                        "event_id=" + id_session + "&user_token=" + user_token + "&via_native=1";

                if (TBUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                    // Tablets replace the detail container with a ConversationWebFragment that can
                    // go back; phones start ConversationActivity titled with the Discuss label.
                    if (isTablet) {
                        Bundle mArguments = new Bundle();
                        mArguments.putString("EXTRA_URL", url);
                        mArguments.putBoolean("can_back", true);
                        Fragment fragment = new ConversationWebFragment();
                        fragment.setArguments(mArguments);
                        addNewFragment(fragment, true);
                    } else {
                        Intent intent = new Intent(getActivity(), ConversationActivity.class);

                        intent.putExtra("android.intent.extra.TITLE", jsonreturnObject.get("Schedule_Discuss").getAsString());
                        intent.putExtra("EXTRA_URL", url);
                        startActivity(intent);
                    }
                } else {
                    TBDialog.show(getActivity(), getString(R.string.error_internet_response), getString(R.string.error),
                                  getString(R.string.ok));
                }

                break;
            case R.id.btn_surveys:

                try {
                    if (mCurrentSchedule.getEventType() == TYPE_SCHEDULE) {
                        new ClickCountDAOImpl(getActivity()).insertClickCount(34, mCurrentSchedule
                                .getEventId(), "Schedule Survey");
                    } else {
                        new ClickCountDAOImpl(getActivity()).insertClickCount(59, mCurrentSchedule
                                .getEventId(), "Poster Survey");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String surveysurl = TBConfiguration.getInstence(
                        getActivity().getApplicationContext()).getAppConfig().getEvaluationsURL().getValue() +
                        TBUtils.getGlobalPreferences("user_unique_id", "", getActivity());
                if (!surveysurl.contains("http"))
                    surveysurl = "http://" + surveysurl;
                // Tablets show the page in a TBWebViewContainer inside the detail container,
                // phones in a TBWebViewActivity; both are titled with the Surveys label.
                if (isTablet) {
                    Bundle mArguments = new Bundle();
                    mArguments.putString("android.intent.extra.TITLE", jsonreturnObject.get("Schedule_Surveys").getAsString());
                    mArguments.putString("extra_url", surveysurl);

                    Fragment fragment = new TBWebViewContainer();
                    fragment.setArguments(mArguments);
                    addNewFragment(fragment);
                } else {
                    Intent intent = new Intent(getActivity(), TBWebViewActivity.class);
                    intent.putExtra("extra_url", surveysurl);
                    intent.putExtra("android.intent.extra.TITLE", jsonreturnObject.get("Schedule_Surveys").getAsString());
                    startActivity(intent);
                }

                break;
            case R.id.btn_polling:
                try {
                    if (mCurrentSchedule.getEventType() == TYPE_SCHEDULE) {
                        new ClickCountDAOImpl(getActivity()).insertClickCount(35, mCurrentSchedule
                                .getEventId(), "Schedule Polling");
                    } else {
                        new ClickCountDAOImpl(getActivity()).insertClickCount(60, mCurrentSchedule
                                .getEventId(), "Poster Polling");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String pollingurl;
                if (TextUtils.isEmpty(mCurrentSchedule.getPolling_url())) {
                    pollingurl =
                            TBConfiguration.getInstence(
                                    getActivity()).getPathConfig().getBase_url() +
                                    TBConfiguration.getInstence(
                                            getActivity()).getPathConfig().getPolling_url();

                    pollingurl = pollingurl + "event_id=" + mCurrentSchedule
                            .getEventId() + "&calltype=native&user_token=" + ((TBApplication) getActivity().getApplicationContext())
                            .getUserToken();
                } else {
                    pollingurl = mCurrentSchedule.getPolling_url();
                    if (!pollingurl.contains("http"))
                        pollingurl = "http://" + pollingurl;
                }

                // Like surveys, polling opens in a TBWebViewContainer on tablets and a
                // TBWebViewActivity on phones, titled with the Polling label.
                if (isTablet) {
                    Bundle mArguments = new Bundle();
                    mArguments.putString("android.intent.extra.TITLE", jsonreturnObject.get("Schedule_Polling").getAsString());
                    mArguments.putString("extra_url", pollingurl);

                    Fragment fragment = new TBWebViewContainer();
                    fragment.setArguments(mArguments);
                    addNewFragment(fragment);
                } else {
                    Intent intent = new Intent(getActivity(), TBWebViewActivity.class);
                    intent.putExtra("extra_url", pollingurl);
                    intent.putExtra("android.intent.extra.TITLE", jsonreturnObject.get("Schedule_Polling").getAsString());
                    startActivity(intent);
                }


                break;
            case R.id.btn_hand_out:
                try {
                    if (mCurrentSchedule.getEventType() == TYPE_SCHEDULE) {
                        new ClickCountDAOImpl(getActivity()).insertClickCount(6, mCurrentSchedule.getEventId(),
                                "HandOut");
                    } else {
                        new ClickCountDAOImpl(getActivity()).insertClickCount(58, mCurrentSchedule.getEventId(),
                                "HandOut");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Handouts open for this event id, as a HandoutFragmentContainer in the detail
                // container on tablets and as HandoutActivity on phones.
                if (isTablet) {
                    Fragment fragment = new HandoutFragmentContainer();
                    Bundle b1 = new Bundle();
                   b1.putString("android.intent.extra.TITLE", jsonreturnObject.get("Schedule_Handouts").getAsString());
                    b1.putString("event_id", mCurrentSchedule.getEventId().toString());
                    fragment.setArguments(b1);
                    addNewFragment(fragment);
                } else {
                    Intent intent = new Intent(getActivity(), HandoutActivity.class);
                    intent.putExtra("event_id", mCurrentSchedule.getEventId().toString());
                    intent.putExtra("android.intent.extra.TITLE", jsonreturnObject.get("Schedule_Handouts").getAsString());
                    startActivity(intent);
                }
                break;
            case R.id.btn_map_it:
                try {
                    if (mCurrentSchedule.getEventType() == TYPE_SCHEDULE) {
                        new ClickCountDAOImpl(getActivity()).insertClickCount(54, mCurrentSchedule.getEventId(),
                                "MapIt");
                    } else {
                        new ClickCountDAOImpl(getActivity()).insertClickCount(57, mCurrentSchedule.getEventId(),
                                "MapIt");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Map It passes the decoded floor plan name, room, entry name and map address,
                // with DatabaseHandler.CSVTYPE.SCHEDULE as MAPIT_TYPE, to the map screen.
                if (isTablet) {
                    Fragment fragment = new MapItContainerFragment();
                    Bundle b1 = new Bundle();
                    b1.putString("floorplan_name", Uri.decode(mCurrentSchedule.getFloorplanName()));
                    b1.putString("BOOTH_LOCATION", Uri.decode(mCurrentSchedule.getRoom()));
                    b1.putString("BOOTH_NAME", Uri.decode(mCurrentSchedule.getName()));
                    b1.putString("EVENT_MAPIT_NAME", Uri.decode(mCurrentSchedule.getEvent_mapit_address()));
                    b1.putSerializable("MAPIT_TYPE", DatabaseHandler.CSVTYPE.SCHEDULE);
                    b1.putBoolean("is_base_fragment`", false);
                    b1.putString("MAPIT_TITLE",jsonreturnObject.get("Schedule_MapIt").getAsString());
                    fragment.setArguments(b1);
                    addNewFragment(fragment);
                } else {
                    Intent terminalIntent = new Intent(getActivity(), MapItActivity.class);
                    terminalIntent.putExtra("floorplan_name", Uri.decode(mCurrentSchedule.getFloorplanName()));
                    terminalIntent.putExtra("BOOTH_LOCATION",Uri.decode(mCurrentSchedule.getRoom()));
                    terminalIntent.putExtra("EVENT_MAPIT_NAME", Uri.decode(mCurrentSchedule.getEvent_mapit_address()));
                    terminalIntent.putExtra("BOOTH_NAME", Uri.decode(mCurrentSchedule.getName()));
                    terminalIntent.putExtra("android.intent.extra.TITLE", jsonreturnObject.get("Schedule_MapIt").getAsString());
                    terminalIntent.putExtra("MAPIT_TYPE", DatabaseHandler.CSVTYPE.SCHEDULE);
                    startActivity(terminalIntent);
                }
                break;
            case R.id.btn_switch_session:

                // Switch Session opens the configured switch-session URL, with the user's unique
                // id appended unless the app runs in "NoLogin" mode.
                if (isTablet) {
                    Bundle mArguments = new Bundle();
                    mArguments.putString("android.intent.extra.TITLE", "Switch Session");

                    if (TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", getActivity()).equals("NoLogin"))
                        mArguments.putString("extra_url", TBConfiguration.getInstence(
                                getActivity().getApplicationContext()).getAppConfig()
                                .getSwitchSessionURL()
                                .getValue());
                    else
                        mArguments.putString("extra_url", TBConfiguration.getInstence(
                                getActivity().getApplicationContext()).getAppConfig()
                                .getSwitchSessionURL()
                                .getValue() +
                                TBUtils.getGlobalPreferences("user_unique_id", "", getActivity())
                        );

                    Fragment fragment = new TBWebViewContainer();
                    fragment.setArguments(mArguments);
                    addNewFragment(fragment);
                } else {
                    Intent intent = new Intent(getActivity(), TBWebViewActivity.class);
                    if (TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO", "", getActivity()).equals("NoLogin"))
                        intent.putExtra("extra_url", TBConfiguration.getInstence(
                                getActivity().getApplicationContext()).getAppConfig()
                                .getSwitchSessionURL()
                                .getValue());
                    else
                        intent.putExtra("extra_url", TBConfiguration.getInstence(
                                getActivity().getApplicationContext()).getAppConfig()
                                .getSwitchSessionURL()
                                .getValue() +
                                TBUtils.getGlobalPreferences("user_unique_id", "", getActivity())
                        );
                    intent.putExtra("android.intent.extra.TITLE", "Switch Session");
                    startActivity(intent);
                }

                break;
            case R.id.btn_checkInOut:
                // Check-in needs the user's name and email. If either is missing,
                // UserDetailsDialog collects them and returns to onActivityResult, which only
                // stores them, so the user taps again to check in. Otherwise ScheduleCheckinDialog
                // receives the session id and the current CHECKIN or CHECKOUT state.
                fromEmail = TBUtils.getPreferences("KEY_USER_EMAIL", "", getActivity());
                fromName = TBUtils.getPreferences("KEY_USER_NAME", "", getActivity());
                if (TextUtils.isEmpty(fromEmail) ||
                        TextUtils.isEmpty(fromName)) {
                    UserDetailsDialog newFragment = new UserDetailsDialog();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("STRING_SESSION_ID", mCurrentSchedule.getEventId().toString());

                    newFragment.setArguments(args);
                    newFragment.setTargetFragment(this, DIALOG_REQUEST_CODE);
                    newFragment.show(transaction, "user_details_dialog_fragment");
                } else {
                    ScheduleCheckinDialog checkinnewFragment = new ScheduleCheckinDialog();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("STRING_SESSION_ID", mCurrentSchedule.getEventId().toString());
                    args.putString("CHECKIN_IN_OUT_STATUS", checkInOutStatus);
                    checkinnewFragment.setArguments(args);
                    checkinnewFragment.setTargetFragment(this, CHECKIN_DIALOG_REQUEST_CODE);
                    checkinnewFragment.show(transaction, "dialog_schedule_checking_fragment");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Saves an edited note before the fragment goes away, covering an edit that no later pager
        // scroll has written.
        saveScheduleNote();
        super.onDestroy();
    }

    /**
     * Handles the two dialogs targeted at this fragment. A check-in result takes the configured
     * check-in or check-out label, empty when none is configured, to show with the returned
     * message. It counts as success when CHECKIN_IN_OUT_ERROR_CODE is "0" and a message is
     * present; only success flips the button, and the message dialog appears either way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "";
        if (requestCode == DIALOG_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                fromName = data.getStringExtra("name");
                fromEmail = data.getStringExtra("email");
                TBUtils.addPreferences("KEY_USER_NAME", fromName, getActivity());
                TBUtils.addPreferences("KEY_USER_EMAIL", fromEmail, getActivity());
            }
        } else if (requestCode == CHECKIN_DIALOG_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (checkInOutStatus.equals(CHECKIN)) {
                    if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_CheckIn").getAsString())) {
                        message = jsonreturnObject.get("Schedule_CheckIn").getAsString();
                    }
                } else {

                    if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_CheckOut").getAsString())) {
                        message = jsonreturnObject.get("Schedule_CheckOut").getAsString();
                    }
                }
                if (data.getStringExtra("CHECKIN_IN_OUT_ERROR_CODE").equals("0")
                        && !TextUtils.isEmpty(data.getStringExtra("CHECKIN_IN_OUT_MESSAGE"))) {
                    if (checkInOutStatus.equals(CHECKIN)) {

                        // After a successful check-in with a configured check-out label, the
                        // stored check-in state is read again: when check-out is inactive in
                        // config, or the entry has a check-in code but no check-out code, the
                        // button becomes a disabled "Checked In"; otherwise it shows the check-out
                        // label. Without a configured label it shows the check-out string.
                        if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_CheckOut").getAsString())) {
                            if (new ScheduleDAOImpl(getActivity()).isCheckedInViaCode(String.valueOf(mCurrentSchedule.getEventId()))
                                    && (TBConfiguration.getInstence(
                                    getActivity().getApplicationContext()).getAppConfig().
                                            getSchedule_CheckOut().getIs_active() == 0 ||
                                    (!TextUtils.isEmpty(mCurrentSchedule.getCheckin_code()) &&
                                            TextUtils.isEmpty(mCurrentSchedule.getCheckout_code())))) {
                                ((TextView) mRootView.findViewById(R.id.btn_checkInOut)).setText("Checked In");
                                mRootView.findViewById(R.id.btn_checkInOut).setEnabled(false);
                            }else {
                                ((TextView) mRootView.findViewById(R.id.btn_checkInOut)).setText(jsonreturnObject.get(
                                        "Schedule_CheckOut").getAsString());
                            }
                        } else {
                            ((TextView) mRootView.findViewById(R.id.btn_checkInOut)).setText(getActivity().getString(R.string.title_checkout));
                        }
                        // The state flips even when the button was just disabled, so
                        // checkInOutStatus is CHECKOUT after any successful check-in.
                        checkInOutStatus = CHECKOUT;
                    } else {
                        if (!TextUtils.isEmpty(jsonreturnObject.get("Schedule_CheckIn").getAsString())) {
                            ((TextView) mRootView.findViewById(R.id.btn_checkInOut)).setText(jsonreturnObject.get(
                                    "Schedule_CheckIn").getAsString());
                        }
                        checkInOutStatus = CHECKIN;
                    }
                    TBDialog.checkingMessageShow(getActivity(),
                                                 data.getStringExtra("CHECKIN_IN_OUT_MESSAGE"), message, "Ok", null, null);
                } else {
                    TBDialog.checkingMessageShow(getActivity(),
                                                 data.getStringExtra("CHECKIN_IN_OUT_MESSAGE"), message, "Ok", null, null);
                }
            }
        }
    }

    /**
     * Add/remove button supplied by the host through setAddToSchedule; it is used only on tablets,
     * by setUpData and setAddButton.
     */
    public Button addToSchedule;

    /**
     * Replaces whatever occupies the detail container with f, tagged "detail_fragment", using
     * slide animations for enter, exit and their back-stack reverses. With addAsChild the change
     * goes on the back stack, so Back returns to the previous content.
     */
    private void addNewFragment(Fragment f, boolean addAsChild) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                               R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.detail_container, f, "detail_fragment");
        if (addAsChild)
            ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The one-argument form always puts the replacement on the back stack.
     */
    private void addNewFragment(Fragment f) {
        addNewFragment(f, true);
    }

    /**
     * Writes the note only when the trimmed text differs from notesText, ignoring case; a stored
     * "Bring slides" edited to "bring slides" is not saved. The text travels in a new model's name
     * field with the event and user id, is stored by editEventNotes, NotesAsyncUtil then runs for
     * the schedule notes module, and notesText becomes the new baseline so the next call writes
     * nothing.
     */
    private void saveScheduleNote() {
        boolean hasChanged = false;
        if (noteView != null) {
            try {
                String oldText = (!TextUtils.isEmpty(notesText)) ? notesText : "";
                hasChanged = (!oldText.equalsIgnoreCase(noteView.getText().toString().trim()));
                if (hasChanged) {

                    ScheduleModel destinationModel = new ScheduleModel();
                    destinationModel.setEventId(mCurrentSchedule.getEventId());
                    // Unlike the tab setup, the user id has no "0" fallback: an empty or
                    // non-numeric id makes parseInt throw, the catch logs it and shows the
                    // saving_note toast, and nothing is written.
                    destinationModel.setUserId(Integer.parseInt(((TBApplication) getActivity()
                            .getApplicationContext()).getUserId_2()));
                    destinationModel.setName(noteView.getText().toString().trim());

                    new ScheduleDAOImpl(getActivity()).editEventNotes(destinationModel);
                    NotesAsyncUtil notesAsyncUtil = new NotesAsyncUtil(noteView.getContext()
                            .getApplicationContext(), MyNotesDAOImpl.NotesModule.SCHEDULE,
                            mCurrentSchedule.getEventId());
                    notesAsyncUtil.execute((Void) null);
                    notesText = noteView.getText().toString().trim();
                }
            } catch (Exception e) {
                Logger.e("erorr", e.getMessage());
                Toast.makeText(getActivity(), getString(R.string.saving_note), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // result starts true only when at least one grant result arrived and any denial clears it:
        // [granted, denied] gives false, and an empty array, as for an interrupted request, gives
        // false too. The add/remove toggle runs either way; a denial then stores the refusal and
        // turns calendar adding off, so later adds neither ask again nor write calendar entries.
        if (requestCode == REQUEST_CALENDAR) {
            // Received permission result for the calendar permissions.
            boolean result = grantResults.length >= 1;

            for (int aGrantResult : grantResults) {
                if (aGrantResult != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            }
            addToMySchedule(mCurrentSchedule);

            setAddButton();

            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).onDataChangedListener(null);
                getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
            } else if (getActivity() instanceof ScheduleDetailActivity) {
                ((ScheduleDetailActivity) getActivity()).onDataChangedListener(mCurrentSchedule.isAddedToMyshow());
            }
            if (result) {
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

    public void setAddToSchedule(Button addToSchedule) {
        this.addToSchedule = addToSchedule;
    }

    public Button getAddToSchedule() {
        return addToSchedule;
    }

    /**
     * Drives the flipper's two children, progress_bar and noitems_text. show true makes it visible
     * and moves to the progress bar when the text is current; show false with a message sets that
     * text and moves to it when the progress bar is current; show false without a message hides
     * the flipper. Example: (true, null) followed by (false, null) shows the spinner, then hides
     * the flipper.
     */
    public void showProgressOrMessage(boolean show, CharSequence message) {
        if (mProgress != null) {
            if (show || !TextUtils.isEmpty(message)) {
                mProgress.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(message)) {
                    ((TextView) mProgress.findViewById(R.id.noitems_text)).setText(message);
                }
                if (show && (mProgress.getCurrentView() == mProgress
                        .findViewById(R.id.noitems_text))) {
                    mProgress.showNext();
                } else if (!show && (mProgress.getCurrentView() == mProgress
                        .findViewById(R.id.progress_bar))) {
                    mProgress.showNext();
                }
            } else {
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes the local add of an item the server found booked: its calendar entry, with the same
     * checks as a removal, its mark and its stored row; the button and the host are told. An item
     * not added locally is left as it is.
     */
    private void undoLocalAdd(ScheduleModel scheduleModel, ScheduleDAOImpl userEventRelationDAO) {
        if (scheduleModel.isAddedToMyshow()) {
            if (TBUtils.getPreferences("settingAddToCalendar", true, getActivity().getApplicationContext())
                    && !TBUtils.getPreferences("CalendarPermissionDeny", false, getActivity())
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) ==
                    PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) ==
                    PackageManager.PERMISSION_GRANTED)
                TBDateUtils.removefromCalendar(getActivity(), scheduleModel);
            scheduleModel.setAddedToMyshow(false);
            userEventRelationDAO.delete(scheduleModel);
            // With the flag now false, setAddButton closes the screen when it was opened from the
            // personal schedule, just as after a removal.
            setAddButton();
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).onDataChangedListener(null);
                getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex.myshow.REFRESH"));
            } else if (getActivity() instanceof ScheduleDetailActivity) {
                ((ScheduleDetailActivity) getActivity()).onDataChangedListener(mCurrentSchedule.isAddedToMyshow());
            }
        }
    }

    /**
     * Asks whether to add despite the time conflict. Yes runs the same server insert, reply
     * handling and capacity spinner as the non-overlap branch of addToMySchedule; No changes
     * nothing. The caller's own setAddButton already ran when the dialog opened, before the entry
     * was added, so the local add here relabels the button and notifies the host itself.
     */
    private void showOverlapDialog(final ScheduleModel scheduleModel) {
        try {
            TBDialog.show(getActivity(), getActivity().getString(R.string.event_confilct_msg), getActivity()
                                  .getString(R.string.event_confilict_title), getString(R.string.yes),
                          getString(R.string.no), new ISimpleDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int requestCode) {

                            //add or update view for add to my show

                            if (!TextUtils.isEmpty(scheduleModel.getCapacity())
                                    && scheduleModel.getEventType() == TYPE_POSTER && TBConfiguration
                                    .getInstence(getActivity()).getAppConfig().getPosterCapacityFeature()
                                    .getIs_active().equals("1") || scheduleModel.getEventType() == TYPE_SCHEDULE
                                    && TBConfiguration.getInstence(getActivity()).getAppConfig()
                                    .getScheduleCapacityFeature().getIs_active().equals("1")) {
                                showProgressOrMessage(true, null);
                            }
                            final ScheduleDAOImpl userEventRelationDAO = new ScheduleDAOImpl(getActivity());
                            new SyncInsertMyShowOnline(getActivity(), new GetRelData("tb_user_event_relation", (((TBApplication) getActivity()
                                    .getApplicationContext()).getUserId_2()), "event_id", scheduleModel
                                    .getEventId()
                                    .toString()), new ServiceInterface<String>() {
                                @Override
                                public void onComplete(String response) {
                                    if (!TextUtils.isEmpty(response) && !"0".equals(response)) {
                                        if (!TextUtils.isEmpty(response)
                                                && "2".equals(response)) {
                                            TBDialog
                                                    .show(getActivity(),
                                                          getActivity()
                                                                  .getString(R.string.timeBooked_popup)
                                                    );
                                            undoLocalAdd(scheduleModel, userEventRelationDAO);
                                        } else if (!TextUtils.isEmpty(scheduleModel.getCapacity())
                                                && scheduleModel.getEventType() == TYPE_POSTER &&
                                                TBConfiguration
                                                        .getInstence(getActivity())
                                                        .getAppConfig()
                                                        .getPosterCapacityFeature()
                                                        .getIs_active()
                                                        .equals("1")
                                                || !TextUtils.isEmpty(scheduleModel.getCapacity()) && scheduleModel.getEventType() ==
                                                TYPE_SCHEDULE &&
                                                        TBConfiguration
                                                                .getInstence
                                                                        (getActivity())
                                                                .getAppConfig()
                                                                .getScheduleCapacityFeature()
                                                                .getIs_active()
                                                                .equals("1")) {
                                            if (TBUtils.getPreferences(
                                                    "settingAddToCalendar", true,
                                                    getActivity()
                                                            .getApplicationContext()))
                                                TBDateUtils.insertToCalendar(getActivity(),
                                                                             scheduleModel
                                                );
                                            TBToast.makeToast(
                                                    getActivity(),
                                                    getString(R.string
                                                                      .add_to_myschedule,
                                                              TBConfiguration
                                                                      .getInstence(
                                                                              getActivity())
                                                                      .getAppConfig()
                                                                      .getMySchedule()
                                                                      .getValue()),
                                                    "Added",
                                                    Toast.LENGTH_SHORT
                                            ).show();
                                            scheduleModel.setAddedToMyshow(true);
                                            userEventRelationDAO.addEventToMySchedule(
                                                    scheduleModel);
                                            setAddButton();
                                            if (getActivity() instanceof HomeActivity) {
                                                ((HomeActivity) getActivity())
                                                        .onDataChangedListener(null);
                                                getActivity()
                                                        .getApplicationContext()
                                                        .sendBroadcast(new Intent
                                                                               ("com.melmebex" +
                                                                                        ".myshow.REFRESH"));
                                            } else if (getActivity() instanceof
                                                    ScheduleDetailActivity) {
                                                ((ScheduleDetailActivity) getActivity())
                                                        .onDataChangedListener(
                                                                mCurrentSchedule.isAddedToMyshow());
                                            }
                                        }
                                    } else {
                                        userEventRelationDAO.insertOperation(
                                                "tb_user_event_relation",
                                                "event_id",
                                                scheduleModel.getEventId().toString(),
                                                "insert",
                                                scheduleModel.getUserId()
                                                        .toString());

                                    }
                                    if (!TextUtils.isEmpty(scheduleModel.getCapacity())
                                            && scheduleModel.getEventType() ==
                                            TYPE_POSTER && TBConfiguration
                                            .getInstence(getActivity()).getAppConfig()
                                            .getPosterCapacityFeature().getIs_active()
                                            .equals("1") || scheduleModel.getEventType() == TYPE_SCHEDULE &&
                                            TBConfiguration.getInstence(getActivity())
                                                    .getAppConfig().getScheduleCapacityFeature()
                                                    .getIs_active().equals("1")) {
                                        showProgressOrMessage(false, null);

                                    }
                                }
                            }).execute();

                            // Same rule as in addToMySchedule: without capacity gating the entry
                            // is added locally at once, before the server replies.
                            if (TextUtils.isEmpty(scheduleModel.getCapacity()) ||
                                    scheduleModel.getEventType() == TYPE_POSTER && !TBConfiguration
                                            .getInstence(getActivity()).getAppConfig()
                                            .getPosterCapacityFeature()
                                            .getIs_active().equals("1") || scheduleModel
                                            .getEventType() == TYPE_SCHEDULE && !TBConfiguration
                                            .getInstence(getActivity()).getAppConfig()
                                            .getScheduleCapacityFeature()
                                            .getIs_active().equals("1")) {
                                if (TBUtils.getPreferences("settingAddToCalendar", true, getActivity()
                                        .getApplicationContext()))
                                    TBDateUtils.insertToCalendar(getActivity(), scheduleModel);
                                TBToast.makeToast(getActivity(),
                                                  getString(R.string.add_to_myschedule,

                                                                   TBConfiguration.getInstence(
                                                                           getActivity()).getAppConfig()
                                                                           .getMySchedule().getValue()),
                                                  "Added",
                                                  Toast.LENGTH_SHORT).show();
                                scheduleModel.setAddedToMyshow(true);
                                userEventRelationDAO.addEventToMySchedule(scheduleModel);
                                if (getActivity() instanceof HomeActivity) {
                                    ((HomeActivity) getActivity()).onDataChangedListener(null);
                                    getActivity().getApplicationContext().sendBroadcast(new Intent("com.melmebex" +
                                            ".myshow.REFRESH"));
                                } else if (getActivity() instanceof ScheduleDetailActivity) {
                                    ((ScheduleDetailActivity) getActivity()).onDataChangedListener(
                                            mCurrentSchedule.isAddedToMyshow());
                                }
                                setAddButton();
                            }
                        }

                        @Override
                        public void onNegativeButtonClicked(int requestCode) {

                            //if negative button click then do nothing
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On tablets the button shows the remove or add string to match the flag. When the entry is no
     * longer in the personal schedule and the screen was opened from it (if_source_is_myshow), the
     * detail closes: tablets call the host listener with null, phones finish the activity. The
     * else pairs with the inner isTablet check, so both actions depend on the outer condition.
     */
    public void setAddButton() {
        if (isTablet)
            addToSchedule.setText(getString(mCurrentSchedule.isAddedToMyshow() ? R.string.btn_removeFromschedule
                                                    : R.string.btn_addToschedule));
        if (!mCurrentSchedule.isAddedToMyshow() && getArguments().getBoolean("if_source_is_myshow", false))
            if (isTablet)
                onFragmentInteractionListener.onFragmentInteraction(null);
            else
                getActivity().finish();

    }
}

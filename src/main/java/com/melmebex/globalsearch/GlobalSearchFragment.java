/*
 * Searches every enabled app module for one query string and shows the hits as titled sections of
 * a single list. A query arrives through the "extra_search" argument or through updateResults, and
 * startSearch runs a SearchTask that walks the sorted module list off the main thread. For each
 * module it asks the DAO for matches and builds a list adapter, or a one-line message adapter when
 * nothing matches. Back on the main thread the task joins these into a SeparatedListAdapter in
 * module order and hands its adapter list to the fragment, which resetSelection later walks. Row
 * taps go out through the host activity's OnFragmentInteractionListener, and parent schedule rows
 * open a schedule fragment, in the left container on tablets.
 */
package com.melmebex.globalsearch;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.melmebex.AppModuleInfo;
import com.melmebex.BaseFragment;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeDetailContainer;
import com.melmebex.attendee.AttendeeListAdapter;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.customViews.SeparatedListAdapter;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.exhibitor.ExhibitorDetailContainer;
import com.melmebex.exhibitor.ExhibitorListAdapter;
import com.melmebex.exhibitor.ExhibitorModel;
import com.melmebex.faqs.FAQDetailContainer;
import com.melmebex.faqs.FAQListAdapter;
import com.melmebex.faqs.FAQModel;
import com.melmebex.faqs.FaqsDAOImpl;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleDetail;
import com.melmebex.schedule.ScheduleFragment;
import com.melmebex.schedule.ScheduleListAdapter;
import com.melmebex.schedule.ScheduleListFragment;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneFragment;
import com.melmebex.scheduleclone.ScheduleCloneListAdapter;
import com.melmebex.scheduleclone.ScheduleCloneListFragment;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.scheduleclone.ScheduleSixDAOImpl;
import com.melmebex.showdaily.ShowdailyDAOImpl;
import com.melmebex.showdaily.ShowdailyListAdapter;
import com.melmebex.showdaily.ShowdailyModel;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerDetailContainer;
import com.melmebex.speaker.SpeakerListAdapter;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.sponsor.SponsorDAOImpl;
import com.melmebex.sponsor.SponsorDetailContainer;
import com.melmebex.sponsor.SponsorListAdapter;
import com.melmebex.sponsor.SponsorModel;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.topspot.TopSpotDAOImpl;
import com.melmebex.topspot.TopSpotDetailContainer;
import com.melmebex.topspot.TopSpotListAdapter;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;
import com.melmebex.venues.VenuesDAOImpl;
import com.melmebex.venues.VenuesDetailContainer;
import com.melmebex.venues.VenuesListAdapter;
import com.melmebex.venues.VenuesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

public class GlobalSearchFragment extends ListBaseFragment {

    public final String TAG = GlobalSearchFragment.class.getName();
    /**
     * Host activity, cast in onAttach; the search hands it to most result adapters so a tap on a
     * result row reaches the activity.
     */
    public OnFragmentInteractionListener listener;
    public ListView resultList;
    /**
     * Adapter now set on resultList; a new one replaces it in clearResults and at the end of each
     * finished search.
     */
    public SeparatedListAdapter sectionedAdapter;
    /**
     * Panel found by R.id.progress that holds the progress bar and the noitems_text message and
     * shows one of them at a time; showProgressOrMessage is the only method that moves it.
     */
    public ViewFlipper progressFlipper;
    public Context context;
    /**
     * Query of the current or last search; null until set from the "extra_search" argument or by
     * updateResults, and trimmed in place by the running task.
     */
    public String searchString = null;
    /**
     * Most recent task started by startSearch, kept so that a newer search can cancel it while it
     * still runs.
     */
    public SearchTask searchTask;
    /**
     * Module list from TBConfiguration, sorted in onCreateView; its order is the order in which
     * modules are searched and so the order of the result sections.
     */
    public ArrayList<AppModuleInfo> modules;
    /**
     * Result adapters of the last finished search, replaced as a whole in onPostExecute and read
     * by resetSelection. It holds only adapters of modules that had hits, never the one-row
     * message adapters.
     */
    public ArrayList<Object> adapters;
    /**
     * Detail fragment now open for a result, set through setDetailFragment; resetSelection keeps
     * the highlight in lists of the matching kind.
     */
    public Fragment detailFragment;

    /**
     * Receives taps from schedule result rows (event types 1 and 2). For a parent row it builds a
     * new ScheduleFragment from the row's id, name, date and type; any other row already carries
     * the fragment to show, which is passed on unchanged.
     */
    public ScheduleListFragment.OnScheduleInteractionListener scheduleListener = new ScheduleListFragment.OnScheduleInteractionListener() {
        public void onFragmentInteraction(boolean isParentClicked, ScheduleModel mdelscheduler, BaseFragment fragment) {

            if (isParentClicked) {

                // The listener is first called with null; after that it gets the new fragment only
                // on phones, while on tablets this fragment places it itself.
                if (listener != null)
                    listener.onFragmentInteraction(null);

                BaseFragment clickFragment = new ScheduleFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_parent", true);
                // This flag is set only in this listener; the clone listener's bundle has the
                // other keys but not this one.
                bundle.putBoolean("is_from_myschedule", true);
                bundle.putInt("parent_id", mdelscheduler.getEventId());
                bundle.putString("parent_name", mdelscheduler.getName());
                bundle.putString("parent_date", mdelscheduler.getEventDate());
                bundle.putInt("EXTRA_SCHEDULE_TYPE", mdelscheduler.getEventType());
                clickFragment.setArguments(bundle);

                // On tablets the fragment replaces whatever is in left_container of this
                // activity's fragment manager, with slide animations and a back-stack entry so
                // that Back brings the previous left pane back; on phones the host activity
                // decides where it goes.
                if (TBUtils.isTablet(getActivity())) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                    transaction.replace(R.id.left_container, clickFragment, "main_fragmnent");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    listener.onFragmentInteraction(clickFragment);
                }

            } else if (listener != null) {
                // For a row that is not a parent the adapter supplies the detail fragment, and
                // only the host decides how to show it.
                listener.onFragmentInteraction(fragment);
            }


        }

        @Override
        public boolean onPermissionRequest() {
            return false;
        }

    };

    /**
     * Same flow as scheduleListener, for the schedule-clone result lists (event types 3 to 6): the
     * parent fragment is a ScheduleCloneFragment and its bundle lacks the "is_from_myschedule"
     * flag.
     */
    public ScheduleCloneListFragment.OnScheduleCloneInteractionListener scheduleCloneListener = new ScheduleCloneListFragment.OnScheduleCloneInteractionListener() {
        @Override
        public void onFragmentInteraction(boolean isParentClicked, ScheduleCloneModel mdelcloneschedule, BaseFragment fragment) {

            if (isParentClicked) {

                if (listener != null)
                    listener.onFragmentInteraction(null);

                BaseFragment clickFragment = new ScheduleCloneFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_parent", true);
                bundle.putInt("parent_id", mdelcloneschedule.getEventId());
                bundle.putString("parent_name", mdelcloneschedule.getName());
                bundle.putString("parent_date", mdelcloneschedule.getEventDate());
                bundle.putInt("EXTRA_SCHEDULE_TYPE", mdelcloneschedule.getEventType());
                clickFragment.setArguments(bundle);

                if (TBUtils.isTablet(getActivity())) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                    transaction.replace(R.id.left_container, clickFragment, "main_fragmnent");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    listener.onFragmentInteraction(clickFragment);
                }

            } else if (listener != null) {
                listener.onFragmentInteraction(fragment);
            }


        }
    };

    @Override
    public void notifyDataSetChanged() {
        // Selections are reset before the refresh so the redrawn rows already show the new
        // highlight state; the null check covers a call before the first search has set an
        // adapter.
        resetSelection();
        if (sectionedAdapter != null)
            sectionedAdapter.notifyDataSetChanged();
    }

    /**
     * Search targets. A module takes part only if its label upper-cased with Locale.US equals one
     * of these names exactly; the label "Faqs" gives FAQS, while a label with no matching constant
     * makes valueOf throw and the module is skipped through doInBackground's catch.
     */
    public enum GlobalSearchModule {
        SCHEDULE,
        POSTER,
        SCHEDULECLONE,
        SCHEDULESUBCLONE,
        SCHEDULEFIVE,
        SCHEDULESIX,
        ATTENDEES,
        SPEAKERS,
        SPEAKERCLONE,
        EXHIBITORS,
        EXHIBITORCLONE,
        SPONSORS,
        FAQS,
        VENUES,
        EVENTCITY,
        SHOWDAILY;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Before any result exists, the flipper shows the text "Global Search" in place of an
        // empty list.
        showProgressOrMessage(false, "Global Search");
        // searchString may already hold the argument read in onCreateView or an earlier
        // updateResults query, so a recreated view runs that query again; with none, only the
        // message stays.
        if (!TextUtils.isEmpty(searchString)) {
            startSearch();
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnFragmentInteractionListener; the cast fails here, with the
        // host's name in the message, instead of at the first tap on a result.
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_global_search, container, false);
        // The activity serves as context for every DAO and adapter the search creates.
        context = getActivity();
        resultList = (ListView) v.findViewById(R.id.list);
        progressFlipper = (ViewFlipper) v.findViewById(R.id.progress);


        // The argument is read only while no query is set, so a query given to updateResults
        // before the view was recreated is kept over the original argument.
        if (getArguments() != null && getArguments().containsKey("extra_search") && TextUtils.isEmpty(searchString))
            searchString = getArguments().getString("extra_search");

        modules = TBConfiguration.getInstence(context).getAllModules();
        // Sorted by AppModuleInfo's natural order; since the result map keeps insertion order,
        // this also fixes the order of the sections on screen.
        Collections.sort(modules);
        // Starts empty so resetSelection has a list to walk before the first search finishes.
        adapters = new ArrayList<>();
        ((TBApplication) getActivity().getApplicationContext()).setModuleLabelForBanner("GlobalSearch");
        return v;
    }


    /**
     * Clears the highlighted row in each known result adapter, except in adapters whose kind
     * matches the open detail fragment, so the row being shown stays marked. With an
     * ExhibitorDetailContainer open, for example, speaker and FAQ lists are reset and exhibitor
     * lists keep their selection. Adapters of kinds not named here, such as the schedule-clone and
     * show-daily lists, are not touched. The superclass reset runs last, after all adapters.
     */
    @Override
    public void resetSelection() {
        for (Object adapter : adapters) {

            // Each branch tests adapter type and detail type together; an adapter whose own kind
            // is open fails its branch and matches none of the later ones, so it is left as it is.
            if (adapter instanceof ScheduleListAdapter && !(detailFragment instanceof ScheduleDetail)) {
                ScheduleListAdapter sad = (ScheduleListAdapter) adapter;
                sad.resetSelection();

            } else if (adapter instanceof AttendeeListAdapter && !(detailFragment instanceof AttendeeDetailContainer)) {
                AttendeeListAdapter sad = (AttendeeListAdapter) adapter;
                sad.resetSelection();

            } else if (adapter instanceof ExhibitorListAdapter && !(detailFragment instanceof ExhibitorDetailContainer)) {
                ExhibitorListAdapter sad = (ExhibitorListAdapter) adapter;
                sad.resetSelection();
            } else if (adapter instanceof SponsorListAdapter && !(detailFragment instanceof SponsorDetailContainer)) {
                SponsorListAdapter sad = (SponsorListAdapter) adapter;
                sad.resetSelection();
            } else if (adapter instanceof SpeakerListAdapter && !(detailFragment instanceof SpeakerDetailContainer)) {
                SpeakerListAdapter sad = (SpeakerListAdapter) adapter;
                sad.resetSelection();
            } else if (adapter instanceof TopSpotListAdapter && !(detailFragment instanceof TopSpotDetailContainer)) {
                TopSpotListAdapter sad = (TopSpotListAdapter) adapter;
                sad.resetSelection();
            } else if (adapter instanceof FAQListAdapter && !(detailFragment instanceof FAQDetailContainer)) {
                FAQListAdapter sad = (FAQListAdapter) adapter;
                sad.resetSelection();
            } else if (adapter instanceof VenuesListAdapter && !(detailFragment instanceof VenuesDetailContainer)) {
                VenuesListAdapter sad = (VenuesListAdapter) adapter;
                sad.resetSelection();
            }
        }
        super.resetSelection();
    }

    /**
     * Shows an empty list at once by setting a new empty sectioned adapter; the fragment's
     * adapters list and any running task are left alone. It needs onCreateView to have run, since
     * it uses context and resultList.
     */
    public final void clearResults() {
        sectionedAdapter = new SeparatedListAdapter(context);
        resultList.setAdapter(sectionedAdapter);
    }

    public final void startSearch() {
        // Only a task that is still running is cancelled; AsyncTask does not call onPostExecute
        // for a cancelled task, so its results never replace the newer search's. A task already
        // finished is simply dropped.
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
        }
        // A new task every time, since one AsyncTask instance can be executed only once.
        searchTask = new SearchTask();
        // Shows the spinner at once, before the task's onPreExecute runs.
        showProgressOrMessage(true, null);
        searchTask.execute();
    }

    /**
     * Drives the flipper from two inputs, a spinner request and a message. Either one makes it
     * visible; neither sets it to GONE. A non-empty message is written into noitems_text even when
     * the spinner is requested, so the text is ready for a later flip. For example, (true, null)
     * while the text shows moves to the next child, the progress bar, and (false, "Global Search")
     * while the bar shows moves back to the text.
     */
    public void showProgressOrMessage(boolean isProgress, final CharSequence message) {
        // Null before onCreateView has run, in which case the call changes nothing.
        if (progressFlipper != null) {
            if (isProgress || !TextUtils.isEmpty(message)) {
                progressFlipper.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(message)) {
                    TextView displayMessageTV = (TextView) progressFlipper.findViewById(R.id.noitems_text);
                    displayMessageTV.setText(message);
                }

                // The flipper moves only when it shows the other view, so repeated calls asking
                // for the same state do not toggle it away.
                if (isProgress && progressFlipper.getCurrentView() == progressFlipper.findViewById(R.id.noitems_text))
                    progressFlipper.showNext();
                else if (!isProgress && progressFlipper.getCurrentView() == progressFlipper.findViewById(R.id.progress_bar))
                    progressFlipper.showNext();
            } else {
                progressFlipper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Entry point for a new query from outside. An empty query clears the list without searching
     * and leaves searchString as it was; any other query is stored and a search begins, cancelling
     * one still running.
     */
    public void updateResults(String searchStr) {
        if (TextUtils.isEmpty(searchStr)) {
            clearResults();
        } else {
            searchString = searchStr;
            startSearch();
        }
    }

    /**
     * Records the open detail so resetSelection keeps its rows selected; with null stored, every
     * listed adapter kind is reset.
     */
    public void setDetailFragment(Fragment fragment) {
        detailFragment = fragment;
    }

    /**
     * Runs one search. Its String parameters are never read, because the query comes from the
     * fragment's searchString. The result maps each section title to the adapter for that section,
     * in the order the sections were made.
     */
    public class SearchTask extends AsyncTask<String, Integer, LinkedHashMap<String, Adapter>> {

        // This task's own result adapters, filled by doInBackground and handed to the fragment in
        // onPostExecute, so resetSelection never reads a list the worker thread is filling.
        public ArrayList<Object> adapters = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The fragment's adapters are cleared while the search runs.
            GlobalSearchFragment.this.adapters.clear();
            // The spinner is shown, and the not-available text is written into the message view
            // beforehand, ready for when the spinner goes.
            showProgressOrMessage(true, getString(R.string.data_not_available));
        }

        @Override
        public LinkedHashMap<String, Adapter> doInBackground(String... params) {

            // A LinkedHashMap keeps the sections in the order modules are visited. A second put
            // with a key already present, such as two modules sharing one icon name, replaces the
            // adapter but keeps the first position.
            LinkedHashMap<String, Adapter> results = new LinkedHashMap();

            // Assigned anew for each module; valueOf either sets it or throws into the catch, so a
            // value from an earlier module is never used by the switch.
            GlobalSearchModule srchModules = null;
            // Runs on the worker thread; a failure in one module is caught below, so the remaining
            // modules still get their sections.
            for (AppModuleInfo module : modules) {
                // Passcode, user group and enabled list all come from preferences read through
                // getActivity. The enabled list is matched as a comma-terminated entry in the
                // default locale's upper case: with "SPEAKERS,FAQS," a module labelled "Faqs"
                // looks for "FAQS," and passes. An is_active value other than 1, 2 or 3 always
                // skips the module, and 2 passes whenever user_group lacks "NoLogin", including
                // when that preference is unset.
                try {

                    // Active for all, for logged-in users, or unlocked by passcode / enabled list
                    if ((module.getIs_active() == 1) || (module.getIs_active() == 2
                            && !TBUtils.getPreferences("user_group", "", getActivity()).contains("NoLogin"))
                            || (module.getIs_active() == 3 && (TBUtils.getPreferences("PASSCODE", "", getActivity()).equals(module.getPasscode())
                            || TBUtils.getPreferences("ENABLED_MODULES", "", getActivity()).contains(module.getLabel().toUpperCase(Locale.getDefault()) + ",")))) {

                    } else
                        continue;

                    // Locale.US keeps the upper-casing the same whatever the device language, so
                    // labels map onto the constants; a label with no constant throws
                    // IllegalArgumentException into the catch.
                    srchModules = GlobalSearchModule.valueOf(module.getLabel().toUpperCase(Locale.US));

                    Logger.d(TAG, "Module: " + srchModules);

                    // Trimmed for every module and written back to the field, so "  expo " is
                    // searched as "expo"; a query of only spaces becomes empty, and the no-hit
                    // sections below then show data_not_available instead of search_no_results.
                    searchString=searchString.trim();
                    // Each case follows one pattern: a model carries the query and any type
                    // filter, the DAO returns the matches, and a non-empty list becomes a
                    // configured adapter put both into the results and into the task's adapters.
                    // An empty list gets a one-row message adapter under the same title, which is
                    // not added to adapters. Sections are titled by the module's icon name, except
                    // the two city-guide sections.
                    switch (srchModules) {
                        case SCHEDULE:
                            ScheduleDAOImpl schedulesDAO = new ScheduleDAOImpl(context);
                            ScheduleModel scheduleModel = new ScheduleModel();
                            // Event type 1 here and 2 in the POSTER case pick different rows from
                            // the same schedule DAO; both lists report taps to scheduleListener.
                            scheduleModel.setEventType(1);
                            scheduleModel.setSearchString(searchString);
                            ArrayList<ScheduleModel> scheduleModels = schedulesDAO.getGlobleContent(scheduleModel);
                            Logger.d(TAG, "Schedule" + scheduleModels.size());
                            if (!scheduleModels.isEmpty()) {
                                ScheduleListAdapter scheduleListAdapter = new ScheduleListAdapter(context, scheduleModels, scheduleListener);
                                // The my-show option is switched off and global-search mode
                                // switched on; the other schedule adapters below are set up the
                                // same way with their own my-show setter.
                                scheduleListAdapter.setMyshowEnable(false);
                                scheduleListAdapter.setForGlobalSearch(true);
                                results.put(module.getIcon_name(), scheduleListAdapter);
                                adapters.add(scheduleListAdapter);
                            } else {
                                // The message tells an empty query (data_not_available) apart from
                                // a query that found nothing (search_no_results).
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case POSTER:
                            ScheduleDAOImpl posterDAO = new ScheduleDAOImpl(context);
                            ScheduleModel posterModel = new ScheduleModel();
                            posterModel.setEventType(2);
                            posterModel.setSearchString(searchString);
                            ArrayList<ScheduleModel> posterModels = posterDAO.getGlobleContent(posterModel);
                            Logger.d(TAG, "Schedule" + posterModels.size());
                            if (!posterModels.isEmpty()) {
                                ScheduleListAdapter posterListAdapter = new ScheduleListAdapter(context, posterModels, scheduleListener);
                                posterListAdapter.setMyshowEnable(false);
                                posterListAdapter.setForGlobalSearch(true);
                                results.put(module.getIcon_name(), posterListAdapter);
                                adapters.add(posterListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case SCHEDULECLONE:
                            ScheduleCloneDAOImpl scheduleCloneDAO = new ScheduleCloneDAOImpl(context);
                            ScheduleCloneModel scheduleCloneModel = new ScheduleCloneModel();
                            // Event types 3, 4 and 5 go through ScheduleCloneDAOImpl and differ
                            // only in the type and in which my-show setter is switched off.
                            scheduleCloneModel.setEventType(3);
                            scheduleCloneModel.setSearchString(searchString);
                            ArrayList<ScheduleCloneModel> scheduleCloneModels = scheduleCloneDAO.getGlobleContent(scheduleCloneModel);
                            Logger.d(TAG, "Schedule" + scheduleCloneModels.size());
                            if (!scheduleCloneModels.isEmpty()) {
                                ScheduleCloneListAdapter scheduleCloneListAdapter = new ScheduleCloneListAdapter(context, scheduleCloneModels, scheduleCloneListener);
                                scheduleCloneListAdapter.setMyshowCloneEnable(false);
                                scheduleCloneListAdapter.setForGlobalSearch(true);
                                results.put(module.getIcon_name(), scheduleCloneListAdapter);
                                adapters.add(scheduleCloneListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case SCHEDULESUBCLONE:
                            ScheduleCloneDAOImpl subscheduleCloneDAO = new ScheduleCloneDAOImpl(context);
                            ScheduleCloneModel subscheduleCloneModel = new ScheduleCloneModel();
                            subscheduleCloneModel.setEventType(4);
                            subscheduleCloneModel.setSearchString(searchString);
                            ArrayList<ScheduleCloneModel> subscheduleCloneModels = subscheduleCloneDAO.getGlobleContent(subscheduleCloneModel);
                            Logger.d(TAG, "Schedule" + subscheduleCloneModels.size());
                            if (!subscheduleCloneModels.isEmpty()) {
                                ScheduleCloneListAdapter subscheduleCloneListAdapter = new ScheduleCloneListAdapter(context, subscheduleCloneModels, scheduleCloneListener);
                                subscheduleCloneListAdapter.setMyshowSubCloneEnable(false);
                                subscheduleCloneListAdapter.setForGlobalSearch(true);
                                results.put(module.getIcon_name(), subscheduleCloneListAdapter);
                                adapters.add(subscheduleCloneListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case SCHEDULEFIVE:
                            ScheduleCloneDAOImpl fivescheduleCloneDAO = new ScheduleCloneDAOImpl(context);
                            ScheduleCloneModel fivescheduleCloneModel = new ScheduleCloneModel();
                            fivescheduleCloneModel.setEventType(5);
                            fivescheduleCloneModel.setSearchString(searchString);
                            ArrayList<ScheduleCloneModel> fivescheduleCloneModels = fivescheduleCloneDAO.getGlobleContent(fivescheduleCloneModel);
                            Logger.d(TAG, "Schedule" + fivescheduleCloneModels.size());
                            if (!fivescheduleCloneModels.isEmpty()) {
                                ScheduleCloneListAdapter fivescheduleCloneListAdapter = new ScheduleCloneListAdapter(context, fivescheduleCloneModels, scheduleCloneListener);
                                fivescheduleCloneListAdapter.setMyshowFiveEnable(false);
                                fivescheduleCloneListAdapter.setForGlobalSearch(true);
                                results.put(module.getIcon_name(), fivescheduleCloneListAdapter);
                                adapters.add(fivescheduleCloneListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case SCHEDULESIX:
                            // Type 6 uses ScheduleSixDAOImpl for the query but the same clone
                            // model, adapter and scheduleCloneListener as types 3 to 5.
                            ScheduleSixDAOImpl sixscheduleCloneDAO = new ScheduleSixDAOImpl(context);
                            ScheduleCloneModel sixscheduleCloneModel = new ScheduleCloneModel();
                            sixscheduleCloneModel.setEventType(6);
                            sixscheduleCloneModel.setSearchString(searchString);
                            ArrayList<ScheduleCloneModel> sixscheduleCloneModels = sixscheduleCloneDAO.getGlobleContent(sixscheduleCloneModel);
                            Logger.d(TAG, "Schedule" + sixscheduleCloneModels.size());
                            if (!sixscheduleCloneModels.isEmpty()) {
                                ScheduleCloneListAdapter sixscheduleCloneListAdapter = new ScheduleCloneListAdapter(context, sixscheduleCloneModels, scheduleCloneListener);
                                sixscheduleCloneListAdapter.setMyshowSixEnable(false);
                                sixscheduleCloneListAdapter.setForGlobalSearch(true);
                                results.put(module.getIcon_name(), sixscheduleCloneListAdapter);
                                adapters.add(sixscheduleCloneListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case ATTENDEES:
                            AttendeeDAOImpl attendeeDAO = new AttendeeDAOImpl(context);
                            AttendeeModel attendeeModel = new AttendeeModel();
                            // Attendees take the query through setSearchValue rather than a name
                            // field.
                            attendeeModel.setSearchValue(searchString);
                            ArrayList<AttendeeModel> attendeeModels = attendeeDAO.getGlobalContent(attendeeModel);
                            if (!attendeeModels.isEmpty()) {
                                // The adapter gets the host listener directly, so attendee taps go
                                // to the activity without passing through this fragment; headers
                                // and the my-show option are switched off.
                                AttendeeListAdapter attendeeListAdapter = new AttendeeListAdapter(context, attendeeModels, listener, false);
                                attendeeListAdapter.setMyShowEnable(false);
                                attendeeListAdapter.setWithHerader(false);
                                results.put(module.getIcon_name(), attendeeListAdapter);
                                adapters.add(attendeeListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case SPEAKERS:
                            SpeakerDAOImpl speakerDAO = new SpeakerDAOImpl(context);
                            SpeakerModel speakerModel = new SpeakerModel();
                            speakerModel.setSpeakerName(searchString);
                            // The query goes into the speaker name; type id 1 here and 2 in the
                            // SPEAKERCLONE case select the speaker set from one DAO.
                            speakerModel.setSpeakerTypeId(1);
                            ArrayList<SpeakerModel> speakerModels = speakerDAO.getGlobalContent(speakerModel);
                            if (!speakerModels.isEmpty()) {
                                SpeakerListAdapter speakerListAdapter = new SpeakerListAdapter(context, speakerModels, listener, false);
                                speakerListAdapter.setMyShowEnable(false);
                                speakerListAdapter.setWithHerader(false);
                                results.put(module.getIcon_name(), speakerListAdapter);
                                adapters.add(speakerListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case SPEAKERCLONE:
                            SpeakerDAOImpl speakercloneDAO = new SpeakerDAOImpl(context);
                            SpeakerModel speakercloneModel = new SpeakerModel();
                            speakercloneModel.setSpeakerName(searchString);
                            speakercloneModel.setSpeakerTypeId(2);
                            ArrayList<SpeakerModel> speakercloneModels = speakercloneDAO.getGlobalContent(speakercloneModel);
                            if (!speakercloneModels.isEmpty()) {
                                SpeakerListAdapter speakercloneListAdapter = new SpeakerListAdapter(context, speakercloneModels, listener, false);
                                speakercloneListAdapter.setMyShowEnable(false);
                                speakercloneListAdapter.setWithHerader(false);
                                results.put(module.getIcon_name(), speakercloneListAdapter);
                                adapters.add(speakercloneListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case SPONSORS:
                            SponsorDAOImpl sponsorDAO = new SponsorDAOImpl(context);
                            SponsorModel sponsorModel = new SponsorModel();
                            sponsorModel.setSponsorName(searchString);
                            ArrayList<SponsorModel> sponsorModels = sponsorDAO.getGlobalContent(sponsorModel);
                            if (!sponsorModels.isEmpty()) {
                                // The sponsor adapter gets no my-show setting, unlike the
                                // attendee, speaker and exhibitor adapters.
                                SponsorListAdapter sponsorListAdapter = new SponsorListAdapter(context, sponsorModels, listener);
                                sponsorListAdapter.setWithHerader(false);
                                results.put(module.getIcon_name(), sponsorListAdapter);
                                adapters.add(sponsorListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case EXHIBITORS:
                            ExhibitorDAOImpl exhibitiorsDAO = new ExhibitorDAOImpl(context);
                            ExhibitorModel exhibitorModel = new ExhibitorModel();
                            // Exhibitor type id 1 here and 42 in the EXHIBITORCLONE case; both use
                            // the same DAO and adapter class.
                            exhibitorModel.setExhibitorTypeId(1);
                            exhibitorModel.setExhibitorName(searchString);
                            ArrayList<ExhibitorModel> exhibitorModels = exhibitiorsDAO
                                    .getGlobalContent(exhibitorModel);
                            if (!exhibitorModels.isEmpty()) {
                                ExhibitorListAdapter exhibitorListAdapter = new ExhibitorListAdapter(context, exhibitorModels, listener);
                                exhibitorListAdapter.setWithHerader(false);
                                exhibitorListAdapter.setMyShowEnable(false);
                                results.put(module.getIcon_name(), exhibitorListAdapter);
                                adapters.add(exhibitorListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case EXHIBITORCLONE:
                            ExhibitorDAOImpl exhibitiorcloneDAO = new ExhibitorDAOImpl(context);
                            ExhibitorModel exhibitorcloneModel = new ExhibitorModel();
                            exhibitorcloneModel.setExhibitorName(searchString);
                            exhibitorcloneModel.setExhibitorTypeId(42);
                            ArrayList<ExhibitorModel> exhibitorcloneModels = exhibitiorcloneDAO
                                    .getGlobalContent(exhibitorcloneModel);
                            if (!exhibitorcloneModels.isEmpty()) {
                                ExhibitorListAdapter exhibitorCloneListAdapter = new ExhibitorListAdapter(context, exhibitorcloneModels, listener);
                                exhibitorCloneListAdapter.setWithHerader(false);
                                exhibitorCloneListAdapter.setMyShowEnable(false);
                                results.put(module.getIcon_name(), exhibitorCloneListAdapter);
                                adapters.add(exhibitorCloneListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case EVENTCITY:
                            // The city guide yields two sections, titled by the eat and visit
                            // string resources instead of the icon name. One model and one DAO
                            // serve both queries, and only the spot type changes between them.
                            TopSpotDAOImpl EatTopSpotDAO = new TopSpotDAOImpl(context);
                            DestinationContentModel eatmodel = new DestinationContentModel();
                            eatmodel.setSight_name(searchString);
                            eatmodel.setTopSpotType(TopSpotDAOImpl.TopSpotType.EAT);
                            ArrayList<DestinationContentModel> mdicModelsEat = EatTopSpotDAO.getGlobalContent(eatmodel);

                            // Distances are measured from the configured default location, not
                            // from the device's position.
                            LatLng currentLatLng = TBConfiguration.getInstence(context).getDefaultLatLng();


                            if (!mdicModelsEat.isEmpty()) {
                                // A new list collects the matches; it holds the same model
                                // objects, which then get their distance set.
                                ArrayList<DestinationContentModel> maparraylistalleat = new ArrayList<>();

                                for (DestinationContentModel infoWindowData : mdicModelsEat) {


                                    // Distance from the default location, in miles
                                    float[] result = new float[1];
                                    // distanceBetween writes the distance in metres into
                                    // result[0].
                                    Location.distanceBetween(currentLatLng.latitude, currentLatLng.longitude, infoWindowData.getLatitude(), infoWindowData.getLongitude(), result);
                                    float disatanceInMiles;
                                    // Metres to miles at 0.0006213712 miles per metre: 1609.344 m
                                    // gives 1.0 mile and 5000 m about 3.107 miles.
                                    disatanceInMiles = result[0] * 0.0006213712f;


                                    Logger.d("distance", Float.toString(disatanceInMiles));
                                    maparraylistalleat.add(infoWindowData);
                                    // The distance is stored on the model before the sort below,
                                    // so an ordering that uses it sees the new value.
                                    infoWindowData.setDistance(disatanceInMiles);

                                }

                                // Ordered by DestinationContentModel's natural order.
                                Collections.sort(maparraylistalleat);

                                // The adapter gets the host listener and has its my-show option
                                // switched off.
                                TopSpotListAdapter topspotListAdapterEat = new TopSpotListAdapter(context, maparraylistalleat, listener);
                                topspotListAdapterEat.setMyShowEnable(false);
                                results.put(context.getString(R.string.eat), topspotListAdapterEat);
                                adapters.add(topspotListAdapterEat);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(context.getString(R.string.eat), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(context.getString(R.string.eat), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            // Same query again, for places to visit
                            eatmodel.setTopSpotType(TopSpotDAOImpl.TopSpotType.VISIT);
                            // The same model object is reused, so the query stays the same; the
                            // distance and sort steps then repeat for this second list.
                            ArrayList<DestinationContentModel> mdicModelsvide = EatTopSpotDAO.getGlobalContent(eatmodel);
                            if (!mdicModelsvide.isEmpty()) {

                                ArrayList<DestinationContentModel> maparraylistalleat = new ArrayList<>();

                                for (DestinationContentModel infoWindowData : mdicModelsvide) {


                                    // Distance from the default location, in miles
                                    float[] result = new float[1];
                                    Location.distanceBetween(currentLatLng.latitude, currentLatLng.longitude, infoWindowData.getLatitude(), infoWindowData.getLongitude(), result);
                                    float disatanceInMiles;
                                    disatanceInMiles = result[0] * 0.0006213712f;


                                    Logger.d("distance", Float.toString(disatanceInMiles));
                                    maparraylistalleat.add(infoWindowData);
                                    infoWindowData.setDistance(disatanceInMiles);

                                }


                                // Ordered the same way as the eat list.
                                Collections.sort(maparraylistalleat);

                                TopSpotListAdapter topspotListAdapterVide = new TopSpotListAdapter(context, maparraylistalleat, listener);
                                topspotListAdapterVide.setMyShowEnable(false);
                                // Keyed by the visit label, so it comes right after the eat
                                // section in the map.
                                results.put(context.getString(R.string.visit), topspotListAdapterVide);
                                adapters.add(topspotListAdapterVide);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(context.getString(R.string.visit), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(context.getString(R.string.visit), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case FAQS:
                            FaqsDAOImpl faqsDAO = new FaqsDAOImpl(context);
                            FAQModel faqModel = new FAQModel();
                            // The query is placed in the FAQ question field.
                            faqModel.setQuestion(searchString);
                            ArrayList<FAQModel> faqsModels = faqsDAO.getGlobalContent(faqModel);
                            if (!faqsModels.isEmpty()) {
                                FAQListAdapter faqListAdapter = new FAQListAdapter(context, faqsModels, listener);
                                results.put(module.getIcon_name(), faqListAdapter);
                                adapters.add(faqListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case VENUES:
                            VenuesDAOImpl venuesDAO = new VenuesDAOImpl(context);
                            VenuesModel venuesModel = new VenuesModel();
                            // The query is placed in the venue's hotel name field.
                            venuesModel.setHotelName(searchString);
                            ArrayList<VenuesModel> venuesModels = venuesDAO.getGlobalContent(venuesModel);
                            if (!venuesModels.isEmpty()) {
                                VenuesListAdapter venuesListAdapter = new VenuesListAdapter(context, venuesModels, listener, false);
                                results.put(module.getIcon_name(), venuesListAdapter);
                                adapters.add(venuesListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));
                            }
                            break;
                        case SHOWDAILY:
                            ShowdailyDAOImpl showdailyDAO = new ShowdailyDAOImpl(context);
                            ShowdailyModel showdailyModel = new ShowdailyModel();
                            // The query fills both the question and the answer field of the
                            // show-daily model.
                            showdailyModel.setQuestion(searchString);
                            showdailyModel.setAnswer(searchString);
                            ArrayList<ShowdailyModel> showdailyModels = showdailyDAO.getGlobalContent(showdailyModel);

                            if (!showdailyModels.isEmpty()) {

                                // The show-daily adapter gets the host listener and no my-show or
                                // header setting.
                                ShowdailyListAdapter showdailyListAdapter = new ShowdailyListAdapter(context, showdailyModels, listener, false);
                                results.put(module.getIcon_name(), showdailyListAdapter);
                                adapters.add(showdailyListAdapter);
                            } else {
                                if (TextUtils.isEmpty(searchString))
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.data_not_available)}));
                                else
                                    results.put(module.getIcon_name(), new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{context.getString(R.string.search_no_results)}));

                            }

                            break;

                    }
                } catch (Exception e) {
                    // A failure in a module, including a label with no enum constant, ends only
                    // that module's turn; sections it already put stay in the results, and the
                    // loop goes on to the next module.
                    Logger.e(TAG, e.getMessage());
                    Logger.d(TAG, "Module not part of global search: " + module.getLabel());
                }
            }
            // Always a map, possibly empty when no module passed both the activation check and the
            // enum lookup.
            return results;
        }

        @Override
        public void onPostExecute(LinkedHashMap<String, Adapter> adapterMap) {
            super.onPostExecute(adapterMap);
            // Runs on the main thread. The task's adapter list replaces the fragment's first, so
            // resetSelection from here on works on the adapters about to be shown.
            GlobalSearchFragment.this.adapters = adapters;

            if (adapterMap != null) {
                // A new sectioned adapter for every search; one section is added per map key,
                // titled by that key, in map order.
                sectionedAdapter = new SeparatedListAdapter(context);
                Set<String> keys = adapterMap.keySet();
                if (!keys.isEmpty()) {
                    for (String key : keys) {
                        sectionedAdapter.addSection(key, adapterMap.get(key));
                    }
                } else {
                    // Reached when no module produced a section.
                    showProgressOrMessage(false, getString(R.string.data_not_available));
                }
                // Set even when there are no sections, which leaves the list empty.
                resultList.setAdapter(sectionedAdapter);
            }
            // Runs after every outcome; with no spinner and no message, the flipper is set to GONE
            // whenever it exists.
            showProgressOrMessage(false, null);
        }
    }
}

/*
 * Routes MyShow navigation requests to separate activities. navigateFragmentTo maps each
 * MyShowModule value to an activity class and a screen title, and startAct builds the Intent that
 * carries that title plus the caller's bundle. Titles come from one of three places: a per-feature
 * value in the app configuration, a module's icon_name from TBConfiguration, or a string resource.
 * Some cases first write a schedule_event_type into the bundle or clear static saved schedule
 * state, and these steps must happen before startAct runs. The pane and title hooks from the base
 * class are left empty.
 */
package com.melmebex.myshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.attendee.AttendeeDetailActivity;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.common.ui.MapItActivity;
import com.melmebex.exhibitor.ExhibitorDetailActivity;
import com.melmebex.exhibitor.ExhibitorListActivity;
import com.melmebex.leadretrieval.AddLeadActivity;
import com.melmebex.schedule.ScheduleDetailActivity;
import com.melmebex.schedule.ScheduleFragment;
import com.melmebex.schedule.ScheduleListActivity;
import com.melmebex.scheduleclone.ScheduleCloneDetailActivity;
import com.melmebex.scheduleclone.ScheduleCloneFragment;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.scheduleclone.ScheduleSixListActivity;
import com.melmebex.speaker.SpeakerDetailActivity;
import com.melmebex.speaker.SpeakersListActivity;
import com.melmebex.topspot.MapActivity;
import com.melmebex.topspot.TopSpotActivity;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;

/**
 * Implements the transition listener by opening a new activity for each request, instead of
 * swapping fragments inside this one.
 */
public class MyShowSinglePaneBaseActivity extends SinglePaneActivity implements
        MyShowFragmentTransitionListener {

    /**
     * Ignores title updates, because each launched activity gets its title through
     * Intent.EXTRA_TITLE instead.
     */
    @Override
    public void setScreenTitle(String title) {

    }

    /**
     * Supplies no fragment for the single pane, since all content is reached by launching
     * activities from navigateFragmentTo.
     */
    @Override
    public Fragment onCreatePane() {
        return null;
    }

    /**
     * Every navigating case calls startAct exactly once, so the bundle passed in becomes the new
     * activity's extras. For example, MYSHOW_MYNOTES takes its title from
     * getAppConfig().getMyNotes().getValue() and opens MyShowMyNotesListActivity.
     */
    @Override
    public void navigateFragmentTo(MyShowModule module, Bundle bundle) {
        switch (module) {

            case MYSHOW_MYCHECKINS:
                startAct(MyShowMyCheckinsListActivity.class, TBConfiguration
                        .getInstence(this).getAppConfig().getMyCheckIns()
                        .getValue(), bundle);
                break;
            case MYSHOW_MYCITY:
                startAct(MyShowMyCityListActivity.class, TBConfiguration
                        .getInstence(this).getAppConfig().getMyCity()
                        .getValue(), bundle);
                break;
            case MYSHOW_MYCONTACTS:
                startAct(MyShowMyContactsListActivity.class, TBConfiguration
                        .getInstence(this).getAppConfig().getMyContacts()
                        .getValue(), bundle);
                break;
            case MYSHOW_MYLEADS:
                startAct(MyShowMyLeadsListActivity.class, TBConfiguration
                        .getInstence(this).getAppConfig().getMyLeads()
                        .getValue(), bundle);
                break;
            case MYSHOW_MYNOTES:
                startAct(MyShowMyNotesListActivity.class, TBConfiguration
                        .getInstence(this).getAppConfig().getMyNotes()
                        .getValue(), bundle);
                break;
            case MYSHOW_MYSCHEDULE:
                startAct(MyShowMyScheduleListActivity.class, TBConfiguration
                        .getInstence(this).getAppConfig().getMySchedule()
                        .getValue(), bundle);
                break;
            case MYSHOW_MYBOOTHS:
                startAct(MyShowMyBoothListActivity.class, TBConfiguration
                        .getInstence(this).getAppConfig().getMyBooths()
                        .getValue(), bundle);
                break;

            // The four schedule-copy list cases tag the bundle with schedule_event_type 3 to 6.
            // CLONE, SUBCLONE and FIVE share one list activity and differ only in this value and
            // their title, while SIX has its own activity. The bundle must be non-null here
            // because putString is called on it directly, and the caller's bundle is changed in
            // place.
            case MYSHOW_MYSCHEDULECLONE:
                bundle.putString("schedule_event_type", String.valueOf(3));
                startAct(MyShowMySchedulecloneListActivity.class, TBConfiguration
                        .getInstence(this).getAppConfig().getMyScheduleClone()
                        .getValue(), bundle);
                break;
            case MYSHOW_MYSCHEDULESUBCLONE:
                bundle.putString("schedule_event_type", String.valueOf(4));
                startAct(MyShowMySchedulecloneListActivity.class, TBConfiguration
                        .getInstence(this).getAppConfig().getMyScheduleSubClone()
                        .getValue(), bundle);
                break;

            case MYSHOW_MYSCHEDULEFIVE:
                bundle.putString("schedule_event_type", String.valueOf(5));
                startAct(MyShowMySchedulecloneListActivity.class, TBConfiguration
                        .getInstence(this).getAppConfig().getMyScheduleFive()
                        .getValue(), bundle);
                break;

            case MYSHOW_MYSCHEDULESIX:
                bundle.putString("schedule_event_type", String.valueOf(6));
                startAct(MyShowMyScheduleSixListActivity.class, TBConfiguration
                        .getInstence(this).getAppConfig().getMyScheduleSix()
                        .getValue(), bundle);
                break;

            // Launches nothing and leaves the current screen as it is.
            case CLOSE_DETAIL_LAYER:
                break;

            case MYSHOW_MYCONTACTS_ATTENDEE_DETAIL:
                startAct(AttendeeDetailActivity.class, getString(R.string.detail),
                        bundle);
                break;
            case MYSHOW_MYCONTACTS_SPEAKER_DETAIL:
                startAct(SpeakerDetailActivity.class, getString(R.string.detail),
                        bundle);
                break;
            case MYSHOW_MYLEADS_ADD_LEAD:
                startAct(AddLeadActivity.class, getString(R.string.title_lead_view),
                        bundle);
                break;
            case MYSHOW_MYSCHEDULE_PERSONAL_EVENT:
                // Unlike the other cases, this title is a fixed literal rather than a resource or
                // a configuration value.
                startAct(MyShowMySchedulePersonalEventActivity.class,
                        "Personal Meeting", bundle);
                break;
            case MYSHOW_MAP_IT_ADDRESS:
                startAct(MapActivity.class, getString(R.string.text_map_it),
                        bundle);
                break;
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_DETAIL:
                startAct(ScheduleDetailActivity.class, getString(R.string.detail),
                        bundle);
                break;
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE_DETAIL:
                startAct(ScheduleCloneDetailActivity.class, getString(R.string.detail),
                        bundle);
                break;
            // Clears the static saved data held by ScheduleCloneFragment before the list opens, so
            // state kept from an earlier visit is not carried into the new one. The four copy
            // variants differ only in which module info supplies the title, and SIX opens
            // ScheduleSixListActivity.
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_CLONE:
                (ScheduleCloneFragment.mScheduleSavedData) = null;
                startAct(ScheduleCloneListActivity.class, TBConfiguration
                        .getInstence(this).getScheduleCloneModuleInfo()
                        .getIcon_name(), bundle);
                break;
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_SUB_CLONE:
                (ScheduleCloneFragment.mScheduleSavedData) = null;
                startAct(ScheduleCloneListActivity.class, TBConfiguration
                        .getInstence(this).getScheduleSubCloneModuleInfo()
                        .getIcon_name(), bundle);
                break;
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_FIVE:
                (ScheduleCloneFragment.mScheduleSavedData) = null;
                startAct(ScheduleCloneListActivity.class, TBConfiguration
                        .getInstence(this).getScheduleFiveModuleInfo()
                        .getIcon_name(), bundle);
                break;
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT_SIX:
                (ScheduleCloneFragment.mScheduleSavedData) = null;
                startAct(ScheduleSixListActivity.class, TBConfiguration
                        .getInstence(this).getScheduleSixModuleInfo()
                        .getIcon_name(), bundle);
                break;
            // Does the same reset for the original schedule list, using ScheduleFragment's own
            // static field.
            case MYSHOW_MYSCHEDULE_SCHEDULE_EVENT:
                ScheduleFragment.mScheduleSavedData = null;
                startAct(ScheduleListActivity.class, TBConfiguration
                        .getInstence(this).getScheduleModuleInfo().getIcon_name(),
                        bundle);
                break;
            // Both map cases open MapItActivity with the same title and differ only in the bundle
            // the caller supplies.
            case MYSHOW_MYSCHEDULE_MAP_IT_EVENT:
                startAct(MapItActivity.class, getString(R.string.map), bundle);
                break;
            case MYSHOW_MYBOOTH_MAP_IT_EVENT:
                startAct(MapItActivity.class, getString(R.string.map), bundle);
                break;

            // The picker cases open the full module lists for exhibitors, city spots, speakers and
            // attendees, each titled by its module's icon_name.
            case MYSHOW_MYBOOTHS_PICK_BOOTH:
                startAct(ExhibitorListActivity.class, TBConfiguration
                        .getInstence(this).getExhibitorModuleInfo()
                        .getIcon_name(), bundle);
                break;
            case MYSHOW_MYCITY_PICK:
                startAct(TopSpotActivity.class, TBConfiguration.getInstence(this)
                        .getAppConfig().getCityModuleInfo().getIcon_name(),
                        bundle);
                break;
            case MYSHOW_MYBOOTHS_BOOTH_DETAIL:
                startAct(ExhibitorDetailActivity.class,
                        getString(R.string.detail), bundle);
                break;
            case MYSHOW_MYCONTACTS_PICK_SPEAKER:
                startAct(SpeakersListActivity.class, TBConfiguration
                        .getInstence(this).getspeakerModuleInfo()
                        .getIcon_name(), bundle);
                break;
            case MYSHOW_MYCONTACTS_PICK_ATTENDEE:
                startAct(AttendeeListActivity.class, TBConfiguration
                        .getInstence(this).getAttendeeModuleInfo()
                        .getIcon_name(), bundle);
                break;
            // Uses the same configured My Notes title as MYSHOW_MYNOTES but opens the notes-list
            // activity.
            case MYSHOW_MYNOTES_LIST:
                startAct(MyShowMyNotes_NotesList_ListActivity.class,
                        TBConfiguration.getInstence(this).getAppConfig()
                                .getMyNotes().getValue(), bundle);
                break;
            // Any module not handled above only shows a short toast, and nothing is launched.
            default:
                TBToast.makeToast(this, "No Such MyShow Module",
                        Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }

    /**
     * Builds an explicit Intent for activityClass with the title under Intent.EXTRA_TITLE, then
     * copies in every bundle entry. Because putExtras replaces existing keys, a bundle that
     * already holds EXTRA_TITLE overrides the title argument. A null bundle launches the activity
     * with the title alone.
     */
    public void startAct(Class<? extends Activity> activityClass, String title,
                         Bundle bundle) {

        Intent intent = new Intent(this, activityClass);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

}

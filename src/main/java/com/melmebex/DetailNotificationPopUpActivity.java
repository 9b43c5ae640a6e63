/*
 * Chooses View's target from the event's schedule type, looked up in local data. Tablets go to
 * HomeActivity, with the schedule module unless the type is 0. Phones go home for type 0, or
 * otherwise to ScheduleCloneListActivity with that schedule's title and type.
 */
package com.melmebex;

import android.content.Intent;

import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneListActivity;
import com.melmebex.utility.TBConfiguration;

/**
 * Popup for a followed event's push ("EVENT_ID_NOTIFICATION"); View opens the event in its
 * schedule list.
 */
public class DetailNotificationPopUpActivity extends NotificationPopUpActivity {

	@Override
	public Intent getDetailIntent() {
		String eventId = getIntent().getStringExtra("EVENT_ID_NOTIFICATION");
		// The event's type drives every branch below.
		int scheduleType = new ScheduleCloneDAOImpl(this).getEventType(eventId);
		Intent intent = getTabletHomeIntent();
		if (intent != null) {
			// Type 0: the event is in no schedule, home opens no module.
			if (scheduleType != 0)
				intent.putExtra("module_name", HomeIconFragment.Module.SCHEDULECLONE);
		} else if (scheduleType == 0) {
			// A phone with an unscheduled event has no list to open, so it returns home.
			intent = new Intent(this, HomeActivity.class);
		} else {
			intent = new Intent(this, ScheduleCloneListActivity.class);
			// Types 3 to 6 each map to their own module. Any other nonzero type leaves this null,
			// so the title is empty.
			AppModuleInfo module = null;
			if (scheduleType == 3)
				module = TBConfiguration.getInstence(this).getScheduleCloneModuleInfo();
			else if (scheduleType == 4)
				module = TBConfiguration.getInstence(this).getScheduleSubCloneModuleInfo();
			else if (scheduleType == 5)
				module = TBConfiguration.getInstence(this).getScheduleFiveModuleInfo();
			else if (scheduleType == 6)
				module = TBConfiguration.getInstence(this).getScheduleSixModuleInfo();
			intent.putExtra(Intent.EXTRA_TITLE, module != null ? module.getIcon_name() : "");
			// The list gets the type, so it knows which schedule the event belongs to.
			intent.putExtra("EXTRA_SCHEDULE_TYPE", scheduleType);
		}
		// This is set after the branches, so every path carries the event id.
		intent.putExtra("EVENT_ID_NOTIFICATION", eventId);
		return intent;
	}
}

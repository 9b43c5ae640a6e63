package com.melmebex;

import android.content.Intent;

import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeListActivity;
import com.melmebex.utility.TBConfiguration;

/**
 * Popup for a shared profile's push ("ATTENDEE_ID_NOTIFICATION"); View opens that attendee.
 */
public class AttendeeDetailNotificationPopUpActivity extends NotificationPopUpActivity {

	@Override
	public Intent getDetailIntent() {
		String attendeeId = getIntent().getStringExtra("ATTENDEE_ID_NOTIFICATION");
		Intent intent = getTabletHomeIntent();
		if (intent != null) {
			intent.putExtra("module_name", HomeIconFragment.Module.ATTENDEES);
		} else {
			// An attendee not yet in the local data can only be shown after a sync from home.
			if (new AttendeeDAOImpl(this).getAttendeesDetails(attendeeId) != null)
				intent = new Intent(this, AttendeeListActivity.class);
			else
				intent = new Intent(this, HomeActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE, TBConfiguration.getInstence(this).getAttendeeModuleInfo().getIcon_name());
		}
		intent.putExtra("ATTENDEE_ID_NOTIFICATION", attendeeId);
		return intent;
	}
}

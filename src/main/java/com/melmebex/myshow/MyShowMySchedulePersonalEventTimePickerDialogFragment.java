/*
 * Shows a 12-hour TimePickerDialog seeded from the "hourOfDay" and "minute" arguments, each
 * defaulting to 0. It reports the chosen time by calling the target fragment's onActivityResult
 * with its request code and RESULT_OK.
 */
package com.melmebex.myshow;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.melmebex.utility.TBUtils;

public class MyShowMySchedulePersonalEventTimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new TimePickerDialog(getActivity(), this, getArguments().getInt("hourOfDay", 0), getArguments().getInt("minute", 0), false);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Requires a target fragment set before show(); the time goes back as 24-hour values in
		// the Intent built by TBUtils.
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, TBUtils.getTimeIntent(hourOfDay, minute));
	}
}

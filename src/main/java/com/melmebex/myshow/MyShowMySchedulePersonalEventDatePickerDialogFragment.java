/*
 * Shows a date picker preset from the "year", "monthOfYear" and "dayOfMonth" arguments, each
 * falling back to today's value. The chosen date goes back to the target fragment through
 * onActivityResult with RESULT_OK and an intent built by TBUtils. A target fragment and request
 * code must be set before the dialog is shown.
 */
package com.melmebex.myshow;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.melmebex.utility.TBUtils;

import java.util.Calendar;

public class MyShowMySchedulePersonalEventDatePickerDialogFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar calendar = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this,
				getArguments().getInt("year", calendar.get(Calendar.YEAR)),
				getArguments().getInt("monthOfYear", calendar.get(Calendar.MONTH)),
				getArguments()
						.getInt("dayOfMonth", calendar.get(Calendar.DAY_OF_MONTH)));
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The request code set with the target lets the receiving fragment tell this result apart
		// from others.
		getTargetFragment().onActivityResult(getTargetRequestCode(),
				Activity.RESULT_OK,
				TBUtils.getDateIntent(year, monthOfYear, dayOfMonth));
	}

	/**
	 * Sends a time result the same way, packed by TBUtils.getTimeIntent.
	 */
	public void onTimeSet(TimePicker view, int year, int monthOfYear) {
		getTargetFragment().onActivityResult(getTargetRequestCode(),
				Activity.RESULT_OK,
				TBUtils.getTimeIntent(year, monthOfYear));
	}
}

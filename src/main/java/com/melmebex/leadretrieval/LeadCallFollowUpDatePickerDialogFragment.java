/*
 * Date picker dialog that opens on the date in its arguments, or today for any missing part, and
 * sends the chosen date to its target fragment as RESULT_OK, with the original arguments plus a
 * DATE string.
 */
package com.melmebex.leadretrieval;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.melmebex.utility.TBUtils;

import java.util.Calendar;

public class LeadCallFollowUpDatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        // The caller must set arguments, even an empty Bundle, because they are read here
        // directly; year, monthOfYear and dayOfMonth use the picker's 0-based month.
        return new DatePickerDialog(getActivity(), this,
                getArguments().getInt("year", c.get(Calendar.YEAR)), getArguments().getInt("monthOfYear", c.get(Calendar.MONTH)), getArguments().getInt("dayOfMonth", c.get(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int monthOfYear,
                          int dayOfMonth) {

        Bundle bundle = new Bundle();

        if (getArguments() != null) {
            bundle = new Bundle(getArguments());
        }

        // Picker months start at 0, so monthOfYear 0 and dayOfMonth 5 give "-01-05" after the
        // year.
        bundle.putString("DATE", year + "-"
                + String.format("%02d", monthOfYear + 1) + "-"
                + String.format("%02d", dayOfMonth));

        Intent in = new Intent();
        in.putExtras(bundle);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, in);
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // A time is reported to the same target, with the result intent built by
        // TBUtils.getTimeIntent.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, TBUtils.getTimeIntent(hourOfDay, minute));
    }
}

/*
 * Turns the pipe-separated argument strings into a list and a parallel array of checked flags. The
 * dialog's item listener writes into that array, and OK reads it back into one result string for
 * the target fragment. MultiSelectSpinner's static helpers do both conversions.
 */
package com.melmebex.customViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.melmebex.utility.CONSTANTS;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-choice filter dialog. Arguments: EXTRA_ALL_ITEMS ("A|B|C"), EXTRA_SELECTED_ITEMS (the
 * current "A|B", "All" or "") and Intent.EXTRA_TITLE. The list starts with "All". OK sends
 * RESULT_OK to the target fragment with RESULT_SELECTE_ITEMS: "All" when it is checked, else the
 * checked items joined with "|" ("" when none).
 */
public class MultiSelectDialog extends DialogFragment {

    public static final String ALL = "All";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> items = new ArrayList<String>();
        // "All" is always index 0, so checked[0] alone decides whether the result is "All".
        items.add(ALL);
        for (String item : getArguments().getString(CONSTANTS.EXTRA_ALL_ITEMS, "").split("\\|")) {
            // Blank pieces are dropped, so an empty EXTRA_ALL_ITEMS leaves only "All" in the list.
            if (!TextUtils.isEmpty(item.trim()))
                items.add(item.trim());
        }
        // Selected names are trimmed but not filtered. An empty argument yields one empty name,
        // which matches no item, so nothing starts checked.
        List<String> current = new ArrayList<String>();
        for (String item : getArguments().getString(CONSTANTS.EXTRA_SELECTED_ITEMS, "").split("\\|"))
            current.add(item.trim());
        // Example: items [All, A, B, C] with current "A|C" give flags [false, true, false, true];
        // current "All" checks only row 0.
        final boolean[] checked = MultiSelectSpinner.checkedFlags(items, current);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(Intent.EXTRA_TITLE))
                .setMultiChoiceItems(items.toArray(new CharSequence[0]), checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                checked[which] = isChecked;
                            }
                        })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With "All" checked, any other checks are ignored. Otherwise row 0 is
                        // unchecked and never joined, so the flags above give "A|C".
                        String result = checked[0] ? ALL : MultiSelectSpinner.joinChecked(items,
                                checked, "|");
                        Intent data = new Intent();
                        data.putExtra(CONSTANTS.RESULT_SELECTED_ITEMS, result);
                        // Without a target fragment, OK only closes the dialog.
                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(getTargetRequestCode(),
                                    Activity.RESULT_OK, data);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}

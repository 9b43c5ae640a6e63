package com.melmebex.customViews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner that picks several items: a click opens a multi-choice dialog, and OK hands the
 * checked flags (indexed like the items) to the listener. The spinner shows the checked items
 * joined with ", ", or the prompt when none is checked. MultiSelectSpinnerTextView is the same
 * picker on a TextView and shares showPicker.
 */
public class MultiSelectSpinner extends Spinner {

    public List<String> items = new ArrayList<String>();
    public boolean[] selected = new boolean[0];
    public String prompt;
    public MultiSpinnerListener listener;

    public MultiSelectSpinner(Context context) {
        super(context);
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface MultiSpinnerListener {
        public void onItemsSelected(boolean[] selected);
    }

    public void setItems(List<String> items, List<String> selectedItems, String prompt,
                         MultiSpinnerListener listener) {
        this.items = items;
        this.prompt = prompt;
        this.listener = listener;
        updateSelected(selectedItems);
    }

    /**
     * Checks exactly the items found in selectedItems.
     */
    public void updateSelected(List<String> selectedItems) {
        selected = checkedFlags(items, selectedItems);
        showSelection();
    }

    public void showSelection() {
        String text = joinChecked(items, selected, ", ");
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                new String[]{TextUtils.isEmpty(text) ? prompt : text}));
    }

    @Override
    public boolean performClick() {
        showPicker(getContext(), items, selected, prompt, new MultiSpinnerListener() {
            @Override
            public void onItemsSelected(boolean[] checked) {
                selected = checked;
                showSelection();
                if (listener != null) {
                    listener.onItemsSelected(checked);
                }
            }
        });
        return true;
    }

    public static boolean[] checkedFlags(List<String> items, List<String> selectedItems) {
        boolean[] flags = new boolean[items.size()];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = selectedItems != null && selectedItems.contains(items.get(i));
        }
        return flags;
    }

    public static String joinChecked(List<String> items, boolean[] checked, String separator) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                names.add(items.get(i));
            }
        }
        return TextUtils.join(separator, names);
    }

    /**
     * Opens the multi-choice dialog on a copy of the flags; only OK passes the new flags on, so
     * Cancel leaves the selection as it was.
     */
    public static void showPicker(Context context, List<String> items, boolean[] selected,
                                  String prompt, final MultiSpinnerListener onDone) {
        final boolean[] checked = selected.clone();
        new AlertDialog.Builder(context)
                .setTitle(prompt)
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
                        onDone.onItemsSelected(checked);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

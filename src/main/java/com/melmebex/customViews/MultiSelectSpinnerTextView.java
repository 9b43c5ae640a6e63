package com.melmebex.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The MultiSelectSpinner picker on a TextView. Its text is the checked items joined with "," (the
 * callers turn it into "A|B" by replacing the commas), empty when none is checked; the prompt is
 * the hint, so it never counts as a selection.
 */
public class MultiSelectSpinnerTextView extends TextView {

    public List<String> items = new ArrayList<String>();
    public boolean[] selected = new boolean[0];
    public String prompt;
    public MultiSpinnerListener listener;

    public MultiSelectSpinnerTextView(Context context) {
        this(context, null);
    }

    public MultiSelectSpinnerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public interface MultiSpinnerListener extends MultiSelectSpinner.MultiSpinnerListener {
    }

    public void setItems(List<String> items, List<String> selectedItems, String prompt,
                         MultiSpinnerListener listener) {
        this.items = items;
        this.prompt = prompt;
        this.listener = listener;
        selected = MultiSelectSpinner.checkedFlags(items, selectedItems);
        setHint(prompt);
        setText(MultiSelectSpinner.joinChecked(items, selected, ","));
    }

    @Override
    public boolean performClick() {
        super.performClick();
        MultiSelectSpinner.showPicker(getContext(), items, selected, prompt,
                new MultiSelectSpinner.MultiSpinnerListener() {
                    @Override
                    public void onItemsSelected(boolean[] checked) {
                        selected = checked;
                        setText(MultiSelectSpinner.joinChecked(items, checked, ","));
                        if (listener != null) {
                            listener.onItemsSelected(checked);
                        }
                    }
                });
        return true;
    }
}

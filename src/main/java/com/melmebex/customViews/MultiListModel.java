package com.melmebex.customViews;

/**
 * One row of a MultiListAdapter: its label and whether it is checked.
 */
public class MultiListModel {

    public String name;
    public boolean isSelected;

    public MultiListModel(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }
}

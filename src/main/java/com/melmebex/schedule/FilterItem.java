package com.melmebex.schedule;

/**
 * One entry of a check list in the filter dialogs: the value shown and whether it is ticked.
 */
public class FilterItem {

    public String itemName;
    public boolean itemChecked;

    public FilterItem(String itemName, boolean itemChecked) {
        this.itemName = itemName;
        this.itemChecked = itemChecked;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isItemChecked() {
        return itemChecked;
    }

    public void setItemChecked(boolean itemChecked) {
        this.itemChecked = itemChecked;
    }
}

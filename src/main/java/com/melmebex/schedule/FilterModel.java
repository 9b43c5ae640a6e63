/*
 * Holds a filter's title and numeric type, plus a ListView that is set later through the setter,
 * because the constructor leaves it null.
 */
package com.melmebex.schedule;

import android.widget.ListView;

public class FilterModel {

    public String mTitle;
    public int mFilterType;

    public ListView mListView;

    public FilterModel(int mFilterType, String mTitle) {
        this.mFilterType = mFilterType;
        this.mTitle = mTitle;
    }

    public ListView getmListView() {
        return mListView;
    }

    public void setmListView(ListView mListView) {
        this.mListView = mListView;
    }
}

/*
 * Holds one filter entry for a list screen: a title, an int filter type, the ListView that shows
 * its choices and a string of chosen values, all public and changed only through plain setters.
 */
package com.melmebex.attendee;

import android.widget.ListView;

public class FilterModel {

	public String mTitle;
	public int mFilterType;
    public ListView mListView;
    public String mValues;

	public int getmFilterType() {
		return mFilterType;
	}

	public ListView getmListView() {
		return mListView;
	}

	public String getmTitle() {
		return mTitle;
	}

	public String getmValues() {
		return mValues;
	}

	public void setmFilterType(int mFilterType) {
		this.mFilterType = mFilterType;
	}

	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setmValues(String mValues) {
		this.mValues = mValues;
	}

	public FilterModel(int filterType,String title) {
		this.mFilterType = filterType;
		this.mTitle = title;
	}

	/**
	 * Leaves mFilterType at 0 and the other fields null until they are set.
	 */
	public FilterModel() {

	}

}

/*
 * Holds a fixed filter type and title, plus a ListView reference that callers can attach or
 * replace after construction through the setter.
 */
package com.melmebex.scheduleclone;

import android.widget.ListView;

public class FilterCloneModel {

	public final int mFilterType;
	public final String mTitle;
	
	public ListView listView;

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public FilterCloneModel(int mFilterType, String mTitle) {
		this.mFilterType = mFilterType;
		this.mTitle = mTitle;
	}

}

package com.melmebex.myshow;

import com.melmebex.ListBaseFragment;

/**
 * A My Show list fragment: a list the host refreshes, which loads its rows in setData.
 */
public abstract class MyShowBaseFragment extends ListBaseFragment {

	public abstract void setData();
}

package com.melmebex;

/**
 * A fragment whose list the host refreshes when the detail changes, and whose selection it
 * clears when the detail closes.
 */
public abstract class ListBaseFragment extends BaseFragment {

	public abstract void notifyDataSetChanged();

	/**
	 * Nothing is selected at this level; subclasses clear their own list.
	 */
	public void resetSelection() {
	}
}

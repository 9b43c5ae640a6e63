package com.melmebex.crackthecode;

/**
 * Receives the list's visible range from the host while it scrolls, so the adapter knows whether
 * a row's views are still on screen.
 */
public interface ListAdapterUpdater {
	public void setFirstItemPosition(int position);

	public void setLastItemPosition(int position);
}

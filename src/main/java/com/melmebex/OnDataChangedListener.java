package com.melmebex;

/**
 * Implemented by the activities that host a detail; the detail reports a change (for example the
 * new My Show state) so the host can refresh its list or menu.
 */
public interface OnDataChangedListener {
	public void onDataChangedListener(Object data);
}

package com.melmebex;

/**
 * Implemented by the activities that host list fragments; a fragment passes the detail fragment
 * it wants shown, or null to close the detail.
 */
public interface OnFragmentInteractionListener {
	public void onFragmentInteraction(BaseFragment fragment);
}

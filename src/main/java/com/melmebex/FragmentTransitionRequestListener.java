package com.melmebex;

/**
 * Lets a fragment ask its host activity to open another home module.
 */
public interface FragmentTransitionRequestListener {
	public void navigateFragmentTo(HomeIconFragment.Module module);
}

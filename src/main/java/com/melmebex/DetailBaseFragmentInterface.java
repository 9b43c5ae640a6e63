package com.melmebex;

/**
 * Implemented by the fragments shown in the tablet detail layer; true means the fragment is the
 * first level of the detail, so Back closes the whole layer.
 */
public interface DetailBaseFragmentInterface {
	public boolean isBaseFragmentInDetailHierarchy();
}

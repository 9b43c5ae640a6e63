package com.melmebex.customViews;

/**
 * The name TBDialog extends; the Builder contract and layout live in TBBaseDialogFragment.
 */
public abstract class BaseDialogFragment extends TBBaseDialogFragment {
}

package com.melmebex.customViews;

/**
 * Told which button of a TBDialog or TBDialogWithStyle was pressed, with the dialog's request code.
 */
public interface ISimpleDialogListener {

    public void onPositiveButtonClicked(int requestCode);

    public void onNegativeButtonClicked(int requestCode);
}

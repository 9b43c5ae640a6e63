package com.melmebex.myshow;

/**
 * Callbacks for switching the My Show menu in and out of export (section selection) mode.
 */
public interface MyShowExportListener {
    public void enableExport(boolean enable);
    public void toggleExport();
}

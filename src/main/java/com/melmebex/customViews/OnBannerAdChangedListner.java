package com.melmebex.customViews;

/**
 * Registered with TBApplication.registerFragmentForBannerAd; told each time the shown banner ad
 * changes, and once when there is no ad to show.
 */
public interface OnBannerAdChangedListner {

    public void onBannerAdChange();
}

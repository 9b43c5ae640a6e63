package com.melmebex.floorplan;

import android.graphics.RectF;

/**
 * The customViews pin, with the callback typed for ResizablefloorImageView.
 */
public class PinPoint extends com.melmebex.customViews.PinPoint {

    public ResizablefloorImageView.IOnDetailPressed callback;

    public PinPoint(String text, String subText, float x, float y,
                    ResizablefloorImageView.IOnDetailPressed callback, Object obj, RectF bounds) {
        super(text, subText, x, y, null, obj, bounds);
        this.callback = callback;
    }
}

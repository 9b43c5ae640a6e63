/*
 * Stand-in for com.mattluedke.snowshoelib.SnowShoeView (SnowShoe stamp library, not served). The
 * real view reads the touch points of a stamp pressed on the screen and asks the SnowShoe service
 * which stamp it is. This one keeps the app key and secret and lets a caller hand it the result
 * through stamp(), which reports it to the listener as the service would.
 */
package com.mattluedke.snowshoelib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SnowShoeView extends View {

    public String appKey, appSecret;
    public OnStampListener onStampListener;

    public SnowShoeView(Context context) {
        super(context);
    }

    public SnowShoeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppKeyAndSecret(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public void setOnStampListener(OnStampListener listener) {
        onStampListener = listener;
    }

    public void stamp(StampResult result) {
        if (onStampListener != null) {
            onStampListener.onStampRequestMade();
            onStampListener.onStampResult(result);
        }
    }
}

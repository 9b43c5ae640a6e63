/*
 * A FrameLayout that never intercepts touches from its children but logs them, and on down and
 * cancel also feeds the event to its own base onTouchEvent. Any event that reaches its
 * onTouchEvent is consumed and logged.
 */
package com.melmebex.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TBFrameLayout extends FrameLayout {
    public TBFrameLayout(Context context) {
        super(context);
    }

    public TBFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TBFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every branch ends in false, so children always keep the gesture; the super.onTouchEvent
        // calls only let this layout see down and cancel alongside them.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("VerticalScrollview", "onInterceptTouchEvent: DOWN super false");
                super.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                return false; // We do not intercept touch.

            case MotionEvent.ACTION_CANCEL:
                Log.i("VerticalScrollview", "onInterceptTouchEvent: CANCEL super false");
                super.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_UP:
                Log.i("VerticalScrollview", "onInterceptTouchEvent: UP super false");
                return false;

            default:
                Log.i("VerticalScrollview", "onInterceptTouchEvent: " + ev.getAction());
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        Log.i("VerticalScrollview", "onTouchEvent. action: " + event.getAction());
        // Returning true claims the gesture whenever no child handled the down event, so the
        // gesture stops here instead of reaching the parent.
        return true;
    }

}

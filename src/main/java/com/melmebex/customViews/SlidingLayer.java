package com.melmebex.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A panel that slides in from the right edge of its parent (the tablet detail pane). It starts
 * closed (GONE). openLayer/closeLayer tell the listener onOpen/onClose at once and
 * onOpened/onClosed when the slide has ended; a slide cut short by the opposite call ends without
 * its "ed" callback. With sliding enabled, a drag to the right over a third of the width closes it.
 */
public class SlidingLayer extends FrameLayout {

    public static final int SLIDE_DURATION = 300;

    public boolean opened = false;
    public boolean slidingEnabled = true;
    public OnInteractListener onInteractListener;
    public Drawable shadowDrawable;
    public int shadowWidth;
    public float downX;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setWillNotDraw(false);
    }

    public interface OnInteractListener {
        public void onOpen();

        public void onOpened();

        public void onClose();

        public void onClosed();
    }

    public void setOnInteractListener(OnInteractListener listener) {
        onInteractListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnim) {
        slide(true, smoothAnim);
    }

    public void closeLayer(boolean smoothAnim) {
        slide(false, smoothAnim);
    }

    public void slide(final boolean open, boolean smoothAnim) {
        animate().cancel();
        opened = open;
        if (onInteractListener != null) {
            if (open) onInteractListener.onOpen();
            else onInteractListener.onClose();
        }
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (!open) {
                    setVisibility(GONE);
                    setTranslationX(0);
                }
                if (onInteractListener != null) {
                    if (open) onInteractListener.onOpened();
                    else onInteractListener.onClosed();
                }
            }
        };
        if (open && getVisibility() != VISIBLE) {
            setTranslationX(getWidth());
            setVisibility(VISIBLE);
        }
        if (smoothAnim && getWidth() > 0) {
            animate().translationX(open ? 0 : getWidth()).setDuration(SLIDE_DURATION).withEndAction(end);
        } else {
            setTranslationX(0);
            end.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
        }
        return slidingEnabled && ev.getAction() == MotionEvent.ACTION_MOVE
                && ev.getRawX() - downX > getWidth() / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slidingEnabled && opened && ev.getAction() == MotionEvent.ACTION_MOVE
                && ev.getRawX() - downX > getWidth() / 3f) {
            closeLayer(true);
        }
        // The panel takes every touch, so none falls through to the views under it.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shadow falls on the left edge of the panel, over its content.
        if (shadowDrawable != null && shadowWidth > 0) {
            shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}

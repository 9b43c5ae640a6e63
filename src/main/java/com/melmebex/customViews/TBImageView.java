/*
 * An ImageView that registers itself as its own touch listener and plays anim_scale_up on press
 * and anim_scale_down on release or cancel. Each constructor loads both animations. The listener
 * always returns false, so the view's normal touch handling, including click listeners, still runs
 * after the animation starts.
 */
package com.melmebex.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.melmebex.R;

public class TBImageView extends ImageView implements View.OnTouchListener {
    /**
     * These are public and reassignable; onTouch starts whichever instances the fields hold at the
     * moment of the touch.
     */
    public Animation scaleDownAnimation;
    public Animation scaleUpAnimation;

    public TBImageView(Context context) {
        super(context);
        // Calling setOnTouchListener later replaces this view as the listener and stops the
        // animations.
        this.setOnTouchListener(this);
        scaleDownAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_down);
        scaleUpAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_up);
    }

    public TBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
        scaleDownAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_down);
        scaleUpAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_up);
    }

    public TBImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(this);
        scaleDownAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_down);
        scaleUpAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_up);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.startAnimation(scaleUpAnimation);
                // Returning false on down passes the event on to onTouchEvent, which a clickable
                // view needs in order to receive the rest of the gesture.
                return false;

            case MotionEvent.ACTION_MOVE:
                return false;

            case MotionEvent.ACTION_UP:
                v.startAnimation(scaleDownAnimation);
                return false;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as one a scrolling parent takes over, also scales back
                // down so the view does not stay enlarged.
                v.startAnimation(scaleDownAnimation);
        }
        return false;
    }
}

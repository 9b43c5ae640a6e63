package com.melmebex.customViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red counter drawn over a target view. The target is moved into a FrameLayout that takes
 * its place (and layout params) in the parent, and the badge sits in that frame on top of it. The
 * frame gets no id, so findViewById still finds the target itself. Hidden until show().
 */
public class BadgeView extends TextView {

    /**
     * Badge positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre, 6 top
     * centre pushed right by the margin.
     */
    public static final int[] POSITION_GRAVITY = {Gravity.TOP | Gravity.LEFT,
            Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
            Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER, Gravity.TOP | Gravity.CENTER_HORIZONTAL};

    public int badgePosition = 2;
    public int badgeMargin = 0;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        setPadding(padding * 2, 0, padding * 2, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(padding * 4);
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(View.GONE);

        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        frame.addView(this);
        applyLayout();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyLayout();
    }

    public void setBadgeMargin(int margin) {
        badgeMargin = margin;
        applyLayout();
    }

    public void applyLayout() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, POSITION_GRAVITY[badgePosition]);
        if (badgePosition == 6) {
            lp.leftMargin = badgeMargin;
        } else {
            lp.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
        }
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}

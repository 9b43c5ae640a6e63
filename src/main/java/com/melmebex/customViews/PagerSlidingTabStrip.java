/*
 * Keeps two positions. currentPosition is the selected page, which colours and selects one tab.
 * currentPositionOffset is a fractional page index, updated on every scroll frame, that onDraw
 * turns into the indicator's x position. setViewPager builds the tabs once from the adapter's
 * titles, so the pager needs its adapter first. The strip registers itself as a page listener on
 * the pager and forwards each callback to delegatePageListener after updating itself.
 */
package com.melmebex.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.R;

/**
 * A row of equal-width tabs, one per page title of the ViewPager, with a line under the current
 * page that follows the pager while it scrolls. A tab click moves the pager to its page; page
 * changes are passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    public ViewPager pager;
    public ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * In sp; applied to every tab by updateTabs.
     */
    public int textSize = 14;
    /**
     * Index of the selected page; only this tab gets main_color and the selected state.
     */
    public int currentPosition = 0;
    /**
     * Page index plus scroll fraction, e.g. 1.25 while a quarter of the way from page 1 to page 2.
     */
    public float currentPositionOffset = 0f;
    public Paint indicatorPaint = new Paint();
    /**
     * Indicator thickness in pixels (3dp); also the unit for tab padding, which is 9dp all round.
     */
    public int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default; without this the indicator line is never drawn.
        setWillNotDraw(false);
        indicatorPaint.setColor(getResources().getColor(R.color.main_color));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first keeps a repeated setViewPager call from registering the strip twice,
        // which would deliver each callback twice.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        currentPosition = pager.getCurrentItem();
        // Places the line under the current page before any scroll event arrives.
        currentPositionOffset = currentPosition;
        // Tabs are rebuilt from scratch, so call again if the adapter's page count or titles
        // change.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy captured by the click listener, so each tab jumps to its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int padding = indicatorHeight * 3;
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab the same width, which onDraw relies on.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    /**
     * Receives every page callback after the strip has updated itself.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /**
     * Text size of the tab titles, in sp.
     */
    public void setTextSize(int textSizeSp) {
        textSize = textSizeSp;
        updateTabs();
    }

    /**
     * Call after changing currentPosition or textSize; the invalidate also redraws the indicator.
     */
    public void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setSelected(i == currentPosition);
            tab.setTextColor(getResources().getColor(i == currentPosition ? R.color.main_color
                    : R.color.schedule_gray_font_color));
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPositionOffset = position + positionOffset;
        invalidate();
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Both values snap to the whole page, so the line sits exactly under the new tab.
        currentPosition = position;
        currentPositionOffset = position;
        updateTabs();
        if (delegatePageListener != null) {
            delegatePageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is no tab width to divide by.
        if (getChildCount() == 0) {
            return;
        }
        // Tabs share the width equally, so the line's left edge is the scroll position times one
        // tab's width.
        float tabWidth = (float) getWidth() / getChildCount();
        // With 4 tabs on a 400px strip, an offset of 1.4 puts the line from 140 to 240.
        float left = currentPositionOffset * tabWidth;
        // The line fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tabWidth, getHeight(), indicatorPaint);
    }
}

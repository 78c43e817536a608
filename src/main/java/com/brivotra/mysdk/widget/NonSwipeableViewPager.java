package com.brivotra.mysdk.widget;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * Paging works only through code such as setCurrentItem, because touch events are ignored.
 */
public class NonSwipeableViewPager extends ViewPager {
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never allow swiping to switch between pages
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Never allow swiping to switch between pages
        return false;
    }

    /**
     * Passes a null context to ViewPager.
     */
    protected NonSwipeableViewPager() {
        super(null);
    }
}

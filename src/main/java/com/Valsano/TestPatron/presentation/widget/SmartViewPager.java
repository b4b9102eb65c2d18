/*
 * Returns false from both touch methods, so the pager never takes over or handles a drag, and
 * every touch goes to the page under the finger.
 */
package com.Valsano.TestPatron.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the home tabs that leaves horizontal drags to its pages: the academy map and the
 * shop's web page scroll sideways themselves. Pages change through the tabs and setCurrentItem.
 */
public class SmartViewPager extends ViewPager {

    public SmartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Without this, a sideways drag over a page would be intercepted by the pager as a swipe
        // between pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}

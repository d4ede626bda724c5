/*
 * Refuses every touch event, so pages move only through calls such as setCurrentItem.
 */
package com.velreria.birthdaysongwithname.utils.gellerylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that only changes page from code: swipes are ignored.
 */
public class NonSwipeableViewPager extends ViewPager {
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false from both hooks means the pager neither steals touches from its pages nor
     * consumes them itself, so child views still get their taps.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}

/*
 * A ViewPager whose touch handling defers to the support-library ViewPager. Any
 * IllegalArgumentException thrown there is caught, and its stack trace is printed instead of the
 * exception propagating.
 */
package com.symeto.huiche.view.viewpagerfixed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(final Context context) {
        super(context);
    }

    public CustomViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Starts false, so an event whose handling throws is reported as not intercepted, which
        // leaves it to the child views.
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(event);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Uses the same guard as interception: an event that throws returns false, meaning it was
        // not consumed.
        boolean ret = false;
        try {
            ret = super.onTouchEvent(event);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }
}

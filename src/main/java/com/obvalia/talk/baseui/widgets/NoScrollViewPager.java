/*
 * A ViewPager with swiping off by default: while scrollable is false, both touch hooks return
 * false, so drags are neither taken from children nor used to turn pages. setScrollble(true)
 * passes events back to ViewPager.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean scrollable = false;
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setScrollble(boolean scrollble) {
        scrollable = scrollble;
    }

}

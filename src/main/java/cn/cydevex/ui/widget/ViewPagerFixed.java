/*
 * A ViewPager that absorbs exceptions thrown by the framework's touch handling and controls
 * page-change animation time. The constructor swaps ViewPager's private scroller, by reflection,
 * for ScrollerCustomDuration. setCurrentItem applies a fixed custom duration only for that call;
 * every other scroll multiplies the framework's duration by a factor and caps it at MAX_DURATION.
 * If the reflection fails, scroller stays null and every duration setting is ignored.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.obvalia.utils.LogEx;

import java.lang.reflect.Field;

public class ViewPagerFixed extends ViewPager {
    /**
     * Sentinel for no custom duration; the static field it copies has no initializer, so it is 0,
     * and a custom duration of 0 means factor scaling is used.
     */
    public static final int NO_CUSTOM_DURATION = ScrollerCustomDuration.NO_CUSTOM_DURATION;
    private ScrollerCustomDuration scroller = null;
    private int customScrollDuration = NO_CUSTOM_DURATION;

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /** 触摸时ViewPager抛出的异常直接忽略 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Any exception yields false, so the event counts as unhandled; the two handlers below
            // catch only two exception types and let others propagate.
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            // ignore me!
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException or ArrayIndexOutOfBoundsException is printed and the event
        // is not intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The page animation starts inside the super call, so the custom duration is set just
        // before it and reset right after; user swipes and later calls then fall back to factor
        // scaling.
        if (customScrollDuration != NO_CUSTOM_DURATION && scroller != null) {
            scroller.setCustomDuration(customScrollDuration);
        }
        super.setCurrentItem(item);
        if (scroller != null) {
            scroller.setCustomDuration(ScrollerCustomDuration.NO_CUSTOM_DURATION);
        }
    }

    /**
     * Takes effect on the next setCurrentItem call; passing NO_CUSTOM_DURATION turns it off.
     */
    public void setCustomizeScrollDuration(int customScrollDuration) {
        this.customScrollDuration = customScrollDuration;
    }

    /**
     * The int factor is widened to double. Example: a framework duration of 400 with factor 2
     * gives 800 ms; factor 5 gives 2000, capped to 1300; factor 0 gives a zero-length scroll.
     */
    public void setScrollDurationFactor(int factor) {
        if (scroller != null) {
            scroller.setDurationFactor(factor);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (customScrollDuration != NO_CUSTOM_DURATION && scroller != null) {
            scroller.setCustomDuration(customScrollDuration);
        }
        super.setCurrentItem(item, smoothScroll);
        if (scroller != null) {
            scroller.setCustomDuration(ScrollerCustomDuration.NO_CUSTOM_DURATION);
        }
    }

    /**
     * 强行修改android 默认的scroll时间
     */
    private void initScroller() {
        // Reads ViewPager's private fields mScroller and sInterpolator; the new scroller reuses
        // the static interpolator, so only timing changes. Any failure is logged and the framework
        // scroller stays in place.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);

            scroller = new ScrollerCustomDuration(getContext(), (Interpolator) sInterpolator.get(null));
            mScroller.set(this, scroller);
        } catch (Exception e) {
            LogEx.error("cannot get scroller: " + e.getMessage());
        }
    }

    private static class ScrollerCustomDuration extends Scroller {
        public static int NO_CUSTOM_DURATION;
        /**
         * Cap in milliseconds that applies only to factor-scaled durations, never to a custom
         * duration.
         */
        public static int MAX_DURATION = 1300;
        private int customDuration = NO_CUSTOM_DURATION;
        /**
         * 1.0 leaves the framework's duration unchanged.
         */
        private double durationFactor = 1.0;

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setCustomDuration(int customDuration) {
            this.customDuration = customDuration;
        }

        public void setDurationFactor(double durationFactor) {
            this.durationFactor = durationFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {

            // Override viewPager scroll duration
            if (customDuration == NO_CUSTOM_DURATION) {
                int scaledDuration = (int) (duration * durationFactor);
                super.startScroll(startX, startY, dx, dy,
                        scaledDuration > MAX_DURATION ? MAX_DURATION : scaledDuration);
            } else {
                super.startScroll(startX, startY, dx, dy, customDuration);
            }
        }

    }
}

/*
 * Extends NestedScrollView to report a scroll state (idle, dragging, settling) and a stop event to
 * one listener. The touch hooks keep the touching flag, and onScrollChanged picks dragging or
 * settling from it on each move. After a release or an untouched move, a main-looper handler
 * re-checks the offset every 80 ms. When two checks in a row see the same offset with no finger
 * down, the state turns idle and the listener gets the resting position.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 可以滚动监听的scrollview
 */
public class ObservableScrollView extends NestedScrollView {

    /**
     * Set by ACTION_DOWN seen in onInterceptTouchEvent, and cleared by UP or CANCEL seen in
     * onInterceptTouchEvent or onTouchEvent.
     */
    private boolean touching = false;

    public static int SCROLL_STATE_IDLE = 0;
    public static int SCROLL_STATE_DRAGGING = 1;
    public static int SCROLL_STATE_SETTLING = 2;
    private OnScrollListener scrollListener;
    private int scrollState = SCROLL_STATE_IDLE;

    private final Handler scrollHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // Starts at, and is reset to, a sentinel, so the first check after a reset compares
        // against no real offset and reschedules.
        private int lastScrollY = Integer.MIN_VALUE;

        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                int currentScrollY = getScrollY();
                if (!touching && lastScrollY == currentScrollY) {
                    lastScrollY = Integer.MIN_VALUE;
                    setScrollState(SCROLL_STATE_IDLE);
                } else {
                    lastScrollY = currentScrollY;
                    scheduleScrollCheck();
                }
                return true;
            } else {
                return false;
            }
        }
    });

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void handleTouchDown(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }
    }

    private void handleTouchUp(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            scheduleScrollCheck();
        }
    }

    /**
     * Removing the pending message first keeps at most one check queued, so each new scroll event
     * pushes the idle check back instead of stacking checks.
     */
    private void scheduleScrollCheck() {
        scrollHandler.removeMessages(1);
        scrollHandler.sendEmptyMessageDelayed(1, 80L);
    }

    /**
     * Listeners hear only real transitions; on entering idle they also get onScrollStopped with
     * the current offset, after onScrollStateChanged.
     */
    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (this.scrollListener != null) {
                scrollListener.onScrollStateChanged(this, state);
                if (state == SCROLL_STATE_IDLE) {
                    scrollListener.onScrollStopped(this, getScrollY());
                }
            }
        }

    }

    /**
     * ACTION_DOWN is caught only here, since intercept sees it before any child does. Up and
     * cancel are caught here and in onTouchEvent, because either hook may be the one that receives
     * them.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        this.handleTouchDown(ev);
        this.handleTouchUp(ev);
        return super.onInterceptTouchEvent(ev);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The state changes before onScroll runs, so for a given move onScrollStateChanged reaches
        // the listener first.
        if (touching) {
            setScrollState(SCROLL_STATE_DRAGGING);
        } else {
            // A move with no finger down means the view is still moving on its own; the scheduled
            // check ends it once the offset stops changing.
            setScrollState(SCROLL_STATE_SETTLING);
            scheduleScrollCheck();
        }

        if (this.scrollListener != null) {
            scrollListener.onScroll(this, touching, l, t, oldl, oldt);
        }

    }

    public boolean onTouchEvent(MotionEvent ev) {
        this.handleTouchUp(ev);
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Gives onScrollStateChanged and onScroll the same bodies as the interface defaults, so a
     * subclass overrides only the callbacks it needs.
     */
    public static class SimpleScrollListener implements OnScrollListener {
        public SimpleScrollListener() {
        }

        public void onScrollStateChanged(ObservableScrollView scrollView, int state) {
        }

        public void onScroll(ObservableScrollView scrollView, boolean touching, int l, int t, int oldl, int oldt) {
            onScrollChanged(scrollView, touching, l, t, oldl, oldt);
        }
    }

    /**
     * A listener implements the calls it wants: onScroll (or onScrollChanged, its other name) on
     * each move, onScrollStateChanged on each state change, onScrollStopped with the scroll
     * position once the view has come to rest.
     */
    public interface OnScrollListener {
        default void onScrollStateChanged(ObservableScrollView scrollView, int state) {
        }

        default void onScroll(ObservableScrollView scrollView, boolean touching, int l, int t, int oldl, int oldt) {
            onScrollChanged(scrollView, touching, l, t, oldl, oldt);
        }

        default void onScrollChanged(ObservableScrollView scrollView, boolean touching, int l, int t, int oldl, int oldt) {
        }

        default void onScrollStopped(ObservableScrollView scrollView, int y) {
        }
    }
}

/*
 * Makes a ListView act as a nested-scrolling child, so a nested-scrolling parent such as
 * CoordinatorLayout can react to its scrolls and flings. Every nested-scrolling method, with or
 * without a scroll type, forwards to one NestedScrollingChildHelper that tracks the parent and the
 * enabled flag. Framework scroll code that calls these View methods reaches the helper as well,
 * and the constructor turns nested scrolling on so the helper actually dispatches.
 */
package com.rendavel.profile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;

public class PodCastListView extends ListView implements NestedScrollingChild2{

    /**
     * Field initializers run after the super constructor returns and before the constructor body,
     * so the body can already use the helper.
     */
    private final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // Returns true when the parent consumed the fling.
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // The parent writes what it consumed into consumed, and the view's on-screen shift goes
        // into offsetInWindow.
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    public PodCastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // While this is disabled, the helper's start and dispatch calls do nothing and return
        // false.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // The form without a type is handled by the helper as a touch scroll.
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    // The typed forms NestedScrollingChild2 asks for, passed to the same helper.

    @Override
    public boolean startNestedScroll(int axes, int type) {
        // The type separates touch scrolling from non-touch scrolling such as a fling, and the
        // helper keeps a separate parent for each type.
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }
}

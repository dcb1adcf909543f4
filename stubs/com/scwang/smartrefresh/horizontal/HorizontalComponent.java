// Stand-in for SmartRefreshLayout 1.x (horizontal part): base view of a header or footer of SmartRefreshHorizontal; its
// callbacks under their long names (onFinish, onMoving, ...) are what the layout calls.
package com.scwang.smartrefresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Sends the short-named RefreshInternal calls on to the long-named callbacks that subclasses
 * override: h goes to onInitialized, s to onMoving, e to onFinish, o to isSupportHorizontalDrag, m
 * to onHorizontalDrag, k to onStateChanged and c to setNoMoreData. p and a do nothing. The
 * long-named defaults either do nothing or return false, 0 or SpinnerStyle.d.
 */
public abstract class HorizontalComponent extends RelativeLayout implements RefreshInternal {

    public HorizontalComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getView() {
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.d;
    }

    public void setPrimaryColors(int... colors) {
    }

    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    public boolean isSupportHorizontalDrag() {
        return false;
    }

    public void onInitialized(RefreshKernel kernel, int width, int maxDragWidth) {
    }

    public void onHorizontalDrag(float percentY, int offsetY, int offsetMax) {
    }

    public void onMoving(boolean isDragging, float percent, int offset, int width, int maxDragWidth) {
    }

    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public void h(RefreshKernel kernel, int height, int maxDragHeight) {
        onInitialized(kernel, height, maxDragHeight);
    }

    @Override
    public void s(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        onMoving(isDragging, percent, offset, height, maxDragHeight);
    }

    @Override
    public void p(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void a(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public int e(RefreshLayout layout, boolean success) {
        return onFinish(layout, success);
    }

    @Override
    public boolean o() {
        return isSupportHorizontalDrag();
    }

    @Override
    public void m(float percentX, int offsetX, int offsetMax) {
        onHorizontalDrag(percentX, offsetX, offsetMax);
    }

    @Override
    public void k(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        onStateChanged(layout, oldState, newState);
    }

    /** The footer's c(noMoreData), for a component used as a footer. */
    public boolean c(boolean noMoreData) {
        return setNoMoreData(noMoreData);
    }
}

// Stand-in for SmartRefreshLayout 1.x: what the layout tells a header or footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Set up in the layout: its kernel, the view's size along the pull and the largest pull. */
    void h(RefreshKernel kernel, int height, int maxDragHeight);

    /** Being pulled (or springing back): the pull as a share of its size, and in pixels. */
    void s(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Let go beyond its size: refreshing (or loading) starts. */
    void p(RefreshLayout layout, int height, int maxDragHeight);

    /** The refresh (or load) runs: start the animation. */
    void a(RefreshLayout layout, int height, int maxDragHeight);

    /** Finished; returns how long (ms) to wait before springing back. */
    int e(RefreshLayout layout, boolean success);

    /** Whether a sideways drag is followed while refreshing. */
    boolean o();

    /** A sideways drag: its share of the width, offset and width. */
    void m(float percentX, int offsetX, int offsetMax);

    /** The layout changed state. */
    void k(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}

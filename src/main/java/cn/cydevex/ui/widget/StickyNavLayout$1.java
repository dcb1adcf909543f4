package cn.cydevex.ui.widget;

import android.view.View;

/**
 * Recomputes topHeight and the pager height the same way as onSizeChanged, then refreshes
 * isTopHidden and notifies the listener.
 */
class StickyNavLayout$1 implements Runnable {
    StickyNavLayout layout;

    @Override
    public void run() {
        if (this.layout.topView.getVisibility() != View.VISIBLE) {
            this.layout.topHeight = 0;
        } else {
            this.layout.topHeight = this.layout.topView.getMeasuredHeight();
        }
        this.layout.viewPager.getLayoutParams().height =
                this.layout.getMeasuredHeight() - this.layout.indicatorView.getMeasuredHeight();
        this.layout.updateTopVisibility();
    }
}

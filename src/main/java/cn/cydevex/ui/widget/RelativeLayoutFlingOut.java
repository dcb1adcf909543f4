/*
 * A RelativeLayout that, when flingOutEnable is set, takes over rightward horizontal swipes from
 * its children. If the release is fast enough, it calls onBackPressed on the hosting activity and
 * sets a slide-right exit animation. onInterceptTouchEvent records the down point and time and
 * claims the gesture, and onTouchEvent judges it on ACTION_UP.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import cn.cydevex.common_lib.R;
import cn.cydevex.ui.UiUtil;

public class RelativeLayoutFlingOut extends RelativeLayout {

    private int downX;
    private int downY;
    private float minDistance;
    private boolean flingOutEnable;
    private long downTime;
    private float flingScale;
    private float maxVerticalOffset;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!flingOutEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) ev.getRawX() - downX;
                int dy = (int) ev.getRawY() - downY;
                // Claims the gesture once it has moved right by at least the touch slop while
                // staying within that same slop vertically; leftward moves are never intercepted.
                if (dx >= minDistance && Math.abs(dy) < maxVerticalOffset) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flingOutEnable) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int dx = (int) event.getRawX() - downX;
                int dy = (int) event.getRawY() - downY;
                long time = System.currentTimeMillis() - downTime;
                Activity activity = UiUtil.getActivity(this);
                // Requires a mostly horizontal, rightward release whose speed dx / time exceeds
                // sqrt(density) / 3 pixels per millisecond; for example, with density 4 over 300
                // ms, dx * 3 must exceed 600, so dx must be above 200 px.
                if (dx > Math.abs(dy) && (dx * 3) > time * Math.sqrt(flingScale) && null != activity) {
                    activity.onBackPressed();
                    activity.overridePendingTransition(0, R.anim.base_slide_right_out);
                }
            }
            // While enabled, every event reaching this layout is consumed, so the superclass's own
            // touch and click handling never runs.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setFlingOutEnable(boolean on) {
        this.flingOutEnable = on;
    }

    protected RelativeLayoutFlingOut() {
        // Leaves every field at its default, so flingOutEnable is false and the fling stays off.
        super(null);
    }

    public RelativeLayoutFlingOut(Context context) {
        this(context, null);
    }

    public RelativeLayoutFlingOut(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop in pixels serves both as the horizontal start distance and as the
        // vertical tolerance.
        minDistance = ViewConfiguration.get(context).getScaledTouchSlop();
        maxVerticalOffset = minDistance;
        flingScale = getResources().getDisplayMetrics().density;
    }
}

package cn.cydevex.ui.widget.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;

/**
 * The header (or footer) a pull-to-refresh view shows while it is pulled. The base class only
 * holds the inner container and drives the state calls; subclasses fill innerLayout and draw
 * the pull, release and refreshing states.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected final FrameLayout innerLayout;
    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.Orientation scrollDirection;
    private boolean refreshing;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
                         PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;
        innerLayout = new FrameLayout(context);
        LayoutParams params;
        if (scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.LEFT : Gravity.RIGHT;
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;
        }
        addView(innerLayout, params);
        int drawableId = getDefaultDrawableResId();
        if (drawableId != 0) {
            onLoadDrawable(context.getResources().getDrawable(drawableId, context.getTheme()));
        }
    }

    /**
     * Size of the part that must be pulled into view before a release starts a refresh.
     */
    public final int getContentSize() {
        if (scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
            return innerLayout.getWidth();
        }
        return innerLayout.getHeight();
    }

    /**
     * Called while pulling; scaleOfLayout is the pulled distance over the content size.
     */
    public final void pullTo(float scaleOfLayout) {
        if (!refreshing) {
            onPull(scaleOfLayout);
        }
    }

    public final void pullToRefresh() {
        onPullToRefresh();
    }

    public final void releaseToRefresh() {
        onReleaseToRefresh();
    }

    public void onRefreshing() {
        refreshing = true;
        startAnimation();
    }

    public void onReset() {
        refreshing = false;
        stopAnimation();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadDrawable(Drawable imageDrawable);

    protected abstract void onPull(float scaleOfLayout);

    protected abstract void onPullToRefresh();

    protected abstract void onReleaseToRefresh();

    protected abstract void startAnimation();

    protected abstract void stopAnimation();
}

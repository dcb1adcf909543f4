/*
 * Adapts PullToRefreshBase to AbsListView. It installs itself as the list's scroll listener,
 * forwards scroll events to the caller's listener, and tells the last-item listener when scrolling
 * stops near the end. The base class's pull checks map to isFirstItemVisible and
 * isLastItemVisible, which both treat a missing or empty adapter as ready. The empty view is
 * hosted in the wrapper frame above the list.
 */
package cn.cydevex.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh for list-like views: the start is reached when the first item is fully shown,
 * the end when the last one is; reaching the last item also tells the last-item listener.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private boolean lastItemVisible;
    private AbsListView.OnScrollListener onScrollListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Returns a constant, so it gives the same answer when the base constructor calls it
        // before this class's fields are set.
        return Orientation.VERTICAL;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLastItemVisibleListener != null) {
            // Tracked only while a last-item listener is set. The second-to-last item already
            // counts: total 20, first 15 and visible 4 give 19 >= 19, which is true.
            lastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        // Fires when scrolling comes to rest with the flag set, so a fling to the end reports once
        // when it stops rather than on every onScroll.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && onLastItemVisibleListener != null
                && lastItemVisible) {
            onLastItemVisibleListener.onLastItemVisible();
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, state);
        }
    }

    /**
     * Adapter views keep their own scroll listener slot for this class; callers' listeners are
     * chained from here.
     */
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    /**
     * Shows view in place of the list while the adapter is empty.
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (newEmptyView != null) {
            // Made clickable so touches on the empty view are taken by it and do not reach the
            // views below.
            newEmptyView.setClickable(true);
            ViewGroup parent = (ViewGroup) newEmptyView.getParent();
            // A view can have only one parent, so a view held by another parent is detached first;
            // a view already in the wrapper stays where it is.
            if (parent != null && parent != wrapper) {
                parent.removeView(newEmptyView);
            }
            if (newEmptyView.getParent() == null) {
                wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // The previous empty view leaves the wrapper unless the same view is being set again.
        if (emptyView != null && emptyView != newEmptyView) {
            wrapper.removeView(emptyView);
        }
        getRefreshableView().setEmptyView(newEmptyView);
        emptyView = newEmptyView;
    }

    /**
     * True when the list's last item is on screen with its bottom inside the list.
     */
    public boolean isLastItemVisible() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            // A missing or empty adapter counts as being at the end, so an empty list can be
            // pulled from either end.
            return true;
        }
        int lastItemPosition = view.getCount() - 1;
        int lastVisiblePosition = view.getLastVisiblePosition();
        // Positions from the second-to-last item onward qualify; for example, with count 20, a
        // last visible position of 18 or 19 does. The bottom of the child at that position then
        // decides, and if no child is found the result is false.
        if (lastVisiblePosition >= lastItemPosition - 1) {
            int childIndex = lastVisiblePosition - view.getFirstVisiblePosition();
            View lastVisibleChild = view.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= view.getBottom();
            }
        }
        return false;
    }

    private boolean isFirstItemVisible() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // A first visible position of 0 or 1 qualifies; the top of child 0 is then compared with
        // the list's top.
        if (view.getFirstVisiblePosition() <= 1) {
            View firstVisibleChild = view.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= view.getTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }
}

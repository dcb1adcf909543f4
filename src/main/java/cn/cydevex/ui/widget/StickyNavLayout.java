/*
 * A vertical layout that scrolls its own content by up to the top view's height, so the top view
 * slides away while the indicator and ViewPager stay pinned, and later vertical drags go to the
 * scrollable view inside the current page. onFinishInflate finds the three children by id, and
 * onSizeChanged sets topHeight and the pager height. scrollTo clamps every scroll to 0..topHeight
 * and reports whether the top is hidden. onInterceptTouchEvent takes a drag when the top still
 * shows and the finger moves up, or when the inner view is at its top and the finger moves down;
 * onTouchEvent then scrolls or flings through the OverScroller that computeScroll reads.
 * dispatchTouchEvent and onTouchEvent pass the gesture between layout and child with synthetic
 * CANCEL and DOWN events, gated by isCancelSent.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.common_lib.R;
import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshGridView;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshListView;

public class StickyNavLayout extends LinearLayout {

    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int maxVelocity;
    private int minVelocity;
    /**
     * Y of the previous event, shared by dispatchTouchEvent, onInterceptTouchEvent and
     * onTouchEvent; each resets it on DOWN, so dy always measures from the latest event that any
     * of them saw.
     */
    private float lastY;
    /**
     * Set once a move passes touchSlop, so onTouchEvent scrolls at once after an intercept instead
     * of waiting out the slop again; cleared on UP and CANCEL.
     */
    private boolean isDragging;
    View topView;
    View indicatorView;
    ViewPager viewPager;
    private ViewGroup innerScrollView;
    /**
     * Largest scroll offset this layout allows: the top view's measured height, or 0 when the top
     * view is not visible.
     */
    int topHeight;
    /**
     * True only when scrollY equals topHeight exactly; refreshed on every scrollTo.
     */
    private boolean isTopHidden;
    /**
     * Stops the CANCEL-then-DOWN hand-off from repeating within one drag; set when
     * dispatchTouchEvent redirects the gesture and cleared in onTouchEvent once the layout reaches
     * topHeight while moving up.
     */
    private boolean isCancelSent;
    private OnTopVisibilityChangedListener onTopVisibilityChangedListener;
    private ScrollChangeListener scrollChangeListener;

    /**
     * Called after every scrollTo, even when the offset did not change, so the listener can
     * receive the same value many times. Example: topHeight 300 and scrollY 300 make isTopHidden
     * true and the listener gets false.
     */
    final void updateTopVisibility() {
        isTopHidden = (getScrollY() == topHeight);
        if (null != onTopVisibilityChangedListener) {
            onTopVisibilityChangedListener.onVisibilityChanged(!isTopHidden);
        }
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        // Touch slop and fling velocity limits come from the platform, already scaled to pixels
        // for this screen density.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
        minVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * The tracker is recycled at the end of each gesture so the next one starts with an empty
     * velocity history.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Finds the view with id id_stickynavlayout_innerscrollview inside the fragment of the current
     * page; instantiateItem is used only to get that page's fragment. If the adapter is neither
     * fragment adapter type, or the fragment has no view yet, innerScrollView keeps whatever it
     * held before.
     */
    private void getCurrentScrollView() {

        int currentItem = viewPager.getCurrentItem();

        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fragmentPagerAdapter = (FragmentPagerAdapter) pagerAdapter;
            Fragment fragment = (Fragment) fragmentPagerAdapter.instantiateItem(viewPager, currentItem);
            if (fragment.getView() != null) {
                innerScrollView = fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
            }
        } else if (pagerAdapter instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter fragmentPagerAdapter = (FragmentStatePagerAdapter) pagerAdapter;
            Fragment fragment = (Fragment) fragmentPagerAdapter.instantiateItem(viewPager, currentItem);
            if (fragment.getView() != null) {
                innerScrollView = fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;

            // Every MOVE looks up the inner view again, since the current page can change between
            // events.
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                getCurrentScrollView();
                // 先发送cancel事件,再以down事件重新开始,让子view接手滑动
                if (innerScrollView instanceof ScrollView) {
                    // ScrollView scrollY of 0 means it is at its top, so a downward drag with the
                    // top hidden should reveal the top. The event is turned into CANCEL and
                    // dispatched, ending the child's gesture; a copy turned into DOWN is then
                    // dispatched, so the next MOVE passes through onInterceptTouchEvent again,
                    // where the same conditions make the layout intercept.
                    if (innerScrollView.getScrollY() == 0 && isTopHidden && dy > 0 && !isCancelSent) {
                        isCancelSent = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent downEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        downEvent.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(downEvent);
                    }
                } else if (innerScrollView instanceof ListView
                        || innerScrollView instanceof PullToRefreshListView) {
                    ListView innerLv;
                    if (innerScrollView instanceof ListView) {
                        innerLv = (ListView) innerScrollView;
                    } else {
                        innerLv = ((PullToRefreshListView) innerScrollView).getRefreshableView();
                    }

                    // getChildAt takes a child index while getFirstVisiblePosition is an adapter
                    // position; the two match when item 0 is the first shown row. For any index
                    // past the children the lookup gives null and no hand-off happens.
                    final View firstChild = innerLv.getChildAt(innerLv.getFirstVisiblePosition());
                    if (!isCancelSent && firstChild != null && firstChild.getTop() == 0 && isTopHidden && dy > 0) {
                        isCancelSent = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent downEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        downEvent.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(downEvent);
                    }
                } else if (innerScrollView instanceof RecyclerView) {
                    final RecyclerView recyclerView = (RecyclerView) innerScrollView;
                    // canScrollVertically(-1) being false means the RecyclerView cannot scroll
                    // further up, so it already shows its top.
                    if (!isCancelSent && !recyclerView.canScrollVertically(-1) && isTopHidden && dy > 0) {
                        isCancelSent = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent downEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        downEvent.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(downEvent);
                    }
                } else if (innerScrollView instanceof PullToRefreshGridView) {
                    final HeaderGridView innerGv = (HeaderGridView) ((PullToRefreshGridView) innerScrollView)
                            .getRefreshableView();
                    final View firstChild = innerGv.getChildAt(innerGv.getFirstVisiblePosition());
                    if (!isCancelSent && firstChild != null && firstChild.getTop() == 0 && isTopHidden && dy > 0) {
                        isCancelSent = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent downEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        downEvent.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(downEvent);
                    }
                } else if (innerScrollView instanceof InnerViewCallback && !isCancelSent
                        && ((InnerViewCallback) innerScrollView).isInnerAtTop() && dy > 0) {
                    isCancelSent = true;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    MotionEvent downEvent = MotionEvent.obtain(ev);
                    dispatchTouchEvent(ev);
                    downEvent.setAction(MotionEvent.ACTION_DOWN);
                    return dispatchTouchEvent(downEvent);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes over the gesture only after the finger moves past touchSlop. Example: touchSlop 24,
     * top visible, dy -30 (finger up): the layout intercepts and scrolls the top away. isDragging
     * is set as soon as the slop is passed, even when nothing is intercepted. On intercept the
     * event seeds the velocity tracker and lastY moves here, so the first scroll in onTouchEvent
     * measures from this point.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                getCurrentScrollView();
                if (Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    if (innerScrollView instanceof ScrollView) {
                        // Intercept on an upward move while any part of the top shows, or on a
                        // downward move with the ScrollView at its top and the top view hidden.
                        if ((!isTopHidden && dy < 0) || (((ScrollView) innerScrollView).getScrollY() == 0 && isTopHidden && dy > 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    } else if (innerScrollView instanceof ListView
                            || innerScrollView instanceof PullToRefreshListView) {
                        ListView innerLv;
                        if (innerScrollView instanceof ListView) {
                            innerLv = (ListView) innerScrollView;
                        } else {
                            innerLv = ((PullToRefreshListView) innerScrollView).getRefreshableView();
                        }

                        final View firstChild = innerLv.getChildAt(innerLv.getFirstVisiblePosition());
                        // For lists the downward case needs item 0 at the list's top padding and a
                        // nonzero layout scroll, meaning some top is left to reveal; a list with
                        // no children is intercepted in either direction.
                        if ((!isTopHidden && dy < 0)
                                || ((dy > 0 && innerLv.getFirstVisiblePosition() == 0
                                && firstChild != null && (firstChild.getTop() == innerLv.getPaddingTop())) && getScrollY() != 0)
                                || (innerLv.getChildCount() == 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    } else if (innerScrollView instanceof RecyclerView) {
                        final RecyclerView recyclerView = (RecyclerView) innerScrollView;
                        // The downward case here checks getScrollY() != 0 rather than isTopHidden,
                        // so a partly shown top can still be dragged back open.
                        if ((!isTopHidden && dy < 0) || (!recyclerView.canScrollVertically(-1) && dy > 0 && getScrollY() != 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    } else if (innerScrollView instanceof PullToRefreshGridView) {

                        final HeaderGridView innerGv = (HeaderGridView) ((PullToRefreshGridView) innerScrollView)
                                .getRefreshableView();
                        final View firstChild = innerGv.getChildAt(innerGv.getFirstVisiblePosition());
                        if ((dy < 0 && !isTopHidden)
                                || (dy > 0 && innerGv.getFirstVisiblePosition() == 0
                                && firstChild != null && (firstChild.getTop() == innerGv.getPaddingTop())
                                && getScrollY() != 0) || (innerGv.getChildCount() == 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    } else if (innerScrollView instanceof InnerViewCallback) {
                        InnerViewCallback callback = (InnerViewCallback) innerScrollView;
                        if ((dy < 0 && !isTopHidden)
                                || (dy > 0 && callback.isInnerAtTop() && getScrollY() != 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    }
                }
                break;

            // Resets drag state when a gesture ends before this layout intercepted it.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollChangeListener) {
            scrollChangeListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    /**
     * Every event is fed to the velocity tracker so a fling speed is ready on UP. DOWN aborts a
     * running fling and returns true, so the layout keeps receiving the gesture when no child
     * takes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);

        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                return true;

            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                Log.d("TAG", "dy = " + (dy) + " , y = " + y + " , mLastY = " + lastY);
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // Scroll runs opposite to the finger. Example: lastY 500, y 470 gives dy -30
                    // and scrollBy(0, 30); scrollTo clamps the result at topHeight.
                    scrollBy(0, (int) -dy);
                    // With the top fully hidden and the finger still moving up, the event is
                    // resent as ACTION_DOWN (action 0), so the inner view starts its own gesture
                    // and takes over the scroll. isCancelSent is cleared so the next downward
                    // hand-off can fire.
                    if ( getScrollY() == topHeight && dy < 0) {
                        event.setAction(0);
                        dispatchTouchEvent(event); //重新发送一次down事件,与之后的事件衔接起来.
                        isCancelSent = false;
                    }
                }
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Velocity in pixels per second, capped at maxVelocity. It is negated for fling
                // because a downward finger (positive velocity) must lower scrollY. Example: -2000
                // px/s gives fling(2000), moving toward topHeight.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minVelocity) {
                    fling(-velocity);
                }
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The fling is bounded to 0..topHeight on Y with X fixed at 0; invalidate causes computeScroll
     * to run on the following frames.
     */
    public void fling(int vy) {
        scroller.fling(0, getScrollY(), 0, vy, 0, 0, 0, topHeight);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // On each frame while the fling runs, this moves to the scroller's position and requests
        // another frame; scrollTo still clamps the value.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Clamps every scroll, including those from scrollBy and fling, into 0..topHeight. Example:
     * topHeight 300, y 350 becomes 300 and y -10 becomes 0. super.scrollTo runs only on a real
     * change, so onScrollChanged fires only then, while updateTopVisibility runs every time.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > topHeight) {
            y = topHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        updateTopVisibility();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_stickynavlayout_topview);
        indicatorView = findViewById(R.id.id_stickynavlayout_indicator);
        View view = findViewById(R.id.id_stickynavlayout_viewpager);
        // Only the pager id is type-checked; the top view and indicator are not null-checked here,
        // but onSizeChanged reads both, so the layout must contain them.
        if (!(view instanceof ViewPager)) {
            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        }
        viewPager = (ViewPager) view;
    }

    /**
     * The pager height is set to the layout height minus the indicator height, so with the top
     * scrolled away the indicator and pager exactly fill the layout. Example: layout 1000,
     * indicator 100, top 300 gives a pager of 900, content of 1400 and a scroll range of 300. The
     * params object is changed in place.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (topView.getVisibility() == VISIBLE) {
            topHeight = topView.getMeasuredHeight();
        } else {
            topHeight = 0;
        }

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = getMeasuredHeight() - indicatorView.getMeasuredHeight();
    }

    /**
     * Receives true while any part of the top view shows and false once it is scrolled fully away.
     */
    public interface OnTopVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Lets an inner view of a type not handled above report that it cannot scroll further up, so
     * the layout may take a downward drag.
     */
    public interface InnerViewCallback {
        boolean isInnerAtTop();
    }

    public void setOnTopVisibilityChangedListener(OnTopVisibilityChangedListener listener) {
        onTopVisibilityChangedListener = listener;
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    /**
     * Receives each scroll change of this layout, forwarded from onScrollChanged.
     */
    public interface ScrollChangeListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    /**
     * Repeats the onSizeChanged calculation, then refreshes top visibility; the layout field must
     * be set before run is called.
     */
    private static class SizeRefreshRunnable implements Runnable {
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

}

// Stand-in for SmartRefreshLayout 1.x: a layout around one content view; pulling the content
// down past its start (right for the horizontal one) shows the header and refreshes, pulling it
// up past its end shows the footer and loads more; listeners are told, finish calls spring back.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pulls are driven only by the layout's own touch events, and every child, header and footer
 * included, is moved by setting its translation to the spinner offset. The library's layout also
 * takes part in nested scrolling, but this one does not, so a nested scrolling child never hands
 * its leftover scroll over as a pull.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int SPRING_DURATION = 250;

    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    private final boolean horizontal;
    private final int touchSlop;
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private RefreshHeader header;
    private RefreshFooter footer;
    private int headerSize = -1;
    private int footerSize = -1;
    private View scrollWatched;

    private RefreshState state = RefreshState.None;
    private int spinner;
    private ValueAnimator springAnimator;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean enableLoadMoreSet;
    private boolean enableAutoLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private float downPos;
    private float downCross;
    private boolean dragging;
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    protected SmartRefreshLayout(Context context, AttributeSet attrs, boolean horizontal) {
        super(context, attrs);
        this.horizontal = horizontal;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        defaultFooterCreator = creator;
    }

    /** The header made when none was given; SmartRefreshHorizontal has its own. */
    protected RefreshHeader createDefaultHeader() {
        // With no creator set this returns null and the layout stays without a header. The
        // library's layout instead falls back to a built-in header of its own.
        return defaultHeaderCreator == null ? null : defaultHeaderCreator.createRefreshHeader(getContext(), this);
    }

    protected RefreshFooter createDefaultFooter() {
        // With no creator set this returns null and no footer is added. The library's layout falls
        // back to a built-in footer in that case.
        return defaultFooterCreator == null ? null : defaultFooterCreator.createRefreshFooter(getContext(), this);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- settings ----

    /** Sets whether pulling refreshes. */
    public RefreshLayout L(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** Sets whether pulling at the end loads more. */
    public RefreshLayout b(boolean enabled) {
        enableLoadMoreSet = true;
        enableLoadMore = enabled;
        return this;
    }

    /** Sets whether reaching the end of the content loads more by itself. */
    public RefreshLayout a(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Sets the footer. */
    public RefreshLayout Q(RefreshFooter footer) {
        setFooter(footer);
        return this;
    }

    /** Sets the refresh listener. */
    public RefreshLayout O(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        return O(listener);
    }

    /** Sets one listener for refresh and load more; load more is on unless b(false) said no. */
    public RefreshLayout P(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        if (!enableLoadMoreSet) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        return P(listener);
    }

    // ---- actions ----

    /** Starts a refresh as if pulled; does nothing while refreshing or loading. */
    public boolean t() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        ensureHeaderAndFooter();
        setState(RefreshState.PullDownToRefresh);
        startRefresh();
        return true;
    }

    /** Ends the refresh: the header finishes, then springs back. */
    public RefreshLayout A() {
        return finishRefresh();
    }

    public RefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        int delay = header == null ? 0 : header.e(this, true);
        setState(RefreshState.RefreshFinish);
        postDelayed(() -> springTo(0, () -> setState(RefreshState.None)), Math.max(0, delay));
        return this;
    }

    /** Ends loading more: the footer finishes, then springs back. */
    public RefreshLayout v() {
        if (state != RefreshState.Loading) {
            return this;
        }
        int delay = footer == null ? 0 : footer.e(this, true);
        setState(RefreshState.LoadFinish);
        postDelayed(() -> springTo(0, () -> setState(RefreshState.None)), Math.max(0, delay));
        return this;
    }

    private void startRefresh() {
        dragDirection = 1;
        int size = Math.max(headerSize, 0);
        if (header != null) {
            header.p(this, size, maxDrag(size));
        }
        springTo(size, () -> {
            setState(RefreshState.Refreshing);
            if (header != null) {
                header.a(this, size, maxDrag(size));
            }
            if (refreshListener != null) {
                refreshListener.q(this);
            }
        });
    }

    private void startLoadMore() {
        dragDirection = -1;
        int size = Math.max(footerSize, 0);
        if (footer != null) {
            footer.p(this, size, maxDrag(size));
        }
        springTo(-size, () -> {
            setState(RefreshState.Loading);
            if (footer != null) {
                footer.a(this, size, maxDrag(size));
            }
            if (loadMoreListener != null) {
                loadMoreListener.n(this);
            }
        });
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.k(this, old, newState);
        }
        if (footer != null) {
            footer.k(this, old, newState);
        }
    }

    private static int maxDrag(int size) {
        return (int) (size * MAX_DRAG_RATE);
    }

    // ---- header, footer and content ----

    private void setHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        headerSize = -1;
        if (newHeader != null) {
            addView(newHeader.getView(), 0, edgeParams());
        }
    }

    private void setFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        footerSize = -1;
        if (newFooter != null) {
            addView(newFooter.getView(), edgeParams());
            if (!enableLoadMoreSet) {
                enableLoadMore = true;
            }
        }
    }

    private LayoutParams edgeParams() {
        return horizontal
                ? new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void ensureHeaderAndFooter() {
        if (header == null || footer == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (header == null && child instanceof RefreshHeader) {
                    header = (RefreshHeader) child;
                } else if (footer == null && child instanceof RefreshFooter) {
                    footer = (RefreshFooter) child;
                }
            }
        }
        if (header == null) {
            setHeader(createDefaultHeader());
        }
        if (footer == null) {
            RefreshFooter made = createDefaultFooter();
            boolean wasSet = enableLoadMoreSet;
            enableLoadMoreSet = true;
            setFooter(made);
            enableLoadMoreSet = wasSet;
        }
    }

    private boolean isEdge(View child) {
        return (header != null && child == header.getView()) || (footer != null && child == footer.getView());
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isEdge(child) && !(child instanceof RefreshInternal)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeaderAndFooter();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int contentWidth = 0;
        int contentHeight = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (horizontal) {
                int w = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : unspecified;
                child.measure(w, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            } else {
                int h = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : unspecified;
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), h);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = content();
        int contentRight = left;
        int contentBottom = top;
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
            contentRight = cl + content.getMeasuredWidth() + lp.rightMargin;
            contentBottom = ct + content.getMeasuredHeight() + lp.bottomMargin;
            watchScroll(content);
        }
        if (header != null) {
            View v = header.getView();
            int size = horizontal ? v.getMeasuredWidth() : v.getMeasuredHeight();
            if (horizontal) {
                v.layout(left - size, top, left, top + v.getMeasuredHeight());
            } else {
                v.layout(left, top - size, left + v.getMeasuredWidth(), top);
            }
            if (size != headerSize) {
                headerSize = size;
                header.h(kernel, size, maxDrag(size));
            }
        }
        if (footer != null) {
            View v = footer.getView();
            int size = horizontal ? v.getMeasuredWidth() : v.getMeasuredHeight();
            if (horizontal) {
                v.layout(contentRight, top, contentRight + size, top + v.getMeasuredHeight());
            } else {
                v.layout(left, contentBottom, left + v.getMeasuredWidth(), contentBottom + size);
            }
            if (size != footerSize) {
                footerSize = size;
                footer.h(kernel, size, maxDrag(size));
            }
        }
        applySpinner();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    // ---- moving ----

    private void watchScroll(View content) {
        if (scrollWatched == content) {
            return;
        }
        scrollWatched = content;
        content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (enableAutoLoadMore && enableLoadMore && state == RefreshState.None && footer != null
                    && loadMoreListener != null && !canScroll(v, 1)) {
                setState(RefreshState.PullUpToLoad);
                startLoadMore();
            }
        });
    }

    private boolean canScroll(View v, int direction) {
        return horizontal ? v.canScrollHorizontally(direction) : v.canScrollVertically(direction);
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        applySpinner();
        boolean headerSide = offset > 0 || (offset == 0 && dragDirection >= 0);
        if (headerSide && header != null && headerSize > 0) {
            header.s(isDragging, offset / (float) headerSize, offset, headerSize, maxDrag(headerSize));
            if (isDragging) {
                setState(offset >= headerSize ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        }
        if (!headerSide && footer != null && footerSize > 0) {
            footer.s(isDragging, -offset / (float) footerSize, -offset, footerSize, maxDrag(footerSize));
            if (isDragging) {
                setState(-offset >= footerSize ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (horizontal) {
                child.setTranslationX(spinner);
            } else {
                child.setTranslationY(spinner);
            }
        }
    }

    private void springTo(int target, Runnable end) {
        if (springAnimator != null) {
            springAnimator.cancel();
        }
        if (spinner == target) {
            springAnimator = null;
            end.run();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(SPRING_DURATION);
        animator.addUpdateListener(a -> moveSpinner((int) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    springAnimator = null;
                    end.run();
                }
            }
        });
        springAnimator = animator;
        animator.start();
    }

    private float pos(MotionEvent ev) {
        return horizontal ? ev.getX() : ev.getY();
    }

    private float cross(MotionEvent ev) {
        return horizontal ? ev.getY() : ev.getX();
    }

    /** Whether a move of d (along the pull) starts a drag: 1 for the header, -1 for the footer. */
    private int dragStart(float d, float crossD) {
        if (state != RefreshState.None || Math.abs(d) < touchSlop || Math.abs(d) < Math.abs(crossD)) {
            return 0;
        }
        View content = content();
        if (d > 0 && enableRefresh && header != null && (content == null || !canScroll(content, -1))) {
            return 1;
        }
        if (d < 0 && enableLoadMore && footer != null && (content == null || !canScroll(content, 1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos(ev);
                downCross = cross(ev);
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragDirection = dragStart(pos(ev) - downPos, cross(ev) - downCross);
                    if (dragDirection != 0) {
                        dragging = true;
                        downPos = pos(ev);
                    }
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos(ev);
                downCross = cross(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragDirection = dragStart(pos(ev) - downPos, cross(ev) - downCross);
                    if (dragDirection == 0) {
                        return true;
                    }
                    dragging = true;
                    downPos = pos(ev);
                }
                float d = (pos(ev) - downPos) * DRAG_RATE;
                int offset;
                if (dragDirection > 0) {
                    offset = (int) Math.min(Math.max(d, 0), maxDrag(Math.max(headerSize, 0)));
                } else {
                    offset = (int) Math.max(Math.min(d, 0), -maxDrag(Math.max(footerSize, 0)));
                }
                moveSpinner(offset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (state == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else {
                        springTo(0, () -> setState(RefreshState.None));
                    }
                }
                return true;
            default:
                return true;
        }
    }
}

/*
 * Holds the scrollable view in a FrameLayout between a header and a footer loading layout, inside
 * a LinearLayout whose negative padding keeps both layouts out of sight. A drag is intercepted
 * once the wrapped view is at an end the mode allows and the finger has moved past the touch slop
 * along the scroll axis. The content then scrolls by half the pull distance, and the state moves
 * between PULL_TO_REFRESH and RELEASE_TO_REFRESH depending on whether the pull exceeds the
 * layout's size. Releasing in RELEASE_TO_REFRESH scrolls the layout fully into view and calls the
 * listener; onRefreshComplete scrolls back. currentMode records which end the current or last pull
 * used.
 */
package cn.cydevex.ui.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.cydevex.ui.widget.pulltorefresh.internal.LoadingLayout;
import cn.cydevex.ui.widget.pulltorefresh.internal.TextLoadingLayout;

/**
 * Wraps a scrollable view (list, grid) so that pulling past its start or end shows a loading
 * layout and, on release past that layout's size, asks the listener to refresh or load more.
 * The wrapped view is getRefreshableView(); onRefreshComplete() hides the loading layout again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends may be pulled. MANUAL_REFRESH_ONLY allows setRefreshing() but no pulling.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            // DISABLED and MANUAL_REFRESH_ONLY turn off touch pulling; the other modes allow it.
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            // MANUAL_REFRESH_ONLY attaches the footer so that setRefreshing has a layout to show.
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        /**
         * setRefreshing enters MANUAL_REFRESHING and a released pull enters REFRESHING; both count
         * as refreshing.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Builds the loading layouts of every pull-to-refresh view created afterwards.
     */
    public interface LoadingLayoutCreator {
        LoadingLayout create(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs);
    }

    /**
     * Divides the finger distance: a 160 px pull scrolls the content 80 px.
     */
    private static final float FRICTION = 2.0f;

    /**
     * Static, so one creator serves every instance built after it is set; instances already built
     * keep their layouts.
     */
    private static LoadingLayoutCreator defaultCreator;

    public static void setDefaultPullToRefreshHeaderCreator(LoadingLayoutCreator creator) {
        defaultCreator = creator;
    }

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode;
    private State state = State.RESET;
    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private final int touchSlop;
    private boolean isBeingDragged;
    private float initialMotion;
    private float lastMotion;
    private float lastMotionOther;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called while this constructor runs, so a subclass's own field initializers have not run
        // yet when its override executes.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The wrapper takes all remaining space with weight 1; updateUIForMode inserts the header
        // and footer around it.
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        // Both layouts are built whatever the mode, so a later setMode can re-attach them without
        // rebuilding; updateUIForMode needs both, so it runs after them.
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END);
        updateUIForMode();
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode) {
        LoadingLayout layout = null;
        if (defaultCreator != null) {
            // A null attribute set is passed, so a creator gets no XML attributes; a creator that
            // returns null falls back to the text layout.
            layout = defaultCreator.create(context, mode, getPullToRefreshScrollDirection(), null);
        }
        if (layout == null) {
            layout = new TextLoadingLayout(context, mode, getPullToRefreshScrollDirection(), null);
        }
        // Starts invisible; pulling or refreshing shows it, and RESET hides it again.
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Shows the attached loading layout as refreshing and tells the listener, as a pull would.
     */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            // Uses the header if the mode attaches one, otherwise the footer if attached:
            // PULL_FROM_END and MANUAL_REFRESH_ONLY refresh from the footer, and DISABLED falls
            // back to the start.
            currentMode = mode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START
                    : (mode.showFooterLoadingLayout() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
            setState(State.MANUAL_REFRESHING);
        }
    }

    public final void onRefreshComplete() {
        // Does nothing unless refreshing, so a second call has no effect.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    private void updateUIForMode() {
        // The layouts are detached first so that re-adding them for a new mode never adds a view
        // that already has this parent.
        if (headerLayout.getParent() == this) {
            removeView(headerLayout);
        }
        if (footerLayout.getParent() == this) {
            removeView(footerLayout);
        }
        LinearLayout.LayoutParams lp = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (mode.showHeaderLoadingLayout()) {
            // The header goes before the wrapper at index 0 and the footer after it at the end;
            // the footer gets its own params object instead of sharing lp.
            super.addView(headerLayout, 0, lp);
        }
        if (mode.showFooterLoadingLayout()) {
            LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(lp.width, lp.height);
            super.addView(footerLayout, -1, flp);
        }
        refreshLoadingViewsSize();
        // BOTH has no single end, so the start is assumed until a pull picks one.
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the padding change runs after the current layout pass instead of requesting
        // layout from inside it.
        post(this::refreshLoadingViewsSize);
    }

    /**
     * Hides the loading layouts behind negative padding, so only pulling brings them into view.
     */
    private void refreshLoadingViewsSize() {
        // A detached layout counts as 0, so its side gets no negative padding. Example: with a 120
        // px header attached, no footer and a vertical direction, the top padding is -120 and the
        // bottom padding is 0.
        int headerSize = headerLayout.getParent() == this ? size(headerLayout) : 0;
        int footerSize = footerLayout.getParent() == this ? size(footerLayout) : 0;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            setPadding(-headerSize, getPaddingTop(), -footerSize, getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), -headerSize, getPaddingRight(), -footerSize);
        }
    }

    private int size(View view) {
        // A layout that has never been measured is measured once without constraints so its
        // natural size is known before the first layout; later calls reuse its last measured size.
        if (view.getMeasuredHeight() == 0 && view.getMeasuredWidth() == 0) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? view.getMeasuredWidth() : view.getMeasuredHeight();
    }

    private void setState(State newState) {
        state = newState;
        switch (state) {
            case RESET:
                // Clears dragging, resets and hides both layouts, and scrolls back to 0, whichever
                // end was in use.
                isBeingDragged = false;
                headerLayout.onReset();
                footerLayout.onReset();
                headerLayout.setVisibility(View.INVISIBLE);
                footerLayout.setVisibility(View.INVISIBLE);
                scrollTo(0, 0);
                break;
            case PULL_TO_REFRESH:
                currentLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLayout().releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                LoadingLayout layout = currentLayout();
                layout.setVisibility(View.VISIBLE);
                layout.onRefreshing();
                // Scrolling by the full layout size brings the whole layout into view, negatively
                // for the header and positively for the footer: a 120 px header scrolls to -120.
                int offset = currentMode == Mode.PULL_FROM_END ? size(layout) : -size(layout);
                if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                    scrollTo(offset, 0);
                } else {
                    scrollTo(0, offset);
                }
                // The listener is called after the layout is shown, both after a pull and after
                // setRefreshing.
                callRefreshListener();
                break;
        }
    }

    private LoadingLayout currentLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private void callRefreshListener() {
        // The single-callback listener takes precedence; the two-callback listener picks its
        // method from currentMode.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                // BOTH is ready at either end; the sign of the move later picks the direction.
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    private float primary(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
    }

    private float secondary(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getY() : event.getX();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        int action = event.getAction();
        // Up or cancel ends any drag and leaves the gesture to the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // While dragging, every later event other than up or cancel is taken from the child
        // without further checks.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    // The start point is recorded only when the view is at an end on touch-down;
                    // otherwise the previous values stay.
                    lastMotion = initialMotion = primary(event);
                    lastMotionOther = secondary(event);
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing() || !isReadyForPull()) {
                    break;
                }
                float diff = primary(event) - lastMotion;
                float otherDiff = secondary(event) - lastMotionOther;
                // A drag starts only past the touch slop and only when the move runs more along
                // the scroll axis than across it; for example, dy 20 and dx 5 with a slop of 8
                // qualify.
                if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(otherDiff)) {
                    // A positive difference pulls the header and a negative one pulls the footer;
                    // in BOTH this choice sets currentMode.
                    if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                        lastMotion = primary(event);
                        isBeingDragged = true;
                        if (mode == Mode.BOTH) {
                            currentMode = Mode.PULL_FROM_START;
                        }
                    } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                        lastMotion = primary(event);
                        isBeingDragged = true;
                        if (mode == Mode.BOTH) {
                            currentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While refreshing, touches are not handled here, so the child scrolls normally.
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotion = initialMotion = primary(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotion = primary(event);
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // A refresh starts only when the view is released past the layout's size with
                    // some listener set; otherwise it snaps back.
                    if (state == State.RELEASE_TO_REFRESH && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        int scroll;
        LoadingLayout layout = currentLayout();
        if (currentMode == Mode.PULL_FROM_END) {
            // Pulling from the end counts only finger movement back toward the start, and pulling
            // from the start only the opposite; the other direction clamps to 0. Example: pulling
            // from the start from 100 to 260 scrolls to round(-160 / 2) = -80.
            scroll = Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
        } else {
            scroll = Math.round(Math.min(initialMotion - lastMotion, 0) / FRICTION);
        }
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(scroll, 0);
        } else {
            scrollTo(0, scroll);
        }
        if (scroll != 0) {
            layout.setVisibility(View.VISIBLE);
            int itemSize = Math.max(1, size(layout));
            // The pull fraction is the scroll divided by the layout size, which is at least 1 so a
            // zero size cannot divide by zero: 80 of a 120 px header gives about 0.67.
            layout.pullTo(Math.abs(scroll) / (float) itemSize);
            // PULL_TO_REFRESH is entered from any other state while the scroll is within the
            // layout size, and RELEASE_TO_REFRESH only from PULL_TO_REFRESH once the scroll
            // exceeds it. With a 120 px header, a scroll of 80 pulls and a scroll of 130 releases.
            if (state != State.PULL_TO_REFRESH && itemSize >= Math.abs(scroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemSize < Math.abs(scroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }
}

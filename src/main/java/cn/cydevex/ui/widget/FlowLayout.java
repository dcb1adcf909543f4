/*
 * Arranges children in rows that wrap at the inner width, counting each child's margins in its
 * size. onMeasure and onLayout each apply the same wrap rule. Measuring counts lines up to
 * maxLines and sizes the view; layout places children row by row and gives those past the last
 * allowed line empty bounds. The load-more view is a child that both loops skip and that is placed
 * only on overflow. showLoadMore caches whether the last measure overflowed, and getShowLoadMore
 * can recompute it from the current width.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a child does not fit. Child
 * margins are kept. With maxLines set, children past the last allowed line are hidden and, if a
 * load-more view is set, it is placed at the end of the last line.
 */
public class FlowLayout extends ViewGroup {

    private int maxLines = Integer.MAX_VALUE;
    private View loadMoreView;
    private boolean showLoadMore;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLines(int maxLines) {
        // Zero or a negative value means no limit: setMaxLines(0) stores Integer.MAX_VALUE.
        this.maxLines = maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
        requestLayout();
    }

    /**
     * Removes every child, including the load-more view.
     */
    public void clearViews() {
        removeAllViews();
        loadMoreView = null;
        showLoadMore = false;
    }

    /**
     * Starts a new fill: drops all children and the load-more view.
     */
    public void resetLoadMore() {
        clearViews();
    }

    /**
     * True when, at the width this layout last had, its children need more lines than maxLines.
     */
    public boolean getShowLoadMore() {
        // Before the first layout this falls back to the measured width. With no width yet, or
        // with no line limit, it returns the value cached by the last onMeasure unchanged.
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        if (width <= 0 || maxLines == Integer.MAX_VALUE) {
            return showLoadMore;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int lines = 1;
        int lineWidth = 0;
        int available = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == loadMoreView || child.getVisibility() == GONE) {
                continue;
            }
            // Re-measures each child against the known width, replacing its measured size. The
            // height is unspecified because only widths decide the line count.
            measureChildWithMargins(child, widthSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            int childWidth = childWidth(child);
            if (lineWidth > 0 && lineWidth + childWidth > available) {
                lines++;
                lineWidth = 0;
            }
            lineWidth += childWidth;
        }
        showLoadMore = lines > maxLines;
        return showLoadMore;
    }

    public void setLoadMoreView(View view) {
        // The previous load-more view leaves the children before the new one is added at the end;
        // passing null just removes it.
        if (loadMoreView != null) {
            removeView(loadMoreView);
        }
        loadMoreView = view;
        if (view != null) {
            addView(view);
        }
    }

    private static int childWidth(View child) {
        // The cast holds because checkLayoutParams accepts only MarginLayoutParams and the
        // generateLayoutParams overrides create them.
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int childHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width never wraps, so every child goes on one line.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int loadMoreWidth = 0;
        if (loadMoreView != null && loadMoreView.getVisibility() != GONE) {
            // Measured first so its width is known when it is appended to the last line on
            // overflow.
            measureChildWithMargins(loadMoreView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            loadMoreWidth = childWidth(loadMoreView);
        }

        int lines = 1;
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int maxWidth = 0;
        boolean overflow = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == loadMoreView || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int cw = childWidth(child);
            int ch = childHeight(child);
            if (lineWidth > 0 && lineWidth + cw > available) {
                // On the last allowed line, a child that does not fit stops measuring: it and
                // every later child are left out of the size.
                if (lines >= maxLines) {
                    overflow = true;
                    break;
                }
                maxWidth = Math.max(maxWidth, lineWidth);
                totalHeight += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The load-more view joins the last line, widening it and possibly raising its height.
        if (overflow && loadMoreView != null) {
            lineWidth += loadMoreWidth;
            lineHeight = Math.max(lineHeight, childHeight(loadMoreView));
        }
        showLoadMore = overflow;
        maxWidth = Math.max(maxWidth, lineWidth);
        totalHeight += lineHeight;

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        // The height is the sum of each line's tallest child plus the vertical padding, resolved
        // against the height spec.
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 1;
        int lineHeight = 0;
        boolean hiding = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == loadMoreView || child.getVisibility() == GONE) {
                continue;
            }
            int cw = childWidth(child);
            // x - getPaddingLeft() is the width already used on this line, so this is the same
            // wrap test as in onMeasure.
            if (!hiding && x > getPaddingLeft() && x - getPaddingLeft() + cw > available) {
                if (lines >= maxLines) {
                    // From here on, every remaining child other than the load-more view gets empty
                    // bounds at 0,0, so it takes no space and shows nothing.
                    hiding = true;
                } else {
                    lines++;
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = 0;
                }
            }
            if (hiding) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            layoutChild(child, x, y);
            x += cw;
            lineHeight = Math.max(lineHeight, childHeight(child));
        }
        if (loadMoreView != null) {
            // Placed where the first hidden child would have started, at the end of the last line;
            // without overflow it gets empty bounds.
            if (hiding) {
                layoutChild(loadMoreView, x, y);
            } else {
                loadMoreView.layout(0, 0, 0, 0);
            }
        }
    }

    private static void layoutChild(View child, int x, int y) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int left = x + lp.leftMargin;
        int top = y + lp.topMargin;
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads the margins from the XML attributes, so margins set in layout files are kept.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            // Copies the margins when the given params already carry them; other params keep only
            // their width and height.
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

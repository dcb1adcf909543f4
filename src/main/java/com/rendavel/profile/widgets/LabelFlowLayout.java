package com.rendavel.profile.widgets;

import android.content.Context;
import android.util.AttributeSet;

import cn.cydevex.ui.widget.FlowLayout;

/**
 * The label rows of a profile header: a FlowLayout that is refilled with reset() and tells, once
 * laid out, whether its labels need more lines than it shows (isOverflow / hasMore).
 */
public class LabelFlowLayout extends FlowLayout {

    public LabelFlowLayout(Context context) {
        super(context);
    }

    public LabelFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(2);
    }

    /** Drops every label and the load-more view. */
    public void reset() {
        resetLoadMore();
    }

    public boolean isOverflow() {
        return getShowLoadMore();
    }

    public boolean hasMore() {
        return getShowLoadMore();
    }
}

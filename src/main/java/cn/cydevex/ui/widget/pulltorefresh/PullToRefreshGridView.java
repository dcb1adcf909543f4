/*
 * Pull-to-refresh container whose refreshable view is a HeaderGridView, so the grid can show
 * full-width header rows above its items.
 */
package cn.cydevex.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import cn.cydevex.ui.widget.list.HeaderGridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        // The grid gets this container's XML attributes, such as its column count.
        HeaderGridView gridView = new HeaderGridView(context, attrs);
        // Lookups by android.R.id.list find this grid.
        gridView.setId(android.R.id.list);
        return gridView;
    }
}

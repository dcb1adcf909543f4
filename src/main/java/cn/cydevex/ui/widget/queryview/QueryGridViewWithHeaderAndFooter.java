/*
 * Grid variant with header and footer support that creates its own QueryViewController in the
 * constructor. It exposes only the load-more-on-last-item switch and clear(), with no bind method
 * of its own; clear() releases the controller and sets it to null, so the switch is meant to be
 * set before clear().
 */
package cn.cydevex.ui.widget.queryview;

import android.content.Context;
import android.util.AttributeSet;

import cn.cydevex.ui.Clearable;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshGridViewWithHeaderAndFooter;

/**
 * queryList绑定到一个控件的视图
 */
public class QueryGridViewWithHeaderAndFooter extends PullToRefreshGridViewWithHeaderAndFooter implements Clearable {

    private QueryViewController controller;

    public QueryGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new QueryViewController(context, this);
    }

    /**
     * 清除引用关系
     */
    @Override
    public void clear() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    /**
     * 是否需要最后一项可视的时候加载更多
     * @param loadMoreOnLastItemVisible YES
     */
    public void setLoadMoreOnLastItemVisible(boolean loadMoreOnLastItemVisible) {
        controller.setLoadMoreOnLastItemVisible(loadMoreOnLastItemVisible);
    }
}

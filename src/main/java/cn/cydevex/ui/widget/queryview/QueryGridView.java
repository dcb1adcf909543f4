/*
 * Pull-to-refresh grid that shows a paged query list: the constructor creates a
 * QueryViewController tied to this view, and the binding, pull-mode and load-more calls are passed
 * on to it. clear() releases the controller and sets it to null, so the forwarding methods rely on
 * the controller made in the constructor and are meant to run before clear().
 */
package cn.cydevex.ui.widget.queryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.cydevex.data.list.IQueryList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.Clearable;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshGridView;

/**
 * queryList绑定到一个控件的视图
 */
public class QueryGridView extends PullToRefreshGridView implements Clearable {

    private QueryViewController controller;

    public QueryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        controller = new QueryViewController(context, this);
        GridView gridView = getRefreshableView();
        // A zero colour hint and a transparent selector draw cells without the default cache tint
        // or press highlight. Blocking descendant focus keeps focusable children inside cells from
        // taking focus away from the grid.
        gridView.setCacheColorHint(0x00000000);
        //GridView获取焦点
        gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        gridView.setSelector(android.R.color.transparent);
    }

    public void disablePullFromStart() {
        controller.disablePullFromStart();
    }

    /**
     * 绑定QueryList对象
     *
     * @param queryList 分页查询的QueryList对象
     * @param adapter   List对应的适配器
     */
    public void bindQuery(IQueryList queryList, BaseListAdapter adapter) {
        controller.bindQuery(queryList, adapter);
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

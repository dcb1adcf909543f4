/*
 * Pull-to-refresh list that shows a paged query list through a QueryViewController. initView makes
 * the controller and styles the inner ListView. bindQuery and its aliases hand the list and
 * adapter to the controller, and refresh, scrollToTop and the pull-mode calls also go through it.
 * clear() releases the controller and sets it to null; setup() or init() create it again, and the
 * forwarding methods need that done before they run after a clear(). Scroll offsets are also
 * passed to an optional ScrollChangeListener.
 */
package cn.cydevex.ui.widget.queryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cydevex.data.list.IQueryList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.Clearable;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshListView;

/**
 * queryList绑定到一个控件的视图
 */
public class QueryListView extends PullToRefreshListView implements Clearable {

    private QueryViewController controller;

    public QueryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // setup() also calls this method, so a fresh controller replaces a released one and the
        // styling below is simply applied again.
        controller = new QueryViewController(context, this);
        ListView listView = getRefreshableView();
        listView.setCacheColorHint(0x00000000);
        //ListView获取焦点
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listView.setSelector(android.R.color.transparent);
        // A null divider removes the line between rows, on top of the transparent selector and
        // cache hint set above.
        listView.setDivider(null);
    }

    public void disablePullFromStart() {
        controller.disablePullFromStart();
    }

    public void enablePullFromStart() {
        controller.enablePullFromStart();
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
     * Readies the view for binding: a controller released by clear() is made again.
     */
    public void setup() {
        // Only a cleared view, whose controller is null, is set up again; on a live view this
        // keeps the existing controller and its binding.
        if (controller == null) {
            initView(getContext());
        }
    }

    /**
     * Same as setup().
     */
    public void init() {
        setup();
    }

    /**
     * Same as bindQuery.
     */
    public void bind(IQueryList queryList, BaseListAdapter adapter) {
        bindQuery(queryList, adapter);
    }

    /**
     * Same as bindQuery.
     */
    public void bindList(IQueryList queryList, BaseListAdapter adapter) {
        bindQuery(queryList, adapter);
    }

    /**
     * Same as bindQuery.
     */
    public void bindData(IQueryList queryList, BaseListAdapter adapter) {
        bindQuery(queryList, adapter);
    }

    /**
     * Reloads the bound list from its first page.
     */
    public void refresh() {
        controller.refresh();
    }

    /**
     * Clicks on the list's rows, header rows included in the position.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void scrollToTop() {
        // Selecting row 0 jumps the list to its top; the controller then puts the pull view into
        // its refreshing state.
        getRefreshableView().setSelection(0);
        controller.resetView();
    }

    /**
     * 设置在列表没有数据时的提示语
     *
     * @param text  提示文案
     * @param color 文字颜色
     */
    public void setEmptyText(String text, int color) {
        controller.setEmptyText(text, color);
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


    public interface ScrollChangeListener {
        void onScrolled(int x, int y, int oldx, int oldy);
    }

    private ScrollChangeListener scrollChangeListener;

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Runs after the base class has handled the scroll, and only while a listener is set;
        // passing null to setScrollChangeListener turns it off.
        if (null != scrollChangeListener) {
            scrollChangeListener.onScrolled(x, y, oldx, oldy);
        }
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }
}

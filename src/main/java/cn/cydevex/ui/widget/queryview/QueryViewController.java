/*
 * Ties a pull-to-refresh adapter view to a paged query list and its adapter. bindQuery sets pull
 * listeners that call refresh on pull-down and queryMore on pull-up or when the last row shows. It
 * registers for query-finish and clear events and listens to adapter updates. Each finished query
 * ends the refresh spinner, recomputes the pull mode from hasMore() and shows a toast on failure.
 * release() cancels the running query, unregisters everything and clears the adapter.
 */
package cn.cydevex.ui.widget.queryview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.data.list.IQueryList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshAdapterViewBase;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;

import com.obvalia.utils.toast.ToastUtil;

class QueryViewController implements IQueryList.OnQueryFinishListener, IQueryList.OnClearListener
        , BaseList.OnListUpdateListener {
    private PullToRefreshAdapterViewBase pullView;
    private TextView emptyView;
    private Context context;
    private BaseListAdapter adapter;
    private IQueryList queryList;
    private boolean loadMoreEnabled = true;

    QueryViewController(Context context, PullToRefreshAdapterViewBase pullView) {
        this.context = context;
        this.pullView = pullView;
    }

    /**
     * Cancels the query in flight before removing this controller's listeners, then forgets the
     * list; a second call does nothing because queryList is already null.
     */
    private void unbindQuery() {
        if (queryList != null) {
            queryList.cancelQuery();
            queryList.unregisterOnQueryFinishedListener(this);
            queryList.unregisterOnClearListener(this);
            queryList.unregisterOnListUpdateListener(this);
            queryList = null;
        }
    }

    /**
     * Built on the first setEmptyText call and handed to the pull view once as its empty view;
     * later calls reuse the same TextView.
     */
    private TextView getEmptyView() {
        if (emptyView == null) {
            emptyView = new TextView(context);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextSize(15);
            pullView.setEmptyView(emptyView);
        }
        return emptyView;
    }

    private void bindPullListeners() {
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AbsListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AbsListView> refreshView) {
                if (queryList != null) {
                    queryList.refresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AbsListView> refreshView) {
                if (queryList != null) {
                    queryList.queryMore();
                }
            }
        });
        pullView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Scroll-triggered loading checks loadMoreEnabled and hasMore(), while the pull-up
                // gesture above calls queryMore without checking either.
                if (loadMoreEnabled) {
                    if (queryList != null && queryList.hasMore()) {
                        queryList.queryMore();
                    }
                }
            }
        });
    }

    private void setQuery(IQueryList queryList) {

        // Rebinding the same list returns early, so its listeners are not registered twice. A
        // different list must be non-null, because it is registered on right away.
        if (this.queryList == queryList) {
            return;
        }
        unbindQuery();
        this.queryList = queryList;
        this.queryList.registerOnQueryFinishListener(this);
        this.queryList.registerOnClearListener(this);
        pullView.onRefreshComplete();
        updateMode();
    }

    /**
     * Adds or removes the pull-from-end direction to match hasMore() and keeps the pull-from-start
     * setting. For example, BOTH with no more pages becomes PULL_FROM_START, and
     * MANUAL_REFRESH_ONLY with more pages becomes PULL_FROM_END. Any other mode is left as it is.
     */
    private void updateMode() {
        PullToRefreshBase.Mode mode = pullView.getMode();
        if (queryList.hasMore()) {
            if (PullToRefreshBase.Mode.PULL_FROM_START == mode) {
                mode = PullToRefreshBase.Mode.BOTH;
            } else if (PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY == mode) {
                mode = PullToRefreshBase.Mode.PULL_FROM_END;
            }
        } else {
            if (PullToRefreshBase.Mode.BOTH == mode) {
                mode = PullToRefreshBase.Mode.PULL_FROM_START;
            } else if (PullToRefreshBase.Mode.PULL_FROM_END == mode) {
                mode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
            }
        }
        pullView.setMode(mode);
    }

    /**
     * 通知QueryList更新被清空
     */
    @Override
    public void onClear() {
        pullView.onRefreshComplete();
        updateMode();
    }

    /**
     * 释放控制器
     */
    void release() {
        unbindQuery();
        if (adapter != null) {
            adapter.clear();
            adapter.removeUpdateListener(this);
            adapter = null;
        }
    }

    public void disablePullFromStart() {
        // Removes only the start direction: BOTH becomes PULL_FROM_END and PULL_FROM_START becomes
        // MANUAL_REFRESH_ONLY. enablePullFromStart below does the reverse.
        PullToRefreshBase.Mode mode = pullView.getMode();
        if (PullToRefreshBase.Mode.BOTH == mode) {
            mode = PullToRefreshBase.Mode.PULL_FROM_END;
        } else if (PullToRefreshBase.Mode.PULL_FROM_START == mode) {
            mode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
        }
        pullView.setMode(mode);
    }

    public void enablePullFromStart() {
        PullToRefreshBase.Mode mode = pullView.getMode();
        if (PullToRefreshBase.Mode.PULL_FROM_END == mode) {
            mode = PullToRefreshBase.Mode.BOTH;
        } else if (PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY == mode) {
            mode = PullToRefreshBase.Mode.PULL_FROM_START;
        }
        pullView.setMode(mode);
    }

    /**
     * 绑定QueryList对象
     *
     * @param queryList 分页查询的QueryList对象
     * @param adapter   List对应的适配器
     */
    void bindQuery(IQueryList queryList, BaseListAdapter adapter) {
        // Listeners are set again on every bind, replacing the previous ones. The old adapter's
        // update listener is removed before the new adapter is attached, so the old adapter stops
        // calling back here.
        bindPullListeners();
        setQuery(queryList);
        if (this.adapter != null) {
            this.adapter.removeUpdateListener(this);
        }
        this.adapter = adapter;
        pullView.setAdapter(this.adapter);
        this.adapter.addUpdateListener(this);
    }

    void resetView() {
        pullView.setRefreshing();
    }

    /**
     * Reloads the bound list from its first page. Does nothing when no list is bound.
     */
    void refresh() {
        if (queryList != null) {
            queryList.refresh();
        }
    }

    /**
     * 在列表没有数据时的提示语
     *
     * @param text 提示文案
     */
    void setEmptyText(String text, int color) {
        getEmptyView().setText(text);
        getEmptyView().setTextColor(color);
    }

    /**
     * 有数据更新时被调用
     */
    @Override
    public void onListUpdate() {

        // After the adapter reports new rows, another page is requested at once if the last row is
        // still on screen. A page too short to fill the view therefore keeps loading until
        // hasMore() is false or the last row is scrolled out of view.
        if ((loadMoreEnabled)
                && (null != pullView)
                && (pullView.isLastItemVisible())) {
            if (null != queryList && queryList.hasMore()) {
                queryList.queryMore();
            }
        }
    }

    /**
     * 查询结果返回时回调
     *
     * @param succeeded  本次查询是否成功
     * @param refresh    本次查询是否是刷新请求
     * @param errMessage 错误信息
     */
    @Override
    public void onQueryFinish(boolean succeeded, boolean refresh, String errMessage) {

        pullView.onRefreshComplete();
        updateMode();

        // A failed query with an empty or null message ends the refresh without a toast.
        if (!succeeded && !TextUtils.isEmpty(errMessage)) {
            ToastUtil.showShort(errMessage);
        }
    }

    void setLoadMoreOnLastItemVisible(boolean loadMoreOnLastItemVisible) {
        loadMoreEnabled = loadMoreOnLastItemVisible;
    }
}

/*
 * Links one IQueryList and one adapter to a BaseRefreshRecyclerView. On the first bind it adds one
 * refresh listener to the view: a pull to refresh calls queryList.refresh() and a pull at the end
 * calls queryList.queryMore(). When the list reports that a query finished, onQueryFinish updates
 * the refresh layout, passes on the list's hasMore(), and shows a toast for failures. The bound
 * list and adapter are the shared state. Binding a different list unbinds the old one first, and
 * release cancels queries and drops every hook.
 */
package cn.cydevex.ui.widget.queryview

import android.content.Context
import android.text.TextUtils
import cn.cydevex.data.list.BaseList
import cn.cydevex.data.list.IQueryList
import cn.cydevex.ui.BaseListAdapter2
import cn.cydevex.ui.widget.queryview.view.BaseRecycleView
import cn.cydevex.ui.widget.queryview.view.BaseRefreshRecyclerView
import com.obvalia.utils.toast.ToastUtil

class QueryViewController2<T : BaseRecycleView> constructor(context: Context, private val view: BaseRefreshRecyclerView<T>) :
        IQueryList.OnQueryFinishListener, IQueryList.OnClearListener, BaseList.OnListUpdateListener  {
    private var queryList: IQueryList? = null
    private var adapter: BaseListAdapter2<*, *>? = null
    /**
     * Makes sure repeated bind calls add only one listener to the view. release does not reset
     * this flag, so a later bind reuses the first listener.
     */
    private var refreshListenerAdded = false

    /**
     * 解除列表绑定
     */
    private fun unbindQuery() {
        queryList?.let {
            it.cancelQuery()
            it.unregisterOnQueryFinishedListener(this)
            it.unregisterOnClearListener(this)
            it.unregisterOnListUpdateListener(this)
            queryList = null
        }
    }

    /**
     * 绑定新列表
     */
    private fun bindQueryList(queryList: IQueryList?) {
        // Binding the same list again does nothing, so its listeners are not registered twice.
        if (this.queryList == queryList) {
            return
        }

        //解除老的绑定
        unbindQuery()

        //新的列表
        this.queryList = queryList
        this.queryList?.registerOnQueryFinishListener(this)
        this.queryList?.registerOnClearListener(this)

        view.refreshView.A()
        view.refreshView.v()
    }

    override fun onClear() {
        view.refreshView.A()
    }

    /**
     * Order matters: the list is unbound first, which cancels a running query and removes this
     * controller's listeners. Only then is the adapter cleared and unhooked.
     */
    fun release() {
        unbindQuery()
        adapter?.clear()
        adapter?.removeUpdateListener(this)
        adapter = null
    }

    /**
     * 禁用刷新，与加载更多
     */
    fun disableRefreshAndLoadMore() {
        view.refreshView.b(false)
        view.refreshView.L(false)
    }
    /**
     * 可以刷新，分页加载更多
     */
    fun enableRefreshAndLoadMore() {
        view.refreshView.b(true)
        view.refreshView.L(true)
    }
    /**
     * 绑定列表与Adapter
     */
    fun bind(list: IQueryList?, adapter: BaseListAdapter2<*, *>?) {
        if (!refreshListenerAdded) {
            setRefreshListener()
            refreshListenerAdded = true
        }

        // The list is bound before the adapter is attached. A null list unbinds the old one, and
        // later pull events then do nothing.
        bindQueryList(list)
        this.adapter = adapter
        view.setAdapter(this.adapter)
        this.adapter?.addUpdateListener(this)
    }

    /**
     * 关闭刷新状态
     */
    fun finishLoading() {
        view.refreshView.A()
        view.refreshView.v()
    }

    /**
     * 自动刷新
     */
    fun autoRefresh() {
        view.refreshView.t()
    }

    fun setRefreshListener() {
        view.setOnRefreshListener(object : BaseRefreshRecyclerView.OnRefreshListener<T> {
            override fun onLoadMore(view: BaseRefreshRecyclerView<T>?) {
                // queryList is read when the event fires, not when the listener is made. So this
                // one listener follows later rebinds and does nothing after release.
                queryList?.queryMore()

            }

            override fun onRefresh(view: BaseRefreshRecyclerView<T>?) {
                queryList?.refresh()
            }

        })
    }

    /**
     * Reloads the bound list's first page; does nothing when no list is bound.
     */
    fun refresh() {
        queryList?.refresh()
    }

    /**
     * 设置是否启用加载更多
     */
    fun setLoadMoreEnabled(enable: Boolean) {
        view.refreshView.a(enable)
    }

    override fun onQueryFinish(successful: Boolean, isChangedReloaded: Boolean, message: String?) {
        view.refreshView.A()
        view.refreshView.v()
        // The bound list's hasMore() is passed on; when no list is bound, true is passed.
        view.refreshView.b(queryList?.hasMore() ?: true)

        // A toast shows only for a failed query that has a non-empty message. isEmpty has already
        // ruled out null, so the !! cannot throw.
        if (!successful && !TextUtils.isEmpty(message)) {
            ToastUtil.showShort(message!!)
        }
    }

    /**
     * bind registers this on the adapter, but it takes no action.
     */
    override fun onListUpdate() {
    }
}

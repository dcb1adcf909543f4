/*
 * Puts a list view of type T inside a SmartRefreshLayout and sends that layout's refresh and
 * load-more callbacks to every registered OnRefreshListener. Subclasses supply the list view
 * through createRefreshableView. setAdapter, item clicks and scroll listeners pass straight
 * through to that list view.
 */
package cn.cydevex.ui.widget.queryview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ui.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * @description 将可刷新加载更多的view进行封装
 */
abstract class BaseRefreshRecyclerView<T : BaseRecycleView> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):  FrameLayout(context, attrs), OnRefreshLoadMoreListener   {
    var refreshView: SmartRefreshLayout

    var refreshableView: T

    interface OnRefreshListener<T : BaseRecycleView> {
        fun onRefresh(view: BaseRefreshRecyclerView<T>?)
        fun onLoadMore(view: BaseRefreshRecyclerView<T>?)
    }

    private val refreshListeners = ArrayList<OnRefreshListener<T>>()

    /**
     * Builds FrameLayout, then SmartRefreshLayout, then T, each filling its parent (-1 is
     * MATCH_PARENT), and makes this object the layout's listener. createRefreshableView runs here,
     * before any subclass property is set.
     */
    init {
        refreshView = SmartRefreshLayout(context)

        refreshableView = this.createRefreshableView(context)
        this.addView(refreshView, -1, -1)
        refreshView.addView(refreshableView, -1, -1)

        refreshView.setOnRefreshLoadMoreListener(this)
    }

    abstract fun createRefreshableView(context: Context): T

    /**
     * 加载更多时的回调
     */
    override fun n(refreshLayout: RefreshLayout) {
        // Calls onLoadMore on each listener in the order they were added; with none registered,
        // nothing happens.
        for (listener in refreshListeners) {
            listener.onLoadMore(this@BaseRefreshRecyclerView)
        }
    }

    /**
     * 刷新时的回调
     */
    override fun q(refreshLayout: RefreshLayout) {
        // Same fan-out as n, but calls onRefresh.
        for (listener in refreshListeners) {
            listener.onRefresh(this@BaseRefreshRecyclerView)
        }
    }

    /**
     * 设置Adapter
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        refreshableView.setAdapter(adapter)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        refreshableView.setOnItemClickListener(listener)
    }

    /**
     * Adds rather than replaces, and nothing removes listeners. Each call adds one more listener
     * that fires on every event.
     */
    fun setOnRefreshListener(listener: OnRefreshListener<T>) {
        this.refreshListeners.add(listener)
    }

    /**
     * 滑动监听
     */
    fun setOnScrollListener(scrollListener: RecyclerView.OnScrollListener) {
        refreshableView.addOnScrollListener(scrollListener)
    }
}

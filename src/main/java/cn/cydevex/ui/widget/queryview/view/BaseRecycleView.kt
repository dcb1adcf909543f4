/*
 * Wraps RecyclerView so headers, footers and an empty view can be given before any adapter exists.
 * Views given early are cached, and setAdapter hands them to the new BaseListAdapter2. All adapter
 * work goes through getBaseAdapter, so these calls only take effect with that adapter type.
 */
package cn.cydevex.ui.widget.queryview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ui.BaseListAdapter2
import cn.cydevex.ui.OnItemClickListener
import cn.cydevex.ui.OnItemLongClickListener

/**
 * @description 将RecyclerView包装了一层，内置空View，Header等
 */
open class BaseRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): RecyclerView(context, attrs) {
    private var emptyView: View? = null
    private var loadingView: View? = null

    /**
     * Views are cached here when there is no BaseListAdapter2 or its add call returns null.
     * setAdapter replays them.
     */
    private val headerViews = ArrayList<View>(2)
    private val footerViews = ArrayList<View>(1)

    /**
     * 添加Footer View，Adapter未设置时先缓存
     */
    open fun addFooterView(view: View?) {
        view?.let { footerView ->
            if (getBaseAdapter()?.addFooterView(footerView) == null) {
                footerViews.add(footerView)
            }
        }
    }

    /**
     * 添加header view，Adapter未设置时先缓存
     */
    open fun addHeaderView(view: View?) {
        view?.let { headerView ->
            if (getBaseAdapter()?.addHeaderView(headerView) == null) {
                headerViews.add(headerView)
            }
        }
    }

    /**
     * 移除View
     */
    open fun removeHeaderView(view: View?) {
        view?.let { headerView ->
            getBaseAdapter()?.removeHeaderView(headerView)
            // The view is also dropped from the cache, so a later setAdapter does not add it back.
            headerViews.remove(headerView)
        }
    }

    fun getBaseAdapter(): BaseListAdapter2<*, *>? {
        // Returns null both when no adapter is set and when the adapter is some other type. In
        // either case the header, footer, empty-view and listener calls do nothing.
        return adapter as? BaseListAdapter2<*, *>
    }
    /**
     * 设置Adapter
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        // super must run first so getBaseAdapter sees the new adapter while the cache is replayed.
        // The cache is kept, so every later setAdapter adds the same views again.
        super.setAdapter(adapter)
        for (headView in headerViews) {
            getBaseAdapter()?.addHeaderView(headView)
        }

        for (footView in footerViews) {
            getBaseAdapter()?.addFooterView(footView)
        }

        loadingView?.let {
            getBaseAdapter()?.setHeaderView(it)
        }

        emptyView?.let {
            setEmptyView(it)
        }
    }

    /**
     * 设置空View
     */
    fun setEmptyView(emptyView: View?) {
        // A null view is ignored. Without a BaseListAdapter2, the view is kept for the next
        // setAdapter.
        emptyView?.let { view ->
            getBaseAdapter().let {
                if (it == null) {
                    this.emptyView = view
                } else {
                    it.setEmptyView(view)
                }

            }
        }
    }

    /**
     * 监听点击事件
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        // Goes only to the current adapter. A listener given before setAdapter is not cached and
        // is lost.
        listener?.let {
            getBaseAdapter()?.setOnItemClickListener(it)
        }
    }

    /**
     * 监听长按事件
     */
    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        listener?.let {
            getBaseAdapter()?.setOnItemLongClickListener(it)
        }
    }
}

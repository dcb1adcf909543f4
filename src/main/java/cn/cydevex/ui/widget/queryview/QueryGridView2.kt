/*
 * Shows a paged, refreshable list as a grid. The base class places a GridRecycleView inside its
 * SmartRefreshLayout. Each public method here forwards to a QueryViewController2 built with this
 * view. bind gives the controller the query list and adapter, so refresh and load-more pulls reach
 * the list. clear undoes that binding and clears the adapter.
 */
package cn.cydevex.ui.widget.queryview

import android.content.Context
import android.util.AttributeSet
import cn.cydevex.data.list.IQueryList
import cn.cydevex.ui.BaseListAdapter2
import cn.cydevex.ui.Clearable
import cn.cydevex.ui.widget.queryview.view.BaseRefreshRecyclerView
import cn.cydevex.ui.widget.queryview.view.GridRecycleView

/**
 * 以Grid形式显示列表的view，支持分页加载，刷新
 */
class QueryGridView2 @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null) : BaseRefreshRecyclerView<GridRecycleView>(context, attrs), Clearable {
    private var controller = QueryViewController2<GridRecycleView>(context, this)

    /**
     * The base class init block calls this before the controller field below is set, so this
     * method must not touch controller.
     */
    override fun createRefreshableView(context: Context): GridRecycleView {
        return GridRecycleView(context)
    }

    override fun clear() {
        controller.release()
    }

    /**
     * 禁用刷新，与加载更多
     */
    fun disableRefreshAndLoadMore() {
        controller.disableRefreshAndLoadMore()
    }

    /**
     * 绑定列表与Adapter
     */
    fun bind(list: IQueryList?, adapter: BaseListAdapter2<*,*>?) {
        controller.bind(list, adapter)
    }

    fun setLoadMoreOnLastItemVisible(loadMore: Boolean) {
        controller.setLoadMoreEnabled(loadMore)
    }
}

package cn.cydevex.ui.widget.queryview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import cn.cydevex.data.list.IQueryList
import cn.cydevex.ui.BaseListAdapter2
import cn.cydevex.ui.Clearable
import cn.cydevex.ui.widget.queryview.view.BaseRefreshRecyclerView
import cn.cydevex.ui.widget.queryview.view.LinearRecycleView
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 以ListView形式显示列表的view，支持分页加载，刷新
 */
class QueryListView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseRefreshRecyclerView<LinearRecycleView>(context, attrs), Clearable {
    private var controller = QueryViewController2<LinearRecycleView>(context, this)


    override fun createRefreshableView(context: Context): LinearRecycleView {
        return LinearRecycleView(context)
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
     * 可以刷新，分页加载更多
     */
    fun enableRefreshAndLoadMore() {
        controller.enableRefreshAndLoadMore()
    }

    /**
     * 绑定列表与Adapter
     */
    fun bind(list: IQueryList?, adapter: BaseListAdapter2<*, *>?) {
        controller.bind(list, adapter)
    }

    /**
     * Binds the list and its adapter, as bind() does.
     */
    fun setLoaderAdapter(list: IQueryList?, adapter: BaseListAdapter2<*, *>?) {
        bind(list, adapter)
    }

    /**
     * Reloads the bound list from its first page, without scrolling or showing the pull header.
     */
    fun refresh() {
        controller.refresh()
    }

    /**
     * 关闭刷新状态
     */
    fun finishLoading() {
        controller.finishLoading()
    }

    /**
     * Ends the refresh and load-more animations, as finishLoading() does.
     */
    fun onRefreshComplete() {
        finishLoading()
    }

    /**
     * The list has nothing to show: pulling at the end loads nothing until hideEmptyState().
     */
    fun showEmptyState() {
        refreshView.b(false)
    }

    /**
     * The list has items again: pulling at the end loads more.
     */
    fun hideEmptyState() {
        refreshView.b(true)
    }

    /**
     * 从头开始刷新
     */
    fun refreshFromTop() {
        refreshableView.layoutManager?.scrollToPosition(0)
        controller.autoRefresh()
    }

    /**
     * 启用滑动到底部，加载更多
     */
    fun setLoadMoreOnLastItemVisible(loadMore: Boolean) {
        controller.setLoadMoreEnabled(loadMore)
    }

    @Target(AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class OrientationMode {
        companion object
    }

    /**
     * 设置列表方向，0为横向，其余为纵向
     */
    fun setOrientation(@OrientationMode mode: Int){
        when (mode) {
            0 -> {
                refreshableView = LinearRecycleView(context).apply {
                    setOrientation(LinearLayoutManager.HORIZONTAL)
                }
                refreshView = SmartRefreshHorizontal(context)
            }
            else -> {
                refreshableView = LinearRecycleView(context)
                refreshView = SmartRefreshLayout(context)
            }
        }
        removeAllViews()
        this.addView(refreshView, -1, -1)
        refreshView.addView(refreshableView, -1, -1)
        refreshView.setOnRefreshLoadMoreListener(this)
    }
}

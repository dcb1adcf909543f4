/*
 * Sets per-item offsets so grid columns get equal gaps. Positions treated as header or footer get
 * no offsets. Column offsets split horizontalSpacing between neighbours, and rows are spaced by
 * verticalSpacing. Reversed mode also adds outer margins on the sides and at the top and bottom.
 */
package cn.cydevex.ui.widget.queryview.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @description 表格列表的外间距设置
 */
class GridDecoration(
        private var spanCount: Int = 0,
        private var horizontalSpacing: Int = 0,
        private var verticalSpacing: Int = 0,
        private val reversed: Boolean = false,
        private var hasHeader: Boolean = false,
        private var hasFooter: Boolean = false) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        if (hasHeader) {
            if (position == 0) {
                outRect.set(0, 0, 0, 0)
                return
            }
        }

        if (hasFooter) {
            // With no adapter this compares against -1, which matches no real item.
            if (position == (adapter?.itemCount ?: 0) - 1) {
                outRect.set(0, 0, 0, 0)
                return
            }
        }

        //remove header
        val indexInNormalItem = if (hasHeader) position - 1 else position
        // spanCount must be positive before layout, since the default of 0 makes this throw on
        // division by zero.
        val indexInSpan = indexInNormalItem % spanCount
        if (reversed) {
            // Example with spanCount 3 and spacing 30: columns get left/right 30/10, 20/20 and
            // 10/30. Each inner gap is 10+20=30, and each outer edge is 30.
            outRect.left = horizontalSpacing - indexInSpan * horizontalSpacing / spanCount
            outRect.right = (indexInSpan + 1) * horizontalSpacing / spanCount
            if (indexInNormalItem < spanCount) {
                outRect.top = verticalSpacing
            }
            outRect.bottom = verticalSpacing
        } else {

            // Example with spanCount 3 and spacing 30: columns get left/right 0/20, 10/10 and
            // 20/0. Each inner gap is 20+10=30, and the outer edges are 0; only rows after the
            // first get a top offset.
            outRect.left = indexInSpan * horizontalSpacing / spanCount
            outRect.right = horizontalSpacing - (indexInSpan + 1) * horizontalSpacing / spanCount
            if (indexInNormalItem >= spanCount) {
                outRect.top = verticalSpacing
            }
        }
    }

    /**
     * 是否有footer
     */
    fun setHasFooter(hasFooter: Boolean) {
        this.hasFooter = hasFooter
    }

    /**
     * 是否有header
     */
    fun setHasHeader(hasHeader: Boolean) {
        this.hasHeader = hasHeader
    }

    fun setHorizontalSpacing(horizontalSpacing: Int) {
        this.horizontalSpacing = horizontalSpacing
    }

    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    fun setVerticalSpacing(verticalSpacing: Int) {
        this.verticalSpacing = verticalSpacing
    }
}

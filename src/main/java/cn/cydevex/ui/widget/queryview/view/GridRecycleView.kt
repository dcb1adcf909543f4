/*
 * Grid list built on GridLayoutManager. numColumns sets the span count on both the layout manager
 * and the spacing decoration. Adding a header or footer tells the decoration to leave the first or
 * last position without offsets.
 */
package cn.cydevex.ui.widget.queryview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager

/**
 * @description 实现表格布局view
 */
class GridRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseRecycleView(context, attrs) {
    /**
     * Starts with one column until numColumns is set.
     */
    private val layoutManager: GridLayoutManager = GridLayoutManager(context, 1)
    private val decoration: GridDecoration = GridDecoration()
    var numColumns: Int = 0
        set(numColumns) {
            field = numColumns
            layoutManager.spanCount = numColumns
            decoration.setSpanCount(numColumns)
            // The decoration is first attached here. Spacing setters only show once numColumns has
            // been set.
            addItemDecoration(decoration)
        }

    init {
        this.setLayoutManager(layoutManager)
    }

    override fun addFooterView(view: View?) {
        super.addFooterView(view)
        // The decoration then treats the last adapter position as a footer, with no offsets.
        decoration.setHasFooter(true)
    }

    override fun addHeaderView(view: View?) {
        super.addHeaderView(view)
        decoration.setHasHeader(true)
    }

    fun setHorizontalSpacing(horizontalSpacing: Int) {
        decoration.setHorizontalSpacing(horizontalSpacing)
    }

    fun setVerticalSpacing(verticalSpacing: Int) {
        decoration.setVerticalSpacing(verticalSpacing)
    }
}

/*
 * Vertical list by default; setOrientation replaces the layout manager with a new
 * LinearLayoutManager in the given orientation, not reversed.
 */
package cn.cydevex.ui.widget.queryview.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * @description 线性布局
 */
class LinearRecycleView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): BaseRecycleView(context, attrs) {
    private val layoutManager = LinearLayoutManager(context)
    init {
        this.setLayoutManager(layoutManager)
    }

    /**
     * 设置方向
     */
    fun setOrientation(orientation: Int) {
        this.setLayoutManager(LinearLayoutManager(this.getContext(), orientation, false))
    }
}

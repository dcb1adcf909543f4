/*
 * Turns AbsListView scroll callbacks into one pixel offset for subclasses through onOffsetChanged.
 * Each onScroll records the height and top of the first visible child under its adapter position,
 * and computeOffset sums the recorded heights of the positions above it.
 */
package com.rendavel.profile.utils

import android.util.SparseArray
import android.view.View
import android.widget.AbsListView

abstract class OnListScrollListener : AbsListView.OnScrollListener {
    /**
     * 列表项的Top、高度信息
     */
    inner class ItemRecord{
        /**
         * 列表项的高度
         */
        var height:Int = 0
        /**
         * 列表项的顶位置
         */
        var top:Int = 0
    }
    /**
     * 列表项Top、高度的合集
     */
    private var itemRecords: SparseArray<ItemRecord> = SparseArray(0)

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
    }
    /**
     * 计算列表滑动的偏移量
     */
    private fun computeOffset(position: Int): Int {
        var offset = 0
        if (position > 0) {
            (0..(position - 1)).forEach {
                offset += itemRecords.get(it)?.height ?: 0
            }
        }
        // Example: with heights 100 and 120 recorded for positions 0 and 1, and position 2 at top
        // -30, the offset is 220 - (-30) = 250. Positions never recorded add 0.
        return offset - (itemRecords.get(position)?:ItemRecord()).top
    }
    /**
     * 列表滚动时调用
     */
    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        val firstView = view?.getChildAt(0)
                ?: return
        // Reuses the record for this position if one exists, so revisiting an item overwrites its
        // height and top.
        val itemRecord = itemRecords.get(firstVisibleItem, ItemRecord())
        itemRecord.height = firstView.height
        itemRecord.top = firstView.top
        itemRecords.append(firstVisibleItem, itemRecord)
        onOffsetChanged(computeOffset(firstVisibleItem))
    }
    /**
     * 偏移量发生改变时调用
     */
    abstract fun onOffsetChanged(offset: Int)
}

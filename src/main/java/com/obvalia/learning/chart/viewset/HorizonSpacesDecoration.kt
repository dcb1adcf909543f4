/*
 * Spaces items in a horizontal RecyclerView. The first item gets a left inset of spacing, every
 * other item gets a fixed 13 dp left gap converted with AutoSizeUtils, and only the item at
 * itemCount - 1 gets a right inset of spacing.
 */
package com.obvalia.learning.chart.viewset

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import me.jessyan.autosize.utils.AutoSizeUtils

class HorizonSpacesDecoration(private val context: Context, private val spacing: Int) : RecyclerView.ItemDecoration() {
    private var itemCount = 0

    /**
     * Must match the adapter size, or the right inset lands on the wrong item; while it stays 0,
     * no item gets one.
     */
    fun setItemCount(itemCount: Int) {
        this.itemCount = itemCount
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = AutoSizeUtils.dp2px(context, 13F)
        } else {
            outRect.left = spacing
        }

        if (parent.getChildAdapterPosition(view) == itemCount - 1) {
            outRect.right = spacing
        } else {
            outRect.right = 0
        }
    }
}

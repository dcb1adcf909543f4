/*
 * The sheet is a translucent dark overlay holding a white vertical list with one TextView row per
 * item. A tap that no row takes hides the overlay. setItems rebuilds the rows and clears the
 * selection. Each row tap updates the selected ids and recolours every row: orange when selected,
 * dark grey otherwise. It then sends the listener a copy of the ids.
 */
package com.obvalia.baselogic.popup.dialog

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A list of choices laid over the screen (shown and hidden by its owner). setup(true) allows
 * several choices; otherwise a tap picks one and closes the sheet. The listener gets the ids of
 * the chosen items after every tap.
 */
class PopUpActionSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    class PopupItem(val id: Int, val text: String)

    interface OnPopupActionSheetItem {
        fun onItemsSelected(ids: ArrayList<Int>)
    }

    private val list = LinearLayout(context)
    private var multiSelect = false
    /**
     * Ids in the order they were tapped. A copy is handed out, so the listener cannot change this
     * list.
     */
    private val selected = ArrayList<Int>()
    private var items: List<PopupItem> = emptyList()
    private var listener: OnPopupActionSheetItem? = null

    init {
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        // Adding with FrameLayout.LayoutParams is what lets setAnchorGravity cast
        // list.layoutParams.
        addView(list, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setBackgroundColor(0x66000000)
        // Rows consume their own clicks, so only taps outside them reach this and hide the sheet.
        setOnClickListener { visibility = GONE }
    }

    fun setup(multiSelect: Boolean) {
        this.multiSelect = multiSelect
    }

    /** Places the list: top offset y, horizontal gravity, and side margin in px. */
    fun setAnchorGravity(y: Int, gravity: Int, margin: Int) {
        val params = list.layoutParams as LayoutParams
        // TOP is always combined with the caller's horizontal gravity. For example, y=200 with
        // Gravity.END puts the list 200 px from the top at the right side.
        params.gravity = Gravity.TOP or gravity
        params.topMargin = y
        params.marginStart = margin
        params.marginEnd = margin
        list.layoutParams = params
    }

    fun setItems(items: List<PopupItem>, listener: OnPopupActionSheetItem?) {
        this.items = items
        this.listener = listener
        selected.clear()
        list.removeAllViews()
        // 12 dp in pixels. At density 3 that is 36 px vertical and 72 px horizontal padding per
        // row.
        val padding = (resources.displayMetrics.density * 12).toInt()
        for (item in items) {
            val view = TextView(context)
            view.text = item.text
            view.textSize = 15f
            view.setPadding(padding * 2, padding, padding * 2, padding)
            view.setOnClickListener { onItemClick(item) }
            list.addView(view)
        }
        // The selection was just cleared, so this paints every new row in the unselected colour.
        refreshSelection()
    }

    private fun onItemClick(item: PopupItem) {
        if (multiSelect) {
            // In multi-select mode a tap toggles the id: remove returns false when the id was
            // absent, and then it is added. Items sharing an id toggle and colour together.
            if (!selected.remove(item.id)) {
                selected.add(item.id)
            }
        } else {
            // In single-select mode the selection is replaced by this one id and the sheet hides.
            // The listener is still told afterwards.
            selected.clear()
            selected.add(item.id)
            visibility = GONE
        }
        refreshSelection()
        listener?.onItemsSelected(ArrayList(selected))
    }

    private fun refreshSelection() {
        for (i in 0 until list.childCount) {
            val view = list.getChildAt(i) as TextView
            // Child i matches items[i] because setItems adds exactly one row per item, in order.
            view.setTextColor(if (selected.contains(items[i].id)) 0xFFFF8000.toInt() else 0xFF333333.toInt())
        }
    }
}

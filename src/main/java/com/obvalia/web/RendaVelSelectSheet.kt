/*
 * Builds a selection sheet on RendaVelDialog from a title and item list by registering two view
 * holders in init. One wires the view_rendavel_select_sheet view. The other fills the action
 * container with one inflated row per item. Every click calls dismiss(true) first, then reports a
 * tag to the listener.
 */
package com.obvalia.web

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import java.util.ArrayList

class RendaVelSelectSheet(
    activity: Activity,
    title: CharSequence,
    items: ArrayList<Item>,
    listener: OnRendaVelSelectSheetSelectedListener
) : RendaVelDialog(activity, R.layout.webview_select_sheet) {
    /**
     * Tag is what the listener receives and text is the row label. iconResID stays 0, meaning no
     * icon, unless the three-argument constructor sets it.
     */
    class Item(var tag: Int, var text: String) {
        var iconResID: Int = 0

        constructor(tag: Int, iconResID: Int, text: String) : this(
            tag,
            text
        ) {
            this.iconResID = iconResID
        }

    }

    interface OnRendaVelSelectSheetSelectedListener {
        /**
         * Gets the clicked row's tag, or Int.MAX_VALUE when the view_rendavel_select_sheet view is
         * clicked.
         */
        fun onEditItemSelected(tag: Int)
    }

    init {

        addViewHolder(object :
            ViewHolder<View>(R.id.view_rendavel_select_sheet) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener { v ->
                    dismiss(true)
                    // Int.MAX_VALUE marks this non-row click, so an item tagged with that value
                    // could not be told apart from it.
                    listener.onEditItemSelected(Int.MAX_VALUE)
                }
            }
        })

        addViewHolder(object :
            ViewHolder<LinearLayout>(R.id.vgActionContainer) {

            override fun onGetView(dialog: RendaVelDialog?, linearLayout: LinearLayout) {
                val tvTitle = findViewById<TextView>(R.id.tvTitle)
                // An empty title hides both the title text and its divider.
                if (TextUtils.isEmpty(title)) {
                    tvTitle!!.visibility = View.GONE
                    val titleDivider = findViewById<View>(R.id.vTitleDivider)
                    titleDivider!!.visibility = View.GONE
                } else {
                    tvTitle!!.text = title
                }

                val inflater = LayoutInflater.from(activity)
                var i = 0
                val size = items.size
                while (i < size) {
                    var itemData = items[i]
                    var selectView = inflater.inflate(R.layout.webview_select_sheet_item, null)
                    // Each row's view keeps its own tag, which the click listener reads back with
                    // a cast.
                    selectView.tag = itemData.tag

                    selectView.setOnClickListener { view ->
                        dismiss(true)
                        val tag = view.tag as Int
                        listener.onEditItemSelected(tag)
                    }

                    // Only a positive resource id sets and shows the icon.
                    if (itemData.iconResID > 0) {
                        val ivIcon = selectView.findViewById<ImageView>(R.id.ivIcon)
                        ivIcon.setImageResource(itemData.iconResID)
                        ivIcon.visibility = View.VISIBLE
                    }

                    val tvItem = selectView.findViewById<TextView>(R.id.tvItem)
                    tvItem.text = itemData.text

                    // The last row hides its divider line: with three items, only rows 0 and 1
                    // keep theirs.
                    if (i == items.size - 1) {
                        val lineBottom = selectView.findViewById<View>(R.id.dividerLine)
                        lineBottom.visibility = View.GONE
                    }
                    linearLayout.addView(selectView)

                    i++
                }
            }
        })
    }

}

/*
 * Fills a text view with the content, wrapping every case-insensitive match of the item in a
 * colored font tag and rendering it with Html.fromHtml. For example, "Call 10 times" with item
 * "10" and color #ff5532 colors only the 10.
 */
package com.obvalia.base.appointment.dialog

import android.text.Html
import android.widget.TextView
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class ForbiddenContentViewHolder(private val content: String, private val colorTextItem: String, private val color: String, id: Int): RendaVelDialog.Companion.ViewHolder<TextView>(id){

    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
        view.text = Html.fromHtml(content.replace(colorTextItem, "<font color='${color}'>${colorTextItem}</font>", true))
    }
}

/*
 * Writes the purchase cost into the dialog's TextView as plain decimal text, with no unit or
 * grouping.
 */
package com.obvalia.cabin.dialog

import android.widget.TextView
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class GoodsBuyCostHolder(private val cost: Int,
                         tvId: Int): RendaVelDialog.Companion.ViewHolder<TextView>(tvId) {
    override fun onGetView(dialog: RendaVelDialog?, tv: TextView) {
        tv.text = "${cost}"
    }
}

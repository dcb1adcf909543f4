/*
 * Shows the dialog's subtitle in the bound TextView, or hides the view with GONE when the subtitle
 * is empty.
 */
package com.obvalia.talk.baseui.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class NormTeletextSubtitleHolder protected constructor() : RendaVelDialog.Companion.ViewHolder<TextView>(0) {

    /**
     * Set before binding; onGetView reads this field, not its parameter.
     */
    lateinit var dialog: NormTeletextDialog

    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
        if (TextUtils.isEmpty(this.dialog.subtitle)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = this.dialog.subtitle
        }
    }

}

/*
 * Binds the cancel button of a NormTeleTextSemiarcDialog and shows it only when cancelText is
 * non-empty and hideCancelButton is false. dialog must be assigned before onGetView runs.
 */
package com.obvalia.talk.baseui.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class NormTeleTextSemiarcDialogCancelHolder protected constructor() :
    RendaVelDialog.Companion.ViewHolder<TextView>(0) {
    lateinit var dialog: NormTeleTextSemiarcDialog

    override fun onGetView(
        parent: RendaVelDialog?,
        view: TextView
    ) {
        if (!TextUtils.isEmpty(dialog.cancelText) && !dialog.hideCancelButton) {
            view.visibility = View.VISIBLE
            view.text = dialog.cancelText
            view.setOnClickListener {
                // A given cancelListener replaces the default dismiss(true), because invoke
                // returns Unit, which is never null.
                dialog.cancelListener?.invoke(dialog)
                    ?: dialog.dismiss(true)
            }
        } else {
            view.visibility = View.GONE
        }
    }
}

/*
 * Binds the primary button: it sets normalText and runs normalListener on click without
 * dismissing. Both dialog and its normalListener must be assigned before onGetView runs.
 */
package com.obvalia.talk.baseui.dialog

import android.widget.TextView
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class NormTeleTextSemiarcDialogNormalHolder protected constructor() :
    RendaVelDialog.Companion.ViewHolder<TextView>(0) {

    lateinit var dialog: NormTeleTextSemiarcDialog

    override fun onGetView(
        parent: RendaVelDialog?,
        view: TextView
    ) {
        view.text = dialog.normalText
        view.setOnClickListener {
            dialog.normalListener.invoke(dialog)
        }
    }
}

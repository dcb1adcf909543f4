/*
 * Binds the close control, hiding it when hideCloseButton is set and otherwise making a click call
 * dismiss(true).
 */
package com.obvalia.talk.baseui.dialog

import android.view.View
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class NormTeleTextSemiarcDialogCloseHolder protected constructor() :
    RendaVelDialog.Companion.ViewHolder<View>(0) {
    /**
     * This must be assigned before onGetView runs, or reading it throws.
     */
    lateinit var dialog: NormTeleTextSemiarcDialog

    override fun onGetView(
        parent: RendaVelDialog?,
        view: View
    ) {
        if (dialog.hideCloseButton) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setOnClickListener {
                dialog.dismiss(true)
            }
        }
    }
}

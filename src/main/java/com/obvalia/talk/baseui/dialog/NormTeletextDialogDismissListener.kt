/*
 * Runs onDismissCallback only when the dismiss flag is true; false or a null callback does
 * nothing.
 */
package com.obvalia.talk.baseui.dialog

import com.obvalia.talk.baseui.dialog.base.PopupDismissListener

class NormTeletextDialogDismissListener : PopupDismissListener {
    var onDismissCallback: (() -> Unit)? = null

    override fun onDismiss(dismissed: Boolean) {
        if (dismissed) {
            onDismissCallback?.invoke()
        }
    }

}

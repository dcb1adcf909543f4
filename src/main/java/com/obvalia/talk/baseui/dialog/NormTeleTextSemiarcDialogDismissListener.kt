/*
 * Dismiss listener that runs callback only when the dismissal reports runCallback as true, and
 * ignores a null callback.
 */
package com.obvalia.talk.baseui.dialog

import com.obvalia.talk.baseui.dialog.base.PopupDismissListener

class NormTeleTextSemiarcDialogDismissListener : PopupDismissListener {
    var callback: (() -> Unit)? = null

    override fun onDismiss(runCallback: Boolean) {
        if (runCallback) {
            callback?.let { it() }
        }
    }
}

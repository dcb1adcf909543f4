package com.obvalia.talk.baseui.dialog.base

/**
 * Gets the flag given to RendaVelDialog.dismiss, unchanged.
 */
interface PopupDismissListener {
    fun onDismiss(confirmed: Boolean)
}

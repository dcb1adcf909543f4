package com.obvalia.baselogic.popup.popuplist

/** Told by a queued popup when it has closed, so the next one may show. */
fun interface OnDialogDismiss {
    fun onDismiss()
}

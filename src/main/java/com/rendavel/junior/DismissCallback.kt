/*
 * Wraps an OnDialogDismiss so that calling it as a no-argument function triggers onDismiss.
 */
package com.rendavel.junior

import com.obvalia.baselogic.popup.popuplist.OnDialogDismiss

class DismissCallback(private val listener: OnDialogDismiss) : Function0<Unit> {
    override fun invoke() {
        listener.onDismiss()
    }
}

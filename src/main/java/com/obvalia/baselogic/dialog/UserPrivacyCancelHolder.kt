/*
 * Binds the privacy dialog's cancel TextView. A tap calls the listener's onCancel if a listener
 * exists, then dismisses the dialog with false. No privacy choice is posted here.
 */
package com.obvalia.baselogic.dialog

import android.widget.TextView
import androidx.annotation.IdRes
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

internal class UserPrivacyCancelHolder(
    private val listener: UserPrivacyOperation.IUserPrivacyResultListener?,
    @IdRes id: Int
) : RendaVelDialog.Companion.ViewHolder<TextView>(id) {
    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
        view.setOnClickListener {
            listener?.onCancel()
            dialog?.dismiss(false)
        }
    }
}

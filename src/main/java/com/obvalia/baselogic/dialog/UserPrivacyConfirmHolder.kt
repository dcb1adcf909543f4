package com.obvalia.baselogic.dialog

import android.widget.TextView
import androidx.annotation.IdRes
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

internal class UserPrivacyConfirmHolder(
    private val listener: UserPrivacyOperation.IUserPrivacyResultListener?,
    @IdRes id: Int
) : RendaVelDialog.Companion.ViewHolder<TextView>(id) {
    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
        view.setOnClickListener {
            // The agreement is posted after the listener has run, since the listener starts the
            // services that give requests their server. It is sent even when no listener is given.
            listener?.onReuslt()
            UserPrivacyOperation.postPrivacyChoice(true)
            dialog?.dismiss(true)
        }
    }
}

/*
 * Fills the privacy TextView with clickable policy links: the junior text at 14sp in mainland
 * builds, and the teacher text otherwise.
 */
package com.obvalia.baselogic.dialog

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.IdRes
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

internal class UserPrivacyLinkHolder(
    val activity: Activity,
    @IdRes id: Int
) : RendaVelDialog.Companion.ViewHolder<TextView>(id) {
    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
        // LinkMovementMethod makes the clickable spans react to taps. Without it the links would
        // be drawn but do nothing.
        view.movementMethod = LinkMovementMethod.getInstance()
        if (BaseApp.isMainlandBuild()) {
            view.text = UserPrivacyOperation.buildJuniorPrivacyText(activity)
            view.textSize = 14F
        } else {
            view.text = UserPrivacyOperation.buildTeacherPrivacyText(activity)
        }
    }
}

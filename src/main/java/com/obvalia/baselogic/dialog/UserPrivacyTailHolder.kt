/*
 * Sets the closing paragraph of the privacy dialog. The BaseApp.isMainlandBuild() test picks
 * between the mainland string and the teacher string, the same test that picks the layout and link
 * text in UserPrivacyOperation.
 */
package com.obvalia.baselogic.dialog

import android.widget.TextView
import androidx.annotation.IdRes
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

internal class UserPrivacyTailHolder(
    @IdRes id: Int
) : RendaVelDialog.Companion.ViewHolder<TextView>(id) {
    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
        if (BaseApp.isMainlandBuild()) {
            view.setText(R.string.rendavel_junior_user_policy_dialog_content2)
        } else {
            view.setText(R.string.rendavel_junior_user_policy_dialog_content2_teacher)
        }
    }
}

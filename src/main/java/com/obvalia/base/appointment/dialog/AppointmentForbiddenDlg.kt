/*
 * Builds the forbidden-appointment dialog from one layout. One holder fills the content text with
 * a highlighted phrase, and another wires the confirm button to the given listener.
 */
package com.obvalia.base.appointment.dialog

import android.app.Activity
import com.obvalia.base.appointment.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class AppointmentForbiddenDlg(activity: Activity, content: String, colorTextItem: String, color: String, clickListener: () -> Unit) : RendaVelDialog(activity, R.layout.appointment_dialog_forbidden_appointment) {

    init {
        addViewHolder(ForbiddenContentViewHolder(content, colorTextItem, color, R.id.tvContent))
        addViewHolder(ForbiddenConfirmViewHolder(clickListener, this@AppointmentForbiddenDlg, R.id.btnConfirm))
    }
}

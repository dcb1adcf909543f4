/*
 * Wires the confirm button of the forbidden-appointment dialog. The listener runs only while the
 * privacy checkbox is checked, and the dialog closes either way.
 */
package com.obvalia.base.appointment.dialog

import android.view.View
import android.widget.CheckBox
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.base.appointment.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class ForbiddenConfirmViewHolder(private val clickListener: () -> Unit, private val dlg: AppointmentForbiddenDlg, id: Int): RendaVelDialog.Companion.ViewHolder<View>(id){

    override fun onGetView(dialog: RendaVelDialog?, view: View) {
        view.setOnClickListener {
            onConfirmClick(dialog, clickListener, dlg, it)
        }
    }

    @SensorsDataInstrumented
    private fun onConfirmClick(dialog: RendaVelDialog?, clickListener: () -> Unit, dlg: AppointmentForbiddenDlg, view: View) {
        // A null dialog or a missing checkbox makes this comparison false, so the listener is
        // skipped.
        if (dialog?.findViewById<CheckBox>(R.id.radioPrivacyPolicy)?.isChecked == true) {
            clickListener.invoke()
        }
        // Dismissal goes through the owning dialog passed at construction, not through the dialog
        // argument given at binding.
        dlg.dismiss(false)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}

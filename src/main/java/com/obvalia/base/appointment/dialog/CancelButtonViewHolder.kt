/*
 * Binds a cancel button that dismisses its dialog with true and then reports the click to the
 * tracking helper. No confirm listener is called on this path.
 */
package com.obvalia.base.appointment.dialog

import android.view.View
import android.widget.TextView
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class CancelButtonViewHolder(id: Int): RendaVelDialog.Companion.ViewHolder<TextView>(id){

    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
        view.setOnClickListener {
            onCancelClick(dialog, it)
        }
    }

    @SensorsDataInstrumented
    private fun onCancelClick(dialog: RendaVelDialog?, view: View) {
        dialog?.dismiss(true)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}

/*
 * Sets the negative button text from the dialog; a click invokes negativeListener with the dialog,
 * then records the click.
 */
package com.obvalia.talk.baseui.dialog

import android.view.View
import android.widget.TextView

import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class NormTeletextNegativeHolder protected constructor() : RendaVelDialog.Companion.ViewHolder<TextView>(0) {

    lateinit var dialog: NormTeletextDialog

    @SensorsDataInstrumented
    private fun onNegativeClick(dialog: NormTeletextDialog, view: View) {
        // Nothing here dismisses the dialog, so closing it is up to the listener.
        dialog.negativeListener.invoke(dialog)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
        view.text = this.dialog.negativeText
        view.setOnClickListener {
            onNegativeClick(this.dialog, view)
        }
    }
}

/*
 * Binds the dialog's close control: with closeHidden set it is GONE, otherwise it is VISIBLE and a
 * click dismisses the dialog with true, then records the click.
 */
package com.obvalia.talk.baseui.dialog

import android.view.View

import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class NormTeletextCloseHolder protected constructor() : RendaVelDialog.Companion.ViewHolder<View>(0) {

    /**
     * Set before binding; onGetView reads this field, not its dialog parameter.
     */
    lateinit var dialog: NormTeletextDialog

    @SensorsDataInstrumented
    private fun onCloseClick(dialog: NormTeletextDialog, view: View) {
        dialog.dismiss(true)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onGetView(dialog: RendaVelDialog?, view: View) {
        if (this.dialog.closeHidden) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setOnClickListener {
                onCloseClick(this.dialog, view)
            }
        }
    }

}

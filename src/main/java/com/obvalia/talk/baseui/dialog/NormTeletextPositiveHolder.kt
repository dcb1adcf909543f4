/*
 * Binds the positive button: hidden when positiveText is empty or positiveHidden is set, otherwise
 * it shows the text and a click runs the confirm path, then records the click.
 */
package com.obvalia.talk.baseui.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class NormTeletextPositiveHolder protected constructor() : RendaVelDialog.Companion.ViewHolder<TextView>(0) {

    lateinit var dialog: NormTeletextDialog

    @SensorsDataInstrumented
    private fun onConfirmClick(dialog: NormTeletextDialog, view: View) {
        // With no positiveListener the click dismisses with true; with one, only the listener runs
        // and the dialog stays open unless the listener dismisses it.
        when (val listener = dialog.positiveListener) {
            null -> {
                dialog.dismiss(true)
            }
            else -> {
                listener.invoke(dialog);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
        if (TextUtils.isEmpty(this.dialog.positiveText) || this.dialog.positiveHidden) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = this.dialog.positiveText
            view.setOnClickListener {
                onConfirmClick(this.dialog, view)
            }

        }
    }
}

/*
 * Wires the confirm button of GoodsBuyDialog. A click reports acceptance to the optional listener,
 * then fades the dialog out and closes it.
 */
package com.obvalia.cabin.dialog

import android.view.View
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class GoodsBuyConfirmHolder(private val buy: GoodsBuyDialog.OnConformBuy?,
                            private val dialog: GoodsBuyDialog,
                            id: Int): RendaVelDialog.Companion.ViewHolder<View>(id) {
    override fun onGetView(dialog: RendaVelDialog?, btn: View) {
        btn.setOnClickListener {
            onConfirmClick(it)
        }
    }

    @SensorsDataInstrumented
    private fun onConfirmClick(view: View) {
        // The listener hears true before the fade begins, so its work can start while the dialog
        // is still fading.
        buy?.onConfirm(true)
        dialog.dismissWithAnimation()

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}

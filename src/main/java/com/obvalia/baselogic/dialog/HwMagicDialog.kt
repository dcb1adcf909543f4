/*
 * A dialog with both cancel options turned off, so it closes only through its two buttons.
 * tvCancel just dismisses it. tvConfirm dismisses it and then starts the main system settings
 * screen from the activity passed in.
 */
package com.obvalia.baselogic.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class HwMagicDialog(val activity: Activity): RendaVelDialog(activity, R.layout.dialog_hw_magic) {

    init {
        setCancelableOutSide(false)
        setCancelAble(false)

        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.tvCancel) {

            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    dismiss(true)
                }
            }


        })

        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.tvConfirm) {

            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    dismiss(true)
                    val intent = Intent()
                    // This string is the value of Settings.ACTION_SETTINGS, which opens the
                    // top-level system settings screen.
                    intent.action = "android.settings.SETTINGS"
                    activity.startActivity(intent)
                }
            }


        })
    }

}

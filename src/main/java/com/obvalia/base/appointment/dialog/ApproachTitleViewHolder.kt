/*
 * Sets the approach dialog's title view to a fixed string resource. The context must be an
 * Activity, or the cast throws when the view is bound.
 */
package com.obvalia.base.appointment.dialog

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.obvalia.base.appointment.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class ApproachTitleViewHolder(private val context: Context?, id: Int): RendaVelDialog.Companion.ViewHolder<TextView>(id){
    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
        view.text = (context as Activity).getString(R.string.confirm_appointment_approach_title)
    }

}

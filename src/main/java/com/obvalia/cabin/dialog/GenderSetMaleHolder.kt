/*
 * Binds the male radio button of GenderSetDialog. It starts checked when the passed gender is 1,
 * and a click asks the account task to set gender 1.
 */
package com.obvalia.cabin.dialog

import android.view.View
import android.widget.RadioButton
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class GenderSetMaleHolder(private val gender: Int, private val dialog: GenderSetDialog, id: Int) : RendaVelDialog.Companion.ViewHolder<RadioButton>(id) {
    override fun onGetView(dialog: RendaVelDialog?, view: RadioButton) {
        view.isChecked = gender == 1
        view.setOnClickListener {
            onGenderClick(it)
        }
    }

    @SensorsDataInstrumented
    private fun onGenderClick(view: View) {
        // The flag is set before the task starts, so dismissing no longer reports a cancel. The
        // dialog's onFinish clears it again if the task fails.
        dialog.genderSelected = true
        AccountHelper.getAccount2().task.setGender(1, dialog)

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}

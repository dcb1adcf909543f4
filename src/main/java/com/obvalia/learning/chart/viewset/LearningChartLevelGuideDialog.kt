/*
 * Shows a guide popup over an Activity, placing a level label at the given margins and storing in
 * SPUtil that the guide has been shown. Two view holders wire the clicks: the title text reports
 * true and tvConfirm reports false, and each handler then dismisses the popup and records the
 * click with SensorsDataAutoTrackHelper.
 */
package com.obvalia.learning.chart.viewset

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.learning.chart.R
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.PopupDismissListener

class LearningChartLevelGuideDialog(
    activity: Activity, level: String,
    marginStart: Int, topMargin: Int,
    result: (Boolean) -> Unit
) : RendaVelDialog(activity, R.layout.learning_chart_dlg_chart_level_guide) {
    companion object {
        private const val KEY_SHOW_LEVEL_GUIDE = "learning_chart_activity_level_guide"

        /**
         * Returns false until the first dismissal of any instance writes the flag, so callers can
         * check it before building the popup.
         */
        fun isLevelGuideShown(): Boolean {
            return SPUtil.getBoolean(KEY_SHOW_LEVEL_GUIDE, false)
        }
    }

    init {
        setOnPopupDismissListener(object : PopupDismissListener {
            override fun onDismiss(fromUser: Boolean) {
                // The flag is written on every dismissal, whether fromUser is true or false.
                SPUtil.putBoolean(KEY_SHOW_LEVEL_GUIDE, true)
            }
        })
        setCancelableOutSide(true)
        setCancelAble(true)
        // Despite the handler names, the title view is the one that reports true, while tvConfirm
        // below reports false.
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvLevelTitle) {
            @SensorsDataInstrumented
            private fun onConfirmClick(result: (Boolean) -> Unit, dialog: LearningChartLevelGuideDialog, view: View) {
                result(true)
                dialog.dismiss(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.text = level
                // The margins are applied only if the params are margin params. Reassigning them
                // makes the view pick up the new margins.
                val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.marginStart = marginStart
                lp?.topMargin = topMargin
                view.layoutParams = lp
                view.setOnClickListener {
                    onConfirmClick(result, this@LearningChartLevelGuideDialog, it)
                }
            }

        })

        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.tvConfirm) {

            @SensorsDataInstrumented
            private fun onCancelClick(result: (Boolean) -> Unit, dialog: LearningChartLevelGuideDialog, view: View) {
                result(false)
                dialog.dismiss(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    onCancelClick(result, this@LearningChartLevelGuideDialog, it)
                }
            }
        })
    }
}

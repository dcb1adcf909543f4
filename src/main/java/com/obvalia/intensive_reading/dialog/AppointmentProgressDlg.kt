/*
 * Holder classes for a RendaVelDialog, each filling one view when the dialog calls onGetView:
 * three put text into TextViews, one joins text with an optional suffix, one fills a five-column
 * grid with appointment records, and one makes an ImageView close the dialog. Data comes in
 * through mutable properties that the caller sets after construction, so they must be assigned
 * before the dialog builds its views; the holders share no other state.
 */
package com.obvalia.intensive_reading.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.obvalia.intensive_reading.adapter.InteractivePictureBookAppointmentRecordAdapter
import com.obvalia.intensive_reading.model.InteractivePictureBookAppointmentRecord
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import java.util.ArrayList

/**
 * Holders for the progress dialog; each binds the view with the id it is built with, from
 * properties that must be set before onGetView runs.
 */
class AppointmentProgressDlg {
    companion object {

        class TitleHolder(id: Int) :
            RendaVelDialog.Companion.ViewHolder<TextView>(id) {
            var title: String? = null

            override fun onGetView(dialog: RendaVelDialog?, textTitle: TextView) {
                textTitle.text = title
            }
        }

        class RuleHolder(id: Int) :
            RendaVelDialog.Companion.ViewHolder<TextView>(id) {
            var ruleText: String? = null

            override fun onGetView(dialog: RendaVelDialog?, textRule: TextView) {
                textRule.text = ruleText
            }
        }

        class RuleTitleHolder(id: Int) :
            RendaVelDialog.Companion.ViewHolder<TextView>(id) {
            var ruleTitleText: String? = null

            override fun onGetView(dialog: RendaVelDialog?, textRuleTitle: TextView) {
                textRuleTitle.text = ruleTitleText
            }
        }

        class RuleDividerHolder(id: Int) :
            RendaVelDialog.Companion.ViewHolder<TextView>(id) {
            var text: String? = null
            var suffix: String? = null

            override fun onGetView(dialog: RendaVelDialog?, textRuleDivider: TextView) {
                // The suffix is added only when it is neither null nor empty: text "Rules" with
                // suffix " (3)" shows "Rules (3)", while a null or empty suffix shows "Rules"
                // alone.
                if (TextUtils.isEmpty(suffix)) {
                    textRuleDivider.text = text
                } else {
                    textRuleDivider.text = text + suffix
                }
            }
        }

        class RecordsHolder(id: Int) :
            RendaVelDialog.Companion.ViewHolder<GridView>(id) {
            /**
             * Both lateinit properties must be assigned before onGetView runs; reading either one
             * while unset throws UninitializedPropertyAccessException.
             */
            lateinit var records: ArrayList<InteractivePictureBookAppointmentRecord>
            lateinit var activity: Activity

            override fun onGetView(dialog: RendaVelDialog?, gridAppointmentRecords: GridView) {
                // Five columns stretched so they share the grid's width evenly.
                gridAppointmentRecords.numColumns = 5
                gridAppointmentRecords.stretchMode = GridView.STRETCH_COLUMN_WIDTH
                // A new adapter is built on each onGetView call and given the current records
                // list.
                val adapter = InteractivePictureBookAppointmentRecordAdapter(activity)
                adapter.setAppointmentRecords(records)
                gridAppointmentRecords.adapter = adapter
            }
        }

        class CloseHolder(id: Int) :
            RendaVelDialog.Companion.ViewHolder<ImageView>(id) {

            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                view.setOnClickListener {
                    // When the dialog reference is null the click does nothing.
                    if (null != dialog) {
                        dialog.dismiss(true)
                    }
                }
            }
        }
    }
}

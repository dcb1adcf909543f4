/*
 * Builds and immediately shows a lesson-introduction dialog from an Activity. Each view holder
 * chained onto an anonymous RendaVelDialog binds one view by id: the title is set directly, and
 * the vocabulary, target, lesson-intro and schedule-note sections each hide both their body and
 * their paired heading when their string is empty. The close icon and the outer FrameLayout both
 * dismiss the dialog, while the inner frame swallows clicks.
 */
package com.obvalia.intensive_reading.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvalia.intensive_reading.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

//私教预约-课程应做
class AppointmentLessonIntroDlg {

    companion object {
        /**
         * Nothing is returned, so the caller keeps no handle to the dialog. A null title leaves
         * the title view blank rather than hidden, unlike the four optional sections.
         */
        fun showLessonIntroDialog(
            activity: Activity,
            title: String?,
            vocabulary: String?,
            target: String?,
            lessonIntro: String?,
            scheduleNote: String?
        ){
            // Each addViewHolder returns the dialog, which lets the holders chain; each holder
            // names a layout id and receives that view typed by its generic argument.
            object : RendaVelDialog(
                activity,
                R.layout.intensive_reading_dlg_appointment_lesson_intro
            ) {}.addViewHolder(object :RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_title){
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    view.text = title
                }
            }).addViewHolder(object :RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_vocabulary){
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    // The heading is looked up through the dialog because the holder only receives
                    // its own body view; if the dialog is null or the id is absent, only the body
                    // is toggled.
                    val textVocabularyTitle = dialog?.findViewById<TextView>(R.id.text_vocabulary_title)
                    // TextUtils.isEmpty treats null and "" alike, so both hide the section; a
                    // single space counts as non-empty and shows a heading with blank text.
                    if(TextUtils.isEmpty(vocabulary)){
                        view.visibility = View.GONE
                        textVocabularyTitle?.visibility = View.GONE

                    }else{
                        // Visibility is set in both branches, so the result does not depend on the
                        // layout's initial state.
                        view.visibility = View.VISIBLE
                        textVocabularyTitle?.visibility = View.VISIBLE
                        view.text = vocabulary
                    }
                }
            }).addViewHolder(object :RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_target){
                // Applies the same hide-or-show rule as the vocabulary section, paired with
                // text_target_title.
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    val textTargetTitle = dialog?.findViewById<TextView>(R.id.text_target_title)
                    if(TextUtils.isEmpty(target)){
                        view.visibility = View.GONE
                        textTargetTitle?.visibility = View.GONE
                    }else{
                        view.visibility = View.VISIBLE
                        textTargetTitle?.visibility = View.VISIBLE
                        view.text = target
                    }
                }
            }).addViewHolder(object :RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_lesson_intro){
                // Applies the same rule, paired with text_lesson_intro_title.
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    val textLessonIntroTitle = dialog?.findViewById<TextView>(R.id.text_lesson_intro_title)
                    if(TextUtils.isEmpty(lessonIntro)){
                        view.visibility = View.GONE
                        textLessonIntroTitle?.visibility = View.GONE
                    }else{
                        view.visibility = View.VISIBLE
                        textLessonIntroTitle?.visibility = View.VISIBLE
                        view.text = lessonIntro
                    }
                }
            }).addViewHolder(object :RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_schedule_note){
                // Applies the same rule, paired with text_schedule_note_title.
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    val textScheduleNoteTitle = dialog?.findViewById<TextView>(R.id.text_schedule_note_title)
                    if(TextUtils.isEmpty(scheduleNote)){
                        view.visibility = View.GONE
                        textScheduleNoteTitle?.visibility = View.GONE
                    }else{
                        view.visibility = View.VISIBLE
                        textScheduleNoteTitle?.visibility = View.VISIBLE
                        view.text = scheduleNote
                    }
                }
            }).addViewHolder(object :RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.img_close){
                // The close icon dismisses with the same argument as the background tap.
                override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                    view.setOnClickListener {
                        dialog?.dismiss(true)
                    }
                }
            }).addViewHolder(object :RendaVelDialog.Companion.ViewHolder<FrameLayout>(R.id.view_appointment_lesson_intro){
                // Tapping the outer FrameLayout dismisses. Because alert_dialog_frame consumes its
                // own clicks, only taps outside that inner frame reach this listener.
                override fun onGetView(dialog: RendaVelDialog?, view: FrameLayout) {
                    view.setOnClickListener {
                        dialog?.dismiss(true)
                    }
                }
            }).addViewHolder(object :RendaVelDialog.Companion.ViewHolder<RelativeLayout>(R.id.alert_dialog_frame){
                override fun onGetView(dialog: RendaVelDialog?, view: RelativeLayout) {
                    // consume clicks so they don't reach the dismissing background
                    view.setOnClickListener { }
                }
            }).setCancelableOutSide(true).setCancelAble(true)?.show()
        }
    }
}

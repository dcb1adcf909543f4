/*
 * Builds and shows a tips dialog from a fixed layout, putting the given text into its content view
 * and making both the agree text and the close image dismiss it. showDialog attaches the three
 * private holders and then calls show, and each holder binds the view that matches its id.
 */
package com.obvalia.intensive_reading.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.obvalia.intensive_reading.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class AppointmentTipsDlg {
    companion object {

        fun showDialog(activity: Activity, content: String?) {
            // An anonymous RendaVelDialog subclass uses the tips layout; each holder binds the view
            // with the matching id there.
            val dialog = object : RendaVelDialog(activity, R.layout.intensive_reading_dlg_appointment_picbook_tips) {}
                .addViewHolder(ContentHolder(content, R.id.tv_pic_book_tips_content))
                .addViewHolder(AgreeHolder(R.id.tv_pic_book_tips_agree))
                .addViewHolder(CloseHolder(R.id.img_pic_book_tips_close))
            // Called last, after every holder has been added through the chained addViewHolder
            // calls.
            dialog.show()

        }

        /**
         * Unlike the holders in AppointmentProgressDlg, the content is fixed at construction, and
         * a null content leaves the TextView empty.
         */
        private class ContentHolder(private val content: String?, id: Int) :
            RendaVelDialog.Companion.ViewHolder<TextView>(id) {
            override fun onGetView(dialog: RendaVelDialog?, tvContent: TextView) {
                tvContent.text = content
            }
        }

        private class AgreeHolder(id: Int) :
            RendaVelDialog.Companion.ViewHolder<TextView>(id) {

            /**
             * Agreeing has the same effect as closing: both only dismiss the dialog and report
             * nothing else to the caller.
             */
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.setOnClickListener {
                    if (null != dialog) {
                        dialog.dismiss(true)
                    }
                }
            }
        }

        private class CloseHolder(id: Int) :
            RendaVelDialog.Companion.ViewHolder<ImageView>(id) {

            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                view.setOnClickListener {
                    if (null != dialog) {
                        dialog.dismiss(true)
                    }
                }
            }
        }
    }
}

/*
 * Shows a bottom-anchored detail dialog for one picture-book record. It registers one view holder
 * per view ID, and each holder's onGetView fills or wires its view from the record model or the
 * passed time string. The preview, exercise, review and report labels open other screens through
 * routes. Preview, exercise and report are hidden when the record lacks the data they need, while
 * review always shows. The close icon and the outer frame dismiss the dialog, and the inner card
 * consumes its own clicks, so only taps outside the card close it.
 */
package com.obvalia.intensive_reading.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.classroom.INTENSIVETYPE
import com.obvalia.intensive_reading.R
import com.obvalia.intensive_reading.model.InteractivePictureBookRecordModel
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.widgets.CornerImageView

/**
 * Holds no state; the companion function is the only entry point.
 */
class RecordDetailDlg {
    companion object {
        /**
         * Builds and shows the dialog in one call and returns nothing, so the caller keeps no
         * reference to it. The time string is displayed exactly as given, with no formatting here.
         */
        fun showDialog(
            activity: Activity,
            recordModel: InteractivePictureBookRecordModel,
            time: String
        ) {
            // The empty object expression makes an anonymous subclass bound to the record-detail
            // layout. Each addViewHolder call returns the dialog, so the chain continues until
            // show().
            object : RendaVelDialog(activity, R.layout.intensive_reading_dlg_picbook_record_detail) {}
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_title) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        view.text = recordModel.fullTitle
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_time) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        view.text = time
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_level) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        view.text = recordModel.level
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_preview) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        // When hasPreview is false the label is set to GONE, so it takes no space
                        // in the layout.
                        if (recordModel.hasPreview) {
                            view.visibility = View.VISIBLE
                            view.setOnClickListener {
                                // Preview passes the record's stamp as starttime, which review
                                // does not send. Both use the same direct-enter route.
                                val param = Param()
                                param.put("roomid", recordModel.roomId)
                                param.put("cid", recordModel.cid)
                                param.put("kid", recordModel.kid)
                                param.put("secver", recordModel.secVersion)
                                param.put("starttime", recordModel.stamp)
                                RouterConstants.navigate(
                                    activity,
                                    "/classroom/aiclass/direct/enter",
                                    param
                                )
                            }
                        } else {
                            view.visibility = View.GONE
                        }

                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_exercise) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        // Only a positive exerciseId shows the exercise entry; an id of 0 or below
                        // hides it.
                        if (recordModel.exerciseId > 0){
                            view.visibility = View.VISIBLE
                            view.setOnClickListener {
                                val param = Param()
                                param.put("lessonId", recordModel.lessonId)
                                param.put("homeworkId", recordModel.exerciseId)
                                // These two fixed values are sent with every exercise launch,
                                // whatever the record holds.
                                param.put("position", 3)
                                param.put("classroomType", 3)
                                RouterConstants.navigate(
                                    activity,
                                    "/classroom/service/open/classroom",
                                    param
                                )
                            }
                        } else {
                            view.visibility = View.GONE
                        }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_review) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        // Review has no guard, so this label is always visible and clickable.
                        view.setOnClickListener {
                            val param = Param()
                            param.put("lessonid", recordModel.lessonId)
                            param.put("roomid", recordModel.roomId)
                            param.put("cid", recordModel.cid)
                            param.put("kid", recordModel.kid)
                            param.put("secver", recordModel.secVersion)
                            // This type value is what separates a review entry from the preview
                            // launch on the same route.
                            param.put("interactiveclasstype", INTENSIVETYPE.REVIEW.value)
                            RouterConstants.navigate(activity, "/classroom/aiclass/direct/enter", param
                            )
                        }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_report) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        // TextUtils.isEmpty is true for both null and "", so either value hides
                        // the report label.
                        if (!TextUtils.isEmpty(recordModel.reportUrl)){
                            view.visibility = View.VISIBLE
                            view.setOnClickListener {
                                // The report URL is handed to the web view route under the key
                                // "url". ARouter navigates without the activity being passed in.
                                ARouter.getInstance().build("/webview/web/webview").withString("url", recordModel.reportUrl).navigation()
                            }
                        } else {
                            view.visibility = View.GONE
                        }

                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<CornerImageView>(R.id.img_avatar) {
                    override fun onGetView(dialog: RendaVelDialog?, view: CornerImageView) {
                        // The radius comes from a dimension resource and is truncated by toInt, so
                        // a 9.7 px dimension becomes 9. The same value is applied to all four
                        // corners.
                        val corners =
                            ResourcesUtils.getDimension(activity, R.dimen.space_9)
                                .toInt()
                        view.setCornerRadius(corners, corners, corners, corners)
                        // Loads the record's cover page image into the rounded avatar view.
                        ImageLoaderImpl.getInstance().displayImage(recordModel.coverPage, view)
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.img_close) {
                    override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                        view.setOnClickListener {
                            // The ?. call does nothing when the holder is given no dialog.
                            // Otherwise it dismisses with the flag true.
                            dialog?.dismiss(true)
                        }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<FrameLayout>(R.id.view_record_detail) {
                    override fun onGetView(dialog: RendaVelDialog?, view: FrameLayout) {
                        // This outer frame acts as the backdrop, so a tap anywhere outside the
                        // inner card dismisses the dialog the same way as the close icon.
                        view.setOnClickListener { dialog?.dismiss(true) }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ConstraintLayout>(R.id.alert_dialog_frame) {
                    override fun onGetView(dialog: RendaVelDialog?, view: ConstraintLayout) {
                        // Swallow clicks so they don't reach the dismissing background
                        view.setOnClickListener { }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setCancelAble(true)
                .setCancelableOutSide(true)
                .show()
        }
    }
}

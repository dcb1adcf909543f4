/*
 * Builds and shows a cancellable dialog from a ViceCourseJoinDialogContent, and does nothing when
 * activity is null. View holders fill in the title, render the content as HTML, set up the confirm
 * button with btnText, and build a ShadowDrawable on the container. The forced flag decides how
 * the content's function is reached. When forced is false, the close icon simply dismisses, and
 * only confirm runs function. When forced is true, the close icon is hidden, and the dismiss
 * listener runs function whenever a dismissal is reported.
 */
package cn.obvalia.junior.appointment.dialog

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cydevex.ResourcesUtils
import cn.wj.android.shadow.ShadowDrawable
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.model.ViceCourseJoinDialogContent
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import com.obvalia.talk.baseui.dialog.base.PopupDismissListener

class ViceCourseJoinDialog {
    companion object {
        fun show(activity: Activity?, viceCourseJoinDialogContent: ViceCourseJoinDialogContent, forced: Boolean = false) {
            activity?.apply {
                val dialog = object : RendaVelDialog(this@apply, R.layout.junior_appointment_view_dialog_vice_cour_join) {}
                    .addViewHolder(object :ViewHolder<TextView>(R.id.tvTitle) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                            view.text = viceCourseJoinDialogContent.title
                        }
                    }).addViewHolder(object :ViewHolder<TextView>(R.id.tvContent) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                            // content is parsed as HTML markup, so tags inside it format the text
                            // instead of appearing literally.
                            view.text = Html.fromHtml(viceCourseJoinDialogContent.content)
                        }
                    }).addViewHolder(object :ViewHolder<ImageView>(R.id.ivClose) {
                        override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                            if (forced) {
                                // INVISIBLE keeps the icon's space in the layout, and no click
                                // listener is attached in forced mode.
                                view.visibility = View.INVISIBLE
                            } else {
                                view.setOnClickListener {
                                    dialog?.dismiss(true)
                                }
                            }
                        }
                    }).addViewHolder(object :ViewHolder<TextView>(R.id.tvConfirm) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                            view.setOnClickListener {
                                // Confirm dismisses with false while the close icon passes true;
                                // the dismiss listener ignores its dismissed argument, so in
                                // forced mode it acts the same for either value.
                                dialog?.dismiss(false)
                                viceCourseJoinDialogContent.function.invoke()
                            }
                            view.text = viceCourseJoinDialogContent.btnText
                        }
                    }).addViewHolder(object :ViewHolder<ConstraintLayout>(R.id.container) {
                        override fun onGetView(dialog: RendaVelDialog?, view: ConstraintLayout) {
                            ShadowDrawable.Builder(view)
                                .b(ResourcesUtils.getColor(activity, R.color.white))
                                .d(ResourcesUtils.getDimension(activity, R.dimen.space_1).toInt())
                                .e(ResourcesUtils.getColor(activity, R.color.black_10))
                                .f(ResourcesUtils.getDimension(activity, R.dimen.space_16).toInt())
                                .g(ResourcesUtils.getDimension(activity, R.dimen.space_15).toInt())
                                .a()
                        }
                    })
                    .setCancelAble(true)
                    .setCancelableOutSide(true)
                // Both cancel flags are passed true whatever forced is, so in forced mode this
                // listener is what ties every reported dismissal to function. It is registered
                // before show so that it is in place for any dismissal after the dialog appears.
                dialog.setOnPopupDismissListener(object : PopupDismissListener {
                        override fun onDismiss(dismissed: Boolean) {
                            if (forced) {
                                viceCourseJoinDialogContent.function.invoke()
                            }
                        }
                    })
                dialog.show()
            }
        }
    }
}

/*
 * Shows a dialog that steps through a list of messages one at a time, copies the current one to
 * the clipboard on request, and reports the outcome through OnDismiss. Its state lives in the
 * companion: the message list, the current index and the bound text view are shared by every call
 * to show. For that reason show refills the list and resets the index to 0 before building the
 * views. The view holders connect the parts: the switch icon moves the index, the captured text
 * view shows the message at that index, and the copy button copies that message and reports its
 * id. Closing, copying and dismissing each clear the stored text view.
 */
package cn.obvalia.junior.afterclass.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.wj.android.shadow.ShadowDrawable
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.model.OrderDialogBean
import com.obvalia.baselogic.utils.ClipboardUtil
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Locale

class StudyDiaryShareMessageDlg {
    companion object {

        /**
         * Shared list read by getMessageView and the click handlers; it keeps its contents after
         * the dialog closes.
         */
        val messages = ArrayList<OrderDialogBean>()
        /**
         * Index of the message on screen; the switch handler wraps it back to 0, so with a
         * non-empty list it stays below messages.size.
         */
        private var currentIndex = 0
        /**
         * Set only while a dialog is bound. Each close path sets it to null, so the companion does
         * not keep the view.
         */
        private var messageView: TextView? = null

        /** The message text shown last, or "" before the dialog has shown one. */
        fun getMessageView(): String = messages.getOrNull(currentIndex)?.content ?: ""
        /**
         * Keeps its own list object and fills it with the caller's beans. Changes to the caller's
         * list after show do not reach the dialog.
         */
        private fun replaceMessages(messages: ArrayList<OrderDialogBean>) {
            this.messages.clear()
            this.messages.addAll(messages)
        }

        /**
         * With an empty list or no bound view, nothing changes and the text keeps whatever it
         * showed before.
         */
        private fun updateContentView() {
            if (currentIndex < messages.size) {
                messageView?.text = messages[currentIndex].content
            }
        }

        /**
         * Each call overwrites the companion state, so two dialogs open at once would share one
         * list, index and text view.
         */
        fun show(
            activity: Activity,
            stars: Int,
            messages: ArrayList<OrderDialogBean>,
            bitmap: Bitmap,
            colorBg: Int,
            onDismiss: OnDismiss
        ): RendaVelDialog {

            replaceMessages(messages)
            // A new dialog always starts on the first message, wherever the previous one stopped.
            currentIndex = 0

            val shareDialog =
                object : RendaVelDialog(activity, R.layout.dlg_study_diary_share_message) {}
                    .addViewHolder(object :
                        RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imgAvatar) {
                        override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                            view.setImageBitmap(bitmap)
                        }
                    })
                    .addViewHolder(object :
                        RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imgSwitch) {
                        override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                            view.setOnClickListener {
                                // Example: with 3 messages, index 2 becomes 3 and wraps to 0. With
                                // an empty list, 1 wraps to 0 and updateContentView shows nothing.
                                currentIndex += 1

                                if (currentIndex >= StudyDiaryShareMessageDlg.messages.size) {
                                    currentIndex = 0
                                }

                                updateContentView()
                            }
                        }
                    }).addViewHolder(object :
                        RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imgClose) {
                        override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                            view.setOnClickListener {
                                // Closing with the icon reports no copy and message id 0.
                                onDismiss.onResult(false, 0)
                                dialog?.dismiss(true)
                                messageView = null
                            }
                        }
                    }).addViewHolder(object :
                        RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvCopyMessage) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                            // Storing the view lets the switch handler change its text later.
                            messageView = view
                            updateContentView()
                        }
                    }).addViewHolder(object :
                        RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btn_copy_and_share) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {

                            if (stars > 0) {
                                // Example: with stars 5 this builds "<button text> {ICON} +5". The
                                // placeholder is later swapped for the star image.
                                val spanStr = String.format(
                                    Locale.getDefault(),
                                    "%s %s +%d",
                                    activity.resources.getString(R.string.study_diary_share_message_button),
                                    "{ICON}",
                                    stars
                                )
                                val start = spanStr.indexOf("{ICON}")

                                // start + 6 is the length of "{ICON}", so the image span covers
                                // exactly the placeholder.
                                view.text = SpanUtils.setCenterImage(
                                    activity,
                                    spanStr, start, start + 6, R.drawable.icon_star_36
                                )
                                // The larger size is set only when stars are shown; the else
                                // branch keeps the layout's size.
                                view.textSize = 16f
                            } else {
                                view.text = activity.resources.getString(R.string.study_diary_share_message_button)
                            }

                            view.setOnClickListener {
                                // The range check covers an empty list. In that case the handler
                                // reports false with id 0 and the dialog stays open.
                                if (currentIndex in 0 until StudyDiaryShareMessageDlg.messages.size) {
                                    ClipboardUtil.copyText(
                                        activity,
                                        StudyDiaryShareMessageDlg.messages[currentIndex].content
                                    )

                                    // This is the only place that reports true; it passes the id
                                    // of the copied message.
                                    onDismiss.onResult(true, StudyDiaryShareMessageDlg.messages[currentIndex].id)

                                    dialog?.dismiss(true)
                                    messageView = null
                                } else {
                                    onDismiss.onResult(false, 0)
                                }
                            }
                        }
                    }).addViewHolder(object :
                        RendaVelDialog.Companion.ViewHolder<View>(R.id.ll_share_message_container) {
                        override fun onGetView(dialog: RendaVelDialog?, view: View) {
                            // Draws a ShadowDrawable on the container from colorBg, two zeros, and
                            // 12 dp converted to pixels.
                            ShadowDrawable.Builder(view)
                                .b(colorBg)
                                .e(0)
                                .f(0)
                                .g(AutoSizeUtils.dp2px(activity, 12f))
                                .a()
                        }
                    })
                    .setWindowBackgroundP(0.8f)
                    .setCancelAble(true)
                    .setCancelableOutSide(true)

            // Any dismissal this listener receives reports no copy with id 0 and drops the text
            // view reference.
            shareDialog.setOnByDialogDismissListener {
                onDismiss.onResult(false, 0)
                messageView = null
            }

            // The dialog is returned so the caller can keep it or dismiss it.
            shareDialog.show()
            return shareDialog
        }
    }

    /**
     * clickCopy is true only after a successful copy and carries that message's id; in every other
     * case it is false with id 0.
     */
    interface OnDismiss {
        fun onResult(clickCopy: Boolean, messageId: Int)
    }
}

/*
 * Fills two views through view holders: the count text and a confirm button that dismisses with
 * true. Every close path reaches the one dismiss listener, where the ended flag guards onEnd, and
 * the companion entry point decides between showing the dialog and calling onEnd directly.
 */
package cn.obvalia.junior.afterclass.dialog

import android.app.Activity
import android.widget.TextView
import cn.obvalia.junior.afterclass.R
import com.obvalia.talk.baseui.dialog.base.PopupDismissListener
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

/**
 * Shows the stars earned in a lesson. Closing it (the button or the backdrop) runs onEnd once.
 */
class ClassroomStarDlg(activity: Activity?, private val starCount: Int, private val onEnd: () -> Unit) :
    RendaVelDialog(activity, R.layout.junior_afterclass_dlg_classroom_star) {

    /**
     * Set on the first dismiss, so a later dismiss callback finds it true and skips onEnd.
     */
    private var ended = false

    init {
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvStarCount) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // A count of 3 reads "+3".
                view.text = "+$starCount"
            }
        })
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnConfirm) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // The holder gets the dialog as a nullable value, and a null dialog leaves the
                // click doing nothing.
                view.setOnClickListener { dialog?.dismiss(true) }
            }
        })
        setOnPopupDismissListener(object : PopupDismissListener {
            override fun onDismiss(confirmed: Boolean) {
                if (!ended) {
                    ended = true
                    onEnd()
                }
            }
        })
        setCancelAble(true)
    }

    companion object {
        /** Shows the dialog; without an activity nothing shows and onEnd runs at once. */
        fun showStarDialog(activity: Activity?, starCount: Int, onEnd: () -> Unit) {
            if (activity == null || activity.isFinishing) {
                onEnd()
                return
            }
            ClassroomStarDlg(activity, starCount, onEnd).show()
        }
    }
}

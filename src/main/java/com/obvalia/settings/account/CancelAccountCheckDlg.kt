/*
 * Shows the result of the account-cancellation check and reports the user's choice as a single
 * Boolean through the result callback. agreeDlg (the check passed) and forceDlg (a failed check
 * can be overridden) decide which message and buttons appear and what the confirm button reports.
 * tip and failMessage only fill two text views. Back, outside-touch and backdrop taps all report
 * false. Button taps go through dismissWithResult, which detaches the dismiss listener first.
 */
package com.obvalia.settings.account

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.obvalia.settings.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder

class CancelAccountCheckDlg(
    activity: Activity,
    agreeDlg: Boolean,
    forceDlg: Boolean,
    failMessage: String,
    tip:String,
    result: (Boolean) -> Unit
) : RendaVelDialog(activity, R.layout.dlg_cancel_account_check) {

    val resultCallback = result

    /**
     * Clears the dismiss listener before dismissing, so a dismissal this triggers cannot also send
     * false after the button's own result.
     */
    private fun dismissWithResult(result: Boolean) {
        setOnByDialogDismissListener(null)
        dismiss(true)
        resultCallback.invoke(result)
    }

    init {
        setCancelAble(true)
        setCancelableOutSide(true)
        // Covers back-press and outside-touch closes, which report false because the dialog was
        // not confirmed.
        setOnByDialogDismissListener { d -> resultCallback.invoke(false) }
        addViewHolder(object : ViewHolder<View>(R.id.view_cancel_account_check) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                // The outer view acts as the backdrop, so a tap on it cancels with false.
                view.setOnClickListener { v -> dismissWithResult(false) }
            }
        })

        addViewHolder(object : ViewHolder<View>(R.id.rl_item_container) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                // Passing null still makes the view clickable, so taps inside the content are
                // consumed here and do not reach the backdrop's cancel listener.
                view.setOnClickListener(null)
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.text_check_tip) {
            override fun onGetView(dialog: RendaVelDialog?, textTip: TextView) {
                textTip.text = tip
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.text_check_message) {
            override fun onGetView(dialog: RendaVelDialog?, textMessage: TextView) {
                textMessage.text = failMessage
                // The failure text is hidden when the check passed, even though it was assigned
                // above.
                if(agreeDlg) {
                    textMessage.visibility = View.GONE
                } else {
                    textMessage.visibility = View.VISIBLE
                }
            }
        })

        // 取消按钮
        addViewHolder(object : ViewHolder<TextView>(R.id.text_check_cancel) {
            override fun onGetView(dialog: RendaVelDialog?, textCancel: TextView) {
                // With neither flag set, the cancel button is hidden and confirm is the only way
                // out besides dismissing.
                if (agreeDlg || forceDlg) {
                    textCancel.visibility = View.VISIBLE
                    textCancel.setOnClickListener { v -> dismissWithResult(false) }
                } else {
                    textCancel.visibility = View.GONE
                }
            }
        })

        // 确定按钮
        addViewHolder(object : ViewHolder<TextView>(R.id.text_check_confirm) {
            override fun onGetView(dialog: RendaVelDialog?, textConfirm: TextView) {
                // A passed or forceable check reports true, and forceDlg changes the confirm label.
                // A failed check only closes the dialog.
                if (agreeDlg) {
                    textConfirm.setOnClickListener { dismissWithResult(true) }
                } else if (forceDlg) {
                    // Only the forced path relabels confirm; the other two paths keep the layout's
                    // default text.
                    textConfirm.text = activity.getString(R.string.cancel_account_force_cancel);
                    textConfirm.setOnClickListener { dismissWithResult(true) }
                } else {
                    textConfirm.setOnClickListener { dismissWithResult(false) }
                }
            }
        })
    }


}

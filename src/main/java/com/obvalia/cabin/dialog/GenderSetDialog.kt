package com.obvalia.cabin.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import com.obvalia.account.callback.AccountTaskCallbackBase
import com.obvalia.cabin.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.dialog.IDialog

/**
 * Sets the account gender (1 male, 2 female); the listener gets true after the account task
 * succeeds, or false if the dialog closes without a successful update.
 */
class GenderSetDialog(
    activity: Activity,
    gender: Int,
    val listener: OnGenderSet?
): RendaVelDialog(activity, R.layout.junior_cabin_view_gender_set_dlg), AccountTaskCallbackBase {

    interface OnGenderSet {
        fun onResult(result: Boolean)
    }

    override fun onFinish(taskSuccess: Boolean, errMsg: String?) {
        if (taskSuccess) {
            // Remove the dismiss listener first so the dismissal below cannot report a second
            // result.
            setOnByDialogDismissListener(null)
            listener?.onResult(true)
            dismissWithAnimation()
        } else {
            // On failure the dialog stays open for another attempt, and closing it reports a cancel.
            genderSelected = false
            RendavelToastUtils.showShortToast(errMsg)
        }
    }

    // Set once a gender was clicked, so dismissing no longer reports a cancel
    internal var genderSelected = false
    private var dialogView: View? = null

    init {
        setOnByDialogDismissListener { _: IDialog ->
            if (!genderSelected) {
                listener?.onResult(false)
            }
        }
        setCancelAble(true)
        addViewHolder(GenderSetMaleHolder(gender, this, R.id.rbGenderMale))
        addViewHolder(GenderSetFemaleHolder(gender, this, R.id.rbGenderFeMale))
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.vgContainer) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                dialogView = view
                // Start fully transparent and fade in over 300 ms.
                view.alpha = 0.0f;
                val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f,  1f).apply {
                    duration = 300
                    repeatCount = 0
                }
                alphaAnim.start()
            }
        })
    }

    /**
     * Fades the container out over 300 ms and dismisses at the end; with no container captured it
     * dismisses at once.
     */
    private fun dismissWithAnimation() {
        dialogView?.let {
            val alphaAnim = ObjectAnimator.ofFloat(it, "alpha", 1f,  0f).apply {
                duration = 300
                repeatCount = 0
            }
            alphaAnim.start()
            alphaAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    dismiss(true)
                }
            })
        } ?: dismiss(true)
        // Cleared so a repeat call dismisses straight away instead of starting another fade.
        dialogView = null
    }
}

/*
 * Builds a purchase confirmation dialog by registering view holders that fill its image, cost,
 * confirm and close views. The last holder keeps the frame view and fades it in over 300 ms.
 * dismissWithAnimation reverses that fade and dismisses only when the fade ends. Both the confirm
 * and close buttons report to the optional OnConformBuy listener before they call it.
 */
package com.obvalia.cabin.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.obvalia.cabin.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class GoodsBuyDialog(activity: Activity,
                     cost: Int,
                     bitmap: Bitmap,
                     buy: OnConformBuy?): RendaVelDialog(activity, R.layout.junior_cabin_view_goods_buy_dlg) {
    /**
     * Frame view captured when it is bound. It is null before binding and once a fade-out has
     * started.
     */
    private var dialogView: View? = null

    interface OnConformBuy {
        fun onConfirm(confirmed: Boolean)
    }

    init {
        setCancelAble(true)
        setCancelableOutSide(true)
        addViewHolder(GoodsBuyImageHolder(activity, bitmap, R.id.imvImage))
        addViewHolder(GoodsBuyCostHolder(cost, R.id.tvCost))
        addViewHolder(GoodsBuyConfirmHolder(buy, this, R.id.btnConfirm))
        addViewHolder(GoodsBuyCloseHolder(buy, this, R.id.img_close))
        // Starting at alpha 0 keeps the frame from showing fully opaque for one frame before the
        // fade-in begins.
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.alertDlgFrame) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                dialogView = view
                view.alpha = 0.0f;
                val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f,  1f).apply {
                    duration = 300
                     repeatCount = 0
                }
                alphaAnim.start()
            }
        })
    }

    internal fun dismissWithAnimation() {
        // With no captured frame view, the elvis branch dismisses at once. Otherwise dismiss waits
        // for the end callback of the fade-out.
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
        // Clearing the reference makes a second call dismiss immediately instead of starting
        // another fade.
        dialogView = null
    }
}

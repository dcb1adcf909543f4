/*
 * Sizes the dialog's image view to a fixed width taken from dimens and a height that keeps the
 * bitmap's aspect ratio, rounds two corners, then shows the bitmap.
 */
package com.obvalia.cabin.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.widget.RelativeLayout
import cn.cydevex.ResourcesUtils
import com.obvalia.cabin.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.widgets.CornerImageView

class GoodsBuyImageHolder(private val activity: Activity,
                          private val bitmap: Bitmap,
                          imgId: Int): RendaVelDialog.Companion.ViewHolder<CornerImageView>(imgId) {
    override fun onGetView(dialog: RendaVelDialog?, iv: CornerImageView) {
        val radius = ResourcesUtils.getDimension(activity, R.dimen.space_20).toInt()
        // The first two corner arguments get the radius and the last two get 0.
        iv.setCornerRadius(radius, radius, 0, 0)
        val w = ResourcesUtils.getDimension(activity, R.dimen.space_275)
        // For example, a 600x400 bitmap with w = 275 gives h = 275 * 400 / 600 ≈ 183.3, which
        // toInt truncates to 183.
        val h = w * bitmap.height / bitmap.width
        iv.layoutParams = RelativeLayout.LayoutParams(w.toInt(), h.toInt())
        iv.setImageBitmap(bitmap)
    }
}

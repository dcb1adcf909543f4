/*
 * Loads the dialog's image URL, and when the bitmap arrives, sizes the view to its own width and
 * the bitmap's aspect ratio, rounds its top corners, then displays the URL into it. onGetView
 * starts the load, onImageBitmapReady posts the sizing and sizeImageView applies it.
 */
package com.obvalia.talk.baseui.dialog

import android.graphics.Bitmap

import cn.cydevex.webimage.ImageLoaderImpl

import com.obvalia.talk.baseui.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.utils.dialog.widget.BYCornerImageView

class NormTeletextImageHolder protected constructor() : RendaVelDialog.Companion.ViewHolder<BYCornerImageView>(0) {

    lateinit var dialog: NormTeletextDialog

    private fun onImageBitmapReady(view: BYCornerImageView, dialog: NormTeletextDialog, url: String, success: Boolean, bitmap: Bitmap?, uri: String?) {
        // A failed load or a null bitmap leaves the view unsized and shows no image.
        if (success && bitmap != null) {
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            view.post {
                sizeImageView(view, bitmapHeight, bitmapWidth, dialog, url)
            }
        }
    }

    private fun sizeImageView(view: BYCornerImageView, bitmapHeight: Int, bitmapWidth: Int, dialog: NormTeletextDialog, url: String) {
        val viewWidth = view.width
        // Integer arithmetic keeps the bitmap's aspect ratio: a 400x200 bitmap in a 600-pixel-wide
        // view gives 200*600/400 = 300.
        val viewHeight = bitmapHeight * viewWidth / bitmapWidth
        val layoutParams = view.layoutParams
        // width is an Int, so this holds only when layout params exist.
        if (layoutParams?.width != null) {
            layoutParams.width = viewWidth
        }
        if (layoutParams?.height != null) {
            layoutParams.height = viewHeight
        }
        view.layoutParams = layoutParams
        val cornerRadius = dialog.activity.resources.getDimension(R.dimen.space_24).toInt()
        view.setCornerRadius(cornerRadius, cornerRadius, 0, 0)
        ImageLoaderImpl.getInstance().displayImage(url, view)
    }

    override fun onGetView(dialog: RendaVelDialog?, view: BYCornerImageView) {
        val url = this.dialog.imageUrl
        ImageLoaderImpl.getInstance().loadImage(url) { success, bitmap, uri ->
            onImageBitmapReady(view, this.dialog, url, success, bitmap, uri)
        }
    }
}

/*
 * Loads the dialog's image URL, then sizes the image view to the bitmap's aspect ratio, rounds two
 * of its corners and displays the image in it. onGetView starts the load. On success,
 * onImageLoaded posts resizeImage to the view, so the sizing runs on the UI thread and uses the
 * view's width at that moment. When the load fails or the bitmap is null, the view is left
 * unchanged.
 */
package com.obvalia.talk.baseui.dialog

import android.graphics.Bitmap
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.talk.baseui.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.utils.dialog.widget.BYCornerImageView

class NormTeleTextSemiarcDialogImageHolder protected constructor() :
    RendaVelDialog.Companion.ViewHolder<BYCornerImageView>(0) {
    lateinit var dialog: NormTeleTextSemiarcDialog

    private fun onImageLoaded(
        imageView: BYCornerImageView,
        dialog: NormTeleTextSemiarcDialog,
        imageUrl: String,
        loaded: Boolean,
        bitmap: Bitmap?,
        loadedUrl: String?
    ) {
        if (loaded && bitmap != null) {
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            // Only the bitmap's width and height are captured for the posted resize.
            imageView.post {
                resizeImage(imageView, bitmapHeight, bitmapWidth, dialog, imageUrl)
            }
        }
    }

    private fun resizeImage(
        imageView: BYCornerImageView,
        bitmapHeight: Int,
        bitmapWidth: Int,
        dialog: NormTeleTextSemiarcDialog,
        imageUrl: String
    ) {
        // Fit the view's height to the bitmap's aspect ratio at the view's current width
        val imageViewWidth = imageView.width
        val layoutParams = imageView.layoutParams
        layoutParams?.width = imageViewWidth
        // This is integer arithmetic: a view width of 600 with a 1200x800 bitmap gives
        // 600*800/1200 = 400.
        layoutParams?.height = imageViewWidth * bitmapHeight / bitmapWidth
        imageView.layoutParams = layoutParams
        val radius = dialog.activity.resources.getDimension(R.dimen.space_24).toInt()
        // The first two corner arguments get the space_24 radius and the last two get none.
        imageView.setCornerRadius(radius, radius, 0, 0)
        // The image is displayed only after the view has been resized.
        ImageLoaderImpl.get().displayImage(
            imageUrl, imageView
        )
    }

    override fun onGetView(parent: RendaVelDialog?, view: BYCornerImageView) {
        val imageUrl = this.dialog.imageUrl
        ImageLoaderImpl.get().loadImage(imageUrl) { loaded, bitmap, loadedUrl ->
            onImageLoaded(view, dialog, imageUrl, loaded, bitmap, loadedUrl)
        }
    }
}

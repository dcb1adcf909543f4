/*
 * Renders a view offscreen into a bitmap: it measures the view at the exact given size, lays it
 * out at the origin, then draws it over a solid background colour.
 */
package com.obvalia.talk.baseservice.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object BitmapUtils {
    fun captureView(view: View, width: Int, height: Int, backgroundColor: Int): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        // Measure and layout must come first so that view.width and view.height are set.
        // Bitmap.createBitmap throws if either is zero.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // ARGB_4444 stores two bytes per pixel.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        canvas.drawColor(backgroundColor)
        view.draw(canvas)
        return bitmap
    }
}

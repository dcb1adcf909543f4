package com.obvalia.baselogic.banner

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/** Page transformer that shrinks the side pages, giving a gallery look. */
class GalleryTransformer(private val minScale: Float = 0.88f) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val scale = if (abs(position) >= 1f) minScale else 1f - (1f - minScale) * abs(position)
        page.scaleX = scale
        page.scaleY = scale
    }
}

package com.obvalia.learning.chart.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.autotracker.SensorsDataAutoTrackHelper

/**
 * The floating poster on the learning chart: one picture that opens the poster's route on a
 * click. A Lottie poster shows its first frame's picture (the URL is loaded as an image).
 */
class PosterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)

    init {
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Shows url and calls onClick on each tap. With hideOnClick the poster also goes away after
     * the first tap.
     */
    fun showPoster(isLottie: Boolean, url: String?, onClick: () -> Unit, hideOnClick: Boolean) {
        ImageLoaderImpl.getInstance().displayImage(url, imageView)
        setOnClickListener {
            onClick()
            if (hideOnClick) {
                visibility = View.GONE
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}

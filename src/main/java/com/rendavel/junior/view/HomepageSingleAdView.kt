package com.rendavel.junior.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.cydevex.webimage.ImageLoaderImpl
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.obvalia.talk.baseui.ext.playLottie

/**
 * The home page's single advert: the animation (Lottie) at mediaUrl, or else the picture at
 * imageUrl; a tap runs the poster's action.
 */
class HomepageSingleAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** loop: the animation repeats without end (else it plays once). */
    fun setPoster(mediaUrl: String?, imageUrl: String?, onClick: () -> Unit, loop: Boolean) {
        removeAllViews()
        val child: ImageView = if (!mediaUrl.isNullOrEmpty()) {
            LottieAnimationView(context).apply {
                repeatCount = if (loop) LottieDrawable.INFINITE else 0
                playLottie(mediaUrl)
            }
        } else {
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
                ImageLoaderImpl.getInstance().displayImage(imageUrl, this)
            }
        }
        addView(child, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setOnClickListener { onClick() }
    }
}

/*
 * Wraps a single LottieAnimationView that fills this frame and is configured from XML attributes.
 * The constructor reads the attributes first and then builds the child, so every field the setup
 * uses is already set. Playback starts through a 50 ms post, both for autoPlay and after
 * setAnimRawRes swaps the animation.
 */
package com.obvalia.talk.baseui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.obvalia.talk.baseui.R

/**
 * FrameLayout that hosts and controls a lottie animation
 */
class AnimationView : FrameLayout {

    private var rawResId = 0
    private var autoPlay = false
    private var loop = false
    private var animationView: LottieAnimationView? = null
    /**
     * A value of -1 means the attribute was not set in XML. In that case the repeat count stays at
     * Lottie's default, and the repeat mode falls to the else branch.
     */
    private var repeatCount = -1
    private var repeatMode = -1

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
            context: Context, attributeSet: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        readAttributes(attributeSet)
        setupAnimationView(context)
    }

    /**
     * make sure [anim_rawRes] must be assignment
     */
    private fun readAttributes(attr: AttributeSet?) {
        // Inflating without attributes, or without anim_rawRes, throws. This view therefore cannot
        // be created with a null AttributeSet.
        if (attr == null)
            throw IllegalArgumentException("anim_rawRes must be assignment")

        val arr = context.obtainStyledAttributes(attr, R.styleable.AnimationView)

        rawResId = arr.getResourceId(
                R.styleable.AnimationView_anim_rawRes, 0)
        if (rawResId == 0) {
            throw IllegalArgumentException("anim_rawRes must be assignment")
        }

        autoPlay = arr.getBoolean(R.styleable.AnimationView_anim_autoPlay, false)
        loop = arr.getBoolean(R.styleable.AnimationView_anim_loop, false)
        repeatCount = arr.getInt(R.styleable.AnimationView_anim_repeatCount, -1)
        repeatMode = arr.getInt(R.styleable.AnimationView_anim_repeatMode, -1)

        // The TypedArray is recycled only after every value has been copied out.
        arr.recycle()
    }

    /**
     * setup lottie view
     */
    private fun setupAnimationView(context: Context) {
        removeAllViews()
        animationView = LottieAnimationView(context)
        animationView!!.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT)
        animationView!!.setAnimation(rawResId)
        // anim_loop takes precedence over anim_repeatCount.
        if (loop) {
            animationView!!.repeatCount = LottieDrawable.INFINITE
        } else if (repeatCount != -1) {
            animationView!!.repeatCount = repeatCount
        }
        animationView?.let {
            // An XML value of 1 maps to RESTART and 2 maps to REVERSE. Any other value, including
            // the -1 default, is passed on as -1.
            val mode = when (repeatMode) {
                1 -> {
                    LottieDrawable.RESTART
                }
                2 -> {
                    LottieDrawable.REVERSE
                }
                else -> {
                    -1
                }
            }
            it.repeatMode = mode
        }

        // The posted start runs later, so the child is already added by the time playAnimation is
        // called.
        if (autoPlay) {
            playDelayed()
        }
        this.addView(animationView)
    }

    fun playDelayed() {
        postDelayed(this::startAnimationDelayed, 50)
    }

    private fun startAnimationDelayed() {
        animationView?.playAnimation()
    }

    fun cancelAnimation() {
        animationView?.cancelAnimation()
    }

    /**
     * Another name for cancelAnimation.
     */
    fun stopAnimation() {
        cancelAnimation()
    }

    /**
     * set animation res
     */
    fun setAnimRawRes(@RawRes rawRes: Int) {
        // A resource id of 0 is ignored. Otherwise the current run is cancelled, and the new
        // animation plays after the delay whether or not autoPlay was set.
        if (rawRes == 0) {
            return
        }
        animationView?.cancelAnimation()
        animationView?.setAnimation(rawRes)
        playDelayed()
    }
}

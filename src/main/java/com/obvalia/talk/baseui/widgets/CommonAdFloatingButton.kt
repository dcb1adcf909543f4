/*
 * A floating ad button that shows a Lottie animation or a GIF image and can be dragged around the
 * screen. When draggable, addAdView attaches ViewMoveUtil to the button itself with right-bottom
 * margins. At the end of each drag, adjustMargins clamps the vertical position and snaps the
 * button to one side. For Lottie content, the button acts as the animator listener and forwards
 * each start, end, cancel and repeat event to the registered status listeners, skipping muted
 * ones. Attaching to and detaching from the window re-adds and removes that registration.
 */
package com.obvalia.talk.baseui.widgets

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.obvalia.talk.baseui.R
import com.obvalia.talk.baseui.ext.playLottie
import com.obvalia.talk.baseui.utils.ViewMoveUtil
import com.obvalia.utils.AndroidPlatformUtil

class CommonAdFloatingButton : FrameLayout, Animator.AnimatorListener {

    /**
     * Muting keeps a listener in animationListeners but makes every dispatch below skip it.
     */
    private val animationListeners = arrayListOf<LottieAnimationStatusListener>()
    private val mutedListeners = arrayListOf<LottieAnimationStatusListener>()

    constructor(context: Context) : this(
            context,
            null
    )

    constructor(
            context: Context,
            attrs: AttributeSet?
    ) : this(
            context,
            attrs,
            0
    )

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(
            context,
            attrs,
            defStyleAttr
    )

    /**
     * A bottom margin beyond screen height minus space_200 is pinned there; one below space_60 is
     * raised to it.
     * Horizontally, the button snaps to the nearer side, space_15 in from the edge.
     */
    private fun adjustMargins(rightMargin: Int, bottomMargin: Int) {
        (layoutParams as ViewGroup.MarginLayoutParams?)?.let {
            val topMarginEnd = ResourcesUtils.getDimension(context, R.dimen.space_60).toInt()
            val bottomMarginStart =
                    AndroidPlatformUtil.getScreenHeight(context) - ResourcesUtils.getDimension(
                            context,
                            R.dimen.space_200
                    ).toInt()
            if (bottomMargin > bottomMarginStart) {
                it.bottomMargin = bottomMarginStart
            } else if (bottomMargin < topMarginEnd) {
                it.bottomMargin = topMarginEnd
            }

            val leftDefaultMargin = ResourcesUtils.getDimension(context, R.dimen.space_15).toInt()
            // Example: with a screen width of 1080, a button width of 150 and space_15 at 45 px, a
            // rightMargin of 600 exceeds 540 and becomes 1080 - 150 - 45 = 885. That leaves 45 px
            // on the left. A rightMargin of 300 becomes 45 instead.
            if (rightMargin > AndroidPlatformUtil.getScreenWidth(context) / 2) {
                it.rightMargin = AndroidPlatformUtil.getScreenWidth(context) - width - leftDefaultMargin
            } else {
                it.rightMargin = leftDefaultMargin
            }

            // Reassigning layoutParams applies the adjusted margins.
            layoutParams = it
        }
    }

    fun addAnimationListener(listener: LottieAnimationStatusListener?) {
        if (listener == null) {
            return
        }
        // Duplicates, compared with ==, are not added, so each listener is notified at most once
        // per event.
        var isNew = true
        animationListeners.forEach {
            if (it == listener) {
                isNew = false
            }
        }

        if (isNew) {
            animationListeners.add(listener)
        }
    }

    fun muteAnimationListener(listener: LottieAnimationStatusListener?) {
        if (listener == null) {
            return
        }

        // Only a listener that is already registered gets muted; any other listener is ignored.
        animationListeners.forEach {
            if (it == listener) {
                mutedListeners.add(it)
            }
        }
    }

    fun setAdContent(
            isLottie: Boolean,
            url: String,
            listener: OnClickListener?,
            draggable: Boolean = true,
    ) {
        // Lottie content loops forever on this path.
        addAdView(isLottie, url, listener, draggable, LottieDrawable.INFINITE)
    }

    fun addAdView(
            isLottie: Boolean,
            url: String,
            listener: OnClickListener?,
            draggable: Boolean,
            repeatCount: Int,
    ) {
        // LottieAnimationView extends ImageView, so both branches fit the type. Only the Lottie
        // branch reports status to the listeners.
        val child: ImageView = if (isLottie) {
            LottieAnimationView(context).apply {
                addAnimatorListener(this@CommonAdFloatingButton)
                setRepeatCount(repeatCount)
                playLottie(url)
            }
        } else {
            ImageView(context).apply {
                ImageLoaderImpl.getInstance().diplayGifImage(url, this)
            }
        }

        // The drag listener is installed on this button, not on the child. A gesture that moves
        // under 10 px on both axes becomes performClick, so the click listener set below still
        // fires for taps.
        if (draggable) {
            ViewMoveUtil.Builder(this)
                    .setMarginDirection(ViewMoveUtil.MarginDirection.RightBottom)
                    .setMarginChangeListener(object : ViewMoveUtil.OnMarginChangeListener {
                        override fun onMarginChanged(left: Int, top: Int, right: Int, bottom: Int) {

                        }

                        override fun onMarginDragged(left: Int, top: Int, right: Int, bottom: Int) {
                            adjustMargins(right, bottom)
                        }
                    })
                    .build()
        }

        // A null listener leaves any earlier click listener in place.
        if (listener != null) {
            setOnClickListener(listener)
        }

        // Each call adds another child without removing earlier ones.
        addView(child)
    }

    override fun onAnimationStart(animation: Animator) {
        // Each callback forwards to every unmuted listener in registration order.
        animationListeners.forEach {
            if (mutedListeners.contains(it)) {
                return@forEach
            }

            it?.onStatusChanged(LottieAnimationStatus.START)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        animationListeners.forEach {
            if (mutedListeners.contains(it)) {
                return@forEach
            }

            it?.onStatusChanged(LottieAnimationStatus.END)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        animationListeners.forEach {
            if (mutedListeners.contains(it)) {
                return@forEach
            }

            it?.onStatusChanged(LottieAnimationStatus.CANCEL)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        animationListeners.forEach {
            if (mutedListeners.contains(it)) {
                return@forEach
            }

            it?.onStatusChanged(LottieAnimationStatus.REPEAT)
        }
    }

    /**
     * Removing before adding keeps the button from being registered twice on children that already
     * got it in addAdView.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child is LottieAnimationView) {
                child.removeAnimatorListener(this)
                child.addAnimatorListener(this)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        //remove lottie listeners
        if (childCount > 0) {
            // Dropping the registration on detach stops status dispatch while detached;
            // onAttachedToWindow restores it.
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                if (child is LottieAnimationView) {
                    child.removeAnimatorListener(this)
                }
            }
        }
    }

}

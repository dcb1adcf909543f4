/*
 * Makes a view draggable by turning touch moves into margin changes on its MarginLayoutParams, and
 * keeps the view within the screen bounds in the direction it moves. The Builder collects the
 * anchored corner, an optional listener and an orientation value. build() constructs the instance,
 * and its init installs it as the view's touch listener. A gesture starts at ACTION_DOWN, which
 * resets the running totals and the anchor point. ACTION_MOVE applies clamped steps and reports
 * each one through onMarginChanged. ACTION_UP either performs a click for a near-still gesture or
 * reports the final margins through onMarginDragged.
 */
package com.obvalia.talk.baseui.utils

import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringDef
import cn.cydevex.util.AndroidPlatformUtil
import kotlin.math.abs

/**
 * The constructor is private, so instances come only from Builder.build(). The view's reference to
 * this touch listener is the only place the instance is kept.
 */
class ViewMoveUtil private constructor(
    private val targetView: View,
    private val marginDirection: String,
    private var marginChangeListener: OnMarginChangeListener?,
    private var orientation: Int,
) : View.OnTouchListener {

    /**
     * Raw screen coordinates of the anchor that each step is measured from. They are reset on
     * ACTION_DOWN and advanced only when a move passes the 10-pixel threshold, so small moves
     * accumulate against the same anchor.
     */
    private var downRawX: Float = 0f
    private var downRawY: Float = 0f
    /**
     * Sum of the steps applied in this gesture. ACTION_UP compares it with 10 to tell a tap from a
     * drag.
     */
    private var totalDx = 0f
    private var totalDy = 0f

    init {
        this.targetView.setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                totalDx = 0f
                totalDy = 0f
                downRawX = event.rawX
                downRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                var dx = event.rawX - downRawX
                var dy = event.rawY - downRawY

                // Bounds used for clamping. By default the right edge is the screen's short side
                // and the bottom edge is the long side; when orientation is 0 the two swap.
                var rightEnd = AndroidPlatformUtil.getScreenShortSide(targetView.context)
                var bottomEnd = AndroidPlatformUtil.getScreenLongSide(targetView.context)
                if (this.orientation == 0) {
                    bottomEnd = AndroidPlatformUtil.getScreenShortSide(targetView.context)
                    rightEnd = AndroidPlatformUtil.getScreenLongSide(targetView.context)
                }

                val location = IntArray(2)
                targetView.getLocationOnScreen(location)

                val left = location[0]
                val top = location[1]

                val width = targetView.width
                val height = targetView.height
                // Clamps the horizontal step so the view's on-screen rectangle stays between 0 and
                // rightEnd. For example, with rightEnd 1080, left 850, width 200 and dx 50, the
                // sum 1100 exceeds 1080, so dx becomes 30.
                if (dx > 0) {
                    if (left + width + dx > rightEnd) {
                        dx = (rightEnd - left - width).toFloat()
                    }
                } else if (dx < 0) {
                    if (left.toFloat() + dx < 0) {
                        dx = -1 * left.toFloat()
                    }
                }

                // Applies the same clamping vertically, against 0 and bottomEnd, using the top
                // reported by getLocationOnScreen.
                if (dy > 0) {
                    if (top + height + dy > bottomEnd) {
                        dy = (bottomEnd - top - height).toFloat()
                    }
                } else if (dy < 0) {
                    if (top.toFloat() + dy < 0) {
                        dy = -1 * top.toFloat()
                    }
                }

                // Steps of 10 px or less on both axes are ignored and the anchor is kept. A slow
                // drag therefore still moves once its distance from the anchor exceeds 10.
                if (abs(dx) > 10 || abs(dy) > 10) {
                    totalDx += dx
                    totalDy += dy
                    val layoutParams = targetView.layoutParams
                    var marginLayoutParams: ViewGroup.MarginLayoutParams? = null
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        marginLayoutParams = layoutParams
                    }

                    // If the params are not MarginLayoutParams, nothing is moved or reported, but
                    // the anchor still advances below.
                    marginLayoutParams?.let {
                        // Left and top margins grow with the drag, while right and bottom margins
                        // shrink, so the view follows the finger for every corner. Any unknown
                        // string takes the right-bottom branch. toInt() truncates dx and dy toward
                        // zero.
                        when (marginDirection) {
                            MarginDirection.LeftBottom -> {
                                it.leftMargin += dx.toInt()
                                it.bottomMargin -= dy.toInt()
                            }
                            MarginDirection.LeftTop -> {
                                it.leftMargin += dx.toInt()
                                it.topMargin += dy.toInt()
                            }
                            MarginDirection.RightTop -> {
                                it.rightMargin -= dx.toInt()
                                it.topMargin += dy.toInt()
                            }
                            else -> {
                                it.rightMargin -= dx.toInt()
                                it.bottomMargin -= dy.toInt()
                            }
                        }

                        // Reassigning the params and requesting layout from the parent makes the
                        // new margins take effect.
                        targetView.layoutParams = it
                        targetView.parent.requestLayout()
                        marginChangeListener?.onMarginChanged(
                            it.leftMargin,
                            it.topMargin,
                            it.rightMargin,
                            it.bottomMargin
                        )
                    }

                    // Moves the anchor so the next ACTION_MOVE measures only new movement.
                    downRawX = event.rawX
                    downRawY = event.rawY
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                // barely moved: treat the gesture as a click
                if (abs(totalDx) < 10 && abs(totalDy) < 10) {
                    v?.performClick()
                    return false
                }

                // The gesture was a drag, so the final margins are reported once for the owner to
                // adjust or keep.
                val layoutParams = targetView.layoutParams
                var marginLayoutParams: ViewGroup.MarginLayoutParams? = null
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    marginLayoutParams = layoutParams
                }

                marginLayoutParams?.let {
                    marginChangeListener?.onMarginDragged(
                        it.leftMargin,
                        it.topMargin,
                        it.rightMargin,
                        it.bottomMargin
                    )
                }
            }
            else -> {
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false
            }
        }

        // Consuming ACTION_DOWN here keeps the following MOVE and UP events coming to this
        // listener.
        return true
    }

    /**
     * Lists the allowed direction strings. With SOURCE retention, this check exists only for lint
     * on annotated parameters.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    @StringDef(
        MarginDirection.LeftTop,
        MarginDirection.LeftBottom,
        MarginDirection.RightTop,
        MarginDirection.RightBottom
    )
    annotation class MarginDirection {
        companion object {
            const val LeftTop = "LeftTop"
            const val LeftBottom = "LeftBottom"
            const val RightTop = "RightTop"
            const val RightBottom = "RightBottom"
        }
    }

    /**
     * onMarginChanged fires after each applied move step. onMarginDragged fires once on release
     * when the total movement reached 10 px on either axis.
     */
    interface OnMarginChangeListener {
        fun onMarginChanged(left: Int, top: Int, right: Int, bottom: Int)
        fun onMarginDragged(left: Int, top: Int, right: Int, bottom: Int)
    }

    class Builder(
        private val view: View
    ) {

        /**
         * The defaults are the left-top anchor, no listener and
         * Configuration.ORIENTATION_PORTRAIT. That value is not 0, so the default bounds keep the
         * short side horizontal.
         */
        private var marginDirection: String = MarginDirection.LeftTop
        private var marginChangeListener: OnMarginChangeListener? = null
        private var orientation = Configuration.ORIENTATION_PORTRAIT

        fun setMarginDirection(marginDirection: String): Builder {
            this.marginDirection = marginDirection
            return this
        }

        fun setMarginChangeListener(marginChangeListener: OnMarginChangeListener): Builder {
            this.marginChangeListener = marginChangeListener
            return this
        }

        fun setOrientation(orientation: Int): Builder {
            this.orientation = orientation
            return this
        }

        /**
         * Returns nothing; the new instance registers itself on the view in init. Calling build
         * twice replaces the first touch listener with the second.
         */
        fun build() {
            ViewMoveUtil(view, marginDirection, marginChangeListener, orientation)
        }
    }
}

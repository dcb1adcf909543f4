/*
 * Supplies a view's outline, which drives its shadow and, when clipping is on, its clip shape.
 * setShape and setRadius store values that each getOutline call reads. Every shape except the
 * plain rounded rectangle pushes one edge out by the radius, so only the corners on the opposite
 * edge look rounded.
 */
package com.obvalia.talk.baseui.utils

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi

/**
 * 用于控制阴影的绘制
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class CommonViewOutlineProvider : ViewOutlineProvider() {
    private var shape = 0
    private var radius = 0f
    private var alpha = 0.5f

    companion object {
        private const val SHAPE_NONE = -1
        /**
         * SHAPE_DEFAULT equals SHAPE_NONE, so a provider set to it gives a plain rectangle with
         * zero alpha.
         */
        val SHAPE_DEFAULT = -1
        private const val SHAPE_ROUND_RECT = 0
        private const val SHAPE_RIGHT = 1
        val SHAPE_BOTTOM = 2
        private const val SHAPE_LEFT = 3
        private const val SHAPE_TOP = 4
    }

    fun setShape(shape: Int) {
        this.shape = shape
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    override fun getOutline(view: View, outline: Outline) {
        val width = view.width
        val height = view.height
        outline.alpha = alpha
        when (shape) {
            SHAPE_NONE -> {
                outline.alpha = 0f
                outline.setRect(0, 0, width, height)
            }
            SHAPE_ROUND_RECT -> outline.setRoundRect(0, 0, width, height, radius)
            SHAPE_RIGHT -> outline.setRoundRect(
                0,
                0,
                width + radius.toInt(),
                height,
                radius
            )
            // For example, width 100, height 50 and radius 16 give a rect from (0,0) to (100,66):
            // the bottom corners fall outside the view, leaving only the top corners rounded.
            SHAPE_BOTTOM -> outline.setRoundRect(
                0,
                0,
                width,
                height + radius.toInt(),
                radius
            )
            SHAPE_LEFT -> outline.setRoundRect(
                0 - radius.toInt(),
                0,
                width,
                height,
                radius
            )
            SHAPE_TOP -> outline.setRoundRect(
                0,
                0 - radius.toInt(),
                width,
                height,
                radius
            )
        }
    }
}

package com.obvalia.picker.listener

import com.obvalia.picker.view.WheelView

/**
 * Styling that a wheel helper passes on to each of its wheels.
 */
interface IPicker {
    fun setAlphaGradient2(z: Boolean)

    fun setCenterTextColor(color: Int)

    fun setOuterTextColor(color: Int)

    fun setVisibleItemCount(count: Int)

    fun setTextSize2(size: Float)

    fun setCyclic2(isCyclic: Boolean)

    fun setDividerColor2(dividerColor: Int)

    fun setDividerType2(dividerType: WheelView.DividerType?)

    fun setLineSpacing(multiplier: Float)

    fun setDividerWidth2(dividerWidth: Float)
}

package com.obvalia.picker.listener

import com.obvalia.picker.view.WheelView

/**
 * Styling that a wheel helper passes on to each of its wheels.
 */
interface IPicker {
    fun setAlphaGradient(alphaGradient: Boolean)

    fun setCenterTextColor(color: Int)

    fun setOuterTextColor(color: Int)

    fun setVisibleItemCount(count: Int)

    fun setTextSize(size: Float)

    fun setCyclic(isCyclic: Boolean)

    fun setDividerColor(dividerColor: Int)

    fun setDividerType(dividerType: WheelView.DividerType?)

    fun setLineSpacing(multiplier: Float)

    fun setDividerWidth(dividerWidth: Float)
}

package com.obvalia.utils.extension

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Resource string through the view's resources, for code inside views.
 */
fun View.getString(resId: Int): String = resources.getString(resId)

/**
 * Sets the layout height in pixels; a view without layout params gets wrap-content width.
 */
fun View.setLayoutHeight(height: Int) {
    val lp = layoutParams
    if (lp == null) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
    } else {
        lp.height = height
        layoutParams = lp
    }
}

/**
 * Sets the top margin in pixels; nothing happens when the parent's params carry no margins.
 */
fun View.setMarginTop(margin: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.topMargin = margin
    layoutParams = lp
}

/**
 * Sets a background drawable resource while keeping the current padding, which a nine-patch or
 * inset background would otherwise replace.
 */
fun View.setComplexBackgroundRes(resId: Int) {
    val left = paddingLeft
    val top = paddingTop
    val right = paddingRight
    val bottom = paddingBottom
    setBackgroundResource(resId)
    setPadding(left, top, right, bottom)
}

/**
 * Puts spacing pixels of room on both sides of the text.
 */
fun TextView.applySpacing(spacing: Int) {
    setPadding(spacing, paddingTop, spacing, paddingBottom)
}

/*
 * Helpers that read string resources, swap a TextView's left drawable and change one padding side,
 * returning the receiver for chaining.
 */
package com.obvalia.utils.extension

import android.view.View
import android.widget.TextView

fun View.getStringRes(resId: Int): String? = resources.getString(resId)

fun TextView.setLeftDrawable(resId: Int): TextView {
    compoundDrawables.apply {
        // A resId of 0 clears the left drawable instead of loading a resource.
        val drawable = if (resId == 0) null else resources.getDrawable(resId)
        // Slots 1 to 3 are top, right and bottom, reused unchanged.
        setCompoundDrawablesWithIntrinsicBounds(drawable, this[1], this[2], this[3])
    }
    return this
}

fun View.setPaddingRight(padding: Int): View {
    // The other three sides are reread from the current padding, so only the right side changes.
    setPadding(paddingLeft, paddingTop, padding, paddingBottom)
    return this
}

fun View.setPaddingTop(padding: Int): View {
    setPadding(paddingLeft, padding, paddingRight, paddingBottom)
    return this
}

/*
 * A FrameLayout that claims every touch event for itself, so its children never receive touches.
 */
package com.obvalia.learning.chart.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptFrameLayout constructor(mContext: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : FrameLayout(mContext, attributeSet, defStyleAttr, defStyleRes) {

    private var context = mContext

    /**
     * Exposes the constructor's context through a read-write property.
     */
    var mContext: Context
        get() = context
        set(mContext) {
            context = mContext
        }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attributeSet, defStyleAttr, 0)

    /**
     * Returning true for each event routes the gesture to this layout's own onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}

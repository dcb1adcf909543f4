/*
 * Scroll container that caps its own height at a pixel limit. The limit comes from the maxHeight
 * XML attribute or from the property. When the limit is positive, onMeasure passes the parent an
 * AT_MOST spec at that limit in place of the parent's height spec; otherwise the spec is
 * unchanged.
 */
package com.obvalia.talk.baseui.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

import com.obvalia.talk.baseui.R

class MaxHeightNestedScrollView : NestedScrollView {

    /**
     * -1 means no cap when built in code. XML without the attribute gives 0, which also means no
     * cap.
     */
    var maxHeight = -1

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(
        context,
        attrs
    ) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        val typedArray =
            context!!.obtainStyledAttributes(attrs, R.styleable.MaxHeightNestedScrollView)
        maxHeight =
            typedArray.getDimensionPixelSize(R.styleable.MaxHeightNestedScrollView_maxHeight, 0)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec, if (maxHeight > 0)
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            else
                heightMeasureSpec
        )
    }
}

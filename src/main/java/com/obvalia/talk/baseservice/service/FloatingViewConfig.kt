package com.obvalia.talk.baseservice.service

import android.content.Context
import android.view.View

/**
 * How a floating advert button is placed and what it reports: size in px, the top and left
 * margins (as FloatingAdvertiseViewHelper lays it out), whether it
 * reacts to clicks, and the callbacks. onCloseListener is called once the button is set up with
 * its poster (the "shown" callback), onClickListener when it is tapped.
 */
class FloatingViewConfig private constructor(builder: Builder) {
    val width: Int = builder.width
    val height: Int = builder.height
    val topMargin: Int = builder.topMargin
    val leftMargin: Int = builder.leftMargin
    val enabled: Boolean = builder.enabled
    val onCloseListener: ((View, Poster) -> Unit)? = builder.onCloseListener
    val onClickListener: ((View, Poster) -> Unit)? = builder.onClickListener

    /**
     * Defaults: a 72dp square, 12dp from the right edge, 120dp from the top (below the screens'
     * bars and tabs, above the buttons at their bottom, such as the Courses tab's ten-times
     * button), enabled.
     */
    class Builder(context: Context) {
        internal var width: Int
        internal var height: Int
        internal var topMargin: Int
        internal var leftMargin: Int
        internal var enabled = true
        internal var onCloseListener: ((View, Poster) -> Unit)? = null
        internal var onClickListener: ((View, Poster) -> Unit)? = null

        init {
            val metrics = context.resources.displayMetrics
            val size = (72 * metrics.density).toInt()
            width = size
            height = size
            topMargin = (120 * metrics.density).toInt()
            leftMargin = metrics.widthPixels - size - (12 * metrics.density).toInt()
        }

        fun setCloseListener(listener: ((View, Poster) -> Unit)?): Builder {
            onCloseListener = listener
            return this
        }

        fun setOnShow(listener: ((View, Poster) -> Unit)?): Builder {
            onCloseListener = listener
            return this
        }

        fun setOnClick(listener: ((View, Poster) -> Unit)?): Builder {
            onClickListener = listener
            return this
        }

        fun build(): FloatingViewConfig = FloatingViewConfig(this)
    }
}

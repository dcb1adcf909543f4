package com.obvalia.junior.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Loading indicator of the junior pages: a spinner shown from startLoading until stopLoading,
 * which hides the view.
 */
class JuniorLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val progressBar = ProgressBar(context)

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun startLoading() {
        visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
    }

    fun stopLoading() {
        progressBar.visibility = View.GONE
        visibility = View.GONE
    }

    /** The same as stopLoading. */
    fun stop() {
        stopLoading()
    }
}

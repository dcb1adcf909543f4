/*
 * Gives a view an outline provider and clip-to-outline at construction, then lets callers chain
 * elevation, shape and corner radius in dp. Below Lollipop no provider is made, and every setter
 * returns without effect.
 */
package com.obvalia.talk.baseui.utils

import android.os.Build
import android.view.View

class OutLiner(private var view: View) {
    private var provider: CommonViewOutlineProvider? = null
    fun createProvider(): CommonViewOutlineProvider? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val outlineProvider = CommonViewOutlineProvider()
            outlineProvider.setShape(CommonViewOutlineProvider.SHAPE_DEFAULT)
            outlineProvider
        } else {
            null
        }
    }

    fun setElevation(dp: Float): OutLiner {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.elevation = me.jessyan.autosize.utils.AutoSizeUtils.dp2px(
                view.context,
                dp
            ) * 1f
        }
        return this@OutLiner
    }

    fun setShape(shape: Int): OutLiner {
        provider?.setShape(shape)
        return this@OutLiner
    }

    fun setRadius(dp: Float): OutLiner {
        provider?.setRadius(
            me.jessyan.autosize.utils.AutoSizeUtils.dp2px(
                view.context,
                dp
            ) * 1f
        )
        return this@OutLiner
    }

    init {
        // The new provider starts at SHAPE_DEFAULT, a zero-alpha plain rectangle. Until setShape
        // and setRadius are called, the view casts no visible shadow and is not rounded.
        provider = createProvider()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.outlineProvider = provider
            view.clipToOutline = true
        }
    }
}

/*
 * Single-method callback that receives the new LottieAnimationStatus on each change.
 */
package com.obvalia.talk.baseui.widgets

interface LottieAnimationStatusListener {
    fun onStatusChanged(status: LottieAnimationStatus)
}

package com.obvalia.baselogic.feedback

import android.app.Activity

/**
 * The floating feedback icon over activities: shown where wanted, removed per activity or
 * everywhere, and following the activity lifecycle.
 */
internal interface IFloatingViewManager {
    fun showIfNeeded(activity: Activity?)

    fun removeAllViews()

    fun removeViewsFor(activity: Activity?)

    fun releaseActivity(activity: Activity?)

    fun onActivityResumed(activity: Activity?)

    fun onActivityPaused(activity: Activity?)

    fun onActivityStopped(activity: Activity?)
}

/*
 * Forwards activity lifecycle events to the FloatingViewManager singleton, so each activity that
 * is not excluded gets the feedback icon when it resumes and loses it when it is destroyed.
 * Created, started and save-state events are ignored, and every forwarded event first checks the
 * exclusion list.
 */
package com.obvalia.baselogic.feedback

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class FloatingActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (FloatingViewManager.isExcludedActivity(activity)) {
            return
        }
        FloatingViewManager.instance.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (FloatingViewManager.isExcludedActivity(activity)) {
            return
        }
        FloatingViewManager.instance.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        if (FloatingViewManager.isExcludedActivity(activity)) {
            return
        }
        FloatingViewManager.instance.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {}

    /**
     * Destruction removes this activity's icon and close button and drops its map entry.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (FloatingViewManager.isExcludedActivity(activity)) {
            return
        }

        FloatingViewManager.instance.releaseActivity(activity)
    }
}

/*
 * Sets window and system-UI flags on an activity so that content draws behind the status and
 * navigation bars. The transparent-status-bar path runs only when supportsImmersion reports API 23
 * or higher.
 */
package com.rendavel.onlineclass.helper

import android.app.Activity
import android.view.View
import android.view.WindowManager
import com.obvalia.utils.AndroidPlatformUtil

object ImmersionUtil {
    /**
     * Assigns the visibility flags instead of combining them with the old value, so any flags set
     * earlier are replaced. With the sticky immersive flag, bars the user swipes in hide again on
     * their own.
     */
    fun applyImmersiveFlags(activity: Activity) {
        activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun applyTransparentStatusBar(
        activity: Activity,
        isStatusBarDarkColor: Boolean,
        isImmersive: Boolean) {
        if (supportsImmersion()) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            var option = 0
            if (isImmersive) {
                option = option or (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN)
            } else {
                // The non-immersive path keeps the bars visible but lets the layout extend under
                // the status bar.
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            // The light-status-bar flag gives dark status icons. This branch drops LAYOUT_STABLE,
            // and the other branch adds it.
            if (isStatusBarDarkColor) {
                option = option or (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                activity.window.decorView.systemUiVisibility =
                        option
            } else {
                activity.window.decorView.systemUiVisibility =
                        option or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // Zero is fully transparent, so the bar background drawn through
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS shows the content beneath it.
            activity.window.statusBarColor = 0
        }
    }

    fun supportsImmersion(): Boolean{
        return AndroidPlatformUtil.isSdkVersionAtLeast(23)
    }
}

/*
 * Switches the window into full-screen or edge-to-edge status bar modes through system UI
 * visibility flags. setEnabled is the gate: setImmersive and adjustViewForStatusBar do nothing
 * until it has been called with true on API 23 or later. setFullScreen always applies.
 */
package com.obvalia.talk.baseui.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.obvalia.utils.AndroidPlatformUtil

object ImmersionUtil {
    private var enabled = false

    fun setFullScreen(activity: Activity) {
        // Hides both status and navigation bars; with IMMERSIVE_STICKY a swipe shows them only
        // briefly. A later setImmersive replaces these flags instead of adding to them.
        activity.window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏显示
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Other names for setImmersive and isEnabled.
     */
    fun setStatusBarStyle(activity: Activity, darkMode: Boolean, isTranslucent: Boolean) {
        setImmersive(activity, darkMode, isTranslucent)
    }

    fun isImmersionEnabled(): Boolean = isEnabled()

    /** Same as setImmersive: darkMode true gives dark status bar icons on a light bar. */
    fun setImmersionMode(activity: Activity, darkMode: Boolean) = setImmersive(activity, darkMode)

    /** Same as isImmersionEnabled: whether screens draw under the status bar. */
    fun isImmersive(): Boolean = isEnabled()

    //设置沉浸模式
    fun setImmersive(
        activity: Activity,
        darkMode: Boolean = true,
        isTranslucent: Boolean = false
    ) {
        if (isEnabled()) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Translucent lays content out under the navigation area and hides the status bar;
            // otherwise content only extends under the status bar.
            var flags = if (isTranslucent) {
                //全屏，同时 fitsSystemWindows 为 true
                (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
            } else{
                //全屏
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            // darkMode adds LIGHT_STATUS_BAR for dark icons; otherwise LAYOUT_STABLE is added and
            // the icons stay light.
            flags = if (darkMode) {
                //需要将状态栏 icon 修改成黑色，同时状态栏背景变为白色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or flags
                }else {
                    0 or flags
                }
            } else{
                //状态栏 icon 变成白色，需要注意状态栏背景颜色变成黑色
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or flags
            }
            activity.window.decorView.systemUiVisibility = flags

            // The status bar color only takes effect with DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // TRANSLUCENT_STATUS cleared, so both flags change before the bar is colored.
            activity.window
                    .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏颜色为透明
            activity.window.statusBarColor = Color.TRANSPARENT
        }
    }

    fun setEnabled(enabled: Boolean) {
        // A request on a device below API 23 is stored as false, so immersion never turns on
        // there.
        this.enabled = AndroidPlatformUtil.isApiLevelAtLeast(23) && enabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun adjustViewForStatusBar(context: Context, view: View) {
        if (isEnabled()) {
            val statusHeight = AndroidPlatformUtil.getStatusBarHeight(context)
            val layoutParams = view.layoutParams
            if (layoutParams != null) {
                val addHeight: Int = me.jessyan.autosize.utils.AutoSizeUtils.dp2px(context, 48f)
                // For example, a 72 px status bar plus 48 dp at 144 px sets the height to 216 px
                // and moves the top padding down by 72 px. The padding is added again on every
                // call.
                layoutParams.height = statusHeight + addHeight
                view.setPadding(
                    view.paddingLeft, statusHeight + view.paddingTop, view.paddingRight,
                    view.paddingBottom
                )
            }
        }
    }
}

package com.obvalia.baselogic.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.obvalia.utils.AndroidPlatformUtil

/**
 * Device facts (tablet, notch, navigation bar, vendor) and the window set-up that depends on
 * them. Screen facts are read from the display each time.
 */
object DeviceUtils {

    @JvmStatic
    fun isPad(): Boolean = AndroidPlatformUtil.isPad()

    /** Huawei devices with Huawei Mobile Services. */
    @JvmStatic
    fun isHMS(): Boolean = "HUAWEI".equals(Build.MANUFACTURER, ignoreCase = true)
            || "HONOR".equals(Build.MANUFACTURER, ignoreCase = true)

    /** Devices whose media playback needs the fallback path (old Huawei ROMs). */
    @JvmStatic
    fun isSpecialDevice(): Boolean = isHMS() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O

    /** A display cut-out (notch) is present. */
    @JvmStatic
    fun hasNotch(context: Context?): Boolean {
        if (context !is Activity || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false
        }
        return context.window?.decorView?.rootWindowInsets?.displayCutout != null
    }

    /** Screen taller than 2:1, i.e. an edge-to-edge device. */
    @JvmStatic
    fun isFullScreenDevice(context: Context?): Boolean {
        val metrics = realMetrics(context) ?: return false
        val longSide = maxOf(metrics.widthPixels, metrics.heightPixels).toFloat()
        val shortSide = minOf(metrics.widthPixels, metrics.heightPixels).toFloat()
        return shortSide > 0 && longSide / shortSide >= 1.97f
    }

    /** The real screen is larger than the app's area, so a navigation bar takes space. */
    @JvmStatic
    fun hasNavigationBar(context: Context?): Boolean {
        val real = realMetrics(context) ?: return false
        val shown = context!!.resources.displayMetrics
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels
    }

    /** Content is drawn under the status bar, so views pad by its height. */
    @JvmStatic
    fun hasStatusBarPadding(context: Context?): Boolean = hasNotch(context) || isFullScreenDevice(context)

    @JvmStatic
    fun isStatusBarOffsetNeeded(context: Context?): Boolean = hasStatusBarPadding(context)

    /** Pad screens keep their own layout sizes instead of AutoSize scaling. */
    @JvmStatic
    fun shouldStopAutoSize(): Boolean = isPad()

    /** Hides system bars and lets the content use the cut-out area. */
    @JvmStatic
    fun immersiveFull(activity: Activity?) {
        val window = activity?.window ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = params
        }
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /** Landscape screens (learning chart and the like) run full screen. */
    @JvmStatic
    fun init(activity: Activity?) {
        immersiveFull(activity)
    }

    @JvmStatic
    fun initActivity(activity: Activity?) {
        immersiveFull(activity)
    }

    @JvmStatic
    fun setupDevice(activity: Activity?) {
        immersiveFull(activity)
    }

    /** Pad login screens: landscape on tablets, full screen. */
    @JvmStatic
    fun setupPadActivity(activity: Activity?) {
        if (activity == null) {
            return
        }
        if (isPad()) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        immersiveFull(activity)
    }

    private fun realMetrics(context: Context?): DisplayMetrics? {
        context ?: return null
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return null
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealMetrics(metrics)
        return metrics
    }
}

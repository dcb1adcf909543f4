/*
 * Keeps pad activities full screen: initData applies full screen and registers this activity as a
 * global layout listener on the decor view, and onDestroy removes it. Full screen is reapplied
 * when the window regains focus and on any layout pass where the visible frame reaches the screen
 * bottom.
 */
package com.obvalia.padmain.base

import android.graphics.Rect
import android.view.ViewTreeObserver
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.baselogic.utils.DeviceUtils
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.utils.AndroidPlatformUtil

/**
 * 基本Activity
 */
abstract class JuniorBasePadActivity : RendaVelBaseActivity(),ViewTreeObserver.OnGlobalLayoutListener {

    override fun getBaseSizeInDP(): Float {
        return 768f
    }
    override fun checkIsBaseOnWidth(): Boolean {
        return false
    }
    protected override fun initData(): Boolean {
        DeviceUtils.init(this)
        ImmersionUtil.setFullScreen(this)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)

        return true
    }


    protected override fun onDestroy() {
        super.onDestroy()
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = AndroidPlatformUtil.getScreenHeight(this)
        // A nonzero difference means something, such as the soft keyboard, covers the bottom; for
        // example 1024 minus 700 gives 324, so full screen is not reapplied.
        val heightDifference = screenHeight - rect.bottom
        // 软键盘收起后重新进入全屏
        if(heightDifference == 0) {
            ImmersionUtil.setFullScreen(this)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            ImmersionUtil.setFullScreen(this)
        }
    }
}

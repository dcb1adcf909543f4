/*
 * Tablet form of the email-password login screen, run after the base screen's own setup. initData
 * adds tablet setup, full-screen mode and a global-layout listener on the window's decor view,
 * which onDestroy removes again. Each layout pass compares the screen height with the bottom of
 * the visible window frame and restores full screen when they match. Regaining window focus
 * restores full screen too.
 */
package com.obvalia.login.activity.branch

import android.graphics.Rect
import android.view.ViewTreeObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.utils.DeviceUtils
import com.obvalia.login.activity.LoginEmailPasswordActivity
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.utils.AndroidPlatformUtil

@Route(path = "/padlogin/login/email_password/pad", name = "pad邮箱密码登录页面")
class PadLoginEmailPasswordActivtiy : LoginEmailPasswordActivity(), ViewTreeObserver.OnGlobalLayoutListener {

    override fun initData(): Boolean {
        super.initData()
        DeviceUtils.setupPadActivity(this)
        ImmersionUtil.setFullScreen(this)
        // The activity itself is the listener; the same instance is removed in onDestroy.
        this.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        this.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val r = Rect()
        //获取当前界面可视部分
        this.window.decorView.getWindowVisibleDisplayFrame(r)
        val screenHeight =
                AndroidPlatformUtil.getScreenHeight(this)
        // For example, a 1024 px screen with r.bottom 1024 gives 0 and full screen is set again;
        // r.bottom 700 gives 324 and nothing changes.
        val keyboard = screenHeight - r.bottom
        if (keyboard == 0) {
            ImmersionUtil.setFullScreen(this)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            ImmersionUtil.setFullScreen(this)
        }
    }

    /**
     * Returns false where the phone form relies on the base screen; 768 below is the base size in
     * dp.
     */
    override fun checkIsBaseOnWidth(): Boolean {
        return false
    }

    override fun getBaseSizeInDP(): Float {
        return 768F
    }

}

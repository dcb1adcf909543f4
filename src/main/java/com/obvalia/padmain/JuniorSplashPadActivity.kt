package com.obvalia.padmain

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.BaseAppHelper
import com.obvalia.baselogic.dialog.UserPrivacyOperation
import com.obvalia.baselogic.utils.PrivacyHelper
import com.obvalia.padmain.databinding.ActivityPadSplashBinding
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

/**
 * The splash of tablets, opened by JuniorSplashActivity on a pad. In landscape it shows the logo
 * (sized by the optional "height" extra, in pixels), asks for privacy consent when still due, and
 * then goes on like the phone splash: guests to login, others to the home route (the pad main
 * screen when the pad main is in use), carrying the link the app was opened with.
 */
@Route(path = "/padmain/junior/splash/pad")
class JuniorSplashPadActivity : BaseBindingActivity<RendaVelViewModel, ActivityPadSplashBinding>() {

    override fun needLogin(): Boolean = false

    override fun getLayoutResId(): Int = R.layout.activity_pad_splash

    override fun initData(): Boolean {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        return true
    }

    override fun initViews() {
        val height = intent.getFloatExtra("height", 0f)
        if (height > 0f) {
            mBindingView.imgSplashLogo.layoutParams.height = height.toInt()
            mBindingView.imgSplashLogo.layoutParams.width = height.toInt()
        }
        if (PrivacyHelper.shouldShowPrivacyDialog()) {
            UserPrivacyOperation.showUserPrivacyDialog(this@JuniorSplashPadActivity,
                object : UserPrivacyOperation.IUserPrivacyResultListener {
                    override fun onCancel() {
                        finish()
                    }

                    override fun onReuslt() {
                        SPUtil.putInt("junior_code_privacy_policy", 1)
                        BaseApp.getInstance().initServices()
                        scheduleJump()
                    }
                })
        } else {
            scheduleJump()
        }
    }

    private fun scheduleJump() {
        mBindingView.imgSplashLogo.postDelayed({ jumpToMain() }, 200)
    }

    private fun jumpToMain() {
        if (AccountHelper.getAccount2().isGuest) {
            BaseAppHelper.navigateToLogin(this, true)
        } else {
            ARouter.getInstance().build(BaseAppHelper.getHomePath())
                .withString("uri", intent.data?.toString())
                .navigation()
        }
        // As on the phone splash, closing 200 ms later lets the next screen start first.
        Handler(Looper.getMainLooper()).postDelayed({ finish() }, 200)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            BaseApp.getInstance().forceInit()
        }
    }
}

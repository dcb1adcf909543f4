/*
 * Launch screen that may first ask for privacy consent, then either shows a server-configured
 * splash image to signed-in users or moves guests straight on, and forwards any deep link to the
 * home screen. initData runs first and can stop the normal start when the activity is brought to
 * front by an app link, or hand tablets to a separate pad splash. initViews reports the device
 * type, paints the background, and calls handleWebMessage directly or after consent. The
 * SplashView callbacks skip, timeOutSkip and enterSplashRoute decide when jumpToMain runs.
 * bIsSplashActionClick makes onResume do the jump once the user returns from a tapped splash
 * target.
 */
package com.obvalia.main

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import cn.cydevex.ResourcesUtils
import cn.cydevex.splash.SplashManager
import cn.cydevex.ui.widget.SplashView
import cn.obvalia.main.R
import cn.obvalia.main.databinding.ActivityJuniorSplashBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.BaseAppHelper
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.constants.BaseSPConstants
import com.obvalia.baselogic.dialog.UserPrivacyOperation
import com.obvalia.baselogic.utils.PrivacyHelper
import com.obvalia.baselogic.utils.manage.PadManager
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.ShanYanService
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.helper.AppHelper
import org.json.JSONException
import org.json.JSONObject

class JuniorSplashActivity : BaseBindingActivity<RendaVelViewModel, ActivityJuniorSplashBinding>()
        , SplashView.SplashViewListener {
    /**
     * Guests must be able to reach this screen, since it is what routes them to login.
     */
    override fun needLogin(): Boolean = false

    override fun getLayoutResId(): Int = R.layout.activity_junior_splash

    /**
     * Set when the user taps the splash image; after that skip ignores timer callbacks and
     * onResume opens the home screen instead.
     */
    private var bIsSplashActionClick = false

    /**
     * Picks the splash config path by app flavour; junior and the fallback case share the talkkid
     * path. Signed-in users get the splash view, and guests jump after 200 ms. Last, it captures a
     * deep link, taken from intent data first and otherwise from a route in the "data" extra.
     */
    private fun handleWebMessage() {
        val spType = if (AppHelper.isJunior()) {
            "/appconfig/splashimage/talkkid/get"
        } else {
            if (AppHelper.isSingaporeMath()) {
                "/appconfig/splashimage/singaporemath/get"
            } else if (AppHelper.isParent()) {
                "/appconfig/splashimage/kidparent/get"
            } else {
                "/appconfig/splashimage/talkkid/get"
            }
        }
        SplashManager.getInstance().init(BaseApp.getApplication(), spType)
        if (!AccountHelper.getAccount2().isGuest) {
            // viewStub is assigned in initViews before this runs; a ViewStub can inflate only
            // once, so this path must not run twice.
            val view = viewStub?.inflate()
            splashView = view?.findViewById(R.id.splashView)
            splashView?.run {
                setBackgroundColor(Color.WHITE)
                setScaleByWidth(true)
                setSplashListener(this@JuniorSplashActivity)
            }
        } else {
            mBindingView.imgSplashLogo.postDelayed(
                {
                    jumpToMain(false)
                },
                200,
            )
        }

        mUriFromWeb = null
        if (null != intent.data) {
            mUriFromWeb = intent.data
        } else {
            val bundle = intent.extras
            if (null != bundle) {
                val msg = bundle["data"] as String?
                if (!TextUtils.isEmpty(msg)) {
                    val dataJson = try { JSONObject(msg) } catch (_: JSONException) { null }
                    val route = dataJson?.optString("route")
                    if (!TextUtils.isEmpty(route)) {
                        mUriFromWeb = Uri.parse("appscheme://links.example/applinks?route=$route")
                    }
                }
            }
        }
    }

    private fun jumpToMain(bFromSplash: Boolean) {
        // Guests go to login; others open the home path with the captured link, passed as null
        // when none was found.
        if (AccountHelper.getAccount2().isGuest) {
            BaseAppHelper.navigateToLogin(this, true)
        } else {
            ARouter.getInstance().build(BaseAppHelper.getHomePath())
                .withString("uri", mUriFromWeb?.toString())
                .navigation()
        }
        // finish is delayed 200 ms so the next screen is already starting when this one closes.
        Handler(Looper.getMainLooper()).postDelayed(
            { finish() },
            200
        )
    }

    private var mUriFromWeb: Uri? = null

    private var splashView: SplashView? = null
    private var viewStub: ViewStub? = null
    /**
     * Only a non-null page navigates; the flag set here makes onResume go home when the user comes
     * back.
     */
    override fun enterSplashRoute(imageId: Int, page: String?, timeout: Long) {
        if (page != null) {
            bIsSplashActionClick = true
            RouterConstants.navigate(
                activity, page, Param()
            )
        }
    }

    /**
     * Returns whether normal startup continues. A launch brought to front is handled entirely
     * inside the first branch. That branch returns true only for an unlisted path containing
     * "applinks", and false for every other case, including exceptions it swallows.
     */
    override fun initData(): Boolean {
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            try {
                if (null != intent && null != intent.data && null != intent.data?.encodedQuery
                ) {
                    var authCode = ""
                    // Splitting on "=" takes the text between the first and second "=", so a query
                    // "code=ab%20c" yields authCode "ab c".
                    if (intent.data!!.encodedQuery!!.contains("=")) {
                        val split =
                            intent.data!!.encodedQuery!!.split("=".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (split.size >= 2) {
                            authCode = Uri.decode(split[1])

                            if ("/applinks/login/login" == intent.data!!.encodedPath) {
                                // 主登陆页面
                                ARouter.getInstance().build(BaseAppHelper.getMainPath())
                                    .withFlags(872415232)
                                    .withString("authCode", authCode).navigation()
                            } else if ("/applinks/login/register" == intent.data!!.encodedPath) {
                                // 注册页
                                ARouter.getInstance().build(BaseAppHelper.getTeacherHomePath())
                                    .withString("authCode", authCode).navigation()
                            } else if ("/applinks/login/code" == intent.data!!.encodedPath) {
                                // 验证码登陆页面
                                ARouter.getInstance().build(BaseAppHelper.getLoginPath())
                                    .withString("authCode", authCode).navigation()
                            } else if ("/applinks/login/shanyan" == intent.data!!.encodedPath) {
                                //秒验预取号
                                (ARouter.getInstance().build("/shanyan/service")
                                    .navigation() as? ShanYanService)?.let { shanYanService ->
                                    shanYanService.prefetchNumber(this, authCode)
                                }
                            } else {
                                //有路径代表深度链接，表示APP已经在后台，不需要在启动页重新进行UA，而是直接判断是否已经登录
                                if (intent.data!!.encodedPath?.contains("applinks") == true) {
                                    return true
                                }
                            }
                        }
                    }
                }
            } catch (_: Exception) {
            }
            // Every brought-to-front launch not returned above, including the login routes just
            // opened, ends the normal startup here.
            return false
        }
        // Tablets are handed to the pad splash route, and this screen skips its own setup.
        if (PadManager.getInstance().isPad()) {
            ARouter.getInstance().build("/padmain/junior/splash/pad").navigation()
            return false
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return true
    }

    override fun initViews() {
        // The device-type event is sent only while hasReportedDevice() is false.
        if (!BaseSPConstants.hasReportedDevice()) {
            val appType = if (BaseApp.isJunior()) "少儿" else "老师"
            UMAnalyticsHelper.onEvent(
                activity,
                "android-detail",
                appType + "app内使用机型是否是Pad" + AndroidPlatformUtil.isTablet(activity)
            )
        }

        // Background colour depends on whether style one is active.
        mBindingView.rootLayout.setBackgroundColor(
            ResourcesUtils.getColor(
                this, if (UIStyleController.isStyleOne()) {
                    R.color.c_88db21
                } else {
                    R.color.c_32C4F1
                }
            )
        )
        viewStub = findViewById(R.id.viewStubSplash)
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory of a
        // bitmap that needs no alpha.
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        mBindingView.imgBottomBar.setImageBitmap(
            BitmapFactory.decodeResource(
                BaseApp.getApplication().resources,
                R.drawable.kid_splash_bottom_empty,
                options
            )
        )
        // On consent the policy flag is stored and services are started before the splash setup;
        // cancelling finishes the activity, so handleWebMessage never runs.
        if (PrivacyHelper.shouldShowPrivacyDialog()) {
            UserPrivacyOperation.showUserPrivacyDialog(this@JuniorSplashActivity,
                object : UserPrivacyOperation.IUserPrivacyResultListener {
                    override fun onCancel() {
                        finish()
                    }

                    override fun onReuslt() {
                        SPUtil.putInt("junior_code_privacy_policy", 1)
                        BaseApp.getInstance().initServices()
                        handleWebMessage()
                    }
                })
        } else {
            handleWebMessage()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the splash view rescale its image after rotation or a size change.
        splashView?.handleConfigChange(newConfig)
    }

    override fun onResume() {
        super.onResume()
        if (bIsSplashActionClick) {
            jumpToMain(true)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus)
            // forceInit runs on every focus gain, not only the first.
            BaseApp.getInstance().forceInit()
    }

    /**
     * After a tap on the splash image, timer callbacks are ignored. A timeOut of 3 hides the
     * splash and jumps on the next frame of the logo view, and any other value jumps directly.
     * Clearing the listener stops later callbacks from starting a second jump.
     */
    override fun skip(timeOut: Int) {
        if (bIsSplashActionClick) {
            return
        }
        if (timeOut == 3) {
            splashView?.visibility = View.GONE
            mBindingView.imgSplashLogo.post { jumpToMain(false) }
        } else {
            jumpToMain(true)
        }
        splashView?.setSplashListener(null)
    }

    override fun timeOutSkip(id: Int) {
        // The timeout path reuses skip, passing the id as the timeOut value.
        skip(id)
    }
}

/*
 * Provides ShanYanService as the ARouter service at /shanyan/service and consumes the
 * EventBusMeaasge stream that HelperActivity posts. login stores the caller's activity and
 * LoginListener and opens HelperActivity. onEventMainThread maps type codes to listener calls or
 * navigation, and type 6 completes login with the access token. init must run first so the bus can
 * deliver to this object. release quits the SDK and posts type 7 to close HelperActivity.
 * prefetchNumber sends a reading-login auth code through LoginManager, then routes to phone
 * binding or home.
 */
package com.obvalia.shanyan.service

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.obvalia.account.AccountImpl
import com.obvalia.account.onekeylogin.OneKeyLoginHelper
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.BaseAppHelper
import com.obvalia.baselogic.constants.BaseEventType
import com.obvalia.baselogic.utils.ReadingHelper
import com.obvalia.baselogic.utils.manage.PadManager
import com.obvalia.shanyan.R
import com.obvalia.shanyan.activity.HelperActivity
import com.obvalia.shanyan.utils.EventBusMeaasge
import com.obvalia.shanyan.utils.ShanYanCheckHelper
import com.obvalia.shanyan.utils.UMAnalyticsHelper
import com.obvalia.talk.baseservice.service.LoginListener
import com.obvalia.talk.baseservice.service.ShanYanService
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.Event
import com.obvalia.utils.LogEx

import de.greenrobot.event.EventBus

import java.lang.ref.WeakReference

import me.jessyan.autosize.AutoSizeConfig

import org.json.JSONObject

@Route(path = "/shanyan/service")
class ShanYanServiceImpl : ShanYanService, ShanYanCheckHelper.OnShanYanClick {

    /**
     * Held weakly so the caller activity can still be collected. Each use goes through get() and
     * is skipped once the reference is cleared.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var loginListener: LoginListener? = null

    /**
     * Gates the reading-login button (type 4): while false, a tap shows a privacy toast instead.
     * onLoginSuccess clears the flag and onLoginError sets it.
     */
    private var privacyAgreed = true

    override fun onLoginSuccess() {
        privacyAgreed = false
    }

    override fun onLoginError() {
        privacyAgreed = true
    }

    override fun initSdk(context: Context, appid: String) {
        OneKeyLoginHelper.initSdk(context, appid)
        ShanYanCheckHelper(this)
        // Excludes the SDK's auth activity from AutoSize adaptation, matching HelperActivity's
        // CancelAdapt.
        AutoSizeConfig.getInstance().getExternalAdaptManager()
            .addCancelAdaptOfActivity(ShanYanOneKeyActivity::class.java)
    }

    /**
     * Uses landscape on a pad and portrait otherwise. Any activity other than the SDK's auth
     * activity is left unchanged.
     */
    override fun openAuthPage(activity: Activity) {
        if (activity is ShanYanOneKeyActivity) {
            if (PadManager.getInstance().isPad()) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }
    }


    /**
     * AutoSize is restarted on both outcomes before the listener hears back. A failure is reported
     * as onLogout, and the callback's code and JSON data are dropped.
     */
    fun loginWithAccessToken(appId: String, accessToken: String) {
        AccountHelper.getAccountTask()
            .loginByFlashPhone(appId, accessToken) { success: Boolean, _: Int, message: String?, _: JSONObject ->
                if (success) {
                    AutoSizeConfig.getInstance().restart()
                    loginListener?.onLoginSuccess(message)

                } else {

                    AutoSizeConfig.getInstance().restart()
                    loginListener?.onLogout()

                }
            }
    }


    /**
     * The listener is stored even when the weak reference is already cleared. In that case no
     * HelperActivity starts.
     */
    override fun login(activity: WeakReference<Activity>, callback: LoginListener) {
        this.activityRef = activity
        this.loginListener = callback
        activity.get()?.let { HelperActivity.start(it) }

    }

    /**
     * Without this registration no EventBusMeaasge reaches onEventMainThread, and the listener
     * never hears back.
     */
    override fun init(context: Context) {
        EventBus.getDefault().register(this)

    }

    override fun release() {
        OneKeyLoginHelper.quit()
        // 7: 释放授权界面
        EventBus.getDefault().post(EventBusMeaasge(7))

    }

    /**
     * greenrobot EventBus calls this on the main thread. Types 1, 2 and 3 go straight to the
     * listener, and nothing is delivered before login has set one. Type 7, which release posts,
     * has no branch here.
     */
    fun onEventMainThread(event: EventBusMeaasge) {
        Log.e("ShanYanServiceImpl", event.type.toString())
        when (event.type) {
            // 授权成功
            3 -> {
                loginListener?.onAuthSuccess(event.code, event.message)

            }
            // 获取手机号或授权失败
            1 -> {
                loginListener?.onLoginError(event.code, event.message)
            }
            // 关闭授权界面
            2 -> {
                loginListener?.onAuthPageClosed(event.code, event.message)
            }
            // 绘本登录
            4 -> {
                if (!privacyAgreed) {
                    RendavelToastUtils.showLongToastRes(R.string.rendavel_user_privacy_tip)
                    return
                }
                activityRef?.get()?.let {
                    com.obvalia.data.UMAnalyticsHelper.reportEventWithTag(
                        it,
                        UMAnalyticsHelper.loginTag, " 点击绘本登录"
                    )
                    ReadingHelper.startLogin(it)
                }
            }
            // 手机号登录
            5 -> {
                ARouter.getInstance().build(BaseAppHelper.getLoginPath()).navigation()
                com.obvalia.data.UMAnalyticsHelper.reportEventWithTag(
                    BaseApp.getApplication(),
                    UMAnalyticsHelper.otherPhoneLoginEvent, "点击「其他手机号码登录」"
                )
            }
            // 获取手机号成功
            6 -> {
                //直接登录
                val appId = event.appId
                // For type 6 the message field holds the access token HelperActivity posted. A
                // null appId or token throws NullPointerException at the !! below.
                val accessToken = event.message
                loginWithAccessToken(appId!!, accessToken!!)



            }
        }

    }

    override fun prefetchNumber(owner: LifecycleOwner?, authCode: String) {

        try {
            LogEx.e("=======authCode = ***")
            if (!TextUtils.isEmpty(authCode)) {
                val tagPictureBookLoginFailed = "登录页面绘本登录失败"
                LoginManager.getInstance().loginWithAuthCode(owner, authCode) { success, _, message, resData ->
                    if (success) {
                        com.obvalia.data.UMAnalyticsHelper.reportEventWithTag(
                            BaseApp.getApplication(),
                            UMAnalyticsHelper.readingLoginSuccessEvent, "绘本登录成功"
                        )

                        // When the reply asks for phone binding, the account is marked logged in
                        // and the phone-number page opens with reading_login set, reported under
                        // readingLoginErrorEvent. Otherwise the state is updated with false and
                        // saved, all activities are told to close, and home opens.
                        if (resData.optBoolean("isneedbindphone", false)) {
                            AccountImpl.getInstance().updateLoginState(
                                true,
                                AccountImpl.getInstance().userId,
                                AccountImpl.getInstance().password,
                                AccountImpl.getInstance().token)
                            ARouter.getInstance().build("/junior_setting/phonenumber").withBoolean("reading_login", true).navigation()
                            com.obvalia.data.UMAnalyticsHelper.reportEventWithTag(
                                BaseApp.getApplication(),
                                UMAnalyticsHelper.readingLoginErrorEvent, tagPictureBookLoginFailed
                            )
                        } else {
                            AccountImpl.getInstance().updateLoginState(
                                false,
                                AccountImpl.getInstance().userId,
                                AccountImpl.getInstance().password,
                                AccountImpl.getInstance().token)
                            AccountImpl.getInstance().saveToPreferences()
                            EventBus.getDefault().post(Event(BaseEventType.DESTROY_ALL_ACTIVITIES))
                            ARouter.getInstance().build(BaseAppHelper.getHomePath()).navigation()
                        }
                    } else {
                        com.obvalia.data.UMAnalyticsHelper.reportEventWithTag(
                            BaseApp.getApplication(),
                            UMAnalyticsHelper.readingLoginErrorEvent, tagPictureBookLoginFailed
                        )
                        RendavelToastUtils.showToast(message)
                    }
                }
            }
            // Runs once the task has been handed to LoginManager, and also when authCode is empty,
            // so HelperActivity is closed in both cases.
            release()
        } catch (e: Exception) {
        }
    }
}

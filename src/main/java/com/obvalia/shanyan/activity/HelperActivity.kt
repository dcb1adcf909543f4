/*
 * Runs the one-key login flow inside a short-lived FragmentActivity. onCreate starts
 * OneKeyLoginHelper with a listener and two UI configs, and each SDK callback except
 * onPhoneInfoSuccess is turned into an EventBusMeaasge on the default EventBus. The type code
 * carries the meaning: 1 is a failure, 2 means the auth page closed, 3 is auth success, 4 and 5
 * are the custom login buttons, and 6 means a token was received. The activity listens on the same
 * bus and finishes on type 7 or on a DESTROY_ALL_ACTIVITIES Event. Registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.obvalia.shanyan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.obvalia.account.onekeylogin.OneKeyLoginHelper
import com.obvalia.baselogic.constants.BaseEventType
import com.obvalia.shanyan.utils.EventBusMeaasge
import com.obvalia.shanyan.utils.ShanYanUI
import com.obvalia.shanyan.utils.UMAnalyticsHelper
import com.obvalia.utils.Event

import de.greenrobot.event.EventBus

import me.jessyan.autosize.internal.CancelAdapt

/**
 * CancelAdapt excludes this activity from AutoSize screen adaptation.
 */
class HelperActivity: FragmentActivity(), CancelAdapt {

    companion object {
        /**
         * ShanYanServiceImpl.login calls this. No extras are passed, because results travel back
         * over EventBus rather than as an activity result.
         */
        fun start (activity: Activity) {
            val intent = Intent(activity, HelperActivity::class.java)
            activity.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before startOneKeyLogin means a type 7 posted while the flow runs can
        // already reach this activity.
        EventBus.getDefault().register(this)
        OneKeyLoginHelper.startOneKeyLogin(object :
            OneKeyLoginHelper.LoginListener {
            override fun onTokenReceived(appId: String?, accessToken: String?) {
                // 6: 获取手机号成功，直接登录
                EventBus.getDefault()
                    .post(
                        EventBusMeaasge(
                            6,
                            appId, accessToken
                        )
                    )
                Log.e("ShanYanServiceImpl1", "getPhoneNumberSuccess")
            }

            override fun onAuthSuccess(code: Int, message: String?) {
                // 3: 授权成功
                EventBus.getDefault().post(
                    EventBusMeaasge(
                        3,
                        code, message
                    )
                )
                Log.e("ShanYanServiceImpl1", "getOpenLoginAuthStatusSuccess")
                com.obvalia.data.UMAnalyticsHelper.reportEventWithTag(
                    this@HelperActivity,
                    UMAnalyticsHelper.clickLoginSuccessEvent,
                    "点击「本机号码一键登录」成功"
                )
            }

            // The SDK gives no code here, so -1 is posted in its place and receivers can still
            // read a code.
            override fun onError(message: String?) {
                // 1: 失败
                EventBus.getDefault()
                    .post(EventBusMeaasge(1, -1, message))
                Log.e("ShanYanServiceImpl1", "getPhoneNumberFail")
            }


            // Shares type 1 with onError and onPhoneInfoFail, so a receiver can tell these
            // failures apart only by code and message.
            override fun onAuthFail(code: Int, message: String?) {
                EventBus.getDefault()
                    .post(EventBusMeaasge(1, code, message))
                Log.e("ShanYanServiceImpl1", "getOpenLoginAuthStatusFail")
                com.obvalia.data.UMAnalyticsHelper.reportEventWithTag(
                    this@HelperActivity,
                    UMAnalyticsHelper.clickLoginFailEvent,
                    "点击「本机号码一键登录」失败"
                )

            }

            override fun onAuthActivityFinished(code: Int, message: String?) {
                // 2: 关闭授权界面
                EventBus.getDefault().post(
                    EventBusMeaasge(
                        2,
                        code, message
                    )
                )
                Log.e("ShanYanServiceImpl1", "finishAuthActivity")

            }

            override fun onPhoneInfoFail(code: Int, message: String?) {
                EventBus.getDefault().post(
                    EventBusMeaasge(
                        1,
                        code, message
                    )
                )
                Log.e("ShanYanServiceImpl1", "getPhoneInfoFail")

            }

            override fun onPhoneInfoSuccess(code: Int, message: String?) {
                Log.e("ShanYanServiceImpl1", "getPhoneInfoSuccess")
            }
        }, buildShanYanConfig(this, 0), buildShanYanConfig(this, 1))


    }

    /**
     * Creates a fresh builder, lets ShanYanUI fill it for the given type, then builds it. The two
     * button callbacks wired here post 5 and 4, which ShanYanServiceImpl routes to phone login and
     * reading login. onCreate builds one config with type 0 and one with type 1.
     */
    private fun buildShanYanConfig(activity: Activity, type: Int): ShanYanUIConfig {
        val builder = ShanYanUIConfig.Builder()
        ShanYanUI(activity, object : ShanYanUI.ShanYanUIListener {
            override fun onPhoneLoginClick() {
                // 5: 手机号登录
                EventBus.getDefault().post(EventBusMeaasge(5))
            }

            override fun onReadingLoginClick() {
                // 4: 绘本登录
                EventBus.getDefault().post(EventBusMeaasge(4))
            }

        }).configureUI(builder, activity, type)
        return builder.build()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * greenrobot EventBus calls this on the main thread by its method-name convention. Every
     * EventBusMeaasge except type 7 is ignored, including those this activity posts itself.
     */
    fun onEventMainThread(event: EventBusMeaasge) {
        // 7: 释放授权界面
        if (event.type == 7) {
            finish()
        }

    }

    /**
     * Lets the global close request, which ShanYanServiceImpl posts after a reading login that
     * needs no phone binding, finish this activity too.
     */
    fun onEventMainThread(event: Event) {
        when (event.type) {
            BaseEventType.DESTROY_ALL_ACTIVITIES -> {
                finish()
            }
            else -> {}
        }
    }
}

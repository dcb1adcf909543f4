/*
 * Logs a user in with an auth code. loginWithAuthCode queues a BaseAccountTask that sends the code
 * to the auth-code login path. When the reply succeeds and carries a positive mid, it stores and
 * persists the account and records login type 1 before reporting success. Each failure reaches the
 * caller with an empty JSONObject, never null. One lazily created instance is shared.
 */
package com.obvalia.shanyan.service

import androidx.lifecycle.LifecycleOwner

import com.obvalia.account.AccountImpl
import com.obvalia.account.callback.AccountTaskCallbackExpanded
import com.obvalia.account.tasks.BaseAccountTask
import com.obvalia.baselogic.base.AccountHelper

import org.json.JSONException
import org.json.JSONObject

class LoginManager private constructor() {

    companion object {

        /**
         * SYNCHRONIZED mode ensures that concurrent first calls to getInstance still create only
         * one LoginManager.
         */
        private val instance: Lazy<LoginManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginManager() }

        fun getInstance(): LoginManager {
            return instance.value
        }

    }

    /**
     * Marks the account logged in with mid, pw and token first, then lets updateFromJson2 read the
     * rest of the reply.
     */
    private fun saveAccount(resData: JSONObject) {
        val account = AccountImpl.getInstance()
        account.updateLoginState(
            true,
            resData.optLong("mid"),
            resData.optString("pw"), resData.optString("token")
        )
        account.updateFromJson2(resData)

    }

    /**
     * optLong yields 0 when mid is absent or not numeric, so {"mid":42} passes while {} or
     * {"mid":0} counts as no user.
     */
    private fun hasUserId(resData: JSONObject?): Boolean {
        return if (resData == null) {
            false
        } else {
            val userId = resData.optLong("mid")
            userId > 0L
        }
    }

    /**
     * 使用AuthCode登录
     */
    fun loginWithAuthCode(owner: LifecycleOwner?, authCode: String, listener: AccountTaskCallbackExpanded) {
        AccountHelper.getAccountTask().addTask(object :
            BaseAccountTask(object : AccountTaskCallbackExpanded {
                override fun onResult(success: Boolean, code: Int, message: String?, resData: JSONObject) {
                    if (success) {
                        if (hasUserId(resData)) {
                            saveAccount(resData)
                            AccountImpl.getInstance().saveToPreferences()
                            AccountImpl.getInstance().saveLastLoginType(1)
                            // The server's code and message are replaced here by 0 and an empty
                            // message.
                            listener.onResult(true, 0, "", resData)
                        } else {
                            listener.onResult(false, code, message, JSONObject())
                        }
                    } else {
                        listener.onResult(false, code, message, JSONObject())
                    }
                }
            }) {
            override fun getParams(): JSONObject {
                val params = JSONObject()
                // A JSONException is only printed, and whatever params were added before it are
                // still sent.
                try {
                    params.put("h_lc", "zh-Hans-CN")
                    params.put("h_src", 5)
                    params.put("cate", 1)
                    params.put("authcode", authCode)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                return params
            }

            override fun getPath(): String {
                return "/base/account/authcode/login"
            }

        })
    }
}

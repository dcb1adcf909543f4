/*
 * Submits a phone verification code and requests new codes through the account task system,
 * publishing each outcome to LiveData instead of returning it. sendVerifyCode builds register
 * fields and posts a LoginResultModel to loginResultLiveData from the register callback.
 * tryResendVerificationCode queues a custom BaseAccountTask whose reply is turned into a
 * VerifyCodeModel on verifyCodeLiveData. Both methods return at once, and observers see results
 * only when the callbacks fire.
 */
package com.obvalia.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvalia.account.UserRegisterFieldsV2
import com.obvalia.account.callback.AccountTaskCallbackExpanded
import com.obvalia.account.tasks.BaseAccountTask
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.login.model.LoginResultModel
import com.obvalia.login.model.VerifyCodeModel
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.LogEx
import org.json.JSONException
import org.json.JSONObject

class LoginCodeViewModel : RendaVelViewModel() {

    val verifyCodeLiveData = MutableLiveData<VerifyCodeModel>()

    val loginResultLiveData = MutableLiveData<LoginResultModel>()

    fun sendVerifyCode(countryCode: String, phone: String, verifyCode: String, vtype: String) {
        val userFields = UserRegisterFieldsV2().apply {
            this.countryCode = countryCode
            this.phone = phone
            this.verifyCode = verifyCode
            this.registerType = 0
            this.category = 1
            this.vType = vtype
        }
        AccountHelper.getAccountTask().register(
            userFields
        ) { isSuccess, errCode, errMsg, data ->
            loginResultLiveData.setValue(LoginResultModel(isSuccess, data.optBoolean("isnew", true), errMsg, data))
        }
    }

    fun tryResendVerificationCode(
        countryCode: String,
        phone: String,
        pictureCodeId: Long,
        pictureCode: String
    ) {
        AccountHelper.getAccountTask().addTask(
            object : BaseAccountTask(object : AccountTaskCallbackExpanded {
                // LiveData.setValue must be called on the main thread, so this callback is
                // expected to arrive there.
                override fun onResult(isSuccess: Boolean, errCode: Int, errMsg: String?, data: JSONObject) {
                    if (isSuccess) {
                        val pictureObj = data.optJSONObject("ent")
                        // Only a status of exactly 1 asks for a picture code; a missing status
                        // reads as 0, giving false.
                        val needPictureCode = pictureObj.optInt("status") == 1
                        LogEx.d("need picture code: $needPictureCode")
                        val captchaId = pictureObj.optLong("captchaid")
                        val captchaUrl = pictureObj.optString("captchaurl")
                        val vType = pictureObj.optString("vtype")
                        // A successful result always carries hasBindByOther false and an empty
                        // error message.
                        verifyCodeLiveData.setValue(VerifyCodeModel(true, vType, needPictureCode, captchaId, captchaUrl, false, ""))
                    } else {
                        // On failure, the picture fields are zeroed and empty, and errMsg is
                        // passed through as given.
                        verifyCodeLiveData.setValue(VerifyCodeModel(false, "", false, 0, "", false, errMsg))
                    }
                }
            }) {
                override fun getParams(): JSONObject {
                    return JSONObject().apply {
                        // A JSONException here is only printed, so the request still goes out with
                        // whatever fields were added before it.
                        try {
                            put("area", countryCode)
                            put("phone", phone)
                            put("cate", 1)
                            put("captchaid", pictureCodeId)
                            put("captchacode", pictureCode)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun getPath(): String {
                    return "/base/account/vcode/login/regist/get"
                }
            }
        )
    }
}

/*
 * Starts account requests (sending and checking verification codes, password and auth-code login,
 * registration, phone change, password reset and a phone-existence check) and turns each reply
 * into a result object. Most methods either call a prepared task on
 * AccountHelper.getAccount2().task or queue an anonymous BaseAccountTask through
 * getAccountTask().addTask that supplies its own path and JSON params. Outcomes go to the six
 * LiveData fields. Several methods share one field, so an observer cannot tell from the value
 * which call produced it. authCodeLogin and checkPhoneExists report through caller-supplied
 * callbacks instead. The last group of methods only forwards to earlier ones, some turning a null
 * area or phone into an empty string.
 */
package com.obvalia.login.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.obvalia.account.UserRegisterFields
import com.obvalia.account.callback.AccountTaskCallbackExpanded
import com.obvalia.account.entity.KVerifyCodeType
import com.obvalia.account.tasks.BaseAccountTask
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.login.model.CheckVerifyCodeTaskResult
import com.obvalia.login.model.FindPasswordTaskResult
import com.obvalia.login.model.GetVerifyCodeTaskResult
import com.obvalia.login.model.LoginRegisterTaskResult
import com.obvalia.login.model.PhoneNumberModifiedTaskResult
import com.obvalia.login.model.UserLoginTaskResult
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import org.json.JSONException
import org.json.JSONObject

class LoginViewModel : RendaVelViewModel() {
    val findPasswordResult = MutableLiveData<FindPasswordTaskResult>()
    /**
     * Filled by sendVerifyCodeWithPicture, sendEmailVerifyCode, sendVerifyCodeByType and
     * getVerifyCodeWithSecurity. postValue hands the value to the main thread, so if two replies
     * arrive before it runs, observers see only the later one.
     */
    val verifyCodeResult = MutableLiveData<GetVerifyCodeTaskResult>()
    val userLoginResult = MutableLiveData<UserLoginTaskResult>()
    /**
     * Receives the whole login reply, including the raw JSON, so the observer reads any further
     * fields itself.
     */
    val checkVerifyCodeResult = MutableLiveData<CheckVerifyCodeTaskResult>()
    val phoneNumberModifiedResult = MutableLiveData<PhoneNumberModifiedTaskResult>()
    val loginRegisterResult = MutableLiveData<LoginRegisterTaskResult>()

    fun sendVerifyCodeWithPicture(
        countryCode: String,
        phone: String,
        imgId: Long,
        pictureCode: String
    ) {
        // The path string picks the endpoint for the login/register code. The six callback values
        // are copied one to one into GetVerifyCodeTaskResult. The observer therefore gets
        // imgNeeded, captchaId and url unchanged, and the picture code it collects can come back
        // in through imgId and pictureCode.
        AccountHelper.getAccount2().task.getPhoneVerifyCode(
            countryCode,
            phone,
            "/base/account/vcode/login/regist/get",
            imgId,
            pictureCode
        ) { result: Boolean, imgNeeded: Boolean, captchaId: Long, url: String, needRobotVerify: Boolean, errMsg: String? ->

            verifyCodeResult.postValue(
                GetVerifyCodeTaskResult(
                    result,
                    imgNeeded,
                    captchaId,
                    url,
                    needRobotVerify,
                    errMsg
                )
            )
        }
    }

    /**
     * A login code sent to the email address; the result lands in verifyCodeResult as well.
     */
    fun sendEmailVerifyCode(email: String) {
        // Builds the same result shape as the phone variants, so one observer on verifyCodeResult
        // serves email and phone screens alike.
        AccountHelper.getAccount2().task.getEmailLoginCode(
            email
        ) { result: Boolean, imgNeeded: Boolean, captchaId: Long, url: String, needRobotVerify: Boolean, errMsg: String? ->
            verifyCodeResult.postValue(
                GetVerifyCodeTaskResult(result, imgNeeded, captchaId, url, needRobotVerify, errMsg)
            )
        }
    }

    fun sendVerifyCodeByType(
        countryCode: String,
        phone: String,
        type: KVerifyCodeType,
        captcha: Long,
        pictureCode: String
    ) {
        // Unlike sendVerifyCodeWithPicture, no path is passed here. The KVerifyCodeType value is
        // handed to getVerifyCode, and the captcha id and picture code are forwarded unchanged.
        AccountHelper.getAccount2().task.getVerifyCode(
            countryCode,
            phone,
            type,
            captcha,
            pictureCode
        ) { result: Boolean, imgNeeded: Boolean, captchaId: Long, url: String, needRobotVerify: Boolean, errMsg: String? ->

            verifyCodeResult.postValue(
                GetVerifyCodeTaskResult(
                    result,
                    imgNeeded,
                    captchaId,
                    url,
                    needRobotVerify,
                    errMsg
                )
            )
        }
    }

    fun getVerifyCodeWithSecurity(
        countryCode: String,
        type: String,
        phone: String,
        captcha: Long,
        pictureCode: String
    ) {
        // The callback object goes to the BaseAccountTask constructor, while getPath and getParams
        // are overridden on the task itself. The queued task reads the path and params from these
        // overrides and answers through onResult.
        AccountHelper.getAccountTask().addTask(object :
            BaseAccountTask(object : AccountTaskCallbackExpanded {
                override fun onResult(
                    result: Boolean,
                    errno: Int,
                    errMsg: String?,
                    jsonObject: JSONObject
                ) {
                    if (result) {
                        val ent = jsonObject.optJSONObject("ent")
                        // Only a status of exactly 1 counts as needing a picture code. A missing
                        // status reads as 0 through optInt, so with {"status":2} or no status at
                        // all, isImgNeeded is false.
                        val isImgNeeded = ent.optInt("status") == 1
                        // optLong and optString yield 0 and "" when the key is absent, so a reply
                        // without captcha fields gives id 0 and an empty url.
                        val captchaId = ent.optLong("captchaid")
                        val captchaUrl = ent.optString("captchaurl")

                        // needRobotVerify is always false on this path and the message is empty,
                        // because this endpoint's reply is not read for a robot flag.
                        verifyCodeResult.postValue(
                            GetVerifyCodeTaskResult(
                                true,
                                isImgNeeded,
                                captchaId,
                                captchaUrl,
                                false,
                                ""
                            )
                        )
                    } else {
                        // On failure only errMsg carries information; captcha id 0 and an empty
                        // url tell the observer there is nothing to show.
                        verifyCodeResult.postValue(
                            GetVerifyCodeTaskResult(
                                false,
                                false,
                                0L,
                                "",
                                false,
                                errMsg
                            )
                        )
                    }
                }
            }) {
            override fun getPath(): String {
                return "/base/account/auth/vcode/get"
            }

            // Each put sits in one try block, so if a put throws JSONException the trace is
            // printed and the object is returned holding only the keys put before it. "cate" is
            // always 1 and "vtype" carries the caller's type string as given.
            override fun getParams(): JSONObject {
                return JSONObject().apply {
                    try {
                        put("area", countryCode)
                        put("phone", phone)
                        put("cate", 1)
                        put("captchaid", captcha)
                        put("captchacode", pictureCode)
                        put("vtype", type)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun registerAccount(registerData: UserRegisterFields) {
        // errno is ignored. "autopasswd" is read from the top-level reply with a default of false,
        // so a reply without it yields false.
        AccountHelper.getAccount2().task.registerUser(registerData){
            result: Boolean, errno: Int, errMsg: String?, jsonObject: JSONObject ->
            loginRegisterResult.postValue(
                LoginRegisterTaskResult(
                    result,
                    jsonObject.optBoolean("autopasswd",false),
                    errMsg
                )
            )
        }
    }

    fun modifyPhoneNumber(
        countryCode: String,
        phoneNumber: String,
        password: String,
        vertifyNumber: String
    ) {
        // This callback gives only a flag and a message, which are wrapped as they are. No account
        // fields are written here, unlike modifyPhoneNumberWithSecurity.
        AccountHelper.getAccount2().task.bindPhone(
            countryCode,
            phoneNumber,
            password,
            vertifyNumber
        ) { result: Boolean, errMsg: String? ->
            phoneNumberModifiedResult.postValue(
                PhoneNumberModifiedTaskResult(
                    result,
                    errMsg
                )
            )
        }
    }

    fun modifyPhoneNumberWithSecurity(
        countryCode: String,
        phoneNumber: String,
        password: String,
        vertifyNumber: String,
        ticket: String
    ) {
        // On success this updates the signed-in account before posting. The ticket from
        // checkPhoneSecurityCode goes with the request.
        AccountHelper.getAccountTask().addTask(object :
            BaseAccountTask(object : AccountTaskCallbackExpanded {
                override fun onResult(
                    result: Boolean,
                    errno: Int,
                    errMsg: String?,
                    jsonObject: JSONObject
                ) {
                    if (result) {
                        val ent = jsonObject.optJSONObject("ent")
                        // The stored phone comes from the server's reply, not from the phoneNumber
                        // argument. optString with a null fallback gives null when "phone" is
                        // absent.
                        val phone = ent.optString("phone", null)

                        // An empty password means the stored password is left as it is; a
                        // non-empty one replaces it.
                        if (!TextUtils.isEmpty(password)) {
                            com.obvalia.account.AccountImpl.getCurrentInstance().setPassword(password)
                        }

                        com.obvalia.account.AccountImpl.getCurrentInstance().setPhone(phone)
                        // Persisting comes after both setters, so the saved preferences hold the
                        // new phone and any new password together.
                        com.obvalia.account.AccountImpl.getCurrentInstance().saveToPreferences()
                        phoneNumberModifiedResult.postValue(
                            PhoneNumberModifiedTaskResult(
                                true,
                                null
                            )
                        )
                    } else {
                        phoneNumberModifiedResult.postValue(
                            PhoneNumberModifiedTaskResult(
                                false,
                                errMsg
                            )
                        )
                    }
                }
            }) {
            override fun getPath(): String {
                return "/base/account/phone/security/set"
            }

            override fun getParams(): JSONObject {
                return JSONObject().apply {
                    try {
                        put("area", countryCode)
                        put("phone", phoneNumber)
                        put("ticket", ticket)
                        // The password is sent even when empty, whereas only a non-empty one is
                        // stored locally on success.
                        put("pw", password)
                        put("code", vertifyNumber)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun loginWithPassword(
        countryCode: String,
        phone: String,
        password: String,
        savePassword: Boolean
    ) {
        // savePassword is passed straight to the task; this method does no storing of its own.
        AccountHelper.getAccount2().task.loginByPassword(
            countryCode,
            phone,
            password,
            savePassword
        ) { getResult: Boolean, errNo: Int, errMsg: String?, jsonData: JSONObject ->
            userLoginResult.postValue(
                UserLoginTaskResult(
                    getResult,
                    errNo,
                    errMsg,
                    jsonData
                )
            )
        }
    }

    /**
     * Marks the account as logged in using "mid", "pw" and "token" from the reply, then passes the
     * same object to updateFromJson2. A null json changes nothing. Missing keys give 0 or ""
     * through optLong and optString.
     */
    private fun saveAccountInfo(json: JSONObject?) {
        val accountImpl = com.obvalia.account.AccountImpl.getCurrentInstance()
        if (json != null) {
            accountImpl.updateLoginState(
                true,
                json.optLong("mid"),
                json.optString("pw"),
                json.optString("token")
            )
            accountImpl.updateFromJson2(json)
        }
    }

    /**
     * Null json or a missing "mid" leaves mid at 0. For example, {"mid":12345} gives true, while
     * {} or {"mid":-3} gives false.
     */
    private fun hasValidMid(json: JSONObject?): Boolean {
        var mid = 0L
        if (json != null) {
            mid = json.optLong("mid")
        }
        return mid > 0
    }

    /**
     * Unlike the LiveData methods, the result goes to the caller's listener, which receives the
     * same four-argument shape as the inner callback.
     */
    fun authCodeLogin(authCode: String, listener: AccountTaskCallbackExpanded) {
        AccountHelper.getAccountTask().addTask(object :
            BaseAccountTask(object : AccountTaskCallbackExpanded {
                override fun onResult(
                    result: Boolean,
                    errno: Int,
                    errMsg: String?,
                    jsonObject: JSONObject
                ) {
                    if (result) {
                        if (hasValidMid(jsonObject)) {
                            // Saving the account fields before saveToPreferences makes the
                            // persisted state hold the new login. The last login type is recorded
                            // as 1 afterwards. The listener then receives true, errno 0, an empty
                            // message and the full reply.
                            saveAccountInfo(jsonObject)
                            com.obvalia.account.AccountImpl.getCurrentInstance().saveToPreferences()
                            com.obvalia.account.AccountImpl.getCurrentInstance().saveLastLoginType(1)
                            listener.onResult(
                                true,
                                0,
                                "",
                                jsonObject
                            )
                        }
                    } else {
                        // On failure the listener gets a new empty JSONObject rather than the
                        // server's reply, so it should rely on errno and errMsg only.
                        listener.onResult(
                            false,
                            errno,
                            errMsg,
                            JSONObject()
                        )
                    }
                }
            }) {
            override fun getPath(): String {
                return "/base/account/authcode/login"
            }

            override fun getParams(): JSONObject {
                return JSONObject().apply {
                    try {
                        // The locale tag and the "h_src" and "cate" values are fixed and sent with
                        // every auth-code login; only "authcode" varies.
                        put("h_lc", "zh-Hans-CN")
                        put("h_src", 5)
                        put("cate", 1)
                        put("authcode", authCode)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun checkPhoneExists(
        area: String,
        phoneNumber: String,
        success: (exists: Boolean) -> Unit,
        failed: (errMsg: String?) -> Unit
    ) {
        // The reply goes straight to the success or failed lambda; nothing is posted to LiveData.
        AccountHelper.getAccountTask().addTask(object : BaseAccountTask(object :
            AccountTaskCallbackExpanded {
            override fun onResult(
                result: Boolean,
                errno: Int,
                errMsg: String?,
                jsonObject: JSONObject
            ) {
                if (result) {
                    val ent = jsonObject.optJSONObject("ent")
                    // optBoolean returns false when "exist" is missing, so such a reply is
                    // reported to success as a phone that does not exist.
                    val exist = ent.optBoolean("exist")
                    success(exist)
                } else {
                    failed(errMsg)
                }
            }
        }) {
            override fun getPath(): String {
                return "/base/account/phone/exist"
            }

            override fun getParams(): JSONObject {
                return JSONObject().apply {
                    try {
                        put("area", area)
                        put("phone", phoneNumber)
                        put("cate", 1)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun verifyVerifyCode(
        countryCode: String,
        phone: String,
        verifyCode: String
    ) {
        // The second callback value is ignored. The checked code is copied into the result so the
        // observer knows which input it answers, and the ticket slot is null because this endpoint
        // gives none.
        AccountHelper.getAccount2().task.checkPhoneVerifyCode(
            countryCode,
            phone,
            verifyCode,
            "/account/vcode/login/regist/check"
        ) { result, _, ret, errMsg, ext ->
            checkVerifyCodeResult.postValue(
                CheckVerifyCodeTaskResult(
                    result,
                    verifyCode,
                    ret,
                    errMsg,
                    ext,
                    null
                )
            )
        }
    }

    fun checkVerifyCodeWithType(
        countryCode: String,
        phone: String,
        verifyCode: String,
        type: KVerifyCodeType
    ) {
        // Same result shape as verifyVerifyCode, but the endpoint is chosen by the KVerifyCodeType
        // value instead of a path string.
        AccountHelper.getAccount2().task.checkVerifyCode(
            countryCode,
            phone,
            verifyCode,
            type
        ) { result, _, ret, errMsg, ext ->
            checkVerifyCodeResult.postValue(
                CheckVerifyCodeTaskResult(
                    result,
                    verifyCode,
                    ret,
                    errMsg,
                    ext,
                    null
                )
            )
        }
    }

    //检查手机和验证码是否匹配
    fun checkPhoneSecurityCode(
        countryCode: String,
        type: String,
        phone: String,
        verifyCode: String
    ) {
        // This check uses HttpTaskBuilder with lifeCycleOwner instead of the account task queue.
        // It is the only code-checking method here whose result carries a ticket.
        val pageName = "/base/account/phone/code/security/check"
        val json = JSONObject()
        try {
            json.put("area", countryCode)
            json.put("phone", phone)
            json.put("cate", 1)
            json.put("vtype", type)
            json.put("code", verifyCode)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The map starts empty and is filled only from a successful reply's "ext", so a failure
        // always posts an empty map.
        val map = HashMap<String, Any>()
        HttpTaskBuilder(pageName)
            .setLifecycleOwner(lifeCycleOwner)
            .putParams(json)
            .setListener {
                val result = it.result
                if (result.success) {
                    val jsonObject = result.data
                    val ent = jsonObject.optJSONObject("ent")
                    // optString gives "" when "ticket" is absent, so a success without one still
                    // posts, with an empty ticket.
                    val ticket = ent.optString("ticket")
                    val ext: JSONObject? = jsonObject.optJSONObject("ext")
                    // Each key of "ext" is copied with its raw value; for example, ext
                    // {"a":1,"b":"x"} gives a map of a=1 and b="x". A missing "ext" leaves the map
                    // empty.
                    ext?.let { jsonObject ->
                        jsonObject.keys().forEach { key ->
                            map[key] = jsonObject.opt(key)
                        }
                    }
                    checkVerifyCodeResult.postValue(
                        CheckVerifyCodeTaskResult(
                            true,
                            verifyCode,
                            false,
                            null,
                            map,
                            ticket
                        )
                    )
                } else {
                    // The third field is true only when errorCode equals -4. For example, -4 gives
                    // true and -1 gives false. The message comes from the result's errorMessage.
                    checkVerifyCodeResult.postValue(
                        CheckVerifyCodeTaskResult(
                            false,
                            verifyCode,
                            result.errorCode == -4,
                            result.errorMessage,
                            map,
                            null
                        )
                    )
                }
            }
            .build()
    }

    fun findPassword(
        countryCode: String?,
        phoneNumber: String?,
        vaildCode: String?,
        newPwd: String?
    ) {
        // Arguments are passed on as given, nulls included; only the flag and message of the reply
        // reach findPasswordResult.
        AccountHelper.getAccount2().task.resetPassword(
            countryCode,
            phoneNumber,
            vaildCode,
            newPwd
        ) { result: Boolean, errMsg: String? ->
            findPasswordResult.postValue(
                FindPasswordTaskResult(
                    result,
                    errMsg
                )
            )
        }
    }

    // ---- other names of the calls above, as the enter-code screen uses them

    fun requestSecurityVerifyCode(countryCode: String, type: String, phone: String, captcha: Long, pictureCode: String) {
        // Forwards unchanged; the answer arrives in verifyCodeResult.
        getVerifyCodeWithSecurity(countryCode, type, phone, captcha, pictureCode)
    }

    fun requestVerifyCode(countryCode: String, phone: String, type: KVerifyCodeType, captcha: Long, pictureCode: String) {
        sendVerifyCodeByType(countryCode, phone, type, captcha, pictureCode)
    }

    /**
     * A code with a security ticket belongs to a phone number change.
     */
    fun checkVerifyCodeWithTicket(countryCode: String, phone: String, password: String, verifyCode: String, ticket: String) {
        // The arguments map in order to phoneNumber, password, vertifyNumber and ticket. The
        // result goes to phoneNumberModifiedResult, not checkVerifyCodeResult, and success also
        // updates the stored account.
        modifyPhoneNumberWithSecurity(countryCode, phone, password, verifyCode, ticket)
    }

    fun checkVerifyCode(countryCode: String, phone: String, verifyCode: String, type: KVerifyCodeType) {
        // This overload takes a KVerifyCodeType as its last parameter. The other checkVerifyCode
        // takes a String type second and nullable area and phone, so the argument types decide
        // which one runs.
        checkVerifyCodeWithType(countryCode, phone, verifyCode, type)
    }

    /**
     * A code for a security check of the signed-in phone (type as "vtype", e.g. "security_check").
     * The account's area and phone may be unset, and are then sent empty.
     */
    fun getVerifyCode(countryCode: String?, type: String, phone: String?, captcha: Long, pictureCode: String) {
        // orEmpty turns a null area or phone into "", so a request is still queued and sent with
        // empty "area" and "phone" values.
        getVerifyCodeWithSecurity(countryCode.orEmpty(), type, phone.orEmpty(), captcha, pictureCode)
    }

    /** Checks a security-check code; the result carries the ticket. Area and phone as above. */
    fun checkVerifyCode(countryCode: String?, type: String, phone: String?, verifyCode: String) {
        // Nulls become "" as in getVerifyCode. The ticket and any "ext" entries arrive in
        // checkVerifyCodeResult.
        checkPhoneSecurityCode(countryCode.orEmpty(), type, phone.orEmpty(), verifyCode)
    }
}

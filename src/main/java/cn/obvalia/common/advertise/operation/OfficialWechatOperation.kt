package cn.obvalia.common.advertise.operation

import android.app.Activity
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONObject

/**
 * Requests behind the official WeChat account dialog: whether the dialog is due for this account,
 * and the QR code it shows.
 */
object OfficialWechatOperation {

    interface IsShowListener {
        fun onIsShowResult(isShow: Boolean)
    }

    interface GetQrCodeListener {
        fun onQrCodeLoaded(qrcode: String)
    }

    /**
     * Asks the server whether the dialog should show ("isshow" in the reply). A failed request
     * counts as no.
     */
    fun checkIsShow(activity: Activity?, listener: IsShowListener?) {
        val params = JSONObject()
        params.put("uid", AccountHelper.getAccount2().getUserId())
        HttpTaskBuilder("/kidapi/kidstudentother/officialwechat/isshow")
            .putParams(params)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
            .setListener {
                val ent = if (it.result.success) it.result.data?.optJSONObject("ent") else null
                listener?.onIsShowResult(ent?.optBoolean("isshow") ?: false)
            }
            .build()
    }

    /**
     * Loads the QR code picture address for course type {@code ctype}. The listener hears only a
     * non-empty address.
     */
    fun getQrCode(activity: Activity?, ctype: Int, listener: GetQrCodeListener?) {
        val params = JSONObject()
        params.put("uid", AccountHelper.getAccount2().getUserId())
        params.put("ctype", ctype)
        HttpTaskBuilder("/kidapi/kidstudentother/officialwechat/qrcode")
            .putParams(params)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
            .setListener {
                val qrcode = if (it.result.success) it.result.data?.optJSONObject("ent")?.optString("qrcode") else null
                if (!qrcode.isNullOrEmpty()) {
                    listener?.onQrCodeLoaded(qrcode)
                }
            }
            .build()
    }
}

/*
 * Shows the official WeChat dialog from a routed provider. parseData stores source and ctype from
 * the route parameters, and startService asks OfficialWechatOperation whether the dialog should
 * appear. The dialog opens first, and its QR code is filled in once getQrCode reports it.
 * parseData must run before startService for non-zero values to be used.
 */
package cn.obvalia.common.advertise

import android.app.Activity
import cn.obvalia.common.advertise.dialog.OfficialWeChatDilaog
import cn.obvalia.common.advertise.operation.OfficialWechatOperation
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

@Route(path = "/advertise/service/official/wechat")
class OfficialWechatServiceImpl : RendaVelProvider() {
    private var source = 0
    private var ctypeValue = 0

    override fun parseData(param: Param) {
        source = param.getInt("source", 0)

        ctypeValue = param.getInt("ctype", 0)
    }

    override fun startService(activity: Activity?): RouteResult {
        // When isInterStudent is true, the check is skipped and the route still reports success.
        if (InterStudentHelper.isInterStudent()) {
            return RouteResult(true);
        }
        OfficialWechatOperation.checkIsShow(
            activity,
            object : OfficialWechatOperation.IsShowListener{
                override fun onIsShowResult(isShow: Boolean) {
                    if (isShow) {
                        activity?.let {
                            showOfficeialWeChatDilaog(it)
                        }
                    }
                }
            })
        // Returns success at once; the show decision arrives later through the listener, and a
        // null activity means no dialog is shown.
        return RouteResult(true)
    }

    private fun showOfficeialWeChatDilaog(activity: Activity) {
        val dialog = OfficialWeChatDilaog(activity, source)
        dialog.show()
        OfficialWechatOperation.getQrCode(
            activity, ctypeValue,
            object : OfficialWechatOperation.GetQrCodeListener{
                override fun onQrCodeLoaded(qrcode: String) {
                    dialog.setQrCode(qrcode)
                }
            })
    }

}

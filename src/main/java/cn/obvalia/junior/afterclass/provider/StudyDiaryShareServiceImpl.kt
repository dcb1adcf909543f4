/*
 * Backs a routed share service for a class report: when WeChat is installed, it loads a report
 * image, fetches share messages for an order, shows them in a dialog and, if the user confirms,
 * shares the image to WeChat moments. showDialog builds a ViewModuleShare, keeps it in shareModule
 * and chains the work through nested callbacks: image load, then message request, then dialog
 * result. The module's return listener reports the share outcome to onClose as isSuc 1 or 0. If
 * the image fails to load, no dialog appears and onClose is never called.
 */
package cn.obvalia.junior.afterclass.provider

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import cn.cydevex.web.WebBridge
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.dialog.StudyDiaryShareMessageDlg
import cn.obvalia.junior.afterclass.model.OrderDialogBean
import cn.obvalia.junior.afterclass.operation.JuniorOrderOperation

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.baselogic.social.WeiXinHelper
import com.obvalia.data.SocialConfig
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.service.StudyDiaryShareService
import com.obvalia.talk.baseui.toast.RendavelToastUtils

import org.json.JSONObject

@Route(path = "/junior_afterclass/service/class/report/share")
class StudyDiaryShareServiceImpl : StudyDiaryShareService {
    private var shareModule: ViewModuleShare? = null

    override fun share(
        jsonObject: JSONObject,
        context: Activity,
        onClose: (Param) -> Unit
    ) {
        // Without WeChat only a toast is shown and onClose is not invoked.
        if (WeiXinHelper.isWeChatInstalled(context)) {
            showDialog(jsonObject, context, onClose)
        } else {
            //如果没有安装微信
            RendavelToastUtils.showLongToastRes(R.string.no_weixin_available_share)
        }
    }

    override fun init(context: Context?) {
    }

    fun showDialog(
        jsonObject: JSONObject,
        context: Activity,
        onClose: (Param) -> Unit
    ) {
        // Each call replaces shareModule, and the later callbacks read the field through !!, so
        // they act on the module from the most recent call.
        shareModule = ViewModuleShare(context, ViewModuleShare.WXMediaType.kImage)
        shareModule!!.setShareReturnListener(object : WebBridge.OnShareReturnListener {
            override fun onShareReturn(isSuc: Boolean, type: SocialConfig.SocialType?) {
                // onClose always gets a Param with isSuc set to 0 or 1; the success event is
                // reported only after onClose returns.
                if (!isSuc) {
                    val param = Param()
                    param.put("isSuc", 0)
                    onClose(param)
                } else {
                    val param = Param()
                    param.put("isSuc", 1)
                    onClose(param)
                    UMAnalyticsHelper.reportEvent("Popup_Show_Classreport_Share_Success","分享成功")
                }
            }

            override fun onShareClick(type: SocialConfig.SocialType?) {

            }

        })

        // A missing imgUrl gives an empty string, and a missing orderId gives 0.
        val imgUrl = jsonObject.optString("imgUrl")
        val orderId = jsonObject.optLong("orderId")
        // The fallback applies only when the key is absent, so the value is never null; an empty
        // or malformed value falls back to the default colour.
        val shareColorHex: String? = jsonObject.optString("sharebackcolor", "#32D2FF")
        val shareColorInt = try {
            Color.parseColor(shareColorHex ?: "#32D2FF")
        } catch (e: RuntimeException) {
            Color.parseColor("#32D2FF")
        }
        // The cached file path for the URL is set as the local image before the download starts.
        val localFile = ImageLoaderImpl.instance().getCachePath(imgUrl)
        shareModule!!.setLocalImagePath(localFile)
        shareModule!!.setMediaType(ViewModuleShare.WXMediaType.kImage)
        // Everything after this point runs only when loading succeeds with a non-null bitmap.
        ImageLoaderImpl.instance().loadImage(imgUrl) { success: Boolean, bmp: Bitmap?, path: String? ->
            if (success && bmp != null) {
                // Only the bitmap is supplied; the text fields are all empty strings.
                shareModule!!.setShareContent("", "", "", bmp, "")
                UMAnalyticsHelper.reportEvent("Popup_Show_Classreport_0_0","课程报告弹框展现")
                JuniorOrderOperation.requestShareMessages(
                    context,
                    orderId
                ) { messages: ArrayList<OrderDialogBean> ->
                    StudyDiaryShareMessageDlg.show(
                        context,
                        0,
                        ArrayList(messages),
                        bmp,
                        shareColorInt,
                        object : StudyDiaryShareMessageDlg.OnDismiss {
                            // A confirmed result shares to WeChat moments, and the close event is
                            // reported in every case, so a share click logs both events.
                            override fun onResult(result: Boolean, pos: Int) {
                                if (result) {
                                    UMAnalyticsHelper.reportEvent("Popup_Click_Classreport_Share_0","课程报告弹框分享点击")
                                    shareModule!!.shareToPlatform(SocialConfig.SocialType.kWeiXinCircle)
                                }
                                UMAnalyticsHelper.reportEvent("Popup_Click_Classreport_Close_0","课程报告弹框关闭点击")
                            }
                        })
                }
            }
        }
    }

    companion object
}

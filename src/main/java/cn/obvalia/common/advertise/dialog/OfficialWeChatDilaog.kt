/*
 * Builds and shows at once a dialog whose title is formatted with the account name and whose QR
 * image is filled in later through setQrCode. Construction reports a display event. Once a QR
 * string is set, the add button reports a click event and routes to a mini program page whose path
 * embeds the encoded QR URL. The dialog is dismissed only if that navigation succeeds. Taps on the
 * root dismiss the dialog, while the inner container consumes its own taps so they never reach the
 * root.
 */
package cn.obvalia.common.advertise.dialog

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.common.advertise.R
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder

class OfficialWeChatDilaog(activity: Activity, source: Int) : RendaVelDialog(activity, R.layout.dialog_official_wechat) {
    /**
     * Held so setQrCode can load into the view after binding. It stays null until the ivQRCode
     * holder runs.
     */
    private var qrCodeView: ImageView? = null
    /**
     * Set only through setQrCode. While it is null or empty, the add button does nothing.
     */
    private var qrCode: String? = null

    init {
        UMAnalyticsHelper.reportBuriedEvent(activity,false,1, Util.buildParams("UserId", AccountImpl.getInstance().getUserId(),
                "source", source, "third_party_analytics_name", "少儿app我的页面_添加班主任微信弹窗显示统计"),
                "1.2_Me_kid_page.2_Default_area.2_A3370121_ele")
        addViewHolder(object : ViewHolder<TextView>(R.id.tvTitle) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.text = activity.getString(R.string.add_enterprise_wechat_title, AccountImpl.getInstance().getName())
            }
        })
        addViewHolder(object : ViewHolder<ImageView>(R.id.ivQRCode) {
            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                qrCodeView = view
            }
        })
        addViewHolder(object : ViewHolder<View>(R.id.dlgRoot) {
            override fun onGetView(pDialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    pDialog?.dismiss(true)
                }
            }
        })

        addViewHolder(object : ViewHolder<View>(R.id.dlgContainer) {
            override fun onGetView(pDialog: RendaVelDialog?, container: View) {
                // Registering even a null listener makes the container clickable. Taps inside it
                // are therefore consumed here instead of reaching dlgRoot's dismiss handler.
                container.setOnClickListener(null)
            }
        })
        addViewHolder(object : ViewHolder<ImageView>(R.id.ivAddWechat) {
            override fun onGetView(pDialog: RendaVelDialog?, ivAddWechat: ImageView) {
                ivAddWechat.setOnClickListener {
                    if (TextUtils.isEmpty(qrCode)) {
                        return@setOnClickListener
                    }
                    UMAnalyticsHelper.reportBuriedEvent(activity,false,2, Util.buildParams("UserId", AccountImpl.getInstance().getUserId(),
                            "source", source, "third_party_analytics_name", "少儿app我的页面_添加班主任微信弹窗点击一键添加"),
                            "1.2_Me_kid_page.2_Default_area.2_A3370122_ele")
                    val param = Param()
                    param.put("id", "YOUR_MINIPROGRAM_ORIGINAL_ID")
                    // Uri.encode escapes the QR string, so any '?', '&' or '/' it contains stays
                    // inside the codeurl value of the nested url.
                    param.put("path", "pages/selectclass/showurl/showurl?url=${RendaVelShareUrlSuffix.getBaseUrl(false)}/main/teacher/teacherwechat?codeurl=${Uri.encode(qrCode)}")
                    // A failed navigation leaves the dialog open.
                    if (RouterConstants.navigate(activity, "/weixin/miniprogram", param).isSuccess()){
                        pDialog?.dismiss(true)
                    }
                }
            }
        })
        setCancelAble(true)
        setCancelableOutSide(true)
        // The dialog is shown from the constructor, so setQrCode always acts on a dialog that is
        // already shown.
        show()
    }

    /**
     * Stores the string for the add button and loads it into the QR view if that view is already
     * bound. Otherwise only the string is kept, and nothing in this class loads the image later.
     */
    fun setQrCode(qrcode: String) {
        this.qrCode = qrcode
        qrCodeView?.let {
            ImageLoaderImpl.getInstance().displayImage(qrcode, it)
        }
    }
}

/*
 * Shares a lesson's study-diary image to WeChat and then claims and shows any coin reward for that
 * share. share() checks that WeChat is installed and runs shareDiaryImage either at once or
 * through PopupManager. That method fetches the image, loads it into shareModule, may show a
 * copy-text dialog, and posts to Moments. The result comes back through onShareReturn, which
 * reports the outcome, asks for the weekly coin, and on success shows an advertise popup or the
 * invite dialog. The fields shareSource, messageIndex and inviteDialogShown carry state from the
 * outgoing share to that callback, and order must be non-null on these paths because it is read
 * with !!.
 */
package cn.obvalia.junior.afterclass.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import cn.cydevex.ui.widget.XCProgressHUD
import cn.cydevex.web.WebBridge
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.im.picture.PictureMessageContent
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.dialog.StudyDiaryShareInviteDlg
import cn.obvalia.junior.afterclass.dialog.StudyDiaryShareMessageDlg
import cn.obvalia.junior.afterclass.model.ShareCoinSuccessInfo
import cn.obvalia.junior.afterclass.operation.ConsumptionLevelOperation
import cn.obvalia.junior.afterclass.operation.JuniorOrderOperation
import cn.obvalia.junior.afterclass.order.model.JuniorOrder
import com.rendavel.rating.model.OrderType
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.advertise.AdvertisePopUpDlg
import com.obvalia.baselogic.advertise.model.Advertise
import com.obvalia.baselogic.constants.HomePageEventType
import com.obvalia.baselogic.constants.OrderEventType
import com.obvalia.baselogic.popup.popuplist.OnDialogDismiss
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.baselogic.social.WeiXinHelper
import com.obvalia.data.SocialConfig.SocialType
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.Event
import com.obvalia.utils.LogEx
import de.greenrobot.event.EventBus
import org.json.JSONObject

/**
 * The context must be an Activity, because init and several popups cast it. Every share path
 * except hasAssessmentRoute dereferences order with !!, so it must be set before share() is
 * called.
 */
class StudyDiaryShareUtil(
    private val context: Context,
    var order: JuniorOrder?,
    val umengId: String,
    val isPopupEnabled: Boolean = false
) : WebBridge.OnShareReturnListener {

    /**
     * There is one module per instance, fixed to image media. It registers this object as its
     * return listener, so every share it sends ends in onShareReturn.
     */
    private val shareModule: ViewModuleShare

    /**
     * Taken from the share-image response. 0 selects the plain event tags; any other value is
     * prefixed to the tag, so source 3 reports "3分享点击" on click and "3分享成功" on return.
     */
    private var shareSource = 0

    /**
     * The copy-text index last picked in the message dialog. It is kept until the next pick and
     * goes into the tag in onShareReturn.
     */
    private var messageIndex = 0

    /**
     * Set when the invite dialog opens, so the next successful return is counted as an invite
     * share. Only a successful return clears it; a failed return leaves it set.
     */
    private var inviteDialogShown = false

    /**
     * Sent as a Long to requestShareCoinInfo and appended to the coin event tag.
     */
    var shareScene = 0

    /**
     * Starts true in init. While it is true, shareDiaryImage shows the copy-text dialog and
     * showShareInviteDialog shows its dialog; when it is false, the diary image is shared directly
     * and the invite dialog is skipped.
     */
    var isEnabled: Boolean = false

    init {
        // A Context that is not an Activity throws ClassCastException here.
        shareModule = ViewModuleShare(context as Activity, ViewModuleShare.WXMediaType.kImage)
        isEnabled = true
        shareModule.setShareReturnListener(this)
    }

    fun setDialogShown(show: Boolean){

    }

    /**
     * dismiss is the PopupManager release callback, or null for a direct call. Each branch below
     * ends in dismiss?.onDismiss(), so the popup queue can move on. The cached image file and the
     * bitmap are both handed to shareModule before sharing.
     */
    private fun shareDiaryImage(orderid: Long, activity: Activity, dismiss: OnDialogDismiss?) {
        var assessment = 0
        // The request takes 1 only for an assessment order whose task route can be routed;
        // otherwise it takes 0.
        if (hasAssessmentRoute()) {
            assessment = 1
        }
        // The progress HUD stays up across both network steps and is dismissed just before a
        // dialog, a share or an error toast.
        XCProgressHUD.show(activity)
        JuniorOrderOperation.requestShareImage(context, assessment, order!!.lessonId, order!!.orderId,
            order!!.studentId, object : JuniorOrderOperation.OnGetShareImage {
                override fun onImageParsed(image: PictureMessageContent, source: Int, cycleDays: Int) {
                    // The cache path is read right after the load, so the file shared is the
                    // loader's cached copy of originUrl.
                    ImageLoaderImpl.getInstance().loadImage(image.originUrl) { result, bigImage, _ ->
                        if (result && bigImage != null) {
                            shareSource = source
                            if (shareSource == 0) {
                                UMAnalyticsHelper.reportEventWithTag(context, umengId, "分享按钮点击")
                            } else {
                                UMAnalyticsHelper.reportEventWithTag(context, umengId, "$shareSource"+"分享点击")
                            }
                            shareModule.setLocalImagePath(ImageLoaderImpl.getInstance().getCachePath(image.originUrl))

                            shareModule.setMediaType(ViewModuleShare.WXMediaType.kImage)
                            // The text fields are blank, so only the image carries content.
                            shareModule.setShareContent("", "", "", bigImage, "")
                            if (isEnabled) {
                                // The dialog opens even when no copy texts come back; an empty
                                // list only skips the event report.
                                JuniorOrderOperation.requestShareMessages(context, orderid, { result ->
                                    if (result.isNotEmpty()) {
                                        UMAnalyticsHelper.reportEventWithTag(context, umengId, "文案弹框弹出")
                                    }
                                    XCProgressHUD.dismiss(activity)
                                    StudyDiaryShareMessageDlg.show(activity, 0, ArrayList(result),
                                        bigImage, cycleDays, object : StudyDiaryShareMessageDlg.OnDismiss {
                                            override fun onResult(action: Boolean, selectIndex: Int) {
                                                // A confirm posts to Moments and records the time; a
                                                // cancel only releases the popup slot.
                                                if (action) {
                                                    messageIndex = selectIndex
                                                    if (order!!.orderType == OrderType.kFreeTrial) {
                                                        UMAnalyticsHelper.reportEventWithTag(context, umengId, "试听课点击复制文案并分享按钮")
                                                    }else{
                                                        UMAnalyticsHelper.reportEventWithTag(context, umengId, "正式课点击复制文案并分享按钮")
                                                    }
                                                    shareModule.shareToPlatform(SocialType.kWeiXinCircle)
                                                    // Stores the time of this share under the key
                                                    // "showstudydiarydlg".
                                                    SPUtil.putLong("showstudydiarydlg", System.currentTimeMillis())
                                                    dismiss?.onDismiss()
                                                } else {
                                                    dismiss?.onDismiss()
                                                }
                                            }
                                        })
                                })
                            }else{
                                XCProgressHUD.dismiss(activity)
                                // With the dialog disabled, the share goes straight to Moments and
                                // uses the same timestamp key.
                                shareModule.shareToPlatform(SocialType.kWeiXinCircle)
                                SPUtil.putLong("showstudydiarydlg", System.currentTimeMillis())
                                dismiss?.onDismiss()
                            }
                        } else {
                            XCProgressHUD.dismiss(activity)
                            // A failed image load releases the slot here; the other paths
                            // release it once their share or dialog is done.
                            dismiss?.onDismiss()
                        }
                    }
                }

                override fun onImageFailed(message: String?) {
                    XCProgressHUD.dismiss(activity)
                    dismiss?.onDismiss()
                    RendavelToastUtils.showLongToast(message)
                }
            })
    }

    /**
     * Returns true only for an assessment order with a non-empty taskRoute that
     * RouterConstants.canRoute accepts. A null order or any other order type gives false.
     */
    fun hasAssessmentRoute(): Boolean {
        return if (order?.orderType == OrderType.kAssessment) {
            if (TextUtils.isEmpty(order?.taskRoute)) {
                false
            } else {
                RouterConstants.canRoute(
                    order?.taskRoute ?: ""
                )
            }
        } else false
    }

    /**
     * Shows the coin-reward dialog from info and, on confirm, shares info.image to the platform
     * the user picked. When isEnabled is false, it releases the slot and returns before reporting
     * anything or setting inviteDialogShown.
     */
    private fun showShareInviteDialog(activity: Activity, dismiss: OnDialogDismiss?, info: ShareCoinSuccessInfo) {
        if (!isEnabled){
            dismiss?.onDismiss()
            return
        }
        UMAnalyticsHelper.reportEventWithTag(context, umengId, "分享弹框弹出")
        inviteDialogShown = true
        StudyDiaryShareInviteDlg.show(activity, info.coincnt, info.extra,
                info.color, object : StudyDiaryShareInviteDlg.OnDismiss {
            override fun onSelected(action: Boolean, type: SocialType?) {
                if (action) {
                    ImageLoaderImpl.getInstance().loadImage(info.image) { result, bigImage, _ ->
                        XCProgressHUD.dismiss(activity)
                        if (result && bigImage != null) {
                            shareModule.setLocalImagePath(ImageLoaderImpl.getInstance().getCachePath(info.image))
                            shareModule.setMediaType(ViewModuleShare.WXMediaType.kImage)
                            shareModule.setShareContent("", "", "", bigImage, "")
                            // A null type shares nothing, but the else branch below still reports
                            // its tag.
                            type?.let {
                                shareModule.shareToPlatform(it)
                            }
                            if (type == SocialType.kWeiXinCircle) {
                                UMAnalyticsHelper.reportEventWithTag(context, umengId, "分享弹框朋友圈")
                            } else {
                                UMAnalyticsHelper.reportEventWithTag(context, umengId, "分享弹框微信")
                            }
                        }
                        // The slot is released whether or not the image loaded.
                        dismiss?.onDismiss()
                    }
                } else {
                    dismiss?.onDismiss()
                }
            }
        })
    }

    override fun onShareClick(type: SocialType?) {

    }

    /**
     * Only successful returns are handled; a failure falls through and does nothing. Both invite
     * shares and diary shares go on to request the weekly coin below.
     */
    override fun onShareReturn(success: Boolean, type: SocialType?) {
        if (success) {
            if (inviteDialogShown) {
                inviteDialogShown = false
                if (type == SocialType.kWeiXinCircle) {
                    UMAnalyticsHelper.reportEventWithTag(context, umengId, "分享弹框朋友圈成功")
                }else{
                    UMAnalyticsHelper.reportEventWithTag(context, umengId, "分享弹框微信成功")
                }
            }else {
                if (order!!.orderType == OrderType.kAssessment) {
                    UMAnalyticsHelper.reportEventWithTag(context, umengId, "单测测评分享成功")
                } else {
                    UMAnalyticsHelper.reportEventWithTag(context, umengId, "分享成长日记成功")
                }
                UMAnalyticsHelper.reportEventWithTag(context, umengId, "成长日记视频分享_图片")
                // An empty message view is reported as a plain share. Otherwise the chosen index
                // and a pad flag are appended, so index 2 on a pad gives "带文案分享成功_2_1".
                if (StudyDiaryShareMessageDlg.getMessageView().isEmpty()) {
                    UMAnalyticsHelper.reportEventWithTag(context, umengId, "正常分享成功")
                } else {
                    UMAnalyticsHelper.reportEventWithTag(context, umengId, "带文案分享成功_$messageIndex"+"_"+ if (AndroidPlatformUtil.isPad(context)) 1 else 0)
                }

                if (shareSource != 0) {
                    UMAnalyticsHelper.reportEventWithTag(context, umengId, "$shareSource"+"分享成功")
                }else {
                    UMAnalyticsHelper.reportEventWithTag(context, umengId, "分享成功")
                }
            }

            // On success this reports tags by order type and then fetches the coin details with
            // the current user id, the lesson and shareScene. On failure it only reports a no-coin
            // tag.
            JuniorOrderOperation.requestShareWeeklyCoin(context, order!!.orderId, object : JuniorOrderOperation.OnNotifyShareSuccess {
                override fun onShareResult(success: Boolean) {
                    if (success) {
                        UMAnalyticsHelper.reportEventWithTag(context, umengId, "分享成功获得星币")
                        if (order!!.orderType == OrderType.kAssessment) {
                            UMAnalyticsHelper.reportEventWithTag(context, umengId, "单测测评分享成功（带星币）")
                        }else{
                            UMAnalyticsHelper.reportEventWithTag(context, umengId, "分享成长日记成功（带星币）")
                        }
                        if (order!!.orderType == OrderType.kFreeTrial) {
                            UMAnalyticsHelper.reportEventWithTag(context, umengId, "试听课分享成功获得星币")
                        } else {
                            UMAnalyticsHelper.reportEventWithTag(context, umengId, "正式课分享成功获得星币")
                        }
                        JuniorOrderOperation.requestShareCoinInfo(context, AccountImpl.getCurrentInstance().userId, order!!.orderId,
                                order!!.lessonId, 0L, shareScene.toLong(), object : ConsumptionLevelOperation.OnGetApplyAuditionStatus<ShareCoinSuccessInfo> {
                            override fun onSuccess(data: ShareCoinSuccessInfo) {
                                UMAnalyticsHelper.reportEventWithTag(context, umengId, "" + shareSource + "_分享得星币_" + shareScene)

                                // The advertise popup is used only when jumpimage, jumpimagepad
                                // and jumpurl are all non-empty. Its json takes jumpimage as "url"
                                // and jumpurl as "route".
                                if (!TextUtils.isEmpty(data.jumpimage) && !TextUtils.isEmpty(data.jumpimagepad) && !TextUtils.isEmpty(data.jumpurl)) {
                                    val json = JSONObject()
                                    json.put("url", data.jumpimage)
                                    json.put("route", data.jumpurl)
                                    val advertise = Advertise()
                                    advertise.parse(json)
                                    AdvertisePopUpDlg(context as Activity, advertise) {
                                    }.show()
                                } else {
                                    // Otherwise the invite dialog opens, either queued in
                                    // PopupManager, which supplies its own activity and dismiss,
                                    // or directly on the context with no dismiss.
                                    if (isPopupEnabled) {
                                        PopupManager.getInstance().enqueue(false, 302) { activity, dismiss ->
                                            showShareInviteDialog(activity!!, dismiss, data)
                                        }
                                    } else {
                                        showShareInviteDialog(context as Activity, null, data)
                                    }
                                }
                                // Both refresh events are posted after either popup path. onError
                                // posts only kShareStar.
                                EventBus.getDefault().post(Event(HomePageEventType.RefreshHomeCourse))
                                EventBus.getDefault().post(Event(OrderEventType.kShareStar))
                            }

                            override fun onError(msg: String?) {
                                LogEx.debug("====onGetApplyAuditionStatusFail  "+msg)
                                EventBus.getDefault().post(Event(OrderEventType.kShareStar))
                            }
                        })
                    }else {
                        if (order!!.orderType == OrderType.kFreeTrial) {
                            UMAnalyticsHelper.reportEventWithTag(context, umengId, "试听课分享成功没有获得星币")
                        } else {
                            UMAnalyticsHelper.reportEventWithTag(context, umengId, "正式课分享成功没有获得星币")
                        }
                    }
                }
            })
        }

    }

    /**
     * This is the entry point. Without WeChat it shows a toast and reports a tag chosen by order
     * type; with WeChat it reports the click and starts shareDiaryImage.
     */
    fun share() {
        if (WeiXinHelper.isWeChatInstalled(context)) {
            UMAnalyticsHelper.reportEventWithTag(context, umengId, "分享成长日记点击")
            if (order?.orderType == OrderType.kFreeTrial) {
                UMAnalyticsHelper.reportEventWithTag(context, umengId, "试听课分享按钮点击")
            }else{
                UMAnalyticsHelper.reportEventWithTag(context, umengId, "正式课分享按钮点击")
            }
            if (isPopupEnabled) {
                // The call is queued, so it waits for earlier popups. PopupManager's activity is
                // used with !!, and the dismiss it passes must be called by shareDiaryImage to
                // free the queue.
                PopupManager.getInstance().enqueue(false, 302) { activity, dismiss ->
                    shareDiaryImage(order!!.orderId, activity!!, dismiss)
                }
            } else {
                shareDiaryImage(order!!.orderId, context as Activity, null)
            }
        } else {
            RendavelToastUtils.showLongToastRes(R.string.no_weixin_available_share)
            UMAnalyticsHelper.reportEventWithTag(context, umengId, if (order?.orderType == OrderType.kFreeTrial) "分享点击-试听课没装微信" else "分享点击-正式课没装微信")
        }
    }

    companion object
}

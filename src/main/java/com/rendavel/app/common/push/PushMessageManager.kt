/*
 * Turns incoming push payloads into system notifications, queued popups, navigation and account
 * refreshes, and also hooks into the chat stream. registerHandlers must run first: it is the only
 * code here that connects this object to the push dispatcher (onAps for payloads carrying an aps
 * block, onMessage for data payloads) and to the chat manager (live-cast forwarding and the
 * report-log interceptor). onAps picks a PendingIntent per push type and posts one notification
 * only when an intent was built. onMessage branches on push type and mostly hands dialogs to
 * PopupManager with a priority number, so the popups appear later on whatever activity the manager
 * supplies. The object keeps no fields; all shared state lives in singletons such as BaseApp,
 * AccountHelper and PopupManager.
 */
package com.rendavel.app.common.push

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import cn.weldalor.im.base.PushMessage
import cn.weldalor.im.chat.ChatInfo
import cn.weldalor.im.chat.ChatManager
import cn.weldalor.im.chat.ChatMessage
import cn.weldalor.im.chat.ChatMessageType
import cn.weldalor.im.chat.ChatType
import cn.weldalor.im.chat.SingleChatInfo
import cn.weldalor.im.picture.PictureMessageContent
import cn.weldalor.im.util.NotifyUtils
import cn.weldalor.push.distribute.Aps
import cn.weldalor.push.distribute.PushMessageHandler
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.app.common.R
import com.rendavel.app.common.push.dialog.AutoAppointmentDialog
import com.rendavel.app.common.push.dialog.AutoMoreAppointmentDialog
import com.rendavel.app.common.push.dialog.NewUserShareDlg
import com.rendavel.app.common.push.model.AutoAppointment
import com.rendavel.app.common.push.model.PushNewUserShareBean
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.BaseAppHelper
import com.obvalia.baselogic.constants.ActivityType
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.popup.dialog.SimpleAlert
import com.obvalia.baselogic.popup.popuplist.OnDialogDismiss
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.baselogic.utils.ActivityIntentUtil
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.LogManager
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AppointmentService
import com.obvalia.talk.baseservice.service.LiveCastService
import com.obvalia.talk.profile.account.CustomerAccountProfile
import com.obvalia.talk.profile.account.ServerAccountProfile
import com.obvalia.utils.LogEx
import org.json.JSONException
import org.json.JSONObject

/**
 * A singleton implementing both push callback interfaces, so the same instance handles aps
 * notifications and data messages.
 */
object PushMessageManager : PushMessageHandler.MessageHandler2, PushMessageHandler.MessageHandleAps {

    fun registerHandlers() {
        // Registered under the fixed key "PushMessageManager", and the object itself is passed as
        // the callback for both kinds of push.
        PushMessageHandler.registerHandler("PushMessageManager", this)
        PushMessageHandler.setApsHandler(this)

        // Every chat message, of any type, is passed to the live-cast handler, which force-unwraps
        // it.
        ChatManager.getInstance().addMessageListener {
            handleLiveCastMessage(it)
        }
        // Only messages of chat type kDependablePushMessage reach this interceptor; the Boolean it
        // returns is true only for report-log messages.
        ChatManager.getInstance().registerMessageInterceptor(ChatType.kDependablePushMessage) {
            handleReportLog(it)
        }
    }

    /**
     * pendingIntent stays null when a type-5003 route can't be resolved (the method returns
     * early), when the type-6001 guide class is missing, or for type 11002 with no top activity.
     * In each of these cases no notification is posted.
     */
    override fun onAps(pushtype: Int, aps: JSONObject?, ext: JSONObject?) {
        val apsBean = Aps(aps)
        var pendingIntent: PendingIntent? = null
        when (pushtype) {
            // new follower
            5001 -> {
                UMAnalyticsHelper.reportEventWithTag(
                    BaseApp.application,
                    "favourite",
                    "学生关注通知展示"
                )
                pendingIntent = ActivityIntentUtil.createPendingIntent(
                    0,
                    ActivityType.kMyFollowerActivity, null
                )
                refreshAccountProfile()
            }
            // teacher online
            5002 -> {
                UMAnalyticsHelper.reportEventWithTag(
                    BaseApp.application,
                    "servicer_online",
                    "老师上线通知展示"
                )
                val bundle = Bundle()
                // A missing teacher_id key, or a null ext, both yield 0, so the profile screen
                // receives teacher_id = 0.
                bundle.putLong("teacher_id", ext?.optLong("teacher_id") ?: 0L)
                pendingIntent = ActivityIntentUtil.createPendingIntent(
                    0,
                    ActivityType.kServicerProfileActivity, bundle
                )
            }
            // appointment schedule
            5003 -> {
                // Only a build that is neither mainland nor special opens the teacher list; a
                // mainland build, for example, opens the junior list.
                val appointmentListPostcard =
                    ARouter.getInstance().build(if (!BaseApp.isMainlandBuild() && !BaseApp.isSpecialBuild()) "/teacher_appointment/list/teacher" else "/junior_appointment/list/junior")
                // completion resolves the route against the router table and fills in destination;
                // without this call destination would stay null.
                LogisticsCenter.completion(appointmentListPostcard)
                // An unresolved route leaves onAps entirely, so no notification is shown for this
                // push.
                val destination = appointmentListPostcard.destination ?: return
                val intent = Intent(BaseApp.application, destination)
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Tells the list screen which tab or mode to open, as the ActivityType value.
                intent.putExtra("ActivityType", ActivityType.MyScheduleActivity.value())

                pendingIntent = PendingIntent.getActivity(
                    BaseApp.application,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            // podcast
            6001 -> {
                val bundle = Bundle().apply {
                    val lid = ext?.optLong("lid")
                    // With a missing lid key, optLong gives 0, so the route reads podcastId=0; the
                    // guide activity receives it as its "route" extra.
                    putString("route", "/moments/podcast/detail?podcastId=$lid")
                }
                try {
                    // The guide activity class is looked up by name at runtime; if it is not
                    // found, the exception is only printed and pendingIntent stays null.
                    val intent = Intent(
                        BaseApp.application,
                        Class.forName(BaseAppHelper.getGuidePath())
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtras(bundle)
                    pendingIntent = PendingIntent.getActivity(
                        BaseApp.application,
                        0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } catch (notFoundException: ClassNotFoundException) {
                    notFoundException.printStackTrace()
                }
            }
            11002 -> {
                // 判断是否在前台
                if (RendaVelBaseActivity.topActivity() != null) {
                    pendingIntent = ActivityIntentUtil.createPendingIntent(
                        0,
                        ActivityType.kNone, null
                    )
                }
            }
            else -> {
                pendingIntent = ActivityIntentUtil.createPendingIntent(
                    0,
                    ActivityType.kNone, null
                )
            }
        }
        // One posting point for every branch; pushtype is passed as the notification id argument,
        // and the aps body and sound flag come from apsBean.
        pendingIntent?.let {
            NotifyUtils.notify2(
                BaseApp.application,
                BaseApp.instance.pushNotifyIcon(),
                BaseApp.application.getString(R.string.app_name),
                pushtype,
                apsBean.body,
                it,
                null,
                null,
                apsBean.hasSound(),
                false
            )
        }
    }

    /**
     * Declared so that Java callers of this override must handle JSONException.
     */
    @Throws(JSONException::class)
    override fun onMessage(pushtype: Int, ext: JSONObject?) {
        when (pushtype) {
            2001 -> {
                val pushMessage = PushMessage()
                // The whole payload is parsed before the inner pushtype is checked; a 2001 payload
                // whose inner pushtype is not 3 is parsed and then dropped.
                pushMessage.parseJson(ext)
                if (ext?.optInt("pushtype") == 3) {
                    val chatMsg = pushMessage.message
                    val notify_info = ext.optJSONObject("notify_info")
                    val alert = notify_info?.optJSONObject("alert")
                    // The chat content is used only when notify_info or alert is absent; if alert
                    // exists but has no title, optString returns an empty string and the ticker is
                    // empty.
                    val ticker = alert?.optString("title") ?: chatMsg.content()
                    val chatInfo: ChatInfo = SingleChatInfo(BaseApp.application, chatMsg)
                    // optString gives an empty string when media is missing, so the notification
                    // is posted without a network image URL.
                    val media = ext.optString("media")
                    var intent: Intent? = null
                    try {
                        intent = Intent(
                            BaseApp.application,
                            Class.forName(BaseAppHelper.getGuidePath())
                        )
                    } catch (e: ClassNotFoundException) {
                    }

                    // If the guide class could not be loaded, the message is dropped silently,
                    // with no notification.
                    if (intent == null) return
                    // CLEAR_TOP lets an existing guide activity in the task be reused, and
                    // activities above it are cleared.
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    val bundle = Bundle()
                    // A chat route also carries the message id and callback param so the target
                    // can act on them; without a route the user lands on the home path.
                    if (!TextUtils.isEmpty(chatMsg.route())) {
                        bundle.putString("route", chatMsg.route())
                        intent.putExtras(bundle)
                        intent.putExtra("message_id", chatInfo.messageId())
                        intent.putExtra("call_back_param", chatMsg.callBackParam())
                    } else {
                        bundle.putString("route", BaseAppHelper.getHomePath())
                        intent.putExtras(bundle)
                    }

                    // Request code 0 with FLAG_UPDATE_CURRENT means a newer PendingIntent for the
                    // same activity replaces the extras of an existing matching one.
                    val pendingIntent = PendingIntent.getActivity(
                        BaseApp.application,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    // The notification id is the chat message id converted with toInt, which keeps
                    // only its low 32 bits.
                    NotifyUtils.notifyWithImage(
                        BaseApp.application,
                        media,
                        BaseApp.instance.chatNotifyIcon(),
                        BaseApp.application.getString(R.string.app_name),
                        chatMsg.id().toInt(),
                        chatMsg.content(),
                        pendingIntent, ticker, chatMsg.content(), chatInfo.avatar(), true
                    )
                }
            }
            5013 -> {
                refreshAccountProfile()
            }
            3001 -> {
                ext?.let {
                    // The whole ext object is handed to the account's asset update; a null ext
                    // skips it.
                    AccountHelper.account2.updateAssets(it)
                }
            }
            5500 -> {
                ext?.let { data ->
                    PopupManager.getInstance()
                        .addPopupWithFlag(false, 204) { activity, listener ->
                            SimpleAlert.Builder(activity)
                                .setShowClose(false)
                                .setTitle(data.optString("title"))
                                .setMessage(data.optString("content"))
                                .setConfirmText("Do it now")
                                .setCancelText("OK")
                                .setShowClose(true).setListener { status ->
                                    handleAlertStatus(activity, data, listener, status)
                                }
                                .show()
                        }
                }
            }
            8003 -> {
                ext?.let { data ->
                    val autoApp = AutoAppointment.parse(data)
                    // An empty parse result queues nothing; one appointment gets the single
                    // dialog, and two or more get the list dialog.
                    if (autoApp.isNotEmpty()) {
                        PopupManager.getInstance()
                            .addPopup(302) { activity, listener ->
                                if (autoApp.size == 1) {
                                    val appointment = autoApp[0]
                                    AutoAppointmentDialog(activity, appointment) {
                                        // Closing the dialog reports dismissal back to the popup
                                        // manager through its listener.
                                        listener.onDismiss()
                                    }.show()
                                } else {
                                    AutoMoreAppointmentDialog(activity, autoApp) {
                                        listener.onDismiss()
                                    }.show()
                                }

                            }
                    }
                }
            }
            30006 -> {
                LogEx.debug("====push receive 30006$ext")
                // ext must be non-null for this type; the dialog is shown at once on the current
                // activity without queuing, and not at all if there is none.
                val bean = PushNewUserShareBean.parse(ext!!)
                BaseApp.currentActivity?.let {
                    NewUserShareDlg.show(it, bean)
                }
            }
            11003 -> {
                val route = ext!!.optString("route")
                // A non-empty route is navigated from inside the popup slot; otherwise the "img"
                // JSON is shown as a full-screen picture.
                if (!TextUtils.isEmpty(route)) {
                    PopupManager.getInstance()
                        .addPopup(302) { activity, _ ->
                            RouterConstants.navigate(activity, route, Param())
                        }
                } else {
                    PopupManager.getInstance()
                        .addPopup(302) { _, _ ->
                            val pictureMsg = PictureMessageContent().fromJson(ext.optString("img"))
                            // The picture screen takes a list, so the single loaded picture is
                            // wrapped in a one-element list and passed as a serializable extra.
                            val previewData = ArrayList<Any?>()
                            previewData.add(pictureMsg.loadPicture(BaseApp.application))
                            ARouter.getInstance().build("/image_select/picture/show/big").withSerializable("options", ShowBigPictureOption()).withSerializable("pictures", previewData).navigation()
                        }
                }
            }
            30014 -> {
                // Queued with flag true and priority 501; the exposure event is reported each time
                // the popup is actually shown, not when the push arrives.
                PopupManager.getInstance()
                    .addPopupWithFlag(
                        true,
                        501
                    ) { activity, listener ->
                        UMAnalyticsHelper.reportEventWithTag(
                            activity,
                            "payment_Bind_WeChat",
                            "payment_Bind_WeChat_pop-up_notification_exposure"
                        )
                        SimpleAlert.Builder(activity)
                            .setTitle(activity.getString(R.string.text_guide_follow_ems_cnpl_title))
                            .setMessage(activity.getString(R.string.text_guide_follow_ems_cnpl_content))
                            .setConfirmText(activity.getString(R.string.text_guide_follow_ems_cnpl_button))
                            .setShowClose(true)
                            .setShowCancel(false)
                            .setListener { status ->
                                handleWeChatBindStatus(
                                    activity,
                                    "payment_Bind_WeChat",
                                    listener,
                                    status
                                )
                            }
                            .show()
                    }
            }
            7005, 7006 -> {
                val param = Param()
                param.put("method", "PrizeDialog")
                // Type 7005 maps to dialog type 0 and 7006 to type 1; the raw ext is passed as its
                // string form.
                param.put("prize_dialog_type", if (pushtype == 7005) 0 else 1)
                param.put("prize_dialog_content", "$ext")
                // Navigates straight to the top activity instead of queuing a popup, so this can
                // overlap dialogs already on screen.
                RouterConstants.navigate(
                    RendaVelBaseActivity.topActivity(),
                    "/junior_star_coin/my_starcoin/dialog",
                    param
                )
            }
            30008, 30011 -> {
                // Navigation happens only with an activity on top and routing enabled; otherwise
                // the push is ignored.
                RendaVelBaseActivity.topActivity()?.let {
                    if (RouterConstants.isRouteEnabled()) {
                        val router = ext!!.optString("router")
                        RouterConstants.navigate(
                            it,
                            router,
                            Param()
                        )
                    }
                }
            }
            30012 -> {
                PopupManager.getInstance()
                    .addPopupWithFlag(
                        false,
                        301
                    ) { activity, _ ->
                        Handler().postDelayed({
                            openAppointmentClass(ext, activity)
                        }, 2000L)

                    }
            }
        }
    }

    private fun handleLiveCastMessage(message: ChatMessage?) {
        // Building a service path and calling navigation returns the provider instance; if the
        // cast fails, the safe call makes this a no-op.
        val serv = ARouter
                .getInstance()
                .build("/livecast/service/live")
                .navigation()
        val liveCastService = serv as? LiveCastService
        liveCastService?.handleLiveCastMessage(message!!)
    }

    private fun handleReportLog(msg: ChatMessage): Boolean {
        // Any message type other than report-log returns false, so it is not treated as handled by
        // this interceptor.
        if(msg.msgType() == ChatMessageType.kReportLog) {
            // A report-log message with no JSON content still returns true, but nothing is
            // reported.
            val jsonMsg: JSONObject = msg.jsonContent() ?: return true
            val logType: Int = jsonMsg.optInt("logtype", 0)
            val source = jsonMsg.optInt("source", 0)
            // Source 0 targets every app; otherwise it must equal this app's type. For example,
            // source 3 with app type 2 is skipped but still returns true.
            if (source == 0 || source == BaseApp.getAppType()) {
                LogManager.getInstance().reportLogs(logType)
            }
            return true
        }
        return false
    }

    private fun refreshAccountProfile() {
        // Global builds refresh the server-side profile, and all other builds refresh the customer
        // profile.
        if (BaseApp.isGlobalBuild()) {
            ServerAccountProfile.getInstance().refreshFromServer()
        } else {
            CustomerAccountProfile.getInstance().refreshFromServer()
        }
    }

    private fun openAppointmentClass(ext: JSONObject?, activity: Activity) {
        // A null payload leaves the popup without starting anything.
        if (null != ext) {
            val serv = ARouter
                    .getInstance()
                    .build("/junior_appointment/service/appointment/class")
                    .navigation()
            val appointmentService = serv as? AppointmentService
            appointmentService?.startAppointment(activity, ext)
        }
    }

    private fun handleAlertStatus(
        activity: Activity,
        ext: JSONObject,
        listener: OnDialogDismiss,
        status: SimpleAlert.SimpleAlertStatus
    ) {
        // On confirm, the popup is dismissed only when navigation to ext's router fails; cancel or
        // close always dismisses it.
        if (status == SimpleAlert.SimpleAlertStatus.kConfirm) {
            val router = ext.optString("router")
            if (!RouterConstants.navigate(
                    activity,
                    router,
                    Param()
                ).isSuccess()
            ) {
                listener.onDismiss()
            }
        } else {
            listener.onDismiss()
        }
    }

    /**
     * Same confirm and dismiss rules as handleAlertStatus, but a confirm first reports the click
     * under the given event name and navigates to a fixed route.
     */
    private fun handleWeChatBindStatus(
        activity: Activity,
        event: String,
        listener: OnDialogDismiss, status: SimpleAlert.SimpleAlertStatus
    ) {
        if (status == SimpleAlert.SimpleAlertStatus.kConfirm) {
            UMAnalyticsHelper.reportEventWithTag(
                activity,
                event,
                "payment_Bind_WeChat_pop-up_notification_button"
            )
            // The target comes from a fixed URL suffix constant, not from the push payload.
            val paltransRouteUrl = RendaVelAppUrlSuffix.kFollowRendaVelWeChat_J.value()
            if (!RouterConstants.navigate(
                    activity,
                    paltransRouteUrl
                ).isSuccess()
            ) {
                listener.onDismiss()
            }
        } else {
            listener.onDismiss()
        }
    }

}

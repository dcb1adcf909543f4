/*
 * Runs the tablet main screen: a ViewPager of four tab fragments built through ARouter, plus an
 * overlay container whose fragments come from a stack held in FragmentManagerViewModel. Fragments
 * are pushed onto and popped off that stack through the FragmentTransactor. Route strings given to
 * transactActivity are resolved into a web fragment, a landscape webview activity, or a pad
 * fragment found by PadRouteMapping, and accountProfileFragmentAction applies each stack change to
 * the fragment manager. Startup work runs in initData, listeners attached there are detached in
 * onDestroy, and permission, update, coupon, badge and star-coin dialogs are queued through
 * PopupManager under numeric popup ids instead of being shown directly. EventBus events and
 * profile callbacks refresh the avatar, unread count and home data.
 */
package com.obvalia.padmain

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import cn.cydevex.ResourcesUtils
import cn.cydevex.gray.FunctionGray
import cn.cydevex.gray.IGrayValueGetter
import cn.cydevex.offlinepackage.OfflinePkgManager
import cn.cydevex.ui.widget.SDAlertDlg
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.im.chat.ChatEventType
import cn.weldalor.im.chat.ChatManager
import cn.weldalor.push.distribute.PushReportUtil
import cn.wj.android.shadow.ShadowDrawable

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.weldalor.push.PushConfig
import com.obvalia.account.AccountEventType
import com.obvalia.account.AccountImpl
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.MainTabController
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.checkupdate.CheckUpdateManager.VersionData
import com.obvalia.baselogic.checkupdate.CheckUpdateManagerWrapper
import com.obvalia.baselogic.constants.AppointmentEventType
import com.obvalia.baselogic.constants.BaseSPConstants
import com.obvalia.baselogic.constants.SingleClassAppointmentUtilsEventType
import com.obvalia.baselogic.device.NotificationPermissionUtil
import com.obvalia.baselogic.dialog.HwMagicDialog
import com.obvalia.baselogic.fragment.DefaultFragmentTransactor
import com.obvalia.baselogic.fragment.FragmentTransactor
import com.obvalia.baselogic.model.Action
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.baselogic.skin.ChangeIconHelper
import com.obvalia.baselogic.utils.DeviceUtils
import com.obvalia.baselogic.utils.HandlerHooker
import com.obvalia.baselogic.utils.QrCodeModel
import com.obvalia.baselogic.utils.permission.PermissionUtil
import com.obvalia.baselogic.voice.VoiceNotifyViewController
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.LogManager
import com.obvalia.log.Param
import com.obvalia.log.TKLog
import com.obvalia.log.monitor.MonitorManager
import com.obvalia.main.splash.PushChecker
import com.obvalia.padmain.databinding.ActivityPadMainBinding
import com.obvalia.padmain.enums.CardType
import com.obvalia.padmain.viewmodel.FragmentAction
import com.obvalia.padmain.viewmodel.FragmentManagerViewModel
import com.obvalia.padmain.viewmodel.HomePagePadViewModel
import com.obvalia.talk.baseservice.badge.BadgeManager
import com.obvalia.talk.baseservice.badge.BadgeMessageManager
import com.obvalia.talk.baseservice.route.PadRouteMapping
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.CallManagerService
import com.obvalia.talk.baseservice.service.CouponGainService
import com.obvalia.talk.baseservice.service.CouponMessageEventType
import com.obvalia.talk.baseservice.service.CouponMessageService
import com.obvalia.talk.baseservice.service.OpenActivityService
import com.obvalia.talk.baseservice.service.StarCoinService
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.dialog.base.PopupDismissListener
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.talk.baseui.utils.voice.VoicePlayer
import com.obvalia.talk.profile.account.CustomerAccountProfile
import com.obvalia.talk.profile.account.IAccountProfile
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.Event
import com.obvalia.utils.extension.setMarginTop

import de.greenrobot.event.EventBus

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.ArrayList

import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONObject

/**
 * Registered with ARouter under this path; besides the profile and badge listeners it implements
 * MainTabController, whose setCurrentItem lets other code switch pager pages.
 */
@Route(path = "/padmain/junior/main/pad")
class JuniorMainPadActivity : BaseBindingActivity<FragmentManagerViewModel, ActivityPadMainBinding>(),
    IAccountProfile.OnProfileUpdateListener, BadgeManager.OnNewMessageListener, MainTabController {
    /**
     * Obtained in initData; until then it is null, so every use goes through a safe call.
     */
    private var homePageViewModel: HomePagePadViewModel? = null
    /**
     * Set in initData and used there to register this activity as a profile listener; the same
     * reference removes the listener in onDestroy.
     */
    private var accountProfile: CustomerAccountProfile? = null
    /**
     * The overlay fragment last added or shown in flFragmentContainer; the next FragmentAction
     * hides or removes it before the new one takes its place.
     */
    private var currentFragment: Fragment? = null

    /**
     * Passed to homePageViewModel.initData on every home refresh; the course tab resets it to ALL,
     * the only value assigned in this class.
     */
    private var cardType: CardType = CardType.ALL

    /**
     * Filled once in initViews with four entries indexed by pager position; the pager adapter
     * reads its count and items from here.
     */
    private var fragments: List<Fragment?> = ArrayList()

    /**
     * Maps pager positions 0 to 3 to one ARouter fragment route each. Each navigation() result is
     * cast with as, so a route that yields null or a non-Fragment throws here; a position outside
     * 0..3 returns null.
     */
    private fun createFragment(position: Int): Fragment? {
        var fragment: Fragment? = null
        when (position) {
            0 ->
                fragment = ARouter.getInstance().build("/padmain/junior/main/fragment/homepage")
                    .navigation() as Fragment
            1 ->
                fragment = ARouter.getInstance().build("/junior_appointment/junior/pad/fragment")
                    .navigation() as Fragment
            2 -> {
                fragment = ARouter.getInstance().build("/junior_afterclass/pad/fragment/mycourse").navigation() as Fragment
            }
            3 ->
                fragment = ARouter.getInstance().build("/padmain/junior/main/fragment/mycenter")
                    .navigation() as Fragment
        }
        return fragment
    }

    //申请弹出toast信息权限
    private fun checkoutToastPermission() {
        // Posted with a 2000 ms delay on the pager and then queued as popup 103 instead of shown
        // at once; the queue is released through listener only when the permission dialog reports
        // false.
        mBindingView.mainViewPager.postDelayed({
            PopupManager.getInstance()
                .addPopup(103) { activity, listener ->
                    NotificationPermissionUtil.showPermissionDialog(activity) { result ->
                        if (!result) {
                            listener.onDismiss()
                        }
                    }
                }
        }, 2000L)
    }

    /**
     * A new intent delivered to this running instance goes through the same intent handling and
     * login check that initData runs at start.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        checkLoggingStatus()
    }

    /**
     * Steps run in order: the open-activity service gets the intent first, then the push check,
     * then the "uri" extra, then the push click report; the storage permission request is queued
     * last, after a delay.
     */
    private fun handleIntent(intent: Intent) {
        (ARouter.getInstance().build("/app_common/service/open/activity")
            .navigation() as? OpenActivityService)?.openActivity(
            this,
            intent
        )
        PushChecker.checkIsFromPushAndJumpToMainActivity(this, intent)
        handleUriFromWeb(intent)
        handleNotiyCallbackParam(intent)

        //申请读写权限
        val activity = this
        // The check runs when the delayed post fires, so it reads the saved permission time at
        // that moment rather than when handleIntent was called.
        mBindingView.mainViewPager.postDelayed({
            val currentTime = System.currentTimeMillis()
            val lastSavePermissionTime = BaseSPConstants.getMainPermissionTime()
            val permissions = arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            // Asks only if a storage permission is missing and more than 2 * 24 * 60 * 60 * 1000 =
            // 172,800,000 ms have passed since the saved time. Example: saved 36 hours ago gives
            // 129,600,000 ms, so nothing is queued; saved 50 hours ago gives 180,000,000 ms, so
            // popup 103 is added.
            if (!PermissionUtil.checkPermissions(activity, permissions) && currentTime - lastSavePermissionTime > 2 * 24 * 60 * 60 * 1000) {
                // The time is saved before the request and again on denial, each time through
                // saveMainPermissionTime, which may skip saving; the popup is released after the
                // result whatever it is.
                PopupManager.getInstance()
                    .addPopup(103) { _, listener ->
                        saveMainPermissionTime()
                        PermissionUtil.requestPermissions(activity, permissions) { result ->
                            if (!result) {
                                saveMainPermissionTime()
                            }
                            listener.onDismiss()
                        }
                    }
            }
        }, 2000)
    }

    //上报push回调参数
    private fun handleNotiyCallbackParam(intent: Intent) {
        // Guest accounts report nothing.
        if (!AccountHelper.getAccount().isGuest()) {
            val callbackParam = intent.getStringExtra("call_back_param")
            // getStringExtra returns null when the extra is missing, and TextUtils.isEmpty treats
            // null and "" alike, so both skip the report.
            if (!TextUtils.isEmpty(callbackParam)) {
                val reportParam = PushReportUtil.ReportPram()
                reportParam.callBackParam = callbackParam
                // The vendor label comes from the first PushConfig check that matches, in this
                // order; when none match the label is "xpns".
                if (PushConfig.isXiaomi()) {
                    reportParam.vendor = "xiaomi"
                } else if (PushConfig.isVivo()) {
                    reportParam.vendor = "vivo"
                } else if (PushConfig.isHuawei()) {
                    reportParam.vendor = "huawei"
                } else if (PushConfig.isOppo()) {
                    reportParam.vendor = "oppo"
                } else {
                    reportParam.vendor = "xpns"
                }
                PushReportUtil.reportClick(reportParam)
            }
        }
    }

    /**
     * Reads the "uri" extra, parses it and hands it to Action.handleUriFromWeb; a missing or empty
     * extra does nothing.
     */
    private fun handleUriFromWeb(intent: Intent) {
        val uriString = intent.getStringExtra("uri")
        if (!TextUtils.isEmpty(uriString)) {
            val uri = Uri.parse(uriString)
            Action.handleUriFromWeb(this, uri)

            // This local shadows the parameter and holds the activity's stored intent from
            // getIntent(), so the data cleared belongs to that intent, not to the one passed in
            // unless both are the same object.
            val intent = getIntent()
            intent.data = null
        }
    }

    /**
     * 异常监控
     */
    private fun hookSystemHandlerIfNecessary() {
        // Installs the handler hook only when the gray flag "hook_handler_enable" (default false)
        // is on and SDK_INT equals exactly 24; any other level or flag state just logs and
        // returns.
        val isGoodHandlerOn = FunctionGray.getGrayValue("hook_handler_enable", false)
        val runtimeVersion = Build.VERSION.SDK_INT
        val isHookSupport = runtimeVersion == 24
        if (isGoodHandlerOn && isHookSupport) {
            // Each throwable the hook catches is passed to logException.
            HandlerHooker.hook { e -> logException(e) }
        } else {
            Log.i("handler", "cancel hook handler")
        }
    }

    private fun logException(e: Throwable?) {
        // A null throwable is reported as "error occurred"; otherwise its message is sent, which
        // may itself be null.
        TKLog.monitorPair("CatchedException", if (e == null) "error occurred" else e.message)
    }

    /**
     * 是否为小尺寸窗口模式
     */
    private fun isInMagicWindow(): Boolean {
        // Decides by searching the configuration's toString output for the marker text, so the
        // result depends on that text form rather than on a typed field.
        val config = this.resources.configuration
        return config.toString().contains("hw-magic-windows")
    }

    /**
     * Takes the largest of the stored count, call and message numbers, starting from no less than
     * -1, and saves the current time only when that maximum is at least 1. Example: count 0, call
     * 3, message 1 gives 3, so the time is saved; all three at 0 gives 0, so nothing is saved and
     * the two-day wait in handleIntent does not start.
     */
    private fun saveMainPermissionTime() {
        var countNum = BaseSPConstants.getCountNum()
        val callNum = BaseSPConstants.getCallNum()
        val messageNum = BaseSPConstants.getMessageNum()

        // Raises any stored count below -1 to -1 before the comparisons.
        countNum = if (countNum > -1) countNum else -1
        countNum = if (callNum > countNum) callNum else countNum
        countNum = if (messageNum > countNum) messageNum else countNum
        if (countNum >= 1) {
            BaseSPConstants.setMainPermissionTime(System.currentTimeMillis())
        }
    }

    /**
     * 小尺寸窗口模式下弹出提示窗口
     */
    private fun showMagicDialog() {
        // Queued as popup 405; the queue is released only when the dialog reports a true result on
        // dismiss.
        PopupManager.getInstance()
            .addPopup(405) { _, listener ->
                val dialog = HwMagicDialog(this@JuniorMainPadActivity)
                dialog.setOnPopupDismissListener(object : PopupDismissListener {
                    override fun onDismiss(result: Boolean) {
                        if (result) {
                            listener.onDismiss()
                        }
                    }
                })
                dialog.show()
            }
    }


    /**
     * Called on profile changes: reloads the circular avatar with default_avatar as placeholder,
     * refreshes the unread badge and reloads home data for the current cardType.
     */
    override fun onProfileUpdated() {
        ImageLoaderImpl.getInstance().displayCircleImage(
            AccountHelper.getAccount().avatar,
            mBindingView.avatarImageView,
            R.drawable.default_avatar
        )

        updateUnreadBadge()

        homePageViewModel?.initData(cardType)
    }

    /**
     * Shows the chat unread total, capped at "99+": 7 shows "7", 100 shows "99+", and 0 or below
     * hides the badge with GONE so it takes no space.
     */
    private fun updateUnreadBadge() {
        val unread = ChatManager.getInstance().totalUnreadCount
        if (unread > 0) {
            mBindingView.unreadCountText.visibility = View.VISIBLE
            mBindingView.unreadCountText.text = if (unread > 99) "99+" else unread.toString()
        } else {
            mBindingView.unreadCountText.visibility = View.GONE
        }
    }

    /**
     * A gain with a payload queues popup 301 for the star-coin gain dialog; any other call
     * refreshes the profile service, then either routes to the star-coin dialog page or queues the
     * cost dialog.
     */
    override fun onCallSessionAddStar(gain: Boolean, jsonObject: JSONObject?) {
        if (gain && jsonObject != null) {
            PopupManager.getInstance().addPopupWithFlag(false, 301) { activity, listener ->
                if (null == activity) {
                    // If the popup runs with no activity, the lambda returns without calling
                    // listener.onDismiss.
                    return@addPopupWithFlag
                }
                (ARouter.getInstance()
                    .build("/junior_star_coin/my_starcoin/dialog/inner").navigation() as StarCoinService)
                    .showStarCoinGetDialog(activity, jsonObject) {
                        listener.onDismiss()
                    }
            }
        } else {
            (ARouter.getInstance().build("/app_common/service/profile")
                .navigation() as? ProfileService)?.refresh()
            // optInt yields 0 for a missing key, so only an explicit popuptype of 1 takes this
            // route, with the coin amount, cn, reason and voice url copied into a Param.
            if (jsonObject != null && jsonObject.optInt("popuptype") == 1) {
                val param  = Param()
                param.put("method", "StarCoinJar")
                param.put("coinamount",jsonObject.optInt("coinamount"))
                param.put("cn", jsonObject.optInt("cn"))
                param.put("reason", jsonObject.optString("reason"))
                param.put("voiceurl",jsonObject.optString("voiceurl"))
                RouterConstants.navigate(
                    this, "/junior_star_coin/my_starcoin/dialog",param
                )
            } else {
                // Covers every non-gain call whose popuptype is not 1; the popup is released when
                // the cost dialog's callback runs.
                PopupManager.getInstance()
                    .addPopupWithFlag(false, 301) { activity, listener ->
                        val starCoinService =
                            ARouter.getInstance().build("/junior_star_coin/my_starcoin/dialog/inner").navigation() as StarCoinService
                        starCoinService.showStarCoinCostDialog(activity!!, jsonObject!!) {
                            listener.onDismiss()
                        }
                    }
            }
        }
    }

    /**
     * Built lazily on first access and cached in mFragmentTransactor; the inner transactor calls
     * back into that cached instance, so the URL handling below and transactFragment share it.
     */
    override val fragmentTransactor: FragmentTransactor? get() {
        if (mFragmentTransactor == null) {
            mFragmentTransactor = DefaultFragmentTransactor(
                this,
                object : FragmentTransactor() {
                    // Tries in order: absolute http or https URLs open the web fragment with the
                    // URL put into the Param; "/web?url=" or the webview route decode an embedded
                    // URL; everything else goes to PadRouteMapping. It returns false only when
                    // that mapping is empty.
                    override fun transactActivity(url: String, intent: Param): Boolean {
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            intent.put("url", url)
                            mFragmentTransactor?.transactFragment(
                                "/webview/web/fragment/palfishwebview", intent
                            )
                            return true
                        }

                        if (url.startsWith("/web?url=") || url == "/webview/web/webview") {
                            try {
                                var urlString: String = url
                                if (urlString == "/webview/web/webview") {
                                    // For the plain webview route the URL comes from the Param's
                                    // "url" entry, defaulting to "".
                                    urlString = intent.getString("url", "")
                                } else {
                                    // "/web?url=" has 9 characters, so substring(9) keeps only the
                                    // encoded value. Example: "/web?url=a%20b" gives "a%20b",
                                    // which decodes to "a b".
                                    urlString = url.substring(9)
                                }
                                val decodedUrl: String? = URLDecoder.decode(
                                    urlString,
                                    StandardCharsets.UTF_8.name()
                                )
                                // A decoded URL carrying rendavel_fullscreen=1 opens the landscape
                                // webview activity instead of a fragment in the pad container.
                                if (decodedUrl != null && decodedUrl.contains("rendavel_fullscreen=1")) {
                                    // A fresh Param shadows the incoming one, so only the decoded
                                    // URL reaches the landscape activity.
                                    val intent = Param()
                                    intent.put("url", decodedUrl)
                                    RouterConstants.navigate(
                                        this@JuniorMainPadActivity,
                                        "/webview/web/webview/land",
                                        intent
                                    )
                                    return true
                                }

                                // An empty decoded URL falls through to the pad route mapping
                                // below. So does an UnsupportedEncodingException or a malformed
                                // escape, which are swallowed.
                                if (decodedUrl != null && decodedUrl.isNotEmpty()) {
                                    intent.put("url", decodedUrl)
                                    mFragmentTransactor?.transactFragment("/webview/web/fragment/palfishwebview", intent)
                                    return true
                                }
                            } catch (e: UnsupportedEncodingException) {
                            } catch (e: IllegalArgumentException) {
                            }
                        }

                        // Non-web routes are looked up in PadRouteMapping; a null or empty result
                        // means no pad fragment exists for the route.
                        val fragmentPath = PadRouteMapping.mapPadRoute(url)
                        if (TextUtils.isEmpty(fragmentPath)) {
                            return false
                        }

                        mFragmentTransactor?.transactFragment(fragmentPath!!, intent)
                        return true
                    }

                    // resultCode and data are not passed on; the soft keyboard is hidden before
                    // the top overlay fragment is popped.
                    override fun transactBack(resultCode: Int, data: Param?) {
                        AndroidPlatformUtil.hideSoftInput(this@JuniorMainPadActivity)
                        mViewModel.popFragment()
                    }

                    // A true "clearFragments" entry calls resetIfFull before the push, so the new
                    // fragment goes onto the stack after that reset.
                    override fun transactFragment(fragment: Fragment, intent: Param) {
                        if (intent.getBoolean("clearFragments")) {
                            mViewModel.resetIfFull()
                        }
                        mViewModel.pushFragment(fragment)
                    }
                })
        }
        return mFragmentTransactor
    }

    override fun checkIsBaseOnWidth(): Boolean = false
    override fun getBaseSizeInDP(): Float = 768f

    override fun getLayoutResId(): Int = R.layout.activity_pad_main

    /**
     * Startup sequence: sets BaseApp.currentActivity, starts the update check, handles the launch
     * intent, checks login, hides the coupon message and queues the permission popups, all before
     * the deferred and asynchronous work below; super.initData() is returned last.
     */
    override fun initData(): Boolean {
        DeviceUtils.init(this)
        ImmersionUtil.setImmersive(this)
        BadgeManager.getInstance().addListener(this)
        homePageViewModel = RendaVelViewModel.obtain(application, this, HomePagePadViewModel::class.java, this)
        BaseApp.currentActivity = this
        CheckUpdateManagerWrapper.getInstance().checkUpdate(this) {
                haveUpdate, isSucc, data, message ->
            handleVersionUpdate(haveUpdate, isSucc, data, message)
        }
        handleIntent(intent)
        checkLoggingStatus()
        // The safe cast skips hiding when the coupon message route yields no CouponMessageService.
        val couponMessageService = ARouter.getInstance().build("/pay/service/coupon/message").navigation() as? CouponMessageService
        couponMessageService?.hideCouponMessage()
        checkoutToastPermission()
        MonitorManager.checkPermissionsAndUpload(this)

        // The offline package list refresh is posted to the decor view with a 100 ms delay instead
        // of running inside initData.
        window.decorView.postDelayed({
            OfflinePkgManager.refreshList(true)
        }, 100)

        //对handler进行劫持
        hookSystemHandlerIfNecessary()

        // The "optimize_log" gray value switches LogManager debug output on or off and reports the
        // result; a later success is handled the same way, and errors leave the setting as it was.
        FunctionGray.getGrayValueAsync("optimize_log",
            object : IGrayValueGetter {
                override fun onSuccess(grayKey: String, value: Boolean) {
                    LogManager.getInstance().isDebugEnabled = value
                    TKLog.reportMessage(
                        "optimizeLog",
                        "optimize log result: $value"
                    )
                }

                override fun onLaterSuccess(gray: String, value: Boolean) {
                    onSuccess(gray, value)
                }

                override fun onError(grayKey: String) {
                }

                override fun onLaterError(grayKey: String) {
                }
            })
        // Registers this activity with PopupManager, passed as both arguments.
        PopupManager.getInstance().register(
            this, this
        )

        BaseApp.getInstance().refreshOnResume()

        // Deletes any leftover voice cache file at startup.
        val file = File(VoicePlayer.getCacheFilePath())
        if (file.exists()) {
            file.delete()
        }

        // Stores and preloads the QR code image only when the new URL is non-empty and differs
        // from the saved one; the same URL again does nothing.
        QrCodeModel(this) { url: String ->
            val oldUrl = BaseSPConstants.getQrCodeUrl()
            if (!TextUtils.isEmpty(url) && !TextUtils.equals(
                    oldUrl,
                    url
                )
            ) {
                BaseSPConstants.setQrCodeUrl(url)
                ImageLoaderImpl.getInstance().loadImage(url) { _, _, _ -> }
            }
        }

        accountProfile = CustomerAccountProfile.getInstance()
        accountProfile?.addOnProfileUpdateListener(this)

        return super.initData()
    }

    private fun handleVersionUpdate(
        haveUpdate: Boolean,
        isSucc: Boolean,
        data: VersionData?,
        message: String?
    ) {
        // Only a successful check that found an update with non-null data is considered; every
        // other result is ignored.
        if (haveUpdate && isSucc && data != null) {
            // 接口成功，有可用更新信息
            // 本地缓存与接口返回的版本号、action 都相同时，仅当缓存 action 为 alert 或 force 时弹框；其余情况按接口返回弹框
            val newUpdate = data
            var cacheUpdate = VersionData.loadFromPrefs()
            var needUpdate: VersionData? = newUpdate
            // The conditions together require a cached version name that is present, equal to the
            // new one, and cached with the same action. Example: cache 2.0 "alertone" and new 2.0
            // "alertone" gives no dialog; cache 2.0 "force" and new 2.0 "force" shows the cached
            // data again; new 2.1, or 2.0 with a different action, shows the new data.
            if ((cacheUpdate != null) &&
                (null != cacheUpdate.versionName) &&
                (cacheUpdate.versionName == newUpdate.versionName) &&
                (cacheUpdate.versionName != newUpdate.versionName
                    || cacheUpdate.action == newUpdate.action)
            ) {
                needUpdate = null
                if ((cacheUpdate.action == "alert")
                    || (cacheUpdate.action == "force")
                ) {
                    needUpdate = cacheUpdate
                }
            }
            // The chosen data is saved after showing, so the next check compares against it;
            // saving happens even when showUpdateDialog shows nothing.
            needUpdate?.let { checknNeedUpdate ->
                showUpdateDialog(checknNeedUpdate)
                checknNeedUpdate.saveToPrefs()
            }
        }
    }

    /**
     * 弹出更新弹框
     */
    private fun showUpdateDialog(data: VersionData) {
        // Only "alert", "alertone" and "force" queue popup 303; any other action shows nothing.
        if (data.action == "alert"
            || data.action == "alertone"
            || data.action == "force"
        ) {
            PopupManager.getInstance()
                .addPopup(303) { activity, listener ->
                    val callback = SDAlertDlg.SDAlertDlgClickListener { isOK ->
                        if (isOK) {
                            CheckUpdateManagerWrapper.getInstance()
                                .requestDownload(activity, data.url)
                        } else {
                            listener.onDismiss()
                        }
                    }
                    // "force" uses a non-cancelable dialog titled "Version " plus the version
                    // name; the other two actions use the wrapper's update alert.
                    if (data.action == "force") {
                        SDAlertDlg.showNonCancelable(
                            "Version " + data.versionName,
                            data.details,
                            activity,
                            callback
                        )
                    } else {
                        CheckUpdateManagerWrapper.getInstance().showUpdateAlert(
                            activity,
                            data, callback
                        )
                    }
                }
        }
    }

    /**
     * Each FragmentAction posted by the view model is applied to the overlay container.
     */
    override fun initObserver() {
        mViewModel.actionLiveData.observe(this) { pair ->
            accountProfileFragmentAction(pair)
        }
    }

    /**
     * A non-null action shows a fragment in the overlay and reveals the container and its
     * background; null clears the overlay, hides both views, reloads home data and posts
     * kRefreshAppointment.
     */
    private fun accountProfileFragmentAction(pair: FragmentAction?) {
        val fragmentContainer = findViewById<View>(R.id.flFragmentContainer)

        // Setting a click listener makes the container clickable, so taps on its empty area are
        // consumed instead of reaching views under it.
        fragmentContainer.setOnClickListener {

        }

        if (pair != null) {

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // With removeCurrent the previous fragment is removed and the action's fragment is
            // shown, not added; otherwise the previous one is hidden and the new one is added to
            // the container.
            if (pair.removeCurrent) {
                if (null != currentFragment) {
                    fragmentTransaction.remove(currentFragment!!)
                }
                currentFragment = pair.fragment
                fragmentTransaction.show(pair.fragment)
                fragmentTransaction.commit()
            } else {
                if (null != currentFragment) {
                    fragmentTransaction.hide(currentFragment!!)
                }
                currentFragment = pair.fragment
                fragmentTransaction.add(R.id.flFragmentContainer, pair.fragment)
                fragmentTransaction.commit()
            }

            mBindingView.fragmentContainerBg.visibility = View.VISIBLE
            fragmentContainer.visibility = View.VISIBLE
        } else {

            // The last overlay fragment is removed in a transaction of its own.
            currentFragment?.let { last ->
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.remove(last)
                fragmentTransaction.commit()
            }

            fragmentContainer.visibility = View.GONE

            mBindingView.fragmentContainerBg.visibility = View.GONE

            homePageViewModel?.initData(cardType)
            EventBus.getDefault().post(Event(AppointmentEventType.kRefreshAppointment))
        }
    }

    /**
     * All four pager fragments are created up front; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
     * only the visible page is resumed, and getItem throws on a null entry from createFragment.
     */
    override fun initViews() {
        fragments = listOf(createFragment(0),createFragment(1),
            createFragment(2), createFragment(3))
        mBindingView.mainViewPager.adapter =
            object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]!!
                }
            }
        // With four pages, a limit of 4 keeps every other page attached when switching tabs.
        mBindingView.mainViewPager.offscreenPageLimit = 4
        // The pager is pushed down by the status bar height.
        AndroidPlatformUtil.getStatusBarHeight(this).let {
            mBindingView.mainViewPager.setMarginTop(it)
        }

        ShadowDrawable.Builder(mBindingView.fragmentContainerBg)
            .b(ResourcesUtils.getColor(this, R.color.white))
            .c(ResourcesUtils.getDimension(this, R.dimen.space_m10).toInt())
            .d(ResourcesUtils.getDimension(this, R.dimen.space_1).toInt())
            .e(ResourcesUtils.getColor(this, R.color.black_10))
            .f(AutoSizeUtils.dp2px(this, 10f))
            .a()
    }

    /**
     * Forwards the result to the overlay fragment of the current action, if there is one, and then
     * skips the activity's own handling; with no action or no fragment the super call runs
     * instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = mViewModel.actionLiveData.value
        var isCompleted = false
        if (result != null) {
            result.fragment?.let {
                it.onActivityResult(requestCode, resultCode, data)
                isCompleted = true
            }
        }
        if (!isCompleted) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Back pops the overlay stack while it has fragments and only then falls through to the
     * default handling.
     */
    override fun onBackPressed() {
        if (mViewModel.hasFragments()) {
            mViewModel.popFragment()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * AutoSize is stopped for this activity before super.onCreate when DeviceUtils asks for it; in
     * the magic-window layout the hint dialog is also queued.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (DeviceUtils.shouldStopAutoSize()) {
            AutoSizeConfig.getInstance().stop(this)
        }
        super.onCreate(savedInstanceState)
        homePageViewModel?.observeScheduleNear(this, this)
        if (isInMagicWindow()) {
            showMagicDialog()
        }
    }

    /**
     * Detaches the listeners added in initData, clears BaseApp.currentActivity, calls BaseApp
     * destroy, dismisses the voice notification and applies the app icon through ChangeIconHelper.
     */
    override fun onDestroy() {
        super.onDestroy()
        accountProfile?.removeOnProfileUpdateListener(this)
        BadgeManager.getInstance().removeListener(this)
        BaseApp.currentActivity = null
        BaseApp.getInstance().destroy()
        VoiceNotifyViewController.getInstance().dismissNotification()
        ChangeIconHelper.getInstance().applyIcon(BaseApp.getApplication())
    }

    /**
     * Handles EventBus events after the base class: logout stops any call and rechecks login, a
     * new badge queues popup 302, a new coupon queues the coupon dialog, an unread update
     * refreshes the badge and ON_BIND reloads learning info.
     */
    override fun onEventMainThread(event: Event) {
        super.onEventMainThread(event)
        if (AccountEventType.kLoggedOut == event.type) {
            // The call manager is stopped only if its route yields a CallManagerService.
            val callManager = ARouter.getInstance().build("/freetalk/service/call/manager").navigation()
            (callManager as? CallManagerService)?.stopCall()
            checkLoggingStatus()
        } else if (BadgeMessageManager.EventType.kGainNewBadge == event.type) {
            PopupManager.getInstance()
                .addPopup(302) { _, _ ->
                    ARouter.getInstance().build("/common_badge/get_certification").navigation()
                }
        } else if (CouponMessageEventType.kGainNewCoupon == event.type) {

            // Confirming the coupon dialog opens "my coupons" without dismissing the popup (its
            // turn ends when the user is back); declining releases the queue.
            PopupManager.getInstance().addPopup(302) { activity, listener ->
                val couponService =
                    ARouter.getInstance().build("/pay/service/coupon/gain").navigation() as? CouponGainService
                couponService?.showGainCouponDialog(activity) { result ->
                    if (result) {
                        ARouter.getInstance().build("/pay/coupon/mycoupon").navigation()
                    } else {
                        listener.onDismiss()
                    }
                }
            }
        } else if (ChatEventType.kTotalUnreadMsgCountUpdate == event.type) {
            updateUnreadBadge()
        } else if (event.type == SingleClassAppointmentUtilsEventType.ON_BIND) {
            homePageViewModel?.loadLearnInfo(
                activity
            )
        }
    }

    /**
     * Each resume refreshes profile data and the account tip, reloads learning info, and shows the
     * magic-window button only in that mode.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
        homePageViewModel?.loadLearnInfo(
            activity
        )
        mBindingView.magicWindowButton.visibility = if (isInMagicWindow()) View.VISIBLE else View.GONE
    }

    /**
     * Asks the server for a fresh profile, updates the account tip from checkAccountStatus and
     * requests the pop-up advertisement.
     */
    private fun refreshData() {
        accountProfile?.refreshFromServer()
        CustomerAccountProfile.getInstance().refreshFromServer()
        homePageViewModel?.checkAccountStatus {
            refreshAccountTip(it)
        }
        mViewModel.requestPopUpAdvertise()
    }

    /**
     * needComplete true shows the highlighted prompt with its own background; false removes the
     * background and shows the account name, coloured c_32d2ff on pager page 1 and c_bbbbbb
     * elsewhere.
     */
    private fun refreshAccountTip(needComplete: Boolean) {
        if (needComplete) {
            mBindingView.accountTipText.setBackgroundResource(R.drawable.shape_home_complete_user_info)
            mBindingView.accountTipText.setTextColor(ResourcesUtils.getColor(this, R.color.c_32d2ff))
            mBindingView.accountTipText.text = getString(R.string.parent_account_info_update_tip)
        } else {
            mBindingView.accountTipText.background = null
            if (mBindingView.mainViewPager.currentItem == 1) {
                mBindingView.accountTipText.setTextColor(ResourcesUtils.getColor(this, R.color.c_32d2ff))
            } else {
                mBindingView.accountTipText.setTextColor(ResourcesUtils.getColor(this, R.color.c_bbbbbb))
            }
            mBindingView.accountTipText.text = AccountImpl.getCurrentInstance().name
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive mode is applied again every time the window regains focus.
        if (hasFocus) {
            ImmersionUtil.setImmersive(this)
        }
    }

    /**
     * Jumps to the page without animation, then calls resetIfFull on the overlay stack.
     */
    override fun setCurrentItem(pos:Int){
        mBindingView.mainViewPager.setCurrentItem(pos, false)
        mViewModel.resetIfFull()
    }

    override fun registerListeners() {
        // Maps each tab id to its page and to a 1-based number for the analytics tag; only the
        // course tab also resets cardType, requests the advertisement and reloads home data. An id
        // matching no branch, such as the -1 that RadioGroup.clearCheck delivers, changes no page
        // but still runs resetIfFull and reports tab 1.
        mBindingView.tabRadioGroup.setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
            var tab = 1
            if (i == R.id.tabCourseRb) {
                cardType = CardType.ALL
                mViewModel.requestPopUpAdvertise()
                homePageViewModel?.initData(cardType)
                mBindingView.mainViewPager.setCurrentItem(0, false)
                tab = 1
            } else if (i == R.id.tabAppointmentRb) {
                mBindingView.mainViewPager.setCurrentItem(1, false)
                tab = 2
            } else if (i == R.id.tabOrderRb) {
                mBindingView.mainViewPager.setCurrentItem(2, false)
                tab = 3
            } else if (i == R.id.tabMyRb) {
                mBindingView.mainViewPager.setCurrentItem(3, false)
                tab = 4
            }
            mViewModel.resetIfFull()
            UMAnalyticsHelper.reportEventWithTag(this, "Pad", "pad-tab点击$tab")
            SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i)
        }

        // Avatar taps clear the tab check and open page 3 directly.
        mBindingView.avatarLayout.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(this, "Pad", "pad-头像点击")
            mBindingView.tabRadioGroup.clearCheck()
            mBindingView.mainViewPager.setCurrentItem(3, false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Opens page 3 first, then routes to the account info screen through navigateTo.
        mBindingView.accountTipText.setOnClickListener {
            mBindingView.tabRadioGroup.clearCheck()
            mBindingView.mainViewPager.setCurrentItem(3, false)
            navigateTo(
                "/junior_setting/junior/account/info",
                Param(),
                "pad-头像点击-去完善"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mBindingView.messageButton.setOnClickListener {
            navigateTo("/message/activity/list", Param(), "pad-消息中心点击")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mBindingView.magicWindowButton.setOnClickListener {
            showMagicDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Reports the tag when it is non-empty, calls resetIfFull, then routes through
     * fragmentTransactor.transactActivity, so the route follows the same web, landscape and pad
     * mapping rules.
     */
    private fun navigateTo(route: String, param: Param, tag: String) {
        if (!TextUtils.isEmpty(tag)) {
            UMAnalyticsHelper.reportEventWithTag(this, "Pad", tag)
        }
        mViewModel.resetIfFull()
        val fragmentTransactor = this.fragmentTransactor
        fragmentTransactor?.transactActivity(route, param)
    }

    companion object
}

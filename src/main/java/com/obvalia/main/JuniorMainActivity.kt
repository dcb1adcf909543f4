/*
 * Hosts the main screen of the junior app: a bottom navigation menu drives a ViewPager of tab
 * fragments, both built from an AbsMainMenuView chosen for the current account and view model.
 * Startup work in initData and each incoming intent (handleIntent) queue popups for updates,
 * permissions, badges and coupons through PopupManager. Each popup receives a dismiss callback and
 * reports through it when it is finished. Bus events in onEventMainThread and LiveData from
 * JuniorMainViewModel refresh tab badges, tips and the coin badge. notifyViewPager rebuilds tabs
 * by recording old fragment hash codes, which getItemPosition later checks.
 */
package com.obvalia.main

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import cn.cydevex.ResourcesUtils
import cn.cydevex.gray.FunctionGray
import cn.cydevex.gray.IGrayValueGetter
import cn.cydevex.offlinepackage.OfflinePkgManager
import cn.cydevex.ui.widget.SDAlertDlg
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.push.distribute.PushReportUtil
import cn.obvalia.main.databinding.ActivityJuniorMainBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.weldalor.push.PushConfig
import com.rendavel.junior.view.GlobalApointGuideView
import com.rendavel.junior.view.HomeClassReportTipsView
import com.rendavel.junior.view.TaskCenterGuideView
import com.obvalia.account.AccountEventType
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.MainTabController
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.checkupdate.CheckUpdateManager
import com.obvalia.baselogic.checkupdate.CheckUpdateManagerWrapper
import com.obvalia.baselogic.constants.BaseSPConstants
import com.obvalia.baselogic.constants.FunctionNotifyType
import com.obvalia.baselogic.dialog.HwMagicDialog
import com.obvalia.baselogic.device.NotificationPermissionUtil
import com.obvalia.baselogic.model.Action
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.baselogic.skin.ChangeIconHelper
import com.obvalia.baselogic.utils.DeviceUtils
import com.obvalia.baselogic.utils.HandlerHooker
import com.obvalia.baselogic.utils.QrCodeModel
import com.obvalia.baselogic.utils.manage.SSLevelStudentChecker
import com.obvalia.baselogic.utils.permission.PermissionUtil
import com.obvalia.baselogic.voice.VoiceNotifyViewController
import com.obvalia.log.LogManager
import com.obvalia.log.TKLog
import com.obvalia.log.monitor.MonitorManager
import com.obvalia.main.menu.AbsMainMenuView
import com.obvalia.main.splash.PushChecker
import com.obvalia.main.viewmodel.JuniorMainViewModel
import com.obvalia.talk.baseservice.badge.BadgeMessageManager
import com.obvalia.talk.baseservice.service.CallManagerService
import com.obvalia.talk.baseservice.service.CouponGainService
import com.obvalia.talk.baseservice.service.CouponMessageEventType
import com.obvalia.talk.baseservice.service.CouponMessageService
import com.obvalia.talk.baseservice.service.OpenActivityService
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.PopupDismissListener
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.talk.baseui.utils.voice.VoicePlayer
import com.obvalia.talk.baseui.widgets.RedPointNumberView
import com.obvalia.utils.Event
import com.obvalia.utils.helper.AppHelper
import me.jessyan.autosize.AutoSizeConfig
import java.io.File

@Route(path = "/main/junior/main")
class JuniorMainActivity :
    BaseBindingActivity<JuniorMainViewModel, ActivityJuniorMainBinding>(),
    MainTabController {

    /**
     * Time in milliseconds of the back press that showed the exit toast. It starts at 0, so the
     * first press always shows the toast.
     */
    private var mLastBackPress: Long = 0
    private var mMainMenuView: AbsMainMenuView? = null
    /**
     * Entries may be null. The adapter's getItem asserts non-null, while onActivityResult and
     * getItemId skip or map null entries.
     */
    private var mFragmentList: List<Fragment?> = arrayListOf()
    /**
     * Hash codes of fragments that notifyViewPager marked for replacement. When the list is
     * non-empty, getItemPosition recreates only these fragments.
     */
    private val detachFragmentsHashCode = ArrayList<Long>()
    /**
     * Inflated once on first use, then removed from and re-added to the message tab item view.
     */
    private var badgeCoin: View? = null

    override fun getLayoutResId(): Int = cn.obvalia.main.R.layout.activity_junior_main

    /**
     * Runs startup work in order. The activity is registered with BaseApp, the launch intent is
     * routed, the update check starts, and the coupon message is hidden. Popups are queued, the
     * offline package list is refreshed after 100 ms, and the logging gray flag is fetched. Then
     * stale voice cache is deleted, the QR code is refreshed and device performance is checked.
     */
    override fun initData(): Boolean {
        BaseApp.currentActivity = this
        val intent = intent
        handleIntent(intent)
        checkAppUpdate()

        (ARouter.getInstance()
            .build("/pay/service/coupon/message")
            .navigation() as? CouponMessageService)
            ?.hideCouponMessage()
        checkoutToastPermission()
        MonitorManager.checkPermissionsAndUpload(this)

        window.decorView.postDelayed({
            OfflinePkgManager.refreshList(true)
        }, 100)
        hookSystemHandlerIfNecessary()
        FunctionGray.getGrayValueAsync("optimize_log", object : IGrayValueGetter {
            override fun onSuccess(grayKey: String, enabled: Boolean) {
                // Both the immediate result and any later result set the debug switch. Errors
                // leave it unchanged.
                LogManager.getInstance().debugEnabled = enabled
                TKLog.reportMessage("optimizeLog", "optimize log result: $enabled")
            }

            override fun onError(grayKey: String) {
            }

            override fun onLaterSuccess(grayKey: String, enabled: Boolean) {
                onSuccess(grayKey, enabled)
            }

            override fun onLaterError(grayKey: String) {
            }

        })

        PopupManager.getInstance().addClearListener(this, this)
        BaseApp.getInstance().refreshOnResume()
        val file = File(VoicePlayer.getCacheFilePath())
        if (file.exists()) {
            file.delete()
        }
        // The QR URL is saved and its image preloaded only when the URL is non-empty and differs
        // from the saved one. For example, if the saved URL is A and A arrives again, nothing
        // happens. If B arrives, B is saved and loaded.
        QrCodeModel(this) { qrImageUrl ->
            val savedQrUrl = BaseSPConstants.getSavedQrCode()
            if (!TextUtils.isEmpty(qrImageUrl)
                && !TextUtils.equals(savedQrUrl, qrImageUrl)
            ) {
                BaseSPConstants.saveQrCode(qrImageUrl)
                ImageLoaderImpl.getInstance().loadImage(qrImageUrl) { _, _, _ -> }
            }
        }
        mViewModel.checkDevicePerformance(this)
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted permission request can return an empty grant array, so only real results
        // are forwarded.
        if (grantResults.size > 0) {
            MonitorManager.onPermissionResult(requestCode, grantResults)
        }
    }

    /**
     * A dialog is shown only when the request succeeded and an update is needed. Then valid starts
     * as the fresh versionData.
     */
    private fun checkAppUpdate() {
        val manager = CheckUpdateManagerWrapper.getInstance()
        manager.checkUpdate(this) { requestSuccess, needUpdate, versionData, magicServerInterval ->
            if (requestSuccess && needUpdate) {
                var valid: CheckUpdateManager.VersionData? = versionData
                val cached = CheckUpdateManager.VersionData.loadFromPrefs()
                // The same version was already prompted: only alert/force prompts are shown again
                if (cached?.versionName != null
                    && cached.versionName == versionData.versionName
                    && (cached.versionName != versionData.versionName || cached.action == versionData.action)
                ) {
                    valid = if (cached.action == "alert" || cached.action == "force") {
                        cached
                    } else {
                        null
                    }
                }

                if (valid != null) {
                    showUpdateDialog(valid)
                    // Saving after showing makes the next check compare against this version and
                    // action.
                    valid.saveToPrefs()
                }
            }
        }
    }

    private fun showUpdateDialog(data: CheckUpdateManager.VersionData) {
        // Only actions alert, alertone and force produce a popup. Any other action is saved by the
        // caller but shows nothing.
        if ("alert" == data.action || "alertone" == data.action || "force" == data.action) {
            PopupManager.getInstance().addPop(303) { activity, callback ->
                val listener: SDAlertDlg.SDAlertDlgClickListener =
                    SDAlertDlg.SDAlertDlgClickListener { confirmed ->
                        if (confirmed) {
                            CheckUpdateManagerWrapper.getInstance()
                                .requestDownload(activity, data.url)
                        } else {
                            callback.onDismiss()
                        }
                    }

                // A forced update uses a dialog that cannot be cancelled, with the version name as
                // its title. Other actions use the wrapper's standard alert.
                if ("force" == data.action) {
                    SDAlertDlg.showNonCancelable(
                        "Version " + data.versionName,
                        data.details,
                        activity,
                        listener
                    )
                } else {
                    CheckUpdateManagerWrapper.getInstance()
                        .showUpdateAlert(activity, data, listener)
                }
            }
        }
    }

    /**
     * Builds the tab menu first, because the adapter, page limit and selection listener all read
     * mFragmentList and mMainMenuView.
     */
    override fun initViews() {
        mMainMenuView = AbsMainMenuView.getMainMenu(
            this,
            mBindingView.bottomNavigaion,
            mViewModel
        )
        mFragmentList = mMainMenuView?.getFragmentList() ?: emptyList()
        mBindingView.viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int = mFragmentList.size
            override fun getItem(position: Int): Fragment = mFragmentList[position]!!

            // The id comes from the fragment's hash code. A replacement fragment at the same
            // position therefore gets a new id, and FragmentPagerAdapter creates it instead of
            // reattaching the old one. A null entry maps to 0.
            override fun getItemId(position: Int): Long {
                return mFragmentList[position]?.hashCode()?.toLong() ?: 0L
            }

            // With no recorded detaches, every fragment returns POSITION_NONE, so
            // notifyDataSetChanged rebuilds all pages. Otherwise only fragments whose hash is
            // recorded return POSITION_NONE, and the rest stay in place.
            override fun getItemPosition(`object`: Any): Int {
                if (detachFragmentsHashCode.isNotEmpty() && !detachFragmentsHashCode.contains(`object`.hashCode().toLong())) {
                    return POSITION_UNCHANGED
                }
                return POSITION_NONE
            }
        }

        mBindingView.viewPager.currentItem = 0
        // A limit equal to the tab count keeps every tab fragment alive while switching.
        mBindingView.viewPager.offscreenPageLimit = mFragmentList.size
        // A null tint list leaves the menu icons in their own drawable colors.
        mBindingView.bottomNavigaion.itemIconTintList = null
        mMainMenuView?.setItemSelectListener { position ->
            mBindingView.viewPager.setCurrentItem(position, false)
        }
        mMainMenuView?.updateMyTabBadgeView()

        ChangeIconHelper.getInstance().attach(BaseApp.getApplication())
        ChangeIconHelper.getInstance().requestResource()

        if (!UIStyleController.isStyleTwo()) {
            mViewModel.checkStudyDiaryWeeklyShare()
        }

        if (UIStyleController.isStyleThree()) {
            mViewModel.getWeChatBindStatus()
        }
        // The VIP state always goes to the menu. The tabs are rebuilt only for VIP accounts of
        // parents.
        SSLevelStudentChecker.getInstance().checkVip {
            mMainMenuView?.isVip(it)
            if (it && AppHelper.isParent()) {
                notifyViewPager()
            }
        }
    }

    /**
     * Open guides take priority. The task center guide consumes the press when it dismisses, and a
     * showing global guide blocks it.
     */
    override fun onBackPressed() {
        if (TaskCenterGuideView.dismissGuide(this)) {
            return
        }
        if (GlobalApointGuideView.isShowing) {
            return
        }
        val now = System.currentTimeMillis()
        // Two presses within 3000 ms exit. Example: a press at 10000 shows the toast, and a press
        // at 12500 finishes. A press at 13500 would instead show the toast again and reset the
        // time to 13500.
        if (now - mLastBackPress < 3000) {
            finish()
        } else {
            RendavelToastUtils.showShortToast(getString(cn.obvalia.main.R.string.main_activity_exit_app_tips))
            mLastBackPress = now
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK != resultCode) {
            // A cancelled or failed result for the login request finishes the activity. Other
            // non-OK results reach only super, not the tab fragments.
            if (kRequestCodeLoginForServicer == requestCode) {
                finish()
                return
            }
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        // OK results go to super and then to every non-null tab fragment.
        super.onActivityResult(requestCode, resultCode, data)
        for (fragment in mFragmentList) {
            if (fragment == null) {
                continue
            }
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1.0f) {
            resources
        }

        // In this app mode, a configuration change rebuilds the tab pages before super handles the
        // change.
        if (AppHelper.isRendavelClass()) {
            notifyViewPager()
        }

        super.onConfigurationChanged(newConfig)
    }

    /**
     * Out-of-range indexes are ignored, for example index 5 with 4 menu items. A valid index
     * selects the tab by its menu item id rather than by position.
     */
    override fun setCurrentItem(index: Int) {
        val menu = mBindingView.bottomNavigaion.menu
        if (index < 0 || index > menu.size() - 1) {
            return
        }

        val item = menu.getItem(index)
        mBindingView.bottomNavigaion.selectedItemId = item.itemId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Immersive mode, and turning off AutoSize on pads, happen before super.onCreate, ahead of
        // view creation.
        ImmersionUtil.setImmersive(this)
        if (DeviceUtils.isPad()) {
            AutoSizeConfig.getInstance().stop(this)
        }
        super.onCreate(savedInstanceState)
        // When the window runs in magic-window mode, a dialog is queued at creation.
        if (isInMagicWindow()) {
            showMagicDialog()
        }
    }

    /**
     * Undoes the registrations made in initData and initViews: the current activity, app state,
     * the voice notification and the icon helper attachment.
     */
    override fun onDestroy() {
        super.onDestroy()
        BaseApp.currentActivity = null
        BaseApp.getInstance().destroy()
        VoiceNotifyViewController.getInstance().dismissNotification()
        ChangeIconHelper.getInstance().detach(BaseApp.getApplication())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        // Rechecks login state whenever a new intent arrives at the existing instance.
        checkLoggingStatus()
    }

    /**
     * Shared by initData (launch intent) and onNewIntent. The order is: open-activity service,
     * push jump, web uri, then the push click report.
     */
    private fun handleIntent(intent: Intent) {

        (ARouter.getInstance().build("/app_common/service/open/activity")
            .navigation() as? OpenActivityService)?.openActivity(this, intent)
        PushChecker.checkIsFromPushAndJumpToMainActivity(this, intent)
        handleUriFromWeb(intent)
        handleNotiyCallbackParam(intent)

        // Runs 2000 ms later so it does not compete with startup. The storage prompt is queued
        // only when a storage permission is missing and more than 172,800,000 ms (two days) have
        // passed since the stored prompt time. That product fits in Int.
        mBindingView.bottomNavigaion.postDelayed({
            val promptTime: Long = BaseSPConstants.getPermissionPromptTime()
            val currentTime = System.currentTimeMillis()
            val oldPermissions = arrayOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // Ask for storage permissions at most once every two days
            if (!PermissionUtil.hasPermissions(this, *oldPermissions)
                && currentTime - promptTime > 1000 * 60 * 60 * 24 * 2
            ) {
                PopupManager.getInstance().addPop(103) { activity, callback ->
                        saveMainPermissionTime()
                        PermissionUtil.requestPermissions(
                            this@JuniorMainActivity,
                            oldPermissions,
                            { gotAll ->
                                if (!gotAll) {
                                    saveMainPermissionTime()
                                }
                                // The popup is released after the permission result, whether or
                                // not all permissions were granted.
                                callback.onDismiss()
                            }
                        )
                    }
            }
        }, 2000)

    }

    /**
     * Guests are skipped. A click is reported only when the intent carries call_back_param. The
     * vendor is the first match among Xiaomi, vivo, Huawei and Oppo, and falls back to "xpns".
     */
    private fun handleNotiyCallbackParam(intent: Intent) {
        if (AccountHelper.getAccount2().isGuest()) {
            return
        }
        val callBackParam = intent.getStringExtra("call_back_param")
        var vendor = "xpns"
        if (!TextUtils.isEmpty(callBackParam)) {
            val reportParam = PushReportUtil.ReportPram()
            reportParam.callBackParam = callBackParam
            if (PushConfig.isXiaomi()) {
                vendor = "xiaomi"
            } else if (PushConfig.isVivo()) {
                vendor = "vivo"
            } else if (PushConfig.isHuawei()) {
                vendor = "huawei"
            } else if (PushConfig.isOppo()) {
                vendor = "oppo"
            }
            reportParam.vendor = vendor
            PushReportUtil.reportClick(reportParam)
        }
    }

    /**
     * Queued 2000 ms later. The popup dismisses itself here only when the permission dialog
     * reports failure.
     */
    private fun checkoutToastPermission() {
        mBindingView.bottomNavigaion.postDelayed({
            //申请通知权限弹窗
            PopupManager.getInstance()
                .addPop(103) { activity, popupListener ->
                    NotificationPermissionUtil.showPermissionDialog(activity) { isSuccess ->
                        if (!isSuccess) {
                            popupListener.onDismiss()
                        }
                    }
                }
        }, 2000)
    }

    /**
     * Does nothing when the uri extra is missing or empty.
     */
    private fun handleUriFromWeb(intent: Intent) {
        val uri = intent.getStringExtra("uri")
        if (TextUtils.isEmpty(uri)) {
            return
        }
        Action.handleUriFromWeb(this, Uri.parse(uri))
        // Clears the data and uri extra on the activity's stored intent after the uri is handled.
        getIntent().data = null
        // Clearing after handling keeps a later pass over the stored intent from running the same
        // uri again.
        getIntent().removeExtra("uri")
    }

    override fun onResume() {
        super.onResume()
        checkLoggingStatus()
        mViewModel.getClassReportTips(false)
        // A pending badge queues a certification popup on every resume until the badges are
        // consumed. This popup never calls its dismiss listener here.
        if (BadgeMessageManager.getInstance().hasBadges()) {
            PopupManager.getInstance()
                .addPop(302) { activity, popupListener ->
                    ARouter.getInstance().build("/common_badge/get_certification").navigation()
                }
        }

        // The close button is shown only in magic-window mode, using the same check as onCreate.
        mBindingView.imgCloseMagic.visibility = if (isInMagicWindow()) View.VISIBLE else View.GONE
    }

    /**
     * Routes bus events by type. Logout stops any call and rechecks login. Update events refresh
     * the my-tab badge. Badge and coupon events queue popups. Icon resource success reskins the
     * tabs.
     */
    override fun onEventMainThread(e: Event) {
        super.onEventMainThread(e)
        if (AccountEventType.kLoggedOut == e.eventType()) {
            (ARouter.getInstance().build("/freetalk/service/call/manager")
                .navigation() as? CallManagerService)?.stopCall()
            checkLoggingStatus()
        } else if (CheckUpdateManagerWrapper.EventType.kAppUpdateStatus == e.eventType()
            || FunctionNotifyType.kUpdateNotifyStatus == e.eventType()
        ) {
            mMainMenuView?.updateMyTabBadgeView()
        } else if (BadgeMessageManager.EventType.kGainNewBadge == e.eventType()) {
            PopupManager.getInstance()
                .addPop(302) { activity, popupListener ->
                    ARouter.getInstance().build("/common_badge/get_certification").navigation()
                }
        } else if (CouponMessageEventType.kGainNewCoupon == e.eventType()) {
            PopupManager.getInstance()
                .addPop(302) { activity, popupListener ->
                    (ARouter.getInstance().build("/pay/service/coupon/gain")
                        .navigation() as? CouponGainService)?.showGainCouponDialog(
                        activity
                    ) { confirm ->
                        if (confirm) {
                            ARouter.getInstance().build("/pay/coupon/mycoupon").navigation()
                        } else {
                            popupListener.onDismiss()
                        }
                    }
                }
        } else if (e.eventType() === ChangeIconHelper.ChangeIconState.kGetResourceSuccess) {
            // All tab icons are swapped first, then the first tab is set to its chosen-state icon.
            ChangeIconHelper.getInstance().changeTabIcons(mBindingView.bottomNavigaion)
            ChangeIconHelper.getInstance()
                .changeTabIcon(0, "home_tab_icon_choose", mBindingView.bottomNavigaion)
        }
    }

    override fun registerListeners() {
        super.registerListeners()
        mBindingView.imgCloseMagic.setOnClickListener { v ->
            showMagicDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * The handler hook is installed only when the gray flag hook_handler_enable is on and the
     * device runs exactly API 24 (Build.VERSION_CODES.N). A null throwable is reported as "error
     * occurred".
     */
    private fun hookSystemHandlerIfNecessary() {
        val hookHandler = FunctionGray.getGrayValue("hook_handler_enable", false)
        val isSdk24 = (Build.VERSION.SDK_INT == Build.VERSION_CODES.N)
        if (hookHandler && isSdk24) {
            HandlerHooker.hook {
                TKLog.monitorPair(
                    "CatchedException",
                    if (it == null) "error occurred" else it.message
                )
            }
        } else {
            Log.i("handler", "cancel hook handler")
        }
    }

    /**
     * Detects magic-window mode by searching the configuration's string form for the marker text.
     */
    private fun isInMagicWindow(): Boolean {
        val configInfo = this.resources.configuration.toString()
        return configInfo.contains("hw-magic-windows")
    }

    private fun showMagicDialog() {
        PopupManager.getInstance()
            .addPop(405) { activity, popupListener ->
                val dialog: RendaVelDialog = HwMagicDialog(this)
                // The popup queue is released only when the dialog closes with confirmed set to
                // true.
                dialog.setOnPopupDismissListener(object : PopupDismissListener {
                    override fun onDismiss(confirmed: Boolean) {
                        if (confirmed) {
                            popupListener.onDismiss()
                        }
                    }

                })

                dialog.show()
            }
    }

    override fun initObserver() {
        // Any emitted value, true or false, shows the red point on the my tab. Index -1 is passed
        // when no menu exists.
        mViewModel.isShow.observe(this, Observer<Boolean> {
            mMainMenuView?.showRedPointBadgeView(mMainMenuView?.getMyTabBadgeViewIndex() ?: -1)
        })

        mViewModel.tipsModel.observe(this, Observer {
            // A null model or empty tips text removes the tip. Otherwise the tip is anchored to
            // the class report tab's item view, if that view exists.
            if (null == it || TextUtils.isEmpty(it.tipsText)) {
                HomeClassReportTipsView.removeTips(this@JuniorMainActivity)
            } else {
                val group = mMainMenuView?.let { menu ->
                    menu.getItemView(menu.getClassReportTipBaseIndex())
                }
                if (group != null) {
                    HomeClassReportTipsView.show(
                        this@JuniorMainActivity,
                        group,
                        it.tipsText,
                        it.routeurl
                    )
                }
            }
        })

        mViewModel.needShare.observe(this, Observer {
            if (it) {
                val drawable = ResourcesUtils.getDrawable(this, cn.obvalia.main.R.drawable.star_coin_small)
                showMessageCoinView(drawable)
            } else {
                hideMessageCoinView()
            }
        })
    }

    /**
     * Removes any existing coin view first, so the single badgeCoin is never added while it still
     * has a parent. The view is inflated against itemView without attaching, which gives it layout
     * params of the parent's type. The cast then requires those to be FrameLayout params.
     */
    private fun showMessageCoinView(drawable: Drawable) {
        val itemView = mMainMenuView?.let { it.getItemView(it.getMessageCoinViewIndex()) }
        if (null != itemView) {
            hideMessageCoinView()
            if (null == badgeCoin) {
                badgeCoin = LayoutInflater.from(this).inflate(
                    cn.obvalia.main.R.layout.layout_junior_badge_coin,
                    itemView,
                    false
                )
            }
            badgeCoin?.let {
                it.findViewById<RedPointNumberView>(cn.obvalia.main.R.id.redPointView)
                    .setDrawable(drawable)
                val params = it.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.CENTER
                itemView.addView(badgeCoin, params)
            }
        }
    }

    /**
     * Removes the coin only from the current message tab item view. badgeCoin itself is kept for
     * reuse.
     */
    private fun hideMessageCoinView() {
        val itemView = mMainMenuView?.let { it.getItemView(it.getMessageCoinViewIndex()) }
        if (null != itemView) {
            badgeCoin?.let {
                itemView.removeView(it)
            }
        }
    }

    /**
     * Hash codes are read from the old list before it is replaced. That way getItemPosition can
     * recognise the old fragment objects and drop them, while new instances get fresh ids from
     * getItemId.
     */
    private fun notifyViewPager() {
        mMainMenuView?.resumeFragmentIndexIfNecessary()?.let {
            for (index in it) {
                detachFragmentsHashCode.add(mFragmentList[index]?.hashCode()?.toLong() ?: 0L)
            }
        }
        mFragmentList = mMainMenuView?.getFragmentList() ?: emptyList()
        (mBindingView.viewPager.adapter as? FragmentPagerAdapter)?.notifyDataSetChanged()
    }

    /**
     * Levels are clamped before checking. Example: min −3, mid 0, max 2 gives min −1, then mid
     * stays 0 because 0 > −1, then mid becomes 2 because max 2 > 0. Since 2 ≥ 1, the current time
     * is stored. With min 0, mid 0 and max 0, the result is 0 and nothing is stored.
     */
    internal fun saveMainPermissionTime() {
        var minLevel = BaseSPConstants.getMinLevel()
        var midLevel = BaseSPConstants.getMidLevel()
        val maxLevel = BaseSPConstants.getMaxLevel()
        if (minLevel <= -1) {
            minLevel = -1
        }
        if (midLevel <= minLevel) {
            midLevel = minLevel
        }
        if (maxLevel > midLevel) {
            midLevel = maxLevel
        }
        if (midLevel >= 1) {
            BaseSPConstants.setPermissionTime(System.currentTimeMillis())
        }
    }

    companion object {
        /**
         * Request code that onActivityResult checks. A non-OK result for it finishes the activity.
         */
        private const val kRequestCodeLoginForServicer = 1
    }
}

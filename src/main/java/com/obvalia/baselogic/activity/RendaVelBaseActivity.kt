/*
 * Provides a shared base for the app's screens that runs a fixed creation sequence, tracks which
 * screen is in front, and applies global settings on every resume. onCreate hands off to
 * onCreateActivity, which sets up the status bar, layout and data, then calls the abstract view
 * hooks in order. The hooks are getLayoutResId, initData, getViews, initViews and
 * registerListeners. A companion object keeps weak references to the front and previous front
 * activity; onResume sets them and onPause clears them. The home listener and login check read
 * them to act only in the visible screen. getResources is overridden so every resource lookup goes
 * through AutoSize density conversion or a forced font scale of 1.
 */
package com.obvalia.baselogic.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.widget.AdapterView

import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity

import cn.cydevex.ui.Clearable

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.analytics.MobclickAgent
import com.obvalia.baselogic.FontScaleController
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.BaseAppHelper
import com.obvalia.baselogic.constants.BaseEventType
import com.obvalia.baselogic.constants.BaseSPConstants
import com.obvalia.baselogic.constants.DialogBackPressedHandler
import com.obvalia.baselogic.font.FontUtils
import com.obvalia.baselogic.fragment.DefaultFragmentTransactor
import com.obvalia.baselogic.fragment.FragmentTransactor
import com.obvalia.baselogic.fragment.FragmentTransactorOwner
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.baselogic.screenshot.Observe
import com.obvalia.baselogic.screenshot.ScreenShotObserver
import com.obvalia.baselogic.share.SocialShareManager
import com.obvalia.baselogic.utils.HomeListener
import com.obvalia.baselogic.utils.PrivacyHelper
import com.obvalia.baselogic.utils.permission.PermissionUtil
import com.obvalia.log.Param
import com.obvalia.log.TKLog
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baseservice.service.PushService
import com.obvalia.talk.baseui.dialog.EyeProtectionDlg
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.talk.baseui.widgets.NavigationBar
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.Event
import com.obvalia.utils.LogEx
import com.obvalia.utils.TimeUtil
import com.obvalia.utils.autosize.RendaVelAdapt
import com.obvalia.utils.permission.PermissionHelper

import de.greenrobot.event.EventBus

import java.lang.ref.WeakReference

import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.internal.CancelAdapt

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

abstract class RendaVelBaseActivity : FragmentActivity(), FontScaleController,
    Observe, RendaVelAdapt, FragmentTransactorOwner {

    /**
     * Created only once the privacy terms are agreed; enabled in onCreateActivity and disabled in
     * onDestroy.
     */
    private var orientationEventListener: OrientationEventListener? = null
    /**
     * Seeded from the configuration at creation, then kept current by the orientation listener
     * even while requestedOrientation locks the screen.
     */
    private var bIsLandScape = false
    protected var usePad = false
    protected var mRootView: ViewGroup? = null
    protected var mNavBar: NavigationBar? = null
    /**
     * Points to this instance from creation until onDestroy; the home listener compares it with
     * the front activity so only the visible screen reacts.
     */
    protected var activity: RendaVelBaseActivity? = null
        private set
    /**
     * Set true in onResume and false in onPause.
     */
    protected var bIsForeGround = true
        private set
    private var mHomeWatcher: HomeListener? = null
    open fun supportCustomFont(): Boolean {
        return false
    }
    protected open fun hideStatusBar(): Boolean {
        return false
    }
    protected open fun showBlackStatusBar(): Boolean {
        return true
    }

    protected var mFragmentTransactor: FragmentTransactor? = null

    /**
     * Created lazily on first access with this activity as owner, so subclasses that never use
     * fragments allocate nothing.
     */
    override val fragmentTransactor: FragmentTransactor?
        get() {
            if (mFragmentTransactor == null) {
                mFragmentTransactor = DefaultFragmentTransactor(this)
            }
            return mFragmentTransactor
        }

    override fun attachBaseContext(newBase: Context?) {
        // Calligraphy wrapping needs both the global custom-font switch and a subclass opting in
        // through supportCustomFont.
        if (FontUtils.isCustomFontEnabled() && supportCustomFont()) {
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    open fun isScreenLandscape(): Boolean {
        return bIsLandScape
    }

    protected var mIsKeyboardShowing = false

    @CallSuper
    open fun onKeyboardStateChange(shown: Boolean) {
    }

    /**
     * Every resource lookup passes through here, so the chosen adaptation is reapplied each time
     * instead of once.
     */
    override fun getResources(): Resources {

        val res = super.getResources()
        // Screens marked CancelAdapt skip AutoSize but still have the system font scale forced
        // back to 1, so text size ignores the user's font setting.
        if (this is CancelAdapt) {
            if (res.configuration.fontScale != 1f) {
                res.configuration.fontScale = 1f
            }
            res.updateConfiguration(res.configuration, res.displayMetrics)
        } else {
            // With the defaults of 375 and true, AutoSize scales density so the screen width spans
            // 375 dp, letting dp layouts follow a 375 dp wide design.
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), getBaseSizeInDP(), checkIsBaseOnWidth())
        }

        return res
    }

    /**
     * Used by the orientation listener to decide whether an upright device should count as
     * portrait under the requested orientation.
     */
    private fun canPortrait(): Boolean {
        return (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
    }

    private fun canLandscape(): Boolean {
        return (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
    }

    private fun monitorKeyboard() {
        val decorView = window.decorView
        // The full size is captured once, when monitoring starts. In landscape the screen width is
        // used instead of the height.
        val fullHeight =
            if (isScreenLandscape()) AndroidPlatformUtil.getScreenWidth(this) else AndroidPlatformUtil.getScreenHeight(
                this
            )
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (fullHeight == 0) {
                    return
                }
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                val visibleHeight = rect.height()
                // The keyboard counts as shown when the visible frame is more than 200 pixels
                // shorter than the full height. For example, 2000 full and 1200 visible gives 800,
                // so it is shown.
                val currentShown = fullHeight - visibleHeight > 200
                // Global layout fires often, so subclasses are told only when the state actually
                // flips.
                if (mIsKeyboardShowing == currentShown) {
                    return
                }
                mIsKeyboardShowing = currentShown
                onKeyboardStateChange(mIsKeyboardShowing)
            }
        })
    }

    @SuppressLint("ObsoleteSdkInt")
    protected fun isDestroy(): Boolean {
        // A finishing activity is treated as already destroyed, so callers stop touching it as
        // soon as finish has been requested.
        if (isFinishing) {
            return true
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed
        } else supportFragmentManager.isDestroyed
    }

    protected abstract fun getLayoutResId(): Int

    protected abstract fun getViews()

    protected abstract fun registerListeners()

    protected abstract fun initViews()

    /**
     * Returning false makes onCreateActivity finish the activity before any view setup, event
     * registration or listeners.
     */
    protected abstract fun initData(): Boolean

    protected open fun needLogin(): Boolean {
        return true
    }

    protected open fun checkLoggingStatus() {
        val acc = AccountHelper.getAccount2()
        // Acts only when the screen requires login, privacy consent has been given and the account
        // is a guest.
        if (needLogin() && !PrivacyHelper.isPrivacyNotAgreed() && acc.isGuest()) {
            acc.clearLoginMessage()
            // Navigation happens only if the app is in the foreground or no activity is current.
            // Push registration below runs in either case.
            if (BaseSPConstants.isAppForeground() || BaseApp.currentActivity == null) {
                if (BaseApp.isGlobalBuild()) {
                    // Global builds first tell every registered base activity to finish, then open
                    // the splash route as a fresh task carrying the login message.
                    EventBus.getDefault().post(Event(BaseEventType.DESTROY_ALL_ACTIVITIES))
                    ARouter.getInstance().build(
                        BaseAppHelper.getSplashPath()
                    ).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withString("tips", acc.loginMessage).navigation()
                } else {
                    BaseAppHelper.navigateToLogin(this, true)
                }
            }
            val pushService =
                ARouter.getInstance().build("/app_common/service/push").navigation() as? PushService
            pushService?.registerPush()
        }
    }

    protected open fun needMonitorKeyboard(): Boolean {
        return false
    }

    @CallSuper
    protected open fun getBaseViews() {
        var tempView = findViewById<View>(R.id.navBar)
        if (tempView != null && tempView is NavigationBar) {
            mNavBar = tempView
        }
        tempView = findViewById(R.id.rootView)
        // Assigns the root when it is a ViewGroup, or null when the id is absent; a view of
        // another type leaves mRootView unchanged.
        if (tempView == null || tempView is ViewGroup) mRootView = tempView as ViewGroup?
    }

    @CallSuper
    protected open fun initBaseViews() {
        if (mNavBar != null) {
            // The back view gets a handler only when the bar allows going back. The handler hides
            // the keyboard first and skips onBackPressed if the activity is already finishing.
            if (mNavBar!!.isCanBack) {
                mNavBar!!.backView.setOnClickListener {
                    AndroidPlatformUtil.hideSoftInput(this@RendaVelBaseActivity)
                    if (!isFinishing) {
                        onBackPressed( )
                    }
                }
            }
            mNavBar!!.setOnRightViewClickListener {
                onNavBarRightViewClick()
            }
        }
    }

    protected open fun onNavBarRightViewClick() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the share manager so social SDK callbacks reach it without each
        // screen wiring it up.
        SocialShareManager.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // When this activity is embedded in the current activity, back is handed to that parent.
        // Otherwise open dialogs get the first chance to consume it.
        if (parent == BaseApp.currentActivity && BaseApp.currentActivity != null) {
            parent.onBackPressed()
        } else if (!DialogBackPressedHandler.handleBackPressed(this)) {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {   // 非默认值
            // Reading resources runs the getResources override, which resets the font scale or
            // reapplies AutoSize before the framework handles the change.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is called inside onCreateActivity, after the status bar is set, which is
        // why the missing-super lint check is suppressed.
        onCreateActivity(savedInstanceState,
            false, {} )
    }

    /**
     * Data-binding subclasses pass true and inflate their layout in the binding lambda instead of
     * through getLayoutResId.
     */
    protected open fun onCreateActivity(savedInstanceState: Bundle?, useDataBinding: Boolean, binding: ()->Unit) {
        //沉浸式状态栏
        ImmersionUtil.setImmersive(this, showBlackStatusBar(), hideStatusBar())
        bIsLandScape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        super.onCreate(savedInstanceState)

        if (useDataBinding) {
            binding()
        } else {
            setContentView(getLayoutResId())
        }

        // When initData fails the activity finishes at once, and later steps such as EventBus
        // registration and the home watcher never run.
        if (!initData()) {
            finish()
            return
        }
        if (needMonitorKeyboard()) {
            monitorKeyboard()
        }

        activity = this
        EventBus.getDefault().register(this)
        // Without privacy consent no orientation sensor is started, and bIsLandScape keeps its
        // creation value.
        orientationEventListener = if (PrivacyHelper.isPrivacyNotAgreed()) {
            null
        } else {
            object : OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(rotation: Int) {
                    if (rotation == 0 || rotation == 360) {
                        //手机平放时，检测不到有效的角度
                        return
                    }
                    // The requested orientation can override the physical angle. At rotation 90
                    // with SENSOR requested the result is landscape, and with PORTRAIT requested
                    // it is portrait. At rotation 180 with LANDSCAPE requested canPortrait is
                    // false, so it is landscape.
                    val orientation: Int = when (rotation) {
                        in 45..135, in 225..315 -> { // device held sideways
                            if (canLandscape()) {
                                Configuration.ORIENTATION_LANDSCAPE
                            } else {
                                Configuration.ORIENTATION_PORTRAIT
                            }
                        }
                        else -> { // device held upright
                            if (canPortrait()) {
                                Configuration.ORIENTATION_PORTRAIT
                            } else {
                                Configuration.ORIENTATION_LANDSCAPE
                            }
                        }
                    }
                    bIsLandScape = orientation == Configuration.ORIENTATION_LANDSCAPE
                }
            }
        }
        orientationEventListener?.enable()

        // Base views are bound and wired before the subclass hooks, so getViews and initViews can
        // rely on mNavBar and mRootView.
        getBaseViews()
        initBaseViews()

        getViews()
        initViews()
        registerListeners()
        // Every base activity gets its own watcher. Only the one matching the front activity
        // reacts, re-checking login and logging the return to foreground.
        mHomeWatcher = HomeListener()
        mHomeWatcher?.setOnHomePressedListener(object : HomeListener.OnHomePressedListener {
                override fun onBackToForeground() {
                    val front = getFrontActivity()
                    if (front != null && front == activity) {
                        checkLoggingStatus()
                        val param = Param()
                        param.put("position", "home - $localClassName")
                        TKLog.reportNamed("foreground", param)
                    }
                }

                override fun onHomePressed() {
                    // This timestamp is read by onResume to decide whether the account needs a
                    // refresh.
                    mMillsWhenPressHome = System.currentTimeMillis()
                    val front = getFrontActivity()
                    // onPause may already have cleared the front activity, so the previous front
                    // reference identifies which screen logs the background event.
                    if (front == null) {
                        val lastFront = sLastFrontActivity.get()
                        if (lastFront != null && lastFront == activity) {
                            val param = Param()
                            param.put("position", "home - $localClassName")
                            TKLog.reportNamed("background", param)
                        }
                    } else if (front == activity) {
                        val param = Param()
                        param.put("position", "home - $localClassName")
                        TKLog.reportNamed("background", param)
                    }
                }
            })
        mHomeWatcher?.startWatch(BaseApp.getAppContext())
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // Teardown mirrors onCreateActivity: sensor off, EventBus unregistered, views cleared and
        // the home watcher stopped.
        orientationEventListener?.disable()
        EventBus.getDefault().unregister(this)
        clearViewHierarchy(mRootView)
        activity = null
        mHomeWatcher?.stopWatch(BaseApp.getAppContext())
        System.gc()
    }

    /**
     * Every registered base activity finishes when the broadcast arrives, which is how
     * checkLoggingStatus closes the whole stack.
     */
    open fun onEventMainThread(event: Event) {
        if (BaseEventType.DESTROY_ALL_ACTIVITIES == event.getEventType()) {
            finish()
        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        bIsForeGround = false
        ScreenShotObserver.stop()

        MobclickAgent.onPause(this)

        BaseSPConstants.setAppForeground(false)
        // The front reference is cleared only if it still points here, so one already set by
        // another activity is not overwritten.
        if (getFrontActivity() === this) {
            updateFrontActivity(null)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results go to both permission helpers so requests made through either one get their
        // callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults)
        PermissionUtil.onRequestPermissionsResult(permissions, grantResults)
    }

    protected var mMillsWhenPressHome: Long = 0

    @CallSuper
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        bIsForeGround = true
        updateFrontActivity(this)
        val sp =
            BaseSPConstants
        // The eye-protection overlay is shown or hidden on every resume, so toggling the setting
        // elsewhere takes effect when returning to any screen.
        if (sp.isEyeProtectionOn()) {
            EyeProtectionDlg.showEyeProtection(this)
        } else {
            EyeProtectionDlg.hideEyeProtection(this)
        }
        if (!InterStudentHelper.isInterStudent()) {
            ScreenShotObserver.start(this, this)
        }

        // A home press followed by a return more than five minutes later, as TimeUtil counts
        // minutes, triggers an account refresh. Seven minutes refreshes; three does not.
        if (mMillsWhenPressHome > 0
            && TimeUtil.getMinutesBetween(
                System.currentTimeMillis(),
                mMillsWhenPressHome
            ) > 5
        ) {
            AccountHelper.getAccount2().refreshAccount(null)
        }
        // Reset so only the first resume after a home press is measured.
        mMillsWhenPressHome = 0

        sp.setAppForeground(true)

        // Pending popups are checked on every resume, after foreground state has been recorded.
        PopupManager.getInstance().checkShow()
    }

    @SuppressLint("ObsoleteSdkInt")
    @CallSuper
    override fun onStop() {
        super.onStop()
        // Writes cookies held in memory to storage when the screen is no longer visible, so web
        // sessions survive the process being killed.
        CookieManager.getInstance().flush()
    }

    override fun onScreenShot(filePath: String?, generateSuffix: String, qrCodeUrl: String) {
        // Only mainland builds open the screenshot screen, and only when a file path is present;
        // the suffix and QR URL are passed on unchanged.
        if (!TextUtils.isEmpty(filePath)) {
            if (BaseApp.isMainlandBuild()) {
                val postcard: Postcard =
                    ARouter.getInstance().build("/app_common/activity/screen/shot")
                postcard.withString("filepath", filePath)
                    .withString("generate_suffix", generateSuffix)
                    .withString("qrCodeUrl", qrCodeUrl)
                    .navigation()
            }
        }
    }

    /**
     * @return whether adapt screen base on width or height
     */
    open fun checkIsBaseOnWidth(): Boolean {
        return true
    }

    /**
     * 需要适配的基准尺寸
     */
    open fun getBaseSizeInDP(): Float {
        return 375f
    }


    companion object {
        /**
         * Walks depth first. Each background drawable's callback is dropped, then children are
         * cleared before the view itself, and Clearable adapters and views are told to clear.
         */
        fun clearViewHierarchy(root: View?) {
            if (root == null) {
                return
            }
            if (null != root.background) {
                root.background.callback = null
            }
            if (root is ViewGroup) {
                val child = root.childCount
                for (i in 0 until child) {
                    clearViewHierarchy(root.getChildAt(i))
                }
            }
            if (root is AdapterView<*>) {
                val adapter = root.adapter
                if (adapter is Clearable) {
                    (adapter as Clearable).clear()
                }
            }
            if (root is Clearable) {
                (root as Clearable).clear()
            }
        }

        /**
         * Weak references keep these static slots from holding a destroyed activity alive.
         */
        private var sFrontActivity = WeakReference<Activity?>(null)
        private var sLastFrontActivity = WeakReference<Activity?>(null)
        fun getFrontActivity(): Activity? {
            val activity = sFrontActivity.get()
            val name = if (activity == null) "null" else activity.localClassName
            LogEx.d("get frontActivity : $name")
            return activity
        }

        /**
         * Same as getFrontActivity: the resumed activity, null while the app is in the background.
         */
        fun topActivity(): Activity? = getFrontActivity()

        private fun updateFrontActivity(activity: Activity?) {
            val name = if (activity == null) "null" else activity.localClassName
            LogEx.d("set frontActivity : $name")
            // The old front reference moves to the last slot. If A is resumed and then paused,
            // front becomes null and last holds A.
            sLastFrontActivity = sFrontActivity
            sFrontActivity = WeakReference(activity)
        }

        /**
         * A single static value shared across all screens; every alias below reads or writes this
         * same field.
         */
        private var sLongSelectPictureTag: Long = 0

        fun getLongSelectPictureTag(): Long {
            return sLongSelectPictureTag
        }

        fun setLongSelectPictureTag(lTag: Long) {
            sLongSelectPictureTag = lTag
        }

        /**
         * Other names for the select-picture tag: which page waits for the pictures picked next.
         */
        fun getPageTag(): Long = getLongSelectPictureTag()

        fun setPageTag(tag: Long) = setLongSelectPictureTag(tag)

        /**
         * Same storage as the page tag, so setting the event owner id also changes the page tag
         * and active page time.
         */
        fun getEventOwnerId(): Long = getLongSelectPictureTag()

        fun setEventOwnerId(id: Long) = setLongSelectPictureTag(id)

        /**
         * Also backed by the select-picture tag, not by a clock.
         */
        fun getActivePageTime(): Long = getLongSelectPictureTag()

        fun setActivePageTime(time: Long) = setLongSelectPictureTag(time)

        /** Same as getFrontActivity. */
        fun getTopActivity(): Activity? = getFrontActivity()

        /** The page (activity) in front, for the analytics events reported from outside a page. */
        fun getCurrentPage(): Activity? = getFrontActivity()

        /** Same as isActivityDestroyed. */
        fun isDestroyed(activity: Activity?): Boolean = isActivityDestroyed(activity)

        /**
         * Null counts as destroyed. Base activities use isDestroy, which includes the destroyed
         * state, while other activities are checked only for finishing.
         */
        fun isActivityDestroyed(activity: Activity?): Boolean {
            if (activity == null) {
                return true
            }
            return if (activity is RendaVelBaseActivity) {
                activity.isDestroy()
            } else activity.isFinishing
        }
    }
}

/*
 * Abstract application base that owns a BaseApp built from itself and its baseRoute and urlSuffix,
 * and forwards startup and memory events to it. Subclasses supply appType, appKey and appSecret,
 * and the init block hands the key and secret to baseApp. onCreate sets global flags first, then
 * calls super.onCreate, then initializes baseApp, and last runs the registered auto-initializers.
 */
package com.rendavel.app.common

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.sydalin.autoinit.api.AutoInitialize
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.IBaseRouteContainer
import com.obvalia.baselogic.base.IBaseUrlSuffixContainer
import com.obvalia.baselogic.base.IExtraInit
import com.obvalia.baselogic.base.IResourceUtil
import com.obvalia.baselogic.utils.DebugHelper
import com.obvalia.baselogic.utils.FunctionNotify
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.utils.LogEx
import com.obvalia.utils.helper.AppHelper

abstract class BaseApplication : Application(), IResourceUtil,
    IBaseRouteContainer, IExtraInit, IBaseUrlSuffixContainer {

    /**
     * Declared above the init block, so Kotlin assigns it before that block runs.
     */
    protected val baseApp: BaseApp? = BaseApp(
        this,
        this,
        this.baseRoute,
        this.urlSuffix, this
    )

    abstract val appType: Int

    abstract val appKey: String

    abstract val appSecret: String

    /**
     * Subclasses return true to have onCreate record the current app type as an override.
     */
    open fun isDebuggable(): Boolean {
        return false
    }

    init {
        if (baseApp != null) {
            baseApp.setRegion(appKey)
        }
        if (baseApp != null) {
            baseApp.setUmengAppKey(appSecret)
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // startup.
        MultiDex.install(base)
    }

    override fun init() {
        FunctionNotify.getInstance().init()
    }

    override fun onCreate() {
        // Flags and app type are set before super.onCreate and baseApp.initApp, so later startup
        // code reads these values.
        LogEx.setEnabled(false)
        DebugHelper.setDebugEnabled(false)
        AppHelper.appType = appType
        if (isDebuggable()) {
            AppHelper.setOverrideAppType(AppHelper.appType)
        }
        ImmersionUtil.setEnabled(true)
        super.onCreate()
        if (baseApp != null) {
            baseApp.initApp()
        }
        // Runs after baseApp is initialized, so the auto-initializers start from an initialized
        // base.
        AutoInitialize.init(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (baseApp != null) {
            // Memory events are passed on together with this application.
            baseApp.onLowMemory2(this)
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (baseApp != null) {
            baseApp.onTrimMemory2(this, level)
        }
    }
}

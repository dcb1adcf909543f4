/*
 * Turns on the task cache only in the app's main process and only when a remote gray switch allows
 * it. init compares the current process name with the package name, then asks FunctionGray
 * asynchronously for the "monitor_task_cache" value. A success callback flagged as later metadata
 * whose result equals that same string calls setUpCache, which builds a memory-and-disk CacheCore
 * and hands it to SyncCacheManager.init. Errors are ignored, so the cache then stays disabled.
 */
package com.obvalia.task_cache.launcher

import android.app.Application
import android.text.TextUtils
import cn.cydevex.gray.FunctionGray
import cn.cydevex.gray.IGrayValueGetter
import com.obvalia.task_cache.SyncCacheManager
import com.obvalia.task_cache.cache.CacheCore
import com.obvalia.task_cache.mode.CacheMode
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.LogEx
import com.obvalia.utils.PathManager
import kotlin.jvm.JvmStatic

object HttpTaskCacheLauncher {

    /**
     * 注册灰度开关
     */
    private fun registerGrayListener(application: Application) {
        FunctionGray.getGrayValueAsync("monitor_task_cache", object : IGrayValueGetter {
            override fun onSuccess(result: String?, isLaterMetadata: Boolean) {
                // A matching result without the later-metadata flag is ignored here.
                if (isLaterMetadata) {
                    if ("monitor_task_cache" == result) {
                        setUpCache(application)
                    }
                }
            }

            override fun onLaterSuccess(result: String?, isLaterMetadata: Boolean) {
                if (isLaterMetadata) {
                    if ("monitor_task_cache" == result) {
                        setUpCache(application)
                    }
                }
            }

            override fun onError(result: String?) {
            }

            override fun onLaterError(result: String?) {
            }
        })
    }

    @JvmStatic
    fun init(application: Application) {
        val processName = AndroidPlatformUtil.getProcessName(android.os.Process.myPid())
        // Without a process name the main process cannot be confirmed, so nothing is registered.
        if (TextUtils.isEmpty(processName)) {
            return
        }

        if (processName == application.packageName) {
            registerGrayListener(application)
        }
    }

    /**
     * Same as init.
     */
    @JvmStatic
    fun launch(application: Application) = init(application)

    private fun setUpCache(application: Application) {
        LogEx.debug("init task_cache in main process")
        val cacheCore = CacheCore.Builder()
            .cacheMode(CacheMode.BOTH)
            .memoryCacheSize(10)
            .diskCacheSize(10)
            .diskCachePath(PathManager.getInstance().dataDir + "taskCache")
            .build()
        SyncCacheManager.init(cacheCore)
    }

}

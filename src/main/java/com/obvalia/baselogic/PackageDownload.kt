/*
 * Opens a companion app by package name. If the app is installed it is launched, and if not the
 * package is handed to AndroidPlatformUtil.downloadApp. The junior and reading entries choose
 * between two package names based on BaseApp.isGooglePlay(). The phonics entry always uses one
 * name.
 */
package com.obvalia.baselogic

import android.content.Context

import com.obvalia.baselogic.base.BaseApp
import com.obvalia.utils.AndroidPlatformUtil

/**
 * 其他产品的下载链接
 */
object PackageDownload {

    fun openApp(context: Context, packageName: String) {
        if (AndroidPlatformUtil.isAppInstalled(context, packageName)) {
            AndroidPlatformUtil.launchApp(context, packageName)
        } else {
            AndroidPlatformUtil.downloadApp(context, packageName)
        }
    }

    fun openJuniorApp(context: Context) {
        // The installed check and the download both use the name chosen here, so each build looks
        // only for its own variant.
        if (BaseApp.isGooglePlay()) {
            openApp(context, "cn.obvalia.talk_junior.second")
        } else {
            openApp(context, "cn.obvalia.talk_junior")
        }
    }

    fun openReadingApp(context: Context) {
        if (BaseApp.isGooglePlay()) {
            openApp(context, "com.alvevel.reading.bb")
        } else {
            openApp(context, "com.alvevel.reading")
        }
    }

    fun openPhonicsApp(context: Context) {
        openApp(context, "com.alvevel.phonics")
    }
}

package com.obvalia.baselogic.arse

import com.obvalia.utils.AppInstanceHelper

/** Facts about the installed package. */
object PackageHelper {

    class AppPackage {
        /** The distribution channel the package was built for. */
        fun getChannel(): String? = AppInstanceHelper.getHelper()?.packageChannel
    }

    private val appPackage = AppPackage()

    fun getAppHelper(): AppPackage = appPackage
}

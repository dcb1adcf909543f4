/*
 * Opens a web page through the router, either a local file under the app's save directory or a
 * remote URL. The router calls parseData to fill the three fields, then startService. If a file is
 * given, startService uses the file branch; otherwise it uses the URL branch and navigates to a
 * portrait or landscape web view route. Empty input, a failed check or any exception inside either
 * branch gives RouteResult(false), and RouteResult(true) comes only after navigation is requested.
 */
package com.obvalia.web.component

import android.app.Activity
import android.content.res.Configuration
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider
import com.obvalia.utils.PathManager
import java.io.File
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

@Route(path = "/webview/service/open/web/page")
class WebPageService : RendaVelProvider() {
    /**
     * Filled by parseData and read by startService; an empty string or 0 means the value was not
     * given.
     */
    private var url = ""
    private var filePath = ""
    private var flags = 0
    override fun parseData(param: Param) {
        url = param.getString("url", "")
        flags = param.getInt("flags", 0)
        filePath = param.getString("file", "")
    }

    override fun startService(activity: Activity?): RouteResult {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(filePath)) {
            return RouteResult(false)
        }
        if (!TextUtils.isEmpty(filePath)) {
            var dir = PathManager.getInstance().getSaveDir()
            // Drops the last character of the save directory before filePath is appended, and the
            // trimmed string is also the base for the containment check.
            dir = dir.substring(0, dir.length - 1)
            try {
                val encodeUrl =
                    URLDecoder.decode("file://" + dir + filePath, StandardCharsets.UTF_8.name())
                val path = encodeUrl.replace("file:///", "/")
                val index = path.indexOf("?")
                // 校验路径是否存在，存在才打开
                val filePath = if (index >= 0) path.substring(0, index) else path
                val file = File(filePath)
                // The decoded file must exist and lie inside the save directory, and the web view
                // receives the whole decoded URL, query included.
                return if (file.exists() && isInside(File(dir), file)) {
                    ARouter.getInstance().build("/webview/web/webview").withString("url", encodeUrl).navigation()
                    RouteResult(true)
                } else {
                    RouteResult(false)
                }
            } catch (e: Exception) {
                return RouteResult(false)
            }
        } else if (!TextUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url, StandardCharsets.UTF_8.name())
                if (TextUtils.isEmpty(url)) {
                    return RouteResult(false)
                }
                var postcard: Postcard

                // A RendaVelBaseActivity decides orientation itself, any other activity falls back
                // to its resource configuration, and a null activity gets the portrait route.
                if (activity is RendaVelBaseActivity && activity.isScreenLandscape()) {
                    postcard =
                        ARouter.getInstance().build("/webview/web/webview/land")
                            .withString("url", url)
                } else {
                    val isLandscape =
                        activity != null
                                && activity.resources != null
                                && activity.resources.configuration != null &&
                                activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                    postcard =
                        if (isLandscape) {
                            ARouter.getInstance().build("/webview/web/webview/land")
                                .withString("url", url)

                        } else {
                            ARouter.getInstance().build("/webview/web/webview")
                                .withString("url", url)
                        }
                }
                // Zero leaves the postcard's flags untouched.
                if (flags != 0) {
                    postcard.withFlags(flags)
                }
                postcard.navigation()
                return RouteResult(true)
            } catch (e: Exception) {
                return RouteResult(false)
            }
        } else {
            return RouteResult(false)
        }
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first; the added separator keeps
     * "/data/save2/x" from matching the base "/data/save".
     */
    private fun isInside(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }
}

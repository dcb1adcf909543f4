/*
 * Redirects preview playback to the landscape screen for kid values listed in online config. Each
 * navigation passes through process, and only the portrait play path with a non-zero kid found in
 * that list is redirected. Every other navigation continues unchanged.
 */
package com.obvalia.preview

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.serverconfig.OnlineConfig
import com.obvalia.utils.LogEx

@Interceptor(name = "课前预习拦截器", priority = 8)
class PreviewPlayInterceptor : IInterceptor {

    override fun init(context: Context?) {
        LogEx.debug("课前预习拦截器初始化完成")
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if (postcard != null && postcard.path == "/preview/activtiy/play") {
            // A missing kid reads as 0, and that case is never redirected.
            val kid = postcard.extras.getLong("kid", 0)
            if (kid == 0L) {
                callback?.onContinue(postcard)
                return
            }
            // The config is a comma-separated list compared by whole tokens, so "12,34" matches
            // kid 34 but not kid 3; a null value means no redirect.
            val value = OnlineConfig.getInstance().getConfigString("singapore_math_kid")
            // On a match, only preview_id is carried to the landscape route, and the original
            // postcard is interrupted. The landscape path differs, so that navigation
            // falls through to the else branch.
            if (value != null && kid.toString() in value.split(",")) {
                //横屏
                ARouter.getInstance()
                    .build("/preview/activtiy/play/land")
                    .withLong("preview_id", postcard.extras.getLong("preview_id", 0))
                    .navigation()
                // Interrupting with a null cause stops the original navigation after the landscape
                // one has started.
                callback?.onInterrupt(null)
            } else {
                callback?.onContinue(postcard)
            }
        } else {
            callback?.onContinue(postcard)
        }
    }
}

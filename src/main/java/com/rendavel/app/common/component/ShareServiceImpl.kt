/*
 * Router-registered ShareService that builds a fresh ViewModuleShare for each call. Both share
 * paths set the media info, relay share results to shareReturnCallback, run dismissCallback from
 * the share listener and attach the optional content. openSharePanel then shows the
 * platform-picker dialog, while shareToPlatformWithTag selects the requested platform by its code.
 * shareToPlatform delegates to shareToPlatformWithTag with a null media URL. A null activity makes
 * each share method return without building a view.
 */
package com.rendavel.app.common.component

import android.app.Activity
import android.content.Context
import cn.cydevex.web.WebBridge
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.service.ShareService
import com.obvalia.baselogic.share.RendaVelShareContent
import com.obvalia.baselogic.share.SharePlatform
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.data.SocialConfig

@Route(path = "/app_common/service/share", name = "分享Module对外提供的接口")
internal class ShareServiceImpl: ShareService {

    /**
     * Both private helpers call the callback only when it is non-null and do nothing else.
     */
    private fun invokeShareCallback(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    private fun invokeMusicShareCallback(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    override fun openSharePanel(
        activity: Activity?,
        shareMediaType: ViewModuleShare.WXMediaType,
        dialogTitle: String?,
        title: String?,
        description: String?,
        localImagePath: String?,
        targetUrl: String,
        content: RendaVelShareContent?,
        shareReturnCallback: ((isSucceed: Boolean, socialType: SocialConfig.SocialType) -> Unit)?,//分享返回
        dismissCallback: (() -> Unit)?,//dismiss
        mediaUrl: String?,
        showFlag: Boolean
    ) {
        // Without an activity, no share view is built and no callback ever fires.
        if (activity == null) {
            return
        }
        val viewShare = ViewModuleShare(activity, shareMediaType)
        // mediaUrl goes third and targetUrl fourth. The fifth argument is null here and in
        // shareToPlatformWithTag.
        viewShare.setMediaShareInfo(title, description, mediaUrl, targetUrl, null, localImagePath)

        viewShare.setShareReturnListener(object : WebBridge.OnShareReturnListener {
            override fun onShareReturn(success: Boolean, mSocialType: SocialConfig.SocialType) {
                shareReturnCallback?.invoke(success, mSocialType)
            }

            // Clicks are not reported to the caller, and only share results are relayed.
            override fun onShareClick(mSocialType: SocialConfig.SocialType) {

            }
        })
        // dismissCallback runs from this view's share listener.
        viewShare.setRendaVelShareListener {
            invokeShareCallback(dismissCallback)
        }
        viewShare.setRendaVelContent(content)
        // Shows the panel so the user picks a platform. Contrast with shareToPlatformWithTag, which picks one
        // directly.
        viewShare.showShareDialog(dialogTitle, showFlag)
    }

    /**
     * Same as shareToPlatformWithTag with no media URL.
     */
    override fun shareToPlatform(
        activity: Activity?,
        sharePlatform: SharePlatform,
        shareMediaType: ViewModuleShare.WXMediaType,
        title: String?,
        description: String?,
        localImagePath: String?,
        targetUrl: String,
        content: RendaVelShareContent?,
        shareReturnCallback: ((isSucceed: Boolean, socialType: SocialConfig.SocialType) -> Unit)?,//分享返回
        dismissCallback: (() -> Unit)?
    ) {
        shareToPlatformWithTag(activity, sharePlatform, shareMediaType, title, description, null, localImagePath, targetUrl,
            content, shareReturnCallback, dismissCallback)
    }

    override fun shareToPlatformWithTag(
        activity: Activity?,
        sharePlatform: SharePlatform,
        shareMediaType: ViewModuleShare.WXMediaType,
        title: String?,
        description: String?,
        mediaUrl: String?,
        localImagePath: String?,
        targetUrl: String,
        content: RendaVelShareContent?,
        shareReturnCallback: ((isSucceed: Boolean, socialType: SocialConfig.SocialType) -> Unit)?,//分享返回
        dismissCallback: (() -> Unit)?
    ) {
        if (activity == null) {
            return
        }
        val viewShare = ViewModuleShare(activity, shareMediaType)
        viewShare.setMediaShareInfo(title, description, mediaUrl, targetUrl, null, localImagePath)

        viewShare.setShareReturnListener(object : WebBridge.OnShareReturnListener {
            override fun onShareReturn(success: Boolean, mSocialType: SocialConfig.SocialType) {
                shareReturnCallback?.invoke(success, mSocialType)
            }

            override fun onShareClick(mSocialType: SocialConfig.SocialType) {

            }
        })
        viewShare.setRendaVelShareListener {
            invokeMusicShareCallback(dismissCallback)
        }
        viewShare.setRendaVelContent(content)
        // Picks the platform by its code instead of showing the panel, so no dialog title or
        // showFlag is involved.
        viewShare.onEditItemSelected(sharePlatform.getCode())
    }

    /**
     * Nothing to set up, since the service keeps no state across calls.
     */
    override fun init(context: Context) {}
}

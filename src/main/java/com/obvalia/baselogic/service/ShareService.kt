/*
 * Declares the ARouter provider contract for sharing. Callers either open the default share panel
 * or share straight to one SharePlatform. Each call takes a media type, text, image and link
 * fields, and optional callbacks. onResult receives a success flag and the SocialConfig.SocialType
 * used, and onCancel takes no arguments.
 */
package com.obvalia.baselogic.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.baselogic.share.RendaVelShareContent
import com.obvalia.baselogic.share.SharePlatform
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.data.SocialConfig

/**
 * 分享 服务 业务层
 */
interface ShareService : IProvider {
    /**
     * 展示默认的分享面板
     */
    fun openSharePanel(activity: Activity?,
                           mediaType: ViewModuleShare.WXMediaType,
                           title: String?,
                           subtitle: String?,
                           mediaUrl: String?,
                           imageUrl: String?,
                           url: String,
                           content: RendaVelShareContent?,
                           onResult: ((isSuccess: Boolean, platform: SocialConfig.SocialType) -> Unit)?,
                           onCancel: (() -> Unit)?, tag: String? = null, directShare: Boolean = true)

    /**
     * Shares directly to the given platform without a panel. It is the only method here with no
     * mediaUrl parameter, so only imageUrl and url carry links.
     */
    fun shareToPlatform(activity: Activity?,
                        platform: SharePlatform,
                        mediaType: ViewModuleShare.WXMediaType,
                        title: String?,
                        subtitle: String?,
                        imageUrl: String?,
                        url: String,
                        content: RendaVelShareContent?,
                        onResult: ((isSuccess: Boolean, platform: SocialConfig.SocialType) -> Unit)?,
                        onCancel: (() -> Unit)?)

    /**
     * Takes the same arguments as shareToPlatform plus mediaUrl. Unlike openSharePanel it declares
     * no tag or directShare defaults, so every argument must be passed explicitly.
     */
    fun shareToPlatformWithTag(activity: Activity?,
                               platform: SharePlatform,
                               mediaType: ViewModuleShare.WXMediaType,
                               title: String?,
                               subtitle: String?,
                               mediaUrl: String?,
                               imageUrl: String?,
                               url: String,
                               content: RendaVelShareContent?,
                               onResult: ((isSuccess: Boolean, platform: SocialConfig.SocialType) -> Unit)?,
                               onCancel: (() -> Unit)?)
}

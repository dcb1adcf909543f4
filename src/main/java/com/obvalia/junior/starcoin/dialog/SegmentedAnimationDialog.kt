/*
 * Shows a dialog that plays a list of animation segments in sequence inside an ad button, and
 * handles a click on the animation by routing or sharing an image. show() first passes every
 * segment URL to FileCacheUtils.syncResources, and it calls the base show() only from that
 * callback. The view holders bound in init size the button from dp, start playSegments on it, and
 * make the container close the dialog when clicked. playSegments consumes the shared segments list
 * and dismisses the dialog once the list is empty. The click path reports analytics under one
 * event id and then dismisses the dialog.
 */
package com.obvalia.junior.starcoin.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import cn.cydevex.util.AndroidPlatformUtil
import cn.cydevex.web.WebBridge
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.baselogic.social.WeiXinHelper
import com.obvalia.data.SocialConfig
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior.starcoin.R
import com.obvalia.junior.starcoin.model.SegmentedAnimation
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.util.FileCacheUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.widgets.CommonAdFloatingButton
import com.obvalia.talk.baseui.widgets.LottieAnimationStatus
import com.obvalia.talk.baseui.widgets.LottieAnimationStatusListener
import com.obvalia.utils.LogEx

class SegmentedAnimationDialog(val activity: Activity, private val width: Int, private val height: Int, private val route: String, private val segments: ArrayList<SegmentedAnimation>, val shareImage: String, val name: String) : RendaVelDialog(activity, R.layout.junior_starcoin_dialog_segmented_animation) {

    private var adButton: CommonAdFloatingButton? = null
    private var animationView: View? = null
    /**
     * One event id serves every analytics report here; only the suffix built from name varies, so
     * name "x" gives market_popup_show_x.
     */
    private val analyticsEventId = "market_popup"

    init {
        // This is reported at construction, before show() waits on resources, so a dialog that
        // never appears is still counted.
        UMAnalyticsHelper.reportEvent(analyticsEventId, "market_popup_show_$name")

        addViewHolder(object :RendaVelDialog.Companion.ViewHolder<CommonAdFloatingButton>(R.id.segmentAnimation) {
            override fun onGetView(dialog: RendaVelDialog?, view: CommonAdFloatingButton) {
                // The sizes are given in dp and converted to px; if the view has no layout params,
                // its size is left untouched.
                view.layoutParams?.run {
                    this.width = AndroidPlatformUtil.dp2px(this@SegmentedAnimationDialog.width.toFloat(), activity)
                    this.height = AndroidPlatformUtil.dp2px(this@SegmentedAnimationDialog.height.toFloat(), activity)
                }
                adButton = view

                playSegments(view,segments)
            }
        })

        addViewHolder(object :RendaVelDialog.Companion.ViewHolder<View>(R.id.animationContainer) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                // A click anywhere on the container dismisses the dialog through the holder's
                // dialog argument; if that argument is null, the click does nothing.
                view.setOnClickListener { onCloseClick(dialog, it) }
            }
        })
    }

    private fun onCloseClick(dialog: RendaVelDialog?, view: View) {
        dialog?.dismiss(true)
    }

    // Plays the segments one after another; each finished segment is removed from the list
    private fun playSegments(view: CommonAdFloatingButton, list: ArrayList<SegmentedAnimation>) {
        if (list.isNullOrEmpty()) {
            dismiss(true)
            return
        }
        val item = list[0]
        LogEx.error("setLottie : " + item.url)

        // The segment is removed before playback, so when END makes the recursive call the list
        // head is already the next segment. With segments A and B, A plays, its END plays B, and
        // B's END finds the list empty and dismisses. The list is the constructor's segments, so
        // it empties as well.
        list.remove(item)
        view.addAnimationListener(object :LottieAnimationStatusListener {
            override fun onStatusChanged(state: LottieAnimationStatus) {
                if (state == LottieAnimationStatus.END) {
                    view.muteAnimationListener(this)

                    playSegments(view, list)
                } else if (state == LottieAnimationStatus.START) {
                    // The child recorded at the previous START is removed and the current first
                    // child is recorded, so each START replaces the view kept from the one before.
                    animationView?.run {
                        view.removeView(this)
                    }

                    if (view.childCount > 0) {
                        animationView = view.getChildAt(0)
                    }
                }
            }
        })
        // Each segment gets its own repeat count and the same click handler, onDialogClick.
        view.addAdView(true, item.url, { onDialogClick(it) }, false, item.repeatCount)
    }


    private fun onDialogClick(view: View) {
        UMAnalyticsHelper.reportEvent(analyticsEventId, "market_popup_click_$name")
        // There are three paths. Without a share image, the dialog navigates directly. With a
        // share image but no WeChat, it shows a toast and navigates. With WeChat, navigation waits
        // for the share result inside shareCoverImage.
        if (!TextUtils.isEmpty(shareImage)) {
            if (!WeiXinHelper.isWeChatInstalled(activity)) {
                RendavelToastUtils.instance.showLongToastRes(R.string.no_weixin_available_share)
                RouterConstants.navigate(activity, route, Param())
            } else {
                shareCoverImage(activity, shareImage, route, name)
            }
        } else {
            RouterConstants.navigate(activity, route)
        }
        dismiss(true)
    }

    private fun shareCoverImage(activity: Activity, imagePath: String, route: String, name: String) {
        val kImage =
            ViewModuleShare.WXMediaType.kImage
        val shareModule = ViewModuleShare(activity, kImage).apply {
            this.setLocalImagePath(ImageLoaderImpl.getInstance().getCachePath(imagePath))
            this.setMediaType(kImage)
            this.setShareReturnListener(object :
                WebBridge.OnShareReturnListener {
                override fun onShareReturn(
                    succeed: Boolean,
                    type: SocialConfig.SocialType
                ) {
                    if (succeed) {
                        UMAnalyticsHelper.reportEvent(analyticsEventId, "market_popup_sharesuccess_$name")
                    } else {
                        UMAnalyticsHelper.reportEvent(analyticsEventId, "market_popup_sharefail_$name")
                    }
                    RouterConstants.navigate(activity, route, Param())
                }

                override fun onShareClick(type: SocialConfig.SocialType) {
                }
            })

        }
        // Sharing starts only after the image loads with a non-null bitmap; when loading fails,
        // nothing is shared from here.
        ImageLoaderImpl.getInstance().loadImage(imagePath) { succ, bmp, uri ->
            if (succ && bmp != null) {
                // Only the bitmap is filled; the text fields are empty strings.
                shareModule.setShareContent("", "", "", bmp, "")
                shareModule.shareToPlatform(SocialConfig.SocialType.kWeiXinCircle)
            }
        }
    }

    override fun show() {
        val urls = ArrayList<String>()
        segments.forEach { item ->
            urls.add(item.url)
        }

        // The dialog appears only when syncResources invokes this callback with the base show().
        FileCacheUtils.syncResources(urls) {
            super.show()
        }
    }
}

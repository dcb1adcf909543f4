/*
 * Shows a one-off dialog that fills its text from a PushNewUserShareBean, loads a share image and
 * offers WeChat friend and moments buttons that share that image as a bitmap. show() first
 * prepares a fresh ViewModuleShare and registers this object as its return listener, then binds
 * each view through a view holder. The image load callback stores the bitmap and local cache path
 * in the shared object state. Each share button reads that state when clicked. When the share
 * reports back, onShareReturn shows a short toast.
 */
package com.rendavel.app.common.push.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.cydevex.web.WebBridge
import cn.cydevex.webimage.ImageLoaderImpl

import com.rendavel.app.common.R
import com.rendavel.app.common.push.model.PushNewUserShareBean
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.baselogic.utils.ClipboardUtil
import com.obvalia.data.SocialConfig
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.widgets.CornerImageView

/**
 * Held as a singleton, so each show() replaces viewModuleShare and clears the last loaded
 * bitmap.
 */
object NewUserShareDlg : WebBridge.OnShareReturnListener {
    /**
     * Each image-load callback and button click reads whatever instance is current, so a dialog
     * still open from an earlier show() would share through the newest one. Reading it before the
     * first show() throws, because it is lateinit.
     */
    private lateinit var viewModuleShare: ViewModuleShare
    /**
     * Stays null until the image load callback runs, so a button tapped before then passes a null
     * bitmap to setShareContent.
     */
    private var shareBitmap: Bitmap? = null

    fun show(activity: Activity, pushBean: PushNewUserShareBean) {
        shareBitmap = null
        viewModuleShare = ViewModuleShare(activity, ViewModuleShare.WXMediaType.kImage)
        // Registering the object itself is what routes share results to onShareReturn below.
        viewModuleShare.setShareReturnListener(this)

        // An anonymous subclass of RendaVelDialog; each addViewHolder binds one view id from
        // dlg_new_user_share and returns the dialog so the chain ends in show().
        object : RendaVelDialog(activity, R.layout.dlg_new_user_share) {}
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvShareTitle) {
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    view.text = pushBean.title
                }
            })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvShareViceTitle) {
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    view.text = pushBean.desc
                }
            })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvDesc) {
                override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    view.text = pushBean.sharetext
                }
            })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.ivClose) {

                override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                    view.setOnClickListener {
                        dialog?.dismiss(true)
                    }
                }
            })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<CornerImageView>(R.id.ivShareImage) {
                override fun onGetView(dialog: RendaVelDialog?, view: CornerImageView) {
                    // The space_8 dimension is truncated to whole pixels and used for all four
                    // corners alike.
                    val radius = ResourcesUtils.getDimension(activity, R.dimen.space_8).toInt()
                    view.setCornerRadius(radius, radius, radius, radius)
                    // Once loaded, the cached file and bitmap become the share content
                    ImageLoaderImpl.getInstance().displayImage(pushBean.img, view) { _, bitmap, _ ->
                        viewModuleShare.setLocalImagePath(ImageLoaderImpl.getInstance().getCachePath(pushBean.img))
                        shareBitmap = bitmap
                    }
                }

            })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.ivShareWechat) {
                override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                    // The friend button's visibility depends only on sharewechatfriend. With
                    // friend=true and moments=false it shows alone with no end margin. With
                    // friend=false and moments=true it is GONE.
                    if (pushBean.sharewechatfriend && pushBean.sharewechatmoments) {
                        view.visibility = View.VISIBLE
                    } else if (pushBean.sharewechatfriend && !pushBean.sharewechatmoments) {
                        view.visibility = View.VISIBLE
                        // Shown alone, so no gap to the moments button
                        val lp = view.layoutParams
                        (lp as ViewGroup.MarginLayoutParams).marginEnd = 0
                    } else if (!pushBean.sharewechatfriend && pushBean.sharewechatmoments) {
                        view.visibility = View.GONE
                    } else {
                        view.visibility = View.GONE
                    }
                    // The click handler is attached even when the button is GONE.
                    view.setOnClickListener {
                        // The media type is set back to image on every click, even though the
                        // constructor already chose kImage.
                        viewModuleShare.setMediaType(ViewModuleShare.WXMediaType.kImage)
                        // Only the bitmap is passed; the four string fields are empty.
                        viewModuleShare.setShareContent("", "", "", shareBitmap, "")
                        viewModuleShare.shareToPlatform(SocialConfig.SocialType.kWeiXin)

                        // Both buttons copy sharetomomentstext, not sharetext, to the clipboard
                        // after the share call.
                        ClipboardUtil.copy(activity, pushBean.sharetomomentstext)
                    }
                }

            })
            .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.ivShareMoment) {
                override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                    // The mirror of the friend button: visibility follows sharewechatmoments
                    // alone, so friend=false and moments=true leaves only this button showing.
                    // With both flags false, neither button is visible.
                    if (pushBean.sharewechatfriend && pushBean.sharewechatmoments) {
                        view.visibility = View.VISIBLE
                    } else if (pushBean.sharewechatfriend && !pushBean.sharewechatmoments) {
                        view.visibility = View.GONE
                    } else if (!pushBean.sharewechatfriend && pushBean.sharewechatmoments) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.GONE
                    }
                    view.setOnClickListener {
                        viewModuleShare.setMediaType(ViewModuleShare.WXMediaType.kImage)
                        viewModuleShare.setShareContent("", "", "", shareBitmap, "")
                        // The same content as the friend button, sent to kWeiXinCircle instead of
                        // kWeiXin.
                        viewModuleShare.shareToPlatform(SocialConfig.SocialType.kWeiXinCircle)

                        ClipboardUtil.copy(activity, pushBean.sharetomomentstext)
                    }
                }

            })
            .show()
    }


    /**
     * Reached through the listener set in show(). It shows the same short toast whatever success
     * and type hold.
     */
    override fun onShareReturn(success: Boolean, type: SocialConfig.SocialType?) {
        RendavelToastUtils.showShortToast("分享成功")
    }

    override fun onShareClick(type: SocialConfig.SocialType?) {

    }

}

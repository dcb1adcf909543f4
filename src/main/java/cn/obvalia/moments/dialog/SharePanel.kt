/*
 * Shows a partial-shadow popup with rows for WeChat Moments, WeChat friends, copy link and cancel.
 * The layout comes from getImplLayoutId, and onCreate binds the rows. Each share row calls the
 * caller's listener at its fixed index and then dismisses, while cancel only dismisses. The two
 * WeChat rows are hidden when WeChat is not installed.
 */
package cn.obvalia.moments.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import cn.obvalia.moments.R

import com.lxj.xpopup.impl.PartShadowPopupView
import com.obvalia.baselogic.social.WeiXinHelper

/**
 * listenerList must hold at least three entries, because index 2 is read when the copy-link row is
 * tapped.
 */
@Suppress("DEPRECATION", "LocalVariableName", "FunctionName", "MemberVisibilityCanBePrivate")
class SharePanel(
    context: Context,
    val listenerList: Array<View.OnClickListener> // 0-微信朋友圈 1-微信好友 2-复制链接
) : PartShadowPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.moments_layout_share_panel;
    }

    override fun onCreate() {
        super.onCreate()
        val tvShareMoments = findViewById<TextView>(R.id.tvShareMoments)
        val tvShareWechat = findViewById<TextView>(R.id.tvShareWechat)
        val tvCopyLinks = findViewById<TextView>(R.id.tvCopyLinks)
        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        // Hidden rows still get click listeners below, but they cannot be tapped while they are
        // GONE.
        if (!WeiXinHelper.isWeChatInstalled(context)) {
            tvShareMoments.visibility = View.GONE
            tvShareWechat.visibility = View.GONE
        } else {
            tvShareMoments.visibility = View.VISIBLE
            tvShareWechat.visibility = View.VISIBLE
        }
        tvShareMoments.setOnClickListener {
            // The caller's handler runs before the panel is dismissed, with the tapped view passed
            // through.
            listenerList[0].onClick(it)
            dismiss()
        }
        tvShareWechat.setOnClickListener {
            listenerList[1].onClick(it)
            dismiss()
        }
        tvCopyLinks.setOnClickListener {
            listenerList[2].onClick(it)
            dismiss()
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
    }

}

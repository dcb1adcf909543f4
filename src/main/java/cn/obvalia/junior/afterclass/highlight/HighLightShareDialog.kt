/*
 * A full-screen share dialog that shows one text at a time from shareMessages. A switch button
 * cycles through the texts. Either share button copies the shown text to the clipboard, reports an
 * analytics event and opens WeChat. Instances are made only through the companion show, which
 * builds the dialog right away. The init block fixes the dialog size from the requested
 * orientation before any views exist. The build listener then binds the views, and messageIndex is
 * the state that updateShareMessage and onSwitchClick share.
 */
package cn.obvalia.junior.afterclass.highlight

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import cn.cydevex.util.AndroidPlatformUtil
import cn.obvalia.junior.afterclass.R
import com.obvalia.baselogic.social.WeiXinHelper
import com.obvalia.baselogic.utils.ClipboardUtil
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.utils.dialog.BYDialog
import com.obvalia.utils.dialog.IDialog

/**
 * 精彩回顾分享弹窗
 **/
class HighLightShareDialog private constructor(
    private val activity: Activity,
    private val shareMessages: ArrayList<String>
) {

    /**
     * These view fields stay null until the build listener runs, which is why every use goes
     * through a safe call.
     */
    private var shareMessageView: TextView? = null
    private var wechatShareView: TextView? = null
    private var wechatCircleShareView: TextView? = null
    private var switchView: TextView? = null

    /**
     * Starts at 0, the first text, and wraps back to 0 after the last one.
     */
    private var messageIndex = 0

    private var dialogHeight = 0
    private var dialogWidth = 0

    /**
     * A portrait request gives the short side to the width and the long side to the height. Any
     * other orientation, including unspecified, gets the reverse.
     */
    init {
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            dialogWidth = AndroidPlatformUtil.getScreenShortSide(activity)
            dialogHeight = AndroidPlatformUtil.getScreenLongSide(activity)
        } else {
            dialogHeight = AndroidPlatformUtil.getScreenShortSide(activity)
            dialogWidth = AndroidPlatformUtil.getScreenLongSide(activity)
        }
    }

    companion object {

        /**
         * The constructor is private, so this is the only entry point; each call creates a new
         * dialog that starts at the first message.
         */
        fun show(
            activity: Activity,
            shareMessages: ArrayList<String>
            ) {
            HighLightShareDialog(activity, shareMessages).showDialog()
        }
    }

    private fun updateShareMessage() {
        // With an empty list nothing is set, and the text view keeps whatever the layout gives it.
        if (messageIndex < shareMessages.size) {
            shareMessageView?.text = shareMessages[messageIndex]
        }
    }

    private fun showDialog() {
        // Cancelable is false, so the close and share buttons, which all call dismiss, are the
        // dialog's own ways out.
        BYDialog.Builder(activity)
            .setLayoutRes(R.layout.after_class_dlg_highlight_share)
            .setDimAmount(0.6f)
            .setWidthPercent(1f)
            .setHeightPercent(1f)
            .setCancelable(false)
            .setWidth(dialogWidth)
            .setHeight(dialogHeight)
            .setOnBuildListener { dialog, view, _ ->
                run {
                    val imgClose = view.findViewById<View>(R.id.imgClose)
                    shareMessageView = view.findViewById(R.id.tvShareMessage)
                    wechatShareView = view.findViewById(R.id.tvShareToWeChat)
                    wechatCircleShareView = view.findViewById(R.id.tvShareToWeChatCircle)
                    switchView = view.findViewById(R.id.tvSwitch)

                    // This must run after shareMessageView is found above; called earlier, the
                    // safe call would set nothing.
                    updateShareMessage()
                    switchView?.setOnClickListener { onSwitchClick(it) }
                    wechatShareView?.setOnClickListener { onShareToWeChatClick(dialog, it) }
                    wechatCircleShareView?.setOnClickListener {
                        onShareToWeChatCircleClick(
                            dialog,
                            it
                        )
                    }
                    imgClose.setOnClickListener { onCloseClick(dialog, it) }
                }
            }
            .build()
    }

    private fun onSwitchClick(view: View) {
        // With three messages, index 2 becomes 3 and wraps to 0. With an empty list the index
        // resets to 0 and updateShareMessage shows nothing.
        messageIndex++
        if (messageIndex >= shareMessages.size) messageIndex = 0
        updateShareMessage()
    }

    private fun onShareToWeChatClick(dialog: IDialog?, view: View) {
        dialog?.dismiss()
        // The text is taken from the view, not from shareMessages, so exactly what is on screen is
        // copied.
        ClipboardUtil.copy(activity, shareMessageView?.text)
        UMAnalyticsHelper.reportEvent(
            activity,
            "Call_Replay_Page",
            "分享文案复制"
        )
        WeiXinHelper.openWeChat(activity)
    }

    private fun onShareToWeChatCircleClick(dialog: IDialog?, view: View) {
        dialog?.dismiss()
        // This does the same as the WeChat chat button: the same clipboard copy, the same event
        // name and label, and WeChat is opened the same way.
        ClipboardUtil.copy(activity, shareMessageView?.text)
        UMAnalyticsHelper.reportEvent(
            activity,
            "Call_Replay_Page",
            "分享文案复制"
        )

        WeiXinHelper.openWeChat(activity)
    }

    private fun onCloseClick(dialog: IDialog?, view: View) {
        // Closing only dismisses; nothing is copied or reported.
        dialog?.dismiss()
    }
}

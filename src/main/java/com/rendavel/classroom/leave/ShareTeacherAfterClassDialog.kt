/*
 * Builds and shows a post-class share dialog with a scaled title background, title text, optional
 * star count, a share image loaded from a URL and a share button. Sizes computed once in show()
 * are captured by the view holders, which set up each child view of the layout. The single
 * ViewModuleShare instance is used both by the return listener registered in getView and by the
 * button's click handler. Share outcomes reach the caller through
 * OnShareTeacherAfterClassDismissed.
 */
package com.rendavel.classroom.leave

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.cydevex.ui.widget.XCProgressHUD
import cn.cydevex.web.WebBridge
import cn.cydevex.webimage.ImageLoaderImpl

import com.rendavel.classroom.R
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.data.SocialConfig
import com.obvalia.image.Util
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.utils.AndroidPlatformUtil

class ShareTeacherAfterClassDialog {

    companion object {
        fun show(activity: Activity, title: String, imageUrl: String, showStarCount: Boolean, dismissed: OnShareTeacherAfterClassDismissed?) {
            // The dialog width is the screen width minus space_40 on each side. For example, a
            // 1080px screen and a 40px dimen give 1000.
            val dialogWidth =
                AndroidPlatformUtil.getScreenWidth(activity) - 2 * ResourcesUtils.getDimension(activity, R.dimen.space_40).toInt()
            var titleBgHeight = 0
            var titleBgWidth = 0
            val drawable =
                Util.getDrawable(activity, R.drawable.share_teacher_after_class_dialog_title_bg)
            if (drawable != null) {
                titleBgHeight = drawable.intrinsicHeight
            }
            if (drawable != null) {
                titleBgWidth = drawable.intrinsicWidth
            }
            var shareImageHeight = 0
            var shareImageWidth = 0
            // Both intrinsic sizes must be non-zero before dividing by titleBgWidth. Otherwise
            // both share sizes stay 0, and the title-height and body-margin adjustments below are
            // skipped.
            if (titleBgHeight != 0 && titleBgWidth != 0) {
                // Fit the title background to the dialog's inner width, keeping its aspect ratio
                shareImageWidth = (dialogWidth - 2 * ResourcesUtils.getDimension(activity, R.dimen.space_3).toInt())
                // Multiplying before dividing keeps integer precision. For example, an inner width
                // of 994 and a 540x216 drawable give 994*216/540 = 397.
                shareImageHeight = (shareImageWidth * titleBgHeight / titleBgWidth)
            }
            // This instance shares as an image. Its listener and content are set in the holders
            // below.
            val share = ViewModuleShare(activity, ViewModuleShare.WXMediaType.kImage)
            val dialog = object : RendaVelDialog(
                activity,
                R.layout.dlg_share_teacher_after_class
            ) {}
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_dialog_title) {
                    // The title text height is 94/108 of the scaled background height, so 397
                    // gives 345.
                    override fun onGetView(curDlg: RendaVelDialog?, summaryText: TextView) {
                        summaryText.text = title
                        if (shareImageHeight != 0) {
                            val lp = summaryText.layoutParams as FrameLayout.LayoutParams?
                            if (lp != null) {
                                lp.height = (shareImageHeight * 94 / 108)
                            }
                        }
                    }

                    // The share return listener is registered when the root view is bound, and it
                    // captures curDlg so it can dismiss the dialog later.
                    override fun getView(curDlg: RendaVelDialog?, root: View) {
                        super.getView(curDlg, root)
                        share.setShareReturnListener(object : WebBridge.OnShareReturnListener {
                            override fun onShareReturn(b: Boolean, socialType: SocialConfig.SocialType?) {
                                // Only a successful share is recorded for the current user.
                                // Dismissal and the onShareResult callback happen whatever the
                                // outcome.
                                if (b) {
                                    ExitClassroomOperation.onShareSuccess(AccountImpl.getCurrentInstance().userId)
                                }
                                curDlg?.dismiss(true)
                                dismissed?.onShareResult(b, imageUrl)
                            }

                            override fun onShareClick(socialType: SocialConfig.SocialType?) {

                            }

                        })
                    }
                }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.text_share_star_count) {
                    override fun onGetView(curDlg: RendaVelDialog?, summaryText: View) {
                        // GONE removes the view from layout instead of only hiding it.
                        summaryText.visibility = if (showStarCount) View.VISIBLE else View.GONE
                    }

                }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.img_dialog_title_bg) {
                    override fun onGetView(
                        curDlg: RendaVelDialog?,
                        view: ImageView
                    ) {
                        // The image view gets the same scaled size that the title height and body
                        // margin are derived from.
                        view.layoutParams.height = shareImageHeight
                        view.layoutParams.width = shareImageWidth
                        view.setImageDrawable(drawable)
                    }

                }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.img_share_image) {
                    override fun onGetView(
                        curDlg: RendaVelDialog?,
                        view: ImageView
                    ) {
                        ImageLoaderImpl.getInstance().displayImage(imageUrl, view)
                    }
                }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<RelativeLayout>(R.id.rl_body) {
                    override fun onGetView(
                        curDlg: RendaVelDialog?,
                        view: RelativeLayout
                    ) {
                        if (shareImageHeight != 0) {
                            val lp = view.layoutParams as FrameLayout.LayoutParams?
                            if (lp != null) {
                                // The body starts halfway down the title background, so the two
                                // overlap. For example, 397/2 gives a 198px top margin.
                                lp.topMargin = (shareImageHeight / 2)
                            }
                        }
                    }
                }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<LinearLayout>(R.id.ll_share_button_container) {
                    override fun onGetView(
                        curDlg: RendaVelDialog?,
                        view: LinearLayout
                    ) {
                        view.setOnClickListener {
                            // An empty imageUrl makes the button click do nothing.
                            if (!TextUtils.isEmpty(imageUrl)) {
                                // The bitmap arrives in a callback, and the progress HUD is
                                // dismissed whether loading succeeded or not.
                                ImageLoaderImpl.getInstance().loadImage(imageUrl) { success, bitmap, _ ->
                                    XCProgressHUD.dismiss(activity)
                                    if (success && bitmap != null) {
                                        // The cached file path is passed along with the bitmap,
                                        // and the other content fields are empty strings.
                                        share.setLocalImagePath(ImageLoaderImpl.getInstance().getCachePath(imageUrl))
                                        share.setShareContent("", "", "", bitmap, "")
                                        // onShareCircleSuccess fires only when shareToPlatform
                                        // returns true. The final result is reported separately by
                                        // the return listener.
                                        if (share.shareToPlatform(SocialConfig.SocialType.kWeiXinCircle)) {
                                            dismissed?.onShareCircleSuccess(imageUrl)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }).setCancelAble(true).setCancelableOutSide(true)
            // The cancel flags are set before showing, so the back key and taps outside can close
            // the dialog.
            dialog.show()
        }


    }

    /**
     * onShareResult receives the share flag and URL from the return listener. onShareCircleSuccess
     * follows a share started from the button.
     */
    interface OnShareTeacherAfterClassDismissed {
        fun onShareResult(shared: Boolean, imageUrl: String)
        fun onShareCircleSuccess(imageUrl: String)
    }
}

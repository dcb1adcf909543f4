/*
 * Popup menu anchored at the activity's top-end corner, offering three actions for the user in
 * mUserInfo: edit their remark name, block or unblock them, and report them. Each option is bound
 * by a view holder that sets the option's label and click handler. Every click follows the same
 * order: dismiss the dialog, run the action, then record the click with
 * SensorsDataAutoTrackHelper. Block state lives on the shared mUserInfo object, and
 * ProfileViewModel's callbacks change it only when the request succeeds.
 */
package cn.obvalia.moments.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import cn.cydevex.ui.widget.XCProgressHUD
import cn.obvalia.moments.R
import cn.obvalia.moments.profile.ProfileViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.profile.profile.UserInfo

class AddMomentsTipsDlg(
        private val activity: Activity,
        private val mUserInfo: UserInfo,
        private val mViewModel: ProfileViewModel
): RendaVelDialog(activity, R.layout.moments_layout_add_moments_tips) {
    init {
        // Tapping the vgStarCount frame only closes the dialog and records the click.
        addViewHolder(object: RendaVelDialog.Companion.ViewHolder<FrameLayout>(R.id.vgStarCount) {
            override fun onGetView(dlg: RendaVelDialog?, view: FrameLayout) {
                view.setOnClickListener {
                    dlg?.dismiss(true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvText) {
            override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                view.text = activity.getString(R.string.tips_change_nick_name)
                view.setOnClickListener {
                    dlg?.dismiss(true)
                    // The user is passed as a serializable extra under member_info. The remark
                    // screen is started for result with request code 102, so the host activity's
                    // onActivityResult can match its reply by that code.
                    ARouter.getInstance().build("/profile/activity/remark/user").withSerializable("member_info", mUserInfo).navigation(activity, 102)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvVoice) {
            override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                // The label is chosen from isBlocked when the view is bound. A blocked user gets
                // the unblock text, and any other user gets the block text.
                view.text = activity.getString(if(mUserInfo.isBlocked) { R.string.unblock} else {R.string.block})
                view.setOnClickListener {
                    dlg?.dismiss(true)

                    if (mUserInfo.isBlocked) {
                        // The callback dismisses the progress HUD. On success it shows a toast,
                        // sends an analytics event and sets isBlocked to false, so a later bind
                        // shows the block label. On failure it shows the server's errorMessage and
                        // leaves isBlocked as it was.
                        mViewModel.removeFromBlacklist(activity, mUserInfo.userId) {
                            XCProgressHUD.dismiss(activity)
                            val result = it.result
                            if (result.success) {
                                RendavelToastUtils.showLongToast(activity.getString(R.string.unblock_success))
                                UMAnalyticsHelper.reportEventWithTag(activity, "customer_profile", "取消拉黑成功")
                                mUserInfo.isBlocked = false
                            } else {
                                RendavelToastUtils.showShortToast(result.errorMessage)
                            }
                        }
                    } else {
                        // Blocking goes through the view model's block dialog. Its callback
                        // mirrors the unblock path and sets isBlocked to true only on success.
                        mViewModel.showBlockDialog(activity, mUserInfo, "") {
                            XCProgressHUD.dismiss(activity)
                            val result= it.result
                            if (result.success) {
                                RendavelToastUtils.showLongToast(activity.getString(R.string.block_success))
                                UMAnalyticsHelper.reportEventWithTag(activity, "customer_profile", "拉黑成功")
                                mUserInfo.isBlocked = true
                            } else {
                                RendavelToastUtils.showShortToast(result.errorMessage)
                            }
                        }
                    }
                    // This click is tracked as soon as the request has been started, before its
                    // callback reports a result.
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvVideo) {
            override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                view.text = activity.getString(R.string.report)
                view.setOnClickListener {
                    dlg?.dismiss(true)

                    UMAnalyticsHelper.reportEventWithTag(activity, "customer_profile", "举报按钮点击")
                    // The report screen receives only the user id, as uId. It is opened without a
                    // request code, so no result comes back to this activity.
                    ARouter.getInstance().build("/report/activity/illegality").withLong("uId", mUserInfo.userId).navigation()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }).setCancelAble(true).setCancelableOutSide(true).setGravity(Gravity.TOP or Gravity.END)
    }
}

/*
 * Implements the routed badge service. It opens the badge detail dialog and, when the caller gives
 * no show-off action, shares the badge picture behind a progress HUD.
 */
package cn.obvalia.badge.component

import android.app.Activity
import android.content.Context

import cn.cydevex.ui.widget.XCProgressHUD
import cn.weldalor.im.picture.PictureMessageContent
import cn.obvalia.badge.dialog.BadgeDetailDialog
import cn.obvalia.badge.operation.BadgeOperation

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.badge.Badge
import com.obvalia.talk.baseservice.service.BadgeService
import com.obvalia.talk.baseui.toast.RendavelToastUtils

@Route(path = "/common_badge/service")
class BadgeServiceImpl : BadgeService {

    override fun init(context: Context?) {

    }

    /**
     * The dialog's show-off action runs function when it is given, otherwise getBadgeSharePicture
     * for the same activity and badge.
     */
    override fun showBadgeDetailDialog(activity: Activity, info: MemberInfo?, mBadge: Badge, function: (() -> Unit)?) {
        BadgeDetailDialog.showDialog(activity, info, mBadge,object:BadgeDetailDialog.OnShowOff{
            override fun performShowOff() {
                // 没有传入回调时默认分享勋章图片
                if (function == null) {
                    getBadgeSharePicture(activity, mBadge)
                } else {
                    function.invoke()
                }
            }

        } )
    }

    /**
     * The HUD shown first is dismissed on both success and failure. On success the returned paths
     * and content are not used here, and on failure the message appears as a long toast.
     */
    fun getBadgeSharePicture(activity: Activity?, badge: Badge) {
        XCProgressHUD.show(activity)
        BadgeOperation.shareBadge(activity, badge.key, object : BadgeOperation.OnGetBadgeShareImage {
            override fun onSuccess(originPath: String?, tinyPath: String?, content: PictureMessageContent?) {
                XCProgressHUD.dismiss(activity)
            }

            override fun onFailure(message: String?) {
                XCProgressHUD.dismiss(activity)
                RendavelToastUtils.instance.showLongToast(message)
            }
        })
    }

}

/*
 * Shows a renew reminder dialog whose text comes from RenewInfo. All setup and the show call run
 * in init, so constructing an instance reports an exposure event and displays the dialog at once.
 * The confirm button navigates to the info's route when there is one, then dismisses.
 */
package cn.obvalia.junior.afterclass.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.model.RenewInfo
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class OrderRemindRenewDialog(
    val activity: Activity,
    val renewInfo: RenewInfo
) : RendaVelDialog(
    activity,
    R.layout.junior_dlg_order_remind_renew
) {

    init {
        // The event is reported once for each constructed dialog, before it is shown.
        UMAnalyticsHelper.reportBuriedEvent(
            activity, false, 1,
            Util.buildParams("third_party_analytics_name", "上课记录页面_上课记录页面续费弹窗展示统计"),
            "1.2_A514329_page.2_Default_area.2_A3370107_ele"
        )

        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTitle) {
            override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                view.text = renewInfo.content
            }
        }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnConfirm) {
            override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                fun onConfirmClicked(view: View) {
                    var handled = false

                    val route = renewInfo.route
                    // With a route, the dialog navigates and then dismisses with false. Without
                    // one, it only dismisses with true.
                    if (route != null) {
                        RouterConstants.navigate(activity, route)
                        handled = true
                        dlg?.dismiss(false)
                    }
                    if (!handled) {
                        dlg?.dismiss(true)
                    }
                }

                view.setOnClickListener {
                    onConfirmClicked(it)
                }
            }
        })
            .setCancelAble(true)
            .show()
    }
}

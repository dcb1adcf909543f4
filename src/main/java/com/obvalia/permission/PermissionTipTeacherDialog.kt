/*
 * Shows the teacher version of the permission tip dialog, with its own layout and tip string. In
 * init, view holders bind the tip text, the permission list, the confirm button and the back
 * image. For types -1 and 1 the button acknowledges and reports true, while other types report
 * false and open the system settings through openAppSettings. The back image ignores type: it is
 * never hidden, and every click reports false and dismisses.
 */
package com.obvalia.permission

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.util.AndroidPlatformUtil

import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.service.OnPermissionTipCallBack
import com.obvalia.baselogic.utils.permission.PermissionInfo
import com.obvalia.permission.adapter.PermissionInfoAdapter
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import com.obvalia.talk.baseui.widgets.NoShadowButton

class PermissionTipTeacherDialog(
    val mContext: Activity,
    val type: Int,
    val infos: ObservableArrayList<PermissionInfo>,
    val onPermissionTipCallBack: OnPermissionTipCallBack
) :
    RendaVelDialog(mContext, R.layout.dialog_permission_tip_teacher) {

    /**
     * The adapter reads only this private list, which is refilled from infos on each bind.
     */
    private var adapterList: ObservableArrayList<PermissionInfo> = ObservableArrayList()


    init {
        // Type 0 calls dismiss(true) immediately, yet all view holders below are still registered.
        if (type == 0) {
            dismiss(true)
        }
        addViewHolder(object : ViewHolder<TextView>(R.id.tvTip) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                    view.text = mContext.resources.getString(R.string.parent_permission_tip_teacher)
            }

        })
        addViewHolder(object : ViewHolder<RecyclerView>(R.id.rvPermissionInfo){
            override fun onGetView(dialog: RendaVelDialog?, view: RecyclerView) {
                // Portrait gives a vertical list; landscape or an undefined orientation gives a
                // horizontal one.
                if (mContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    view.layoutManager =
                        LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

                } else {
                    view.layoutManager =
                        LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                }
                view.adapter = PermissionInfoAdapter(mContext, adapterList)


                // Clear, then addAll, keeps the shown rows equal to infos even if the view is
                // bound again.
                adapterList.clear()
                adapterList.addAll(infos)
            }

        })
        addViewHolder(  object : ViewHolder<NoShadowButton>(R.id.btnConfirm){
            override fun onGetView(dialog: RendaVelDialog?, view: NoShadowButton) {
                // type 为 -1 或 1 时只需确认，其余情况需跳转设置页
                if (type != -1 && type != 1) {
                   // For any type other than -1 and 1, false is reported before settings open and
                   // the dialog is dismissed afterwards.
                   view.text = mContext.resources.getString(R.string.to_set)
                   view.setOnClickListener {
                       onPermissionTipCallBack?.onResult(false)

                       openAppSettings()
                        dialog?.dismiss(true)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)

                    }
                } else {
                    // For types -1 and 1, true is reported and the dialog closes without leaving
                    // the app.
                    view.text = mContext.resources.getString(R.string.permission_btn_know)

                    view.setOnClickListener {
                        onPermissionTipCallBack?.onResult(true)

                        dialog?.dismiss(true)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)

                    }
                }
            }
        })

        addViewHolder(object : ViewHolder<View>(R.id.img_back){
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                // Unlike PermissionTipDialog, this reports false and dismisses for every type,
                // including -1 and 1.
                view.setOnClickListener {
                    onPermissionTipCallBack?.onResult(false)

                    dialog?.dismiss(true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)

                }
            }
        })
        setCancelAble(true)
    }


    private fun openAppSettings() {
        // Falls back to the application details settings page for this package when the helper
        // throws any Exception.
        try {
            AndroidPlatformUtil.openPermissionSettings(mContext)
        } catch (e: Exception) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", mContext.packageName, null)
            mContext.startActivity(intent)
        }

    }
}

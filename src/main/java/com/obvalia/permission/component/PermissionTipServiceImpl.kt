/*
 * Implements PermissionTipService by showing a permission tip dialog, picking the dialog class by
 * build flavour.
 */
package com.obvalia.permission.component

import android.app.Activity
import android.content.Context
import androidx.databinding.ObservableArrayList
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.service.OnPermissionTipCallBack
import com.obvalia.baselogic.service.PermissionTipService
import com.obvalia.baselogic.utils.permission.PermissionInfo
import com.obvalia.permission.PermissionTipDialog
import com.obvalia.permission.PermissionTipTeacherDialog

/**
 * Registered under this route path so the service can be looked up through ARouter.
 */
@Route(path = "/permission/tip/diloag", name = "权限目的页")
class PermissionTipServiceImpl: PermissionTipService {

    /**
     * No setup is needed before showPermissionTip.
     */
    override fun init(context: Context?) {

    }

    override fun showPermissionTip(
        activity: Activity,
        type: Int,
        infos: ObservableArrayList<PermissionInfo>,
        callBack: OnPermissionTipCallBack
    ) {
        // Both dialogs receive the same arguments and only the class differs: mainland builds get
        // PermissionTipDialog.
        if (BaseApp.isMainlandBuild()) {
            PermissionTipDialog(activity, type, infos, callBack).show()
        } else {
            PermissionTipTeacherDialog(activity, type, infos, callBack).show()
        }
    }
}

/*
 * Declares an ARouter provider contract for showing a permission statement in an activity, given a
 * numeric type, an observable list of PermissionInfo entries and a callback.
 */
package com.obvalia.baselogic.service

import android.app.Activity
import androidx.databinding.ObservableArrayList
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.baselogic.utils.permission.PermissionInfo

interface PermissionTipService : IProvider {

    /**
     * 功能描述: 展示权限申明
     * @param activity
     * @param list
     * @param permissionTipCallBack
     */
    fun showPermissionTip(activity: Activity, type: Int,
                          list: ObservableArrayList<PermissionInfo>,
                          permissionTipCallBack: OnPermissionTipCallBack)
}

package com.obvalia.baselogic.service

/** Answer of the permission notice: true when the user acknowledged it. */
interface OnPermissionTipCallBack {
    fun onResult(granted: Boolean)
}

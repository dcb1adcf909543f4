package com.obvalia.baselogic.utils.permission

/** One permission shown in the permission notice: its name and why the app needs it. */
class PermissionInfo(
    var name: String? = null,
    var description: String? = null
)

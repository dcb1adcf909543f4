package com.obvalia.baselogic.utils.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks and requests. A request whose permissions are all held answers at
 * once; otherwise the system dialog is shown and the answer comes through
 * onRequestPermissionsResult, which the base activity forwards here.
 */
object PermissionUtil {
    const val REQUEST_CODE = 0x5E01

    @JvmField
    val instance: PermissionUtil = this

    private class Pending(
        val permissions: Array<out String>,
        val callback: ((Boolean) -> Unit)?,
        val denied: (() -> Unit)?
    )

    private var pending: Pending? = null

    @JvmStatic
    fun hasPermission(context: Context?, permission: String): Boolean {
        if (context == null) {
            return false
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        return permissions.all { hasPermission(context, it) }
    }

    @JvmStatic
    fun checkPermissions(context: Context?, permissions: Array<String>): Boolean {
        return hasPermissions(context, *permissions)
    }

    @JvmStatic
    @JvmOverloads
    fun requestPermission(
        activity: Activity?,
        permission: String,
        callback: ((Boolean) -> Unit)?,
        denied: (() -> Unit)? = null
    ) {
        requestPermissions(activity, arrayOf(permission), callback, denied)
    }

    @JvmStatic
    @JvmOverloads
    fun requestPermissions(
        activity: Activity?,
        permissions: Array<String>,
        callback: ((Boolean) -> Unit)?,
        denied: (() -> Unit)? = null
    ) {
        if (activity == null) {
            callback?.invoke(false)
            return
        }
        if (hasPermissions(activity, *permissions)) {
            callback?.invoke(true)
            return
        }
        pending = Pending(permissions, callback, denied)
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    /**
     * The same request, for Kotlin callers that pass the result as a trailing lambda.
     */
    @JvmStatic
    @JvmName("requestPermissionsThen")
    fun requestPermissions(activity: Activity?, permissions: Array<String>, callback: (Boolean) -> Unit) {
        requestPermissions(activity, permissions, callback, null)
    }

    /** Answers the pending request: granted only when every asked permission was granted. */
    @JvmStatic
    fun onRequestPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        val request = pending ?: return
        if (!permissions.toList().containsAll(request.permissions.toList()) && permissions.isNotEmpty()) {
            return
        }
        pending = null
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        request.callback?.invoke(granted)
        if (!granted) {
            request.denied?.invoke()
        }
    }
}

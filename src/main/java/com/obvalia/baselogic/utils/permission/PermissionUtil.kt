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

    private val pending = ArrayList<Pending>()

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
        pending.add(Pending(permissions, callback, denied))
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

    /**
     * Answers the latest pending request that asked for these permissions (an empty answer, as a
     * cancelled request gets, the latest one): granted only when every asked permission was granted.
     */
    @JvmStatic
    fun onRequestPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        val request = pending.lastOrNull {
            permissions.toList().containsAll(it.permissions.toList()) || permissions.isEmpty()
        } ?: return
        pending.remove(request)
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        request.callback?.invoke(granted)
        if (!granted) {
            request.denied?.invoke()
        }
    }
}

/*
 * Asks the user to turn on notifications when they are off, and shows a full-screen dialog that
 * cannot be cancelled and can send them to this app's system settings page. showPermissionDialog
 * checks the current notification state and a time kept in SPUtil under one key, which
 * saveDialogShowTime writes and isDialogShownRecently reads. The early return and both click
 * handlers each invoke onDismiss, passing true only when the settings page was opened.
 */
package com.obvalia.baselogic.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.utils.TimeUtil
import com.obvalia.utils.dialog.BYDialog

object NotificationPermissionUtil {

    private fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * 两天内是否弹过弹窗
     */
    private fun isDialogShownRecently(now: Long): Boolean {
        // A stored value of zero or less counts as never shown. Otherwise the prompt is held back
        // while TimeUtil.getDaysBetween reports fewer than two days since then.
        val lastShown = SPUtil.getLong("sputil_tag_notification_permission_dialog")
        return lastShown > 0 && TimeUtil.getDaysBetween(lastShown, now) < 2
    }

    private fun openAppSettings(activity: Activity) {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A package: URI with this app's package name opens the details page of this app
            // rather than the general list of apps.
            data = Uri.fromParts(
                "package",
                activity.packageName, null
            )
        }
        activity.startActivity(intent)
    }

    private fun saveDialogShowTime(time: Long) {
        SPUtil.putLong("sputil_tag_notification_permission_dialog", time)
    }

    fun showPermissionDialog(activity: Activity, onDismiss: (permissionSettingPage: Boolean) -> Unit) {
        val now = System.currentTimeMillis()
        // Nothing is shown when notifications are already on or the prompt was shown recently, and
        // the caller still gets onDismiss(false).
        if (isNotificationEnabled(activity) ||
            isDialogShownRecently(now)) {
            onDismiss.invoke(false)
            return
        }

        // The time is saved before the dialog is built, so the two-day wait starts even if the
        // user never taps either button.
        saveDialogShowTime(now)

        BYDialog.Builder(activity)
            .setLayoutRes(R.layout.base_dlg_notification_permission)
            .setDimAmount(0.6f)
            .setHeightPercent(1f)
            .setWidthPercent(1f)
            .setCancelable(false)
            .setShowTitle(false)
            .setOnBuildListener { dialog, view, _ ->
                val imgClose: View = view.findViewById(R.id.imgClose)
                val tvConfirm: View = view.findViewById(R.id.tvConfirm)
                val tvNotification1: TextView = view.findViewById(R.id.tvNotification1)
                // The first line of text is formatted with the app's name.
                tvNotification1.text = activity.getString(R.string.permission_notification_1, activity.getString(R.string.app_name))
                imgClose.setOnClickListener {
                    dialog.dismiss()
                    onDismiss.invoke(false)
                }

                tvConfirm.setOnClickListener {
                    // Settings is launched before dismissing. onDismiss(true) tells the caller
                    // that the user left for the settings page.
                    openAppSettings(activity)
                    dialog.dismiss()
                    onDismiss.invoke(true)
                }
            }
            .build()
    }

}

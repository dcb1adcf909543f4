/*
 * Reports whether the app may post notifications, through NotificationManagerCompat, so the same
 * call covers older Android versions.
 */
package com.weldalor.push.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {


    /**
     *  检查通知权限
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

package com.obvalia.baselogic.utils

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.BaseAppHelper
import com.obvalia.baselogic.constants.ActivityType

/**
 * Builds notification intents: they open the app's main activity with the screen to show as the
 * "ActivityType" extra and its arguments as the "Bundle" extra (read back by OpenActivityUtils).
 */
object ActivityIntentUtil {

    @JvmStatic
    fun createPendingIntent(requestCode: Int, type: ActivityType, bundle: Bundle?): PendingIntent? {
        val context = BaseApp.getApplication() ?: return null
        val target = try {
            Class.forName(BaseAppHelper.getGuidePath())
        } catch (e: ClassNotFoundException) {
            return null
        }
        val intent = Intent(context, target)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("ActivityType", type.value())
        if (bundle != null) {
            intent.putExtra("Bundle", bundle)
        }
        return PendingIntent.getActivity(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}

/*
 * Registers, at startup, a handler for the "/web/explorer" route that decodes the "url" parameter
 * and hands it to whichever app handles ACTION_VIEW.
 */
package com.obvalia.web.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sydalin.autoinit.interfaces.IAutoInitializer
import com.obvalia.log.Param
import com.obvalia.router.Route
import java.net.URLDecoder

class WebRouteInitializer : IAutoInitializer {

    override fun initialize(context: Context) {
        Route.instance().register("/web/explorer", object : Route.Handler() {
            override fun handle(activity: Activity, params: Param): Boolean {
                try {
                    // Any failure, such as a decode error or no activity able to view the URI,
                    // makes the handler return false instead of true.
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(URLDecoder.decode(params.getString("url")))
                    )
                    // Starts the viewer in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    return false
                }

                return true
            }
        })
    }
}

/*
 * Builds a non-cancellable notice dialog from a Param's title, content and "btns" array. Each
 * configured button opens its route and calls isKidsAbsentResult when the Param's isKidsAbsent
 * flag is true. It then dismisses the dialog.
 */
package com.rendavel.onlineclass.dialog

import android.app.Activity
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.dialog.NormDialogueDialog

class AbsentDialog (activity: Activity, param: Param, isKidsAbsentResult: () -> Unit) {
    private var builder: NormDialogueDialog.Builder? = null

    init {
        builder = NormDialogueDialog.Builder(activity)
            .hideCloseButton()
            .title((param.get("title") ?: "") as String)
            .content((param.get("content") ?: "") as String)
            .setCancelable(false)
            .setCancelableOutSide(false)

        val btns = (param.toJson().optJSONArray("btns"))
        // With one entry, the cancel button is hidden and that entry drives the normal button.
        // With two, the first drives cancel and the second drives normal. Any other length sets up
        // no buttons.
        if (null != btns && btns.length() > 0) {
            if (btns.length() == 1) {
                val btn = btns.optJSONObject(0)
                builder?.hideCancelButton()?.normalContent(btn.optString("title"))
                    ?.normalListener {
                        // The route is opened before the isKidsAbsent check, so navigation happens
                        // whether or not the callback runs.
                        RouterConstants.openRoute(activity, btn.optString("route") ?: "")
                        if (param.getBoolean("isKidsAbsent")) {
                            isKidsAbsentResult()
                        }
                        it.dismiss(true)
                    }
            } else if (btns.length() == 2) {
                val btn1 = btns.optJSONObject(0)
                val btn2 = btns.optJSONObject(1)
                builder?.cancelContent(btn1.optString("title"))
                    ?.cancelListener {
                        RouterConstants.openRoute(activity, btn1.optString("route") ?: "")
                        if (param.getBoolean("isKidsAbsent")) {
                            isKidsAbsentResult()
                        }
                        it.dismiss(true)
                    }
                    ?.normalContent(btn2.optString("title"))
                    ?.normalListener {
                        RouterConstants.openRoute(activity, btn2.optString("route") ?: "")
                        if (param.getBoolean("isKidsAbsent")) {
                            isKidsAbsentResult()
                        }
                        it.dismiss(true)
                    }
            }
        }
    }

    fun dismiss() {
        builder?.build()
    }

}

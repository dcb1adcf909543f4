/*
 * Popup action that navigates to url, or to an empty route when url is null, with empty params. It
 * does not call dismiss.
 */
package com.rendavel.junior

import android.app.Activity
import com.obvalia.baselogic.popup.popuplist.OnDialogDismiss
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants

class TrialApplyLambda(
    val url: String?
) : Function2<Activity?, OnDialogDismiss, Unit> {
    override fun invoke(activity: Activity?, dismiss: OnDialogDismiss) {
        RouterConstants.navigate(activity, url ?: "", Param())
    }
}

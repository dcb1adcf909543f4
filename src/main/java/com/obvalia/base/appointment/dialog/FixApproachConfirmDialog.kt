/*
 * Approach-confirm dialog type that casts its context to Activity and throws if it is not one.
 */
package com.obvalia.base.appointment.dialog

import android.app.Activity
import android.content.Context
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class FixApproachConfirmDialog(context: Context?, layoutId: Int) : RendaVelDialog(context as Activity, layoutId) {

}

/*
 * Holds the settings that the separate holder classes read: image URL, button texts, listeners and
 * hide flags. Its lateinit fields must be assigned before any holder reads them.
 */
package com.obvalia.talk.baseui.dialog

import android.app.Activity
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class NormTeleTextSemiarcDialog protected constructor() : RendaVelDialog(null, 0) {
    lateinit var activity: Activity
    lateinit var imageUrl: String
    lateinit var cancelText: String
    lateinit var normalText: String

    var cancelListener: ((NormTeleTextSemiarcDialog) -> Unit)? = null
    lateinit var normalListener: (NormTeleTextSemiarcDialog) -> Unit

    var hideCancelButton = false
    var hideCloseButton = false

    companion object

    class Builder()
}

package com.obvalia.talk.baseservice.dialog

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obvalia.utils.LogEx

class LoadingDialog {
    private var dialog: Dialog? = null
    private var messageView: TextView? = null
    private var loadingIcon: ImageView? = null

    fun dismiss() {
        // A null loadingIcon only skips clearing the animation. A null dialog only skips the
        // dismiss call.
        loadingIcon?.clearAnimation()
        dialog?.dismiss()
    }

    fun setMessage(message: String?) {
        LogEx.d("======message = $message")
        // Null and empty messages both hide the view, so no blank text line is shown.
        if (TextUtils.isEmpty(message)) {
            messageView?.visibility = View.GONE
        } else {
            messageView?.visibility = View.VISIBLE
            messageView?.text = message
        }
    }
}

/*
 * Puts plain text on the system clipboard; copyText only forwards to copy.
 */
package com.obvalia.baselogic.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts text on the system clipboard. */
object ClipboardUtil {

    @JvmStatic
    fun copy(context: Context?, text: CharSequence?) {
        if (context == null || text == null) {
            return
        }
        // A missing or non-clipboard service ends the call quietly, just like a null context or
        // text.
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    @JvmStatic
    fun copyText(context: Context?, text: CharSequence?) {
        copy(context, text)
    }
}

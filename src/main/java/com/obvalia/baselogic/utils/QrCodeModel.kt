package com.obvalia.baselogic.utils

import androidx.lifecycle.LifecycleOwner
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

/**
 * Fetches the address of the app's QR code image (drawn on shared screenshots) as soon as it is
 * created. The callback gets the address, or an empty string when the request fails.
 */
class QrCodeModel(owner: LifecycleOwner?, private val callback: (String) -> Unit) {

    init {
        HttpTaskBuilder("/baseapi/base/share/qrcode/get")
            .setLifecycleOwner(owner)
            .setListener { task ->
                val result = task.result
                val url = if (result != null && result.success) {
                    result.data?.optJSONObject("ent")?.optString("url") ?: ""
                } else {
                    ""
                }
                callback(url)
            }
            .build()
    }
}

/*
 * Declares an ARouter provider that handles payment entry Intents and maps error codes to
 * messages.
 */
package com.obvalia.talk.baseservice.service

import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

interface WeChatPayEntryService : IProvider {
    fun handleIntent(intent: Intent)
    fun getErrorMessage(errorCode: Int): String
}

package com.obvalia.talk.baseservice.service

import android.content.Context
import android.view.View
import cn.weldalor.im.chat.ChatMessage
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.talk.baseservice.data.LiveCastInfoOperator
import com.obvalia.talk.baseservice.data.LiveCastListOperator
import com.obvalia.talk.baseservice.query.QueryList

/**
 * Live casts, served at "/livecast/service/live".
 */
interface LiveCastService : IProvider {
    /**
     * Wraps a live cast record (from an appointment list) for display, or null when it is none.
     */
    fun createLiveCastOperator(record: Any?): LiveCastInfoOperator?

    /**
     * Fills a grid view with the live casts that url returns; onUpdate tells whether any arrived.
     */
    fun createGridListOperator(
        context: Context,
        view: View,
        url: String,
        umEvent: String,
        umLabel: String,
        onUpdate: (Boolean) -> Unit
    ): LiveCastListOperator

    /**
     * Fills a grid view with live casts appended by the caller.
     */
    fun createLiveCastListOperator(context: Context, view: View, category: String, umEvent: String, umLabel: String): LiveCastListOperator

    /**
     * The live casts of one teacher (at most count of them) shown in view; onVisibilityChanged
     * tells whether there is any.
     */
    fun createListQuery(context: Context, view: View, uid: Long, count: Int, onVisibilityChanged: (Boolean) -> Unit): QueryList<*>

    fun handleLiveCastMessage(message: ChatMessage)
}

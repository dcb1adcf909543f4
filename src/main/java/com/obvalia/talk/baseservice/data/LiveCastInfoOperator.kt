/*
 * Exposes one live cast's title, start time, optional member and untyped extra, plus
 * Context-taking enter, exit and detail actions.
 */
package com.obvalia.talk.baseservice.data

import android.content.Context
import com.obvalia.image.MemberInfo

interface LiveCastInfoOperator {
    fun enterLiveCast(context: Context)
    fun exitLiveCast(context: Context)
    /** Opens the live cast's detail page. */
    fun openDetail(context: Context)

    val title: String
    val startTime: Long
    val member: MemberInfo?
    val extra: Any
}

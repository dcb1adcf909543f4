/*
 * Immutable, Serializable topic record of label id, description and top value.
 */
package cn.obvalia.moments.model

import com.obvalia.talk.baseservice.data.GsonParseData

import java.io.Serializable

data class Topic(val labelid: Long, val labeldesc: String, val top: Long) :
    Serializable, GsonParseData

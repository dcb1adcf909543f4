/*
 * Copies a Param's entries into an ARouter Postcard's extras, picking the typed setter from each
 * value's runtime type.
 */
@file:JvmName("PostCardExtKt")

package com.obvalia.talk.baseservice.route

import com.alibaba.android.arouter.facade.Postcard
import com.obvalia.log.Param

import java.io.Serializable

fun Postcard.applyParams(params: Param) {
    params.params.forEach {
        // Order matters: String is tested before CharSequence and Serializable, so strings go
        // through withString. Values of any other type, null included, are dropped without notice.
        when (val value = it.value) {
            is String -> this.withString(it.key, value)
            is Int -> this.withInt(it.key, value)
            is Long -> this.withLong(it.key, value)
            is Double -> this.withDouble(it.key, value)
            is Boolean -> this.withBoolean(it.key, value)
            is Float -> this.withFloat(it.key, value)
            is Byte -> this.withByte(it.key, value)
            is Short -> this.withShort(it.key, value)
            is Char -> this.withChar(it.key, value)
            is CharSequence -> this.withCharSequence(it.key, value)
            is Serializable -> this.withSerializable(it.key, value)
            else -> {}
        }
    }
}

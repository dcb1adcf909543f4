/*
 * Pairs a hint string with a validation check; each implementation sets its own rules.
 */
package com.obvalia.talk.baseservice.passwd

import android.content.Context

interface IPasswdStrategy {
    fun getHint(context: Context): String
    fun validate(password: String): Boolean
}

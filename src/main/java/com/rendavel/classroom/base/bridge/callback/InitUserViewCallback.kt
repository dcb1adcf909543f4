/*
 * Maps JSON to a user view state and receives teacher uid and name.
 */
package com.rendavel.classroom.base.bridge.callback

import org.json.JSONObject

interface InitUserViewCallback {
    fun getUserViewState(json: JSONObject?): Int
    fun onUserViewChanged(teacherUid: Long, teacherName: String?)
}

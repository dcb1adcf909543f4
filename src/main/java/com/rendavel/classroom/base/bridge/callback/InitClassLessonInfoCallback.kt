/*
 * Receives class lesson info as a JSON object that may be null.
 */
package com.rendavel.classroom.base.bridge.callback

import org.json.JSONObject

interface InitClassLessonInfoCallback {
    fun onClassLessonInfo(json: JSONObject?)
}

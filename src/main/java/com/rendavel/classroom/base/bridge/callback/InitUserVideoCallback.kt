/*
 * Maps JSON to a user video state and receives video initialization.
 */
package com.rendavel.classroom.base.bridge.callback

import org.json.JSONObject

interface InitUserVideoCallback {
    fun getUserVideoState(json: JSONObject?): Int
    fun onUserVideoInit(json: JSONObject?)
}

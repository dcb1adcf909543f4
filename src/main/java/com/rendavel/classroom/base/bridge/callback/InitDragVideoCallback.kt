/*
 * Maps JSON to a drag mode and receives drag progress updates.
 */
package com.rendavel.classroom.base.bridge.callback

import org.json.JSONObject

interface InitDragVideoCallback {
    fun getDragMode(json: JSONObject?): Int
    fun onDragProgress(timeMs: Long, senconds: Float)
}

package com.rendavel.face.interfaces

/**
 * Receives the renderer's log lines.
 */
interface IFaceLogListener {
    fun onFaceLog(tag: String, message: String)
}

package com.rendavel.face.interfaces

/**
 * Told of renderer errors; fatal ones stop the rendering.
 */
interface ISystemErrorListener {
    fun onSystemError(fatal: Boolean, code: Int, message: String)
}

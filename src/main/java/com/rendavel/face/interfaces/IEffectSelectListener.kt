package com.rendavel.face.interfaces

/**
 * Told when a selected effect could not be applied.
 */
interface IEffectSelectListener {
    fun onEffectError(code: Int, message: String)
}

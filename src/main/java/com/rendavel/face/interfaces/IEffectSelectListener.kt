package com.rendavel.face.interfaces

import com.rendavel.face.entity.Effect

/**
 * Told which effect the renderer now shows, and when a selected effect could not be applied.
 */
interface IEffectSelectListener {
    fun setEffect(effect: Effect)

    fun onEffectError(code: Int, message: String)
}

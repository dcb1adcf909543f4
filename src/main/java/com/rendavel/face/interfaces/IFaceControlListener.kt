package com.rendavel.face.interfaces

import com.rendavel.face.entity.Effect

/**
 * What the sticker panel tells the renderer: a chosen sticker, a tapped cell, and the position of
 * the sticker's music in milliseconds.
 */
interface IFaceControlListener {
    fun onEffectSelected(effect: Effect?)

    fun onStickerSelected()

    fun onMusicProgress(position: Int)
}

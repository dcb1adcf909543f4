/*
 * Declares the contract for a face render object. Callers register optional listeners for
 * tracking, effect selection, system errors and logs. They set or clear an effect, push camera
 * frames as byte arrays with orientation and mirror flags, and start, query or release the render.
 * It also extends IFaceControlListener, so a render can be passed where that listener is expected.
 */
package com.rendavel.face.interfaces

import com.rendavel.face.entity.Effect

/**
 * Render manager.
 */
interface IFaceRender : IFaceControlListener {

    fun setTrackingStatusListener(listener: ITrackingStatusChangedListener?)

    fun setEffectSelectListener(listener: IEffectSelectListener?)

    fun setSystemErrorListener(listener: ISystemErrorListener?)

    /**
     * Set record log listener
     */
    fun setFaceLogListener(iFaceLogListener: IFaceLogListener?)

    /**
     * Show the effect
     */
    fun setEffect(effect: Effect?)

    fun feedFrame(buffer: ByteArray?, orientation: Int, isMirror: Int)

    fun feedFrameCropped(
        buffer: ByteArray?,
        orientation: Int,
        isMirror: Int,
        numFacesUpperBound: Int,
        cropMode: Int
    )

    /**
     * Feed preview frame.
     */
    fun feedPreviewFrame(
        buffer: ByteArray?,
        orientation: Int,
        isMirror: Int
    )

    fun detectFrame(
        orientation: Int,
        isMirror: Int,
        state: Int,
        flags: Int,
        buffer: ByteArray?
    )

    /**
     * start effect.
     */
    fun start()

    fun release()

    /**
     * Takes off every sticker shown.
     */
    fun clearEffects()

    fun queryState(orientation: Int, isMirror: Int, state: Int): Int

    fun isInitialized(): Boolean

    /**
     * The empty companion object gives extension functions an IFaceRender.Companion receiver.
     */
    companion object
}

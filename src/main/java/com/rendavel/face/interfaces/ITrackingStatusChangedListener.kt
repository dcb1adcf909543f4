package com.rendavel.face.interfaces

/**
 * Receives each processed frame with its type (1 is a camera frame), NV21 data, size and mirror
 * flag.
 */
fun interface ITrackingStatusChangedListener {
    fun onTrackingStatusChanged(type: Int, data: ByteArray, width: Int, height: Int, mirror: Boolean)
}

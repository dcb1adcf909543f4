/*
 * Keeps a per-model angle table, seeded with two models, and reports the entry matching the
 * running device's Build.MODEL, or 0 for unlisted models.
 */
package com.rendavel.rtc.constants

import android.os.Build

object RotationDevice {
    private val deviceAngles: HashMap<String, DeviceAngle> = HashMap()
    init {
        setAngles("DT15PA", 90, 270)
        setAngles("TC02A", 90, 270)
    }

    /**
     * Updates an existing entry in place instead of replacing it, so each model has at most one
     * entry.
     */
    fun setAngles(deviceModel: String, rotationAngle: Int, cameraAngle: Int) {
        val deviceAngle = deviceAngles[deviceModel]
        if (deviceAngle == null) {
            deviceAngles[deviceModel] = DeviceAngle(deviceModel, rotationAngle, cameraAngle)
        } else {
            deviceAngle.rotationAngle = rotationAngle
            deviceAngle.cameraAngle = cameraAngle
        }
    }

    val rotationAngle: Int
        get() {
            val deviceAngle = deviceAngles[Build.MODEL]
            return deviceAngle?.rotationAngle ?: 0
        }

    val cameraAngle: Int
        get() {
            val deviceAngle = deviceAngles[Build.MODEL]
            return deviceAngle?.cameraAngle ?: 0
        }
}

/*
 * Holds one device model's rotation and camera angles, both mutable.
 */
package com.rendavel.rtc.constants

internal data class DeviceAngle(val deviceModel: String, var rotationAngle: Int, var cameraAngle: Int)

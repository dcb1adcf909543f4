/*
 * Reads device and network identifiers from Android's telephony and Wi-Fi services. The ID and
 * address getters catch failures or missing services and fall back: an empty string for subscriber
 * ID, device ID and IP, and null for the MAC address. getMobileNetworkType maps TelephonyManager
 * network-type constants to short lowercase names.
 */
package com.obvalia.utils.device

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import kotlin.jvm.JvmStatic

object DeviceInfoUtil {

    /**
     * SubscriberId
     * 默认返回空字符串
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getSubscriberId(context: Context?): String? {
        var result = ""
        try {
            val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // Any exception, such as a SecurityException when the phone-state permission is
            // missing, is swallowed and the empty default is returned.
            result = tm?.subscriberId ?: ""
        } catch (ex: Exception) {
        }
        return result
    }

    /**
     * mac address
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getMacAddress(context: Context?): String? {
        try {
            val devInfo = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            // Null when the manager or connection info is missing.
            return devInfo?.connectionInfo?.macAddress
        } catch (ex: Exception) {
        }
        return null
    }

    /**
     * device id
     */
    @JvmStatic
    fun getDeviceId(context: Context?): String? {
        var result = ""
        try {
            val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // Same swallow-and-default handling as getSubscriberId.
            result = tm?.deviceId ?: ""
        } catch (ex: Exception) {
        }
        return result
    }

    @JvmStatic
    fun getIpAddress(context: Context?): String {
        val wifiManager = (context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
        // Only the Wi-Fi address is reported; with no manager or Wi-Fi turned off the result is
        // empty.
        if (wifiManager == null || !wifiManager.isWifiEnabled)
            return ""
        val wifiInfo = wifiManager.connectionInfo
        wifiInfo?.let {
            val ipAddress = wifiInfo.ipAddress
            return intToIp(ipAddress)
        }
        return ""
    }

    @JvmStatic
    private fun intToIp(i: Int): String {
        // Reads the low byte first as the first octet, so 0x0100A8C0 becomes 192.168.0.1.
        return (i and 0xFF).toString() + "." +
                (i shr 8 and 0xFF) + "." +
                (i shr 16 and 0xFF) + "." +
                (i shr 24 and 0xFF)
    }

    @JvmStatic
    fun getMobileNetworkType(ctx: Context): String {
        val telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Any code not listed, such as NETWORK_TYPE_UNKNOWN, maps to "unknown".
        return when (telephonyManager.networkType) {
            TelephonyManager.NETWORK_TYPE_1xRTT -> "cdma1x"
            TelephonyManager.NETWORK_TYPE_CDMA -> "cdma"
            TelephonyManager.NETWORK_TYPE_EDGE -> "edge"
            TelephonyManager.NETWORK_TYPE_EHRPD -> "ehrpd"
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> "cdmaevdorev0"
            TelephonyManager.NETWORK_TYPE_EVDO_A -> "cdmaevdoreva"
            TelephonyManager.NETWORK_TYPE_EVDO_B -> "cdmaevdorevb"
            TelephonyManager.NETWORK_TYPE_GPRS -> "gprs"
            TelephonyManager.NETWORK_TYPE_HSDPA -> "hsdpa"
            TelephonyManager.NETWORK_TYPE_HSPA -> "hspa"
            TelephonyManager.NETWORK_TYPE_HSPAP -> "hspap"
            TelephonyManager.NETWORK_TYPE_HSUPA -> "hsupa"
            TelephonyManager.NETWORK_TYPE_IDEN -> "iden"
            TelephonyManager.NETWORK_TYPE_LTE -> "lte"
            TelephonyManager.NETWORK_TYPE_UMTS -> "umts"
            else -> "unknown"
        }
    }
}

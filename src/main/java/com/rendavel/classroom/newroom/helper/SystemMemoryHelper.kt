/*
 * Decides whether the device is short on memory by reading an ActivityManager MemoryInfo snapshot.
 * It returns true when the system flags low memory or when available memory is at or below the
 * system threshold. A null activity or any exception gives false.
 */
package com.rendavel.classroom.newroom.helper

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.obvalia.utils.LogEx

class SystemMemoryHelper {
    companion object {
        fun isLowMemory(context: Activity?): Boolean {
            if (context == null) {
                return false
            }
            return try {
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val systemMemoryInfo = ActivityManager.MemoryInfo().apply {
                    activityManager.getMemoryInfo(this)
                }
                // Integer division by a million truncates, so availMem 1,999,999 and threshold
                // 1,000,000 both become 1 and count as low.
                val memory = systemMemoryInfo.availMem / (1000L * 1000L)
                val lowMemory = systemMemoryInfo.lowMemory
                val threshold = systemMemoryInfo.threshold / (1000L * 1000L)
                val totalMemory = systemMemoryInfo.totalMem / (1000L * 1000L)
                lowMemory || memory <= threshold
            } catch (e: Exception) {
                LogEx.error("SystemMemoryHelper memory error:" + e.message)
                false
            }
        }
    }
}

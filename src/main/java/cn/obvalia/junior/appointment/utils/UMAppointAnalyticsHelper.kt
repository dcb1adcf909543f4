/*
 * Declares a singleton object that has no members, state or behavior.
 */
package cn.obvalia.junior.appointment.utils

object UMAppointAnalyticsHelper

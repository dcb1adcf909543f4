/*
 * Declares an empty singleton object in the utils package; it has no members.
 */
package cn.obvalia.junior.appointment.utils

object Constants

/*
 * Declares an empty singleton object with no members.
 */
package cn.obvalia.common.advertise

object ClassGiftDataUtil

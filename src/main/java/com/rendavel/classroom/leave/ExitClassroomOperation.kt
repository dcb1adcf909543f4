package com.rendavel.classroom.leave

import com.obvalia.utils.AppInstanceHelper

/**
 * Remembers that a user shared the teacher card after class, per user.
 */
object ExitClassroomOperation {

    private fun key(userId: Long) = "share_teacher_after_class_$userId"

    @JvmStatic
    fun onShareSuccess(userId: Long) {
        AppInstanceHelper.getHelper().account.edit()
            .putLong(key(userId), System.currentTimeMillis()).apply()
    }

    /**
     * When the user last shared, 0 if never.
     */
    @JvmStatic
    fun lastShareTime(userId: Long): Long {
        return AppInstanceHelper.getHelper().account.getLong(key(userId), 0L)
    }
}

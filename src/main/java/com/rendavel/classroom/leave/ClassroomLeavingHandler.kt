package com.rendavel.classroom.leave

import com.obvalia.course.base.CoursePurchase
import com.obvalia.log.Param
import com.obvalia.log.TKLog

/**
 * Records a lesson the user has left, with the ids that identify it, so the after-class
 * follow-up (report, rating, share) can find it.
 */
object ClassroomLeavingHandler {

    /**
     * The last lesson left, as reported; empty until one is.
     */
    var lastLeft: Param = Param()
        private set

    @JvmStatic
    fun handleLeave(classId: Long, lessonId: Long, orderId: Long, studentId: Long) {
        val param = Param()
        param.put("classid", classId)
        param.put("lessonid", lessonId)
        param.put("orderid", orderId)
        param.put("studentid", studentId)
        lastLeft = param
        TKLog.reportNamed("classroom_leave", param)
    }

    @JvmStatic
    fun handleLeaveWithPurchase(classId: Long, lessonId: Long, courseType: Int, purchase: CoursePurchase?) {
        val param = Param()
        param.put("classid", classId)
        param.put("lessonid", lessonId)
        param.put("ctype", courseType)
        if (purchase != null) {
            param.put("purchaseid", purchase.purchaseId)
        }
        lastLeft = param
        TKLog.reportNamed("classroom_leave", param)
    }
}

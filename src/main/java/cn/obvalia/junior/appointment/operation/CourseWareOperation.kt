package cn.obvalia.junior.appointment.operation

import android.content.Context
import com.obvalia.baselogic.whiteboard.model.InnerContent

/**
 * Official courseware of a booked course, for the appointment lists (the request is the after-class
 * part's courseware request).
 */
object CourseWareOperation {

    interface OnGetOfficialCourseWare {
        /** isListen: the courseware is protected (copyright), so it may be viewed but not saved. */
        fun onSuccess(courseWare: ArrayList<InnerContent>, isListen: Boolean)

        /** A failed request; by default the same as onFailed. */
        fun onFailure(msg: String) {
            onFailed(msg)
        }

        fun onFailed(errorMessage: String) {
        }
    }

    fun getOfficialCourseWare(context: Context?, courseId: Long, listener: OnGetOfficialCourseWare?) {
        cn.obvalia.junior.afterclass.operation.CourseWareOperation.requestOfficialCourseWare(context, courseId,
            object : cn.obvalia.junior.afterclass.operation.CourseWareOperation.OnGetOfficialCourseWare {
                override fun onSuccess(contents: ArrayList<InnerContent>, verifyCourseWare: Boolean) {
                    listener?.onSuccess(contents, verifyCourseWare)
                }

                override fun onFailure(reason: String) {
                    listener?.onFailure(reason)
                }
            })
    }
}

package com.rendavel.junior.operation

import android.content.Context
import com.obvalia.baselogic.whiteboard.model.InnerContent

/**
 * Official courseware of the home page's lesson card (the after-class part's courseware request).
 */
object CourseWareOperation {

    interface OnGetOfficialCourseWare {
        /** showInnerContent: the courseware is protected (copyright). */
        fun onSuccess(innerContents: ArrayList<InnerContent>, showInnerContent: Boolean)

        /** A failed request; the card shows nothing for it by default. */
        fun onFailure(msg: String) {
        }
    }

    fun getOfficialCourseWare(context: Context?, courseWareId: Long, listener: OnGetOfficialCourseWare?) {
        cn.obvalia.junior.afterclass.operation.CourseWareOperation.requestOfficialCourseWare(context, courseWareId,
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

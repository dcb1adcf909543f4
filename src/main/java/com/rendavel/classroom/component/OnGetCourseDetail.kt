/*
 * Receives a lesson lookup's resolved ids and status, or its error.
 */
package com.rendavel.classroom.component

interface OnGetCourseDetail {
    fun onSuccess(lessonId: Long, roomId: Long, status: Int)
    fun onError(message: String?)
}

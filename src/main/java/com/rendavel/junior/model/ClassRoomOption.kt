/*
 * Pairs a class id with its course type; both are mutable.
 */
package com.rendavel.junior.model

import com.obvalia.talk.baseservice.course.CourseType

class ClassRoomOption(var mClassId: Long, var mCourseType: CourseType) {
}

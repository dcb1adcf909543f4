/*
 * Groups one course's identifiers, pricing choice, referrer and free-trial flag into a single
 * immutable value; as a data class it gets field-wise equality, hashing and copy.
 */
package com.obvalia.course.model

import com.obvalia.course.base.ExtendPrice
import com.obvalia.course.base.Level
import com.obvalia.talk.baseservice.course.CourseType

data class BuCourseParams(
    val courseId: Long,
    val courseType: CourseType,
    val level: Level?,
    val price: Float,
    val extendPrice: ExtendPrice,
    val extendPriceIndex: Int,
    val referId: Long,
    val freeTrial: Boolean
)

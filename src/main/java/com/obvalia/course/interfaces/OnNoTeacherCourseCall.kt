/*
 * Callbacks reporting that a course purchase completed or was cancelled, each passing its
 * CoursePurchase.
 */
package com.obvalia.course.interfaces

import com.obvalia.course.base.CoursePurchase

interface OnNoTeacherCourseCall {
fun onPurchased(purchase: CoursePurchase)
fun onPurchaseCancelled(freeTrial: CoursePurchase)
}

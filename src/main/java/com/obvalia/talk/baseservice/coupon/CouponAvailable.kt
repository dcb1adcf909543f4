/*
 * Annotation for value parameters and fields, retained at runtime so reflection can read it.
 */
package com.obvalia.talk.baseservice.coupon

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class CouponAvailable {
    companion object
}

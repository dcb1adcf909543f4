/*
 * Source-only marker annotation for parameters and functions, with an empty companion.
 */
package cn.obvalia.junior.appointment.selectteacher

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FUNCTION
)
annotation class SelectTeacherType {
    companion object
}

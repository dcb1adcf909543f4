/*
 * Marks parameters and functions; kept only in source, so it never reaches runtime.
 */
package cn.obvalia.junior.appointment.selectteacher

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class AfterActionType {
    companion object
}

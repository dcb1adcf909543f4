/*
 * Plain holder for a cover, title and description, each non-null.
 */
package cn.obvalia.junior.appointment.model

class ViceCourseJoinHeadInfo(
    val cover: String,
    val title: String,
    val desc: String
) {
}

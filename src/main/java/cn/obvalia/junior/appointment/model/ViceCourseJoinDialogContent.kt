/*
 * Bundles a title, content text, button text and a no-argument callback.
 */
package cn.obvalia.junior.appointment.model

class ViceCourseJoinDialogContent(
    val title: String,
    val content: String,
    val btnText: String,
    val function: () -> Unit) {
}

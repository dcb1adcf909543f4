/*
 * Pairs an integer status code with a text string for class gift lesson progress.
 */
package cn.obvalia.common.advertise.model

data class ClassGiftLessonProgress(
  val status: Int,
  val text: String
)

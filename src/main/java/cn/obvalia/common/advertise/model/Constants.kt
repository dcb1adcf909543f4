/*
 * Groups string event identifiers as compile-time constants reached through the companion object.
 */
package cn.obvalia.common.advertise.model

class Constants {
  companion object {
    const val CLASS_GIFT_EVENT_ID = "wish_gift"

    const val FINISH_CLASS_PROGRESS_EVENT_ID = "EndGuide"

    const val FINISH_CLASS_PROGRESS_PRACTICE_EVENT_ID = "practice_report"
  }
}

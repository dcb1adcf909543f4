package cn.obvalia.common.advertise.model

/**
 * <p>课程结束状态 </p>
 */
data class FinishClassStatusItem(
  val type: Int,
  val status: Int,
  val conver: String,
  val lottie: String
)
